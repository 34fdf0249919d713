package com.meituan.msi.view;

import com.meituan.msi.bean.PageInfo2;
import com.meituan.msi.lifecycle.IPageLifecycleCallback;
import com.meituan.msi.lifecycle.LifecycleInterceptor;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 一个页面的生命周期：业务回调、业务拦截器和 Native 拦截器
 */
public class PageLifecycle {

    private final List<IPageLifecycleCallback> callbacks = new CopyOnWriteArrayList<>();
    private final List<LifecycleInterceptor> interceptors = new CopyOnWriteArrayList<>();
    private final List<NativeLifecycleInterceptor> nativeInterceptors = new CopyOnWriteArrayList<>();

    public void addPageLifecycleCallback(IPageLifecycleCallback callback) {
        callbacks.add(callback);
    }

    public void removePageLifecycleCallback(IPageLifecycleCallback callback) {
        callbacks.remove(callback);
    }

    public void addLifecycleInterceptor(LifecycleInterceptor interceptor) {
        interceptors.add(interceptor);
    }

    public void addNativeLifecycleInterceptor(NativeLifecycleInterceptor interceptor) {
        nativeInterceptors.add(interceptor);
    }

    public void removeNativeLifecycleInterceptor(NativeLifecycleInterceptor interceptor) {
        nativeInterceptors.remove(interceptor);
    }

    public void onPageCreate(int pageId, PageInfo2 pageInfo) {
        for (IPageLifecycleCallback callback : callbacks) {
            callback.onPageCreate(pageId, pageInfo);
        }
    }

    public void onPageStart(int pageId, PageInfo2 pageInfo) {
        for (IPageLifecycleCallback callback : callbacks) {
            callback.onPageStart(pageId, pageInfo);
        }
    }

    public void onPageResume(int pageId, PageInfo2 pageInfo) {
        for (IPageLifecycleCallback callback : callbacks) {
            callback.onPageResume(pageId, pageInfo);
        }
    }

    public void onPagePaused(int pageId, PageInfo2 pageInfo) {
        for (IPageLifecycleCallback callback : callbacks) {
            callback.onPagePaused(pageId, pageInfo);
        }
    }

    public void onPageStop(int pageId, PageInfo2 pageInfo) {
        for (IPageLifecycleCallback callback : callbacks) {
            callback.onPageStop(pageId, pageInfo);
        }
    }

    public void onPageDestroy(int pageId, PageInfo2 pageInfo) {
        for (IPageLifecycleCallback callback : callbacks) {
            callback.onPageDestroy(pageId, pageInfo);
        }
    }

    public boolean interceptBackPressed() {
        for (LifecycleInterceptor interceptor : interceptors) {
            if (interceptor.interceptBackPressed()) {
                return true;
            }
        }
        return false;
    }

    public boolean onBackPressed(int pageId, PageInfo2 pageInfo) {
        for (IPageLifecycleCallback callback : callbacks) {
            if (callback.onBackPressed(pageId, pageInfo)) {
                return true;
            }
        }
        return false;
    }

    public void notifyPageReady(int pageId) {
        for (NativeLifecycleInterceptor interceptor : nativeInterceptors) {
            interceptor.onPageReady(pageId);
        }
    }

    public void notifyPageSuspend(int pageId) {
        for (NativeLifecycleInterceptor interceptor : nativeInterceptors) {
            interceptor.onPageSuspend(pageId);
        }
    }

    public void notifyPageHide(int pageId) {
        for (NativeLifecycleInterceptor interceptor : nativeInterceptors) {
            interceptor.onPageHide(pageId);
        }
    }

    public void notifyPageRecycle() {
        for (NativeLifecycleInterceptor interceptor : nativeInterceptors) {
            interceptor.onPageRecycle();
        }
    }
}
