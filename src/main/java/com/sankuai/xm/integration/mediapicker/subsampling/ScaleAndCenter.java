/*
 * Holds a fixed snapshot of a scale, a center point and an integer scale type that can be
 * serialized. The constructor copies the point into two float fields, and getCenter builds a new
 * PointF from them on every call, so no PointF is shared with callers.
 */
package com.sankuai.xm.integration.mediapicker.subsampling;

import android.graphics.PointF;
import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

public class ScaleAndCenter implements Serializable{
    public static ChangeQuickRedirect changeQuickRedirect;

    private float scale;
    private float centerX;
    private float centerY;
    private int scaleType;

    public ScaleAndCenter(float scale, @NonNull PointF sCenter, int scaleType) {

        Object[] objArr = {new Float(scale), sCenter, new Integer(scaleType)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports support, the call goes to accessDispatch and the assignments
        // below are skipped, so the fields keep their default zero values.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f1c9a56c0cdfe3edaa7aa51ac408dd36", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f1c9a56c0cdfe3edaa7aa51ac408dd36");
            return;
        }
        this.scale = scale;
        // sCenter must not be null. Its x and y are copied, so later changes to the caller's point
        // do not alter this snapshot.
        this.centerX = sCenter.x;
        this.centerY = sCenter.y;
        this.scaleType = scaleType;
    }


    public float getScale() {
        return scale;
    }


    @NonNull
    public PointF getCenter() {

        Object[] objArr = {};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2277b5d55f77019fc351c8c51e5e53ce", 4611686018427387904L)) {
            return (PointF) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2277b5d55f77019fc351c8c51e5e53ce");
        } else {
            // A fresh PointF on each call means changing the returned point leaves centerX and
            // centerY untouched.
            return new PointF(centerX, centerY);
        }
    }


    public int getScaleType() {
        return scaleType;
    }
}
