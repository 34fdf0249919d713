/*
 * Preloads one list item by running a fixed chain of steps against a cached item adapter: load or
 * create the cache slot, get a render key, build the item tree, bind it, and then record its
 * nodes. The constructor queues only the first step, and each step's execute queues the next one.
 * So runNext advances one step per call, and runAll drains the whole chain. The steps pass results
 * through instance fields (cacheItem, adapter, rlistView, renderKey) and through one shared
 * RenderProps, so they must run in queue order.
 */
package com.meituan.msc.mmpviews.perflist.view;

import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.mmpviews.perflist.node.ListItemTemplate;
import com.meituan.msc.mmpviews.perflist.node.PerfListNode;
import com.meituan.msc.modules.reporter.ErrorReporter;
import com.meituan.msc.uimanager.MSCUIContext;
import com.meituan.msc.uimanager.UIViewOperationQueue;
import com.meituan.msc.uimanager.rlist.RListAdapter;
import com.meituan.msc.uimanager.rlist.RListHost;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayDeque;

public class RListPreloadItem {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Position of the item being preloaded; the cache slot is keyed by preloadPosition instead.
     */
    public int position;
    private ReactContext reactContext;
    private PerfListView listView;
    private ListItemTemplate nodeManager;
    private PerfListView.CacheItem cacheItem;
    // 需要预加载复用的item的adapter
    private RListAdapter adapter;
    private RListHost rlistView;
    /**
     * Key into listView.cacheItemMap, derived from position by the list view.
     */
    private int preloadPosition;
    /**
     * Written by UpdateItemOperation and read by PrepareItemOperation.
     */
    private String renderKey;

    // 每个操作执行后会把下一步操作加入队列
    private ArrayDeque<UIViewOperationQueue.UIOperation> operationQueue;

    public RListPreloadItem(ReactContext context, PerfListView listView, int position, String timerTag) {
        Object[] objArr = {context, listView, new Integer(position), timerTag};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9c744cc874f5d0f071433f323bf48710", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9c744cc874f5d0f071433f323bf48710");
            return;
        }
        // The queue must exist before the first step is added below.
        operationQueue = new ArrayDeque<>();
        reactContext = context;
        this.listView = listView;
        this.position = position;
        nodeManager = listView.getRListNodeManager();
        preloadPosition = listView.getPreloadPosition(position);
        // Only the load step is queued here; the adapter is not touched until runNext or runAll is
        // called.
        operationQueue.add(new LoadItemOperation());
        ErrorReporter.d("RList", "RListPreloadRenderItem ", listView.getId(), position, timerTag);
    }

    /**
     * Runs at most one step, and each step queues its successor, so five calls take an item
     * through the whole chain.
     */
    public void runNext() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ea6cae475102b4e8c09f7e06581e0c97", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ea6cae475102b4e8c09f7e06581e0c97");
        } else if (isQueueEmpty()) {
            // 队列空直接return
            return;
        } else {
            // 按先进先出执行
            UIViewOperationQueue.UIOperation operateTask = operationQueue.pollFirst();
            if (operateTask != null) {
                operateTask.execute();
            }
        }
    }

    public void runAll() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "10b661a9d9f6f4b797ff2f875aac28ea", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "10b661a9d9f6f4b797ff2f875aac28ea");
            return;
        }
        // The loop checks the queue again after each step, which picks up the successor that the
        // step just queued.
        while (!operationQueue.isEmpty()) {
            UIViewOperationQueue.UIOperation operateTask = operationQueue.pollFirst();
            if (operateTask != null) {
                operateTask.execute();
            }
        }
    }

    public boolean isQueueEmpty() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e0a3585001b6ae67113800c658a182b8", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e0a3585001b6ae67113800c658a182b8");
        }
        // Becomes true once CacheItemNodeOperation has run, because that last step queues nothing.
        return operationQueue.isEmpty();
    }

    /**
     * Carries one item's render inputs through the chain. The same instance is handed from step to
     * step, so the rootTag written while preparing is seen by the show step and the cache step.
     */
    public static class RenderProps {
        public static ChangeQuickRedirect changeQuickRedirect;
        public MSCUIContext viewNode;
        public int position;
        /**
         * -1 when the item has no earlier cached tree; otherwise it is the position that tree was
         * cached under.
         */
        public int shadowPosition;
        public int rootTag;

        public RenderProps(MSCUIContext viewNode, int position, int shadowPosition, int rootTag) {
            Object[] objArr = {viewNode, new Integer(position), new Integer(shadowPosition), new Integer(rootTag)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0ec77ac0ec8feb6a82641592d0d5d467", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0ec77ac0ec8feb6a82641592d0d5d467");
                return;
            }
            this.viewNode = viewNode;
            this.position = position;
            this.shadowPosition = shadowPosition;
            this.rootTag = rootTag;
        }

        @Override
        public String toString() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c4c994694d0a7550ba8caaea848b4a04", 4611686018427387904L)) {
                return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c4c994694d0a7550ba8caaea848b4a04");
            }
            // viewNode is left out of the text.
            return "RenderProps{" +
                    "position=" + position +
                    ", shadowPosition=" + shadowPosition +
                    ", rootTag=" + rootTag +
                    '}';
        }
    }

    public static abstract class BaseOperation implements UIViewOperationQueue.UIOperation {
        public static ChangeQuickRedirect changeQuickRedirect;
        protected RenderProps props;

        public BaseOperation(RenderProps props) {
            this.props = props;
        }
    }

    public class LoadItemOperation implements UIViewOperationQueue.UIOperation {
        public static ChangeQuickRedirect changeQuickRedirect;

        public LoadItemOperation() {
            Object[] objArr = {RListPreloadItem.this};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "24cbe6e7c46706b281aeb01522e27517", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "24cbe6e7c46706b281aeb01522e27517");
            }
        }

        @Override
        public void execute() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "30c8b7249cbf56cb654a5372c513ec78", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "30c8b7249cbf56cb654a5372c513ec78");
                return;
            }
            // Finds the cache slot for preloadPosition, and creates one with a new adapter for
            // this item's position when the slot is missing.
            cacheItem = listView.cacheItemMap.get(Integer.valueOf(preloadPosition));
            if (cacheItem == null) {
                cacheItem = new PerfListView.CacheItem();
                cacheItem.adapter = listView.createItemAdapter(RListPreloadItem.this.position);
                // 添加缓存Item
                listView.cacheItemMap.put(preloadPosition, cacheItem);
            }

            adapter = cacheItem.adapter;
            // The adapter can come from a slot filled by an earlier preload, so its state is reset
            // before reuse.
            adapter.resetState();
            // Local alias of the field just set; it shadows the field for the rest of this method.
            PerfListView.CacheItem cacheItem = RListPreloadItem.this.cacheItem;
            rlistView = (RListHost) adapter.getHost();

            RenderProps props;
            // A negative cached position takes the fresh path: a new UI context from the adapter's
            // item template, with shadowPosition and rootTag both -1. A slot last filled for
            // position 3 instead reuses the list node for 3 and that slot's rootTag.
            if (cacheItem.position < 0) {
                MSCUIContext uiContext = new MSCUIContext(
                        adapter.getItemTemplate(),
                        listView.listContext,
                        reactContext);
                props = new RenderProps(uiContext, RListPreloadItem.this.position, -1, -1);
            } else {
                PerfListNode listNode = nodeManager.getListNode(cacheItem.position);
                if (listNode == null) {
                    // A cached position with no node in the manager ends the chain with an
                    // exception, before anything more is queued.
                    throw new RuntimeException("rootListNode is null");
                }

                props = new RenderProps(listNode.viewNode, RListPreloadItem.this.position, cacheItem.position, cacheItem.rootTag);
            }

            operationQueue.add(new UpdateItemOperation(props));
        }
    }

    public class UpdateItemOperation extends BaseOperation {
        public static ChangeQuickRedirect changeQuickRedirect;

        public UpdateItemOperation(RenderProps props) {
            super(props);
            Object[] objArr = {RListPreloadItem.this, props};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "18e305ac4f2fd004b02edf303c962c5c", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "18e305ac4f2fd004b02edf303c962c5c");
                return;
            }
        }

        @Override
        public void execute() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "703196c8c35353563688b5704a6a054e", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "703196c8c35353563688b5704a6a054e");
                return;
            }

            // For a fresh item, shadowPosition is -1 here.
            renderKey = listView.obtainRenderKey(props.position, props.shadowPosition, null);

            operationQueue.add(new PrepareItemOperation(props));
        }
    }

    public class PrepareItemOperation extends BaseOperation {
        public static ChangeQuickRedirect changeQuickRedirect;

        public PrepareItemOperation(RenderProps props) {
            super(props);
            Object[] objArr = {RListPreloadItem.this, props};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8e67034a5189b12a6e1a448a3f390f35", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8e67034a5189b12a6e1a448a3f390f35");
                return;
            }
        }

        @Override
        public void execute() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "234f5b647423b42cf15df92906ef4711", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "234f5b647423b42cf15df92906ef4711");
                return;
            }

            // Host updates stay off from here until ShowItemOperation turns them back on, so these
            // two steps must both run.
            rlistView.setUpdateEnabled(false);
            // The tag returned by buildItemTree replaces the one in props, and the later steps use
            // whichever tag it returns.
            props.rootTag = listView.buildItemTree(adapter, props.viewNode, renderKey, props.rootTag);

            operationQueue.add(new ShowItemOperation(props));
        }
    }

    public class ShowItemOperation extends BaseOperation {
        public static ChangeQuickRedirect changeQuickRedirect;

        public ShowItemOperation(RenderProps props) {
            super(props);
            Object[] objArr = {RListPreloadItem.this, props};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5b1606dc37c582ba1f3342c81392ae7c", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5b1606dc37c582ba1f3342c81392ae7c");
                return;
            }
        }

        @Override
        public void execute() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "89de99a542cbbd2c228b3c3696b7b219", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "89de99a542cbbd2c228b3c3696b7b219");
                return;
            }
            // Notifications are off only around the bind call and are turned on again right after
            // it.
            adapter.setNotifyEnabled(false);

            listView.bindItemRoot(adapter, props.rootTag, props.position);

            adapter.setNotifyEnabled(true);

            rlistView.setUpdateEnabled(true);

            operationQueue.add(new CacheItemNodeOperation(props));

        }
    }

    public class CacheItemNodeOperation extends BaseOperation {
        public static ChangeQuickRedirect changeQuickRedirect;

        public CacheItemNodeOperation(RenderProps props) {
            super(props);
            Object[] objArr = {RListPreloadItem.this, props};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "11aabca1693a22485c241aa7bba8a730", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "11aabca1693a22485c241aa7bba8a730");
                return;
            }
        }

        @Override
        public void execute() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "cb9130f7fdf19783aebbd86a1d581a3e", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "cb9130f7fdf19783aebbd86a1d581a3e");
                return;
            }
            // The nodes are cached under shadowPosition when it is set, or else under this item's
            // position, so a fresh build of position 7 passes 7 for both. The host's cached nodes
            // are read here before resetCachedNodes is called on it.
            nodeManager.cacheItemNode(props.position, props.shadowPosition >= 0 ? props.shadowPosition : RListPreloadItem.this.position, props.rootTag, rlistView.getCachedNodes());
            listView.setRootLayoutInfo(adapter, props.position, props.rootTag);
            rlistView.resetCachedNodes();

            // Recording rootTag and position sends the next preload of this slot down the reuse
            // path in LoadItemOperation, as long as the position is not negative.
            cacheItem.rootTag = props.rootTag;
            cacheItem.position = props.position;

            ErrorReporter.d("RList", "[CacheItemNodeOperation@execute] cache over", props);
        }
    }
}
