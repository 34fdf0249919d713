package com.meituan.android.mrn.base.service;

/**
 * 异步调用 MRN 服务的结果回调。
 */
public interface IMrnServiceCallback<R> {
    void onResult(R result);
}
