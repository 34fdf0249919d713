package com.dianping.gcoptimize;

/**
 * 一次预加载请求的状态：未完成、成功或失败。
 */
public enum PreloadState {
    Default,
    Success,
    Fail
}
