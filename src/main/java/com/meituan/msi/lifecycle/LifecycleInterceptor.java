package com.meituan.msi.lifecycle;

/**
 * 业务级页面生命周期拦截
 */
public interface LifecycleInterceptor {
    /**
     * 返回 true 表示拦截返回键
     */
    boolean interceptBackPressed();
}
