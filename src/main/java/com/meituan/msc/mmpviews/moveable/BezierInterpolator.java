/*
 * Wraps a fixed cubic Bezier easing curve, built once from control points (0.03, 0.37) and (0.42,
 * 0.93), and delegates every interpolation call to it.
 */
package com.meituan.msc.mmpviews.moveable;

import android.support.v4.view.animation.PathInterpolatorCompat;
import android.view.animation.Interpolator;

public class BezierInterpolator implements Interpolator {

    private Interpolator interpolator;

    public BezierInterpolator() {
        interpolator = PathInterpolatorCompat.create(0.03f, 0.37f, 0.42f, 0.93f);
    }

    @Override
    public float getInterpolation(float input) {
        return interpolator.getInterpolation(input);
    }
}
