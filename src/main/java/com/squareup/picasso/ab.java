package com.squareup.picasso;

import android.graphics.Bitmap;

// 提供 Bitmap 的抽象承载类
public abstract class ab extends x {

    /**
     * Subclasses supply the bitmap this type carries.
     */
    public abstract Bitmap getBitmap();
}
