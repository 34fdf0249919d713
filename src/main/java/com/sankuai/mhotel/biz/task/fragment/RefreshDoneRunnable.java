/*
 * Delayed task posted by RefreshListener that stops the swipe-refresh spinner. It reaches the
 * SwipeRefreshLayout through the listener's fragment rather than holding the fragment itself.
 */
package com.sankuai.mhotel.biz.task.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class RefreshDoneRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final RefreshListener listener;

    public RefreshDoneRunnable(RefreshListener refreshListener) {
        this.listener = refreshListener;
    }

    @Override
    public final void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9a518d8f9da47a3a9bbd66fb497bbf29", 4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9a518d8f9da47a3a9bbd66fb497bbf29", new Class[0], void.class);
        } else {
            // Runs on the UI thread because it was posted to the SwipeRefreshLayout view, so
            // changing the view here is allowed.
            TaskFragment.getSwipeRefreshLayout(this.listener.fragment).setRefreshing(false);
        }
    }
}
