package com.meituan.msi.lifecycle;

/**
 * 容器（宿主 Activity）级生命周期；API 只实现它关心的几个
 */
public interface LifecycleCallback {
    default void onCreate() {
    }

    default void onStart() {
    }

    void onResume();

    void onPause();

    default void onStop() {
    }

    void onDestroy();
}
