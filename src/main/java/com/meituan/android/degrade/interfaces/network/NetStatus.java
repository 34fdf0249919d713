/*
 * Reports network availability through a process-wide singleton. The instance is built once inside
 * SingletonHolder. Its constructor asks ServiceLoader for NetStatusProvider implementations under
 * the key "NetStatusProviderImpl" and keeps the first one. isNetworkAvailable delegates to that
 * provider, or reports false when there is none. Each method first asks PatchProxy whether
 * changeQuickRedirect handles it; if so, the result of accessDispatch is used instead of the body.
 */
package com.meituan.android.degrade.interfaces.network;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import java.util.List;

public final class NetStatus {
    public static ChangeQuickRedirect changeQuickRedirect;
    private NetStatusProvider provider;

    private NetStatus() {
        // When the hook claims this constructor, its dispatch runs instead and the provider lookup
        // is skipped.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b7dd2c1639f0f2896e0e3101f24e5472", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b7dd2c1639f0f2896e0e3101f24e5472");
            return;
        }
        // Lookup failures are swallowed and leave provider null, so availability reads as false
        // instead of an exception surfacing.
        try {
            List<NetStatusProvider> infoProviders =
                    ServiceLoader.loadServices(NetStatusProvider.class, "NetStatusProviderImpl");
            if (infoProviders != null && !infoProviders.isEmpty()) {
                // Only the first registered provider is used; any others are ignored.
                provider = infoProviders.get(0);
            }
        } catch (Exception e) {

        }
    }

    public static NetStatus getInstance() {

        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "34ce8f9f94470f12db945f7de924837b", 4611686018427387904L)) {
            return (NetStatus) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "34ce8f9f94470f12db945f7de924837b");
        }
        return SingletonHolder.getInstance();
    }

    public boolean isNetworkAvailable() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b6b1b00a53eb23ea0e35a3d79c0b8b99", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b6b1b00a53eb23ea0e35a3d79c0b8b99");
        }
        if (provider != null) {
            return provider.isNetworkAvailable();
        }
        return false;
    }

    public static class SingletonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Created when SingletonHolder is first initialized, which the JVM does once and
         * thread-safely, so the service lookup runs a single time.
         */
        private static final NetStatus instance = new NetStatus();

        public static NetStatus getInstance() {
            return instance;
        }
    }
}
