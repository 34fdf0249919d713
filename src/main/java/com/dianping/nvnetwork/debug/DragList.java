/*
 * A RecyclerView that decides on each move whether to scroll its own content or pass the movement
 * to a nested-scrolling ancestor. It keeps its own NestedScrollingChildHelper and overrides the
 * nested-scroll start, stop, parent and dispatch methods to use it, so any call to those methods
 * on this view goes to that helper. onTouchEvent tracks the raw finger position. On each move it
 * either reports the delta as unconsumed nested scroll and returns false, or disables nested
 * scrolling and lets RecyclerView scroll. Every method first asks PatchProxy.isSupport and, when
 * true, forwards through accessDispatch instead of running its body.
 */
package com.dianping.nvnetwork.debug;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DragList extends RecyclerView implements android.support.v4.view.NestedScrollingChild2 {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Separate from the helper RecyclerView keeps internally; the overrides here all use this one,
     * which is why onTouchEvent toggles both.
     */
    private android.support.v4.view.NestedScrollingChildHelper nestedHelper;
    /**
     * Raw screen coordinates of the previous event in the current gesture, cleared on release or
     * cancel.
     */
    private int lastX;
    private int lastY;
    public DragList(Context context) {
        super(context);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When isSupport is true the body is skipped, including creation of nestedHelper.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "13f6f7efcaa8ac0d3b39239699c63f4d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "13f6f7efcaa8ac0d3b39239699c63f4d");
            return;
        }
        this.nestedHelper = new android.support.v4.view.NestedScrollingChildHelper(this);
        // -1 while no touch position is stored for the current gesture.
        this.lastX = -1;
        this.lastY = -1;
        // Runs after nestedHelper exists, because initNestedScrolling enables that helper
        // directly.
        initNestedScrolling();
    }

    public DragList(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        Object[] objArr = {context, attrs};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9df3f5b7bae4a3380786c1838717089e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9df3f5b7bae4a3380786c1838717089e");
            return;
        }
        this.nestedHelper = new android.support.v4.view.NestedScrollingChildHelper(this);
        this.lastX = -1;
        this.lastY = -1;
        initNestedScrolling();
    }

    public DragList(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Object[] objArr = {context, attrs, Integer.valueOf(defStyleAttr)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0ab2fd5fe82a04358596526c86693639", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0ab2fd5fe82a04358596526c86693639");
            return;
        }
        this.nestedHelper = new android.support.v4.view.NestedScrollingChildHelper(this);
        this.lastX = -1;
        this.lastY = -1;
        initNestedScrolling();
    }

    private void initNestedScrolling() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "98e8471178c4b968a86874a1d2ff18a8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "98e8471178c4b968a86874a1d2ff18a8");
        } else {
            // Enables only this class's helper and leaves RecyclerView's own nested-scrolling
            // setting untouched until onTouchEvent sets both.
            this.nestedHelper.setNestedScrollingEnabled(true);
        }
    }

    @Override // android.support.v7.widget.RecyclerView, android.view.ViewGroup, android.view.View
    public boolean onTouchEvent(MotionEvent event) {
        Object[] objArr = {event};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "37c95168b378c1e19cffee9a02ead988", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "37c95168b378c1e19cffee9a02ead988")).booleanValue();
        }
        // Action values: 0 press, 1 release, 2 move, 3 cancel. Press and any unlisted value
        // continue to RecyclerView's handling at the end.
        switch (event.getAction()) {
            case 0:
                this.lastY = (int) event.getRawY();
                this.lastX = (int) event.getRawX();
                break;
            case 1:
            case 3:
                // Release and cancel end the nested scroll and clear the stored point, so the next
                // gesture measures from its own first event.
                stopNestedScroll(0);
                this.lastX = -1;
                this.lastY = -1;
                break;
            case 2:
                // Axis 2 is the vertical nested-scroll axis and type is ignored; once a parent has
                // accepted, repeated calls return early.
                startNestedScroll(2, 0);
                int rawY = (int) event.getRawY();
                int rawX = (int) event.getRawX();
                // The DOWN may have gone to a child, so the first MOVE starts the measurement.
                if (this.lastX == -1 || this.lastY == -1) {
                    this.lastY = rawY;
                    this.lastX = rawX;
                }
                // lastY=300 and rawY=320 (finger moved down) gives offsetY = -20. The stored point
                // is updated right away, so whichever branch runs below, the next move is measured
                // from this one.
                int offsetY = this.lastY - rawY;
                int offsetX = this.lastX - rawX;
                this.lastY = rawY;
                this.lastX = rawX;
                // canView is false only when the list cannot scroll further toward its top and the
                // finger moves down (offsetY < 0). canView2 is false only when it cannot scroll
                // further toward its bottom and the finger moves up (offsetY > 0). At the top with
                // offsetY = -20, canScrollVertically(-1) is false and -20 < 0, so the move goes to
                // the parent.
                boolean canView = canScrollVertically(-1) || offsetY >= 0;
                boolean canView2 = canScrollVertically(1) || offsetY <= 0;
                // Horizontal wins only on a strictly greater magnitude; equal magnitudes,
                // including a zero move, stay with the list when it can scroll that way.
                boolean flag = Math.abs(offsetX) > Math.abs(offsetY);
                // 列表无法继续滚动或横向移动更大时，交给Button和NestedParent处理
                if (!canView || !canView2 || flag) {
                    // The inherited setNestedScrollingEnabled, not overridden here, sets
                    // RecyclerView's own helper, and the next line sets this class's helper, so
                    // both agree before the delta is dispatched.
                    setNestedScrollingEnabled(true);
                    this.nestedHelper.setNestedScrollingEnabled(true);
                    dispatchNestedScroll(0, 0, offsetX, offsetY, null, 0);
                    return false; // 不处理该事件
                } else {
                    // With both helpers disabled, nothing is started or dispatched to a parent
                    // while RecyclerView scrolls the content. The state chosen on a move lasts
                    // until a later move; press and release do not reset it.
                    setNestedScrollingEnabled(false);
                    this.nestedHelper.setNestedScrollingEnabled(false);
                    return super.onTouchEvent(event); // 交给列表自身处理
                }
        }
        // Press, release, cancel and any other action end here, so RecyclerView still sees the
        // start and end of every gesture.
        return super.onTouchEvent(event);
    }

    /**
     * Ignores type and starts a touch-type scroll along axis i on this class's helper.
     */
    @Override
    public boolean startNestedScroll(int i, int type) {
        Object[] objArr = {Integer.valueOf(i), Integer.valueOf(type)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7a2754f383a028a616e1f7e6f0cf8996", 4611686018427387904L) ? ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7a2754f383a028a616e1f7e6f0cf8996")).booleanValue() : this.nestedHelper.startNestedScroll(i);
    }

    @Override
    public void stopNestedScroll(int type) {
        Object[] objArr = {Integer.valueOf(type)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5f14d063c7fc223ebaf090f6d7d4356f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5f14d063c7fc223ebaf090f6d7d4356f");
        } else {
            this.nestedHelper.stopNestedScroll();
        }
    }

    /**
     * Answers for the touch-type parent of this class's helper, whatever i is.
     */
    @Override
    public boolean hasNestedScrollingParent(int i) {
        Object[] objArr = {Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f3247c396d5a9c0c0c035207f35d3f64", 4611686018427387904L) ? ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f3247c396d5a9c0c0c035207f35d3f64")).booleanValue() : this.nestedHelper.hasNestedScrollingParent();
    }


    /**
     * Returns whether this class's helper delivered the delta; onTouchEvent passes zero consumed
     * and the finger delta as unconsumed.
     */
    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, @Nullable int[] offsetInWindow, int type) {
        Object[] objArr = {Integer.valueOf(dxConsumed), Integer.valueOf(dyConsumed), Integer.valueOf(dxUnconsumed), Integer.valueOf(dyUnconsumed), offsetInWindow, Integer.valueOf(type)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0017f038093019af6811f200159d4de6", 4611686018427387904L) ? ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0017f038093019af6811f200159d4de6")).booleanValue() : this.nestedHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    /**
     * Routes pre-scroll to this class's helper, ignoring type, so while it is disabled no parent
     * gets to consume part of a delta first.
     */
    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, @Nullable int[] consumed, @Nullable int[] offsetInWindow, int type) {
        Object[] objArr = {Integer.valueOf(dx), Integer.valueOf(dy), consumed, offsetInWindow, Integer.valueOf(type)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3a7dc45546aea8e07ae03d7597e2c40b", 4611686018427387904L) ? ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3a7dc45546aea8e07ae03d7597e2c40b")).booleanValue() : this.nestedHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }
}
