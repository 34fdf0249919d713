/*
 * Turns a clip-path description into an android Path and narrows a canvas clip to it. The
 * description is a map holding a "path" array of commands, each with a type letter and a points
 * array. parsePath copies these into PathCommand objects; clipCanvas passes them to buildPath,
 * which walks them in order, keeping the current point, the last control point and the subpath
 * start. Arc commands go through addArc, which uses computeArcCenter, offsetPoint and angleBetween
 * to turn end-point arc parameters into an oval, a start angle and a sweep for Path.arcTo. Any
 * Throwable raised while building is reported through the React context rather than rethrown.
 */
package com.meituan.msc.mmpviews.shell.clippath;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;

import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.jse.bridge.ReadableArray;
import com.meituan.msc.jse.bridge.ReadableMap;
import com.meituan.msc.uimanager.DensityUtil2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class ClipPathHelper {
    /**
     * Every method below first asks PatchProxy.isSupport about itself; when it answers true, the
     * call is forwarded to PatchProxy.accessDispatch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * One parsed command. type keeps the letter exactly as received, and case matters: buildPath
     * treats upper case as absolute and lower case as relative. points holds the raw numbers
     * before any DensityUtil2.toPixel conversion.
     */
    public static class PathCommand {
        public static ChangeQuickRedirect changeQuickRedirect;
        public double[] points;
        public String type;

        public PathCommand(String str) {
            this.type = str;
        }
    }

    /**
     * Mutable point. buildPath updates its pen-state points in place through set, while the arc
     * helpers create fresh instances as plain values.
     */
    public static class Point2 {
        public static ChangeQuickRedirect changeQuickRedirect;
        public float x;
        public float y;

        public Point2(float f, float f2) {
            Object[] objArr = {Float.valueOf(f), Float.valueOf(f2)};
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "666be6820d65deb48b8811da716991e1", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "666be6820d65deb48b8811da716991e1");
                return;
            }
            this.x = f;
            this.y = f2;
        }

        public void set(float f, float f2) {
            this.x = f;
            this.y = f2;
        }

        @Override
        public String toString() {
            Object[] objArr = new Object[0];
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "9cef78119934951f91abbead436e66c2", 4611686018427387904L)) {
                return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "9cef78119934951f91abbead436e66c2");
            }
            return "Point{x=" + this.x + ", y=" + this.y + '}';
        }
    }

    /**
     * Returns null when the map is null, lacks "path", or holds a null array there. An empty
     * "path" array yields an empty list, which clipCanvas then ignores.
     */
    public static List<PathCommand> parsePath(ReadableMap readableMap) {
        Object[] objArr = {readableMap};
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "2f3c85d79c605ebe89a1a6cb294a3a24", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "2f3c85d79c605ebe89a1a6cb294a3a24");
        }
        if (readableMap != null && readableMap.hasKey("path")) {
            ReadableArray array = readableMap.getArray("path");
            if (array == null) {
                return null;
            }
            ArrayList arrayList = new ArrayList();
            for (int i = 0; i < array.size(); i++) {
                ReadableMap map = array.getMap(i);
                // Entries that are not maps, or that lack either "type" or "points", are dropped
                // silently, so the result can be shorter than the input array.
                if (map != null) {
                    String string = map.hasKey("type") ? map.getString("type") : null;
                    ReadableArray array2 = map.hasKey("points") ? map.getArray("points") : null;
                    if (string != null && array2 != null) {
                        PathCommand pathCommand = new PathCommand(string);
                        // Every number is copied as given; the count is not checked against the
                        // type here, since buildPath skips commands with the wrong count.
                        pathCommand.points = new double[array2.size()];
                        for (int i2 = 0; i2 < array2.size(); i2++) {
                            pathCommand.points[i2] = array2.getDouble(i2);
                        }
                        arrayList.add(pathCommand);
                    }
                }
            }
            return arrayList;
        }
        return null;
    }

    /**
     * Does nothing for a null or empty list, so the canvas clip is left untouched.
     */
    public static void clipCanvas(Context context, Canvas canvas, List<PathCommand> list) {
        Object[] objArr = {context, canvas, list};
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "bbcd15a08cc7d5617135afe50d303341", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "bbcd15a08cc7d5617135afe50d303341");
            return;
        }
        if (list != null && list.size() > 0) {
            // buildPath applies the clip only after the whole path is built, so a Throwable thrown
            // part-way leaves the canvas unclipped. The error goes to the runtime delegate only
            // when context is a ReactContext; otherwise it is dropped.
            try {
                buildPath(canvas, list);
            } catch (Throwable th) {
                if (context instanceof ReactContext) {
                    ((ReactContext) context).getRuntimeDelegate().handleException(new Exception(th));
                }
            }
        }
    }

    /**
     * All coordinates go through DensityUtil2.toPixel, so the three tracked points always hold
     * converted values. point22 is set to the current point after non-curve commands, so a
     * following S or T reflects onto the current point itself.
     */
    private static void buildPath(Canvas canvas, List<PathCommand> list) {
        float f;
        float f2;
        Object[] objArr = {canvas, list};
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "047a639132660edbc3d8ce50be14668c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "047a639132660edbc3d8ce50be14668c");
            return;
        }
        Path path = new Path();
        path.reset();
        // point2 tracks the current point, point22 the last control point (used to reflect for S/T)
        Point2 point2 = new Point2(0.0f, 0.0f);
        Point2 point22 = new Point2(0.0f, 0.0f);
        // point23 tracks the start of the current subpath, where a close command returns to
        Point2 point23 = new Point2(0.0f, 0.0f);
        // An unknown type letter, or a points array of the wrong length, falls through without
        // drawing and without changing any tracked point.
        for (PathCommand pathCommand : list) {
            String str = pathCommand.type;
            double[] dArr = pathCommand.points;
            switch (str) {
                case "A":
                    // Arc layout: indices 0 and 1 are the radii, 3 and 4 the large-arc and sweep
                    // flags, 5 and 6 the end point. addArc receives the end point first, then the
                    // current point as the start.
                    if (dArr.length == 7) {
                        float b = DensityUtil2.toPixel(dArr[5]);
                        float b2 = DensityUtil2.toPixel(dArr[6]);
                        addArc(dArr, path, b, b2, point2.x, point2.y);
                        point2.set(b, b2);
                        point22.set(b, b2);
                        break;
                    } else {
                        break;
                    }
                case "C":
                    // After a cubic, point22 keeps the second control point (b5, b6), which is
                    // what a following S or s reflects.
                    if (dArr.length == 6) {
                        float b3 = DensityUtil2.toPixel(dArr[0]);
                        float b4 = DensityUtil2.toPixel(dArr[1]);
                        float b5 = DensityUtil2.toPixel(dArr[2]);
                        float b6 = DensityUtil2.toPixel(dArr[3]);
                        float b7 = DensityUtil2.toPixel(dArr[4]);
                        float b8 = DensityUtil2.toPixel(dArr[5]);
                        path.cubicTo(b3, b4, b5, b6, b7, b8);
                        point2.set(b7, b8);
                        point22.set(b5, b6);
                        break;
                    } else {
                        break;
                    }
                case "H":
                    // The absolute x is turned into a relative move so y stays unchanged. For
                    // example, from x 10, H 30 calls rLineTo(20, 0).
                    if (dArr.length == 1) {
                        float b9 = DensityUtil2.toPixel(dArr[0]);
                        path.rLineTo(b9 - point2.x, 0.0f);
                        point2.set(b9, point2.y);
                        point22.set(b9, point2.y);
                        break;
                    } else {
                        break;
                    }
                case "L":
                    if (dArr.length == 2) {
                        float b10 = DensityUtil2.toPixel(dArr[0]);
                        float b11 = DensityUtil2.toPixel(dArr[1]);
                        path.lineTo(b10, b11);
                        point2.set(b10, b11);
                        point22.set(b10, b11);
                        break;
                    } else {
                        break;
                    }
                case "M":
                    // Besides moving the pen, M records the subpath start in point23, which Z and
                    // z return to.
                    if (dArr.length == 2) {
                        float b12 = DensityUtil2.toPixel(dArr[0]);
                        float b13 = DensityUtil2.toPixel(dArr[1]);
                        path.moveTo(b12, b13);
                        point2.set(b12, b13);
                        point22.set(b12, b13);
                        point23.set(b12, b13);
                        break;
                    } else {
                        break;
                    }
                case "Q":
                    if (dArr.length == 4) {
                        float b14 = DensityUtil2.toPixel(dArr[0]);
                        float b15 = DensityUtil2.toPixel(dArr[1]);
                        float b16 = DensityUtil2.toPixel(dArr[2]);
                        float b17 = DensityUtil2.toPixel(dArr[3]);
                        path.quadTo(b14, b15, b16, b17);
                        point2.set(b16, b17);
                        point22.set(b14, b15);
                        break;
                    } else {
                        break;
                    }
                case "S":
                    // The first control point is the mirror of point22 about the current point.
                    // With the current point at (10,10) and point22 at (5,10), it becomes (15,10).
                    if (dArr.length == 4) {
                        float b18 = DensityUtil2.toPixel(dArr[0]);
                        float b19 = DensityUtil2.toPixel(dArr[1]);
                        float b20 = DensityUtil2.toPixel(dArr[2]);
                        float b21 = DensityUtil2.toPixel(dArr[3]);
                        path.cubicTo((point2.x * 2.0f) - point22.x, (point2.y * 2.0f) - point22.y, b18, b19, b20, b21);
                        point2.set(b20, b21);
                        point22.set(b18, b19);
                        break;
                    } else {
                        break;
                    }
                case "T":
                    if (dArr.length == 2) {
                        float b22 = DensityUtil2.toPixel(dArr[0]);
                        float b23 = DensityUtil2.toPixel(dArr[1]);
                        // The reflected control point is stored in point22, so a chain of T
                        // commands keeps reflecting the previous one.
                        float f3 = (point2.x * 2.0f) - point22.x;
                        float f4 = (point2.y * 2.0f) - point22.y;
                        path.quadTo(f3, f4, b22, b23);
                        point2.set(b22, b23);
                        point22.set(f3, f4);
                        break;
                    } else {
                        break;
                    }
                case "V":
                    // Mirrors H: the absolute y becomes a relative move with x held.
                    if (dArr.length == 1) {
                        float b24 = DensityUtil2.toPixel(dArr[0]);
                        path.rLineTo(0.0f, b24 - point2.y);
                        point2.set(point2.x, b24);
                        point22.set(point2.x, b24);
                        break;
                    } else {
                        break;
                    }
                case "Z":
                // Takes no points, so it runs even with an empty points array, and it resets the
                // pen to the subpath start.
                case "z":
                    path.close();
                    point2.set(point23.x, point23.y);
                    point22.set(point23.x, point23.y);
                    break;
                case "a":
                    // Only the end point is relative; it is added to the current point before the
                    // call. The radii are used as given.
                    if (dArr.length == 7) {
                        float b25 = DensityUtil2.toPixel(dArr[5]);
                        float b26 = DensityUtil2.toPixel(dArr[6]);
                        addArc(dArr, path, point2.x + b25, point2.y + b26, point2.x, point2.y);
                        float f7 = point2.x + b25;
                        float f8 = point2.y + b26;
                        point2.set(f7, f8);
                        point22.set(f7, f8);
                        break;
                    } else {
                        break;
                    }
                case "c":
                    if (dArr.length == 6) {
                        float b27 = DensityUtil2.toPixel(dArr[0]);
                        float b28 = DensityUtil2.toPixel(dArr[1]);
                        float b29 = DensityUtil2.toPixel(dArr[2]);
                        float b30 = DensityUtil2.toPixel(dArr[3]);
                        float b31 = DensityUtil2.toPixel(dArr[4]);
                        float b32 = DensityUtil2.toPixel(dArr[5]);
                        // Android's rCubicTo takes every control point relative to the same start,
                        // so point22 is rebuilt from the start point saved in f2 and f.
                        path.rCubicTo(b27, b28, b29, b30, b31, b32);
                        f2 = point2.x;
                        f = point2.y;
                        point2.set(f2 + b31, f + b32);
                        point22.set(f2 + b29, f + b30);
                        break;
                    } else {
                        break;
                    }
                case "h":
                    if (dArr.length == 1) {
                        float b33 = DensityUtil2.toPixel(dArr[0]);
                        path.rLineTo(b33, 0.0f);
                        float f9 = point2.x + b33;
                        float f10 = point2.y;
                        point2.set(f9, f10);
                        point22.set(f9, f10);
                        break;
                    } else {
                        break;
                    }
                case "l":
                    if (dArr.length == 2) {
                        float b34 = DensityUtil2.toPixel(dArr[0]);
                        float b35 = DensityUtil2.toPixel(dArr[1]);
                        path.rLineTo(b34, b35);
                        float f11 = point2.x + b34;
                        float f12 = point2.y + b35;
                        point2.set(f11, f12);
                        point22.set(f11, f12);
                        break;
                    } else {
                        break;
                    }
                case "m":
                    // Like M, but relative to the current point; the new position also becomes the
                    // subpath start.
                    if (dArr.length == 2) {
                        float b36 = DensityUtil2.toPixel(dArr[0]);
                        float b37 = DensityUtil2.toPixel(dArr[1]);
                        path.rMoveTo(b36, b37);
                        float f13 = point2.x + b36;
                        float f14 = point2.y + b37;
                        point2.set(f13, f14);
                        point22.set(f13, f14);
                        point23.set(f13, f14);
                        break;
                    } else {
                        break;
                    }
                case "q":
                    if (dArr.length == 4) {
                        float b38 = DensityUtil2.toPixel(dArr[0]);
                        float b39 = DensityUtil2.toPixel(dArr[1]);
                        float b40 = DensityUtil2.toPixel(dArr[2]);
                        float b41 = DensityUtil2.toPixel(dArr[3]);
                        path.rQuadTo(b38, b39, b40, b41);
                        f2 = point2.x;
                        f = point2.y;
                        point2.set(b40 + f2, b41 + f);
                        point22.set(f2 + b38, f + b39);
                        break;
                    } else {
                        break;
                    }
                case "s":
                    if (dArr.length == 4) {
                        float b42 = DensityUtil2.toPixel(dArr[0]);
                        float b43 = DensityUtil2.toPixel(dArr[1]);
                        float b44 = DensityUtil2.toPixel(dArr[2]);
                        float b45 = DensityUtil2.toPixel(dArr[3]);
                        // Subtracting the current point turns the reflected absolute control point
                        // into the offset that rCubicTo expects.
                        path.rCubicTo((point2.x * 2.0f) - point22.x - point2.x, (point2.y * 2.0f) - point22.y - point2.y, b42, b43, b44, b45);
                        f2 = point2.x;
                        f = point2.y;
                        point2.set(f2 + b44, f + b45);
                        point22.set(f2 + b42, f + b43);
                        break;
                    } else {
                        break;
                    }
                case "t":
                    if (dArr.length == 2) {
                        float b46 = DensityUtil2.toPixel(dArr[0]);
                        float b47 = DensityUtil2.toPixel(dArr[1]);
                        // Offset of the reflected control point from the current point. Adding it
                        // back below gives the absolute control point stored in point22.
                        float f5 = (point2.x * 2.0f) - point22.x - point2.x;
                        float f6 = (point2.y * 2.0f) - point22.y - point2.y;
                        path.rQuadTo(f5, f6, b46, b47);
                        f2 = point2.x;
                        f = point2.y;
                        point2.set(b46 + f2, b47 + f);
                        point22.set(f2 + f5, f + f6);
                        break;
                    } else {
                        break;
                    }
            }
        }
        // INTERSECT can only shrink the existing clip, and the clip stays on the canvas until the
        // caller restores a saved state.
        canvas.clipPath(path, Region.Op.INTERSECT);
    }

    /**
     * Arguments f and f2 are the absolute end point, and f3 and f4 are the current (start) point.
     * The radii are converted here from dArr[0] and dArr[1].
     */
    private static void addArc(double[] dArr, Path path, float f, float f2, float f3, float f4) {
        Object[] objArr = {dArr, path, Float.valueOf(f), Float.valueOf(f2), Float.valueOf(f3), Float.valueOf(f4)};
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "1fee0df2cb30c87b8e2c031735e9d39d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "1fee0df2cb30c87b8e2c031735e9d39d");
            return;
        }
        float b = DensityUtil2.toPixel(dArr[0]);
        float b2 = DensityUtil2.toPixel(dArr[1]);
        // Flags are truncated to int. The large-arc flag is compared with the sweep flag only for
        // equality, and the sweep counts as off when it is zero or below.
        int i = (int) dArr[3];
        int i2 = (int) dArr[4];
        // Zero radii give a straight line. Radii too small to span the end points are scaled up
        // until the ellipse just reaches both of them.
        if (b == 0.0f || b2 == 0.0f) {
            path.lineTo(f, f2);
            return;
        }
        // Example: start (0,0), end (100,0), both radii 25 gives lambda = 10000 / 2500 = 4. Both
        // radii are multiplied by sqrt(4) = 2 to become 50, half the chord.
        float lambda = (((f - f3) * (f - f3)) / (4.0f * b * b)) + (((f2 - f4) * (f2 - f4)) / (4.0f * b2 * b2));
        if (lambda > 1.0f) {
            b *= (float) Math.sqrt(lambda);
            b2 *= (float) Math.sqrt(lambda);
        }
        Point2 point2 = new Point2(f3, f4);
        Point2 point22 = new Point2(f, f2);
        double d = b;
        double d2 = b2;
        // A rotation of zero is passed to both helpers, so the oval's axes follow the canvas axes.
        double d3 = 0.0f;
        Point2 computeArcCenter = computeArcCenter(point2, point22, d, d2, d3, i, i2);
        // With zero rotation this is the point at distance rx straight to the right of the center.
        // It marks the 0-degree ray that arcTo measures its start angle from.
        Point2 offsetPoint = offsetPoint(computeArcCenter, d, d2, d3);
        // Bounding box of the ellipse, which Path.arcTo requires instead of a center and radii.
        RectF rectF = new RectF(computeArcCenter.x - b, computeArcCenter.y - b2, computeArcCenter.x + b, computeArcCenter.y + b2);
        float angleBetween = (float) angleBetween(computeArcCenter, offsetPoint, point2);
        // The sweep is the clockwise angle from the start ray to the end ray. The center already
        // reflects the large-arc flag, so sweep flag 0 takes the counter-clockwise remainder.
        float abs = ((float) angleBetween(computeArcCenter, offsetPoint, point22)) - angleBetween;
        if (abs < 0.0f) {
            abs += 360.0f;
        }
        // Example: start angle 90 and end angle 0 give -90, which becomes 270 above. Sweep flag 1
        // draws +270; flag 0 draws 270 - 360 = -90.
        path.arcTo(rectF, angleBetween, i2 <= 0 ? abs - 360.0f : abs);
    }

    /**
     * Computes the ellipse center from the end-point form. The chord midpoint is moved into the
     * ellipse's rotated frame, the center offset is solved there, and the result is rotated back.
     * Example: start (0,0), end (100,0), radii 50 gives d4 = -50, d5 = 0, a zero factor, and the
     * center (50,0).
     */
    public static Point2 computeArcCenter(Point2 point2, Point2 point22, double d, double d2, double d3, int i, int i2) {
        Object[] objArr = {point2, point22, Double.valueOf(d), Double.valueOf(d2), Double.valueOf(d3), Integer.valueOf(i), Integer.valueOf(i2)};
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "d502f7afddffcbfd23729a96cca8577d", 4611686018427387904L)) {
            return (Point2) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "d502f7afddffcbfd23729a96cca8577d");
        }
        double radians = Math.toRadians(d3);
        double sin = Math.sin(radians);
        double cos = Math.cos(radians);
        // d4 and d5 are half the start-minus-end vector, expressed in the rotated frame.
        double d4 = (((point2.x - point22.x) * cos) / 2.0d) + (((point2.y - point22.y) * sin) / 2.0d);
        double d5 = (((-sin) * (point2.x - point22.x)) / 2.0d) + (((point2.y - point22.y) * cos) / 2.0d);
        double d6 = d * d;
        double d7 = d2 * d2;
        double d8 = d4 * d4;
        double d9 = d5 * d5;
        double d10 = d6 * d7;
        // d11 is negative when the radii cannot span the chord. The radii are then scaled by
        // sqrt(1 - d11/d10), which repeats the growth done in addArc.
        double d11 = (d10 - (d6 * d9)) - (d7 * d8);
        double d21 = 1.0d;
        if (d11 < 0.0d) {
            double sqrt = Math.sqrt(1.0d - (d11 / d10));
            d *= sqrt;
            d2 *= sqrt;
            d6 = d * d;
            d7 = d2 * d2;
        }
        // The center lies on one side of the chord when the two flags differ and on the other side
        // when they match.
        if (i == i2) {
            d21 = -1.0d;
        }
        double d12 = d6 * d9;
        double d13 = d7 * d8;
        // Rounding can push the numerator slightly below zero after scaling. Clamping at zero
        // keeps sqrt from returning NaN and puts the center on the chord midpoint.
        double d14 = Math.max(0.0d, (((d6 * d7) - d12) - d13) / (d12 + d13));
        double sqrt2 = Math.sqrt(d14) * d21 * ((d5 * d) / d2);
        double sqrt3 = d21 * Math.sqrt(d14) * (((-d2) * d4) / d);
        // Rotates the offset back into canvas space and adds the chord midpoint.
        double d23 = ((cos * sqrt2) - (sin * sqrt3)) + ((point2.x + point22.x) / 2.0f);
        double d24 = (sin * sqrt2) + (cos * sqrt3) + ((point2.y + point22.y) / 2.0f);
        return new Point2((float) d23, (float) d24);
    }

    /**
     * Returns the angle, in degrees, from the ray center->point22 to the ray center->point23,
     * found as a difference of atan2 values. On a y-down canvas, increasing angles turn clockwise
     * on screen, matching arcTo.
     */
    public static double angleBetween(Point2 point2, Point2 point22, Point2 point23) {
        Object[] objArr = {point2, point22, point23};
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "df6bbb1393b5d77ef5ed6d24356460bb", 4611686018427387904L)) {
            return ((Double) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "df6bbb1393b5d77ef5ed6d24356460bb")).doubleValue();
        }
        double d = point22.x - point2.x;
        double d2 = point22.y - point2.y;
        double d3 = point23.x - point2.x;
        double d4 = point23.y - point2.y;
        double degrees = Math.toDegrees(Math.atan2(d4, d3) - Math.atan2(d2, d));
        // Normalizes into [0, 360); for example -90 becomes 270.
        return degrees < 0.0d ? degrees + 360.0d : degrees;
    }

    /**
     * Returns the point at distance d from point2 in the direction d3 degrees. d2 is accepted but
     * not used in the calculation.
     */
    public static Point2 offsetPoint(Point2 point2, double d, double d2, double d3) {
        Object[] objArr = {point2, Double.valueOf(d), Double.valueOf(d2), Double.valueOf(d3)};
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "d2b9d371ed11edb71ca740d51b85cd2d", 4611686018427387904L)) {
            return (Point2) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "d2b9d371ed11edb71ca740d51b85cd2d");
        }
        double radians = Math.toRadians(d3);
        return new Point2((float) (point2.x + (Math.cos(radians) * d)), (float) (point2.y + (d * Math.sin(radians))));
    }
}
