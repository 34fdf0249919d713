/*
 * Supplies storage strategy settings by reading typed values out of one JSON config object,
 * falling back to defaults, mostly from FileStrategies.StrategyBase, when a key is absent or holds
 * the wrong type. Scalar getters go through getConfigValue and optValue, which pick the JSON
 * accessor from the default's runtime type. The business LRU and predownload maps are built from
 * nested JSON and cached in fields. When built from the config, their raw JSON is also written on
 * a background thread to the "mtplatform_cipsMetrics" storage, and later loads read that copy back
 * when the config yields nothing. The report flags use the same storage to remember their last
 * config value. Most methods first ask PatchProxy whether to dispatch the call elsewhere, and run
 * their own body only when it does not.
 */
package com.meituan.android.cipstorage;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.cipstorage.utils.CIPSLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Extends StrategyBase so each override can pass the base value as its default; for example
 * isIdleTaskEnabled returns super.isIdleTaskEnabled() whenever "enableIdleTask" is missing from
 * the config.
 */
public class StrategyController extends FileStrategies.StrategyBase {
    /**
     * Created lazily by getInstance and shared by every caller after that.
     */
    private static StrategyController instance;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Guards only the predownloadConfigs cache check in loadPredownloadConfigs; other shared state
     * here is guarded by synchronized methods on the instance.
     */
    private static final Object lock = new Object();
    /**
     * While this is null, every read and write of the "mtplatform_cipsMetrics" storage is skipped,
     * so loads fall straight to the base defaults and flags to their def.
     */
    private Context context;

    /**
     * Source of every setting; while it is null, optValue returns the caller's default for each
     * lookup.
     */
    private JSONObject config;
    /**
     * When non-null, isFileDownloadReportEnabled returns it without consulting the config or the
     * stored flag.
     */
    private Boolean reportEnabled;
    /**
     * Cached result of loadBusinessStrategies; it is reused even when empty and is cleared only
     * when that loader runs with init false.
     */
    private Map<String, FileStrategies.BusinessStrategy> businessStrategies;
    /**
     * Cached predownload map; unlike businessStrategies it is reused only when non-empty, so an
     * empty result is rebuilt on every call.
     */
    private Map<String, FileStrategies.PredownloadConfig> predownloadConfigs;

    /**
     * Static accessor so the anonymous Runnable in fetchRawConfig can reach the enclosing
     * instance's context field.
     */
    public static Context getContext(StrategyController strategyController) {
        return strategyController.context;
    }

    /**
     * Synchronized on the class, so two threads making the first call at the same time cannot each
     * create an instance.
     */
    public static synchronized StrategyController getInstance() {
        // When PatchProxy reports support for this method, the call is handed to
        // PatchProxy.accessDispatch and its result returned in place of the body below; the same
        // check opens most methods in this class.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true,
                "d8743f2ea9de1409e6b20ea8a1eb782f",
                4611686018427387904L
        ))
            return (StrategyController) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true,
                    "d8743f2ea9de1409e6b20ea8a1eb782f");
        if (instance == null) {
            instance = new StrategyController();
        }
        return instance;
    }

    /**
     * Synchronized on this instance, as are loadMap and buildBusinessStrategies, so these calls do
     * not interleave with one another.
     */
    private synchronized <T> T getConfigValue(String key, T def) {
        if (PatchProxy.isSupport(new Object[]{key, def}, this, changeQuickRedirect, false,
                "6457e8f85a4315274613275d91b7e5fb",
                4611686018427387904L
        ))
            return (T) PatchProxy.accessDispatch(new Object[]{key, def}, this, changeQuickRedirect, false,
                    "6457e8f85a4315274613275d91b7e5fb");
        return optValue(config, key, def);
    }

    /**
     * Picks the JSON accessor from the runtime type of def, so def both supplies the fallback and
     * fixes the result type; a null def or an unsupported type reaches the ErrCodeException
     * branch.
     */
    @SuppressWarnings("unchecked")
    private <T> T optValue(JSONObject source, String key, T def) {
        if (PatchProxy.isSupport(new Object[]{source, key, def}, this, changeQuickRedirect, false,
                "472d873bd8cc586fc330ab20e0251734",
                4611686018427387904L
        ))
            return (T) PatchProxy.accessDispatch(new Object[]{source, key, def}, this, changeQuickRedirect, false,
                    "472d873bd8cc586fc330ab20e0251734");
        // A null source, as when config is null or a nested section is absent, yields the default
        // without any lookup.
        if (source == null) {
            return def;
        }
        if (CIPSGlobals.debug) {
            CIPSLogger.getInstance().log("CIPSStrategyController", "optStrategy key: " + key + " val:" + source.opt(key));
        }
        try {
            // The opt accessors already return the fallback for a missing key; for example a
            // duration read with default -1 gives 30 for {"duration":30} and -1 when the key is
            // absent.
            if (def instanceof Boolean) {
                return (T) (Boolean) source.optBoolean(key, (Boolean) def);
            } else if (def instanceof Integer) {
                return (T) (Integer) source.optInt(key, (Integer) def);
            } else if (def instanceof Long) {
                return (T) (Long) source.optLong(key, (Long) def);
            } else if (def instanceof Double) {
                return (T) (Double) source.optDouble(key, (Double) def);
            } else if (def instanceof String) {
                return (T) source.optString(key, (String) def);
            } else if (def instanceof JSONObject) {
                // Returns def rather than null when the key is missing or holds something other
                // than an object.
                JSONObject o = source.optJSONObject(key);
                if (o == null) {
                    return def;
                }
                return (T) o;
            } else if (def instanceof JSONArray) {
                JSONArray a = source.optJSONArray(key);
                if (a == null) {
                    return def;
                }
                return (T) a;
            } else if (def instanceof String[]) {
                // Reads a JSON array as strings through optString, so ["a",2] becomes {"a","2"},
                // while a missing array or [] returns def.
                JSONArray a = source.optJSONArray(key);
                if (a == null || a.length() == 0) {
                    return def;
                }
                String[] cache = new String[a.length()];
                for (int i = 0; i < cache.length; i++) {
                    cache[i] = a.optString(i);
                }
                return (T) cache;
            } else {
                // Reached for any other default type, including null, and handled by the catch
                // below.
                throw new ErrCodeException((short) 1, "key:" + key + " def:" + def);
            }
        } catch (Throwable e) {
            // When CIPSGlobals.debug is set the failure propagates to the caller; otherwise every
            // conversion error degrades to the default.
            if (CIPSGlobals.debug) {
                throw e;
            }
            return def;
        }
    }

    /**
     * Returns def when the key is missing, is not an object, or is an empty object {}; otherwise
     * each member is converted with itemDef as its type and fallback.
     */
    private synchronized <T> Map<String, T> loadMap(String key, Map<String, T> def, T itemDef) {
        if (PatchProxy.isSupport(new Object[]{key, def, itemDef}, this, changeQuickRedirect, false,
                "023126bc36fda840a75fe2f9f2946689",
                4611686018427387904L
        ))
            return (Map<String, T>) PatchProxy.accessDispatch(new Object[]{key, def, itemDef}, this, changeQuickRedirect, false,
                    "023126bc36fda840a75fe2f9f2946689");
        JSONObject cached = getConfigValue(key, new JSONObject());
        if (cached.length() == 0) return def;
        return parseMap(cached, itemDef);
    }

    /**
     * Members whose values do not fit itemDef's type keep itemDef: with itemDef 1, {"a":5,"b":"x"}
     * gives a=5 and b=1.
     */
    private <T> Map<String, T> parseMap(JSONObject object, T itemDef) {
        if (PatchProxy.isSupport(new Object[]{object, itemDef}, this, changeQuickRedirect, false,
                "5f360c1f1fa5e6d5608f3618f37fdf69",
                4611686018427387904L
        ))
            return (Map<String, T>) PatchProxy.accessDispatch(new Object[]{object, itemDef}, this, changeQuickRedirect, false,
                    "5f360c1f1fa5e6d5608f3618f37fdf69");
        Map<String, T> map = new HashMap<>();
        for (final Iterator<String> it = object.keys(); it.hasNext(); ) {
            String business = it.next();
            map.put(business, optValue(object, business, itemDef));
        }
        return map;
    }

    @Override
    public boolean isIdleTaskEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                "e99ae2fa8b837377bd6714f192678179",
                4611686018427387904L
        ))
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "e99ae2fa8b837377bd6714f192678179");
        // Falls back to the base class value when the config lacks "enableIdleTask".
        return getConfigValue("enableIdleTask", super.isIdleTaskEnabled());
    }

    public boolean isStorageReportDelayed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                "e3a552d2b28edaae45405e233bf0e2ae",
                4611686018427387904L
        ))
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "e3a552d2b28edaae45405e233bf0e2ae");
        // Defaults to false, with no base-class value involved.
        return getConfigValue("storageReportDelay", false);
    }

    @Override
    public Map<String, FileStrategies.BusinessStrategy> getBusinessStrategies() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                "aed23a38ca2af064e7b99e509099e12a",
                4611686018427387904L
        ))
            return (Map<String, FileStrategies.BusinessStrategy>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "aed23a38ca2af064e7b99e509099e12a");
        // Passing true lets loadBusinessStrategies return its cached map instead of rebuilding it.
        return loadBusinessStrategies(true);
    }

    @Override
    public Map<String, FileStrategies.PredownloadConfig> getPredownloadConfigs() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                "3f16362d6441cd5a96b6aee912f7689d",
                4611686018427387904L
        ))
            return (Map<String, FileStrategies.PredownloadConfig>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "3f16362d6441cd5a96b6aee912f7689d");
        // Passing true keeps the cached map as long as it is non-empty.
        return loadPredownloadConfigs(true);
    }

    /**
     * Resolves the map in order: the live config, then the JSON last persisted under
     * "predownloadConfig", then the base class default, storing whichever is used in the cache
     * field; init false drops the cache first.
     */
    private Map<String, FileStrategies.PredownloadConfig> loadPredownloadConfigs(boolean init) {
        if (PatchProxy.isSupport(new Object[]{init ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false,
                "9a28f4e4370b449e33ef8f49b4132c1a",
                4611686018427387904L
        ))
            return (Map<String, FileStrategies.PredownloadConfig>) PatchProxy.accessDispatch(new Object[]{init ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false,
                    "9a28f4e4370b449e33ef8f49b4132c1a");
        // Only the cache check runs under lock; the loading and assignment below run outside it.
        synchronized (lock) {
            if (!init) {
                predownloadConfigs = null;
            }
            if (predownloadConfigs != null && predownloadConfigs.size() > 0) {
                return predownloadConfigs;
            }
        }
        // Non-null only when the config holds a non-empty object under this key; fetching it also
        // schedules the raw JSON to be persisted.
        Map<String, JSONObject> loaded = fetchRawConfig("predownloadConfig");
        if (loaded != null) {
            return predownloadConfigs = buildPredownloadConfigs(loaded);
        }
        if (context != null) {
            final String cache = CIPStorageCenter.instance(context, "mtplatform_cipsMetrics")
                    .getString("predownloadConfig", null);
            // An empty or missing stored string skips parsing, and a string that fails to parse
            // yields null; both fall through to the base default.
            if (!TextUtils.isEmpty(cache)) {
                final Map<String, FileStrategies.PredownloadConfig> strategies = parsePredownloadConfigs(cache);
                if (strategies != null) {
                    return predownloadConfigs = strategies;
                }
            }
        }
        return predownloadConfigs = super.getPredownloadConfigs();
    }

    /**
     * Returns each member of the config object under key as a JSONObject, with non-object members
     * replaced by an empty object, or null when loadMap finds nothing for the key.
     */
    private Map<String, JSONObject> fetchRawConfig(final String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false,
                "715cf49205b559def334a31d585fb4b7",
                4611686018427387904L
        ))
            return (Map<String, JSONObject>) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false,
                    "715cf49205b559def334a31d585fb4b7");
        final Map<String, JSONObject> loaded = loadMap(key, null, new JSONObject());
        if (loaded != null && context != null) {
            // Read before starting the thread so the Runnable has a final reference to serialize.
            final JSONObject rawJson = getConfigValue(key, new JSONObject());
            // persist the raw config so it can be used when no remote config is available
            Jarvis.newThread(key, new Runnable() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                            "44ee78244e7eaa59d16c34523ebc7d66",
                            4611686018427387904L
                    )) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                                "44ee78244e7eaa59d16c34523ebc7d66");
                        return;
                    }
                    // The key passed in doubles as the storage key, matching the getString lookups
                    // in both loaders.
                    CIPStorageCenter.instance(getContext(StrategyController.this), "mtplatform_cipsMetrics")
                            .setString(key, rawJson.toString());
                }
            }).start();
        }
        return loaded;
    }

    /**
     * Same fallback order as loadPredownloadConfigs, but without the lock, and any cached map,
     * even an empty one, is reused when init is true.
     */
    private Map<String, FileStrategies.BusinessStrategy> loadBusinessStrategies(boolean init) {
        if (PatchProxy.isSupport(new Object[]{init ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false,
                "930fcf01fdc291febc3777dd6a8410f8",
                4611686018427387904L
        ))
            return (Map<String, FileStrategies.BusinessStrategy>) PatchProxy.accessDispatch(new Object[]{init ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false,
                    "930fcf01fdc291febc3777dd6a8410f8");
        if (!init) {
            businessStrategies = null;
        }
        if (businessStrategies != null) {
            return businessStrategies;
        }
        Map<String, JSONObject> loaded = fetchRawConfig("businessLRUConfig");
        if (loaded != null) {
            return businessStrategies = buildBusinessStrategies(loaded);
        }
        if (context != null) {
            final String cache = CIPStorageCenter.instance(context, "mtplatform_cipsMetrics")
                    .getString("businessLRUConfig", null);
            if (!TextUtils.isEmpty(cache)) {
                final Map<String, FileStrategies.BusinessStrategy> strategies = parseBusinessStrategies(cache);
                if (strategies != null) {
                    return businessStrategies = strategies;
                }
            }
        }
        return businessStrategies = super.getBusinessStrategies();
    }

    /**
     * Turns a persisted string back into configs; any exception, including malformed JSON, returns
     * null so the caller moves to its next fallback.
     */
    private Map<String, FileStrategies.PredownloadConfig> parsePredownloadConfigs(String val) {
        if (PatchProxy.isSupport(new Object[]{val}, this, changeQuickRedirect, false,
                "e7e46d404cb948002665b91464ccaab7",
                4611686018427387904L
        ))
            return (Map<String, FileStrategies.PredownloadConfig>) PatchProxy.accessDispatch(new Object[]{val}, this, changeQuickRedirect, false,
                    "e7e46d404cb948002665b91464ccaab7");
        try {
            JSONObject configJson = new JSONObject(val);
            Map<String, JSONObject> parsed = parseMap(configJson, new JSONObject());
            return buildPredownloadConfigs(parsed);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Each entry takes enable (default false), duration (default -1) and white_list (default
     * empty); {"feed":{"enable":true,"white_list":["a"]}} yields feed with enable true, duration
     * -1 and white list [a].
     */
    private Map<String, FileStrategies.PredownloadConfig> buildPredownloadConfigs(Map<String, JSONObject> map) {
        if (PatchProxy.isSupport(new Object[]{map}, this, changeQuickRedirect, false,
                "d1fd12a36fd10e8d9671d6fc1107a412",
                4611686018427387904L
        ))
            return (Map<String, FileStrategies.PredownloadConfig>) PatchProxy.accessDispatch(new Object[]{map}, this, changeQuickRedirect, false,
                    "d1fd12a36fd10e8d9671d6fc1107a412");
        Map<String, FileStrategies.PredownloadConfig> configMap = new HashMap<>(map.size());
        for (Map.Entry<String, JSONObject> entry : map.entrySet()) {
            JSONObject src = entry.getValue();
            FileStrategies.PredownloadConfig config = new FileStrategies.PredownloadConfig();
            config.setEnable(optValue(src, "enable", false));
            config.setDuration(optValue(src, "duration", -1));
            config.setWhiteList(optValue(src, "white_list", new String[0]));
            configMap.put(entry.getKey(), config);
        }
        return configMap;
    }

    /**
     * Mirrors parsePredownloadConfigs for business strategies, returning null on any failure.
     */
    private Map<String, FileStrategies.BusinessStrategy> parseBusinessStrategies(String val) {
        if (PatchProxy.isSupport(new Object[]{val}, this, changeQuickRedirect, false,
                "cc570a6ed07f7828e2bb675ad86a369a",
                4611686018427387904L
        ))
            return (Map<String, FileStrategies.BusinessStrategy>) PatchProxy.accessDispatch(new Object[]{val}, this, changeQuickRedirect, false,
                    "cc570a6ed07f7828e2bb675ad86a369a");
        try {
            JSONObject configJson = new JSONObject(val);
            Map<String, JSONObject> parsed = parseMap(configJson, new JSONObject());
            return buildBusinessStrategies(parsed);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Builds one strategy per business key, keeping the keys of the input map.
     */
    private synchronized Map<String, FileStrategies.BusinessStrategy> buildBusinessStrategies(Map<String, JSONObject> map) {
        if (PatchProxy.isSupport(new Object[]{map}, this, changeQuickRedirect, false,
                "597db0848c9b417011499ff595ea5ae5",
                4611686018427387904L
        ))
            return (Map<String, FileStrategies.BusinessStrategy>) PatchProxy.accessDispatch(new Object[]{map}, this, changeQuickRedirect, false,
                    "597db0848c9b417011499ff595ea5ae5");
        Map<String, FileStrategies.BusinessStrategy> configMap = new HashMap<>(map.size());
        for (Map.Entry<String, JSONObject> entry : map.entrySet()) {
            configMap.put(entry.getKey(), buildBusinessStrategy(entry.getValue()));
        }
        return configMap;
    }

    /**
     * Top-level "whitelist" entries, held here as blackList, go to the strategy itself and are
     * merged into each of its four policy sections; enable defaults to true.
     */
    private FileStrategies.BusinessStrategy buildBusinessStrategy(JSONObject businessJson) {
        if (PatchProxy.isSupport(new Object[]{businessJson}, this, changeQuickRedirect, false,
                "799e393b1d0f078412cfb648934ee2da",
                4611686018427387904L
        ))
            return (FileStrategies.BusinessStrategy) PatchProxy.accessDispatch(new Object[]{businessJson}, this, changeQuickRedirect, false,
                    "799e393b1d0f078412cfb648934ee2da");
        // Null input yields a null strategy rather than one built from defaults.
        if (businessJson == null) {
            return null;
        }

        String[] blackList = optValue(businessJson, "whitelist", new String[0]);

        // A missing "ssu", "lfls", "ghfhs" or "normal" section becomes a null LruConfig, because
        // optJSONObject returns null and buildPolicyConfig passes it through.
        return new FileStrategies.BusinessStrategy(
                optValue(businessJson, "enable", true),
                buildPolicyConfig(businessJson.optJSONObject("ssu"), blackList),
                buildPolicyConfig(businessJson.optJSONObject("lfls"), blackList),
                buildPolicyConfig(businessJson.optJSONObject("ghfhs"), blackList),
                buildPolicyConfig(businessJson.optJSONObject("normal"), blackList),
                Arrays.asList(blackList)
        );
    }

    /**
     * Builds one policy with maxSize and duration defaulting to 0 and strategy to an empty string.
     */
    private CIPSStrategy.LruConfig buildPolicyConfig(JSONObject policyConfigJson, String[] blackList) {
        if (PatchProxy.isSupport(new Object[]{policyConfigJson, blackList}, this, changeQuickRedirect, false,
                "460b65d9ea9ce6a538163c5f749154cc",
                4611686018427387904L
        ))
            return (CIPSStrategy.LruConfig) PatchProxy.accessDispatch(new Object[]{policyConfigJson, blackList}, this, changeQuickRedirect, false,
                    "460b65d9ea9ce6a538163c5f749154cc");
        if (policyConfigJson == null) {
            return null;
        }

        // Top-level entries come first and duplicates are kept: ["a"] merged with ["a","b"] gives
        // [a, a, b].
        List<String> blackList2 = mergeLists(blackList, optValue(policyConfigJson, "whitelist", new String[0]));
        return new CIPSStrategy.LruConfig(
                optValue(policyConfigJson, "maxSize", 0),
                optValue(policyConfigJson, "duration", 0),
                blackList2,
                optValue(policyConfigJson, "strategy", "")
        );
    }

    /**
     * Copies into an ArrayList because Arrays.asList is fixed-size and backed by the array; the
     * copy can take b's elements and grow later.
     */
    private List<String> mergeLists(String[] a, String[] b) {
        if (PatchProxy.isSupport(new Object[]{a, b}, this, changeQuickRedirect, false,
                "36e13f9688aa092bd39cc1cb410d09bf",
                4611686018427387904L
        ))
            return (List<String>) PatchProxy.accessDispatch(new Object[]{a, b}, this, changeQuickRedirect, false,
                    "36e13f9688aa092bd39cc1cb410d09bf");
        final List<String> list = new ArrayList<>(Arrays.asList(a));
        list.addAll(Arrays.asList(b));
        return list;
    }

    @Override
    public Map<String, Integer> getOwnerReportConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                "cdfe31bde16c288ee898a38f8ade4bc4",
                4611686018427387904L
        ))
            return (Map<String, Integer>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "cdfe31bde16c288ee898a38f8ade4bc4");
        // Values are read as integers, with 1 for any member that is not numeric; the base map is
        // returned when the key is missing or empty.
        return loadMap("storageOwnerReportConfig", super.getOwnerReportConfig(), 1);
    }

    @Override
    public double getOwnerReportRate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                "ff13eb59de3aaf0678ff37b973a860a5",
                4611686018427387904L
        ))
            return (double) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "ff13eb59de3aaf0678ff37b973a860a5");
        // Read as a double because the base rate's type fixes the accessor.
        return getConfigValue("storageOwnerReportRate", super.getOwnerReportRate());
    }

    @Override
    public boolean isFileDownloadReportEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                "f7d50555a4f317bfb19d650ca9b053dc",
                4611686018427387904L
        ))
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "f7d50555a4f317bfb19d650ca9b053dc");
        // A set reportEnabled wins over both the config and the stored flag.
        if (reportEnabled != null) {
            return reportEnabled;
        }
        return getBooleanFlag("fileDownloadReportEnabled", super.isFileDownloadReportEnabled());
    }

    @Override
    public boolean isLruCleanReportEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                "4e3399a402aa8e8ed8465f5b6b79d077",
                4611686018427387904L
        ))
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "4e3399a402aa8e8ed8465f5b6b79d077");
        return getBooleanFlag("lruCleanReportEnabled", super.isLruCleanReportEnabled());
    }

    @Override
    public boolean isRepeatDownloadReportEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                "9a71054a93dbff791603228f55e92cf9",
                4611686018427387904L
        ))
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "9a71054a93dbff791603228f55e92cf9");
        return getBooleanFlag("repeatDownloadReportEnabled", super.isRepeatDownloadReportEnabled());
    }

    // If the key is present in the config, its value is persisted and returned; otherwise the persisted value is used.
    private boolean getBooleanFlag(String key, boolean def) {
        if (PatchProxy.isSupport(new Object[]{key, def ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false,
                "f779f6148635b05fe6d933de014a4097",
                4611686018427387904L
        ))
            return (boolean) PatchProxy.accessDispatch(new Object[]{key, def ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false,
                    "f779f6148635b05fe6d933de014a4097");
        // Reading with opposite defaults tells a real value from a missing or unconvertible one:
        // {"k":false} gives false twice and is stored, while a missing k gives true then false and
        // falls back to storage.
        final boolean stage1 = getConfigValue(key, true);
        final boolean stage2 = getConfigValue(key, false);
        if (stage1 == stage2) {
            if (context != null) {
                CIPStorageCenter.instance(context, "mtplatform_cipsMetrics")
                        .setBoolean(key, stage1);
            }
            return stage1;
        }
        // With no usable config value, the last stored flag is returned, or def when nothing was
        // stored or there is no context.
        if (context != null) {
            return CIPStorageCenter.instance(context, "mtplatform_cipsMetrics")
                    .getBoolean(key, def);
        }
        return def;
    }

    @Override
    public boolean isSensitiveEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                "de68105eabb704006374d77051ea0473",
                4611686018427387904L
        ))
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "de68105eabb704006374d77051ea0473");
        // Defaults to true with no base-class value involved.
        return getConfigValue("storageSensitiveEnable", true);
    }

    @Override
    public boolean isLargeStorageDetailsReportEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                "77fe641e397f832a85c3f9a69c4e0537",
                4611686018427387904L
        ))
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "77fe641e397f832a85c3f9a69c4e0537");
        // Defaults to true with no base-class value involved.
        return getConfigValue("enableLargeStorageDetailsReport", true);
    }

    @Override
    public CIPSStrategy.FrequencyConfig getLflsTransConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                "3841a1f407b7814131761a3b97853d25",
                4611686018427387904L
        ))
            return (CIPSStrategy.FrequencyConfig) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "3841a1f407b7814131761a3b97853d25");
        // A missing section gives an empty object, so all three fields take their defaults: enable
        // true, storage_percent 0.13 and active_day 7; the Double default makes an integer 1 in
        // JSON read as 1.0.
        final JSONObject config = getConfigValue("lflsTransConfig", new JSONObject());
        return new CIPSStrategy.FrequencyConfig(
                optValue(config, "enable", true),
                optValue(config, "storage_percent", 0.13),
                optValue(config, "active_day", 7)
        );
    }

    /**
     * Public lookup for arbitrary keys; def must be a Boolean, Integer, Long, Double, String,
     * JSONObject, JSONArray or String[], otherwise def comes back, or the ErrCodeException is
     * thrown when CIPSGlobals.debug is set.
     */
    @SuppressWarnings("unchecked")
    @Override
    public <T> T getValue(String key, T def) {
        if (PatchProxy.isSupport(new Object[]{key, def}, this, changeQuickRedirect, false,
                "67b981922db6b5fd02c246c3f68e9cc7",
                4611686018427387904L
        ))
            return (T) PatchProxy.accessDispatch(new Object[]{key, def}, this, changeQuickRedirect, false,
                    "67b981922db6b5fd02c246c3f68e9cc7");
        return getConfigValue(key, def);
    }
}
