package com.meituan.msi.view;

/**
 * Native 级页面状态通知
 */
public interface NativeLifecycleInterceptor {
    void onPageReady(int pageId);

    void onPageSuspend(int pageId);

    void onPageHide(int pageId);

    void onPageRecycle();
}
