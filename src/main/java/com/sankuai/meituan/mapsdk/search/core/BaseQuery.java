/*
 * Abstract base for search requests: it holds a business id and the platform the request is sent
 * from, which subclasses set and callers read through getters.
 */
package com.sankuai.meituan.mapsdk.search.core;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 描述:搜索请求的基础类
 */
public abstract class BaseQuery {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 业务id
     */
    protected String biz;

    /**
     * 发起请求时所用的平台
     */
    protected SearchPlatform searchPlatform;

    public String getBiz() {
        return biz;
    }

    public SearchPlatform getPlatform() {
        return searchPlatform;
    }
}
