/*
 * Keeps a process-wide lookup from class to lazily created value, filled by merging the maps of
 * DataModule instances. registerModule runs a module's load, then copies its values in. get looks
 * a class up by name and, on first access, builds the value through LazyValue. getInstance
 * supplies the shared instance, though the public constructor also allows separate registries.
 */
package com.sankuai.mhotel.egg.service.launchertask.global.datamodule;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public final class DataModuleRegistry {

    private static volatile DataModuleRegistry instance;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared by all modules; because putAll overwrites, a class name registered by two modules
     * resolves to the one registered last.
     */
    private Map<String, LazyValue> registry;

    public DataModuleRegistry() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "969301858a6b1b59833cd92d05c733d1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "969301858a6b1b59833cd92d05c733d1");
        } else {
            this.registry = new HashMap();
        }
    }

    public static DataModuleRegistry getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "98ca3b6b737954a0bcc7987ca88e5abe", 4611686018427387904L)) {
            return (DataModuleRegistry) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "98ca3b6b737954a0bcc7987ca88e5abe");
        }
        // Double-checked locking: the volatile instance field makes the fully built registry
        // visible to threads that skip the lock.
        if (instance == null) {
            synchronized (DataModuleRegistry.class) {
                if (instance == null) {
                    instance = new DataModuleRegistry();
                }
            }
        }
        return instance;
    }

    public void registerModule(DataModule dataModule) {
        if (PatchProxy.isSupport(new Object[]{dataModule}, this, changeQuickRedirect, false, "97a1d4599e30079fd2190e3050861d3f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dataModule}, this, changeQuickRedirect, false, "97a1d4599e30079fd2190e3050861d3f");
            return;
        }
        // A null module is ignored without error.
        if (dataModule == null) {
            return;
        }
        // load must run before the copy, since load is what fills the module's map.
        dataModule.load();
        this.registry.putAll(dataModule.getValueMap());
    }

    public <T> T get(Class<T> cls) {
        if (PatchProxy.isSupport(new Object[]{cls}, this, changeQuickRedirect, false, "3e722088d1de923ce4b85a1c52e08688", 4611686018427387904L)) {
            return (T) PatchProxy.accessDispatch(new Object[]{cls}, this, changeQuickRedirect, false, "3e722088d1de923ce4b85a1c52e08688");
        } else if (this.registry == null || !this.registry.containsKey(cls.getName())) {
            return null;
        } else {
            // Looks up by getName to match the key registerValue stored; the containsKey check
            // above returns null for unknown classes, and getValue may run create on this first
            // call.
            return (T) this.registry.get(cls.getName()).getValue();
        }
    }
}
