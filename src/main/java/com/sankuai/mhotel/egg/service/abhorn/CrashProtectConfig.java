/*
 * Reads the crash-protection switch, exit count and restart interval from the Horn key. Each valid
 * Horn arrival is written both to HornCache and to CrashCacheStore, and a load prefers the
 * CrashCacheStore copy. The text is parsed once per process under double-checked locking, so later
 * arrivals take effect only after a restart. Until a parse succeeds the getters return false, 4
 * and 10000.
 */
package com.sankuai.mhotel.egg.service.abhorn;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.MHotelApplication;
import com.sankuai.mhotel.egg.service.crash.CrashCacheStore;

import org.json.JSONException;
import org.json.JSONObject;

public class CrashProtectConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * This default holds until a config parses; optInt below uses the same fallback, so a missing
     * key gives the same value.
     */
    private static int exitAppCount = 4;
    private static boolean enabled;
    private static int restartIntervalProtect = 10000;
    @Nullable
    private static volatile JSONObject config;

    public static void init() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "0a22d32c6938290e7e1d71adc62e4554", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "0a22d32c6938290e7e1d71adc62e4554");
        } else {
            Horn.debug(MHotelApplication.getInstance(), "mhotel_crash_protect", false);
            Horn.register("mhotel_crash_protect", new HornCallback() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onChanged(boolean b, String s) {
                    if (PatchProxy.isSupport(new Object[]{new Byte(b ? (byte) 1 : (byte) 0), s}, this, changeQuickRedirect, false, "ed1c1711a563522255967e5592a57129", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{new Byte(b ? (byte) 1 : (byte) 0), s}, this, changeQuickRedirect, false, "ed1c1711a563522255967e5592a57129");
                    } else if (b) {
                        try {
                            // Built only to validate the text; malformed text throws and neither
                            // store is written.
                            new JSONObject(s);
                            HornCache.putConfig("mhotel_crash_protect", s);
                            // A second copy under the same key, which loadConfig reads before the
                            // Horn cache.
                            CrashCacheStore.putString2("mhotel_crash_protect", s);
                        } catch (JSONException e) {
                        }
                    }
                }
            });
        }
    }

    /**
     * Each getter runs loadConfig first, so the first call to any of them may wait on the lock
     * while the text is parsed.
     */
    public static boolean isEnabled() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "39d8df6b91f293b66a1ba1f0c34d18bc", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "39d8df6b91f293b66a1ba1f0c34d18bc")).booleanValue();
        }
        loadConfig();
        return enabled;
    }

    public static int getExitAppCount() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "73a2b482a409d810eee63aee7a13be9f", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "73a2b482a409d810eee63aee7a13be9f")).intValue();
        }
        loadConfig();
        return exitAppCount;
    }

    public static int getRestartIntervalProtect() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "f9c0ff0a96d5de08b5301239c4e2f8be", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "f9c0ff0a96d5de08b5301239c4e2f8be")).intValue();
        }
        loadConfig();
        return restartIntervalProtect;
    }

    private static void loadConfig() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "6f88db249d3c8b198fac6f46b16e9418", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "6f88db249d3c8b198fac6f46b16e9418");
        } else if (config != null) {
        } else {
            synchronized (CrashProtectConfig.class) {
                // Checked again under the lock so concurrent first callers parse only once.
                if (config == null) {
                    // The crash store copy takes precedence over the horn cache
                    String configString = CrashCacheStore.getString("mhotel_crash_protect", null);
                    // Only null falls back; an empty string from CrashCacheStore is not replaced
                    // by the Horn cache, fails the isEmpty check, and leaves the defaults and a
                    // null config.
                    if (configString == null) {
                        configString = HornCache.getConfig("mhotel_crash_protect", null);
                    }
                    if (!TextUtils.isEmpty(configString)) {
                        try {
                            JSONObject parsed = new JSONObject(configString);
                            // Example: {"use_crash_protect_sw":true,"exit_app_cnt":3} gives
                            // enabled true, exitAppCount 3, and restartIntervalProtect 10000 from
                            // the fallback.
                            enabled = parsed.optBoolean("use_crash_protect_sw", false);
                            exitAppCount = parsed.optInt("exit_app_cnt", 4);
                            restartIntervalProtect = parsed.optInt("restart_interval_protect", 10000);
                            // Set only after all three fields are read; malformed text throws in
                            // the constructor before any field changes, so the next getter call
                            // retries.
                            config = parsed;
                        } catch (JSONException e) {
                        }
                    }
                }
            }
        }
    }
}
