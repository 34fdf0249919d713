/*
 * Holds a Glide ViewTarget behind the am interface and hands it back through a(); all three load
 * callbacks do nothing.
 */
package com.squareup.picasso;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public class ae implements am {
    /**
     * This field is public and mutable, and it starts at Integer.MIN_VALUE.
     */
    public int a = Integer.MIN_VALUE;

    private com.bumptech.glide.request.target.ViewTarget b;

    public ae(com.bumptech.glide.request.target.ViewTarget b) {
        this.b = b;
    }

    com.bumptech.glide.request.target.ViewTarget a() {
        return b;
    }

    @Override
    public void onBitmapLoaded(
            Bitmap bitmap,
            v.c_2 from
    ) {

    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {

    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {

    }
}
