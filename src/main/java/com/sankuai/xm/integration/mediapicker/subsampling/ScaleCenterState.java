/*
 * A Serializable snapshot of a view's scale, centre point and orientation. The centre is stored as
 * two floats rather than a PointF, because PointF is not Serializable. getCenter builds a new
 * PointF on every call, so callers cannot change the stored state through the returned object.
 */
package com.sankuai.xm.integration.mediapicker.subsampling;

import android.graphics.PointF;
import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

public class ScaleCenterState implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private float scale;
    private float centerX;
    private float centerY;
    private int orientation;

    /**
     * mCenter must not be null; its coordinates are copied, so later changes to the caller's
     * PointF do not affect this state.
     */
    public ScaleCenterState(float mScale, @NonNull PointF mCenter, int orientation) {
        if (PatchProxy.isSupport(new Object[] {new Float(mScale), mCenter, new Integer(orientation)}, this, changeQuickRedirect, false, "f1c9a56c0cdfe3edaa7aa51ac408dd36", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] {new Float(mScale), mCenter, new Integer(orientation)}, this, changeQuickRedirect, false, "f1c9a56c0cdfe3edaa7aa51ac408dd36");
            return;
        }
        this.scale = mScale;
        this.centerX = mCenter.x;
        this.centerY = mCenter.y;
        this.orientation = orientation;
    }

    public float getScale() {
        return scale;
    }

    @NonNull
    public PointF getCenter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2277b5d55f77019fc351c8c51e5e53ce", 4611686018427387904L)) {
            return (PointF) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2277b5d55f77019fc351c8c51e5e53ce");
        }
        return new PointF(centerX, centerY);
    }

    public int getOrientation() {
        return orientation;
    }
}
