package com.sankuai.mhotel.biz.im;

/**
 * 在主线程上执行 IMMsgListActivity.showDisconnected。
 */
public final class ShowDisconnectedTask implements Runnable {
    private final IMMsgListActivity activity;

    public ShowDisconnectedTask(IMMsgListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showDisconnected();
    }
}
