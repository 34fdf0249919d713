package com.meituan.doraemon.sdk.update;

/**
 * 小程序包更新检查的回调
 */
public interface ICheckUpdateCallback {
}
