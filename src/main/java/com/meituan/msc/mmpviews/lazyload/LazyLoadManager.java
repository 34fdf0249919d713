/*
 * Keeps one LazyLoadScrollView2 controller per integer index and routes list updates, refreshes
 * and load requests to the right one. addController must run for an index before updateItems or
 * updateItemsWithRemovals use it, because both throw a RuntimeException when no controller is
 * stored. removeController undoes a registration only while the lazy-load leak-fix flag, read at
 * construction, is on. The controllers and activeIndexes maps share the same keys. Loops over
 * controllers visit them in ascending key order, since SparseArray keeps its keys sorted.
 */
package com.meituan.msc.mmpviews.lazyload;

import android.support.annotation.NonNull;
import android.util.SparseArray;
import android.util.SparseBooleanArray;

import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.jse.bridge.ReadableArray;
import com.meituan.msc.performance.PerformanceReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class LazyLoadManager {
    /**
     * Every method first passes its arguments to PatchProxy.isSupport with this field. When that
     * answers true, the call goes to PatchProxy.accessDispatch instead and the body below is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Marks the indexes registered through addController; a key that is absent reads as false in
     * isActive.
     */
    private SparseBooleanArray activeIndexes;
    /**
     * Controllers are keyed by the same index as activeIndexes, and that index also serves as the
     * listId in the update and lookup methods.
     */
    private SparseArray<LazyLoadScrollView2> controllers;
    @NonNull
    protected PerformanceReporter perfMonitor;
    private ReactContext reactContext;
    /**
     * Read once in the constructor, so later changes to the runtime delegate's setting never reach
     * this manager; the same value is also handed to each new controller.
     */
    private boolean leakFixEnabled;

    public LazyLoadManager(ReactContext reactContext, @NonNull PerformanceReporter perfMonitor) {
        Object[] obj = new Object[]{reactContext, perfMonitor};
        ChangeQuickRedirect changeQuickRedirect = LazyLoadManager.changeQuickRedirect;
        if (PatchProxy.isSupport(obj, this, changeQuickRedirect, false, "6b217e8718952bcce3e58a9534355b0c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(obj, this, changeQuickRedirect, false, "6b217e8718952bcce3e58a9534355b0c");
            return;
        }
        this.reactContext = reactContext;
        this.perfMonitor = perfMonitor;
        this.activeIndexes = new SparseBooleanArray();
        this.controllers = new SparseArray<>();
        this.leakFixEnabled = reactContext.getRuntimeDelegate().enableLazyLoadLeakFix();
    }

    public void addController(int index) {
        Object[] obj = new Object[]{Integer.valueOf(index)};
        ChangeQuickRedirect changeQuickRedirect = LazyLoadManager.changeQuickRedirect;
        if (PatchProxy.isSupport(obj, this, changeQuickRedirect, false, "22b38c74e63a3392b73380856610591e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(obj, this, changeQuickRedirect, false, "22b38c74e63a3392b73380856610591e");
            return;
        }
        this.activeIndexes.put(index, true);
        // A second call for the same index replaces the stored controller with a new one.
        this.controllers.put(index, new LazyLoadScrollView2(this.reactContext, index, this.leakFixEnabled, this.perfMonitor));
    }

    public void removeController(int index) {
        Object[] obj = new Object[]{Integer.valueOf(index)};
        ChangeQuickRedirect changeQuickRedirect = LazyLoadManager.changeQuickRedirect;
        if (PatchProxy.isSupport(obj, this, changeQuickRedirect, false, "4fc8ef1d2f5ab7f06df9eefa2f79db55", 4611686018427387904L)) {
            PatchProxy.accessDispatch(obj, this, changeQuickRedirect, false, "4fc8ef1d2f5ab7f06df9eefa2f79db55");
        } else if (!this.leakFixEnabled) {
        } else {
            // Reached only when the leak-fix flag is on; with it off, removal does nothing and
            // both the controller and its active mark stay.
            this.activeIndexes.delete(index);
            // The index must have been added: SparseArray.get returns null for a missing key, and
            // calling release() on that would throw a NullPointerException.
            this.controllers.get(index).release();
            this.controllers.delete(index);
        }
    }

    public boolean isActive(int index) {
        Object[] obj = new Object[]{Integer.valueOf(index)};
        ChangeQuickRedirect changeQuickRedirect = LazyLoadManager.changeQuickRedirect;
        if (PatchProxy.isSupport(obj, this, changeQuickRedirect, false, "0c75c5fb0fef0de40d93c581c2b94c6d", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(obj, this, changeQuickRedirect, false, "0c75c5fb0fef0de40d93c581c2b94c6d")).booleanValue();
        }
        // SparseBooleanArray.get yields false for an index that was never added or has already
        // been removed.
        return this.activeIndexes.get(index);
    }

    public void updateItems(int listId, ReadableArray data) {
        Object[] obj = new Object[]{Integer.valueOf(listId), data};
        ChangeQuickRedirect changeQuickRedirect = LazyLoadManager.changeQuickRedirect;
        if (PatchProxy.isSupport(obj, this, changeQuickRedirect, false, "bce170c3ea339015484a7e2c095d7454", 4611686018427387904L)) {
            PatchProxy.accessDispatch(obj, this, changeQuickRedirect, false, "bce170c3ea339015484a7e2c095d7454");
            return;
        }
        LazyLoadScrollView2 controller = this.controllers.get(listId);
        // An unknown listId is a hard failure rather than a silent skip.
        if (controller == null) {
            throw new RuntimeException("controller is null " + listId);
        }
        // Each entry's position in data becomes the item index and its value becomes the third
        // argument. For example, data [5, 9] gives updateItem(listId, 0, 5) and then
        // updateItem(listId, 1, 9).
        for (int i = 0; i < data.size(); i++) {
            controller.updateItem(listId, i, data.getInt(i));
        }
    }

    public void updateItemsWithRemovals(int listId, ReadableArray positions, ReadableArray children, ReadableArray removals) {
        Object[] obj = new Object[]{Integer.valueOf(listId), positions, children, removals};
        ChangeQuickRedirect changeQuickRedirect = LazyLoadManager.changeQuickRedirect;
        if (PatchProxy.isSupport(obj, this, changeQuickRedirect, false, "936fa9b156b97abbf6ff43702142a870", 4611686018427387904L)) {
            PatchProxy.accessDispatch(obj, this, changeQuickRedirect, false, "936fa9b156b97abbf6ff43702142a870");
            return;
        }
        LazyLoadScrollView2 controller = this.controllers.get(listId);
        if (controller == null) {
            throw new RuntimeException("controller is null " + listId);
        }
        // Removals are applied before any update in the same call; a null or empty removals array
        // skips this step.
        if (removals != null && removals.size() > 0) {
            for (int i = 0; i < removals.size(); i++) {
                controller.removeItem(removals.getInt(i));
            }
        }
        // positions and children are read in pairs at the same index, with the child value second
        // and the position third, the reverse of updateItems. For example, positions [40, 80] with
        // children [7, 8] gives updateItem(listId, 7, 40) and then updateItem(listId, 8, 80). The
        // loop runs positions.size() times, so children needs at least that many entries.
        for (int i2 = 0; i2 < positions.size(); i2++) {
            controller.updateItem(listId, children.getInt(i2), positions.getInt(i2));
        }
    }

    public LazyLoadScrollView2 getController(int listId) {
        Object[] obj = new Object[]{Integer.valueOf(listId)};
        ChangeQuickRedirect changeQuickRedirect = LazyLoadManager.changeQuickRedirect;
        if (PatchProxy.isSupport(obj, this, changeQuickRedirect, false, "dd3fc1123dc07d4addbb4011bf636233", 4611686018427387904L)) {
            return (LazyLoadScrollView2) PatchProxy.accessDispatch(obj, this, changeQuickRedirect, false, "dd3fc1123dc07d4addbb4011bf636233");
        }
        // Returns null when no controller is stored for listId.
        return this.controllers.get(listId);
    }

    public void refreshAll() {
        Object[] obj = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = LazyLoadManager.changeQuickRedirect;
        if (PatchProxy.isSupport(obj, this, changeQuickRedirect, false, "b9f1dc73a82ab48a3c13c48a0ca8a743", 4611686018427387904L)) {
            PatchProxy.accessDispatch(obj, this, changeQuickRedirect, false, "b9f1dc73a82ab48a3c13c48a0ca8a743");
            return;
        }
        // The queued-creation flag is read once, and the same value is passed to every controller.
        boolean usingQueuedCreation = this.reactContext.getUIImplementation().isUsingQueuedCreation();
        for (int i = 0; i < this.controllers.size(); i++) {
            this.controllers.valueAt(i).refresh(usingQueuedCreation);
        }
    }

    public int getControllerCount() {
        Object[] obj = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = LazyLoadManager.changeQuickRedirect;
        if (PatchProxy.isSupport(obj, this, changeQuickRedirect, false, "2fc8491ff8ca8b1c4c576ca2646fe4d1", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(obj, this, changeQuickRedirect, false, "2fc8491ff8ca8b1c4c576ca2646fe4d1")).intValue();
        }
        return this.controllers.size();
    }

    public void loadUntilVisible(int listId) {
        Object[] obj = new Object[]{Integer.valueOf(listId)};
        ChangeQuickRedirect changeQuickRedirect = LazyLoadManager.changeQuickRedirect;
        if (PatchProxy.isSupport(obj, this, changeQuickRedirect, false, "f106ef3d6730f3ff5f75e89a6f86a02e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(obj, this, changeQuickRedirect, false, "f106ef3d6730f3ff5f75e89a6f86a02e");
            return;
        }
        // Stop at the first controller that handles the id
        for (int i = 0; i < this.controllers.size(); i++) {
            // Controllers are tried in ascending key order, so when several could handle listId,
            // the one with the lowest index wins. If none handles it, the call ends with no
            // effect.
            if (this.controllers.valueAt(i).handleItem(listId)) {
                return;
            }
        }
    }

    public void loadVisibleList(List<Integer> listIds) {
        Object[] obj = new Object[]{listIds};
        ChangeQuickRedirect changeQuickRedirect = LazyLoadManager.changeQuickRedirect;
        if (PatchProxy.isSupport(obj, this, changeQuickRedirect, false, "a2c42c67c31a102b8ef0b9f6a0de412d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(obj, this, changeQuickRedirect, false, "a2c42c67c31a102b8ef0b9f6a0de412d");
            return;
        }
        // Each id gets the same first-match search as loadUntilVisible, and ids are processed in
        // list order. The break ends only the search for the current id.
        for (Integer num : listIds) {
            int listId = num.intValue();
            for (int i = 0; i < this.controllers.size(); i++) {
                if (this.controllers.valueAt(i).handleItem(listId)) {
                    break;
                }
            }
        }
    }
}
