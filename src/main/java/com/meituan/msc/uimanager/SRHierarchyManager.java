/*
 * Keeps a tag-to-node table for a self-rendered UI tree and applies create, property, layout and
 * child-list commands to it, mostly asserting the UI thread. Each node is built by the view
 * manager registered for its class name, or reused from nodes parked in the recycled maps. A live
 * tag has entries in both uiTable and the shared viewManagers array, and dropping or caching a
 * node removes both (for reuse, they move into recycledUIs and recycledViewManagers). Besides its
 * logical child list, every node sits in a draw chain, a doubly linked sibling list under a draw
 * parent, where the children of a flattened node are threaded in after it inside the flattened
 * node's own draw parent. Insert, detach and rebuild must keep the chain and the child lists in
 * step, and a flattened node that gets scrolling overflow, a transform or a box shadow is rebuilt
 * through its view manager. The first "page" node takes the page holder set from outside, so
 * setPageHolder has to be called before that node is created.
 */
package com.meituan.msc.uimanager;

import android.support.annotation.NonNull;
import android.util.SparseArray;
import android.util.SparseBooleanArray;

import com.meituan.msc.blink.ReadableHashMap;
import com.meituan.msc.config.MSCRenderPageConfig;
import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.jse.bridge.ReadableArray;
import com.meituan.msc.jse.bridge.ReadableMap;
import com.meituan.msc.jse.bridge.UiThreadUtil;
import com.meituan.msc.mmpviews.csstypes.Visibility;
import com.meituan.msc.mmpviews.msiviews.MSIViewManager;
import com.meituan.msc.modules.reporter.ErrorReporter;
import com.meituan.msc.performance.PerformanceReporter;
import com.meituan.msc.selfrender.ui.AbstractViewNode;
import com.meituan.msc.selfrender.ui.ClipHelper;
import com.meituan.msc.selfrender.ui.SRBaseUI;
import com.meituan.msc.selfrender.ui.SelfRenderGroup;
import com.meituan.msc.selfrender.ui.SelfRenderRootNode;
import com.meituan.msc.selfrender.ui.image.ImageComponent;
import com.meituan.msc.selfrender.ui.swiper.SwiperItemManager;
import com.meituan.msc.selfrender.ui.text.TextLayoutNode;
import com.meituan.msc.views.ReactRootView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import javax.annotation.Nullable;

import org.json.JSONArray;

public class SRHierarchyManager {
    /**
     * Process-wide counter, shared by every instance because it is static.
     */
    public static final AtomicLong idCounter = new AtomicLong();
    /**
     * Tag-to-manager map supplied by the caller; dropViewWithReuse treats a missing entry here as
     * a node that was already dropped.
     */
    private SparseArray<ViewManager> viewManagers;
    private ViewManagerRegistry viewManagerRegistry;
    /**
     * Live nodes by tag; unknown or dropped tags give null, which most commands treat as a no-op
     * or report.
     */
    private HashMap<Integer, SRBaseUI> uiTable;
    /**
     * Tags of root containers, shared with the caller; roots skip onDropViewInstance and get an
     * early exit in manageChildren.
     */
    private SparseBooleanArray rootTags;
    /**
     * Stays -1 until the first "page" node is created, then holds its tag so that later "page"
     * nodes get their own instances.
     */
    private int pageTag = -1;
    private SelfRenderRootNode pageHolder;
    private boolean imageSrcOptEnabled;
    public ReactContext reactContext;
    @NonNull
    protected PerformanceReporter performanceTracer;
    /**
     * Nodes detached for later reuse, keyed by their old tag; reuseCachedUI takes them out again.
     */
    private HashMap<Integer, SRBaseUI> recycledUIs;
    private SparseArray<ViewManager> recycledViewManagers;
    /**
     * Lazily cached runtime flags, where null means the runtime has not been asked yet.
     */
    private Boolean boxShadowEnabled = null;
    private Boolean blinkCustomListEnabled = null;

    public SRHierarchyManager(ReactContext reactContext, ViewManagerRegistry viewManagerRegistry,
                               SparseArray<ViewManager> viewManagers,
                               SparseArray<ViewManager> recycledViewManagers,
                               SparseBooleanArray rootTags,
                               @NonNull PerformanceReporter performanceTracer) {
        this.reactContext = reactContext;
        this.viewManagerRegistry = viewManagerRegistry;
        this.viewManagers = viewManagers;
        this.performanceTracer = performanceTracer;
        this.recycledViewManagers = recycledViewManagers;
        this.rootTags = rootTags;
        this.uiTable = new HashMap<>();
        this.recycledUIs = new HashMap<>();
        // Read once here, so later changes to the page config do not affect this instance.
        imageSrcOptEnabled = MSCRenderPageConfig.isFeatureEnabled(this.reactContext, RenderPageConfigImpl.getInstance());
    }

    public void setReactContext(ReactContext reactContext) {
        this.reactContext = reactContext;
    }

    /**
     * Returns false without caching while there is no context, so the flag is fetched on the first
     * call after a context is set.
     */
    private boolean isBoxShadowEnabled() {
        if (reactContext == null) {
            return false;
        }
        if (boxShadowEnabled == null) {
            boxShadowEnabled = reactContext.getRuntimeDelegate().enableSRBoxShadowView();
        }
        return boxShadowEnabled;
    }

    private boolean isBlinkCustomListEnabled() {
        if (reactContext == null) {
            return false;
        }
        if (blinkCustomListEnabled == null) {
            blinkCustomListEnabled = reactContext.getRuntimeDelegate().enableBlinkCustomList();
        }
        return blinkCustomListEnabled;
    }

    public synchronized SRBaseUI getViewByTag(int tag){
        return uiTable.get(tag);
    }

    /**
     * A missing manager is reported and null is returned instead of throwing, so every caller
     * checks for null.
     */
    public synchronized ViewManager resolveViewManager(int tag) {
        ViewManager viewManager = viewManagers.get(tag);
        if (viewManager == null) {
            ErrorReporter.e("[NativeViewHierarchyManager@resolveViewManager]", "ViewManager for tag " + tag + " " +
                    "could not be found.\n");
            return null;
        }
        return viewManager;
    }

    /**
     * Applies a property update to an existing node. If the node is flattened and the props ask
     * for something needsClipping accepts, the node is rebuilt first and the props go to the new
     * instance. EnvFilter failures are reported rather than thrown, and the timing record is
     * written in either case.
     */
    public synchronized void updateProperties(int tag, String reason, final NodeEventListener props) {
        long tracerId = System.nanoTime();
        UiThreadUtil.assertOnUiThread();
        try {
            ViewManager viewManager = resolveViewManager(tag);
            SRBaseUI view = uiTable.get(tag);
            if (props != null) {
                if (view != null && needsClipping(view, props)) {
                    recreateView(viewManager, tag,false);
                    // recreateView swapped the uiTable entry, so the reference is read again or
                    // the props would land on the released old node.
                    view = uiTable.get(tag);
                }

                if (viewManager == null || view == null) {
                    ErrorReporter.e("[NativeViewHierarchyManager@updateProperties]", ",viewManager" + viewManager);
                } else {
                    viewManager.updateProperties(tag, view, props);
                }

                if (view != null) {
                    // Flattened nodes also merge the raw props into their extra props;
                    // recreateView replays a node's extra props when it rebuilds it.
                    if (view.isFlattenUI()) {
                        view.mergeExtraProps(props.toMap());
                    }
                }
            }
        } catch (EnvFilter e) {
            ErrorReporter.reportWithArgs("SRHierarchyManager", e, "Unable to update properties for view tag " + tag);
        }
        performanceTracer.recordSecondary(-1, 2, tracerId);
    }

    /**
     * Native-backed nodes hand the manager their wrapped view, other nodes are passed as they are.
     * Any exception is reported and swallowed.
     */
    public synchronized void updateViewExtraData(int tag, Object data) {
        long tracerId = System.nanoTime();
        UiThreadUtil.assertOnUiThread();
        try {
            ViewManager viewManager = resolveViewManager(tag);
            SRBaseUI view = uiTable.get(tag);
            if (viewManager != null) {
                if(view instanceof AbstractViewNode) {
                    viewManager.updateExtraData(((AbstractViewNode) view).getView(), data);
                } else {
                    viewManager.updateExtraData(view, data);
                }
            }
        } catch (Throwable e) {
            ErrorReporter.reportWithArgs("[NativeViewHierarchyManager@updateViewExtraData]", null, e);
        }
    }

    /**
     * Sets the node's frame; an unknown tag only records timing, and nodes that are
     * SwiperItemManager instances are not laid out here.
     */
    public synchronized void updateLayout(
            int parentTag,
            int tag,
            int x,
            int y,
            int width,
            int height,
            String reason) {
        long eventId = System.nanoTime();
        UiThreadUtil.assertOnUiThread();

        SRBaseUI viewToUpdate = uiTable.get(tag);

        if (viewToUpdate != null && !(viewToUpdate instanceof SwiperItemManager)) {
            viewToUpdate.layout2(x, y, width, height);
        }
        performanceTracer.recordSecondary(-1, 5, eventId);
    }

    /**
     * Same frame update and timing as updateLayout, keyed by the node's tag alone.
     */
    public synchronized void updateLayoutBox(
        int tag,
        int x,
        int y,
        int width,
        int height,
        String reason,
        boolean asyncMount) {
        long eventId = System.nanoTime();
        UiThreadUtil.assertOnUiThread();

        SRBaseUI viewToUpdate = uiTable.get(tag);
        if (viewToUpdate != null && !(viewToUpdate instanceof SwiperItemManager)) {
            viewToUpdate.layout2(x, y, width, height);
        }
        performanceTracer.recordSecondary(-1, 5, eventId);
    }

    /**
     * Looks for a node to reuse under reusedTag. Temporarily recycled nodes come out of
     * recycledUIs; otherwise a live node is taken out of uiTable. A reusedTag of 0 or less always
     * yields null, but the monitor is told about every attempt, including misses.
     */
    private SRBaseUI reuseCachedUI(
            MSCUIContext mscUIContext,
            int tag,
            int reusedTag,
            long tracerInfo,
            boolean isTemporaryRecycled) {
        SRBaseUI reusedUI = null;
        if (reusedTag > 0) {
            if (isTemporaryRecycled) {
                reusedUI = recycledUIs.get(reusedTag);
                if (reusedUI != null) {
                    recycledUIs.remove(reusedTag);
                }
            } else {
                reusedUI = getViewByTag(reusedTag);
                if (reusedUI != null) {
                    ErrorReporter.reportWithArgs("tandrel", null, "tryGetSRBaseUIFromCustomCache removeFromHolder tag:", Integer.valueOf(tag), "reuseTag:", Integer.valueOf(reusedTag), "");
                    uiTable.remove(reusedTag);
                }
            }
        }
        mscUIContext.getUIManagerModule().getMonitor().onReuseUI(tag, reusedTag, tracerInfo, reusedUI);
        return reusedUI;
    }


    /**
     * Single exit point of manageChildren that closes its timing record against traceId.
     */
    private void endManageChildren(int tag, @Nullable int[] indicesToRemove,
                                   @Nullable ViewAtIndex[] viewsToAdd,
                                   @Nullable int[] tagsToDelete,
                                   long traceId) {
        performanceTracer.recordSecondary(-1, 3, traceId);
    }

    /**
     * Applies a batch change to one container in a fixed order: removals by index, then deletions
     * by tag, then insertions. Doing removals first means their indices refer to the child list
     * before any additions.
     */
    public synchronized void manageChildren(
            int activeContainerTag,
            @Nullable int[] indicesToRemove,
            @Nullable ViewAtIndex[] viewsToAdd,
            @Nullable int[] tagsToDelete) {
        long traceId = System.nanoTime();
        UiThreadUtil.assertOnUiThread();

        SRBaseUI viewToManage = uiTable.get(activeContainerTag);

        if (viewToManage == null) {
            ErrorReporter.d("manageChildren parent is null");
            endManageChildren(activeContainerTag, indicesToRemove, viewsToAdd, tagsToDelete, traceId);
        }

        // Remove views before handling tagsToDelete and viewsToAdd, walking indicesToRemove from the end
        // so that removing one child does not shift the indices of the ones still to be removed.
        int lastIndexToRemove =
                viewToManage == null ? -1 : viewToManage.getChildCount2();
        if (viewToManage != null && indicesToRemove != null) {
            for (int i = indicesToRemove.length - 1; i >= 0; i--) {
                int indexToRemove = indicesToRemove[i];
                if (indexToRemove < 0) {
                    ErrorReporter.d("manageChildren indexToRemove < 0");
                    continue;
                }
                // An index past the end is skipped, except that a root container with no children
                // ends the whole batch, leaving deletions and insertions unapplied.
                if (indexToRemove >= viewToManage.getChildCount2()) {
                    if (rootTags.get(activeContainerTag) == true &&
                            viewToManage.getChildCount2() == 0) {
                        endManageChildren(activeContainerTag, indicesToRemove, viewsToAdd, tagsToDelete, traceId);
                        return;
                    }
                    ErrorReporter.d("manageChildren indexToRemove >= viewManager.getChildCount" +
                            "(viewToManage)");
                    continue;
                }
                if (indexToRemove >= lastIndexToRemove) {
                    ErrorReporter.d("manageChildren indexToRemove >= lastIndexToRemove");
                }
                removeChildAt(activeContainerTag, indexToRemove);

                lastIndexToRemove = indexToRemove;
            }
        }
        // Deletions drop each node recursively, and they run even when the container tag is
        // unknown.
        if (tagsToDelete != null) {
            for (int i = 0; i < tagsToDelete.length; i++) {
                int tagToDelete = tagsToDelete[i];
                SRBaseUI viewToDestroy = uiTable.get(tagToDelete);
                if (viewToDestroy != null) {
                    dropView(viewToDestroy);
                }
            }
        }
        if (viewToManage != null && viewsToAdd != null) {
            // Each insertion uses its index against the list as it stands after the earlier
            // insertions in the array.
            for (ViewAtIndex viewAtIndex : viewsToAdd) {
                insertView(activeContainerTag, viewAtIndex.tag, viewAtIndex.index);
            }
        }
        endManageChildren(activeContainerTag, indicesToRemove, viewsToAdd, tagsToDelete, traceId);
    }

    public synchronized void dropView(SRBaseUI view) {
        dropViewWithReuse(view, false);
    }

    /**
     * Unregisters a node and, when it has children and its manager is a CacheLotteryTask but not
     * an MSIViewManager, drops and detaches each child as well. Because the viewManagers check
     * comes first, a second drop of the same node returns early. With usedForReuse the node and
     * its manager are parked in the recycled maps under the old tag for reuseCachedUI.
     */
    public synchronized void dropViewWithReuse(SRBaseUI rootView, boolean usedForReuse) {
        UiThreadUtil.assertOnUiThread();
        if (rootView == null) {
            return;
        }
        if (viewManagers.get(rootView.getTag()) == null) {
            // this view has already been dropped
            return;
        }
        int tag = rootView.getTag();
        // Roots never get onDropViewInstance; for other nodes only AbstractViewNode wrappers pass
        // their native view to the manager, and anything else is logged.
        if (!rootTags.get(tag)) {
            ViewManager viewManager = resolveViewManager(rootView.getTag());
            if(rootView instanceof AbstractViewNode && viewManager != null) {
                viewManager.onDropViewInstance(((AbstractViewNode) rootView).getView());
            } else {
                ErrorReporter.d("[NativeViewHierarchyManager@dropView]", rootView.getClass().getSimpleName() + "@" + rootView.getTag());
            }
        }
        // Read before the entries are removed below, because this is the manager stored alongside
        // a recycled node.
        ViewManager viewManager = viewManagers.get(rootView.getTag());
        // For the case that has child views, we remove them from layout tree and release them
        if (rootView.getChildCount2() > 0 && viewManager instanceof CacheLotteryTask && !(viewManager instanceof MSIViewManager)) {
            try {
                // Walks from the last child so that removeChildAt(tag, i) does not shift children
                // still to be visited. Exceptions go to the runtime delegate instead of aborting,
                // so the node itself is still unregistered below.
                for (int i = rootView.getChildCount2() - 1; i >= 0; i--) {
                    SRBaseUI view = rootView.getChildAt2(i);
                    if (view == null) {
                        ErrorReporter.report("SRHierarchyManager", "Unable to drop null child view");
                    } else if (uiTable.get(view.getTag()) != null) {
                        // 递归清理所有ui，和manageChildren里的delete tag处理逻辑一致
                        dropView(view);
                        removeChildAt(tag, i);
                    }
                }
            } catch (Throwable ignored) {
                if (reactContext != null && reactContext.getRuntimeDelegate() != null) {
                    reactContext.getRuntimeDelegate().handleException(new Exception(ignored));
                }
            }
        }

        uiTable.remove(tag);
        viewManagers.remove(tag);
        if (usedForReuse) {
            recycledUIs.put(tag, rootView);
            recycledViewManagers.put(tag, viewManager);
        }
    }

    /**
     * Computes one geometry result per requested tag relative to the page's root view, passing the
     * requested fields to RectCalculator. Results keep the input order, and a tag with no node
     * leaves a null slot. Returns null when there are no roots or the page holder has no root
     * view.
     */
    public synchronized Object[] collectViewProps(ReadableArray nodes, ReadableMap fields) {
        UiThreadUtil.assertOnUiThread();
        if (rootTags.size() <= 0) {
            return null;
        }
        ReactRootView rootView = pageHolder.getRootView();
        if (rootView == null) {
            return null;
        }
        Object[] resultList = new Object[nodes.size()];
        for (int i = 0; i < nodes.size(); i++) {
            int rawVal = nodes.getInt(i);
            SRBaseUI node = uiTable.get(rawVal);
            if (node != null) {
                resultList[i] = RectCalculator.calculate(rootView, (SRBaseUI) node, fields);
            }
        }
        return resultList;
    }

    public void setPageHolder(SelfRenderRootNode rootNode) {
        this.pageHolder = rootNode;
    }

    public SelfRenderRootNode getPageHolder() {
        return pageHolder;
    }

    /**
     * Builds or reuses the node for tag, applies the initial props and registers it in uiTable.
     * Any exception goes to the UI context's handler. If a node was obtained before the failure,
     * it is still registered in the finally block, and a null result is reported instead.
     */
    public synchronized void createView(
            MSCUIContext mscUIContext,
            ViewManager viewManager,
            int tag,
            String className,
            @android.support.annotation.Nullable final NodeEventListener props,
            boolean isLayoutable,
            int reusedTag,
            boolean isTemporaryRecycled,
            int viewManagerTag) {
        UiThreadUtil.assertOnUiThread();
        SRBaseUI node = null;
        try {
            node = createViewInternal(mscUIContext, tag, className, props, isLayoutable, reusedTag, isTemporaryRecycled);
            // 复用的图片节点在设置新的 src 前先重置
            if(imageSrcOptEnabled && reusedTag > 0 && node instanceof ImageComponent && props != null && props.hasKey("src")){
                ((ImageComponent) node).setSrc("");
                ((ImageComponent) node).resetImage();
            }
            node = applyViewProps(viewManager, node, props);
        } catch (Throwable t) {
            mscUIContext.handleException(new RuntimeException(t));
        } finally {
            if (node != null) {
                uiTable.put(tag, node);
            } else {
                ErrorReporter.report("SRHierarchyManager", "tandrel createUI got null ui for tag:" + className);
            }
        }
    }

    /**
     * Only the first "page" maps to pageHolder; once pageTag is set, a later "page" goes through
     * its view manager. Every node, reused or new, is initialized with the new tag and class name.
     */
    private SRBaseUI createViewInternal(
            MSCUIContext mscUIContext,
            int tag,
            String className,
            NodeEventListener props,
            boolean isLayoutable,
            int reusedTag,
            boolean isTemporaryRecycled) {
        SRBaseUI node;
        // the first "page" node uses the page holder
        if (pageTag < 0 && className.equals("page")) {
            node = pageHolder;
            pageTag = tag;
        } else {
            node = createViewForType(mscUIContext, tag, className, isLayoutable, props, reusedTag, isTemporaryRecycled);
        }
        node.initialize(tag, className);
        return node;
    }

    /**
     * Resolves the manager by class name and returns null if there is none. With the custom list
     * flag on, a cached node is tried first and its layout result reset. Otherwise creation
     * prefers createViewWithProps for layoutable nodes when the manager supports it, else
     * createView then createViewInstance, and makes a last createView call if all of them gave
     * null.
     */
    public SRBaseUI createViewForType(MSCUIContext mscUIContext, int tag, String className,
                                       boolean isLayoutable, NodeEventListener props,
                                       int reusedTag, boolean isTemporaryRecycled) {
        ViewManager viewManager = viewManagerRegistry.get(className);
        if (viewManager == null) {
            return null;
        }
        SRBaseUI SRBaseUI = null;
        if (isBlinkCustomListEnabled() && (SRBaseUI = reuseCachedUI(mscUIContext, tag, reusedTag, System.nanoTime(),
                isTemporaryRecycled)) != null) {
            SRBaseUI.setLayoutResult(new ClipHelper.ParentProp());
        }
        if (SRBaseUI != null) {
            return SRBaseUI;
        }

        if (isLayoutable && viewManager.canCreateWithProps()) {
            SRBaseUI = viewManager.createViewWithProps(mscUIContext, tag, className, props);
        } else {
            SRBaseUI = viewManager.createView(mscUIContext, tag, className);
            if (SRBaseUI == null) {
                SRBaseUI = viewManager.createViewInstance(mscUIContext, tag, className, props);
            }
        }
        if (SRBaseUI == null) {
            SRBaseUI = viewManager.createView(mscUIContext, tag, className);
        }
        return SRBaseUI;
    }

    /**
     * The manager step needs manager, view and props to be non-null; the node's own
     * updateFromProps step runs whenever props is non-null.
     */
    private SRBaseUI applyViewProps(ViewManager viewManager,
                                       SRBaseUI view,
                                       @android.support.annotation.Nullable NodeEventListener props) {
        if (viewManager != null && view != null && props != null) {
            viewManager.updateProperties(view.getTag(), view, props);
        }
        return applyProps(view, props);
    }

    private SRBaseUI applyProps(SRBaseUI view,
                                   NodeEventListener props) {
        if (props != null) {
            view.updateFromProps(props);
        }
        return view;
    }

    /**
     * Does nothing while uiTable is empty; otherwise an unknown parent or a missing child at index
     * throws.
     */
    private void removeChildAt(int parentId, int index) {
        if (uiTable.size() > 0) {
            SRBaseUI viewToRemove = uiTable.get(parentId);
            if (viewToRemove == null) {
                throw new RuntimeException("Trying to remove unknown ui signature: " + parentId);
            }

            SRBaseUI child = viewToRemove.getChildAt2(index);
            if (child == null) {
                throw new RuntimeException("Trying to remove unknown ui signature: " + parentId);
            }
            detachView(viewToRemove, child);
        }
    }

    /**
     * Tag-based counterpart of removeChildAt, so both parent and child must be registered.
     */
    public void removeChild(int parentId, int childId) {
        if (uiTable.size() > 0) {
            SRBaseUI parent = uiTable.get(parentId);
            if (parent == null) {
                throw new RuntimeException("Trying to remove unknown ui signature: " + parentId);
            }

            SRBaseUI child = uiTable.get(childId);
            if (child == null) {
                throw new RuntimeException("Trying to remove unknown ui signature: " + parentId);
            }
            detachView(parent, child);
        }
    }

    /**
     * The node is unlinked from the draw chain before the logical removal, since unlinkView reads
     * its draw parent and parent view. Its layout result is then replaced with an empty
     * ParentProp, and a flattened child lowers the pending count that insertView raised on the
     * parent.
     */
    private void detachView(SRBaseUI parent, SRBaseUI child) {
        // 断开关系
        unlinkView(child);
        // 清理关系
        parent.removeChild(child);
        resetLayout(child);

        if (child.isFlattenUI()) {
            parent.decrementPendingCount();
        }
        child.onChildrenChanged();
    }

    /**
     * Detaches a registered child from parent and moves it and its manager into the recycled maps
     * under childTag. Unlike dropViewWithReuse, descendants are not dropped and onDropViewInstance
     * is not called. An empty table or unknown child is only reported.
     */
    public void cacheUI(SRBaseUI parent, int childTag) {
        if (uiTable.size() == 0) {
            ErrorReporter.reportWithArgs("tandrel", null, "cacheUI mUIHolder.size() == 0 parentTag:", Integer.valueOf(parent.getTag()), "childTag:", Integer.valueOf(childTag), "");
            return;
        }

        SRBaseUI child = uiTable.get(childTag);
        if (child == null) {
            ErrorReporter.reportWithArgs("tandrel", null, "cacheUI child == null parentTag:", Integer.valueOf(parent.getTag()), "childTag:", Integer.valueOf(childTag), "");
            return;
        }
        // 断开关联
        detachView(parent, child);

        bg_resolve:
        {
        }
        // Has to run before viewManagers.remove, because it reads the entry being removed.
        ViewManager viewManager = resolveViewManager(childTag);

        // remove
        uiTable.remove(childTag);
        viewManagers.remove(childTag);

        // 缓存
        recycledUIs.put(childTag, child);
        recycledViewManagers.put(childTag, viewManager);
    }

    // 将 ui 节点 从 父亲或者父亲的渲染孩子中断开
    private void unlinkView(SRBaseUI ui) {
        // A node without a draw parent or a logical parent is not in a chain and is left as it is.
        SelfRenderGroup parent = (SelfRenderGroup) ui.getDrawParent();
        SRBaseUI parentView = ui.getParentView();
        if (parent == null || parentView == null) {
            return;
        }
        // In the chain a flattened node is followed by its flattened subtree, so temp walks down
        // last children to the final entry of that run. The run from ui to temp is cut out, its
        // neighbours are joined, and each entry after ui is detached from the draw parent. For
        // example, chain A, F, F1, F2, B with F flattened over F1 and F2 gives temp = F2 and
        // leaves A, B.
        if (ui.isFlattenUI()) {
            // 内嵌ui，需要断开多个关联
            SRBaseUI temp = ui;
            while (temp.isFlattenUI() && !temp.getChildren().isEmpty()) {
                temp = temp.getChildAt2(temp.getChildren().size() - 1);
            }
            SRBaseUI prev = ui.getPrevSibling();
            if (prev != null) {
                prev.setNextSibling(temp.getNextSibling());
                if (temp.getNextSibling() != null) {
                    temp.getNextSibling().setPrevSibling(prev);
                }
            } else {
                parent.setFirstChild(temp.getNextSibling());
                if (temp.getNextSibling() != null) {
                    temp.getNextSibling().setPrevSibling(null);
                }
            }
            ui.setPrevSibling(null);
            SRBaseUI graphChild = ui.getNextSibling();
            SRBaseUI end = temp.getNextSibling();
            while (graphChild != end) {
                graphChild.getPrevSibling().setNextSibling(null);
                graphChild.setPrevSibling(null);
                parent.detachChild(graphChild);
                graphChild.setDrawParent(null);
                graphChild = graphChild.getNextSibling();
            }
            temp.setNextSibling(null);
            ui.setDrawParent(null);
            parentView.onShow();
        } else {
            // A plain node is one chain entry. It is detached from the draw parent here only when
            // its logical parent is flattened, because then the draw parent is the parent's draw
            // parent and not the parent itself.
            SRBaseUI prev = ui.getPrevSibling();
            SRBaseUI next = ui.getNextSibling();
            if (prev != null) {
                // ui -> next ;
                prev.setNextSibling(next);
                if (next != null) {
                    next.setPrevSibling(prev);
                }
            } else {
                parent.setFirstChild(next);
                if (next != null) {
                    next.setPrevSibling(null);
                }
            }
            if (parentView.isFlattenUI()) {
                parent.detachChild(ui);
            }
            ui.setNextSibling(null);
            ui.setPrevSibling(null);
            ui.setDrawParent(null);
        }
    }

    /**
     * Adds a registered child to the logical list at index and then to the draw chain. A failed
     * addChild is reported to the monitor and rethrown before the draw chain is touched. A
     * flattened child raises the parent's pending count, and its whole subtree is threaded into
     * the chain right after it.
     */
    public void insertView(int parentTag, int childTag, int index) {
        if (uiTable.size() > 0) {
            SRBaseUI parent = uiTable.get(parentTag);
            if (parent == null) {
                throw new RuntimeException("Insertion (new) failed due to unknown parent signature: " + parentTag);
            }
            SRBaseUI viewToAdd = uiTable.get(childTag);

            if (viewToAdd == null) {
                throw new RuntimeException("Insertion (new) failed due to unknown child signature: " + childTag);
            }
            // -1 means append; with 3 children it becomes 3, so the child goes last.
            if (index == -1) {
                index = parent.getChildren().size();
            }
            try {
                parent.addChild(viewToAdd, index);
            }catch (Throwable e){
                reactContext.getUIManagerModule().getMonitor().onInsertFailed(e.getMessage(), System.nanoTime());
                ErrorReporter.reportWithArgs("tandrel", e, "newInsert parentTag:", Integer.valueOf(parentTag), "childTag:", Integer.valueOf(childTag), "index:", Integer.valueOf(index), "");
                throw e;
            }

            attachChildView(parent, viewToAdd, index);

            if (viewToAdd.isFlattenUI()) {
                parent.incrementPendingCount();
            }
            // 新节点的所有子节点也需要重新排序
            if (viewToAdd.isFlattenUI()) {
                attachAllChildren(viewToAdd);
                viewToAdd.markDirty();
                viewToAdd.onShow();
            }
        }
    }

    /**
     * Replaces the node under tag with a fresh one from createViewForType, keeping its tag,
     * position and children. The style and children are captured, the old node is detached and
     * stripped, and the new node is configured and swapped into uiTable. It is then reattached at
     * the same index, the children are re-added with reset layouts, and it is laid out, clipped
     * and shown before the old node is released.
     */
    private void recreateView(ViewManager viewManager, int tag, boolean isTemplate) {
        SRBaseUI view = uiTable.get(tag);
        if (view == null) {
            return;
        }
        SRBaseUI parent = view.getParentView();
        // Captured before the old node is detached or released, since both the style and the child
        // list are read from it.
        NodeEventListener props = new NodeEventListener(view.getStyle());
        List<SRBaseUI> originChildren = new ArrayList<>(view.getChildren());
        int index = 0;
        if (parent != null) {
            index = parent.indexOfChild(view);
            unlinkView(view);
            parent.removeChild(view);
        }
        for (int i = view.getChildren().size() - 1; i >= 0; i--) {
            view.removeChild(view.getChildAt2(i));
        }

        // reusedTag 0 stops reuseCachedUI from returning a cached node, so this is a newly created
        // node.
        SRBaseUI overflow = createViewForType((MSCUIContext) view.getContext(), view.getTag(), view.getClassName(), isTemplate, props, 0, false);
        overflow.initialize(view.getTag(), view.getClassName());

        if (view.getStyle() != null) {
            applyViewProps(viewManager, overflow, props);
        }
        // Extra props merged during earlier updates are replayed after the style so the new node
        // ends up with the same settings.
        HashMap<String, Object> viewExtraProps = view.getExtraProps();
        if (viewExtraProps != null && !viewExtraProps.isEmpty()) {
            applyViewProps(viewManager, overflow, new NodeEventListener(new ReadableHashMap(viewExtraProps)));
        }

        // Registered before updateViewExtraData, which looks the node up by tag, so the text
        // attributes reach the new node.
        uiTable.put(view.getTag(), overflow);

        if (view instanceof TextLayoutNode) {
            updateViewExtraData(view.getTag(), ((TextLayoutNode) view).getTextAttributes());
        }

        if (parent != null) {
            parent.addChild(overflow, index);
            attachChildView(parent, overflow, index);
        }
        // Children are re-added from the captured list, so their order matches the old node's.
        index = 0;
        for(SRBaseUI child : originChildren) {
            resetLayout(child);
            overflow.addChild(child, index);
            index++;
        }
        // Threads the re-added children into the draw chain, then copies layout and child count
        // from the old node so that layoutView starts from the same frame.
        attachAllChildren(overflow);
        overflow.copyLayoutFrom(view);
        overflow.copyChildCountFrom(view);
        overflow.onBeforeLayout();
        ((AbstractViewNode) overflow).layoutView();
        if(overflow instanceof SelfRenderGroup) {
            ((SelfRenderGroup) overflow).updateChildren();
        }
        ClipHelper.applyClip(overflow);
        overflow.onShow();
        view.release();

    }

    /**
     * Puts child in the draw chain right after its logical predecessor. A flattened parent draws
     * into its own draw parent, so at index 0 the child follows the parent itself, and under a
     * plain parent it goes in with no predecessor. Otherwise it follows the deepest last
     * descendant of the previous sibling, which ends that sibling's run. Nothing happens while no
     * draw parent exists.
     */
    private void attachChildView(SRBaseUI parent, SRBaseUI child, int index) {
        child.setNextSibling(null);
        SRBaseUI drawParent;
        if (parent.isFlattenUI()) {
            drawParent = parent.getDrawParent();
        } else {
            drawParent = parent;
        }
        if (drawParent == null) {
            return;
        }
        if (index == 0) {
            ((AbstractViewNode) drawParent).insertSibling(parent.isFlattenUI() ? parent : null, child);
        } else {
            SRBaseUI prevChild = parent.getChildAt2(index - 1);
            // 找到前一个兄弟节点中最深的最后一个子节点
            while (prevChild.isFlattenUI() && !prevChild.getChildren().isEmpty()) {
                prevChild = prevChild.getChildAt2(prevChild.getChildren().size() - 1);
            }
            ((AbstractViewNode) drawParent).insertSibling(prevChild, child);
        }
        // A plain child is also reparented into the group once the group already has children
        // added.
        if (!child.isFlattenUI()) {
            SelfRenderGroup group = (SelfRenderGroup) drawParent;
            if (group.hasChildAdded()) {
                group.reparentChild((AbstractViewNode) child);
            }
        }
    }

    private void resetLayout(SRBaseUI node) {
        node.setLayoutResult(new ClipHelper.ParentProp());
    }

    /**
     * Threads a subtree in depth first: each child is placed and, if flattened, its own children
     * follow it before the next sibling, which is the run order unlinkView expects.
     */
    private void attachAllChildren(SRBaseUI view) {
        int index = 0;
        for (SRBaseUI child : view.getChildren()) {
            attachChildView(view, child, index++);
            if (child.isFlattenUI()) {
                attachAllChildren(child);
            }
        }
    }

    public void clearRootView() {
        ClipHelper.applyClip(pageHolder);
    }

    public void releaseAllViews() {
        releaseViewTree(pageHolder);
    }

    /**
     * Calls onUpdate on every node of the tree, each parent before its children; null is a no-op.
     */
    private void releaseViewTree(SRBaseUI view) {
        if (view == null) {
            return;
        }
        view.onUpdate();
        for (int i = 0; i < view.getChildCount2(); i++) {
            SRBaseUI child = view.getChildAt2(i);
            releaseViewTree(child);
        }
    }

    // 打平的节点遇到需要独立绘制的样式时需要重建
    private boolean needsClipping(SRBaseUI view, NodeEventListener props) {
        // Only flattened nodes qualify. The result is true when overflowX or overflowY is scroll
        // or auto, when a non-empty transform is set, or, with the box shadow flag on, when
        // boxShadow is a non-empty map.
        if (props == null) {
            return false;
        }
        if (view.isFlattenUI()) {
            if (props.hasKey("overflowX")) {
                Visibility overflowX = Visibility.fromString(props.getString("overflowX"));
                if (overflowX == Visibility.scroll || overflowX == Visibility.auto) {
                    return true;
                }
            }
            if (props.hasKey("overflowY")) {
                Visibility overflowY = Visibility.fromString(props.getString("overflowY"));
                if (overflowY == Visibility.scroll || overflowY == Visibility.auto) {
                    return true;
                }
            }
            if (props.hasKey("transform")) {
                ReadableArray transform = props.getArray("transform");
                if (transform != null && transform.size() > 0) {
                    return true;
                }
            }
            if (isBoxShadowEnabled() && props.hasKey("boxShadow")) {
                ReadableMap boxShadow = props.getMap("boxShadow");
                return boxShadow != null && boxShadow.size() > 0;
            }
        }
        return false;
    }

    /**
     * Rebuilds each listed tag whose node is flattened, using the manager registered for its class
     * name. optInt reads a non-numeric entry as 0, and unknown tags are skipped.
     */
    public void updateContainerViews(JSONArray customComponents) {
        if (customComponents == null || customComponents.length() == 0) {
            return;
        }
        for (int i = 0; i < customComponents.length(); i++) {
            int component = customComponents.optInt(i);
            SRBaseUI view = uiTable.get(component);
            if (view != null) {
                if (view.isFlattenUI()) {
                    ViewManager viewManager = viewManagerRegistry.get(view.getClassName());
                    recreateView(viewManager, component,false);
                }
            }
        }
    }
}
