/*
 * Defers NewVersionScrollView.replaceStickyData for one scroll view and its StickyHeaderGroup.
 * create captures both in a new Runnable that can be posted, and run hands them back to that
 * static method. Both methods first check PatchProxy through changeQuickRedirect; when it reports
 * support, create returns the dispatched Runnable and run skips its own body.
 */
package com.meituan.msc.mmpviews.scroll.custom;

import com.meituan.msc.mmpviews.scroll.sticky.StickyHeaderGroup;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ScrollRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final NewVersionScrollView scrollView;
    private final StickyHeaderGroup stickyHelper;

    public ScrollRunnable(final NewVersionScrollView scrollView, final StickyHeaderGroup stickyHelper) {
        this.scrollView = scrollView;
        this.stickyHelper = stickyHelper;
    }

    public static Runnable create(final NewVersionScrollView scrollView, final StickyHeaderGroup stickyHeaderGroup) {
        final Object[] args = {scrollView, stickyHeaderGroup};
        final ChangeQuickRedirect changeQuickRedirect = ScrollRunnable.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "11e5f45ec446ab11e2c623ee65a1a7e0", 4611686018427387904L)) {
            return (Runnable)PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "11e5f45ec446ab11e2c623ee65a1a7e0");
        }
        // Reached only when no dispatch was taken; the arguments are stored without checks.
        return new ScrollRunnable(scrollView, stickyHeaderGroup);
    }

    @Override
    public void run() {
        final Object[] args = new Object[0];
        final ChangeQuickRedirect changeQuickRedirect = ScrollRunnable.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "4d9651502a5262ec4d63dd8c62fdf34b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "4d9651502a5262ec4d63dd8c62fdf34b");
        } else {
            // Runs with the view and group as they were at construction, even if run is called
            // well after create.
            NewVersionScrollView.replaceStickyData(scrollView, stickyHelper);
        }
    }
}
