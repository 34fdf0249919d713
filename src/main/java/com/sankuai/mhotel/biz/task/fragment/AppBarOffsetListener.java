/*
 * Called by AppBarLayout on each change of its vertical offset, it toggles the SwipeRefreshLayout
 * that TaskFragment exposes through its static accessor. Offset 0 means the bar is fully expanded
 * and negative values mean it has scrolled up.
 */
package com.sankuai.mhotel.biz.task.fragment;

import android.support.design.widget.AppBarLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final TaskFragment fragment;

    public AppBarOffsetListener(TaskFragment taskFragment) {
        this.fragment = taskFragment;
    }

    // pull-to-refresh is only allowed while the app bar is fully expanded
    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (PatchProxy.isSupport(new Object[]{appBarLayout, new Integer(verticalOffset)}, this, changeQuickRedirect, false, "25db6bab00a8964f720c6df7975a3042", 4611686018427387904L, new Class[]{AppBarLayout.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{appBarLayout, new Integer(verticalOffset)}, this, changeQuickRedirect, false, "25db6bab00a8964f720c6df7975a3042", new Class[]{AppBarLayout.class, int.class}, void.class);
        } else {
            // Reading the current state first means setEnabled is called only on a transition. For
            // example, offset -40 while enabled disables it once, further negative offsets change
            // nothing, and returning to 0 enables it again.
            boolean isEnabled = TaskFragment.getSwipeRefreshLayout(this.fragment).isEnabled();
            if (isEnabled && verticalOffset < 0) {
                TaskFragment.getSwipeRefreshLayout(this.fragment).setEnabled(false);
            }
            if (!isEnabled && verticalOffset >= 0) {
                TaskFragment.getSwipeRefreshLayout(this.fragment).setEnabled(true);
            }
        }
    }
}
