package com.meituan.doraemonpluginframework.sdk.contract;

/**
 * 插件收到的容器参数
 */
public interface ContainerParams extends IContainerParams {
}
