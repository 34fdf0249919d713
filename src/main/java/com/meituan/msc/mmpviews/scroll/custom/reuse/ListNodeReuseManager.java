/*
 * Turns batches of UI operations for a list item into a tree of PerfListNode records, then
 * reconciles an old tree against a new one so existing native views are retagged and patched
 * instead of rebuilt. createReuseNode folds create, layout, props, extra-data and child operations
 * into a tag-keyed node map. diffTrees and diffTreesWithOps walk both trees together, either
 * calling NativeViewHierarchyManager at once or, when deferred, appending pre-render Operation
 * objects to a list to be run later. Children missing from the new tree are released into a
 * per-class pool that createNodeOps draws from before creating a view. detachItemTags and
 * removeDetachedViews keep per-item maps of detached views, which diffNode re-registers under new
 * tags.
 */
package com.meituan.msc.mmpviews.scroll.custom.reuse;

import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.msc.config.MSCRenderPageConfig;
import com.meituan.msc.jse.bridge.MSCReadableMap;
import com.meituan.msc.jse.bridge.MSCWritableMap;
import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.mmpviews.perflist.node.PerfListNode;
import com.meituan.msc.mmpviews.scroll.custom.MSCCustomScrollView;
import com.meituan.msc.mmpviews.scroll.custom.manager.MSCCustomScrollController;
import com.meituan.msc.mmpviews.scroll.custom.prerender.PreRenderErrorHandler;
import com.meituan.msc.mmpviews.scroll.custom.prerender.PreRenderOperations.AddViewOperation;
import com.meituan.msc.mmpviews.scroll.custom.prerender.PreRenderOperations.ChangeTagOperation;
import com.meituan.msc.mmpviews.scroll.custom.prerender.PreRenderOperations.CreateViewOperation;
import com.meituan.msc.mmpviews.scroll.custom.prerender.PreRenderOperations.ManageChildrenCustomOperation;
import com.meituan.msc.mmpviews.scroll.custom.prerender.PreRenderOperations.PreRenderManageChildrenOperation;
import com.meituan.msc.mmpviews.scroll.custom.prerender.PreRenderOperations.PreRenderUpdateLayoutOperation;
import com.meituan.msc.mmpviews.scroll.custom.prerender.PreRenderOperations.RemoveViewOperation;
import com.meituan.msc.mmpviews.scroll.custom.prerender.PreRenderOperations.UpdatePropertiesOperation;
import com.meituan.msc.mmpviews.scroll.custom.prerender.PreRenderOperations.UpdateViewExtraDataOperation;
import com.meituan.msc.modules.reporter.ErrorReporter;
import com.meituan.msc.modules.reporter.ReportMessageBuilder;
import com.meituan.msc.uimanager.NativeViewHierarchyManager;
import com.meituan.msc.uimanager.NodeEventListener;
import com.meituan.msc.uimanager.UIViewOperationQueue.CreateOperation;
import com.meituan.msc.uimanager.UIViewOperationQueue.ExtraDataOperation;
import com.meituan.msc.uimanager.UIViewOperationQueue.ManageChildrenOperation;
import com.meituan.msc.uimanager.UIViewOperationQueue.NoopOperation;
import com.meituan.msc.uimanager.UIViewOperationQueue.Operation;
import com.meituan.msc.uimanager.UIViewOperationQueue.TaggedOperation;
import com.meituan.msc.uimanager.UIViewOperationQueue.UpdateLayoutOperation;
import com.meituan.msc.uimanager.UIViewOperationQueue.UpdatePropsOperation;
import com.meituan.msc.uimanager.ViewAtIndex;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pool and detached-view maps are instance state shared by every diff on this manager. Within one
 * diffNode call, removed children are pooled before added children are created, so a view freed
 * there can be reused in the same pass.
 */
public class ListNodeReuseManager {
    /**
     * Hold the previous and incoming value of the key diffJson is comparing; being static, they
     * are shared by every instance.
     */
    private static Object lastValue;
    private static Object currentValue;
    public String logTag = "ListNodeManager";
    // 为 true 时不复用已回收的 View
    private boolean disableReuse;
    // 为相同节点做属性对比，只更新变化的属性
    private boolean diffStyles;

    // 缓存可以复用的 View
    private Map<String, List<ReusableView>> reusableViewsByType = new HashMap<>();
    /**
     * Source of the page flags read in the constructor and of the runtime delegate used by
     * reportError; it is also passed into the children operations.
     */
    private ReactContext context;

    // 为 true 时不为新 tag 补注册尚未注册的 View
    private boolean disableReuseFix = false;

    // 为 true 时 MSCImage 不进入复用池
    private boolean skipImageReuse = false;

    // 复用池中的 View 及其类型
    public static class ReusableView {
        /**
         * type is the className the view was released under, the same key it is pooled by.
         */
        public View view;
        public String type;

        public ReusableView(View v, String t) {
            view = v;
            type = t;
        }
    }

    /**
     * Each flag is read once here from MSCRenderPageConfig or the runtime delegate, keyed by the
     * page, so later config changes are not seen by this instance.
     */
    public ListNodeReuseManager(ReactContext context) {
        this.context = context;
        this.diffStyles = MSCRenderPageConfig.isPropsDiffEnabled(context.getRuntimeDelegate().getPageId());
        this.disableReuse = MSCRenderPageConfig.isFreeNodeReuseDisabled(context.getRuntimeDelegate().getPageId(),
                context.getRuntimeDelegate().getAppId(),
                context.getRuntimeDelegate().getPagePath());
        this.disableReuseFix = context.getRuntimeDelegate().disableCustomReuseFix();
        if (context.getRuntimeDelegate() != null) {
            skipImageReuse = MSCRenderPageConfig.isCustomImageFixEnabled(context.getRuntimeDelegate().getPageId(),
                    context.getRuntimeDelegate().getAppId(),
                    context.getRuntimeDelegate().getPagePath());
        }
    }

    /**
     * Called once per batch of operations: the first call (null state) makes a fresh state, and
     * every later call merges into the same nodeMap. The root is fixed the first time a node with
     * this tag exists; if its CreateOperation only arrives in the second batch, node stays null
     * after the first call and is set on the second. Passing a null propsMap keeps scroll keys
     * inside node props.
     */
    public ReuseNodeState createReuseNode(ReuseNodeState reuseNodeState, int tag, List<Operation> operations, Map<Integer, JSONObject> propsMap) {
        if (reuseNodeState == null) {
            // 第一次
            reuseNodeState = new ReuseNodeState();
            reuseNodeState.nodeMap = new HashMap<>();
        }
        // Collecting before the root lookup lets a CreateOperation in this same batch supply the
        // root.
        collectOperations(reuseNodeState.nodeMap, operations, propsMap);
        if (reuseNodeState.node == null) {
            reuseNodeState.node = reuseNodeState.nodeMap.get(tag);
        }
        return reuseNodeState;
    }

    // 收集 nodes 和 props
    private void collectOperations(Map<Integer, PerfListNode> nodeMap, List<Operation> operations, Map<Integer, JSONObject> propsMap) {
        for (Operation operation : operations) {
            if (!(operation instanceof TaggedOperation)) {
                continue;
            }
            if (operation instanceof CreateOperation) {
                // Each create builds a fresh node and replaces any earlier node with the same tag
                // in nodeMap.
                PerfListNode node = new PerfListNode();
                CreateOperation createOperation = (CreateOperation) operation;
                node.tag = createOperation.tag;
                node.themedContext = createOperation.getThemedContext();
                node.className = createOperation.getClassName();
                // With a propsMap, scroll keys of an MSCScrollView node are moved out of the props
                // before they are stored, so they never reach the node's props.
                if (propsMap != null) {
                    // 把带scroll的数据提取出来
                    JSONObject json = ((MSCReadableMap) createOperation.getProps().getBackingMap()).getRealData();
                    extractScrollProps(node, json, propsMap);
                    // 小程序里的节点数据
                    node.props = json;
                } else {
                    node.props = ((MSCReadableMap) createOperation.getProps().getBackingMap()).getRealData();
                }
                nodeMap.put(node.tag, node);
                continue;
            }
            // Every non-create tagged operation edits the node already in the map for its tag.
            PerfListNode node = nodeMap.get(((TaggedOperation) operation).tag);
            if (node == null) {
                ErrorReporter.error("ListNodeManager", "list node can not found !!");
                continue;
            }
            // extra data
            if (operation instanceof ExtraDataOperation) {
                // Extra data is replaced, not merged; diffNode later compares it by reference.
                node.extraData = ((ExtraDataOperation) operation).getExtraData();
                continue;
            }
            // layout
            if (operation instanceof UpdateLayoutOperation) {
                // Layout overwrites position, size, direction and parent tag all at once.
                UpdateLayoutOperation createOperation = (UpdateLayoutOperation) operation;
                node.layoutDirection = createOperation.getLayoutDirection();
                node.parentTag = createOperation.getParentTag();
                node.x = createOperation.getX();
                node.y = createOperation.getY();
                node.width = createOperation.getWidth();
                node.height = createOperation.getHeight();
                continue;
            }
            // props
            if (operation instanceof UpdatePropsOperation) {
                // Incoming props win over stored ones: mergeJson copies only keys missing from
                // data into data and returns data. Old {a:1,b:2} plus update {b:3} gives
                // {b:3,a:1}.
                JSONObject data = ((MSCReadableMap) ((UpdatePropsOperation) operation).getProps().getBackingMap()).getRealData();
                if (propsMap != null) {
                    extractScrollProps(node, data, propsMap);
                }
                node.props = mergeJson(node.props, data);
                continue;
            }
            // slot
            if (operation instanceof ManageChildrenOperation) {
                // Applied in the same order a native manageChildren would: removals by index, then
                // insertions, then dropping deleted tags from the map.
                ManageChildrenOperation createOperation = (ManageChildrenOperation) operation;
                int[] indicesToRemove = createOperation.getIndicesToRemove();
                ViewAtIndex[] viewsToAdd = createOperation.getViewsToAdd();
                int[] tagsToDelete = createOperation.getTagsToDelete();
                // delete view
                if (indicesToRemove != null && indicesToRemove.length > 0) {
                    // remove a list of index from the list to avoid the index change in the list ,we should start from the end of the list
                    int previousIndex = node.children.size();
                    for (int i = indicesToRemove.length - 1; i >= 0; i--) {
                        int indexToRemove = indicesToRemove[i];
                        if (indexToRemove < 0) {
                            ErrorReporter.report("");
                        } else if (indexToRemove >= node.children.size()) {
                            ErrorReporter.report("");
                        } else if (indexToRemove >= previousIndex) {
                            ErrorReporter.report("");
                        } else {
                            node.children.remove(indexToRemove);
                            previousIndex = indexToRemove;
                        }
                    }
                }
                // add new view
                if (viewsToAdd != null) {
                    // Insertions go in array order at each stated index, so each index refers to
                    // the list after the earlier insertions; an index past the current size makes
                    // List.add throw IndexOutOfBoundsException. Unknown child tags are reported
                    // and skipped.
                    for (int i = 0; i < viewsToAdd.length; i++) {
                        ViewAtIndex viewAtIndex = viewsToAdd[i];
                        PerfListNode child = nodeMap.get(viewAtIndex.tag);
                        if (child == null) {
                            ErrorReporter.error("ListNodeManager", "Trying to add unknown view tag: " + viewAtIndex.tag);
                        } else {
                            node.children.add(viewAtIndex.index, child);
                        }
                    }
                }
                // delete node
                if (tagsToDelete != null && tagsToDelete.length > 0) {
                    // Only the map entry is dropped; any children list still holding that node is
                    // left as it is.
                    for (int i = 0; i < tagsToDelete.length; i++) {
                        nodeMap.remove(tagsToDelete[i]);
                    }
                }
                continue;
            }
            // noop
            if (operation instanceof NoopOperation) {
                continue;
            }
            // Anything reaching here is an unhandled tagged operation type and aborts the whole
            // collection.
            throw new RuntimeException("unsupport Operation " + operation.getClass().getSimpleName());
        }
    }

    /**
     * Only MSCScrollView nodes are touched. Each key from scrollKeys present in data is copied
     * into that tag's propsMap entry (created on first use, then accumulated across batches) and
     * removed from data. A JSONException is rethrown unchecked.
     */
    private void extractScrollProps(PerfListNode node, JSONObject data, Map<Integer, JSONObject> propsMap) {
        if ("MSCScrollView".equals(node.className)) {
            JSONObject json = propsMap.get(node.tag);
            if (json == null) {
                json = new JSONObject();
                propsMap.put(node.tag, json);
            }
            for (String key : MSCCustomScrollController.scrollKeys) {
                if (data.has(key)) {
                    try {
                        json.put(key, data.opt(key));
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                    data.remove(key);
                }
            }
        }
    }

    public void diffTrees(ReuseNodeState preNodeState,
                          ReuseNodeState lastNodeState,
                          NativeViewHierarchyManager nativeViewHierarchyManager,
                          Map<Integer, View> viewCache,
                          int rootTag,
                          int parentTag,
                          boolean isLTR) {
        // Immediate mode: nothing is queued, so no ops list, detached views or error handler are
        // needed.
        diffTreesWithOps(preNodeState, lastNodeState,
                nativeViewHierarchyManager,
                viewCache,
                rootTag,
                parentTag, false, null, null, null, isLTR);
    }

    /**
     * With deferredCompute true, ops and listener must be non-null, since diffNode adds to ops and
     * calls listener.onError. With it false, views are changed at once and detachedViews may be
     * null.
     */
    public void diffTreesWithOps(ReuseNodeState preNodeState,
                                 ReuseNodeState lastNodeState,
                                 NativeViewHierarchyManager nativeViewHierarchyManager,
                                 Map<Integer, View> viewCache,
                                 int rootTag,
                                 int parentTag,
                                 boolean deferredCompute,
                                 ArrayList<Operation> ops,
                                 SparseArray<View> detachedViews,
                                 PreRenderErrorHandler listener,
                                 boolean isLTR) {
        PerfListNode preNode = preNodeState.node;
        PerfListNode lastNode = lastNodeState.node;
        // Collects views that diffNode retags or creates in immediate mode, keyed by their new
        // tag. The deferred branches never write to it, so in deferred mode the pass below does
        // nothing.
        Map<Integer, View> tempViewCache = new HashMap<>();
        diffNode(nativeViewHierarchyManager, preNode, lastNode, viewCache, tempViewCache,
                rootTag,
                parentTag,
                deferredCompute, ops, detachedViews, listener, isLTR);
        // 为新 tag 补注册尚未注册的 View
        if (!disableReuseFix) {
            // Registers each collected view under its new tag only when the manager has nothing
            // for that tag yet; a tag absent from the new node map is reported and skipped.
            for (Map.Entry<Integer, View> entry : tempViewCache.entrySet()) {
                int viewTag = entry.getKey();
                PerfListNode listNode = lastNodeState.nodeMap.get(viewTag);
                if (listNode == null) {
                    ErrorReporter.error("ListNodeManager", "listNode null");
                    continue;
                }
                View lastView = nativeViewHierarchyManager.resolveView(viewTag);

                // 判断一下当前tag对应的view在当前的viewManager中有没有注册，如果有，说明已经刷过了，不需要再刷一遍
                if (lastView == null) {
                    nativeViewHierarchyManager.registerView(viewTag, entry.getValue(), listNode.className);
                }
            }
        }
    }

    /**
     * Reuses preNode's view for lastNode: it moves the view to the new tag, then patches props,
     * extra data and layout, then reconciles children by position. parentTag is the new tag of
     * lastNode's parent, used for the layout update. If either node is null nothing happens.
     */
    public void diffNode(NativeViewHierarchyManager nativeViewHierarchyManager, PerfListNode preNode,
                         PerfListNode lastNode,
                         Map<Integer, View> viewCache,
                         Map<Integer, View> tempViewCache,
                         int rootTag,
                         int parentTag,
                         boolean deferredCompute,
                         ArrayList<Operation> ops,
                         SparseArray<View> detachedViews,
                         PreRenderErrorHandler listener,
                         boolean isLTR) {
        if (preNode == null || lastNode == null) {
            return;
        }

        // viewCache is keyed by old tags. With no view for preNode the whole subtree is skipped;
        // in deferred mode the error handler is told as well.
        View preView = viewCache.get(preNode.tag);
        if (preView == null) {
            reportError("diffViewNodeInner error", preNode.tag);
            if (deferredCompute) {
                listener.onError(new Exception("diffViewNodeInner error"), preNode.tag);
            }
            return;
        }

        if (deferredCompute) {
            // Deferred: the tag change is queued with the detached views so it can be resolved
            // when the queue runs.
            ops.add(new ChangeTagOperation(nativeViewHierarchyManager, lastNode.tag, preView,
                    preNode.className, preNode.tag, detachedViews, listener));
        } else {
            View cachedView;
            // A view stored for this old tag in detachedViews is registered under the new tag and
            // removed from the array so it is not used twice; the id check reports when preView
            // did not end up with the new tag. Otherwise preView itself is retagged and recorded
            // for the registration pass in diffTreesWithOps.
            if (detachedViews != null && (cachedView = detachedViews.get(preNode.tag)) != null) {
                nativeViewHierarchyManager.registerView(lastNode.tag, cachedView, preNode.className);
                if (preView.getId() != lastNode.tag) {
                    reportError("changeTag 失败, viewId:", preView.getId(), "tag:", lastNode.tag);
                }
                detachedViews.remove(preNode.tag);
            } else {
                // 把自己的view移动到lastNode上 (回收复用)
                nativeViewHierarchyManager.retagView(lastNode.tag, preView, preNode.className);
                tempViewCache.put(lastNode.tag, preView);
            }
        }
        // A null props object on the new node leaves the view's properties as they were.
        if (lastNode.props != null) {
            // 更新自己的属性
            if (diffStyles) {
                // 做一次 props对比运算
                JSONObject json = diffJson(preNode.props, lastNode.props, isLTR);
                if (deferredCompute) {
                    ops.add(new UpdatePropertiesOperation(nativeViewHierarchyManager, lastNode.tag, lastNode.className, new NodeEventListener(new MSCReadableMap(json)), listener));
                } else {
                    nativeViewHierarchyManager.updateProperties(lastNode.tag, lastNode.className, new NodeEventListener(new MSCReadableMap(json)));
                }

            } else {
                // Without diffing, the full new props object is sent every time.
                if (deferredCompute) {
                    ops.add(new UpdatePropertiesOperation(nativeViewHierarchyManager, lastNode.tag, lastNode.className, new NodeEventListener(new MSCReadableMap(lastNode.props)), listener));
                } else {
                    nativeViewHierarchyManager.updateProperties(lastNode.tag, lastNode.className, new NodeEventListener(new MSCReadableMap(lastNode.props)));
                }

            }
        }
        // 更新额外属性
        if (preNode.extraData != lastNode.extraData && lastNode.extraData != null) {
            if (deferredCompute) {
                ops.add(new UpdateViewExtraDataOperation(nativeViewHierarchyManager, lastNode.tag, lastNode.extraData, listener));
            } else {
                nativeViewHierarchyManager.updateViewExtraData(lastNode.tag, lastNode.extraData);
            }

        }
        // 更新layout
        if (preNode.x != lastNode.x || preNode.y != lastNode.y || preNode.width != lastNode.width || preNode.height != lastNode.height) {
            if (deferredCompute) {
                ops.add(new PreRenderUpdateLayoutOperation(nativeViewHierarchyManager, parentTag, lastNode.tag, lastNode.x, lastNode.y, lastNode.width, lastNode.height, lastNode.className, listener));
            } else {
                nativeViewHierarchyManager.updateLayout(parentTag, lastNode.tag, lastNode.x, lastNode.y, lastNode.width, lastNode.height, lastNode.className);
            }
        }

        // 从此往下都是 children的操作
        if (isLeaf(preNode) && isLeaf(lastNode)) {
            return;
        }
        // The old node had no children and the new one has some: every new child subtree is built
        // (from the pool when possible) and attached at indices 0..n-1.
        if (isLeaf(preNode)) {
            if (lastNode.children != null && lastNode.children.size() > 0) {
                // 上一个节点树中没有 child , 对当前子节点插入
                List<ViewAtIndex> viewAtIndices = new ArrayList<>();
                for (int i = 0; i < lastNode.children.size(); i++) {
                    createNodeOps(lastNode.children.get(i), nativeViewHierarchyManager, tempViewCache, deferredCompute, ops, listener);
                    viewAtIndices.add(new ViewAtIndex(lastNode.children.get(i).tag, i));
                }
                if (deferredCompute) {
                    ops.add(new PreRenderManageChildrenOperation(context, nativeViewHierarchyManager, lastNode.tag, null, viewAtIndices.toArray(new ViewAtIndex[viewAtIndices.size()]), null, listener));
                } else {
                    nativeViewHierarchyManager.manageChildren(lastNode.tag, null, viewAtIndices.toArray(new ViewAtIndex[viewAtIndices.size()]), null);
                }
            }
            return;
        }
        // The new node has no children: all old children are removed from preView, then each
        // subtree is released to the pool. The removal uses lastNode.tag because preView already
        // carries the new tag, and preView must be a ViewGroup for the cast to succeed.
        if (isLeaf(lastNode)) {
            //说明 lastNode 没有 child，删除上次遗留的 child
            int[] deleteViewIndex = new int[preNode.children.size()];
            for (int i = 0; i < preNode.children.size(); i++) {
                deleteViewIndex[i] = i;
            }
            if (deferredCompute) {
                ops.add(new ManageChildrenCustomOperation(context, nativeViewHierarchyManager, lastNode.tag, (ViewGroup) preView,
                        lastNode.className, deleteViewIndex, listener));
            } else {
                nativeViewHierarchyManager.removeChildren(lastNode.tag, (ViewGroup) preView, lastNode.className, deleteViewIndex);
            }
            for (int i : deleteViewIndex) {
                addChildOps(nativeViewHierarchyManager, preNode.children.get(i), viewCache, deferredCompute, ops, listener);
            }
            return;
        }

        // 找到不同的节点
        int p = 0;
        int l = 0;
        List<Integer> deletedChildIndex = new ArrayList<>();
        List<Integer> addedChildIndex = new ArrayList<>();
        List<NodePair> diffedChild = new ArrayList<>();
        for (; p < preNode.children.size() && l < lastNode.children.size(); p++, l++) {
            PerfListNode preChild = preNode.children.get(p);
            PerfListNode lastChild = lastNode.children.get(l);
            if (!TextUtils.equals(preChild.className, lastChild.className)) {
                // 类型不同需要 delete
                deletedChildIndex.add(p);
                addedChildIndex.add(l);
                continue;
            }
            diffedChild.add(new NodePair(preChild, lastChild));
        }
        //如果 p 小于 preChild.size , 说明 preChild 后面有的遗弃节点需要放到回收池
        while (p < preNode.children.size()) {
            deletedChildIndex.add(p);
            p++;
        }
        // The removals run before the paired children are diffed and before any additions, so the
        // freed views reach the pool in time for createNodeOps below.
        int[] deleteViewIndex = new int[deletedChildIndex.size()];
        for (int i = 0; i < deletedChildIndex.size(); i++) {
            deleteViewIndex[i] = deletedChildIndex.get(i);
        }
        if (deferredCompute) {
            ops.add(new ManageChildrenCustomOperation(context, nativeViewHierarchyManager, lastNode.tag, (ViewGroup) preView, lastNode.className, deleteViewIndex, listener));
        } else {
            nativeViewHierarchyManager.removeChildren(lastNode.tag, (ViewGroup) preView, lastNode.className, deleteViewIndex);
        }

        // Each removed child's whole subtree is detached and released to the pool.
        for (int index : deletedChildIndex) {
            addChildOps(nativeViewHierarchyManager, preNode.children.get(index), viewCache, deferredCompute, ops, listener);
        }

        for (NodePair nodePair : diffedChild) {
            // Paired children of the same class are diffed recursively, with this node's new tag
            // as their parent tag.
            diffNode(nativeViewHierarchyManager, nodePair.oldNode, nodePair.newNode, viewCache, tempViewCache, rootTag, lastNode.tag,
                    deferredCompute, ops, detachedViews, listener, isLTR);
        }

        // New children past the end of the old list are all additions.
        while (l < lastNode.children.size()) {
            addedChildIndex.add(l);
            l++;
        }

        // Added children are built, then attached at their index in the new list; an empty array
        // is still passed when nothing was added.
        List<ViewAtIndex> viewAtIndices = new ArrayList<>();
        for (int index : addedChildIndex) {
            PerfListNode viewNode = lastNode.children.get(index);
            // 处理最后的需要添加的view
            createNodeOps(viewNode, nativeViewHierarchyManager, tempViewCache, deferredCompute, ops, listener);
            viewAtIndices.add(new ViewAtIndex(viewNode.tag, index));
        }

        if (deferredCompute) {
            ops.add(new PreRenderManageChildrenOperation(context, nativeViewHierarchyManager, lastNode.tag, null, viewAtIndices.toArray(new ViewAtIndex[viewAtIndices.size()]), null, listener));
        } else {
            nativeViewHierarchyManager.manageChildren(lastNode.tag, null, viewAtIndices.toArray(new ViewAtIndex[viewAtIndices.size()]), null);
        }
    }

    /**
     * Releases a subtree bottom-up: a node's children are removed from its view and released
     * first, then the node itself. Deferred mode queues a RemoveViewOperation per node. In
     * immediate mode with reuse disabled nothing further is done for the node, so its view stays
     * registered and is not pooled.
     */
    private void addChildOps(NativeViewHierarchyManager nativeViewHierarchyManager, PerfListNode node, Map<Integer, View> viewCache, boolean deferredCompute, List<Operation> ops, PreRenderErrorHandler listener) {
        if (node.children != null && node.children.size() > 0) {
            int[] deleteViewIndex = new int[node.children.size()];
            for (int i = 0; i < node.children.size(); i++) {
                deleteViewIndex[i] = i;
            }
            if (deferredCompute) {
                ops.add(new ManageChildrenCustomOperation(context, nativeViewHierarchyManager, node.tag, (ViewGroup) viewCache.get(node.tag), node.className, deleteViewIndex, listener));
            } else {
                nativeViewHierarchyManager.removeChildren(node.tag, (ViewGroup) viewCache.get(node.tag), node.className, deleteViewIndex);
            }
            for (int i = 0; i < node.children.size(); i++) {
                addChildOps(nativeViewHierarchyManager, node.children.get(i), viewCache, deferredCompute, ops, listener);
            }
        }
        if (deferredCompute) {
            ops.add(new RemoveViewOperation(node.tag, nativeViewHierarchyManager, viewCache.get(node.tag), listener));
        } else {
            if (disableReuse) {
                return;
            }
            // The pool list for this class is created even when the view is then kept out of it.
            List<ReusableView> list = getReusableList(reusableViewsByType, node);
            View viewForRemoval = viewCache.get(node.tag);
            //从ViewManager层级脱离
            View remove = nativeViewHierarchyManager.resolveView(node.tag);
            if (viewForRemoval == remove) {
                nativeViewHierarchyManager.unregisterView(node.tag);
            }
            // With skipImageReuse, MSCImage views are left out of the pool; every other class is
            // pooled.
            if (skipImageReuse) {
                if (!TextUtils.equals(node.className, "MSCImage")) {
                    list.add(new ReusableView(viewForRemoval, node.className));
                }
            } else {
                // 其他的 View 加入缓存池
                list.add(new ReusableView(viewForRemoval, node.className));
            }
        }
    }

    /**
     * Creates the pool list for a className on first use, so callers can always add to the result.
     */
    private List<ReusableView> getReusableList(Map<String, List<ReusableView>> reusableViewsByType, PerfListNode node) {
        List<ReusableView> views = reusableViewsByType.get(node.className);
        if (views == null) {
            views = new ArrayList<>();
            reusableViewsByType.put(node.className, views);
        }
        return views;
    }

    /**
     * Builds a new node's view subtree. It takes the oldest pooled view of the same className
     * (remove(0)), otherwise it creates one. Then it sets extra data, builds and attaches the
     * children, and finally sets this node's layout. The pool is drawn from in deferred mode too,
     * with the taken view handed to an AddViewOperation. viewCache here is diffNode's
     * tempViewCache.
     */
    private void createNodeOps(PerfListNode node, NativeViewHierarchyManager nativeViewHierarchyManager, Map<Integer, View> viewCache, boolean deferredCompute, ArrayList<Operation> ops, PreRenderErrorHandler listener) {
        if (node == null) {
            return;
        }
        View reusedView = null;
        // A pooled view is taken whenever one exists and reuse is enabled; only the class name has
        // to match.
        if (!disableReuse && reusableViewsByType.get(node.className) != null) {
            List<ReusableView> list = reusableViewsByType.get(node.className);
            if (list != null && list.size() > 0) {
                ReusableView listView = list.remove(0);
                if (listView != null) {
                    reusedView = listView.view;
                }
            }
        }
        if (reusedView == null) {
            if (deferredCompute) {
                ops.add(new CreateViewOperation(node, nativeViewHierarchyManager, listener));
            } else {
                // A new view gets its props at creation, so no separate props update follows.
                nativeViewHierarchyManager.createView(node.themedContext, node.tag, node.className, new NodeEventListener(new MSCWritableMap(node.props)));
                // Recorded so diffTreesWithOps can register it under its tag if the manager lacks
                // it.
                viewCache.put(node.tag, nativeViewHierarchyManager.resolveView(node.tag));
            }
        } else {
            if (deferredCompute) {
                ops.add(new AddViewOperation(nativeViewHierarchyManager, node.tag, reusedView, node.className, listener));
            } else {
                // A pooled view has been unregistered, so it is registered again under the new
                // node's tag.
                nativeViewHierarchyManager.registerView(node.tag, reusedView, node.className);
                viewCache.put(node.tag, reusedView);
            }
            // The full props are applied to a reused view because the props it last showed are not
            // known here, so there is nothing to diff against.
            if (node.props != null) {
                if (deferredCompute) {
                    ops.add(new UpdatePropertiesOperation(nativeViewHierarchyManager, node.tag, node.className, new NodeEventListener(new MSCReadableMap(node.props)), listener));
                } else {
                    nativeViewHierarchyManager.updateProperties(node.tag, node.className, new NodeEventListener(new MSCReadableMap(node.props)));
                }
            }
        }
        // 设置额外属性
        if (node.extraData != null) {
            if (deferredCompute) {
                ops.add(new UpdateViewExtraDataOperation(nativeViewHierarchyManager, node.tag, node.extraData, listener));
            } else {
                nativeViewHierarchyManager.updateViewExtraData(node.tag, node.extraData);
            }
        }
        // Children are built depth-first and attached at indices 0..n-1 before this node's own
        // layout is set.
        if (node.children != null && node.children.size() > 0) {
            List<ViewAtIndex> viewAtIndices = new ArrayList<>();
            for (int i = 0; i < node.children.size(); i++) {
                PerfListNode child = node.children.get(i);
                createNodeOps(child, nativeViewHierarchyManager, viewCache, deferredCompute, ops, listener);
                viewAtIndices.add(new ViewAtIndex(child.tag, i));
            }

            if (deferredCompute) {
                ops.add(new PreRenderManageChildrenOperation(context, nativeViewHierarchyManager, node.tag, null, viewAtIndices.toArray(new ViewAtIndex[viewAtIndices.size()]), null, listener));
            } else {
                nativeViewHierarchyManager.manageChildren(node.tag, null, viewAtIndices.toArray(new ViewAtIndex[viewAtIndices.size()]), null);
            }
        }
        if (deferredCompute) {
            // Layout always uses the parent tag recorded from the node's layout operation.
            ops.add(new PreRenderUpdateLayoutOperation(nativeViewHierarchyManager, node.parentTag, node.tag, node.x, node.y, node.width, node.height, node.className, listener));
        } else {
            nativeViewHierarchyManager.updateLayout(node.parentTag, node.tag, node.x, node.y, node.width, node.height, node.className);
        }
    }

    /**
     * 首次创建节点树对应的 View，并返回根 View
     */
    public View createView(PerfListNode node, NativeViewHierarchyManager nativeViewHierarchyManager) {
        // Immediate mode with no pool: every node in the tree gets a newly created view.
        return buildViewTree(node, nativeViewHierarchyManager, false, null, null);
    }

    // 构建并返回根节点
    public View buildViewTree(PerfListNode node, NativeViewHierarchyManager nativeViewHierarchyManager, boolean deferredCompute, ArrayList<Operation> ops, PreRenderErrorHandler listener) {
        // Both arguments are required; a null one throws instead of returning a null view.
        if (node == null || nativeViewHierarchyManager == null) {
            throw new RuntimeException("listNode or nativeViewHierarchyManager is null ");
        }
        attachViewTree(node, nativeViewHierarchyManager, deferredCompute, ops, listener);
        // Returns whatever the manager holds for the root tag right after the creation calls or
        // queueing.
        return nativeViewHierarchyManager.resolveView(node.tag);
    }

    // 只需要添加节点
    private void attachViewTree(PerfListNode node, NativeViewHierarchyManager nativeViewHierarchyManager, boolean deferredCompute, ArrayList<Operation> ops, PreRenderErrorHandler listener) {
        // A null child entry is skipped, but the caller still lists its tag for attachment.
        if (node == null) {
            return;
        }
        // Each node is created, then given extra data, then its children are built and attached,
        // and its layout is set last.
        if (deferredCompute) {
            ops.add(new CreateViewOperation(node, nativeViewHierarchyManager, listener));
        } else {
            // 创建自己
            nativeViewHierarchyManager.createView(node.themedContext, node.tag, node.className, new NodeEventListener(new MSCReadableMap(node.props)));
        }
        // 设置业务额外属性
        if (node.extraData != null) {
            if (deferredCompute) {
                ops.add(new UpdateViewExtraDataOperation(nativeViewHierarchyManager, node.tag, node.extraData, listener));
            } else {
                nativeViewHierarchyManager.updateViewExtraData(node.tag, node.extraData);
            }
        }
        // 给 children 挂载 view
        if (node.children != null && node.children.size() > 0) {
            // Children are attached in list order at indices 0..n-1 after their own subtrees are
            // built.
            List<ViewAtIndex> viewAtIndices = new ArrayList<>();
            for (int i = 0; i < node.children.size(); i++) {
                attachViewTree(node.children.get(i), nativeViewHierarchyManager, deferredCompute, ops, listener);
                viewAtIndices.add(new ViewAtIndex(node.children.get(i).tag, i));
            }
            if (deferredCompute) {
                ops.add(new PreRenderManageChildrenOperation(context, nativeViewHierarchyManager, node.tag, null, viewAtIndices.toArray(new ViewAtIndex[viewAtIndices.size()]), null, listener));
            } else {
                nativeViewHierarchyManager.manageChildren(node.tag, null, viewAtIndices.toArray(new ViewAtIndex[viewAtIndices.size()]), null);
            }
        }
        // 设置布局属性
        if (deferredCompute) {
            // Layout uses the parent tag stored on the node, not the tag of the node recursing
            // into it.
            ops.add(new PreRenderUpdateLayoutOperation(nativeViewHierarchyManager, node.parentTag, node.tag, node.x, node.y, node.width, node.height, node.className, listener));
        } else {
            nativeViewHierarchyManager.updateLayout(node.parentTag, node.tag, node.x, node.y, node.width, node.height, node.className);
        }
    }

    // 收集 View
    public Map<Integer, View> collectViews(NativeViewHierarchyManager nativeViewHierarchyManager, PerfListNode node) {
        // Produces the tag-to-view map that diffNode expects as viewCache for the old tree.
        Map<Integer, View> viewMap = new HashMap<>();
        collectViewsRecursive(nativeViewHierarchyManager, node, viewMap);
        return viewMap;
    }

    /**
     * Holds one old child and the new child at the same position with the same className, queued
     * for recursive diffing.
     */
    public static class NodePair {
        public PerfListNode oldNode;
        public PerfListNode newNode;

        public NodePair(PerfListNode o, PerfListNode n) {
            oldNode = o;
            newNode = n;
        }
    }

    // 收集references 按 tag 返回
    private void collectViewsRecursive(NativeViewHierarchyManager nativeViewHierarchyManager, PerfListNode node, Map<Integer, View> viewMap) {
        // A missing view is reported but its null is still stored; diffNode then reports again and
        // skips that subtree.
        if (nativeViewHierarchyManager.resolveView(node.tag) == null) {
            //说明这个node可能已经被卸载了
            reportError("traverseNode error");
        }
        viewMap.put(node.tag, nativeViewHierarchyManager.resolveView(node.tag));
        if (node.children != null && node.children.size() > 0) {
            for (int i = 0; i < node.children.size(); i++) {
                collectViewsRecursive(nativeViewHierarchyManager, node.children.get(i), viewMap);
            }
        }
    }

    /**
     * Changes and returns json2: keys present in json2 are kept and only missing keys are copied
     * from json. json must be non-null because its keys are iterated.
     */
    public static JSONObject mergeJson(JSONObject json, JSONObject json2) {
        Iterator<String> it = json.keys();
        while (it.hasNext()) {
            try {
                String key = it.next();
                if (!json2.has(key)) {
                    json2.put(key, json.opt(key));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return json2;
    }

    /**
     * Returns only keys of current that are new or have a changed value; with a null last the
     * whole current object is returned. Last {color:red,w:1} and current {color:red,w:2,h:3} give
     * {w:2,h:3}. Keys dropped from current are not reported.
     */
    private static JSONObject diffJson(JSONObject last, JSONObject current, boolean isLTR) {
        if (last == null) {
            return current;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            Iterator<String> it = current.keys();
            while (it.hasNext()) {
                String key = it.next();
                lastValue = last.opt(key);
                currentValue = current.opt(key);
                if (lastValue == null) {
                    jsonObject.put(key, currentValue);
                    //key 相同 , 比较 val 是否相同
                } else {
                    // 跳过 scroll 相关属性
                    if (isLTR && MSCCustomScrollController.scrollKeys.contains(key)) {
                        continue;
                    }
                    // 新老均存在不更新
                    if (lastValue == currentValue) {
                        continue;
                    }
                    if (lastValue.equals(currentValue)) {
                        continue;
                    }
                    jsonObject.put(key, currentValue);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * A null or empty children list counts as a leaf.
     */
    private boolean isLeaf(PerfListNode node) {
        return node.children == null || node.children.size() == 0;
    }

    /**
     * Reports nothing when there is no context; otherwise the parameters are joined into one
     * message by ReportMessageBuilder.
     */
    private void reportError(Object... errorParams) {
        if (this.context == null) {
            return;
        }
        this.context.getRuntimeDelegate().reportMessage(ReportMessageBuilder.build(errorParams));
    }

    // map的key为整个列表项的host view, value为sparse array
    public HashMap<View, SparseArray<View>> detachedViews = new HashMap<>();

    /**
     * Detaches every view in an item's subtree from the manager and keeps them, keyed by tag,
     * under the item's root view. A missing root view is reported and nothing is detached. A
     * repeat for the same root is reported, and then the new array replaces the stored one.
     */
    public void detachItemTags(int position, MSCCustomScrollView.ItemTag itemTag, NativeViewHierarchyManager uiManager) {
        // tag 与 view 的解绑
        int itemTagId = itemTag.itemInfo.nodeState.node.tag;
        //回收整个itemRootView
        View itemRootView = uiManager.resolveView(itemTagId);
        if (itemRootView == null) {
            reportError("detachItemTagsToViews 回收的itemRootView为空, tag:", itemTagId);
            return;
        }
        if (detachedViews.containsKey(itemRootView)) {
            reportError("detachItemTagsToViews 重复回收, tag:", itemTagId);
        }
        // sparse array key: tag, value: view
        SparseArray<View> childs = new SparseArray<>();
        detachViewRecursion(itemTag.itemInfo.nodeState.node, uiManager, childs);
        detachedViews.put(itemRootView, childs);
    }

    /**
     * Post-order, so children are detached before their parent. Tags whose view no longer resolves
     * are skipped. A tag seen twice is reported and the first detached view is kept.
     */
    private void detachViewRecursion(PerfListNode node, NativeViewHierarchyManager uiManager, SparseArray<View> childs) {
        if (node == null) {
            return;
        }
        if (node.children != null && node.children.size() > 0) {
            for (int i = 0; i < node.children.size(); i++) {
                detachViewRecursion(node.children.get(i), uiManager, childs);
            }
        }
        View view = uiManager.resolveView(node.tag);
        // 该 tag 对应的 view 可能已不存在
        if (view != null) {
            View oldView = childs.get(node.tag);
            if (oldView == null) {
                // The value stored is whatever detachView returns for the tag.
                childs.put(node.tag, uiManager.detachView(node.tag));
            } else {
                reportError("detachViewRecursion tag重复卸载!:", node.tag, "oldView:", oldView.hashCode(), ",新view:", view.hashCode());
            }

        }
    }

    /**
     * Hands back the array stored for this root view and forgets it, or null if there is none.
     * diffNode removes each entry it re-registers from the array it is given.
     */
    public SparseArray<View> removeDetachedViews(int position, View itemRootView) {
        if (itemRootView == null) {
            return null;
        }
        if (detachedViews.containsKey(itemRootView)) {
            return detachedViews.remove(itemRootView);
        }
        return null;
    }
}
