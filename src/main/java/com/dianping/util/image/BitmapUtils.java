package com.dianping.util.image;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class BitmapUtils {

    /**
     * The bitmap turned clockwise by degrees. 0 or a null bitmap gives the bitmap back.
     */
    public static Bitmap rotateImg(Bitmap bitmap, int degrees) {
        if (bitmap == null || degrees % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * The width x height part from the middle of the bitmap; null when the bitmap is null or
     * smaller than that, or the size is not positive.
     */
    public static Bitmap cropCenterBitmap(Bitmap bitmap, int width, int height) {
        if (bitmap == null || width <= 0 || height <= 0 || width > bitmap.getWidth() || height > bitmap.getHeight()) {
            return null;
        }
        int x = (bitmap.getWidth() - width) / 2;
        int y = (bitmap.getHeight() - height) / 2;
        return Bitmap.createBitmap(bitmap, x, y, width, height);
    }
}
