package com.meituan.msi.context;

import android.content.Intent;

/**
 * startActivityForResult 的结果回调
 */
public interface ActivityResultListener {
    void onActivityResult(int resultCode, Intent data);

    void onFail(int code, String message);
}
