package com.squareup.picasso;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

public class v extends Picasso {

    /** 结果来源 */
    public enum c_2 {
        MEMORY,
        DISK,
        NETWORK
    }

    v(Context context) {
        super(context);
    }

    public static v k(Context context) {
        return (v) with(context);
    }

    /** 全局实例所用的位图池 */
    public static BitmapPool getBitmapPool() {
        Picasso picasso = singleton;
        if (picasso == null) {
            throw new IllegalStateException("Picasso is not initialized.");
        }
        return Glide.get(picasso.context).getBitmapPool();
    }
}
