/*
 * Holds the Wi-Fi thresholds used when matching against cached data: the minimum Wi-Fi count for a
 * cached result, the minimum number of shared access points, and the minimum shared ratio. It
 * derives the current values from whichever keys are active. Stored JSON is read from preferences
 * at construction and replaced by saveConfig, which parses each entry into a DbSimilarityParams.
 * addKey and removeKey keep a reference count per key; when a key first appears or finally leaves,
 * updateMinValues recomputes the thresholds as the field-wise maximum over the active keys. The
 * getters only read the last computed values, so they change only after one of those calls.
 */
package com.meituan.android.common.locate.reporter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.meituan.android.common.locate.platform.logs.ExceptionReporter;
import com.meituan.android.common.locate.platform.logs.LocationLogger;
import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DbSimilarityConfig {
    public static ChangeQuickRedirect changeQuickRedirect;

    // 各key对应的相似度配置
    private Map<String, DbSimilarityParams> similarityConfigs;
    // 当前最终配置参数
    private int cacheMinWifiNum;
    private int wifiSimilarityMinNum;
    private float wifiSimilarityMinRatio;

    /**
     * Raw JSON last read from preferences or given to saveConfig; an empty string means nothing
     * has been stored.
     */
    private String configJson;
    private String defaultConfigText;
    /**
     * Fallback that parseSimilarity returns for malformed entries, replaced by the parsed
     * db_similarity_default entry on each loadFromJson; updateMinValues uses the three separate
     * default fields below instead of this object.
     */
    private DbSimilarityParams defaultParams;
    /**
     * Fixed fallbacks used by updateMinValues when no key is active or an active key has no entry;
     * loading JSON never changes them.
     */
    private int defaultCacheMinWifiNum;
    private int defaultWifiSimilarityMinNum;
    private float defaultWifiSimilarityMinRatio;

    // 可用的key列表
    private List<String> activeKeys;

    // key引用计数
    private Map<String, Integer> keyRefCounts;

    /**
     * Starts from the built-in values (3, 10, 0.5) with no active keys, then overlays the stored
     * JSON if an application context is available; a null context still leaves a usable object
     * holding only the defaults.
     */
    public DbSimilarityConfig(Context context) {
        Object[] args = new Object[]{context};
        // When PatchProxy.isSupport reports a redirect for this method, accessDispatch runs
        // instead and the rest of the body is skipped; most methods below open with the same
        // guard.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "1aea01b35d1782414c8b91d6496bfdcf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "1aea01b35d1782414c8b91d6496bfdcf");
            return;
        }
        this.similarityConfigs = new ConcurrentHashMap<>();
        this.configJson = "";
        this.defaultConfigText = "3,10,0.5";
        this.defaultParams = new DbSimilarityParams(3, 10, 0.5f);
        this.defaultCacheMinWifiNum = 3;
        this.defaultWifiSimilarityMinNum = 10;
        this.defaultWifiSimilarityMinRatio = 0.5F;
        this.cacheMinWifiNum = defaultCacheMinWifiNum;
        this.wifiSimilarityMinNum = defaultWifiSimilarityMinNum;
        this.wifiSimilarityMinRatio = defaultWifiSimilarityMinRatio;
        this.activeKeys = new ArrayList<>();
        this.keyRefCounts = new HashMap<>();

        if (context == null || context.getApplicationContext() == null) {
            return;
        }

        SharedPreferences preferences = ReporterPreferences.getPreferences(context.getApplicationContext());
        if (preferences != null) {
            loadFromPreferences(preferences);
        }
    }

    private static volatile DbSimilarityConfig instance;

    /**
     * Lazy singleton built under double-checked locking on the volatile field; only the context
     * passed on the first call decides what is loaded, and later calls ignore their argument.
     */
    public static DbSimilarityConfig getInstance(Context context) {
        Object[] args = new Object[]{context};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "18e7c0cbcf73ddb0b40b81decc1132e5", 4611686018427387904L)) {
            return (DbSimilarityConfig) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "18e7c0cbcf73ddb0b40b81decc1132e5");
        }
        if (instance == null) {
            synchronized (DbSimilarityConfig.class) {
                if (instance == null) {
                    instance = new DbSimilarityConfig(context);
                }
            }
        }
        return instance;
    }

    private void loadFromPreferences(SharedPreferences preferences) {
        Object[] args = new Object[]{preferences};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "d274544e23dccec22b1a0b4ac81f1289", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "d274544e23dccec22b1a0b4ac81f1289");
            return;
        }
        // A missing key and a stored empty string both yield "", meaning no config, so the current
        // values stay at the defaults.
        configJson = preferences.getString("db_similarity_config", "");
        if ("".equals(configJson)) {
            return;
        }

        JSONObject dbSimilarityJson = null;
        try {
            dbSimilarityJson = new JSONObject(configJson);
        } catch (JSONException e) {
            // Unparsable stored JSON is logged and dropped, leaving the per-key map empty.
            LocationLogger.log("prevent shaking new json exception", 3);
            return;
        }

        loadFromJson(dbSimilarityJson);
    }

    /**
     * Replaces defaultParams and the per-key map from one JSON object whose values are
     * "cacheMin,simNum,ratio" strings. A null or empty object changes nothing and keeps the
     * previous map. It does not recompute the current thresholds; updateMinValues must run
     * afterwards for them to reflect the new map.
     */
    private void loadFromJson(JSONObject dbSimilarityJson) {
        Object[] args = new Object[]{dbSimilarityJson};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "cac7621b1a44e61617b63a99028b6737", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "cac7621b1a44e61617b63a99028b6737");
            return;
        }
        if (dbSimilarityJson != null && dbSimilarityJson.length() != 0) {
            // The default is replaced first, so any malformed entry parsed below falls back to the
            // new default; if the default entry is itself malformed, the previous defaultParams is
            // kept.
            defaultParams = parseSimilarity(dbSimilarityJson.optString("db_similarity_default", "3,10,0.5"));
            similarityConfigs.clear();
            Iterator<String> keys = dbSimilarityJson.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if ("db_similarity_default".equals(key)) {
                    continue;
                }
                try {
                    // An entry that cannot be read is reported and skipped while the remaining
                    // keys still load.
                    String value = dbSimilarityJson.getString(key);
                    similarityConfigs.put(key, parseSimilarity(value));
                } catch (JSONException e) {
                    ExceptionReporter.reportException("parse Db Similarity json exception:", e);
                }
            }
        }
    }

    // "cacheMinWifiNum,wifiSimilarityMinNum,wifiSimilarityMinRatio"
    private DbSimilarityParams parseSimilarity(String value) {
        Object[] args = new Object[]{value};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "dfc320e94b27bfcb0f0354c6ea52d2ca", 4611686018427387904L)) {
            return (DbSimilarityParams) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "dfc320e94b27bfcb0f0354c6ea52d2ca");
        }
        // Example: "4,12,0.6" gives (4, 12, 0.6f). "4,12" has two items and "a,12,0.6" fails to
        // parse, so both return defaultParams, as do null, empty or comma-free input. The same
        // default object is then shared by every entry that falls back.
        if (!TextUtils.isEmpty(value) && value.contains(",")) {
            String[] items = value.split(",");
            if (items.length != 3) {
                return defaultParams;
            }

            try {
                int min = Integer.parseInt(items[0]);
                int max = Integer.parseInt(items[1]);
                float sim = Float.parseFloat(items[2]);
                return new DbSimilarityParams(min, max, sim);
            } catch (Exception e) {
                ExceptionReporter.reportException("parse Db Similarity exception:", e);
            }
        }

        return defaultParams;
    }

    /**
     * Recomputes the three current thresholds as the field-wise maximum over the params of every
     * active key, so the strictest requirement wins. An active key with no map entry pulls in the
     * fixed defaults as well. Example: keys A (2, 8, 0.4) and B (5, 6, 0.3) give (5, 8, 0.4);
     * adding a key C that is absent from the map lifts this to (5, 10, 0.5).
     */
    private void updateMinValues() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "be09112397bfd616e8aa8672c92363c7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "be09112397bfd616e8aa8672c92363c7");
            return;
        }
        // With no active key the fixed defaults apply, not the JSON db_similarity_default entry.
        if (activeKeys.size() == 0) {
            this.cacheMinWifiNum = defaultCacheMinWifiNum;
            this.wifiSimilarityMinNum = defaultWifiSimilarityMinNum;
            this.wifiSimilarityMinRatio = defaultWifiSimilarityMinRatio;

        } else {
            // Starting at zero lets the loop take maxima; if every active key is missing from the
            // map, the block after the loop restores exactly the defaults.
            this.cacheMinWifiNum = 0;
            this.wifiSimilarityMinNum = 0;
            this.wifiSimilarityMinRatio = 0;
            boolean isUseDefault = false;

            for (int i = 0; i < activeKeys.size(); i++) {
                DbSimilarityParams params = similarityConfigs.get(activeKeys.get(i));
                if (params == null) {
                    isUseDefault = true;
                    continue;
                }

                this.cacheMinWifiNum = Math.max(this.cacheMinWifiNum, params.cacheMinWifiNum);
                this.wifiSimilarityMinNum = Math.max(this.wifiSimilarityMinNum, params.wifiSimilarityMinNum);
                this.wifiSimilarityMinRatio = Math.max(this.wifiSimilarityMinRatio, params.wifiSimilarityMinRatio);
            }

            if (isUseDefault) {
                this.cacheMinWifiNum = Math.max(this.cacheMinWifiNum, defaultCacheMinWifiNum);
                this.wifiSimilarityMinNum = Math.max(this.wifiSimilarityMinNum, defaultWifiSimilarityMinNum);
                this.wifiSimilarityMinRatio = Math.max(this.wifiSimilarityMinRatio, defaultWifiSimilarityMinRatio);
            }
        }

        LogUtils.log("DbSimilarityConfig cache_min_wifi_num:" + this.cacheMinWifiNum + " wifi_similarity_min_num:" + this.wifiSimilarityMinNum + " wifi_similarity_min_ratio:" + this.wifiSimilarityMinRatio);
    }

    public int getCacheMinWifiNum() {
        return this.cacheMinWifiNum;
    }

    public int getWifiSimilarityMinNum() {
        return this.wifiSimilarityMinNum;
    }

    public float getWifiSimilarityMinRatio() {
        return this.wifiSimilarityMinRatio;
    }

    /**
     * Only the first reference to a key makes it active and triggers a recompute; later calls just
     * raise the count and log the unchanged values.
     */
    public void addKey(String key) {
        Object[] args = new Object[]{key};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "6df33a288d2bd440eab8878963957e6a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "6df33a288d2bd440eab8878963957e6a");
            return;
        }
        Integer integer = keyRefCounts.get(key);
        if (integer != null && integer > 0) {
            keyRefCounts.put(key, integer + 1);
            LogUtils.log("DbSimilarityConfig cache_min_wifi_num:" + this.cacheMinWifiNum + " wifi_similarity_min_num:" + this.wifiSimilarityMinNum + " wifi_similarity_min_ratio:" + this.wifiSimilarityMinRatio);
            return;
        }

        keyRefCounts.put(key, 1);
        activeKeys.add(key);
        updateMinValues();
    }

    /**
     * Lowers the count while more than one reference remains. The last removal, or a key that was
     * never added, drops the key from both structures and recomputes, so removing an unknown key
     * recomputes with the same active set.
     */
    public void removeKey(String key) {
        Object[] args = new Object[]{key};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "f93f7acf62367967d112c9ef2a6bde89", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "f93f7acf62367967d112c9ef2a6bde89");
            return;
        }
        Integer integer = keyRefCounts.get(key);
        if (integer != null && integer > 1) {
            keyRefCounts.put(key, integer - 1);
            LogUtils.log("DbSimilarityConfig cache_min_wifi_num:" + this.cacheMinWifiNum + " wifi_similarity_min_num:" + this.wifiSimilarityMinNum + " wifi_similarity_min_ratio:" + this.wifiSimilarityMinRatio);
            return;
        }

        keyRefCounts.remove(key);
        activeKeys.remove(key);
        updateMinValues();
    }

    /**
     * Applies a new JSON config in memory and recomputes the thresholds, then puts the raw JSON
     * into the given editor under the same key read at construction. Committing or applying the
     * editor is left to the caller, and a null object returns before anything changes.
     */
    public void saveConfig(JSONObject jsonObject, SharedPreferences.Editor editor) {
        Object[] args = new Object[]{jsonObject, editor};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "1aed90dd15197ff245cbfc34200b7d07", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "1aed90dd15197ff245cbfc34200b7d07");
            return;
        }
        if (jsonObject == null) {
            return;
        }

        // 内存
        configJson = jsonObject.toString();
        // The map must be reloaded before updateMinValues reads it, or the thresholds would be
        // computed from the old entries.
        loadFromJson(jsonObject);
        updateMinValues();

        editor.putString("db_similarity_config", configJson);
    }

    /**
     * Mutable holder for one parsed triple; its field order matches the comma-separated text that
     * parseSimilarity reads.
     */
    public static class DbSimilarityParams {
        public static ChangeQuickRedirect changeQuickRedirect;

        // wifi缓存数，返回wifi缓存时所需最小wifi数量
        public int cacheMinWifiNum;
        // wifi相似度，相同ap数目
        public int wifiSimilarityMinNum;
        // wifi相似度，相同ap比例
        public float wifiSimilarityMinRatio;

        public DbSimilarityParams(int cacheMinWifiNum, int wifiSimilarityMinNum, float wifiSimilarityMinRatio) {
            this.cacheMinWifiNum = cacheMinWifiNum;
            this.wifiSimilarityMinNum = wifiSimilarityMinNum;
            this.wifiSimilarityMinRatio = wifiSimilarityMinRatio;
        }
    }
}
