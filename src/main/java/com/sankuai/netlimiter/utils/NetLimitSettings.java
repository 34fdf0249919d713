/*
 * Persists the toast switch in CIPStorageCenter storage named "hotel_net_limiter", opened once
 * with the application Context. The setter and getter share the "show_toast_switch" key, and the
 * switch reads as false until it has been set.
 */
package com.sankuai.netlimiter.utils;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.singleton.ApplicationHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 扩展开关设置
 */
public final class NetLimitSettings {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Created during class initialisation, so ApplicationHolder must already return the
     * application when this class is first touched.
     */
    private static CIPStorageCenter storage = CIPStorageCenter.instance(ApplicationHolder.getApplication(), "hotel_net_limiter", 1);

    public static void setToastEnabled(boolean enabled) {
        if (PatchProxy.isSupport(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "");
        } else {
            storage.setBoolean("show_toast_switch", enabled);
        }
    }

    public static boolean isToastEnabled() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "")).booleanValue();
        }
        // false is the default returned when the key has never been written.
        return storage.getBoolean("show_toast_switch", false);
    }
}
