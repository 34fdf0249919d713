package com.squareup.picasso;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * 以 Bitmap 接收结果的目标（来源以 v.c_2 表示）。
 */
public interface am {
    void onBitmapLoaded(Bitmap bitmap, v.c_2 from);

    void onPrepareLoad(Drawable placeHolderDrawable);

    void onBitmapFailed(Drawable errorDrawable);
}
