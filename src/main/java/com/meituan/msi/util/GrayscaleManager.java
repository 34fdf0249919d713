/*
 * Decides whether a feature named by a Horn key is on, optionally for one bundle id, from a config
 * delivered under "msi_grayscale_release_config_android". init hands GrayscaleCallback to Horn,
 * which calls onConfigChanged; that method parses the JSON with GrayscaleConfig.parse2 and
 * publishes the result in a volatile field. isGrayscale reads one snapshot of that field and
 * applies, in order, the roll-back list, the per-key switches and the grayscale bundle lists, with
 * isBundleAllowed answering each bundle question. Before any config arrives, every query with a
 * non-empty key returns false.
 */
package com.meituan.msi.util;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.msi.MsiApp;
import com.meituan.msi.log.MsiLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 作为MSI灰度发布能力的基础依赖存在，需要保证其单方法调用在不依赖Horn初始化的情况下能直接返回相应结果
 * 即，在Horn未初始化completed之前的所有调用都不会直接抛出异常
 */
public final class GrayscaleManager {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Null until the first successful parse, then replaced as a whole; isGrayscale copies it into
     * a local once, so one query sees one consistent config.
     */
    private static volatile GrayscaleConfig grayscaleConfig;

    public static boolean isGrayscale(@NonNull String hornKey) {
        if (PatchProxy.isSupport(new Object[]{hornKey}, null, changeQuickRedirect, true, "e1578ff5758557664ec82e453001bc17", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{hornKey}, null, changeQuickRedirect, true, "e1578ff5758557664ec82e453001bc17");
        }
        return isGrayscale(hornKey, null);
    }

    public static boolean isGrayscale(@NonNull String hornKey, @Nullable String bundleId) {
        if (PatchProxy.isSupport(new Object[]{hornKey, bundleId}, null, changeQuickRedirect, true, "458e9f06c282a3c644abf0d197af3fd5", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{hornKey, bundleId}, null, changeQuickRedirect, true, "458e9f06c282a3c644abf0d197af3fd5");
        }
        // An empty key is a caller error: debug builds fail fast with an exception, and release
        // builds answer false.
        if (TextUtils.isEmpty(hornKey)) {
            if (MsiApp.isDebug()) {
                throw new IllegalArgumentException("hornKey is empty");
            } else {
                return false;
            }
        }

        GrayscaleConfig grayscaleConfig = GrayscaleManager.grayscaleConfig;
        // No config yet, either because Horn has not delivered or because every delivery failed to
        // parse, so the feature is reported off.
        if (grayscaleConfig == null) {
            return false;
        }

        //先执行roll back逻辑
        Map<String, Set<String>> rollBackBundleIds;
        // Roll-back wins over everything. Example: with roll_back_list ["a"], roll_back_bundle_ids
        // {"a":["b1"]} and "a":true, bundle "b1" gives false, and a null bundle also gives false
        // because isBundleAllowed accepts any bundle when none is given. Bundle "b2" passes
        // roll-back and reaches the switch, giving true.
        if (grayscaleConfig.rollBackList != null && grayscaleConfig.rollBackList.contains(hornKey)) {
            rollBackBundleIds = grayscaleConfig.rollBackBundleIds;
            if (isBundleAllowed(rollBackBundleIds, hornKey, bundleId)) {
                return false;
            }
        }

        //再执行降级开关逻辑
        Map<String, Boolean> switches = grayscaleConfig.switches;
        // parse2 always sets a map here, even an empty one; a null map is read as on.
        if (switches == null) {
            return true;
        }

        Boolean s = switches.get(hornKey);
        // A key with no switch entry is treated like a switch set to true: only the grayscale
        // bundle list decides.
        if (s == null) {
            return isBundleAllowed(grayscaleConfig.grayscaleBundleIds, hornKey, bundleId);
        }

        if (!s) {
            return false;
        }

        //最后执行灰度bundleId列表
        return isBundleAllowed(grayscaleConfig.grayscaleBundleIds, hornKey, bundleId);
    }

    /**
     * Leans towards true: a missing map, an empty or null bundleId, or a missing or empty set for
     * the key all pass, and only a non-empty set that lacks bundleId fails. Example: {"k":["x"]}
     * accepts "x" and null but rejects "y".
     */
    private static boolean isBundleAllowed(
            Map<String, Set<String>> bundleList,
            String hornKey, @Nullable String bundleId) {

        if (PatchProxy.isSupport(new Object[]{bundleList, hornKey, bundleId}, null, changeQuickRedirect, true, "6f15aa0cf47d9dca7636ac23caf1bd9f", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{bundleList, hornKey, bundleId}, null, changeQuickRedirect, true, "6f15aa0cf47d9dca7636ac23caf1bd9f");
        }

        if (bundleList == null) {
            //没有bundleId列表
            return true;
        }

        if (TextUtils.isEmpty(bundleId)) {
            return true;
        }

        Set<String> bundles = bundleList.get(hornKey);
        if (bundles == null || bundles.isEmpty()) {
            return true;
        }

        return bundles.contains(bundleId);
    }

    public static void init() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "2e2e4a87ee7a39d23514c6ceba67c254", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "2e2e4a87ee7a39d23514c6ceba67c254");
            return;
        }
        //noinspection ConstantConditions
        HornCallback callback = GrayscaleCallback.callback;
        // Both calls share the one stateless callback, so the latest delivery that parses
        // successfully sets the config.
        Horn.accessCache("msi_grayscale_release_config_android", callback);
        Horn.register("msi_grayscale_release_config_android", callback);
    }

    public static final void onConfigChanged(boolean accessed, String config) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(accessed ? (byte) 1 : (byte) 0), config}, null, changeQuickRedirect, true, "fae2e361bea396a2cf40af4b0760e388", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(accessed ? (byte) 1 : (byte) 0), config}, null, changeQuickRedirect, true, "fae2e361bea396a2cf40af4b0760e388");
            return;
        }
        // Malformed JSON or a non-object root makes parse2 throw; the exception is logged and
        // swallowed, so the earlier config survives.
        try {
            if (accessed) {
                GrayscaleConfig parse2 = GrayscaleConfig.parse2(config);
                // A null result (empty string) also keeps the earlier config.
                if (parse2 != null) {
                    //noinspection ConstantConditions
                    GrayscaleManager.grayscaleConfig = parse2;
                }
            }
        } catch (Exception e) {
            MsiLog.log("parse grayscale error: " + e.getMessage());
        }


        //parse error does not cause failure
    }

    @VisibleForTesting
    public static class GrayscaleConfig {

        public static ChangeQuickRedirect changeQuickRedirect;

        protected Set<String> rollBackList;

        protected Map<String, Boolean> switches;

        protected Map<String, Set<String>> rollBackBundleIds;

        protected Map<String, Set<String>> grayscaleBundleIds;

        /**
         * Three reserved keys fill the roll-back and grayscale lists, and every other key becomes
         * a boolean switch. Returns null for empty input and throws when the input is not a JSON
         * object.
         */
        public static GrayscaleConfig parse2(String config) {
            if (PatchProxy.isSupport(new Object[]{config}, null, changeQuickRedirect, true, "0ec7d4051e15a0f8de0c47ea9a5d7aca", 4611686018427387904L)) {
                return (GrayscaleConfig) PatchProxy.accessDispatch(new Object[]{config}, null, changeQuickRedirect, true, "0ec7d4051e15a0f8de0c47ea9a5d7aca");
            }
            GrayscaleConfig grayscaleConfig = new GrayscaleConfig();

            if (TextUtils.isEmpty(config)) {
                MsiLog.log("get empty grayscale config");
                return null;
            }
            JsonParser jp = new JsonParser();
            JsonElement parse = jp.parse(config);
            JsonObject gray = parse.getAsJsonObject();
            Type bundleListType = new TypeToken<Map<String, Set<String>>>() {

                public static ChangeQuickRedirect changeQuickRedirect;
            }.getType();
            Type bundleType = new TypeToken<Set<String>>() {

                public static ChangeQuickRedirect changeQuickRedirect;
            }.getType();
            Gson gson = new Gson();
            Map<String, Boolean> switches = (grayscaleConfig.switches = new HashMap<>());
            for (Map.Entry<String, JsonElement> entry : gray.entrySet()) {
                String key = entry.getKey();
                JsonElement value = entry.getValue();
                // Reserved keys fill their fields and continue to the next entry; other keys leave
                // the switch through default into the switch-flag code below.
                switch (key) {
                    case "roll_back_list":
                        grayscaleConfig.rollBackList = gson.fromJson(value, bundleType);
                        continue;
                    case "roll_back_bundle_ids":
                        grayscaleConfig.rollBackBundleIds = gson.fromJson(value, bundleListType);
                        continue;
                    case "grayscale_bundle_ids":
                        grayscaleConfig.grayscaleBundleIds = gson.fromJson(value, bundleListType);
                        continue;
                    default:
                }
                //其余key均视为降级开关，仅布尔值true为开启
                boolean b;
                // Only a JSON boolean true turns a switch on: "a":"true", "a":1 and "a":{} are all
                // stored as false, so isGrayscale answers false for them.
                if (value.isJsonPrimitive()) {
                    JsonPrimitive p1 = value.getAsJsonPrimitive();
                    b = p1.isBoolean() && p1.getAsBoolean();
                } else {
                    b = false;
                }
                switches.put(key, b);
            }
            return grayscaleConfig;
        }
    }
}
