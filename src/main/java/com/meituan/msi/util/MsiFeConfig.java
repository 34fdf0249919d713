/*
 * Holds a front-end configuration fetched from Horn under the key msi_config_fe, parsed with
 * GsonHelper into FeConfig and kept in a volatile static field. registerHornListener first
 * delivers the cached value and then subscribes to changes. Each delivery where the key exists
 * replaces the stored config and pushes it to every registered ConfigListener. Readers either take
 * the whole FeConfig or ask derived questions such as isDurationReportDisabled. getMergedConfig
 * layers the gray configuration from global to container to bundle level into one fresh
 * JsonObject.
 */
package com.meituan.msi.util;

import android.support.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.msi.MsiApp;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.msi.log.MsiLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MsiFeConfig {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Volatile so a config replaced on the Horn callback thread is visible to readers without
     * locking; null until the first successful parse or setFeConfig call.
     */
    private static volatile FeConfig feConfig;

    /**
     * Guarded by the class lock, since addListener, removeListener and notifyListeners are all
     * static synchronized, so iteration and mutation never overlap; a listener added twice is kept
     * once.
     */
    private static Set<ConfigListener> listeners = new HashSet<>();

    /**
     * Replaces the stored config without notifying listeners, and returns the same object so the
     * callback can pass it straight on; passing null clears it.
     */
    public static FeConfig setFeConfig(FeConfig config) {
        feConfig = config;
        return config;
    }

    public static FeConfig getFeConfig() {
        return feConfig;
    }

    public static void registerHornListener() {
        // When PatchProxy reports a redirect for this method, the call is dispatched there and the
        // body below is skipped; the same guard opens most methods in both files.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true,
                "457cc9579f0dfabd037eedbc139c69c8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "457cc9579f0dfabd037eedbc139c69c8");
            return;
        }
        // One callback serves both the cache read and the live registration below, so a cached
        // value and a later change take the same parse-and-notify path.
        HornCallback callback = new HornCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onChanged(boolean isExist, String result) {
                if (PatchProxy.isSupport(new Object[] { new Byte(isExist ? (byte) 1 : (byte) 0), result }, this,
                        changeQuickRedirect, false, "018607858b8568d68f892bb01851295d", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[] { new Byte(isExist ? (byte) 1 : (byte) 0), result }, this,
                            changeQuickRedirect, false, "018607858b8568d68f892bb01851295d");
                    return;
                }
                // When isExist is false, the stored config is left as it was rather than cleared.
                if (isExist) {
                    // An exception from parsing or from a listener is logged and swallowed; if it
                    // arises during parsing, setFeConfig is never reached and the previous config
                    // remains.
                    try {
                        setFeConfig((FeConfig) GsonHelper.fromJson(result, FeConfig.class));
                        notifyListeners(getFeConfig());
                    } catch (Exception e) {
                        MsiLog.log("msi_config_fe exception = " + e.getMessage());
                    }
                }
            }
        };
        // 先读取缓存的值
        Horn.accessCache("msi_config_fe", callback);
        // 再注册配置变化的监听
        Horn.register("msi_config_fe", callback);
    }

    /**
     * 获取当前缓存的配置
     */
    @Nullable
    public static FeConfig getCurrentConfig() {
        // Same value as getFeConfig; null until a config has been set.
        return feConfig;
    }

    // 添加监听器
    public static synchronized void addListener(ConfigListener listener) {
        if (PatchProxy.isSupport(new Object[] { listener }, null, changeQuickRedirect, true,
                "7f351060c4d7991bfbca6558ba9d2879", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] { listener }, null, changeQuickRedirect, true,
                    "7f351060c4d7991bfbca6558ba9d2879");
            return;
        }
        // A listener added after a config is already present receives it immediately under the
        // class lock before joining the set; one added earlier only waits for the next
        // notification.
        if (feConfig != null) {
            listener.onConfigChanged(feConfig);
        }
        listeners.add(listener);
    }

    public static synchronized void removeListener(ConfigListener listener) {
        if (PatchProxy.isSupport(new Object[] { listener }, null, changeQuickRedirect, true,
                "0a11e5500f43d75b5e0292c976f221f9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] { listener }, null, changeQuickRedirect, true,
                    "0a11e5500f43d75b5e0292c976f221f9");
            return;
        }
        listeners.remove(listener);
    }

    public static synchronized void notifyListeners(FeConfig config) {
        if (PatchProxy.isSupport(new Object[] { config }, null, changeQuickRedirect, true,
                "f8f62cbf9bfa6030ad45265938ce43eb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] { config }, null, changeQuickRedirect, true,
                    "f8f62cbf9bfa6030ad45265938ce43eb");
            return;
        }
        // Listeners run synchronously on the caller's thread while the class lock is held, so
        // other add or remove calls wait until every listener has returned.
        for (ConfigListener listener : listeners) {
            listener.onConfigChanged(config);
        }
    }

    /**
     * 配置中禁止耗时上报开关
     */
    public static boolean isDurationReportDisabled() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true,
                "2191cdae99517008d08ec8c157a3ccfa", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true,
                    "2191cdae99517008d08ec8c157a3ccfa");
        }

        // Falls back to false, leaving reporting enabled, when no config exists, switchConfigs is
        // not an object, the key is missing, or its value is not a JSON boolean; for example
        // {"disableDurationReport":"true"} with a string value yields false.
        if (feConfig == null) {
            return false;
        }
        JsonElement switchConfigValue = feConfig.switchConfigs;
        if (switchConfigValue instanceof JsonObject) {
            JsonObject jsonObject = (JsonObject)switchConfigValue;
            if (jsonObject.has("disableDurationReport")) {
                JsonElement elementConfig = jsonObject.get("disableDurationReport");
                if (elementConfig.isJsonPrimitive() && elementConfig.getAsJsonPrimitive().isBoolean()) {
                    return elementConfig.getAsBoolean();
                }
            }
        }

        return false;
    }
    
    /**
     * Receives the whole new FeConfig on each notification, and once on registration if a config
     * already exists.
     */
    public interface ConfigListener {
        void onConfigChanged(FeConfig config);
    }
    
    /**
     * Gson target for the msi_config_fe payload; switchConfigs is kept as a raw JsonElement and
     * read key by key in the switch helpers.
     */
    public static class FeConfig {
        public static ChangeQuickRedirect changeQuickRedirect;

        @SerializedName("switchConfigs")
        public JsonElement switchConfigs;

        /**
         * Boxed so an absent isDebug key stays null and isDebug() can fall back to the app-wide
         * flag.
         */
        @SerializedName("isDebug")
        public Boolean debug;

        // 埋点配置
        @SerializedName("fieldsReportConfig")
        public List<FieldsReportConfigBean> fieldsReportConfigs;

        @SerializedName("bizContainerConfigs")
        public List<BizContainerConfig> bizContainerConfigs;

        @SerializedName("grayConfig")
        private GrayConfig grayConfig;

        /**
         * Static accessor for the private grayConfig field; the argument must be non-null.
         */
        public static GrayConfig getGrayConfig(FeConfig feConfig) {
            return feConfig.grayConfig;
        }

        public boolean isLoadFontFaceV2() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                    "1dd705a1d576ce80de80415973c7630e", 4611686018427387904L)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                        "1dd705a1d576ce80de80415973c7630e");
            }
            JsonElement switchConfigValue = switchConfigs;
            // Returns false when switchConfigs is absent, is not an object, or lacks
            // loadFontFaceV2; a present value is converted by Gson's getAsBoolean, so a string
            // "true" also yields true.
            if (switchConfigValue != null && switchConfigValue instanceof JsonObject) {
                JsonObject jsonObject = (JsonObject)switchConfigValue;
                if (jsonObject.has("loadFontFaceV2")) {
                    return jsonObject.get("loadFontFaceV2").getAsBoolean();
                }
            }
            return false;
        }

        public boolean isDebug() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                    "371649364f5606f87d2da3671bdcbfc1", 4611686018427387904L)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                        "371649364f5606f87d2da3671bdcbfc1");
            }
            // An explicit isDebug in the payload, true or false, overrides MsiApp.isDebug(); only
            // a missing or null value defers to it.
            if (debug == null) {
                return MsiApp.isDebug();
            }

            return debug;
        }
    }

    /**
     * One container's entry in the gray config: config applies to the whole container, and
     * bundleIds maps each bundle id to a further override object.
     */
    public static class BundleConfig {
        public static ChangeQuickRedirect changeQuickRedirect;

        @SerializedName("config")
        public JsonElement config;

        @SerializedName("bundleIds")
        public Map<String, JsonElement> bundleConfigs;
    }

    /**
     * Root of the layered gray settings: config is the base layer and container maps container
     * names to BundleConfig.
     */
    public static class GrayConfig {
        public static ChangeQuickRedirect changeQuickRedirect;
        @SerializedName("config")
        public JsonElement config;

        @SerializedName("container")
        public Map<String, BundleConfig> containers;
    }

    /**
     * Has no SerializedName annotations, so Gson binds each field by its Java name.
     */
    @MsiSupport
    public static class FieldsReportConfigBean {
        public static ChangeQuickRedirect changeQuickRedirect;
        public boolean fieldsReportSwitch;
        public String minMsiFeVersion;
        public float defaultSampleRate;
        public List<SampleConfigBean> sampleConfig;
        public List<String> filterApis;
        public String env;

        @MsiSupport
        public static class SampleConfigBean {
            public static ChangeQuickRedirect changeQuickRedirect;
            public float sampleRate;
            public List<String> bundleIds;
        }
    }

    @MsiSupport
    public static class BizContainerConfig {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String env;
        public List<BizConfig> bizConfigs;
    }

    @MsiSupport
    public static class BizConfig {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String bizTag;
        public boolean useFeSampleRate;
    }

    /**
     * Builds a new JsonObject, and because mergeJson adds deep copies, the stored config is never
     * mutated. The gray base config is merged first, then the container's config, then that
     * container's bundle entry, each later layer overriding earlier keys. Example: base
     * {a:1,b:{x:1}}, container {b:{y:2}} and bundle {a:3} give {a:3,b:{x:1,y:2}}. It stops early
     * with what has been merged so far when a level or its argument is null; with no config or no
     * gray config the result is empty.
     */
    public static JsonObject getMergedConfig(FeConfig feConfig, String container, String bundleId) {
        if (PatchProxy.isSupport(new Object[]{feConfig, container, bundleId}, null, changeQuickRedirect, true,
            "787faef6325e9b3b7bae0d61eb1044ba", 4611686018427387904L)) {
            return (JsonObject) PatchProxy.accessDispatch(new Object[]{feConfig, container, bundleId}, null, changeQuickRedirect, true,
                "787faef6325e9b3b7bae0d61eb1044ba");
        }
        JsonObject mergedObject = new JsonObject();
        if (feConfig == null || feConfig.getGrayConfig(feConfig) == null) {
            return mergedObject;
        }
        GrayConfig grayConfig = feConfig.getGrayConfig(feConfig);

        // 添加主配置
        mergeJson(mergedObject, grayConfig.config);

        if (grayConfig.containers == null || container == null) {
            return mergedObject;
        }
        // 合并容器配置
        BundleConfig containerConfig = grayConfig.containers.get(container);
        if (containerConfig == null) {
            return mergedObject;
        }
        mergeJson(mergedObject, containerConfig.config);
        if (containerConfig.bundleConfigs == null || bundleId == null) {
            return mergedObject;
        }
        // 合并bundleId配置
        mergeJson(mergedObject, containerConfig.bundleConfigs.get(bundleId));
        return mergedObject;
    }

    /**
     * 递归合并 JSON 对象
     */
    private static void mergeJson(JsonObject target, JsonElement source) {
        if (PatchProxy.isSupport(new Object[]{target, source}, null, changeQuickRedirect, true,
            "1556bc693e08d3afe8c34ac6f6ca84bc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{target, source}, null, changeQuickRedirect, true,
                "1556bc693e08d3afe8c34ac6f6ca84bc");
            return;
        }
        // Non-object sources contribute nothing, including a null layer or a bundle id missing
        // from the map.
        if (source == null || !source.isJsonObject()) {
            return;
        }
        JsonObject sourceObj = source.getAsJsonObject();
        for (Map.Entry<String, JsonElement> entry : sourceObj.entrySet()) {
            String key = entry.getKey();
            JsonElement sourceValue = entry.getValue();
            // Only when both sides hold objects are they merged key by key; any other pair, such
            // as an object over a primitive, an array over an array, or a primitive over an
            // object, replaces the target value wholesale.
            if (sourceValue.isJsonObject() && target.has(key)
                && target.get(key).isJsonObject()) {
                // 如果都是对象，递归合并
                mergeJson(target.getAsJsonObject(key), sourceValue);
            } else {
                // 直接覆盖或添加
                target.add(key, sourceValue.deepCopy());
            }
        }
    }
}
