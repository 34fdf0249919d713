/*
 * Holds a face's bounding rectangle, landmark coordinate array, point count and pose flag; the
 * constructor sets only landmarks and count, leaving the rest 0 or false.
 */
package com.meituan.elsa.effect.algorithm;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;

@Keep
public class FaceInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    public float left;
    public float top;
    public float rectWidth;
    public float rectHeight;

    public float[] landmarkPoints;
    public int pointSize;

    public boolean pose;

    public FaceInfo(float[] landmarkPoints, int pointSize) {
        this.pointSize = pointSize;
        this.landmarkPoints = landmarkPoints;
    }
}
