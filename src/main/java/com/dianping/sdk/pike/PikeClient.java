// Stand-in for the Pike long-link push SDK: a client that registers its listener and state; no long link is opened: the push server's side is push(), which hands a message to the started client of a business.
package com.dianping.sdk.pike;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dianping.sdk.pike.message.MessageListener;
import com.dianping.sdk.pike.message.PikeMessage;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One push client of a business: started, it would deliver the messages the server pushes to its
 * listener.
 */
public final class PikeClient {
    /** The link of each business: the push server keeps one per device, a newly started client takes it over. */
    private static final Map<String, PikeClient> LINKS = new ConcurrentHashMap<>();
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
        LINKS.put(config.getBizId(), this);
    }

    public void stop() {
        started = false;
        LINKS.remove(config.getBizId(), this);
    }

    /**
     * The push server sends one message to the started client of a business (null: of every
     * business); the listener gets it on the main thread. Returns how many clients it went to.
     */
    public static int push(String bizId, String messageId, byte[] data) {
        int sent = 0;
        for (final PikeClient client : LINKS.values()) {
            final MessageListener listener = client.messageListener;
            if (listener == null || (bizId != null && !bizId.equals(client.config.getBizId()))) {
                continue;
            }
            final PikeMessage message = new PikeMessage(messageId, data);
            new Handler(Looper.getMainLooper()).post(() -> listener.onMessageReceived(Collections.singletonList(message)));
            sent++;
        }
        return sent;
    }

    public boolean isStarted() {
        return started;
    }
}
