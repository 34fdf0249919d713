package com.dianping.imagemanager.utils;

/**
 * 网络图片的加载状态
 */
public enum LoadState {
    IDLE, LOADING, SUCCEED, FAILED
}
