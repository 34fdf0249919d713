/*
 * Supplies one shared CronetInnerService instance. On first use, getInstance asks ServiceLoader
 * for implementations registered under serviceKey and keeps the first one. If there is none, it
 * builds a plain instance whose onRequest and updateConfig do nothing. The choice is made under a
 * class lock, and later calls that get past the redirect check return the stored object.
 */
package com.sankuai.meituan.common.net.cronet;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.common.net.request.Request2;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import java.util.List;
import java.util.Map;

public class CronetInnerService {

    /**
     * Read only while the lookup has not yet completed, so changing it after the first successful
     * getInstance does not swap the instance.
     */
    public static String serviceKey = "mt_cronet_inner_service";

    private static volatile CronetInnerService instance;
    private static volatile boolean initialized = false;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static CronetInnerService getInstance() {

        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "e83f2999fa1f81cf2ab41332651c4596", 4611686018427387904L)) {

            return (CronetInnerService) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "e83f2999fa1f81cf2ab41332651c4596");
        }
        if (!initialized) {
            synchronized (CronetInnerService.class) {
                if (!initialized) {
                    List<CronetInnerService> list = ServiceLoader.loadServices(CronetInnerService.class, serviceKey);
                    instance = (list != null && !list.isEmpty()) ? list.get(0) : new CronetInnerService();
                    // Set after instance is written; because both fields are volatile, a thread
                    // that sees true here also sees the chosen instance.
                    initialized = true;
                }
            }
        }
        return instance;
    }

    public void onRequest(Request2 request) {

    }

    public void updateConfig(Map<String, Integer> serviceConfig) {

    }
}
