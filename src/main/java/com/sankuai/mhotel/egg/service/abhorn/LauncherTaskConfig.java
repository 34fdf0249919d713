/*
 * Decides whether the launcher task is enabled by combining a Horn-delivered flag with a crash
 * marker. registerHornListener caches payloads that parse as JSON through HornCache.
 * isLauncherTaskEnabled parses the cached JSON once into static state. It also requires that the
 * version stored by CrashCacheStore is not "6.1.10".
 */
package com.sankuai.mhotel.egg.service.abhorn;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.sankuai.mhotel.MHotelApplication;
import com.sankuai.mhotel.egg.service.crash.CrashCacheStore;

import org.json.JSONException;
import org.json.JSONObject;

public class LauncherTaskConfig {

    /**
     * False until a cached payload parses with "is_launcher_task" set to true.
     */
    private static boolean launcherTaskEnabled = false;

    public static void registerHornListener() {
        Horn.debug(MHotelApplication.getInstance(), "mhotel_launchertask", false);

        Horn.register("mhotel_launchertask", new HornCallback() {

            @Override
            public void onChanged(boolean payloadAvailable, String payload) {
                if (payloadAvailable) {
                    try {
                        // Only cache payloads that parse as JSON
                        new JSONObject(payload);
                        HornCache.putConfig("mhotel_launchertask", payload);
                    } catch (JSONException e) {
                    }
                }
            }
        });
    }

    @Nullable
    private static volatile JSONObject cachedConfig = null;

    public static Boolean isLauncherTaskEnabled() {
        // When nothing is stored the default "null" is returned, which never equals "6.1.10", so
        // the check passes.
        String crashLauncherVersion = CrashCacheStore.getString("key_crash_mh_launcher", "null");
        // 如果版本相同返回不开启
        boolean notCrashedVersion = !"6.1.10".equals(crashLauncherVersion);
        loadCachedConfig();
        // Example: cached {"is_launcher_task":true} with marker "6.1.9" gives true; the same
        // payload with marker "6.1.10" gives false.
        return launcherTaskEnabled && notCrashedVersion;
    }

    private static void loadCachedConfig() {
        if (cachedConfig != null) {
            return;
        }
        // The lock is the interned string literal, so the monitor is the same object wherever that
        // literal is used.
        synchronized ("mhotel_launchertask") {
            if (cachedConfig != null) {
                return;
            }
            String jsonString = HornCache.getConfig("mhotel_launchertask", null);
            if (TextUtils.isEmpty(jsonString)) {
                return;
            }
            // Any exception leaves both the flag and cachedConfig unchanged, so parsing is tried
            // again on the next call.
            try {
                JSONObject parsed = new JSONObject(jsonString);
                launcherTaskEnabled = parsed.optBoolean("is_launcher_task", false);
                cachedConfig = parsed;
            } catch (Exception e) {
            }
        }
    }
}
