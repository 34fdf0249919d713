/*
 * Holds a business-key filter whose settings are stored as JSON in SharedPreferences under
 * "simple_filter_config". A single shared instance is built from a Context and reads the stored
 * JSON once, taking "level" and "bizkeys" from it. saveConfig applies a newly received JSON object
 * to the live instance and puts it in the caller's editor. accepts then decides per business key:
 * level 1 admits only keys in the comma list, level 2 admits every key, and any other level admits
 * none.
 */
package com.meituan.android.common.locate.reporter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.meituan.android.common.locate.platform.logs.LocateLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelConfig {

    /**
     * Robust patch hook: in each method, when PatchProxy reports a patch, the call is handed to it
     * and the body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String logTag = ChannelConfig.class.getSimpleName() + " ";
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile ChannelConfig instance;
    /**
     * Raw JSON last loaded or saved; empty when none is stored.
     */
    private String configJson;
    private int spareValue;
    private int level; // 1: 仅放行 bizKeys 中的业务, 2: 全部放行, 其他: 不放行
    private String spareText;
    private String bizKeys; // 逗号分隔的业务 key 列表

    public ChannelConfig(Context context) {
        Object[] os = {context};
        ChangeQuickRedirect changeQuickRedirect = ChannelConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "7945e4b02d5291210d1cd66d8fad6fcf",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "7945e4b02d5291210d1cd66d8fad6fcf");
            return;
        }
        // Defaults are set before any early return, so with no context or no stored config, level
        // 0 makes accepts reject everything.
        configJson = "";
        spareValue = 0;
        level = 0;
        spareText = "";
        bizKeys = "";
        if (context == null || context.getApplicationContext() == null) {
            return;
        }
        SharedPreferences preferences = com.meituan.android.common.locate.reporter.PreferenceHelper.getSharedPreferences(context.getApplicationContext());
        if (preferences == null) {
            return;
        }
        loadConfig(preferences);
    }

    /**
     * The context matters only on the first call; later calls return the existing instance and
     * ignore their argument.
     */
    public static ChannelConfig getInstance(Context context) {
        Object[] os = {context};
        ChangeQuickRedirect changeQuickRedirect = ChannelConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, true, "2047cd08c6042c7d152b9e766b8a76cf",
                4611686018427387904L)) {
            return (ChannelConfig) PatchProxy.accessDispatch(os, null, changeQuickRedirect, true,
                    "2047cd08c6042c7d152b9e766b8a76cf");
        }
        if (instance == null) {
            synchronized (ChannelConfig.class) {
                if (instance == null) {
                    instance = new ChannelConfig(context);
                }
            }
        }
        return instance;
    }

    private void loadConfig(SharedPreferences preferences) {
        Object[] os = {preferences};
        ChangeQuickRedirect changeQuickRedirect = ChannelConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "da5e51fb795c1621a2ea298cafad71e4",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "da5e51fb795c1621a2ea298cafad71e4");
            return;
        }
        // A missing key yields the empty default, which leaves all fields at their defaults.
        configJson = preferences.getString("simple_filter_config", "");
        if ("".equals(configJson)) {
            return;
        }

        try {
            JSONObject simpleFilter = new JSONObject(configJson);
            applyConfig(simpleFilter);
        } catch (JSONException e) {
            LocateLogger.log(
                    "simple filter new json exception",
                    3);
        }
    }

    private void applyConfig(JSONObject simpleFilter) {
        Object[] os = {simpleFilter};
        ChangeQuickRedirect changeQuickRedirect = ChannelConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "14fc5348b78ad5fae0ef659bf6591d59",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "14fc5348b78ad5fae0ef659bf6591d59");
            return;
        }
        if (simpleFilter == null) {
            return;
        }
        // Only keys present overwrite a field, so a saved config without "level" keeps the
        // previous level; a non-numeric "level" becomes 0 through optInt.
        if (simpleFilter.has("level")) {
            level = simpleFilter.optInt("level");
        }
        if (simpleFilter.has("bizkeys")) {
            bizKeys = simpleFilter.optString("bizkeys");
        }
    }

    public void saveConfig(JSONObject simpleFilter, SharedPreferences.Editor editor) {
        Object[] os = {simpleFilter, editor};
        ChangeQuickRedirect changeQuickRedirect = ChannelConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "634d230e30332a8c6c6b1da6de6dbf39",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "634d230e30332a8c6c6b1da6de6dbf39");
            return;
        }
        if (simpleFilter == null) {
            return;
        }
        // What is stored is the re-serialised object, not the string originally received.
        configJson = simpleFilter.toString();
        applyConfig(simpleFilter);
        // The editor is only filled here; nothing is persisted until the caller commits or applies
        // it.
        editor.putString("simple_filter_config", configJson);
    }

    public boolean accepts(String bizKey) {
        Object[] os = {bizKey};
        ChangeQuickRedirect changeQuickRedirect = ChannelConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "eebe82058fdfbe0555073047adae012e",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(os, this, changeQuickRedirect, false,
                    "eebe82058fdfbe0555073047adae012e");
        }
        if (!(level == 1 || level == 2)) {
            return false;
        }
        if (level == 1) {
            if (TextUtils.isEmpty(bizKeys)) {
                return false;
            }
            // Both sides are wrapped in commas so only whole keys match: bizKeys "a,bc" becomes
            // ",a,bc,", and key "b" looks for ",b," and fails while "bc" matches. Spaces are not
            // trimmed, so with "a, bc" the key "bc" does not match.
            return ("," + bizKeys + ",").contains("," + bizKey + "," );
        }
        return true;
    }

}
