package com.meituan.msi.context;

import android.content.Intent;

/**
 * startActivityForResult 的结果回调
 */
public interface ActivityResultCallback {
    /**
     * 页面返回结果
     */
    void onActivityResult(int resultCode, Intent data);

    /**
     * 页面打开失败
     */
    void onFail(int errorCode, String errorMsg);
}
