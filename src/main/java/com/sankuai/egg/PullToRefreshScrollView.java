/*
 * Extends the library pull-to-refresh scroll view with a holder for one PullScrollListener, set
 * through setOnScrollListener. computeScroll first runs the library's own scroll computation.
 */
package com.sankuai.egg;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Pull-to-refresh scroll view that holds a scroll listener.
 */
public class PullToRefreshScrollView extends com.handmark.pulltorefresh.library.PullToRefreshScrollView {
    public static ChangeQuickRedirect changeQuickRedirect;

    private PullScrollListener scrollListener;

    /**
     * Only the constructor taking attributes exists, which is the one layout inflation calls.
     */
    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void computeScroll() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2738)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 2738);
            return;
        }
        super.computeScroll();

        if (scrollListener != null) {
            ScrollView scrollView = getRefreshableView();
            scrollView.getScrollY();
        }
    }

    public void setOnScrollListener(PullScrollListener listener) {
        // Replaces any earlier listener. Passing null clears it, and computeScroll then skips its
        // listener branch.
        this.scrollListener = listener;
    }

}
