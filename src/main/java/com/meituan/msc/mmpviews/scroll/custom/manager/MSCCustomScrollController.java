/*
 * Measures and lays out the items of a custom scroll list in one or more lanes, and keeps per-item
 * reuse data built from the view operations each measurement produces. itemIds holds the item tags
 * in order; addItem and removeItem keep it in step. dispatchUpdates, checkLoadMore, onScrollTop
 * and scrollIntoView each measure a range through traverseItems, measureItem and layoutItem, then
 * queue a runnable that runs applyItems. applyItems diffs the new list against the previously
 * applied items and reports added, removed and changed indices to the CustomScrollCallback. The
 * members share items, itemStates, reuseStates, visibleTags and itemData. dispatchUpdates copies
 * pendingUpdates, so beginBatch must run before it.
 */
package com.meituan.msc.mmpviews.scroll.custom.manager;

import android.graphics.Rect;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.annotations.Expose;
import com.meituan.msc.common.support.java.util.function.Consumer;
import com.meituan.msc.config.MSCRenderPageConfig;
import com.meituan.msc.config.MSCRenderRealtimeConfig;
import com.meituan.msc.jse.bridge.IRuntimeDelegate;
import com.meituan.msc.jse.bridge.MSCReadableMap;
import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.jse.bridge.ReadableMap;
import com.meituan.msc.mmpviews.list.msclist.data.ListVisibilityData;
import com.meituan.msc.mmpviews.perflist.node.PerfListNode;
import com.meituan.msc.mmpviews.scroll.MPScrollShadowNode;
import com.meituan.msc.mmpviews.scroll.ScrollViewHelper;
import com.meituan.msc.mmpviews.scroll.custom.CustomScrollCallback;
import com.meituan.msc.mmpviews.scroll.custom.MSCCustomScrollView;
import com.meituan.msc.mmpviews.scroll.custom.MSCScrollGridShadowNode;
import com.meituan.msc.mmpviews.scroll.custom.MSCScrollListShadowNode;
import com.meituan.msc.mmpviews.scroll.custom.UserStateEvent;
import com.meituan.msc.mmpviews.scroll.custom.prerender.CustomPreRenderItem;
import com.meituan.msc.mmpviews.scroll.custom.reuse.ListNodeReuseManager;
import com.meituan.msc.mmpviews.scroll.custom.reuse.ReuseNodeState;
import com.meituan.msc.mmpviews.scroll.sticky.MSCStickyHeaderShadowNode;
import com.meituan.msc.mmpviews.scroll.sticky.MultiStickyHeader;
import com.meituan.msc.mmpviews.scroll.sticky.MultiStickyMSCStickySectionShadowNode;
import com.meituan.msc.mmpviews.scroll.sticky.StickyHeaderGroup;
import com.meituan.msc.mmpviews.shell.MPLayoutShadowNode;
import com.meituan.msc.mmpviews.swiper.event.SwiperChangeEvent;
import com.meituan.msc.modules.reporter.MSCLog;
import com.meituan.msc.performance.PerformanceReporter;
import com.meituan.msc.uimanager.DensityUtil2;
import com.meituan.msc.uimanager.LayoutValues;
import com.meituan.msc.uimanager.NativeViewHierarchyManager;
import com.meituan.msc.uimanager.NativeViewOperation;
import com.meituan.msc.uimanager.ReactShadowNodeImpl;
import com.meituan.msc.uimanager.ShadowNode;
import com.meituan.msc.uimanager.UIManagerIdHolder;
import com.meituan.msc.uimanager.UIViewOperationQueue;
import com.meituan.msc.uimanager.events.EventListener2;
import com.meituan.msc.uimanager.events.UIEvent;
import com.meituan.msc.uimanager.util.RenderErrorReporter;
import com.meituan.msc.uimanager.wxs.WxsViewInfo;
import com.meituan.msc.utils.CollectionUtils;
import com.meituan.msc.utils.LayoutUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Custom列表内容的计算和重用控制器
 */
public class MSCCustomScrollController {
    /**
     * Payload keys that the event listener copies from onScroll events into the per-view item
     * data. The user-state branch also records these keys in removedKeys, so the next getItemData
     * call for that view leaves them out.
     */
    public static List<String> scrollKeys = Arrays.asList("scrollLeft", "scrollTop");

    /**
     * Created on the first computeScrollInfo call and reused after that. checkLoadMore does
     * nothing until it exists, and the first dispatchUpdates apply step fills it.
     */
    private ScrollInfo scrollInfo;
    /**
     * Removals that removeItemNode collects while deferRemoval is on. beginBatch replaces the
     * list, dispatchUpdates copies it, and the copy is flushed after the new items are applied.
     * The list stays null until beginBatch runs, and while it is null deferred removals are not
     * recorded.
     */
    private List<PendingUpdate> pendingUpdates;
    /**
     * The four ListVisibilityData values from the last updateVisibleRange call. Comparing against
     * them tells preRender whether the visible range moved.
     */
    private int lastVisibleLeft;
    private int lastVisibleTop;
    private int lastVisibleRight;
    private int lastVisibleBottom;
    /**
     * Cursor and per-lane bottoms used only by computeScrollInfo. resetLayoutCursor zeroes both
     * before each use. updateLayoutType nulls itemOffsets when the lane count changes, so the
     * array is reallocated at the new length.
     */
    private OffsetCursor layoutCursor;
    private int[] itemOffsets;
    protected CustomScrollCallback callback;
    /**
     * Height reached by the latest measurement pass. dispatchUpdates never measures less than this
     * height, and the non-visible-only branch of dispatchScrollInner measures up to this height
     * plus one render bound.
     */
    protected int totalHeight;
    /**
     * Item count published through queued runnables. computeScrollInfo reports atBottom only when
     * the applied list is exactly this long.
     */
    protected int renderedCount;
    /**
     * visibleRatio times the scroll view height, with minDistance as a floor, gives the render
     * bound. bufferRatio scales that bound into the load-more threshold. minRatio sets how far
     * into the pre-render range visibleFlag turns true.
     */
    protected float visibleRatio = 2.0F;
    protected float bufferRatio = 1.0F;
    protected float minRatio = 1.0F;
    /**
     * groupSize multiplies the range that preRender hands to collectPreRenderItems. groupCount
     * multiplies the range that findPreRenderRange searches on each side.
     */
    protected int groupSize = 1;
    protected int groupCount = 1;
    /**
     * Floor for every render bound and load-more threshold: 50 dp converted to pixels.
     */
    protected int minDistance = (int) DensityUtil2.dpToPx(50.0F);
    private boolean useTwoPhase = false;
    private String layoutType = null;
    private List<Integer> gridNodeIds = new ArrayList<>();
    public List<Integer> sectionIds = new ArrayList<>();
    public List<Integer> itemIds = new ArrayList<>();
    protected boolean hasFullyRendered = false;
    /**
     * Reuse tree for each item tag, built from that item's captured view operations. measureItem
     * uses the previous tree as the base for the next one. removeItem and release drop entries.
     */
    private Map<Integer, ReuseNodeState> reuseStates = new HashMap<>();
    /**
     * Set by markRefreshPending and cleared at the start of dispatchUpdates. While it is set, a
     * load-more task queued by checkLoadMore skips its work, unless itemTypeNpeFixDisabled. It is
     * volatile because the flag is read inside a task posted to the native-modules queue thread.
     */
    private volatile boolean refreshPending = false;
    /**
     * Tags of every node under the section roots. refreshSectionTags rebuilds the set as a whole
     * and isSectionTag queries it.
     */
    private Set<Integer> stickyTags = new HashSet<>();
    /**
     * The list applied by the last applyItems call, in list order. applyItems diffs each new list
     * against it and then replaces it. Scroll-position lookups lay out from this list.
     */
    protected List<CustomItem> items = new ArrayList<>();
    /**
     * When useCacheManager is on, cacheManager records each laid-out item and each list or grid
     * config. cacheSnapshot is the copy that applyItems takes, and findCachedIndex and
     * forEachRenderEvent read from it.
     */
    private ScrollRenderCallbacks cacheManager = new ScrollRenderCallbacks();
    protected ScrollRenderCallbacks cacheSnapshot = null;
    /**
     * Item count for which a load-more task is already queued. checkLoadMore will not queue a
     * second one for the same count, and each apply resets the field to -1.
     */
    protected int pendingRepositionIndex = -1;
    /**
     * Number of layout lanes. Every per-lane array is allocated with this length. updateLayoutType
     * sets it to 2 when there are no sections, or otherwise to the lane count gathered from the
     * grids.
     */
    protected volatile int layoutState = 2;
    /**
     * JSON per view tag, filled by scroll, swiper and user-state events, by putItemData and by
     * item datasets. removedKeys names keys to strip from the next getItemData read of that tag.
     */
    private Map<Integer, JSONObject> itemData = new HashMap<>();
    private Map<Integer, Set<String>> removedKeys = new HashMap<>();
    /**
     * Set whenever applyItems reports a change. preRender then runs once even if the visible range
     * has not moved, and clears the flag.
     */
    private boolean dataChanged = false;
    private boolean disableUpdateOptimize = false;
    private boolean customLayoutEnabled = false;
    private boolean scrollLeftFixDisabled = false;
    private boolean renderOnlyVisible = false;
    private boolean reuseNotifyDisabled = false;
    private boolean flushFixDisabled = false;
    private boolean preRenderEnabled = false;
    private boolean itemTypeNpeFixDisabled = false;
    private boolean virtualLayoutEnabled = false;
    private boolean useRawDispatch = false;
    private boolean cacheTagFixEnabled = false;
    private boolean keepReuseState = false;
    private boolean recycleOnRemove = false;
    private boolean cacheEnabled = true;
    private boolean scrollOffsetDisabled = false;
    private boolean deferRemoval = false;
    private boolean uiSequenceFixEnabled = false;
    private boolean dataMapEnabled = false;
    private boolean nestedUpdateFixEnabled = false;
    private MSCCustomScrollView.GridInfo layoutMode = null;
    /**
     * visibleTags holds every tag in a measured item's subtree; refreshItemState adds to it. The
     * event listener and markDirty ignore tags outside it. itemStates maps each item tag to its
     * subtree tags and its dirty flag.
     */
    private Set<Integer> visibleTags = new HashSet<>();
    private Map<Integer, ItemState> itemStates = new HashMap<>();
    protected ReactContext reactContext;
    private boolean customEnabled;
    private boolean useCacheManager;
    private boolean listLayoutEnabled;
    private boolean stickyFixEnabled;
    private boolean pageVirtualized;
    protected UIManagerIdHolder uiImplementation;
    protected int parentTag;
    @NonNull
    protected PerformanceReporter perfMonitor;
    private ListNodeReuseManager reuseManager;
    private EventListener2 eventListener;
    private boolean trimEdgePadding;

    /**
     * Reads feature flags from page config and the runtime delegate, creates the reuse manager and
     * registers the event listener that release later removes. A null context throws before any
     * state is set.
     */
    public MSCCustomScrollController(ReactContext context, int parentTag, boolean enabled, PerformanceReporter perfMonitor) {
        if (context == null) {
            throw new RuntimeException("reactContext can not be null");
        }
        this.reactContext = context;
        this.customEnabled = enabled;
        // The cache manager is used only when customEnabled and enableCustomCacheManager are both
        // true. In that case the snapshot flag decides useCacheManager; in every other case it
        // stays false.
        if (this.customEnabled && MSCRenderPageConfig.getBoolean(context, false, config -> config.enableCustomCacheManager)) {
            useCacheManager = MSCRenderPageConfig.getBoolean(context, false, config -> config.enableCustomCacheSnapshot);
        }
        listLayoutEnabled = MSCRenderPageConfig.getBoolean(context, false, config -> config.enableCustomListCacheInfo);
        stickyFixEnabled = MSCRenderPageConfig.getBoolean(context, false, config -> config.enableCustomStickyFix);
        pageVirtualized = MSCRenderPageConfig.isPageVirtualized(context.getRuntimeDelegate().getPageId(),
                context.getRuntimeDelegate().getAppId(), context.getRuntimeDelegate().getPagePath());
        uiImplementation = (UIManagerIdHolder) context.getUIImplementation();
        this.parentTag = parentTag;
        this.perfMonitor = perfMonitor;

        // 初始化MSCList的复用管理功能
        reuseManager = new ListNodeReuseManager(context);

        scrollLeftFixDisabled = context.getRuntimeDelegate().disableCustomScrollLeftFix();
        itemTypeNpeFixDisabled = context.getRuntimeDelegate().disableItemTypeNPEFix();
        cacheTagFixEnabled = context.getRuntimeDelegate().enableCustomCacheTagFix();
        keepReuseState = MSCRenderPageConfig.getBoolean(context, false, config -> config.enableCustomForceDispatch);

        eventListener = new EventListener2() {
            @Override
            public void onEvent(UIEvent event) {
                // Only views inside measured items are tracked. Their scroll offset, swiper index
                // and user state are stored by tag so that getItemData can return them.
                if (!visibleTags.contains(event.getViewTag())) {
                    return;
                }
                if ("onScroll".equals(event.getEventName()) || event instanceof SwiperChangeEvent
                        || event instanceof UserStateEvent) {
                    JSONObject scrollData = itemData.get(event.getViewTag());
                    if (scrollData == null) {
                        scrollData = new JSONObject();
                        itemData.put(event.getViewTag(), scrollData);
                    }
                    try {
                        if ("onScroll".equals(event.getEventName())) {
                            // With scrollLeftFixDisabled both keys are read unconditionally.
                            // Otherwise only the keys present in the payload are copied, so an
                            // event without scrollLeft leaves the stored scrollLeft unchanged.
                            if (scrollLeftFixDisabled) {
                                scrollData.put("scrollLeft", event.getEventData().getDouble("scrollLeft"));
                                scrollData.put("scrollTop", event.getEventData().getDouble("scrollTop"));
                            } else {
                                for (String key : scrollKeys) {
                                    if (event.getEventData().hasKey(key)) {
                                        scrollData.put(key, event.getEventData().getDouble(key));
                                    }
                                }
                            }
                        } else if (event instanceof SwiperChangeEvent) {
                            scrollData.put("current", event.getEventData().getDouble("current"));
                        } else if (event instanceof UserStateEvent) {
                            // Scroll keys that arrive as user state are written into the data and
                            // also recorded in removedKeys. The next getItemData call for this tag
                            // then returns the data without them.
                            JSONObject userStateParams = ((UserStateEvent) event).getUserState();
                            if (userStateParams != null) {
                                Set<String> keys = removedKeys.get(event.getViewTag());
                                if (keys == null) {
                                    keys = new HashSet<>();
                                    removedKeys.put(event.getViewTag(), keys);
                                }
                                for (String key : scrollKeys) {
                                    if (userStateParams.has(key)) {
                                        scrollData.put(key, userStateParams.opt(key));
                                        keys.add(key);
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        // JSON failures are only printed, so any keys already put stay in the
                        // stored object.
                        e.printStackTrace();
                    }
                }
            }
        };
        context.getUIImplementation().getEventDispatcher().addListener(eventListener);
        IRuntimeDelegate runtimeDelegate = context.getRuntimeDelegate();
        disableUpdateOptimize = context.getRuntimeDelegate().disableCustomUpdateOptimize();
        customLayoutEnabled = MSCRenderPageConfig.isCustomLayoutEnabled(runtimeDelegate.getPageId(), runtimeDelegate.getAppId(), runtimeDelegate.getPagePath());
        renderOnlyVisible = MSCRenderPageConfig.isRenderOnlyVisible(runtimeDelegate.getPageId(), runtimeDelegate.getAppId(), runtimeDelegate.getPagePath());
        reuseNotifyDisabled = MSCRenderPageConfig.isReuseNotifyDisabled(runtimeDelegate.getPageId(), runtimeDelegate.getAppId(), runtimeDelegate.getPagePath());
        flushFixDisabled = context.getRuntimeDelegate().disableCustomFlushFix();
        preRenderEnabled = context.getRuntimeDelegate().enableCustomListPreRender();
        virtualLayoutEnabled = MSCRenderPageConfig.isVirtualLayoutEnabled(runtimeDelegate.getPageId(), runtimeDelegate.getAppId(), runtimeDelegate.getPagePath());
        useRawDispatch = MSCRenderPageConfig.isRawDispatchEnabled(runtimeDelegate.getPageId(), runtimeDelegate.getAppId(), runtimeDelegate.getPagePath());
        recycleOnRemove = MSCRenderPageConfig.isRecycleOnRemoveEnabled(runtimeDelegate.getPageId(), runtimeDelegate.getAppId(), runtimeDelegate.getPagePath());
        cacheEnabled = MSCRenderPageConfig.isCacheEnabled(runtimeDelegate.getPageId());
        scrollOffsetDisabled = MSCRenderPageConfig.isScrollOffsetDisabled(runtimeDelegate.getPageId(), runtimeDelegate.getAppId(), runtimeDelegate.getPagePath());
        trimEdgePadding = MSCRenderPageConfig.isEdgePaddingTrimEnabled(runtimeDelegate.getPageId(), runtimeDelegate.getAppId(), runtimeDelegate.getPagePath());
        deferRemoval = MSCRenderPageConfig.isDeferRemovalEnabled(runtimeDelegate.getPageId(), runtimeDelegate.getAppId(), runtimeDelegate.getPagePath());
        uiSequenceFixEnabled = runtimeDelegate.enableCustomUISequenceFix();
        dataMapEnabled = MSCRenderPageConfig.isDataMapEnabled(runtimeDelegate.getPageId(), runtimeDelegate.getAppId(), runtimeDelegate.getPagePath());
        nestedUpdateFixEnabled = MSCRenderPageConfig.isNestedUpdateFixEnabled(runtimeDelegate.getPageId(), runtimeDelegate.getAppId(), runtimeDelegate.getPagePath());
    }

    public void setMinDistance(int minDistance) {
        this.minDistance = minDistance;
    }

    /**
     * Reads the field once, so the whole iteration uses one snapshot. Before the first apply with
     * the cache manager there is no snapshot, and nothing happens.
     */
    public void forEachRenderEvent(Consumer<ScrollRenderCallbacks.ScrollRenderEvent> consumer) {
        ScrollRenderCallbacks snapShot = this.cacheSnapshot;
        if (snapShot == null) {
            return;
        }
        snapShot.forEachEvent(consumer);
    }

    public void setLayoutState(int layoutState) {
        this.layoutState = layoutState;
    }

    public void setCallback(CustomScrollCallback callback) {
        this.callback = callback;
    }

    /**
     * Inserts the tag into itemIds at index; throws when no shadow node resolves for the tag. An
     * ItemState is created once per tag and kept if the tag is inserted again; it starts dirty, so
     * the next traversal measures the item.
     */
    public void addItem(int parentViewTag, int index, int tag) {
        ShadowNode itemNode = uiImplementation.resolveShadowNode(tag);
        if (itemNode == null) {
            throw new RuntimeException("reactShadowNode is null");
        }
        if (useCacheManager) {
            cacheManager.onItemAdded(itemNode, index);
        }
        itemIds.add(index, tag);
        final int finalSize = itemIds.size();
        if (!itemStates.containsKey(tag)) {
            createItemState(tag);
        }
        // The size is captured now because the runnable runs later, when itemIds may already hold
        // further inserts.
        runOnUiQueue(new Runnable() {
            @Override
            public void run() {
                renderedCount = finalSize;
            }
        }, uiSequenceFixEnabled);
    }

    public String getLayoutType() {
        return getLayoutType(layoutMode);
    }

    /**
     * A null layout is linear; otherwise the masonry flag alone picks between masonry and linear.
     */
    public String getLayoutType(MSCCustomScrollView.GridInfo layoutInfo) {
        if (layoutInfo == null) {
            return "linear";
        } else {
            return layoutInfo.masonry ? "masonry" : "linear";
        }
    }

    /**
     * Recomputes lane count and layout type from the section nodes. When either changes, it resets
     * the layout caches and tells the callback through a queued runnable.
     */
    public void updateLayoutType() {
        List<Integer> sectionIds = this.sectionIds;
        // With no sections the lane count stays 2. Otherwise it comes from the GridInfo after
        // collectGridInfo has raised it to the largest grid columnCount it found.
        int laneCount = 2;
        MSCCustomScrollView.GridInfo layoutInfo;
        if (pageVirtualized) {
            layoutInfo = new MSCCustomScrollView.GridInfo(true, 2);
        } else {
            layoutInfo = new MSCCustomScrollView.GridInfo(false, 1);
        }
        if (sectionIds != null && sectionIds.size() > 0) {
            for (int i = 0; i < sectionIds.size(); i++) {
                int childTag = sectionIds.get(i);
                collectGridInfo(uiImplementation.resolveShadowNode(childTag), layoutInfo);
            }
            laneCount = layoutInfo.laneCount;
        }
        // layoutType starts null, so the first call always applies. For example, a single grid
        // section with columnCount 3 on a two-lane layout gives masonry with layoutState 3.
        // itemOffsets is then dropped, so resetLayoutCursor allocates a three-slot array.
        if (!TextUtils.equals(layoutType, getLayoutType(layoutInfo)) || laneCount != layoutState) {
            layoutMode = layoutInfo;
            layoutState = laneCount;
            cacheManager.setLaneCount(laneCount);
            itemOffsets = null;
            resetLayoutCursor();
            layoutType = getLayoutType();
            runOnUiQueue(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onLayoutTypeChanged();
                    }
                }
            }, uiSequenceFixEnabled);
        }
    }

    /**
     * A grid node switches masonry on and can only raise laneCount. Sticky sections, matched by
     * description, are searched through their children. Other nodes leave the info unchanged. The
     * node must be non-null.
     */
    public void collectGridInfo(ShadowNode shadowNode, MSCCustomScrollView.GridInfo layoutInfo) {
        if (shadowNode instanceof MSCScrollGridShadowNode) {
            layoutInfo.masonry = true;
            int lineCount = ((MSCScrollGridShadowNode) shadowNode).columnCount;
            if (lineCount > layoutInfo.laneCount) {
                layoutInfo.laneCount = lineCount;
            }
        } else if ("MSCStickySection".equals(shadowNode.getDescription())) {
            for (int i = 0; i < shadowNode.getLineCount(); i++) {
                collectGridInfo(shadowNode.findChildAt(i), layoutInfo);
            }
        }
    }

    /**
     * Removes the tag at index from itemIds and publishes the new count. With recycle set, it also
     * drops the item's state, shadow node and native views. With recycle false, only itemIds and
     * the count change.
     */
    public void removeItem(int index, boolean recycle) {
        final int tag = itemIds.remove(index);
        final int size = itemIds.size();
        runOnUiQueue(new Runnable() {
            @Override
            public void run() {
                renderedCount = size;
            }
        }, uiSequenceFixEnabled);
        if (recycle) {
            if (recycleOnRemove) {
                itemStates.remove(tag);
                if (useCacheManager) {
                    cacheManager.onItemRemoved(tag);
                }
                ShadowNode child = reactContext.getUIImplementation().resolveShadowNode(tag);
                if (child == null) {
                    return;
                }
                // Items that have an item type only have their view tags cleared and keep their
                // view. Untyped items have their view dropped.
                removeItemNode(child, !TextUtils.isEmpty(getItemType(child)), false);
            } else {
                // The removed ItemState is kept in a local because, once the shadow node is gone,
                // its viewTags are the only record of the item's subtree.
                ItemState itemState = itemStates.remove(tag);
                if (useCacheManager) {
                    cacheManager.onItemRemoved(tag);
                }
                ShadowNode child = reactContext.getUIImplementation().resolveShadowNode(tag);
                ReuseNodeState cachedNodeState = reuseStates.get(tag);
                // Only untyped, non-sticky items with a cached reuse state trigger onItemRemoved,
                // and only when cacheEnabled.
                boolean notifyRemoved = cachedNodeState != null && !cachedNodeState.typed && !cachedNodeState.sticky;
                if (child != null) {
                    removeItemNode(child, tag, null, !TextUtils.isEmpty(getItemType(child)), false);
                } else if (cachedNodeState == null) {
                    return;
                } else {
                    // The shadow node is already gone, so a copy of the stored tags is used, and
                    // the item type comes from the cached reuse state.
                    removeItemNode(null, tag, new HashSet<Integer>(itemState.viewTags), !TextUtils.isEmpty(cachedNodeState.itemType), false);
                }
                reuseStates.remove(tag);
                if (cacheEnabled && notifyRemoved) {
                    runOnUiQueue(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onItemRemoved(tag);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Reports a layout change only in cache-manager mode. A change means the manager is dirty, the
     * grid tag list differs from the last call, or a grid node reports isLayoutChanged. The stored
     * tag list is updated on every call, so a change in the list is reported once.
     */
    private boolean isGridChanged() {
        if (!useCacheManager) {
            return false;
        }
        boolean dirty = cacheManager.isDirty();
        List<Integer> gridNodeIds = cacheManager.getGridNodeTags();
        boolean changed = dirty || !CollectionUtils.isEqual(this.gridNodeIds, gridNodeIds);
        this.gridNodeIds = gridNodeIds;
        if (!gridNodeIds.isEmpty()) {
            for (Integer gridNodeId : gridNodeIds) {
                ShadowNode child = uiImplementation.resolveShadowNode(gridNodeId);
                if (!(child instanceof MSCScrollGridShadowNode)) {
                    continue;
                }
                MSCScrollGridShadowNode gridNode = (MSCScrollGridShadowNode) child;
                // This is a short-circuit OR: once changed is true, isLayoutChanged is not called
                // on the remaining grid nodes.
                changed = changed || gridNode.isLayoutChanged();
            }
        }
        return changed;
    }

    public void beginBatch() {
        pendingUpdates = new ArrayList<>();
    }

    /**
     * Full dispatch with needExtendHeight true; the WXS overload passes false. needExtendHeight
     * combined with uiSequenceFixEnabled sends the apply runnables through the UI operation queue
     * path of runOnUiQueue.
     */
    public void dispatchUpdates(boolean hasBatchUpdate) {
        dispatchUpdates(hasBatchUpdate, null, true);
    }

    public void dispatchUpdates(boolean hasBatchUpdate, WxsViewInfo wxsViewInfo) {
        dispatchUpdates(hasBatchUpdate, wxsViewInfo, false);
    }

    /**
     * Measures items from the top down to a render bound and queues their application on the UI
     * queue. When the list has not yet been fully rendered, it applies the first screen early and
     * then measures the rest.
     */
    public void dispatchUpdates(final boolean hasBatchUpdate, WxsViewInfo wxsViewInfo, boolean needExtendHeight) {
        ShadowNode parentNode = uiImplementation.resolveShadowNode(parentTag);
        if (parentNode == null) {
            RenderErrorReporter.reportUiCommandError(reactContext, "[CustomScrollView] dispatchCustomViewUpdatesWhenBdc parentShadowNode is null.");
            return;
        }

        // A WXS update proceeds only when markDirty finds its tag inside a tracked item.
        if (wxsViewInfo != null && !markDirty(wxsViewInfo.parentTag, false)) {
            return;
        }

        // Pushes each grid's layout config and padding to the cache manager before measuring.
        // Lists are included only with listLayoutEnabled.
        if (customEnabled && useCacheManager) {
            cacheManager.updateNodeInfo((tag, event) -> {
                ShadowNode child = uiImplementation.resolveShadowNode(tag);
                if (child instanceof MSCScrollGridShadowNode) {
                    MSCScrollGridShadowNode gridNode = (MSCScrollGridShadowNode) child;
                    event.setLayoutConfig(gridNode.getLayoutConfig());
                    event.setPadding(gridNode.getPadding());
                } else if (child instanceof MSCScrollListShadowNode && listLayoutEnabled) {
                    MSCScrollListShadowNode listNode = (MSCScrollListShadowNode) child;
                    event.setLayoutConfig(listNode.getLayoutConfig());
                    event.setPadding(listNode.getPadding());
                }
            });
        }

        // Every bound below is derived from this height, so a zero or negative height ends the
        // dispatch without any change.
        final int scrollViewHeight = (int) parentNode.getLayoutHeight();
        if (scrollViewHeight <= 0) {
            return;
        }

        // Render type codes used here: 6 is a WXS update, 5 is a grid layout change (traverseItems
        // then measures every item), and 0 is an ordinary full dispatch.
        boolean gridChanged = isGridChanged();
        int renderType;
        if (wxsViewInfo != null) {
            renderType = 6;
        } else if (gridChanged) {
            renderType = 5;
        } else {
            renderType = 0;
        }
        // Cleared here so that load-more tasks queued before this point, which check this flag,
        // run again.
        refreshPending = false;

        // Root of the sticky tree, keyed by the scroll view tag. Only customEnabled fills it from
        // the sections.
        final StickyHeaderGroup root = new StickyHeaderGroup(null, null, parentTag, true);
        if (customEnabled) {
            buildStickyGroups(root, root, sectionIds.size(), index -> uiImplementation.resolveShadowNode(sectionIds.get(index)));
        }
        // For example, height 800 with visibleRatio 2 gives 1600; with a previous totalHeight of
        // 2400 the bound becomes 2400, so a redispatch never covers less than what was already
        // rendered.
        int viewportHeight = Math.max((int) Math.max(minDistance, scrollViewHeight * visibleRatio), totalHeight);

        final List<CustomItem> traverseItems = new ArrayList<>();
        ScrollOffset scrollOffset = null;
        int renderEnd;
        // WXS updates and fully rendered lists without a grid change measure straight to the
        // bound. Otherwise the first pass stops at one scroll-view height so that the first screen
        // can be applied on its own.
        if (wxsViewInfo != null) {
            renderEnd = traverseItems(0, viewportHeight, traverseItems, 6, wxsViewInfo);
        } else if (hasFullyRendered && !gridChanged) {
            renderEnd = traverseItems(0, viewportHeight, traverseItems, renderType, null);
        } else {
            renderEnd = traverseItems(0, scrollViewHeight, traverseItems, renderType, null);
            if (renderEnd >= scrollViewHeight) {
                hasFullyRendered = true;
            }
            // Index of the last item measured in the first pass, or 0 when nothing was measured.
            int lastMeasuredNode = traverseItems.size() > 0 ? traverseItems.get(traverseItems.size() - 1).index : 0;
            if (lastMeasuredNode < itemIds.size() - 1) {
                // 先把首屏的结果提交，剩余部分继续计算
                final ArrayList<CustomItem> snapshot = new ArrayList<>(traverseItems);
                trimEdgePaddings(snapshot);
                final int finalRenderType = renderType;
                runOnUiQueue(new Runnable() {
                    @Override
                    public void run() {
                        applyItems(snapshot, root, finalRenderType);
                        pendingRepositionIndex = -1;
                    }
                }, needExtendHeight && uiSequenceFixEnabled);

                // The remainder is measured in one of three ways. Visible-only mode continues from
                // the next item. With uiSequenceFixEnabled a whole new dispatch is posted, which
                // takes the viewport branch once hasFullyRendered is set. Otherwise measurement
                // continues in the lane after the last measured item.
                if (renderOnlyVisible) {
                    // The four-argument overload takes its start lane from the previously applied
                    // items list, not from this pass.
                    renderEnd += traverseItems(lastMeasuredNode + 1, viewportHeight - renderEnd, traverseItems, renderType);
                } else if (uiSequenceFixEnabled) {
                    reactContext.runOnNativeModulesQueueThread(new Runnable() {
                        @Override
                        public void run() {
                            dispatchUpdates(hasBatchUpdate, null, false);
                        }
                    });
                } else {
                    // Continues in the lane that the last measured item handed on, so the grid
                    // columns stay aligned across the two passes.
                    int startLaneIndex = traverseItems.size() > 0 ? traverseItems.get(traverseItems.size() - 1).laneIndex : 0;
                    renderEnd += traverseItems(lastMeasuredNode + 1, startLaneIndex, viewportHeight - renderEnd, traverseItems, renderType);
                }
            }
        }

        // scroll-into-view takes precedence over scrollTop. Once an offset is found, both requests
        // are reset on the node, and its startOffset field becomes the new render end.
        if (!scrollOffsetDisabled && parentNode instanceof MPScrollShadowNode) {
            MPScrollShadowNode scrollShadowNode = (MPScrollShadowNode) parentNode;
            scrollOffset = computeScrollIntoViewOffset(scrollShadowNode, renderEnd, traverseItems.size(), traverseItems);
            if (scrollOffset == null) {
                scrollOffset = computeScrollTopOffset(scrollShadowNode, renderEnd, traverseItems.size(), traverseItems);
            }
            if (scrollOffset != null) {
                scrollShadowNode.resetScrollIntoView();
                scrollShadowNode.resetScrollTop();
                renderEnd = scrollOffset.startOffset;
            }
        }
        // Stored as the new minimum render height for the next dispatch.
        totalHeight = renderEnd;

        trimEdgePaddings(traverseItems);
        // Snapshot of the deferred removals taken now. They are flushed only after applyItems, so
        // views are removed after the new item list is in place.
        final List<PendingUpdate> updates = new ArrayList<>(pendingUpdates);
        final int finalRenderType1 = renderType;
        final ScrollOffset finalScrollOffset = scrollOffset;
        runOnUiQueue(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                // The callback pairs these items with cached ones. applyItems uses that map to
                // cancel queued operations for items whose size is unchanged.
                Map<Integer, CustomItem> consumedItems = callback.matchCachedItems(traverseItems);
                applyItems(traverseItems, root, consumedItems, finalRenderType1);
                if (deferRemoval) {
                    flushPendingUpdates(updates);
                }
                pendingRepositionIndex = -1;
                // scrollInfo is computed here only the first time; after that, other callers call
                // computeScrollInfo.
                if (scrollInfo == null) {
                    computeScrollInfo(callback.getListVisibilityData(), scrollViewHeight, false);
                }
                if (!scrollOffsetDisabled && finalScrollOffset != null) {
                    callback.scrollTo(finalScrollOffset.height, finalScrollOffset.index, finalScrollOffset.innerOffset);
                }
                // Direction 0 with idle false still lets tryPreRender run. The load-more check
                // follows immediately.
                onScrollChanged(scrollViewHeight, 0, false, false);
                checkLoadMore(scrollViewHeight);
            }
        }, needExtendHeight && uiSequenceFixEnabled);
    }

    /**
     * Extends the measured range to cover scrollTop plus one render bound, then finds the item
     * that contains scrollTop. For example, with items 300 high in one column and scrollTop 700:
     * offsets 300, 600, 900, so item 2 is chosen with innerOffset 700 − 600 = 100.
     */
    private ScrollOffset computeScrollTopOffset(MPScrollShadowNode scrollShadowNode, int renderEnd, int measureEndIndex, List<CustomItem> traverseItems) {
        if (!scrollShadowNode.hasScrollTop()) {
            return null;
        }
        int scrollTop = scrollShadowNode.getScrollTop();
        int scrollViewHeight = (int) scrollShadowNode.getLayoutHeight();
        int renderBoundEndPosition = (int) Math.max(minDistance, scrollViewHeight * visibleRatio) + scrollTop;
        int newRenderEnd = renderEnd < renderBoundEndPosition
                ? traverseItems(measureEndIndex, renderBoundEndPosition - renderEnd, traverseItems, 3) : renderEnd;

        OffsetCursor offsetCursor = new OffsetCursor(0, 0);
        int[] layoutLanes = new int[layoutState];

        int scrollIndex = -1;
        int startOffset = 0;
        for (int i = 0; i < traverseItems.size(); i++) {
            CustomItem itemInfo = traverseItems.get(i);
            layoutItem(itemInfo, offsetCursor, layoutLanes);
            if (offsetCursor.offset > scrollTop) {
                scrollIndex = i;
                // innerOffset is scrollTop minus the top of the item: the item's lane bottom minus
                // its height.
                startOffset = scrollTop - (layoutLanes[itemInfo.laneOffset] - itemInfo.measuredHeight);
                break;
            }
        }
        if (scrollIndex < 0) {
            // When no item extends past scrollTop, the last index of the applied items list is
            // used.
            scrollIndex = items.size() - 1;
        }
        return new ScrollOffset(newRenderEnd, scrollTop, scrollIndex, startOffset);
    }

    /**
     * Resolves scroll-into-view to an item index, an absolute offset and an offset inside the
     * item. It measures the items beyond measureStart until one scroll-view height past the target
     * has been covered.
     */
    private ScrollOffset computeScrollIntoViewOffset(MPScrollShadowNode scrollShadowNode, int renderedHeight, int measureStart, List<CustomItem> traverseItems) {
        if (!scrollShadowNode.hasScrollIntoView()) {
            return null;
        }
        String scrollIntoView = scrollShadowNode.getScrollIntoView();
        if (TextUtils.isEmpty(scrollIntoView)) {
            return null;
        }
        double scrollIntoViewOffset = scrollShadowNode.getScrollIntoViewOffset();
        char firstChar = scrollIntoView.charAt(0);
        // Ids that are empty or start with a digit are not looked up, and null is returned.
        if (firstChar >= '0' && firstChar <= '9') {
            return null;
        }

        int targetTag = -1;
        ShadowNode wantAwareNode = null;
        int wantAwareNodeIndex = -1;
        // 查找包含目标id的item
        for (int j = 0; j < itemIds.size(); j++) {
            // The first item whose subtree contains the id wins. A tag of 0 or less counts as not
            // found.
            ShadowNode node = reactContext.getUIImplementation().resolveShadowNode(itemIds.get(j));
            if (node != null) {
                targetTag = ScrollViewHelper.findTagByIdInNode(scrollIntoView, node);
                if (targetTag > 0) {
                    wantAwareNode = node;
                    wantAwareNodeIndex = j;
                    break;
                }
            }
        }
        if (targetTag < 0) {
            return null;
        }

        int layoutWidth = (int) scrollShadowNode.getLayoutWidth();
        int innerPaddingHeight = (int) scrollShadowNode.getLayoutHeight();
        LayoutValues scrollViewInsets = new LayoutValues();
        OffsetCursor offsetCursor = new OffsetCursor(0, 0);
        int[] layoutLanes = new int[layoutState];

        // measureStart is the count of items already traversed. Measuring is needed only when the
        // target lies beyond that count; otherwise the cursor simply takes the existing render
        // height.
        if (wantAwareNodeIndex > measureStart) {
            int renderBoundEndPosition = 0;
            for (int i = measureStart; i < itemIds.size(); i++) {
                // Before the target is reached the bound is 0, but the i > index test keeps the
                // loop running until the target is laid out.
                if (i > wantAwareNodeIndex && offsetCursor.offset >= renderBoundEndPosition) {
                    break;
                }
                int subviewTag = itemIds.get(i);
                CustomItem itemInfo = new CustomItem(subviewTag, i);
                fillItemInfo(itemInfo);
                // Items that already have a reuse state reuse their current layout size instead of
                // being measured again with type 2.
                if (reuseStates.containsKey(subviewTag)) {
                    ShadowNode child = uiImplementation.resolveShadowNode(subviewTag);
                    itemInfo.measuredWidth = (int) child.getLayoutWidth();
                    itemInfo.measuredHeight = (int) child.getLayoutHeight();
                    itemInfo.laidOut = true;
                } else {
                    measureItem(i, itemInfo, layoutWidth, scrollViewInsets, 2, null);
                }
                if (!renderOnlyVisible) {
                    itemInfo.viewTags = new HashSet<>(itemStates.get(itemInfo.tag).viewTags);
                    itemInfo.cachedReuseState = reuseStates.get(itemInfo.tag);
                }
                layoutItem(itemInfo, offsetCursor, layoutLanes);
                traverseItems.add(itemInfo);
                if (i == wantAwareNodeIndex) {
                    renderBoundEndPosition = offsetCursor.offset + innerPaddingHeight;
                }
            }
        } else {
            offsetCursor.offset = renderedHeight;
        }
        ShadowNode child = reactContext.getUIImplementation().resolveShadowNode(targetTag);
        int offset = 0;
        // Sums paddingTop from the target node up to the item root, excluding the root. This gives
        // the target's depth inside the item.
        for (; child != null && child != wantAwareNode; child = child.getParent()) {
            offset += child.getPaddingTop();
        }
        // Top of the item within the combined list, plus that padding.
        int startOffset = computeOffset(0, wantAwareNodeIndex, traverseItems) + offset;
        // The first field is the new render end. The second is the absolute target, including the
        // requested extra offset. The fourth is the offset inside the item, including the extra
        // offset.
        return new ScrollOffset(offsetCursor.offset, (int) (startOffset + scrollIntoViewOffset), wantAwareNodeIndex, (int) (offset + scrollIntoViewOffset));
    }

    /**
     * Stores the four visibility values and returns true when any of them differs from the
     * previous call.
     */
    private boolean updateVisibleRange(ListVisibilityData data) {
        boolean changed = data.firstVisiblePosition != lastVisibleLeft || data.lastVisiblePosition != lastVisibleTop
                || data.firstVisibleOffset != lastVisibleRight || data.lastVisibleOffset != lastVisibleBottom;
        lastVisibleLeft = data.firstVisiblePosition;
        lastVisibleTop = data.lastVisiblePosition;
        lastVisibleRight = data.firstVisibleOffset;
        lastVisibleBottom = data.lastVisibleOffset;
        return changed;
    }

    /**
     * Pre-renders typed items in the scroll direction for one range ahead. It runs only when the
     * visible range moved or data changed since the last run.
     */
    private void preRender(int scrollDirection, int visibleCount) {
        if (!preRenderEnabled) {
            return;
        }
        ListVisibilityData data = callback.getListVisibilityData();
        if (!updateVisibleRange(data) && !dataChanged) {
            return;
        }
        dataChanged = false;
        int startPosition;
        if (scrollDirection >= 0) {
            startPosition = data.lastVisiblePosition;
        } else {
            startPosition = data.firstVisiblePosition;
        }
        int visibleOffset;
        if (scrollDirection >= 0) {
            visibleOffset = data.lastVisibleOffset;
        } else {
            visibleOffset = data.firstVisibleOffset;
        }
        // Forward start offset is visibleCount minus the visible offset. For example, 800 − 300
        // gives 500. Backward it is the negated offset.
        int startScrollTopPosition = scrollDirection >= 0 ? visibleCount - visibleOffset : -visibleOffset;
        if (startPosition >= 0 && startPosition < items.size()) {
            List<CustomItem> itemCache = new ArrayList<>();
            // visibleCount here is the scroll-view height passed in from tryPreRender, scaled by
            // groupSize.
            int endIndex = collectPreRenderItems(startPosition, visibleCount * groupSize, startScrollTopPosition, items, scrollDirection < 0, itemCache);
            // endIndex is −1 when the walk ran out of items before covering the range, and then
            // nothing is pre-rendered.
            if (endIndex >= 0 && endIndex < items.size() && !itemCache.isEmpty()) {
                List<CustomItem> preRenderItems = new ArrayList<>();
                for (int i = 0; i < itemCache.size(); i++) {
                    CustomItem itemInfo = itemCache.get(i);
                    // Only items with an item type are pre-rendered, each one once, until
                    // recycleItem or applyItems clears preRendered.
                    if (itemInfo != null && itemInfo.hasItemType && !itemInfo.preRendered) {
                        itemInfo.preRendered = true;
                        preRenderItems.add(itemInfo);
                    }
                }
                if (preRenderItems.isEmpty()) {
                    return;
                }
                callback.preRenderItems(preRenderItems);
            }
        }
    }

    /**
     * Walks section children and builds the sticky tree. Each group records the tag of its last
     * item (groupId) and that tag's index in itemIds (minOffset). It returns parent.groupId: the
     * tag of the last item-like child seen, or the value the parent already had.
     */
    private int buildStickyGroups(StickyHeaderGroup root, StickyHeaderGroup parent, int lineCount, ChildNodeProvider cb) {
        for (int i = 0; i < lineCount; i++) {
            ShadowNode childNode = cb.getChildNode(i);
            if (childNode == null) {
                continue;
            }
            // Throughout this class getNodeCount() serves as the node's tag. It is matched against
            // itemIds and collected into tag sets.
            int identifier = childNode.getNodeCount();
            if (childNode instanceof MultiStickyMSCStickySectionShadowNode) {
                StickyHeaderGroup stickyGroup = new StickyHeaderGroup(root, parent, identifier, ((MultiStickyMSCStickySectionShadowNode) childNode).isSticky());
                int childCount = childNode.getLineCount();
                // The nested group's result becomes this parent's groupId. minOffset is −1 when
                // that tag is not a direct item.
                parent.groupId = buildStickyGroups(root, stickyGroup, childCount, childNode::findChildAt);
                stickyGroup.minOffset = itemIds.indexOf(stickyGroup.groupId);
                parent.updateFixed(stickyGroup.fixed, stickyGroup.fixedPosition);
                parent.addGroup(stickyGroup);
            } else if (childNode instanceof MSCStickyHeaderShadowNode) {
                MSCStickyHeaderShadowNode headerNode = (MSCStickyHeaderShadowNode) childNode;
                // Headers record their position in itemIds, and a type key so that headers of the
                // same item type share one key.
                MultiStickyHeader header = new MultiStickyHeader(parent, identifier, headerNode.getOffsetTop(), headerNode.bindStickOnTop);
                header.position = itemIds.indexOf(identifier);
                header.typeKey = getItemTypeKey(headerNode);
                parent.addHeader(header);
                parent.groupId = headerNode.getNodeCount();
                parent.minOffset = header.position;
            } else if (isContainerNode(childNode) && childNode.getLineCount() > 0) {
                // Grid和List的处理操作
                if (findLastLeafTag(childNode) != -1) {
                    // For lists and grids, the last child's tag marks the group end. This happens
                    // only if some child is not itself a container. A grid also marks the group as
                    // fixed, with the grid's tag.
                    parent.groupId = childNode.findChildAt(childNode.getLineCount() - 1).getNodeCount();
                    parent.minOffset = itemIds.indexOf(parent.groupId);
                    if (childNode instanceof MSCScrollGridShadowNode) {
                        parent.updateFixed(true, childNode.getNodeCount());
                    }
                }
            } else {
                // Any other node is a plain item, and the group is marked as not fixed.
                parent.groupId = identifier;
                parent.minOffset = itemIds.indexOf(identifier);
                parent.updateFixed(false, -1);
            }
        }
        return parent.groupId;
    }

    /**
     * Index recorded for the tag in the latest cache snapshot, or −1 when the cache manager is
     * off, no snapshot exists yet, or the tag is not in it.
     */
    public int findCachedIndex(int tag) {
        if (useCacheManager) {
            ScrollRenderCallbacks snapshot = this.cacheSnapshot;
            if (snapshot != null) {
                CustomItem item = snapshot.findItem(tag);
                if (item == null) {
                    return -1;
                }
                return item.index;
            }
        }
        return -1;
    }

    /**
     * Returns the tag of the last child that is not a list, grid or sticky section, or −1 when
     * every child is such a container.
     */
    private int findLastLeafTag(ShadowNode vnode) {
        for (int i = vnode.getLineCount() - 1; i >= 0; i--) {
            ShadowNode child = vnode.findChildAt(i);
            if (!isContainerNode(child)) {
                return child.getNodeCount();
            }
        }
        return -1;
    }

    public static boolean isContainerNode(ShadowNode vnode) {
        return vnode instanceof MultiStickyMSCStickySectionShadowNode || vnode instanceof MSCScrollListShadowNode || vnode instanceof MSCScrollGridShadowNode;
    }

    /**
     * Handles a scrollTop request from the view side. If the applied items already reach one
     * render bound past scrollTop, it scrolls at once. Otherwise it posts a task that measures
     * more items first.
     */
    public void onScrollTop(final int scrollTop) {
        View scrollView = reactContext.getUIImplementation().resolveView(parentTag);
        if (scrollView == null) {
            RenderErrorReporter.reportUiCommandError(reactContext, "[CustomScrollView] dispatchCustomViewUpdatesWhenScrollTop parentView is null.");
            return;
        }
        int scrollViewHeight = scrollView.getHeight();
        int renderBoundEndPosition = (int) Math.max(minDistance, scrollViewHeight * visibleRatio);

        OffsetCursor offsetCursor = new OffsetCursor(0, 0);
        int[] layoutLanes = new int[layoutState];

        int configIndex = -1;
        int innerOffset = -1;
        boolean hasIndexInRange = false;
        for (int i = 0; i < items.size(); i++) {
            CustomItem itemInfo = items.get(i);
            layoutItem(itemInfo, offsetCursor, layoutLanes);
            // The bound check runs before the index capture. If the first item past scrollTop also
            // passes the bound, scrollTo receives −1 for both index and innerOffset.
            if (offsetCursor.offset > scrollTop + renderBoundEndPosition) {
                hasIndexInRange = true;
                break;
            }
            if (offsetCursor.offset > scrollTop && configIndex < 0) {
                innerOffset = scrollTop - (layoutLanes[itemInfo.laneOffset] - itemInfo.measuredHeight);
                configIndex = i;
            }
        }

        if (hasIndexInRange) {
            if (callback != null) {
                callback.scrollTo(scrollTop, configIndex, innerOffset);
            }
        } else {
            final int finalSize = items.size();
            reactContext.runOnNativeModulesQueueThread(new Runnable() {
                @Override
                public void run() {
                    dispatchScrollTopInner(scrollTop, finalSize);
                }
            });
        }
    }

    /**
     * Runs on the native-modules queue thread. It measures far enough to cover scrollTop plus a
     * render bound, applies with type 3, and then scrolls to the item that contains scrollTop.
     */
    private void dispatchScrollTopInner(final int scrollTop, int size) {
        ShadowNode rootNode = uiImplementation.resolveShadowNode(parentTag);
        if (rootNode == null) {
            RenderErrorReporter.reportUiCommandError(reactContext, "[CustomScrollView] dispatchCustomViewUpdatesWhenScrollTopInner parentShadowNode is null.");
            return;
        }
        int scrollViewHeight = (int) rootNode.getLayoutHeight();
        if (!virtualLayoutEnabled && scrollViewHeight <= 0) {
            reactContext.getRuntimeDelegate().reportMessage("scrollViewHeight error when dispatchCustomViewUpdatesWhenScrollTopInner");
            return;
        }
        int renderBoundEndPosition = (int) Math.max(minDistance, scrollViewHeight * visibleRatio);
        final List<CustomItem> traverseItems = new ArrayList<>();
        int renderEnd;
        if (renderOnlyVisible) {
            // In visible-only mode only the missing part is measured. For example, with bound
            // 1600, scrollTop 3000 and totalHeight 2400, the threshold is max(1600, 2200) = 2200.
            int threshold = Math.max(renderBoundEndPosition, scrollTop + renderBoundEndPosition - totalHeight);
            OffsetCursor offsetCursor = new OffsetCursor(0, 0);
            int[] layoutLanes = new int[layoutState];
            int measuredHeight = 0;
            for (int i = 0; i < size; i++) {
                CustomItem itemInfo = new CustomItem(itemIds.get(i), i);
                ShadowNode child = uiImplementation.resolveShadowNode(itemInfo.tag);
                itemInfo.measuredWidth = (int) child.getLayoutWidth();
                itemInfo.measuredHeight = (int) child.getLayoutHeight();
                itemInfo.laidOut = true;
                fillItemInfo(itemInfo);
                traverseItems.add(itemInfo);
                // The first size items reuse their current shadow layout. With customLayoutEnabled
                // the height comes from the applied items list; otherwise it comes from this
                // loop's own cursor.
                if (customLayoutEnabled) {
                    measuredHeight = computeOffset(0, size, items);
                } else {
                    layoutItem(itemInfo, offsetCursor, layoutLanes);
                    measuredHeight = offsetCursor.offset;
                }
            }
            // New items start at index size. Their height adds to the height of the items already
            // measured.
            renderEnd = measuredHeight + traverseItems(size, threshold, traverseItems, 3);
        } else {
            renderEnd = traverseItems(0, Math.max(renderBoundEndPosition, scrollTop + renderBoundEndPosition), traverseItems, 3);
        }
        totalHeight = renderEnd;
        runOnUiQueue(new Runnable() {
            @Override
            public void run() {
                // Applies first, so the index search below runs against the list that has just
                // been applied.
                applyItems(traverseItems, null, 3);
                OffsetCursor offsetCursor = new OffsetCursor(0, 0);
                int[] layoutLanes = new int[layoutState];
                int scrollIndex = -1;
                int innerOffset = 0;
                for (int i = 0; i < items.size(); i++) {
                    CustomItem itemInfo = items.get(i);
                    layoutItem(itemInfo, offsetCursor, layoutLanes);
                    if (offsetCursor.offset > scrollTop) {
                        scrollIndex = i;
                        innerOffset = scrollTop - (layoutLanes[itemInfo.laneOffset] - itemInfo.measuredHeight);
                        break;
                    }
                }
                if (scrollIndex < 0) {
                    scrollIndex = items.size() - 1;
                }
                if (callback != null) {
                    callback.scrollTo(scrollTop, scrollIndex, innerOffset);
                }
            }
        });
    }

    /**
     * Queues a load-more pass when the viewport bottom comes within the threshold of the content
     * end. For example, height 800 gives range 1600 and threshold 1600; with content 5000 and
     * scrollTop 2700, 3500 > 3400 triggers it.
     */
    public void checkLoadMore(int scrollViewHeight) {
        // Requires scrollInfo, and skips when a pass for this item count is already pending.
        if (scrollInfo != null && items.size() != pendingRepositionIndex) {
            final int size = items.size();
            int contentHeight = scrollInfo.contentHeight;
            int renderRange = (int) Math.max(minDistance, scrollViewHeight * visibleRatio);
            // In visible-only mode, content shorter than one render range does not load more.
            if (renderOnlyVisible && contentHeight < renderRange) {
                return;
            }
            int threshold = (int) Math.max(minDistance, renderRange * bufferRatio);
            // 接近底部时继续渲染后续的item
            if (scrollInfo.scrollTop + scrollViewHeight > contentHeight - threshold) {
                pendingRepositionIndex = size;
                reactContext.runOnNativeModulesQueueThread(new Runnable() {
                    @Override
                    public void run() {
                        // A refresh marked with markRefreshPending takes over, so this pass does
                        // nothing, unless itemTypeNpeFixDisabled.
                        if (!itemTypeNpeFixDisabled && refreshPending) {
                            return;
                        }
                        dispatchScrollInner(size);
                    }
                });
            }
        }
    }

    /**
     * Scroll notification. With skip set it does nothing; otherwise it may pre-render.
     */
    public void onScrollChanged(int scrollViewHeight, int scrollDirection, boolean skip, boolean idle) {
        if (!skip) {
            tryPreRender(scrollViewHeight, scrollDirection, idle);
        }
    }

    /**
     * Pre-rendering is skipped when it is disabled, or when the list is idle with no direction.
     * The height is passed on as the pre-render range.
     */
    private void tryPreRender(int scrollViewHeight, int scrollDirection, boolean idle) {
        if (!preRenderEnabled) {
            return;
        }
        if (scrollDirection == 0 && idle) {
            return;
        }
        preRender(scrollDirection, scrollViewHeight);
    }

    /**
     * Measures one more render bound past the items already measured and applies the result with
     * type 1. measuredCount is the item count captured when the pass was queued.
     */
    private void dispatchScrollInner(int measuredCount) {
        ShadowNode rootNode = uiImplementation.resolveShadowNode(parentTag);
        if (rootNode == null) {
            RenderErrorReporter.reportUiCommandError(reactContext, "[CustomScrollView] dispatchCustomViewUpdatesWhenScrollInner parentShadowNode is null.");
            return;
        }
        int scrollViewHeight = (int) rootNode.getLayoutHeight();
        // Every item has already been measured, so there is nothing to add.
        if (measuredCount >= itemIds.size()) {
            return;
        }
        int renderBoundEndPosition = (int) Math.max(minDistance, scrollViewHeight * visibleRatio);
        final List<CustomItem> traverseItems = new ArrayList<>();
        // Visible-only mode rebuilds the first measuredCount items from their current layout and
        // measures only the new items.
        if (renderOnlyVisible) {
            OffsetCursor offsetCursor = new OffsetCursor(0, 0);
            int[] layoutLanes = new int[layoutState];
            for (int i = 0; i < measuredCount; i++) {
                CustomItem itemInfo = new CustomItem(itemIds.get(i), i);
                ShadowNode child = uiImplementation.resolveShadowNode(itemInfo.tag);
                itemInfo.measuredWidth = (int) child.getLayoutWidth();
                itemInfo.measuredHeight = (int) child.getLayoutHeight();
                itemInfo.laidOut = true;
                fillItemInfo(itemInfo);
                traverseItems.add(itemInfo);
                layoutItem(itemInfo, offsetCursor, layoutLanes);
            }
            offsetCursor.offset += traverseItems(measuredCount, renderBoundEndPosition, traverseItems, 1);
            totalHeight = offsetCursor.offset;
        } else {
            // Otherwise the pass measures again from the top, down to the previous height plus one
            // bound.
            totalHeight = traverseItems(0, totalHeight + renderBoundEndPosition, traverseItems, 1);
        }
        trimEdgePaddings(traverseItems);
        runOnUiQueue(new Runnable() {
            @Override
            public void run() {
                applyItems(traverseItems, null, 1);
                pendingRepositionIndex = -1;
            }
        });
    }

    /**
     * Posts a task that measures from the top through the item holding the id plus one scroll-view
     * height, then applies with type 2 and scrolls there. Empty ids and ids starting with a digit
     * are ignored.
     */
    public void scrollIntoView(final String path, final double offset) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        char firstChar = path.charAt(0);
        if (firstChar >= '0' && firstChar <= '9') {
            return;
        }
        reactContext.runOnNativeModulesQueueThread(new Runnable() {
            @Override
            public void run() {
                ShadowNode wantAwareNode = null;
                int wantAwareNodeIndex = -1;
                int targetTag = -1;
                // 查找包含目标id的item
                for (int j = 0; j < itemIds.size(); j++) {
                    ShadowNode node = reactContext.getUIImplementation().resolveShadowNode(itemIds.get(j));
                    if (node != null) {
                        targetTag = ScrollViewHelper.findTagByIdInNode(path, node);
                        if (targetTag > 0) {
                            wantAwareNode = node;
                            wantAwareNodeIndex = j;
                            break;
                        }
                    }
                }
                if (targetTag < 0) {
                    return;
                }
                MPLayoutShadowNode rootShadowNode = (MPLayoutShadowNode) uiImplementation.resolveShadowNode(parentTag);
                int layoutWidth = (int) rootShadowNode.getLayoutWidth();
                LayoutValues scrollViewInsets = new LayoutValues();
                int scrollViewHeight = (int) rootShadowNode.getLayoutHeight();
                if (!virtualLayoutEnabled && scrollViewHeight <= 0) {
                    reactContext.getRuntimeDelegate().reportMessage("scrollViewHeight error dispatchCustomViewUpdatesWhenScrollIntoView");
                    return;
                }

                OffsetCursor offsetCursor = new OffsetCursor(0, 0);
                int[] layoutLanes = new int[layoutState];
                final List<CustomItem> traverseItems = new ArrayList<>();
                int maxOffset = 0;
                // Stops only after the target is laid out and the cursor has passed maxOffset,
                // which is one scroll-view height below the target's bottom.
                for (int i = 0; i < itemIds.size() && (i <= wantAwareNodeIndex || offsetCursor.offset < maxOffset); i++) {
                    int subviewTag = itemIds.get(i);
                    CustomItem itemInfo = new CustomItem(subviewTag, i);
                    fillItemInfo(itemInfo);
                    if (reuseStates.containsKey(subviewTag)) {
                        ShadowNode child = uiImplementation.resolveShadowNode(subviewTag);
                        itemInfo.measuredWidth = (int) child.getLayoutWidth();
                        itemInfo.measuredHeight = (int) child.getLayoutHeight();
                        itemInfo.laidOut = true;
                    } else {
                        measureItem(i, itemInfo, layoutWidth, scrollViewInsets, 2, null);
                    }
                    if (!renderOnlyVisible) {
                        itemInfo.viewTags = new HashSet<>(itemStates.get(itemInfo.tag).viewTags);
                        itemInfo.cachedReuseState = reuseStates.get(itemInfo.tag);
                    }
                    layoutItem(itemInfo, offsetCursor, layoutLanes);
                    traverseItems.add(itemInfo);
                    if (i == wantAwareNodeIndex) {
                        maxOffset = offsetCursor.offset + scrollViewHeight;
                    }
                }
                totalHeight = offsetCursor.offset;

                ShadowNode child = reactContext.getUIImplementation().resolveShadowNode(targetTag);
                int paddingOffset = 0;
                for (; child != null && child != wantAwareNode; child = child.getParent()) {
                    paddingOffset += child.getPaddingTop();
                }
                final int startOffset = computeOffset(0, wantAwareNodeIndex, traverseItems) + paddingOffset;
                trimEdgePaddings(traverseItems);

                final int finalWantAwareNodeIndex = wantAwareNodeIndex;
                final int finalPaddingOffset = paddingOffset;
                runOnUiQueue(new Runnable() {
                    @Override
                    public void run() {
                        applyItems(traverseItems, null, 2);
                        if (callback != null) {
                            // The caller's extra offset is added only when this realtime config
                            // switch is on.
                            if (MSCRenderRealtimeConfig.isScrollIntoViewOffsetEnabled()) {
                                callback.scrollTo((int) (startOffset + offset), finalWantAwareNodeIndex, (int) (finalPaddingOffset + offset));
                            } else {
                                callback.scrollTo(startOffset, finalWantAwareNodeIndex, finalPaddingOffset);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Convenience overloads. The start lane is the laneIndex of the applied item at measureStart,
     * or 0 at the top or beyond the list end. Type 5 forces every item to be measured.
     */
    private int traverseItems(int measureStart, int renderBoundEndPosition, List<CustomItem> traverseItems, @DataChangedType int dataChangeType, WxsViewInfo wxsViewInfo) {
        return traverseItems(measureStart, measureStart == 0 || items.size() <= measureStart ? 0 : items.get(measureStart).laneIndex, renderBoundEndPosition, traverseItems, dataChangeType, dataChangeType == 5, wxsViewInfo);
    }

    private int traverseItems(int measureStart, int renderBoundEndPosition, List<CustomItem> traverseItems, @DataChangedType int dataChangeType) {
        return traverseItems(measureStart, measureStart == 0 || items.size() <= measureStart ? 0 : items.get(measureStart).laneIndex, renderBoundEndPosition, traverseItems, dataChangeType);
    }

    private int traverseItems(int measureStart, int startLane, int renderBoundEndPosition, List<CustomItem> traverseItems, @DataChangedType int dataChangeType) {
        return traverseItems(measureStart, startLane, renderBoundEndPosition, traverseItems, dataChangeType, dataChangeType == 5, null);
    }

    /**
     * @param measureStart           遍历的起始位置
     * @param startLane              起始的列
     * @param renderBoundEndPosition 需要计算的高度
     * @param traverseItems          收集布局信息
     * @return 本次遍历累计的高度
     */
    private int traverseItems(int measureStart, int startLane, int renderBoundEndPosition, List<CustomItem> traverseItems, @DataChangedType int dataChangeType, boolean needForceFlush, WxsViewInfo wxsViewInfo) {
        // A bound of zero or less is reported and measures nothing.
        if (renderBoundEndPosition <= 0) {
            RenderErrorReporter.reportUiCommandError(reactContext, "[CustomScrollView] traverseCalculationCustomItem threshold <= 0.", Integer.valueOf(dataChangeType));
            return 0;
        }
        int layoutWidth = (int) ((MPLayoutShadowNode) uiImplementation.resolveShadowNode(parentTag)).getLayoutWidth();
        LayoutValues scrollViewInsets = new LayoutValues();
        // The cursor starts at offset 0, so the return value is the height covered by this call
        // only. Callers add it to any height before measureStart.
        OffsetCursor offsetCursor = new OffsetCursor(startLane, 0);
        int[] layoutLanes = new int[layoutState];
        for (int i = measureStart; i < itemIds.size(); i++) {
            int subviewTag = itemIds.get(i);
            // Stops at the first item that starts past the bound, so the last measured item may
            // overshoot. For example, with bound 1600 and items 500 high, four items are taken
            // (2000). Forced flushes ignore the bound.
            if (offsetCursor.offset >= renderBoundEndPosition && !needForceFlush) {
                break;
            }
            // Every tag in itemIds must have an ItemState, which addItem creates.
            ItemState subviewInfo = itemStates.get(subviewTag);
            CustomItem itemInfo = new CustomItem(subviewTag, i);
            fillItemInfo(itemInfo);
            ShadowNode child = uiImplementation.resolveShadowNode(subviewTag);
            // Clean items reuse their current shadow layout. Dirty or forced items are measured,
            // which also captures their view operations.
            if (!subviewInfo.dirty && !needForceFlush) {
                itemInfo.measuredWidth = (int) child.getLayoutWidth();
                itemInfo.measuredHeight = (int) child.getLayoutHeight();
                itemInfo.laidOut = true;
            } else {
                measureItem(i, itemInfo, layoutWidth, scrollViewInsets, dataChangeType, wxsViewInfo);
            }
            // Margins are read only when customEnabled and the node is a layout node; otherwise
            // they are zero.
            if (customEnabled && child instanceof MPLayoutShadowNode) {
                itemInfo.layoutInsets.marginInsets = LayoutUtils.toRect(((MPLayoutShadowNode) child).margin);
            } else {
                itemInfo.layoutInsets.marginInsets = new Rect(0, 0, 0, 0);
            }
            // Copies the subtree tags, so later changes to the ItemState do not alter this item's
            // view.
            if (!renderOnlyVisible) {
                itemInfo.viewTags = new HashSet<>(itemStates.get(itemInfo.tag).viewTags);
                itemInfo.cachedReuseState = reuseStates.get(itemInfo.tag);
            }
            layoutItem(itemInfo, offsetCursor, layoutLanes);
            traverseItems.add(itemInfo);
        }
        return offsetCursor.offset;
    }

    /**
     * Height after laying out list[start, end), with end clamped to the list size and the start
     * lane taken from list[start]. Fresh lanes make it a pure calculation, apart from cache
     * recording.
     */
    private int computeOffset(int start, int end, List<CustomItem> list) {
        if (end > list.size()) {
            end = list.size();
        }
        int startLane = start == 0 || list.size() <= start ? 0 : list.get(start).laneIndex;
        OffsetCursor offsetCursor = new OffsetCursor(startLane, 0);
        int[] layoutLanes = new int[layoutState];
        for (int i = start; i < end; i++) {
            layoutItem(list.get(i), offsetCursor, layoutLanes);
        }
        return offsetCursor.offset;
    }

    /**
     * Walks from itemIndex, forward or up, until the cursor covers renderRange + startOffset. Each
     * item visited gets its visibleFlag and pre-render bounds and is added to visibleItems. It
     * returns the stopping index, or −1 when the walk ran out of items.
     */
    private int collectPreRenderItems(int itemIndex, int renderRange, int startOffset, List<CustomItem> result, boolean stepUp, List<CustomItem> visibleItems) {
        if (itemIndex > result.size()) {
            itemIndex = result.size();
        }
        // Absolute offset of the start item, added to each local cursor offset to place items
        // within the whole list.
        int renderStartOffset = computeOffset(0, Math.max(itemIndex, 0), result);
        int startLane = itemIndex == 0 || result.size() <= itemIndex ? 0 : result.get(itemIndex).laneIndex;
        OffsetCursor offsetCursor = new OffsetCursor(startLane, 0);
        int[] layoutLanes = new int[layoutState];
        int renderEndIndex = -1;
        if (stepUp) {
            for (int i = itemIndex; i >= 0; i--) {
                CustomItem itemInfo = result.get(i);
                layoutItem(itemInfo, offsetCursor, layoutLanes);
                // With a positive startOffset the start item itself is partly visible, so it is
                // not collected.
                if (startOffset <= 0 || itemIndex != i) {
                    // visibleFlag is true once the item's top lies beyond renderRange × minRatio.
                    itemInfo.visibleFlag = offsetCursor.offset + renderStartOffset - itemInfo.measuredHeight > renderRange * minRatio;
                    int[] bounds = findPreRenderRange(itemInfo, result, groupCount * renderRange);
                    itemInfo.preRenderStart = bounds[0];
                    itemInfo.preRenderEnd = bounds[1];
                    visibleItems.add(itemInfo);
                }
                if (offsetCursor.offset >= renderRange + startOffset) {
                    return i;
                }
            }
            return renderEndIndex;
        }
        for (int i = itemIndex; i < result.size(); i++) {
            CustomItem itemInfo = result.get(i);
            layoutItem(itemInfo, offsetCursor, layoutLanes);
            if (startOffset <= 0 || itemIndex != i) {
                itemInfo.visibleFlag = offsetCursor.offset + renderStartOffset - itemInfo.measuredHeight > renderRange * minRatio;
                int[] bounds = findPreRenderRange(itemInfo, result, groupCount * renderRange);
                itemInfo.preRenderStart = bounds[0];
                itemInfo.preRenderEnd = bounds[1];
                visibleItems.add(itemInfo);
            }
            if (offsetCursor.offset >= renderRange + startOffset) {
                renderEndIndex = i;
                break;
            }
        }
        return renderEndIndex;
    }

    /**
     * Returns [start, end] item indices lying more than renderDisplayRange before and after the
     * item. −1 means the range is not exceeded in that direction, or the computed index falls
     * outside the list.
     */
    private int[] findPreRenderRange(CustomItem myItem, List<CustomItem> result, int renderDisplayRange) {
        int[] stepResult = new int[2];
        int index = myItem.index;
        int renderStartIndex = -1;
        if (index >= 0 && index < result.size()) {
            int laneOffset = myItem.laneOffset;
            // 向后查找超出范围的位置
            OffsetCursor offsetCursor = new OffsetCursor(laneOffset, 0);
            int[] layoutLanes = new int[layoutState];
            int prevStartOffset = 0;
            int renderEndIndex = -1;
            for (int i = index; i < result.size(); i++) {
                CustomItem itemInfo = result.get(i);
                layoutItem(itemInfo, offsetCursor, layoutLanes);
                if (i == index) {
                    prevStartOffset = offsetCursor.offset;
                }
                if (offsetCursor.offset - prevStartOffset > renderDisplayRange) {
                    // Pads the end by the lanes left in the row. For example, one lane, items 100
                    // high, range 250, from index 5: the gap exceeds 250 at item 8, so end is 8 +
                    // 1 − 0 = 9.
                    renderEndIndex = i + layoutState - itemInfo.laneOffset;
                    if (renderEndIndex >= result.size()) {
                        renderEndIndex = -1;
                    }
                    break;
                }
            }
            // 向前查找超出范围的位置
            int[] backLanes = new int[layoutState];
            OffsetCursor backCursor = new OffsetCursor(laneOffset, 0);
            int backStartOffset = 0;
            for (int j = index; j >= 0; j--) {
                CustomItem itemInfo = result.get(j);
                layoutItem(itemInfo, backCursor, backLanes);
                if (j == index) {
                    backStartOffset = backCursor.offset;
                }
                if (backCursor.offset - backStartOffset > renderDisplayRange) {
                    // Backward, the row padding is subtracted, and a negative candidate leaves
                    // start at −1.
                    int candidate = j - layoutState - itemInfo.laneOffset;
                    if (candidate >= 0) {
                        renderStartIndex = candidate;
                    }
                    break;
                }
            }
            stepResult[0] = renderStartIndex;
            stepResult[1] = renderEndIndex;
            return stepResult;
        }
        stepResult[0] = -1;
        stepResult[1] = -1;
        return stepResult;
    }

    /**
     * A null parent becomes an empty root group keyed by the scroll view, so the main overload
     * always has a group.
     */
    private void applyItems(List<CustomItem> itemInfos, StickyHeaderGroup parent, @DataChangedType int dataChangeType) {
        applyItems(itemInfos, parent == null ? new StickyHeaderGroup(null, null, parentTag, true) : parent, null, dataChangeType);
    }

    /**
     * Makes itemInfos the applied list. It cancels duplicate work for cached items, diffs by tag
     * against the previous items, carries reuse and pre-render state forward, and notifies the
     * callback of the result.
     */
    private void applyItems(List<CustomItem> itemInfos, @NonNull StickyHeaderGroup parent, Map<Integer, CustomItem> updateItems, @DataChangedType int dataChangeType) {
        long timer = System.nanoTime();

        if (updateItems != null && updateItems.size() > 0) {
            Map<Integer, CustomItem> needReuseItems = new HashMap<>();
            for (CustomItem itemInfo : itemInfos) {
                // Cached items with an unchanged size already show this content, so their queued
                // operations are cancelled and the item is handed to onItemsReused.
                if (!itemInfo.isNew && itemInfo.pendingOperations != null && itemInfo.pendingOperations.size() > 0) {
                    // 尺寸未变的缓存item直接复用，取消待执行的操作
                    CustomItem oldItem = updateItems.get(itemInfo.tag);
                    if (oldItem != null && oldItem.measuredWidth == itemInfo.measuredWidth && oldItem.measuredHeight == itemInfo.measuredHeight) {
                        for (UIViewOperationQueue.ViewOperation operation : itemInfo.pendingOperations) {
                            operation.cancel();
                        }
                        needReuseItems.put(itemInfo.tag, itemInfo);
                        itemInfo.pendingOperations.clear();
                        // Precedence makes this (stickyFixEnabled && nestedUpdateFixEnabled) ||
                        // not sticky. Sticky items otherwise stay marked as changed.
                        if (stickyFixEnabled && nestedUpdateFixEnabled || !itemInfo.isSticky) {
                            itemInfo.changed = false;
                            itemInfo.needsPreRenderUpdate = false;
                        }
                    }
                }
            }
            if (!reuseNotifyDisabled) {
                if (callback != null) {
                    callback.onItemsReused(needReuseItems);
                }
            }
        }

        // 新增、删除、更新
        List<Integer> removedIndex = new ArrayList<>();
        List<Integer> diffIndex = new ArrayList<>();
        List<Integer> addedIndex = new ArrayList<>();
        // Previous tags, in order. Each tag found in the new list is removed, so the tags left
        // over are the removals.
        List<Integer> itemTags = new ArrayList<>();
        Map<Integer, CustomItem> itemInfoMap = new HashMap<>();
        for (CustomItem itemInfo : items) {
            itemTags.add(itemInfo.tag);
            itemInfoMap.put(itemInfo.tag, itemInfo);
        }
        // Sticky headers are marked for update when their item changed, is new, or the render type
        // is 5.
        boolean traverseSticky = parent.hasStickyHeaders();
        for (int i = 0; i < itemInfos.size(); i++) {
            CustomItem itemInfo = itemInfos.get(i);
            mergeItemDataset(itemInfo);
            if (traverseSticky) {
                MultiStickyHeader stickyHeader = parent.findHeader(itemInfo.tag);
                if (stickyHeader != null && (itemInfo.changed || itemInfo.isNew || dataChangeType == 5)) {
                    stickyHeader.needsUpdate = true;
                }
            }
            // New tags take their reuse state from reuseStates in visible-only mode, and from the
            // state cached during traversal otherwise.
            if (!itemTags.contains(itemInfo.tag)) {
                addedIndex.add(i);
                if (itemInfo.reuseState == null) {
                    if (renderOnlyVisible) {
                        itemInfo.reuseState = reuseStates.get(itemInfo.tag);
                    } else {
                        itemInfo.reuseState = itemInfo.cachedReuseState;
                    }
                }
            } else {
                CustomItem preInfo = itemInfoMap.get(itemInfo.tag);
                // laidOut is false only for items measured in this pass. Such an item counts as a
                // diff only when it changed, is a new object, and one of these holds: the update
                // optimisation is off, it is sticky, no cache match ran, it matched a cached item,
                // or its size changed.
                if (!itemInfo.laidOut) {
                    if (itemInfo.changed && itemInfo != preInfo
                            && (disableUpdateOptimize || itemInfo.isSticky || updateItems == null || updateItems.containsKey(itemInfo.tag)
                            || itemInfo.measuredWidth != preInfo.measuredWidth || itemInfo.measuredHeight != preInfo.measuredHeight)) {
                        diffIndex.add(i);
                    }
                    itemInfo.laidOut = true;
                }
                // A reuse state from the previous pass is kept when this pass built none.
                if (itemInfo.reuseState == null) {
                    itemInfo.reuseState = preInfo.reuseState;
                }
                // Pre-render fields live on the item objects, so they are copied from the previous
                // object for the same tag.
                if (preRenderEnabled) {
                    itemInfo.preRendered = preInfo.preRendered;
                    itemInfo.preRenderState = preInfo.preRenderState;
                    itemInfo.preRenderItem = preInfo.preRenderItem;
                    itemInfo.visibleFlag = preInfo.visibleFlag;
                    itemInfo.preRenderStart = preInfo.preRenderStart;
                    itemInfo.preRenderEnd = preInfo.preRenderEnd;
                    if (itemInfo.preRendered && itemInfo.needsPreRenderUpdate) {
                        callback.onPreRenderItemUpdate(itemInfo);
                        itemInfo.needsPreRenderUpdate = false;
                    }
                }
            }
            // Removes by value: the tag passed is an Integer, not an index.
            itemTags.remove(Integer.valueOf(itemInfo.tag));
        }

        // Indices here refer to positions in the previous list.
        for (int i = 0; i < items.size(); i++) {
            if (itemTags.contains(items.get(i).tag)) {
                removedIndex.add(i);
            }
        }

        items = itemInfos;
        if (useCacheManager) {
            cacheSnapshot = cacheManager.snapshot();
        }
        for (int i = 0; i < items.size(); i++) {
            CustomItem itemInfo = items.get(i);
            itemInfo.pendingOperations = null;
            // Positions listed as removed or diffed lose their pre-render state, so they are
            // pre-rendered again.
            if (preRenderEnabled && (removedIndex.contains(i) || diffIndex.contains(i))) {
                itemInfo.preRendered = false;
                itemInfo.preRenderItem = null;
                itemInfo.preRenderState = 0;
                MSCLog.d("MSCCustomScrollController",
                        new Object[]{null, "setData \u66f4\u65b0item\u4fe1\u606f,\u8bbe\u7f6epreRenderItem=null:",
                                removedIndex.contains(Integer.valueOf(i)) ? "remove" : "-",
                                diffIndex.contains(Integer.valueOf(i)) ? "diff" : "-", "i:", Integer.valueOf(i), "index:",
                                Integer.valueOf(itemInfo.index), "tag:", Integer.valueOf(itemInfo.tag)});
            }
        }

        // Types 0, 4 and 5 force a callback even with empty diffs when customEnabled, and so do
        // sticky headers. Type 5 is also passed on separately.
        boolean force = dataChangeType == 0 || dataChangeType == 4 || dataChangeType == 5;
        if (removedIndex.size() > 0 || addedIndex.size() > 0 || diffIndex.size() > 0 || customEnabled && (force || parent.hasStickyHeaders())) {
            dataChanged = true;
            if (callback != null) {
                callback.onDataChanged(removedIndex, addedIndex, diffIndex, parent, force, dataChangeType == 5);
            }
        }
        perfMonitor.reportDuration(-1, 7, timer);
    }

    /**
     * Measures one item at the scroll width divided by its column count, dispatches its shadow
     * updates while collecting the view operations they produce, and takes those operations for
     * this item. It then either sends them to the views or keeps them, and updates the item's
     * reuse state.
     */
    private void measureItem(int itemIndex, final CustomItem item, int layoutWidth, LayoutValues layoutInsets, @DataChangedType int dataChangeType, WxsViewInfo wxsViewInfo) {
        long timer = System.nanoTime();
        ShadowNode child = uiImplementation.resolveShadowNode(item.tag);
        if (child == null) {
            RenderErrorReporter.reportUiCommandError(reactContext, "[CustomScrollView] dispatchCustomItem rootShadowNode is null.");
            return;
        }
        // Marked dirty first, so measure recomputes even an unchanged node.
        child.setLayoutDirty(true);
        // For example, in cache mode with width 750, insets 20 on each side, two columns and a gap
        // of 10: (750 − 40 − 10) / 2 = 350, as an AT_MOST width with unbounded height.
        child.measure(View.MeasureSpec.makeMeasureSpec((customEnabled
                ? useCacheManager
                        ? layoutWidth
                                - (layoutInsets == null ? 0 : (int) (layoutInsets.get(0) + layoutInsets.get(2)))
                                - item.layoutInsets.getHorizontalInset()
                                - item.layoutInsets.horizontalSpacing * (Math.max(item.columnCount, 1) - 1)
                        : layoutWidth - item.layoutInsets.getHorizontalInset()
                : item.layoutInsets.customInsets == null ? layoutWidth
                        : layoutWidth - item.layoutInsets.customInsets.left - item.layoutInsets.customInsets.right) / item.columnCount,
                View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Collecting lets takeOperations below pull out this item's operations instead of leaving
        // them in the shared queue.
        uiImplementation.getUIViewOperationQueue().startCollecting();
        if (wxsViewInfo != null) {
            wxsViewInfo.viewTag = item.tag;
            uiImplementation.dispatchWxsViewUpdates(wxsViewInfo);
        } else if (!useRawDispatch) {
            uiImplementation.dispatchViewUpdates(item.tag, -1, true);
        } else {
            uiImplementation.dispatchViewUpdatesDirect(item.tag, -1, true);
        }

        // Refreshes the subtree tags before taking operations, so tags created by this dispatch
        // are included.
        refreshItemState(item.tag);
        Set<Integer> itemViewTags = itemStates.get(item.tag).viewTags;
        final List<UIViewOperationQueue.ViewOperation> operations = uiImplementation.getUIViewOperationQueue().takeOperations(itemViewTags);

        item.measuredWidth = (int) child.getLayoutWidth();
        item.measuredHeight = (int) child.getLayoutHeight();
        // An item counts as changed exactly when its dispatch produced operations.
        item.changed = operations != null && operations.size() > 0;
        if (item.changed) {
            item.needsPreRenderUpdate = true;
        }
        if (operations != null && operations.size() > 0) {
            ReuseNodeState baseReuseState = reuseStates.get(item.tag);
            // Items without a type, or with stickyFixEnabled items that are neither typed nor
            // sticky, have their operations sent to the views on the UI queue. Typed items keep
            // them as pendingOperations.
            if (stickyFixEnabled ? !item.hasItemType && !item.isSticky : TextUtils.isEmpty(item.itemType)) {
                // Operations are sent when the item has no earlier reuse state, keeps its state,
                // or is not reusable; otherwise only when its native view still exists.
                // resetNative is true only for a first build, or always when flushFixDisabled.
                final boolean noRecycle = baseReuseState == null || keepReuseState || !item.reusable;
                final boolean resetNative = baseReuseState == null;
                runOnUiQueue(new Runnable() {
                    @Override
                    public void run() {
                        UIViewOperationQueue operationQueue = reactContext.getUIImplementation().getUIViewOperationQueue();
                        if (noRecycle || operationQueue.getNativeViewHierarchyManager().resolveView(item.tag) != null) {
                            if (flushFixDisabled) {
                                operationQueue.dispatchOperations(operations, true);
                            } else {
                                operationQueue.dispatchOperations(operations, resetNative);
                            }
                        }
                    }
                }, uiSequenceFixEnabled);
            } else {
                item.pendingOperations = operations;
            }

            // With dataMapEnabled the reuse build also fills a fresh dataset map, which applyItems
            // later merges into itemData.
            if (dataMapEnabled) {
                item.dataset = new HashMap<>();
                buildReuseState(baseReuseState, item, operations, item.dataset);
            } else {
                buildReuseState(baseReuseState, item, operations, null);
            }

            // Stores type and sticky flags on the state so that removal can decide without the
            // shadow node.
            item.reuseState.itemType = item.itemType;
            item.reuseState.typed = item.hasItemType;
            item.reuseState.sticky = item.isSticky;
            reuseStates.put(item.tag, item.reuseState);
            perfMonitor.reportStage(-1, 8, timer);
            return;
        }
        perfMonitor.reportStage(-1, 8, timer);
    }

    /**
     * Merges each per-tag dataset into itemData, with new keys overwriting old ones. A JSON
     * failure is rethrown unchecked.
     */
    private void mergeItemDataset(CustomItem newItemInfo) {
        if (newItemInfo.dataset != null) {
            try {
                for (Map.Entry<Integer, JSONObject> entry : newItemInfo.dataset.entrySet()) {
                    JSONObject dataset = entry.getValue();
                    if (dataset != null && dataset.length() > 0) {
                        JSONObject cacheData = itemData.get(entry.getKey());
                        if (cacheData == null) {
                            cacheData = new JSONObject();
                            itemData.put(entry.getKey(), cacheData);
                        }
                        Iterator<String> keys = dataset.keys();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            cacheData.put(key, dataset.opt(key));
                        }
                    }
                }
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * With no base, builds a fresh state and marks the item new. Otherwise it deep-copies the base
     * tree and applies the operations to the copy, so items still holding the base keep their old
     * tree.
     */
    private void buildReuseState(ReuseNodeState baseReuseState, CustomItem newItemInfo, List<UIViewOperationQueue.ViewOperation> operations, Map<Integer, JSONObject> dataset) {
        if (baseReuseState == null) {
            newItemInfo.reuseState = reuseManager.buildReuseState(null, newItemInfo.tag, operations, dataset);
            newItemInfo.isNew = true;
        } else {
            // 基于已有的节点结构复制一份，再应用本次的更新
            ReuseNodeState subStateCopy = new ReuseNodeState();
            subStateCopy.rootNode = baseReuseState.rootNode.deepCopy();
            subStateCopy.nodeMap = new HashMap<>();
            // The node map is rebuilt from the copied tree, so it points at the copies and not at
            // the base's nodes.
            collectNodes(subStateCopy.rootNode, subStateCopy.nodeMap);
            reuseManager.buildReuseState(subStateCopy, newItemInfo.tag, operations, dataset);
            newItemInfo.reuseState = subStateCopy;
        }
    }

    private void runOnUiQueue(Runnable runnable) {
        runOnUiQueue(runnable, false);
    }

    /**
     * Wraps the runnable as a NativeViewOperation so it runs in order with queued view operations.
     * With the flag set it goes straight onto the UI operation queue; otherwise it goes through
     * addUIBlock.
     */
    private void runOnUiQueue(final Runnable runnable, boolean fromLayoutThread) {
        if (fromLayoutThread) {
            reactContext.getUIManagerModule().getUIOperationQueue().enqueueUIBlock(new NativeViewOperation() {
                @Override
                public void execute(NativeViewHierarchyManager nativeViewHierarchyManager) {
                    runnable.run();
                }
            });
            return;
        }
        reactContext.getUIManagerModule().addUIBlock(new NativeViewOperation() {
            @Override
            public void execute(NativeViewHierarchyManager nativeViewHierarchyManager) {
                runnable.run();
            }
        });
    }

    /**
     * Pre-order walk that maps each tag to its node. A repeated tag keeps the last node visited.
     */
    private void collectNodes(PerfListNode node, Map<Integer, PerfListNode> statePool) {
        statePool.put(node.tag, node);
        if (node.children != null && node.children.size() > 0) {
            for (PerfListNode subNode : node.children) {
                collectNodes(subNode, statePool);
            }
        }
    }

    /**
     * Lays out all applied items on the shared cursor to get the content height and the scroll
     * offset of the first visible item. For example, with items 200 high and firstVisiblePosition
     * 3, the offset is 600; with firstVisibleOffset 40, scrollTop becomes 560.
     */
    public ScrollInfo computeScrollInfo(ListVisibilityData data, int scrollViewHeight, boolean needUpdate) {
        if (scrollInfo == null) {
            scrollInfo = new ScrollInfo();
        }
        resetLayoutCursor();
        int firstVisiblePosition = data.firstVisiblePosition;
        if (firstVisiblePosition > items.size()) {
            firstVisiblePosition = items.size();
        }
        // Bottom detection applies only when requested, and only when the applied list matches the
        // published count.
        boolean isScrollToBottom = needUpdate && items.size() == renderedCount;
        int scrollTop = 0;
        for (int i = 0; i < items.size(); i++) {
            CustomItem itemInfo = items.get(i);
            layoutItem(itemInfo, layoutCursor, itemOffsets);
            if (i < firstVisiblePosition) {
                // The lane bottom of the last item before the first visible one.
                scrollTop = itemOffsets[itemInfo.laneIndex];
            }
        }
        scrollInfo.scrollTop = scrollTop - data.firstVisibleOffset;
        // At bottom when scrollTop reaches the content height minus one viewport minus
        // minDistance.
        scrollInfo.atBottom = isScrollToBottom && scrollInfo.scrollTop >= layoutCursor.offset - scrollViewHeight - minDistance;
        scrollInfo.contentHeight = layoutCursor.offset;
        return scrollInfo;
    }

    /**
     * Sums the heights of items from the first visible one to endIndex, skipping indices outside
     * the list, and adds both offsets. Lanes are ignored, so the result holds for one-column
     * lists.
     */
    public int computeItemOffset(ListVisibilityData data, int endIndex, int extraOffset) {
        int firstViewTop = 0;
        for (int i = data.firstVisiblePosition; i < endIndex; i++) {
            if (i >= 0 && i < items.size()) {
                firstViewTop += items.get(i).measuredHeight;
            }
        }
        return firstViewTop + (extraOffset + data.firstVisibleOffset);
    }

    /**
     * Reuses the cursor and lane array instead of reallocating. The array is reallocated only
     * after updateLayoutType nulls it.
     */
    private void resetLayoutCursor() {
        OffsetCursor cursor = this.layoutCursor;
        if (cursor == null) {
            this.layoutCursor = new OffsetCursor(0, 0);
        } else {
            cursor.lane = 0;
            cursor.offset = 0;
        }
        if (itemOffsets == null) {
            itemOffsets = new int[layoutState];
        } else {
            for (int i = 0; i < layoutState; i++) {
                itemOffsets[i] = 0;
            }
        }
    }

    public boolean isCustomLayoutEnabled() {
        return customLayoutEnabled;
    }

    /**
     * Clears the pre-render state of the recycled item and sets state 4. It tries the item's
     * stored index first, then searches by tag when that slot holds another item.
     */
    public void recycleItem(CustomItem item) {
        if (!preRenderEnabled) {
            return;
        }
        if (item == null) {
            return;
        }
        int position = item.index;
        if (position >= 0 && position < items.size()) {
            if (items.get(position).tag != item.tag) {
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).tag == item.tag) {
                        items.get(i).preRendered = false;
                        items.get(i).preRenderState = 4;
                        items.get(i).preRenderItem = null;
                        MSCLog.d("MSCCustomScrollController",
                                new Object[]{null,
                                        "recycleItem \u66f4\u65b0item\u4fe1\u606f--1,\u8bbe\u7f6epreRenderItem=null, position:",
                                        Integer.valueOf(position), "tag:", Integer.valueOf(item.tag)});
                        return;
                    }
                }
                return;
            }
            items.get(position).preRendered = false;
            items.get(position).preRenderState = 4;
            items.get(position).preRenderItem = null;
            MSCLog.d("MSCCustomScrollController",
                    new Object[]{null,
                            "recycleItem \u66f4\u65b0item\u4fe1\u606f,\u8bbe\u7f6epreRenderItem=null, position:",
                            Integer.valueOf(position), "tag:", Integer.valueOf(item.tag)});
        }
    }

    /**
     * Same offset as computeScrollInfo, but on a local cursor, so it leaves shared state untouched
     * and lays out only items before the first visible one.
     */
    public int getScrollTop(ListVisibilityData data) {
        int firstVisiblePosition = data.firstVisiblePosition;
        if (firstVisiblePosition > items.size()) {
            firstVisiblePosition = items.size();
        }
        OffsetCursor offsetCursor = new OffsetCursor(0, 0);
        int[] layoutLanes = new int[layoutState];
        int scrollTop = 0;
        for (int i = 0; i < firstVisiblePosition; i++) {
            CustomItem itemInfo = items.get(i);
            layoutItem(itemInfo, offsetCursor, layoutLanes);
            scrollTop = layoutLanes[itemInfo.laneIndex];
        }
        return scrollTop - data.firstVisibleOffset;
    }

    public int getItemCount() {
        return items.size();
    }

    public CustomItem getItem(int index) {
        if (index >= 0 && index < items.size()) {
            return items.get(index);
        }
        return null;
    }

    /**
     * Writes each user-state key into the reuse node for the view. The search stops at the first
     * item whose tags contain the view, even when that item has no reuse node.
     */
    public void updateUserState(int subViewTag, ReadableMap userState) {
        if (userState == null) {
            return;
        }
        for (ItemState item : itemStates.values()) {
            if (item.viewTags.contains(subViewTag)) {
                ReuseNodeState reuseNodeState = reuseStates.get(item.tag);
                if (reuseNodeState != null && reuseNodeState.nodeMap != null) {
                    PerfListNode node = reuseNodeState.nodeMap.get(subViewTag);
                    if (node != null) {
                        JSONObject userStateMap = ((MSCReadableMap) userState).getRealData();
                        Iterator<String> propSets = userStateMap.keys();
                        while (propSets.hasNext()) {
                            try {
                                String key = propSets.next();
                                node.data.put(key, userStateMap.opt(key));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                return;
            }
        }
    }

    public ListNodeReuseManager getReuseManager() {
        return reuseManager;
    }

    /**
     * First reuse state whose map holds the tag. Because iteration is over a HashMap, the order
     * across items is unspecified.
     */
    public PerfListNode findReuseNode(int tag) {
        for (ReuseNodeState state : reuseStates.values()) {
            if (state != null && state.nodeMap != null && state.nodeMap.containsKey(tag)) {
                return state.nodeMap.get(tag);
            }
        }
        return null;
    }

    /**
     * 按瀑布流规则把item放到当前最短的一列
     */
    private void layoutItem(CustomItem item, OffsetCursor offsetCursor, int[] layoutLanes) {
        // A single-column item spans the full width: it stacks below everything and evens all
        // lanes to the new offset.
        if (item.columnCount <= 1) {
            offsetCursor.lane = 0;
            offsetCursor.offset += item.measuredHeight;
            for (int i = 0; i < layoutState; i++) {
                layoutLanes[i] = offsetCursor.offset;
            }
        } else {
            // Grid items go into the lane the cursor chose and add the row gap. laneOffset records
            // that lane. The cursor then takes the tallest lane as the offset and the shortest
            // lane for the next item. For example, two lanes [0,0] with heights 100 and 50 and gap
            // 10 give lanes [110,60], so the next item goes to lane 1.
            layoutLanes[offsetCursor.lane] += item.measuredHeight + item.layoutInsets.verticalSpacing;
            item.laneOffset = offsetCursor.lane;
            int highestLane = 0;
            int lowestIndex = 0;
            for (int i = 0; i < layoutState; i++) {
                if (layoutLanes[i] > highestLane) {
                    highestLane = layoutLanes[i];
                }
                if (layoutLanes[i] < layoutLanes[lowestIndex]) {
                    lowestIndex = i;
                }
            }
            offsetCursor.offset = highestLane;
            offsetCursor.lane = lowestIndex;
            item.laneIndex = offsetCursor.lane;
        }
        // Layout passes on the main looper do not feed the cache manager; only measurement passes
        // off it are recorded.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return;
        }
        if (useCacheManager) {
            cacheManager.recordItem(item);
        }
    }

    public void markRefreshPending() {
        refreshPending = true;
    }

    /**
     * Rebuilds the set of all tags under section roots. It does nothing when
     * itemTypeNpeFixDisabled.
     */
    public void refreshSectionTags() {
        if (itemTypeNpeFixDisabled) {
            return;
        }
        HashSet<Integer> result = new HashSet<>();
        for (int i = 0; i < sectionIds.size(); i++) {
            ShadowNode child = uiImplementation.resolveShadowNode(sectionIds.get(i));
            if (child != null) {
                collectSubtreeTags(child, result);
            }
        }
        stickyTags = result;
    }

    private void createItemState(int tag) {
        ItemState subviewInfo = new ItemState(tag);
        itemStates.put(subviewInfo.tag, subviewInfo);
    }

    /**
     * Marks the item that contains viewTag as dirty, or, for containers, every item reachable
     * among their children. Returns whether anything was marked. Untracked tags mark nothing.
     */
    public boolean markDirty(int viewTag, boolean isSticky) {
        ShadowNode rootNode = uiImplementation.resolveShadowNode(viewTag);
        if (rootNode == null) {
            return false;
        }
        // Precedence makes this (nestedUpdateFixEnabled && not sticky) || not a container.
        // Recursive calls pass true, so nested containers are always descended.
        if (nestedUpdateFixEnabled && !isSticky || !isContainerNode(rootNode)) {
            if (!visibleTags.contains(viewTag)) {
                return false;
            }
            for (ItemState item : itemStates.values()) {
                if (item.viewTags.contains(viewTag)) {
                    item.dirty = true;
                    return true;
                }
            }
            return false;
        }
        int childrenCount = rootNode.getLineCount();
        boolean isDirty = false;
        for (int i = 0; i < childrenCount; i++) {
            // A non-short-circuit OR, so every child is visited even after one has been marked.
            isDirty |= markDirty(rootNode.findChildAt(i).getNodeCount(), true);
        }
        return isDirty;
    }

    /**
     * Replaces the item's subtree tags with the current ones, or with cacheTagFixEnabled adds them
     * to the existing set. It then marks the item clean and tracks the tags.
     */
    private void refreshItemState(int tag) {
        ItemState itemInfo = itemStates.get(tag);
        if (cacheTagFixEnabled && itemInfo.viewTags != null) {
            itemInfo.viewTags.addAll(collectSubtreeTags(tag));
        } else {
            itemInfo.viewTags = collectSubtreeTags(tag);
        }
        itemInfo.dirty = false;
        visibleTags.addAll(itemInfo.viewTags);
    }

    /**
     * In visible-only mode items carry no tag copy, so the tags come from the ItemState; an
     * unknown tag yields an empty list.
     */
    public List<UIViewOperationQueue.ViewOperation> collectOperations(CustomItem item) {
        if (renderOnlyVisible) {
            ItemState itemInfo = itemStates.get(item.tag);
            if (itemInfo == null) {
                return new ArrayList<>();
            }
            return uiImplementation.getUIViewOperationQueue().peekOperations(itemInfo.viewTags);
        }
        return uiImplementation.getUIViewOperationQueue().peekOperations(item.viewTags);
    }

    private Set<Integer> collectSubtreeTags(int parentTag) {
        HashSet<Integer> result = new HashSet<>();
        ShadowNode vnode = reactContext.getUIImplementation().resolveShadowNode(parentTag);
        if (vnode == null) {
            return result;
        }
        collectSubtreeTags(vnode, result);
        return result;
    }

    /**
     * Pre-order walk that adds the tag of the node and of every descendant. A null node adds
     * nothing.
     */
    private void collectSubtreeTags(ShadowNode vnode, Set<Integer> result) {
        if (vnode == null) {
            return;
        }
        result.add(vnode.getNodeCount());
        for (int i = 0; i < vnode.getLineCount(); i++) {
            collectSubtreeTags(vnode.findChildAt(i), result);
        }
    }

    /**
     * Clears item state; reuse states are kept when recycleOnRemove is on. It queues an empty
     * apply of type 4, so every applied item is reported removed, unregisters the listener and
     * drops each item's shadow node.
     */
    public void release() {
        itemStates.clear();
        if (!recycleOnRemove) {
            reuseStates.clear();
        }
        runOnUiQueue(new Runnable() {
            @Override
            public void run() {
                renderedCount = 0;
                applyItems(new ArrayList<CustomItem>(), new StickyHeaderGroup(null, null, parentTag, true), 4);
            }
        });
        uiImplementation.getEventDispatcher().removeListener(eventListener);
        for (Integer childTag : itemIds) {
            ShadowNode child = uiImplementation.resolveShadowNode(childTag);
            if (child == null) {
                continue;
            }
            // Only view tags are cleared here, because onlyUpdateRef is passed as true.
            removeItemNode(child, !TextUtils.isEmpty(getItemType(child)), true);
        }
    }

    /**
     * Applies deferred removals in order, skipping null entries.
     */
    private void flushPendingUpdates(List<PendingUpdate> pendingUpdates) {
        if (pendingUpdates == null) {
            return;
        }
        for (PendingUpdate pendingUpdate : pendingUpdates) {
            if (pendingUpdate == null) {
                continue;
            }
            removeViews(pendingUpdate.tag, pendingUpdate.childTags, pendingUpdate.onlyUpdateRef);
        }
    }

    /**
     * onlyUpdateRef clears only the view tags. Otherwise the item's root view is dropped and then
     * the tags are cleared, and nothing happens if that view no longer resolves. With cacheEnabled
     * the callback is told either way.
     */
    private void removeViews(final int childTag, final Set<Integer> childrenTags, boolean onlyUpdateRef) {
        if (onlyUpdateRef) {
            uiImplementation.getUIViewOperationQueue().enqueueUIBlock(new NativeViewOperation() {
                @Override
                public void execute(NativeViewHierarchyManager nativeViewHierarchyManager) {
                    for (Integer removeChildTag : childrenTags) {
                        nativeViewHierarchyManager.clearViewTag(removeChildTag);
                    }
                }
            });
        } else {
            uiImplementation.getUIViewOperationQueue().enqueueUIBlock(new NativeViewOperation() {
                @Override
                public void execute(NativeViewHierarchyManager nativeViewHierarchyManager) {
                    View view = nativeViewHierarchyManager.resolveView(childTag);
                    if (view != null) {
                        nativeViewHierarchyManager.dropView(view);
                        for (Integer removeChildTag : childrenTags) {
                            nativeViewHierarchyManager.clearViewTag(removeChildTag);
                        }
                    }
                }
            });
        }
        if (cacheEnabled) {
            runOnUiQueue(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onItemRemoved(childTag);
                    }
                }
            });
        }
    }

    private void removeItemNode(ShadowNode child, boolean needRemoveOpration, boolean onlyUpdateRef) {
        removeItemNode(child, child.getNodeCount(), null, needRemoveOpration, onlyUpdateRef);
    }

    /**
     * Removes an item's native views, using the live subtree when the node exists or the given
     * tags when it does not. With neither, it does nothing.
     */
    private void removeItemNode(ShadowNode child, final int uiChildTag, Set<Integer> childrenTags, boolean needRemoveOpration, boolean onlyUpdateRef) {
        if (child != null) {
            // Tags are collected before dropShadowNode, while the subtree can still be resolved.
            childrenTags = collectSubtreeTags(child.getNodeCount());
            uiImplementation.dropShadowNode(child);
        }
        if (childrenTags == null) {
            return;
        }
        // Deferred removals are recorded only inside a batch. Outside one they are neither
        // recorded nor run.
        if (deferRemoval) {
            if (pendingUpdates != null) {
                PendingUpdate pendingUpdate = new PendingUpdate(uiChildTag, new HashSet<>(childrenTags), needRemoveOpration);
                pendingUpdates.add(pendingUpdate);
            }
            return;
        }
        final Set<Integer> finalChildrenTags = childrenTags;
        // For items with a type, only the tags are cleared and the view itself is not dropped.
        if (needRemoveOpration) {
            uiImplementation.getUIViewOperationQueue().enqueueUIBlock(new NativeViewOperation() {
                @Override
                public void execute(NativeViewHierarchyManager nativeViewHierarchyManager) {
                    for (Integer removeChildTag : finalChildrenTags) {
                        nativeViewHierarchyManager.clearViewTag(removeChildTag);
                    }
                }
            });
        } else {
            uiImplementation.getUIViewOperationQueue().enqueueUIBlock(new NativeViewOperation() {
                @Override
                public void execute(NativeViewHierarchyManager nativeViewHierarchyManager) {
                    View view = nativeViewHierarchyManager.resolveView(uiChildTag);
                    if (view != null) {
                        nativeViewHierarchyManager.dropView(view);
                        for (Integer removeChildTag : finalChildrenTags) {
                            nativeViewHierarchyManager.clearViewTag(removeChildTag);
                        }
                    }
                }
            });
        }
    }

    /**
     * True when the non-zero ids span no more than size − 1. For example, [5,6,7] spans 2 and
     * passes, while [5,8] spans 3 and fails. The first element is always taken, even when it is 0.
     * The list must not be empty.
     */
    public boolean isContinuous(List<Integer> cacheNodeIds) {
        int min = cacheNodeIds.get(0);
        int max = cacheNodeIds.get(0);
        for (int i = 1; i < cacheNodeIds.size(); i++) {
            if (cacheNodeIds.get(i) < min && cacheNodeIds.get(i) != 0) {
                min = cacheNodeIds.get(i);
            }
            if (cacheNodeIds.get(i) > max && cacheNodeIds.get(i) != 0) {
                max = cacheNodeIds.get(i);
            }
        }
        return max - min <= cacheNodeIds.size() - 1;
    }

    /**
     * Fills type, sticky data, parent padding and layout parent details from the item's shadow
     * node. If the node does not resolve, the defaults are kept.
     */
    private void fillItemInfo(CustomItem item) {
        ReactShadowNodeImpl vnode = (ReactShadowNodeImpl) reactContext.getUIImplementation().resolveShadowNode(item.tag);
        if (vnode == null) {
            return;
        }
        // With stickyFixEnabled the sticky check runs first, so hasItemType excludes sticky items,
        // and a grid or list parent can overwrite the sticky insets.
        if (stickyFixEnabled && vnode instanceof MSCStickyHeaderShadowNode) {
            item.isSticky = true;
            MSCStickyHeaderShadowNode stickyNode = (MSCStickyHeaderShadowNode) vnode;
            item.stickyOffset = stickyNode.getOffsetTop();
            if (customEnabled) {
                item.layoutInsets.customInsets = stickyNode.getInsets();
            }
        }
        LayoutValues parentPadding = ((MPLayoutShadowNode) reactContext.getUIImplementation().resolveShadowNode(parentTag)).padding;
        item.layoutInsets.parentPadding = new Rect((int) parentPadding.get(0), (int) parentPadding.get(1), (int) parentPadding.get(2), (int) parentPadding.get(3));
        item.itemType = getItemType(vnode);
        if (stickyFixEnabled) {
            item.hasItemType = !TextUtils.isEmpty(item.itemType) && !item.isSticky;
        } else {
            item.hasItemType = !TextUtils.isEmpty(item.itemType);
        }

        // The layout parent decides column count, spacing, reusability and insets; any other
        // parent leaves them at their defaults.
        ShadowNode child = vnode.getLayoutParent();
        if (child instanceof MSCScrollGridShadowNode) {
            MSCScrollGridShadowNode gridNode = (MSCScrollGridShadowNode) child;
            int lineCount = gridNode.getLineCount();
            int lineIndex = gridNode.indexOfChild(vnode);
            item.reusable = gridNode.reusable;
            // Row and column gaps map to the vertical and horizontal spacing in cache-manager
            // mode, and the other way round otherwise.
            if (useCacheManager) {
                item.layoutInsets.verticalSpacing = gridNode.rowGap;
                item.layoutInsets.horizontalSpacing = gridNode.columnGap;
            } else {
                item.layoutInsets.verticalSpacing = gridNode.columnGap;
                item.layoutInsets.horizontalSpacing = gridNode.rowGap;
            }
            // In cache mode the whole padding is used. In custom mode without the cache it is the
            // padding for this item's position. Outside custom mode it is the node's itemPadding.
            if (customEnabled) {
                if (useCacheManager) {
                    item.layoutInsets.customInsets = LayoutUtils.fillPadding(new Rect(), gridNode.getPadding());
                } else {
                    item.layoutInsets.customInsets = LayoutUtils.fillPaddingAt(new Rect(), gridNode.getPadding(), lineCount, lineIndex);
                }
            } else {
                item.layoutInsets.customInsets = gridNode.itemPadding;
            }
            item.layoutInsets.indexInParent = gridNode.indexOfChild(vnode);
            item.layoutInsets.siblingCount = gridNode.getLineCount();
            item.columnCount = gridNode.columnCount;
            item.inGrid = true;
            item.gridTag = child.getNodeCount();
        } else if (child instanceof MSCScrollListShadowNode) {
            MSCScrollListShadowNode listNode = (MSCScrollListShadowNode) child;
            int lineCount = listNode.getLineCount();
            int lineIndex = listNode.indexOfChild(vnode);
            item.reusable = listNode.reusable;
            if (customEnabled) {
                if (useCacheManager) {
                    item.layoutInsets.customInsets = LayoutUtils.fillPadding(new Rect(), listNode.getPadding());
                } else {
                    item.layoutInsets.customInsets = LayoutUtils.fillPaddingAt(new Rect(), listNode.getPadding(), lineCount, lineIndex);
                }
            } else {
                item.layoutInsets.customInsets = listNode.itemPadding;
            }
            item.layoutInsets.indexInParent = listNode.indexOfChild(vnode);
            item.layoutInsets.siblingCount = listNode.getLineCount();
        }

        // Without stickyFixEnabled the sticky check runs last, so sticky insets override any grid
        // or list insets.
        if (!stickyFixEnabled && vnode instanceof MSCStickyHeaderShadowNode) {
            item.isSticky = true;
            MSCStickyHeaderShadowNode stickyNode = (MSCStickyHeaderShadowNode) vnode;
            item.stickyOffset = stickyNode.getOffsetTop();
            if (customEnabled) {
                item.layoutInsets.customInsets = stickyNode.getInsets();
            }
        }
    }

    /**
     * Edits customInsets in place and runs only when trimEdgePadding. Grid items are classified by
     * indexInParent.
     */
    private void trimEdgePaddings(List<CustomItem> items) {
        if (!trimEdgePadding) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            CustomItem itemInfo = items.get(i);
            ItemInsets layoutInsets = itemInfo.layoutInsets;
            if (layoutInsets != null && layoutInsets.customInsets != null) {
                if (itemInfo.inGrid) {
                    // Grid rows are counted by lane count: indices below layoutState form the
                    // first row, which keeps its top; indices in the last layoutState keep their
                    // bottom; middle rows lose both.
                    if (layoutInsets.indexInParent < layoutState) {
                        // 删除底部的padding
                        layoutInsets.customInsets.bottom = 0;
                    } else if (layoutInsets.indexInParent >= layoutInsets.siblingCount - layoutState) {
                        // 删除顶部的padding
                        layoutInsets.customInsets.top = 0;
                    } else {
                        layoutInsets.customInsets.top = 0;
                        layoutInsets.customInsets.bottom = 0;
                    }
                } else if (layoutInsets.indexInParent == 0) {
                    // 删除底部的padding
                    layoutInsets.customInsets.bottom = 0;
                } else if (layoutInsets.indexInParent == layoutInsets.siblingCount - 1) {
                    // 删除顶部的padding
                    layoutInsets.customInsets.top = 0;
                } else {
                    // In lists, item 0 keeps its top, the last item keeps its bottom, and the rest
                    // lose both. A single-item list hits the first case.
                    layoutInsets.customInsets.top = 0;
                    layoutInsets.customInsets.bottom = 0;
                }
            }
        }
    }

    /**
     * Sticky headers take the view name of their first child, but only without stickyFixEnabled;
     * otherwise they have no type. Any other node's type is its own view name.
     */
    private String getItemType(ShadowNode vnode) {
        if (vnode instanceof MSCStickyHeaderShadowNode) {
            if (!stickyFixEnabled && vnode.getLineCount() > 0) {
                ShadowNode child = vnode.findChildAt(0);
                if (child != null) {
                    return child.getViewName();
                }
            }
            return null;
        }
        return vnode.getViewName();
    }

    /**
     * With dataMapEnabled the stored object is returned as is. Otherwise, keys recorded by a
     * user-state event are left out of one read, and then the record is cleared.
     */
    public JSONObject getItemData(int tag) {
        if (dataMapEnabled) {
            return itemData.get(tag);
        }
        JSONObject result = itemData.get(tag);
        if (result == null) {
            return null;
        }
        if (!removedKeys.containsKey(tag)) {
            return result;
        }
        Set<String> keyPaths = removedKeys.get(tag);
        removedKeys.remove(Integer.valueOf(tag));
        if (keyPaths != null && keyPaths.size() > 0) {
            JSONObject resultWithoutKeyPath = new JSONObject();
            Iterator<String> keys = result.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if (!keyPaths.contains(key)) {
                    try {
                        resultWithoutKeyPath.put(key, result.opt(key));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            return resultWithoutKeyPath;
        }
        return result;
    }

    public boolean isTracked(int tag) {
        return visibleTags.contains(tag);
    }

    public boolean isSectionTag(int tag) {
        return stickyTags.contains(tag);
    }

    /**
     * Merges the dataset's keys into the stored object for the tag, creating it if needed; later
     * keys overwrite earlier ones.
     */
    public void putItemData(int childTag, JSONObject dataset) {
        JSONObject cacheData = itemData.get(childTag);
        if (cacheData == null) {
            cacheData = new JSONObject();
            itemData.put(childTag, cacheData);
        }
        Iterator<String> keys = dataset.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            try {
                cacheData.put(key, dataset.opt(key));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Items of the same type share the type's hash; untyped items fall back to their own tag.
     */
    public static int getReuseKey(CustomItem item) {
        return item.hasItemType ? item.itemType.hashCode() : item.tag;
    }

    public int getItemTypeKey(ShadowNode vnode) {
        String itemType = getItemType(vnode);
        return !TextUtils.isEmpty(itemType) ? itemType.hashCode() : vnode.getNodeCount();
    }

    public int getLayoutState() {
        return layoutState;
    }

    /**
     * True when removals are reported through the callback, which requires cacheEnabled without
     * recycleOnRemove.
     */
    public boolean isRemoveCallbackEnabled() {
        return !recycleOnRemove && cacheEnabled;
    }

    public boolean isScrollOffsetDisabled() {
        return scrollOffsetDisabled;
    }

    /**
     * A removal recorded in deferred mode: the item tag, a copy of its subtree tags, and whether
     * only the tags are cleared.
     */
    public static class PendingUpdate {
        public int tag;
        public Set<Integer> childTags;
        public boolean onlyUpdateRef;

        public PendingUpdate(int uiChildTag, Set<Integer> childrenTags, boolean onlyUpdateRef) {
            tag = uiChildTag;
            childTags = childrenTags;
            this.onlyUpdateRef = onlyUpdateRef;
        }
    }

    /**
     * Result of the scroll-offset lookups. startOffset carries the render end, height is the
     * target scroll position, index is the item, and innerOffset is the offset inside that item.
     */
    public static class ScrollOffset {
        public int startOffset;
        public int height;
        public int index;
        public int innerOffset;

        public ScrollOffset(int startOffset, int height, int index, int innerOffset) {
            this.startOffset = startOffset;
            this.height = height;
            this.index = index;
            this.innerOffset = innerOffset;
        }
    }

    /**
     * Per-item tracking. It starts dirty, so an item's first traversal always measures it.
     */
    public static class ItemState {
        public Set<Integer> viewTags = new HashSet<>();
        public boolean dirty = true;
        public int tag;

        public ItemState(int tag) {
            this.tag = tag;
        }
    }

    /**
     * Layout cursor: lane is where the next grid item goes, and offset is the height of the
     * tallest lane so far.
     */
    public static class OffsetCursor {
        public int lane;
        public int offset;

        public OffsetCursor(int lane, int offset) {
            this.lane = lane;
            this.offset = offset;
        }
    }

    /**
     * Item spacing and insets. Each inset getter adds the custom and margin values and treats a
     * missing Rect as zero.
     */
    public static class ItemInsets {
        @Expose
        public int horizontalSpacing; // 左右间距
        @Expose
        public int verticalSpacing; // 上下间距
        public Rect parentPadding;
        @Expose
        public Rect customInsets; // 自定义Insets
        @Expose
        public Rect marginInsets; // 布局Insets
        public int indexInParent;
        public int siblingCount;

        public int getLeftInset() {
            int leftInset = customInsets != null ? customInsets.left : 0;
            return marginInsets != null ? leftInset + marginInsets.left : leftInset;
        }

        public int getRightInset() {
            int rightInset = customInsets != null ? customInsets.right : 0;
            return marginInsets != null ? rightInset + marginInsets.right : rightInset;
        }

        public int getTopInset() {
            int topInset = customInsets != null ? customInsets.top : 0;
            return marginInsets != null ? topInset + marginInsets.top : topInset;
        }

        public int getBottomInset() {
            int bottomInset = customInsets != null ? customInsets.bottom : 0;
            return marginInsets != null ? bottomInset + marginInsets.bottom : bottomInset;
        }

        public int getHorizontalInset() {
            return getLeftInset() + getRightInset();
        }

        public int getVerticalInset() {
            return getTopInset() + getBottomInset();
        }

        public Rect getInsetRect() {
            int leftInset = 0, topInset = 0, rightInset = 0, bottomInset = 0;
            if (customInsets != null) {
                leftInset = customInsets.left;
                topInset = customInsets.top;
                rightInset = customInsets.right;
                bottomInset = customInsets.bottom;
            }
            if (marginInsets != null) {
                leftInset += marginInsets.left;
                topInset += marginInsets.top;
                rightInset += marginInsets.right;
                bottomInset += marginInsets.bottom;
            }
            return new Rect(leftInset, topInset, rightInset, bottomInset);
        }

        /**
         * Counts margins only, not custom insets.
         */
        public int getVerticalPadding() {
            if (marginInsets == null) {
                return 0;
            }
            return marginInsets.top + marginInsets.bottom;
        }
    }

    /**
     * One measured item: its size, position and lane, the type and reuse data used for binding,
     * and the pre-render bookkeeping that applyItems carries between passes.
     */
    public static class CustomItem implements Cloneable {
        public CustomPreRenderItem preRenderItem;
        public boolean inGrid;
        public int gridTag;
        @Expose
        public int measuredWidth;
        @Expose
        public int measuredHeight;
        /**
         * 是否已经完成算量
         */
        public boolean laidOut;
        public boolean isSticky;
        public double stickyOffset;
        public String itemType;
        public ReuseNodeState reuseState;
        public ReuseNodeState cachedReuseState;
        public List<UIViewOperationQueue.ViewOperation> pendingOperations;
        public Map<Integer, JSONObject> dataset;
        public Set<Integer> viewTags;
        /**
         * 当前item是否有更新
         */
        public boolean changed = false;
        public int columnCount = 1;
        /**
         * Lane the item was placed in, set by layoutItem for grid items only.
         */
        @Expose
        public int laneOffset = 0;
        public boolean isFirst = false;
        public boolean isLast = false;
        @Expose
        public Edge horizontalEdge = Edge.MIDDLE;
        @Expose
        public Edge verticalEdge = Edge.MIDDLE;
        /**
         * Lane handed on to the next item, which traverseItems and computeOffset use to resume in
         * the middle of a grid.
         */
        public int laneIndex = 0;
        public boolean reusable = false;
        public boolean hasItemType = false;
        public boolean isNew = false;
        public boolean visibleFlag = true;
        public int preRenderStart = -1;
        public int preRenderEnd = -1;
        public boolean preRendered = false;
        public boolean needsPreRenderUpdate = false;
        public int preRenderState = 0;
        public int tag;
        @Expose
        public int index;
        @Expose
        public ItemInsets layoutInsets;

        public CustomItem(int identifier, int index) {
            tag = identifier;
            this.index = index;
            layoutInsets = new ItemInsets();
        }

        @Override
        public String toString() {
            return "CustomItem(" + hashCode() + "){tag=" + tag + ", index=" + index + "}";
        }
    }

    /**
     * Scroll state from computeScrollInfo: the position of the first visible item, the full
     * content height, and whether the list counts as at its bottom.
     */
    public static class ScrollInfo {
        public int scrollTop;
        public int contentHeight;
        public boolean atBottom;
    }

    /**
     * Supplies children by index, so buildStickyGroups can walk both the section id list and a
     * node's children.
     */
    public interface ChildNodeProvider {
        ShadowNode getChildNode(int index);
    }

    /**
     * Marks render type codes. Values used here: 0 full dispatch, 1 load more, 2 scroll into view,
     * 3 scrollTop, 4 release, 5 grid change, 6 WXS update.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface DataChangedType {
    }
}
