/*
 * Keeps two settings: a boolean switch and a retry delay for starting a scan. Both have defaults
 * that are overridden by JSON stored under "force_refresh_config" in the locate shared
 * preferences. The one shared instance is built on the first getInstance call with whatever
 * context that call passes. Construction sets the defaults, then loadConfig reads the stored
 * string and parseConfig applies it. saveConfig parses a new object into the live instance and
 * queues its string on the caller's editor.
 */
package com.meituan.android.common.locate.reporter;

import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.android.common.locate.platform.logs.LocationLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 进行是否打开主动刷新WiFi的配置
 */
public class ForceRefreshConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = ForceRefreshConfig.class.getSimpleName() + " ";

    /**
     * Volatile so the double-checked locking in getInstance never publishes a partly built object.
     */
    private static volatile ForceRefreshConfig instance;

    private String configJson;

    private boolean forceFreshOpen;

    private long startScanRetryDelayTime;

    public ForceRefreshConfig(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "c7f741c7120771b5d537d493e9a17d46", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "c7f741c7120771b5d537d493e9a17d46");
            return;
        }
        // Defaults are assigned before the context check, so a null context still yields a usable
        // instance holding these values.
        configJson = "";
        forceFreshOpen = true;
        startScanRetryDelayTime = 500;
        if (context == null || context.getApplicationContext() == null) {
            return;
        }
        SharedPreferences prefs = LocatePreferences.getSharedPreferences(context.getApplicationContext());
        if (prefs != null) {
            loadConfig(prefs);
        }
    }

    /**
     * Only the first call's context is used; later calls return the existing instance and ignore
     * their argument. If that first context was null, the instance keeps only defaults.
     */
    public static ForceRefreshConfig getInstance(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "51de4aeabd3b5e5c0533f91373e1781a", 4611686018427387904L)) {
            return (ForceRefreshConfig) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "51de4aeabd3b5e5c0533f91373e1781a");
        }
        if (instance == null) {
            synchronized (ForceRefreshConfig.class) {
                if (instance == null) {
                    instance = new ForceRefreshConfig(context);
                }
            }
        }
        return instance;
    }

    private void loadConfig(SharedPreferences prefs) {
        if (PatchProxy.isSupport(new Object[]{prefs}, this, changeQuickRedirect, false, "bd50add2254a5ccda4f5e746979ca49c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{prefs}, this, changeQuickRedirect, false, "bd50add2254a5ccda4f5e746979ca49c");
            return;
        }
        configJson = prefs.getString("force_refresh_config", "");
        JSONObject jsonObject;

        // An empty string is the fallback when nothing was saved, so the defaults remain.
        if ("".equals(configJson)) {
            return;
        } else {
            try {
                jsonObject = new JSONObject(configJson);
                parseConfig(jsonObject);
            } catch (JSONException e) {
                // The JSONObject constructor throws before parseConfig runs, so a malformed stored
                // string leaves both defaults in place.
                LocationLogger.log("force_refresh_config new json exception", 3);
            }
        }
    }

    private void parseConfig(JSONObject jsonObject) {
        if (PatchProxy.isSupport(new Object[]{jsonObject}, this, changeQuickRedirect, false, "48be3c494090f21feb8cbb1d98b72365", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{jsonObject}, this, changeQuickRedirect, false, "48be3c494090f21feb8cbb1d98b72365");
            return;
        }
        if (jsonObject == null) {
            return;
        }
        // Keys are applied only when present. A present value that optBoolean or optLong cannot
        // read takes the fallback, which matches the defaults of true and 500.
        if (jsonObject.has("is_open_force_fresh")) {
            forceFreshOpen = jsonObject.optBoolean("is_open_force_fresh", true);
        }
        if (jsonObject.has("start_scan_retry_delay_time")) {
            startScanRetryDelayTime = jsonObject.optLong("start_scan_retry_delay_time", 500);
        }
    }

    public void saveConfig(JSONObject jsonObject, SharedPreferences.Editor editor) {
        if (PatchProxy.isSupport(new Object[]{jsonObject, editor}, this, changeQuickRedirect, false, "b4425bb31b3f62a23a790c89a89484eb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{jsonObject, editor}, this, changeQuickRedirect, false, "b4425bb31b3f62a23a790c89a89484eb");
            return;
        }
        if (jsonObject == null) {
            return;
        }
        // The live fields change immediately, but putString only queues the string; the caller
        // must apply or commit the editor for it to survive into the next construction.
        configJson = jsonObject.toString();
        parseConfig(jsonObject);
        editor.putString("force_refresh_config", configJson);

    }

    /**
     * 是否开启WiFi强刷功能
     */
    public boolean isForceFreshOpen() {
        return this.forceFreshOpen;
    }

    public long getStartScanRetryDelayTime() {
        return startScanRetryDelayTime;
    }

}
