/*
 * Shows a Picasso grid model inside a bounce container, as a staggered grid or a linear list, and
 * reports its scroll position back to the model and to scroll actions. allOffsetX and allOffsetY
 * are summed from onScrolled deltas by the offset listener. They feed programmatic scrolls, the
 * layout manager's scroll-offset answers and the JSON built for scroll events.
 * setLayoutManagerAndDecoration and applyInitialPosition work from the model passed to them. The
 * stored gridViewModel drives touch interception, the item decoration and onScroll actions.
 * GridItemDecoration turns the model's margins, spacing and gap into per-item insets.
 */
package com.dianping.picassocommonmodules.views.gridview;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Keep;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.dianping.picasso.PicassoAction;
import com.dianping.picasso.PicassoEnvironment;
import com.dianping.picasso.PicassoUtils;
import com.dianping.picasso.model.PicassoModel;
import com.dianping.picasso.view.PicassoScrollInterface;
import com.dianping.picassocontroller.widget.BaseBounceView;
import com.dianping.util.ViewUtils;
import com.dianping.xpbinderagent.XpbInnerViewProvider;
import com.dianping.xpbinderagent.XpbScrollOffsetProvider;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PicassoGridView extends BaseBounceView<PicassoGridRecyclerView> implements PicassoScrollInterface, XpbInnerViewProvider, XpbScrollOffsetProvider {

    private OnLoadMoreListener loadMoreListener;
    private GridViewModel gridViewModel;
    private GridItemDecoration itemDecoration;
    private GridViewAdapterDelegate adapter;
    /**
     * Returned by getCachedItems as the live field, not a copy.
     */
    private SparseArray<PicassoModel> cachedItems = new SparseArray<>();
    private GridViewAdapterDelegate.PositionListener itemClickListener;
    private boolean loadMoreEnabled = false;
    private boolean pullDownEnabled = false;
    /**
     * One of three gates, with loadMoreEnabled and pullDownEnabled; if any is true,
     * reattachStateListener registers stateScrollListener.
     */
    private boolean needNotify = false;
    /**
     * Absolute scroll offsets in pixels, summed from onScrolled deltas and clamped at 0. They are
     * also overwritten by setContentOffset, resetOffsets and the setters. Programmatic scrolls
     * subtract these to get deltas, so a wrong value shifts every later jump by the same amount.
     */
    private int allOffsetX = 0;
    private int allOffsetY = 0;
    private RecyclerView.OnScrollListener gridScrollListener;
    /**
     * True from ACTION_DOWN through ACTION_MOVE, as set in dispatchTouchEvent; getOnScrollData
     * reads it to detect a pull past the footer.
     */
    private boolean touching;
    /**
     * Previous raw pointer coordinates, which onInterceptTouchEvent compares against rawX and rawY
     * from the current move.
     */
    private float lastRawX;
    private float lastRawY;
    private float rawX;
    private float rawY;
    /**
     * Reaches the inner view only when updateFooter renders a footer for a reversed model, so it
     * must be set before that call to take effect.
     */
    private PicassoGridFooterAdapter.JumpListener horizontalJumpListener;
    /**
     * Read by the inner RecyclerView's touch overrides; when false, touch scrolling is ignored but
     * the programmatic scroll methods here still move the list.
     */
    private boolean scrollEnabled = true;
    private RecyclerView.OnScrollListener offsetScrollListener;
    /**
     * Removes itself after one refresh, so it fires at most once per registration;
     * reattachStateListener adds it again.
     */
    private RecyclerView.OnScrollListener stateScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // Only the idle state (0) on a staggered grid goes on; with a linear layout manager
            // this listener never refreshes.
            if (newState != 0 || !(recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager)) return;
            StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager)getInnerView().getLayoutManager();
            // Passing null lets the layout manager allocate one entry per span, and the loop keeps
            // the smallest. With spans reporting [4, 1, 3], minPos becomes 1 and the refresh runs.
            // A span with no visible item reports -1, which also passes.
            int[] pos = layoutManager.findFirstVisibleItemPositions(null);
            int minPos = pos[0];
            for (int i = 0, j = pos.length; i < j; i++) {
                if(pos[i] < minPos) {
                    minPos = pos[i];
                }
            }
            if (minPos <= 1) {
                // 执行刷新
                if (getInnerView().getAdapter() instanceof PicassoGridViewAdapter) {
                    ((PicassoGridViewAdapter)getInnerView().getAdapter()).notifyAllChanged();
                }
                //此处为避免重复刷新，移除监听器
                recyclerView.removeOnScrollListener(stateScrollListener);
            }
        }
    };

    public PicassoGridView(Context context) {
        this(context, null);
    }

    public PicassoGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The listener is kept so setAdapter can apply it to a later adapter, so either call may come
     * first.
     */
    public void setItemClickListener(GridViewAdapterDelegate.PositionListener listener) {
        this.itemClickListener = listener;
        if (adapter != null) {
            adapter.setPositionListener(listener);
        }
    }

    /**
     * Both the model and the inner view are dereferenced, so neither may be null here.
     */
    public void setGridViewModel(GridViewModel gridViewModel) {
        this.gridViewModel = gridViewModel;
        getInnerView().setWatchViewModel(gridViewModel.loadingModel);
    }


    /**
     * Creates the offset listener once, then removes it before adding it. Repeated calls therefore
     * leave a single registration, and each onScrolled delta is counted once.
     */
    public void attachOffsetListener() {
        if (offsetScrollListener == null) {
            offsetScrollListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Deltas are summed and then clamped so the tracked offset never goes
                    // negative. For example, allOffsetY 10 with dy -25 gives -15, which is stored
                    // as 0.
                    PicassoGridView.this.allOffsetX += dx;
                    PicassoGridView.this.allOffsetY += dy;
                    if(PicassoGridView.this.allOffsetX <= 0) PicassoGridView.this.allOffsetX = 0;
                    if(PicassoGridView.this.allOffsetY <= 0) PicassoGridView.this.allOffsetY = 0;
                    // Mirrors the offset into the model in dp, but only for an axis that actually
                    // moved, so a purely vertical scroll leaves minWidth as it was. Once either
                    // value leaves Float.MIN_VALUE, applyInitialPosition stops re-applying the
                    // focus position, and setContentOffset restores the recorded offset instead.
                    if (gridViewModel != null) {
                        if (Math.abs(dx) > 0) {
                            gridViewModel.minWidth = ViewUtils.px2dip(getContext(), PicassoGridView.this.allOffsetX);
                        }
                        if (Math.abs(dy) > 0) {
                            gridViewModel.minHeight = ViewUtils.px2dip(getContext(), PicassoGridView.this.allOffsetY);
                        }
                    }
                }

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                }
            };
        }
        if (getInnerView() != null && offsetScrollListener != null) {
            getInnerView().removeOnScrollListener(offsetScrollListener);
            getInnerView().addOnScrollListener(offsetScrollListener);
        }
    }

    public void setHorizontalJumpListenerOuter(PicassoGridFooterAdapter.JumpListener listener) {
        this.horizontalJumpListener = listener;
    }
    /**
     * Non-reversed models only hide an existing footer. Reversed ones render it from the loading
     * model and the model height, cast to int so any fraction is dropped, then show it and attach
     * the jump listener.
     */
    public void updateFooter(GridViewModel gridViewModel) {
        if (!gridViewModel.reversed) {
            ViewGroup loadingView = getInnerView().getFooterView();
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
        } else {
            getInnerView().renderFooter(gridViewModel.loadingModel, (int)gridViewModel.height);
            getInnerView().getFooterView().setVisibility(View.VISIBLE);
            getInnerView().setJumpListener(horizontalJumpListener);
        }
    }

    public SparseArray<PicassoModel> getCachedItems() {
        return cachedItems;
    }

    /**
     * Re-applies the stored click listener so one set earlier is not lost. The delegate is cast to
     * RecyclerView.Adapter, so it must also be one. With no inner view yet, the adapter is only
     * stored.
     */
    @Keep
    public void setAdapter(GridViewAdapterDelegate adapter) {
        this.adapter = adapter;
        adapter.setPositionListener(itemClickListener);
        if(getInnerView()!=null)
            getInnerView().setAdapter((RecyclerView.Adapter) adapter);
    }

    public boolean isTouching() {
        return touching;
    }

    /**
     * Replaces the layout manager only when the layout shape changes, so an unchanged
     * configuration keeps the current manager and its state. For flow layouts the decoration is
     * still rebuilt on every call.
     */
    public void setLayoutManagerAndDecoration(GridViewModel gridViewModel, GridViewModel preModel) {
        if (getInnerView() == null)
            return;

        // && binds tighter than ||, so the circle-menu clause counts only when the new model is a
        // circle menu and one of its five settings differs. A null previous model, or one without
        // an adapter, always rebuilds.
        if (preModel == null
                || preModel.adapter == null
                || !preModel.layoutType.equals(gridViewModel.layoutType)
                || (gridViewModel.isFlowLayout() && (
                preModel.flowConfig.spanCount != gridViewModel.flowConfig.spanCount
                        || !preModel.flowConfig.direction.equals(gridViewModel.flowConfig.direction)))
                || (gridViewModel.isCircleMenu()) && (preModel.circleMenuConfig.itemCount != gridViewModel.circleMenuConfig.itemCount
                || preModel.circleMenuConfig.radius != gridViewModel.circleMenuConfig.radius
                || preModel.circleMenuConfig.itemWidth != gridViewModel.circleMenuConfig.itemWidth
                || preModel.circleMenuConfig.itemHeight != gridViewModel.circleMenuConfig.itemHeight
                || preModel.circleMenuConfig.startAngle != gridViewModel.circleMenuConfig.startAngle)) {
            //布局配置变化时重新设置layoutManager
            setLayoutManager(getInnerView(), gridViewModel);
        }

        if (gridViewModel.isFlowLayout()) {
            // The old decoration is removed first; otherwise each call would stack another set of
            // insets on the same items.
            if(itemDecoration != null) {
                getInnerView().removeItemDecoration(itemDecoration);
            }
            // The decoration's horizontal flag receives isVerticalFlow(), and spacing and gap swap
            // with orientation. For a vertical flow, spacing is verticalSpacing, used between
            // rows, and gap is horizontalSpacing, used between spans. reversed is passed as
            // hasFooter.
            itemDecoration = new GridItemDecoration(
                    gridViewModel.flowConfig.margins,
                    gridViewModel.isVerticalFlow(),
                    gridViewModel.isVerticalFlow() ? gridViewModel.flowConfig.verticalSpacing : gridViewModel.flowConfig.horizontalSpacing,
                    gridViewModel.isVerticalFlow() ? gridViewModel.flowConfig.horizontalSpacing : gridViewModel.flowConfig.verticalSpacing,
                    gridViewModel.reversed);
            getInnerView().addItemDecoration(itemDecoration);
        }
    }


    /**
     * Applies a focus position or ratio offsets only while minWidth and minHeight both still equal
     * Float.MIN_VALUE. setContentOffset then always runs and acts only when one of them holds a
     * recorded value.
     */
    public void applyInitialPosition(final GridViewModel newModel) {
        // The inner parentheses let either qualify: a focusIndexPath with both sectionIndex and
        // itemIndex set, or at least one ratio.
        if ((newModel.focusIndexPath != null && newModel.focusIndexPath.sectionIndex != null && newModel.focusIndexPath.itemIndex != null || (newModel.widthRatio != null || newModel.heightRatio != null))
                && newModel.minHeight == Float.MIN_VALUE && newModel.minWidth == Float.MIN_VALUE) {

            // Ratios are target offsets in dp. A null axis falls back to the current tracked
            // offset, which gives a zero delta on that axis. For example, heightRatio 50 with
            // widthRatio null scrolls only vertically, to dp2px(50) pixels. loadMore picks the
            // animated scroll; otherwise the jump is instant.
            if (newModel.widthRatio != null || newModel.heightRatio != null) {
                //根据偏移量计算
                if (newModel.loadMore) {
                    smoothScrollByOffset(newModel.widthRatio != null ? (int)PicassoUtils.dp2px(getContext(), newModel.widthRatio) : allOffsetX, newModel.heightRatio != null ? (int)PicassoUtils.dp2px(getContext(), newModel.heightRatio) : allOffsetY);
                } else {
                    instantScrollByOffset(newModel.widthRatio != null ? (int)PicassoUtils.dp2px(getContext(), newModel.widthRatio) : allOffsetX, newModel.heightRatio != null ? (int)PicassoUtils.dp2px(getContext(), newModel.heightRatio) : allOffsetY);
                }
            } else {
                // positionOf maps the section and item pair to an adapter position, and a negative
                // result skips the jump. The scroll is posted to run after this call returns, and
                // stopScroll first cancels any running scroll that would compete with it.
                int position = newModel.adapter.positionOf(newModel.focusIndexPath);
                if (position >= 0) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            //先停止滚动
                            getInnerView().stopScroll();
                            // newModel.scrollEnabled true selects the default-speed scroller plus
                            // an onScroll notification; false uses the custom-speed scroller with
                            // no notification.
                            scrollToPosition(position, newModel.scrollEnabled);
                        }
                    });
                }
            }
        }
        setContentOffset(newModel);
    }

    /**
     * Only the axis matching the flow direction is restored, and only if its recorded value is not
     * Float.MIN_VALUE. A vertical flow takes precedence, so minWidth is ignored there.
     */
    public void setContentOffset(final GridViewModel newModel) {
        if (newModel.isVerticalFlow() && newModel.minHeight != Float.MIN_VALUE) {
            post(new Runnable() {
                @Override
                public void run() {
                    // The tracked offset is assigned, not summed, and item 0 is then laid out with
                    // the negated value as its start offset. If minHeight converts to 200px,
                    // allOffsetY becomes 200 and item 0 starts 200px before the leading edge.
                    PicassoGridView.this.allOffsetY = (int) ViewUtils.dip2px(getContext(), newModel.minHeight);
                    if (getInnerView().getLayoutManager() instanceof StaggeredGridLayoutManager) {
                        StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) getInnerView().getLayoutManager();
                        layoutManager.scrollToPositionWithOffset(0, PicassoGridView.this.allOffsetY * -1);
                    } else if (getInnerView().getLayoutManager() instanceof LinearLayoutManager) {
                        LinearLayoutManager layoutManager = (LinearLayoutManager) getInnerView().getLayoutManager();
                        layoutManager.scrollToPositionWithOffset(0, PicassoGridView.this.allOffsetY * -1);
                    }
                }
            });
        } else if (newModel.isHorizontalFlow() && newModel.minWidth != Float.MIN_VALUE) {
            post(new Runnable() {
                @Override
                public void run() {
                    PicassoGridView.this.allOffsetX = (int) ViewUtils.dip2px(getContext(), newModel.minWidth);
                    if (getInnerView().getLayoutManager() instanceof StaggeredGridLayoutManager) {
                        StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) getInnerView().getLayoutManager();
                        layoutManager.scrollToPositionWithOffset(0, PicassoGridView.this.allOffsetX * -1);
                    } else if (getInnerView().getLayoutManager() instanceof LinearLayoutManager) {
                        LinearLayoutManager layoutManager = (LinearLayoutManager) getInnerView().getLayoutManager();
                        layoutManager.scrollToPositionWithOffset(0, PicassoGridView.this.allOffsetX * -1);
                    }
                }
            });
        }
    }

    /**
     * dx and dy are absolute target offsets in pixels, not deltas; both paths subtract the tracked
     * offsets first.
     */
    public void scrollByOffset(int dx, int dy, boolean smooth) {
        if (smooth) {
            smoothScrollByOffset(dx, dy);
        } else {
            instantScrollByOffset(dx, dy);
        }
    }

    /**
     * Clearing the item animator turns off add, remove and change animations. Non-flow layouts
     * leave the current layout manager in place. More than one span gives a staggered grid;
     * otherwise a linear list runs in the flow direction and is never reversed.
     */
    public void setLayoutManager(final RecyclerView recyclerView, final GridViewModel newModel) {
        recyclerView.setItemAnimator(null);
        if (newModel.isFlowLayout()) {
            if (newModel.flowConfig.spanCount > 1) {

                // Scroll offsets are answered from the tracked values rather than computed from
                // visible children, so anything asking the RecyclerView for its scroll offset gets
                // the same number the scroll events report.
                StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(newModel.flowConfig.spanCount, newModel.isVerticalFlow() ? StaggeredGridLayoutManager.VERTICAL : StaggeredGridLayoutManager.HORIZONTAL) {
                    @Override
                    public int computeVerticalScrollOffset(RecyclerView.State state) {
                        return PicassoGridView.this.allOffsetY;
                    }

                    @Override
                    public int computeHorizontalScrollOffset(RecyclerView.State state) {
                        return PicassoGridView.this.allOffsetX;
                    }

                    @Override
                    public void onScrollStateChanged(int state) {
                        try {
                            super.onScrollStateChanged(state);
                        } catch (Exception e) {
                            // 忽略滚动状态回调中的异常
                        }
                    }

                };

                // GAP_HANDLING_NONE stops the staggered grid from moving items between spans to
                // close gaps.
                layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
                recyclerView.setLayoutManager(layoutManager);
            } else {
                LinearLayoutManager layoutManager = new LinearLayoutManager(recyclerView.getContext(), newModel.isVerticalFlow() ? LinearLayoutManager.VERTICAL : LinearLayoutManager.HORIZONTAL, false) {
                    @Override
                    public void onScrollStateChanged(int state) {
                        try {
                            super.onScrollStateChanged(state);
                        } catch (Exception e) {
                            // 忽略滚动状态回调中的异常
                        }
                    }
                };
                recyclerView.setLayoutManager(layoutManager);
            }
        }
    }


    /**
     * Registers the one-shot refresh listener again only when pull-down, load-more or notify is
     * enabled. Removing it first prevents a duplicate registration.
     */
    public void reattachStateListener() {
        if (stateScrollListener != null && (pullDownEnabled || loadMoreEnabled || needNotify)) {
            getInnerView().removeOnScrollListener(stateScrollListener);
            getInnerView().addOnScrollListener(stateScrollListener);
        }
    }

    @Keep
    public GridViewAdapterDelegate getAdapter() {
        return adapter;
    }

    /**
     * Claims the gesture on ACTION_DOWN. On each move it hands the gesture back to the parent once
     * the finger travels more across the grid's scroll axis than along it. For example, in a
     * horizontal flow a move of 3px in x and 12px in y lets the parent intercept. The last values
     * advance on every move, so each comparison covers one step, not the distance from the down
     * point.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (gridViewModel != null) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    getParent().requestDisallowInterceptTouchEvent(true);
                    lastRawX = event.getRawX();
                    lastRawY = event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    rawX = event.getRawX();
                    rawY = event.getRawY();
                    if ((gridViewModel.isHorizontalFlow() && Math.abs(rawY - lastRawY) > Math.abs(rawX - lastRawX))
                            || (gridViewModel.isVerticalFlow() && Math.abs(rawX - lastRawX) > Math.abs(rawY - lastRawY))) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    lastRawY = rawY;
                    lastRawX = rawX;
            }
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // getAction keeps the pointer index bits, so secondary-pointer events fall to default and
        // clear touching, as UP and CANCEL do.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                touching = true;
                break;
            default:
                touching = false;
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    @Keep
    public PicassoGridRecyclerView setInnerView(Context context) {
        // An anonymous subclass, so the touch and fling overrides can read this view's
        // scrollEnabled and swipeLayout.
        PicassoGridRecyclerView recyclerView = new PicassoGridRecyclerView(context) {

            @Override
            public boolean onInterceptTouchEvent(MotionEvent e) {
                //如果不支持滑动，就不拦截事件
                return PicassoGridView.this.scrollEnabled && super.onInterceptTouchEvent(e);
            }

            @Override
            public boolean onTouchEvent(MotionEvent e) {
                //如果不支持滑动，就不处理滑动事件
                return PicassoGridView.this.scrollEnabled && super.onTouchEvent(e);
            }

            @Override
            public boolean isPullRefreshing() {
                return PicassoGridView.this.swipeLayout.isRefreshing();
            }

            // The low-velocity case notifies only when the base fling was refused and the velocity
            // on a scrollable axis is below the minimum. The listener's return value is ignored
            // and the base result is returned.
            @Override
            public boolean fling(int velocityX, int velocityY) {
                final boolean fling = super.fling(velocityX, velocityY);
                if (getOnFlingListener() != null) {
                    final LayoutManager layoutManager = getLayoutManager();
                    if (layoutManager != null && !fling) {
                        final boolean canScrollVertical = layoutManager.canScrollVertically();
                        final boolean canScrollHorizontal = layoutManager.canScrollHorizontally();
                        // 速度过低未能fling时，也通知一次fling监听
                        if ((canScrollVertical && Math.abs(velocityY) < getMinFlingVelocity())
                                || (canScrollHorizontal && Math.abs(velocityX) < getMinFlingVelocity())) {
                            getOnFlingListener().onFling(0, 0);
                        }
                    }
                }
                return fling;
            }
        };
        // Offsets are reset because the new RecyclerView starts unscrolled.
        recyclerView.setNestedScrollingEnabled(true);
        resetOffsets();
        recyclerView.setClipChildren(false);
        recyclerView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        return recyclerView;
    }

    /**
     * Does nothing without a layout manager. The onScroll notification carries the tracked offsets
     * as they are when this call runs.
     */
    public void scrollToPosition(int position, boolean scrollEnabled) {
        if (null == getInnerView().getLayoutManager()) return;
        jumpToPosition(position, scrollEnabled);
        if (scrollEnabled) {
            notifyScroll(this.allOffsetX, this.allOffsetY);
        }
    }

    /**
     * Only staggered and linear layout managers are handled; any other type makes this a no-op.
     */
    public void jumpToPosition(int position, boolean scrollEnabled) {
        if (getInnerView().getLayoutManager() instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) getInnerView().getLayoutManager();
            if (scrollEnabled) {
                smoothScrollToPosition(position, layoutManager);
            } else {
                slowSmoothScrollToPosition(position, layoutManager);
            }
        } else if (getInnerView().getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) getInnerView().getLayoutManager();
            if (scrollEnabled) {
                smoothScrollToPosition(position, layoutManager);
            } else {
                slowSmoothScrollToPosition(position, layoutManager);
            }
        }
    }

    /**
     * SNAP_TO_START aligns the target item's leading edge with the RecyclerView's leading edge on
     * both axes.
     */
    private void smoothScrollToPosition(int position, RecyclerView.LayoutManager layoutManager) {
        // 通过滚动的动画最终滚动到target位置
        RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(getContext()) {
            @Override
            public int getHorizontalSnapPreference() {
                return SNAP_TO_START;
            }

            @Override
            public int getVerticalSnapPreference() {
                return SNAP_TO_START;
            }
        };
        smoothScroller.setTargetPosition(position);
        layoutManager.startSmoothScroll(smoothScroller);
    }

    private void slowSmoothScrollToPosition(int position, RecyclerView.LayoutManager layoutManager) {
        // 通过滚动的动画最终滚动到target位置
        RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(getContext()) {
            @Override
            public int getHorizontalSnapPreference() {
                return SNAP_TO_START;
            }

            @Override
            public int getVerticalSnapPreference() {
                return SNAP_TO_START;
            }

            // LinearSmoothScroller reads this value as milliseconds per pixel. At densityDpi 480
            // it gives 5/480, about 0.0104 ms, so 960px of travel takes about 10 ms before
            // deceleration.
            @Override
            public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // 自定义滚动速度
                return 5F / displayMetrics.densityDpi;
            }
        };
        smoothScroller.setTargetPosition(position);
        layoutManager.startSmoothScroll(smoothScroller);
    }

    /**
     * A fresh WeakReference is created on every call, so the provider does not keep the inner view
     * alive.
     */
    @Override
    public WeakReference<View> getXpbInnerView() {
        return new WeakReference<View>(getInnerView());
    }

    /**
     * Both values are the tracked pixel offsets, the same ones the scroll events convert to dp.
     */
    @Override
    public int getXPBinderScrollX() {
        return this.allOffsetX;
    }

    @Override
    public int getXPBinderScrollY() {
        return this.allOffsetY;
    }

    /**
     * Called when a new inner view is created; it only zeroes the counters and does not scroll.
     */
    public void resetOffsets() {
        allOffsetX = 0;
        allOffsetY = 0;
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onPullingDown(int offset) {

    }

    public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public OnLoadMoreListener getOnLoadMoreListener() {
        return loadMoreListener;
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * Only stored here; with setPullDown and setNeedNotify it decides whether
     * reattachStateListener registers anything.
     */
    public void setLoadMore(boolean loadMoreEnabled) {
        this.loadMoreEnabled = loadMoreEnabled;
    }

    public void setPullDown(boolean pullDownEnabled) {
        this.pullDownEnabled = pullDownEnabled;
    }

    public int getAllOffsetX() {
        return allOffsetX;
    }

    /**
     * Changing the tracked value does not scroll. It moves the base that later scroll deltas and
     * reported offsets use.
     */
    public void setAllOffsetX(int allOffsetX) {
        this.allOffsetX = allOffsetX;
    }

    public int getAllOffsetY() {
        return allOffsetY;
    }

    public void setAllOffsetY(int allOffsetY) {
        this.allOffsetY = allOffsetY;
    }

    public void setNeedNotify(boolean needNotify) {
        this.needNotify = needNotify;
    }


    public void setGridScrollListener(RecyclerView.OnScrollListener listener) {
        gridScrollListener = listener;
    }

    public RecyclerView.OnScrollListener getGridScrollListener() {
        return gridScrollListener;
    }

    /**
     * For example, allOffsetY 300 and a target of 500 scroll by +200; a target equal to the
     * current offset gives a zero delta.
     */
    public void smoothScrollByOffset(int offsetX, int offsetY) {
        getInnerView().smoothScrollBy(offsetX - allOffsetX, offsetY - allOffsetY);
    }

    /**
     * The same delta as smoothScrollByOffset, applied at once. The resulting onScrolled callback
     * updates the tracked offsets if the offset listener is attached.
     */
    public void instantScrollByOffset(int offsetX, int offsetY) {
        getInnerView().scrollBy(offsetX - allOffsetX, offsetY - allOffsetY);
    }

    /**
     * Merges per-span results into one [first, last] range, taking the smallest first position and
     * the largest last one. A span reporting -1 becomes the start. Other layout managers leave [0,
     * 0].
     */
    private int[] getVisibleRange() {
        int[] range = new int[2];
        if (getInnerView().getLayoutManager() instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) getInnerView().getLayoutManager();
            int[] firstPositions = layoutManager.findFirstVisibleItemPositions((int[])null);
            int[] lastPositions = layoutManager.findLastVisibleItemPositions((int[])null);
            int startPosition = firstPositions[0];
            int endPosition = lastPositions[0];

            for (int value : firstPositions) {
                if (value < startPosition) {
                    startPosition = value;
                }
            }

            for (int value : lastPositions) {
                if (endPosition < value) {
                    endPosition = value;
                }
            }

            range[0] = startPosition;
            range[1] = endPosition;
        } else if (getInnerView().getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) getInnerView().getLayoutManager();
            range[0] = layoutManager.findFirstVisibleItemPosition();
            range[1] = layoutManager.findLastVisibleItemPosition();
        }
        return range;
    }

    /**
     * Unlike getVisibleRange, the start skips negative entries. For startPositions [-1, 4, 3],
     * minStart is first -1, is replaced by 4 because it is negative, then by 3. A negative end
     * loses to any real position, so [-1, -1] remains only when no item is fully visible.
     */
    public int[] getCompletelyVisibleItems() {
        int[] range = new int[2];
        if (getInnerView().getLayoutManager() instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) getInnerView().getLayoutManager();
            int[] startPositions = layoutManager.findFirstCompletelyVisibleItemPositions((int[]) null);
            int[] endPositions = layoutManager.findLastCompletelyVisibleItemPositions((int[]) null);
            int minStart = startPositions[0];
            int maxEnd = endPositions[0];
            for (int startPosition : startPositions) {
                if (minStart < 0 || (startPosition < minStart && startPosition >= 0)) {
                    minStart = startPosition;
                }
            }
            for (int endPosition : endPositions) {
                if (maxEnd < endPosition) {
                    maxEnd = endPosition;
                }
            }
            range[0] = minStart;
            range[1] = maxEnd;
        } else if (getInnerView().getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) getInnerView().getLayoutManager();
            int startPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
            int endPosition = layoutManager.findLastCompletelyVisibleItemPosition();
            range[0] = startPosition;
            range[1] = endPosition;
        }
        return range;
    }

    /**
     * Converts pixels to dp and fires onScroll only if the model declares that action. callAction
     * sits in finally, so it runs even if a put failed, in which case the payload has missing
     * fields.
     */
    private void notifyScroll(float x, float y) {
        if (gridViewModel == null) return;

        float offsetX = PicassoUtils.px2dp(getContext(), x);
        float offsetY = PicassoUtils.px2dp(getContext(), y);
        if (PicassoAction.hasAction(gridViewModel, "onScroll")) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("x", offsetX);
                jsonObject.put("y", offsetY);
                jsonObject.put("isDragging", false);
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                PicassoAction.callAction(gridViewModel, "onScroll", jsonObject);
            }
        }
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    @Override
    public void onScrollEvent(float offsetX, float offsetY) {
    }

    @Override
    public JSONObject getOnScrollData() {
        // x and y are the tracked offsets converted to dp.
        float offsetX = PicassoUtils.px2dp(getContext(), getAllOffsetX());
        float offsetY = PicassoUtils.px2dp(getContext(), getAllOffsetY());
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("x", offsetX);
            jsonObject.put("y", offsetY);
            //处理 isDragging 字段
            //判断是否是反向、是否是线性布局、是否一直滑到底了
            boolean footerBlocked = gridViewModel != null && gridViewModel.reversed && getInnerView().getLayoutManager() instanceof LinearLayoutManager
                    ? ((LinearLayoutManager) getInnerView().getLayoutManager()).findLastVisibleItemPosition() >= getInnerView().getAdapter().getItemCount() - 1
                    && isTouching()
                    : false;
            //滑到底部还在继续滑动 isDragging = true
            jsonObject.put("isDragging", 1 == getInnerView().getScrollState() || footerBlocked);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public JSONObject getEndDragData() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("x", PicassoUtils.px2dp(getContext(), getAllOffsetX()));
            jsonObject.put("y", PicassoUtils.px2dp(getContext(), getAllOffsetY()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Unlike getEndDragData, the offset is nested under "offset" and converted with
     * ViewUtils.px2dip, and visibleItems adds the half/full split.
     */
    @Override
    public JSONObject getScrollEndData() {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject offset = new JSONObject();
            offset.put("x", ViewUtils.px2dip(getContext(), getAllOffsetX()));
            offset.put("y", ViewUtils.px2dip(getContext(), getAllOffsetY()));
            jsonObject.put("offset", offset);
            jsonObject.put("visibleItems", getVisibleItems());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Splits the visible range into half items, which lie on either side of the fully visible run,
     * and full items. For example, range [3, 10] with fully visible [5, 8] gives half 3, 4, 9, 10
     * and full 5 to 8. If nothing is fully visible ([-1, -1]), the first loop is empty and the
     * second starts at range[0], so every visible item counts as half.
     */
    @Override
    public JSONObject getVisibleItems() throws JSONException {
        int[] range = getVisibleRange();
        int[] items = getCompletelyVisibleItems();
        JSONArray halfItems = new JSONArray();
        JSONArray fullItems = new JSONArray();
        for (int i = range[0]; i < items[0]; i++) {
            JSONObject jsonObject = new JSONObject();
            // With an adapter, positions become section and item pairs, and a null cell is dropped
            // by the has check. Without one, the raw position is used as itemIndex.
            if (adapter != null) {
                PicassoGridViewAdapter.CellInfo2 info = adapter.getCellAt(i);
                if (info != null) {
                    jsonObject.put("sectionIndex", info.sectionIndex);
                    jsonObject.put("itemIndex", info.itemIndex);
                }
            } else {
                jsonObject.put("itemIndex", i);
            }
            if (jsonObject.has("itemIndex")) {
                halfItems.put(jsonObject);
            }
        }

        for (int i = Math.max(items[1] + 1, range[0]); i <= range[1]; i++) {
            JSONObject jsonObject = new JSONObject();
            if (adapter != null) {
                PicassoGridViewAdapter.CellInfo2 info = adapter.getCellAt(i);
                if (info != null) {
                    jsonObject.put("sectionIndex", info.sectionIndex);
                    jsonObject.put("itemIndex", info.itemIndex);
                }
            } else {
                jsonObject.put("itemIndex", i);
            }
            if (jsonObject.has("itemIndex")) {
                halfItems.put(jsonObject);
            }
        }
        // max with 0 keeps a negative start out of the loop.
        for (int i = Math.max(items[0], 0); i <= items[1]; i++) {
            JSONObject jsonObject = new JSONObject();
            if (adapter != null) {
                PicassoGridViewAdapter.CellInfo2 info = adapter.getCellAt(i);
                if (info != null) {
                    jsonObject.put("sectionIndex", info.sectionIndex);
                    jsonObject.put("itemIndex", info.itemIndex);
                }
            } else {
                jsonObject.put("itemIndex", i);
            }

            if (jsonObject.has("itemIndex")) {
                fullItems.put(jsonObject);
            }
        }

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("half", halfItems);
        jsonObject.put("full", fullItems);
        return jsonObject;
    }

    /**
     * Insets each item from the model's margins, spacing and gap, all given in dp and converted
     * with the global context. setLayoutManagerAndDecoration fills the horizontal flag from
     * isVerticalFlow(), so the true branch lays out vertical flows.
     */
    public class GridItemDecoration extends RecyclerView.ItemDecoration {
        private boolean horizontal;
        private boolean hasFooter;

        private GridLayoutConfig.ItemLayout margins;
        private int spacing, gap;


        public GridItemDecoration(GridLayoutConfig.ItemLayout margins, boolean horizontal, int spacing, int gap, boolean hasFooter) {
            this.margins = margins;
            this.horizontal = horizontal;
            this.spacing = spacing;
            this.gap = gap;
            this.hasFooter = hasFooter;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // This path runs only when the view has staggered layout params, the parent uses a
            // staggered manager and margins exist. Otherwise control falls to the linear check
            // below, which a staggered manager does not pass.
            if (view.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
                if (parent.getLayoutManager() instanceof StaggeredGridLayoutManager && margins != null) {
                    StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
                    int columns = ((StaggeredGridLayoutManager) parent.getLayoutManager()).getSpanCount();
                    int column = layoutParams.getSpanIndex();
                    int itemCount = parent.getAdapter().getItemCount();

                    int adjustedPositon = layoutParams.getViewLayoutPosition();
                    int position = layoutParams.getViewLayoutPosition();

                    // Walks every adapter item on each call, so the cost grows with the item
                    // count. contentCount excludes cells of types 65534, 65533 and 65531.
                    // adjustedPositon subtracts only earlier cells of types 65534 and 65533.
                    int contentCount = 0;
                    for (int i = 0; i < itemCount; i++) {
                        PicassoGridViewAdapter.CellInfo2 cellInfo2 = ((GridViewAdapterDelegate) parent.getAdapter()).getCellAt(i);
                        if (cellInfo2 != null && cellInfo2.viewType != 65534 && cellInfo2.viewType != 65533 && cellInfo2.viewType != 65531) {
                            contentCount++;
                        }
                        if (i < position && cellInfo2 != null && (cellInfo2.viewType == 65534 || cellInfo2.viewType == 65533)) {
                            adjustedPositon--;
                        }
                    }

                    // Edge columns get the outer margins, then the gap. Every column but the last
                    // has its right inset replaced by gap, while the last column adds gap to its
                    // right margin. With one span only the left margin applies, because column 0
                    // takes the first branch.
                    if (horizontal) {
                        if (!layoutParams.isFullSpan()) {
                            if (column == 0) {
                                outRect.left = (int) PicassoUtils.dp2px(PicassoEnvironment.globalContext, margins.left);
                            } else if (column == columns - 1) {
                                outRect.right = (int) PicassoUtils.dp2px(PicassoEnvironment.globalContext, margins.right);
                            }

                            if (columns > 1) {
                                if (column < columns - 1) {
                                    outRect.right = (int) PicassoUtils.dp2px(PicassoEnvironment.globalContext, gap);
                                } else {
                                    outRect.right = (int) outRect.right + (int) PicassoUtils.dp2px(PicassoEnvironment.globalContext, gap);
                                }
                            }

                            // Rows come from adjustedPositon / columns. The last row index is
                            // ceil(contentCount / columns) - 1: with 7 content items in 3 columns
                            // that is 2, so adjusted positions 6 to 8 count as last. The top
                            // margin needs no header on the first section and the last-row bottom
                            // margin no footer on the last section, so gridViewModel must hold at
                            // least one section.
                            if (adjustedPositon < columns) {//首行
                                if (gridViewModel.sections[0].header == null) {
                                    outRect.top = (int) PicassoUtils.dp2px(PicassoEnvironment.globalContext, margins.top);
                                }
                                outRect.bottom = (int) PicassoUtils.dp2px(PicassoEnvironment.globalContext, spacing);
                            } else {//不是首行
                                if (adjustedPositon / columns == contentCount / columns + (contentCount % columns > 0 ? 1 : 0) - 1) {//尾行
                                    if (gridViewModel.sections[gridViewModel.sections.length - 1].footer == null) {
                                        outRect.bottom = (int) PicassoUtils.dp2px(PicassoEnvironment.globalContext, margins.bottom);
                                    }
                                } else {//非尾行
                                    outRect.bottom = (int) PicassoUtils.dp2px(PicassoEnvironment.globalContext, spacing);
                                }
                            }
                        } else {

                            // Full-span items use the raw position, not adjustedPositon. Position
                            // 0 gets the top margin and position contentCount - 1 the bottom
                            // margin; other full-span items get no inset.
                            if (position == 0) {
                                outRect.top = (int) PicassoUtils.dp2px(PicassoEnvironment.globalContext, margins.top);
                            } else if (position == contentCount - 1) {
                                outRect.bottom = (int) PicassoUtils.dp2px(PicassoEnvironment.globalContext, margins.bottom);
                            }
                        }
                    } else {
                        // The same scheme with the axes swapped: spans stack top to bottom, so
                        // margins and gap go on top and bottom, and rows advance along x.
                        if (!layoutParams.isFullSpan()) {
                            if (column == 0) {
                                outRect.top = (int) PicassoUtils.dp2px(PicassoEnvironment.globalContext, margins.top);
                            } else if (column == columns - 1) {
                                outRect.bottom = (int) PicassoUtils.dp2px(PicassoEnvironment.globalContext, margins.bottom);
                            }
                            if (columns > 1) {
                                if (column < columns - 1) {
                                    outRect.bottom = (int) PicassoUtils.dp2px(PicassoEnvironment.globalContext, gap);
                                } else {
                                    outRect.bottom = (int) outRect.bottom + (int) PicassoUtils.dp2px(PicassoEnvironment.globalContext, gap);
                                }
                            }
                            if (adjustedPositon < columns) { //第一列
                                if (gridViewModel.sections[0].header == null) {
                                    outRect.left = (int) PicassoUtils.dp2px(PicassoEnvironment.globalContext, margins.left);
                                }
                                outRect.right = (int) PicassoUtils.dp2px(PicassoEnvironment.globalContext, spacing);
                            } else {//非第一列
                                //最后一列
                                if (adjustedPositon / columns == contentCount / columns + (contentCount % columns > 0 ? 1 : 0) - 1) {
                                    if (gridViewModel.sections[gridViewModel.sections.length - 1].footer == null) {
                                        outRect.right = (int) PicassoUtils.dp2px(PicassoEnvironment.globalContext, margins.right);
                                    }
                                } else {
                                    outRect.right = (int) PicassoUtils.dp2px(PicassoEnvironment.globalContext, spacing);
                                }
                            }
                        } else {
                            if (position == 0) {
                                outRect.left = (int) PicassoUtils.dp2px(PicassoEnvironment.globalContext, margins.left);
                            } else if (position == contentCount - 1) {
                                outRect.right = (int) PicassoUtils.dp2px(PicassoEnvironment.globalContext, margins.right);
                            }

                        }
                    }
                    return;
                }
            }
            // Linear path: cells of types 65534, 65533, 1111 and 2222 are flagged isEmpty and skip
            // the cross-axis margins.
            if (parent.getLayoutManager() instanceof LinearLayoutManager  && margins != null) {
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
                int position = layoutParams.getViewLayoutPosition();
                int itemCount = parent.getAdapter().getItemCount();
                int viewType = getInnerView().getAdapter().getItemViewType(position);
                boolean isEmpty = viewType == 65534
                        || viewType == 65533
                        || viewType == 1111
                        || viewType == 2222;
                // Here the last content position is itemCount - 2 when hasFooter is set, leaving
                // the final slot for the footer. The spacing step runs last, so every position
                // before itemCount - 1 ends with spacing as its bottom inset.
                if (horizontal) {
                    if (position == 0) {
                        outRect.top = (int) PicassoUtils.dp2px(PicassoEnvironment.globalContext, margins.top);
                    } else if (hasFooter ? position == itemCount - 2 : position == itemCount - 1) {
                        outRect.bottom = (int) PicassoUtils.dp2px(PicassoEnvironment.globalContext, margins.bottom);
                    }
                    if (!isEmpty) {
                        outRect.left = (int) PicassoUtils.dp2px(PicassoEnvironment.globalContext, margins.left);
                        outRect.right = (int) PicassoUtils.dp2px(PicassoEnvironment.globalContext, margins.right);
                    }
                    if (position < itemCount - 1) {
                        outRect.bottom = (int) PicassoUtils.dp2px(PicassoEnvironment.globalContext, spacing);
                    }
                } else {
                    // Along x the margins go to positions 1 and itemCount - 2 rather than 0 and
                    // itemCount - 1, so the first and last adapter slots get no leading or
                    // trailing margin here.
                    if (position == 1) {
                        outRect.left = (int) PicassoUtils.dp2px(PicassoEnvironment.globalContext, margins.left);
                    } else if (position == itemCount - 2) {
                        outRect.right = (int) PicassoUtils.dp2px(PicassoEnvironment.globalContext, margins.right);
                    }

                    if (!isEmpty) {
                        outRect.top = (int) PicassoUtils.dp2px(PicassoEnvironment.globalContext, margins.top);
                        outRect.bottom = (int) PicassoUtils.dp2px(PicassoEnvironment.globalContext, margins.bottom);
                    }

                    // Right spacing is skipped for full-span staggered items and needs a next
                    // item whose type is neither 65534 nor 65533.
                    if (position > 0 && position < itemCount - 2
                            && !(layoutParams instanceof StaggeredGridLayoutManager.LayoutParams && ((StaggeredGridLayoutManager.LayoutParams) layoutParams).isFullSpan())) {
                        int nextType = getInnerView().getAdapter().getItemViewType(position + 1);
                        if (!(nextType == 65534 || nextType == 65533)) {
                            outRect.right = (int) PicassoUtils.dp2px(PicassoEnvironment.globalContext, spacing);
                        }
                    }
                }
            }
        }
    }
}
