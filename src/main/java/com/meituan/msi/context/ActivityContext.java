/*
 * Contract giving API code the hosting Android context and activity, and a way to launch
 * activities whose results come back to a callback.
 */
package com.meituan.msi.context;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.content.Intent;

/**
 * Activity上下文
 */
public interface ActivityContext {
    /**
     * 获取android Context
     *
     * @return 当前context
     */
    Context getContext();

    /**
     * 获取android activity
     */
    Activity getActivity();

    /**
     * Reports the host's current state from the Android architecture lifecycle library.
     */
    Lifecycle.State getLifecycleState();

    /**
     * 请求 startActivityForResult
     */
    void startActivityForResult(int requestCode, Intent resultIntent, final ActivityResultCallback callback);
}
