package com.meituan.android.mrn.utils.config;

/**
 * 配置值的处理者，T 为它处理的值槽类型。
 */
public interface IConfigHandler<T> {
}
