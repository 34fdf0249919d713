package com.squareup.picasso;

import android.graphics.Bitmap;

/**
 * 图片变换。key 用于区分缓存，相同 key 的变换须输出相同结果。
 */
public interface ap {
    Bitmap transform(Bitmap source);

    String key();
}
