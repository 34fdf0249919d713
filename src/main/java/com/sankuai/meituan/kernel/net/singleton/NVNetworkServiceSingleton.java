/*
 * Exposes one shared NVNetworkServiceProvider whose two lookups both hand off to
 * EnvChangeListener.api, one passing a name and one passing NetParams. The provider is an
 * anonymous class created when InstanceHolder is first initialized, and the JVM runs that
 * initialization once even under concurrent getProvider calls. The provider keeps no state of its
 * own, so EnvChangeListener alone decides which service each lookup returns.
 */
package com.sankuai.meituan.kernel.net.singleton;

import com.dianping.nvnetwork.NVNetworkService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.kernel.net.NetParams;

public class NVNetworkServiceSingleton {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static NVNetworkServiceProvider getProvider() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "", 4611686018427387904L)) {
            return (NVNetworkServiceProvider) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "");
        }
        return InstanceHolder.getInstance();
    }

    public static class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Initialized with the holder class, so the first getProvider call triggers createInstance
         * and every later call returns the same object.
         */
        private static NVNetworkServiceProvider INSTANCE = createInstance();

        public static NVNetworkServiceProvider getInstance() {
            return INSTANCE;
        }

        private static NVNetworkServiceProvider createInstance() {
            if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "", 4611686018427387904L)) {
                return (NVNetworkServiceProvider) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "");
            }
            return new NVNetworkServiceProvider() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public NVNetworkService getServiceByName(String name) {
                    Object[] objArr = {name};
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
                        return (NVNetworkService) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "");
                    }
                    // name is passed on unchecked, so a null or unknown name is handled entirely
                    // by EnvChangeListener.api.
                    return EnvChangeListener.api(name);
                }

                @Override
                public NVNetworkService getServiceByConfig(NetParams config) {
                    Object[] objArr = {config};
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
                        return (NVNetworkService) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "");
                    }
                    // The NetParams overload of EnvChangeListener.api is chosen here by the
                    // parameter's static type.
                    return EnvChangeListener.api(config);
                }
            };
        }
    }
}
