package com.meituan.msi.api;

import com.meituan.msi.context.ActivityContext;
import com.meituan.msi.context.ContainerContext;
import com.meituan.msi.context.PageContext;
import com.meituan.msi.dispather.EventDispatcher;
import com.meituan.msi.provider.FileProvider2;

/**
 * 一个容器（ApiPortal）的调用环境：Activity、容器、页面、事件出口、文件
 */
public class ApiEnvironment {
    public ActivityContext activityContext;
    public ContainerContext containerContext;
    public PageContext pageContext;
    public EventDispatcher eventDispatcher;
    public FileProvider2 fileProvider;
}
