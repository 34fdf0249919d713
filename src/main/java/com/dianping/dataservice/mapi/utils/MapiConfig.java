/*
 * Holds process-wide settings for the MAPI request layer in one lazily created instance. The
 * constructor seeds defaults, and initialize adjusts them in order: debug switches from the log
 * level, host switches from the resolved app id, then the config Horn has cached locally.
 * initialize then subscribes to live Horn updates, which flow into parseConfig through
 * updateConfig. It also registers Yoda plugins that read the network environment and a device id
 * back through this object. Request code reads the resulting flags, force-sign blacklist and LFP
 * rules through the getters.
 */
package com.dianping.dataservice.mapi.utils;

import android.content.Context;
import android.text.TextUtils;

import com.dianping.dataservice.mapi.MApiServiceConfig;
import com.dianping.util.Log;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.android.risk.mapi.RiskManager;
import com.meituan.android.yoda.plugins.FingerprintPlugin;
import com.meituan.android.yoda.plugins.YodaNetEnvPlugin;
import com.meituan.android.yoda.plugins.YodaPluginManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class MapiConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static, so it is shared by every instance; it is written only through setDebug, which
     * initialize calls with the log-level result.
     */
    private static boolean debug;

    /**
     * Guards initialize so that the Horn and Yoda callbacks are registered once; volatile makes a
     * value written by one thread visible to later readers on other threads.
     */
    private volatile boolean initialized;

    /**
     * Driven only by the "pop" key of the separate mapi_mtsi Horn config; it starts as true and
     * stays true when that key is absent.
     */
    private boolean popEnabled;

    /**
     * Null until initialize runs; isRiskAvailable and logConfigs pass it on, so before initialize
     * they work with a null context.
     */
    private Context context;
    /**
     * Set to 1 in the constructor and not reassigned anywhere in this class; the Yoda net-env
     * plugin reports this value.
     */
    private int netEnv;


    // 强制签名配置
    private boolean enableForceSign;
    /**
     * Paths read from disable_force_sign_path_set; the set is replaced as a whole on each parse,
     * so a config without that key clears it.
     */
    private Set<String> forceSignBlackList;

    // 安全请求
    private boolean wrapSafeRequest;

    // additional lfp
    private boolean additionalLfpHeader;
    /**
     * The three shrink settings below can each be overridden by the lfp_shrink_mode,
     * lfp_shrink_max_length and lfp_shrink_max_array_size keys.
     */
    private int lfpShrinkMode;
    private int lfpShrinkMaxLength;
    private int lfpShrinkMaxArraySize;
    /**
     * Maps a request path to the location query names from its append_lfp_path_rule entry; an
     * empty array means the path has a rule but no location queries.
     */
    private HashMap<String, String[]> appendLfpPathRules;
    /**
     * Raw JSON text of the last rule array that parsed, used only in the debug log line.
     */
    private String lfpRulesText;

    /**
     * Only half of the risk check: isRiskAvailable also requires RiskManager to report the MAPI
     * channel as enabled.
     */
    private boolean riskComponentEnabled;

    private boolean customSchedulerEnabled;

    /**
     * These three follow the debug log level set in initialize; parseConfig reads no remote key
     * for them.
     */
    private boolean wrapLfpEnabled;
    private boolean trackingEnabled;
    private boolean sampleEnabled;

    /**
     * Holder idiom: the JVM creates instance the first time this nested class is used, so creation
     * is lazy and happens once without explicit locking.
     */
    public static final class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static final MapiConfig instance = new MapiConfig();

        public static MapiConfig getInstance() {
            return instance;
        }
    }

    // 更新MAPI配置
    public static void updateConfig(MapiConfig config, String configLiteral, String scope) {
        // Static entry point used by the Horn callback; scope only labels the debug log line that
        // parseConfig writes.
        config.parseConfig(configLiteral, scope);
    }

    /**
     * Private, so InstanceHolder makes the instance; the values set here stay in force until
     * initialize or a remote config changes them.
     */
    private MapiConfig() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Like the other non-accessor methods here, this first asks PatchProxy; when it reports a
        // redirect, the call goes there and the body below does not run.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4e8ef9e8366bd926c907600e3544526c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4e8ef9e8366bd926c907600e3544526c");
            return;
        }
        initialized = false;
        popEnabled = true;
        netEnv = 1;
        enableForceSign = false;
        forceSignBlackList = new HashSet<>();

        wrapSafeRequest = false;

        additionalLfpHeader = false;
        lfpShrinkMode = 1;
        lfpShrinkMaxLength = 6000;
        lfpShrinkMaxArraySize = 10;
        appendLfpPathRules = new HashMap<>();
        lfpRulesText = "";

        // On by default, unlike the other feature switches; the remote enable_risk_component key
        // can turn it off.
        riskComponentEnabled = true;

        customSchedulerEnabled = false;

        wrapLfpEnabled = false;
        trackingEnabled = false;
        sampleEnabled = false;
    }

    public static MapiConfig getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "c84ebf63c496d2de952ef31cdbe1ea1f", 4611686018427387904L)) {
            return (MapiConfig) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "c84ebf63c496d2de952ef31cdbe1ea1f");
        }
        // Delegates to the holder, so the first call here constructs the instance.
        return InstanceHolder.getInstance();
    }

    public static void setDebug(boolean debug) {
        MapiConfig.debug = debug;
    }

    public void initialize(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ce709a5f5cc5c7b7c4913e149948ee6e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ce709a5f5cc5c7b7c4913e149948ee6e");
            return;
        }
        // Only the first call does any work; later calls return here, even with a different
        // Context, and the first context is kept.
        if (initialized) return;

        initialized = true;
        this.context = context;
        // Debug counts as on for any log level below Integer.MAX_VALUE; with LEVEL equal to
        // Integer.MAX_VALUE, debug and the four switches set below are all false.
        boolean debugEnabled = Log.LEVEL < Integer.MAX_VALUE;
        setDebug(debugEnabled);
        setWrapLfpEnabled(debugEnabled);
        setTrackingEnabled(debugEnabled);
        setSampleEnabled(debugEnabled);
        setCustomSchedulerEnabled(debugEnabled);
        int appid = resolveAppId(context);
        String packageName = getAppPackageName(context);


        // Host defaults: an app id of 1 turns on the LFP header, force signing and safe-request
        // wrapping, while any other id, including -1, turns them off. They are set before the
        // cached config is parsed so that cached values can override them.
        if (appid == 1) {
            this.additionalLfpHeader = true;
            this.enableForceSign = true;
            this.wrapSafeRequest = true;
        } else {
            this.additionalLfpHeader = false;
            this.enableForceSign = false;
            this.wrapSafeRequest = false;
        }

        // Applies the config Horn stored locally from an earlier fetch; an empty cache keeps the
        // defaults above, because parseConfig returns early.
        parseConfig(Horn.accessCache("mapi_sdk_config_v2"), "cache");

        // Query parameters sent with the Horn registration, so the config served can depend on the
        // app id and package name.
        HashMap<String, String> map = new HashMap<>();
        map.put("appid", appid + "");
        map.put("apppackagename", packageName);

        Horn.register("mapi_sdk_config_v2", new HornCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onChanged(boolean b, String s) {
                Object[] objArr2 = {new Byte(b ? (byte) 1 : (byte) 0), s};
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "e80cdb14f2c8703aaeeed60b77a3d17b", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "e80cdb14f2c8703aaeeed60b77a3d17b");
                } else {
                    // Failed fetches and empty payloads are ignored, so the last config applied
                    // stays in effect.
                    if (!b || TextUtils.isEmpty(s)) return;
                    updateConfig(MapiConfig.this, s, "realtime");
                }
            }
        }, map);

        // Yoda asks this plugin for the network environment on each call, so it always gets the
        // current field rather than a copy.
        YodaPluginManager.getInstance().registerNetEnvPlugin(new YodaNetEnvPlugin() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public int getNetEnv() {
                Object[] objArr2 = new Object[0];
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "ab665ac87df332269066765fd60c4c0b", 4611686018427387904L)) {
                    return ((Integer) PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "ab665ac87df332269066765fd60c4c0b")).intValue();
                }
                return MapiConfig.this.getNetEnv();
            }
        });

        // Yoda obtains its fingerprint from the MApi service provider's dpid(true) each time it
        // asks.
        YodaPluginManager.getInstance().registerFingerprintPlugin(new FingerprintPlugin() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public String requestfingerPrint() {
                Object[] objArr2 = new Object[0];
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "3001fabcbaf40f0ac5c632d1f3c2b32f", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "3001fabcbaf40f0ac5c632d1f3c2b32f");
                }
                return MApiServiceConfig.getProvider().dpid(true);
            }
        });

        // A second, independent Horn key that controls only popEnabled.
        Horn.register("mapi_mtsi", new HornCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onChanged(boolean success, String s) {
                Object[] objArr2 = {new Byte(success ? (byte) 1 : (byte) 0), s};
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "e1d31ced21449de0721f503d74756f8b", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "e1d31ced21449de0721f503d74756f8b");
                } else if (success) {
                    try {
                        JSONObject jSONObject = new JSONObject(s);
                        // A missing pop key yields true; a payload that is not JSON throws, is
                        // printed, and leaves popEnabled unchanged.
                        setPopEnabled(jSONObject.optBoolean("pop", true));
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            }
        });
    }

    public boolean isRiskAvailable() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "681f9156d50b6df1526f0e446d38829c", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "681f9156d50b6df1526f0e446d38829c")).booleanValue();
        }
        // Both switches must be on. When the local flag is false, the && short-circuits and
        // RiskManager is not consulted.
        return riskComponentEnabled && RiskManager.isEnabled(context, RiskManager.RiskChannel.MAPI);
    }

    public void setRiskComponentEnabled(boolean riskComponentEnabled) {
        this.riskComponentEnabled = riskComponentEnabled;
    }

    public boolean getEnableForceSign() {
        return enableForceSign;
    }

    public void setEnableForceSign(boolean enableForceSign) {
        this.enableForceSign = enableForceSign;
    }

    public Set<String> getForceSignBlackList() {
        // Returns the set object currently held in the field; each parse assigns a new set, so a
        // caller holding an older reference keeps the old contents.
        return forceSignBlackList;
    }

    public void setPopEnabled(boolean state) {
        popEnabled = state;
    }

    public boolean getPopEnabled() {
        return popEnabled;
    }

    public int getNetEnv() {
        return netEnv;
    }

    public boolean getAdditionalLfpHeader() {
        return additionalLfpHeader;
    }

    public void setAdditionalLfpHeader(boolean additionalLfpHeader) {
        this.additionalLfpHeader = additionalLfpHeader;
    }

    public int getLfpShrinkMode() {
        return lfpShrinkMode;
    }

    public int getLfpShrinkMaxLength() {
        return lfpShrinkMaxLength;
    }

    public int getLfpShrinkMaxArraySize() {
        return lfpShrinkMaxArraySize;
    }

    public HashMap<String, String[]> getAppendLfpPathRules() {
        // Same as the blacklist: each parse swaps in a new map, so an older reference keeps the
        // previous rules.
        return appendLfpPathRules;
    }

    public static int resolveAppId(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "b04572848760c6c61c8a0ec1bfa3b99d", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "b04572848760c6c61c8a0ec1bfa3b99d")).intValue();
        }
        // A null Context is treated as an empty package name, which matches neither check below.
        String packageName = context == null ? "" : context.getPackageName();

        // Prefix match, so any package name that begins with this string resolves to 1.
        if (packageName != null && packageName.startsWith("com.dianping.v1")) {
            return 1;
        }

        if ("com.sankuai.meituan".equals(packageName)) {
            return 10;
        }

        // Otherwise the provider's id is used, with 0 and 10 mapped to -1, so 10 comes back only
        // for the exact package name above. For example, provider id 10 with another package gives
        // -1, and id 5 gives 5.
        int appid = MApiServiceConfig.getProvider().appid();
        if (appid == 0 || appid == 10) {
            return -1;
        }
        return appid;
    }

    public static String getAppPackageName(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "dc648704f66851bcacfee4698f1dc701", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "dc648704f66851bcacfee4698f1dc701");
        }
        // Same null handling as resolveAppId: an empty string for a null Context.
        return context == null ? "" : context.getPackageName();
    }

    public boolean getWrapLfpEnabled() {
        return wrapLfpEnabled;
    }

    public void setWrapLfpEnabled(boolean wrapLfpEnabled) {
        this.wrapLfpEnabled = wrapLfpEnabled;
    }

    public boolean getTrackingEnabled() {
        return trackingEnabled;
    }

    public void setTrackingEnabled(boolean trackingEnabled) {
        this.trackingEnabled = trackingEnabled;
    }

    public boolean getSampleEnabled() {
        return sampleEnabled;
    }

    public void setSampleEnabled(boolean sampleEnabled) {
        this.sampleEnabled = sampleEnabled;
    }

    public boolean getCustomSchedulerEnabled() {
        return customSchedulerEnabled;
    }

    public void setCustomSchedulerEnabled(boolean customSchedulerEnabled) {
        this.customSchedulerEnabled = customSchedulerEnabled;
    }

    public boolean getWrapSafeRequest() {
        return wrapSafeRequest;
    }

    public void setWrapSafeRequest(boolean wrapSafeRequest) {
        this.wrapSafeRequest = wrapSafeRequest;
    }

    private void parseConfig(String configLiteral, String scope) {
        Object[] objArr = {configLiteral, scope};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a5e114c5829b5c4ed1c8a9683e855190", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a5e114c5829b5c4ed1c8a9683e855190");
            return;
        }
        try {
            // Null or empty input returns before any field changes and before logging.
            if (TextUtils.isEmpty(configLiteral)) return;

            // Invalid JSON throws here and reaches the outer catch, so no field changes and
            // nothing is logged.
            JSONObject object = new JSONObject(configLiteral);

            // Each scalar key falls back to the field's current value, so a key missing from this
            // payload keeps what the defaults or an earlier payload set.
            enableForceSign = object.optBoolean("enable_force_sign", enableForceSign);

            // The blacklist is rebuilt from scratch: a missing or empty array gives an empty set,
            // and if getString throws on any element the whole list is dropped rather than kept in
            // part.
            Set<String> set = new HashSet<>();
            try {
                JSONArray array = object.optJSONArray("disable_force_sign_path_set");
                if (array != null && array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        set.add(array.getString(i));
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
                set = new HashSet<>();
            }
            forceSignBlackList = set;

            wrapSafeRequest = object.optBoolean("wrap_safe_request", wrapSafeRequest);

            additionalLfpHeader = object.optBoolean("enable_add_additional_lfp_header", additionalLfpHeader);
            lfpShrinkMode = object.optInt("lfp_shrink_mode", lfpShrinkMode);
            lfpShrinkMaxLength = object.optInt("lfp_shrink_max_length", lfpShrinkMaxLength);
            lfpShrinkMaxArraySize = object.optInt("lfp_shrink_max_array_size", lfpShrinkMaxArraySize);

            try {
                // Rules are also replaced as a whole; parseLfpPathRules catches its own errors and
                // returns an empty map, and lfpRulesText becomes empty when the key is absent.
                JSONArray array = object.optJSONArray("append_lfp_path_rule");
                appendLfpPathRules = parseLfpPathRules(array);
                lfpRulesText = array == null ? "" : array.toString();
            } catch (Throwable e) {
                e.printStackTrace();
                appendLfpPathRules = new HashMap<>();
            }

            riskComponentEnabled = object.optBoolean("enable_risk_component", riskComponentEnabled);

            customSchedulerEnabled = object.optBoolean("enable_custom_scheduler", customSchedulerEnabled);

            // The log is written only after every field above has been applied.
            logConfigs(scope);
        } catch (Throwable e) {
            // A failure part-way leaves the fields assigned before it in their new state and skips
            // the log.
            e.printStackTrace();
        }
    }

    private void logConfigs(String scope) {
        Object[] objArr = {scope};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f12115f1afe21e59f276f86e248b7329", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f12115f1afe21e59f276f86e248b7329");
            return;
        }
        // The app id is resolved again from the stored context for the log prefix, so before
        // initialize it reflects a null context.
        MApiLogger.logDebug("[" + resolveAppId(context) + "/" + getAppPackageName(context) + "][" + scope + "] MAPI CONFIGS:" +
                "\nForceSign: " + enableForceSign +
                "\n - ForceSignBlackList: " + joinForceSignBlackList(forceSignBlackList) +
                "\n - Wrap safe request: " + wrapSafeRequest +
                "\nLFP: " + additionalLfpHeader +
                "\n - LFP RULES: " + lfpRulesText +
                "\n - LFP SHRINK MODE: " + lfpShrinkMode +
                "\n - LFP MAX SHRINK LENGTH: " + lfpShrinkMaxLength +
                "\n - LFP MAX SHRINK ARRAY: " + lfpShrinkMaxArraySize +
                "\nENABLE RISK COMPONENT: " + riskComponentEnabled +
                "\nENABLE CUSTOM SCHEDULER: " + customSchedulerEnabled, true);
    }

    private String joinForceSignBlackList(Set<String> set) {
        Object[] objArr = {set};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "211e2c6c6ab8f6de9abbec7aecd351c5", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "211e2c6c6ab8f6de9abbec7aecd351c5");
        }
        // Produces a list in HashSet iteration order with a trailing comma, e.g. {"/a","/b"} may
        // print as "/a,/b,"; a null or empty set prints "[]".
        StringBuilder result = new StringBuilder();
        if (set != null && set.size() > 0) {
            for (String path : set) {
                result.append(path).append(",");
            }
        } else {
            result.append("[]");
        }
        return result.toString();
    }

    private static HashMap<String, String[]> parseLfpPathRules(JSONArray array) {
        Object[] objArr = {array};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "726b646cf92e9db7a904e73d642aae50", 4611686018427387904L)) {
            return (HashMap) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "726b646cf92e9db7a904e73d642aae50");
        }
        try {
            HashMap<String, String[]> ruleMap = new HashMap<>();

            // For example, [{"path":"/x","location_queries":["lat","lng"]},{"path":""}] gives a
            // single entry, "/x" mapped to ["lat","lng"]; the second element is dropped for its
            // empty path.
            if (array != null && array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.optJSONObject(i);
                    // Elements that are not objects, and entries with no path, are skipped without
                    // error.
                    if (object == null) continue;

                    String path = object.optString("path");
                    if (TextUtils.isEmpty(path)) continue;

                    JSONArray locationArray = object.optJSONArray("location_queries");
                    // A path with no location_queries still gets an entry, mapped to an empty
                    // array.
                    if (locationArray == null || locationArray.length() == 0) {
                        ruleMap.put(path, new String[0]);
                    } else {
                        String[] locationQueryArray = new String[locationArray.length()];
                        for (int j = 0; j < locationArray.length(); j++) {
                            locationQueryArray[j] = locationArray.optString(j);
                        }
                        // A repeated path replaces the earlier entry for it.
                        ruleMap.put(path, locationQueryArray);
                    }


                }
            }

            return ruleMap;
        } catch (Throwable e) {
            e.printStackTrace();
            return new HashMap<>();
        }
    }
}
