/*
 * Process-wide configuration holder: one lazily created instance carries public state flags and an
 * extras map that callers read and set directly. getInstance creates that instance on first use,
 * using double-checked locking on the class.
 */
package com.sankuai.waimai.machpro;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class MachConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null until a caller assigns it, since nothing here creates the map.
     */
    public Map<String, Object> extras;
    public boolean isEnabled;
    public boolean isLoaded;
    public boolean isCached;
    public boolean isReady;
    public boolean isVisible;
    private static MachConfig instance;

    public static MachConfig getInstance() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // A registered patch may supply the instance in place of this method's own logic.
        if (PatchProxy.isSupport(args, (Object)null, redirect, true, "97a9298a2cf3958e71d39b734526354b", 4611686018427387904L)) {
            return (MachConfig)PatchProxy.accessDispatch(args, (Object)null, redirect, true, "97a9298a2cf3958e71d39b734526354b");
        } else {
            // The outer check skips the lock once the instance exists, and the inner check stops
            // two threads that both passed it from each creating an instance.
            if (instance == null) {
                synchronized(MachConfig.class) {
                    if (instance == null) {
                        instance = new MachConfig();
                    }
                }
            }

            return instance;
        }
    }
}
