package com.squareup.picasso;

import android.graphics.drawable.Drawable;

/**
 * 加载结果的 Drawable 基类。
 */
public abstract class x extends Drawable {
}
