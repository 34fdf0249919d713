/*
 * Pre-renders one list item by turning its node tree into a queue of deferred view operations that
 * run in time-sliced batches. Building an item at once runs PreRenderStartOperation, which either
 * builds a fresh view tree or diffs the old reused state against the new one. It then appends the
 * resulting operations, a step that collects the item's views, and a save step, in that order.
 * executeOperations drains the queue within a time budget and flushOperations drains it
 * completely. The final SaveViewOperation tags the finished view and marks the controller's item
 * as pre-rendered.
 */
package com.meituan.msc.mmpviews.scroll.custom.prerender;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.msc.jse.bridge.MSCReadableMap;
import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.mmpviews.perflist.node.PerfListNode;
import com.meituan.msc.mmpviews.scroll.custom.MSCCustomScrollView;
import com.meituan.msc.mmpviews.scroll.custom.manager.MSCCustomScrollController;
import com.meituan.msc.mmpviews.scroll.custom.reuse.ListNodeReuseManager;
import com.meituan.msc.mmpviews.scroll.custom.reuse.ReuseNodeState;
import com.meituan.msc.modules.reporter.ErrorReporter;
import com.meituan.msc.modules.reporter.ReportMessageBuilder;
import com.meituan.msc.uimanager.NativeViewHierarchyManager;
import com.meituan.msc.uimanager.UIViewOperationQueue;
import com.meituan.msc.uimanager.NodeEventListener;
import com.meituan.msc.uimanager.ViewAtIndex;
import com.meituan.msc.uimanager.util.RenderErrorReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.mhotel.R;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

/**
 * Holds the state of a single pre-rendered item and acts as the PreRenderErrorHandler handed to
 * every operation it queues. Any operation failure therefore comes back through reportError and
 * invalidates this item.
 */
public class CustomPreRenderItem implements PreRenderErrorHandler {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * FIFO queue: operations are polled from the front and new ones are appended at the back.
     * Operations added through addOperations before the save step has run therefore sit behind
     * SaveViewOperation, which drains them itself before saving.
     */
    private ArrayDeque<UIViewOperationQueue.UIOperation> operations = new ArrayDeque<>();
    public MSCCustomScrollController.CustomItem scrollItem;
    public NativeViewHierarchyManager viewManager;
    public int position;
    /**
     * Only executeOperations moves the state from 0 to 1; flushOperations leaves it unchanged.
     * saveItemView sets 2, and from then on addOperations executes new operations immediately
     * instead of leaving them queued.
     */
    public int state = 0; //0:初始状态，1：执行预渲染但未设置Wrapper 2:执行预渲染且设置Wrapper
    /**
     * Decides whether the start step builds a new tree or diffs against oldReuseItem. It also
     * decides whether saveItemView resolves the view by node tag or returns reusedView.
     */
    public boolean createNew;//是否新建
    public String preRenderType;
    public PerfListNode node;
    private ListNodeReuseManager viewReuseManager;
    private ReuseNodeState newReuseItem;
    private ReuseNodeState oldReuseItem;
    private int reusePosition;
    /**
     * Holds -1 when no reused view was given, as with the new-item constructor.
     */
    private int reuseViewId;
    private View reusedView;
    private MSCCustomScrollView.ItemTag scrollViewState;
    private int tagIndex;
    private boolean needsFlush;
    /**
     * Cleared by reportError after any operation fails; nothing in this class sets it back to
     * true, so saveItemView returns null for the rest of this item's life.
     */
    private boolean valid = true;
    /**
     * Detached views that the reuse manager hands over for this node's tag. ChangeTagOperation
     * takes entries out of this map one key at a time.
     */
    private SparseArray<View> viewCache;
    /**
     * Recorded once, on the first operation that executeOperations runs, together with the switch
     * from state 0 to 1.
     */
    public long firstOperationNanos; // 设为0表示未开始
    private ReactContext reactContext;

    /**
     * The constructor does the first piece of work itself: it runs the start operation
     * synchronously, so the queue is already filled when the constructor returns. Any exception
     * raised while building or diffing the tree propagates out of the constructor.
     */
    public CustomPreRenderItem(MSCCustomScrollController controller,
                               ListNodeReuseManager viewReuseManager,
                               MSCCustomScrollController.CustomItem scrollItem,
                               ReactContext reactContext,
                               MSCCustomScrollView scrollView,
                               int position,
                               ReuseNodeState newReuseItem,
                               NativeViewHierarchyManager viewManager,
                               boolean createNew,
                               ReuseNodeState oldReuseItem,
                               int reusePosition,
                               MSCCustomScrollView.ItemTag scrollViewState,
                               View reusedView, int tagIndex,
                               boolean needsFlush) {
        this.reactContext = reactContext;
        this.position = position;
        this.scrollItem = scrollItem;
        this.newReuseItem = newReuseItem;
        this.viewManager = viewManager;
        this.node = newReuseItem.node;
        this.viewReuseManager = viewReuseManager;
        this.createNew = createNew;
        this.oldReuseItem = oldReuseItem;
        this.preRenderType = createNew ? "预渲染-新建" : "预渲染-复用";
        this.reusePosition = reusePosition;
        this.scrollViewState = scrollViewState;
        // With no reused view the id falls back to -1; this value is passed to diffTreesWithOps as
        // the reused view id.
        this.reuseViewId = reusedView == null ? -1 : reusedView.getId();
        this.reusedView = reusedView;
        this.tagIndex = tagIndex;
        this.needsFlush = needsFlush;
        // The cache must be taken before the start operation runs, because diffTreesWithOps
        // receives it and the ChangeTagOperations it creates share the same map.
        this.viewCache = this.viewReuseManager.removeDetachedViews(this.node.tag, reusedView);
        // Runs last because PreRenderStartOperation reads nearly every field set above. The log
        // call that follows reports the queue size this step produced.
        new PreRenderStartOperation(controller).execute();
        ErrorReporter.log("CustomPreRenderItem", "new CustomPreRenderItem position:", position, "preRenderType", preRenderType, "operationList:",
                operations.size(), createNew ? "" : "复用位置:" + reusePosition, createNew ? "" : "复用viewId:" + reuseViewId);
    }

    /**
     * Convenience constructor for a brand-new item: createNew is true and there is no old state or
     * reused view. The reuse position and tag index are -1.
     */
    public CustomPreRenderItem(MSCCustomScrollController controller,
                               ListNodeReuseManager viewReuseManager,
                               MSCCustomScrollController.CustomItem scrollItem,
                               ReactContext reactContext,
                               MSCCustomScrollView scrollView,
                               int position,
                               ReuseNodeState newReuseItem,
                               NativeViewHierarchyManager viewManager,
                               MSCCustomScrollView.ItemTag scrollViewState,
                               boolean needsFlush) {
        this(controller, viewReuseManager, scrollItem, reactContext, scrollView, position, newReuseItem, viewManager, true, null, -1, scrollViewState, null, -1, needsFlush);
    }

    /**
     * Called repeatedly by the scheduler with a shared start time. Each call continues from
     * wherever the previous call stopped in the queue.
     */
    public void executeOperations(long startNanos, long budgetNanos) {
        if (isQueueEmpty()) {
            return;
        }
        // The budget is checked before each operation, so an operation that overruns still
        // finishes, and the loop stops at the next check. Elapsed nanoseconds are divided by
        // 1,000,000 before being compared with budgetNanos. For example, 2,500,000 ns elapsed
        // becomes 2, and the loop continues while 2 <= budgetNanos.
        while (!operations.isEmpty() && ((System.nanoTime() - startNanos) / 1000000) <= budgetNanos) {
            UIViewOperationQueue.UIOperation operation = operations.pollFirst();
            if (operation != null) {
                // Marks that pre-rendering has actually begun the first time any queued operation
                // runs.
                if (state == 0) {
                    state = 1;
                    firstOperationNanos = System.nanoTime();
                }
                operation.execute();
            }
        }
    }

    /**
     * Returns the finished item view, or null if any operation failed or the view cannot be found.
     * On success it attaches the pre-render type and the item state to the view as tags and moves
     * state to 2.
     */
    public View saveItemView() {
        if (!valid) {
            return null;
        }
        //保存预渲染好的view
        View itemView = createNew ? viewManager.resolveView(node.tag) : reusedView;
        // For a new item, a null result means no view is registered under the node tag, for
        // example because CreateViewOperation failed.
        if (itemView == null) {
            RenderErrorReporter.reportUiCommandError(reactContext, "saveWrapper, itemView is null, position:", position, "tag:", node.tag);
            return null;
        }
        // Links the item state to its scroll item before the state is stored on the view, so the
        // view's tag carries the item information.
        scrollViewState.itemInfo = scrollItem;
        itemView.setTag(R.id.native_item_prerender_type, preRenderType);
        itemView.setTag(R.id.native_item_tag, scrollViewState);
        state = 2;
        ErrorReporter.log("CustomPreRenderItem", null, "预渲染-保存wrapper, position:", position, "item.index:", scrollItem.index, "tag:", node.tag , "itemView:", itemView.hashCode(), viewManager, scrollViewState);
        return itemView;
    }

    /**
     * Runs every remaining operation regardless of time budget. Unlike executeOperations, it does
     * not update state or firstOperationNanos.
     */
    public void flushOperations() {
        //强制执行完所有操作队列
        while (!operations.isEmpty()) {
            UIViewOperationQueue.UIOperation operation = operations.pollFirst();
            if (operation != null) {
                operation.execute();
            }
        }
    }

    public boolean isQueueEmpty() {
        return operations.isEmpty();
    }

    /**
     * Appends operations that arrive after pre-rendering started. A null or empty list adds
     * nothing and is only logged as an error.
     */
    public void addOperations(List<UIViewOperationQueue.UIOperation> newOperations) {
        if (newOperations != null && !newOperations.isEmpty()) {
            operations.addAll(newOperations);
            // Once the view has been saved (state 2), nothing else will drain the queue through
            // the save step, so the new operations run right away.
            if (state == 2) {
                flushOperations();
            }
        } else {
            ErrorReporter.logError("CustomPreRenderItem", null, "updatePreRenderItem operations null:", "position:", position);
        }
    }

    /**
     * Invalidates the item before reporting, so a later saveItemView returns null even though the
     * failing operation itself swallowed the exception.
     */
    @Override
    public void reportError(Throwable error, Object... extraMessages) {
        valid = false;
        reactContext.getRuntimeDelegate().reportMessage(ReportMessageBuilder.build("CustomPreRenderItem", "onFail report:", error.getMessage(), extraMessages));
    }

    /**
     * Inner class so it can read and fill the enclosing item's queue and fields. Only the
     * constructor executes it; it is never put into the queue.
     */
    public class PreRenderStartOperation implements UIViewOperationQueue.UIOperation {

        private MSCCustomScrollController controller;

        public PreRenderStartOperation(MSCCustomScrollController controller) {
            this.controller = controller;
        }

        @Override
        public void execute() {
            // operations here still refers to the enclosing queue, because the local list of the
            // same name is declared on the next line.
            ErrorReporter.log("CustomPreRenderItem", null, "预渲染 开始, position:", position, "operation size:", operations.size(), "preRenderType", preRenderType, createNew ? "" : "复用位置:" + reusePosition);
            // Collects the generated operations locally first and appends them to the item's queue
            // only after building or diffing succeeds.
            ArrayList<UIViewOperationQueue.UIOperation> operations = new ArrayList<>();
            if (createNew) {
                try {
                    viewReuseManager.buildViewTree(node, viewManager, true, operations, CustomPreRenderItem.this);
                } catch (Throwable e) {
                    RenderErrorReporter.reportUiCommandError(reactContext, "预渲染createNewItem异常, position:", position, ",error:", e.getMessage());
                    // Rethrown after reporting, so a failed build or diff aborts construction of
                    // the item.
                    throw e;
                }
            } else {
                try {
                    viewReuseManager.diffTreesWithOps(oldReuseItem, newReuseItem, viewManager, scrollViewState.viewMap, reuseViewId, tagIndex, true, operations, viewCache, CustomPreRenderItem.this, needsFlush);
                } catch (Throwable e) {
                    RenderErrorReporter.reportUiCommandError(reactContext, "预渲染diffViewNode异常, position:", position, ",error:", e.getMessage());
                    throw e;
                }
            }
            // The order matters: the tree operations run first, then the view map is collected
            // from the finished tree, and finally the save step reads the completed item.
            CustomPreRenderItem.this.operations.addAll(operations);
            CustomPreRenderItem.this.operations.add(new TraverseSetViewOperation(viewReuseManager, scrollItem, scrollViewState, viewManager, newReuseItem, CustomPreRenderItem.this));
            CustomPreRenderItem.this.operations.add(new SaveViewOperation(controller, CustomPreRenderItem.this, reactContext));
        }
    }

    /**
     * Last operation in the queue. It drains anything appended behind it, saves the view, and
     * checks that the controller still maps this position to the same node tag before marking the
     * item pre-rendered.
     */
    public static class SaveViewOperation implements UIViewOperationQueue.UIOperation {
        public static ChangeQuickRedirect changeQuickRedirect;
        private MSCCustomScrollController controller;
        private CustomPreRenderItem preRenderItem;
        private ReactContext reactContext;
        public SaveViewOperation(MSCCustomScrollController controller, CustomPreRenderItem preRenderItem, ReactContext reactContext) {
            this.controller = controller;
            this.preRenderItem = preRenderItem;
            this.reactContext = reactContext;
        }

        @Override
        public void execute() {
            updateItemState();
        }

        private void updateItemState() {
            // Operations added by addOperations while the state was still below 2 are queued after
            // this step, so they are flushed here before the view is saved.
            if (!preRenderItem.isQueueEmpty()) {
                preRenderItem.flushOperations();
            }
            // Sets the item's state to 2 on success, after which addOperations executes new
            // operations immediately.
            View itemView = preRenderItem.saveItemView();
            if (itemView == null) {
                // On each failure path the controller's getItemScrollOffset is called with this
                // scroll item and the method returns without setting preRenderState.
                controller.getItemScrollOffset(preRenderItem.scrollItem);
                ErrorReporter.logError("CustomPreRenderItem", null, "savePreRenderItemView, itemView is null", preRenderItem.position, preRenderItem.node.tag);
                return;
            }
            int position = preRenderItem.position;
            if (controller.getItem(position) == null) {
                controller.getItemScrollOffset(preRenderItem.scrollItem);
                RenderErrorReporter.reportUiCommandError(reactContext, "savePreRenderItemView 执行完后item为空了, position:", position, "tag:", preRenderItem.node.tag, "itemViewId:", itemView.getId(), "itemView:", itemView.hashCode());
                return;
            }
            // Detects that the position now belongs to a different node, for example when the list
            // data changed while this item was still pre-rendering. For instance, a controller tag
            // of 12 against a node tag of 15 reports an error and leaves preRenderState as it was.
            if (controller.getItem(position).tag != preRenderItem.node.tag) {
                controller.getItemScrollOffset(preRenderItem.scrollItem);
                RenderErrorReporter.reportUiCommandError(reactContext, "savePreRenderItemView 位置错误! tag:", controller.getItem(position).tag, "<->", preRenderItem.node.tag, "position:", position);
                return;
            }

            // Reached only when the view was saved and the position still holds the same node tag.
            controller.getItem(position).preRenderState = 1;
        }
    }

    /**
     * Removes a view by tag only if that tag still resolves to the exact view captured when the
     * operation was created.
     */
    public static class RemoveViewOperation implements UIViewOperationQueue.UIOperation {
        public static ChangeQuickRedirect changeQuickRedirect;
        private int tag;
        private NativeViewHierarchyManager viewManager;
        private View view;
        private PreRenderErrorHandler errorReporter;

        public RemoveViewOperation(int tag, NativeViewHierarchyManager viewManager, View view, PreRenderErrorHandler errorReporter) {
            this.tag = tag;
            this.viewManager = viewManager;
            this.view = view;
            this.errorReporter = errorReporter;
        }

        @Override
        public void execute() {
            try {
                View currentView = viewManager.resolveView(tag);
                // Reference comparison: if another view has since been registered under this tag,
                // it is left in place.
                if (currentView == view) {
                    viewManager.removeView(tag);
                }
            } catch (Throwable e) {
                errorReporter.reportError(e, "预渲染 execute removeView error, mTag:", tag);
            }
        }
    }

    /**
     * Registers an existing view instance under a tag when the operation executes. Failures are
     * reported instead of thrown, so later queued operations still run.
     */
    public static class AddViewOperation implements UIViewOperationQueue.UIOperation {
        public static ChangeQuickRedirect changeQuickRedirect;
        private int tag;
        private NativeViewHierarchyManager viewManager;
        private PreRenderErrorHandler errorReporter;
        private View view;
        private String className;

        public AddViewOperation(NativeViewHierarchyManager viewManager, int tag, View view, String className,
                                PreRenderErrorHandler errorReporter) {
            this.viewManager = viewManager;
            this.tag = tag;
            this.view = view;
            this.className = className;
            this.errorReporter = errorReporter;
        }

        @Override
        public void execute() {
            try {
                viewManager.addView(tag, view, className);
            } catch (Throwable e) {
                errorReporter.reportError(e, "预渲染 execute addView error, mTag:", tag, "className:", className);
            }
        }
    }

    /**
     * Rebuilds the item's view map from the views that now exist under the new node. It also
     * clears the scroll item's pending operations once the tree has been built or diffed.
     */
    public static class TraverseSetViewOperation implements UIViewOperationQueue.UIOperation {
        public static ChangeQuickRedirect changeQuickRedirect;
        private MSCCustomScrollController.CustomItem scrollItem;
        private MSCCustomScrollView.ItemTag scrollViewState;
        private ListNodeReuseManager viewReuseManager;
        private PreRenderErrorHandler errorReporter;
        private NativeViewHierarchyManager viewManager;
        private ReuseNodeState reuseItem;

        public TraverseSetViewOperation(ListNodeReuseManager viewReuseManager,
                                        MSCCustomScrollController.CustomItem scrollItem,
                                        MSCCustomScrollView.ItemTag scrollViewState,
                                        NativeViewHierarchyManager viewManager,
                                        ReuseNodeState reuseItem,
                                        PreRenderErrorHandler errorReporter) {
            this.scrollViewState = scrollViewState;
            this.reuseItem = reuseItem;
            this.viewReuseManager = viewReuseManager;
            this.scrollItem = scrollItem;
            this.viewManager = viewManager;
            this.errorReporter = errorReporter;
        }

        @Override
        public void execute() {
            try {
                // Replaces the view map instead of merging into it, so it reflects only views
                // under the new tree's root.
                scrollViewState.viewMap = viewReuseManager.collectViews(viewManager, reuseItem.node);
                // pendingOps may be null, in which case there is nothing to clear.
                if (scrollItem.pendingOps != null) {
                    scrollItem.pendingOps.clear();
                }
            } catch (Throwable e) {
                errorReporter.reportError(e, "预渲染 execute traverseSetView error, mTag:", scrollItem.tag);
            }
        }
    }

    /**
     * Applies a position and size to the view under tag within its parent. The coordinates are
     * fixed at construction, not recomputed when the operation executes.
     */
    public static class UpdateLayoutOperation implements UIViewOperationQueue.UIOperation {
        public static ChangeQuickRedirect changeQuickRedirect;
        private int parentTag;
        private int tag;
        private int x;
        private int y;
        private int width;
        private int height;
        private String className;
        private NativeViewHierarchyManager viewManager;
        private PreRenderErrorHandler errorReporter;

        public UpdateLayoutOperation(NativeViewHierarchyManager viewManager,
                                     int parentTag,
                                     int tag,
                                     int x, int y,
                                     int width,
                                     int height,
                                     String className,
                                     PreRenderErrorHandler errorReporter) {
            this.parentTag = parentTag;
            this.tag = tag;
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            this.className = className;
            this.viewManager = viewManager;
            this.errorReporter = errorReporter;
        }

        @Override
        public void execute() {
            try {
                viewManager.updateLayout(parentTag, tag, x, y, width, height, className);
            } catch (Throwable e) {
                errorReporter.reportError(e, "预渲染 execute updateLayout error, mTag:", tag, "className:", className);
            }
        }
    }

    /**
     * Applies a prepared property set to the view under tag; an error is reported and the queue
     * continues.
     */
    public static class UpdatePropertiesOperation implements UIViewOperationQueue.UIOperation {
        public static ChangeQuickRedirect changeQuickRedirect;
        private int tag;
        private NativeViewHierarchyManager viewManager;
        private String className;
        private NodeEventListener props;
        private PreRenderErrorHandler errorReporter;

        public UpdatePropertiesOperation(NativeViewHierarchyManager viewManager, int tag, String className, NodeEventListener props, PreRenderErrorHandler errorReporter) {
            this.tag = tag;
            this.className = className;
            this.viewManager = viewManager;
            this.props = props;
            this.errorReporter = errorReporter;
        }

        @Override
        public void execute() {
            try {
                viewManager.updateProperties(tag, className, props);
            } catch (Throwable e) {
                errorReporter.reportError(e, "预渲染 execute updateProperties error, mTag:", tag, "className:", className);
            }
        }
    }

    /**
     * Moves a view to a new tag, or, if the shared detached-view cache holds a view for cacheKey,
     * registers that cached view under the tag instead.
     */
    public static class ChangeTagOperation implements UIViewOperationQueue.UIOperation {
        public static ChangeQuickRedirect changeQuickRedirect;
        private int tag;
        private String className;
        private NativeViewHierarchyManager viewManager;
        private PreRenderErrorHandler errorReporter;
        private View view;
        private SparseArray<View> viewCache;
        private int cacheKey;

        public ChangeTagOperation(NativeViewHierarchyManager viewManager, int tag, View view, String className, int cacheKey, SparseArray<View> viewCache, PreRenderErrorHandler errorReporter) {
            this.tag = tag;
            this.view = view;
            this.className = className;
            this.viewManager = viewManager;
            this.viewCache = viewCache;
            this.cacheKey = cacheKey;
            this.errorReporter = errorReporter;
        }

        @Override
        public void execute() {
            try {
                // A cached view takes priority over the view passed in at construction.
                if (viewCache != null && viewCache.get(cacheKey) != null) {
                    View cachedView = viewCache.get(cacheKey);
                    viewManager.addView(tag, cachedView, className);
                    // Removing the entry means each cached view is attached at most once; a second
                    // operation with the same key falls back to changeTag.
                    viewCache.remove(cacheKey);
                } else {
                    viewManager.changeTag(tag, view, className);
                }
            } catch (Throwable e) {
                errorReporter.reportError(e, "预渲染 execute changeTag error, mTag:", tag, "className:", className);
            }
        }
    }

    /**
     * Passes the parent view and the child indices to remove to the view manager's custom child
     * handling for this tag.
     */
    public static class ManageChildrenCustomOperation implements UIViewOperationQueue.UIOperation {
        public static ChangeQuickRedirect changeQuickRedirect;
        private ReactContext reactContext;
        private int tag;
        private NativeViewHierarchyManager viewManager;
        private int[] indicesToRemove;
        private ViewGroup parentView;
        private String className;
        private PreRenderErrorHandler errorReporter;

        public ManageChildrenCustomOperation(ReactContext reactContext, NativeViewHierarchyManager viewManager, int tag, ViewGroup parentView, String className, int[] indicesToRemove, PreRenderErrorHandler errorReporter) {
            this.reactContext = reactContext;
            this.tag = tag;
            this.indicesToRemove = indicesToRemove;
            this.parentView = parentView;
            this.className = className;
            this.viewManager = viewManager;
            this.errorReporter = errorReporter;
        }

        @Override
        public void execute() {
            try {
                viewManager.manageChildrenCustom(tag, parentView, className, indicesToRemove);
            } catch (Throwable e) {
                errorReporter.reportError(e, "预渲染 execute ManageChildrenCustom error, mTag:", tag, "className:", className);
            }
        }
    }

    /**
     * Applies removals by index, additions and removals by tag to the children of tag in a single
     * call. Any of the three arrays may be null and is passed through unchanged.
     */
    public static class ManageChildrenOperation implements UIViewOperationQueue.UIOperation {
        public static ChangeQuickRedirect changeQuickRedirect;
        private ReactContext reactContext;
        private int tag;
        private int[] indicesToRemove;
        private ViewAtIndex[] viewsToAdd;
        private int[] tagsToRemove;
        private NativeViewHierarchyManager viewManager;
        private PreRenderErrorHandler errorReporter;

        public ManageChildrenOperation(ReactContext reactContext,
                                       NativeViewHierarchyManager viewManager,
                                       int tag,
                                       @Nullable int[] indicesToRemove,
                                       @Nullable ViewAtIndex[] viewsToAdd,
                                       @Nullable int[] tagsToRemove,
                                       PreRenderErrorHandler errorReporter) {
            this.reactContext = reactContext;
            this.tag = tag;
            this.indicesToRemove = indicesToRemove;
            this.viewsToAdd = viewsToAdd;
            this.tagsToRemove = tagsToRemove;
            this.viewManager = viewManager;
            this.errorReporter = errorReporter;
        }

        @Override
        public void execute() {
            try {
                viewManager.manageChildren(tag, indicesToRemove, viewsToAdd, tagsToRemove);
            } catch (Throwable e) {
                errorReporter.reportError(e, "预渲染 execute manageChildren error, mTag:", tag, "viewsToAdd:", viewsToAdd);
            }
        }
    }

    /**
     * Forwards extra view data to the view under tag; a failure is reported with the data that was
     * being applied.
     */
    public static class UpdateViewExtraDataOperation implements UIViewOperationQueue.UIOperation {
        public static ChangeQuickRedirect changeQuickRedirect;
        private NativeViewHierarchyManager viewManager;
        private int tag;
        private Object extraData;
        private PreRenderErrorHandler errorReporter;

        public UpdateViewExtraDataOperation(NativeViewHierarchyManager viewManager, int tag,  Object extraData, PreRenderErrorHandler errorReporter) {
            this.tag = tag;
            this.extraData = extraData;
            this.viewManager = viewManager;
            this.errorReporter = errorReporter;
        }

        @Override
        public void execute() {
            try {
                viewManager.updateViewExtraData(tag, extraData);
            } catch (Throwable e) {
                errorReporter.reportError(e, "预渲染 execute updateViewExtraData error, mTag:", tag, "extraData:", extraData);
            }
        }
    }

    /**
     * Creates the native view for a node using the node's context, tag and class name.
     */
    public static class CreateViewOperation implements UIViewOperationQueue.UIOperation {
        public static ChangeQuickRedirect changeQuickRedirect;
        private PerfListNode node;
        private NativeViewHierarchyManager viewManager;
        private PreRenderErrorHandler errorReporter;

        public CreateViewOperation(PerfListNode node, NativeViewHierarchyManager viewManager, PreRenderErrorHandler errorReporter) {
            this.node = node;
            this.viewManager = viewManager;
            this.errorReporter = errorReporter;
        }

        @Override
        public void execute() {
            try {
                // The props are read from the node when the operation executes, not when it is
                // queued, so changes made to node.props in between are included.
                viewManager.createView(node.context, node.tag, node.className, new NodeEventListener(new MSCReadableMap(node.props)));
            } catch (Throwable e) {
                errorReporter.reportError(e, "预渲染 execute createView error, mTag:", node.tag, "className:", node.className);
            }
        }
    }
}
