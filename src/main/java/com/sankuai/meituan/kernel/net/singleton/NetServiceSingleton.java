/*
 * Holds the single NetService2 for the process, a NetServiceImpl built from NetContext's
 * application and info the first time getNetService is called. Creation goes through a holder
 * class, so the instance is built once even with concurrent callers. NetContext must be set up
 * before that first call, because the constructor receives whatever NetContext returns at that
 * moment.
 */
package com.sankuai.meituan.kernel.net.singleton;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.kernel.net.base.NetContext;
import com.sankuai.meituan.kernel.net.impl.NetServiceImpl;

public class NetServiceSingleton {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static NetService2 getNetService() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "", 4611686018427387904L)) {
            return (NetService2) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "");
        }
        return InstanceHolder.getInstance();
    }

    public static class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static NetService2 INSTANCE = createInstance();

        public static NetService2 getInstance() {
            return INSTANCE;
        }

        private static NetService2 createInstance() {
            if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "", 4611686018427387904L)) {
                return (NetService2) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "");
            }
            return new NetServiceImpl(NetContext.getApplication(), NetContext.getInfo());
        }
    }
}
