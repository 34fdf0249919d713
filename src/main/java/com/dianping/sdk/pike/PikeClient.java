// Stand-in for the Pike long-link push SDK: a client that registers its listener and state; no long link is opened, so no message arrives.
package com.dianping.sdk.pike;

import android.content.Context;

import com.dianping.sdk.pike.message.MessageListener;

/**
 * One push client of a business: started, it would deliver the messages the server pushes to its
 * listener.
 */
public final class PikeClient {
    private final Context context;
    private final PikeConfig config;
    private volatile MessageListener messageListener;
    private volatile boolean started;

    private PikeClient(Context context, PikeConfig config) {
        this.context = context;
        this.config = config;
    }

    public static PikeClient create(Context context, PikeConfig config) {
        if (config == null) {
            throw new IllegalArgumentException("config is required");
        }
        return new PikeClient(context, config);
    }

    public PikeConfig getConfig() {
        return config;
    }

    public void setMessageListener(MessageListener listener) {
        this.messageListener = listener;
    }

    public MessageListener getMessageListener() {
        return messageListener;
    }

    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }
}
