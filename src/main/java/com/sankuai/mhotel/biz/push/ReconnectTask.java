/*
 * Runnable handed to the Pike SDK; each run asks its PikeClient to reconnect.
 */
package com.sankuai.mhotel.biz.push;

public final class ReconnectTask implements Runnable {

    private final PikeClient client;

    public ReconnectTask(PikeClient client) {
        this.client = client;
    }

    @Override
    public void run() {
        client.reconnect();
    }
}
