package com.squareup.picasso;

import android.content.Context;

import com.bumptech.glide.Glide;

/**
 * 绑定 context 的加载入口：清内存缓存、按地址加载。
 */
public class q {
    private final Picasso picasso;

    private q(Picasso picasso) {
        this.picasso = picasso;
    }

    public static q j(Context context) {
        return new q(Picasso.with(context));
    }

    /** 清空内存缓存，需在主线程调用 */
    public void c() {
        Glide.get(picasso.context).clearMemory();
    }

    public ai c(String path) {
        return picasso.load(path);
    }
}
