/*
 * Implements pull-to-refresh for a scrolling container whose subclasses supply the drag view, the
 * target view, the current scroll value (negative while pulled down) and a way to offset the
 * content. A pull reaches this class by one of two routes. When no nested scroll is running, it
 * comes through onInterceptTouchEvent and onTouchEvent. Otherwise the child's nested-scroll
 * callbacks collect it in pendingOffset. Both routes feed moveDragOffset, which maps the finger
 * distance to a content offset. On release, onPullRelease either settles at the refresh threshold
 * or returns to zero through OffsetAnimator. Each state change is dispatched as a RefreshEvent,
 * and dispatchDraw paints the exposed strip and indicator.
 */
package com.meituan.msc.mmpviews.refresh;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.NestedScrollingChild2;
import android.support.v4.view.NestedScrollingChildHelper;
import android.support.v4.view.NestedScrollingParent2;
import android.support.v4.view.NestedScrollingParentHelper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.AbsListView;

import com.meituan.msc.config.MSCRenderConfig;
import com.meituan.msc.config.MSCRenderPageConfig;
import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.mmpviews.shell.MPBaseViewGroup;
import com.meituan.msc.mmpviews.shell.background.BackgroundColorParser;
import com.meituan.msc.render.rn.renderingcache.RenderingCacheRenderer;
import com.meituan.msc.uimanager.DensityUtil2;
import com.meituan.msc.uimanager.UIEventDispatcher;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Acts as a nested-scrolling parent for its scrolling child and as a nested-scrolling child of its
 * own parent, so vertical scroll that the pull does not use is passed further up.
 */
public abstract class MPBaseRefreshViewGroup extends MPBaseViewGroup implements NestedScrollingChild2, NestedScrollingParent2 {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Scratch array reused by onNestedPreScroll to receive what the outer parent consumed, so no
     * array is allocated per scroll step.
     */
    private int[] consumedOffset;
    /**
     * 下拉距离大于该数值时状态变为 refresh
     */
    private int refreshThreshold;
    /**
     * touchStartY is where the finger went down and is used for the slop test; downY is the anchor
     * that the drag distance is measured from, reset at the moment dragging begins so the slop
     * distance is not counted.
     */
    private float touchStartY, downY;
    /**
     * True between onNestedScrollAccepted and onStopNestedScroll; while set, the
     * touch-interception path stands aside so a pull is not handled twice.
     */
    private boolean nestedScrollInProgress;
    private NestedScrollingParentHelper nestedScrollingParentHelper;
    private NestedScrollingChildHelper nestedScrollingChildHelper;

    /**
     * Accumulated nested-scroll drag in unscaled units, negative while pulled down; it goes
     * through moveDragOffset in place of the touch path's downY minus current Y.
     */
    private float pendingOffset;
    private boolean refresherEnabled;
    private boolean isRefreshDisabled;
    /**
     * Marks that the current nested scroll moved the content offset, so onStopNestedScroll knows
     * whether a release decision is needed.
     */
    private boolean offsetChanged;
    private float lastTouchY;
    private boolean refreshing;
    private boolean isBeingDragged;
    /**
     * Created lazily by animateOffsetTo and reused for every later animation.
     */
    private OffsetAnimator offsetAnimator;
    /**
     * Fill colour of the strip exposed above the drag view; 0 skips the fill unless an indicator
     * is drawn.
     */
    private int backgroundColor;
    @Nullable
    private String indicatorStyle;
    private RefreshStyleHandler refreshIndicator;
    private boolean enableRefreshFix;
    private boolean enableLimitedScroll;
    /**
     * Maps between finger distance and content offset when enableLimitedScroll is on, in place of
     * the fixed factor of one half.
     */
    private ElasticCurve pullCalculator;
    /**
     * 是否支持横向滑动 (swiper):读取配置注入
     */
    private boolean horizontalSlideEnabled;
    /**
     * 是否执行横向滑动 (swiper)
     */
    private boolean isHorizontalScroll;
    /**
     * 是否正在判断横向滑动 (swiper)
     */
    private boolean horizontalCheckPending;
    /**
     * the latest x event
     */
    private float lastTouchX;
    /**
     * 是否支持下拉刷新
     */
    private boolean refreshSupported;
    /**
     * 是否启用嵌套滑动
     */
    private boolean nestedScrollEnabled;
    /**
     * Chooses which value refresh events report: the fixed threshold or 0 when set, the live
     * scroll distance otherwise; the constructor sets it to false.
     */
    private boolean limitOffsetToThreshold;

    public abstract void setContentOffset(int tx, int ty);

    public abstract View getDragView();

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Methods that begin with this check hand the call to PatchProxy.accessDispatch when
        // isSupport reports a replacement, and then skip their own body.
        Object[] objArr = {Byte.valueOf(changed ? (byte) 1 : (byte) 0), Integer.valueOf(l), Integer.valueOf(t), Integer.valueOf(r), Integer.valueOf(b)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "31df48a3db16d7df142bd58e6c7aaa80", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "31df48a3db16d7df142bd58e6c7aaa80");
            return;
        }
        super.onLayout(changed, l, t, r, b);
        // The elastic curve starts at the refresh threshold and its range depends on this view's
        // height. For a height of 1000 and a threshold of 100, the range is min(1000, max(100,
        // 300)) = 300. For a height of 200, it is min(200, max(100, 60)) = 100.
        if (enableLimitedScroll) {
            pullCalculator.setStart(refreshThreshold);
            pullCalculator.setRange(Math.min((float) (b - t), Math.max(refreshThreshold, (float) (b - t) * 0.3f)));
        }
    }

    /**
     * The stored flag controls whether this view accepts nested scrolls from its child, in
     * onStartNestedScroll; the helper call controls whether it starts nested scrolls toward its
     * own parent.
     */
    public void setEnableNested(boolean enableNested) {
        Object[] objArr = {Byte.valueOf(enableNested ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d86cebb3e673cf4d28296eeab81ab878", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d86cebb3e673cf4d28296eeab81ab878");
            return;
        }
        this.nestedScrollEnabled = enableNested;
        setNestedScrollingEnabled(enableNested);
    }

    /**
     * Runs only on an actual change. The animation is posted with a delay, so onRefreshStart still
     * sees the old scroll value; when triggered from rest it reports a drag of 0. The flag is
     * stored after the callbacks.
     */
    private void setRefreshing(boolean refreshing) {
        Object[] objArr = {Byte.valueOf(refreshing ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b6d49fb5a7f214707a41d01718eda00d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b6d49fb5a7f214707a41d01718eda00d");
            return;
        }
        if (refreshing != this.refreshing) {
            if (refreshing) {
                animateOffsetTo(Math.round(-getRefreshThreshold()));
                onRefreshStart();
            } else {
                animateOffsetTo(0);
                onRefreshStop();
            }
            this.refreshing = refreshing;
        }
    }

    private int getRefreshThreshold() {
        return this.refreshThreshold;
    }

    /**
     * Converts the current scroll value back to the unscaled drag units that moveDragOffset takes,
     * as the inverse of its mapping. Without the curve, a scroll of -100 gives -100 / 0.5 = -200.
     */
    private int getDragScrollY() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "38cfa5cfadcfb4d815de6341d0d6b705", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "38cfa5cfadcfb4d815de6341d0d6b705");
        } else if (enableLimitedScroll) {
            return Math.round(pullCalculator.curveIn((float) getRefScrollY()));
        } else {
            return Math.round(((float) getRefScrollY()) / 0.5f);
        }
    }

    public abstract int getRefScrollY();

    public abstract View getTargetView();

    public void setSupoortRefresh(boolean support) {
        this.refreshSupported = support;
    }

    /**
     * Refresh works only when support and the refresher are both switched on and the page is not a
     * rendering-cache context.
     */
    public boolean isRefreshEnabled() {
        return this.refreshSupported && this.refresherEnabled && !this.isRefreshDisabled;
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        Object[] objArr = {Byte.valueOf(disallowIntercept ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a1b4ec740de380c613cc0c98dd67c94d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a1b4ec740de380c613cc0c98dd67c94d");
        } else if (!isRefreshEnabled() || ((Build.VERSION.SDK_INT >= 21 || !(getTargetView() instanceof AbsListView)) && (getTargetView() == null || ViewCompat.isNestedScrollingEnabled(getTargetView())))) {
            super.requestDisallowInterceptTouchEvent(disallowIntercept);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Object[] objArr = {ev};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4a9118c7968699e942a116c26ad5259e", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4a9118c7968699e942a116c26ad5259e")).booleanValue();
        } else if (!this.horizontalSlideEnabled) {
            return super.dispatchTouchEvent(ev);
        } else {
            // Up (1) and cancel (3) end the gesture, so both flags are cleared before dispatch and
            // do not carry into the next gesture.
            if (ev.getAction() == 3 || ev.getAction() == 1) {
                this.isHorizontalScroll = false;
                this.horizontalCheckPending = false;
            }
            boolean dispatch = super.dispatchTouchEvent(ev);
            // The check is armed only after the down event has been dispatched, so
            // onInterceptTouchEvent decides direction on the first move past the slop.
            if (ev.getAction() == 0) {
                this.horizontalCheckPending = true;
            }
            return dispatch;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        Object[] objArr = {ev};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6aaa77ec2f01bbb4a4e53a5208700a82", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6aaa77ec2f01bbb4a4e53a5208700a82")).booleanValue();
        } else if (this.horizontalSlideEnabled && this.isHorizontalScroll) {
            return false;
        } else {
            // Stands aside when refresh is off, while a nested scroll drives the pull, or while
            // refreshing with a nested-capable target that will report its own scroll.
            if (!isRefreshEnabled() || this.nestedScrollInProgress || (this.refreshing && getTargetView() != null && ViewCompat.isNestedScrollingEnabled(getTargetView()))) {
                return false;
            }
            switch (ev.getActionMasked()) {
                case 0:
                    this.isBeingDragged = false;
                    this.lastTouchY = ev.getY();
                    this.touchStartY = this.lastTouchY;
                    this.lastTouchX = ev.getX();
                    break;
                case 1:
                case 3:
                    this.isBeingDragged = false;
                    break;
                // On a move, both distances are measured from the down point, since lastTouchX is
                // only set on down.
                case 2:
                    float yDiff = ev.getY() - this.touchStartY;
                    float xDiff = ev.getX() - this.lastTouchX;
                    float mTouchSlop = (float) ViewConfiguration.get(getContext()).getScaledTouchSlop();
                    if (this.horizontalSlideEnabled) {
                        // The direction is decided once per gesture, on the first move whose
                        // straight-line distance exceeds the slop. A tie such as x 10, y 10 counts
                        // as horizontal.
                        float deltaFling = (float) Math.sqrt((double) ((xDiff * xDiff) + (yDiff * yDiff)));
                        if (this.horizontalCheckPending && deltaFling > mTouchSlop) {
                            this.horizontalCheckPending = false;
                            if (Math.abs(yDiff) <= Math.abs(xDiff)) {
                                this.isHorizontalScroll = true;
                                return false;
                            }
                        }
                    }
                    // A pull starts only when the finger has moved past the slop, the movement is
                    // downward (at least 1 px) and the child is already at its top.
                    if (Math.abs(yDiff) > mTouchSlop && ev.getY() - this.touchStartY >= 1.0f && !canChildScrollUp()) {
                        if (!this.isBeingDragged) {
                            this.downY = ev.getY();
                        }
                        this.lastTouchY = ev.getY();
                        this.isBeingDragged = true;
                        break;
                    }
            }
            // While refreshing, every event that reaches here is intercepted, so the finger can
            // push the refresh area back.
            if (this.isBeingDragged || this.refreshing) {
                return true;
            }
            return false;
        }
    }

    /**
     * A missing target counts as able to scroll up, which keeps the touch path from starting a
     * pull.
     */
    private boolean canChildScrollUp() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5e186f57b2d4b386e998d1c985ebeeeb", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5e186f57b2d4b386e998d1c985ebeeeb")).booleanValue();
        }
        View mContentView = getTargetView();
        if (mContentView != null) {
            return mContentView.canScrollVertically(-1);
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        Object[] objArr = {ev};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5cf8648275f7238c94fb5d33f6c86030", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5cf8648275f7238c94fb5d33f6c86030")).booleanValue();
        } else if (!isRefreshEnabled() || this.nestedScrollInProgress || (this.refreshing && getTargetView() != null && ViewCompat.isNestedScrollingEnabled(getTargetView()))) {
            return false;
        } else {
            switch (ev.getActionMasked()) {
                case 0:
                    this.downY = ev.getY();
                    this.lastTouchY = this.downY;
                    break;
                case 1:
                case 3:
                    if (this.isBeingDragged) {
                        this.isBeingDragged = false;
                        // A release after a real drag lets onPullRelease choose between refreshing
                        // and snapping back; a tap or a cancel without a drag changes nothing.
                        onPullRelease();
                        break;
                    }
                    break;
                case 2:
                    float y = ev.getY();
                    // The drag is downY minus the current Y, so it is negative while the finger
                    // moves down. A move from downY 300 to 500 passes -200.
                    if (this.isBeingDragged || this.refreshing) {
                        this.lastTouchY = y;
                        moveDragOffset(this.downY - this.lastTouchY, false);
                        this.isBeingDragged = true;
                        return true;
                    }
            }
            // Returning true once enabled keeps the rest of the gesture coming to this view.
            return true;
        }
    }

    @Override
    public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int nestedScrollAxes, int type) {
        Object[] objArr = {child, target, Integer.valueOf(nestedScrollAxes), Integer.valueOf(type)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a05b7a52ce86a1944f47e47859267dab", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a05b7a52ce86a1944f47e47859267dab")).booleanValue();
        } else if (!this.nestedScrollEnabled) {
            return false;
        } else {
            if (this.enableRefreshFix) {
                return false;
            }
            // Accepts only touch-driven scrolls (type 0) with the vertical axis bit (2). Flings
            // and horizontal-only scrolls, and every nested scroll while enableRefreshFix is on,
            // are left to the touch path.
            if (isRefreshEnabled() && type == 0 && (nestedScrollAxes & 2) != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void onNestedScrollAccepted(@NonNull View child, @NonNull View target, int axes, int type) {
        Object[] objArr = {child, target, Integer.valueOf(axes), Integer.valueOf(type)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "caaa41c67d82724dd461e151b8e507e6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "caaa41c67d82724dd461e151b8e507e6");
            return;
        }
        this.nestedScrollingParentHelper.onNestedScrollAccepted(child, target, axes, type);
        // Also starts a vertical nested scroll toward this view's own parent, so leftover scroll
        // can be forwarded in onNestedPreScroll and onNestedScroll.
        startNestedScroll(2, type);
        this.pendingOffset = 0.0f;
        this.offsetChanged = false;
        this.nestedScrollInProgress = true;
    }

    @Override
    public void onNestedPreScroll(@NonNull View target, int dxChild, int dyChild, @NonNull int[] consumed, int type) {
        Object[] objArr = {target, Integer.valueOf(dxChild), Integer.valueOf(dyChild), consumed, Integer.valueOf(type)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d3bd5e25d4398b697f27841fe5c38801", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d3bd5e25d4398b697f27841fe5c38801");
            return;
        }
        // Only touch scrolls are handled here; fling-type steps go straight to the outer parent.
        if (type == 0) {
            // While the content is pulled down (pendingOffset < 0), scrolling the child up first
            // shrinks the pull. With pendingOffset -80 and dy 30, pendingOffset becomes -50 and
            // all 30 is consumed. pendingOffset is clamped at 0 when dy is larger.
            if (dyChild > 0 && this.pendingOffset < 0.0f) {
                if (((float) dyChild) > (-this.pendingOffset)) {
                    consumed[1] = ((int) this.pendingOffset) + dyChild;
                    this.pendingOffset = 0.0f;
                } else {
                    this.pendingOffset = this.pendingOffset + ((float) dyChild);
                    consumed[1] = dyChild;
                }
                this.offsetChanged = true;
                moveDragOffset(this.pendingOffset, false);
            } else if (dyChild < 0 && this.pendingOffset > 0.0f) {
                if (((float) dyChild) < (-this.pendingOffset)) {
                    consumed[1] = ((int) this.pendingOffset) + dyChild;
                    this.pendingOffset = 0.0f;
                } else {
                    this.pendingOffset = this.pendingOffset + ((float) dyChild);
                    consumed[1] = dyChild;
                }
                this.offsetChanged = true;
                moveDragOffset(this.pendingOffset, false);
            } else if (dyChild > 0 && this.refreshing && isOverscrolledTop()) {
                int dragScrollY = getDragScrollY();
                if (dyChild > (-dragScrollY)) {
                    consumed[1] = dyChild + dragScrollY;
                    dragScrollY = 0;
                } else {
                    dragScrollY += dyChild;
                    consumed[1] = dyChild;
                }
                this.offsetChanged = true;
                moveDragOffset((float) dragScrollY, true);
            }
            int[] offset = this.consumedOffset;
            // Whatever is left after the pull is offered to this view's own nested parent, and its
            // consumption is added to the child's consumed counts.
            if (dispatchNestedPreScroll(dxChild - consumed[0], dyChild - consumed[1], offset, null, type)) {
                consumed[0] = consumed[0] + offset[0];
                consumed[1] = consumed[1] + offset[1];
            }
        } else {
            dispatchNestedPreScroll(dxChild, dyChild, consumed, null, type);
        }
    }

    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        Object[] objArr = {target, Integer.valueOf(dxConsumed), Integer.valueOf(dyConsumed), Integer.valueOf(dxUnconsumed), Integer.valueOf(dyUnconsumed), Integer.valueOf(type)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4d6a9a672869d00461181796a218509e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4d6a9a672869d00461181796a218509e");
            return;
        }
        if (type != 0) {
            dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, null, type);
        } else if (dyUnconsumed < 0 && !canChildScrollUp()) {
            this.pendingOffset = this.pendingOffset + ((float) dyUnconsumed);
            this.offsetChanged = true;
            moveDragOffset(this.pendingOffset, false);
        } else if (this.refreshing && dyUnconsumed > 0 && isOverscrolledTop()) {
            this.pendingOffset = this.pendingOffset + ((float) dyUnconsumed);
            this.offsetChanged = true;
            moveDragOffset(this.pendingOffset, false);
        }
    }

    private boolean isOverscrolledTop() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "45de0130317840bc1c0250e393b24211", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "45de0130317840bc1c0250e393b24211")).booleanValue();
        }
        // A negative scroll value means the content is shifted down, exposing the refresh area.
        return getRefScrollY() < 0;
    }

    @Override
    public void onStopNestedScroll(@NonNull View target, int type) {
        Object[] objArr = {target, Integer.valueOf(type)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e0c555be45c7767299170f2afc0fc236", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e0c555be45c7767299170f2afc0fc236");
            return;
        }
        this.nestedScrollingParentHelper.onStopNestedScroll(target, type);
        stopNestedScroll(type);
        this.nestedScrollInProgress = false;
        // The release decision runs only if this nested scroll moved the offset, so plain
        // scrolling of the child does not stop or start a refresh.
        if (this.offsetChanged) {
            onPullRelease();
            this.pendingOffset = 0.0f;
            this.offsetChanged = false;
        }
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        Object[] objArr = {target, Float.valueOf(velocityX), Float.valueOf(velocityY)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fdc5d72c3819edbbe75dbf90aa0ac5cf", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fdc5d72c3819edbbe75dbf90aa0ac5cf")).booleanValue();
        } else if (getDragView() == null || getRefScrollY() >= 0) {
            return super.onNestedPreFling(target, velocityX, velocityY);
        } else {
            return true;
        }
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int axes) {
        Object[] objArr = {child, target, Integer.valueOf(axes)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a09b97451dee3b8f6b6944563807572e", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a09b97451dee3b8f6b6944563807572e")).booleanValue();
        }
        // The older nested-scroll callbacks without a type are treated as touch scrolls (type 0)
        // and routed to the typed versions.
        return onStartNestedScroll(child, target, axes, 0);
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
        Object[] objArr = {child, target, Integer.valueOf(axes)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "260060c925955969e3959e257a22cc5d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "260060c925955969e3959e257a22cc5d");
            return;
        }
        onNestedScrollAccepted(child, target, axes, 0);
    }

    @Override
    public void onStopNestedScroll(View child) {
        Object[] objArr = {child};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1b14de4f9a6299292ea6db07cd4971f5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1b14de4f9a6299292ea6db07cd4971f5");
            return;
        }
        onStopNestedScroll(child, 0);
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        Object[] objArr = {target, Integer.valueOf(dxConsumed), Integer.valueOf(dyConsumed), Integer.valueOf(dxUnconsumed), Integer.valueOf(dyUnconsumed)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a053ca28f665d6d2ee8b266c81538b62", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a053ca28f665d6d2ee8b266c81538b62");
            return;
        }
        onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, 0);
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        Object[] objArr = {target, Integer.valueOf(dx), Integer.valueOf(dy), consumed};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "588be20ca2a08f62fbebfb48d799090b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "588be20ca2a08f62fbebfb48d799090b");
            return;
        }
        onNestedPreScroll(target, dx, dy, consumed, 0);
    }

    @Override
    public int getNestedScrollAxes() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "24685ed2bf94cd6cd0ea04f55840f7da", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "24685ed2bf94cd6cd0ea04f55840f7da")).intValue();
        }
        // Reports the axes recorded by the parent helper when a nested scroll was accepted.
        return this.nestedScrollingParentHelper.getNestedScrollAxes();
    }

    public boolean startNestedScroll(int axes, int type) {
        Object[] objArr = {Integer.valueOf(axes), Integer.valueOf(type)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "530fefa1944be77a72d2573ecf3320e4", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "530fefa1944be77a72d2573ecf3320e4")).booleanValue();
        }
        return this.nestedScrollingChildHelper.startNestedScroll(axes, type);
    }

    @Override
    public void stopNestedScroll(int type) {
        Object[] objArr = {Integer.valueOf(type)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d5d89142f1c8ad6bc1b618fc054eaa73", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d5d89142f1c8ad6bc1b618fc054eaa73");
            return;
        }
        this.nestedScrollingChildHelper.stopNestedScroll(type);
    }

    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, @Nullable int[] offsetInWindow, int type) {
        Object[] objArr = {Integer.valueOf(dxConsumed), Integer.valueOf(dyConsumed), Integer.valueOf(dxUnconsumed), Integer.valueOf(dyUnconsumed), offsetInWindow, Integer.valueOf(type)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f62b286aa5e6dea7f4d0abc3bd21f2b5", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f62b286aa5e6dea7f4d0abc3bd21f2b5")).booleanValue();
        }
        return this.nestedScrollingChildHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow, type);
    }

    public boolean dispatchNestedPreScroll(int dx, int dy, @Nullable int[] consumed, @Nullable int[] offsetInWindow, int type) {
        Object[] objArr = {Integer.valueOf(dx), Integer.valueOf(dy), consumed, offsetInWindow, Integer.valueOf(type)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a6089c7a3b35917ff99511b60c266e03", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a6089c7a3b35917ff99511b60c266e03")).booleanValue();
        }
        return this.nestedScrollingChildHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, type);
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        Object[] objArr = {Byte.valueOf(enabled ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "364d78d0d8bd52554723f58e373064d4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "364d78d0d8bd52554723f58e373064d4");
            return;
        }
        this.nestedScrollingChildHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8f63a68bcfcc3259a2e348a3a8443d6f", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8f63a68bcfcc3259a2e348a3a8443d6f")).booleanValue();
        }
        return this.nestedScrollingChildHelper.isNestedScrollingEnabled();
    }

    private void onPullRelease() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3a518bd08db54a43ccd44e1a476c5046", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3a518bd08db54a43ccd44e1a476c5046");
            return;
        }
        // Decides from the current scroll value and the threshold. Threshold 100 and scroll -130:
        // past the threshold, so animate to -100 and refresh. Scroll -60: animate to 0, then
        // either stop an ongoing refresh or report a revert. Scroll 0 or more: stop a refresh if
        // one was running, or when enableRefreshFix is on and the child is at its top.
        float scrollSize = (float) getRefScrollY();
        if (((float) getRefreshThreshold()) + scrollSize < 0.0f) {
            animateOffsetTo(Math.round(-getRefreshThreshold()));
            // The start event is sent only when a new refresh begins, not when an ongoing refresh
            // is pulled past the threshold again.
            if (!this.refreshing) {
                onRefreshStart();
            }
            this.refreshing = true;
        } else if (scrollSize < 0.0f) {
            animateOffsetTo(0);
            if (this.refreshing) {
                onRefreshStop();
            } else {
                onRevertStart();
            }
            this.refreshing = false;
        } else {
            if (this.refreshing || (this.enableRefreshFix && !canChildScrollUp())) {
                onRefreshStop();
            }
            this.refreshing = false;
        }
    }

    private void onRefreshStart() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f8efefa343549d9bce239b0b760e9012", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f8efefa343549d9bce239b0b760e9012");
            return;
        }
        // State 2 is the start event; its value is the threshold or the current pull distance,
        // depending on limitOffsetToThreshold.
        if (this.limitOffsetToThreshold) {
            sendRefreshEvent(2, getRefreshThreshold());
        } else {
            sendRefreshEvent(2, -getRefScrollY());
        }
        if (isIndicatorAvailable()) {
            this.refreshIndicator.start(this);
        }
    }

    private void onRefreshStop() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6e92491d7084818aed2196b22c66661a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6e92491d7084818aed2196b22c66661a");
            return;
        }
        // State 3 is the stop event; it is sent with 0 or with the threshold, depending on
        // limitOffsetToThreshold.
        if (this.limitOffsetToThreshold) {
            sendRefreshEvent(3, 0);
        } else {
            sendRefreshEvent(3, getRefreshThreshold());
        }
        if (isIndicatorAvailable()) {
            this.refreshIndicator.stop();
        }
    }

    private void onRevertStart() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "85e1fb0162088f6f4caaf01f833037b9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "85e1fb0162088f6f4caaf01f833037b9");
            return;
        }
        // State 4 reports a pull that was released before reaching the threshold.
        if (this.limitOffsetToThreshold) {
            sendRefreshEvent(4, 0);
        } else {
            sendRefreshEvent(4, -getRefScrollY());
        }
    }

    private void animateOffsetTo(int endOffset) {
        Object[] objArr = {Integer.valueOf(endOffset)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "513eca74225636d423bf3782c81e95b6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "513eca74225636d423bf3782c81e95b6");
            return;
        }
        // Any running animation is stopped first so two animators never post against each other.
        if (this.offsetAnimator != null) {
            this.offsetAnimator.stop();
        }
        // No animation starts without a drag view or when the content already sits at the target.
        if (getDragView() != null && getRefScrollY() != endOffset) {
            if (this.offsetAnimator == null) {
                this.offsetAnimator = new OffsetAnimator();
            }
            this.offsetAnimator.setRange(getRefScrollY(), endOffset);
            this.offsetAnimator.start();
        }
    }

    private void moveDragOffset(float x, boolean animation) {
        Object[] objArr = {Float.valueOf(x), Byte.valueOf(animation ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9ef5e9214df9883262ee4de3f838087e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9ef5e9214df9883262ee4de3f838087e");
            return;
        }
        // Scales the drag: without the curve, a drag of -200 gives an offset of -100. While
        // refreshing from a finger drag, the threshold is added on top, because the drag is
        // measured from the refresh position. With threshold 100 the same drag gives -200.
        int offset = enableLimitedScroll ? Math.round(pullCalculator.curveOut(x)) : Math.round(0.5f * x);
        if (this.refreshing && !animation) {
            offset -= getRefreshThreshold();
        }
        // Positive offsets are clamped to 0, so the content is never shifted up past its resting
        // place.
        if (offset <= 0) {
            setContentOffset(0, offset);
        } else {
            setContentOffset(0, 0);
        }
        // State 1 reports the pull distance as a positive number, for example 100 for an offset of
        // -100. Under the default setting it is sent only while not refreshing.
        if (this.limitOffsetToThreshold || !this.refreshing) {
            sendRefreshEvent(1, -offset);
        }
    }

    private void sendRefreshEvent(int refreshState, int dragOffset) {
        Object[] objArr = {Integer.valueOf(refreshState), Integer.valueOf(dragOffset)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fc57595fbdceb9ba13b46447c6ec201f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fc57595fbdceb9ba13b46447c6ec201f");
            return;
        }
        // The context is cast to ReactContext here, so events can only be sent when the view was
        // built with one.
        int tag = getDelegate().getReactTag();
        UIEventDispatcher.getDispatcher((ReactContext) getContext(), tag).dispatchEvent(RefreshEvent.obtain(tag, getTargetView(), refreshState, dragOffset, this.limitOffsetToThreshold));
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        Object[] objArr = {canvas};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6a7d49ace27a35357be90dbdcbffb56c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6a7d49ace27a35357be90dbdcbffb56c");
            return;
        }
        View dragView = getDragView();
        // Draws only while the content is pulled down and there is a fill colour or an indicator
        // to show.
        if (dragView != null && getRefScrollY() < 0 && (this.backgroundColor != 0 || isIndicatorAvailable())) {
            // The strip covers the drag view's width from its top down by the pull distance; a
            // scroll of -120 gives a 120 px tall strip.
            Rect rect = new Rect(dragView.getLeft(), dragView.getTop(), dragView.getRight(), (-getRefScrollY()) + dragView.getTop());
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(this.backgroundColor);
            canvas.drawRect(rect, paint);
            if (isIndicatorAvailable()) {
                this.refreshIndicator.draw(canvas, getRefScrollY(), getWidth(), rect.height(), paint, getRefreshThreshold());
            }
        }
        // Children are drawn after the strip, so the content stays on top of the refresh
        // background.
        super.dispatchDraw(canvas);
    }

    private boolean isIndicatorAvailable() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b172a10d232bc998cee0e59b2d6dcbea", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b172a10d232bc998cee0e59b2d6dcbea")).booleanValue();
        } else if (!MSCRenderConfig.isEnableScrollViewAPICompletion() || this.refreshIndicator == null || !this.refreshIndicator.hasStyle()) {
            return false;
        } else {
            return true;
        }
    }

    public void setRefresherEnable(boolean enable) {
        this.refresherEnabled = enable;
    }

    /**
     * Call after setRefresherEnable(true) and once the drag view exists; otherwise nothing is
     * created.
     */
    public void initRefreshIndicator() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "89fe1591f814776dfc4c20cd77dc5db3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "89fe1591f814776dfc4c20cd77dc5db3");
        } else if (this.refresherEnabled && getDragView() != null) {
            // An unset style becomes "black", and any value other than "black" or "white" becomes
            // "none".
            if (this.indicatorStyle == null) {
                this.indicatorStyle = "black";
            } else if (!this.indicatorStyle.equals("black") && !this.indicatorStyle.equals("white")) {
                this.indicatorStyle = "none";
            }
            if (this.refreshIndicator == null) {
                this.refreshIndicator = new RefreshStyleHandler();
            }
            this.refreshIndicator.setStyle(this.indicatorStyle);
        }
    }

    public void setRefresherThreshold(double threshold) {
        Object[] objArr = {Double.valueOf(threshold)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5c5eea47c1415abfb97c0540f8ee5486", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5c5eea47c1415abfb97c0540f8ee5486");
            return;
        }
        // The fractional part is dropped. The elastic curve picks up a new threshold only at the
        // next onLayout.
        this.refreshThreshold = (int) threshold;
    }

    public void setRefresherBackground(String color) {
        Object[] objArr = {color};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d08e06c72d1e4c748962d642b08400ae", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d08e06c72d1e4c748962d642b08400ae");
            return;
        }
        // A colour that cannot be parsed falls back to 0, which turns the background fill off.
        this.backgroundColor = BackgroundColorParser.parseColor(color, 0);
    }

    public void setRefresherTriggered(boolean isTriggered) {
        Object[] objArr = {Byte.valueOf(isTriggered ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f26e0b8a8b2567635bff611d30289dd5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f26e0b8a8b2567635bff611d30289dd5");
        } else if (getDragView() != null && this.refresherEnabled) {
            setRefreshing(isTriggered);
        }
    }

    public void setRefresherDefaultStyle(String style) {
        this.indicatorStyle = style;
    }

    @Override
    public void onDetachedFromWindow() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "121e2c75ec6e6f46f4998ccf7da8b1f9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "121e2c75ec6e6f46f4998ccf7da8b1f9");
            return;
        }
        super.onDetachedFromWindow();
        // The indicator releases its resources when the view leaves the window.
        if (isIndicatorAvailable()) {
            this.refreshIndicator.release();
        }
    }

    @Override
    public void onAttachedToWindow() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0e57ebb5d3e02abfea0c3e109b460a35", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0e57ebb5d3e02abfea0c3e109b460a35");
            return;
        }
        super.onAttachedToWindow();
        if (isIndicatorAvailable()) {
            // The indicator's bitmap is prepared again when the view returns to a window.
            this.refreshIndicator.ensureBitmap();
        }
    }

    /**
     * Moves the content offset from one value to another by reposting itself on this view every 10
     * ms. It calls setContentOffset directly, so no drag events are sent while it runs.
     */
    public final class OffsetAnimator implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;
        private int currentOffset;
        private int endOffset;
        private Interpolator interpolator;
        private boolean isRunning;
        private long startTime;
        private int startOffset;

        public OffsetAnimator() {
            Object[] objArr = {MPBaseRefreshViewGroup.this};
            ChangeQuickRedirect changeQuickRedirect = OffsetAnimator.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "a443f71dcd144b8cc91591116d7aa259", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "a443f71dcd144b8cc91591116d7aa259");
                return;
            }
            this.isRunning = true;
            this.startTime = -1;
            this.currentOffset = -1;
            // The overshoot interpolator carries the offset slightly past the target before it
            // settles.
            this.interpolator = new OvershootInterpolator(2.0f);
        }

        public void setRange(int start, int end) {
            this.endOffset = end;
            this.startOffset = start;
        }

        @Override
        public void run() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = OffsetAnimator.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "3805eed75268c3d9c106e929742d4fff", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "3805eed75268c3d9c106e929742d4fff");
                return;
            }
            // Elapsed time is scaled so that 300 ms maps to 1000, clamped to the range 0 to 1000.
            // The animation therefore lasts 300 ms.
            long duration = Math.max(Math.min(((System.currentTimeMillis() - this.startTime) * 1000) / 300, 1000), 0);
            // Moves the offset by the interpolated fraction of the distance. From -150 to -100,
            // the distance is -50; at the end the fraction is 1, so the offset becomes -150 + 50 =
            // -100.
            int newOffset = Math.round(((float) (this.startOffset - this.endOffset)) * this.interpolator.getInterpolation(((float) duration) / 1000.0f));
            this.currentOffset = this.startOffset - newOffset;
            MPBaseRefreshViewGroup.this.setContentOffset(0, this.currentOffset);
            // Keeps posting until stopped or until the end value is reached, which happens once
            // the fraction reaches 1 after 300 ms.
            if (this.isRunning && this.endOffset != this.currentOffset) {
                MPBaseRefreshViewGroup.this.postDelayed(this, 10);
            }
        }

        public void start() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = OffsetAnimator.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "3bd944a6128edb556a14c95773cc1937", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "3bd944a6128edb556a14c95773cc1937");
                return;
            }
            // The start time is reset, so each animation runs from 0 toward the end value given by
            // setRange.
            this.startTime = System.currentTimeMillis();
            this.isRunning = true;
            MPBaseRefreshViewGroup.this.postDelayed(this, 10);
        }

        public void stop() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = OffsetAnimator.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "2c1213a7331c3a9d6334b1ccb678d55b", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "2c1213a7331c3a9d6334b1ccb678d55b");
                return;
            }
            this.isRunning = false;
            this.startTime = -1;
            this.currentOffset = -1;
            // Removing the pending callback makes sure a stopped animation never writes another
            // offset.
            MPBaseRefreshViewGroup.this.removeCallbacks(this);
        }
    }

    public MPBaseRefreshViewGroup(Context context) {
        super(context);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f8f2dae3d6dac1289cc414d52776e9e4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f8f2dae3d6dac1289cc414d52776e9e4");
            return;
        }
        // Refresh stays off until both setSupoortRefresh(true) and setRefresherEnable(true) are
        // called.
        this.refreshSupported = false;
        this.refresherEnabled = false;
        this.offsetAnimator = null;
        this.consumedOffset = new int[2];
        // Defaults to 45 dp in pixels; setRefresherThreshold replaces it.
        this.refreshThreshold = (int) DensityUtil2.dpToPx(45.0f);
        this.backgroundColor = 0;
        this.isHorizontalScroll = false;
        this.enableRefreshFix = false;
        this.nestedScrollEnabled = true;
        this.horizontalCheckPending = false;
        this.lastTouchX = 0;
        this.pullCalculator = new ElasticCurve((float) this.refreshThreshold, ((float) this.refreshThreshold) * 2.0f);
        // Feature flags come only from a ReactContext; any other context leaves limited scroll,
        // the refresh fix and horizontal sliding off.
        if (context instanceof ReactContext) {
            this.limitOffsetToThreshold = false;
            ReactContext reactContext = (ReactContext) context;
            this.enableRefreshFix = reactContext.getRuntimeDelegate().enableRefreshFix();
            this.enableLimitedScroll = reactContext.getRuntimeDelegate().enableLimitedRefreshScroll();
            this.horizontalSlideEnabled = MSCRenderPageConfig.evaluateFeature(reactContext, false, DefaultRenderPageConfig.getInstance());
            this.isRefreshDisabled = RenderingCacheRenderer.isCompatibleContext(context);
        }
        this.nestedScrollingParentHelper = new NestedScrollingParentHelper(this);
        this.nestedScrollingChildHelper = new NestedScrollingChildHelper(this);
        // The child role starts enabled so leftover scroll can reach an outer scrolling parent.
        setNestedScrollingEnabled(true);
    }
}
