/*
 * A button that passes finger movement to a nested-scrolling ancestor and still acts as a click
 * target. onTouchEvent stores the raw screen position on press. On each move it turns the position
 * into a delta, previous minus current, and hands that delta as unconsumed scroll to a
 * NestedScrollingChildHelper. The helper delivers it to whichever ancestor accepted the nested
 * scroll. Every method except hasNestedScrollingParent and dispatchNestedPreScroll first asks
 * PatchProxy.isSupport; when that returns true, the call goes through accessDispatch and its own
 * body is skipped.
 */
package com.dianping.nvnetwork.debug;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.NestedScrollingChild2;
import android.support.v4.view.NestedScrollingChildHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.Button;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@SuppressLint("AppCompatCustomView")
public class DragButton extends Button implements NestedScrollingChild2 {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Tracks the ancestor that accepted the nested scroll. startNestedScroll, dispatchNestedScroll
     * and stopNestedScroll all go through it, and it stays null if a constructor returns early
     * through PatchProxy.
     */
    private NestedScrollingChildHelper nestedHelper;
    /**
     * Set from the system's scaled touch slop in each constructor; the 0 assigned just before is
     * always overwritten.
     */
    private int touchSlop;
    /**
     * Raw screen coordinates of the previous touch event, -1 until the first press; each MOVE
     * subtracts the new position from these and then overwrites them.
     */
    private int lastX;
    private int lastY;

    /**
     * True from a press until a single move exceeds touchSlop on either axis; release or cancel
     * calls performClick only while it is still true.
     */
    public boolean dragging;
    public DragButton(Context context) {
        super(context);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When isSupport returns true, the constructor forwards to accessDispatch and returns
        // before any field below is set.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7153655b036aee6f803e7cff03c752dd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7153655b036aee6f803e7cff03c752dd");
            return;
        }
        this.nestedHelper = new NestedScrollingChildHelper(this);
        this.touchSlop = 0;
        this.lastX = -1;
        this.lastY = -1;
        this.dragging = false;
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Must come after nestedHelper is assigned, because the overridden
        // setNestedScrollingEnabled delegates to it.
        initNestedScrolling();
    }

    public DragButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Object[] objArr = {context, attributeSet};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "91f0aef953cbf0c1ff9643ef5e5b8152", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "91f0aef953cbf0c1ff9643ef5e5b8152");
            return;
        }
        this.nestedHelper = new NestedScrollingChildHelper(this);
        this.touchSlop = 0;
        this.lastX = -1;
        this.lastY = -1;
        this.dragging = false;
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        initNestedScrolling();
    }

    public DragButton(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        Object[] objArr = {context, attributeSet, Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "33bf0d9137856a13f1d43db053d468ea", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "33bf0d9137856a13f1d43db053d468ea");
            return;
        }
        this.nestedHelper = new NestedScrollingChildHelper(this);
        this.touchSlop = 0;
        this.lastX = -1;
        this.lastY = -1;
        this.dragging = false;
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        initNestedScrolling();
    }

    private void initNestedScrolling() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0513e68eb46ec342ec344f005f9e3d10", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0513e68eb46ec342ec344f005f9e3d10");
        } else {
            setNestedScrollingEnabled(true);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        Object[] objArr = {e};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1fc596fb7ded5173b8913f3bbf753c79", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1fc596fb7ded5173b8913f3bbf753c79")).booleanValue();
        }
        // getAction is compared against raw MotionEvent constants: 0 press, 1 release, 2 move, 3
        // cancel. Any other value matches no case and is still reported as handled.
        switch (e.getAction()) {
            case 0:
                // A new press re-arms the click and stores the starting point for the first MOVE
                // delta.
                this.dragging = true;
                this.lastY = (int) e.getRawY();
                this.lastX = (int) e.getRawX();
                break;
            case 1:
            case 3:
                // Cancel is grouped with release, so a cancelled gesture that never passed the
                // slop also reaches performClick.
                stopNestedScroll(0);
                if (dragging) {
                    performClick();
                }
                break;
            case 2:
                // Axis 1 is the horizontal nested-scroll axis and type is not passed on. The
                // helper returns early once a parent has accepted, so calling this on every move
                // searches ancestors only until one accepts.
                startNestedScroll(1, 0);
                int rawY = (int) e.getRawY();
                int rawX = (int) e.getRawX();
                // Finger moving from y=500 to y=530 gives offsetY = 500 - 530 = -30; with a touch
                // slop of, say, 16, the check below clears dragging.
                int offsetY = this.lastY - rawY;
                int offsetX = this.lastX - rawX;
                // moving beyond the touch slop in any direction cancels the click
                if (Math.abs(offsetY) > this.touchSlop || Math.abs(offsetX) > this.touchSlop) {
                    this.dragging = false;
                }

                // The whole delta is reported as unconsumed, so the parent receives the full
                // finger movement even while dragging is still true; the button itself is not
                // moved here.
                dispatchNestedScroll(0, 0, offsetX, offsetY, null, 0);
                // Updated after dispatch so each MOVE reports only the movement since the previous
                // event; the slop test therefore compares each single step, not the distance from
                // the press.
                this.lastY = rawY;
                this.lastX = rawX;
                break;
        }
        // Every event is reported as consumed and super.onTouchEvent is never called, so the
        // Button's own press handling does not run; clicks come only from performClick above.
        return true;
    }
    /**
     * Ignores type; the helper's one-argument form starts a touch-type nested scroll along axis i.
     */
    public boolean startNestedScroll(int i, int type) {
        Object[] objArr = {Integer.valueOf(i), Integer.valueOf(type)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "45686c1fa96d164a9cb5769537fc2e93", 4611686018427387904L) ? ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "45686c1fa96d164a9cb5769537fc2e93")).booleanValue() : this.nestedHelper.startNestedScroll(i);
    }

    @Override
    public void stopNestedScroll(int type) {
        Object[] objArr = {Integer.valueOf(type)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "19bc9fe23842f243983f91e1f174bc98", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "19bc9fe23842f243983f91e1f174bc98");
        } else {
            this.nestedHelper.stopNestedScroll();
        }
    }



    /**
     * Skips PatchProxy and ignores type, answering only for the helper's touch-type parent.
     */
    @Override
    public boolean hasNestedScrollingParent(int type) {
        return this.nestedHelper.hasNestedScrollingParent();
    }

    /**
     * Forwards to the helper's touch-type pre-scroll, ignoring type and PatchProxy; consumed and
     * offsetInWindow may be null.
     */
    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, @Nullable int[] consumed, @Nullable int[] offsetInWindow, int type) {
        return this.nestedHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    /**
     * onTouchEvent calls this with zero consumed and the finger delta as unconsumed; the result
     * tells whether the helper delivered it to a parent.
     */
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, @Nullable int[] offsetInWindow, int type) {
        Object[] objArr = {Integer.valueOf(dxConsumed), Integer.valueOf(dyConsumed), Integer.valueOf(dxUnconsumed), Integer.valueOf(dyUnconsumed), offsetInWindow, Integer.valueOf(type)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "223b7487f2cf2328b8c6afe2c213652d", 4611686018427387904L) ? ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "223b7487f2cf2328b8c6afe2c213652d")).booleanValue() : this.nestedHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }



    /**
     * initNestedScrolling calls this with true. While it is disabled the helper refuses to start
     * or dispatch, so the deltas from onTouchEvent would reach no parent.
     */
    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        Object[] objArr = {Byte.valueOf(enabled ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2a27555ec6fc680dea63e0822cbff1ea", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2a27555ec6fc680dea63e0822cbff1ea");
        } else {
            this.nestedHelper.setNestedScrollingEnabled(enabled);
        }
    }
}
