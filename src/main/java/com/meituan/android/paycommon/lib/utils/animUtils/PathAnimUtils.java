/*
 * Geometry, color and view-animation helpers. Path points travel as flat float arrays of x,y
 * pairs: samplePathPoints turns a Path into such an array, sliceCircular cuts a wrapping window
 * out of it, and appendSmoothPath, using midpoints, draws one back as a smooth curve. blendColor
 * interpolates the ARGB channels read by the channel helpers. animateHeight measures a view and
 * drives its layout height through a HeightUpdateListener that calls updateHeight on every frame.
 */
package com.meituan.android.paycommon.lib.utils.animUtils;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class PathAnimUtils {
    /**
     * Methods that read this field ask PatchProxy first, and when a replacement is registered they
     * return its dispatched result without running their own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public PathAnimUtils() {
    }



    //---------------------------------------
    // Geometric functions

    /**
     * Sample some points on a {@link Path}
     * @param path the path to sample
     * @param pointCount number of points to sample
     * @return returns a array that has <tt>pointCount * 2</tt> elements, unsampled ones are left at zero
     */
    public static float[] samplePathPoints(final Path path, final int pointCount) {
        Object[] objArr = {path, new Integer(pointCount)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "d42f46e1eebcc11620f0d6e00110eb38",
                4611686018427387904L)) {
            return (float[]) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true,
                    "d42f46e1eebcc11620f0d6e00110eb38");
        }

        // With forceClosed false, only the first contour is measured as drawn, and getLength and
        // getPosTan work on that contour alone.
        final PathMeasure measure = new PathMeasure(path, false);
        float[] resultPoints = new float[pointCount * 2];
        final float length = measure.getLength();
        // Samples are spaced evenly by arc length: a 100-unit path with pointCount 4 is sampled at
        // 0, 25, 50 and 75. The end point is not sampled because the loop requires distance <
        // length, and a zero-length path leaves every entry zero.
        final float dL = length / pointCount;
        final float[] p = new float[2];
        float distance = 0;
        for (int i = 0; distance < length && i < pointCount; i++, distance += dL) {
            measure.getPosTan(distance, p, null);
            resultPoints[i * 2] = p[0];
            resultPoints[i * 2 + 1] = p[1];
        }
        return resultPoints;
    }

    /**
     * Copies a window of x,y pairs and wraps past the end of the array as if the points formed a
     * closed loop. The window size is the gap between the two rates, and its start is moved on by
     * progressRate taken as degrees of a full turn.
     */
    public static float[] sliceCircular(float[] pathPoints, float startRate, float endRate, float progressRate) {
        float tmpRate;
        Object[] objArr = {pathPoints, new Float(startRate), new Float(endRate), new Float(progressRate)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "83c58435a88c19005071884e2925a65b",
                4611686018427387904L)) {
            return (float[]) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true,
                    "83c58435a88c19005071884e2925a65b");
        }

        // Both rates are clamped to 0..1 as fractions of the array, and only their absolute
        // difference sets the window size.
        if (startRate < 0) startRate = 0;
        if (startRate > 1) startRate = 1;
        if (endRate < 0) endRate = 0;
        if (endRate > 1) endRate = 1;
        if (startRate < endRate) tmpRate = endRate - startRate;
        else tmpRate = startRate - endRate;
        // A full-length window returns the input array itself rather than a copy.
        if (tmpRate >= 1) return pathPoints;
        // The progress becomes a fraction of a turn: 450 gives 1.25 - 1 = 0.25, and -90 takes the
        // second branch, giving -0.25 - 0 + 1 = 0.75.
        if (progressRate >= 0) tmpRate = progressRate / 360 - (int) progressRate / 360;
        else tmpRate = progressRate / 360 - (int) progressRate / 360 + 1;
        // Sizes are cut down to even counts so that they land on an x entry. With 20 floats,
        // startRate 0.1, endRate 0.6 and progress 90, pointLen is 10, and start is (2 + 5) / 2
        // truncated to 3, times 2 = 6, which is pair 3.
        int pointLen = (int) (pathPoints.length * Math.abs(endRate - startRate) / 2) * 2;
        int start = (int) ((pathPoints.length * startRate + tmpRate * pathPoints.length) / 2) * 2;
        while (start < 0) start += pathPoints.length;
        while (start > pathPoints.length) start -= pathPoints.length;
        float[] result = new float[pointLen];
        int p = start / 2;
        for (int i = 0; i < pointLen / 2; i++) {
            // The pair index wraps to pair 0 after the last pair, so a start equal to the array
            // length, which the loops above leave unchanged, begins at pair 0.
            if (p >= pathPoints.length / 2) p = 0;
            else if (p < 0) p = pathPoints.length / 2 - 1;
            result[i * 2] = pathPoints[p * 2];
            result[i * 2 + 1] = pathPoints[p * 2 + 1];
            p++;
        }
        return result;
    }

    //---------------------------------------
    // Color functions

    /** Interpolate between two colors with the given ratio (0 ~ 1.0) */
    public static int blendColor(final int startColor, final int endColor, final float ratio) {
        Object[] objArr = {new Integer(startColor), new Integer(endColor), new Float(ratio)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "e10ad227479e78cfcd5b5bde65c08d1d",
                4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true,
                    "e10ad227479e78cfcd5b5bde65c08d1d")).intValue();
        }
            // Each channel moves linearly from the start color toward the end color: blending
            // 0xFF000000 with 0xFFFF0000 at 0.5 keeps alpha at 255 and sets red to round(255 ×
            // 0.5) = 128.
            return Color.argb(alpha(startColor) + Math.round((alpha(endColor) - alpha(startColor)) * ratio),
                    red(startColor) + Math.round((red(endColor) - red(startColor)) * ratio),
                    green(startColor) + Math.round((green(endColor) - green(startColor)) * ratio),
                    blue(startColor) + Math.round((blue(endColor) - blue(startColor)) * ratio));
    }

    /**
     * The channel helpers shift the packed int and mask the low byte, so the alpha of 0x80FF0000
     * is 128 even though the int is negative.
     */
    public static int alpha(final int color) { return (color >> 24) & 0xFF; }

    public static int red(final int color) { return (color >> 16) & 0xFF; }

    public static int green(final int color) { return (color >> 8) & 0xFF; }

    public static int blue(final int color) { return color & 0xFF; }

    //---------------------------------------
    // Path functions

    /**
     * Appends a smooth curve through the given points (x0, y0, x1, y1, ...) to <tt>path</tt>.
     * Leaves the path unchanged if fewer than three points are given.
     */
    public static Path appendSmoothPath(final Path path, final float... pathPoints) {
        Object[] objArr = {path, pathPoints};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "dbaf72981d4dde947bb9a840b25cf34c",
                4611686018427387904L)) {
            return (Path) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true,
                    "dbaf72981d4dde947bb9a840b25cf34c");
        }

        // A null array counts as too short, as does any array holding fewer than three points.
        if (pathPoints != null && pathPoints.length >= 6) {
            final float[] mids = midpoints(pathPoints);
            final float[] midMids = midpoints(mids);
            // two control points per inner point
            final float[] controls = new float[pathPoints.length * 2 - 8];
            // Each inner point gets two control points: the midpoints of its two adjacent
            // segments, moved by the offset from the midpoint of those midpoints to the point.
            // Both are moved by the same offset, so the curve passes through the point along a
            // tangent parallel to the line joining those segment midpoints.
            for (int i = 2; i < pathPoints.length - 2; i += 2) {
                int c = i * 2;
                // For points (0,0), (10,10) and (20,0), the mids are (5,5) and (15,5) and the
                // midMid is (10,5), so (10,10) gets controls (5,10) and (15,10).
                controls[c - 4] = pathPoints[i] - midMids[i - 2] + mids[i - 2];
                controls[c - 3] = pathPoints[i + 1] - midMids[i - 1] + mids[i - 1];
                controls[c - 2] = pathPoints[i] - midMids[i - 2] + mids[i];
                controls[c - 1] = pathPoints[i + 1] - midMids[i - 1] + mids[i + 1];
            }
            // The first segment is a quadratic that uses the first inner point's incoming control.
            // The middle segments are cubics between consecutive inner points, and the last is a
            // quadratic that uses the last inner point's outgoing control. Each call starts a new
            // contour with moveTo.
            for (int i = 0; i < pathPoints.length - 2; i += 2) {
                if (i == 0) {
                    path.moveTo(pathPoints[i], pathPoints[i + 1]);
                    path.quadTo(controls[i], controls[i + 1], pathPoints[i + 2], pathPoints[i + 3]);
                } else if (i < pathPoints.length - 4) {
                    int c = i * 2;
                    path.cubicTo(controls[c - 2], controls[c - 1], controls[c], controls[c + 1],
                            pathPoints[i + 2], pathPoints[i + 3]);
                } else {
                    int c = i * 2;
                    path.quadTo(controls[c - 2], controls[c - 1], pathPoints[i + 2], pathPoints[i + 3]);
                }
            }
            return path;
        }
        return path;
    }

    /**
     * Gives one midpoint per consecutive pair of points, so n points (2n floats) yield n - 1
     * midpoints. An empty input makes the result size negative, and allocating that array throws.
     */
    public static float[] midpoints(final float[] pathPoints) {
        Object[] objArr = {pathPoints};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "ab16996793f91f2f200129eb7b24d015",
                4611686018427387904L)) {
            return (float[]) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true,
                    "ab16996793f91f2f200129eb7b24d015");
        }

        final float[] mids = new float[pathPoints.length - 2];
        for (int i = 0; i < mids.length / 2; i++) {
            mids[i * 2] = (pathPoints[i * 2] + pathPoints[(i + 1) * 2]) / 2;
            mids[i * 2 + 1] = (pathPoints[i * 2 + 1] + pathPoints[(i + 1) * 2 + 1]) / 2;
        }
        return mids;
    }

    //---------------------------------------
    // View related functions

    /** Animates the view's height as a fraction of its measured height. */
    public static Animator animateHeight(final View view, final int duration, Animator.AnimatorListener listener, final float... values) {
        Object[] objArr = {view, new Integer(duration), listener, values};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "099da6f0d6eb7e6db6fccdb807dbe2aa",
                4611686018427387904L)) {
            return (Animator) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true,
                    "099da6f0d6eb7e6db6fccdb807dbe2aa");
        }

        // A null view starts no animation and gives back null, so callers must check the result.
        if (view == null) {
            return null;
        }

        // Measuring with UNSPECIFIED on both axes gives the view's natural content height, with no
        // limit from its parent; every animated value is a fraction of that height.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int height = view.getMeasuredHeight();
        // For example, values 0f, 1f expand the view from nothing to full height. With a measured
        // height of 300, a frame value of 0.5 sets the height to 150 px.
        final ValueAnimator va = ValueAnimator.ofFloat(values);
        va.setDuration(duration);
        va.addUpdateListener(HeightUpdateListener.create(view, height));
        if (listener != null) {
            va.addListener(listener);
        }
        va.start();
        return va;
    }

    private static void applyHeight(final View view, final int height, final ValueAnimator animator) {
        Object[] objArr = {view, new Integer(height), animator};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "a77fd1a4277ffca543dc59fefd2619ba",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true,
                    "a77fd1a4277ffca543dc59fefd2619ba");
        } else if (view.getVisibility() != View.GONE) {
            // Frames are ignored while the view is GONE. The product is truncated, so 300 × 0.333
            // gives 99, and requestLayout makes the new height take effect on the next layout
            // pass.
            view.getLayoutParams().height = (int) (height * (Float) animator.getAnimatedValue());
            view.requestLayout();
        }
    }

    /**
     * Public entry point for HeightUpdateListener, which cannot reach the private applyHeight.
     */
    public static void updateHeight(View view, int height, ValueAnimator animator) {
        applyHeight(view, height, animator);
    }
}
