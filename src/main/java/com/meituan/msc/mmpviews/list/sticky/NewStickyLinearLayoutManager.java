/*
 * Drives sticky headers for a linear list by passing layout, scroll, recycle and window attach or
 * detach events to a StickyBaseHandler, each tagged with a StickyAttachState naming the event. The
 * constructor stores the handler and registers this manager as its controller, so the handler
 * holds a reference back to the lockHeader, unlockHeader, scheduleAfterUpdate and setSticky
 * methods here. The stickyPaused flag, set by lockHeader and cleared by unlockHeader, changes only
 * what scroll events report. Apart from lockHeader and unlockHeader, each method first offers the
 * call to PatchProxy and skips its own body when accessDispatch handles it.
 */
package com.meituan.msc.mmpviews.list.sticky;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;

import com.meituan.msc.mmpviews.list.MSCLinearLayoutManager;
import com.meituan.msc.mmpviews.scroll.sticky.ScrollPositionProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public  class NewStickyLinearLayoutManager<T> extends MSCLinearLayoutManager implements StickyController, ScrollPositionProvider {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Receives every sticky event; it is dereferenced without null checks, so a null handler fails
     * with NullPointerException at setController.
     */
    private StickyBaseHandler<T> stickyHelper;
    /**
     * While true, scroll updates send a delta of 0 with paused set to true; layout, update and
     * reset paths ignore it.
     */
    private boolean stickyPaused;

    public NewStickyLinearLayoutManager(Context context, int i, boolean z, StickyBaseHandler<T> stickyBaseHandler) {
        super(context, i, z);
        Object[] objArr = {context, new Integer(i), new Byte(z ? (byte) 1 : (byte) 0), stickyBaseHandler};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "051403278f2e39fbd42e837b41674688", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "051403278f2e39fbd42e837b41674688");
            return;
        }
        this.stickyPaused = false;
        // The handler is stored before setController so the field is already set if the handler
        // calls back into this manager during registration.
        this.stickyHelper = stickyBaseHandler;
        this.stickyHelper.setController(this);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler mVar, RecyclerView.State rVar) {
        Object[] objArr = {mVar, rVar};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "48251b682e61e0f715219cfda578e87c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "48251b682e61e0f715219cfda578e87c");
            return;
        }
        // Base layout runs first so the handler sees the children at their final positions;
        // applyUpdate gets no follow-up runnable here.
        super.onLayoutChildren(mVar, rVar);
        this.stickyHelper.applyUpdate(true, null, StickyBaseHandler.StickyAttachState.ON_LAYOUT_CHILDREN);
    }

    @Override
    public void scheduleAfterUpdate(Runnable runnable) {
        Object[] objArr = {runnable};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "3857a09e28f34d13955294b355c3e36e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "3857a09e28f34d13955294b355c3e36e");
        } else {
            // The caller's runnable goes to the handler with the BDC tag; when, or whether, it
            // runs is decided by the handler.
            this.stickyHelper.applyUpdate(true, runnable, StickyBaseHandler.StickyAttachState.BDC);
        }
    }

    @Override
    public void scrollToPosition(int i) {
        Object[] objArr = {new Integer(i)};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "3ef90e3cde688c93a966af4c53671a14", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "3ef90e3cde688c93a966af4c53671a14");
        } else {
            // Each scrollToPosition goes through the offset variant with an offset of 0.
            super.scrollToPositionWithOffset(i, 0);
        }
    }

    @Override
    public int scrollVerticallyBy(int i, RecyclerView.Recycler mVar, RecyclerView.State rVar) {
        Object[] objArr = {new Integer(i), mVar, rVar};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "14ab863925b814f2db37654ac0736a4e", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "14ab863925b814f2db37654ac0736a4e")).intValue();
        }
        // Super returns the distance actually consumed, which can be less than requested at an
        // edge. Asking for 50 with 20 left gives 20, and the handler gets 20, or 0 with paused set
        // if headers are locked. A result of 0 means nothing moved, so the handler is not called.
        int scrollVerticallyBy = super.scrollVerticallyBy(i, mVar, rVar);
        if (Math.abs(scrollVerticallyBy) > 0) {
            this.stickyHelper.updateHeaderState(this.stickyPaused ? 0 : scrollVerticallyBy, this.stickyPaused, StickyBaseHandler.StickyAttachState.SCROLL_VERTICALLY);
        }
        return scrollVerticallyBy;
    }

    @Override
    public int scrollHorizontallyBy(int i, RecyclerView.Recycler mVar, RecyclerView.State rVar) {
        Object[] objArr = {new Integer(i), mVar, rVar};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "b1a8774d48b582eb4b102dde15b63e85", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "b1a8774d48b582eb4b102dde15b63e85")).intValue();
        }
        int scrollHorizontallyBy = super.scrollHorizontallyBy(i, mVar, rVar);
        // Same rule as vertical scrolling, with the SCROLL_HORIZONTALLY tag; a zero result skips
        // the handler.
        if (Math.abs(scrollHorizontallyBy) > 0) {
            this.stickyHelper.updateHeaderState(this.stickyPaused ? 0 : scrollHorizontallyBy, this.stickyPaused, StickyBaseHandler.StickyAttachState.SCROLL_HORIZONTALLY);
        }
        return scrollHorizontallyBy;
    }

    @Override
    public void removeAndRecycleAllViews(@NonNull RecyclerView.Recycler mVar) {
        Object[] objArr = {mVar};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "b19c4c0192e6e4478482cb016527ac40", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "b19c4c0192e6e4478482cb016527ac40");
            return;
        }
        // Headers are reset only after the base class has removed and recycled every child view.
        super.removeAndRecycleAllViews(mVar);
        this.stickyHelper.resetHeaders(StickyBaseHandler.StickyAttachState.REMOVE_AND_RECYCLE_ALL_VIEWS);
    }

    @Override
    public void onAttachedToWindow(RecyclerView recyclerView) {
        Object[] objArr = {recyclerView};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "2dc807eb557f9e8df9ef90cf6dd5d6df", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "2dc807eb557f9e8df9ef90cf6dd5d6df");
            return;
        }
        // The handler is attached before the base class runs its own attach work.
        this.stickyHelper.attachToRecyclerView(recyclerView);
        super.onAttachedToWindow(recyclerView);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView recyclerView, RecyclerView.Recycler mVar) {
        Object[] objArr = {recyclerView, mVar};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "e805f0a99d11259df044b1efafd69d25", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "e805f0a99d11259df044b1efafd69d25");
            return;
        }
        // The handler is detached before the base class detaches, the reverse of the attach order.
        this.stickyHelper.detach();
        super.onDetachedFromWindow(recyclerView, mVar);
    }

    /**
     * Only a StickyHandleProxy handler can take this flag; with any other handler type the call
     * does nothing.
     */
    @Override
    public void setSticky(boolean z) {
        Object[] objArr = {new Byte(z ? (byte) 1 : (byte) 0)};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "42dd4866ff1eae515f962faf7d9d3c93", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "42dd4866ff1eae515f962faf7d9d3c93");
        } else if (this.stickyHelper instanceof StickyHandleProxy) {
            ((StickyHandleProxy) this.stickyHelper).setSticky(z);
        }
    }

    /**
     * Takes effect on the next scroll callback; this method and unlockHeader bypass PatchProxy.
     */
    @Override
    public void lockHeader() {
        this.stickyPaused = true;
    }

    @Override
    public void unlockHeader() {
        this.stickyPaused = false;
    }
}
