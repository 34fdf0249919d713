/*
 * Base for a group of lazily created values keyed by class name. A subclass fills valueMap through
 * registerValue inside load, and DataModuleRegistry calls load and then reads the result through
 * getValueMap.
 */
package com.sankuai.mhotel.egg.service.launchertask.global.datamodule;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public abstract class DataModule {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set to the application context of the constructor argument, so a module built from an
     * Activity keeps the application context rather than that Activity.
     */
    protected Context appContext;
    protected Map<String, LazyValue> valueMap;

    public DataModule(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "03912e1e71e273af704f5833d37eaabf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "03912e1e71e273af704f5833d37eaabf");
            return;
        }
        // Fails fast on null instead of letting getApplicationContext throw a
        // NullPointerException.
        if (context == null) {
            throw new IllegalStateException("Context is Null!");
        }
        this.appContext = context.getApplicationContext();
        this.valueMap = new HashMap();
    }

    public Map<String, LazyValue> getValueMap() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e245de674e276cb662e4f0396cbc2b6d", 4611686018427387904L)) {
            return (Map) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e245de674e276cb662e4f0396cbc2b6d");
        }
        // Never returns null: when no map exists, it returns a fresh empty map that is not stored
        // in the field.
        return this.valueMap == null ? new HashMap() : this.valueMap;
    }

    public <T> void registerValue(Class cls, LazyValue<T> lazyValue) {
        if (PatchProxy.isSupport(new Object[]{cls, lazyValue}, this, changeQuickRedirect, false, "9b62c1e72f4542e3f35ffb8fa655c4c8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{cls, lazyValue}, this, changeQuickRedirect, false, "9b62c1e72f4542e3f35ffb8fa655c4c8");
            return;
        }
        if (this.valueMap == null) {
            this.valueMap = new HashMap();
        }
        // Keyed by cls.getName(), so registering the same class twice keeps only the later
        // LazyValue.
        this.valueMap.put(cls.getName(), lazyValue);
    }

    /**
     * Subclasses register their values here; DataModuleRegistry.registerModule calls it on each
     * registration before copying the map.
     */
    public abstract void load();
}
