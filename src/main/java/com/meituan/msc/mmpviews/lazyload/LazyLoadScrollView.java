/*
 * Shows a vertical list whose item views are built on demand from queued UI operations held by a
 * LazyLoadScrollView2 controller, which also supplies item counts, view types, item geometry and
 * scroll-position math. Through ListAdapter3 this view serves as the adapter's data source, and it
 * turns the controller's visible-item changes into adapter range updates followed by a forced
 * re-layout. Each scroll refreshes a shared ListVisibilityData snapshot, sends scroll, upper and
 * lower events through ScrollEventHelper, and reports visibility back to the controller. It also
 * acts as a nested-scrolling parent for child views whose ids were registered, splitting drags and
 * passing fling velocity between itself and those children with two FlingScroller trackers.
 * getItemViewType must run for a position before createViewHolder, because the created view is
 * taken from the position stored in that call.
 */
package com.meituan.msc.mmpviews.lazyload;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.msc.config.MSCRenderConfig;
import com.meituan.msc.jse.bridge.UiThreadUtil;
import com.meituan.msc.mmpviews.adapter.ListAdapter3;
import com.meituan.msc.mmpviews.image.MPRoundImageView;
import com.meituan.msc.mmpviews.lazyload.event.ScrollEventHelper;
import com.meituan.msc.mmpviews.lazyload.item.LazyLoadScrollItemView;
import com.meituan.msc.mmpviews.list.BaseListView;
import com.meituan.msc.mmpviews.list.msclist.data.ListVisibilityData;
import com.meituan.msc.mmpviews.refresh.MPBaseRefreshViewGroup;
import com.meituan.msc.mmpviews.scroll.MPNestedScrollView;
import com.meituan.msc.mmpviews.scroll.ScrollShellView;
import com.meituan.msc.mmpviews.scroll.nested.NestedScrollChangeListener;
import com.meituan.msc.mmpviews.scroll.nested.NestedScrollView;
import com.meituan.msc.mmpviews.scroll.nested.NestedScrollingListener;
import com.meituan.msc.mmpviews.shell.ScrollShellHelper;
import com.meituan.msc.uimanager.DensityUtil2;
import com.meituan.msc.uimanager.MSCUIContext;
import com.meituan.msc.uimanager.UIImplementation;
import com.meituan.msc.uimanager.UIViewOperationQueue;
import com.meituan.msc.uimanager.util.RenderErrorReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Implements both the typed NestedScrollingParent2 callbacks and the older untyped ones; every
 * untyped overload forwards to its typed form with type 0, the touch type.
 */
public class LazyLoadScrollView extends BaseListView implements android.support.v4.view.NestedScrollingParent2,
        LazyLoadAdapter, NestedScrollingListener,
        NestedScrollChangeListener {
    /**
     * Checked at the start of each method: when PatchProxy.isSupport returns true, the call goes
     * to PatchProxy.accessDispatch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Position last passed to getItemViewType; createViewHolder reads it because it receives only
     * a view type, so it relies on getItemViewType being called for that position right before a
     * holder is created.
     */
    private int currentPosition;
    /**
     * Holds the item data, counts, view types and pending UI operations, and does the
     * scroll-offset math; the constructor binds it to this view.
     */
    private LazyLoadScrollView2 controller;
    private ListAdapter3<ItemViewHolder> adapter;
    /**
     * Tracks this list's own fling velocity, so the velocity left when the list hits its bottom
     * can be passed into a nested child.
     */
    private FlingScroller flingHelper;
    private ScrollFlingListener scrollFlingListener;
    private NestedFlingListener nestedFlingListener;
    private ScrollOffsetListener offsetListener;
    /**
     * Chooses the smooth path or the immediate path in onVisibleRangeChanged.
     */
    private boolean scrollWithAnimation;
    /**
     * Tracks a nested child's fling velocity, so the velocity left when the child reaches its edge
     * can be passed back to this list.
     */
    private FlingScroller overScrollHelper;
    private ScrollShellHelper shellHelper;
    private ScrollEventHelper eventDispatcher;
    /**
     * A single reused instance holding the first and last visible positions and their offsets and
     * sizes; updateVisibilityData overwrites it in place, and getComputeScrollY reads whatever was
     * stored last.
     */
    private ListVisibilityData visibilityData;
    private UIImplementation uiImplementation;
    private boolean useMeasuredLayoutParams;
    /**
     * Pixel distances that control the upper and lower scroll events. Each defaults to 50dp, and
     * the setters take dp values and convert them.
     */
    private int upperThreshold;
    private int lowerThreshold;
    private android.support.v4.view.NestedScrollingParentHelper nestedScrollingHelper;
    /**
     * Scratch array for dispatchNestedPreScroll; after the call, index 1 holds the vertical amount
     * consumed by ancestors.
     */
    private int[] nestedScrollOffset;
    /**
     * True from onNestedScrollAccepted until onStopNestedScroll; while it is set,
     * onInterceptTouchEvent never takes the gesture from the child.
     */
    private boolean nestedScrolling;
    private boolean layoutPending;
    /**
     * Y of the previous touch event, used to compute the drag direction in onInterceptTouchEvent.
     */
    private float lastTouchY;

    /**
     * Ids of views registered as nested scroll children. Only a target whose id, or whose parent's
     * id, is in this set can start a nested scroll here, and only these children receive
     * handed-over flings.
     */
    private Set<Integer> nestedScrollChildIds;

    /**
     * One-shot flags that make the lower and upper events fire once per approach; they are cleared
     * when a drag is intercepted and each time layoutRunnable runs.
     */
    private boolean bottomTriggered;
    private boolean topTriggered;

    /**
     * Fields are set up before the adapter and controller are attached, because those calls can
     * lead back into this view's callbacks, which read these fields.
     */
    public LazyLoadScrollView(int viewId, MSCUIContext context, boolean scrollEnabled) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{viewId, context, new Byte(scrollEnabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "43d4242edcd3fb26f16aaff553a2732c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{viewId, context, new Byte(scrollEnabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "43d4242edcd3fb26f16aaff553a2732c");
            return;
        }
        shellHelper = new ScrollShellHelper(this);
        eventDispatcher = new ScrollEventHelper();
        visibilityData = new ListVisibilityData();

        // 50dp converted to pixels; the int cast drops any fraction.
        upperThreshold = (int) DensityUtil2.dipToPx(50.0F);
        lowerThreshold = (int) DensityUtil2.dipToPx(50.0F);
        layoutPending = true;
        nestedScrollChildIds = new HashSet<>();
        bottomTriggered = false;
        topTriggered = false;
        // Clears both trigger flags, then measures at the current width and height with EXACTLY
        // specs and lays out at the current bounds, so adapter changes are applied at once without
        // waiting for a normal layout pass.
        layoutRunnable = new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "46c408564a79746ac8f985372b3701b1", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "46c408564a79746ac8f985372b3701b1");
                    return;
                }
                bottomTriggered = false;
                topTriggered = false;
                // Re-measure and re-layout with the current bounds
                measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
                layout(getLeft(), getTop(), getRight(), getBottom());
            }
        };

        // The adapter wraps this view as its LazyLoadAdapter, so getItemCount, getItemViewType,
        // createViewHolder and bindItem below feed RecyclerView.
        adapter = new ListAdapter3<>(this);
        setAdapter(adapter);

        uiImplementation = context.getUIImplementation();
        // The controller is looked up by the view id given to the constructor, and bindView links
        // it back to this instance.
        controller = context.getUIManagerModule().getLazyLoadManager().getController(viewId);
        controller.bindView(this);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
        // With prefetch off, holders are created only during layout, when getItemViewType and
        // createViewHolder run as a pair for the same position.
        layoutManager.setItemPrefetchEnabled(false);
        setLayoutManager(layoutManager);
        layoutManager.setAutoMeasureEnabled(true);
        // A null animator applies adapter range changes without change animations.
        setItemAnimator(null);
        // Must follow setLayoutManager: the helpers and the fling listener are attached to a fully
        // set-up RecyclerView.
        initHelpers();
        setScrollEnabled(scrollEnabled);
        useMeasuredLayoutParams = MSCRenderConfig.isEnableMeasureSpecFix();

        nestedStopFixEnabled = context.getRuntimeDelegate().enableNestedStopFix();
    }

    /**
     * Creates the nested-scrolling helper, the scratch offset array, the two FlingScroller
     * trackers and the three listeners, then installs the list's own fling listener and turns off
     * over-scroll effects.
     */
    private void initHelpers() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "1d759616373808227ddbf570a37015c2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "1d759616373808227ddbf570a37015c2");
            return;
        }
        nestedScrollingHelper = new android.support.v4.view.NestedScrollingParentHelper(this);
        nestedScrollOffset = new int[2];
        flingHelper = new FlingScroller(getContext());
        overScrollHelper = new FlingScroller(getContext());
        scrollFlingListener = new ScrollFlingListener();
        nestedFlingListener = new NestedFlingListener();
        offsetListener = new ScrollOffsetListener();
        setupFlingListener();
        setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    /**
     * Created in the constructor; scheduleLayout either runs it or posts it.
     */
    private Runnable layoutRunnable;


    /**
     * Measure and layout must happen on the UI thread, so a call from another thread posts the
     * runnable instead of running it inline.
     */
    private void scheduleLayout() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "b2a524b175596211b3a7407e4a0ed8fe", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "b2a524b175596211b3a7407e4a0ed8fe");
            return;
        }
        if (UiThreadUtil.isOnUiThread()) {
            layoutRunnable.run();
        } else {
            post(layoutRunnable);
        }
    }

    /**
     * Replaces the controller bound in the constructor; later calls go to the new one, but
     * bindView is not called on it here.
     */
    public void setController(LazyLoadScrollView2 controller) {
        this.controller = controller;
    }

    /**
     * Takes a dp value: for example 20 becomes dipToPxRounded(20) pixels, and -5 is treated as 0
     * without any error report.
     */
    public void setUpperThreshold(int upperThreshold) {
        if (PatchProxy.isSupport(new Object[]{upperThreshold}, this, changeQuickRedirect, false, "88b8d8403a12dd6925cec4fbb6b505ce", 4611686018427387904L))
            PatchProxy.accessDispatch(new Object[]{upperThreshold}, this, changeQuickRedirect, false, "88b8d8403a12dd6925cec4fbb6b505ce");
        else {
            // Clamped to 0, then converted from dp to rounded pixels like the lower threshold.
            this.upperThreshold = DensityUtil2.dipToPxRounded((double) Math.max(upperThreshold, 0));
        }
    }

    /**
     * A negative value sets the threshold to 0 and reports an error. Otherwise the dp value is
     * converted to rounded pixels. The controller always receives the argument exactly as passed,
     * before clamping or conversion.
     */
    public void setLowerThreshold(int lowerThreshold) {
        if (PatchProxy.isSupport(new Object[]{lowerThreshold}, this, changeQuickRedirect, false, "d2e86704df37b47a4cc13d8d878ffef3", 4611686018427387904L))
            PatchProxy.accessDispatch(new Object[]{lowerThreshold}, this, changeQuickRedirect, false, "d2e86704df37b47a4cc13d8d878ffef3");
        else {
            if (lowerThreshold < 0) {
                this.lowerThreshold = 0;
                RenderErrorReporter.report(this.getContext(), "[LazyLoadScrollView] lowerThreshold < 0");
            } else {
                this.lowerThreshold = DensityUtil2.dipToPxRounded((double) lowerThreshold);
            }
            controller.setLowerThreshold(lowerThreshold);
        }
    }

    public void setScrollLeft(double scrollLeft) {

    }

    /**
     * A negative value is reported and replaced by 0, and the int cast then truncates, so 12.7
     * reaches the controller as 12.
     */
    public void setScrollTop(double scrollTop) {
        if (PatchProxy.isSupport(new Object[]{scrollTop}, this, changeQuickRedirect, false, "0c6863bdf1b448ff9e10c89c78079889", 4611686018427387904L))
            PatchProxy.accessDispatch(new Object[]{scrollTop}, this, changeQuickRedirect, false, "0c6863bdf1b448ff9e10c89c78079889");
        else {
            if (scrollTop < 0) {
                RenderErrorReporter.report(this.getContext(), "[LazyLoadScrollView] scrollTop < 0");
                scrollTop = 0;
            }
            controller.setScrollTop((int) scrollTop);
        }
    }

    /**
     * Forwarded unchanged; this view does no checking of its own.
     */
    public void setTriggerLoadMoreThreshold(double triggerLoadMoreThreshold) {
        if (PatchProxy.isSupport(new Object[]{triggerLoadMoreThreshold}, this, changeQuickRedirect, false, "8b08c15ddbcd7d8749fe0a8de2dc394a", 4611686018427387904L))
            PatchProxy.accessDispatch(new Object[]{triggerLoadMoreThreshold}, this, changeQuickRedirect, false, "8b08c15ddbcd7d8749fe0a8de2dc394a");
        else {
            controller.setTriggerLoadMoreThreshold(triggerLoadMoreThreshold);
        }
    }

    /**
     * Forwarded unchanged to the controller.
     */
    public void setPreloadContentSizeRatio(double offsetRatio) {
        if (PatchProxy.isSupport(new Object[]{offsetRatio}, this, changeQuickRedirect, false, "da922947698d3efd28fc0c51f49d013e", 4611686018427387904L))
            PatchProxy.accessDispatch(new Object[]{offsetRatio}, this, changeQuickRedirect, false, "da922947698d3efd28fc0c51f49d013e");
        else {
            controller.setPreloadContentSizeRatio(offsetRatio);
        }
    }

    /**
     * Records the position for the createViewHolder call that may follow, then asks the controller
     * for the type.
     */
    @Override
    public int getItemViewType(int position) {
        if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, "28320fce91eef74d15264ebbc7207a40", 4611686018427387904L))
            return (int) PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, "28320fce91eef74d15264ebbc7207a40");
        currentPosition = position;
        return controller.getItemViewType(position);
    }

    /**
     * The count comes straight from the controller, so the adapter's size always follows the
     * controller's current data.
     */
    @Override
    public int getItemCount() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "0a5d849b1bca698f0d81dd98c120db17", 4611686018427387904L))
            return (int) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "0a5d849b1bca698f0d81dd98c120db17");
        return controller.getItemCount();
    }

    /**
     * Gets the item at currentPosition, runs its queued UI operations so that its native view
     * exists, resolves that view by the item's tag, pre-measures it with EXACTLY specs from the
     * item's stored fields, and records the elapsed time. A missing item or a missing operation
     * list is an error here and throws.
     */
    public ItemViewHolder createViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, viewType}, this, changeQuickRedirect, false, "ae362c200ef1abeb753c03c9ecb274fd", 4611686018427387904L))
            return (ItemViewHolder) PatchProxy.accessDispatch(new Object[]{parent, viewType}, this, changeQuickRedirect, false, "ae362c200ef1abeb753c03c9ecb274fd");
        // Start time for the performance tracker entry recorded before returning.
        long begin = System.nanoTime();
        LazyLoadScrollView2.LazyItem dataSource = controller.getItem(currentPosition);
        if (dataSource == null) {
            throw new RuntimeException("dataSource is null when onCreateViewHolder");
        }
        // Operations are keyed by the item's tag; creating a view needs them, unlike bindItem,
        // where null is allowed.
        List<UIViewOperationQueue.UIOperation> uiOperationList = controller.getUIOperations(dataSource.tag);

        if (uiOperationList == null) {
            throw new RuntimeException("uiOperationList is null when onCreateViewHolder");
        }
        // Operations run in list order, so a view's creation comes before any later updates to it
        // in the same list.
        for (UIViewOperationQueue.UIOperation operation : uiOperationList) {
            operation.execute();
        }
        // resolveView depends on the operations above having created the view for this tag.
        View view = uiImplementation.resolveView(dataSource.tag);
        view.measure(
                MeasureSpec.makeMeasureSpec(dataSource.top, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(dataSource.height, MeasureSpec.EXACTLY)
        );
        // Elapsed time since begin is recorded with the performance tracker.
        uiImplementation.getPerformanceTracker().recordTime(-1, 8, begin);
        return new ItemViewHolder(view);
    }

    /**
     * Runs any pending UI operations for the item now at this position against the recycled view,
     * then measures the holder's view again from the item's stored fields. A null operation list
     * means there is nothing to apply; only a missing item throws.
     */
    public void bindItem(ItemViewHolder holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, position}, this, changeQuickRedirect, false, "ea1487d194dfb9f32172184541fd0d85", 4611686018427387904L))
            PatchProxy.accessDispatch(new Object[]{holder, position}, this, changeQuickRedirect, false, "ea1487d194dfb9f32172184541fd0d85");
        else {
            long begin = System.nanoTime();
            LazyLoadScrollView2.LazyItem dataSource = controller.getItem(position);
            if (dataSource == null) {
                throw new RuntimeException("dataSource is null when onBindViewHolder");
            }
            List<UIViewOperationQueue.UIOperation> uiOperationList = controller.getUIOperations(dataSource.tag);
            if (uiOperationList != null) {
                for (UIViewOperationQueue.UIOperation operation : uiOperationList) {
                    operation.execute();
                }
            }

            View view = holder.itemView;
            view.measure(
                    MeasureSpec.makeMeasureSpec(dataSource.top, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(dataSource.height, MeasureSpec.EXACTLY)
            );

            // Only when MSCRenderConfig enables it, the item view gets new
            // RecyclerView.LayoutParams built from its just-measured width and height.
            if (useMeasuredLayoutParams) {
                holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(
                        MeasureSpec.makeMeasureSpec(holder.itemView.getMeasuredWidth(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(holder.itemView.getMeasuredHeight(), MeasureSpec.EXACTLY)
                ));
            }
            uiImplementation.getPerformanceTracker().recordTime(-1, 8, begin);
        }
    }

    /**
     * Handles removals first, then inserts, then moves. When the controller reports a list as
     * continuous, one range notification is sent from its first element; for example removed [3,
     * 4, 5] becomes removeRange(3, 3). A removed or inserted list that is not continuous causes a
     * full refresh, a re-layout and an early return, so the remaining lists are not processed
     * separately.
     */
    @Override
    public void onVisibleItemsChanged(List removed, List insert, List move) {

        if (PatchProxy.isSupport(new Object[]{removed, insert, move}, this, changeQuickRedirect, false, "553d8e4d751f3d3ab295f098501ee5fd", 4611686018427387904L))
            PatchProxy.accessDispatch(new Object[]{removed, insert, move}, this, changeQuickRedirect, false, "553d8e4d751f3d3ab295f098501ee5fd");
        else {
            if (removed.size() > 0) {
                if (controller.isContinuous(removed)) {
                    adapter.removeRange((int) removed.get(0), removed.size());
                } else {
                    adapter.refreshAll();
                    scheduleLayout();
                    return;
                }
            }
            if (insert.size() > 0) {
                if (controller.isContinuous(insert)) {
                    adapter.insertRange((int) insert.get(0), insert.size());
                } else {
                    adapter.refreshAll();
                    scheduleLayout();
                    return;
                }
            }
            // For moves that are not continuous, each position is marked changed on its own
            // instead of refreshing everything.
            if (move.size() > 0) {
                if (controller.isContinuous(move)) {
                    adapter.changeRange((int) move.get(0), move.size());
                } else {
                    for (int pos : (List<Integer>) move) {
                        adapter.changeItem(pos);
                    }
                }
            }
            // Forces the layout now, or posts it when off the UI thread, so the range changes show
            // up right away.
            scheduleLayout();
        }
    }

    /**
     * Restores the scroll position after the visible range changes. With animation and the
     * controller's scroll-top flag on, it smooth-scrolls by the difference between newStartPos and
     * the computed scroll Y; for example newStartPos 800 and scroll Y 300 give 500. Otherwise it
     * moves to oldStartPos and then scrolls by computeScrollOffset's result. When orientation is 1
     * the amount is applied on the y axis, otherwise on the x axis.
     */
    @Override
    public void onVisibleRangeChanged(int newStartPos, int oldStartPos, int oldEndPos) {

        if (PatchProxy.isSupport(new Object[]{newStartPos, oldStartPos, oldEndPos}, this, changeQuickRedirect, false, "85d36c0338b19fc77b0d8c788d1f749c", 4611686018427387904L))
            PatchProxy.accessDispatch(new Object[]{newStartPos, oldStartPos, oldEndPos}, this, changeQuickRedirect, false, "85d36c0338b19fc77b0d8c788d1f749c");
        else {
            if (scrollWithAnimation) {
                if (controller.scrollTopFixEnabled) {
                    // getComputeScrollY reads the stored snapshot, so this difference is based on
                    // the visibility data from the last refresh.
                    int dy = newStartPos - getComputeScrollY();
                    smoothScrollBy(orientation == 1 ? 0 : dy,
                            orientation == 1 ? dy : 0);
                } else {
                    smoothScrollToPosition(oldStartPos);
                    int scrollTopOffset = computeScrollOffset(oldStartPos, oldEndPos);
                    smoothScrollBy(orientation == 1 ? 0 : scrollTopOffset,
                            orientation == 1 ? scrollTopOffset : 0);
                }

            } else {
                // On the UI thread, scheduleLayout lays out at once, so the jump to oldStartPos is
                // applied before scrollBy adds the offset.
                scrollToPosition(oldStartPos);
                scheduleLayout();
                int scrollTopOffset = computeScrollOffset(oldStartPos, oldEndPos);
                scrollBy(orientation == 1 ? 0 : scrollTopOffset,
                        orientation == 1 ? scrollTopOffset : 0);
            }

        }
    }

    /**
     * With the controller's scroll-top flag off, oldEndPos itself is returned as the offset. With
     * it on, the controller computes the offset from freshly refreshed visibility data; any
     * Throwable is reported, and oldEndPos is then returned instead.
     */
    private int computeScrollOffset(int oldStartPos, int oldEndPos) {
        if (PatchProxy.isSupport(new Object[]{oldStartPos, oldEndPos}, this, changeQuickRedirect, false, "a7aa77025506e5d7421c1251e5bb279d", 4611686018427387904L))
            return (int) PatchProxy.accessDispatch(new Object[]{oldStartPos, oldEndPos}, this, changeQuickRedirect, false, "a7aa77025506e5d7421c1251e5bb279d");

        if (!controller.scrollTopFixEnabled) {
            return oldEndPos;
        }
        try {
            ListVisibilityData data = getListVisibilityData();
            return controller.computeScrollOffset(data, oldStartPos, oldEndPos);
        } catch (Throwable throwable) {
            RenderErrorReporter.report(getContext(), throwable.getMessage());
        }
        return oldEndPos;
    }

    /**
     * True only while the list can still scroll toward its end (direction 1); at the bottom, or
     * when the content fits, it reports false.
     */
    @Override
    public boolean isLazyLoadEnabled() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "34a8f6ede18af77b23477dafd7435b5d", 4611686018427387904L))
            return (boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "34a8f6ede18af77b23477dafd7435b5d");
        return canScrollVertically(1);
    }


    /**
     * Refreshes the snapshot and returns the shared instance, so callers see later refreshes
     * through the same object.
     */
    @Override
    public ListVisibilityData getListVisibilityData() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "00c10939a16b1ebd931af6afa690a63f", 4611686018427387904L))
            return (ListVisibilityData) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "00c10939a16b1ebd931af6afa690a63f");
        updateVisibilityData();
        return visibilityData;
    }

    public void setScrollWithAnimation(boolean b) {
        scrollWithAnimation = b;
    }

    /**
     * Always scrolls on the y axis, whatever the orientation.
     */
    @Override
    public void scrollByOffset(int y) {
        if (PatchProxy.isSupport(new Object[]{y}, this, changeQuickRedirect, false, "67b83e3af3793d5a3d25c4fd96e3ffa7", 4611686018427387904L))
            PatchProxy.accessDispatch(new Object[]{y}, this, changeQuickRedirect, false, "67b83e3af3793d5a3d25c4fd96e3ffa7");
        else {
            scrollBy(0, y);
        }
    }

    /**
     * Image views inside the child are notified before RecyclerView's own handling.
     */
    @Override
    public void onChildDetachedFromWindow(@NonNull View child) {
        if (PatchProxy.isSupport(new Object[]{child}, this, changeQuickRedirect, false, "2cc8e3de1a838333ba49fe986a6659ce", 4611686018427387904L))
            PatchProxy.accessDispatch(new Object[]{child}, this, changeQuickRedirect, false, "2cc8e3de1a838333ba49fe986a6659ce");
        else {
            setChildVisible(child, false);
            super.onChildDetachedFromWindow(child);
        }
    }

    @Override
    public void onChildAttachedToWindow(@NonNull View child) {
        if (PatchProxy.isSupport(new Object[]{child}, this, changeQuickRedirect, false, "9135ab6aead09b2471c9fed772335ad2", 4611686018427387904L))
            PatchProxy.accessDispatch(new Object[]{child}, this, changeQuickRedirect, false, "9135ab6aead09b2471c9fed772335ad2");
        else {
            setChildVisible(child, true);
            super.onChildAttachedToWindow(child);
        }
    }

    /**
     * Walks the subtree depth-first. Each MPRoundImageView gets onAttached or onDetached, any
     * other ViewGroup is searched further, and any other leaf view is ignored.
     */
    private void setChildVisible(View child, boolean isVisible) {
        if (PatchProxy.isSupport(new Object[]{child, new Byte(isVisible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "c510e82e82e29b2e3a6e33da818e0ff5", 4611686018427387904L))
            PatchProxy.accessDispatch(new Object[]{child, new Byte(isVisible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "c510e82e82e29b2e3a6e33da818e0ff5");
        else {
            if (child instanceof MPRoundImageView) {
                MPRoundImageView imageView = (MPRoundImageView) child;
                if (isVisible) {
                    imageView.onAttached();
                } else {
                    imageView.onDetached();
                }
            } else if (child instanceof ViewGroup) {
                ViewGroup vp = (ViewGroup) child;
                for (int i = 0; i < vp.getChildCount(); i++) {
                    setChildVisible(vp.getChildAt(i), isVisible);
                }
            }
        }
    }

    /**
     * Runs only when the dispatcher accepts these deltas. It then refreshes the snapshot, sends
     * the scroll event, checks the upper and lower triggers, and reports visibility to the
     * controller. For example, with upperThreshold 150, a scroll with dy -8 that ends at scroll Y
     * 120 fires the upper event once; it won't fire again until the flag is cleared.
     */
    @Override
    public void onScrolled(int dx, int dy) {
        if (PatchProxy.isSupport(new Object[]{dx, dy}, this, changeQuickRedirect, false, "e411f84ec94bcc7e70288de48fcfcc31", 4611686018427387904L))
            PatchProxy.accessDispatch(new Object[]{dx, dy}, this, changeQuickRedirect, false, "e411f84ec94bcc7e70288de48fcfcc31");
        else {
            super.onScrolled(dx, dy);

            // When the dispatcher rejects the deltas, the snapshot is left unrefreshed and the
            // controller gets no visibility update for this scroll.
            if (!eventDispatcher.shouldDispatch(dx, dy)) {
                return;
            }
            updateVisibilityData();
            // The deltas are passed with their sign flipped relative to RecyclerView's dx and dy.
            eventDispatcher.dispatchScroll(this, -dx, -dy);

            int scrollY = getComputeScrollY();

            // Upper fires only while moving toward the top (dy < 0) and within upperThreshold
            // pixels of scroll Y 0.
            if (dy < 0 && scrollY <= upperThreshold && !topTriggered) {
                eventDispatcher.dispatchScrollToUpper(this);
                topTriggered = true;
            }
            // Lower fires only while moving toward the end; the controller decides nearness from
            // the threshold, the scroll Y and this view's height.
            if (dy > 0 && controller.isNearBottom(lowerThreshold, scrollY, getHeight()) && !bottomTriggered) {
                eventDispatcher.dispatchScrollToLower(this);
                bottomTriggered = true;
            }
            // Called after the snapshot was refreshed above, so the controller sees the current
            // positions.
            controller.onVisibilityChanged(visibilityData);
        }
    }

    /**
     * Not refreshed here, so the result reflects the last snapshot taken by updateVisibilityData.
     */
    public int getComputeScrollY() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "1412fdd710d096ca9d9817acb2fa449a", 4611686018427387904L))
            return (int) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "1412fdd710d096ca9d9817acb2fa449a");
        return controller.computeScrollY(visibilityData);
    }

    /**
     * Fills the snapshot from the LinearLayoutManager. With an empty list the positions are -1 and
     * findViewByPosition gives null, so offsets and sizes become 0. The offset is the view's top
     * when orientation is 1 and its left otherwise. With another layout manager the positions keep
     * their old values while offsets and sizes are zeroed.
     */
    private void updateVisibilityData() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "61bf56d97afd8bcc94b6b3d780227213", 4611686018427387904L))
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "61bf56d97afd8bcc94b6b3d780227213");
        else {
            View startView = null;
            View endView = null;
            if (getLayoutManager() instanceof LinearLayoutManager) {
                LinearLayoutManager manager = (LinearLayoutManager) getLayoutManager();
                visibilityData.firstVisiblePosition = manager.findFirstVisibleItemPosition();
                visibilityData.lastVisiblePosition = manager.findLastVisibleItemPosition();
                startView = manager.findViewByPosition(visibilityData.firstVisiblePosition);
                endView = manager.findViewByPosition(visibilityData.lastVisiblePosition);
            }
            visibilityData.firstItemOffset = startView == null ? 0 : (orientation == 1 ? startView.getTop() : startView.getLeft());
            visibilityData.lastItemOffset = endView == null ? 0 : (orientation == 1 ? endView.getTop() : endView.getLeft());
            visibilityData.firstItemWidth = startView == null ? 0 : startView.getWidth();
            visibilityData.firstItemHeight = startView == null ? 0 : startView.getHeight();
            visibilityData.lastItemWidth = endView == null ? 0 : endView.getWidth();
            visibilityData.lastItemHeight = endView == null ? 0 : endView.getHeight();
        }

    }

    /**
     * Only childId is kept, and parentId and isChange are not used; adding an id twice has no
     * effect because the ids are kept in a set.
     */
    @Override
    public void addNestedScrollChild(int childId, int parentId, boolean isChange) {
        if (PatchProxy.isSupport(new Object[]{childId, parentId, new Byte(isChange ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "a37c5f1a0a66a32c2f4d16f1749fe366", 4611686018427387904L))
            PatchProxy.accessDispatch(new Object[]{childId, parentId, new Byte(isChange ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "a37c5f1a0a66a32c2f4d16f1749fe366");
        else {
            nestedScrollChildIds.add(childId);
        }
    }

    /**
     * Removing an id that was never added does nothing.
     */
    @Override
    public void removeNestedScrollChild(int childId) {
        if (PatchProxy.isSupport(new Object[]{childId}, this, changeQuickRedirect, false, "8b26085d40a1bd22b3f15d94283879c3", 4611686018427387904L))
            PatchProxy.accessDispatch(new Object[]{childId}, this, changeQuickRedirect, false, "8b26085d40a1bd22b3f15d94283879c3");
        else {
            nestedScrollChildIds.remove(childId);
        }
    }

    /**
     * The listener returns false, so RecyclerView still runs its own fling; flingHelper only
     * tracks the same velocity alongside it.
     */
    private void setupFlingListener() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "304302f459e5c189f10eb1d34eef45b3", 4611686018427387904L))
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "304302f459e5c189f10eb1d34eef45b3");
        else {
            setOnFlingListener(new RecyclerView.OnFlingListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public boolean onFling(int velocityX, int velocityY) {
                    if (PatchProxy.isSupport(new Object[]{velocityX, velocityY}, this, changeQuickRedirect, false, "926f7dacde77529712e6e58eee23bd53", 4611686018427387904L))
                        return (boolean) PatchProxy.accessDispatch(new Object[]{velocityX, velocityY}, this, changeQuickRedirect, false, "926f7dacde77529712e6e58eee23bd53");
                    // Reset first so a fling that starts before the previous one ended does not
                    // mix in the old velocity.
                    flingHelper.reset();
                    addScrollListeners();
                    flingHelper.startFling(velocityY);
                    return false;
                }
            });
        }
    }

    /**
     * Removing before adding keeps the listener registered exactly once across repeated flings.
     */
    private void addScrollListeners() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "f6f54823180f6a4943f676d3a1a09838", 4611686018427387904L))
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "f6f54823180f6a4943f676d3a1a09838");
        else {
            removeOnScrollListener(scrollFlingListener);
            addOnScrollListener(scrollFlingListener);
        }
    }

    /**
     * Never intercepts while scrolling is disabled or a nested scroll is running. On ACTION_MOVE,
     * if the touched child holds a nested-scrolling view that can still scroll in the drag
     * direction, the gesture is left to it. deltaY is positive when the finger moves up, and
     * deltas under one pixel truncate to 0.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {

        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "9d927d8d069457b3898dfc6737c4ab4e", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "9d927d8d069457b3898dfc6737c4ab4e");
        } else if (!scrollEnabled) {
            return false;
        } else if (nestedScrolling) {
            return false;
        } else {
            float ev = e.getY();
            switch (e.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastTouchY = ev;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float deltaY = lastTouchY - ev;
                    lastTouchY = ev;
                    View view = findChildViewUnder(e.getX(), e.getY());
                    View target = findScrollableChild(view);
                    if (target != null && target.canScrollVertically((int) deltaY)) {
                        return false;
                    }
                    break;
            }

            // Clearing the trigger flags when a drag is taken lets a new gesture fire the upper
            // and lower events again.
            if (super.onInterceptTouchEvent(e)) {
                bottomTriggered = false;
                topTriggered = false;
                return true;
            }

            return false;
        }
    }

    /**
     * Returns the first NestedScrollingChild found depth-first. A MPBaseRefreshViewGroup is never
     * returned itself, but if it is a ViewGroup its children are still searched.
     */
    private View findScrollableChild(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "e3e5e07989388183335ba0719adbd840", 4611686018427387904L))
            return (View) PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "e3e5e07989388183335ba0719adbd840");
        else if (view == null) {
            return null;
        } else if (view instanceof android.support.v4.view.NestedScrollingChild && !(view instanceof MPBaseRefreshViewGroup)) {
            return view;
        } else if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            int childCount = viewGroup.getChildCount();
            for (int i = 0; i < childCount; ++i) {
                View childAt = viewGroup.getChildAt(i);
                View target = findScrollableChild(childAt);
                if (target != null) {
                    return target;
                }
            }
            return null;
        } else {
            return null;
        }
    }


    /**
     * A target with a negative id, such as View.NO_ID, is matched by its parent's id. A nested
     * scroll is accepted only while scrolling is enabled, the id is registered, and the vertical
     * axis is requested.
     */
    @Override
    public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int axes, int type) {
        if (PatchProxy.isSupport(new Object[]{child, target, axes, type}, this, changeQuickRedirect, false, "831e298bc9d66823259665a10bbc729d", 4611686018427387904L))
            return (boolean) PatchProxy.accessDispatch(new Object[]{child, target, axes, type}, this, changeQuickRedirect, false, "831e298bc9d66823259665a10bbc729d");
        else {
            int targetId = target.getId();
            if (targetId < 0 && target.getParent() instanceof ViewGroup) {
                targetId = ((ViewGroup) target.getParent()).getId();
            }
            if (scrollEnabled && nestedScrollChildIds.contains(targetId)) {
                return (axes & SCROLL_AXIS_VERTICAL) != 0;
            }
            return false;
        }
    }

    /**
     * Marks the nested scroll as active, starts this view's own nested scroll toward its
     * ancestors, and installs nestedFlingListener on a MPNestedScrollView or RecyclerView target,
     * replacing whatever fling listener that target had.
     */
    @Override
    public void onNestedScrollAccepted(@NonNull View child, @NonNull View target, int axes, int type) {

        if (PatchProxy.isSupport(new Object[]{child, target, axes, type}, this, changeQuickRedirect, false, "2b656bd31cc5d6993ff458461a76cb1b", 4611686018427387904L))
            PatchProxy.accessDispatch(new Object[]{child, target, axes, type}, this, changeQuickRedirect, false, "2b656bd31cc5d6993ff458461a76cb1b");
        else {
            nestedScrolling = true;
            nestedScrollingHelper.onNestedScrollAccepted(child, target, axes, type);
            startNestedScroll(SCROLL_AXIS_VERTICAL, type);
            if (target instanceof MPNestedScrollView) {
                nestedFlingListener.setTargetView(target);
                ((MPNestedScrollView) target).setOnFlingListener(nestedFlingListener);
            } else if (target instanceof RecyclerView) {
                nestedFlingListener.setTargetView(target);
                ((RecyclerView) target).setOnFlingListener(nestedFlingListener);
            }
        }
    }

    @Override
    public void onNestedPreScroll(@NonNull View child, int dx, int dy, @NonNull int[] consumed, int type) {
        if (PatchProxy.isSupport(new Object[]{child, dx, dy, consumed, type}, this, changeQuickRedirect, false, "29aba32000c9178f53f16149073d1912", 4611686018427387904L))
            PatchProxy.accessDispatch(new Object[]{child, dx, dy, consumed, type}, this, changeQuickRedirect, false, "29aba32000c9178f53f16149073d1912");
        else {
            int dyConsumed = dy;
            // Ancestors get the first share; nestedScrollOffset[1] is what they consumed, and
            // dyConsumed becomes the part left for this list and the child.
            if (dispatchNestedPreScroll(dx, dy, nestedScrollOffset, null, type)) {
                dyConsumed = dy - nestedScrollOffset[1];
            }
            // During a touch drag toward the end, the list takes the remainder before the child
            // while it can still scroll. For example, with dy 30 and the parent taking 10, the
            // list scrolls by 20 and reports 30. Otherwise only the parent's share is reported as
            // consumed.
            if (type == 0 && dyConsumed > 0 && canScrollVertically(1)) {
                scrollBy(0, dyConsumed);
                consumed[1] = dy;
            } else {
                // When dragging toward the top, or once the list is at its end, the child scrolls
                // first; for dy -30 with ancestors taking nothing, consumed[1] is 0.
                consumed[1] = dy - dyConsumed;
            }
        }
    }

    /**
     * Only touch scrolls are handled: whatever the child could not consume scrolls this list, so
     * dragging up past a child's top moves the list. Leftovers from non-touch scrolls are handled
     * by the fling listeners instead.
     */
    @Override
    public void onNestedScroll(@NonNull View child, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {

        if (PatchProxy.isSupport(new Object[]{child, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type}, this, changeQuickRedirect, false, "8dca80cf6322e322a500f5fbc5484e8f", 4611686018427387904L))
            PatchProxy.accessDispatch(new Object[]{child, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type}, this, changeQuickRedirect, false, "8dca80cf6322e322a500f5fbc5484e8f");
        else if (type == 0) {
            scrollBy(0, dyUnconsumed);
        }
    }

    /**
     * Clears the flag that blocks interception, then ends this view's nested scroll toward its
     * ancestors.
     */
    @Override
    public void onStopNestedScroll(@NonNull View child, int type) {

        if (PatchProxy.isSupport(new Object[]{child, type}, this, changeQuickRedirect, false, "402c8a89622332b5dec993dbf757f23b", 4611686018427387904L))
            PatchProxy.accessDispatch(new Object[]{child, type}, this, changeQuickRedirect, false, "402c8a89622332b5dec993dbf757f23b");
        else {
            nestedScrolling = false;
            nestedScrollingHelper.onStopNestedScroll(child, type);
            stopNestedScroll(type);
        }
    }

    /**
     * A downward fling is taken by the list while it can still scroll that way: for velocity 4000
     * it flings by 4000 and returns true, so the child does not fling. Upward flings are left to
     * the child.
     */
    @Override
    public boolean onNestedPreFling(View child, float velocityX, float velocityY) {

        if (PatchProxy.isSupport(new Object[]{child, velocityX, velocityY}, this, changeQuickRedirect, false, "d011009d826a81e703a8770cc6d8e501", 4611686018427387904L))
            return (boolean) PatchProxy.accessDispatch(new Object[]{child, velocityX, velocityY}, this, changeQuickRedirect, false, "d011009d826a81e703a8770cc6d8e501");
        else if (velocityY > 0 && canScrollVertically(1)) {
            fling(0, (int) velocityY);
            return true;
        } else {
            return false;
        }

    }

    /**
     * The list flings when it can scroll in the velocity's direction and either the child did not
     * consume the fling, or the velocity is non-zero and the child can't scroll further that way;
     * && binds tighter than || here.
     */
    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        if (PatchProxy.isSupport(new Object[]{target, velocityX, velocityY, new Byte(consumed ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "9a5785e5df325215230a6ae5295b1f4e", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{target, velocityX, velocityY, new Byte(consumed ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "9a5785e5df325215230a6ae5295b1f4e");
        } else {
            int velocity = (int) velocityY;
            if (canScrollVertically(velocity) && (!consumed || velocityY != 0 && !target.canScrollVertically(velocity))) {
                fling(0, velocity);
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Legacy callback; type 0 treats it as a touch scroll.
     */
    @Override
    public boolean onStartNestedScroll(View child, View target, int axes) {
        if (PatchProxy.isSupport(new Object[]{child, target, axes}, this, changeQuickRedirect, false, "6f0155d786668f7d73c61ef227783cc7", 4611686018427387904L))
            return (boolean) PatchProxy.accessDispatch(new Object[]{child, target, axes}, this, changeQuickRedirect, false, "6f0155d786668f7d73c61ef227783cc7");
        else {
            return onStartNestedScroll(child, target, axes, 0);
        }
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {

        if (PatchProxy.isSupport(new Object[]{child, target, axes}, this, changeQuickRedirect, false, "947b31ea0e3e540fe9760437b077f530", 4611686018427387904L))
            PatchProxy.accessDispatch(new Object[]{child, target, axes}, this, changeQuickRedirect, false, "947b31ea0e3e540fe9760437b077f530");
        else {
            onNestedScrollAccepted(child, target, axes, 0);
        }
    }

    @Override
    public void onStopNestedScroll(View child) {
        if (PatchProxy.isSupport(new Object[]{child}, this, changeQuickRedirect, false, "dfdebf51a38ce783accf704783d6c9d0", 4611686018427387904L))
            PatchProxy.accessDispatch(new Object[]{child}, this, changeQuickRedirect, false, "dfdebf51a38ce783accf704783d6c9d0");
        else {
            onStopNestedScroll(child, 0);
        }
    }

    @Override
    public void onNestedScroll(View child, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {

        if (PatchProxy.isSupport(new Object[]{child, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed}, this, changeQuickRedirect, false, "937aa66f5e6bb24c7ae9f9bffd2ecf87", 4611686018427387904L))
            PatchProxy.accessDispatch(new Object[]{child, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed}, this, changeQuickRedirect, false, "937aa66f5e6bb24c7ae9f9bffd2ecf87");
        else {
            onNestedScroll(child, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, 0);
        }
    }

    @Override
    public void onNestedPreScroll(View child, int dx, int dy, int[] consumed) {

        if (PatchProxy.isSupport(new Object[]{child, dx, dy, consumed}, this, changeQuickRedirect, false, "9ab8754581ed8bcee01f112a040362f8", 4611686018427387904L))
            PatchProxy.accessDispatch(new Object[]{child, dx, dy, consumed}, this, changeQuickRedirect, false, "9ab8754581ed8bcee01f112a040362f8");
        else {
            onNestedPreScroll(child, dx, dy, consumed, 0);
        }
    }

    /**
     * The helper returns the axes recorded in onNestedScrollAccepted.
     */
    @Override
    public int getNestedScrollAxes() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "20cf78803092fd13e5d8cb17d93bfd8a", 4611686018427387904L))
            return (int) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "20cf78803092fd13e5d8cb17d93bfd8a");
        return nestedScrollingHelper.getNestedScrollAxes();
    }

    // When the nested child can no longer scroll in this direction, hand its remaining fling over to this list
    private void handleChildVisibility(int dy, View child) {
        if (PatchProxy.isSupport(new Object[]{dy, child}, this, changeQuickRedirect, false, "6e6db558239c39276cf87328ae875fc7", 4611686018427387904L))
            PatchProxy.accessDispatch(new Object[]{dy, child}, this, changeQuickRedirect, false, "6e6db558239c39276cf87328ae875fc7");
        else {
            // Acts only when there is movement, the child is at its edge in that direction, and
            // the list can continue. The child's current velocity is flung on the list only if its
            // projected distance is positive, and the tracker is then reset.
            if (dy != 0 && !child.canScrollVertically(dy) && canScrollVertically(dy)) {
                float velocity = overScrollHelper.getCurrentVelocity();
                if (overScrollHelper.getFlingDistance(velocity) > 0.0) {
                    fling(0, (int) velocity);
                }
                overScrollHelper.reset();
            }
        }
    }

    /**
     * Added while the list itself is flinging. When a downward fling reaches the list's bottom,
     * the remaining velocity is passed into the nested child in the last visible item.
     */
    public class ScrollFlingListener extends RecyclerView.OnScrollListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        private ScrollFlingListener() {
            if (PatchProxy.isSupport(new Object[]{LazyLoadScrollView.this}, this, changeQuickRedirect, false, "f5a96c615da5d4d0e93637e4cfbe4de9", 4611686018427387904L))
                PatchProxy.accessDispatch(new Object[]{LazyLoadScrollView.this}, this, changeQuickRedirect, false, "f5a96c615da5d4d0e93637e4cfbe4de9");
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {

            if (PatchProxy.isSupport(new Object[]{recyclerView, dx, dy}, this, changeQuickRedirect, false, "1020813fbed026550c7d7d8c7bd1731d", 4611686018427387904L))
                PatchProxy.accessDispatch(new Object[]{recyclerView, dx, dy}, this, changeQuickRedirect, false, "1020813fbed026550c7d7d8c7bd1731d");
            else {
                // At the bottom while moving down: the listener removes itself, the list's fling
                // is stopped, and the tracked velocity is used if its projected distance is
                // positive.
                if (dy > 0 && !recyclerView.canScrollVertically(dy)) {
                    recyclerView.removeOnScrollListener(this);
                    recyclerView.stopScroll();
                    float velocity = flingHelper.getCurrentVelocity();
                    if (flingHelper.getFlingDistance(velocity) > 0.0) {
                        RecyclerView.LayoutManager manager = getLayoutManager();
                        if (manager instanceof LinearLayoutManager) {
                            View lastChild = manager.findViewByPosition(((LinearLayoutManager) manager).findLastVisibleItemPosition());
                            flingNestedChild(lastChild, velocity);
                        }
                    }
                    flingHelper.reset();
                }
            }
        }

        /**
         * The velocity is passed only when the last visible view is a LazyLoadScrollItemView whose
         * first child is a registered nested child. A ScrollShellView passes it to the
         * MPNestedScrollView inside it, a RecyclerView is flung on the y axis, and any other case
         * drops it.
         */
        private void flingNestedChild(View lastChild, float velocity) {
            if (PatchProxy.isSupport(new Object[]{lastChild, velocity}, this, changeQuickRedirect, false, "1d3820f05f16ebff47aa07fa406f31c6", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{lastChild, velocity}, this, changeQuickRedirect, false, "1d3820f05f16ebff47aa07fa406f31c6");
            } else {
                if (lastChild instanceof LazyLoadScrollItemView) {
                    View nestedScrollView = ((LazyLoadScrollItemView) lastChild).getChildAt(0);
                    if (nestedScrollView == null) {
                        return;
                    }
                    if (nestedScrollChildIds.contains(nestedScrollView.getId())) {
                        if (nestedScrollView instanceof ScrollShellView) {
                            View scrollView = ((ScrollShellView) nestedScrollView).getChildAt(0);
                            if (scrollView instanceof MPNestedScrollView) {
                                ((MPNestedScrollView) scrollView).fling((int) velocity);
                            }
                        } else if (nestedScrollView instanceof RecyclerView) {
                            ((RecyclerView) nestedScrollView).fling(0, (int) velocity);
                        }
                    }
                }
            }
        }

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {

            if (PatchProxy.isSupport(new Object[]{recyclerView, newState}, this, changeQuickRedirect, false, "380ed7d511984c53cc2205c8af2db4a7", 4611686018427387904L))
                PatchProxy.accessDispatch(new Object[]{recyclerView, newState}, this, changeQuickRedirect, false, "380ed7d511984c53cc2205c8af2db4a7");
            else {
                super.onScrollStateChanged(recyclerView, newState);
                // Resets a fling that ended without reaching the bottom, so its velocity is not
                // used by a later handoff; the listener itself stays attached.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && flingHelper.isFlinging()) {
                    flingHelper.reset();
                }
            }
        }
    }

    /**
     * Added to a nested RecyclerView child during its fling, so each scroll of that child is
     * checked for the moment it hits its edge.
     */
    public class ScrollOffsetListener extends RecyclerView.OnScrollListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        private ScrollOffsetListener() {
            if (PatchProxy.isSupport(new Object[]{LazyLoadScrollView.this}, this, changeQuickRedirect, false, "cbf6116012aa248f8f82ae8a470a7087", 4611686018427387904L))
                PatchProxy.accessDispatch(new Object[]{LazyLoadScrollView.this}, this, changeQuickRedirect, false, "cbf6116012aa248f8f82ae8a470a7087");
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            if (PatchProxy.isSupport(new Object[]{recyclerView, dx, dy}, this, changeQuickRedirect, false, "d812513da64ed8a1898c99fee0c6cc9d", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{recyclerView, dx, dy}, this, changeQuickRedirect, false, "d812513da64ed8a1898c99fee0c6cc9d");
            } else {
                LazyLoadScrollView.this.handleChildVisibility(dy, recyclerView);
            }
        }
    }

    /**
     * Installed on the nested child when a nested scroll is accepted. On the child's fling it
     * starts tracking velocityY and attaches an edge watcher, and returns false so the child still
     * performs its own fling.
     */
    public class NestedFlingListener extends RecyclerView.OnFlingListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        private View targetView;

        private NestedFlingListener() {
            if (PatchProxy.isSupport(new Object[]{LazyLoadScrollView.this}, this, changeQuickRedirect, false, "c8670e799715b5326c7bda2ccd570c52", 4611686018427387904L))
                PatchProxy.accessDispatch(new Object[]{LazyLoadScrollView.this}, this, changeQuickRedirect, false, "c8670e799715b5326c7bda2ccd570c52");
        }

        public void setTargetView(View targetView) {
            this.targetView = targetView;
        }

        @Override
        public boolean onFling(int velocityX, int velocityY) {

            if (PatchProxy.isSupport(new Object[]{velocityX, velocityY}, this, changeQuickRedirect, false, "e3f5eceb7fbf042b25959b72bf324e5a", 4611686018427387904L))
                return (boolean) PatchProxy.accessDispatch(new Object[]{velocityX, velocityY}, this, changeQuickRedirect, false, "e3f5eceb7fbf042b25959b72bf324e5a");
            else {
                // Reset before tracking starts so velocity from an earlier child fling is not
                // carried over.
                overScrollHelper.reset();
                if (targetView instanceof MPNestedScrollView) {
                    ((MPNestedScrollView) targetView).setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onScrollChange(NestedScrollView v, int x, int y, int oldX, int oldY) {

                            if (PatchProxy.isSupport(new Object[]{v, x, y, oldX, oldY}, this, changeQuickRedirect, false, "68717123e6c21f35abe4498691eccd88", 4611686018427387904L))
                                PatchProxy.accessDispatch(new Object[]{v, x, y, oldX, oldY}, this, changeQuickRedirect, false, "68717123e6c21f35abe4498691eccd88");
                            else {
                                // Positive dy means the child scrolled toward its end, and that
                                // sign picks the edge to check.
                                int dy = y - oldY;
                                handleChildVisibility(dy, v);
                            }
                        }
                    });
                } else if (targetView instanceof RecyclerView) {
                    ((RecyclerView) targetView).removeOnScrollListener(offsetListener);
                    ((RecyclerView) targetView).addOnScrollListener(offsetListener);
                }
                // Tracking begins after the watcher is attached, so every scroll step of this
                // fling can read the current velocity.
                overScrollHelper.startFling(velocityY);
                return false;
            }
        }
    }

    /**
     * Holds the item view built by createViewHolder; it carries no state of its own.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;

        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }
}
