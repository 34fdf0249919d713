/*
 * Reads the settings for preloading JS bundles from the Horn key mhotel_preload_config and serves
 * them through static getters. The Horn callback only stores the raw JSON string in HornCache once
 * it parses as a JSON object. Each getter first calls loadConfig, which parses the cached string
 * once with Gson into the shared cachedConfig. It falls back to a default instance when that
 * string is empty or cannot be parsed. Once cachedConfig is set, later Horn updates still reach
 * HornCache, but this class does not parse them again in the same process.
 */
package com.sankuai.mhotel.egg.service.abhorn;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.sankuai.mhotel.MHotelApplication;
import com.sankuai.mhotel.egg.bean.NoProguard;
import com.sankuai.mhotel.egg.service.json.MHotelGsonProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MRNPreloadJsBundleABTest {

    /**
     * Written once, under the class lock, by loadConfig; volatile so the unlocked null check sees
     * a fully published reference.
     */
    private static volatile MRNPreloadConfig cachedConfig = null;

    @NoProguard
    public static class MRNPreloadConfig {

        @SerializedName("htm_preload_switcher")
        private boolean sEnablePreloadBundle;

        @SerializedName("htm_preload_delay_time")
        private long sPreloadDelay;

        @SerializedName("htm_preload_count")
        private int sPreloadBundleCount;

        @SerializedName("htm_preload_config")
        private PreloadConfigArray sPreloadBundleConfigs;

        @SerializedName("htm_preload_bundle_info")
        private Map<String, String> sPreloadBundleMap;

        private static final boolean DEFAULT_SWITCH = false;
        private static final long DEFAULT_PRELOAD_DELAY = 3000;
        private static final int DEFAULT_BUNDLE_COUNT = 3;

        /**
         * Gson uses a no-argument constructor when one exists, so keys missing from the JSON keep
         * these defaults; for example, leaving out htm_preload_delay_time gives a delay of 3000.
         */
        private MRNPreloadConfig() {
            this.sEnablePreloadBundle = DEFAULT_SWITCH;
            this.sPreloadDelay = DEFAULT_PRELOAD_DELAY;
            this.sPreloadBundleCount = DEFAULT_BUNDLE_COUNT;
            this.sPreloadBundleMap = new HashMap<>();
        }

        @NoProguard
        public static class PreloadConfigArray {
            private String[] bundleConfigs;
        }
    }

    public static void registerHornListener() {
        Horn.debug(MHotelApplication.getInstance(), "mhotel_preload_config", false);
        Horn.register("mhotel_preload_config", new HornCallback() {

            @Override
            public void onChanged(boolean b, String s) {
                if (b) {
                    try {
                        // Parsing serves only as a check: a string that is not a JSON object
                        // throws here and is never cached.
                        JSONObject jsonObject = new JSONObject(s);
                        HornCache.putConfig("mhotel_preload_config", s);
                    } catch (JSONException e) {

                    }
                }
            }

        });
    }

    public static boolean isEnablePreloadBundle() {
        loadConfig();
        return cachedConfig.sEnablePreloadBundle;
    }

    public static long getPreloadDelay() {
        loadConfig();
        return cachedConfig.sPreloadDelay;
    }

    public static int getPreloadBundleCount() {
        MRNPreloadJsBundleABTest.loadConfig();
        return cachedConfig.sPreloadBundleCount;
    }

    public static List<String> getPreloadBundles() {
        loadConfig();
        // Either level can be null when htm_preload_config is absent or lacks its array; both
        // cases give an empty list.
        if (cachedConfig.sPreloadBundleConfigs == null || cachedConfig.sPreloadBundleConfigs.bundleConfigs == null) {
            return new ArrayList<String>();
        } else {
            // Arrays.asList gives a fixed-size view over the parsed array, so callers cannot add
            // or remove entries.
            return Arrays.asList(cachedConfig.sPreloadBundleConfigs.bundleConfigs);
        }
    }

    public static Map<String, String> getPreloadBundleMap() {
        loadConfig();
        return cachedConfig.sPreloadBundleMap;
    }

    private static void loadConfig() {
        // Fast path without locking; the second check inside the lock stops two threads from both
        // parsing.
        if (cachedConfig != null) {
            return;
        }
        synchronized (MRNPreloadJsBundleABTest.class) {
            if (cachedConfig != null) {
                return;
            }
            String config = HornCache.getConfig("mhotel_preload_config", null);
            try {
                if (!TextUtils.isEmpty(config)) {
                    cachedConfig = MHotelGsonProvider.getInstance().get().fromJson(config, MRNPreloadConfig.class);
                }
            } catch (Exception e) {

            } finally {
                // Runs after a parse exception too, so cachedConfig is never left null and the
                // getters can dereference it.
                if (cachedConfig == null) {
                    cachedConfig = new MRNPreloadConfig();
                }
            }
        }
    }

}
