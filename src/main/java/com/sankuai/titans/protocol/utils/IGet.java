package com.sankuai.titans.protocol.utils;

/**
 * desc: 延迟取值，每次 get 时再算
 */
public interface IGet<T> {
    T get();
}
