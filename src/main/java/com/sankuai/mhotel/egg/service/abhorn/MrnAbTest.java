/*
 * Keeps per-device A/B switch maps for MRN modules, seeded from SharedPreferences and refreshed
 * from Horn. initialize stores the params provider, loads both saved JSON maps into the static
 * configs map, then registers a Horn listener for the online or test config name. The debug flag
 * in the "devmode" preferences picks that name. When a config arrives, cacheConfig parses it into
 * configs and saveConfig persists it. isSwitchOn reads from configs under the name chosen at call
 * time, so values must be loaded before switches return true.
 */
package com.sankuai.mhotel.egg.service.abhorn;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.global.AppDeviceInfo;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class MrnAbTest {

    /**
     * Every PatchProxy guard below reads this field; when a guard reports support, the call is
     * dispatched through PatchProxy and the rest of the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Keyed by config name ("mhotel_mrn_modules_android" or its "_test" variant), each value a
     * flat switch-key to string map; cacheConfig is the only writer, and an entry can be null when
     * the source string was null or empty.
     */
    private static Map<String, Map<String, String>> configs = new HashMap<>();
    /**
     * Only gates the Log.d calls in the Horn callback; nothing else reads it.
     */
    private static boolean enabled = false;

    /**
     * Queried once per refreshConfigs call; the returned map is handed to Horn.register as is.
     */
    public interface ParamsProvider {
        Map<String, Object> getParams();
    }

    /**
     * Null until initialize runs; while null, refreshConfigs and therefore refresh return without
     * requesting anything.
     */
    private static ParamsProvider callback;

    /**
     * Need to explicitly call this method before using any of this class
     *
     * @param provider provider will be used to provide customized params
     */
    public static void initialize(Context context, ParamsProvider provider) {
        if (PatchProxy.isSupport(new Object[]{context, provider}, null, changeQuickRedirect, true, "dae0bbab74f034791acd591140eb04c9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, provider}, null, changeQuickRedirect, true, "dae0bbab74f034791acd591140eb04c9");
            return;
        }
        // The provider must be set before refreshConfigs, which returns early without it; saved
        // configs are loaded first so isSwitchOn has values before any Horn response.
        callback = provider;
        loadSavedConfigs(context);
        refreshConfigs(context, true);
    }

    public static void loadSavedConfigs(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "2b5a20ed403e1dfcec5e3a346563d858", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "2b5a20ed403e1dfcec5e3a346563d858");
            return;
        }
        // The two preference keys mirror saveConfig: "configonline" holds the online config and
        // "configtest" the test one.
        SharedPreferences sharedPreferences = context.getSharedPreferences("abtest", 0);
        String whiteList = sharedPreferences.getString("configonline", null);
        // A missing key yields null, which Gson turns into a null entry, so isSwitchOn returns
        // false for that config name.
        cacheConfig(whiteList, "mhotel_mrn_modules_android");
        String testWhiteList = sharedPreferences.getString("configtest", null);
        cacheConfig(testWhiteList, "mhotel_mrn_modules_android_test");
    }

    public static void saveConfig(Context context, String whiteList, String type) {
        if (PatchProxy.isSupport(new Object[]{context, whiteList, type}, null, changeQuickRedirect, true, "533557cfc79b750988fe6e1e12adda1d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, whiteList, type}, null, changeQuickRedirect, true, "533557cfc79b750988fe6e1e12adda1d");
            return;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences("abtest", 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Any other type leaves the editor unchanged, so apply writes nothing; apply is
        // asynchronous and does not report failure.
        if (type.equals("mhotel_mrn_modules_android")) {
            editor.putString("configonline", whiteList);
        } else if (type.equals("mhotel_mrn_modules_android_test")) {
            editor.putString("configtest", whiteList);
        }
        editor.apply();
    }

    private static void refreshConfigs(Context context, boolean startup) {
        if (PatchProxy.isSupport(new Object[]{context, new Byte(startup ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "ad19aac32cd650dc5ac406b30eeb4a9c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, new Byte(startup ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "ad19aac32cd650dc5ac406b30eeb4a9c");
            return;
        }
        ParamsProvider paramsCallback = callback;
        if (paramsCallback == null) {
            return;
        }
        // Params are fetched only here; the startup re-request inside the callback reuses this
        // same map rather than asking the provider again.
        Map<String, Object> params = paramsCallback.getParams();
        requestConfigs(context, startup, params);
    }

    private static void requestConfigs(Context context, boolean startup, Map<String, Object> params) {
        if (PatchProxy.isSupport(new Object[]{context, new Byte(startup ? (byte) 1 : (byte) 0), params}, null, changeQuickRedirect, true, "81e2727835b20ccda9aa69dae406a16a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, new Byte(startup ? (byte) 1 : (byte) 0), params}, null, changeQuickRedirect, true, "81e2727835b20ccda9aa69dae406a16a");
            return;
        }
        // The same preference decides the name in currentConfigType, so fetched and looked-up
        // configs match only while that flag is unchanged.
        boolean debugmode = isDebugMode(context);
        registerListener(context, debugmode ? "mhotel_mrn_modules_android_test" : "mhotel_mrn_modules_android", startup, params);
    }

    private static void registerListener(final Context context, final String type, final boolean startup, final Map<String, Object> params) {
        if (PatchProxy.isSupport(new Object[]{context, type, new Byte(startup ? (byte) 1 : (byte) 0), params}, null, changeQuickRedirect, true, "1b057cfccfd6685a5f4014e0c375ef10", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, type, new Byte(startup ? (byte) 1 : (byte) 0), params}, null, changeQuickRedirect, true, "1b057cfccfd6685a5f4014e0c375ef10");
            return;
        }
        HornCallback callback = new HornCallback() {
            public ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onChanged(boolean b, String s) {
                if (PatchProxy.isSupport(new Object[]{new Byte(b ? (byte) 1 : (byte) 0), s}, this, changeQuickRedirect, false, "a7dd65a9d4f9d40594b487265a6fcbe1", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{new Byte(b ? (byte) 1 : (byte) 0), s}, this, changeQuickRedirect, false, "a7dd65a9d4f9d40594b487265a6fcbe1");
                    return;
                }
                // A false first argument leaves both the in-memory and the saved config untouched.
                if (!b) {
                    return;
                }
                if (getEnabled()) {
                    Log.d("MRNABTest", "Config arrived: hornType" +  s);
                }
                // Trace: initialize registers with startup=true; its first successful delivery is
                // dropped and requestConfigs registers again with startup=false; that listener's
                // deliveries are cached and saved.
                if (startup) {
                    if (getEnabled()) {
                        Log.d("MRNABTest", "Throw this config away and request a new one");
                    }
                    requestConfigs(context, false, params);
                } else {
                    if (getEnabled()) {
                        Log.d("MRNABTest", "Set and save this config");
                    }
                    // Persisting only after a successful parse keeps malformed payloads out of
                    // both memory and preferences.
                    if(cacheConfig(s, type)){
                        if (getEnabled()) {
                            Log.d("aa", "------111---type--" + type+"    "+s);
                        }
                        saveConfig(context, s, type);
                    }
                }
            }
        };
        // The anonymous callback captures context, type, startup and params, so each registration
        // keeps its own startup mode.
        Horn.register(type, callback, params);
    }

    /**
     * Parses whiteList as a flat string map and replaces the entry for type. For example,
     * {"a":"true"} gives configs[type].a = "true" and returns true. Malformed JSON, or a value
     * Gson cannot read as a string, throws; the exception is caught, false is returned and the old
     * entry stays. A null or empty string parses to null and still returns true.
     */
    public static boolean cacheConfig(String whiteList, String type){
       if (PatchProxy.isSupport(new Object[]{whiteList, type}, null, changeQuickRedirect, true, "f13795098c099ae696b2416a26e6c30f", 4611686018427387904L)) {
           return (boolean) PatchProxy.accessDispatch(new Object[]{whiteList, type}, null, changeQuickRedirect, true, "f13795098c099ae696b2416a26e6c30f");
       }
        try {
            Type mapType = new TypeToken<Map<String, String>>() {
            }.getType();
            Map<String, String> json = new Gson().fromJson(whiteList, mapType);
            configs.put(type, json);
            return true;
        } catch (Exception ignored) {
            return false;
        }
    }


    /**
     * Returns the current enabled state of MRN ABTest debug logging
     *
     * @return true if MRN ABTest debug logging is enabled
     */
    public static boolean getEnabled() {
        return MrnAbTest.enabled;
    }

    /**
     * Use this in a place where you want to refresh ABTest configs.
     */
    public static void refresh(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "7925be844e609a562cd6d0fa69de676d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "7925be844e609a562cd6d0fa69de676d");
            return;
        }
        // Uses startup=false, so the first delivered config is cached and saved directly; does
        // nothing before initialize.
        refreshConfigs(context, false);
    }

    /**
     * Call this to enable or disable MRN ABTest debug logging. By default, it is turned off.
     *
     * @param enable whether enable MRN ABTest debug logging
     */
    public static void setEnabled(boolean enable) {
        MrnAbTest.enabled = enable;
    }


    /**
     * Use this to check the status of a given key.
     *
     * @param key the key to check switch status
     * @return true if the switch is explicitly turned on, false otherwise
     */
    public static boolean isSwitchOn(Context context, String key) {
        if (PatchProxy.isSupport(new Object[]{context, key}, null, changeQuickRedirect, true, "ad4738915004aa7cbc370f7f374f17cd", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{context, key}, null, changeQuickRedirect, true, "ad4738915004aa7cbc370f7f374f17cd");
        }
        if (configs != null) {
            // The config name is recomputed on every call, so toggling the debug preference
            // switches lookups immediately, even before a test config has been fetched.
            String type = currentConfigType(context);
            return readBoolean(configs.get(type), key);
        } else {
            return false;
        }
    }

    private static boolean isDebugMode(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "2660d9c7f55cf62fb3445dc5d84e43f6", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "2660d9c7f55cf62fb3445dc5d84e43f6");
        }
        // Missing preference defaults to false, selecting the online config name.
        SharedPreferences sharedPreferences = context.getSharedPreferences("devmode", Context.MODE_PRIVATE);
        boolean enable = sharedPreferences.getBoolean("enable_horn_debug", false);
        return enable;
    }

    private static boolean readBoolean(Map<String, String> map, String key) {
        if (PatchProxy.isSupport(new Object[]{map, key}, null, changeQuickRedirect, true, "48d16d348989b0323aa4a2a968c73b3c", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{map, key}, null, changeQuickRedirect, true, "48d16d348989b0323aa4a2a968c73b3c");
        }
        if (map == null) {
            return false;
        }
        // Boolean.parseBoolean is true only for "true" in any letter case; a missing key (null),
        // "1" or "yes" all give false.
        return Boolean.parseBoolean(map.get(key));
    }

    private static String currentConfigType(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "1215c2acc99e86c604ee332ed4190bdd", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "1215c2acc99e86c604ee332ed4190bdd");
        }
        return isDebugMode(context) ? "mhotel_mrn_modules_android_test" :"mhotel_mrn_modules_android";
    }

    public static String getNativeSetting(Context context, String key) {
        if (PatchProxy.isSupport(new Object[]{context, key}, null, changeQuickRedirect, true, "0c3a3e348b0a26356141c1ccf51e47b9", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context, key}, null, changeQuickRedirect, true, "0c3a3e348b0a26356141c1ccf51e47b9");
        }
        // The "native_horn_setting" preference is consulted only for an undefined channel;
        // otherwise, and when the key is unset, the result is "HORN".
        if (AppDeviceInfo.isUndefinedChannel()){
            SharedPreferences sp = context.getSharedPreferences("native_horn_setting", 0);
            return sp.getString(key, "HORN");
        }
        return "HORN";
    }
}
