/*
 * Holds integer monitoring settings and one reporting switch for passport. It starts from built-in
 * defaults, then takes values from a JSON copy cached in CIPStorage and from live Horn pushes.
 * Every public getter first calls registerHorn. On its first run registerHorn parses the cached
 * copy and registers a listener; after that it returns at once. The listener writes each
 * successful, non-empty push back to storage and reparses it, replacing the shared bean as a
 * whole. toRatio converts the integer settings to fractions on a scale where 100000 is 1.0.
 */
package com.meituan.passport.standard.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.android.singleton.ContextHolder;
import com.meituan.passport.standard.pojo.StdMonitorHornBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MonitorConfigUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Current settings. This class replaces the bean as a whole in parseConfig and only sets its
     * fields in the static block.
     */
    private static StdMonitorHornBean monitorConfig;
    /**
     * Lets registerHorn read storage and register the listener only once after the class loads.
     */
    private static boolean monitorInitialized;

    static {
        // These defaults apply until a cached or pushed config parses; through toRatio, 100000
        // gives 1.0 and 10 gives 0.0001.
        monitorConfig = new StdMonitorHornBean();
        monitorConfig.stdLogout = 100000;
        monitorConfig.stdRequestOversize = 100000;
        monitorConfig.stdRequestHitTime = 100000;
        monitorConfig.stdRequestNotHitTime = 10;
        monitorConfig.stdResponseHitTime = 100000;
        monitorConfig.stdResponseNotHitTime = 10;
        monitorInitialized = false;
    }

    /**
     * Swaps in a newly parsed bean only when Gson returns non-null. Empty input and malformed JSON
     * leave the current settings in place, and the latter is only logged. Fields missing from the
     * JSON are not merged with the current ones; they keep whatever Gson leaves in a new bean.
     */
    private static void parseConfig(String data) {
        // If a Robust patch covers this method, PatchProxy runs the patch and the body is skipped;
        // the same guard opens the methods in these files.
        if (PatchProxy.isSupport(new Object[]{data}, null, changeQuickRedirect, true, "56896035f437b0b9c494ff7c981f4199", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{data}, null, changeQuickRedirect, true, "56896035f437b0b9c494ff7c981f4199");
            return;
        }
        if (TextUtils.isEmpty(data) == false) {
            try {
                Gson gson = new Gson();
                JsonParser parser = new JsonParser();
                final StdMonitorHornBean bean = gson.fromJson(parser.parse(data), StdMonitorHornBean.class);
                if (bean != null) {
                    monitorConfig = bean;
                }
                // Logs the bean now in effect, which is still the old one if Gson returned null.
                PassportLogger.log("parseConfigResult:", monitorConfig.toString(), "");
            } catch (Exception e) {
                PassportLogger.log("parseConfigResult,", "Exception e=" + e, "");
            }
        }
    }

    /**
     * Each getter calls registerHorn first, so the first read of any setting loads the stored
     * config; until a push arrives, the value comes from storage or from the defaults.
     */
    public static int getStdLogout() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "176a6643d9e75ef7faee27846ad9f498", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "176a6643d9e75ef7faee27846ad9f498");
        }
        MonitorConfigUtils.registerHorn();
        return monitorConfig.stdLogout;
    }

    public static int getStdRequestOversize() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "788a476613a09259b660d17cb81c0e4c", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "788a476613a09259b660d17cb81c0e4c");
        }
        MonitorConfigUtils.registerHorn();
        return monitorConfig.stdRequestOversize;
    }

    public static int getStdRequestHitTime() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "b54bbf253a8bb2872bbd75a5da2dd3bd", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "b54bbf253a8bb2872bbd75a5da2dd3bd");
        }
        MonitorConfigUtils.registerHorn();
        return monitorConfig.stdRequestHitTime;
    }

    public static int getStdRequestNotHitTime() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "aa0507897ff4f38f74317dc8ea0c93f2", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "aa0507897ff4f38f74317dc8ea0c93f2");
        }
        MonitorConfigUtils.registerHorn();
        return monitorConfig.stdRequestNotHitTime;
    }

    public static int getStdResponseHitTime() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "9c5f8a6a886684c0357577c3dc4e20bd", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "9c5f8a6a886684c0357577c3dc4e20bd");
        }
        MonitorConfigUtils.registerHorn();
        return monitorConfig.stdResponseHitTime;
    }

    public static int getStdResponseNotHitTime() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "8a1c75a7c7b4a08fc0bfc61a8be09da6", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "8a1c75a7c7b4a08fc0bfc61a8be09da6");
        }
        MonitorConfigUtils.registerHorn();
        return monitorConfig.stdResponseNotHitTime;
    }

    public static boolean getDisableReportRaptor(){
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "752308a2faef6c79facb8c875fc55546", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "752308a2faef6c79facb8c875fc55546");
        }
        MonitorConfigUtils.registerHorn();
        return monitorConfig.disableReportRaptor;
    }

    /**
     * Divides by 100000, so 100000 gives 1.0, 50000 gives 0.5 and 10 gives 0.0001; the input is
     * not range-checked and passes straight into the division.
     */
    public static double toRatio(int percentage10k) {
        if (PatchProxy.isSupport(new Object[]{new Integer(percentage10k)}, null, changeQuickRedirect, true, "32021a0490efaa1f8a823c9a53b979d4", 4611686018427387904L)) {
            return (Double) PatchProxy.accessDispatch(new Object[]{new Integer(percentage10k)}, null, changeQuickRedirect, true, "32021a0490efaa1f8a823c9a53b979d4");
        }
        return percentage10k / 100000.0;
    }

    public static void registerHorn() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "b29de1e1d3e6f5a602f0bd494ea98fe6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "b29de1e1d3e6f5a602f0bd494ea98fe6");
            return;
        }
        if (monitorInitialized) {
            return;
        }
        // Set before any work is done, so repeat calls return early even if storage is missing or
        // parsing fails; no second attempt is made.
        monitorInitialized = true;
        PassportLogger.log("StdMonitorHornUtils.registerHorn", "", "");
        String hornKey = "passport_std_monitor_config";
        // Storage can be null, in which case both the cached read here and the write-back in the
        // listener are skipped, and only the defaults or pushes apply.
        final CIPStorageCenter storage = StorageUtil2.getStorage(ContextHolder.getContext(), "global_mt_passport_standard");
        String hornConfig = "";
        if (storage != null) {
            hornConfig = storage.getString(hornKey, "");
        }
        // The cached copy is applied before Horn answers, so settings from the last run are
        // available immediately; an empty string leaves the defaults.
        parseConfig(hornConfig);
        Horn.register(hornKey, new HornCallback() {
            @Override
            public void onChanged(boolean success, String result) {
                if (PatchProxy.isSupport(new Object[]{new Byte(success ? (byte) 1 : (byte) 0), result}, this, changeQuickRedirect, false, "1ccaa82116aa1cd6a1e530fcd1877f0e", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{new Byte(success ? (byte) 1 : (byte) 0), result}, this, changeQuickRedirect, false, "1ccaa82116aa1cd6a1e530fcd1877f0e");
                    return;
                }
                // Failed or empty pushes keep the current settings and leave the cached copy
                // untouched.
                if (success == false || TextUtils.isEmpty(result)) {
                    return;
                }
                if (storage != null) {
                    // Stored before it is parsed, so a payload that does not parse is still cached
                    // and will be parsed again on the next registerHorn after a restart.
                    storage.setString("passport_std_monitor_config", result);
                }
                MonitorConfigUtils.refreshConfig(result);
            }
        });
    }
    /**
     * Reparses and installs a config string without writing it to storage.
     */
    public static void refreshConfig(String newConfig) {
        MonitorConfigUtils.parseConfig(newConfig);
    }
}
