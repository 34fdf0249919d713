package com.squareup.picasso;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * 磁盘缓存策略，对应 Glide 的 DiskCacheStrategy。
 */
public enum j {
    /** 只缓存原始数据 */
    SOURCE(DiskCacheStrategy.SOURCE);

    final DiskCacheStrategy strategy;

    j(DiskCacheStrategy strategy) {
        this.strategy = strategy;
    }
}
