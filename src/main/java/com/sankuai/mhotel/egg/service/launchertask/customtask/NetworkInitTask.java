/*
 * Sets up the NVGlobal network library at launch and manages the HTTP tunnel developer switch.
 * init disables WNS, initializes NVGlobal with UnionIdProvider, which returns the UUID that
 * UuidTask publishes, and hooks ServiceModuleInit into the app's LifeCycleMonitor. For the
 * undefined channel it may also register a mock host and apply saved dev settings. The tunnel
 * state lives in the "enable_http_tunnel" preference. isHttpTunnelEnabled reads it, setHttpTunnel
 * applies and stores it, and applyTunnel pushes it into NVGlobal.
 */
package com.sankuai.mhotel.egg.service.launchertask.customtask;

import android.app.Application;
import android.content.SharedPreferences;

import com.dianping.nvnetwork.NVGlobal;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.MHotelApplication;
import com.sankuai.mhotel.biz.mine.utils.MockModeHelper;
import com.sankuai.mhotel.egg.service.appswitcher.impl.lifecycle.LifeCycleMonitor;
import com.sankuai.mhotel.egg.service.appswitcher.impl.shark.ServiceModuleInit;
import com.sankuai.mhotel.egg.service.datamodule.DataModuleManager;
import com.sankuai.mhotel.egg.service.launchertask.ReportingTask;
import com.sankuai.mhotel.egg.service.launchertask.global.AppInfo2;

public class NetworkInitTask extends ReportingTask {
    public static ChangeQuickRedirect changeQuickRedirect;

    public NetworkInitTask(String str) {
        super(str);
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "692e9ffe2799afb8bace75acba39caa9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "692e9ffe2799afb8bace75acba39caa9");
        }
    }

    /**
     * Maps the flag to a force-tunnel mode: true gives 3 and also turns NVGlobal debug on, false
     * gives 2. Debug is only ever switched on here, so a later false leaves it as it was.
     */
    private static void applyTunnel(boolean z) {
        Object[] objArr = {new Byte(z ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "d55132886b42ccd6f8cc1d63ae81feff", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "d55132886b42ccd6f8cc1d63ae81feff");
            return;
        }
        if (z) {
            NVGlobal.setDebug(true);
        }
        NVGlobal.setForceTunnel(z ? 3 : 2);
    }

    /**
     * Returns whatever UuidTask last wrote to the launchertask.global AppInfo2.defaultValue: the
     * cached UUID first, then the synced one after notify.
     */
    public static final String getUuid() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "89a56ea9d1148967cfc5ffc7f56bc5b5", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "89a56ea9d1148967cfc5ffc7f56bc5b5");
        }
        return AppInfo2.defaultValue;
    }

    /**
     * Null preferences and a missing key both count as disabled, so the result is true only when
     * the stored flag is true.
     */
    public static boolean isHttpTunnelEnabled(SharedPreferences sharedPreferences) {
        Object[] objArr = {sharedPreferences};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "db5b0e6650aeaf9ee5ba3b61f2eab97f", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "db5b0e6650aeaf9ee5ba3b61f2eab97f")).booleanValue();
        } else if (sharedPreferences != null && sharedPreferences.getBoolean("enable_http_tunnel", false)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The tunnel is applied to NVGlobal before it is saved. SharedPreferences.apply writes
     * asynchronously, and with null preferences the setting lasts only for this process.
     */
    public static void setHttpTunnel(boolean z, SharedPreferences sharedPreferences) {
        Object[] objArr = {new Byte(z ? (byte) 1 : 0), sharedPreferences};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "f2817d28a8d461fbde9bac34f10a29d0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "f2817d28a8d461fbde9bac34f10a29d0");
            return;
        }
        applyTunnel(z);
        if (sharedPreferences != null) {
            sharedPreferences.edit().putBoolean("enable_http_tunnel", z).apply();
        }
    }

    @Override
    public void init(Application application) {
        Object[] objArr = {application};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d8f31c6b990c98ca0e349f47e79803ea", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d8f31c6b990c98ca0e349f47e79803ea");
            return;
        }
        // WNS is turned off before NVGlobal.init, so the setting is already in place when the
        // library initializes with UnionIdProvider as its id source.
        NVGlobal.disableWns(true);
        NVGlobal.init(application, 22, UnionIdProvider.INSTANCE);
        // ServiceModuleInit is registered only on an MHotelApplication that returns a non-null
        // LifeCycleMonitor; otherwise this step is skipped without error.
        if (application instanceof MHotelApplication) {
            LifeCycleMonitor lifeCycleMonitor = ((MHotelApplication) application).getLifeCycleMonitor();
            if (lifeCycleMonitor != null) {
                lifeCycleMonitor.registerLifecycleCallbacks(new ServiceModuleInit());
            }
        }
        if (com.sankuai.mhotel.egg.global.AppInfo2.isChannelUndefined()) {
            SharedPreferences sharedPreferences = (SharedPreferences) DataModuleManager.getInstance().getByName("devmode");
            // z is true exactly when the "devmode" module is missing. The condition below
            // short-circuits on it, so getBoolean is never called on a null reference.
            boolean z = true;
            if (sharedPreferences != null) {
                z = false;
            }
            // Without dev-mode prefs, or with shark push off, switch to the mock host and apply saved dev settings
            if (z || !sharedPreferences.getBoolean("enable_shark_push", false)) {
                NVGlobal.setDebug(true);
                com.dianping.nvnetwork.NVMockManager.getInstance().register("https://appmock.example");
                // With no devmode prefs, isHttpTunnelEnabled returns false, so applyTunnel(false)
                // sets force-tunnel mode 2.
                SharedPreferences sharedPreferences2 = (SharedPreferences) DataModuleManager.getInstance().getByName("devmode");
                applyTunnel(isHttpTunnelEnabled(sharedPreferences2));
                MockModeHelper.setNetworkMock(MockModeHelper.isMockEnabled(sharedPreferences2));
            }
        }
    }
}
