/*
 * Forwards thermal listener registration to a static IBatteryThermalManager, so callers can
 * register through static methods without holding the manager. Both methods read the field once
 * and do nothing while it is null.
 */
package com.meituan.metrics;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BatteryThermalProxy {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * While this is null, addListener and removeListener return with no effect, and a listener
     * passed in then is not kept for a manager set later.
     */
    private static IBatteryThermalManager manager;

    public static void addListener(ThermalEvent event) {
        Object[] objArr = {event};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, redirect, true, "64750a745922d88609d16f4f713422a8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, redirect, true, "64750a745922d88609d16f4f713422a8");
            return;
        }
        // Copying the field into a local means the null check and the call use the same manager
        // even if the field is reassigned in between.
        IBatteryThermalManager iBatteryThermalManager = manager;
        if (iBatteryThermalManager != null) {
            iBatteryThermalManager.addListener(event);
        }
    }

    public static void removeListener(ThermalEvent event) {
        Object[] objArr = {event};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, redirect, true, "861092457ef0881d306da8914f3c03b4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, redirect, true, "861092457ef0881d306da8914f3c03b4");
            return;
        }
        IBatteryThermalManager iBatteryThermalManager = manager;
        if (iBatteryThermalManager != null) {
            iBatteryThermalManager.removeListener(event);
        }
    }
}
