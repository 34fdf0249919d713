package com.meituan.android.yoda.util;

import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;

/**
 * 图标着色
 */
public class DrawableUtils {

    private DrawableUtils() {
    }

    public static Drawable wrap(Drawable drawable) {
        return drawable == null ? null : DrawableCompat.wrap(drawable.mutate());
    }

    public static Drawable tint(Drawable drawable, int color) {
        if (drawable != null) {
            DrawableCompat.setTint(drawable, color);
        }
        return drawable;
    }
}
