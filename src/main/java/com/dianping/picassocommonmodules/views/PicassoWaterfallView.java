/*
 * Hosts a staggered-grid RecyclerView inside a pull-to-refresh bounce container, with a
 * sticky-header layer laid over it. Model changes go through updateAdapter to the adapter's
 * dispatchModelChange and then re-notify sticky rows, while setLayoutManagerAndDecoration rebuilds
 * the layout manager and spacing only when the matching model fields differ. The installed layout
 * manager computes scroll offset and range from the adapter's per-position offsets and content
 * height, and scrollToItem, the binder getters and the JSON scroll payloads all read those values.
 * The pullDown, loadMore and needNotify flags decide whether refreshScrollListener re-arms a
 * one-shot listener that refreshes items once scrolling stops near the top.
 */
package com.dianping.picassocommonmodules.views;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Keep;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dianping.codelog.NovaCodeLog;
import com.dianping.picasso.PicassoUtils;
import com.dianping.picasso.model.PicassoModel;
import com.dianping.picasso.view.PicassoScrollInterface;
import com.dianping.picasso.view.list.ListComponentView;
import com.dianping.picasso.view.list.PicassoStickyLayout;
import com.dianping.picasso.view.list.StickyTopInterface;
import com.dianping.picasso.view.nest.PCSNestedRecyclerView;
import com.dianping.picassocommonmodules.widget.PCSWaterfallAdapter;
import com.dianping.picassocommonmodules.widget.WaterfallModel;
import com.dianping.picassocommonmodules.widget.WaterfallStickyDelegate;
import com.dianping.picassocontroller.widget.BaseBounceView;
import com.dianping.util.ViewUtils;
import com.dianping.xpbinderagent.XpbBindableView;
import com.dianping.xpbinderagent.XpbScrollableView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PicassoWaterfallView extends BaseBounceView<PCSNestedRecyclerView> implements PicassoScrollInterface, ListComponentView, XpbBindableView, XpbScrollableView {

    /**
     * Only stored and returned through the setter and getter; nothing in this class calls
     * onLoadMore.
     */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private Context context;
    private WaterfallModel picassoModel;
    private PCSWaterfallAdapter adapter = null;
    private PicassoStickyLayout stickyLayout;
    /**
     * Handed out by getCachedItems; this class itself never adds entries.
     */
    private SparseArray<PicassoModel> cachedItems = new SparseArray<>();
    // 上拉加载更多
    private OnLoadMoreListener onLoadMoreListener;
    /**
     * One-shot: it removes itself after the first idle state near the top, and
     * refreshScrollListener re-registers it.
     */
    private RecyclerView.OnScrollListener scrollListener; // 用于监听滚动状态变化
    /**
     * These three flags are only read by refreshScrollListener and are never reset in this class;
     * pullDown is also set by onRefresh.
     */
    private boolean loadMore = false; //是否执行上拉加载
    private boolean pullDown = false; // 是否执行了下拉刷新
    private boolean needNotify = false; //是否需要notify数据
    /**
     * Read by the inner RecyclerView's touch overrides created in setInnerView.
     */
    private boolean scrollEnabled = true;// 滚动设置选项
    private WaterfallItemDecoration itemDecoration;
    public List<RecyclerView.OnScrollListener> scrollListeners = new ArrayList<>();

    public PicassoWaterfallView(Context context) {
        this(context, null);
    }

    public PicassoWaterfallView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int stateChanged) {
                // State 0 is RecyclerView.SCROLL_STATE_IDLE, so the check runs once a fling or
                // drag has settled.
                if (stateChanged == 0 && recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                    int[] firstPositions = ((StaggeredGridLayoutManager) getInnerView().getLayoutManager()).findFirstVisibleItemPositions(null);
                    int firstComplete = firstPositions[0];
                    // Takes the smallest first-visible position across spans, e.g. spans reporting
                    // [3, 0] give 0.
                    for (int i : firstPositions) {
                        if (i < firstComplete) {
                            firstComplete = i;
                        }
                    }
                    // Accepting 1 as well as 0 lets the list count as at the top when a header row
                    // takes position 0, as the header offset in notifyStickyItems allows.
                    if (firstComplete <= 1) {
                        if (getInnerView().getAdapter() instanceof PCSWaterfallAdapter) {
                            // Clearing the item animator first keeps the refresh from running
                            // change animations.
                            getInnerView().setItemAnimator(null);
                            ((PCSWaterfallAdapter) getInnerView().getAdapter()).refreshItems();
                        }
                        // Removing itself makes the refresh happen at most once per registration.
                        recyclerView.removeOnScrollListener(scrollListener);
                    }
                }
            }

        };
        // The sticky layer is added during construction, so getPicassoStickyLayout is non-null
        // from then on.
        initStickyLayout(context);
    }

    public void setPicassoModel(WaterfallModel model) {
        this.picassoModel = model;
    }

    /**
     * Fills the parent with no background so the list stays visible beneath any pinned headers;
     * the delegate gets this view to query list state.
     */
    private void initStickyLayout(Context context) {
        FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        stickyLayout = new PicassoStickyLayout(context, new WaterfallStickyDelegate(this));
        stickyLayout.setBackground(null);
        addView(stickyLayout, fl);
    }

    public PicassoStickyLayout getPicassoStickyLayout() {
        return stickyLayout;
    }

    /**
     * Stricter than the scroll listener's check: only a minimum first-visible position of exactly
     * 0 counts; the cast needs setLayoutManager to have installed a StaggeredGridLayoutManager.
     */
    private boolean isAtTop() {
        int[] firstPositions = ((StaggeredGridLayoutManager) getInnerView().getLayoutManager()).findFirstVisibleItemPositions(null);
        int firstComplete = firstPositions[0];
        for (int i : firstPositions) {
            if (i < firstComplete) {
                firstComplete = i;
            }
        }
        return firstComplete == 0;
    }

    /**
     * The animator is cleared before the adapter diff, and sticky rows are notified after it so
     * their positions refer to the new model.
     */
    public void updateAdapter(WaterfallModel newModel, WaterfallModel oldModel) {
        getInnerView().setItemAnimator(null);
        newModel.adapter.dispatchModelChange(newModel, oldModel, isAtTop());
        notifyStickyItems(newModel);
    }

    private void notifyStickyItems(WaterfallModel model) {
        for (int i = 0; i < model.items.length; i++) {
            PicassoModel item = model.items[i];
            // Only items that implement StickyTopInterface and have a sticky-top value are
            // re-bound.
            if (!(item instanceof StickyTopInterface) || ((StickyTopInterface) item).getStickyTop() == null) {
                continue;
            }
            // Shifts item index to adapter position when a header exists, e.g. headerHeight 44 and
            // i = 2 give position 3.
            int position = i + (model.headerHeight > 0.0f ? 1 : 0);
            // Compared only against span 0's first visible position with no upper bound, so any
            // row after it is notified, including rows below the screen.
            boolean isOnScreen = position > ((StaggeredGridLayoutManager) getInnerView().getLayoutManager()).findFirstVisibleItemPositions(null)[0];
            if (isOnScreen) {
                model.adapter.notifyItemChanged(position);
            }
        }
    }

    public SparseArray<PicassoModel> getCachedItems() {
        return cachedItems;
    }

    @Override
    @Keep
    public void setAdapter(RecyclerView.Adapter adapterArg) {
        // The cast throws ClassCastException for any other adapter type; the field is kept even
        // when no inner view exists yet, and the scroll math relies on it.
        adapter = (PCSWaterfallAdapter) adapterArg;
        if (getInnerView() != null) {
            getInnerView().setAdapter(adapterArg);
        }
    }

    /**
     * Returns early without an inner view; a first model (old null or without adapter) always gets
     * both a layout manager and a decoration.
     */
    public void setLayoutManagerAndDecoration(WaterfallModel newModel, WaterfallModel oldModel) {
        if (getInnerView() == null) {
            return;
        }
        if (oldModel == null || oldModel.adapter == null || newModel.columnCount != oldModel.columnCount || newModel.orientation != oldModel.orientation) {
            setLayoutManager(getInnerView(), newModel.columnCount, newModel.orientation);
        }
        if (oldModel == null || oldModel.adapter == null || newModel.columnSpacing != oldModel.columnSpacing || newModel.edgeSpacing != oldModel.edgeSpacing || newModel.bottomSpacing != oldModel.bottomSpacing) {
            if (itemDecoration != null) {
                // The old decoration is removed first; otherwise both would add their offsets to
                // every item.
                getInnerView().removeItemDecoration(itemDecoration);
            }
            // Spacing is converted from dp to px once here, so the decoration works in pixels.
            itemDecoration = new WaterfallItemDecoration(ViewUtils.dip2px(context, newModel.columnSpacing), ViewUtils.dip2px(context, newModel.edgeSpacing), ViewUtils.dip2px(context, newModel.bottomSpacing));
            getInnerView().addItemDecoration(itemDecoration);
        }
    }

    public void setLayoutManager(RecyclerView recyclerView, int columns, int orientation) {
        // The anonymous manager replaces RecyclerView's estimated scroll metrics with exact values
        // from the adapter.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(columns, orientation) {
            @Override
            public int computeVerticalScrollOffset(RecyclerView.State state) {
                int[] firstVisiblePositions = findFirstVisibleItemPositions(null);
                // Falls back to the default estimate when span 0 shows nothing (-1) or no adapter
                // is set.
                if ((firstVisiblePositions.length == 0) || (firstVisiblePositions[0] == -1) || PicassoWaterfallView.this.adapter == null) {
                    return super.computeVerticalScrollOffset(state);
                }
                int firstScrollAdapterIndex = firstVisiblePositions[0];
                View firstScrollView = findViewByPosition(firstScrollAdapterIndex);
                // Offset equals the item's content offset minus its current top, e.g. offset 1200
                // with top -30 gives 1230.
                return PicassoWaterfallView.this.adapter.getOffset(firstScrollAdapterIndex) - (firstScrollView != null ? firstScrollView.getTop() : 0);
            }

            @Override
            public int computeVerticalScrollRange(RecyclerView.State state) {
                // The range is the adapter's total content height, so the offset and range share
                // one coordinate system.
                if (PicassoWaterfallView.this.adapter != null) {
                    return PicassoWaterfallView.this.adapter.getContentHeight();
                } else {
                    return super.computeVerticalScrollRange(state);
                }
            }

            @Override
            public int computeVerticalScrollExtent(RecyclerView.State state) {
                // Measures from the decorated start of span 0's first visible view to the
                // decorated end of its last visible view.
                int[] firstVisiblePositions = findFirstVisibleItemPositions(null);
                int firstScrollAdapterIndex = firstVisiblePositions[0];
                int lastScrollAdapterIndex = findLastVisibleItemPositions(null)[0];
                View firstScrollView = findViewByPosition(firstScrollAdapterIndex);
                View lastScrollView = findViewByPosition(lastScrollAdapterIndex);
                if (firstScrollView != null && lastScrollView != null) {
                    OrientationHelper orientationHelper = OrientationHelper.createOrientationHelper(this, this.getOrientation());
                    int extent = orientationHelper.getDecoratedEnd(lastScrollView) - orientationHelper.getDecoratedStart(firstScrollView);
                    // Capped at the visible space, e.g. a span of 10..900 with 800 px total space
                    // returns 800.
                    return Math.min(orientationHelper.getTotalSpace(), extent);
                } else {
                    return super.computeVerticalScrollExtent(state);
                }
            }

            @Override
            public void onDetachedFromWindow(RecyclerView recyclerView, RecyclerView.Recycler recycler) {
                // only ask for a new layout instead of the default detach handling
                recyclerView.requestLayout();
            }

            @Override
            public void onScrollStateChanged(int state) {
                // Exceptions from the default scroll-state handling are logged at info level and
                // not rethrown, so scrolling goes on.
                try {
                    super.onScrollStateChanged(state);
                } catch (Exception e) {
                    String errorMsg = e.toString();
                    NovaCodeLog.i(PicassoWaterfallView.class, "PicassoWaterfallView StaggeredGridLayoutManager onScrollStateChanged error: " + errorMsg);
                }
            }
        });
    }

    /**
     * Only acts when one of the three flags is set; removing before adding keeps the listener
     * registered once, not twice.
     */
    public void refreshScrollListener() {
        if (scrollListener != null && (pullDown || loadMore || needNotify)) {
            getInnerView().removeOnScrollListener(scrollListener);
            getInnerView().addOnScrollListener(scrollListener);
        }
    }

    @Override
    @Keep
    public PCSWaterfallAdapter getAdapter() {
        return adapter;
    }

    @Override
    @Keep
    public PCSNestedRecyclerView setInnerView(Context context) {
        // While scrolling is disabled, both touch hooks return false so gestures go to other
        // views; pull-refresh state is taken from the base class's swipe layout.
        PCSNestedRecyclerView recyclerView = new PCSNestedRecyclerView(context) {
            @Override
            public boolean onInterceptTouchEvent(MotionEvent e) {
                if (!scrollEnabled) {
                    return false;
                }
                return super.onInterceptTouchEvent(e);
            }

            @Override
            public boolean onTouchEvent(MotionEvent e) {
                if (!scrollEnabled) {
                    return false;
                }
                return super.onTouchEvent(e);
            }

            @Override
            public boolean isPullRefreshing() {
                return PicassoWaterfallView.this.swipeLayout.isRefreshing();
            }
        };
        // Nested scrolling lets an enclosing nested-scroll parent share scroll deltas; unclipped
        // children may draw outside their bounds.
        recyclerView.setNestedScrollingEnabled(true);
        recyclerView.setClipChildren(false);
        recyclerView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        return recyclerView;
    }

    /**
     * Scrolls by the difference between the target item's content offset and the current offset,
     * e.g. 2000 - 1230 scrolls 770 px down; does nothing without an adapter.
     */
    public void scrollToItem(int position, boolean smooth) {
        if (adapter == null) {
            return;
        }
        if (smooth) {
            getInnerView().smoothScrollBy(0, adapter.getOffset(position) - getInnerView().computeVerticalScrollOffset());
        } else {
            getInnerView().scrollBy(0, adapter.getOffset(position) - getInnerView().computeVerticalScrollOffset());
        }
    }

    /**
     * x and y are absolute pixel offsets, turned into deltas against the current scroll position.
     */
    public void scrollToOffset(int x, int y, boolean smooth) {
        if (smooth) {
            getInnerView().smoothScrollBy(x - getInnerView().computeHorizontalScrollOffset(), y - getInnerView().computeVerticalScrollOffset());
        } else {
            getInnerView().scrollBy(x - getInnerView().computeHorizontalScrollOffset(), y - getInnerView().computeVerticalScrollOffset());
        }
    }

    @Override
    public WeakReference<View> getXpbInnerView() {
        // Builds a new weak reference on every call, so the binder does not keep the RecyclerView
        // alive.
        return new WeakReference<View>(getInnerView());
    }

    @Override
    public int getXPBinderScrollX() {
        return getInnerView().computeHorizontalScrollOffset();
    }

    @Override
    public int getXPBinderScrollY() {
        return getInnerView().computeVerticalScrollOffset();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.onLoadMoreListener = listener;
    }

    public OnLoadMoreListener getOnLoadMoreListener() {
        return this.onLoadMoreListener;
    }

    public void setLoadMore(boolean flag) {
        this.loadMore = flag;
    }

    public void setPullDown(boolean flag) {
        this.pullDown = flag;
    }

    public void setNeedNotify(boolean flag) {
        this.needNotify = flag;
    }

    /**
     * Only raises the flag; refreshScrollListener is what acts on it.
     */
    @Override
    public void onRefresh() {
        setPullDown(true);
    }

    /**
     * Returns [lowest first-visible, highest last-visible] across spans, e.g. firsts [4, 3] and
     * lasts [9, 10] give [3, 10]; a span that has no item reports -1, which then becomes the first
     * value.
     */
    public int[] getVisibleRange() {
        int[] ret = new int[2];
        int firstPosition = Integer.MAX_VALUE;
        int lastPosition = Integer.MIN_VALUE;
        StaggeredGridLayoutManager manager = (StaggeredGridLayoutManager) getInnerView().getLayoutManager();
        int[] firstPositions = manager.findFirstVisibleItemPositions(null);
        int[] lastPositions = manager.findLastVisibleItemPositions(null);
        for (int i : firstPositions) {
            if (i < firstPosition) {
                firstPosition = i;
            }
        }
        for (int i : lastPositions) {
            if (i > lastPosition) {
                lastPosition = i;
            }
        }
        ret[0] = firstPosition;
        ret[1] = lastPosition;
        return ret;
    }

    public int[] getCompletelyVisibleItems() {
        int[] ret = new int[2];
        int lastPosition = Integer.MIN_VALUE;
        StaggeredGridLayoutManager manager = (StaggeredGridLayoutManager) getInnerView().getLayoutManager();
        int[] firstPositions = manager.findFirstCompletelyVisibleItemPositions(null);
        int[] lastPositions = manager.findLastCompletelyVisibleItemPositions(null);
        // Seeded with span 0's value, and negative entries are skipped where possible, e.g. [-1,
        // 5, 4] gives 4; if every span is negative the result stays negative.
        int firstPosition = firstPositions[0];
        for (int i : firstPositions) {
            // a negative entry means no position in that span, so it gets replaced
            if (firstPosition < 0 || i < firstPosition && i >= 0) {
                firstPosition = i;
            }
        }
        // For the last position the plain maximum already ignores negative spans whenever one span
        // has a valid value.
        for (int i : lastPositions) {
            if (i > lastPosition) {
                lastPosition = i;
            }
        }
        ret[0] = firstPosition;
        ret[1] = lastPosition;
        return ret;
    }

    public void setScrollEnabled(boolean flag) {
        this.scrollEnabled = flag;
    }

    @Override
    public JSONObject getOnScrollData() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Offsets are turned from pixels to dp before they reach script.
            jsonObject.put("x", PicassoUtils.px2dp(this.getContext(), getInnerView().computeHorizontalScrollOffset()));
            jsonObject.put("y", PicassoUtils.px2dp(this.getContext(), getInnerView().computeVerticalScrollOffset()));
            // Scroll state 1 is RecyclerView.SCROLL_STATE_DRAGGING.
            jsonObject.put("isDragging", 1 == getInnerView().getScrollState());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public JSONObject getEndDragData() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("x", PicassoUtils.px2dp(this.getContext(), getInnerView().computeHorizontalScrollOffset()));
            jsonObject.put("y", PicassoUtils.px2dp(this.getContext(), getInnerView().computeVerticalScrollOffset()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public JSONObject getScrollEndData() {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject offsetObject = new JSONObject();
            offsetObject.put("x", PicassoUtils.px2dp(this.getContext(), getInnerView().computeHorizontalScrollOffset()));
            offsetObject.put("y", PicassoUtils.px2dp(this.getContext(), getInnerView().computeVerticalScrollOffset()));
            jsonObject.put("offset", offsetObject);
            // getVisibleItems can throw JSONException, which the catch below handles.
            jsonObject.put("visibleItems", getVisibleItems());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public JSONObject getVisibleItems() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        int[] visibleItems = getVisibleRange();
        int[] completelyVisibleItems = getCompletelyVisibleItems();

        // Adapter positions shift down by one to item indexes, clamped at 0; e.g. visible [0, 8]
        // and complete [2, 6] give partialStart 0, partialEnd 7, completeStart 1, completeEnd 5.
        int partialStart = Math.max(0, visibleItems[0] - 1);
        int partialEnd = Math.max(0, visibleItems[1] - 1);
        int completeStart = Math.max(0, completelyVisibleItems[0] - 1);
        int completeEnd = Math.max(0, completelyVisibleItems[1] - 1);

        JSONArray partialJsonArray = new JSONArray();
        // "half" lists rows that are visible but not fully shown, before and after the full range;
        // with the example above that gives 0, 6 and 7.
        for (int i = partialStart; i < completeStart; ++i) {
            JSONObject visibleObject = new JSONObject();
            visibleObject.put("itemIndex", i);
            // The waterfall has a single section, so every entry uses section 0.
            visibleObject.put("sectionIndex", 0);
            partialJsonArray.put(visibleObject);
        }
        for (int i = completeEnd + 1; i <= partialEnd; ++i) {
            JSONObject visibleObject = new JSONObject();
            visibleObject.put("itemIndex", i);
            visibleObject.put("sectionIndex", 0);
            partialJsonArray.put(visibleObject);
        }

        JSONArray completeJsonArray = new JSONArray();
        // "full" is the inclusive range of completely visible rows, 1 to 5 in the example.
        for (int i = completeStart; i <= completeEnd; ++i) {
            JSONObject visibleObject = new JSONObject();
            visibleObject.put("itemIndex", i);
            visibleObject.put("sectionIndex", 0);
            completeJsonArray.put(visibleObject);
        }

        jsonObject.put("half", partialJsonArray);
        jsonObject.put("full", completeJsonArray);
        return jsonObject;
    }

    @Override
    public void onScrollEvent(float dx, float dy) {
        // Only fields the model already holds are updated; null fields stay null, so the model
        // opts into each axis. It needs setPicassoModel to have been called first.
        if (picassoModel.scrollOffsetX != null) {
            picassoModel.scrollOffsetX = dx;
        }
        if (picassoModel.scrollOffsetY != null) {
            picassoModel.scrollOffsetY = dy;
        }
    }

    @Override
    public void onPullingDown(int distance) {
        // The sticky layer moves with the pull distance so pinned headers stay aligned with the
        // list while pulling.
        if (stickyLayout != null) {
            stickyLayout.setTranslationY(distance);
        }
    }

    /**
     * Holds pixel spacings and splits the side margins so every column ends up the same width.
     */
    public class WaterfallItemDecoration extends RecyclerView.ItemDecoration {

        private int columnSpacing;
        private int edgeSpacing;
        private int bottomSpacing;

        public WaterfallItemDecoration(int columnSpacing, int edgeSpacing, int bottomSpacing) {
            this.columnSpacing = columnSpacing;
            this.edgeSpacing = edgeSpacing;
            this.bottomSpacing = bottomSpacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if (view.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
                StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
                StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) parent.getLayoutManager();
                int position = layoutManager.getPosition(view);
                int columnCount = layoutManager.getSpanCount();
                int columnIndex = lp.getSpanIndex();
                // Each column's share of the total horizontal inset; the division is integer math
                // before the float widening, e.g. spacing 10, edge 16 and 3 columns give 52 / 3 =
                // 17.
                float f = (columnSpacing * (columnCount - 1) + edgeSpacing * 2) / columnCount;
                // Position 0 gets no offsets at all, not even bottom spacing.
                if (position == 0) {
                    return;
                }
                // Full-span items get only the bottom spacing.
                if (!lp.isFullSpan()) {
                    // One column gets edge spacing on both sides, which also avoids dividing by
                    // columnCount - 1 = 0.
                    if (columnCount == 1) {
                        outRect.left = edgeSpacing;
                        outRect.right = edgeSpacing;
                    } else {
                        // Example with spacing 10, edge 16 and 2 columns: f = 21; column 0 gets
                        // left 16 and right 5, column 1 gets left 5 and right 16, so the gap
                        // between them is 10.
                        outRect.left = (int) (columnIndex * (f - edgeSpacing * 2) / (columnCount - 1) + edgeSpacing);
                        outRect.right = (int) f - outRect.left;
                    }

                }
                outRect.bottom = bottomSpacing;
            }
        }
    }
}
