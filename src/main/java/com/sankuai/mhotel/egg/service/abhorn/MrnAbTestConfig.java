/*
 * Holds A/B switches for MRN modules as string maps, one per Horn config type; a "devmode"
 * preference picks the online type or the test type. init stores a params provider, restores both
 * saved maps from the "abtest" preferences, and registers with Horn with request=true. That first
 * payload is discarded and triggers a second registration with request=false. Payloads from the
 * second registration are parsed, cached and saved. isConfigEnabled reads the map for the current
 * type. Within this class, enabled only controls debug logging.
 */
package com.sankuai.mhotel.egg.service.abhorn;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.sankuai.mhotel.egg.global.AppInfo2;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class MrnAbTestConfig {

    /**
     * Supplies the params passed to Horn.register; until one is set, init and refreshConfigs
     * register nothing.
     */
    public interface ParamsProvider {
        Map<String, Object> getParams();
    }

    private static boolean enabled = false;

    // Map<mhotel_mrn_modules_android/mhotel_mrn_modules_android_test, Map<key, value>>
    private static Map<String, Map<String, String>> configCache = new HashMap<>();
    private static ParamsProvider paramsProvider;

    /**
     * The raw map is cast without a runtime check, so its entries reach Horn unchanged.
     */
    public static void loadConfigs(Context context, boolean request, Map params) {
        fetchConfigs(context, request, (Map<String, Object>) params);
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void init(Context context, ParamsProvider pp) {
        paramsProvider = pp;
        loadSavedConfigs(context);
        loadConfigsWithParams(context, true);
    }

    public static void loadSavedConfigs(Context context) {
        SharedPreferences sp = context.getSharedPreferences("abtest", Context.MODE_PRIVATE);
        // A missing key gives null, which Gson turns into a null map; that type then reads every
        // flag as false.
        cacheConfig(sp.getString("configonline", null), "mhotel_mrn_modules_android");
        cacheConfig(sp.getString("configtest", null), "mhotel_mrn_modules_android_test");
    }

    public static void saveConfig(Context context, String config, String type) {
        SharedPreferences sp = context.getSharedPreferences("abtest", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Any other type writes nothing, though apply() still runs.
        if (type.equals("mhotel_mrn_modules_android")) {
            editor.putString("configonline", config);
        } else if (type.equals("mhotel_mrn_modules_android_test")) {
            editor.putString("configtest", config);
        }
        editor.apply();
    }

    private static void loadConfigsWithParams(Context context, boolean request) {
        if (paramsProvider == null) {
            return;
        }

        Map<String, Object> params = paramsProvider.getParams();
        fetchConfigs(context, request, params);
    }

    private static void fetchConfigs(Context context, boolean request, final Map<String, Object> params) {
        // The type is fixed when registering; toggling the devmode flag later changes which map
        // isConfigEnabled reads, but not what this registration listens to.
        String type = isDebugMode(context) ? "mhotel_mrn_modules_android_test" : "mhotel_mrn_modules_android";
        registerHornListener(context, type, request, params);
    }

    private static void registerHornListener(final Context context, final String type, final boolean request, final Map<String, Object> params) {
        Horn.register(type, new HornCallback() {
            @Override
            public void onChanged(boolean available, String config) {
                if (!available) {
                    return;
                }

                if (isEnabled()) {
                    Log.d("MRNABTest", "Config arrived: hornType" + config);
                }
                // request is captured per registration: on the init path it is true, so the
                // payload is dropped and a request=false registration follows.
                if (request) {
                    if (isEnabled()) {
                        Log.d("MRNABTest", "Throw this config away and request a new one");
                    }
                    loadConfigs(context, false, params);
                } else {
                    if (isEnabled()) {
                        Log.d("MRNABTest", "Set and save this config");
                    }
                    // The payload is persisted only if parsing succeeds, so a malformed payload
                    // changes neither the cache nor the saved copy.
                    if (cacheConfig(config, type)) {
                        if (isEnabled()) {
                            Log.d("aa", "------111---type--" + type + "    " + config);
                        }
                        saveConfig(context, config, type);
                    }
                }
            }
        }, params);
    }

    public static boolean cacheConfig(String config, String type) {
        try {
            Type dataType = new TypeToken<Map<String, String>>() {
            }.getType();
            // A payload that can't be read as a string map throws, returns false, and leaves the
            // previous map in place.
            Map<String, String> newConfig = new Gson().fromJson(config, dataType);
            // The whole map for this type is replaced, so keys missing from the new payload
            // disappear.
            configCache.put(type, newConfig);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static void refreshConfigs(Context context) {
        loadConfigsWithParams(context, false);
    }

    public static void setEnabled(boolean enabled) {
        MrnAbTestConfig.enabled = enabled;
    }

    public static boolean isConfigEnabled(Context context, String key) {
        if (configCache == null) {
            return false;
        }
        String type = getConfigType(context);
        Map<String, String> config = configCache.get(type);
        return parseBooleanFlag(config, key);
    }

    private static boolean isDebugMode(Context context) {
        SharedPreferences sp = context.getSharedPreferences("devmode", Context.MODE_PRIVATE);
        return sp.getBoolean("enable_horn_debug", false);
    }

    private static boolean parseBooleanFlag(Map<String, String> config, String key) {
        if (config == null) {
            return false;
        }
        String flagString = config.get(key);

        // Example: "true" or "TRUE" gives true; "1", "yes" or a missing key gives false.
        return Boolean.parseBoolean(flagString);
    }

    private static String getConfigType(Context context) {
        if (isDebugMode(context)) {
            return "mhotel_mrn_modules_android_test";
        } else {
            return "mhotel_mrn_modules_android";
        }
    }

    /**
     * 渠道未定义时返回 native_horn_setting 中对应的值，其他返回默认 "HORN"
     */
    public static String getNativeHornValue(Context context, String key) {
        return AppInfo2.isChannelUndefined() ? context.getSharedPreferences("native_horn_setting", Context.MODE_PRIVATE).getString(key, "HORN") : "HORN";
    }

}
