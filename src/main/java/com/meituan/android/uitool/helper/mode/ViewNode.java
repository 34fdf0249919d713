/*
 * Holds a view with its screen rectangle, measured at construction and again on each updateBounds
 * call, and builds the parent node on demand from view.getParent. The starting rectangle is copied
 * into lastBounds once. Equality and hashing use only the wrapped view, so two nodes for the same
 * view are equal whatever their bounds are.
 */
package com.meituan.android.uitool.helper.mode;

import android.graphics.Rect;
import android.os.Build;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewParent;

import com.meituan.android.uitool.utils.ActivityUtils2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Wraps a view together with its on-screen bounds and a lazily created parent node.
 */
public class ViewNode {

    public static ChangeQuickRedirect changeQuickRedirect;

    private View view;
    private Rect bounds;
    /**
     * Snapshot of the bounds at construction; no method shown here writes it afterwards.
     */
    private Rect lastBounds;
    /**
     * Buffer reused by every updateBounds call to receive getLocationOnScreen.
     */
    private int[] location;

    /**
     * Cached parent node; it stays null until getParentNode finds a View parent.
     */
    private ViewNode parentNode;

    public ViewNode(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "c799f0d73a3b95a201107e3870e07557", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "c799f0d73a3b95a201107e3870e07557");
            return;
        }
        lastBounds = new Rect();
        bounds = new Rect();
        location = new int[2];
        this.view = view;
        updateBounds();
        // Copies the four values rather than the reference, so later updateBounds calls leave this
        // snapshot unchanged.
        lastBounds.set(bounds.left, bounds.top, bounds.right, bounds.bottom);
    }

    public View getView() {
        return view;
    }

    public Rect getBounds() {
        return bounds;
    }

    /**
     * Example: a 200x50 view at screen position (10, 100) on API 19, with a 25px status bar, gets
     * top = 100 - 25 = 75 and bounds (10, 75, 210, 125). On later APIs nothing is subtracted,
     * giving (10, 100, 210, 150).
     */
    public void updateBounds() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d20d5335dad66b9114579f71c83007d2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d20d5335dad66b9114579f71c83007d2");
            return;
        }
        view.getLocationOnScreen(location);

        int width = view.getWidth();
        int height = view.getHeight();

        int left = location[0];
        int right = left + width;

        int top = location[1];
        int statusBarHeight = 0;
        // On KitKat and below the screen location includes the status bar
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            statusBarHeight = ActivityUtils2.getStatusBarHeight();
        }
        top = top - statusBarHeight;

        int bottom = top + height;

        bounds.set(left, top, right, bottom);
    }

    public boolean hasParent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bdc3081cc1fcc82ee432b85bd190c32d", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bdc3081cc1fcc82ee432b85bd190c32d");
        }
        // Builds and caches the parent node as a side effect.
        return getParentNode() != null;
    }

    @Nullable
    public ViewNode getParentNode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0aa75e7af5157f4adc7489cb8bd370e9", 4611686018427387904L)) {
            return (ViewNode) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0aa75e7af5157f4adc7489cb8bd370e9");
        }
        // When the parent is not a View, as at the top of the hierarchy, the field stays null and
        // the lookup runs again on every call.
        if (parentNode == null) {
            ViewParent viewParent = view.getParent();
            if (viewParent instanceof View)
                parentNode = new ViewNode((View) viewParent);
        }
        return parentNode;
    }

    @Override
    public boolean equals(Object obj) {
        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, "955bc048b74dd526cb91bbf8ca8a8f6e", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, "955bc048b74dd526cb91bbf8ca8a8f6e");
        }
        if (this == obj)
            return true;
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        ViewNode node = (ViewNode) obj;
        // Matches on the wrapped view alone; bounds, location and parent are ignored.
        return view != null ? view.equals(node.view) : node.view == null;
    }

    @Override
    public int hashCode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "76b84a5cdfd5bc9f8f18b80c2867837d", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "76b84a5cdfd5bc9f8f18b80c2867837d");
        }
        // Uses the same field as equals, so equal nodes hash alike.
        return view != null ? view.hashCode() : 0;
    }

}
