/*
 * Tracks how much of selected views inside the items of a PerfListView overlaps a root rectangle
 * and sends "r_list_Intersection_change" events with the ratios that changed. addObserver parses a
 * JSON config, stores it under the list's view id and attaches scroll, event and data-change
 * listeners to the list; the constructor also adds global event and UI-batch listeners. Every
 * trigger ends in emitIntersectionChanges, which computes root and target bounds, matches views by
 * class name in each item, compares each new ratio with the last ratio kept in the observer's
 * itemStates, and adds zero-ratio reports for items that left the scan.
 */
package com.meituan.msc.uimanager.intersection;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.msc.config.MSCRenderConfig;
import com.meituan.msc.config.MSCRenderRealtimeConfig;
import com.meituan.msc.jse.bridge.MSCWritableMap;
import com.meituan.msc.jse.bridge.ReactApplicationContext;
import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.jse.bridge.UiThreadUtil;
import com.meituan.msc.mmpviews.perflist.PerfListListener;
import com.meituan.msc.mmpviews.perflist.event.RListEventEmitter;
import com.meituan.msc.mmpviews.perflist.node.ListItemTemplate;
import com.meituan.msc.mmpviews.perflist.node.PerfListNode;
import com.meituan.msc.mmpviews.perflist.view.PerfListView;
import com.meituan.msc.mmpviews.util.DynamicUtils;
import com.meituan.msc.modules.reporter.ErrorReporter;
import com.meituan.msc.uimanager.NativeViewHierarchyManager;
import com.meituan.msc.uimanager.UiBatchListener;
import com.meituan.msc.uimanager.events.EventDispatcher2;
import com.meituan.msc.uimanager.events.EventListener2;
import com.meituan.msc.uimanager.events.UIEvent;
import com.meituan.msc.uimanager.events.ViewTargetEvent;
import com.meituan.msc.uimanager.rlist.RListHierarchyManager;
import com.meituan.msc.uimanager.rlist.RListHost;
import com.meituan.msc.uimanager.util.RenderErrorReporter;
import com.meituan.msc.views.ReactRootView;
import com.sankuai.mhotel.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uses the inherited getViewBounds, computeIntersection, buildRelativeRect and sendEvent for
 * geometry and delivery; all per-observer state lives in the ObserverConfig objects held in
 * observersByViewId.
 */
public class PerfListIntersectionObserver extends IntersectionObserverBase {

    private ReactApplicationContext context;

    private DatasetProvider datasetProvider;

    /**
     * Entries are added under the resolved list view's getId() and looked up by that id on scroll
     * and change; removeObserver looks them up by the viewId from its own config.
     */
    private Map<Integer, List<ObserverConfig>> observersByViewId = new HashMap<>();

    /**
     * One registered observer: the fields above relativeTag come from parseObserverConfig, while
     * root, rootBounds, targetBounds and itemStates are runtime state that emitIntersectionChanges
     * rewrites on every pass.
     */
    public static class ObserverConfig {
        public int pageId;
        public int viewId;
        public String observerId;
        public boolean realtimeObserver;
        public JSONObject margins;
        public JSONArray thresholds;
        public float initialRatio;
        public String targetSelector;
        public String observerType;

        /**
         * Only read for the "customize" observer type, where it names the view used as the root.
         */
        public int relativeTag;
        public WeakReference<View> root;
        /**
         * Stays true when the intersection switch is off, but it is only consulted when the switch
         * is on.
         */
        public boolean listObserver = true;

        public RectBounds rootBounds; // 发送的数据中的 rootBounds
        public RectBounds targetBounds; // 发送的数据中的 targetBounds，即 root 的边界加上 margins

        /**
         * Weak keys let the state of an item node go once nothing else holds that node;
         * buildExitEvents also removes items that are no longer in the list.
         */
        public Map<ListItemTemplate.ListItemNode, ItemRatioState> itemStates = new WeakHashMap<>();

        private ObserverConfig() {
        }
    }

    /**
     * Last ratio per target view id within one item; -1 marks a view with no ratio yet or one
     * reset after an exit report.
     */
    public static class ItemRatioState {
        public ListItemTemplate.ListItemNode item;
        public Map<Integer, Float> ratios;

        private ItemRatioState() {
        }
    }

    /**
     * Matching views of one list item, that item's index in the list and the JSON entries produced
     * for it.
     */
    public static class ItemResult {
        public List<View> views;
        public int itemIndex;
        public JSONArray results;
        public ListItemTemplate.ListItemNode item;

        private ItemResult() {
        }
    }

    /**
     * Set only when the constructor resolves the root view; it decides which global events start a
     * recompute.
     */
    private boolean swiperObserverFix; // 是否启用 swiper 观察修复

    /**
     * Read once in the constructor, so later config changes are not seen by this instance.
     */
    private boolean checkSiblings; // 是否同时检查列表父容器中带 item tag 的子节点

    /**
     * When false, the constructor registers no global listeners and bounds are always taken from
     * the list view itself, with margins ignored.
     */
    private boolean intersectionEnabled; // 判断总开关

    /**
     * Stays null when the switch is off or the root view cannot be resolved; "viewport" observers
     * then have no root and emit nothing.
     */
    private WeakReference<View> viewportRef; // 根视图，作为 viewport

    /**
     * Returns a JSON object string for a target view; an empty result adds no dataset, and a
     * string that is not valid JSON is caught as JSONException.
     */
    public interface DatasetProvider {
        String getDataset(int pageId, int viewId, int index, int targetId);
    }

    public PerfListIntersectionObserver(ReactApplicationContext context, DatasetProvider datasetProvider) {
        super(context);
        this.context = context;
        this.datasetProvider = datasetProvider;
        checkSiblings = MSCRenderConfig.isEnableRListStickyObserver();
        intersectionEnabled = MSCRenderConfig.isEnableRListIntersectionCustom();
        // Returning here leaves viewportRef null and adds no global or batch listeners.
        if (!intersectionEnabled) {
            return;
        }
        if (context != null
                && context.getUIImplementation() != null
                && context.getUIImplementation().getUIViewOperationQueue() != null
                && context.getUIImplementation().getOperationQueue().getNativeViewHierarchyManager() != null) {
            final NativeViewHierarchyManager manager = context.getUIManagerModule().getUIImplementation()
                    .getUIViewOperationQueue().getNativeViewHierarchyManager();

            int rootTag = manager.getRootTag();
            final View root = manager.resolveView(rootTag);
            if (root == null) {
                return;
            }
            viewportRef = new WeakReference<>(manager.resolveView(rootTag));
            swiperObserverFix = context.getRuntimeDelegate().enableSwiperObserverFix();

            final EventDispatcher2 dispatch = context.getUIManagerModule().getEventDispatcher();
            if (dispatch != null) {
                // Global listener for scroll or change events that happen outside the list, which
                // can move the roots of viewport and customize observers.
                dispatch.addListener(new EventListener2() {
                    @Override
                    public void onEvent(UIEvent event) {

                        // With the swiper fix, the event is accepted if it is named onScroll or is
                        // any IntersectionEvent; without the fix, only event names onScroll and
                        // onChange pass.
                        if (swiperObserverFix) {
                            if (!"onScroll".equals(event.getEventName()) && !(event instanceof IntersectionEvent)) {
                                return;
                            }
                        } else {
                            if (!"onScroll".equals(event.getEventName()) && !"onChange".equals(event.getEventName())) {
                                return;
                            }
                        }

                        int targetId = event.getViewTag();
                        // Events from a PerfListView are left to that list's own scroll listener
                        // added in addObserver.
                        if (manager.findView(targetId) instanceof PerfListView) {
                            return;
                        }
                        // 列表之外的滚动或切换事件，重新计算所有非 list 类型的观察者
                        observeAllPending();
                    }
                });
            }

            // After each UI batch the views may have moved or changed, so every observer that is
            // not of list type is recomputed.
            context.getUIManagerModule().addUiBatchListener(new UiBatchListener() {
                @Override
                public void onBatchStarted() {
                }

                @Override
                public void onBatchCompleted(int root) {
                    observeAllPending();
                }
            });
        } else {
            // Reached when any part of the UI implementation chain is null; no listeners are
            // added.
            RenderErrorReporter.reportUiCommandError(context, "[IntersectionObserverModule] is not prepared.");
        }
    }

    /**
     * Ignores a null config and any viewId that does not resolve to a PerfListView. Each call adds
     * a new set of listeners to the list and posts a first computation for the new observer.
     */
    public void addObserver(final JSONObject config) {
        if (config == null) {
            return;
        }
        int viewId = config.optInt("viewId");
        if (!(context.getUIImplementation().resolveView(viewId) instanceof PerfListView)) {
            return;
        }

        final PerfListView listView = (PerfListView) context.getUIImplementation().resolveView(viewId);

        final ObserverConfig observerConfig = parseObserverConfig(config);

        if (intersectionEnabled) {
            // An empty or "list" type makes the list the observer's frame, so rootBounds come from
            // the root itself; any other type measures against the viewport.
            if (TextUtils.isEmpty(observerConfig.observerType) || "list".equals(observerConfig.observerType)) {
                observerConfig.listObserver = true;
            } else {
                observerConfig.listObserver = false;
            }

            // The root is the view with relativeTag for "customize", the shared viewport for
            // "viewport", and otherwise the list view; a customize tag that finds no view gives a
            // null root, and that observer then emits nothing.
            if ("customize".equals(observerConfig.observerType)) {
                observerConfig.root = new WeakReference<>(context.getUIImplementation().findView(observerConfig.relativeTag));
            } else if ("viewport".equals(observerConfig.observerType)) {
                observerConfig.root = viewportRef;
            } else {
                observerConfig.root = new WeakReference<View>(listView);
            }
        }

        List<ObserverConfig> observerList = observersByViewId.get(listView.getId());
        if (observerList == null) {
            observerList = new ArrayList<>();
            observersByViewId.put(listView.getId(), observerList);
        }
        observerList.add(observerConfig);

        // While scrolling only realtime observers are updated; once the list is idle only the
        // others are. For example, an observer with realtimeObserver false is computed only when
        // scrolling stops.
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                observeFilteredItems((PerfListView) recyclerView, null, true);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    observeFilteredItems((PerfListView) recyclerView, null, false);
                }
            }
        });
        // List-level onScroll or onAnimationfinish events that carry a target view, sent through
        // the RList event emitter, recompute only the item that contains the target.
        listView.addEventListener(new EventListener2() {
            @Override
            public void onEvent(UIEvent event) {
                if (!event.getEventName().equals("onScroll") && !event.getEventName().equals("onAnimationfinish")) {
                    return;
                }
                if (!(event instanceof ViewTargetEvent)) {
                    return;
                }
                final ViewTargetEvent viewTargetEvent = (ViewTargetEvent) event;
                final View target = viewTargetEvent.getTargetView();
                if (target != null && target.getContext() instanceof ReactContext
                        && ((ReactContext) target.getContext()).getUIManagerModule().getEventDispatcher().getEventEmitter() instanceof RListEventEmitter) {
                    observeItems(listView, target);
                }
            }
        });

        // A data change rescans every item for all of this list's observers, including exit
        // reports.
        listView.addPerfListListener(new PerfListListener() {
            @Override
            public void onChanged() {
                observeItems(listView, null);
            }
        });

        // First computation for this observer only, run on the UI thread, where view geometry is
        // read.
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                emitIntersectionChanges(listView, null, observerConfig);
            }
        });
    }

    /**
     * Missing keys fall back to the org.json defaults: 0 for ints, "" for strings and false for
     * booleans.
     */
    private ObserverConfig parseObserverConfig(JSONObject config) {
        ObserverConfig observerConfig = new ObserverConfig();
        observerConfig.pageId = config.optInt("pageId");
        observerConfig.viewId = config.optInt("viewId");
        observerConfig.observerId = config.optString("observerId");
        observerConfig.realtimeObserver = config.optBoolean("realtimeObserver");
        observerConfig.observerType = config.optString("observerType");

        observerConfig.relativeTag = config.optInt("relativeTag");
        observerConfig.margins = config.optJSONObject("margins");

        // Only thresholds within 0..1 are kept; for example [-0.5, 0.3, 2] becomes [0.3], and a
        // missing or fully rejected list becomes [0].
        JSONArray array = config.optJSONArray("thresholds");
        JSONArray thresholds = new JSONArray();

        if (array != null) {
            try {
                for (int i = 0; i < array.length(); i++) {
                    double threshold = array.optDouble(i);
                    if (0.0 <= threshold && threshold <= 1.0) {
                        thresholds.put(threshold);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (thresholds.length() == 0) {
            thresholds.put(0);
        }

        observerConfig.thresholds = thresholds;

        // optDouble gives NaN when the key is missing, both comparisons fail, and initialRatio
        // becomes 0; a value such as 1.5 also becomes 0.
        double initialRatio = config.optDouble("initialRatio");

        observerConfig.initialRatio = (float) ((0.0 <= initialRatio && initialRatio <= 1.0) ? initialRatio : 0);

        // An empty selector makes emitIntersectionChanges return at once, so such an observer
        // never reports.
        observerConfig.targetSelector = config.optString("targetSelector");

        return observerConfig;
    }

    /**
     * Only observers that are not of list type are recomputed here, because their root is not the
     * list and can move without the list scrolling. Each list is resolved again, and entries whose
     * view is gone or is not a PerfListView are skipped.
     */
    private void observeAllPending() {
        for (Map.Entry<Integer, List<ObserverConfig>> entry : observersByViewId.entrySet()) {
            int viewId = entry.getKey();
            View view = context.getUIImplementation().resolveView(viewId);
            if (!(view instanceof PerfListView)) {
                continue;
            }
            PerfListView listView = (PerfListView) view;
            List<ObserverConfig> observerConfigs = entry.getValue();
            if (observerConfigs == null || observerConfigs.size() == 0) {
                continue;
            }
            for (ObserverConfig observerConfig : observerConfigs) {
                String type = observerConfig.observerType;
                if (TextUtils.isEmpty(type) || "list".equals(type)) {
                    continue;
                }
                emitIntersectionChanges(listView, null, observerConfig);
            }
        }
    }

    /**
     * A null realtime flag means no filtering, so every observer of the list is computed.
     */
    private void observeItems(PerfListView listView, View itemView) {
        observeFilteredItems(listView, itemView, null);
    }

    private void observeFilteredItems(PerfListView listView, View itemView, Boolean realtime) {
        if (listView == null) {
            return;
        }

        List<ObserverConfig> observerConfigs = observersByViewId.get(listView.getId());
        if (observerConfigs == null || observerConfigs.size() == 0) {
            return;
        }

        for (ObserverConfig observerConfig : observerConfigs) {
            // Unboxed comparison: a scroll callback passes true or false and skips observers whose
            // realtimeObserver differs.
            if (realtime != null && observerConfig.realtimeObserver != realtime) {
                continue;
            }
            emitIntersectionChanges(listView, itemView, observerConfig);
        }
    }

    /**
     * A null trigger means a full scan of the list; a trigger view limits the pass to the item
     * that contains it.
     */
    private void emitIntersectionChanges(PerfListView listView, View trigger, ObserverConfig observerConfig) {
        if (listView == null || observerConfig == null || TextUtils.isEmpty(observerConfig.targetSelector)) {
            return;
        }

        if (intersectionEnabled) {
            View root = observerConfig.root == null ? null : observerConfig.root.get();
            if (root == null) {
                return;
            }

            // rootBounds is fetched with its own getViewBounds call rather than taken from
            // targetBounds, because applyMargins changes the bounds object it is given in place.
            observerConfig.targetBounds = applyMargins(getViewBounds(root), observerConfig);
            if (observerConfig.listObserver) {
                observerConfig.rootBounds = getViewBounds(root);
            } else {
                // If the viewport is gone, rootBounds keeps the value from the previous pass,
                // which is null on the first pass.
                View viewport = viewportRef == null ? null : viewportRef.get();
                if (viewport != null) {
                    observerConfig.rootBounds = getViewBounds(viewport);
                }
            }
        } else {
            // With the switch off, the list's bounds serve as both rectangles and margins are not
            // applied.
            observerConfig.rootBounds = getViewBounds(listView);
            observerConfig.targetBounds = observerConfig.rootBounds;
        }

        JSONArray allResuls = new JSONArray();
        final List<ItemResult> itemResults = collectItemResults(listView, trigger, observerConfig);
        final List<ListItemTemplate.ListItemNode> curObservingItems = new ArrayList<>();
        for (ItemResult result : itemResults) {
            // Only a full scan records which items are current; a triggered pass sees one item and
            // must not mark every other item as exited.
            if (trigger == null) {
                curObservingItems.add(result.item);
            }
            if (result.results != null) {
                for (int i = 0; i < result.results.length(); i++) {
                    allResuls.put(result.results.opt(i));
                }
            }
        }
        if (trigger == null) {
            // 离去的 item 补充上报 intersectionRatio === 0
            final JSONArray exitEvents = buildExitEvents(listView, observerConfig, curObservingItems);
            if (exitEvents != null) {
                for (int i = 0; i < exitEvents.length(); i++) {
                    allResuls.put(exitEvents.opt(i));
                }
            }
        }

        // No threshold crossings and no exits means no event is sent.
        if (allResuls.length() <= 0) {
            return;
        }

        JSONObject event = new JSONObject();
        try {
            event.put("observerId", observerConfig.observerId);
            event.put("relativeRect", buildRelativeRect(observerConfig.rootBounds, observerConfig.targetBounds));
            event.put("results", allResuls);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendEvent(new MSCWritableMap(event), "r_list_Intersection_change");
    }

    /**
     * With a trigger, only the enclosing item is computed. Otherwise, when checkSiblings is on,
     * tagged siblings in the list's parent are computed first, then the list's children; a child
     * whose index equals the last matched sibling's index is skipped. For example, a sticky copy
     * of item 3 in the parent and item 3 among the children are reported once.
     */
    private List<ItemResult> collectItemResults(PerfListView listView, View trigger, ObserverConfig observerConfig) {

        final List<ItemResult> itemResults = new ArrayList<>();
        if (trigger != null) {
            View itemView = findItemView(listView, trigger);
            if (itemView == null) {
                ErrorReporter.log("RListIntersectionObserverModule", "itemView is null");
                return itemResults;
            }
            ItemResult result = computeItemResult(listView, itemView, observerConfig);
            if (result != null) {
                itemResults.add(result);
            }
        } else {
            int selfIndex = -1;
            if (checkSiblings && listView.getParent() instanceof ViewGroup) {
                ViewGroup wrapper = (ViewGroup) listView.getParent();
                for (int i = 0; i < wrapper.getChildCount(); i++) {
                    View itemView = wrapper.getChildAt(i);
                    if (!(itemView.getTag(R.id.native_item_tag) instanceof PerfListView.ItemTag)) {
                        continue;
                    }
                    ItemResult result = computeItemResult(listView, itemView, observerConfig);
                    if (result != null) {
                        itemResults.add(result);
                        selfIndex = result.itemIndex;
                    }
                }
            }
            for (int i = 0; i < listView.getChildCount(); i++) {
                ItemResult itemResult = computeItemResult(listView, listView.getChildAt(i), observerConfig);
                if (itemResult != null && itemResult.itemIndex != selfIndex) {
                    itemResults.add(itemResult);
                }
            }
        }
        return itemResults;
    }

    /**
     * Walks up from the trigger to the nearest view carrying an item tag, including the trigger
     * itself. The walk stops at a root view or at a parent that is not a View, and the result is
     * null when the tag belongs to a different list.
     */
    private View findItemView(PerfListView listView, View trigger) {
        View itemView = trigger;
        PerfListView.ItemTag itemTag;

        while (itemView != null) {
            if (itemView.getTag(R.id.native_item_tag) != null) {
                break;
            }
            if (!isRootView(itemView) && itemView.getParent() instanceof View) {
                itemView = (View) itemView.getParent();
                continue;
            }
            itemView = null;
            break;
        }
        if (itemView == null) {
            return null;
        }

        itemTag = (PerfListView.ItemTag) itemView.getTag(R.id.native_item_tag);
        if (itemTag == null || itemTag.listId != listView.getId()) {
            return null;
        }
        return itemView;
    }

    /**
     * Returns null when the item has no views matching the selector; otherwise it fills the
     * results with one entry for each view whose comparison with its last ratio yields JSON.
     */
    private ItemResult computeItemResult(PerfListView listView, View itemView, ObserverConfig observerConfig) {

        ItemResult itemResult = findItemsByClass(listView, itemView, observerConfig.targetSelector);
        if (itemResult == null || itemResult.item == null || itemResult.views == null || itemResult.views.size() == 0) {
            return null;
        }

        ItemRatioState state = observerConfig.itemStates.get(itemResult.item);
        if (state == null) {
            state = new ItemRatioState();
            state.item = itemResult.item;
            state.ratios = new HashMap<>();
            observerConfig.itemStates.put(state.item, state);
        }
        JSONArray results = new JSONArray();
        for (View view : itemResult.views) {
            float lastRatio;

            // The first time a view is seen, it starts at initialRatio when that is above 0,
            // otherwise at -1. For example, initialRatio 0.5 gives 0.5, and 0 gives -1; the value
            // is stored at once.
            if (state.ratios.containsKey(view.getId())) {
                lastRatio = state.ratios.get(view.getId());
            } else {
                if (observerConfig.initialRatio > 0) {
                    lastRatio = observerConfig.initialRatio;
                } else {
                    lastRatio = -1;
                }
                state.ratios.put(view.getId(), lastRatio);
            }

            Pair<Float, JSONObject> pair = computeIntersection(
                    observerConfig.rootBounds, view, observerConfig.targetBounds,
                    observerConfig.thresholds, lastRatio, false, null, false);
            if (pair == null) {
                continue;
            }

            // The new ratio is stored even when no JSON entry comes back, so the next pass
            // compares against it; only a non-null pair.second becomes a result.
            state.ratios.put(view.getId(), pair.first);
            if (pair.second == null) {
                continue;
            }

            try {
                // A dataset string that fails to parse is caught here, and the entry is still
                // added with time and itemIndex.
                pair.second.put("time", System.currentTimeMillis());
                pair.second.put("itemIndex", itemResult.itemIndex);
                if (datasetProvider != null) {
                    String dataset = datasetProvider.getDataset(observerConfig.pageId, observerConfig.viewId, itemResult.itemIndex, view.getId());
                    if (!TextUtils.isEmpty(dataset)) {
                        JSONObject datasetJson = new JSONObject(dataset);
                        pair.second.put("dataset", datasetJson);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            results.put(pair.second);
        }
        itemResult.results = results;
        return itemResult;
    }

    /**
     * Returns null when the view has no item tag, the item is not found in the list (index < 0),
     * or the item has no nodes, owner or host. Otherwise it returns the item, its index and every
     * node view whose class matches, which may be an empty list.
     */
    private ItemResult findItemsByClass(PerfListView listView, View itemView, String targetSelector) {
        Object itemTag = itemView.getTag(R.id.native_item_tag);
        if (!(itemTag instanceof PerfListView.ItemTag)) {
            return null;
        }

        PerfListView.ItemTag itemTagField = (PerfListView.ItemTag) itemTag;
        if (itemTagField == null || itemTagField.item == null) {
            return null;
        }

        int index = listView.indexOf(itemTagField.item);
        if (index < 0) {
            return null;
        }

        if (itemTagField.item.nodes == null || itemTagField.owner == null || itemTagField.owner.getRListHost() == null) {
            return null;
        }

        // The hierarchy manager is looked up by the item view's hashCode and must be an
        // RListHierarchyManager to resolve node view tags into views.
        final NativeViewHierarchyManager manager =
                ((RListHost) itemTagField.owner.getRListHost()).getHierarchyManager(itemView.hashCode());
        if (!(manager instanceof RListHierarchyManager)) {
            return null;
        }

        final List<View> views = new ArrayList<>();
        for (Map.Entry<Integer, PerfListNode> entry : itemTagField.item.nodes.entrySet()) {
            final PerfListNode node = entry.getValue();
            // Class and classPrefix come from props, falling back to defaultProps when empty.
            String vClass = node.props == null ? null : node.props.optString("class");
            if (TextUtils.isEmpty(vClass)) {
                vClass = node.defaultProps == null ? null : node.defaultProps.optString("class");
            }
            String vClassPrefix = node.props == null ? null : node.props.optString("classPrefix");
            if (TextUtils.isEmpty(vClassPrefix)) {
                vClassPrefix = node.defaultProps == null ? null : node.defaultProps.optString("classPrefix");
            }
            // 支持多 class 名匹配
            if (context != null && context.getRuntimeDelegate() != null && context.getRuntimeDelegate().enableRListMultipleClassnameFix()) {
                if (vClass == null) {
                    vClass = "";
                }
                List<String> vClasses;
                if (MSCRenderRealtimeConfig.isRListClassSplitEnabled()) {
                    // Splitting on a single whitespace character gives empty tokens for repeated
                    // or leading spaces; these never match because the selector is non-empty.
                    vClasses = Arrays.asList(vClass.split("\\s"));
                } else {
                    // 按空白字符手动拆分
                    vClasses = new ArrayList<>();
                    int start = 0;
                    for (int i = 0; i < vClass.length(); ++i) {
                        if (Character.isWhitespace(vClass.charAt(i))) {
                            String singleClass = vClass.substring(start, i);
                            if (!TextUtils.isEmpty(singleClass)) {
                                vClasses.add(singleClass);
                            }
                            start = i + 1;
                        }
                    }
                    if (start < vClass.length()) {
                        vClasses.add(vClass.substring(start));
                    }
                }
                String target = vClassPrefix + targetSelector;

                for (String check : vClasses) {
                    if (TextUtils.equals(target, check)) {
                        final View view = manager.resolveView(node.viewTag);
                        if (view != null) {
                            views.add(view);
                        }
                        // A node adds at most one view, even when its class string repeats the
                        // target.
                        break; // 匹配上后，退出循环
                    }
                }
            } else {
                // Without multi-class mode the whole class string must equal prefix plus selector,
                // so "m_card m_item" does not match "m_card".
                if ((vClassPrefix + targetSelector).equals(vClass)) {
                    final View view = manager.resolveView(node.viewTag);
                    if (view != null) {
                        views.add(view);
                    }
                }
            }
        }

        final ItemResult result = new ItemResult();
        result.item = itemTagField.item;
        result.itemIndex = index;
        result.views = views;

        return result;
    }

    /**
     * Looks at tracked items missing from the current full scan. Items no longer in the list are
     * collected and removed after the loop, since removing during iteration over values() would
     * throw ConcurrentModificationException. Views of the remaining items get an intersectionRatio
     * 0 entry when their previous ratio passes the threshold test.
     */
    public JSONArray buildExitEvents(PerfListView listView, ObserverConfig observerConfig, List<ListItemTemplate.ListItemNode> curObservingItems) {
        JSONArray results = new JSONArray();
        List<ListItemTemplate.ListItemNode> recycled = new ArrayList<>();

        for (ItemRatioState itemRatioState : observerConfig.itemStates.values()) {
            if (itemRatioState.item == null || curObservingItems.contains(itemRatioState.item)) {
                continue;
            }
            int index = listView.indexOf(itemRatioState.item);
            if (index < 0) {
                recycled.add(itemRatioState.item);
                continue;
            }
            if (itemRatioState.ratios == null) {
                continue;
            }

            for (Map.Entry<Integer, Float> ratioEntry : itemRatioState.ratios.entrySet()) {
                float preRatio = ratioEntry.getValue();
                boolean report = false;
                // A ratio of -1 has never been reported or was already reset, so it produces no
                // exit report.
                if (-1f != preRatio) {
                    for (int i = 0; i < observerConfig.thresholds.length(); i++) {
                        float targetRatio = (float) observerConfig.thresholds.optDouble(i);
                        // With thresholds limited to 0..1, a report is made when the previous
                        // ratio is above at least one threshold. For example, thresholds [0, 0.5]
                        // report for a previous 0.3 but not for a previous 0.
                        if ((preRatio < targetRatio && targetRatio <= -1f)
                                || preRatio > targetRatio && targetRatio >= -1f) {
                            report = true;
                            break;
                        }
                    }
                }
                if (report) {
                    try {
                        JSONObject report0 = new JSONObject();
                        report0.put("intersectionRatio", 0);
                        report0.put("time", System.currentTimeMillis());
                        report0.put("itemIndex", index);
                        if (datasetProvider != null) {
                            String dataset = datasetProvider.getDataset(
                                    observerConfig.pageId, observerConfig.viewId, index, ratioEntry.getKey());
                            if (!TextUtils.isEmpty(dataset)) {
                                JSONObject datasetJson = new JSONObject(dataset);
                                report0.put("dataset", datasetJson);
                            }
                        }
                        results.put(report0);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Resetting to -1 keeps the exit from being reported again and makes a returning item
            // compare from scratch; put on existing keys is not a structural change, so iterating
            // the key set is allowed.
            for (Integer viewId : itemRatioState.ratios.keySet()) {
                itemRatioState.ratios.put(viewId, -1f);
            }
        }
        for (ListItemTemplate.ListItemNode item : recycled) {
            observerConfig.itemStates.remove(item);
        }
        return results;
    }

    /**
     * Grows the given bounds by the parsed margins, and shrinks them for negative margins. For
     * example, left 0 and right 100 with margins left 10 and right 20 become left -10 and right
     * 120.
     */
    private RectBounds applyMargins(RectBounds destBounds, ObserverConfig observerConfig) {
        if (observerConfig.margins == null) {
            return destBounds;
        }
        final int marginLeft = (int) DynamicUtils.parseDimension(observerConfig.margins.opt("left"));
        final int marginRight = (int) DynamicUtils.parseDimension(observerConfig.margins.opt("right"));
        final int marginTop = (int) DynamicUtils.parseDimension(observerConfig.margins.opt("top"));
        final int marginBottom = (int) DynamicUtils.parseDimension(observerConfig.margins.opt("bottom"));

        destBounds.left -= marginLeft;
        destBounds.right += marginRight;
        destBounds.top -= marginTop;
        destBounds.bottom += marginBottom;

        return destBounds;
    }

    /**
     * Ends the upward walk in findItemView at a view whose simple class name is MSCRNView or at a
     * ReactRootView.
     */
    private boolean isRootView(View view) {
        if (view != null) {
            if (view.getClass().getSimpleName().equals("MSCRNView")
                    || view instanceof ReactRootView) {
                return true;
            }
        }

        return false;
    }


    /**
     * Removes the first observer with a matching observerId under viewId. The list's listeners
     * stay attached and simply no longer see this config.
     */
    public void removeObserver(JSONObject config) {
        final int viewId = config.optInt("viewId");
        final String observerId = config.optString("observerId");
        final List<ObserverConfig> observerConfigs = observersByViewId.get(viewId);
        if (observerConfigs == null) {
            return;
        }
        ObserverConfig toBeRemoved = null;
        for (ObserverConfig observerConfig : observerConfigs) {
            if (TextUtils.equals(observerConfig.observerId, observerId)) {
                toBeRemoved = observerConfig;
                break;
            }
        }
        if (toBeRemoved != null) {
            observerConfigs.remove(toBeRemoved);
        }
    }
}
