/*
 * Builds a string-keyed snapshot of device state for the location component: location permission
 * level, running services, SIM presence, airplane mode, lock and screen state, and network type.
 * Callers get one lazily created shared instance from getInstance, and collectState reads every
 * value fresh from the application context on each call, keeping no state between calls. Both
 * methods first ask PatchProxy whether a redirect applies and, if it does, return its result
 * instead of running their own body.
 */
package com.meituan.android.common.locate.controller;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.os.PowerManager;
import android.provider.Settings;

import com.meituan.android.common.locate.provider.AppContextProvider;
import com.meituan.android.common.locate.provider.CellInfoProvider;
import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.android.common.locate.util.PermissionUtil;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class DeviceStateCollector {

    /**
     * Volatile so that a thread reading a non-null instance outside the lock also sees it fully
     * constructed, which the double-checked creation below relies on.
     */
    private volatile static DeviceStateCollector instance;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static DeviceStateCollector getInstance() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = DeviceStateCollector.changeQuickRedirect;
        // hot-patch dispatch
        if (PatchProxy.isSupport(args, null, redirect, true, "9a89f88fff0a0b6c19cc00015e64e3c2",
                4611686018427387904L)) {
            return (DeviceStateCollector) PatchProxy.accessDispatch(args, null, redirect, true,
                    "9a89f88fff0a0b6c19cc00015e64e3c2");
        }
        // The unlocked check keeps the common path lock-free, and the second check inside the lock
        // stops two racing threads from each creating an instance.
        if (instance == null) {
            synchronized (DeviceStateCollector.class) {
                if (instance == null) {
                    instance = new DeviceStateCollector();
                }
            }
        }
        return instance;
    }

    /**
     * Returns null when no application context is available; otherwise returns a new map on every
     * call, with booleans stored as "true" or "false".
     */
    public Map<String,String> collectState() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = DeviceStateCollector.changeQuickRedirect;
        // hot-patch dispatch
        if (PatchProxy.isSupport(args, this, redirect, false, "64c7fb28f27ab4909c811f0a323b1aeb",
                4611686018427387904L)) {
            return (Map) PatchProxy.accessDispatch(args, this, redirect, false,
                    "64c7fb28f27ab4909c811f0a323b1aeb");
        }
        Context context = AppContextProvider.getAppContext();
        if (context == null)
            return null;
        Map<String,String> deviceState = new HashMap<>();

        // 1:bg no permission, 2: with permission， 0: no foreground perm
        // 1：后台没有定位权限 2：后台定位权限正常 0：前台都没有权限
        String locPermState;
        // The three branches cover every combination, so loc_perm_state is set in each case. For
        // example, with coarse location granted and background denied, the first test fails, the
        // second passes and the value is "1".
        if (PermissionUtil.hasCoarseOrFinePermission(context) && PermissionUtil.hasBackgroundPermission(context)) {
            locPermState = "2";
            deviceState.put("loc_perm_state",locPermState);
        } else if (PermissionUtil.hasCoarseOrFinePermission(context) && !PermissionUtil.hasBackgroundPermission(context)) {
            locPermState = "1";
            deviceState.put("loc_perm_state",locPermState);
        } else if (!PermissionUtil.hasCoarseOrFinePermission(context)) {
            locPermState = "0";
            deviceState.put("loc_perm_state",locPermState);
        }

        // 正在运行的服务
        StringBuilder serviceInfoSb = new StringBuilder();
        // Passing Integer.MAX_VALUE asks for the whole list. Entries are appended back to back as
        // class::process, so services S1 in p1 and S2 in p2 give "S1::p1S2::p2", and an empty list
        // gives "".
        for (ActivityManager.RunningServiceInfo serviceInfo : Privacy.createActivityManager(context, "pt-c140c5921e4d3392")
                .getRunningServices(Integer.MAX_VALUE)) {
            String serviceClassName = serviceInfo.service.getClassName();
            String processName = serviceInfo.process;
            serviceInfoSb.append(serviceClassName).append("::").append(processName);
        }
        deviceState.put("foreground_service",serviceInfoSb.toString());

        // 是否有 SIM 卡
        boolean hasSim = CellInfoProvider.getInstance(context).hasSim();
        deviceState.put("hasSim",String.valueOf(hasSim));

        // 是否开启飞行模式
        boolean isAirplaneMode = Settings.System.getInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) == 1;
        deviceState.put("isAirplaneMode",String.valueOf(isAirplaneMode));

        // 是否锁屏
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        boolean isKeyguardLocked = keyguardManager.isKeyguardLocked();
        deviceState.put("isKeyguardLocked",String.valueOf(isKeyguardLocked));

        // 屏幕是否亮屏
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        boolean isScreenOn = powerManager.isScreenOn();
        deviceState.put("isScreenOn",String.valueOf(isScreenOn));

        // 网络信息
        String networkType = LocationUtils.getNetworkType(context);
        // The network type string is stored exactly as LocationUtils returns it, with no mapping
        // or default added here.
        deviceState.put("network_type",networkType);

        return deviceState;
    }

}
