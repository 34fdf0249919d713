/*
 * Staggered grid layout manager that reports its layout, scroll, recycle and window events to a
 * StickyBaseHandler, so sticky headers stay in step with the list. It also answers first and last
 * visible positions. The constructor registers the manager with the handler through
 * setStickyListener. Header locking only changes what a vertical scroll passes to the handler.
 */
package com.meituan.msc.mmpviews.list.sticky;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.meituan.msc.mmpviews.scroll.sticky.ScrollPositionProvider;

/**
 * refer to {@link com.meituan.msc.mmpviews.list.sticky.NoneCopyStickyLinearLayoutManager}
 *
 * @param <T> sticky data type
 */
public class StickyStaggeredGridLayoutManager<T> extends StaggeredGridLayoutManager implements StickyController, ScrollPositionProvider {
    private RecyclerView recyclerView;
    private boolean stickyFirst;
    private StickyBaseHandler<T> handler;
    private boolean headerLocked = false;

    public StickyStaggeredGridLayoutManager(RecyclerView recyclerView, int spanCount, int orientation, boolean stickyFirst, StickyBaseHandler<T> handler) {
        super(spanCount, orientation);
        this.recyclerView = recyclerView;
        this.stickyFirst = stickyFirst;
        this.handler = handler;
        this.handler.setStickyListener(this);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);

        // Runs after the superclass has placed the children, so the header refresh sees the new
        // layout.
        handler.applyUpdate(true, null, StickyBaseHandler.StickyAttachState.ON_LAYOUT_CHILDREN);
    }

    @Override
    public void scheduleAfterUpdate(Runnable runnable) {
        // With a StickyHandleProxy handler, the runnable runs after the attach state is pushed and
        // before the header refresh.
        handler.applyUpdate(true, runnable, StickyBaseHandler.StickyAttachState.BDC);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int consumed = super.scrollVerticallyBy(dy, recycler, state);
        // Only a scroll that moved the content updates the headers. While the header is locked,
        // zero is passed instead of the consumed distance.
        if (Math.abs(consumed) > 0) {
            handler.updateHeaderState(headerLocked ? 0 : consumed, headerLocked,
                    StickyBaseHandler.StickyAttachState.SCROLL_VERTICALLY);
        }
        return consumed;
    }

    @Override
    public void removeAndRecycleAllViews(@NonNull RecyclerView.Recycler recycler) {
        super.removeAndRecycleAllViews(recycler);

        handler.resetHeaders(StickyBaseHandler.StickyAttachState.REMOVE_AND_RECYCLE_ALL_VIEWS);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        handler.attachToRecyclerView(view);
        super.onAttachedToWindow(view);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        handler.detach();
        super.onDetachedFromWindow(view, recycler);
    }

    @Override
    public int findFirstVisibleItemPosition() {
        // The superclass returns one first position per span. With stickyFirst, the span whose
        // first view has the smallest top wins: spans [4, 5] with tops 10 and -20 give 5.
        // Otherwise, or when no such view is attached, span 0's entry is returned.
        int[] positions = super.findFirstVisibleItemPositions((int[]) null);
        if (this.stickyFirst) {
            int firstPos = findPosition(positions, true);
            if (firstPos != -1) return firstPos;
        }
        return positions[0];
    }

    @Override
    public int findLastVisibleItemPosition() {
        int[] positions = super.findLastVisibleItemPositions(null);
        if (this.stickyFirst) {
            int lastPos = findPosition(positions, false);
            if (lastPos != -1) return lastPos;
        }

        // Unlike the first-position path, an empty result gives -1 here; otherwise the last span's
        // entry is used.
        if (positions == null || positions.length == 0) return -1;
        return positions[positions.length - 1];
    }

    /**
     * Returns -1 when every entry is -1 or has no attached view. The strict comparison keeps the
     * earlier span when offsets tie.
     */
    private int findPosition(int[] positions, boolean searchForTop) {
        int targetPosition = -1, targetOffset = searchForTop ? Integer.MAX_VALUE : Integer.MIN_VALUE;
        if (positions != null) {
            for (int position : positions) {
                if (position != -1) {
                    View view = findViewByPosition(position);
                    if (view != null) {
                        final int offset = searchForTop ? view.getTop() : view.getBottom();
                        if (isBetterPosition(offset, targetOffset, searchForTop)) {
                            targetOffset = offset;
                            targetPosition = position;
                        }
                    }
                }
            }
        }
        return targetPosition;
    }

    private boolean isBetterPosition(int offset, int targetOffset, boolean searchForTop) {
        return searchForTop ? offset < targetOffset : offset > targetOffset;
    }

    @Override
    public void setSticky(boolean sticky) {
        // Only a StickyHandleProxy handler takes the flag; other handlers ignore it.
        if (handler instanceof StickyHandleProxy) {
            ((StickyHandleProxy) handler).setSticky(sticky);
        }
    }

    @Override
    public void lockHeader() {
        // Read only by scrollVerticallyBy.
        this.headerLocked = true;
    }

    @Override
    public void unlockHeader() {
        this.headerLocked = false;
    }
}
