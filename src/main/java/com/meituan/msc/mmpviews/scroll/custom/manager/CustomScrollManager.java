/*
 * Manages the native controllers behind custom-type scroll views: one per registered scroll view,
 * keyed by its tag. Tag lists sent for a scroll view (addItems, updateItems) build the
 * controller's sectionIds. updateAllControllers then flattens those sections through the shadow
 * tree into child ids and diffs them against the controller's itemIds. It inserts and removes
 * items before the controller dispatches view updates. Feature switches are read lazily from page
 * config and cached on first use, and every public entry point does nothing or returns false while
 * the runtime reports custom lists as disabled.
 */
package com.meituan.msc.mmpviews.scroll.custom.manager;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseArray;
import android.util.SparseBooleanArray;

import com.meituan.msc.config.MSCRenderPageConfig;
import com.meituan.msc.jse.bridge.MSCReadableArray;
import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.jse.bridge.ReadableArray;
import com.meituan.msc.jse.bridge.ReadableMap;
import com.meituan.msc.jse.bridge.UiThreadUtil;
import com.meituan.msc.mmpviews.scroll.MPScrollShadowNode;
import com.meituan.msc.mmpviews.scroll.custom.MSCScrollGridShadowNode;
import com.meituan.msc.mmpviews.scroll.custom.MSCScrollListShadowNode;
import com.meituan.msc.mmpviews.scroll.custom.MSCVirtualShadowNode;
import com.meituan.msc.mmpviews.scroll.sticky.StickyHeaderManager;
import com.meituan.msc.modules.reporter.ErrorReporter;
import com.meituan.msc.performance.PerformanceReporter;
import com.meituan.msc.uimanager.NativeViewHierarchyManager;
import com.meituan.msc.uimanager.ShadowNode;
import com.meituan.msc.uimanager.ViewAtIndex;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;

public class CustomScrollManager {
    /**
     * Static hook handed to every PatchProxy check below; each method runs its own body only when
     * PatchProxy.isSupport returns false, otherwise it returns whatever accessDispatch produces.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private boolean pendingLayout;
    private boolean pendingRefresh;
    private NativeViewHierarchyManager hierarchyManager;
    @NonNull
    protected PerformanceReporter performanceReporter;
    private ReactContext reactContext;
    /**
     * Tags of scroll views that own a controller; hasController answers from this set, so
     * registerScrollView and removeController must keep it in step with scrollControllers.
     */
    private SparseBooleanArray customScrollIds;
    /**
     * Controllers keyed by scroll view tag; loops over it with valueAt visit them in ascending tag
     * order.
     */
    private SparseArray<MSCCustomScrollController> scrollControllers;
    /**
     * Tags whose registration props carried isInLazyScroll=true, recorded whether or not the view
     * also gets a controller.
     */
    private Set<Integer> lazyScrollIds = new HashSet();
    private boolean customListEnabled = true;
    private volatile boolean updatePending = false;
    /**
     * Tri-state caches: null means not yet evaluated; after the first read the value is fixed for
     * the life of this manager.
     */
    private Boolean stickyEnabled = null;
    private Boolean lazyScrollEnabled = null;
    private Boolean refresherEnabled = null;
    private Boolean sectionEnabled = null;

    /**
     * The PatchProxy check runs after the two pending flags are set, so a dispatched constructor
     * still leaves them false while the maps stay null.
     */
    public CustomScrollManager(ReactContext reactContext, PerformanceReporter performanceReporter2) {
        Object[] objArr = {reactContext, performanceReporter2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        this.pendingLayout = false;
        this.pendingRefresh = false;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "625b817f59ca49222e104c5ff87f5ebb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "625b817f59ca49222e104c5ff87f5ebb");
            return;
        }
        this.reactContext = reactContext;
        this.customScrollIds = new SparseBooleanArray();
        this.scrollControllers = new SparseArray<>();
        this.performanceReporter = performanceReporter2;
    }

    /**
     * Must be called on the UI thread (asserted); the hierarchy manager is created on first call
     * from the current view manager registry and reused afterwards.
     */
    public NativeViewHierarchyManager getHierarchyManager() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "332bbd9c9ef543a83afa66f475b71c6b", 4611686018427387904L)) {
            return (NativeViewHierarchyManager) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "332bbd9c9ef543a83afa66f475b71c6b");
        }
        UiThreadUtil.assertOnUiThread();
        if (this.hierarchyManager == null) {
            this.hierarchyManager = new NativeViewHierarchyManager(this.reactContext.getUIImplementation().getViewManagerRegistry(), this.performanceReporter);
        }
        return this.hierarchyManager;
    }

    /**
     * Called once per created view; a controller is made only for an MSCScrollView whose props
     * have type "custom", and it captures the sticky setting as cached at that moment.
     */
    public void registerScrollView(int i, String str, ReadableMap readableMap) {
        Object[] objArr = {new Integer(i), str, readableMap};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c9a8b92c2bca6461d5fcf815fa7f8ef5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c9a8b92c2bca6461d5fcf815fa7f8ef5");
        } else if (isCustomListEnabled()) {
            if (hasLazyScrollFlag(readableMap)) {
                this.lazyScrollIds.add(Integer.valueOf(i));
            }
            if (isCustomScrollView(str, readableMap)) {
                this.customScrollIds.put(i, true);
                this.scrollControllers.put(i, new MSCCustomScrollController(this.reactContext, i, isStickyEnabled(), this.performanceReporter));
            }
        }
    }

    private boolean isStickyEnabled() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "530f0cdb7cae64c1e2c6786892191dd4", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "530f0cdb7cae64c1e2c6786892191dd4")).booleanValue();
        }
        // Evaluated once from StickyHeaderManager; the cached value also gates lazy scrolling
        // below.
        if (this.stickyEnabled == null) {
            this.stickyEnabled = StickyHeaderManager.isStickyEnabled(this.reactContext);
        }
        return this.stickyEnabled.booleanValue();
    }

    private boolean isLazyScrollEnabled() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0168f7c3bd12799ea3fa809694140a7a", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0168f7c3bd12799ea3fa809694140a7a")).booleanValue();
        } else if (!isStickyEnabled()) {
            return false;
        } else {
            if (this.lazyScrollEnabled == null) {
                // Both feature checks must pass; if the first fails the second is not evaluated.
                this.lazyScrollEnabled = Boolean.valueOf(MSCRenderPageConfig.evaluateFeature(this.reactContext, false, LazyScrollPrimaryCheck.getInstance()) && MSCRenderPageConfig.evaluateFeature(this.reactContext, false, LazyScrollSecondaryCheck.getInstance()));
            }
            return this.lazyScrollEnabled.booleanValue();
        }
    }

    private boolean isRefresherEnabled() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "af4456d99e60e8c7d5448d87f8bc7a48", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "af4456d99e60e8c7d5448d87f8bc7a48")).booleanValue();
        }
        if (this.refresherEnabled == null) {
            this.refresherEnabled = Boolean.valueOf(MSCRenderPageConfig.evaluateFeature(this.reactContext, false, RefresherCheck.getInstance()));
        }
        return this.refresherEnabled.booleanValue();
    }

    private boolean isSectionEnabled() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "bdfad39a0b854aa69f6dac2bbda87b71", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "bdfad39a0b854aa69f6dac2bbda87b71")).booleanValue();
        }
        if (this.sectionEnabled == null) {
            this.sectionEnabled = Boolean.valueOf(MSCRenderPageConfig.evaluateFeature(this.reactContext, false, SectionCheck.getInstance()));
        }
        return this.sectionEnabled.booleanValue();
    }

    /**
     * Links the registered controller to the scroll view's shadow node; does nothing if no
     * controller exists or the resolved node is not an MPScrollShadowNode.
     */
    public void attachController(int i) {
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6a0c23e6e5953ade17dd54243b369fee", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6a0c23e6e5953ade17dd54243b369fee");
            return;
        }
        MSCCustomScrollController controller = getController(i);
        if (controller != null) {
            ShadowNode d = this.reactContext.getUIImplementation().resolveShadowNode(i);
            if (d instanceof MPScrollShadowNode) {
                ((MPScrollShadowNode) d).setCustomScrollController(controller);
            }
        }
    }

    /**
     * Appends child tags to the controller's sectionIds in the order given and returns true only
     * when a controller exists for this scroll view.
     */
    public boolean addItems(int i, ReadableArray readableArray) {
        Object[] objArr = {new Integer(i), readableArray};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2b1e6970eafe4f86b9b8676239c217fc", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2b1e6970eafe4f86b9b8676239c217fc")).booleanValue();
        } else if (!isCustomListEnabled()) {
            return false;
        } else {
            if (hasController(i)) {
                MSCCustomScrollController controller = getController(i);
                for (int i2 = 0; i2 < readableArray.size(); i2++) {
                    int i3 = readableArray.getInt(i2);
                    // Only the first tag is checked for the refresher slot; such a node is set as
                    // the scroll view's real child but still appended to sectionIds, where
                    // collectChildIds later skips it when it sits at index 0.
                    if (i2 == 0) {
                        ShadowNode d = this.reactContext.getUIImplementation().resolveShadowNode(i3);
                        if (d != null && "refresher".equals(d.getSlotName())) {
                            JSONArray jSONArray = new JSONArray();
                            jSONArray.put(i3);
                            this.reactContext.getUIImplementation().setChildren(i, new MSCReadableArray(jSONArray));
                        }
                    }
                    controller.sectionIds.add(Integer.valueOf(i3));
                }
                return true;
            }
            return false;
        }
    }

    /**
     * Only the third, fourth and fifth arrays are read: removal positions first, then parallel
     * lists of tags and insert positions.
     */
    public boolean updateItems(int i, @Nullable ReadableArray readableArray, @Nullable ReadableArray readableArray2, @Nullable ReadableArray readableArray3, @Nullable ReadableArray readableArray4, @Nullable ReadableArray readableArray5) {
        Object[] objArr = {new Integer(i), readableArray, readableArray2, readableArray3, readableArray4, readableArray5};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5097778fbec6d09a2c3ca6002f44b661", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5097778fbec6d09a2c3ca6002f44b661")).booleanValue();
        } else if (!isCustomListEnabled()) {
            return false;
        } else {
            if (hasController(i)) {
                MSCCustomScrollController controller = getController(i);
                // Removals run before insertions, so insert positions refer to the list after all
                // removals.
                if (readableArray5 != null && readableArray5.size() > 0) {
                    for (int i2 = 0; i2 < readableArray5.size(); i2++) {
                        // Removes by position, not by id
                        controller.sectionIds.remove(readableArray5.getInt(i2));
                    }
                }
                // Insertions are skipped entirely unless both arrays are present and equally long;
                // e.g. tags [7, 9] with positions [0, 3] insert 7 at 0, then 9 at 3 of the already
                // updated list.
                if (!(readableArray3 == null || readableArray4 == null || readableArray3.size() != readableArray4.size())) {
                    for (int i3 = 0; i3 < readableArray3.size(); i3++) {
                        int i4 = readableArray3.getInt(i3);
                        int i5 = readableArray4.getInt(i3);
                        // Refresher handling only applies when the section feature is on and the
                        // tag goes to position 0; the node is then added as child 0 of the scroll
                        // view through manageChildren.
                        if (isSectionEnabled() && i5 == 0) {
                            ShadowNode d = this.reactContext.getUIImplementation().resolveShadowNode(i4);
                            if (d != null && "refresher".equals(d.getSlotName())) {
                                JSONArray jSONArray = new JSONArray();
                                jSONArray.put(i4);
                                this.reactContext.getUIImplementation().manageChildren(i, null, null, new MSCReadableArray(jSONArray), new MSCReadableArray(new JSONArray().put(i5)), null);
                            }
                        }
                        // List.add(index, value) throws IndexOutOfBoundsException when the
                        // position exceeds the current size.
                        controller.sectionIds.add(i5, Integer.valueOf(i4));
                    }
                }
                return true;
            }
            return false;
        }
    }

    /**
     * z is passed as its negation to shouldUpdateNode; each loop here stops at the first
     * controller that returns true, so at most one controller takes the node.
     */
    public void onPlaceholderChanged(int i, boolean z) {
        Object[] objArr = {new Integer(i), new Byte(z ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0d16d63d0f27a843588b15aca9aee553", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0d16d63d0f27a843588b15aca9aee553");
        } else if (!isCustomListEnabled()) {
        } else {
            // When the placeholder is cleared, or the runtime turns the item-type fix off, no
            // refresh is scheduled and the node is only offered to the controllers.
            if (!z || this.reactContext.getRuntimeDelegate().disableItemTypeNPEFix()) {
                int i2 = 0;
                while (i2 < this.scrollControllers.size() && !this.scrollControllers.valueAt(i2).shouldUpdateNode(i, !z)) {
                    i2++;
                }
                return;
            }
            // A placeholder set on the scroll view itself schedules a refresh on its own
            // controller; on a virtual node only the first controller listing it as a sticky tag
            // is marked.
            if (hasController(i)) {
                getController(i).markRefreshPending();
            } else if (this.reactContext.getUIImplementation().resolveShadowNode(i) instanceof MSCVirtualShadowNode) {
                int i3 = 0;
                while (true) {
                    if (i3 >= this.scrollControllers.size()) {
                        break;
                    }
                    MSCCustomScrollController valueAt = this.scrollControllers.valueAt(i3);
                    if (valueAt.isStickyTag(i)) {
                        valueAt.markRefreshPending();
                        break;
                    }
                    i3++;
                }
            }
            int i4 = 0;
            while (i4 < this.scrollControllers.size() && !this.scrollControllers.valueAt(i4).shouldUpdateNode(i, !z)) {
                i4++;
            }
            return;
        }
    }

    /**
     * Each removed tag is offered with false to the controllers in tag order until one accepts it;
     * tags no controller accepts are ignored.
     */
    public void removeItems(List<Integer> list) {
        Object[] objArr = {list};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a3f053de87b19a1710a1c6cdbe091407", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a3f053de87b19a1710a1c6cdbe091407");
        } else if (isCustomListEnabled()) {
            for (Integer intValue : list) {
                int intValue2 = intValue.intValue();
                int i = 0;
                while (i < this.scrollControllers.size() && !this.scrollControllers.valueAt(i).shouldUpdateNode(intValue2, false)) {
                    i++;
                }
            }
        }
    }

    /**
     * Per-frame pass: the layout-updated flag is read once before the loop and shared by all
     * controllers.
     */
    public void updateAllControllers() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "06f0dcbbd79674dafc89091611db4813", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "06f0dcbbd79674dafc89091611db4813");
        } else if (isCustomListEnabled()) {
            boolean c = this.reactContext.getUIImplementation().isLayoutUpdated();
            for (int i = 0; i < this.scrollControllers.size(); i++) {
                MSCCustomScrollController valueAt = this.scrollControllers.valueAt(i);
                // Order per controller is reset pending work, refresh sticky tags, sync the item
                // list, then dispatch, so the dispatch sees itemIds already matching the current
                // children.
                valueAt.resetPendingUpdates();
                valueAt.updateStickyTags();
                syncItemList(valueAt.parentTag);
                valueAt.dispatchCustomViewUpdates(c);
            }
        }
    }

    public int getControllerCount() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5e14953c8bb06d1215a8255d4cbb71f3", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5e14953c8bb06d1215a8255d4cbb71f3")).intValue();
        }
        return this.scrollControllers.size();
    }

    /**
     * Safe to call for unknown tags: the set entry is deleted regardless, and clearItems runs only
     * when a controller was registered, before it leaves the map.
     */
    public void removeController(int i) {
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0180a7e64989ef8f5b33490cbeab9972", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0180a7e64989ef8f5b33490cbeab9972");
            return;
        }
        this.customScrollIds.delete(i);
        MSCCustomScrollController controller = this.scrollControllers.get(i);
        if (controller != null) {
            controller.clearItems();
            this.scrollControllers.delete(i);
        }
    }

    // Diffs the controller's current item ids against the collected child ids, then applies removals and insertions.
    private void syncItemList(int i) {
        // Greedy diff: it walks old itemIds and new child ids together, advancing the new index
        // only on a match; every mismatched old position is queued for removal, and leftover new
        // ids are queued for insertion at their new index.
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "21ec8f2eac2c69d6ff3224e3d0d064f4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "21ec8f2eac2c69d6ff3224e3d0d064f4");
            return;
        }
        MSCCustomScrollController controller = getController(i);
        // Looked up again instead of using controller, but both refer to the same registered
        // controller, so list is controller.itemIds.
        List<Integer> list = getController(i).itemIds;
        List<Integer> collectChildIds = collectChildIds(controller.sectionIds, controller);
        ArrayList<Integer> arrayList = new ArrayList<>();
        ArrayList<Integer> arrayList2 = new ArrayList<>();
        ArrayList<ViewAtIndex> arrayList3 = new ArrayList<>();
        int i2 = 0;
        int i3 = 0;
        // Example: old [10,11,12], new [10,12,13]: 10 matches; 11 mismatches, so position 1 is
        // queued; 12 matches; then 13 is left over and queued for insertion at 2.
        for (; i3 < list.size() && i2 < collectChildIds.size(); i3++) {
            int intValue = list.get(i3).intValue();
            if (intValue == collectChildIds.get(i2).intValue()) {
                i2++;
            } else {
                arrayList.add(Integer.valueOf(i3));
                arrayList2.add(Integer.valueOf(intValue));
            }
        }
        // Old items beyond the point where the new list ran out are all queued for removal.
        for (; i3 < list.size(); i3++) {
            arrayList.add(Integer.valueOf(i3));
            arrayList2.add(list.get(i3));
        }
        for (; i2 < collectChildIds.size(); i2++) {
            int intValue2 = collectChildIds.get(i2).intValue();
            arrayList3.add(new ViewAtIndex(intValue2, i2));
            // An id that is both removed and re-inserted is a move; dropping it from the
            // removed-id list marks its removal as not final. For example, old [10,11,12] and new
            // [11,10,12] remove positions 0 and 2, then re-insert 10 at 1 and 12 at 2.
            if (arrayList2.contains(Integer.valueOf(intValue2))) {
                arrayList2.remove(Integer.valueOf(intValue2));
            }
        }
        // Removal runs from the highest queued position down, so earlier positions still point at
        // the same items; each position is checked against the current itemIds size and reported
        // instead of removed when out of range.
        for (int size3 = arrayList.size() - 1; size3 >= 0; size3--) {
            int intValue3 = arrayList.get(size3).intValue();
            if (intValue3 < 0) {
                ErrorReporter.report("indexToRemove < 0");
            } else if (intValue3 >= controller.itemIds.size()) {
                ErrorReporter.report("indexToRemove > last");
            } else {
                // The second argument is true only when the removed id does not come back in this
                // sync.
                controller.removeItem(intValue3, arrayList2.contains(list.get(intValue3)));
            }
        }
        // Insertions run in ascending new index, so each lands in a list that already holds all
        // earlier new items.
        Iterator<ViewAtIndex> it = arrayList3.iterator();
        while (it.hasNext()) {
            ViewAtIndex viewAtIndex = it.next();
            controller.insertItem(i, viewAtIndex.index, viewAtIndex.tag);
        }
        // An extra layout refresh happens only when page config enables it for this page id, app
        // id and page path.
        if (MSCRenderPageConfig.shouldRefreshLayout(this.reactContext.getRuntimeDelegate().getPageId(), this.reactContext.getRuntimeDelegate().getAppId(), this.reactContext.getRuntimeDelegate().getPagePath())) {
            controller.refreshLayout();
        }
    }

    /**
     * Flattens the section tags into the child ids the controller should show, keeping section
     * order; tags that no longer resolve to a shadow node contribute nothing.
     */
    private List<Integer> collectChildIds(List<Integer> list, MSCCustomScrollController mSCCustomScrollController) {
        Object[] objArr = {list, mSCCustomScrollController};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5884ddfbe45a5aa714ee7011dfabed6c", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5884ddfbe45a5aa714ee7011dfabed6c");
        }
        ArrayList arrayList = new ArrayList();
        for (int i = 0; i < list.size(); i++) {
            int intValue = list.get(i).intValue();
            ShadowNode firstNode;
            // A leading refresher node is skipped
            if (i != 0 || (firstNode = this.reactContext.getUIImplementation().resolveShadowNode(intValue)) == null || !"refresher".equals(firstNode.getSlotName())) {
                // The node is resolved a second time here, including for the index 0 case that was
                // already resolved while checking for a refresher.
                ShadowNode d = this.reactContext.getUIImplementation().resolveShadowNode(intValue);
                if (d != null) {
                    collectNodeIds(d, arrayList, mSCCustomScrollController);
                }
            }
        }
        return arrayList;
    }

    private void collectNodeIds(ShadowNode shadowNode, List<Integer> list, MSCCustomScrollController mSCCustomScrollController) {
        Object[] objArr = {shadowNode, list, mSCCustomScrollController};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "62bff79682d08d9ecf4604059882250f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "62bff79682d08d9ecf4604059882250f");
            return;
        }
        // Grid and list views contribute their direct children instead of themselves; sticky
        // sections are expanded recursively; any other node contributes its own tag.
        if ("MSCGridView".equals(shadowNode.getViewClass()) || "MSCListView".equals(shadowNode.getViewClass())) {
            for (int i = 0; i < shadowNode.getChildCount(); i++) {
                list.add(Integer.valueOf(shadowNode.getChildAt(i).getReactTag()));
            }
            // With lazy scrolling on, a grid, or a list while the refresher feature is also on, is
            // marked for layout and has its native view hierarchy created at its current node
            // index.
            if (isLazyScrollEnabled() && ((shadowNode instanceof MSCScrollGridShadowNode) || ((shadowNode instanceof MSCScrollListShadowNode) && isRefresherEnabled()))) {
                shadowNode.setNeedsLayout(true);
                int f = mSCCustomScrollController.uiImplementation.getNodeIndex(shadowNode);
                mSCCustomScrollController.uiImplementation.createViewHierarchy(0, shadowNode, f, mSCCustomScrollController.uiImplementation.collectProps(shadowNode), true, new ArrayList());
            }
        } else if ("MSCStickySection".equals(shadowNode.getViewClass())) {
            for (int i2 = 0; i2 < shadowNode.getChildCount(); i2++) {
                collectNodeIds(shadowNode.getChildAt(i2), list, mSCCustomScrollController);
            }
        } else {
            list.add(Integer.valueOf(shadowNode.getReactTag()));
        }
    }

    /**
     * Answers from customScrollIds, not from the controller map.
     */
    public boolean hasController(int i) {
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c27ab7e539041d37b84fb0c21a4a86a4", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c27ab7e539041d37b84fb0c21a4a86a4")).booleanValue();
        }
        // indexOfKey returns a negative value when the key is absent, so any stored entry counts
        // as registered.
        return this.customScrollIds.indexOfKey(i) >= 0;
    }

    public boolean isInLazyScroll(int i) {
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "384b09a2ac9a624e72ec316a9465cbdc", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "384b09a2ac9a624e72ec316a9465cbdc")).booleanValue();
        }
        return this.lazyScrollIds.contains(Integer.valueOf(i));
    }

    /**
     * Returns null for tags with no registered controller; callers such as syncItemList rely on
     * the tag coming from a live controller.
     */
    public MSCCustomScrollController getController(int i) {
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "051f3dc70b20ca3c9a75aa41c7e99965", 4611686018427387904L)) {
            return (MSCCustomScrollController) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "051f3dc70b20ca3c9a75aa41c7e99965");
        }
        return this.scrollControllers.get(i);
    }

    /**
     * Returns the first controller, in ascending scroll-view tag order, that reports the tag as
     * visible, or null when none does.
     */
    public MSCCustomScrollController findControllerForView(int i) {
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "55884a89bd68ae41bada525a12506e13", 4611686018427387904L)) {
            return (MSCCustomScrollController) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "55884a89bd68ae41bada525a12506e13");
        }
        for (int i2 = 0; i2 < this.scrollControllers.size(); i2++) {
            MSCCustomScrollController valueAt = this.scrollControllers.valueAt(i2);
            if (valueAt.isVisibleTag(i)) {
                return valueAt;
            }
        }
        return null;
    }

    private boolean hasLazyScrollFlag(ReadableMap readableMap) {
        Object[] objArr = {readableMap};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "096a4c2af45b73ee3184e28289846a86", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "096a4c2af45b73ee3184e28289846a86")).booleanValue();
        }
        // A missing key counts as false, so getBoolean is only reached when the key exists.
        return readableMap.hasKey("isInLazyScroll") && readableMap.getBoolean("isInLazyScroll");
    }

    private boolean isCustomScrollView(String str, ReadableMap readableMap) {
        Object[] objArr = {str, readableMap};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c00a9a3da8a3028fcb486dc34025574a", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c00a9a3da8a3028fcb486dc34025574a")).booleanValue();
        }
        // Both conditions are required: the view class must be MSCScrollView and the props must
        // carry type "custom"; a missing type key yields false.
        return "MSCScrollView".equals(str) && readableMap.hasKey("type") && "custom".equals(readableMap.getString("type"));
    }

    private boolean isCustomListEnabled() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e30680ad3b542720b7414025e88b03c4", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e30680ad3b542720b7414025e88b03c4")).booleanValue();
        }
        // Read from the runtime on every call, not cached, so the switch can change between calls.
        return this.reactContext.getRuntimeDelegate().enableCustomList();
    }
}
