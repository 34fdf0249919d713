/*
 * Packages a view with its target position and size into a Runnable, so that whoever holds it can
 * apply the layout later. When run, it calls NativeViewHierarchyManager.updateViewLayout with the
 * values captured when the instance was built. Instances come from create, which PatchProxy may
 * redirect.
 */
package com.meituan.msc.uimanager;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class LayoutUpdateRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The fields are final and captured at creation, so later changes to the caller's variables
     * are not seen when run executes.
     */
    private final int height;
    private final NativeViewHierarchyManager manager;
    private final View view;
    private final int width;
    private final int x;
    private final int y;

    public LayoutUpdateRunnable(NativeViewHierarchyManager manager, View view, int x, int y, int width, int height) {
        this.manager = manager;
        this.view = view;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /**
     * Returns a fresh instance on each call unless PatchProxy supplies a replacement Runnable.
     */
    public static Runnable create(NativeViewHierarchyManager manager, View view, int x, int y, int width, int height) {
        Object[] args = {manager, view, new Integer(x), new Integer(y), new Integer(width), new Integer(height)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        return PatchProxy.isSupport(args, null, redirect, true, "f473c08f18edb61b64b20bf4ab18abfb", 4611686018427387904L) ? (Runnable) PatchProxy.accessDispatch(args, null, redirect, true, "f473c08f18edb61b64b20bf4ab18abfb") : new LayoutUpdateRunnable(manager, view, x, y, width, height);
    }

    @Override // java.lang.Runnable
    public void run() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // If a patch is present, only the patch runs and no layout update is made here.
        if (PatchProxy.isSupport(args, this, redirect, false, "418a8be92a0f34e9a8c11902d1509901", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "418a8be92a0f34e9a8c11902d1509901");
        } else {
            NativeViewHierarchyManager.updateViewLayout(this.manager, this.view, this.x, this.y, this.width, this.height);
        }
    }
}
