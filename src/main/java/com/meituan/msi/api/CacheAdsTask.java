package com.meituan.msi.api;

import com.meituan.msi.context.ActivityContext;
import com.meituan.msi.context.CacheHost;
import com.meituan.msi.context.LayoutParent;
import com.meituan.msi.dispather.EventDispatcher;
import com.meituan.msi.provider.FileProvider2;

/**
 * 一个容器（ApiPortal）的调用环境：Activity、容器、页面、事件出口、文件
 */
public class CacheAdsTask {
    public ActivityContext activityContext;
    public CacheHost containerContext;
    public LayoutParent pageContext;
    public EventDispatcher eventDispatcher;
    public FileProvider2 fileProvider;
}
