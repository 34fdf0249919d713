/*
 * Defers a sticky-header swap on a NoneStickyCopyScrollView. create captures the view and its
 * StickyHeaderGroup in a Runnable that can be posted, and run later passes both to
 * NoneStickyCopyScrollView.replaceStickyHeader. Each method first asks PatchProxy, through
 * changeQuickRedirect, whether it supports the call, and dispatches there instead of running its
 * own body when it does.
 */
package com.meituan.msc.mmpviews.scroll.custom;

import com.meituan.msc.mmpviews.scroll.sticky.StickyHeaderGroup;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class CopyScrollRunnable implements Runnable {
    /**
     * Shared by every method of the class; whenever PatchProxy.isSupport reports false for it, the
     * built-in code runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private final NoneStickyCopyScrollView copyScrollView;
    private final StickyHeaderGroup stickyHelper;

    public CopyScrollRunnable(final NoneStickyCopyScrollView copyScrollView, final StickyHeaderGroup stickyHelper) {
        this.copyScrollView = copyScrollView;
        this.stickyHelper = stickyHelper;
    }

    public static Runnable create(final NoneStickyCopyScrollView noneStickyCopyScrollView, final StickyHeaderGroup stickyHeaderGroup) {
        final Object[] args = {noneStickyCopyScrollView, stickyHeaderGroup};
        final ChangeQuickRedirect changeQuickRedirect = CopyScrollRunnable.changeQuickRedirect;
        // The receiver is null because create is static; with no supported dispatch a plain new
        // instance is returned.
        return PatchProxy.isSupport(args, null, changeQuickRedirect, true, "5431cbeafd60c33149918f935cc235e4", 4611686018427387904L) ? ((Runnable)PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "5431cbeafd60c33149918f935cc235e4")) : new CopyScrollRunnable(noneStickyCopyScrollView, stickyHeaderGroup);
    }

    @Override
    public void run() {
        final Object[] args = new Object[0];
        final ChangeQuickRedirect changeQuickRedirect = CopyScrollRunnable.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "33692735af66406f452d55f2a319e93c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "33692735af66406f452d55f2a319e93c");
        } else {
            // The view and group captured at construction are passed on as they stand.
            NoneStickyCopyScrollView.replaceStickyHeader(this.copyScrollView, this.stickyHelper);
        }
    }
}
