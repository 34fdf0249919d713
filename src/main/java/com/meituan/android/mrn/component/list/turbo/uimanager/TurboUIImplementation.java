/*
 * Builds and lays out a React Native shadow tree and its native views directly on the UI thread
 * for a list component, keeping its own tag-to-view, tag-to-manager and shadow-node registries
 * instead of the framework's queued path. The constructor borrows the view manager registry and
 * event dispatcher from an existing UIImplementation by reflection and wraps that implementation's
 * operation queue. createViewSync, updateViewSync, manageChildrenSync and
 * removeChildWithoutDeleteSync change the shadow tree and report each change to a hierarchy
 * optimizer, whose native hierarchy manager is built over this instance. updateLayout then runs
 * pre-layout hooks, computes layout from the root's measure specs and walks the tree writing
 * rounded frames, firing layout events for nodes whose frame changed. Every method first offers
 * its call to PatchProxy and returns early when PatchProxy dispatches it.
 */
package com.meituan.android.mrn.component.list.turbo.uimanager;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseArray;
import android.view.View;

import com.facebook.common.logging.FLog;
import com.facebook.infer.annotation.Assertions;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.uimanager.IllegalViewOperationException;
import com.facebook.react.uimanager.MListUIViewOperationQueue;
import com.facebook.react.uimanager.NativeKind;
import com.facebook.react.uimanager.NativeViewHierarchyOptimizer;
import com.facebook.react.uimanager.OnLayoutEvent;
import com.facebook.react.uimanager.ReactShadowNode;
import com.facebook.react.uimanager.ReactShadowNodeImpl;
import com.facebook.react.uimanager.ReactStylesDiffMap;
import com.facebook.react.uimanager.ShadowNodeRegistry;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIImplementation;
import com.facebook.react.uimanager.UIViewOperationQueue;
import com.facebook.react.uimanager.ViewAtIndex;
import com.facebook.react.uimanager.ViewManager;
import com.facebook.react.uimanager.ViewManagerRegistry;
import com.facebook.react.uimanager.events.EventDispatcher;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Field;
import java.util.Arrays;

@SuppressWarnings("unchecked")
public class TurboUIImplementation {

    /**
     * Static redirect handle passed to every PatchProxy guard in this class, including the ones in
     * static methods.
     */
    public static  ChangeQuickRedirect changeQuickRedirect;

    /**
     * Context given to view managers when they create shadow node instances.
     */
    private ReactApplicationContext reactApplicationContext;
    /**
     * Themed context stamped onto each new shadow node and passed to createView for native views.
     */
    private ThemedReactContext themedReactContext;

    /**
     * Read from the wrapped UIImplementation by reflection; applyUpdatesRecursiveSync sends
     * OnLayoutEvent through it.
     */
    protected EventDispatcher mEventDispatcher;
    /**
     * Read from the wrapped UIImplementation by reflection; resolves a view class name to its
     * ViewManager.
     */
    private ViewManagerRegistry viewManagerRegistry;
    /**
     * Native views keyed by react tag; only nodes whose native kind is not NONE get an entry, so
     * layout-only nodes resolve to null.
     */
    private SparseArray<View> mTagsToViews;
    /**
     * Filled in step with mTagsToViews at creation, but cleared separately through
     * removeViewManagerWithTag.
     */
    private SparseArray<ViewManager> mTagsToViewManagers;
    /**
     * Shadow nodes created by this instance, separate from the framework's registry;
     * manageChildrenSync can only add tags registered here.
     */
    private ShadowNodeRegistry shadowNodeRegistry;
    private UIViewOperationQueue mRawUiViewOperationQueue;
    /**
     * Wrapper over the raw queue that dispatchUpdatesSync receives from applyUpdatesRecursiveSync.
     */
    private MListUIViewOperationQueue mListUIViewOperationQueue;
    /**
     * Receives view update, child change and layout notifications; built over a native hierarchy
     * manager that is handed this instance.
     */
    private TurboNativeViewHierarchyOptimizer mNativeViewHierarchyOptimizer;
    /**
     * Wraps the optimizer so it can be passed to each node's onBeforeLayout.
     */
    private NativeViewHierarchyOptimizerDelegate mNativeViewHierarchyOptimizerDelegate;

    /**
     * The optimizer is built only after shadowNodeRegistry exists because it is given that
     * registry; both reflection lookups throw NullPointerException when no matching field holds a
     * value, so construction fails rather than leaving a null registry or dispatcher.
     */
    public TurboUIImplementation(ReactApplicationContext context,
                                 ThemedReactContext themedReactContext, UIImplementation uiImplementation) {
        // When PatchProxy reports a redirect for this call, the whole body is handed to
        // accessDispatch and skipped; the same guard opens every method below.
        if (PatchProxy
                .isSupport(new Object[]{context, themedReactContext, uiImplementation}, this,
                        changeQuickRedirect, false, "d8979a0e8c22a661e603f00c9d799a7c",
                        4611686018427387904L)) {
            PatchProxy.accessDispatch(
                    new Object[]{context, themedReactContext, uiImplementation}, this,
                    changeQuickRedirect, false, "d8979a0e8c22a661e603f00c9d799a7c");
            return;
        }
        this.reactApplicationContext = context;
        this.themedReactContext = themedReactContext;
        mTagsToViews = new SparseArray<>();
        mTagsToViewManagers = new SparseArray<>();
        shadowNodeRegistry = new ShadowNodeRegistry();

        this.viewManagerRegistry = getReflectValueFromUIImplementation(uiImplementation, "mViewManagers", ViewManagerRegistry.class);

        TurboNativeViewHierarchyManager nativeViewHierarchyManager = new TurboNativeViewHierarchyManager(this);
        mNativeViewHierarchyOptimizer = new TurboNativeViewHierarchyOptimizer(shadowNodeRegistry, nativeViewHierarchyManager);
        mNativeViewHierarchyOptimizerDelegate = new NativeViewHierarchyOptimizerDelegate(mNativeViewHierarchyOptimizer);
        mEventDispatcher = getReflectValueFromUIImplementation(uiImplementation, "mEventDispatcher", EventDispatcher.class);
        // The raw queue is read through the public getter, not reflection, and kept only to build
        // the list queue wrapper.
        mRawUiViewOperationQueue = uiImplementation.getOperationsQueue();
        mListUIViewOperationQueue = new MListUIViewOperationQueue(mRawUiViewOperationQueue);
    }



    /*
      ------------- view 创建 ---------------
     */
    public void createViewSync(int reactTag, String className, int rootViewTag, @Nullable ReadableMap props) {

        if (PatchProxy
                .isSupport(new Object[]{reactTag, className, rootViewTag, props}, this,
                        changeQuickRedirect, false, "33e05b3973b794260b94841241590b9f",
                        4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{reactTag, className, rootViewTag, props},
                    this, changeQuickRedirect, false, "33e05b3973b794260b94841241590b9f");
            return;
        }


        // Creation touches native views directly, so calling it off the UI thread fails here
        // before any registry changes.
        UiThreadUtil.assertOnUiThread();

        ViewManager viewManager = viewManagerRegistry.get(className);

        ReactShadowNode cssNode = viewManager.createShadowNodeInstance(reactApplicationContext);

        cssNode.setReactTag(reactTag);
        // The node is registered by tag before props are applied, so later updateViewSync and
        // manageChildrenSync calls can find it.
        shadowNodeRegistry.addNode(cssNode);
        cssNode.setViewClassName(className);
        cssNode.setRootTag(rootViewTag);
        cssNode.setThemedContext(themedReactContext);

        // styles stays null when no props are given; both the collapse check and createView then
        // receive null.
        ReactStylesDiffMap styles = null;
        if (props != null) {
            styles = new ReactStylesDiffMap(props);
            cssNode.updateProperties(styles);
        }
        // Only "RCTView" nodes whose props pass the collapse check are flagged layout-only; the
        // flag feeds the native kind tested just below, deciding whether a native view exists at
        // all.
        cssNode.setIsLayoutOnly(
                cssNode.getViewClass().equals("RCTView")
                        && NativeViewHierarchyOptimizer.isLayoutOnlyAndCollapsable(styles));
        // Nodes of kind NONE get a shadow node but no native view and no entries in either tag
        // map.
        if (cssNode.getNativeKind() != NativeKind.NONE) {
            View view = viewManager.createView(themedReactContext, styles, null, null);
            view.setId(reactTag);
            // The view and its manager are stored before props are applied, so both maps already
            // hold the tag if updateProperties throws.
            mTagsToViews.put(reactTag, view);
            mTagsToViewManagers.put(reactTag, viewManager);
            view.setId(reactTag);
            if (styles != null) {
                // Props are pushed to the native view only when some were given; a null props call
                // leaves the view at its manager's defaults.
                viewManager.updateProperties(view, styles);
            }

        }
    }


    /**
     * Returns null for tags never created here, tags whose node has no native view, and tags
     * removed with removeViewWithTag.
     */
    public View resolveView(int reactTag) {

        if (PatchProxy
                .isSupport(new Object[]{reactTag}, this, changeQuickRedirect, false,
                        "407e3017e16193b43e3d08cdd2a6eff3", 4611686018427387904L)) {
            return (View) PatchProxy
                    .accessDispatch(new Object[]{reactTag}, this, changeQuickRedirect, false,
                            "407e3017e16193b43e3d08cdd2a6eff3");
        }

        UiThreadUtil.assertOnUiThread();
        return mTagsToViews.get(reactTag);
    }

    /**
     * Drops only the native view entry; the manager entry and the shadow node in
     * shadowNodeRegistry stay until removed by their own calls.
     */
    public void removeViewWithTag(int reactTag) {

        if (PatchProxy
                .isSupport(new Object[]{reactTag}, this, changeQuickRedirect, false,
                        "e14cf23ac8d38379bf14da3ddf13508f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{reactTag}, this, changeQuickRedirect, false,
                    "e14cf23ac8d38379bf14da3ddf13508f");
            return;
        }

        mTagsToViews.remove(reactTag);
    }

    /**
     * Counterpart of removeViewWithTag for the manager map; neither removal touches the other map.
     */
    public void removeViewManagerWithTag(int reactTag) {

        if (PatchProxy
                .isSupport(new Object[]{reactTag}, this, changeQuickRedirect, false,
                        "27608b9dc48a12e9b63b46791714c679", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{reactTag}, this, changeQuickRedirect, false,
                    "27608b9dc48a12e9b63b46791714c679");
            return;
        }
        mTagsToViewManagers.remove(reactTag);
    }


    /**
     * Looks up by class name in the shared registry, not in the per-tag map, so it works for tags
     * that have no native view.
     */
    public ViewManager resolveViewManager(String className) {

        if (PatchProxy
                .isSupport(new Object[]{className}, this, changeQuickRedirect, false,
                        "4111c6bdcbe0e303f55a63f12f7085b0", 4611686018427387904L)) {
            return (ViewManager) PatchProxy
                    .accessDispatch(new Object[]{className}, this, changeQuickRedirect, false,
                            "4111c6bdcbe0e303f55a63f12f7085b0");
        }

        return viewManagerRegistry.get(className);
    }

    /**
     * Per-tag lookup; returns null for layout-only nodes and after removeViewManagerWithTag.
     */
    public ViewManager resolveViewManager(int reactTag) {

        if (PatchProxy
                .isSupport(new Object[]{reactTag}, this, changeQuickRedirect, false,
                        "52ae2c1dcf8ee2817b27a000d82dfdab", 4611686018427387904L)) {
            return (ViewManager) PatchProxy
                    .accessDispatch(new Object[]{reactTag}, this, changeQuickRedirect, false,
                            "52ae2c1dcf8ee2817b27a000d82dfdab");
        }

        return mTagsToViewManagers.get(reactTag);
    }


    /**
     * Throws IllegalViewOperationException for a tag unknown to this instance; with null props it
     * only checks the tag exists.
     */
    public void updateViewSync(final int reactTag, @Nullable final ReadableMap props) {

        if (PatchProxy
                .isSupport(new Object[]{reactTag, props}, this, changeQuickRedirect, false,
                        "eac2113a71233295878c8d45d672d495", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{reactTag, props}, this, changeQuickRedirect,
                    false, "eac2113a71233295878c8d45d672d495");
            return;
        }


        UiThreadUtil.assertOnUiThread();

        ReactShadowNode cssNode = shadowNodeRegistry.getNode(reactTag);
        if (cssNode == null) {
            throw new IllegalViewOperationException("Trying to update non-existent view " + "with tag " + reactTag);
        }
        if (props != null) {
            ReactStylesDiffMap styles = new ReactStylesDiffMap(props);
            // The shadow node takes the new props before the optimizer sees them, so the optimizer
            // works from the updated node state.
            cssNode.updateProperties(styles);
            mNativeViewHierarchyOptimizer.handleUpdateView(cssNode, styles);
        }
    }


    /**
     * Detaches one child from its parent's shadow node and tells the optimizer; unlike
     * manageChildrenSync, the child stays in shadowNodeRegistry and is not disposed, so it can be
     * added back later.
     */
    public void removeChildWithoutDeleteSync(int parentTag, int startIndex) {

        if (PatchProxy
                .isSupport(new Object[]{parentTag, startIndex}, this, changeQuickRedirect, false,
                        "91558a9e7666b7f44ccfb9628239b840", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{parentTag, startIndex}, this,
                    changeQuickRedirect, false, "91558a9e7666b7f44ccfb9628239b840");
            return;
        }

        ReactShadowNode parentNode = shadowNodeRegistry.getNode(parentTag);
        // The child is fetched before removeChildAt because afterwards the index points at its
        // next sibling.
        ReactShadowNode node = parentNode.getChildAt(startIndex);
        parentNode.removeChildAt(startIndex);
        mNativeViewHierarchyOptimizer.removeNodeFromParent(node, false);
    }


    /**
     * Worked example: children A B C D, moveFrom [0] moveTo [2], add tag 50 at [1], removeFrom
     * [3]; removals run on indices 3 then 0 leaving B C, then adds sorted by index place 50 at 1
     * and A at 2, giving B 50 A C, and only D is disposed.
     */
    public void manageChildrenSync(
            int containerTag,
            @Nullable ReadableArray moveFrom,
            @Nullable ReadableArray moveTo,
            @Nullable ReadableArray addChildReactTags,
            @Nullable ReadableArray addAtIndices,
            @Nullable ReadableArray removeFrom) {

        if (PatchProxy
                .isSupport(
                        new Object[]{containerTag, moveFrom, moveTo, addChildReactTags, addAtIndices,
                                removeFrom}, this, changeQuickRedirect, false,
                        "9576b11a3705f678d1a15812524d83f6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(
                    new Object[]{containerTag, moveFrom, moveTo, addChildReactTags, addAtIndices,
                            removeFrom}, this, changeQuickRedirect, false,
                    "9576b11a3705f678d1a15812524d83f6");
            return;
        }


        UiThreadUtil.assertOnUiThread();

        ReactShadowNode cssNodeToManage = shadowNodeRegistry.getNode(containerTag);
        // A null array counts as size zero, so any of the five arrays may be omitted.
        int moveFromSize = moveFrom == null ? 0 : moveFrom.size();
        int addChildTagsSize = addChildReactTags == null ? 0 : addChildReactTags.size();
        int attemptToDeleteSize = removeFrom == null ? 0 : removeFrom.size();

        // moveTo and addAtIndices are checked only when their partner is non-empty, so a non-empty
        // moveTo with an empty moveFrom passes silently.
        if (moveFromSize != 0 && (moveTo == null || moveFromSize != moveTo.size())) {
            throw new IllegalViewOperationException("Size of moveFrom != size of moveTo!");
        }
        if (addChildTagsSize != 0 && (addAtIndices == null || addChildTagsSize != addAtIndices.size())) {
            throw new IllegalViewOperationException("Size of addChildTags != size of addAtIndices!");
        }

        // Moved children appear in both plans, removed at their old index and added at their new
        // one; moves fill the front of each array, plain adds and removals the rest.
        ViewAtIndex[] viewsToAdd = new ViewAtIndex[moveFromSize + addChildTagsSize];
        // indicesToRemove was addressed based on the index prior to any removal or
        // addition operations.
        int[] indicesToRemove = new int[moveFromSize + attemptToDeleteSize];
        // Tags are recorded alongside the indices, because the indices change as
        // children are removed.
        int[] tagsToDelete = new int[indicesToRemove.length];
        // Only children listed in removeFrom are recorded here; moved children are detached but
        // kept alive.
        int[] permanentlyRemovedTags = new int[attemptToDeleteSize];

        if (moveFromSize > 0) {
            Assertions.assertNotNull(moveFrom);
            Assertions.assertNotNull(moveTo);
            for (int i = 0; i < moveFromSize; i++) {
                int fromIndex = moveFrom.getInt(i);
                // Every index in the three arrays refers to the child list before any removal or
                // addition.
                ReactShadowNode nodeToCut = cssNodeToManage.getChildAt(fromIndex);
                int nodeTagToCut = nodeToCut.getReactTag();
                int toIndex = moveTo.getInt(i);
                viewsToAdd[i] = new ViewAtIndex(nodeTagToCut, toIndex);
                indicesToRemove[i] = fromIndex;
                tagsToDelete[i] = nodeTagToCut;
            }
        }

        if (addChildTagsSize > 0) {
            Assertions.assertNotNull(addChildReactTags);
            Assertions.assertNotNull(addAtIndices);
            for (int i = 0; i < addChildTagsSize; i++) {
                int tagToAdd = addChildReactTags.getInt(i);
                int indexToAdd = addAtIndices.getInt(i);
                viewsToAdd[moveFromSize + i] = new ViewAtIndex(tagToAdd, indexToAdd);
            }
        }

        if (attemptToDeleteSize > 0) {
            Assertions.assertNotNull(removeFrom);
            for (int i = 0; i < attemptToDeleteSize; i++) {
                int indexToRemove = removeFrom.getInt(i);
                try {

                    // getChildAt failing on an out-of-range index is logged and rethrown as
                    // IllegalViewOperationException naming the container.
                    ReactShadowNode nodeToRemove = cssNodeToManage.getChildAt(indexToRemove);

                    int nodeTagToRemove = nodeToRemove.getReactTag();

                    indicesToRemove[moveFromSize + i] = indexToRemove;
                    tagsToDelete[moveFromSize + i] = nodeTagToRemove;
                    permanentlyRemovedTags[i] = nodeTagToRemove;
                } catch (Exception e) {
                    FLog.e("[UIImplementation@manageChildren]", "remove child", e);
                    throw new IllegalViewOperationException(
                            "Trying to remove a view index above child count " + indexToRemove + " view tag: " + containerTag);
                }

            }
        }

        // Sort ascending, then remove from the highest index down.
        Arrays.sort(viewsToAdd, ViewAtIndex.COMPARATOR);
        // With removal indices sorted, walking from the end removes the highest index first so
        // earlier removals never shift later ones; adds sorted ascending insert each child at its
        // final position.
        Arrays.sort(indicesToRemove);

        int previousRemovedIndex = -1;
        for (int i = indicesToRemove.length - 1; i >= 0; i--) {
            // Sorting makes duplicates adjacent, so comparing with the previous index catches a
            // child listed twice, including one both moved and removed.
            if (indicesToRemove[i] == previousRemovedIndex) {
                throw new IllegalViewOperationException(
                        "Repeated indices in Removal list for view tag: " + containerTag);
            }
            cssNodeToManage.removeChildAt(indicesToRemove[i]);
            previousRemovedIndex = indicesToRemove[i];
        }
        // Mutate the collection of children for real.
        for (int i = 0; i < viewsToAdd.length; i++) {
            ViewAtIndex viewAtIndex = viewsToAdd[i];
            // Moved children are still in the registry because removal only detached them; a plain
            // add must name a tag created through createViewSync.
            ReactShadowNode nodeToAdd = shadowNodeRegistry.getNode(viewAtIndex.mTag);
            if (nodeToAdd == null) {
                throw new IllegalViewOperationException(
                        "Trying to add unknown view tag: " + viewAtIndex.mTag);
            }
            cssNodeToManage.addChildAt(nodeToAdd, viewAtIndex.mIndex);
        }

        // The optimizer runs after the shadow tree is already changed and gets tags alongside
        // indices, because the indices no longer match the children.
        mNativeViewHierarchyOptimizer.handleManageChildren(cssNodeToManage, indicesToRemove, tagsToDelete, viewsToAdd, permanentlyRemovedTags);

        for (int i = 0; i < permanentlyRemovedTags.length; i++) {
            int tagToDelete = permanentlyRemovedTags[i];
            // Nodes are looked up again because removeChildAt only detached them; they leave the
            // registry inside removeShadowNode.
            ReactShadowNode nodeToDelete = shadowNodeRegistry.getNode(tagToDelete);

            removeShadowNode(nodeToDelete);
        }
    }


    /**
     * Tells the optimizer and drops the tag from the registry before recursing, so each descendant
     * is handled the same way; tag-to-view and tag-to-manager entries are left to the removeView
     * calls.
     */
    private void removeShadowNodeRecursive(ReactShadowNode nodeToRemove) {

        if (PatchProxy
                .isSupport(new Object[]{nodeToRemove}, this, changeQuickRedirect, false,
                        "dec1cff3c71b2a17c54ff2c731695df0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{nodeToRemove}, this, changeQuickRedirect,
                    false, "dec1cff3c71b2a17c54ff2c731695df0");
            return;
        }

        NativeViewHierarchyOptimizer.handleRemoveNode(nodeToRemove);
        shadowNodeRegistry.removeNode(nodeToRemove.getReactTag());
        int childCount = nodeToRemove.getChildCount();
        // Children are visited in reverse order.
        for (int i = childCount - 1; i >= 0; i--) {
            removeShadowNodeRecursive(nodeToRemove.getChildAt(i));
        }
        // Children are disposed here only after each subtree has been unregistered.
        nodeToRemove.removeAndDisposeAllChildren();
    }

    /**
     * The recursion disposes descendants through removeAndDisposeAllChildren, while the node
     * passed in is disposed only here.
     */
    public final void removeShadowNode(ReactShadowNode nodeToRemove) {

        if (PatchProxy
                .isSupport(new Object[]{nodeToRemove}, this, changeQuickRedirect, false,
                        "1e52d86a524c4d9d6f30f3827da67e51", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{nodeToRemove}, this, changeQuickRedirect,
                    false, "1e52d86a524c4d9d6f30f3827da67e51");
            return;
        }

        removeShadowNodeRecursive(nodeToRemove);
        // Node is no longer attached to any hierarchy, dispose of it.
        nodeToRemove.dispose();
    }


    /**
     * Tries the field with the given name first; if it is absent, holds null or has another type,
     * scans every declared field for the first assignable to clazz; when several match, the winner
     * depends on getDeclaredFields order, which Java does not specify.
     */
    @NonNull
    private static <T> T getReflectValueFromUIImplementation(UIImplementation uiImplementation, String fieldName, Class<T> clazz) {
        if (PatchProxy
                .isSupport(new Object[]{uiImplementation, fieldName, clazz}, null,
                        changeQuickRedirect, true, "c63fa3d82de6a49aaf380721e3c99c87",
                        4611686018427387904L)) {
            return (T) PatchProxy
                    .accessDispatch(new Object[]{uiImplementation, fieldName, clazz}, null,
                            changeQuickRedirect, true, "c63fa3d82de6a49aaf380721e3c99c87");
        }


        T t = null;
        try {
            t = getTypedValueFromField(UIImplementation.class.getDeclaredField(fieldName), uiImplementation, clazz);
        } catch (NoSuchFieldException e1) { /*noop*/ }

        if (t != null) {
            return t;
        }

        // Fall back to the first declared field of the requested type
        for (Field field : UIImplementation.class.getDeclaredFields()) {
            t = getTypedValueFromField(field, uiImplementation, clazz);
            if (t != null) {
                break;
            }
        }
        if (t == null) {
            // Reached when neither lookup produced a non-null value; the constructor does not
            // catch this, so no instance is built.
            throw new NullPointerException("Unable to find ViewManagerRegistry from UIImplementation");
        }
        return t;
    }


    /**
     * Same lookup as resolveViewManager(String), straight from the shared registry.
     */
    public ViewManager get(String key) {
        if (PatchProxy
                .isSupport(new Object[]{key}, this, changeQuickRedirect, false,
                        "b64558475812ee877ad0f5e96650a16e", 4611686018427387904L)) {
            return (ViewManager) PatchProxy
                    .accessDispatch(new Object[]{key}, this, changeQuickRedirect, false,
                            "b64558475812ee877ad0f5e96650a16e");
        }

        return viewManagerRegistry.get(key);
    }

    /**
     * Returns the field's value only when its declared type is assignable to clazz; a type
     * mismatch, a null value or IllegalAccessException all yield null so the caller's scan moves
     * on.
     */
    @Nullable
    private static <T> T getTypedValueFromField(Field field, UIImplementation uiImplementation, Class<T> clazz) {

        if (PatchProxy
                .isSupport(new Object[]{field, uiImplementation, clazz}, null, changeQuickRedirect,
                        true, "d6207446451aeacb889e65543be18be0", 4611686018427387904L)) {
            return (T) PatchProxy.accessDispatch(new Object[]{field, uiImplementation, clazz}, null,
                    changeQuickRedirect, true, "d6207446451aeacb889e65543be18be0");
        }

        try {
            // Access checks are lifted first because the wanted fields may be private.
            field.setAccessible(true);
            Class<?> fieldType = field.getType();
            if (clazz.isAssignableFrom(fieldType)) {
                return (T) field.get(uiImplementation);
            }
        } catch (IllegalAccessException e) { /*noop*/ }
        return null;
    }


    /**
     * Stops at any subtree with no pending updates; children are visited before their parent, so
     * each parent's onBeforeLayout sees children already prepared.
     */
    public void notifyOnBeforeLayoutRecursive(ReactShadowNode cssRoot) {
        if (PatchProxy
                .isSupport(new Object[]{cssRoot}, this, changeQuickRedirect, false,
                        "73f5d82b4e1927d217c97da95244258b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{cssRoot}, this, changeQuickRedirect, false,
                    "73f5d82b4e1927d217c97da95244258b");
            return;
        }
        if (!cssRoot.hasUpdates()) {
            return;
        }
        for (int i = 0; i < cssRoot.getChildCount(); i++) {
            notifyOnBeforeLayoutRecursive(cssRoot.getChildAt(i));
        }
        cssRoot.onBeforeLayout(mNativeViewHierarchyOptimizerDelegate);
    }


    /**
     * Does nothing until the root has both a width and a height measure spec; the order matters,
     * because pre-layout hooks must run before layout is computed and computed layout must exist
     * before updates are applied.
     */
    public void updateLayout(int reactTag) {

        if (PatchProxy
                .isSupport(new Object[]{reactTag}, this, changeQuickRedirect, false,
                        "2ffe6c768a47480637cecb54a39dbb57", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{reactTag}, this, changeQuickRedirect, false,
                    "2ffe6c768a47480637cecb54a39dbb57");
            return;
        }


        ReactShadowNode root = shadowNodeRegistry.getNode(reactTag);

        if (root.getWidthMeasureSpec() == null || root.getHeightMeasureSpec() == null) {
            return;
        }

        notifyOnBeforeLayoutRecursive(root);

        calculateRootLayout(root);

        // The root starts at offset 0,0, so every descendant's absolute position is a sum of
        // layout offsets relative to this root.
        applyUpdatesRecursiveSync(root, 0f, 0f);
    }

    /**
     * Callers must ensure both specs are set, as updateLayout does; UNSPECIFIED becomes NaN,
     * leaving that axis unconstrained, while an EXACTLY 1080 width spec becomes 1080f.
     */
    public void calculateRootLayout(ReactShadowNode root) {
        if (PatchProxy
                .isSupport(new Object[]{root}, this, changeQuickRedirect, false,
                        "695eb6ef8cc406cf77929249f21683cc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{root}, this, changeQuickRedirect, false,
                    "695eb6ef8cc406cf77929249f21683cc");
            return;
        }
        int widthSpec = root.getWidthMeasureSpec();
        int heightSpec = root.getHeightMeasureSpec();
        root.calculateLayout(
                (View.MeasureSpec.getMode(widthSpec) == View.MeasureSpec.UNSPECIFIED)
                        ? Float.NaN : (float) View.MeasureSpec.getSize(widthSpec),
                (View.MeasureSpec.getMode(heightSpec) == View.MeasureSpec.UNSPECIFIED)
                        ? Float.NaN : (float) View.MeasureSpec.getSize(heightSpec));
    }


    /**
     * Skips subtrees without updates; children are processed first with this node's absolute
     * offset added, so at depth two with parent layout X 10 and child X 5 the grandchild receives
     * 15.
     */
    public void applyUpdatesRecursiveSync(ReactShadowNode cssNode, float absoluteX, float absoluteY) {
        if (PatchProxy
                .isSupport(new Object[]{cssNode, new Float(absoluteX), new Float(absoluteY)}, this,
                        changeQuickRedirect, false, "712cec12f648cdb1b304f7e81c9acba4",
                        4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{cssNode, new Float(absoluteX), new Float(absoluteY)},
                    this, changeQuickRedirect, false, "712cec12f648cdb1b304f7e81c9acba4");
            return;
        }
        if (!cssNode.hasUpdates()) {
            return;
        }



        Iterable<? extends ReactShadowNode> cssChildren = cssNode.calculateLayoutOnChildren();
        // calculateLayoutOnChildren can return null, in which case no children are visited.
        if (cssChildren != null) {
            for (ReactShadowNode cssChild : cssChildren) {
                applyUpdatesRecursiveSync(
                        cssChild,
                        absoluteX + cssNode.getLayoutX(),
                        absoluteY + cssNode.getLayoutY());
            }
        }
        int tag = cssNode.getReactTag();

        // Every node must be a ReactShadowNodeImpl for this cast; shouldNotifyOnLayout is
        // consulted only when the rounded frame actually changed.
        if (dispatchUpdatesSync((ReactShadowNodeImpl) cssNode, absoluteX, absoluteY, mListUIViewOperationQueue, mNativeViewHierarchyOptimizer) && cssNode.shouldNotifyOnLayout()) {
            mEventDispatcher.dispatchEvent(OnLayoutEvent.obtain(
                    tag,
                    cssNode.getScreenX(),
                    cssNode.getScreenY(),
                    cssNode.getScreenWidth(),
                    cssNode.getScreenHeight()));
        }

        // Marked seen last so hasUpdates is false on the next pass unless something changes again.
        cssNode.markUpdateSeen();
    }

    /**
     * Collects extra updates whenever the node has unseen ones, even when layout is unchanged,
     * then returns false if there is no new layout; otherwise stores the rounded frame and reports
     * whether it differs from the stored one.
     */
    public boolean dispatchUpdatesSync(ReactShadowNodeImpl _this, float absoluteX, float absoluteY, UIViewOperationQueue uiViewOperationQueue, TurboNativeViewHierarchyOptimizer nativeViewHierarchyOptimizer) {
        if (PatchProxy
                .isSupport(new Object[]{_this, new Float(absoluteX), new Float(absoluteY),
                                uiViewOperationQueue, nativeViewHierarchyOptimizer}, this,
                        changeQuickRedirect, false, "360b8d4f7b79220ce4c77fc120e54c62",
                        4611686018427387904L)) {
            return (boolean) PatchProxy
                    .accessDispatch(
                            new Object[]{_this, new Float(absoluteX), new Float(absoluteY),
                                    uiViewOperationQueue, nativeViewHierarchyOptimizer}, this,
                            changeQuickRedirect, false, "360b8d4f7b79220ce4c77fc120e54c62");
        }

        if (_this.hasUnseenUpdates()) {
            // Runs before the layout check so extra data is collected for nodes with new props but
            // no new layout.
            _this.onCollectExtraUpdates(new SyncUpdateExtraDataQueue(this));
        }
        if (!_this.hasNewLayout()) {
            return false;
        }

        boolean layoutHasChanged = false;

        // Screen x/y stay relative to the parent; width and height come from the
        // rounded absolute edges.
        float newAbsoluteLeft = _this.getLayoutX();
        float newAbsoluteTop = _this.getLayoutY();
        // Example: absoluteX 10.4, layout X 5.3, width 20.6 gives x 16 and right 36, so stored
        // width is 20, while stored screen X is round(5.3) = 5.
        int x = Math.round(absoluteX + newAbsoluteLeft);
        int y = Math.round(absoluteY + newAbsoluteTop);
        int absoluteRight = Math.round(absoluteX + newAbsoluteLeft + _this.getLayoutWidth());
        int absoluteBottom = Math.round(absoluteY + newAbsoluteTop + _this.getLayoutHeight());

        int styleWidth = Math.round(newAbsoluteLeft);
        int styleHeight = Math.round(newAbsoluteTop);

        // Compared against the values stored on the previous pass before they are overwritten
        // below.
        if (styleWidth != _this.getScreenX() ||
                styleHeight != _this.getScreenY() ||
                absoluteRight - x != _this.getScreenWidth() ||
                absoluteBottom - y != _this.getScreenHeight()) {
            layoutHasChanged = true;
        }

        _this.setScreenX(styleWidth);
        _this.setScreenY(styleHeight);
        _this.setScreenWidth(absoluteRight - x);
        _this.setScreenHeight(absoluteBottom - y);
        if (nativeViewHierarchyOptimizer != null) {
            // Passes the parent's tag with the child's new rounded frame so the optimizer can
            // update the native view's position.
            nativeViewHierarchyOptimizer.handleUpdateLayout(_this.getParent().getReactTag(), _this.getReactTag(), _this.getScreenX(), _this.getScreenY(), _this.getScreenWidth(), _this.getScreenHeight());
        }

        return layoutHasChanged;
    }
}
