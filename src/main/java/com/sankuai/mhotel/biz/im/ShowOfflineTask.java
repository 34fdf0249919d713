package com.sankuai.mhotel.biz.im;

/**
 * 在主线程上执行 IMMsgListActivity.showOffline。
 */
public final class ShowOfflineTask implements Runnable {
    private final IMMsgListActivity activity;

    public ShowOfflineTask(IMMsgListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showOffline();
    }
}
