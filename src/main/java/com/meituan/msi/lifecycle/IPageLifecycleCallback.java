package com.meituan.msi.lifecycle;

import com.meituan.msi.bean.PageInfo2;

/**
 * 页面生命周期回调，按需覆盖
 */
public abstract class IPageLifecycleCallback {

    public void onPageCreate(int pageId, PageInfo2 pageInfo) {
    }

    public void onPageStart(int pageId, PageInfo2 pageInfo) {
    }

    public void onPageResume(int pageId, PageInfo2 pageInfo) {
    }

    public void onPagePaused(int pageId, PageInfo2 pageInfo) {
    }

    public void onPageStop(int pageId, PageInfo2 pageInfo) {
    }

    public void onPageDestroy(int pageId, PageInfo2 pageInfo) {
    }

    /**
     * 返回 true 表示已处理返回键
     */
    public boolean onBackPressed(int pageId, PageInfo2 pageInfo) {
        return false;
    }
}
