/*
 * Pull-to-refresh container that leaves two decisions to outside sources. The first is whether the
 * content can still scroll up, which comes only from an optional ChildScrollUpListener. The second
 * is whether a drag is mostly sideways, judged by its own touch tracking; such drags are kept from
 * the refresh gesture. onInterceptTouchEvent records the down point and compares each move against
 * it and the system touch slop. Only after that does it defer to the SwipeRefreshLayout logic,
 * which in turn asks canChildScrollUp.
 */
package com.sankuai.mhotel.egg.component;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CustomSwipeRefreshLayout extends SwipeRefreshLayout {
    /**
     * When this is set and PatchProxy.isSupport accepts a call, each method below hands its
     * arguments to PatchProxy.accessDispatch and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private ChildScrollUpListener scrollUpListener;
    /**
     * System touch slop in pixels for this context, set by both constructors; a sideways move
     * shorter than this still reaches the refresh logic.
     */
    private int touchSlop;
    private float lastTouchX;
    /**
     * Y of the most recent ACTION_DOWN, used to tell mostly horizontal moves from vertical ones.
     */
    private float lastTouchY;

    public void setOnChildScrollUpListener(ChildScrollUpListener onChildScrollUpListener) {
        this.scrollUpListener = onChildScrollUpListener;
    }


    public CustomSwipeRefreshLayout(Context context) {
        super(context);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "dd2344d65af6a74f43fe130d40ab864b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "dd2344d65af6a74f43fe130d40ab864b");
            return;
        }
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Example with a slop of 16: down at (100, 200) and a move to (130, 210) give dx 30 > 16 and
     * dx > dy 10, so false is returned and the base class never sees this move. A move to (110,
     * 240) gives dx 10, which fails the slop test and goes to super.
     */
    @Override // android.support.v4.widget.SwipeRefreshLayout, android.view.ViewGroup
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        Object[] objArr = {motionEvent};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "020da914847c101ad581892371e0039d", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "020da914847c101ad581892371e0039d")).booleanValue();
        }
        // Action codes 0 and 2 are MotionEvent.ACTION_DOWN and ACTION_MOVE; every other action
        // passes straight to super.
        int action = motionEvent.getAction();
        if (action != 0) {
            // A mostly horizontal move is left to the children instead of starting a refresh
            float dx = Math.abs(motionEvent.getX() - this.lastTouchX);
            if (action == 2 && dx > this.touchSlop && dx > Math.abs(motionEvent.getY() - this.lastTouchY)) {
                // The move must pass the slop horizontally and be wider than it is tall to be
                // left to the children.
                return false;
            }
        } else {
            // Down also falls through to super, so the base class starts its own drag tracking
            // from the same point.
            this.lastTouchX = MotionEvent.obtain(motionEvent).getX();
            this.lastTouchY = motionEvent.getY();
        }
        return super.onInterceptTouchEvent(motionEvent);
    }

    @Override // android.support.v4.widget.SwipeRefreshLayout
    public boolean canChildScrollUp() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "15d1f258ad419fb854b2dfc26257e3d4", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "15d1f258ad419fb854b2dfc26257e3d4")).booleanValue();
        }
        ChildScrollUpListener childScrollUpListener = this.scrollUpListener;
        // With no listener this is false, so the layout treats its content as scrolled to the top
        // and a downward pull can start a refresh.
        return childScrollUpListener != null && childScrollUpListener.canScrollUp();
    }

    public CustomSwipeRefreshLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Object[] objArr = {context, attributeSet};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "915d90a6e1a63eeb55fc6275244e110a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "915d90a6e1a63eeb55fc6275244e110a");
            return;
        }
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Set through setOnChildScrollUpListener; returning true while the content is not at its top
     * keeps the refresh pull from starting.
     */
    public interface ChildScrollUpListener {
        boolean canScrollUp();
    }
}
