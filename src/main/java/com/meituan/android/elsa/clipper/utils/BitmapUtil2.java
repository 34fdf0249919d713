/*
 * Crops a bitmap around its center to a requested width-to-height ratio, and returns the input
 * unchanged when the ratio is negative, the size is empty or cropping throws.
 */
package com.meituan.android.elsa.clipper.utils;

import android.graphics.Bitmap;

public class BitmapUtil2 {

    public static Bitmap centerCrop(Bitmap sourceBitmap, float targetRatio) {
        if (sourceBitmap == null || targetRatio < 0) {
            return sourceBitmap;
        }

        final int bitmapWidth = sourceBitmap.getWidth();
        final int bitmapHeight = sourceBitmap.getHeight();
        if (bitmapWidth <= 0 || bitmapHeight <= 0) {
            return sourceBitmap;
        }

        final float currRatio = bitmapWidth / (float) bitmapHeight;

        try {
            Bitmap cropedBitmap = null;
            // A bitmap too tall for the target loses equal strips from top and bottom, so 400x800
            // (0.5) at ratio 1 gives value 200 and a 400x400 crop from y=200. Otherwise the sides
            // are trimmed, so 1000x500 gives x=250 and width 500.
            if (currRatio < targetRatio) {
                int value = (int) ((bitmapHeight - (bitmapWidth / targetRatio)) / 2);
                cropedBitmap = Bitmap.createBitmap(sourceBitmap, 0, value, bitmapWidth, bitmapHeight - 2 * value);
            } else {
                int value = (int) ((bitmapWidth - (bitmapHeight * targetRatio)) / 2);
                cropedBitmap = Bitmap.createBitmap(sourceBitmap, value, 0, bitmapWidth - 2 * value, bitmapHeight);
            }
            return cropedBitmap;
        } catch (Throwable t) {
            return sourceBitmap;
        }
    }
}
