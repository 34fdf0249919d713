package com.meituan.doraemonpluginframework.sdk.contract;

/**
 * 插件的标记接口：插件按名称经 ServiceLoader 加载，实现哪些契约接口就收到哪些事件
 */
public interface ContainerPlugin {
}
