package com.meituan.android.mrn.base.service;

/**
 * 通过 ServiceLoader 按 key 注册的 MRN 服务。
 */
public interface IMrnService<P, R> {
    R invoke(P param);
}
