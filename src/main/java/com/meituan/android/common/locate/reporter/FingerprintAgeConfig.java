/*
 * Holds settings for Wi-Fi and cell fingerprint age handling: built-in defaults overlaid by a JSON
 * string kept in the locate shared preferences under "fingerprint_age_config". getInstance lazily
 * builds one shared instance from the app context. The constructor sets the defaults, then
 * loadConfig reads the stored string and hands it to parseConfig, which overwrites the fields.
 * saveConfig runs the same parse on a new JSON object, so the live instance changes at once, and
 * queues the string on the caller's editor so a later construction loads it. The getters read
 * plain non-volatile fields.
 */
package com.meituan.android.common.locate.reporter;

import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.android.common.locate.platform.logs.LocationLogger;
import com.meituan.android.common.locate.provider.AppContextProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class FingerprintAgeConfig {
    /**
     * When this is set and PatchProxy reports support, each method hands its call to
     * PatchProxy.accessDispatch and returns that result instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly constructed
     * object.
     */
    private static volatile FingerprintAgeConfig instance;
    private String configJson;
    private boolean babelOpen;
    /**
     * Kept in minutes; getWifiCacheEffectiveMillis scales it to milliseconds.
     */
    private int wifiCacheEffectiveTime;
    private int wifiAgeFilterTime;
    private boolean forceGetWifi;
    private long wifiLongestWaitTime; //ms
    //新指纹age时间，是否打开新指纹age时间
    private boolean cellNewAgeOpen;
    //指纹age时间上报使能
    private boolean cellAgeReportOpen;
    private boolean wifiNewAgeOpen;

    public FingerprintAgeConfig(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "d8af537bf2dc5776cfd08dcb6b586b00", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "d8af537bf2dc5776cfd08dcb6b586b00");
            return;
        }
        // Defaults are assigned before the context check, so an instance built with a null context
        // still answers every getter with these values.
        babelOpen = false;
        wifiCacheEffectiveTime = 2;
        wifiAgeFilterTime = 121;
        forceGetWifi = true;
        wifiLongestWaitTime = 750;
        cellNewAgeOpen = false;//默认是关闭的
        cellAgeReportOpen = false; //默认是关闭的
        wifiNewAgeOpen = false; //默认是关闭的
        if (context == null || context.getApplicationContext() == null) {
            return;
        }
        SharedPreferences prefs = LocatePreferences.getSharedPreferences(context.getApplicationContext());
        if (prefs != null) {
            loadConfig(prefs);
        }
    }

    public static FingerprintAgeConfig getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "c8d61327840c15fef62837bafef0a8bd", 4611686018427387904L)) {
            return (FingerprintAgeConfig) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "c8d61327840c15fef62837bafef0a8bd");
        }
        // Double-checked locking: the unlocked check keeps later calls cheap, and the locked
        // recheck stops two threads racing past the first check from each building an instance.
        if (instance == null) {
            synchronized (FingerprintAgeConfig.class) {
                if (instance == null) {
                    // If this context is null, the constructor returns early and the shared
                    // instance keeps only the defaults.
                    Context context = AppContextProvider.getAppContext();
                    instance = new FingerprintAgeConfig(context);
                }
            }
        }
        return instance;
    }

    private void loadConfig(SharedPreferences prefs) {
        if (PatchProxy.isSupport(new Object[]{prefs}, this, changeQuickRedirect, false, "8b1c2e034aa827a9a65af2b7b1cca9bb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{prefs}, this, changeQuickRedirect, false, "8b1c2e034aa827a9a65af2b7b1cca9bb");
            return;
        }
        configJson = prefs.getString("fingerprint_age_config", "");
        JSONObject jsonObject;

        // An empty string is the fallback when nothing was saved, so the defaults stand.
        if ("".equals(configJson)) {
            return;
        } else {
            try {
                jsonObject = new JSONObject(configJson);
                parseConfig(jsonObject);
            } catch (JSONException e) {
                LocationLogger.log("fingerprint age config json exception", 3);
            }
        }
    }

    private void parseConfig(JSONObject jsonObject) {
        if (PatchProxy.isSupport(new Object[]{jsonObject}, this, changeQuickRedirect, false, "2a430d57c4de28ab266a87503eba4d99", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{jsonObject}, this, changeQuickRedirect, false, "2a430d57c4de28ab266a87503eba4d99");
            return;
        }
        if (jsonObject == null) {
            return;
        }
        // A has() guard means an absent key keeps the current value. A present key that optBoolean
        // or optInt cannot read gets that call's fallback; for example
        // "wifi_age_filter_time":"abc" yields 121.
        if (jsonObject.has("is_open_babel")) {
            babelOpen = jsonObject.optBoolean("is_open_babel", false);
        }
        if (jsonObject.has("wifi_cache_effective_time")) {
            wifiCacheEffectiveTime = jsonObject.optInt("wifi_cache_effective_time", 2);
        }
        if (jsonObject.has("wifi_age_filter_time")) {
            wifiAgeFilterTime = jsonObject.optInt("wifi_age_filter_time", 121);
        }
        if (jsonObject.has("is_force_get_wifi")) {
            forceGetWifi = jsonObject.optBoolean("is_force_get_wifi", true);
        }
        if (jsonObject.has("wifi_longest_wait_time")) {
            wifiLongestWaitTime = jsonObject.optLong("wifi_longest_wait_time", 750);
        }
        if (jsonObject.has("is_open_cell_new_age")) {
            cellNewAgeOpen = jsonObject.optBoolean("is_open_cell_new_age", false);
        }
        // These two flags have no has() guard, so every parse resets a missing key to false.
        // Saving {"is_open_babel":true} turns cellAgeReportOpen off even if it was on before.
        cellAgeReportOpen = jsonObject.optBoolean("is_open_cell_age_report", false);
        wifiNewAgeOpen = jsonObject.optBoolean("is_open_wifi_new_age", false);
    }

    public void saveConfig(JSONObject jsonObject, SharedPreferences.Editor editor) {
        if (PatchProxy.isSupport(new Object[]{jsonObject, editor}, this, changeQuickRedirect, false, "06909a58389ddff5556a090473ddba5a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{jsonObject, editor}, this, changeQuickRedirect, false, "06909a58389ddff5556a090473ddba5a");
            return;
        }
        if (jsonObject == null) {
            return;
        }
        // The live fields change now, but putString only queues the string; the caller owns the
        // editor and must apply or commit it for the value to persist.
        configJson = jsonObject.toString();
        parseConfig(jsonObject);
        editor.putString("fingerprint_age_config", configJson);

    }

    public boolean isBabelOpen() {
        return babelOpen;
    }

    public int getWifiCacheEffectiveMillis() {
        // Multiplied in int arithmetic: the default 2 gives 2 * 60 * 1000 = 120000. Values above
        // 35791 minutes exceed the int range.
        return wifiCacheEffectiveTime * 60 * 1000;
    }

    public int getWifiAgeFilterTime() {
        return wifiAgeFilterTime;
    }

    public boolean isForceGetWifi() {
        return forceGetWifi;
    }

    public long getWifiLongestWaitTime() {
        return wifiLongestWaitTime;
    }

    public boolean isCellNewAgeOpen() {
        return cellNewAgeOpen;
    }

    public boolean isCellAgeReportOpen() {
        return cellAgeReportOpen;
    }

    public boolean isWifiNewAgeOpen() {
        return wifiNewAgeOpen;
    }

}
