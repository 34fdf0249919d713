package com.meituan.msi.context;

import android.content.Intent;

/**
 * startActivityForResult 的结果回调
 */
public interface CacheAdsTask {
    /**
     * 页面返回结果
     */
    void a(int resultCode, Intent data);

    /**
     * 页面打开失败
     */
    void a(int errorCode, String errorMsg);
}
