package com.squareup.picasso;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * 可复用位图池的变换。子类实现 transform(Bitmap)，其间可读目标尺寸 outWidth/outHeight，
 * 并通过 getCachePoolBitmap 从位图池取可复用的 Bitmap。
 */
public abstract class f extends BitmapTransformation implements ap {
    protected int outWidth;
    protected int outHeight;
    private BitmapPool pool;
    private Bitmap output;

    public f(Context context) {
        super(context);
    }

    @Override
    protected final synchronized Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        this.pool = pool;
        this.outWidth = outWidth;
        this.outHeight = outHeight;
        this.output = null;
        try {
            return transform(toTransform);
        } finally {
            this.pool = null;
        }
    }

    /**
     * 从位图池取一张给定尺寸和格式的 Bitmap，没有可用的时返回 null。
     */
    protected Bitmap getCachePoolBitmap(int width, int height, Bitmap.Config config) {
        return pool == null ? null : pool.get(width, height, config);
    }

    /**
     * 记下本次变换输出的、取自位图池的 Bitmap。
     */
    protected void setCachePoolBitmap(Bitmap bitmap) {
        this.output = bitmap;
    }

    @Override
    public String getId() {
        return key();
    }
}
