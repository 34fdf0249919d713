package com.dianping.picassoclient.model;

/**
 * 单个 JS 的加载状态；code 为上报和 ModelResult.state 使用的状态码，成功为正，失败为负。
 */
public enum LoadState {
    INIT(0),
    SUCCESS_DOWNLOAD_REMOTE(1),
    SUCCESS_CACHE_NORMAL(2),
    SUCCESS_CACHE_PRELOAD(3),
    SUCCESS_QUERY_REMOTE(4),
    FAILED_QUERY_RESPONSE_EMPTY(-1),
    FAILED_QUERY_RESPONSE_ERROR(-2),
    FAILED_CDN_NOT_DOWNLOAD(-3),
    FAILED_CDN_RESPONSE_ERROR(-4),
    FAILED_CDN_CONTENT_EMPTY(-5),
    FAILED_CDN_VERIFY_ERROR(-6),
    FAILED_OTHER(-100);

    public final int code;

    LoadState(int code) {
        this.code = code;
    }
}
