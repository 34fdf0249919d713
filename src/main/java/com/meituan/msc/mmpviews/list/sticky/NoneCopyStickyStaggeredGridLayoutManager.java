/*
 * Extends the staggered grid layout so sticky headers stay in step with it: the constructor builds
 * a StickyHeaderHost around the RecyclerView, a header data source and this manager, and later
 * overrides notify that host. The host is refreshed after every layout pass, after any scroll that
 * moved content and after all views are removed, while attach and detach resume and pause it. The
 * first and last visible item lookups reduce the per-span position arrays to one position by
 * comparing the on-screen edges of the laid-out views. Two static helpers let code outside the
 * class run the plain superclass layout, without the sticky refresh this class adds.
 */
package com.meituan.msc.mmpviews.list.sticky;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.meituan.msc.mmpviews.scroll.sticky.ScrollPositionProvider;
import com.meituan.msc.mmpviews.scroll.sticky.StickyChangeListener;
import com.meituan.msc.mmpviews.scroll.sticky.StickyDataSource;
import com.meituan.msc.mmpviews.scroll.sticky.StickyHeader;
import com.meituan.msc.mmpviews.scroll.sticky.StickyHeaderHost;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NoneCopyStickyStaggeredGridLayoutManager extends StaggeredGridLayoutManager implements StickyHeaderCallback, ScrollPositionProvider {
    /**
     * Robust patch hook: every method below first asks PatchProxy whether a replacement is
     * installed and, if so, dispatches to it and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Assigned once in the constructor; every sticky-related override forwards its event to this
     * host.
     */
    private StickyHeaderHost stickyHelper = null;
    private RecyclerView recyclerView = null;

    /**
     * Reaches the private superOnLayoutChildren, so callers get StaggeredGridLayoutManager's
     * layout without the header refresh added by this class's onLayoutChildren override.
     */
    public static void callSuperOnLayoutChildren(NoneCopyStickyStaggeredGridLayoutManager manager, RecyclerView.Recycler recycler, RecyclerView.State state) {
        manager.superOnLayoutChildren(recycler, state);
    }

    public NoneCopyStickyStaggeredGridLayoutManager(RecyclerView recyclerView, int spanCount, int orientation, StickyDataSource<StickyHeader> dataSource) {
        super(spanCount, orientation);
        if (!PatchProxy.isSupport(new Object[]{recyclerView, new Integer(spanCount), new Integer(orientation), dataSource}, this, changeQuickRedirect, false, "0dca7eaccf91c703cf4d260675afaafb", 4611686018427387904L)) {
            this.recyclerView = recyclerView;
            // The host receives this manager in two argument positions alongside the RecyclerView
            // and data source; the fields are set only on the unpatched path.
            this.stickyHelper = new StickyHeaderHost(this.recyclerView, this, dataSource, this);
        } else {
            PatchProxy.accessDispatch(new Object[]{recyclerView, new Integer(spanCount), new Integer(orientation), dataSource}, this, changeQuickRedirect, false, "0dca7eaccf91c703cf4d260675afaafb");
        }
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (PatchProxy.isSupport(new Object[]{recycler, state}, this, changeQuickRedirect, false, "4e7971f16b784b37a11c62dd725bcf89", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{recycler, state}, this, changeQuickRedirect, false, "4e7971f16b784b37a11c62dd725bcf89");
            return;
        }
        // Views must be laid out first so the host can measure real child positions when it
        // refreshes.
        super.onLayoutChildren(recycler, state);
        // Passes true plus a runnable built from this manager, recycler and state, handing the
        // host what it needs to repeat the layout step.
        this.stickyHelper.refreshWithCallback("onLayoutChildren", true, StaggeredLayoutRunnable.create(this, recycler, state));
    }

    /**
     * Patchable counterpart of callSuperOnLayoutChildren; without a patch it runs the same
     * superclass-only layout.
     */
    public static void onLayoutChildrenStatic(NoneCopyStickyStaggeredGridLayoutManager manager, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (PatchProxy.isSupport(new Object[]{manager, recycler, state}, null, changeQuickRedirect, true, "8dd902d5d9761d31893c3a5711567e4a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{manager, recycler, state}, null, changeQuickRedirect, true, "8dd902d5d9761d31893c3a5711567e4a");
        } else {
            callSuperOnLayoutChildren(manager, recycler, state);
        }
    }

    @Override
    public void updateHeadersStateWhenBdc(Runnable runnable) {
        if (PatchProxy.isSupport(new Object[]{runnable}, this, changeQuickRedirect, false, "74260fd1286ba292d6f13a4711269d48", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{runnable}, this, changeQuickRedirect, false, "74260fd1286ba292d6f13a4711269d48");
        } else {
            // Same refresh as after layout, but with the caller-supplied runnable instead of a
            // layout runnable.
            this.stickyHelper.refreshWithCallback("updateHeadersStateWhenBdc", true, runnable);
        }
    }

    @Override
    public void layoutDecoratedWithMargins(@NonNull View child, int left, int top, int right, int bottom) {
        if (PatchProxy.isSupport(new Object[]{child, new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this, changeQuickRedirect, false, "ce613f0dc95f7d1f4f8b3f014199a8ef", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{child, new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this, changeQuickRedirect, false, "ce613f0dc95f7d1f4f8b3f014199a8ef");
        } else {
            // Adds nothing beyond the patch hook; placement is entirely the superclass's.
            super.layoutDecoratedWithMargins(child, left, top, right, bottom);
        }
    }

    /**
     * Private, so the static helpers above are the only way to reach the unmodified superclass
     * layout from outside.
     */
    private void superOnLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
    }

    public void setStickyListener(StickyChangeListener stickyChangeListener) {
        if (PatchProxy.isSupport(new Object[]{stickyChangeListener}, this, changeQuickRedirect, false, "c272c45b536f93a9d2a72821983d46ed", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{stickyChangeListener}, this, changeQuickRedirect, false, "c272c45b536f93a9d2a72821983d46ed");
        } else {
            // The listener is held by the host, so stickyHelper must already exist when this is
            // called.
            this.stickyHelper.setStickyStateListener(stickyChangeListener);
        }
    }

    @Override // android.support.v7.widget.StaggeredGridLayoutManager
    public int scrollVerticallyBy(int mVOffset, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (PatchProxy.isSupport(new Object[]{new Integer(mVOffset), recycler, state}, this, changeQuickRedirect, false, "b9d2bf3b88a4b5025822a022c0e32265", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(mVOffset), recycler, state}, this, changeQuickRedirect, false, "b9d2bf3b88a4b5025822a022c0e32265")).intValue();
        }
        // The superclass returns the distance actually scrolled, which can be smaller than
        // mVOffset or zero at a list edge.
        int scrolled = super.scrollVerticallyBy(mVOffset, recycler, state);
        // Refreshes only when content moved; e.g. a fling at the top that returns 0 triggers no
        // header work.
        if (Math.abs(scrolled) > 0) {
            this.stickyHelper.refreshStickyHeaders("scrollBy");
        }
        return scrolled;
    }

    @Override
    public void removeAllViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b87ee430d9c409ba7058825a92a838a3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b87ee430d9c409ba7058825a92a838a3");
            return;
        }
        super.removeAllViews();
        // Refreshes with false and no callback, since there is no layout to follow up on once all
        // views are gone.
        this.stickyHelper.refreshWithCallback("removeAllViews", false, null);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "f932c6997a92b6187a52bcf7ad339ccf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "f932c6997a92b6187a52bcf7ad339ccf");
            return;
        }
        // The host resumes before the superclass attaches, so it is active when the first attached
        // layout runs.
        this.stickyHelper.resume();
        super.onAttachedToWindow(view);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        if (PatchProxy.isSupport(new Object[]{view, recycler}, this, changeQuickRedirect, false, "5ca15bbc1bb1584f8f4c77f40b40dbe0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, recycler}, this, changeQuickRedirect, false, "5ca15bbc1bb1584f8f4c77f40b40dbe0");
            return;
        }
        // Pausing first stops header updates before the superclass detaches and recycles views.
        this.stickyHelper.pause();
        super.onDetachedFromWindow(view, recycler);
    }

    @Override
    public int findFirstVisibleItemPosition() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b376a315bda8d46351d6c73d64462637", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b376a315bda8d46351d6c73d64462637")).intValue();
        }
        // Passing null lets the library allocate an array with one entry per span.
        int[] pos = findFirstVisibleItemPositions((int[]) null);
        // With spans reporting [4, 3] whose views have tops 10 and 0, item 3 is returned because
        // it sits highest.
        int first = findEdgeItemPosition(pos, true);
        // Falls back to span 0's entry when no candidate view is attached; that entry may itself
        // be -1 for an empty span.
        return first != -1 ? first : pos[0];
    }

    @Override
    public int findLastVisibleItemPosition() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3a66b7a9b2fc61ec23c7c1490f475cae", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3a66b7a9b2fc61ec23c7c1490f475cae")).intValue();
        }
        // One last-visible position per span; these can disagree on which item is lowest on
        // screen.
        int[] ps = super.findLastVisibleItemPositions(null);
        int last = findEdgeItemPosition(ps, false);
        if (last != -1) {
            return last;
        }
        // If no span's view could be found, uses the last span's entry, or -1 for a null or empty
        // array.
        return (ps == null || ps.length == 0) ? -1 : ps[ps.length - 1];
    }

    // Among the given positions, picks the one whose view edge lies furthest toward the start (top) or the end (bottom).
    private int findEdgeItemPosition(int[] itemPos, boolean fromStart) {
        if (PatchProxy.isSupport(new Object[]{itemPos, new Byte(fromStart ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "87fe10991e388298d44a68ba356fee28", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{itemPos, new Byte(fromStart ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "87fe10991e388298d44a68ba356fee28")).intValue();
        }
        int bestItemPosition = -1;
        // Sentinels at the opposite extreme, so the first real edge found normally replaces them.
        int bestTop = fromStart ? Integer.MAX_VALUE : Integer.MIN_VALUE;
        if (itemPos != null) {
            for (int iPos : itemPos) {
                if (iPos != -1) {
                    // Null for positions not currently laid out; those are skipped rather than
                    // treated as edges.
                    View v = findViewByPosition(iPos);
                    if (v != null) {
                        // Start mode compares tops, end mode bottoms; e.g. bottoms 300 and 340
                        // make the 340 item the end edge.
                        int top = fromStart ? v.getTop() : v.getBottom();
                        if (isEdgeCandidate(top, bestTop, fromStart)) {
                            bestItemPosition = iPos;
                            bestTop = top;
                        }
                    }
                }
            }
        }
        return bestItemPosition;
    }

    /**
     * Comparison is strict, so on equal edges the entry met earlier in the array, the lower span
     * index, is kept.
     */
    private boolean isEdgeCandidate(int top, int bestTop, boolean fromStart) {
        if (PatchProxy.isSupport(new Object[]{new Integer(top), new Integer(bestTop), new Byte(fromStart ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "55ff0a0891c9d7f4aafdc34cf5bfb565", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(top), new Integer(bestTop), new Byte(fromStart ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "55ff0a0891c9d7f4aafdc34cf5bfb565")).booleanValue();
        }
        if (fromStart) {
            if (top < bestTop) {
                return true;
            }
        } else if (top > bestTop) {
            return true;
        }
        return false;
    }
}
