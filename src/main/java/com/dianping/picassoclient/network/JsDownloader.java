package com.dianping.picassoclient.network;

import rx.Observable;

/**
 * JS 下载通道：把一个 PicassoRequest 交给 App 的网络栈，返回一次响应。
 */
public interface JsDownloader {

    Observable<PicassoResponse> download(PicassoRequest request);
}
