/*
 * Decides whether the launcher for a bundle is switched on and reports that to an IHornListener.
 * In a mini-app process with a listener the answer is true at once; in the main process it
 * registers the Horn key for the bundle, records time since registration in metrics, parses the
 * JSON result and posts the "android" value to the listener on the UI thread. Any other process, a
 * null listener or an empty bundleId produces no callback.
 */
package com.meituan.doraemon.ab;

import android.content.Context;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.doraemon.api.log.MCLog;
import com.meituan.doraemon.monitor.MCMetricsData;
import com.meituan.doraemon.process.MCProcessManager;
import com.meituan.doraemon.api.thread.MCThreadUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class MCLauncherHorn {
    private static final String TAG = "MCLauncherHorn";
    public static ChangeQuickRedirect changeQuickRedirect;
    private static volatile MCLauncherHorn instance;

    /**
     * Called with the switch value from the config on the UI thread, or with true directly on the
     * caller's thread in a mini-app process.
     */
    public interface IHornListener {
        void ready(boolean enabled);
    }

    public static MCLauncherHorn getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "269db378d630cbaad7d2d0323e6d4344", 4611686018427387904L)) {
            return (MCLauncherHorn) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "269db378d630cbaad7d2d0323e6d4344");
        }
        if (instance == null) {
            synchronized (MCLauncherHorn.class) {
                if (instance == null) {
                    instance = new MCLauncherHorn();
                }
            }
        }
        return instance;
    }

    public void register(Context context, String bundleId, final IHornListener listener) {
        Object[] objArr = {context, bundleId, listener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "410f3185be352d7001c908ce61f5d7dc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "410f3185be352d7001c908ce61f5d7dc");
        } else if (!MCProcessManager.isMiniAppProcess(context) || listener == null) {
            // If the process check throws, the code assumes the main process so the config is
            // still requested.
            boolean isMainProcess = true;
            try {
                isMainProcess = MCProcessManager.isMainProcess(context);
            } catch (Throwable e) {
                MCLog.codeLog("BinderFail", e);
            }
            if (isMainProcess) {
                // Returns before any metric is sent or Horn is started.
                if (listener == null || TextUtils.isEmpty(bundleId)) {
                    return;
                }
                // Value 0 marks that the config request started; the callback sends 1 under the
                // same name when an answer arrives.
                MCMetricsData.obtain().addValue("MCSDKInitConfig", 0).send();
                final long startTime = System.currentTimeMillis();
                Horn.init(context);
                // For bundleId "shop" the key is doraemon_global_switch_shop.
                final String appHornKey = "doraemon_global_switch_" + bundleId;
                MCHorn.register(appHornKey, new HornCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override // com.meituan.android.common.horn.HornCallback
                    public void onChanged(boolean enabled, final String result) {
                        Object[] objArr = {Byte.valueOf(enabled ? (byte) 1 : 0), result};
                        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "02312cf207be7fe7a47a4bb31c55ce32", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "02312cf207be7fe7a47a4bb31c55ce32");
                            return;
                        }
                        MCLog.i("doraemon_global_switch horn:enable=" + enabled + ";result=" + result);
                        // Elapsed milliseconds since registration; every callback measures from
                        // the same startTime.
                        int cost = (int) (System.currentTimeMillis() - startTime);
                        MCMetricsData.obtain().addValue("MCSDKInitConfigTime", cost).send();
                        MCMetricsData.obtain().addValue("MCSDKInitConfig", 1).send();
                        // When disabled or empty, the metrics are still sent but the listener is
                        // not called.
                        if (enabled && !TextUtils.isEmpty(result)) {
                            try {
                                final ConfigInfo configInfo = (ConfigInfo) new Gson().fromJson(result, ConfigInfo.class);
                                // The listener is called only when data holds a non-null "android"
                                // entry, for example {"data":{"android":true}}.
                                if (!(configInfo == null || configInfo.data == null || configInfo.data.isEmpty() || configInfo.data.get("android") == null)) {
                                    // The Boolean is read inside the posted task, so the listener
                                    // always runs on the UI thread.
                                    MCThreadUtil.executeOnUiThread(new Runnable() {
                                        public static ChangeQuickRedirect changeQuickRedirect;

                                        public void run() {
                                            Object[] objArr = new Object[0];
                                            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                                            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "85209c254ca760662cc733a1c9f8ba41", 4611686018427387904L)) {
                                                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "85209c254ca760662cc733a1c9f8ba41");
                                                return;
                                            }
                                            listener.ready(((Boolean) configInfo.data.get("android")).booleanValue());
                                        }
                                    });
                                }
                            } catch (Exception e) {
                                MCMetricsData.obtain().addValue("MCLauncherHorn", 1).addTag("errorInfo", "launcher abtest json error").send();
                            }
                        }
                    }
                });
            }
        } else {
            // Synchronous call on the caller's thread; Horn is not touched in a mini-app process.
            listener.ready(true);
        }
    }

    @Keep
    public class ConfigInfo {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Switch values by platform; only the android entry is read.
         */
        public Map<String, Boolean> data;

        public ConfigInfo() {
        }
    }
}
