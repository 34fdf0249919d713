/*
 * Holds timeout settings parsed from a JSON string kept in SharedPreferences under
 * "timeout_config": a global on/off flag, a default timeout, a blacklist of names and a whitelist
 * of name-to-timeout pairs. getInstance lazily builds one shared instance, whose constructor sets
 * defaults and then lets loadConfig parse any stored JSON through parseConfig. saveConfig stores
 * new JSON in a caller's editor and reparses it at once, so the in-memory values change before the
 * caller commits. isInBlacklist and getWhiteListPair read the lists that each parse rebuilds.
 */
package com.meituan.android.common.locate.reporter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Pair;

import com.meituan.android.common.locate.platform.logs.LocationLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TimeoutConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a partly
     * built object.
     */
    private static volatile TimeoutConfig instance;
    private String timeoutConfigJson;
    private boolean openAllTimeout;
    private int defaultTimeoutTime; //默认超时时间
    private List<String> blacklist; //超时黑名单
    private List<Pair<String, Integer>> whitelist; //超时白名单

    public static TimeoutConfig getInstance(Context context) {
        // When PatchProxy reports support, the call is dispatched through it and the body below is
        // skipped; the same guard opens every patched method here.
        if(PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "cb16169c820f7f47ef52e6ad08a0bd99", 4611686018427387904L)){
            return (TimeoutConfig) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "cb16169c820f7f47ef52e6ad08a0bd99");
        }
        // Checked again inside the lock so two threads racing past the first null check still
        // create only one instance.
        if (instance == null) {
            synchronized (TimeoutConfig.class) {
                if (instance == null) {
                    instance = new TimeoutConfig(context);
                }
            }
        }
        return instance;
    }

    public TimeoutConfig(Context context) {
        if(PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "a4540c7e3ff0bb041e4eaa9a4d13cda6", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "a4540c7e3ff0bb041e4eaa9a4d13cda6");
            return;
        }
        // Defaults that stay in force when no context, no preferences or no stored JSON is
        // available.
        timeoutConfigJson = "";
        openAllTimeout = true;
        blacklist = new ArrayList<>();
        whitelist = new ArrayList<>();
        defaultTimeoutTime = 30;
        if (context != null && context.getApplicationContext() != null) {
            SharedPreferences sp = LocatePreferences.getPreferences(context.getApplicationContext());
            if (sp != null) {
                loadConfig(sp);
            }
        }
    }

    private void loadConfig(SharedPreferences sp) {
        if(PatchProxy.isSupport(new Object[]{sp}, this, changeQuickRedirect, false, "c876e9421ed22fcacec161747f1a4c46", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{sp}, this, changeQuickRedirect, false, "c876e9421ed22fcacec161747f1a4c46");
            return;
        }
        // An absent key and an empty stored string both end here with the defaults untouched.
        timeoutConfigJson = sp.getString("timeout_config", "");
        if ("".equals(timeoutConfigJson)) {
            return;
        }

        JSONObject json;
        try {
            // Malformed stored JSON is logged and dropped, leaving the defaults; the raw string
            // stays in timeoutConfigJson.
            json = new JSONObject(timeoutConfigJson);
        } catch (JSONException e) {
            LocationLogger.log("new timeout config json exception", 3);
            return;
        }
        parseConfig(json);
    }

    private void parseConfig(JSONObject json) {
        if(PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, false, "095b064c4db621a1f405c9a40125b247", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, false, "095b064c4db621a1f405c9a40125b247");
            return;
        }
        if (json == null) {
            return;
        }
        try {
            // Flag keys are applied only when present, so a config that omits them keeps the
            // current values, which may come from an earlier parse rather than the defaults.
            if (json.has("open_all_timeout_default")) {
                this.openAllTimeout = json.optBoolean("open_all_timeout_default", true);
            }
            if (json.has("timeout_default_time")) {
                // optInt falls back to 30 when the value cannot be read as a number.
                this.defaultTimeoutTime = json.optInt("timeout_default_time", 30);
            }
            // Unlike the flag keys, both lists are cleared on every parse, so a config without a
            // list key leaves that list empty.
            parseBlackList(json);
            parseWhiteList(json);
        } catch (Exception e) {
            LocationLogger.log("parse timeout config exception:" + e.getMessage(), 3);
        }
    }

    private void parseWhiteList(JSONObject json) {
        if(PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, false, "6bad4ef88518db15eb401db9aa9b5dde", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, false, "6bad4ef88518db15eb401db9aa9b5dde");
            return;
        }
        // Each entry must be "name,timeout"; for example "poi,15" becomes the pair ("poi", 15).
        // Entries without a comma are skipped silently. Entries such as "poi," (split yields one
        // element) or "poi,abc" throw, are logged and are skipped, while the rest of the array
        // still loads.
        whitelist.clear();
        JSONArray jsonArray = json.optJSONArray("timeout_whitelist");
        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
            try {
                String str = jsonArray.getString(i);
                if (str.contains(",")) {
                    String[] split = str.split(",");
                    int timeout = Integer.parseInt(split[1]);
                    whitelist.add(new Pair<String, Integer>(split[0], timeout));
                }
            } catch (Exception e) {
                LocationLogger.log("TimeoutConfig parseWhiteList exception:" + e.getMessage(), 3);
            }

        }
    }

    private void parseBlackList(JSONObject json) {
        if(PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, false, "fc46df4884b3c0f9942aa91ccaaa744f", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, false, "fc46df4884b3c0f9942aa91ccaaa744f");
            return;
        }
        // Entries are appended as given, so duplicates stay in the list; an unreadable entry is
        // logged and skipped.
        blacklist.clear();
        JSONArray jsonArray = json.optJSONArray("timeout_blacklist");
        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
            try {
                blacklist.add(jsonArray.getString(i));
            } catch (Exception e) {
                LocationLogger.log("TimeoutConfig parseBlackList exception:" + e.getMessage(), 3);
            }
        }

    }

    public Pair<String, Integer> getWhiteListPair(String str) {
        if(PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, "fec258ac8848c2f4de78441f6c7b29d3", 4611686018427387904L)){
            return (Pair<String, Integer>) PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, "fec258ac8848c2f4de78441f6c7b29d3");
        }
        // Linear scan that returns the first pair whose name matches, so with duplicate names the
        // earlier entry wins; returns null when nothing matches or str is null.
        for (int i = 0; i < whitelist.size(); i++) {
            Pair<String, Integer> pair = whitelist.get(i);
            if (pair != null && TextUtils.equals(pair.first, str)) {
                return pair;
            }
        }
        return null;
    }

    public void saveConfig(JSONObject timeoutJson, SharedPreferences.Editor editor) {
        if(PatchProxy.isSupport(new Object[]{timeoutJson, editor}, this, changeQuickRedirect, false, "df678107b6fb1669890aadc568cc0a5c", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{timeoutJson, editor}, this, changeQuickRedirect, false, "df678107b6fb1669890aadc568cc0a5c");
            return;
        }
        // The caller must apply or commit the editor for the string to reach storage; the
        // in-memory fields change immediately through parseConfig.
        if (timeoutJson == null) {
            return;
        }
        // The JSON text is stored even if parts of it later fail to parse.
        timeoutConfigJson = timeoutJson.toString();
        editor.putString("timeout_config", timeoutConfigJson);
        parseConfig(timeoutJson);
    }

    public boolean isOpenAllTimeout() {
        return openAllTimeout;
    }

    public int getDefaultTimeoutTime() {
        return defaultTimeoutTime;
    }

    public boolean isInBlacklist(String str) {
        if(PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, "4e82d048baed87f8909bbe6ca9f9b06e", 4611686018427387904L)){
            return (boolean) PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, "4e82d048baed87f8909bbe6ca9f9b06e");
        }
        // Exact, case-sensitive match against the names from the last parsed config.
        return blacklist.contains(str);
    }
}
