package com.sankuai.mhotel.biz.im;

/**
 * 在主线程上执行 IMMsgListActivity.refreshFragment。
 */
public final class RefreshFragmentTask implements Runnable {
    private final IMMsgListActivity activity;

    public RefreshFragmentTask(IMMsgListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshFragment();
    }
}
