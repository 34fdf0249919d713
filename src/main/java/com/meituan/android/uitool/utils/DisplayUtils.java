/*
 * Converts between dp, sp and pixels using the display metrics from ResourceUtils.getResources2,
 * reads the physical screen size and the system bar heights, tests a rectangle against the screen,
 * and measures text with a Paint. Every method with a PatchProxy guard first asks PatchProxy
 * whether changeQuickRedirect takes the call. If it does, the dispatched result is returned and
 * the body is skipped. screenRect is built once when the class is initialized, so AppContext.app
 * must already be set by then. Later rotation or size changes do not update screenRect.
 */
package com.meituan.android.uitool.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.util.TypedValue;
import android.view.WindowManager;

import com.meituan.android.uitool.AppContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.text.DecimalFormat;

public class DisplayUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Filled once at class load from getScreenWidth and getScreenHeight. If no WindowManager is
     * available, both are -1, so the rect has negative right and bottom edges.
     */
    public static Rect screenRect = new Rect(0, 0, getScreenWidth(), getScreenHeight());
    private static final DecimalFormat decimalFormat = new DecimalFormat("0.#");

    /**
     * Delegates to formatDpWithSuffix with the suffix off, so the result is a bare integer string.
     */
    public static String formatDp(float dp) {
        if (PatchProxy.isSupport(new Object[]{new Float(dp)}, null, changeQuickRedirect, true, "7f40eac58f37f0f4415f8a9ab7d96ce5", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Float(dp)}, null, changeQuickRedirect, true, "7f40eac58f37f0f4415f8a9ab7d96ce5");
        }
        return formatDpWithSuffix(dp, false);
    }

    @Deprecated
    public static String formatDpWithSuffix(float dp, boolean withSuffix) {
        if (PatchProxy.isSupport(new Object[]{new Float(dp), new Byte(withSuffix ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "9d2c484390ea7b4b056e10bd933d6e9e", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Float(dp), new Byte(withSuffix ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "9d2c484390ea7b4b056e10bd933d6e9e");
        }
        // The argument is divided by density, so it is read as pixels and turned into dp. Adding
        // 0.5 before the int cast rounds half up for non-negative input. Example: 42 at density
        // 2.625 gives 16.0, then 16.5, which truncates to 16.
        float density = ResourceUtils.getResources2().getDisplayMetrics().density;
        return ((int) (dp / density + 0.5f)) + (withSuffix ? "dp" : "");
    }

    @Deprecated
    public static int dpToPx(float dp) {
        if (PatchProxy.isSupport(new Object[]{new Float(dp)}, null, changeQuickRedirect, true, "f26c398c13716c05653c8c4474fbe26b", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Float(dp)}, null, changeQuickRedirect, true, "f26c398c13716c05653c8c4474fbe26b")).intValue();
        }
        // Multiplies by density, then rounds half up through +0.5 and truncation. Example: 10 at
        // density 2.75 gives 27.5 + 0.5 = 28.
        final float scale = ResourceUtils.getResources2().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    public static int spToPx(float sp) {
        if (PatchProxy.isSupport(new Object[]{new Float(sp)}, null, changeQuickRedirect, true, "445a9b113111eb60c0de55fcc6890a01", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Float(sp)}, null, changeQuickRedirect, true, "445a9b113111eb60c0de55fcc6890a01")).intValue();
        }
        // applyDimension with COMPLEX_UNIT_SP multiplies by scaledDensity, which includes the
        // user's font scale. The cast truncates, so 14sp at scaledDensity 3.3 gives 46.2 and
        // returns 46.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                ResourceUtils.getResources2().getDisplayMetrics());
    }

    public static float pxToSp(float px) {
        if (PatchProxy.isSupport(new Object[]{new Float(px)}, null, changeQuickRedirect, true, "d82cd3fe2e3ec08b1faa8f383b990981", 4611686018427387904L)) {
            return ((Float) PatchProxy.accessDispatch(new Object[]{new Float(px)}, null, changeQuickRedirect, true, "d82cd3fe2e3ec08b1faa8f383b990981")).floatValue();
        }
        // Divides by scaledDensity, so the user's font size setting changes the result for the
        // same pixel value.
        float fontScale = ResourceUtils.getResources2().getDisplayMetrics().scaledDensity;
        float result = px / fontScale;
        // Rounds the quotient to the nearest half. A fraction below 0.25 is dropped, 0.25 up to
        // 0.75 becomes .5, and 0.75 or more rounds up. Example: 50px at scaledDensity 3 is 16.67,
        // its fraction is 0.67, and the result is 16.5.
        float wholeDp = (int) result;
        double remain = result - wholeDp;
        if (remain >= 0.25 && remain < 0.75) {
            wholeDp = (float) (wholeDp + .5);
        } else if (remain >= 0.75) {
            wholeDp = wholeDp + 1;
        }
        return wholeDp;
    }

    public static int getScreenWidth() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "cce717c7ce3939d3b442433ee51af10f", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "cce717c7ce3939d3b442433ee51af10f")).intValue();
        }
        // Returns -1 when the window service is unavailable, so callers must be ready for a
        // negative width.
        WindowManager windowManager = (WindowManager) AppContext.app.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return -1;
        }
        Point point = new Point();
        // From API 17, getRealSize reports the full display including the system bars. Older
        // devices fall back to getSize, which can leave out the area taken by system decorations.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            windowManager.getDefaultDisplay().getRealSize(point);
        } else {
            windowManager.getDefaultDisplay().getSize(point);
        }
        return point.x;
    }

    public static int getScreenHeight() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "85cb37736d065aea8e7bd4c807f5e37c", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "85cb37736d065aea8e7bd4c807f5e37c")).intValue();
        }
        // Same lookup as getScreenWidth but returns the y size, and also -1 when no WindowManager
        // is available.
        WindowManager windowManager = (WindowManager) AppContext.app.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return -1;
        }
        Point point = new Point();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            windowManager.getDefaultDisplay().getRealSize(point);
        } else {
            windowManager.getDefaultDisplay().getSize(point);
        }
        return point.y;
    }

    public static int getNavigationBarHeight() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "266dffba8ce95acdcbed22336eecf92e", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "266dffba8ce95acdcbed22336eecf92e")).intValue();
        }
        Resources resources = ResourceUtils.getResources2();
        // Reads the platform's navigation_bar_height dimension by name, in pixels. If the name is
        // absent, getIdentifier returns 0 and getDimensionPixelSize then throws
        // Resources.NotFoundException.
        int resourceId = resources.getIdentifier("navigation_bar_height",
                "dimen", "android");
        int height = resources.getDimensionPixelSize(resourceId);
        return height;
    }

    public static int getStatusBarHeight() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "0dc5f126b329ff4b113dc73790637f92", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "0dc5f126b329ff4b113dc73790637f92")).intValue();
        }
        Resources resources = ResourceUtils.getResources2();
        // Same by-name lookup as getNavigationBarHeight, here for the platform status bar
        // dimension.
        int resourceId = resources.getIdentifier("status_bar_height",
                "dimen", "android");
        int height = resources.getDimensionPixelSize(resourceId);
        return height;
    }

    public static boolean intersectsScreen(Rect viewScreenCoords) {
        if (PatchProxy.isSupport(new Object[]{viewScreenCoords}, null, changeQuickRedirect, true, "d064a6aeda38c1cfc0794d626e363d12", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{viewScreenCoords}, null, changeQuickRedirect, true, "d064a6aeda38c1cfc0794d626e363d12")).booleanValue();
        }
        // A null rect, or one with zero or negative width or height, is never counted as on
        // screen.
        if (viewScreenCoords == null) {
            return false;
        }
        if (viewScreenCoords.left >= viewScreenCoords.right || viewScreenCoords.top >= viewScreenCoords.bottom) {
            return false;
        }
        // Open-interval overlap on each axis, so rects that only touch an edge do not overlap.
        // Example: on a 1080-wide screen, a rect with left 1080 and right 1200 has no x overlap.
        boolean xOverlap = screenRect.left < viewScreenCoords.right && viewScreenCoords.left < screenRect.right;
        boolean yOverlap = screenRect.top < viewScreenCoords.bottom && viewScreenCoords.top < screenRect.bottom;
        return xOverlap && yOverlap || screenRect.contains(viewScreenCoords);
    }

    public static float getTextHeight(String text, Paint paint) {
        if (PatchProxy.isSupport(new Object[]{text, paint}, null, changeQuickRedirect, true, "64a925b4421d89235061d8d838978955", 4611686018427387904L)) {
            return ((Float) PatchProxy.accessDispatch(new Object[]{text, paint}, null, changeQuickRedirect, true, "64a925b4421d89235061d8d838978955")).floatValue();
        }
        // getTextBounds gives the tight glyph box, so the height depends on the characters (a
        // lowercase a is shorter than Ag), not on the font's line height. text must not be null.
        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        return rect.height();
    }

    public static float getTextWidth(String text, Paint paint) {
        if (PatchProxy.isSupport(new Object[]{text, paint}, null, changeQuickRedirect, true, "cba20853992249832c97e68bd6a4dc7c", 4611686018427387904L)) {
            return ((Float) PatchProxy.accessDispatch(new Object[]{text, paint}, null, changeQuickRedirect, true, "cba20853992249832c97e68bd6a4dc7c")).floatValue();
        }
        // measureText returns the advance width, which can differ slightly from the width of the
        // glyph bounds.
        return paint.measureText(text);
    }
}
