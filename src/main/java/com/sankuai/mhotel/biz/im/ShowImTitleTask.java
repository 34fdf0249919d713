package com.sankuai.mhotel.biz.im;

/**
 * 在主线程上执行 IMMsgListActivity.showImTitle。
 */
public final class ShowImTitleTask implements Runnable {
    private final IMMsgListActivity activity;

    public ShowImTitleTask(IMMsgListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showImTitle();
    }
}
