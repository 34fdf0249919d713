package com.meituan.msi.lifecycle;

/**
 * 需要页面生命周期的组件
 */
public interface LifecycleAware {
    IPageLifecycleCallback getPageLifecycleCallback();
}
