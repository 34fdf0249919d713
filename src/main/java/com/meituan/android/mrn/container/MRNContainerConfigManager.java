/*
 * Keeps one config provider per bundle name for the whole process, reached through a lazily
 * created singleton. Callers get or create a provider by bundle name, and removing a bundle drops
 * its map entry and destroys that provider. Each method first lets PatchProxy dispatch to a
 * patched version, and skips its own body when it does.
 */
package com.meituan.android.mrn.container;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class MRNContainerConfigManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Keyed by bundle name; entries are added only while holding the instance lock in
     * getConfigProviderWithCreate.
     */
    private Map<String, MRNContainerConfigProvider> configProviderMap;

    private MRNContainerConfigManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "131cf5695986bc33fca403588e688599", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "131cf5695986bc33fca403588e688599");
        } else {
            configProviderMap = new ConcurrentHashMap<>();
        }
    }

    public static class INNER_HOLDER {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * The JVM initialises this holder class once, on the first getInstance call, so the
         * manager is built lazily without explicit locking.
         */
        private static final MRNContainerConfigManager sInstance = new MRNContainerConfigManager();
    }

    public static MRNContainerConfigManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "51cee3a3c0e821412bf0aa8356ea3ea5", 4611686018427387904L)) {
            return (MRNContainerConfigManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "51cee3a3c0e821412bf0aa8356ea3ea5");
        } else {
            return INNER_HOLDER.sInstance;
        }
    }

    public MRNContainerConfigProvider getConfigProviderWithCreate(String bundleName) {
        if (PatchProxy.isSupport(new Object[]{bundleName}, this, changeQuickRedirect, false, "bc2d947ef693cb7b6e5e7c8df886f9fa", 4611686018427387904L)) {
            return (MRNContainerConfigProvider) PatchProxy.accessDispatch(new Object[]{bundleName}, this, changeQuickRedirect, false, "bc2d947ef693cb7b6e5e7c8df886f9fa");
        }
        if (TextUtils.isEmpty(bundleName)) {
            return null;
        }

        // The lock makes the look-up and the put a single step, so two threads asking for the same
        // bundle share one provider, and that bundle's Horn registration in the provider
        // constructor runs once.
        synchronized (this) {
            MRNContainerConfigProvider provider = configProviderMap.get(bundleName);
            if (provider == null) {
                provider = new MRNContainerConfigProvider(bundleName);
                configProviderMap.put(bundleName, provider);
            }
            return provider;
        }

    }

    public void removeConfigProvider(String bundleName) {
        if (PatchProxy.isSupport(new Object[]{bundleName}, this, changeQuickRedirect, false, "3b62fde56bc31abe76ace77872ed592c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bundleName}, this, changeQuickRedirect, false, "3b62fde56bc31abe76ace77872ed592c");
        } else {
            // Removal does not take the lock; a later get for the same bundle builds a fresh
            // provider.
            MRNContainerConfigProvider provider = configProviderMap.remove(bundleName);
            if (provider != null) {
                provider.destroy();
            }
        }
    }
}
