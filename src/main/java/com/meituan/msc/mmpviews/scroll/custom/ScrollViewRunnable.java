/*
 * Defers NewVersionScrollView.dispatchLayoutEvent for a scroll view and a target view. create
 * captures the pair together with an int offset and an animated flag, and run passes all four back
 * unchanged. As in its sibling runnables, each method first lets PatchProxy take the call through
 * changeQuickRedirect when it reports support.
 */
package com.meituan.msc.mmpviews.scroll.custom;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ScrollViewRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final boolean animated;
    private final int offset;
    private final NewVersionScrollView scrollView;
    private final View view;

    public ScrollViewRunnable(final NewVersionScrollView scrollView, final View view, final int offset, final boolean animated) {
        this.scrollView = scrollView;
        this.view = view;
        this.offset = offset;
        this.animated = animated;
    }

    public static Runnable create(final NewVersionScrollView scrollView, final View view, final int n, final boolean b) {
        // The boolean travels to PatchProxy as a Byte, 1 for true and 0 for false, while the int
        // is boxed as an Integer.
        final Object[] args = {scrollView, view, new Integer(n), new Byte((byte) (b ? 1 : 0))};
        final ChangeQuickRedirect changeQuickRedirect = ScrollViewRunnable.changeQuickRedirect;
        return PatchProxy.isSupport(args, null, changeQuickRedirect, true, "488045fd8f12524ddce9d35795103b13", 4611686018427387904L) ? ((Runnable)PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "488045fd8f12524ddce9d35795103b13")) : new ScrollViewRunnable(scrollView, view, n, b);
    }

    @Override
    public void run() {
        final Object[] args = new Object[0];
        final ChangeQuickRedirect changeQuickRedirect = ScrollViewRunnable.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "8f5ea45cb4b14f25b85032f707b45f82", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "8f5ea45cb4b14f25b85032f707b45f82");
        } else {
            // Offset and animated are final, so a posted runnable always replays the values given
            // to create.
            NewVersionScrollView.dispatchLayoutEvent(this.scrollView, this.view, this.offset, this.animated);
        }
    }
}
