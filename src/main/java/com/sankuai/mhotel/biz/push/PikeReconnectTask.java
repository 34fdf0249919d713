/*
 * Runnable whose run() calls the manager's reconnect(), which rebuilds the Pike client from the
 * current user.
 */
package com.sankuai.mhotel.biz.push;

public final class PikeReconnectTask implements Runnable {
    private final PikePushManager manager;

    public PikeReconnectTask(PikePushManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        this.manager.reconnect();
    }
}
