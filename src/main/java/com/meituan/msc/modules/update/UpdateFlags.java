/*
 * Reads boolean switches from the default SharedPreferences obtained through PrefsUtils, and each
 * switch is false when its key is unset. The host beta switch is read directly. The loader debug
 * switch is checked against the environment first, so it can only be true outside production.
 * Every static method first asks PatchProxy whether a patch replaces it, and if so returns the
 * dispatched result instead of running its body.
 */
package com.meituan.msc.modules.update;

import android.content.SharedPreferences;

import com.meituan.msc.common.utils.PrefsUtils;
import com.meituan.msc.extern.MSCEnvHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 从本地 SharedPreferences 读取的调试/灰度开关
 */
public final class UpdateFlags {
    /**
     * Shared by all four methods, which pass it to PatchProxy.isSupport with a null target and the
     * static flag set to true.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static SharedPreferences getSharedPrefs() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "", 4611686018427387904L)) {
            return (SharedPreferences) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "");
        }
        // Both switches read from this same preferences source, so a key written elsewhere to the
        // default prefs takes effect here.
        return PrefsUtils.getDefaultPrefs();
    }

    /** 宿主侧灰度开关 */
    public static boolean isHostBetaEnabled() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "")).booleanValue();
        }
        return getSharedPrefs().getBoolean("msc_host_beta_enable", false);
    }

    /** 线上环境始终关闭 */
    public static boolean isDdLoaderDebugEnabled() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "")).booleanValue();
        }
        // The environment check comes before the preference lookup. For example, a stored true for
        // the debug key still yields false in production.
        if (isProdEnv2()) {
            return false;
        }
        return getSharedPrefs().getBoolean("msc_dd_loader_debug_enable", false);
    }

    private static boolean isProdEnv2() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "")).booleanValue();
        }
        // A true result here forces isDdLoaderDebugEnabled to return false.
        return MSCEnvHelper.getEnvInfo().isProdEnv();
    }
}
