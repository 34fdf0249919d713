/*
 * Keeps the padding given to setPadding in a local Rect and reports it from getPadding when
 * SDK_INT is below 29, while on 29 and later both calls pass straight to GradientDrawable. The two
 * methods share the padding field, and each first runs the PatchProxy redirect check.
 */
package com.meituan.msc.modules.page.view;

import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

// GradientDrawable handles padding itself only from API 29; below that it is kept here
public class PaddingGradientDrawable extends GradientDrawable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Starts as an all-zero Rect, so below SDK 29 getPadding returns true with zero insets before
     * any setPadding call.
     */
    private Rect padding;

    public PaddingGradientDrawable() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "545b9ab1e2d0791081c86de6563d177a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "545b9ab1e2d0791081c86de6563d177a");
            return;
        }
        // The Rect is allocated once here; setPadding overwrites its values in place.
        padding = new Rect();
    }

    @Override
    public boolean getPadding(Rect ps) {
        Object[] objArr = {ps};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "00ebc589842105412158f33686791268", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "00ebc589842105412158f33686791268")).booleanValue();
        }
        if (Build.VERSION.SDK_INT >= 29) {
            return super.getPadding(ps);
        }

        // padding can be null only if the constructor body was skipped by the redirect; the
        // caller's rect is then zeroed and false is returned.
        if (padding != null) {
            // The values are copied into the caller's rect, so the caller never holds this
            // object's Rect.
            ps.set(padding);
            return true;
        } else {
            ps.set(0, 0, 0, 0);
            return false;
        }
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        Object[] objArr = {new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "cb94b37778f6c6e18e31f68a337837b8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "cb94b37778f6c6e18e31f68a337837b8");
            return;
        }
        if (Build.VERSION.SDK_INT >= 29) {
            super.setPadding(left, top, right, bottom);
            return;
        }
        padding.set(left, top, right, bottom);
        // invalidateSelf requests a redraw so the new padding is used by whoever draws this
        // drawable.
        invalidateSelf();
    }
}
