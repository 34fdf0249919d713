/*
 * Plugin hook that returns extra string key-value parameters for a given container.
 */
package com.meituan.doraemonpluginframework.sdk.contract;

import java.util.Map;

public interface ParamsProvider extends ContainerPlugin {
    Map<String, String> provideParams(ContainerParams containerParams);
}
