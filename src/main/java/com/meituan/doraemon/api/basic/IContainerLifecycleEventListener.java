package com.meituan.doraemon.api.basic;

/**
 * 容器（页面）生命周期监听
 */
public interface IContainerLifecycleEventListener {
    void onHostCreate();

    void onHostResume();

    void onHostPause();

    void onHostDestroy();
}
