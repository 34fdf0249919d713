/*
 * Implements Picasso's Target with three empty callbacks, for loads whose bitmap, failure and
 * placeholder should all be ignored; the target keeps no state and draws nothing.
 */
package com.sankuai.waimai.ugc.creator.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.meituan.robust.ChangeQuickRedirect;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * 无实际处理的 Bitmap 加载回调
 *
 */

public class EmptyBitmapTarget implements Target {
    public static ChangeQuickRedirect changeQuickRedirect;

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
