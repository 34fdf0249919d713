package com.meituan.android.mrn.debug;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.meituan.android.mrn.common.AppContextGetter;
import com.meituan.android.mrn.common.MRNCIPStorageCenter;

/**
 * MRN 运行环境：安装包是否可调试、是否线上包、是否打开了调试模式。
 */
public class Environments {
    public static final String KEY_DEBUG_KIT = "mrn_debug_kit";
    public static final String KEY_DEBUG_STATE = "mrn_debug_state";

    /**
     * 线上包（不可调试的安装包）。MTReactLauncher.init 时按安装包设置。
     */
    public static boolean APP_ONLINE = true;
    private static boolean sFlagDebuggable;
    private static boolean sDebug;

    public static void init(Context context) {
        if (context == null) {
            return;
        }
        ApplicationInfo info = context.getApplicationInfo();
        sFlagDebuggable = info != null && (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        APP_ONLINE = !sFlagDebuggable;
        sDebug = sFlagDebuggable || MRNCIPStorageCenter.getBoolean(context, KEY_DEBUG_STATE, false);
    }

    public static boolean getFlagDebuggable() {
        return sFlagDebuggable;
    }

    public static boolean getApkOnline() {
        return APP_ONLINE;
    }

    /**
     * 当前进程是否处于调试模式（可调试包，或线下包手动打开）。
     */
    public static boolean getDebug() {
        return sDebug;
    }

    public static boolean isDebug(Context context) {
        ensureInit(context);
        return sFlagDebuggable;
    }

    public static boolean isOnline(Context context) {
        ensureInit(context);
        return APP_ONLINE;
    }

    public static boolean isDebugState(Context context) {
        ensureInit(context);
        return sDebug;
    }

    public static boolean isDebugkitEnable(Context context) {
        return MRNCIPStorageCenter.getBoolean(context, KEY_DEBUG_KIT, false);
    }

    public static void setDebugkitEnable(Context context, boolean enable) {
        MRNCIPStorageCenter.setBoolean(context, KEY_DEBUG_KIT, enable);
    }

    private static void ensureInit(Context context) {
        if (AppContextGetter.getContext() == null && context != null) {
            AppContextGetter.setContext(context);
            init(context);
        }
    }
}
