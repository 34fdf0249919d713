/*
 * Process-wide lookup of lazily created objects. register asks a DataModule to configure itself,
 * then merges its bindings into one map. getByClass or getByName find an entry by key and return
 * its LazyInstance's value, creating it on first request. Later registrations overwrite earlier
 * entries with the same key.
 */
package com.sankuai.mhotel.egg.service.datamodule;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public final class DataModuleManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile so the double-checked getInstance publishes a fully built instance to other
     * threads.
     */
    private static volatile DataModuleManager instance;
    private Map<String, LazyInstance> modules;

    /**
     * The constructor is public, so objects made here have their own empty map, separate from the
     * one getInstance shares.
     */
    public DataModuleManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6d83eebaf386a59dc22484db0401f8f2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6d83eebaf386a59dc22484db0401f8f2");
        } else {
            modules = new HashMap<>();
        }
    }


    public static DataModuleManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "dde13e2fe3cc2c9860a4ea76412e17a2", 4611686018427387904L)) {
            return (DataModuleManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "dde13e2fe3cc2c9860a4ea76412e17a2");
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

    public void register(DataModule module) {
        if (PatchProxy.isSupport(new Object[]{module}, this, changeQuickRedirect, false, "40aa58c1dd0e3515429c5e5f9aa68a06", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{module}, this, changeQuickRedirect, false, "40aa58c1dd0e3515429c5e5f9aa68a06");
            return;
        }
        if (module == null) return;
        // onConfig must run before the map is read, since that is where the module binds its
        // entries.
        module.onConfig();
        modules.putAll(module.getDataModuleMap());
    }

    public <T> T getByClass(Class<T> cls) {

        if (PatchProxy.isSupport(new Object[]{cls}, this, changeQuickRedirect, false, "8332483947c4735e09e441491bdf33cb", 4611686018427387904L)) {
            return (T) PatchProxy.accessDispatch(new Object[]{cls}, this, changeQuickRedirect, false, "8332483947c4735e09e441491bdf33cb");
        }
        if (modules != null&&modules.containsKey(cls.getName())) {
            // get() builds the object only on the first lookup. The cast is unchecked, so a
            // binding of another type fails at the caller's assignment, not here.
            return (T) modules.get(cls.getName()).get();
        }
        return null;
    }

    public <T> T getByName(String cls) {

        if (PatchProxy.isSupport(new Object[]{cls}, this, changeQuickRedirect, false, "5d09bf35bbaa22912620114b18be6ba6", 4611686018427387904L)) {
            return (T) PatchProxy.accessDispatch(new Object[]{cls}, this, changeQuickRedirect, false, "5d09bf35bbaa22912620114b18be6ba6");
        }
        // Class-bound entries are reachable here too by their full class name, since both bind
        // forms share one map.
        if (modules != null&&modules.containsKey(cls)) {
            return (T) modules.get(cls).get();
        }
        return null;
    }
}
