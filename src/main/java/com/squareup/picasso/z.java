package com.squareup.picasso;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * 以 Drawable 接收结果的目标，可自定尺寸。默认把位图结果转给 Target 的 onBitmapLoaded，
 * 失败转给 onBitmapFailed；尺寸默认取原图大小。
 */
public abstract class z implements Target {

    public void onResourceReady(x resource, v.c_2 from) {
        if (resource instanceof ab) {
            onBitmapLoaded(((ab) resource).getBitmap(), Picasso.LoadedFrom.valueOf(from.name()));
        }
    }

    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        onBitmapFailed(errorDrawable);
    }

    public void getSize(al cb) {
        cb.onSizeReady(com.bumptech.glide.request.target.Target.SIZE_ORIGINAL, com.bumptech.glide.request.target.Target.SIZE_ORIGINAL);
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
    }
}
