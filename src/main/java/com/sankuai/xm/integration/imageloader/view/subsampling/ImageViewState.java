/*
 * Serializable snapshot of a view's scale, center point and orientation, stored as plain fields
 * and handed back through getters.
 */
package com.sankuai.xm.integration.imageloader.view.subsampling;

import android.graphics.PointF;
import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

public class ImageViewState implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The center is kept as two floats rather than a PointF, so every field is a primitive that
     * Java serialization can write.
     */
    private float centerX;
    private float centerY;
    private int orientation;
    private float scale;

    public ImageViewState(float scale, @NonNull PointF center, int orientation) {
        if (PatchProxy.isSupport(new Object[]{new Float(scale), center, new Integer(orientation)}, this, changeQuickRedirect, false, "31fd44c4abc42e52ab526858df182a20", 4611686018427387904L, new Class[]{Float.TYPE, PointF.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(scale), center, new Integer(orientation)}, this, changeQuickRedirect, false, "31fd44c4abc42e52ab526858df182a20", new Class[]{Float.TYPE, PointF.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        this.scale = scale;
        // Copies the coordinates, so later changes to the caller's PointF do not alter this state;
        // a null center throws NullPointerException here.
        this.centerX = center.x;
        this.centerY = center.y;
        this.orientation = orientation;
    }

    public float getScale() {
        return this.scale;
    }

    @NonNull
    public PointF getCenter() {
        // Builds a new PointF on each call, so callers may change the returned point without
        // affecting the stored center.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e54513ed0e1ca8945b9c384c47aea899", 4611686018427387904L, new Class[0], PointF.class) ? (PointF) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e54513ed0e1ca8945b9c384c47aea899", new Class[0], PointF.class) : new PointF(this.centerX, this.centerY);
    }

    public int getOrientation() {
        return this.orientation;
    }
}
