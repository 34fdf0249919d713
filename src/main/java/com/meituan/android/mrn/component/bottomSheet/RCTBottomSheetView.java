/*
 * Implements a bottom sheet container that keeps its first child pinned to the bottom and shows
 * mCurrentHeight pixels of it, so the child's top always sits at getHeight() minus that height.
 * The height changes along three paths: ViewDragHelper drags through DragHelperCallback, vertical
 * nested scrolls from a descendant scroll container through consumedDeltaY, and rightward
 * horizontal swipes turned into downward movement through horizonDragChildHeight. When a gesture
 * ends, determineState picks collapsed, half-expanded or expanded from velocity, current height
 * and the last resting state, and startSettlingAnimation slides the child there while
 * SettleRunnable reports the final state. Every state change goes through setStateInternal and
 * every height change through setCurrentHeightInternal, which notify the registered callbacks and,
 * in auto-fit height mode, resize the child or its core view.
 */
package com.meituan.android.mrn.component.bottomSheet;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.math.MathUtils;
import android.support.v4.util.Pools;
import android.support.v4.view.NestedScrollingParent2;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.facebook.common.logging.FLog;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.DisplayMetricsHolder;
import com.facebook.react.uimanager.PixelUtil;
import com.meituan.android.mrn.component.utils.ViewGroupUtils;
import com.sankuai.mhotel.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Acts as NestedScrollingParent2 so a scrolling descendant hands its vertical scroll deltas to
 * this view before scrolling its own content, which lets the sheet grow or shrink first.
 */
public class RCTBottomSheetView extends FrameLayout implements NestedScrollingParent2 {
    private static final String TAG = "RCTBottomSheetView";
    /**
     * Content description that findCoreView looks for, besides IRCTBottomContentView instances, to
     * choose the view that auto-fit mode resizes inside a React Native context.
     */
    private static final String TAG_CORE_VIEW = "bottomsheet_coreview";
    /**
     * 0-不可拖动
     */
    private static final int DRAG_MODE_DISABLE = 0;
    /**
     * 1-拖动手势任何时候都有响应（包含滚动场景）
     */
    private static final int DRAG_MODE_ANY = 1;
    /**
     * 2-浮层完全展开后，手势不再响应拖动手势
     */
    private static final int DRAG_MODE_EXPANDED_DISABLE = 2;

    /**
     * HORIZONTAL is set while a sideways swipe moves the sheet and VERTICAL while nested scrolling
     * moves it; ACTION_DOWN, ACTION_UP, ACTION_CANCEL and onStopNestedScroll put it back to IDLE.
     */
    private static final int DRAG_STATE_IDLE = 0;
    private static final int DRAG_STATE_HORIZONTAL = 1;
    private static final int DRAG_STATE_VERTICAL = 2;

    /**
     * The signs follow the view's scroll-direction convention: DOWN is -1 because a finger moving
     * down asks content to reveal what is above, so tryCaptureView can pass this value straight to
     * canScrollVertically.
     */
    private static final int SCROLL_DIRECTION_NONE = 0;
    private static final int SCROLL_DIRECTION_UP = 1;
    private static final int SCROLL_DIRECTION_DOWN = -1;

    /**
     * Only MODE_HEIGHT_AUTO_FIT changes measuring and layout in this class; the other values leave
     * the child measured by the normal FrameLayout rules.
     */
    public static final int MODE_HEIGHT_FIXED = -1;
    public static final int MODE_HEIGHT_AUTO_FIT = 1;
    public static final int MODE_HEIGHT_AUTO_FIT_WHEN_SETTLED = 2;

    /**
     * The bottom sheet is dragging.
     */
    public static final int STATE_DRAGGING = 1;

    /**
     * The bottom sheet is settling.
     */
    public static final int STATE_SETTLING = 2;

    /**
     * The bottom sheet is expanded.
     */
    public static final int STATE_EXPANDED = 3;

    /**
     * The bottom sheet is expanded half-way.
     */
    public static final int STATE_HALF_EXPANDED = 4;

    /**
     * The bottom sheet is hidden.
     */
    public static final int STATE_COLLAPSED = 5;

    @IntDef({STATE_COLLAPSED, STATE_DRAGGING, STATE_SETTLING, STATE_EXPANDED, STATE_HALF_EXPANDED})
    @Retention(RetentionPolicy.SOURCE)
    public @interface State {
    }

    @IntDef({DRAG_MODE_DISABLE, DRAG_MODE_ANY, DRAG_MODE_EXPANDED_DISABLE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface DragMode {
    }

    @IntDef({DRAG_STATE_IDLE, DRAG_STATE_HORIZONTAL, DRAG_STATE_VERTICAL})
    @Retention(RetentionPolicy.SOURCE)
    public @interface DragState {
    }

    @IntDef({SCROLL_DIRECTION_NONE, SCROLL_DIRECTION_UP, SCROLL_DIRECTION_DOWN})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ScrollDirection {
    }

    @IntDef({MODE_HEIGHT_FIXED, MODE_HEIGHT_AUTO_FIT, MODE_HEIGHT_AUTO_FIT_WHEN_SETTLED})
    @Retention(RetentionPolicy.SOURCE)
    public @interface HeightMode {
    }

    /**
     * Current state, including the transient DRAGGING and SETTLING values; changed only through
     * setStateInternal so callbacks stay in step.
     */
    private int mState = STATE_COLLAPSED;
    /**
     * Last resting state (collapsed, half-expanded or expanded); DRAGGING and SETTLING never
     * overwrite it, so determineState and onStopHorizontalDrag can tell where a drag started from.
     */
    private int mExpendState = STATE_COLLAPSED;
    private int mDragState = DRAG_STATE_IDLE;
    /**
     * Set by canDragHorizontally once a rightward swipe first passes the slop; the next
     * ACTION_MOVE then reports a horizontal drag and the touch is intercepted.
     */
    private boolean isConfirmIntercept = false;
    /**
     * Screen height divided by width, so a swipe across the full width moves the sheet roughly a
     * full screen height; for 1920 by 1080 pixels the ratio is about 1.78 and a 100 px swipe moves
     * the sheet about 177 px.
     */
    private float mDragHorizontalScale = 1.0f;
    /**
     * Updated in dispatchTouchEvent from the dominant axis of each move step and cleared on every
     * ACTION_DOWN by reset.
     */
    @ScrollDirection
    private int mScrollDirection = SCROLL_DIRECTION_NONE;

    /**
     * 浮层支持半屏开关
     */
    private boolean mHalfExpandedEnable = false;
    /**
     * 自定义半屏高度
     */
    private int mHalfExpandedHeight = -1;
    /**
     * 当前高度
     */
    private int mCurrentHeight = 0;
    /**
     * 高度模式，影响展开、半屏态的高度策略。默认为固定高度
     */
    @HeightMode
    private int mHeightMode = MODE_HEIGHT_FIXED;
    /**
     * 自适应高度时的最小展开高度
     */
    private int mMinHeightForAutoFit = 0;
    /**
     * mask区域点击关闭浮层
     */
    private boolean mMaskClosable = true;
    /**
     * 点击关闭浮层时，是否额外判断点击在浮层内部而不做响应
     */
    private boolean mMaskClosableOptEnable = true;
    /**
     * 是否支持内部ScrollView下滑时，fling也能下拉浮层
     * 依赖安卓版本6.0，依赖开关打开
     */
    private boolean mNestedScrollViewFlingEnable = false;
    /**
     * 是否支持内部RecyclerView下滑时，fling也能下拉浮层
     * 依赖开关打开
     */
    private boolean mNestedRecyclerViewFlingEnable = false;
    /**
     * 从半屏（或者上一次展开）下滑到多少高度时关闭浮层，默认半屏高度的85%处
     */
    private float mCloseHeightRatio = 0.85f;
    /**
     * A value of zero or below means unset; getExpandedCloseHeightRatio then falls back to
     * mCloseHeightRatio.
     */
    private float mExpandedCloseHeightRatio = -1f;
    /**
     * recyclerview这种滚动容器下滑到顶部时，再下滑不触发下拉直到手指离开
     */
    private boolean mRecyclerViewCanScrollOptEnable = false;
    /**
     * 控制拖拽手势的响应方式，默认1-任何时刻可拖动，2-展开后不可拖动，0-不可拖动
     */
    @DragMode
    private int mDragMode = DRAG_MODE_ANY;

    /**
     * 当前是否可以响应拖动
     */
    private boolean mDraggable = true;

    /**
     * 支持快速向上滑动时，是否拖动到half expand状态
     */
    private boolean mDragToHalfExpandedEnable = true;

    /**
     * 支持内部嵌套H5
     */
    private boolean mNestedWebViewScrollEnable = false;
    /**
     * 支持横向拖动
     */
    private boolean isHorizontalDragEnable = false;

    /**
     * Single callback notified after every listener in mCallbacks; setBottomSheetCallback replaces
     * it.
     */
    private BottomSheetCallback mCallback;
    /**
     * Weakly cached scrolling descendant; reset clears it on each ACTION_DOWN so getScrollingChild
     * searches the content again for every gesture.
     */
    private WeakReference<View> mNestedScrollingChildRef;
    /**
     * Weakly cached view that auto-fit mode resizes; also cleared on each ACTION_DOWN by reset.
     */
    private WeakReference<View> mCoreViewRef;

    /**
     * Moves the child during drags and also animates settling; created once in the constructor.
     */
    private ViewDragHelper mViewDragHelper;
    /**
     * Pointer used to read velocities from mVelocityTracker; set when a touch starts on the
     * scrolling child and reset to INVALID_POINTER_ID on ACTION_DOWN, ACTION_UP and ACTION_CANCEL.
     */
    private int mActivePointerId;

    private int mTouchSlop;
    private float mMaximumVelocity;

    /**
     * Down position, kept so canDragHorizontally measures the swipe from where the gesture began
     * rather than from the last event.
     */
    private int mInitialTouchX;
    private int mInitialTouchY;
    /**
     * Previous position seen by onTouchEvent, used for per-event deltas during a horizontal drag.
     */
    private int mLastTouchX;
    private int mLastTouchY;
    /**
     * Previous position seen by dispatchTouchEvent, used only to derive mScrollDirection.
     */
    private int mLastInterceptorX;
    private int mLastInterceptorY;

    /**
     * True when ACTION_DOWN landed on the mask and was intercepted; onTouchEvent closes a
     * half-expanded sheet on the matching ACTION_UP.
     */
    private boolean mTouchingMaskArea;
    /**
     * True when ACTION_DOWN landed inside the scrolling descendant; tryCaptureView then leaves the
     * drag to the content unless it cannot scroll.
     */
    private boolean mTouchingScrollingChild;
    /**
     * Fed every event in dispatchTouchEvent, including events that children consume, so
     * nested-scroll and horizontal releases still have a velocity; recycled and dropped on each
     * ACTION_DOWN.
     */
    private VelocityTracker mVelocityTracker;

    /**
     * True from the first nested pre-scroll until onStopNestedScroll; while set, the scroll
     * listeners installed for flings do not move the sheet, so a delta is never applied twice.
     */
    private boolean mNestedScrolling;
    /**
     * Records whether nested scrolling left the sheet in STATE_DRAGGING; onStopNestedScroll
     * settles only when it is true.
     */
    private boolean mNestedScrolled;

    /**
     * Created on the first animated settle and reused afterwards; its posted flag keeps one frame
     * loop running per settle.
     */
    private SettleRunnable mSettleRunnable = null;

    /**
     * Listeners notified in insertion order before mCallback; addBottomSheetCallback skips
     * duplicates.
     */
    private ArrayList<BottomSheetCallback> mCallbacks = new ArrayList<>();

    public void setHorizontalDragEnable(boolean isHorizontalDragEnable) {
        this.isHorizontalDragEnable = isHorizontalDragEnable;
    }

    public void setHalfExpandedEnable(boolean halfExpandedEnable) {
        mHalfExpandedEnable = halfExpandedEnable;
    }

    /**
     * Zero or negative heights are ignored. A sheet already half-expanded jumps to the new height
     * at once, and requestLayout makes onLayout move the child to match.
     */
    @SuppressWarnings("ConstantConditions")
    public void setHalfExpandedHeight(int height) {
        FLog.i(TAG, "setHalfExpandedHeight height:" + height + ", mHalfExpandedHeight:" + mHalfExpandedHeight + ", mState:" + mState);
        if (height > 0) {
            mHalfExpandedHeight = height;
            if (mState == STATE_HALF_EXPANDED) {
                setCurrentHeightInternal(mHalfExpandedHeight);
            }
            requestLayout();
        }
    }

    /**
     * A custom height is capped at this view's height, otherwise half of it is used; with a 1000
     * px container a custom 1200 gives 1000 and no custom value gives 500. When the result equals
     * getHeight(), determineState and SettleRunnable treat the half-expanded stop as absent.
     */
    private int getHalfExpandedHeight() {
        if (mHalfExpandedHeight > 0) {
            return Math.min(getHeight(), mHalfExpandedHeight);
        }
        return getHeight() / 2;
    }

    /**
     * Takes effect on the next measure and layout pass, which is why a layout is requested.
     */
    public void setHeightMode(int mode) {
        mHeightMode = mode;
        requestLayout();
    }

    /**
     * Floor for the child's height in auto-fit mode, so the content is never squeezed below it
     * while the sheet slides lower.
     */
    public void setMinHeightForAutoFit(int minHeight) {
        FLog.i(TAG, "setMinHeightForAutoFit minHeight:" + minHeight);
        mMinHeightForAutoFit = minHeight;
        requestLayout();
    }

    public void setMaskClosable(boolean maskClosable) {
        mMaskClosable = maskClosable;
    }

    public void setMaskClosableOptEnable(boolean maskClosableOptEnable) {
        mMaskClosableOptEnable = maskClosableOptEnable;
    }

    public void setNestedScrollViewFlingEnable(boolean nestedScrollViewFlingEnable) {
        mNestedScrollViewFlingEnable = nestedScrollViewFlingEnable;
    }

    public void setNestedRecyclerViewFlingEnable(boolean nestedRecyclerViewFlingEnable) {
        this.mNestedRecyclerViewFlingEnable = nestedRecyclerViewFlingEnable;
    }

    public void setCloseHeightRatio(float closeHeightRatio) {
        mCloseHeightRatio = closeHeightRatio;
    }

    public void setExpandedCloseHeightRatio(float expandedCloseHeightRatio) {
        mExpandedCloseHeightRatio = expandedCloseHeightRatio;
    }

    public void setRecyclerViewCanScrollOptEnable(boolean recyclerViewCanScrollOptEnable) {
        mRecyclerViewCanScrollOptEnable = recyclerViewCanScrollOptEnable;
    }

    public void setDragMode(@DragMode int dragMode) {
        mDragMode = dragMode;
    }

    public void setDragToHalfExpandedEnable(boolean dragToHalfExpandedEnable) {
        this.mDragToHalfExpandedEnable = dragToHalfExpandedEnable;
    }

    public void setNestedWebViewScrollEnable(boolean nestedWebViewScrollEnable) {
        mNestedWebViewScrollEnable = nestedWebViewScrollEnable;
    }

    /**
     * With mExpandedCloseHeightRatio at -1 and mCloseHeightRatio at 0.85 this returns 0.85; a
     * positive expanded ratio such as 0.6 is returned unchanged.
     */
    public float getExpandedCloseHeightRatio() {
        return mExpandedCloseHeightRatio <= 0 ? mCloseHeightRatio : mExpandedCloseHeightRatio;
    }

    /**
     * Capped by this view's height; before the first layout getHeight() is 0, so this returns 0
     * then.
     */
    private int getMinHeightForAutoFit() {
        return Math.min(getHeight(), mMinHeightForAutoFit);
    }

    @State
    public int getState() {
        return mState;
    }

    /**
     * Half-expanded is used only when both halfExpand is true and half-expanded mode is enabled;
     * otherwise the sheet opens fully.
     */
    public void show(boolean halfExpand, boolean animate) {
        FLog.i(TAG, "show halfExpanded:" + halfExpand + ", animate:" + animate);
        if (animate) {
            final int targetState = mHalfExpandedEnable && halfExpand ? STATE_HALF_EXPANDED : STATE_EXPANDED;
            // startSettlingAnimation reads getHeight() to compute the target top, so when a layout
            // is pending the animation is posted to run after that layout has set the size.
            if (isLayoutRequested()) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        startSettlingAnimation(targetState, false);
                    }
                });
            } else {
                startSettlingAnimation(targetState, false);
            }
        } else {
            if (mHalfExpandedEnable && halfExpand) {
                setStateInternal(STATE_HALF_EXPANDED);
                // Before the first layout this height is 0 and the assignment is skipped; onLayout
                // then applies the half-expanded height because the state is already
                // HALF_EXPANDED.
                int halfExpandedHeight = getHalfExpandedHeight();
                if (halfExpandedHeight > 0) {
                    setCurrentHeightInternal(halfExpandedHeight);
                }
            } else {
                setStateInternal(STATE_EXPANDED);
                setCurrentHeightInternal(getHeight());
            }
            requestLayout();
        }
    }

    /**
     * Mirrors show: the animated path waits for a pending layout, the direct path sets height 0 so
     * the next layout places the child's top at the bottom edge.
     */
    public void close(boolean animate) {
        FLog.i(TAG, "close animate:" + animate);
        if (animate) {
            if (isLayoutRequested()) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        startSettlingAnimation(STATE_COLLAPSED, false);
                    }
                });
            } else {
                startSettlingAnimation(STATE_COLLAPSED, false);
            }
        } else {
            setStateInternal(STATE_COLLAPSED);
            setCurrentHeightInternal(0);
            requestLayout();
        }
    }

    /**
     * Callbacks fire only when the state really changes. The resting-state record is updated
     * separately, so a DRAGGING or SETTLING value keeps the previous resting state available to
     * determineState.
     */
    private void setStateInternal(@State int state) {
        if (state != mState) {
            mState = state;
            for (int i = 0; i < mCallbacks.size(); i++) {
                mCallbacks.get(i).onStateChanged(this, state);
            }
            if (mCallback != null) {
                mCallback.onStateChanged(this, state);
            }
        }
        if (state != mExpendState
            && (state == STATE_COLLAPSED || state == STATE_HALF_EXPANDED || state == STATE_EXPANDED)) {
            mExpendState = state;
        }
    }

    /**
     * Repeating the same height does nothing. In auto-fit mode, once the view has a size, the
     * child is resized right away: inside a ReactContext the core view is re-measured in place,
     * elsewhere a full layout is requested. onSlide then reports the new height with the current
     * state.
     */
    private void setCurrentHeightInternal(int height) {
        if (height != mCurrentHeight) {
            mCurrentHeight = height;
            if (mHeightMode == MODE_HEIGHT_AUTO_FIT && getHeight() > 0) {
                if (isInReactNative()) {
                    layoutChild(true);
                } else {
                    requestLayout();
                }
            }

            for (int i = 0; i < mCallbacks.size(); i++) {
                mCallbacks.get(i).onSlide(this, mState, mCurrentHeight);
            }
            if (mCallback != null) {
                mCallback.onSlide(this, mState, mCurrentHeight);
            }
        }
    }

    /**
     * Replaces any previously set single callback; listeners added through addBottomSheetCallback
     * are unaffected.
     */
    public void setBottomSheetCallback(@NonNull BottomSheetCallback callback) {
        mCallback = callback;
    }

    public void addBottomSheetCallback(@NonNull BottomSheetCallback callback) {
        if (!mCallbacks.contains(callback)) {
            mCallbacks.add(callback);
        }
    }

    public void removeBottomSheetCallback(@NonNull BottomSheetCallback callback) {
        mCallbacks.remove(callback);
    }

    /**
     * Callback for monitoring events about bottom sheets.
     */
    public abstract static class BottomSheetCallback {
        /**
         * Called when the bottom sheet changes its state.
         *
         * @param bottomSheet The bottom sheet view.
         * @param newState    The new state. This will be one of {@link #STATE_DRAGGING},
         *                    {@link #STATE_SETTLING}, {@link #STATE_EXPANDED},
         *                    {@link #STATE_HALF_EXPANDED},{@link #STATE_COLLAPSED}.
         */
        public abstract void onStateChanged(@NonNull RCTBottomSheetView bottomSheet,
                                            @State int newState);

        /**
         * Called when the height of the bottom sheet changes.
         *
         * @param bottomSheet The bottom sheet view.
         * @param slideState  The current state. This will be one of {@link #STATE_DRAGGING},
         *                    {@link #STATE_SETTLING}, {@link #STATE_EXPANDED},
         *                    {@link #STATE_HALF_EXPANDED},{@link #STATE_COLLAPSED}.
         * @param height      The current height of this bottom sheet.
         */
        public abstract void onSlide(@NonNull RCTBottomSheetView bottomSheet, int slideState, int height);
    }

    /**
     * Delegates to the three-argument constructor with a null attribute set and -1 as the style
     * attribute.
     */
    public RCTBottomSheetView(@NonNull Context context) {
        this(context, null);
    }

    public RCTBottomSheetView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public RCTBottomSheetView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A sensitivity of 1 keeps ViewDragHelper's default touch slop.
        mViewDragHelper = ViewDragHelper.create(this, 1f, new DragHelperCallback());
        ViewConfiguration vc = ViewConfiguration.get(context);
        mMaximumVelocity = vc.getScaledMaximumFlingVelocity();
        mTouchSlop = vc.getScaledTouchSlop();

        // Computed once from the window metrics at construction, so later rotation does not update
        // the ratio.
        mDragHorizontalScale = (float) DisplayMetricsHolder.getWindowDisplayMetrics().heightPixels / DisplayMetricsHolder.getWindowDisplayMetrics().widthPixels;
    }

    /**
     * Legacy entry point, treated as a touch-driven nested scroll.
     */
    @Override
    public boolean onStartNestedScroll(View child, View target, int axes) {
        return onStartNestedScroll(child, target, axes, ViewCompat.TYPE_TOUCH);
    }

    /**
     * Only touch-driven vertical nested scrolls are accepted, and only while the current drag mode
     * allows dragging; each accepted scroll starts with mNestedScrolled cleared.
     */
    @Override
    public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int axes, int type) {
        if (type == ViewCompat.TYPE_TOUCH && mDraggable) {
            mNestedScrolled = false;
            return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
        }
        return false;
    }

    /**
     * Nothing to prepare; all work happens in onNestedPreScroll and onStopNestedScroll.
     */
    @Override
    public void onNestedScrollAccepted(@NonNull View child, @NonNull View target,
                                       int nestedScrollAxes, int type) {
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        onNestedPreScroll(target, dx, dy, consumed, ViewCompat.TYPE_TOUCH);
    }

    /**
     * Non-touch deltas are ignored; touch deltas go to consumedDeltaY, which writes the part the
     * sheet used into consumed so the child scrolls only the remainder.
     */
    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed,
                                  int type) {
        if (type == ViewCompat.TYPE_NON_TOUCH) {
            return;
        }
        mNestedScrolling = true;
        consumedDeltaY(target, dy, consumed);
    }

    @SuppressLint("NewApi")
    private void listenNestedChildScrollFlingScroll(@NonNull final View scrollingChild) {
        if (mNestedScrollViewFlingEnable && scrollingChild instanceof ScrollView && Build.VERSION.SDK_INT >= 23) {
            ((ScrollView) scrollingChild).setOnScrollChangeListener(new android.view.View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    View child = getChild();
                    int dy = scrollY - oldScrollY;
                    if (!mNestedScrolling && mDraggable && child != null && child.getTop() > 0) {
                        consumedDeltaY(scrollingChild, dy, null);
                    }
                }
            });
        } else if (scrollingChild instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) scrollingChild;
            // Called on every ACTION_DOWN, so the shared listener is removed before being re-added
            // to keep exactly one registration, and stays removed when the flag is off.
            recyclerView.removeOnScrollListener(mNestedRecyclerViewScrollListener);
            if (mNestedRecyclerViewFlingEnable) {
                recyclerView.addOnScrollListener(mNestedRecyclerViewScrollListener);
            }
        }
    }

    /**
     * Shared across RecyclerViews; moves the sheet only when the flag is on, dragging is allowed,
     * no nested pre-scroll is active and the sheet's top is below this view's top.
     */
    private RecyclerView.OnScrollListener mNestedRecyclerViewScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            View child = getChild();
            if (mNestedRecyclerViewFlingEnable && mDraggable && !mNestedScrolling && child != null && child.getTop() > 0) {
                consumedDeltaY(recyclerView, dy, null);
            }
        }
    };

    /**
     * Positive dy (finger moving up) grows the sheet first, up to full height. Negative dy shrinks
     * it only when the target cannot scroll further toward its top, so content scrolls back to its
     * start before the sheet moves. With height 1000, current 950 and dy 80, offset is 50, the
     * sheet becomes EXPANDED and consumed[1] is 50, leaving 30 px for the content. consumed is
     * null when called from scroll listeners.
     */
    private void consumedDeltaY(@NonNull View target, int dy, int[] consumed) {
        if (dy > 0) {
            if (mCurrentHeight < getHeight()) {
                int offset = Math.min(getHeight() - mCurrentHeight, dy);
                View child = getChild();
                if (child != null) {
                    // Moving the child directly keeps it under the finger without a layout pass;
                    // mCurrentHeight is then updated to match so the next layout places it at the
                    // same spot.
                    ViewCompat.offsetTopAndBottom(child, -offset);
                    mDragState = DRAG_STATE_VERTICAL;
                }
                final int currHeight = mCurrentHeight + offset;
                setStateInternal(currHeight >= getHeight() ? STATE_EXPANDED : STATE_DRAGGING);
                setCurrentHeightInternal(currHeight);
                if (offset > 0) {
                    // Reaching EXPANDED leaves this false, so stopping at full height does not
                    // start a settle.
                    mNestedScrolled = mState == STATE_DRAGGING;
                }
                if (consumed != null) {
                    consumed[1] = offset;
                }
            }
        } else if (dy < 0 && !ViewGroupUtils.canScrollVertically(target, -1, mRecyclerViewCanScrollOptEnable)) {
            if (mCurrentHeight > 0) {
                // Clamped at the current height so the sheet never goes below zero: current 300
                // and dy -500 give offset -300, height 0 and STATE_COLLAPSED.
                int offset = Math.max(-mCurrentHeight, dy);
                View child = getChild();
                if (child != null) {
                    ViewCompat.offsetTopAndBottom(child, -offset);
                    mDragState = DRAG_STATE_VERTICAL;
                }
                final int currHeight = mCurrentHeight + offset;
                setStateInternal(currHeight <= 0 ? STATE_COLLAPSED : STATE_DRAGGING);
                setCurrentHeightInternal(currHeight);
                mNestedScrolled = mState == STATE_DRAGGING;
                if (consumed != null) {
                    consumed[1] = offset;
                }
            }
        }
    }

    /**
     * Returning true takes the fling away from the child so it does not scroll; onStopNestedScroll
     * then settles the sheet from the tracked velocity.
     */
    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        View scrollingChild = getScrollingChild();
        if (scrollingChild == null) {
            return false;
        }

        return target == scrollingChild && mState != STATE_EXPANDED && // 展开状态不会fling（拖动到顶部状态），直接给目标View消费
                (velocityY > 0 ||
                        !ViewGroupUtils.canScrollVertically(target, -1, mRecyclerViewCanScrollOptEnable));  // 快速向上滑动不可下滑，给底部sheet消费
    }

    /**
     * Delegates to FrameLayout, so post-fling handling adds nothing here.
     */
    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        return super.onNestedFling(target, velocityX, velocityY, consumed);
    }

    @Override
    public void onStopNestedScroll(@NonNull View target) {
        onStopNestedScroll(target, ViewCompat.TYPE_TOUCH);
    }

    /**
     * Settling uses determineState(false), which reads the Y velocity from mVelocityTracker.
     */
    @Override
    public void onStopNestedScroll(@NonNull View target, int type) {
        mNestedScrolling = false;

        if (mDragState == DRAG_STATE_VERTICAL) {
            mDragState = DRAG_STATE_IDLE;
        }

        // Needs a laid-out view and a sheet at full height; a target that can scroll in either
        // direction then keeps the sheet expanded instead of settling.
        if (getHeight() > 0 && mCurrentHeight >= getHeight() &&
                (ViewGroupUtils.canScrollVertically(target, -1, mRecyclerViewCanScrollOptEnable) ||
                        ViewGroupUtils.canScrollVertically(target, 1, mRecyclerViewCanScrollOptEnable))) {
            // 已经完全展开，且child内容可以上下滑动时，不需要触发下拉
            setStateInternal(STATE_EXPANDED);
            return;
        }

        // Nested scrolls that only scrolled content, or that ended at full height, leave the sheet
        // where it is.
        if (!mNestedScrolled) {
            return;
        }

        startSettlingAnimation(determineState(false), false);
        mNestedScrolled = false;
    }

    /**
     * Runs before interception and child dispatch, so direction tracking and the velocity tracker
     * see every event of the gesture even when a child consumes it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // Clears per-gesture caches and re-evaluates mDraggable from the drag mode before
            // anything else reads them.
            reset();
            mLastInterceptorX = (int) ev.getX();
            mLastInterceptorY = (int) ev.getY();
        } else if (action == MotionEvent.ACTION_MOVE) {
            int currX = (int) ev.getX();
            int currY = (int) ev.getY();
            int dx = currX - mLastInterceptorX;
            int dy = currY - mLastInterceptorY;
            mLastInterceptorX = currX;
            mLastInterceptorY = currY;
            // Equal horizontal and vertical steps keep the previous direction.
            if (Math.abs(dy) > Math.abs(dx)) {
                if (dy > 0) {
                    mScrollDirection = SCROLL_DIRECTION_DOWN;
                } else {
                    mScrollDirection = SCROLL_DIRECTION_UP;
                }
            }
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * On ACTION_DOWN it either marks a touch on the scrolling descendant (which stays uncaptured
     * here) or intercepts a tap on the mask; on ACTION_MOVE it intercepts a confirmed horizontal
     * drag; otherwise ViewDragHelper decides.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = ev.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mDragState = DRAG_STATE_IDLE;
                isConfirmIntercept = false;
                mTouchingScrollingChild = false;
                mTouchingMaskArea = false;
                mInitialTouchX = mLastTouchX = (int) ev.getX();
                mInitialTouchY = mLastTouchY = (int) ev.getY();
                // Only intercept nested scrolling events here if the view not being moved by the
                // ViewDragHelper.
                if (mState != STATE_SETTLING) {
                    View scroll = getScrollingChild();
                    if (scroll != null && isPointInChildBounds(scroll, mInitialTouchX, mInitialTouchY)) {
                        // Remembered so velocity reads use the finger that started on the
                        // scrolling content.
                        mActivePointerId = ev.getPointerId(ev.getActionIndex());
                        mTouchingScrollingChild = true;
                        // Installs the fling listeners on the scrolling descendant each time a
                        // gesture starts on it.
                        listenNestedChildScrollFlingScroll(scroll);
                        FLog.i(TAG, "findNestedScrollingChild target:" + (scroll != null ? scroll.getClass().getSimpleName() : "null!") +
                                ", height:" + (scroll != null ? scroll.getHeight() : 0));
                        if (scroll != null) {
                            FLog.i(TAG, String.format("ACTION_DOWN ViewGroupUtils.canScrollVertically(scrollingChild, -1/1):%s/%s",
                                    ViewGroupUtils.canScrollVertically(scroll, -1, mRecyclerViewCanScrollOptEnable),
                                    ViewGroupUtils.canScrollVertically(scroll, 1, mRecyclerViewCanScrollOptEnable)));
                        }
                    } else if (mMaskClosable) {
                        // With the option on, only a down outside the sheet counts as a mask tap,
                        // and nothing is intercepted when there is no child; with it off, any down
                        // outside the scrolling child is intercepted.
                        if (mMaskClosableOptEnable) {
                            View child = getChild();
                            if (child != null && !isPointInChildBounds(child, mInitialTouchX, mInitialTouchY)) {
                                mTouchingMaskArea = true;
                                return true;
                            }
                        } else {
                            mTouchingMaskArea = true;
                            return true;
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (checkDragCollapse(ev)) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                mDragState = DRAG_STATE_IDLE;
                isConfirmIntercept = false;
                mTouchingScrollingChild = false;
                mTouchingMaskArea = false;
                mActivePointerId = MotionEvent.INVALID_POINTER_ID;
                break;
        }

        // ViewDragHelper intercepts once its touch slop is passed and tryCaptureView accepts the
        // child.
        return mViewDragHelper != null && mViewDragHelper.shouldInterceptTouchEvent(ev);

    }

    /**
     * Called from reset on every ACTION_DOWN, so a new drag mode or a state change is applied from
     * the next gesture on; DRAG_MODE_EXPANDED_DISABLE blocks drags only while expanded.
     */
    private void resetDraggable() {
        switch (mDragMode) {
            case DRAG_MODE_DISABLE:
                mDraggable = false;
                break;
            case DRAG_MODE_EXPANDED_DISABLE:
                // support others move there view when expanded.
                mDraggable = mState != STATE_EXPANDED;
                break;
            case DRAG_MODE_ANY:
            default:
                mDraggable = true;
                break;
        }
    }

    /**
     * Horizontal drags start only from a resting open state; when this returns true
     * onInterceptTouchEvent takes the gesture and onTouchEvent moves the sheet.
     */
    private boolean checkDragCollapse(MotionEvent ev) {
        if (ev.getActionMasked() != MotionEvent.ACTION_MOVE) {
            return false;
        }
        int currX = (int) ev.getX();
        int currY = (int) ev.getY();
        if (mState == STATE_HALF_EXPANDED || mState == STATE_EXPANDED) {
            if (canDragHorizontally(currX - mInitialTouchX, currY - mInitialTouchY)) {
                mDragState = DRAG_STATE_HORIZONTAL;
                return true;
            }
        }
        return false;
    }

    /**
     * 是否当前满足横向拖拽的条件
     */
    private boolean canDragHorizontally(int dx, int dy) {
        if (!isHorizontalDragEnable) {
            return false;
        }
        if (mDragState == DRAG_STATE_HORIZONTAL || isConfirmIntercept) {
            return true;
        }
        if (mDragState == DRAG_STATE_IDLE && (mState == STATE_HALF_EXPANDED || mState == STATE_EXPANDED)
                && dx > 0 && dx > Math.abs(dy) && dx > mTouchSlop) {
            isConfirmIntercept = true;
        }
        return false;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_UP:
                // A mask tap closes only a half-expanded sheet; an expanded sheet ignores it. The
                // case then continues into ACTION_CANCEL handling.
                if (mMaskClosable && mTouchingMaskArea) {
                    if (mState == STATE_HALF_EXPANDED) {
                        close(true);
                    }
                }
                // fall through
            case MotionEvent.ACTION_CANCEL:
                if (mDragState == DRAG_STATE_HORIZONTAL) {
                    onStopHorizontalDrag();
                }
                mDragState = DRAG_STATE_IDLE;
                break;
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                int x = (int) event.getX();
                int y = (int) event.getY();
                int dx = x - mLastTouchX;
                int dy = y - mLastTouchY;
                mLastTouchX = x;
                mLastTouchY = y;
                if (mDragState == DRAG_STATE_HORIZONTAL) {
                    // A rightward finger delta becomes a negative height change: dx 10 with a
                    // scale of 1.78 gives -17, so the sheet shrinks by 17 px.
                    horizonDragChildHeight(-(int) (dx * mDragHorizontalScale));
                    return true;
                }
                break;
            default:
                break;
        }
        // Claims the rest of a mask tap on a half-expanded sheet so the ACTION_UP reaches this
        // method.
        if (mMaskClosable && mTouchingMaskArea && mState == STATE_HALF_EXPANDED) {
            return true;
        }
        if (mViewDragHelper != null) {
            mViewDragHelper.processTouchEvent(event);
        }
        return mState == STATE_DRAGGING;
    }

    /**
     * Called when a horizontal drag ends; a sheet still at full height stays expanded, otherwise
     * it settles using the X velocity.
     */
    private void onStopHorizontalDrag() {
        if (getHeight() > 0 && mCurrentHeight >= getHeight()) {
            // 已经完全展开，且手势向上拖拽时，不需要触发下拉
            setStateInternal(STATE_EXPANDED);
            return;
        }
        int state = determineState(true);
        // A sheet that was resting expanded before the swipe goes straight to collapsed rather
        // than stopping half way.
        if (state == STATE_HALF_EXPANDED && mExpendState == STATE_EXPANDED) {
            // 横向拖动时，从全屏直接消失，而不是半屏的情况，直接消失
            state = STATE_COLLAPSED;
        }
        startSettlingAnimation(state, false);
    }

    /**
     * Same clamping as consumedDeltaY but without the nested-scroll checks; returns the applied
     * offset, or 0 when the sheet is already at that limit or dy is 0.
     */
    private int horizonDragChildHeight(int dy) {
        if (dy > 0) {
            if (mCurrentHeight < getHeight()) {
                int offset = Math.min(getHeight() - mCurrentHeight, dy);
                View child = getChild();
                if (child != null) {
                    ViewCompat.offsetTopAndBottom(child, -offset);
                    mDragState = DRAG_STATE_HORIZONTAL;
                }
                final int currHeight = mCurrentHeight + offset;
                setStateInternal(currHeight >= getHeight() ? STATE_EXPANDED : STATE_DRAGGING);
                setCurrentHeightInternal(currHeight);
                return offset;
            }
        } else if (dy < 0) {
            if (mCurrentHeight > 0) {
                int offset = Math.max(-mCurrentHeight, dy);
                View child = getChild();
                if (child != null) {
                    ViewCompat.offsetTopAndBottom(child, -offset);
                    mDragState = DRAG_STATE_HORIZONTAL;
                }
                final int currHeight = mCurrentHeight + offset;
                setStateInternal(currHeight <= 0 ? STATE_COLLAPSED : STATE_DRAGGING);
                setCurrentHeightInternal(currHeight);
                return offset;
            }
        }
        return 0;
    }

    /**
     * Determines the state the BottomSheet should settle to, depending on the sheet's
     * current height and the velocity of the current drag.
     *
     * @param horizon 即将跟踪手指横向移动
     * @return the state the sheet should settle to.
     */
    @State
    private int determineState(boolean horizon) {
        // For horizontal drags the X velocity stands in for Y velocity, because a rightward swipe
        // moves the sheet down and so a positive value still means closing.
        float yvel = horizon ? getXVelocity() : getYVelocity();
        return determineState(yvel);
    }

    @State
    private int determineState(float yvel) {
        // Flings slower than ViewDragHelper's minimum velocity are treated as a release at rest.
        final float minYVel = mViewDragHelper.getMinVelocity();
        if (Math.abs(yvel) > minYVel) {
            if (yvel > 0) {
                if (!mHalfExpandedEnable || getHalfExpandedHeight() >= getHeight() || !mDragToHalfExpandedEnable) {
                    // 没有半屏状态，直接消失
                    // 或者本地设置只能从全屏拖动到消失，不能拖动到半屏状态
                    return STATE_COLLAPSED;
                }
                if (mCurrentHeight > getHalfExpandedHeight()) {
                    // 只是在半屏状态下轻微拖动
                    return STATE_HALF_EXPANDED;
                }

                // 以下一些条件，快速从高处下滑，直接消失
                // 尽量保证下滑速率快时，不需要快速划出去的距离很长
                // 根据速率限制给一个不同的超出半屏位置，直接消失的条件
                if (yvel > minYVel * 25 ||
                        mCurrentHeight < getHalfExpandedHeight() - PixelUtil.toPixelFromDIP(100f) ||
                        mCurrentHeight <= getHalfExpandedHeight() * mCloseHeightRatio) {
                    return STATE_COLLAPSED;
                }
                // 根据速率只能拖动到半屏状态的其他情况，半屏
                return STATE_HALF_EXPANDED;
            } else {
                if (!mHalfExpandedEnable || getHalfExpandedHeight() >= getHeight() || mCurrentHeight > getHalfExpandedHeight()) {
                    // 没有半屏状态，或者上拉时已经在半屏上，直接展开（包括上拉和fling）
                    return STATE_EXPANDED;
                }
                if (!mDragToHalfExpandedEnable) {
                    // 只能在半屏和全屏间切换，快速上滑时，如果上一次组件状态是展开了，不回退到半屏
                    if (mExpendState == STATE_HALF_EXPANDED && mCurrentHeight < getHalfExpandedHeight()) {
                        return STATE_HALF_EXPANDED;
                    } else {
                        return STATE_EXPANDED;
                    }
                } else {
                    // 从半屏轻微上拉，恢复到半屏
                    return STATE_HALF_EXPANDED;
                }
            }
        } else {
            if (!mHalfExpandedEnable || getHalfExpandedHeight() >= getHeight()) {
                // 没有半屏状态，悬停，根据阈值判断是回退到消失
                if (mCurrentHeight < getHeight() * getExpandedCloseHeightRatio()) {
                    return STATE_COLLAPSED;
                }
                return STATE_EXPANDED;
            }

            // 上一次组件状态是展开了且不允许拖动到半屏状态，悬停，根据阈值判断是回退到半屏还是消失
            if (mExpendState == STATE_EXPANDED && !mDragToHalfExpandedEnable) {
                if (mCurrentHeight < getHeight() * getExpandedCloseHeightRatio()) {
                    return STATE_COLLAPSED;
                }
                return STATE_EXPANDED;
            }

            // 根据阈值判断是回退到半屏、展开还是消失
            if (mCurrentHeight < getHalfExpandedHeight() * mCloseHeightRatio) {
                // 离开半屏超出关闭的阈值比例，消失
                return STATE_COLLAPSED;
            } else if (mCurrentHeight < (getHalfExpandedHeight() + getHeight()) / 2) {
                // 回退到半屏
                return STATE_HALF_EXPANDED;
            } else {
                return STATE_EXPANDED;
            }
        }
    }

    /**
     * The boolean picks settleCapturedViewAt, which carries on from the release velocity and is
     * only valid inside onViewReleased, or smoothSlideViewTo for settles started from code. Target
     * tops are 0 for expanded, height minus half height for half-expanded and the full height for
     * collapsed; with 1000 and 500 the half target is 500.
     */
    private void startSettlingAnimation(final int state, boolean yvel) {
        int newTop = 0;
        final View child = getChild();
        if (child == null) {
            return;
        }

        if (state == STATE_HALF_EXPANDED) {
            int halfExpandedHeight = getHalfExpandedHeight();
            newTop = getHeight() - halfExpandedHeight;
        } else if (state == STATE_COLLAPSED) {
            newTop = getHeight();
        }

        boolean start = yvel ? mViewDragHelper.settleCapturedViewAt(child.getLeft(), newTop)
                : mViewDragHelper.smoothSlideViewTo(child, child.getLeft(), newTop);
        // false means the child is already at the target, so the state is set at once without
        // animating.
        if (start) {
            setStateInternal(STATE_SETTLING);
            if (mSettleRunnable == null) {
                mSettleRunnable = new SettleRunnable(child, state);
            }
            // If the settle runnable has not been posted do it now.
            if (!mSettleRunnable.mIsPosted) {
                mSettleRunnable.mTargetState = state;
                ViewCompat.postOnAnimation(child, mSettleRunnable);
                mSettleRunnable.mIsPosted = true;
            } else {
                mSettleRunnable.mTargetState = state;
            }
        } else {
            setStateInternal(state);
        }
    }

    /**
     * Steps ViewDragHelper each animation frame and sets the final state once movement stops.
     */
    public class SettleRunnable implements Runnable {

        private View mView;

        private int mTargetState;

        private boolean mIsPosted;

        public SettleRunnable(View view, int targetState) {
            mView = view;
            mTargetState = targetState;
        }

        @Override
        public void run() {
            if (mViewDragHelper != null && mViewDragHelper.continueSettling(true)) {
                ViewCompat.postOnAnimation(mView, this);
            } else {
                // When the half-expanded height equals the full height, a half-expanded target
                // that ends at full height is reported as expanded.
                if (mState == STATE_SETTLING && mTargetState == STATE_HALF_EXPANDED &&
                        getHeight() > 0 && getHalfExpandedHeight() == getHeight() &&
                        mCurrentHeight == getHeight()) {
                    setStateInternal(STATE_EXPANDED);
                } else {
                    setStateInternal(mTargetState);
                }
            }
            mIsPosted = false;
        }
    }

    /**
     * Called on every ACTION_DOWN from dispatchTouchEvent so each gesture starts with a fresh
     * velocity tracker, freshly found descendants and no direction.
     */
    private void reset() {
        mActivePointerId = MotionEvent.INVALID_POINTER_ID;
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
        mNestedScrollingChildRef = null;
        mCoreViewRef = null;
        mScrollDirection = SCROLL_DIRECTION_NONE;
        resetDraggable();
    }

    /**
     * Decides when ViewDragHelper may grab the sheet and turns its movements and releases into
     * height changes and settles.
     */
    public class DragHelperCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(@NonNull View child, int pointerId) {
            if (!mDraggable) {
                return false;
            }
            // A drag already in progress is not captured again.
            if (mState == STATE_DRAGGING) {
                return false;
            }
            if (mTouchingScrollingChild) {
                View scroll = getScrollingChild();
                // Content that cannot scroll either way, such as a short list, gives the drag to
                // the sheet once a vertical direction is known.
                if (scroll != null && mScrollDirection != SCROLL_DIRECTION_NONE &&
                        !ViewGroupUtils.canScrollVertically(scroll, -1, mRecyclerViewCanScrollOptEnable) &&
                        !ViewGroupUtils.canScrollVertically(scroll, 1, mRecyclerViewCanScrollOptEnable)) {
                    return true;
                }

                // With WebView support on, a half-expanded sheet always drags, and an expanded one
                // drags only on a downward finger move when the page cannot scroll further toward
                // its top.
                if (mNestedWebViewScrollEnable && scroll instanceof WebView) {
                    if (mState == STATE_HALF_EXPANDED) {
                        return true;
                    } else if (mState == STATE_EXPANDED && mScrollDirection < 0
                            && !ViewGroupUtils.canScrollVertically(scroll, mScrollDirection, mRecyclerViewCanScrollOptEnable)) {
                        return true;
                    }
                }
                return false;
            } else if (mState == STATE_EXPANDED && mActivePointerId == pointerId) {
                View scroll = getScrollingChild();
                if (scroll != null && ViewGroupUtils.canScrollVertically(scroll, -1, mRecyclerViewCanScrollOptEnable)) {
                    return false;
                }
            }
            return true;
        }

        /**
         * Positive dy means the child moved down, so the visible height drops by the same amount:
         * top moving from 200 to 230 takes 30 px off mCurrentHeight.
         */
        @Override
        public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
            setCurrentHeightInternal(mCurrentHeight - dy);
        }

        /**
         * The release velocity comes from ViewDragHelper's own tracker, not from mVelocityTracker.
         */
        @Override
        public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
            int currentState = determineState(yvel);
            startSettlingAnimation(currentState, true);
        }

        /**
         * Top 0 is fully expanded and top equal to the height is fully hidden, so drags cannot
         * move the sheet past either end.
         */
        @Override
        public int clampViewPositionVertical(@NonNull View child, int top, int dy) {
            return MathUtils.clamp(top, 0, getHeight());
        }

        /**
         * A non-zero range lets ViewDragHelper treat vertical movement as a drag worth capturing.
         */
        @Override
        public int getViewVerticalDragRange(@NonNull View child) {
            return getHeight();
        }

        /**
         * Only the dragging state is forwarded; settling and idle come from startSettlingAnimation
         * and SettleRunnable.
         */
        @Override
        public void onViewDragStateChanged(int state) {
            if (state == ViewDragHelper.STATE_DRAGGING) {
                setStateInternal(STATE_DRAGGING);
            }
        }

        private DragHelperCallback() {
        }
    }

    /**
     * Also advances an ongoing ViewDragHelper settle each frame while one is running.
     */
    @Override
    public void computeScroll() {
        if (mViewDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Auto-fit outside React Native measures the child here with an exact height of the larger
        // of the floor and the current height: with a floor of 300 and a current height of 120 the
        // child is 300 px tall.
        if (isInReactNative() || mHeightMode != MODE_HEIGHT_AUTO_FIT) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
            View child = getChild();
            if (child != null) {
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                int childWidthMeasureSpec = getChildMeasureSpec(widthMeasureSpec,
                        getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin,
                        lp.width);
                child.measure(childWidthMeasureSpec,
                        MeasureSpec.makeMeasureSpec(Math.max(getMinHeightForAutoFit(), mCurrentHeight), MeasureSpec.EXACTLY));
            }
        }
    }

    /**
     * After each layout the current height is re-synced to the resting state, so a size change
     * moves an expanded or half-expanded sheet to its new position.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mState == STATE_EXPANDED) {
            setCurrentHeightInternal(getHeight());
        } else if (mState == STATE_HALF_EXPANDED) {
            setCurrentHeightInternal(getHalfExpandedHeight());
        }
        layoutChild(false);
    }

    /**
     * With childOnly false the child is placed at getHeight() minus the current height: 1000 and
     * 400 put its top at 600. In auto-fit inside React Native the core view is then re-measured to
     * the visible height minus its offset inside the child; at 400 with the core view 80 px down
     * it becomes 320 px tall.
     */
    private void layoutChild(boolean childOnly) {
        View child = getChild();
        if (child != null) {
            if (!childOnly) {
                int top = getHeight() - mCurrentHeight;
                child.layout(child.getLeft(), top, child.getLeft() + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            }
            if (isInReactNative() && mHeightMode == MODE_HEIGHT_AUTO_FIT) {
                View coreView = getCoreView();
                if (coreView != null && coreView.getParent() instanceof ViewGroup) {
                    int width = MeasureSpec.makeMeasureSpec(coreView.getWidth(), MeasureSpec.EXACTLY);
                    int coreViewTop = getDescendantTop(child, coreView);
                    int height = MeasureSpec.makeMeasureSpec(Math.max(getMinHeightForAutoFit(), mCurrentHeight) - coreViewTop, MeasureSpec.EXACTLY);
                    coreView.measure(width, height);
                    coreView.layout(coreView.getLeft(), coreView.getTop(), coreView.getRight(), coreView.getTop() + coreView.getMeasuredHeight());
                }
            }
        }
    }

    /**
     * Adds each view's top while walking up parents until root is reached, giving the descendant's
     * vertical offset inside root; if the chain leaves ViewGroups first, the sum so far is
     * returned.
     */
    private static int getDescendantTop(View root, View descendant) {
        if (descendant == root) {
            return 0;
        }

        int top = descendant.getTop();
        final ViewParent parent = descendant.getParent();
        if (parent instanceof ViewGroup) {
            return top + getDescendantTop(root, (View) parent);
        }
        return top;
    }

    /**
     * Unconsumed scroll after the child has scrolled is not used to move the sheet.
     */
    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {

    }

    /**
     * The first child is treated as the sheet; any further children are not moved.
     */
    private View getChild() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    /**
     * Gets the touched child view.
     */
    @Nullable
    private View getScrollingChild() {
        // On a cache miss it searches the first child; if nothing is found, nested scrolling is
        // switched on for ScrollViews and WebViews are tagged, then the search runs once more and
        // any result is cached weakly.
        View scrollingChild = mNestedScrollingChildRef != null ? mNestedScrollingChildRef.get() : null;
        if (scrollingChild == null && getChildCount() > 0) {
            View containerView = getChildAt(0);
            if (ViewGroupUtils.findNestedScrollingChild(containerView) == null) {
                setupScrollView(containerView);
            }
            scrollingChild = ViewGroupUtils.findNestedScrollingChild(containerView);
            if (scrollingChild != null) {
                mNestedScrollingChildRef = new WeakReference<>(scrollingChild);
            }
        }
        return scrollingChild;
    }

    /**
     * Walks the tree depth first but does not descend into a ScrollView or WebView once found;
     * ScrollView nested scrolling is enabled only on API 21 and above.
     */
    private void setupScrollView(View view) {
        if (view == null) {
            return;
        }
        if (view instanceof ScrollView) {
            if (Build.VERSION.SDK_INT >= 21) {
                view.setNestedScrollingEnabled(true);
            }
        } else if (view instanceof WebView) {
            view.setTag(R.id.react_test_id, "nestedscroll.target");
        } else {
            if (view instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) view;
                int n = vg.getChildCount();
                for (int i = 0; i < n; i++) {
                    setupScrollView(vg.getChildAt(i));
                }
            }
        }
    }

    /**
     * A marked descendant wins; without one the first child itself is used, but only when it is
     * the only child.
     */
    private View getCoreView() {
        View coreView = mCoreViewRef != null ? mCoreViewRef.get() : null;
        if (coreView == null && getChildCount() > 0) {
            View containerView = getChildAt(0);
            coreView = findCoreView(containerView);
            if (coreView != null) {
                mCoreViewRef = new WeakReference<>(coreView);
            } else if (containerView != null && getChildCount() <= 1) {
                coreView = containerView;
                mCoreViewRef = new WeakReference<>(containerView);
            }
        }
        return coreView;
    }

    /**
     * Pre-order depth-first search that returns the first match, so an outer marked view hides any
     * marked views inside it.
     */
    private View findCoreView(View view) {
        if (view instanceof IRCTBottomContentView || TAG_CORE_VIEW.equals(view.getContentDescription())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) view;
            int n = vg.getChildCount();
            for (int i = 0; i < n; i++) {
                View coreView = findCoreView(vg.getChildAt(i));
                if (coreView != null) {
                    return coreView;
                }
            }
        }
        return null;
    }

    /**
     * Pixels per second, capped at the system's maximum fling velocity; 0 when no gesture has been
     * tracked since the last reset.
     */
    private float getYVelocity() {
        if (mVelocityTracker == null) {
            return 0;
        }
        mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
        return mVelocityTracker.getYVelocity(mActivePointerId);
    }

    private float getXVelocity() {
        if (mVelocityTracker == null) {
            return 0;
        }
        mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
        return mVelocityTracker.getXVelocity(mActivePointerId);
    }

    /**
     * The rectangle is computed in this view's coordinates to match touch positions, and is handed
     * back to the pool in finally even if the check throws.
     */
    private boolean isPointInChildBounds(@NonNull View child, int x, int y) {
        Rect rect = acquireTempRect();
        getDescendantRect(child, rect);
        try {
            return rect.contains(x, y);
        } finally {
            releaseTempRect(rect);
        }
    }

    private void getDescendantRect(View view, @NonNull Rect out) {
        ViewGroupUtils.getDescendantRect(this, view, out);
    }

    /**
     * Static pool holding up to 12 rectangles, shared by all instances so hit tests do not
     * allocate each time.
     */
    private static final Pools.Pool<Rect> sRectPool = new Pools.SimplePool<>(12);

    @NonNull
    private static Rect acquireTempRect() {
        Rect rect = sRectPool.acquire();
        if (rect == null) {
            rect = new Rect();
        }
        return rect;
    }

    /**
     * Emptied before release so the next borrower starts from a zero rectangle.
     */
    private static void releaseTempRect(@NonNull Rect rect) {
        rect.setEmpty();
        sRectPool.release(rect);
    }

    /**
     * Chooses between re-measuring the core view in place and requesting a normal layout, both in
     * setCurrentHeightInternal and in onMeasure.
     */
    private boolean isInReactNative() {
        return getContext() instanceof ReactContext;
    }
}
