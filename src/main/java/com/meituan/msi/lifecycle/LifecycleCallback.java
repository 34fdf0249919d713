package com.meituan.msi.lifecycle;

/**
 * 容器（宿主 Activity）级生命周期
 */
public interface LifecycleCallback {
    void onCreate();

    void onResume();

    void onPause();

    void onDestroy();
}
