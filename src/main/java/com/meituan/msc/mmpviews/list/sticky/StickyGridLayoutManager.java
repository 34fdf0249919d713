/*
 * Extends GridLayoutManager so that a supplied StickyBaseHandler hears about layout, scroll,
 * recycle and window attach events, each tagged with a StickyBaseHandler.StickyAttachState value
 * naming its source. The constructor binds the handler to this manager as its controller before
 * any event can reach it. lockHeader and unlockHeader toggle a flag that changes how scrolls are
 * reported: while locked the handler gets a zero offset and a true flag instead of the real
 * distance. setSticky reaches the handler only when it is a StickyHandleProxy.
 */
package com.meituan.msc.mmpviews.list.sticky;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.meituan.msc.mmpviews.scroll.sticky.ScrollPositionProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class StickyGridLayoutManager<T> extends GridLayoutManager implements StickyController, ScrollPositionProvider {
    /**
     * Robust patch hook; each method checks PatchProxy first and, when a patch exists, dispatches
     * to it instead of running its body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set by lockHeader and cleared by unlockHeader; read only in scrollVerticallyBy.
     */
    private boolean bdcActive;
    /**
     * Supplied by the caller and never replaced; all header updates go through it.
     */
    private StickyBaseHandler<T> stickyHelper;

    public StickyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout, StickyBaseHandler<T> stickyHandler) {
        super(context, spanCount, orientation, reverseLayout);
        if (!PatchProxy.isSupport(new Object[]{context, new Integer(spanCount), new Integer(orientation), new Byte(reverseLayout ? (byte) 1 : 0), stickyHandler}, this, changeQuickRedirect, false, "e4e3b052722379790649f17ab2970ee8", 4611686018427387904L)) {
            this.bdcActive = false;
            this.stickyHelper = stickyHandler;
            // Binding here, before any layout or scroll callback, gives the handler its controller
            // before it receives events.
            this.stickyHelper.bindController(this);
            return;
        }
        PatchProxy.accessDispatch(new Object[]{context, new Integer(spanCount), new Integer(orientation), new Byte(reverseLayout ? (byte) 1 : 0), stickyHandler}, this, changeQuickRedirect, false, "e4e3b052722379790649f17ab2970ee8");
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (PatchProxy.isSupport(new Object[]{recycler, state}, this, changeQuickRedirect, false, "cbc2cf95c8754dbaa44c0465d88e3136", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{recycler, state}, this, changeQuickRedirect, false, "cbc2cf95c8754dbaa44c0465d88e3136");
            return;
        }
        super.onLayoutChildren(recycler, state);
        // Headers are updated after the superclass has placed children, with true, no follow-up
        // runnable and the ON_LAYOUT_CHILDREN tag.
        this.stickyHelper.updateHeaders(true, null, StickyBaseHandler.StickyAttachState.ON_LAYOUT_CHILDREN);
    }

    @Override
    public void updateHeadersStateWhenBdc(Runnable afterLayout) {
        if (PatchProxy.isSupport(new Object[]{afterLayout}, this, changeQuickRedirect, false, "9ce1680b72a8aefb6f69e6632af5afd5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{afterLayout}, this, changeQuickRedirect, false, "9ce1680b72a8aefb6f69e6632af5afd5");
        } else {
            // Unlike the layout path, passes the caller's runnable on to the handler, tagged BDC.
            this.stickyHelper.updateHeaders(true, afterLayout, StickyBaseHandler.StickyAttachState.BDC);
        }
    }

    @Override
    public int scrollVerticallyBy(int mVOffset, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Stays 0 when headers are locked, so the handler then receives no scroll distance.
        int i = 0;
        if (PatchProxy.isSupport(new Object[]{new Integer(mVOffset), recycler, state}, this, changeQuickRedirect, false, "b15712560ccadcc72a3ca71f4a4f8e2f", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(mVOffset), recycler, state}, this, changeQuickRedirect, false, "b15712560ccadcc72a3ca71f4a4f8e2f")).intValue();
        }
        int scrolled = super.scrollVerticallyBy(mVOffset, recycler, state);
        // Nothing is reported when the superclass scrolled 0, e.g. when already at the end of the
        // list.
        if (Math.abs(scrolled) > 0) {
            StickyBaseHandler<T> stickyBaseHandler = this.stickyHelper;
            if (!this.bdcActive) {
                i = scrolled;
            }
            // Unlocked, a 25-pixel scroll reports (25, false); locked, the same scroll reports (0,
            // true).
            stickyBaseHandler.onScrolled(i, this.bdcActive, StickyBaseHandler.StickyAttachState.SCROLL_VERTICALLY);
        }
        return scrolled;
    }

    @Override
    public void removeAndRecycleAllViews(@NonNull RecyclerView.Recycler recycler) {
        if (PatchProxy.isSupport(new Object[]{recycler}, this, changeQuickRedirect, false, "54fbee3520df0fd4ffe5d24bf6fb8e42", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{recycler}, this, changeQuickRedirect, false, "54fbee3520df0fd4ffe5d24bf6fb8e42");
            return;
        }
        super.removeAndRecycleAllViews(recycler);
        // Tells the handler only after the superclass has removed and recycled every child.
        this.stickyHelper.onViewsRemoved(StickyBaseHandler.StickyAttachState.REMOVE_AND_RECYCLE_ALL_VIEWS);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "bee5f43d62ddc4ded907143e25310cc6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "bee5f43d62ddc4ded907143e25310cc6");
            return;
        }
        // The handler is attached to the RecyclerView before the superclass attach runs.
        this.stickyHelper.attachToRecyclerView(view);
        super.onAttachedToWindow(view);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        if (PatchProxy.isSupport(new Object[]{view, recycler}, this, changeQuickRedirect, false, "0a4fc72b9cd6678aa52a7dab63095997", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, recycler}, this, changeQuickRedirect, false, "0a4fc72b9cd6678aa52a7dab63095997");
            return;
        }
        // The handler detaches before the superclass detaches and recycles views.
        this.stickyHelper.detach();
        super.onDetachedFromWindow(view, recycler);
    }

    @Override
    public void setSticky(boolean isSticky) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isSticky ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "a10e1613e329028237ddb2876eee729b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isSticky ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "a10e1613e329028237ddb2876eee729b");
            return;
        }
        StickyBaseHandler<T> stickyBaseHandler = this.stickyHelper;
        // Other handler types ignore this call, so sticky mode can be toggled only through a
        // StickyHandleProxy.
        if (stickyBaseHandler instanceof StickyHandleProxy) {
            ((StickyHandleProxy) stickyBaseHandler).setSticky(isSticky);
        }
    }

    @Override
    public void lockHeader() {
        this.bdcActive = true;
    }

    @Override
    public void unlockHeader() {
        this.bdcActive = false;
    }
}
