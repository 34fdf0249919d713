package com.meituan.doraemonpluginframework.sdk.contract;

import java.util.Map;

/**
 * 提供需追加到容器 uri 上的参数的插件
 */
public interface UriParamsPlugin extends ContainerPlugin {

    Map<String, String> provideUriParams(ContainerParams containerParams);
}
