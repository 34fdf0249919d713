package com.squareup.picasso;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * 取与 context 生命周期绑定的 Glide 请求管理器。
 */
public class o {
    public static RequestManager a(Context context) {
        return Glide.with(context);
    }
}
