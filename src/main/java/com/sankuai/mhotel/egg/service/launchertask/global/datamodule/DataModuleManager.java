/*
 * Collects lazily built values from DataModule instances into one map keyed by class name and
 * hands them out by type. register runs a module's initialize, then copies its providers into the
 * shared map; get looks up the requested class's name and asks the matching LazyValue for its
 * value. A module must be registered before its types are asked for, because get returns null for
 * names it has not seen.
 */
package com.sankuai.mhotel.egg.service.launchertask.global.datamodule;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public final class DataModuleManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * volatile so that the double-checked lock in getInstance publishes a fully built manager to
     * other threads.
     */
    private static volatile DataModuleManager instance;
    /**
     * Keys are fully qualified names as given by Class.getName, so a provider is found only under
     * the exact name of the type get is called with; stays null when construction is forwarded by
     * PatchProxy, which get tolerates.
     */
    private Map<String, LazyValue> providers;

    public DataModuleManager() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When a patch is set in changeQuickRedirect and PatchProxy.isSupport accepts the call, it
        // is forwarded to accessDispatch and the map is never created; every method here begins
        // with the same check.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "969301858a6b1b59833cd92d05c733d1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "969301858a6b1b59833cd92d05c733d1");
        } else {
            this.providers = new HashMap();
        }
    }

    public static DataModuleManager getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "98ca3b6b737954a0bcc7987ca88e5abe", 4611686018427387904L)) {
            return (DataModuleManager) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "98ca3b6b737954a0bcc7987ca88e5abe");
        }
        if (instance == null) {
            synchronized (DataModuleManager.class) {
                if (instance == null) {
                    instance = new DataModuleManager();
                }
            }
        }
        return instance;
    }

    public void register(DataModule dataModule) {
        Object[] objArr = {dataModule};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "97a1d4599e30079fd2190e3050861d3f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "97a1d4599e30079fd2190e3050861d3f");
            return;
        }
        if (dataModule != null) {
            // initialize runs before getProviders is read, so whatever it sets up is what gets
            // copied; a later module providing the same class name replaces the earlier entry,
            // since putAll overwrites.
            dataModule.initialize();
            this.providers.putAll(dataModule.getProviders());
        }
    }

    public <T> T get(Class<T> cls) {
        Object[] objArr = {cls};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3e722088d1de923ce4b85a1c52e08688", 4611686018427387904L)) {
            return (T) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3e722088d1de923ce4b85a1c52e08688");
        }
        Map<String, LazyValue> map = this.providers;
        // Null means either nothing was registered under this name or the map was never created; a
        // null cls throws here only when the map exists.
        if (map == null || !map.containsKey(cls.getName())) {
            return null;
        }
        // The cast is unchecked, so a provider stored under this name but yielding another type
        // fails with ClassCastException where the caller uses the result, not here.
        return (T) this.providers.get(cls.getName()).getValue();
    }
}
