/*
 * Keeps a process-wide map of string experiment values that Horn supplies. init reads the last
 * saved JSON from SharedPreferences so values are available at once, then registers a Horn
 * callback using parameters from a ParamsProvider. Each accepted arrival is parsed with Gson and
 * replaces the whole map. The new value for each ConfigItem's key is then pushed to that item, and
 * the text is written back to preferences only if parsing succeeded. All state is static, so init
 * must run before loadConfig, writePrefs or Horn registration can rely on the stored context and
 * Horn key.
 */
package com.sankuai.mhotel.egg.service.abhorn;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Type;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class AbTestManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static Context context;
    /**
     * Read by every log branch in this class; set it before init to see the preferences load
     * logged.
     */
    private static boolean debug;
    private static String hornKey;
    /**
     * Null until a parse produces a map; each apply replaces it whole and never merges.
     */
    private static Map<String, String> config;
    private static ParamsProvider paramsProvider;
    /**
     * Pushed new values after each apply, in insertion order; as a set, the same item instance is
     * held and notified only once.
     */
    private static Set<ConfigItem> listeners = new LinkedHashSet<>();

    public static boolean isDebug() {
        return debug;
    }

    /**
     * Parses and applies in one step; false means the previous map and listener values are left
     * untouched.
     */
    public static boolean tryParseConfig(String config) {
        return parseConfig(config);
    }

    public static void saveConfig(String config) {
        writePrefs(config);
    }

    /**
     * Registers another Horn callback for the stored key with caller-supplied params; with
     * discardOnArrival true, the first arrival only triggers one more request.
     */
    public static void requestConfig(boolean discardOnArrival, Map<String, Object> params) {
        registerHornCallback(discardOnArrival, params);
    }

    public static void init(Context ctx, String hornId, ParamsProvider provider) {
        // When PatchProxy reports a redirect for this method, the call goes to accessDispatch and
        // the body below is skipped; the same guard opens most methods in these files.
        if (PatchProxy.isSupport(new Object[]{ctx, hornId, provider}, null, changeQuickRedirect, true, "1c8c2ac2bd3823290cbc3bf2c1b53b4f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{ctx, hornId, provider}, null, changeQuickRedirect, true, "1c8c2ac2bd3823290cbc3bf2c1b53b4f");
            return;
        }
        // Storing the application context keeps this static field from holding an Activity.
        context = ctx.getApplicationContext();
        hornKey = hornId;
        paramsProvider = provider;
        Horn.init(ctx);
        // Loading before registering lets getConfig serve the saved values while the Horn request
        // is pending.
        loadConfig();
        // true means the first arrival on this registration is dropped and requested again; see
        // registerHornCallback.
        registerHorn(true);
    }

    private static void loadConfig() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "e81b39f43065957bb54cdc6a1f09703e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "e81b39f43065957bb54cdc6a1f09703e");
            return;
        }
        SharedPreferences preferences = context.getSharedPreferences("abtest", Context.MODE_PRIVATE);
        // Null when nothing has been saved; Gson returns null for a null string, so the map
        // becomes null and every getConfig returns null.
        String config = preferences.getString("config", null);
        if (debug) {
            Log.d("ABTest", "Load from SharedPreferences: " + config);
        }
        parseConfig(config);
    }

    private static void writePrefs(String config) {
        if (PatchProxy.isSupport(new Object[]{config}, null, changeQuickRedirect, true, "72d34d9acdaa590cff286d26b61aaffc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{config}, null, changeQuickRedirect, true, "72d34d9acdaa590cff286d26b61aaffc");
            return;
        }
        if (debug) {
            Log.d("ABTest", "Save to SharedPreferences: " + config);
        }
        SharedPreferences preferences = context.getSharedPreferences("abtest", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("config", config);
        // apply commits in the background without blocking the caller.
        editor.apply();
    }

    private static void registerHorn(boolean discardOnArrival) {
        if (PatchProxy.isSupport(new Object[]{new Byte(discardOnArrival ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "7cfde6155e7465ea40d54b470cbe8db5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(discardOnArrival ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "7cfde6155e7465ea40d54b470cbe8db5");
            return;
        }
        // Without a provider no Horn request is made here, so only the saved preferences copy is
        // used until requestConfig is called.
        if (paramsProvider == null) {
            return;
        }
        registerHornCallback(discardOnArrival, paramsProvider.getParams());
    }

    private static void registerHornCallback(final boolean discardOnArrival, final Map<String, Object> params) {
        if (PatchProxy.isSupport(new Object[]{new Byte(discardOnArrival ? (byte) 1 : (byte) 0), params}, null, changeQuickRedirect, true, "d5b24dd35a0d0c8e7390d7716b1e8f28", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(discardOnArrival ? (byte) 1 : (byte) 0), params}, null, changeQuickRedirect, true, "d5b24dd35a0d0c8e7390d7716b1e8f28");
            return;
        }
        if (debug) {
            // params must be non-null while debug is on, since toString is called on it.
            Log.d("ABTest", "Register horn with params: " + params.toString());
        }
        // Each call registers a new callback; the captured discardOnArrival and params decide what
        // that callback does with its arrival.
        Horn.register(hornKey, new HornCallback() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onChanged(boolean success, String config) {
                if (PatchProxy.isSupport(new Object[]{new Byte(success ? (byte) 1 : (byte) 0), config}, this, changeQuickRedirect, false, "e33c227dc350df0607cdc66b2baa8ecb", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{new Byte(success ? (byte) 1 : (byte) 0), config}, this, changeQuickRedirect, false, "e33c227dc350df0607cdc66b2baa8ecb");
                    return;
                }
                // A failed fetch changes nothing; the map and the saved preferences keep their
                // last values.
                if (!success) {
                    return;
                }
                if (isDebug()) {
                    Log.d("ABTest", "Config arrived: " + config);
                }

                // The first arrival is discarded and a fresh request is made without discarding
                if (discardOnArrival) {
                    if (isDebug()) {
                        Log.d("ABTest", "Throw this config away and request a new one");
                    }
                    // Registers again with the same params and discardOnArrival false, so an
                    // arrival on that new registration is applied.
                    requestConfig(false, params);
                } else {
                    if (isDebug()) {
                        Log.d("ABTest", "Set and save this config");
                    }
                    // Saving only after a successful parse keeps text that cannot be parsed out of
                    // preferences, so the next start never loads it.
                    if (tryParseConfig(config)) {
                        saveConfig(config);
                    }
                }
            }
        }, params);
    }

    private static boolean parseConfig(String config) {
        if (PatchProxy.isSupport(new Object[]{config}, null, changeQuickRedirect, true, "59a4848cedcf5aefa659a688bf21531a", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{config}, null, changeQuickRedirect, true, "59a4848cedcf5aefa659a688bf21531a")).booleanValue();
        }
        try {
            // The TypeToken carries Map<String, String> so Gson builds that type; any exception
            // from fromJson, such as for malformed JSON, is caught below and reported as false.
            Type dataType = new TypeToken<Map<String, String>>() {
                public ChangeQuickRedirect changeQuickRedirect;
            }.getType();
            Gson gson = new Gson();
            Map<String, String> data = gson.fromJson(config, dataType);
            applyConfig(data);
            return true;
        } catch (Exception exp) {
            return false;
        }
    }

	public static void refresh() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "e37581be57e9ef3b6c17e45bd6524412", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "e37581be57e9ef3b6c17e45bd6524412");
        } else {
            // false applies the first arrival directly, unlike the discard-first request made by
            // init; does nothing when no provider was given.
            registerHorn(false);
        }
    }

    public static void setDebug(boolean debug) {
	    AbTestManager.debug = debug;
    }

    private static void applyConfig(Map<String, String> config) {
        if (PatchProxy.isSupport(new Object[]{config}, null, changeQuickRedirect, true, "251888b1015c609a46e358b0e2ce3976", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{config}, null, changeQuickRedirect, true, "251888b1015c609a46e358b0e2ce3976");
            return;
        }
        // The old map is dropped, so keys missing from the new JSON read as null afterwards.
        AbTestManager.config = config;
        notifyListeners();
    }

    private static void notifyListeners() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "a9e66490ce69cf8bda56ba653a5f34de", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "a9e66490ce69cf8bda56ba653a5f34de");
            return;
        }
        // Every item receives a value even if it has not changed; ConfigItem.setValue filters out
        // repeats.
        for (ConfigItem item : listeners) {
            notifyListener(item);
        }
    }

    private static void notifyListener(ConfigItem item) {
        if (PatchProxy.isSupport(new Object[]{item}, null, changeQuickRedirect, true, "b68a70150e503b52b40677553e7b9529", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{item}, null, changeQuickRedirect, true, "b68a70150e503b52b40677553e7b9529");
            return;
        }
        String key = item.getKey();
        // Items with a null or empty key are skipped and keep their old value.
        if (!TextUtils.isEmpty(key)) {
            String value = getConfig(key);
            item.setValue(value);
        }
    }

    /**
     * Returns null both when no map is loaded and when the key is absent; the two cases cannot be
     * told apart.
     */
    public static String getConfig(String key) {
        return PatchProxy.isSupport(new Object[]{key}, null, changeQuickRedirect, true, "840829ea8aecfced8b35f5d47cd26e7e", 4611686018427387904L) ? (String) PatchProxy.accessDispatch(new Object[]{key}, null, changeQuickRedirect, true, "840829ea8aecfced8b35f5d47cd26e7e") : config != null ? config.get(key) : null;
    }

    /**
     * Remembers the last value pushed for its key and calls onValueChanged only when that value
     * changes.
     */
    public static abstract class ConfigItem {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String key;
        private String value;

        public String getKey() {
            return key;
        }

        public abstract void onValueChanged(String value);

        public void setValue(String value) {
            if (PatchProxy.isSupport(new Object[]{value}, this, changeQuickRedirect, false, "c69dd938b04dfbb84dce44c223f0cee6", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{value}, this, changeQuickRedirect, false, "c69dd938b04dfbb84dce44c223f0cee6");
                return;
            }
            // TextUtils.equals treats two nulls as equal. Example, starting from null: pushing
            // null makes no call, "B" calls onValueChanged("B"), "B" again makes no call, and null
            // then calls onValueChanged(null).
            if (!TextUtils.equals(value, this.value)) {
                this.value = value;
                onValueChanged(value);
            }
        }
    }

    /**
     * Supplies the Horn request params; it is asked once per registerHorn call, that is at init
     * and at each refresh.
     */
    public interface ParamsProvider {
        Map<String, Object> getParams();
    }
}
