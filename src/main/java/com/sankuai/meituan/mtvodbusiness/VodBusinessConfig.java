/*
 * Carries one business's playback settings for the player. Instances come only from ConfigBuilder:
 * its constructor sets the defaults and the two required ids, its with-methods change builder
 * state, and build copies every builder field into a new config. The config exposes getters plus
 * setBusinessId, which build itself uses. Some builder fields (delay, cache, debug, quality,
 * player type, low latency, dedup, extraKey) have no builder setter, so they reach the config as
 * Java defaults: false, 0 or null.
 */
package com.sankuai.meituan.mtvodbusiness;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.player.vodlibrary.manager.share.ShareKey;

import java.util.Map;

public class VodBusinessConfig {
    /**
     * Patch redirect for this class; each method below first asks PatchProxy whether it is
     * supported and, if so, returns the dispatched result instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private boolean adaptiveStreamEnabled;
    private boolean backgroundPlay;
    private String businessId;
    private String businessName;
    private String channelId;
    private boolean dedupEnabled;
    private long delayMs;
    private boolean cacheEnabled;
    private boolean debugMode;
    private String extraKey;
    /**
     * Stored by reference from the builder, so changes the caller makes to its map later show up
     * here too.
     */
    private Map<String, String> extraInfo;
    private boolean highQuality;
    private boolean lowLatency;
    private String playerType;
    private boolean preConnect;
    private int progressIntervalMs;
    private ShareKey shareInfo;

    /**
     * Private, so build is the only way to get an instance.
     */
    private VodBusinessConfig() {
    }

    public ShareKey getShareInfo() {
        return this.shareInfo;
    }

    public boolean isCacheEnabled() {
        return this.cacheEnabled;
    }

    public String getPlayerType() {
        return this.playerType;
    }

    public String getBusinessName() {
        return this.businessName;
    }

    public long getDelayMs() {
        return this.delayMs;
    }

    public boolean isHighQuality() {
        return this.highQuality;
    }

    public String getBusinessId() {
        return this.businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public boolean isPreConnect() {
        return this.preConnect;
    }

    public String getChannelId() {
        return this.channelId;
    }

    public boolean isAdaptiveStreamEnabled() {
        return this.adaptiveStreamEnabled;
    }

    public boolean isBackgroundPlay() {
        return this.backgroundPlay;
    }

    public boolean isDedupEnabled() {
        return this.dedupEnabled;
    }

    public int getProgressIntervalMs() {
        return this.progressIntervalMs;
    }

    /**
     * Returns the builder's map itself, or null when withExtraInfo was never called or got null.
     */
    public Map<String, String> getExtraInfo() {
        return this.extraInfo;
    }

    public boolean isLowLatency() {
        return this.lowLatency;
    }

    public boolean isDebugMode() {
        return this.debugMode;
    }

    @Override
    public String toString() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "741bab24b177dfdbcde21d88953e39d0", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "741bab24b177dfdbcde21d88953e39d0");
        }
        // Only businessId, preConnect, channelId, progressIntervalMs and extraInfo appear in the
        // text; the other settings are left out.
        return "MTVodBusinessConfig{mBusinessId='" + this.businessId + '\'' + ", mPreConnect=" + this.preConnect + ", mChannelId='" + this.channelId + '\'' + ", mProgressIntervalMs=" + this.progressIntervalMs + ", mExtraInfo=" + this.extraInfo + '}';
    }

    public static class ConfigBuilder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private boolean adaptiveStreamEnabled;
        private boolean backgroundPlay;
        private String businessId;
        private String businessName;
        private String channelId;
        private boolean dedupEnabled;
        private long delayMs;
        private boolean cacheEnabled;
        private boolean debugMode;
        private String extraKey;
        private Map<String, String> extraInfo;
        private boolean highQuality;
        private boolean lowLatency;
        private String playerType;
        private boolean preConnect;
        private int progressIntervalMs;
        private ShareKey shareInfo;

        public ConfigBuilder(@NonNull String channelId, @NonNull String businessId) {
            Object[] objArr = {channelId, businessId};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "11e5cac023cdbe743171a5e682eb18cb", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "11e5cac023cdbe743171a5e682eb18cb");
                return;
            }
            this.preConnect = true;
            this.progressIntervalMs = 100;
            this.adaptiveStreamEnabled = false;
            this.backgroundPlay = false;
            this.businessName = "MTVodBusiness";
            this.businessId = businessId;
            this.channelId = channelId;
        }

        /**
         * Accepts null; the map is kept by reference rather than copied.
         */
        public ConfigBuilder withExtraInfo(Map<String, String> extraInfo) {
            this.extraInfo = extraInfo;
            return this;
        }

        /**
         * A null or empty name keeps the current name. Otherwise the suffix is appended to the
         * argument, not to the current name, so "feed" gives "feed_MTVodBusiness" and a second
         * call replaces it rather than stacking suffixes.
         */
        public ConfigBuilder withBusinessName(String businessName) {
            Object[] objArr = {businessName};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "54524e57f3b1d7d07465738c94bc4708", 4611686018427387904L)) {
                return (ConfigBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "54524e57f3b1d7d07465738c94bc4708");
            }
            if (!TextUtils.isEmpty(businessName)) {
                this.businessName = businessName + "_" + "MTVodBusiness";
            }
            return this;
        }

        public ConfigBuilder withShareInfo(ShareKey shareInfo) {
            this.shareInfo = shareInfo;
            return this;
        }

        /**
         * Each call makes a new config from the builder's current state, so one builder can yield
         * several configs. Those configs share the same extraInfo map and shareInfo object.
         */
        public VodBusinessConfig build() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "694bbea5f04694c0867ce427aefca34f", 4611686018427387904L)) {
                return (VodBusinessConfig) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "694bbea5f04694c0867ce427aefca34f");
            }
            VodBusinessConfig vodBusinessConfig = new VodBusinessConfig();
            // businessId goes through the public setter while the other fields are written
            // directly; both paths land in a plain field.
            vodBusinessConfig.setBusinessId(this.businessId);
            vodBusinessConfig.preConnect = this.preConnect;
            vodBusinessConfig.channelId = this.channelId;
            vodBusinessConfig.progressIntervalMs = this.progressIntervalMs;
            vodBusinessConfig.adaptiveStreamEnabled = this.adaptiveStreamEnabled;
            vodBusinessConfig.backgroundPlay = this.backgroundPlay;
            vodBusinessConfig.dedupEnabled = this.dedupEnabled;
            vodBusinessConfig.extraInfo = this.extraInfo;
            vodBusinessConfig.debugMode = this.debugMode;
            vodBusinessConfig.highQuality = this.highQuality;
            vodBusinessConfig.cacheEnabled = this.cacheEnabled;
            vodBusinessConfig.playerType = this.playerType;
            vodBusinessConfig.businessName = this.businessName;
            vodBusinessConfig.delayMs = this.delayMs;
            vodBusinessConfig.extraKey = this.extraKey;
            vodBusinessConfig.shareInfo = this.shareInfo;
            vodBusinessConfig.lowLatency = this.lowLatency;
            return vodBusinessConfig;
        }
    }
}
