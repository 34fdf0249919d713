package com.squareup.picasso;

/**
 * 内存缓存策略：NO_CACHE 不从内存缓存读取，NO_STORE 不写入内存缓存。
 */
public enum MemoryPolicy {
    NO_CACHE,
    NO_STORE
}
