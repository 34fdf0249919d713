/*
 * Holds per-business configuration (scene names, pre-download settings and LRU strategies) in
 * three shared concurrent maps, and answers lookups against them. Every getter first runs its
 * business id or type through normalizeScene, so several numeric types and aliases share one map
 * key. Each method starts with a patch-redirect check that, when a patch is registered, returns
 * the patch's result instead of running the body. mapSerializer converts string-to-string maps to
 * and from JSON with Gson.
 */
package com.meituan.android.cipstorage;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.cipstorage.utils.CIPSLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CIPSConfigRegistry {
    /**
     * Patch hook checked at the start of each static method; while it holds no supported patch,
     * the normal body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Keyed by normalized scene key; ConcurrentHashMap allows lookups from any thread, but rejects
     * null keys and values.
     */
    private static final Map<String, String> sceneNames;
    private static final Map<String, PreDownloadConfig> preDownloadConfigs;
    private static final Map<String, CIPSStrategy.LruConfig> strategies;
    public static final RenderChild<Map<String, String>> mapSerializer;

    /**
     * Pre-download settings for one business; its toString text is what getPreDownloadConfig
     * writes to the log.
     */
    public static class PreDownloadConfig {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String type;
        public int duration;
        @Override
        public String toString() {

            // A supported patch replaces this method's result; otherwise the plain type/duration
            // text below is built.
            ChangeQuickRedirect redirect = PreDownloadConfig.changeQuickRedirect;
            if (PatchProxy.isSupport(new Object[0],this, redirect, false, "374f7511110b4c36ebfe75978a5402b3",4611686018427387904L)) {
                return (String)PatchProxy.accessDispatch(new Object[0],this, redirect, false, "374f7511110b4c36ebfe75978a5402b3");
            }
            return "type:" + type + ",duration:" + duration;
        }
    }

    static {
        sceneNames = new ConcurrentHashMap<>();
        preDownloadConfigs = new ConcurrentHashMap<>();
        strategies = new ConcurrentHashMap<>();
        // Anonymous serializer shared by every caller, so it keeps no per-call state and creates a
        // fresh Gson for each conversion.
        mapSerializer = new RenderChild<Map<String, String>>() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Map<String, String> deserializeFromString(String stub) {
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(new Object[] { stub }, this, redirect, false, "38120ad53d1d310c5fcf9f09e08e1395", 4611686018427387904L)) {
                    return (Map)PatchProxy.accessDispatch(new Object[] { stub }, this, redirect, false, "38120ad53d1d310c5fcf9f09e08e1395");
                }
                Map<String, String> sceneMap = null;
                try {
                    // The anonymous TypeToken subclass keeps the generic Map<String, String> type
                    // so Gson builds a string map rather than an untyped one.
                    sceneMap = new Gson().fromJson(stub, new TypeToken<Map<String, String>>() {
                        public ChangeQuickRedirect changeQuickRedirect;
                    }.getType());
                } catch (Throwable t) {
                    // Parse failures are printed and swallowed, so malformed JSON makes this
                    // method return null instead of throwing.
                    t.printStackTrace();
                }
                return sceneMap;
            }

            @Override
            public String serializeAsString(Map<String, String> obj) {
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(new Object[] { obj }, this, redirect, false, "66b28b9f4bde5c2a872a365c3cf81cec", 4611686018427387904L)) {
                    return (String)PatchProxy.accessDispatch(new Object[] { obj }, this, redirect, false, "66b28b9f4bde5c2a872a365c3cf81cec");
                }
                // Gson turns a null map into the text "null" rather than throwing.
                String jsonStr = new Gson().toJson(obj);
                return jsonStr;
            }
        };
    }

    public static String getSceneName(String bizId) {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[] { bizId }, (Object)null, redirect, true, "8fe839e75c279fcdb7d52f625a5e56a1", 4611686018427387904L)) {
            return (String)PatchProxy.accessDispatch(new Object[] { bizId }, (Object)null, redirect, true, "8fe839e75c279fcdb7d52f625a5e56a1");
        }
        // For example bizId "4" normalizes to "KNB", so the name stored under "KNB" is returned.
        String bizKey = normalizeScene(bizId);
        String sceneName = sceneNames.get(bizKey);
        // A missing or empty stored name falls back to "default", so callers never receive null
        // here.
        return (String)(TextUtils.isEmpty(sceneName) ? "default" : sceneName);
    }

    public static CIPSConfigRegistry.PreDownloadConfig getPreDownloadConfig(int bizType) {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[] { bizType }, (Object)null, redirect, true, "3e79e71dd6d9abdfd5f074f092d0eda5", 4611686018427387904L)) {
            return (CIPSConfigRegistry.PreDownloadConfig)PatchProxy.accessDispatch(new Object[] { bizType }, (Object)null, redirect, true, "3e79e71dd6d9abdfd5f074f092d0eda5");
        }
        // The int is boxed and turned into text, e.g. 5 becomes "5" and then "MGC"; a type outside
        // the table, e.g. 7, stays "7".
        String bizKey = normalizeScene(bizType);
        PreDownloadConfig preDownloadConfig = preDownloadConfigs.get(bizKey);
        // Logs every lookup, writing "null" when no config exists for the key.
        CIPSLogger.getInstance().log("CIPSCleanExperiment", "getPreDownLoadConfig 业务", bizKey, "预下载配置:", preDownloadConfig != null ? preDownloadConfig : "null");
        // Unlike getSceneName there is no default: an unknown business yields null.
        return preDownloadConfig;
    }

    public static CIPSStrategy.LruConfig getStrategy(String bizId) {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[] { bizId }, (Object)null, redirect, true, "9f7db2262d3a9571c650ddb16274f982", 4611686018427387904L)) {
            return (CIPSStrategy.LruConfig)PatchProxy.accessDispatch(new Object[] { bizId }, (Object)null, redirect, true, "9f7db2262d3a9571c650ddb16274f982");
        }
        String bizKey = normalizeScene(bizId);
        // Returns null when no strategy is stored for the normalized key.
        return strategies.get(bizKey);
    }

    // Maps numeric container types and their aliases to a container key; other values pass through unchanged.
    private static String normalizeScene(Object scene) {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[] { scene }, (Object)null, redirect, true, "1d5d4f446d4256703ee0c3833f24912c", 4611686018427387904L)) {
            return (String)PatchProxy.accessDispatch(new Object[] { scene }, (Object)null, redirect, true, "1d5d4f446d4256703ee0c3833f24912c");
        }
        // String.valueOf makes a null scene the text "null", which matches no case and is returned
        // as is.
        String sceneName = String.valueOf(scene);
        byte sceneIndex = -1;
        // First narrows by hash, then confirms with equals because different strings can share a
        // hash; any unmatched value leaves the index at -1.
        switch(sceneName.hashCode()) {
        case 49:
            if (sceneName.equals("1")) {
                sceneIndex = 0;
            }
            break;
        case 50:
            if (sceneName.equals("2")) {
                sceneIndex = 1;
            }
            break;
        case 51:
            if (sceneName.equals("3")) {
                sceneIndex = 2;
            }
            break;
        case 52:
            if (sceneName.equals("4")) {
                sceneIndex = 5;
            }
            break;
        case 53:
            if (sceneName.equals("5")) {
                sceneIndex = 7;
            }
            break;
        case 54:
            if (sceneName.equals("6")) {
                sceneIndex = 9;
            }
            break;
        case 108413:
            if (sceneName.equals("msc")) {
                sceneIndex = 3;
            }
            break;
        case 3165170:
            if (sceneName.equals("game")) {
                sceneIndex = 8;
            }
            break;
        case -1065121891:
            if (sceneName.equals("mscsdk")) {
                sceneIndex = 4;
            }
            break;
        case -1307566991:
            if (sceneName.equals("titansx")) {
                sceneIndex = 6;
            }
        }

        // The intermediate index groups values by target: "3", "msc" and "mscsdk" all become
        // "MSC", and "4" and "titansx" both become "KNB".
        switch(sceneIndex) {
        case 0:
            sceneName = "MRN";
            break;
        case 1:
            sceneName = "MMP";
            break;
        case 2:
        case 3:
        case 4:
            sceneName = "MSC";
            break;
        case 5:
        case 6:
            sceneName = "KNB";
            break;
        case 7:
        case 8:
            sceneName = "MGC";
            break;
        case 9:
            sceneName = "MACH";
        }

        // Index -1 hits no case, so the original text is returned unchanged.
        return sceneName;
    }
}
