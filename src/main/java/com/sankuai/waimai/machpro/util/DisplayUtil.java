/*
 * Reads screen size and density, and judges whether a system navigation bar is shown and how tall
 * it is. The getScreen*, density and dpi getters read the static metrics, while the getRealScreen*
 * getters read realMetrics. getNavigationBarHeight needs both hasNavigationBarAtBottom and
 * hasNavBarByMetrics to return true before it reads the bar height from system resources.
 */
package com.sankuai.waimai.machpro.util;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;

public class DisplayUtil {
    private static DisplayMetrics metrics;
    private static DisplayMetrics realMetrics;

    public static int getScreenHeight() {
        return metrics.heightPixels;
    }

    public static int getScreenWidth() {
        return metrics.widthPixels;
    }

    public static int getRealScreenHeight() {
        return realMetrics.heightPixels;
    }

    public static int getRealScreenWidth() {
        return realMetrics.widthPixels;
    }

    public static int getDensityDpi() {
        return metrics.densityDpi;
    }

    public static float getDensity() {
        return metrics.density;
    }

    /**
     * 获取导航栏高度，如果导航栏没有被手动隐藏，则返回导航栏的高度，否则返回0
     */
    public static int getNavigationBarHeight(Activity activity) {
        int height = 0;
        if (activity == null) {
            return 0;
        }
        boolean hasBottomNavBar = hasNavigationBarAtBottom(activity);

        // Height stays 0 unless both checks hold and the system defines config_showNavigationBar;
        // only that resource's presence is checked, not its boolean value.
        if (hasBottomNavBar && hasNavBarByMetrics(activity)) {
            int resourceId = activity.getResources().getIdentifier("config_showNavigationBar", "bool", "android");
            //系统中存在导航栏配置时才读取导航栏高度
            if (resourceId != 0) {
                int bottomResourceID = activity.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
                height = activity.getResources().getDimensionPixelSize(bottomResourceID);
            }
        }
        return height;
    }

    /**
     * 是否有虚拟导航栏
     */
    public static boolean hasNavigationBarAtBottom(Activity activity) {
        Display display = activity.getWindow().getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getRealSize(point);
        View decorView = activity.getWindow().getDecorView();

        // In landscape, a bar is assumed whenever the content view's width differs from the real
        // display width.
        if (Configuration.ORIENTATION_LANDSCAPE == activity.getResources().getConfiguration().orientation) {
            View contentView = decorView.findViewById(android.R.id.content);
            return point.x != contentView.getWidth();
        } else {
            Rect rect = new Rect();
            decorView.getWindowVisibleDisplayFrame(rect);
            // In portrait, the gap below the visible frame must lie strictly between dp2px(10) and
            // dp2px(100). For example, if those give 30 and 300, a real height of 2340 with a
            // frame bottom of 2214 leaves 126, so the result is true.
            return DensityUtil.dp2px(10.0F) < point.y - rect.bottom && point.y - rect.bottom < DensityUtil.dp2px(100.0F);
        }
    }

    /**
     * 屏幕真实尺寸大于可用尺寸时认为存在导航栏
     */
    public static boolean hasNavBarByMetrics(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getRealMetrics(dm);
        int realHeight = dm.heightPixels;
        int realWidth = dm.widthPixels;

        dm = new DisplayMetrics();
        display.getMetrics(dm);
        int height = dm.heightPixels;
        int width = dm.widthPixels;

        // True if the app's usable area is smaller than the full display in either dimension. For
        // example, real 1080x2340 against usable 1080x2214 gives a height difference of 126 > 0.
        return realWidth - width > 0 || realHeight - height > 0;
    }
}
