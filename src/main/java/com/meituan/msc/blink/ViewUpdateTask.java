/*
 * Captures a view and its NativeViewHierarchyManager in a Runnable whose run passes both to
 * ViewAnimationHelper.removeChildView. Nothing happens at construction; the removal happens only
 * when the task runs. Both create and run first let PatchProxy.isSupport route the call to
 * accessDispatch.
 */
package com.meituan.msc.blink;

import android.view.View;

import com.meituan.msc.uimanager.NativeViewHierarchyManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ViewUpdateTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final NativeViewHierarchyManager manager;
    private final View view;

    public ViewUpdateTask(NativeViewHierarchyManager nativeViewHierarchyManager, View view) {
        this.manager = nativeViewHierarchyManager;
        this.view = view;
    }

    /**
     * Factory for the task; returns the Runnable from accessDispatch instead when
     * PatchProxy.isSupport allows it.
     */
    public static Runnable create(NativeViewHierarchyManager nativeViewHierarchyManager, View view) {
        Object[] objArr = new Object[]{nativeViewHierarchyManager, view};
        ChangeQuickRedirect changeQuickRedirect = ViewUpdateTask.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "13ab0f34166c8fe9eece19dccfe0e7ee", 4611686018427387904L)) {
            return (Runnable) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "13ab0f34166c8fe9eece19dccfe0e7ee");
        }
        return new ViewUpdateTask(nativeViewHierarchyManager, view);
    }

    /**
     * Acts on the manager and view captured at construction, whatever their state has become by
     * the time the task runs.
     */
    @Override
    public void run() {
        ChangeQuickRedirect changeQuickRedirect = ViewUpdateTask.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fbc161145983cc65c0439f73ec28bad4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fbc161145983cc65c0439f73ec28bad4");
        } else {
            ViewAnimationHelper.removeChildView(this.manager, this.view);
        }
    }
}
