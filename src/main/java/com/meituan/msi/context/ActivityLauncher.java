/*
 * Contract for launching an external activity from an intent plus request options, reporting back
 * through an optional callback.
 */
package com.meituan.msi.context;

import android.content.Intent;
import android.support.annotation.Nullable;

import com.meituan.msi.bean.RequestOptions;

/**
 * 导航Activity 跳转外部Activity
 */
public interface ActivityLauncher {

    void startActivityForResult(Intent realIntent, RequestOptions options, @Nullable final ActivityResultCallback
            aLong);
}
