package com.meituan.msi.context;

/**
 * 页面上下文
 */
public interface PageContext {
    /**
     * 当前页面路径
     */
    String getCurrentPagePath();
}
