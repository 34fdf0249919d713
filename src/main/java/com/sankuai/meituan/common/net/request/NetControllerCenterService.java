/*
 * Holds network-control settings with fixed defaults behind a lazily chosen shared instance.
 * getInstance loads implementations registered under mt_net_controller_center_service_key and
 * keeps the first, or else builds this class itself. The base instance answers handleRequest and
 * queryStats with null and reports every boolean flag as false. It gives Integer.MAX_VALUE and
 * 65000 as its concurrency and body-size values. RequestListenerFacade reads isFallbackEnabled and
 * getMaxBodySize through getInstance.
 */
package com.sankuai.meituan.common.net.request;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NetControllerCenterService {


    public String handleRequest(Request2 request, byte[] requestBytes, HashMap<String, String> requestHeaders, HashMap<String, String> params, int queueSize) {
        // Callers of the base instance get null, so they have to handle a missing result.
        return null;
    }


    public Map<String, Object> queryStats(String bizTag, long startTime, long endTime) {
        return null;
    }

    public int getMaxConcurrency() {
        return Integer.MAX_VALUE;
    }

    public int getMaxBodySize() {
        return 65000;
    }

    public boolean isFallbackEnabled() {
        return false;
    }

    public boolean isDowngradeEnabled() {
        return false;
    }

    public boolean isMonitorEnabled() {
        return false;
    }

    public boolean isDebugMode() {
        return false;
    }

    private static volatile NetControllerCenterService instance;
    private static volatile boolean initialized = false;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static NetControllerCenterService getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When a redirect is installed and PatchProxy accepts this call, its dispatched result is
        // returned and the lazy lookup below is skipped.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "663a830f70b6a048f99ff2d6a089c789", 4611686018427387904L)) {
            return (NetControllerCenterService) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "663a830f70b6a048f99ff2d6a089c789");
        } else if (!initialized) {
            synchronized (NetControllerCenterService.class) {
                if (!initialized) {
                    List<NetControllerCenterService> list = ServiceLoader.loadServices(NetControllerCenterService.class, "mt_net_controller_center_service_key");
                    instance = (list == null || list.isEmpty()) ? new NetControllerCenterService() : list.get(0);
                    initialized = true;
                }
            }
            return instance;
        } else {
            return instance;
        }
    }

}
