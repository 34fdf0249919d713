package com.meituan.msi.context;

import com.meituan.msi.page.IPage;

/**
 * 页面上下文
 */
public interface LayoutParent {
    /**
     * 当前页面路径
     */
    String getCurrentPagePath();

    /**
     * 按 pageId 取页面，找不到为 null
     */
    IPage getPageById(int pageId);
}
