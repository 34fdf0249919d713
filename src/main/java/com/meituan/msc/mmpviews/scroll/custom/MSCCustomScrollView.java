/*
 * Shows a list on a RecyclerView whose items, counts, layout type and scroll math come from a
 * controller that CustomScrollManager looks up by view id. The class is its own adapter data
 * source, recycler listener and controller callback, so item creation, binding, updates and
 * prerender requests all come back to its methods. Binding turns each item into a native view in
 * one of several ways: a view prerendered earlier, a recycled content view patched by a tree diff,
 * a view built fresh from the reuse tree, or a view made by running the item's queued UI
 * operations. When prerendering is on, a frame callback runs queued prerender tasks in the time
 * left in each frame, and binding can take over a task's result. Scroll callbacks refresh a
 * visibility snapshot, fire scroll, upper and lower events and forward offsets to the controller.
 * Subclasses supply the sticky handler, the final item layout and the staggered layout params.
 */
package com.meituan.msc.mmpviews.scroll.custom;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.infer.annotation.Assertions;
import com.meituan.msc.common.support.java.util.function.Consumer2;
import com.meituan.msc.config.MSCRenderPageConfig;
import com.meituan.msc.jse.bridge.MSCReadableMap;
import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.jse.bridge.UiThreadUtil;
import com.meituan.msc.jse.modules.core.EventDispatcher2;
import com.meituan.msc.mmpviews.adapter.ListAdapter3;
import com.meituan.msc.mmpviews.image.MPRoundImageView;
import com.meituan.msc.mmpviews.list.BaseListView;
import com.meituan.msc.mmpviews.list.MSCLinearLayoutManager;
import com.meituan.msc.mmpviews.list.msclist.data.ListVisibilityData;
import com.meituan.msc.mmpviews.list.sticky.NewStickyLinearLayoutManager;
import com.meituan.msc.mmpviews.list.sticky.StickyBaseHandler;
import com.meituan.msc.mmpviews.list.sticky.StickyGridLayoutManager;
import com.meituan.msc.mmpviews.list.sticky.StickyStaggeredGridLayoutManager;
import com.meituan.msc.mmpviews.perflist.common.PerfListSearcher;
import com.meituan.msc.mmpviews.perflist.node.PerfListNode;
import com.meituan.msc.mmpviews.scroll.ScrollViewInterface;
import com.meituan.msc.mmpviews.scroll.custom.event.ScrollEventHelper;
import com.meituan.msc.mmpviews.scroll.custom.event.ScrollEventType;
import com.meituan.msc.mmpviews.scroll.custom.manager.CustomScrollManager;
import com.meituan.msc.mmpviews.scroll.custom.manager.MSCCustomScrollController;
import com.meituan.msc.mmpviews.scroll.custom.manager.ScrollRenderCallbacks;
import com.meituan.msc.mmpviews.scroll.custom.prerender.CustomPreRenderItem;
import com.meituan.msc.mmpviews.scroll.custom.reuse.ListNodeReuseManager;
import com.meituan.msc.mmpviews.scroll.sticky.StickyHeaderGroup;
import com.meituan.msc.mmpviews.shell.ScrollShellHelper;
import com.meituan.msc.modules.reporter.ErrorReporter;
import com.meituan.msc.modules.reporter.ReportMessageBuilder;
import com.meituan.msc.uimanager.DensityUtil2;
import com.meituan.msc.uimanager.FrameCallbackHandler;
import com.meituan.msc.uimanager.MSCUIContext;
import com.meituan.msc.uimanager.NativeViewHierarchyManager;
import com.meituan.msc.uimanager.NodeEventListener;
import com.meituan.msc.uimanager.ShadowNode;
import com.meituan.msc.uimanager.UIImplementation;
import com.meituan.msc.uimanager.UIViewOperationQueue;
import com.meituan.msc.uimanager.util.RenderErrorReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Abstract base; the adapter is built with this instance, and the constructor registers it as the
 * recycler listener and as the controller's scroll listener. T is only passed through to the
 * sticky layout managers and to the StickyBaseHandler that subclasses return.
 */
public abstract class MSCCustomScrollView<T> extends BaseListView
        implements RecyclerView.RecyclerListener, ScrollViewInterface, CustomScrollCallback {

    /**
     * Handed to every PatchProxy guard in this class; when PatchProxy.isSupport accepts a call,
     * accessDispatch runs instead and the method body is skipped. Each nested and anonymous type
     * keeps its own field of this name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static accessor so the anonymous frame callback can re-register this same handler on every
     * frame it runs.
     */
    public static FrameCallbackHandler getFrameCallbackHandler(MSCCustomScrollView mscCustomScrollView) {
        return mscCustomScrollView.frameCallbackHandler;
    }

    /**
     * Entry point for the frame callback: runs one time-limited slice of the prerender queue for
     * the frame that started at j nanoseconds.
     */
    public static void dispatchFrame(MSCCustomScrollView mscCustomScrollView, long j) {
        mscCustomScrollView.runPrerenderFrame(j);
    }

    /**
     * Writes the flag and returns the value written; relayoutRunnable uses it to clear the settled
     * state so that reaching the bottom can be reported again after a relayout.
     */
    public static boolean setScrollSettled(MSCCustomScrollView mscCustomScrollView, boolean z) {
        mscCustomScrollView.scrollSettled = z;
        return z;
    }


    /**
     * Lets the anonymous frame callback reach the dispatcher it must re-register with.
     */
    public static EventDispatcher2 getEventDispatcher(MSCCustomScrollView mscCustomScrollView) {
        return mscCustomScrollView.eventDispatcher;
    }


    /**
     * Returns the value written; relayoutRunnable clears the flag so the upper-threshold event can
     * fire again after a relayout.
     */
    public static boolean setEndReachedNotified(MSCCustomScrollView mscCustomScrollView, boolean z) {
        mscCustomScrollView.endReachedNotified = z;
        return z;
    }

    /**
     * Returns spanCount, which the grid span lookup uses as the width of a full row for sticky
     * items.
     */
    public static int getMaxColumnCount(MSCCustomScrollView mscCustomScrollView) {
        return mscCustomScrollView.spanCount;
    }

    /**
     * Called by ListAdapter3, which forwards the RecyclerView adapter callbacks to this view.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createItemViewHolder(viewGroup, i);
    }

    /**
     * The cast holds because holders handed to the adapter come from createItemViewHolder, which
     * only builds ItemViewHolder instances.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder uVar, int i) {
        bindItemView((ItemViewHolder) uVar, i);
    }

    /**
     * Stored under R.id.native_item_tag on the wrapper FrameLayout and on its content view.
     * itemInfo is the item the view currently shows; viewMap maps node tags to native views and is
     * what the reuse diffs patch, so it must be rebuilt after every diff or rebind.
     */
    public static class ItemTag {
        public static ChangeQuickRedirect changeQuickRedirect;
        public MSCCustomScrollController.CustomItem itemInfo;
        public Map<Integer, View> viewMap;

        public ItemTag(MSCCustomScrollController.CustomItem customItem, Map<Integer, View> map) {
            this.itemInfo = customItem;
            this.viewMap = map;
        }
    }

    /**
     * Accumulator passed to scrollController.collectGridInfo for each section in
     * updateLayoutManager; hasGridLayout picks masonry over linear and maxColumnCount becomes
     * spanCount.
     */
    public static class GridInfo {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int maxColumnCount;
        public boolean hasGridLayout;

        /**
         * maxColumnCount starts at 1 and is then overwritten with i, so the value passed in is
         * what callers see.
         */
        public GridInfo(boolean z, int i) {
            Object[] objArr = {new Byte(z ? (byte) 1 : (byte) 0), Integer.valueOf(i)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "daaa857d72c7d33945ab7a62ab396d38", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "daaa857d72c7d33945ab7a62ab396d38");
                return;
            }
            this.maxColumnCount = 1;
            this.hasGridLayout = z;
            this.maxColumnCount = i;
        }

        @Override
        public String toString() {
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "7ac8017d43a54dddb686546cd253a789", 4611686018427387904L)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "7ac8017d43a54dddb686546cd253a789");
            }
            StringBuilder sb = new StringBuilder();
            sb.append("GirdInfo{hasGridLayout=");
            sb.append(this.hasGridLayout);
            sb.append(", maxColumnCount=");
            sb.append(this.maxColumnCount);
            sb.append("}");
            return sb.toString();
        }
    }

    /**
     * A holder whose itemView is always the wrapper FrameLayout made in createItemViewHolder; the
     * real content view is its first child.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Label of the bind path that produced the current content, set at the end of bindItemView
         * and written to the log.
         */
        public String preRenderType;

        public ItemViewHolder(View view) {
            super(view);
        }
    }


    /**
     * Receives the change notifications that updateItems derives from the controller's position
     * lists.
     */
    protected ListAdapter3<MSCCustomScrollView.ItemViewHolder> adapter;
    /**
     * Per-view controller found by viewId; it owns the item list, reuse trees, layout type and
     * scroll offset math that nearly every method here reads.
     */
    protected MSCCustomScrollController scrollController;
    protected ListNodeReuseManager reuseManager;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * Written by getItemViewType and read by createItemViewHolder, which has no position argument;
     * this relies on RecyclerView asking the type of a position right before creating a holder for
     * it.
     */
    private int currentPosition;
    protected ReactContext reactContext;
    protected UIImplementation uiImplementation;

    protected CustomScrollManager scrollManager;
    /**
     * Returned by the getId override, so the view reports the id it was created with.
     */
    private int viewId;
    protected boolean isNewVersion;
    protected boolean stickyRecycleEnabled;
    protected boolean listFlagEnabled;

    protected ScrollShellHelper shellHelper;

    protected ScrollEventHelper scrollEventHelper;

    /**
     * One shared snapshot of first and last visible positions, offsets and sizes;
     * updateVisibleRange overwrites it in place and the controller reads it for scroll math.
     */
    private ListVisibilityData listVisibilityData;

    /**
     * Holds only the most recent target; a second scrollToTarget before flushPendingScroll
     * replaces the first.
     */
    private String pendingScrollTarget;
    private boolean scrollWithAnimation;
    private double scrollIntoViewOffset;
    /**
     * Both thresholds are in pixels and start at 50dp; the setters convert from dp.
     */
    private int upperThreshold;
    private int lowerThreshold;
    /**
     * Set once the controller reports the bottom; while set, onScrolled stops asking for
     * downward-only scroll info. Cleared by a touch the list intercepts and by each relayout.
     */
    private boolean scrollSettled;
    /**
     * Keeps the upper event to one per gesture; cleared at the same points as scrollSettled.
     */
    private boolean endReachedNotified;
    private boolean hasPendingScroll;
    private boolean scrollLeftFixDisabled;
    private boolean controllerNpeFixDisabled;
    public boolean hasScrolled;
    /**
     * Set when a frame polls an empty prerender queue so later frames return at once;
     * submitPreRenderTask clears it.
     */
    private boolean prerenderExhausted;
    private boolean stickyObserverFixEnabled;


    /**
     * Content views taken off their wrappers in onViewRecycled; tryGetViewFromRecycledViewCache
     * takes them out again for items of the same type.
     */
    private LinkedList<View> recycledViews;

    /**
     * True from setStickyOffsets until the scroll state returns to idle; lets onScrolled mark the
     * scroll as programmatic.
     */
    private boolean programmaticScroll;
    /**
     * Records whether a programmatic scroll produced a scroll event, so setStickyOffsets can send
     * one itself when none came.
     */
    private boolean scrollEventSent;

    /**
     * FIFO of prerender tasks; runPrerenderFrame drains it from the head and resolveTag can pull a
     * task out of the middle.
     */
    private ArrayDeque<CustomPreRenderItem> prerenderQueue;
    /**
     * The task being run across frames; it stays here until its operation queue is empty or it is
     * flushed.
     */
    private CustomPreRenderItem preRenderItem;

    /**
     * True from createItemViewHolder until the end of the next bindItemView; lets the grid-cell
     * bind path tell a new holder from a rebound one.
     */
    private boolean creatingViewHolder;

    private boolean customListPreRender;
    protected boolean listTypeChangeEnabled;

    /**
     * Kept so updateLayoutManager can remove the old decoration before adding the new one; without
     * that a second layout change would stack decorations.
     */
    private RecyclerView.ItemDecoration customDecoration;

    /**
     * firstVisible from the previous scroll info; with scrollEventLimited a scroll whose
     * firstVisible equals it sends no scroll event.
     */
    private int lastScrollOffset;
    /**
     * Lazily built hierarchy manager separate from the UI queue's, used for sticky items when
     * neither sticky recycling nor the observer flag is set.
     */
    private NativeViewHierarchyManager nativeViewManager;
    private EventDispatcher2 eventDispatcher;
    private FrameCallbackHandler frameCallbackHandler;
    protected boolean stickyPrerenderEnabled;
    private boolean customReuseFixDisabled;

    private boolean deferredScrollEnabled;

    private boolean viewReuseFixEnabled;
    private boolean detachedViewFixEnabled;
    private boolean relayoutOnAttach;
    protected boolean noneCopyStickyFixEnabled;
    protected boolean noneCopyStickyAttachEnabled;

    private boolean staggerWhiteSpaceFixEnabled;
    private boolean scrollEventLimited;
    private boolean scrollEventOnProgrammatic;

    private boolean forceScrollFlag;
    /**
     * Forces an immediate re-measure and re-layout at the current size; shared by requestRelayout,
     * which either runs it or posts it.
     */
    private Runnable relayoutRunnable;


    public MSCCustomScrollView(int i, MSCUIContext mSCUIContext, boolean z, NodeEventListener nodeEventListener) {
        super(mSCUIContext);
        Object[] objArr = {new Integer(i), mSCUIContext, new Byte(z ? (byte) 1 : (byte) 0), nodeEventListener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e15ed2ac0e006811f50a3afca701f49a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e15ed2ac0e006811f50a3afca701f49a");
            return;
        }
        this.shellHelper = new ScrollShellHelper(this);
        this.scrollEventHelper = new ScrollEventHelper();
        this.listVisibilityData = new ListVisibilityData();
        // Default upper and lower thresholds are 50dp each, converted to pixels once here.
        this.upperThreshold = (int) DensityUtil2.dpToPx(50.0f);
        this.lowerThreshold = (int) DensityUtil2.dpToPx(50.0f);
        this.hasPendingScroll = false;
        this.scrollSettled = false;
        this.endReachedNotified = false;
        this.hasScrolled = false;
        this.scrollLeftFixDisabled = false;
        this.controllerNpeFixDisabled = false;
        this.prerenderExhausted = false;
        this.recycledViews = new LinkedList<>();
        this.programmaticScroll = false;
        this.scrollEventSent = false;
        this.prerenderQueue = new ArrayDeque<>();
        this.creatingViewHolder = false;
        this.customListPreRender = false;
        this.listTypeChangeEnabled = false;
        this.customDecoration = null;
        this.lastScrollOffset = 0;
        // Clears the settled and upper flags first so the new layout can report edges again, then
        // measures exactly at the current width and height, lays out at the current bounds and
        // invalidates decorations so offsets are recomputed.
        this.relayoutRunnable = new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c5c4dd6015fd658af33310130a79b357", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c5c4dd6015fd658af33310130a79b357");
                    return;
                }
                MSCCustomScrollView.setScrollSettled(MSCCustomScrollView.this, false);
                MSCCustomScrollView.setEndReachedNotified(MSCCustomScrollView.this, false);
                MSCCustomScrollView.this.measure(MeasureSpec.makeMeasureSpec(MSCCustomScrollView.this.getWidth(), 1073741824), MeasureSpec.makeMeasureSpec(MSCCustomScrollView.this.getHeight(), 1073741824));
                MSCCustomScrollView<T> mPCustomScrollView = MSCCustomScrollView.this;
                mPCustomScrollView.layout(mPCustomScrollView.getLeft(), MSCCustomScrollView.this.getTop(), MSCCustomScrollView.this.getRight(), MSCCustomScrollView.this.getBottom());
                MSCCustomScrollView.this.invalidateItemDecorations();
            }
        };
        // Subclasses that implement NewVersionScrollView get the sticky prerender and sticky
        // recycle features; others keep them false.
        this.isNewVersion = this instanceof NewVersionScrollView;

        this.listTypeChangeEnabled = MSCRenderPageConfig.isLayoutTypeChangeEnabled(mSCUIContext.getRuntimeDelegate().getPageId(), mSCUIContext.getRuntimeDelegate().getAppId(), mSCUIContext.getRuntimeDelegate().getPagePath());
        // The two sticky flags are only evaluated for new-version views with layout type change
        // on; otherwise they stay at their default false.
        if (this.isNewVersion && this.listTypeChangeEnabled) {
            this.stickyPrerenderEnabled = MSCRenderPageConfig.evaluateFeature(mSCUIContext, false, RenderPageFlagChecker2.getInstance());
            this.stickyRecycleEnabled = MSCRenderPageConfig.evaluateFeature(mSCUIContext, false, RenderPageFlagChecker3.getInstance());
        }
        this.listFlagEnabled = MSCRenderPageConfig.evaluateFeature(mSCUIContext, false, RenderPageFlagChecker4.getInstance());
        this.viewId = i;
        // The adapter is set before the controller is looked up, so getItemCount returns 0 until
        // scrollController is assigned.
        this.adapter = new ListAdapter3<>(this);
        setAdapter(this.adapter);
        this.reactContext = mSCUIContext;
        this.uiImplementation = mSCUIContext.getUIImplementation();
        this.controllerNpeFixDisabled = MSCRenderPageConfig.isControllerNPEFixDisabled(mSCUIContext.getRuntimeDelegate().getPageId(), mSCUIContext.getRuntimeDelegate().getAppId(), mSCUIContext.getRuntimeDelegate().getPagePath());
        this.scrollController = mSCUIContext.getUIManagerModule().getCustomScrollManager().getController(i);
        // The setup runs when the controller exists or when the null check is disabled by config;
        // otherwise only "controller is null" is reported and no layout manager is installed.
        if (this.controllerNpeFixDisabled || this.scrollController != null) {
            this.scrollController.setScrollListener(this);
            this.reuseManager = this.scrollController.getReuseManager();
            this.scrollManager = mSCUIContext.getUIManagerModule().getCustomScrollManager();
            // The scroll flag doubles as orientation: true gives 1, which the rest of the class
            // treats as vertical (scroll deltas go into y).
            this.orientation = z ? 1 : 0;
            // Must come after orientation is set, since grid and masonry managers are only chosen
            // for orientation 1.
            updateLayoutManager(nodeEventListener);
            setOverScrollMode(2);
            setScrollEnabled(z);
            this.nestedStopFixEnabled = mSCUIContext.getRuntimeDelegate().enableNestedStopFix();
            // With no view cache, items leaving the screen go straight to the recycled pool, so
            // onViewRecycled runs for each of them.
            setItemViewCacheSize(0);
            this.scrollLeftFixDisabled = mSCUIContext.getRuntimeDelegate().disableCustomScrollLeftFix();
            this.stickyObserverFixEnabled = mSCUIContext.getRuntimeDelegate().enableCustomStickyObserverFix();
            this.customListPreRender = mSCUIContext.getRuntimeDelegate().enableCustomListPreRender();
            this.customReuseFixDisabled = mSCUIContext.getRuntimeDelegate().disableCustomReuseFix();
            this.deferredScrollEnabled = mSCUIContext.getRuntimeDelegate().enableCustomScrollOffsetFix();
            this.viewReuseFixEnabled = mSCUIContext.getRuntimeDelegate().enableCustomScrollViewReuseFix();
            this.detachedViewFixEnabled = MSCRenderPageConfig.evaluateFeature(mSCUIContext, false, RenderPageFlagChecker5.getInstance());
            this.relayoutOnAttach = MSCRenderPageConfig.evaluateFeature(mSCUIContext, false, RenderPageFlagChecker6.getInstance());
            this.noneCopyStickyFixEnabled = MSCRenderPageConfig.isNoneCopyStickyFixEnabled(mSCUIContext.getRuntimeDelegate().getPageId(), mSCUIContext.getRuntimeDelegate().getAppId(), mSCUIContext.getRuntimeDelegate().getPagePath());
            this.noneCopyStickyAttachEnabled = MSCRenderPageConfig.isNoneCopyStickyFixAttachEnabled(mSCUIContext.getRuntimeDelegate().getPageId());
            this.staggerWhiteSpaceFixEnabled = MSCRenderPageConfig.isStaggerWhiteSpaceFixEnabled(mSCUIContext.getRuntimeDelegate().getPageId(), mSCUIContext.getRuntimeDelegate().getAppId(), mSCUIContext.getRuntimeDelegate().getPagePath());
            this.scrollEventLimited = MSCRenderPageConfig.isFeatureEnabled(mSCUIContext, RenderPageFlagChecker7.getInstance());
            this.scrollEventOnProgrammatic = MSCRenderPageConfig.evaluateFeature(mSCUIContext, false, RenderPageFlagChecker8.getInstance());
            this.forceScrollFlag = MSCRenderPageConfig.evaluateFeature(mSCUIContext, false, RenderPageFlagChecker9.getInstance());

            // Must follow the read of customListPreRender, which decides whether a frame callback
            // is installed at all.
            initFrameCallbackHandler();
            setRecyclerListener(this);
            ErrorReporter.logInfo("MSCCustomScrollView", "MSCCustomScrollView enableCustomListPreRender:", Boolean.valueOf(this.customListPreRender));
            return;
        }
        mSCUIContext.getRuntimeDelegate().reportMessage("controller is null");
    }

    /**
     * Installs the per-frame prerender loop only when custom list prerender is on; otherwise
     * eventDispatcher and frameCallbackHandler stay null.
     */
    private void initFrameCallbackHandler() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1e2ff94b84ae4cb444f61b16940d49e0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1e2ff94b84ae4cb444f61b16940d49e0");
        } else if (this.customListPreRender) {
            this.eventDispatcher = EventDispatcher2.getInstance();
            this.frameCallbackHandler = new FrameCallbackHandler(getReactContext()) {
                public static ChangeQuickRedirect changeQuickRedirect;

                // Runs one prerender slice and then adds itself again, so it keeps running every
                // frame until onDetachedFromWindow removes it. Any exception is rethrown as a
                // RuntimeException.
                @Override
                public void doFrameGuarded(long frameTimeNanos) {
                    Object[] objArr = {new Long(frameTimeNanos)};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f15fb9f2f18ac12e74fe9ed51338af1f", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f15fb9f2f18ac12e74fe9ed51338af1f");
                        return;
                    }
                    try {
                        MSCCustomScrollView.dispatchFrame(MSCCustomScrollView.this, frameTimeNanos);
                        Assertions.assertNotNull(MSCCustomScrollView.getEventDispatcher(MSCCustomScrollView.this)).addFrameCallback(EventDispatcher2.EventType.DISPATCH_UI, MSCCustomScrollView.getFrameCallbackHandler(MSCCustomScrollView.this));
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }
            };
            this.eventDispatcher.addFrameCallback(EventDispatcher2.EventType.DISPATCH_UI, this.frameCallbackHandler);
        }
    }

    /**
     * Built on first use from the UI implementation's view manager registry and performance
     * tracker, then reused for the life of this view.
     */
    public NativeViewHierarchyManager getNativeViewHierarchyManager() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9fab4ae588e87d21ed8f8b942e493e21", 4611686018427387904L)) {
            return (NativeViewHierarchyManager) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9fab4ae588e87d21ed8f8b942e493e21");
        }
        if (this.nativeViewManager == null) {
            this.nativeViewManager = new NativeViewHierarchyManager(this.uiImplementation.getViewManagerRegistry(), this.uiImplementation.getPerformanceTracker());
        }
        return this.nativeViewManager;
    }

    /**
     * Picks the layout manager from the layout type and span count and installs it with a fresh
     * decoration. With layout type change on, the controller supplies both and nothing is rebuilt
     * when they match the current ones; otherwise they are derived from the section shadow nodes.
     */
    @SuppressLint({"WrongConstant"})
    private void updateLayoutManager(NodeEventListener nodeEventListener) {
        Object[] objArr = {nodeEventListener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "71abbe80677d5b24ccc4298bf19803e4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "71abbe80677d5b24ccc4298bf19803e4");
            return;
        }
        if (this.listTypeChangeEnabled) {
            String layoutType = this.scrollController.getLayoutType();
            int layoutState = this.scrollController.getLayoutState();
            // A rebuild here would throw away the current manager's scroll position, so it is
            // skipped when type, span count and manager are unchanged.
            if (TextUtils.equals(this.layoutType, layoutType) && this.spanCount == layoutState && this.layoutManager != null) {
                return;
            }
            this.layoutType = layoutType;
            this.spanCount = layoutState;
        } else {
            // Example: two sections where collectGridInfo records a grid with 2 columns give
            // spanCount 2 and type masonry; an empty or null section list leaves spanCount as is
            // and gives linear.
            List<Integer> list = this.scrollController.sectionIds;
            GridInfo gridInfo = new GridInfo(false, 1);
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    ShadowNode shadowNode = this.uiImplementation.resolveShadowNode(list.get(i).intValue());
                    this.scrollController.collectGridInfo(shadowNode, gridInfo);
                }
                this.spanCount = gridInfo.maxColumnCount;
            }
            this.layoutType = gridInfo.hasGridLayout ? "masonry" : "linear";
        }
        // Grid and masonry only apply to vertical lists; a horizontal list with either type falls
        // to getLinearLayoutManager, which reports it.
        if (TextUtils.equals(this.layoutType, "grid") && this.orientation == 1) {
            this.layoutManager = getGridLayoutManager();
        } else if (TextUtils.equals(this.layoutType, "masonry") && this.orientation == 1) {
            this.layoutManager = getStaggeredGridLayoutManager();
        } else {
            this.layoutManager = getLinearLayoutManager();
        }
        RecyclerView.ItemDecoration fVar = this.customDecoration;
        if (fVar != null) {
            removeItemDecoration(fVar);
        }
        // The decoration captures spanCount and the feature flags at creation, so it is rebuilt on
        // every layout change.
        this.customDecoration = getCustomScrollViewDecoration();
        addItemDecoration(this.customDecoration);
        setLayoutManager(this.layoutManager);
        this.layoutManager.setAutoMeasureEnabled(true);
        // Animations are turned off so inserts and rebinds lay out at once, without animated
        // moves.
        this.animateItems = false;
        setItemAnimator(null);
        // On the derived path the computed span count is written back so the controller works with
        // the same column count.
        if (!this.listTypeChangeEnabled) {
            this.scrollController.setLayoutState(this.spanCount);
        }
    }

    /**
     * Builds the decoration with callbacks into this view: sticky test, item lookup, render
     * consumer registration, span index and per-item insets, all answered from scrollController.
     */
    private GridShadowDecoration getCustomScrollViewDecoration() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "308ba4fd25003698a0bb1bfb4dcb6f95", 4611686018427387904L)) {
            return (GridShadowDecoration) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "308ba4fd25003698a0bb1bfb4dcb6f95");
        }
        return new GridShadowDecoration(this.spanCount, this.isNewVersion, this.stickyPrerenderEnabled, this.listFlagEnabled, this.stickyRecycleEnabled, new GridShadowDecoration.ScrollGridAdapter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean isSectionStart(int position) {
                Object[] objArr = {new Integer(position)};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c0b359ee74a4f867e84f3821aecb564f", 4611686018427387904L)) {
                    return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c0b359ee74a4f867e84f3821aecb564f")).booleanValue();
                }
                return MSCCustomScrollView.this.isStickyItem(position);
            }

            @Override
            public MSCCustomScrollController.CustomItem getSectionInfo(int position) {
                Object[] objArr = {new Integer(position)};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5e7787fb5ec81d19fbd42c0eecff78bd", 4611686018427387904L)) {
                    return (MSCCustomScrollController.CustomItem) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5e7787fb5ec81d19fbd42c0eecff78bd");
                }
                return MSCCustomScrollView.this.scrollController.getItem(position);
            }

            @Override
            public void forEachItemSection(Consumer2<ScrollRenderCallbacks.ScrollRenderEvent> consumer2) {
                Object[] objArr = {consumer2};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, (Object) this, changeQuickRedirect2, false, "ae1290e6140b3211d05728c56f6dd2e0", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, (Object) this, changeQuickRedirect2, false, "ae1290e6140b3211d05728c56f6dd2e0");
                } else {
                    MSCCustomScrollView.this.scrollController.setRenderConsumer(consumer2);
                }
            }

            // Column of the view in a staggered layout, read from its layout params; every other
            // layout manager gives 0.
            @Override
            public int getViewPosition(View view) {
                Object[] objArr = {view};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "30c7db7b717d3b0dfabcb72324b5c0e8", 4611686018427387904L)) {
                    return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "30c7db7b717d3b0dfabcb72324b5c0e8")).intValue();
                } else if (MSCCustomScrollView.this.layoutManager instanceof StaggeredGridLayoutManager) {
                    return ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
                } else {
                    return 0;
                }
            }

            @Override
            public MSCCustomScrollController.ItemInsets getRowInfo(int position) {
                Object[] objArr = {new Integer(position)};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f7240627106248fe097949dec0d50ce6", 4611686018427387904L)) {
                    return (MSCCustomScrollController.ItemInsets) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f7240627106248fe097949dec0d50ce6");
                }
                return MSCCustomScrollView.this.scrollController.getItem(position).itemInsets;
            }
        });
    }

    /**
     * Horizontal lists get a plain MSCLinearLayoutManager; vertical ones get the sticky linear
     * manager whose scroll and layout calls catch any throwable, report it and, for scrolling,
     * report 0 pixels consumed.
     */
    public LinearLayoutManager getLinearLayoutManager() {
        MSCLinearLayoutManager mSCLinearLayoutManager;
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5a4b33c7178856c0e0ec85ba31e2a15d", 4611686018427387904L)) {
            return (LinearLayoutManager) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5a4b33c7178856c0e0ec85ba31e2a15d");
        }
        // Reports an exception when a masonry or grid type reaches the linear manager, then still
        // builds the linear one.
        if ((TextUtils.equals(this.layoutType, "masonry") || TextUtils.equals(this.layoutType, "grid")) && getReactContext() != null && getReactContext().getRuntimeDelegate() != null) {
            getReactContext().getRuntimeDelegate().handleException(new Exception("瀑布流布局和Grid布局不支持横向！！！！"));
        }
        if (this.orientation == 1) {
            mSCLinearLayoutManager = new NewStickyLinearLayoutManager<T>(getReactContext(), this.orientation, this.reverseLayout, getStickyHeaderProxy()) {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public int scrollVerticallyBy(int dy, RecyclerView.Recycler mVar, RecyclerView.State rVar) {
                    Object[] objArr = {new Integer(dy), mVar, rVar};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "94c343b17b9597a1fc2f047d8f1acbac", 4611686018427387904L)) {
                        return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "94c343b17b9597a1fc2f047d8f1acbac")).intValue();
                    }
                    try {
                        return super.scrollVerticallyBy(dy, mVar, rVar);
                    } catch (Throwable th) {
                        if (!(MSCCustomScrollView.this.getReactContext() == null || MSCCustomScrollView.this.getReactContext().getRuntimeDelegate() == null)) {
                            MSCCustomScrollView.this.getReactContext().getRuntimeDelegate().handleException(new Exception(th));
                        }
                        return 0;
                    }
                }

                @Override
                public void onLayoutChildren(RecyclerView.Recycler mVar, RecyclerView.State rVar) {
                    Object[] objArr = {mVar, rVar};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0be3274266752a2a286265da39890277", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0be3274266752a2a286265da39890277");
                        return;
                    }
                    try {
                        super.onLayoutChildren(mVar, rVar);
                    } catch (Throwable th) {
                        MSCCustomScrollView.this.getReactContext().getRuntimeDelegate().handleException(new Exception(th));
                    }
                }
            };
        } else {
            mSCLinearLayoutManager = new MSCLinearLayoutManager(getReactContext(), this.orientation, this.reverseLayout);
        }
        // Routes the layout manager's own exceptions to handleLayoutException; prefetch is turned
        // off so items are only bound when they are actually laid out.
        mSCLinearLayoutManager.setExceptionListener(CustomScrollErrorListener.create(this));
        mSCLinearLayoutManager.setItemPrefetchEnabled(false);
        return mSCLinearLayoutManager;
    }

    // Reports an exception thrown by the linear layout manager to the runtime.
    public static void handleLayoutException(MSCCustomScrollView view, Throwable e) {
        Object[] objArr = {view, e};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "add4aeaf2fe207058b7167da627cd579", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "add4aeaf2fe207058b7167da627cd579");
            return;
        }
        view.getReactContext().getRuntimeDelegate().handleException(new Exception(e));
    }

    /**
     * Staggered manager with the same guarded layout and scroll as the linear one; sticky
     * prerender is passed in only for new-version views with that flag on.
     */
    public RecyclerView.LayoutManager getStaggeredGridLayoutManager() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "69eb6d21d52c4f523840dd51d74ef22c", 4611686018427387904L)) {
            return (RecyclerView.LayoutManager) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "69eb6d21d52c4f523840dd51d74ef22c");
        }
        StickyStaggeredGridLayoutManager stickyStaggeredGridLayoutManager = new StickyStaggeredGridLayoutManager<T>(this, this.spanCount, this.orientation, this.isNewVersion && this.stickyPrerenderEnabled, getStickyHeaderProxy()) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onLayoutChildren(RecyclerView.Recycler mVar, RecyclerView.State rVar) {
                Object[] objArr = {mVar, rVar};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c494f14464c1956d111c092e5c90e80e", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c494f14464c1956d111c092e5c90e80e");
                    return;
                }
                try {
                    super.onLayoutChildren(mVar, rVar);
                } catch (Throwable th) {
                    MSCCustomScrollView.this.getReactContext().getRuntimeDelegate().handleException(new Exception(th));
                }
            }

            @Override
            public int scrollVerticallyBy(int i, RecyclerView.Recycler mVar, RecyclerView.State rVar) {
                Object[] objArr = {new Integer(i), mVar, rVar};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ac51372621186e0552d2c4e32c3b0164", 4611686018427387904L)) {
                    return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ac51372621186e0552d2c4e32c3b0164")).intValue();
                }
                try {
                    return super.scrollVerticallyBy(i, mVar, rVar);
                } catch (Throwable th) {
                    MSCCustomScrollView.this.getReactContext().getRuntimeDelegate().handleException(new Exception(th));
                    return 0;
                }
            }
        };
        stickyStaggeredGridLayoutManager.c(0);
        stickyStaggeredGridLayoutManager.setItemPrefetchEnabled(false);
        return stickyStaggeredGridLayoutManager;
    }

    /**
     * Grid manager with the same guarded layout and scroll; its span lookup makes sticky items
     * fill a whole row.
     */
    public RecyclerView.LayoutManager getGridLayoutManager() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "dc60f13655cb5c33f7d899325fae0c80", 4611686018427387904L)) {
            return (RecyclerView.LayoutManager) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "dc60f13655cb5c33f7d899325fae0c80");
        }
        StickyGridLayoutManager stickyGridLayoutManager = new StickyGridLayoutManager<T>(getReactContext(), this.spanCount, this.orientation, this.reverseLayout, getStickyHeaderProxy()) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onLayoutChildren(RecyclerView.Recycler mVar, RecyclerView.State rVar) {
                Object[] objArr = {mVar, rVar};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e0d375e6a7308352321b22894d625c63", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e0d375e6a7308352321b22894d625c63");
                    return;
                }
                try {
                    super.onLayoutChildren(mVar, rVar);
                } catch (Throwable th) {
                    MSCCustomScrollView.this.getReactContext().getRuntimeDelegate().handleException(new Exception(th));
                }
            }

            @Override
            public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
                Object[] objArr = {new Integer(dy), recycler, state};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4a55a3d68d5c50b0c4b12c4f70b82039", 4611686018427387904L)) {
                    return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4a55a3d68d5c50b0c4b12c4f70b82039")).intValue();
                } else {
                    try {
                        return super.scrollVerticallyBy(dy, recycler, state);
                    } catch (Throwable th) {
                        MSCCustomScrollView.this.getReactContext().getRuntimeDelegate().handleException(new Exception(th));
                        return 0;
                    }
                }
            }

        };
        stickyGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public int getSpanSize(int position) {
                Object[] objArr = {new Integer(position)};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e004487c79270ee8e877e00c45d6479d", 4611686018427387904L)) {
                    return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e004487c79270ee8e877e00c45d6479d")).intValue();
                }
                // Example with spanCount 3: a sticky item takes 3 spans and sits alone on its row,
                // any other item takes 1.
                return MSCCustomScrollView.this.isStickyItem(position) ? MSCCustomScrollView.getMaxColumnCount(MSCCustomScrollView.this) : 1;
            }
        });
        stickyGridLayoutManager.setItemPrefetchEnabled(false);
        return stickyGridLayoutManager;
    }

    public ReactContext getReactContext() {
        return this.reactContext;
    }

    /**
     * An item is sticky when its fullSpanType is 1; the grid span lookup and the decoration both
     * use this test.
     */
    public boolean isStickyItem(int i) {
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8ee5b3ee3100691844aa7161726b3242", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8ee5b3ee3100691844aa7161726b3242")).booleanValue();
        }
        return this.scrollController.getItem(i).fullSpanType == 1;
    }

    /**
     * On the UI thread the relayout happens synchronously, so callers see the new layout when it
     * returns; from other threads it is posted and happens later.
     */
    public void requestRelayout() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9121eaf31eb9197429588700d2fd75ae", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9121eaf31eb9197429588700d2fd75ae");
        } else if (UiThreadUtil.isOnUiThread()) {
            this.relayoutRunnable.run();
        } else {
            post(this.relayoutRunnable);
        }
    }

    @Override
    public void setUpperThreshold(int i) {
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0ac2188e8c55985b36ff60e86a4efd6e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0ac2188e8c55985b36ff60e86a4efd6e");
        } else {
            // Negative values become 0, then dp is converted to px like the lower threshold, since
            // it is compared with the pixel offset firstVisible in onScrolled.
            this.upperThreshold = DensityUtil2.dpToPxInt((double) Math.max(i, 0));
        }
    }

    /**
     * Negative input is reported and stored as 0 pixels; other values go from dp to px, e.g. 20dp
     * at density 3 gives 60. The raw dp value, not the pixel one, goes to the controller as its
     * minimum distance.
     */
    @Override
    public void setLowerThreshold(int i) {
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5c5f954d2a6850f4418dcdfe394375bd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5c5f954d2a6850f4418dcdfe394375bd");
            return;
        }
        if (i < 0) {
            this.lowerThreshold = 0;
            RenderErrorReporter.reportUiCommandError(getContext(), "[CustomScrollView] lowerThreshold < 0");
        } else {
            this.lowerThreshold = DensityUtil2.dpToPxInt((double) i);
        }
        MSCCustomScrollController mSCCustomScrollController = this.scrollController;
        if (mSCCustomScrollController != null) {
            mSCCustomScrollController.setMinDistance(i);
        }
    }

    @Override
    public boolean isDefaultScrollView() {
        return false;
    }

    @Override
    public void setEnhanced(boolean z) {
    }

    @Override
    public void setScrollLeft(double d) {
    }

    /**
     * Negative values are reported and clamped to 0. The offset only reaches the controller when
     * it exists and has nested scrolling enabled; otherwise the call has no effect.
     */
    @Override
    public void setScrollTop(double d) {
        double d2 = d;
        Object[] objArr = {new Double(d)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "177c5690618d717bf9391e018cfaf0ac", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "177c5690618d717bf9391e018cfaf0ac");
            return;
        }
        if (d2 < 0.0d) {
            RenderErrorReporter.reportUiCommandError(getContext(), "[CustomScrollView] scrollTop < 0");
            d2 = 0.0d;
        }
        MSCCustomScrollController mSCCustomScrollController = this.scrollController;
        if (mSCCustomScrollController != null && mSCCustomScrollController.isNestedEnabled()) {
            this.scrollController.onScrollTopChanged((int) d2);
        }
    }

    @Override
    public void setShowScrollbar(boolean z) {
    }

    @Override
    public void setEnableBackToTop(boolean z) {
    }

    @Override
    public void setScrollWithAnimation(boolean z) {
        this.scrollWithAnimation = z;
    }

    /**
     * Kept in dp units as given; scrollToTargetNow passes it to the controller, and the getters
     * below expose it only on the scroll axis.
     */
    @Override
    public void setScrollIntoViewOffset(double d) {
        Object[] objArr = {new Double(d)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fa1aa7601e53c4141af0505a2851414c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fa1aa7601e53c4141af0505a2851414c");
        } else {
            this.scrollIntoViewOffset = d;
        }
    }

    @Override
    public boolean isCustomScrollView() {
        return true;
    }

    /**
     * Vertical lists have no horizontal scroll-into-view offset; the Y getter below is the mirror
     * case.
     */
    @Override
    public double getScrollIntoViewOffsetX() {
        return orientation == 1 ? 0.0d : this.scrollIntoViewOffset;
    }

    @Override
    public double getScrollIntoViewOffsetY() {
        return orientation == 1 ? this.scrollIntoViewOffset : 0.0d;
    }

    /**
     * With the deferred-scroll flag the target is only stored and runs on the next
     * flushPendingScroll; without it the scroll is dispatched at once.
     */
    public void scrollToTarget(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d95ef124de2ae7eff9966ecbd70f3a5f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d95ef124de2ae7eff9966ecbd70f3a5f");
        } else if (this.deferredScrollEnabled) {
            this.hasPendingScroll = true;
            this.pendingScrollTarget = str;
        } else {
            scrollToTargetNow(str);
        }
    }

    /**
     * Does nothing when there is no controller or nested scrolling is off.
     */
    private void scrollToTargetNow(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "93a4fadb63d042fb2712db094a570c03", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "93a4fadb63d042fb2712db094a570c03");
            return;
        }
        MSCCustomScrollController mSCCustomScrollController = this.scrollController;
        if (mSCCustomScrollController != null && mSCCustomScrollController.isNestedEnabled()) {
            this.scrollController.dispatchScrollIntoView(str, this.scrollIntoViewOffset);
        }
    }

    /**
     * Clears the pending flag before scrolling, so one request runs at most once even if flush is
     * called again.
     */
    public void flushPendingScroll() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "479f2f0d955014d8b69e7e09d195dbbb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "479f2f0d955014d8b69e7e09d195dbbb");
        } else if (this.deferredScrollEnabled) {
            if (this.hasPendingScroll) {
                this.hasPendingScroll = false;
                scrollToTargetNow(this.pendingScrollTarget);
            }
        }
    }

    /**
     * Besides returning the type, this records the position for createItemViewHolder. When the
     * controller's cache is on, types with a reuse key may pool up to 10 views and other types
     * only 1.
     */
    @Override
    public int getItemViewType(int position) {
        Object[] objArr = {new Integer(position)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7968d283b85c7611307a53aff8b88b65", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7968d283b85c7611307a53aff8b88b65")).intValue();
        }
        this.currentPosition = position;
        MSCCustomScrollController.CustomItem item = this.scrollController.getItem(position);
        int itemType = getItemType(item);
        if (this.scrollController.isCacheEnabled()) {
            if (item.hasReuseKey) {
                getRecycledViewPool().setMaxRecycledViews(itemType, 10);
            } else {
                getRecycledViewPool().setMaxRecycledViews(itemType, 1);
            }
        }
        return itemType;
    }

    /**
     * Returns 0 while there is no controller, which keeps the adapter empty instead of failing.
     */
    @Override
    public int getItemCount() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8797d03375cfe52b7ec6d8b09f7feb4c", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8797d03375cfe52b7ec6d8b09f7feb4c")).intValue();
        } else if (this.scrollController == null) {
            return 0;
        } else {
            return this.scrollController.getItemCount();
        }
    }

    /**
     * Creates only an empty wrapper FrameLayout tagged with the item at currentPosition; its
     * content is added in bindItemView. A null item throws, since binding cannot work without one.
     */
    public MSCCustomScrollView.ItemViewHolder createItemViewHolder(ViewGroup viewGroup, int i) {
        Object[] objArr = {viewGroup, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "cc238916102934d86e8f4e4d038715c7", 4611686018427387904L)) {
            return (MSCCustomScrollView.ItemViewHolder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "cc238916102934d86e8f4e4d038715c7");
        }
        this.creatingViewHolder = true;
        FrameLayout frameLayout = new FrameLayout(getContext());
        MSCCustomScrollController.CustomItem item = this.scrollController.getItem(this.currentPosition);
        if (item != null) {
            frameLayout.setTag(R.id.native_item_tag, new MSCCustomScrollView.ItemTag(item, null));
            MSCCustomScrollView.ItemViewHolder itemViewHolder = new MSCCustomScrollView.ItemViewHolder(frameLayout);
            // With sticky recycling, sticky headers are marked on the wrapper; bindItemView reads
            // this mark to choose its manager and bind path.
            if (this.stickyRecycleEnabled && item.isStickyHeader) {
                frameLayout.setTag(R.id.sticky_tag, true);
            }
            return itemViewHolder;
        }
        throw new RuntimeException("dataSource is null when onCreateViewHolder");
    }

    /**
     * Puts the right native content into the wrapper for this position, then applies props,
     * measures to the item's size and sets layout params for the layout type. The content comes
     * from the first source that applies: a prerendered view, a recycled or existing view patched
     * by diff, a view built from the reuse tree, or a view made by running the item's queued
     * operations.
     */
    public void bindItemView(MSCCustomScrollView.ItemViewHolder itemViewHolder, int position) {
        Object[] objArr = {itemViewHolder, new Integer(position)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0000467e284619e9505fa33f8799d5c1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0000467e284619e9505fa33f8799d5c1");
            return;
        }
        long nanoTime = System.nanoTime();
        FrameLayout frameLayout = (FrameLayout) itemViewHolder.itemView;
        // A wrapper without the sticky mark counts as not sticky.
        boolean booleanValue = frameLayout.getTag(R.id.sticky_tag) != null ? ((Boolean) frameLayout.getTag(R.id.sticky_tag)).booleanValue() : false;
        // Non-sticky items, and sticky ones when sticky recycling is on, use the UI queue's
        // manager. Other sticky items use the scroll manager's manager when the observer flag is
        // on, else this view's private one.
        NativeViewHierarchyManager nativeViewHierarchyManager = (!booleanValue || this.stickyRecycleEnabled) ? this.uiImplementation.getUIViewOperationQueue().getNativeViewHierarchyManager() : this.stickyObserverFixEnabled ? this.scrollManager.getHierarchyManager() : getNativeViewHierarchyManager();
        ItemTag itemTag = (ItemTag) frameLayout.getTag(R.id.native_item_tag);
        MSCCustomScrollController.CustomItem customItem = itemTag.itemInfo;
        MSCCustomScrollController.CustomItem item = this.scrollController.getItem(position);
        // The wrapper's old item and the new item must both exist; either missing throws.
        if (customItem == null || item == null) {
            throw new RuntimeException("dataSource is null when onBindViewHolder");
        }
        View childAt = frameLayout.getChildCount() == 0 ? null : frameLayout.getChildAt(0);
        View view;
        // Only an empty wrapper can take a prerendered view. On a miss, resolveTag flushes this
        // position's queued prerender task so the second lookup can find its finished view.
        if (childAt == null) {
            view = tryGetViewFromPreRenderCache(item, position, nativeViewHierarchyManager);
            if (view == null) {
                resolveTag(position);
                view = tryGetViewFromPreRenderCache(item, position, nativeViewHierarchyManager);
            }
        } else {
            view = null;
        }
        String str;
        // Prerendered path: the view is moved into this wrapper when it has another parent, and
        // its own tag becomes the wrapper's tag so the prerendered view map is kept.
        if (view != null) {
            itemTag = (ItemTag) view.getTag(R.id.native_item_tag);
            if (view.getParent() == null) {
                frameLayout.addView(view);
            } else if (view.getParent() != frameLayout) {
                ((ViewGroup) view.getParent()).removeView(view);
                frameLayout.addView(view);
            }
            str = (String) view.getTag(R.id.native_item_prerender_type);
            // Marks the item as taken from prerender (state 2) and its task as consumed (state 3);
            // a missing task is reported but binding goes on.
            item.preRenderState = 2;
            if (item.preRenderItem != null) {
                item.preRenderItem.state = 3;
            } else {
                RenderErrorReporter.reportUiCommandError(this.reactContext, "onBindViewHolder preRenderItem null:", "position:", Integer.valueOf(position), Integer.valueOf(item.tag), Integer.valueOf(view.hashCode()));
            }
            itemTag.itemInfo = item;
            frameLayout.setTag(R.id.native_item_tag, itemTag);
        } else {
            if (item.hasReuseKey) {
                String prefix = "";
                SparseArray<View> sparseArray;
                // With prerender on, an empty non-sticky wrapper first tries a recycled content
                // view of the same type; its old item's tag is used to map the recycled native
                // views for the diff.
                if (this.customListPreRender && !booleanValue && childAt == null && (view = tryGetViewFromRecycledViewCache(item, position, nativeViewHierarchyManager, false)) != null) {
                    itemTag = (ItemTag) view.getTag(R.id.native_item_tag);
                    customItem = itemTag.itemInfo;
                    prefix = "预渲染回收-";
                    frameLayout.addView(view);
                    itemTag.itemInfo = item;
                    frameLayout.setTag(R.id.native_item_tag, itemTag);
                    sparseArray = this.reuseManager.mapRecycledViews(customItem.tag, view);
                } else {
                    sparseArray = null;
                    view = childAt;
                }
                // No view from any source: the content is built from the item's reuse tree.
                if (view == null) {
                    view = this.reuseManager.createView(item.reuseState.rootNode, nativeViewHierarchyManager);
                    frameLayout.addView(view);
                    str = "复用-新建item";
                } else if (this.customListPreRender && !booleanValue && sparseArray != null) {
                    this.reuseManager.diffTreesWithOps(customItem.reuseState, item.reuseState, nativeViewHierarchyManager, itemTag.viewMap, view.getId(), this.shellHelper.getShell(), false, null, sparseArray, null, this.viewReuseFixEnabled);
                    str = prefix + "复用-复用RecycledItem";
                } else {
                    // An existing child is patched by diffing the previous item's reuse state
                    // against the new one through the view map.
                    this.reuseManager.diffTrees(customItem.reuseState, item.reuseState, nativeViewHierarchyManager, itemTag.viewMap, view.getId(), this.shellHelper.getShell(), this.viewReuseFixEnabled);
                    str = prefix + "复用-复用-" + customItem.index;
                }
                // Rebuilt after every reuse path so the next diff sees the views now present;
                // pending ops are dropped since the diff has already applied the new state.
                itemTag.viewMap = this.reuseManager.collectViews(nativeViewHierarchyManager, item.reuseState.rootNode);
                if (item.pendingOps != null) {
                    item.pendingOps.clear();
                }
            } else if (booleanValue) {
                if (childAt == null) {
                    str = "吸顶-新建item";
                    PerfListNode perfListNode = item.reuseState.rootNode;
                    childAt = this.reuseManager.createView(perfListNode, nativeViewHierarchyManager);
                    frameLayout.addView(childAt);
                } else {
                    str = "吸顶-diff";
                    this.reuseManager.diffTrees(customItem.reuseState, item.reuseState, nativeViewHierarchyManager, itemTag.viewMap, childAt.getId(), this.shellHelper.getShell(), this.viewReuseFixEnabled);
                }
                itemTag.viewMap = this.reuseManager.collectViews(nativeViewHierarchyManager, item.reuseState.rootNode);
                view = childAt;
            } else if (!item.gridCellFlag) {
                for (UIViewOperationQueue.UIOperation operation : this.scrollController.collectItemOps(item)) {
                    operation.execute();
                }
                if (childAt == null) {
                    str = "不复用-不支持回收-新建item";
                    childAt = nativeViewHierarchyManager.resolveView(item.tag);
                    frameLayout.addView(childAt);
                } else {
                    str = "不复用-不支持回收-更新item";
                }
                view = childAt;
            } else if (childAt == null) {
                if (this.creatingViewHolder) {
                    for (UIViewOperationQueue.UIOperation operation : this.scrollController.collectItemOps(item)) {
                        operation.execute();
                    }
                    str = "不复用-支持回收-新建item";
                    view = nativeViewHierarchyManager.resolveView(item.tag);
                } else {
                    str = "不复用-支持回收-重建item";
                    PerfListNode perfListNode = item.reuseState.rootNode;
                    view = this.reuseManager.createView(perfListNode, nativeViewHierarchyManager);
                }
                frameLayout.addView(view);
                this.scrollEventHelper.emitScrollEvent(this, ScrollEventType.ItemEvent.ITEM_BUILD, position, item.tag);
            } else {
                for (UIViewOperationQueue.UIOperation operation : this.scrollController.collectItemOps(item)) {
                    operation.execute();
                }
                view = childAt;
                str = "不复用-支持回收-更新item";
            }
            // Only the non-prerendered paths mark the item as state 3; the prerendered path set
            // state 2 above.
            itemTag.itemInfo = item;
            item.preRenderState = 3;
        }
        view.setTag(R.id.native_item_tag, itemTag);
        bindItemProps(nativeViewHierarchyManager, item);
        // Content is measured at exactly the item's precomputed width and height; sticky headers
        // also measure the wrapper so it has that size before layout.
        view.measure(MeasureSpec.makeMeasureSpec(item.measuredWidth, 1073741824), MeasureSpec.makeMeasureSpec(item.measuredHeight, 1073741824));
        if (item.isStickyHeader) {
            frameLayout.measure(MeasureSpec.makeMeasureSpec(item.measuredWidth, 1073741824), MeasureSpec.makeMeasureSpec(item.measuredHeight, 1073741824));
        }
        // Masonry layout params come from the subclass; grid and linear params are sized from the
        // content's measured size.
        if (TextUtils.equals("masonry", this.layoutType)) {
            setStaggerItemLayoutParams(position, item, view, frameLayout);
        } else if (TextUtils.equals("grid", this.layoutType)) {
            frameLayout.setLayoutParams(new GridLayoutManager.LayoutParams(view.getMeasuredWidth(), view.getMeasuredHeight()));
        } else {
            frameLayout.setLayoutParams(new RecyclerView.LayoutParams(MeasureSpec.makeMeasureSpec(view.getMeasuredWidth(), 1073741824), MeasureSpec.makeMeasureSpec(view.getMeasuredHeight(), 1073741824)));
        }
        this.uiImplementation.getPerformanceTracker().recordStage(-1, 8, nanoTime);
        // Subclass hook that places the item; it runs after measuring, so the measured sizes are
        // available.
        bindItemLayout(item, itemViewHolder, frameLayout);
        // A content id that differs from the item tag means the wrong view was bound; this is only
        // reported.
        if (view.getId() != item.tag) {
            getReactContext().getRuntimeDelegate().reportMessage(ReportMessageBuilder.build("bind error", Integer.valueOf(view.getId()), Integer.valueOf(item.tag)));
        }
        // Cleared so the next bind of a reused holder takes the rebuild path instead of the
        // new-item path.
        this.creatingViewHolder = false;
        itemViewHolder.preRenderType = str;
        String str2 = "MSCCustomScrollView";
        StringBuilder sb2 = new StringBuilder();
        sb2.append("onBindViewHolder end ");
        sb2.append(position);
        sb2.append(" ");
        sb2.append(str);
        sb2.append(" ");
        sb2.append(item.reuseKey);
        ErrorReporter.logInfo(str2, sb2.toString());
    }


    /**
     * Returns the prerendered view only when prerender is on, the item is marked prerendered and
     * its task is in state 2. The view is looked up by item tag and must carry an ItemTag whose
     * index and tag match the request; any mismatch is reported and yields null.
     */
    private View tryGetViewFromPreRenderCache(MSCCustomScrollController.CustomItem customItem, int i, NativeViewHierarchyManager nativeViewHierarchyManager) {
        Object[] objArr = {customItem, new Integer(i), nativeViewHierarchyManager};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fc8635259c192b03b1a39589c5ac0aa2", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fc8635259c192b03b1a39589c5ac0aa2");
        }
        if (!this.customListPreRender) {
            return null;
        }
        if (customItem.isPreRendered && customItem.preRenderItem != null && customItem.preRenderItem.state == 2) {
            View cachedView = nativeViewHierarchyManager.resolveView(customItem.tag);
            if (cachedView == null) {
                RenderErrorReporter.reportUiCommandError(this.reactContext, "tryGetViewFromPreRenderCache preRenderItemView is null, position:", Integer.valueOf(i), "tag:", Integer.valueOf(customItem.tag), "nativeViewHierarchyManager:", nativeViewHierarchyManager, "");
                return null;
            }
            ItemTag itemTag = (ItemTag) cachedView.getTag(R.id.native_item_tag);
            if (itemTag != null && itemTag.itemInfo != null) {
                if (itemTag.itemInfo.index != i) {
                    RenderErrorReporter.reportUiCommandError(this.reactContext, "tryGetViewFromPreRenderCache position not match", nativeViewHierarchyManager, Integer.valueOf(i));
                    return null;
                }
                if (itemTag.itemInfo.tag != customItem.tag) {
                    RenderErrorReporter.reportUiCommandError(this.reactContext, "tryGetViewFromPreRenderCache tag not match", nativeViewHierarchyManager, Integer.valueOf(i));
                    return null;
                }
                return cachedView;
            }
            RenderErrorReporter.reportUiCommandError(this.reactContext, "tryGetViewFromPreRenderCache cachedWrapper is null", nativeViewHierarchyManager, Integer.valueOf(i));
            return null;
        }
        ErrorReporter.logDebug("MSCCustomScrollView", new Object[]{null, "tryGetViewFromPreRenderCache 预渲染获取view状态异常", "position:", Integer.valueOf(i), "isPreRendered:", Boolean.valueOf(customItem.isPreRendered), "status:", Integer.valueOf(customItem.preRenderItem != null ? customItem.preRenderItem.state : -1)});
        return null;
    }

    /**
     * Linear scan of recycled views for the first whose item has the same item type; the match is
     * removed from the list before returning. Returns null at once when prerender is off or the
     * list is empty.
     */
    private View tryGetViewFromRecycledViewCache(MSCCustomScrollController.CustomItem customItem, int i, NativeViewHierarchyManager nativeViewHierarchyManager, boolean z) {
        Object[] objArr = {customItem, new Integer(i), nativeViewHierarchyManager, new Byte(z ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "083374eade42001a35184709b3e71fb3", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "083374eade42001a35184709b3e71fb3");
        }
        if (!this.customListPreRender) {
            return null;
        }
        if (this.recycledViews.isEmpty()) {
            return null;
        }
        int itemType = getItemType(customItem);
        Iterator<View> it = this.recycledViews.iterator();
        while (it.hasNext()) {
            View next = it.next();
            if (next != null && next.getTag(R.id.native_item_tag) != null) {
                int i2 = ((ItemTag) next.getTag(R.id.native_item_tag)).itemInfo.index;
                ItemTag itemTag = (ItemTag) next.getTag(R.id.native_item_tag);
                if (itemTag == null) {
                    continue;
                }
                MSCCustomScrollController.CustomItem itemInfo = itemTag.itemInfo;
                if (itemInfo == null || itemType != getItemType(itemInfo)) {
                    continue;
                }
                // For prerender requests, a cached view whose old index lies strictly inside the
                // item's prefetch window is only taken for that same position; other candidates in
                // the window are skipped.
                if (z && i2 > customItem.prefetchStart && i2 < customItem.prefetchEnd) {
                    if (i2 != i) {
                        continue;
                    }
                    ErrorReporter.logDebug("MSCCustomScrollView", new Object[]{null, "tryGetViewFromRecycledViewCache 预渲染获取缓存时,被复用的item在一屏之内,忽略! position:", Integer.valueOf(i), ",被复用的Index:", Integer.valueOf(i2)});
                }
                it.remove();
                ErrorReporter.logDebug("MSCCustomScrollView", new Object[]{null, "tryGetViewFromRecycledViewCache isPreRender:", Boolean.valueOf(z), "当前index:", Integer.valueOf(i), "被复用的index:", Integer.valueOf(i2), "被复用的viewId:", Integer.valueOf(next.getId()), "被复用的itemView:", Integer.valueOf(next.hashCode()), "被复用的wrapper:", itemTag});
                return next;
            }
        }
        return null;
    }



    /**
     * Does nothing unless prerender is on. When a task is already running it continues it;
     * otherwise it polls the next one, and an empty poll sets prerenderExhausted so later frames
     * return early.
     */
    private void runPrerenderFrame(long currentFrameStart) {
        Object[] objArr = {new Long(currentFrameStart)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "cb61ec21ff315f32d220b11c39c75010", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "cb61ec21ff315f32d220b11c39c75010");
        } else if (this.customListPreRender) {
            long nanoTime = System.nanoTime();
            // Milliseconds left in a 16ms frame; prerendering runs only when at least 8ms remain.
            long remaining = 16L - ((nanoTime - currentFrameStart) / 1000000L);
            // Example: a frame that began 5ms ago leaves 11ms, so the task gets 3ms (remaining
            // minus 8); one that began 10ms ago leaves 6ms and runs nothing.
            if (remaining >= 8L) {
                if (this.preRenderItem == null) {
                    if (!this.prerenderExhausted) {
                        this.preRenderItem = this.prerenderQueue.poll();
                        if (this.preRenderItem == null) {
                            this.prerenderExhausted = true;
                            return;
                        }
                    } else {
                        return;
                    }
                }
                this.preRenderItem.executeOperations(nanoTime, remaining - 8L);
                // A task stays current until its operation queue is empty, so one item's work can
                // span several frames.
                if (this.preRenderItem.isQueueEmpty()) {
                    this.preRenderItem = null;
                }
            }
        }
    }

    /**
     * Items not visible at first get a task that builds from scratch. Initially visible items
     * first try a recycled view and, if one is found, get a task that diffs from that view's old
     * reuse state and index. Returns null for a null item.
     */
    private CustomPreRenderItem newPreRenderItem(MSCCustomScrollController.CustomItem customItem) {
        Object[] objArr = {customItem};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "aa0f5414757c3ecd80e930b47f63fbfa", 4611686018427387904L)) {
            return (CustomPreRenderItem) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "aa0f5414757c3ecd80e930b47f63fbfa");
        } else if (customItem == null) {
            return null;
        } else {
            int i = customItem.index;
            boolean z = !customItem.visibleInitially;
            NativeViewHierarchyManager manager = this.uiImplementation.getUIViewOperationQueue().getNativeViewHierarchyManager();
            if (z) {
                return new CustomPreRenderItem(this.scrollController, this.reuseManager, customItem, this.reactContext, this, i, customItem.reuseState, manager, new ItemTag(customItem, null), this.viewReuseFixEnabled);
            }
            View tryGetViewFromRecycledViewCache = tryGetViewFromRecycledViewCache(customItem, i, manager, true);
            if (tryGetViewFromRecycledViewCache == null) {
                return new CustomPreRenderItem(this.scrollController, this.reuseManager, customItem, this.reactContext, this, i, customItem.reuseState, manager, new ItemTag(customItem, null), this.viewReuseFixEnabled);
            }
            ItemTag itemTag = (ItemTag) tryGetViewFromRecycledViewCache.getTag(R.id.native_item_tag);
            MSCCustomScrollController.CustomItem customItem2 = itemTag.itemInfo;
            int i2 = customItem2.index;
            ErrorReporter.logDebug("MSCCustomScrollView", new Object[]{null, "newCustomPreRenderItem", "预渲染index:", Integer.valueOf(i), "从缓存中拿到了itemView, itemViewId:", Integer.valueOf(tryGetViewFromRecycledViewCache.getId()), "itemView:", Integer.valueOf(tryGetViewFromRecycledViewCache.hashCode()), "被复用的wrapper:", itemTag});
            return new CustomPreRenderItem(this.scrollController, this.reuseManager, customItem, this.reactContext, this, i, customItem.reuseState, manager, false, customItem2.reuseState, i2, itemTag, tryGetViewFromRecycledViewCache, this.shellHelper.getShell(), this.viewReuseFixEnabled);
        }
    }

    public abstract void bindItemLayout(MSCCustomScrollController.CustomItem customItem, MSCCustomScrollView.ItemViewHolder itemViewHolder, FrameLayout frameLayout);

    /**
     * Runs the current task's remaining operations right away and forgets it; the queue is left
     * untouched.
     */
    private void cancelPrerender() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5784dcae522ecd2a1bc049fc91ef19eb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5784dcae522ecd2a1bc049fc91ef19eb");
        } else if (this.customListPreRender) {
            CustomPreRenderItem customPreRenderItem = this.preRenderItem;
            if (customPreRenderItem != null) {
                customPreRenderItem.flushOperations();
                this.preRenderItem = null;
            }
        }
    }

    /**
     * Finishes the current task first so its work is not lost when preRenderItem is replaced, then
     * takes this position's task out of the queue and flushes it as well.
     */
    private void resolveTag(int i) {
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "856d42d3203dd3644164d58753ae50c0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "856d42d3203dd3644164d58753ae50c0");
        } else if (this.customListPreRender) {
            cancelPrerender();
            this.preRenderItem = removePrerenderTask(i);
            cancelPrerender();
        }
    }

    /**
     * Returns the first queued task for position i and removes it, or null when none is queued.
     */
    public CustomPreRenderItem removePrerenderTask(int i) {
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3646659b66933a54651da553a1a815fc", 4611686018427387904L)) {
            return (CustomPreRenderItem) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3646659b66933a54651da553a1a815fc");
        }
        Iterator<CustomPreRenderItem> it = this.prerenderQueue.iterator();
        while (it.hasNext()) {
            CustomPreRenderItem customPreRenderItem = it.next();
            if (customPreRenderItem.position == i) {
                it.remove();
                return customPreRenderItem;
            }
        }
        return null;
    }

    /**
     * Pushes current prop data to every native node of the item. Nodes with controller data get
     * it, with scroll keys renamed; nodes without data get defaults only when they are
     * MSCScrollView or MSCSwiper.
     */
    public void bindItemProps(NativeViewHierarchyManager nativeViewHierarchyManager, MSCCustomScrollController.CustomItem customItem) {
        Object[] objArr = {nativeViewHierarchyManager, customItem};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1144860d80ec2715dc52d3f4fcae8a18", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1144860d80ec2715dc52d3f4fcae8a18");
            return;
        }
        for (PerfListNode perfListNode : customItem.reuseState.nodeMap.values()) {
            if (perfListNode == null) {
                continue;
            }
            JSONObject itemDataMap = this.scrollController.getItemDataMap(perfListNode.tag);
            // With the view reuse flag on, an empty data map is treated like no data, so the node
            // falls through to the defaults below.
            if (itemDataMap != null && (!this.viewReuseFixEnabled || itemDataMap.length() > 0)) {
                if (this.scrollLeftFixDisabled) {
                    nativeViewHierarchyManager.updateViewProps(perfListNode.tag, perfListNode.viewClassName, new NodeEventListener(new MSCReadableMap(itemDataMap)));
                    continue;
                }
                JSONObject jSONObject2 = new JSONObject();
                Iterator<String> keys = itemDataMap.keys();
                while (keys.hasNext()) {
                    String next = keys.next();
                    try {
                        // Each key listed in MSCCustomScrollController.scrollKeys is sent under
                        // the key name plus "Direct", and other keys are copied unchanged; with
                        // the scroll-left flag disabled the map is sent as is.
                        if (MSCCustomScrollController.scrollKeys.contains(next)) {
                            jSONObject2.put(next + "Direct", itemDataMap.opt(next));
                            continue;
                        }
                        jSONObject2.put(next, itemDataMap.opt(next));
                    } catch (JSONException e3) {
                        e3.printStackTrace();
                    }
                }
                nativeViewHierarchyManager.updateViewProps(perfListNode.tag, perfListNode.viewClassName, new NodeEventListener(new MSCReadableMap(jSONObject2)));
                continue;
            }
            JSONObject props = perfListNode.props;
            // Scroll views reset scroll keys to 0 when their props lack them, so a reused view
            // does not keep the previous item's position. With the reuse flag, every scroll key is
            // sent as its Direct form, taking the prop value or 0.
            if ("MSCScrollView".equals(perfListNode.viewClassName)) {
                itemDataMap = new JSONObject();
                try {
                    if (this.scrollLeftFixDisabled) {
                        if (!props.has("scrollLeft")) {
                            itemDataMap.put("scrollLeft", 0);
                        }
                        if (!props.has("scrollTop")) {
                            itemDataMap.put("scrollTop", 0);
                        }
                    } else {
                        for (String str2 : MSCCustomScrollController.scrollKeys) {
                            if (this.viewReuseFixEnabled) {
                                itemDataMap.put(str2 + "Direct", props.has(str2) ? props.opt(str2) : Integer.valueOf(0));
                                continue;
                            }
                            if (!props.has(str2)) {
                                itemDataMap.put(str2, 0);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if ("MSCSwiper".equals(perfListNode.viewClassName)) {
                itemDataMap = new JSONObject();
                try {
                    if (!props.has("current")) {
                        itemDataMap.put("current", 0);
                    }
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }
            }
            if (itemDataMap != null) {
                nativeViewHierarchyManager.updateViewProps(perfListNode.tag, perfListNode.viewClassName, new NodeEventListener(new MSCReadableMap(itemDataMap)));
            }
        }
    }

    public abstract StickyBaseHandler<T> getStickyHeaderProxy();

    public abstract void applyStickyState(StickyHeaderGroup stickyHeaderGroup, boolean z);

    /**
     * Applies item changes from the controller. Each of the three position lists becomes one range
     * notification when contiguous. A non-contiguous first or second list, or z2, falls back to a
     * full refresh and returns early. The third list falls back to one call per position. Every
     * exit relayouts and restores registered views.
     */
    @Override
    public void updateItems(List list, List list2, List list3, StickyHeaderGroup stickyHeaderGroup, boolean z, boolean z2) {
        Object[] objArr = {list, list2, list3, stickyHeaderGroup, new Byte(z ? (byte) 1 : (byte) 0), new Byte(z2 ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "435fcfa1bf06e56d0d09cc590cc8621d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "435fcfa1bf06e56d0d09cc590cc8621d");
            return;
        }
        // Unless disabled by config, a running scroll is stopped when the second list is
        // non-empty, before notifications change positions under it.
        if (!MSCRenderPageConfig.isDisableCustomScrollFlingFix(this.reactContext.getRuntimeDelegate().getPageId(), this.reactContext.getRuntimeDelegate().getAppId(), this.reactContext.getRuntimeDelegate().getPagePath())) {
            if (getScrollState() != 0 && list2 != null && list2.size() > 0) {
                stopScroll();
            }
        }
        if (stickyHeaderGroup != null) {
            applyStickyState(stickyHeaderGroup, z);
        }
        if (z2) {
            this.adapter.b();
            requestRelayout();
            restoreRecycledViews();
            return;
        }
        // Each list's range starts at its first entry and spans its size, e.g. positions 4,5,6
        // give start 4 and count 3.
        if (list.size() > 0) {
            if (!this.scrollController.isContiguous(list)) {
                this.adapter.b();
                requestRelayout();
                restoreRecycledViews();
                return;
            }
            this.adapter.b(((Integer) list.get(0)).intValue(), list.size());
        }
        if (list2.size() > 0) {
            if (!this.scrollController.isContiguous(list2)) {
                this.adapter.b();
                requestRelayout();
                restoreRecycledViews();
                return;
            }
            this.adapter.a(((Integer) list2.get(0)).intValue(), list2.size());
        }
        if (list3.size() > 0) {
            if (this.scrollController.isContiguous(list3)) {
                this.adapter.c((Integer) list3.get(0), list3.size());
            } else {
                for (Integer integer : (List<Integer>) list3) {
                    this.adapter.a(integer.intValue());
                }
            }
        }
        requestRelayout();
        restoreRecycledViews();
    }

    /**
     * The argument is used as a view type: the pool for that type may keep no more views, so such
     * holders are discarded instead of reused.
     */
    @Override
    public void removeItem(int i) {
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "47c38a58531b06ba8c1c2991dd65d534", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "47c38a58531b06ba8c1c2991dd65d534");
        } else {
            getRecycledViewPool().setMaxRecycledViews(i, 0);
        }
    }

    /**
     * For each attached child whose item has a reuse key, re-registers any native view in its view
     * map that the UI queue's manager no longer resolves, so later diffs and prop updates find it.
     * Entries without a matching node are logged and skipped.
     */
    private void restoreRecycledViews() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5f7d4983a411915444f64c717ebb28a7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5f7d4983a411915444f64c717ebb28a7");
        } else if (!this.customReuseFixDisabled) {
            NativeViewHierarchyManager manager = this.uiImplementation.getUIViewOperationQueue().getNativeViewHierarchyManager();
            for (int i = 0; i < getChildCount(); i++) {
                View childAt = getChildAt(i);
                if (childAt.getTag(R.id.native_item_tag) != null) {
                    ItemTag itemTag = (ItemTag) childAt.getTag(R.id.native_item_tag);
                    if (itemTag != null && itemTag.itemInfo != null && itemTag.itemInfo.hasReuseKey) {
                        if (itemTag.viewMap == null || itemTag.itemInfo.reuseState == null) {
                            ErrorReporter.logError("MSCCustomScrollView", "viewMap error");
                        } else {
                            Map<Integer, PerfListNode> map = itemTag.itemInfo.reuseState.nodeMap;
                            if (map == null) {
                                ErrorReporter.logError("MSCCustomScrollView", "listNodeMap error");
                            } else {
                                for (Map.Entry<Integer, View> entry : itemTag.viewMap.entrySet()) {
                                    if (map.get(entry.getKey()) == null) {
                                        ErrorReporter.logError("MSCCustomScrollView", "listNode error");
                                    } else if (manager.resolveView(entry.getKey().intValue()) == null) {
                                        manager.registerView(entry.getKey().intValue(), entry.getValue(), map.get(entry.getKey()).viewClassName);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Only acts with prerender on: submits a prerender task for each item that does not already
     * have one and is not in state 1 without a pending data bind. A null or empty list is only
     * logged.
     */
    @Override
    public void removeItems(List list) {
        Object[] objArr = {list};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "194bf504956d7bfd465c2708f400cb70", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "194bf504956d7bfd465c2708f400cb70");
            return;
        }
        if (this.customListPreRender) {
            if (list != null && !list.isEmpty()) {
                for (int i = 0; i < list.size(); i++) {
                    MSCCustomScrollController.CustomItem customItem = (MSCCustomScrollController.CustomItem) list.get(i);
                    int i2 = customItem.index;
                    if ((customItem.preRenderState == 1 && !customItem.needsDataBind) || customItem.preRenderItem != null) {
                        ErrorReporter.logDebugDetail("MSCCustomScrollView", null, new Object[]{"notifyPreRenderChange 过滤任务, status:", Integer.valueOf(customItem.preRenderState), "position:", Integer.valueOf(i2), "preRenderItem:", customItem.preRenderItem});
                    } else {
                        submitPreRenderTask(customItem);
                    }
                }
                return;
            }
            ErrorReporter.logDebugDetail("MSCCustomScrollView", null, new Object[]{"notifyPreRenderChange preRenderList empty"});
        }
    }

    /**
     * Links the new task to its item, marks the item state 1 and enqueues it. Clearing
     * prerenderExhausted lets the next frame poll again.
     */
    private void submitPreRenderTask(MSCCustomScrollController.CustomItem customItem) {
        Object[] objArr = {customItem};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ca9cf6325ba661829afb4fad57122d63", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ca9cf6325ba661829afb4fad57122d63");
            return;
        }
        CustomPreRenderItem newPreRenderItem = newPreRenderItem(customItem);
        int i = customItem.index;
        if (newPreRenderItem == null) {
            RenderErrorReporter.reportUiCommandError(this.reactContext, "newPreRenderItemTask preRenderItem null ! position:", Integer.valueOf(i), "");
            return;
        }
        customItem.preRenderItem = newPreRenderItem;
        customItem.preRenderState = 1;
        this.prerenderQueue.add(newPreRenderItem);
        this.prerenderExhausted = false;
        ErrorReporter.logDebug("MSCCustomScrollView", new Object[]{null, "添加预渲染任务, position:", Integer.valueOf(i), "preRenderType:", newPreRenderItem.preRenderType});
    }

    /**
     * With prerender on, items without a task get a new one; items that already have one append
     * their pending operations to it, so queued work stays with the same task.
     */
    @Override
    public void addItem(MSCCustomScrollController.CustomItem customItem) {
        Object[] objArr = {customItem};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "14f8bca8e02311723e2def3b6d41b21b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "14f8bca8e02311723e2def3b6d41b21b");
        } else if (this.customListPreRender && customItem != null) {
            int i = customItem.index;
            if (customItem.preRenderItem == null) {
                submitPreRenderTask(customItem);
                return;
            }
            customItem.preRenderItem.addOperations(customItem.pendingOps);
            ErrorReporter.logDebug("MSCCustomScrollView", new Object[]{null, "updatePreRenderedItem 更新item的预渲染任务, position:", Integer.valueOf(i)});
        }
    }

    /**
     * Rebuilds the layout manager from the controller's current type and span count, only when
     * layout type change is enabled.
     */
    @Override
    public void clear() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ab4a8db472c0e515d088a4e4f11065ca", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ab4a8db472c0e515d088a4e4f11065ca");
            return;
        }
        ErrorReporter.logInfo("MSCCustomScrollView", "notifyListTypeChange");
        if (this.listTypeChangeEnabled) {
            updateLayoutManager(new NodeEventListener(new MSCReadableMap(new JSONObject())));
        }
    }

    /**
     * Jumps to an absolute offset i, given also as position i2 and offset i3 within it. Animated
     * scrolls move by the difference from the current offset, e.g. from 300 to 1000 scrolls 700.
     * Otherwise it jumps to i2, relayouts, then scrolls by i3 or by the controller's computed
     * offset.
     */
    @Override
    public void setStickyOffsets(int i, int i2, int i3) {
        Object[] objArr = {new Integer(i), new Integer(i2), new Integer(i3)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "82c2db08fc5ad1eafbc138a48ae2feb0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "82c2db08fc5ad1eafbc138a48ae2feb0");
            return;
        }
        this.programmaticScroll = true;
        this.scrollEventSent = false;
        // getComputeScrollY reads the visibility snapshot as last refreshed; it does not refresh
        // it.
        int computeScrollY = i - getComputeScrollY();
        if (this.scrollWithAnimation) {
            smoothScrollBy(this.orientation == 1 ? 0 : computeScrollY, this.orientation == 1 ? computeScrollY : 0);
        } else {
            scrollToPosition(i2);
            if (this.forceScrollFlag) {
                this.hasScrolled = true;
            }
            requestRelayout();
            if (this.scrollController.isCustomLayoutEnabled()) {
                scrollBy(this.orientation == 1 ? 0 : i3, this.orientation == 1 ? i3 : 0);
            } else {
                int computeScrollOffset = computeScrollOffset(i2, i3);
                scrollBy(this.orientation == 1 ? 0 : computeScrollOffset, this.orientation == 1 ? computeScrollOffset : 0);
                // When enabled by config, a jump that should move but produced no scroll event
                // gets one sent directly through onScrolled.
                if (MSCRenderPageConfig.isEnableCustomScrollTopNoScrollEventFix(this.reactContext.getRuntimeDelegate().getPageId(), this.reactContext.getRuntimeDelegate().getAppId(), this.reactContext.getRuntimeDelegate().getPagePath()) && !this.scrollEventSent && computeScrollY != 0) {
                    onScrolled(this.orientation == 1 ? 0 : computeScrollOffset, this.orientation == 1 ? computeScrollOffset : 0);
                }
            }
        }
    }

    /**
     * Asks the controller for the scroll needed after jumping to position i; if that throws, it is
     * reported and the given offset i2 is used instead.
     */
    private int computeScrollOffset(int i, int i2) {
        Object[] objArr = {new Integer(i), new Integer(i2)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a167ee536c0f4350a119c79bd053a7a2", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a167ee536c0f4350a119c79bd053a7a2")).intValue();
        }
        try {
            return this.scrollController.computeVisibleOffset(getListVisibilityData(), i, i2);
        } catch (Throwable th) {
            RenderErrorReporter.reportUiCommandError(getContext(), th.getMessage());
            return i2;
        }
    }

    /**
     * Refreshes the snapshot before returning it, so callers get positions for the current layout.
     */
    @Override
    public ListVisibilityData getListVisibilityData() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b37c536424f4fdd3c7f9d270320cfbd7", 4611686018427387904L)) {
            return (ListVisibilityData) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b37c536424f4fdd3c7f9d270320cfbd7");
        }
        updateVisibleRange();
        return this.listVisibilityData;
    }

    /**
     * Maps item tag to item for every attached child. With the stagger white-space flag and sticky
     * recycling, shown sticky headers with a parent that are not children here are added from the
     * shared manager too.
     */
    @Override
    public Map createStickyMap(List list) {
        Object[] objArr = {list};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f6fe02d37eb328d602e65c20263ce7c9", 4611686018427387904L)) {
            return (Map) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f6fe02d37eb328d602e65c20263ce7c9");
        }
        Map hashMap = new HashMap();
        for (int i = 0; i < getChildCount(); i++) {
            View childAt = getChildAt(i);
            if (childAt.getTag(R.id.native_item_tag) != null) {
                ItemTag itemTag = (ItemTag) childAt.getTag(R.id.native_item_tag);
                if (itemTag.itemInfo != null) {
                    Integer valueOf = Integer.valueOf(itemTag.itemInfo.tag);
                    hashMap.put(valueOf, itemTag.itemInfo);
                }
            }
        }
        if (this.staggerWhiteSpaceFixEnabled) {
            NativeViewHierarchyManager manager = this.uiImplementation.getUIViewOperationQueue().getNativeViewHierarchyManager();
            Iterator it = list.iterator();
            while (it.hasNext()) {
                MSCCustomScrollController.CustomItem customItem = (MSCCustomScrollController.CustomItem) it.next();
                Integer valueOf2 = Integer.valueOf(customItem.tag);
                if (!hashMap.containsKey(valueOf2) && this.stickyRecycleEnabled && customItem.isStickyHeader) {
                    View stickyView = manager.resolveView(customItem.tag);
                    if (!(stickyView == null || !stickyView.isShown() || !(stickyView.getParent() instanceof ViewGroup))) {
                        ItemTag itemTag2 = (ItemTag) stickyView.getTag(R.id.native_item_tag);
                        if (itemTag2.itemInfo != null) {
                            hashMap.put(Integer.valueOf(itemTag2.itemInfo.tag), itemTag2.itemInfo);
                        }
                    }
                }
            }
        }
        return hashMap;
    }

    /**
     * For each attached child whose item tag is in the map, swaps in the mapped item and rebuilds
     * the view map when the item has a reuse key, or, with both sticky flags on, when it is a
     * sticky header.
     */
    @Override
    public void applyStickyMap(Map map) {
        Object[] objArr = {map};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b39446f10c8fae11b660f6bb98c63ba4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b39446f10c8fae11b660f6bb98c63ba4");
            return;
        }
        NativeViewHierarchyManager manager = this.uiImplementation.getUIViewOperationQueue().getNativeViewHierarchyManager();
        for (int i = 0; i < getChildCount(); i++) {
            View childAt = getChildAt(i);
            if (childAt.getTag(R.id.native_item_tag) != null) {
                ItemTag itemTag = (ItemTag) childAt.getTag(R.id.native_item_tag);
                if (itemTag.itemInfo != null) {
                    MSCCustomScrollController.CustomItem customItem = (MSCCustomScrollController.CustomItem) map.get(Integer.valueOf(itemTag.itemInfo.tag));
                    if (customItem != null) {
                        itemTag.itemInfo = customItem;
                        boolean z = false;
                        if (this.stickyRecycleEnabled && this.staggerWhiteSpaceFixEnabled) {
                            if (customItem.hasReuseKey || customItem.isStickyHeader) {
                                z = true;
                            }
                        } else if (customItem.hasReuseKey) {
                            z = true;
                        }
                        if (z) {
                            itemTag.viewMap = this.reuseManager.collectViews(manager, customItem.reuseState.rootNode);
                        }
                    }
                }
            }
        }
    }

    public abstract void setStaggerItemLayoutParams(int i, MSCCustomScrollController.CustomItem customItem, View view, FrameLayout frameLayout);

    /**
     * With prerender on, a reuse-key holder's content view is taken out of its wrapper and kept in
     * recycledViews. It gets its own ItemTag with a copy of the view map, so later wrapper changes
     * do not touch it, and its item tags are detached from the shared manager.
     */
    @Override
    @SuppressLint("ResourceType")
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder uVar) {
        Object[] objArr = {uVar};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4583abcc597f2e097ce21acbf8bedf17", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4583abcc597f2e097ce21acbf8bedf17");
        } else if (this.customListPreRender) {
            FrameLayout frameLayout = (FrameLayout) uVar.itemView;
            ItemTag itemTag = (ItemTag) frameLayout.getTag(R.id.native_item_tag);
            MSCCustomScrollController.CustomItem customItem = itemTag.itemInfo;
            if (customItem != null && customItem.hasReuseKey && frameLayout.getChildCount() != 0) {
                View childAt = frameLayout.getChildAt(0);
                if (childAt != null) {
                    frameLayout.removeAllViews();
                    HashMap hashMap = new HashMap(itemTag.viewMap);
                    ItemTag itemTag2 = new ItemTag(customItem, hashMap);
                    childAt.setTag(R.id.native_item_tag, itemTag2);
                    this.recycledViews.add(childAt);
                    NativeViewHierarchyManager manager = this.uiImplementation.getUIViewOperationQueue().getNativeViewHierarchyManager();
                    this.reuseManager.detachItemTags(customItem.index, itemTag2, manager);
                    this.scrollController.getItemScrollOffset(customItem);
                    ErrorReporter.logDebug("MSCCustomScrollView", new Object[]{null, "onViewRecycled 回收viewHolder:", Integer.valueOf(customItem.index), "回收itemViewId:", Integer.valueOf(childAt.getId()), "itemView:", Integer.valueOf(childAt.hashCode())});
                }
            }
        }
    }

    /**
     * The view type is the controller's item key, so items with equal keys share pools and
     * recycled views.
     */
    public int getItemType(MSCCustomScrollController.CustomItem customItem) {
        Object[] objArr = {customItem};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a07149225efc270cf4a539185bcee629", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a07149225efc270cf4a539185bcee629")).intValue();
        }
        return MSCCustomScrollController.getItemKey(customItem);
    }

    /**
     * With the detached-view flag, non-sticky items without a reuse key tell their round images
     * they left the window. Grid cells also send ITEM_DISPOSE with their current position, or -1
     * once the item is gone; without prerender their native view is dropped and the wrapper
     * emptied.
     */
    @Override
    public void onChildDetachedFromWindow(@NonNull View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "40172200f4c2eb998e14383e8c13b874", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "40172200f4c2eb998e14383e8c13b874");
            return;
        }
        if (this.detachedViewFixEnabled) {
            ItemTag itemTag = (ItemTag) view.getTag(R.id.native_item_tag);
            if (!(itemTag == null || itemTag.itemInfo == null || itemTag.itemInfo.isStickyHeader || itemTag.itemInfo.hasReuseKey)) {
                setItemAttachedState(view, false);
            }
        }
        super.onChildDetachedFromWindow(view);
        ItemTag itemTag2 = (ItemTag) view.getTag(R.id.native_item_tag);
        if (itemTag2 != null && itemTag2.itemInfo != null && itemTag2.itemInfo.gridCellFlag) {
            int i = itemTag2.itemInfo.tag;
            if (!this.customListPreRender) {
                this.uiImplementation.getUIViewOperationQueue().getNativeViewHierarchyManager().dropViewByTag(i);
                if (view instanceof ViewGroup) {
                    ((ViewGroup) view).removeAllViews();
                }
            }
            int i2 = -1;
            int i3 = 0;
            // Linear search for the item's position by tag, so its cost grows with the item count.
            while (true) {
                if (i3 >= getItemCount()) {
                    break;
                }
                MSCCustomScrollController.CustomItem item = this.scrollController.getItem(i3);
                if (item != null && item.tag == itemTag2.itemInfo.tag) {
                    i2 = i3;
                    break;
                }
                i3++;
            }
            this.scrollEventHelper.emitScrollEvent(this, ScrollEventType.ItemEvent.ITEM_DISPOSE, i2, i);
        }
    }

    /**
     * Mirror of the detach case: the same items tell their round images they are attached again
     * before the normal attach handling runs.
     */
    @Override
    public void onChildAttachedToWindow(@NonNull View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a06d8636b524dfd3e43c3fcd122caa99", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a06d8636b524dfd3e43c3fcd122caa99");
            return;
        }
        if (this.detachedViewFixEnabled) {
            ItemTag itemTag = (ItemTag) view.getTag(R.id.native_item_tag);
            if (!(itemTag == null || itemTag.itemInfo == null || itemTag.itemInfo.isStickyHeader || itemTag.itemInfo.hasReuseKey)) {
                setItemAttachedState(view, true);
            }
        }
        super.onChildAttachedToWindow(view);
    }

    /**
     * Walks the view tree depth first and calls the hook on each MPRoundImageView; other leaf
     * views are ignored.
     */
    private void setItemAttachedState(View view, boolean z) {
        Object[] objArr = {view, new Byte(z ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "979b354a9a91626f01d3fc93d348768b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "979b354a9a91626f01d3fc93d348768b");
        } else if (view instanceof MPRoundImageView) {
            if (z) {
                ((MPRoundImageView) view).onItemAttached();
            } else {
                ((MPRoundImageView) view).onItemDetached();
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                setItemAttachedState(viewGroup.getChildAt(i), z);
            }
        }
    }

    /**
     * Runs when the helper decides the delta should emit, or for programmatic scrolls when that
     * flag is on. It refreshes visibility, gets scroll info from the controller, sends scroll,
     * upper and lower events, and forwards the scroll to the controller.
     */
    @Override
    public void onScrolled(int dx, int dy) {
        Object[] objArr = {new Integer(dx), new Integer(dy)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d5a199a6327308e434f0d7d70a5c2d60", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d5a199a6327308e434f0d7d70a5c2d60");
            return;
        }
        super.onScrolled(dx, dy);
        if (this.scrollEventHelper.shouldEmit(dx, dy) || (this.scrollEventOnProgrammatic && this.programmaticScroll)) {
            updateVisibleRange();
            if ((Math.abs(dx) > 0 || Math.abs(dy) > 0) && !this.hasScrolled) {
                this.hasScrolled = true;
            }
            // The last argument asks for downward handling only while scrolling down before the
            // bottom has been reported.
            MSCCustomScrollController.ScrollInfo calculateScrollInfo = this.scrollController == null ? null : this.scrollController.calculateScrollInfo(this.listVisibilityData, getHeight(), dy > 0 && !this.scrollSettled);
            if (calculateScrollInfo != null) {
                // Scroll events wait for the first real movement unless the duplicate guard is
                // disabled by config; with scrollEventLimited, an unchanged firstVisible sends
                // none.
                if (MSCRenderPageConfig.isCustomScrollEventDuplicatedDisabled(this.reactContext.getRuntimeDelegate().getPageId(), this.reactContext.getRuntimeDelegate().getAppId(), this.reactContext.getRuntimeDelegate().getPagePath()) || this.hasScrolled) {
                    if (!this.scrollEventLimited || this.lastScrollOffset != calculateScrollInfo.firstVisible) {
                        this.scrollEventHelper.onScroll(this, -dx, -dy);
                    }
                    if (this.programmaticScroll) {
                        this.scrollEventSent = true;
                    }
                }
                this.lastScrollOffset = calculateScrollInfo.firstVisible;
                // The upper event needs an upward scroll with firstVisible at or within
                // upperThreshold pixels, and fires once until a touch or relayout clears
                // endReachedNotified.
                if (dy < 0 && calculateScrollInfo.firstVisible <= this.upperThreshold && !this.endReachedNotified) {
                    this.scrollEventHelper.onScrollToUpper(this);
                    this.endReachedNotified = true;
                }
                // atBottom fires the lower event on each such scroll and marks the list as
                // settled.
                if (calculateScrollInfo.atBottom) {
                    this.scrollEventHelper.onScrollToLower(this);
                    this.scrollSettled = true;
                }
                if (dx != 0 || dy != 0 || this.hasScrolled) {
                    this.scrollController.scheduleScrollDispatch(getHeight());
                    this.scrollController.scrollToIndex(getHeight(), dy, this.programmaticScroll, true);
                }
            }
        }
    }

    /**
     * Idle (state 0) ends a programmatic scroll, so later scrolls count as user scrolls.
     */
    @Override
    public void onScrollStateChanged(int mScrollState) {
        Object[] objArr = {new Integer(mScrollState)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "99df82e392f627be27941add359ee1f9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "99df82e392f627be27941add359ee1f9");
            return;
        }
        super.onScrollStateChanged(mScrollState);
        if (mScrollState == 0) {
            this.programmaticScroll = false;
        }
    }

    /**
     * Returns 0 without a controller; otherwise the controller's offset for the stored snapshot.
     */
    public int getComputeScrollY() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8ceb54d6a4f550824093958164157fb9", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8ceb54d6a4f550824093958164157fb9")).intValue();
        }
        MSCCustomScrollController mSCCustomScrollController = this.scrollController;
        if (mSCCustomScrollController == null) {
            return 0;
        }
        return mSCCustomScrollController.getScrollOffset(this.listVisibilityData);
    }

    /**
     * Fills the snapshot from the layout manager. Linear and grid managers give positions
     * directly. Staggered ones give one position per span, which PerfListSearcher.findPosition
     * reduces to one, flagged false for first and true for last. Offsets are top or left by
     * orientation; sizes are 0 when no view is found.
     */
    private void updateVisibleRange() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ef03790775c2e31567c7bfc6998c8238", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ef03790775c2e31567c7bfc6998c8238");
            return;
        }
        View view = null;
        RecyclerView.LayoutManager layoutManager2 = getLayoutManager();
        View view2 = null;
        if (layoutManager2 instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager2;
            this.listVisibilityData.firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();
            this.listVisibilityData.lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
            view = linearLayoutManager.findViewByPosition(this.listVisibilityData.firstVisiblePosition);
            view2 = linearLayoutManager.findViewByPosition(this.listVisibilityData.lastVisiblePosition);
        } else if (layoutManager2 instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager2;
            int[] iArr = new int[staggeredGridLayoutManager.getSpanCount()];
            staggeredGridLayoutManager.findFirstVisibleItemPositions(iArr);
            this.listVisibilityData.firstVisiblePosition = PerfListSearcher.findPosition(iArr, false);
            staggeredGridLayoutManager.findLastVisibleItemPositions(iArr);
            this.listVisibilityData.lastVisiblePosition = PerfListSearcher.findPosition(iArr, true);
            view = staggeredGridLayoutManager.findViewByPosition(this.listVisibilityData.firstVisiblePosition);
            view2 = staggeredGridLayoutManager.findViewByPosition(this.listVisibilityData.lastVisiblePosition);
        }
        ListVisibilityData listVisibilityData2 = this.listVisibilityData;
        int i = 0;
        listVisibilityData2.firstVisibleOffset = view == null ? 0 : this.orientation == 1 ? view.getTop() : view.getLeft();
        this.listVisibilityData.lastVisibleOffset = view2 == null ? 0 : this.orientation == 1 ? view2.getTop() : view2.getLeft();
        this.listVisibilityData.firstVisibleWidth = view == null ? 0 : view.getWidth();
        this.listVisibilityData.firstVisibleHeight = view == null ? 0 : view.getHeight();
        this.listVisibilityData.lastVisibleWidth = view2 == null ? 0 : view2.getWidth();
        ListVisibilityData listVisibilityData3 = this.listVisibilityData;
        if (view2 != null) {
            i = view2.getHeight();
        }
        listVisibilityData3.lastVisibleHeight = i;
    }

    /**
     * Without accessibility enabled in the base class the list never intercepts touches. An
     * intercepted gesture clears both edge flags, so upper and lower events can fire again.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        Object[] objArr = {motionEvent};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f25c48556a2f97e3e8208fc8f0d4dec1", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f25c48556a2f97e3e8208fc8f0d4dec1")).booleanValue();
        } else if (!this.accessibilityEnabled) {
            return false;
        } else {
            if (super.onInterceptTouchEvent(motionEvent)) {
                this.scrollSettled = false;
                this.endReachedNotified = false;
                return true;
            }
            return false;
        }
    }

    /**
     * With the config flag on, re-attaching forces a relayout so items get laid out at the current
     * size.
     */
    @Override
    public void onAttachedToWindow() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b402c67d713c83ed3c61eb24bf406802", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b402c67d713c83ed3c61eb24bf406802");
            return;
        }
        super.onAttachedToWindow();
        if (this.relayoutOnAttach) {
            requestRelayout();
        }
    }

    /**
     * Removes the prerender frame callback so it stops running once the view leaves the window.
     */
    @Override
    public void onDetachedFromWindow() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "219db973c528e4d5018bf37a05ecc3b9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "219db973c528e4d5018bf37a05ecc3b9");
            return;
        }
        super.onDetachedFromWindow();
        if (this.customListPreRender) {
            EventDispatcher2 eventDispatcher2 = this.eventDispatcher;
            if (eventDispatcher2 != null) {
                eventDispatcher2.removeFrameCallback(EventDispatcher2.EventType.DISPATCH_UI, this.frameCallbackHandler);
            }
        }
    }

    /**
     * Returns the id passed to the constructor, which the controller and events use to identify
     * this list.
     */
    @Override
    public int getId() {
        return this.viewId;
    }

    /**
     * With one column only indexInSection 0 is in the first row; with n columns, indices below n
     * are. Example: n = 3 gives true for 0, 1, 2 and false for 3. Zero or negative counts give
     * false.
     */
    public boolean isInFirstSpan(int i, MSCCustomScrollController.ItemInsets itemInsets) {
        Object[] objArr = {new Integer(i), itemInsets};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4b1f7464a1fb73be9d7580f4fea6e5a4", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4b1f7464a1fb73be9d7580f4fea6e5a4")).booleanValue();
        }
        boolean z = true;
        if (i != 1) {
            if (i <= 1) {
                return false;
            }
            if (itemInsets.indexInSection >= i) {
                z = false;
            }
            return z;
        } else if (itemInsets.indexInSection != 0) {
            z = false;
        }
        return z;
    }

    /**
     * With n columns the last row holds indices above sectionItemCount - 1 - n. Example: 10 items,
     * n = 3 gives bound 6, so 7, 8 and 9 are true. One column means only the last index; zero or
     * negative counts give false.
     */
    public boolean isInLastSpan(int i, MSCCustomScrollController.ItemInsets itemInsets) {
        Object[] objArr = {new Integer(i), itemInsets};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5920fdb4a937b8b5a679841f6ef4b130", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5920fdb4a937b8b5a679841f6ef4b130")).booleanValue();
        }
        boolean z = true;
        if (i != 1) {
            if (i <= 1) {
                return false;
            }
            if (itemInsets.indexInSection <= (itemInsets.sectionItemCount - 1) - i) {
                z = false;
            }
            return z;
        } else if (itemInsets.indexInSection != itemInsets.sectionItemCount - 1) {
            z = false;
        }
        return z;
    }
}
