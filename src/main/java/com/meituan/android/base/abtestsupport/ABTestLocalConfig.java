/*
 * Keeps developer-side A/B test settings in the "status" preferences file that ABTestClient also
 * reads. A bill-code-to-strategy map is stored as JSON under "abtest_dev_config_pref". An int
 * switcher is stored under "abtest_setting_switcher_pref", where value 1 tells ABTestClient to use
 * the map. Both writes go through applyEditor. saveConfig, loadConfig and saveSwitcher are
 * synchronized on the class, while getSwitcher and applyEditor take no lock.
 */
package com.meituan.android.base.abtestsupport;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Type;
import java.util.Map;

public final class ABTestLocalConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Built once and shared; it tells Gson to produce Map<String, String> when loading the saved
     * override map.
     */
    private static final Type stringMapType = new TypeToken<Map<String, String>>() {
    }.getType();

    public static synchronized void saveConfig(Context context, Map<String, String> config) {
        ChangeQuickRedirect changeQuickRedirect = ABTestLocalConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{context, config}, null, changeQuickRedirect, true, "8288df759c4c10370d8fbf1c756a78bd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, config}, null, changeQuickRedirect, true, "8288df759c4c10370d8fbf1c756a78bd");
        } else if (config != null) {
            SharedPreferences.Editor editor = context.getSharedPreferences("status", 0).edit();
            // The whole map is written as one JSON string, replacing any previously saved map
            // rather than merging entries.
            editor.putString("abtest_dev_config_pref", new Gson().toJson(config));
            applyEditor(editor);
        }
    }

    public static synchronized Map<String, String> loadConfig(Context context) {
        ChangeQuickRedirect changeQuickRedirect = ABTestLocalConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "bfb7b1e4a6baa961f42784073a170a93", 4611686018427387904L)) {
            return (Map) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "bfb7b1e4a6baa961f42784073a170a93");
        }
        // With nothing saved, the empty-string default makes Gson return null, so callers must
        // handle a null map, as getStrategyFromPrefs does.
        return (Map) new Gson().fromJson(context.getSharedPreferences("status", 0).getString("abtest_dev_config_pref", ""), stringMapType);
    }

    public static synchronized void saveSwitcher(Context context, int status) {
        ChangeQuickRedirect changeQuickRedirect = ABTestLocalConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{context, new Integer(status)}, null, changeQuickRedirect, true, "0bb416f8c1d1dc3056fc6dff29d90ba5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(status)}, null, changeQuickRedirect, true, "0bb416f8c1d1dc3056fc6dff29d90ba5");
        } else {
            SharedPreferences.Editor editor = context.getSharedPreferences("status", 0).edit();
            editor.putInt("abtest_setting_switcher_pref", status);
            applyEditor(editor);
        }
    }

    /**
     * Returns 0 both when the context is null and when no switcher was ever saved, so those cases
     * are indistinguishable from an explicit 0.
     */
    public static int getSwitcher(Context context) {
        ChangeQuickRedirect changeQuickRedirect = ABTestLocalConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "43ec4e15053fed9fe028e0f359a92349", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "43ec4e15053fed9fe028e0f359a92349")).intValue();
        } else if (context == null) {
            return 0;
        } else {
            return context.getSharedPreferences("status", 0).getInt("abtest_setting_switcher_pref", 0);
        }
    }

    public static void applyEditor(SharedPreferences.Editor editor) {
        ChangeQuickRedirect changeQuickRedirect = ABTestLocalConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{editor}, null, changeQuickRedirect, true, "e57e3051a3ef9c5d97b14844f920ed9e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{editor}, null, changeQuickRedirect, true, "e57e3051a3ef9c5d97b14844f920ed9e");
        } else if (Build.VERSION.SDK_INT >= 9) {
            editor.apply();
        } else {
            editor.commit();
        }
    }
}
