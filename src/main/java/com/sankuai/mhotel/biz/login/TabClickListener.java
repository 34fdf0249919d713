/*
 * Reports clicks on a tab view to its TabIndicator through onTabClicked, tagging each click with
 * the tab's index. Because each listener carries its own fixed index, listeners for different tabs
 * can share one indicator.
 */
package com.sankuai.mhotel.biz.login;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class TabClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final TabIndicator tabIndicator;
    /**
     * Fixed at construction; the clicked view is not used to work out which tab was hit.
     */
    private final int tabIndex;

    public TabClickListener(TabIndicator tabIndicator, int tabIndex) {
        this.tabIndicator = tabIndicator;
        this.tabIndex = tabIndex;
    }

    @Override
    public void onClick(View v) {
        // Robust hot-patch hook
        Object[] args = {v};
        ChangeQuickRedirect redirect = TabClickListener.changeQuickRedirect;
        // An accepted redirect handles the click and onTabClicked is skipped.
        if (PatchProxy.isSupport(args, this, redirect, false, "780db9678df98c076ee224bb9260bd1e",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "780db9678df98c076ee224bb9260bd1e");
            return;
        }
        this.tabIndicator.onTabClicked(this.tabIndex, v);
    }
}
