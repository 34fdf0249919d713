/*
 * Handles a pull-to-refresh on the task screen. It republishes the fragment's selected POI through
 * refreshPoi, then schedules RefreshDoneRunnable to clear the spinner.
 */
package com.sankuai.mhotel.biz.task.fragment;

import android.support.v4.widget.SwipeRefreshLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final TaskFragment fragment;

    public RefreshListener(TaskFragment taskFragment) {
        this.fragment = taskFragment;
    }

    @Override
    public void onRefresh() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "047bf8f2db0440d4b1593c7068428f34", 4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "047bf8f2db0440d4b1593c7068428f34", new Class[0], void.class);
        } else {
            this.fragment.refreshPoi();
            // hide the refresh spinner shortly after triggering the reload
            TaskFragment.getSwipeRefreshLayout(this.fragment).postDelayed(new RefreshDoneRunnable(this), 500L);
        }
    }
}
