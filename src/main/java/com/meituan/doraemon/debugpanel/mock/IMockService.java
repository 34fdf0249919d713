/*
 * String keys naming the kinds of mock service, plus the two calls every implementation provides:
 * reporting its name and releasing itself through destroy.
 */
package com.meituan.doraemon.debugpanel.mock;

public interface IMockService {
    String MOCK_CONTAINER_ENV_SERVICE = "MockContainerEnvService";
    String MOCK_INJECT_SERVICE = "MockInjectEnvService";
    String MOCK_DEVICE_SERVICE = "MockDeviceService";
    String MOCK_PERMISSION_SERVICE = "MockPermissionService";
    String MOCK_PAGE_SERVICE = "MockPageService";
    String MOCK_NETWORK_SERVICE = "MockNetworkService";
    String MOCK_EVENT_ROUTER_SERVICE = "MockEventRouterService";

    String getName();
    void destroy();
}
