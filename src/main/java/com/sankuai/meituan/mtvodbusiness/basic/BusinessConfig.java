/*
 * Provides process-wide playback switches read from the Horn key vod_business_config. getInstance
 * creates the singleton lazily, and its constructor builds a Gson and loads the cached JSON once
 * into a ConfigData; nothing shown replaces config after that. Each query returns a fixed fallback
 * when config is null, which means no cached value or a parse failure, and otherwise returns the
 * parsed value. Keys missing from the JSON keep the values set in ConfigData's constructor, and
 * those match the null-config fallbacks, so an absent key and an absent config behave the same.
 */
package com.sankuai.meituan.mtvodbusiness.basic;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

public class BusinessConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * volatile so that a thread reading instance outside the lock in getInstance sees a fully
     * constructed object.
     */
    private static volatile BusinessConfig instance;
    /**
     * Null when the cache held nothing or parsing failed; every getter checks this before reading.
     */
    private ConfigData config;
    private Gson gson;

    /**
     * Public, so a direct call skips the singleton and loads the cached config again into a
     * separate object.
     */
    public BusinessConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f8c795116d9c605c51ba785ab1ee84ad", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f8c795116d9c605c51ba785ab1ee84ad");
        } else {
            gson = new Gson();
            loadConfig();
        }
    }

    /**
     * Double-checked locking: the unlocked test avoids the class lock once the instance exists,
     * and the second test inside the lock stops two racing threads from each building and loading
     * a config.
     */
    public static BusinessConfig getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "935c43381719d7e5b352b6359429214a", 4611686018427387904L)) {
            return (BusinessConfig) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "935c43381719d7e5b352b6359429214a");
        }
        if (instance == null) {
            synchronized (BusinessConfig.class) {
                if (instance == null) {
                    instance = new BusinessConfig();
                }
            }
        }
        return instance;
    }

    /**
     * Reads the cached value synchronously. If accessCache throws, the error is logged, register
     * is skipped and config stays null.
     */
    private void loadConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "15c89c881dc3b4adab6efc957cb0c448", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "15c89c881dc3b4adab6efc957cb0c448");
            return;
        }

        try {
            parseConfig(Horn.accessCache("vod_business_config"));
            Horn.register("vod_business_config", new HornCallback() {
                @Override
                public void onChanged(boolean b, String s) {
                }
            });
        } catch (Exception e) {
            Log.e("MTVBConfig", "run: " + e);
        }
    }

    /**
     * Gson returns null for null input, and a thrown parse error leaves data null. config
     * therefore ends up either a complete ConfigData or null, and a failed call replaces any
     * earlier value with null.
     */
    private void parseConfig(String s) {
        if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, "049c307a897775013ad0da7835f83843", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, "049c307a897775013ad0da7835f83843");
            return;
        }

        ConfigData data = null;
        try {
            data = gson.fromJson(s, ConfigData.class);
        } catch (Exception e) {
            Log.e("MTVBConfig", "parasConfig: ", e);
        }
        config = data;
    }

    public int getDefaultQuality() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c324b60da20f121f30d4c4df80f6e868", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c324b60da20f121f30d4c4df80f6e868");
        }

        // Falls back to 2 at each step: no config, no playerCacheCount map, no "default" entry, or
        // a value of zero or less. {"default":3} gives 3, while {"default":0} or {"default":-1}
        // gives 2.
        int defaultQuality = 2;
        if (null == config) {
            return defaultQuality;
        }
        Integer qualityCount = 2;
        HashMap<String, Integer> map = config.getPlayerCacheCount();
        if (null != map) {
            qualityCount = map.get("default");
        }
        // null is tested first, so the <= 0 comparison never unboxes a null Integer.
        if (null == qualityCount || qualityCount <= 0) {
            return defaultQuality;
        }
        defaultQuality = qualityCount;
        return defaultQuality;
    }

    public boolean isForceHttp403NoRetry() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "22f70414fb2f8028b8d94bcc4cd64d28", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "22f70414fb2f8028b8d94bcc4cd64d28");
        }
        // Falls back to true, the same value ConfigData's constructor gives this key.
        if (null == config) {
            return true;
        }
        return config.isPlayControlForceHttp403NoRetry();
    }

    public boolean isNeedRefreshUrlCallbackEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c0c20605d16578f5436da8961719743e", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c0c20605d16578f5436da8961719743e");
        }
        // Falls back to true, matching ConfigData's initial value for this key.
        if (null == config) {
            return true;
        }
        return config.isEnableNeedRefreshUrlCallback();
    }

    public boolean isRefreshUrlOnNetFail() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "393242a6c2e87bd4dab32f99d125329b", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "393242a6c2e87bd4dab32f99d125329b");
        }
        // This and the following getters fall back to false, again matching ConfigData's initial
        // values, except isHlsManifestEnabled.
        if (null == config) {
            return false;
        }
        return config.isEnableNeedRefreshUrlCallbackWhenNetFail();
    }

    public boolean isRefreshUrlOnHttp403AndNetFail() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2450351a0814d59d6fbaa57938eaff72", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2450351a0814d59d6fbaa57938eaff72");
        }
        if (null == config) {
            return false;
        }
        return config.isEnableNeedRefreshUrlCallbackWhenHttp403AndNetFail();
    }

    public boolean isReportPlayControlStrategy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ea880315779ac430a0b867189a4389a6", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ea880315779ac430a0b867189a4389a6");
        }
        if (null == config) {
            return false;
        }
        return config.isEnableReportPlayControlStrategy();
    }

    public boolean isDowngradeLoadLevelEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fcc6f06de0cc1acc4b37eadee1ce29d2", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fcc6f06de0cc1acc4b37eadee1ce29d2");
        }
        if (null == config) {
            return false;
        }
        return config.isEnableDowngradeLoadLevel();
    }

    public boolean isForceHttp403AndNetFailNoRetry() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "16a98f61c86398f263a66318ada43af4", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "16a98f61c86398f263a66318ada43af4");
        }
        if (null == config) {
            return false;
        }
        return config.isPlayControlForceHttp403AndNetFailNoRetry();
    }

    public boolean isHlsManifestEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f264ab12357994ca0388c29764a77db4", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f264ab12357994ca0388c29764a77db4");
        }
        // Falls back to true, the same as ConfigData's initial enableHlsManifest.
        if (null == config) {
            return true;
        }
        return config.isEnableHlsManifest();
    }

    public boolean isForceNetErrNoRetry() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5155b8656ac1de01a06b231e20fa191a", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5155b8656ac1de01a06b231e20fa191a");
        }
        if (null == config) {
            return false;
        }
        return config.isPlayControlForceNetErrNoRetry();
    }

    /**
     * Reads the public field directly and, unlike the other getters, makes no PatchProxy check.
     */
    public boolean isSilenceDownload() {
        if (null == config) {
            return false;
        }
        return config.enableSilenceDownload;
    }

    /**
     * The Gson target for the vod_business_config JSON. Each field is filled from its
     * SerializedName key, and fields whose key is absent keep the constructor's values.
     */
    public static class ConfigData {
        public static ChangeQuickRedirect changeQuickRedirect;

        @SerializedName("enableNeedRefreshUrlCallback")
        private boolean enableNeedRefreshUrlCallback;


        @SerializedName("enableNeedRefreshUrlCallbackWhenNetFail")
        private boolean enableNeedRefreshUrlCallbackWhenNetFail;


        @SerializedName("enableNeedRefreshUrlCallbackWhenHttp403AndNetFail")
        private boolean enableNeedRefreshUrlCallbackWhenHttp403AndNetFail;


        @SerializedName("playControlForceHttp403NoRetry")
        private boolean playControlForceHttp403NoRetry;

        @SerializedName("playControlForceNetErrNoRetry")
        private boolean playControlForceNetErrNoRetry;

        @SerializedName("playControlForceHttp403AndNetFailNoRetry")
        private boolean playControlForceHttp403AndNetFailNoRetry;


        @SerializedName("enableReportPlayControlStrategy")
        private boolean enableReportPlayControlStrategy;

        public boolean isPlayControlForceHttp403AndNetFailNoRetry() {
            return playControlForceHttp403AndNetFailNoRetry;
        }

        public boolean isEnableNeedRefreshUrlCallbackWhenHttp403AndNetFail() {
            return enableNeedRefreshUrlCallbackWhenHttp403AndNetFail;
        }

        public boolean isPlayControlForceHttp403NoRetry() {
            return playControlForceHttp403NoRetry;
        }

        public boolean isEnableReportPlayControlStrategy() {
            return enableReportPlayControlStrategy;
        }


        @SerializedName("downgradeAverageSwitchTimeThreshold")
        private HashMap<String, Long> downgradeAverageSwitchTimeThreshold;


        @SerializedName("enableDowngradeLoadLevel")
        private boolean enableDowngradeLoadLevel;

        public boolean isEnableDowngradeLoadLevel() {
            return enableDowngradeLoadLevel;
        }

        /**
         * Maps a key to a count; only the "default" entry is read, by getDefaultQuality.
         */
        @SerializedName("playerCacheCount")
        private HashMap<String, Integer> playerCacheCount;

        public boolean isEnableNeedRefreshUrlCallback() {
            return enableNeedRefreshUrlCallback;
        }

        public HashMap<String, Integer> getPlayerCacheCount() {
            return playerCacheCount;
        }

        public boolean isPlayControlForceNetErrNoRetry() {
            return playControlForceNetErrNoRetry;
        }

        public boolean isEnableNeedRefreshUrlCallbackWhenNetFail() {
            return enableNeedRefreshUrlCallbackWhenNetFail;
        }

        @SerializedName("enableHlsManifest")
        private boolean enableHlsManifest;

        public boolean isEnableHlsManifest() {
            return enableHlsManifest;
        }

        @SerializedName("enableSilenceDownload")
        public boolean enableSilenceDownload;

        @SerializedName("enableStartLoadTimeIllegalReport")
        public boolean enableStartLoadTimeIllegalReport;

        /**
         * Sets the values that absent keys fall back to, since Gson runs this no-argument
         * constructor before filling the keys present. Keep them aligned with BusinessConfig's
         * null-config returns.
         */
        public ConfigData() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e51238f1acd9dfcc15748721ece85bd7", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e51238f1acd9dfcc15748721ece85bd7");
            } else {
                this.enableDowngradeLoadLevel = false;
                this.playControlForceHttp403NoRetry = true;
                this.enableNeedRefreshUrlCallback = true;
                this.playControlForceNetErrNoRetry = false;
                this.enableNeedRefreshUrlCallbackWhenNetFail = false;
                this.enableNeedRefreshUrlCallbackWhenHttp403AndNetFail = false;
                this.enableHlsManifest = true;
                this.playControlForceHttp403AndNetFailNoRetry = false;
                this.enableSilenceDownload = false;
                this.enableReportPlayControlStrategy = false;
                this.enableStartLoadTimeIllegalReport = false;
            }
        }
    }
}
