package com.dianping.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Unit conversions and screen sizes from the context's display metrics.
 */
public class ViewUtils {

    // dp 转 px，四舍五入
    public static int dip2px(Context context, float dp) {
        return (int) (dp * metrics(context).density + 0.5f);
    }

    public static float px2dip(Context context, float px) {
        return px / metrics(context).density;
    }

    public static float sp2px(Context context, float sp) {
        return sp * metrics(context).scaledDensity;
    }

    public static int getScreenWidthPixels(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeightPixels(Context context) {
        return metrics(context).heightPixels;
    }

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
