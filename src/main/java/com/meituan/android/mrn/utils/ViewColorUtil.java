package com.meituan.android.mrn.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

public class ViewColorUtil {

    /**
     * 按 step 像素间隔采样 view 的内容，判断亮度低于 threshold（0~1）的像素是否占多数，
     * 即页面背景偏暗。view 还没有尺寸时只看背景色。
     */
    public static boolean isPixelsBelowThreshold(View view, float threshold, int step) {
        if (view == null) {
            return false;
        }
        int width = view.getWidth();
        int height = view.getHeight();
        if (width <= 0 || height <= 0) {
            Drawable background = view.getBackground();
            if (background instanceof ColorDrawable) {
                return luminance(((ColorDrawable) background).getColor()) < threshold;
            }
            return false;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        int s = Math.max(1, step);
        int below = 0;
        int total = 0;
        for (int y = 0; y < height; y += s) {
            for (int x = 0; x < width; x += s) {
                total++;
                if (luminance(bitmap.getPixel(x, y)) < threshold) {
                    below++;
                }
            }
        }
        bitmap.recycle();
        return total > 0 && below * 2 > total;
    }

    private static float luminance(int color) {
        return (0.299f * Color.red(color) + 0.587f * Color.green(color) + 0.114f * Color.blue(color)) / 255f;
    }
}
