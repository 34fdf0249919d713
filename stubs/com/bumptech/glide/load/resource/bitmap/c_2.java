// Stand-in for the patched Glide's BitmapResource factory (the app shipped Glide 3 with a 3-argument obtain).
package com.bumptech.glide.load.resource.bitmap;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

public class c_2 {
    /**
     * Wraps the bitmap as a pooled resource; the middle argument (a tag the patched build kept) is not used.
     */
    public static BitmapResource a(Bitmap bitmap, Object tag, BitmapPool pool) {
        return BitmapResource.obtain(bitmap, pool);
    }
}
