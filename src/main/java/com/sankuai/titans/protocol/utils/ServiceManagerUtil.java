/*
 * Holds a single static IServiceManager that setTitansService replaces on each call and both
 * getters read. getStatisticsService forwards to it and returns null while no manager is set.
 */
package com.sankuai.titans.protocol.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.titans.protocol.services.IServiceManager;
import com.sankuai.titans.protocol.services.IStatisticsService;

public class ServiceManagerUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static IServiceManager serviceManager;

    public static void setTitansService(IServiceManager serviceManager) {
        ServiceManagerUtil.serviceManager = serviceManager;
    }

    public static IServiceManager getServiceManager() {
        return serviceManager;
    }

    public static IStatisticsService getStatisticsService() {
        // If PatchProxy reports support for this call through changeQuickRedirect, its dispatched
        // result is returned and the lookup below is skipped.
        if (PatchProxy.isSupport(new Object[0], null, ServiceManagerUtil.changeQuickRedirect, true, "19dee2f3fbf3225543c82cbda79bb661", 4611686018427387904L)) {
            return (IStatisticsService) PatchProxy.accessDispatch(new Object[0], null, ServiceManagerUtil.changeQuickRedirect, true, "19dee2f3fbf3225543c82cbda79bb661");
        }
        return serviceManager != null ? serviceManager.getStatisticsService() : null;
    }

}
