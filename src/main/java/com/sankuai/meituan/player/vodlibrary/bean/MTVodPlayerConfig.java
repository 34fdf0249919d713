/*
 * Holds the video-on-demand player's remote switches and tuning values, which Gson fills from a
 * JSON object whose keys are the @SerializedName strings on each field. A key missing from the
 * JSON leaves its field at the value it had after construction: false, 0 or null, except
 * txGlobalCache and forcedProviderEnabled, which the constructor turns on. The nested
 * PlayerManagerConfig and ModelCacheStrategy objects carry the player-manager allow and deny maps
 * and the cache sizes. Collection getters return the stored map or list itself, so a change made
 * through a returned object shows up in this config.
 */
package com.sankuai.meituan.player.vodlibrary.bean;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MTVodPlayerConfig {
    /**
     * The constructor and toString check this first: when PatchProxy.isSupport accepts the call,
     * PatchProxy.accessDispatch handles it and the normal body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("enableBugPlayRenderFix")
    private boolean bugPlayRenderFix;

    @SerializedName("enableNewDolphinNetwork")
    private boolean newDolphinNetwork;

    @SerializedName("enablePlayProgressNotCallbackWhenPause")
    private boolean playProgressNotCallbackWhenPause;

    @SerializedName("enableAudioBalance")
    private boolean audioBalance;

    @SerializedName("enableLoganAsync")
    private boolean loganAsync;

    @SerializedName("enableStartLoadTimeIllegalReport")
    private boolean startLoadTimeIllegalReport;

    @SerializedName("enableReportDolphin")
    private boolean reportDolphin;

    /**
     * Gson calls this no-arg constructor before it copies JSON values in, so these assignments act
     * as defaults for absent keys. For example, JSON without enableTxGlobalCache leaves
     * txGlobalCache true. If the call is dispatched through PatchProxy, the early return skips
     * these defaults.
     */
    public MTVodPlayerConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2f5d129a45a324e9ae388fb81b93401e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2f5d129a45a324e9ae388fb81b93401e");
            return;
        }
        this.txGlobalCache = true;
        this.forcedProviderEnabled = true;
        // These two stay false unless the JSON sets their keys to true.
        this.useNewFFmpeg = false;
        this.newHornCache = false;
    }

    @SerializedName("sufficientBufferThreshold")
    private int sufficientBufferThreshold;

    public boolean isReportDolphin() {
        return reportDolphin;
    }

    /**
     * Keyed by a string. Each value is a list of loosely typed maps in JSON order, so entries
     * arrive as Gson's generic types (with default settings, numbers become Double) rather than as
     * a fixed class.
     */
    @SerializedName("player_kernel_category_bid_config")
    private Map<String, List<Map<String, Object>>> kernelCategoryBidConfig;  // 板块播放内核优先级配置

    @SerializedName("player_kernel_category_config")
    private List<Map<String, Object>> kernelCategoryConfig;                 // 全端内核优先级配置

    /**
     * Both kernel getters return null when their key is absent, so callers must check for null
     * before iterating.
     */
    public Map<String, List<Map<String, Object>>> getKernelCategoryBidConfig() {
        return kernelCategoryBidConfig;
    }

    public List<Map<String, Object>> getKernelCategoryConfig() {
        return kernelCategoryConfig;
    }

    public JsonElement getVodGlobalInitConfig() {
        return vodGlobalInitConfig;
    }

    /**
     * Kept as a raw JSON tree so its contents can be read later without a fixed Java class. It is
     * null when the key is missing.
     */
    @SerializedName("vod_global_init_vod_config")
    private JsonElement vodGlobalInitConfig;


    @SerializedName("enablePlayerDebugBoard")
    private boolean playerDebugBoardEnabled;

    @SerializedName("enablePreInitRoute")
    private boolean preInitRoute;

    public boolean isForcedProviderEnabled() {
        return forcedProviderEnabled;
    }

    /**
     * Returns null if the JSON omitted forcedProviderOfBusiness, even though
     * isForcedProviderEnabled defaults to true.
     */
    public HashMap<String, Integer> getForcedProviderOfBusiness() {
        return forcedProviderOfBusiness;
    }

    @SerializedName("forcedProviderOfBusiness")
    private HashMap<String, Integer> forcedProviderOfBusiness;

    @SerializedName("enableABTestWhitelist")
    private boolean abTestWhitelistEnabled;

    /**
     * Null rather than empty when the key is absent.
     */
    @SerializedName("ABTestWhitelistedBusiness")
    private List<String> abTestWhitelistedBusiness;

    @SerializedName("allowShowDebugBoard")
    private boolean allowShowDebugBoard;

    /**
     * Buffer and preload limits are kept separately for MT and TX. Each limit is 0 when its key is
     * missing.
     */
    @SerializedName("maxBufferSizeForMT")
    private int maxBufferSizeForMT;

    @SerializedName("maxPreloadSizeForMT")
    private int maxPreloadSizeForMT;

    /**
     * This map and the other String-to-Integer maps need whole-number values. A fractional or
     * non-numeric value makes Gson reject the whole parse instead of skipping that entry.
     */
    @SerializedName("player_group_control_config")
    private HashMap<String, Integer> playerControlConfig;

    @SerializedName("ab_group_mtlive_provider_config")
    private HashMap<String, Integer> abProviderConfig;

    @SerializedName("enableUseNewFFmpeg")
    private boolean useNewFFmpeg;

    @SerializedName("maxBufferSizeForTX")
    private int maxBufferSizeForTX;

    @SerializedName("enableReportQosBusinessInfo")
    private boolean reportQosBusinessInfo;

    @SerializedName("enableReportPlayStrategy")
    private boolean reportPlayStrategy;

    @SerializedName("maxPreloadSizeForTX")
    private int maxPreloadSizeForTX;

    @SerializedName("enable_flow_rate_test_bid")
    private HashMap<String, Integer> flowRateTestConfig;

    @SerializedName("enableTxGlobalCache")
    private boolean txGlobalCache;

    @SerializedName("enableForcedProviderOfBusiness")
    private boolean forcedProviderEnabled;

    /**
     * Null rather than empty when absent. getAndroidSoftwareDecodeBlackList returns this same
     * list.
     */
    @SerializedName("androidsoftwaredecodeBlackList")
    private List<String> androidSoftwareDecodeBlackList;

    /**
     * Null when player_manager_config is missing, so callers of getPlayerManagerConfig must check
     * it before reading its maps or sizes.
     */
    @SerializedName("player_manager_config")
    private PlayerManagerConfig playerManagerConfig;

    public boolean isBugPlayRenderFixEnabled() {
        return bugPlayRenderFix;
    }

    public boolean isNewDolphinNetworkEnabled() {
        return newDolphinNetwork;
    }

    public boolean isPlayProgressNotCallbackWhenPause() {
        return playProgressNotCallbackWhenPause;
    }

    public boolean isAudioBalanceEnabled() {
        return audioBalance;
    }

    public boolean isStartLoadTimeIllegalReportEnabled() {
        return startLoadTimeIllegalReport;
    }

    public boolean isABTestWhitelistEnabled() {
        return abTestWhitelistEnabled;
    }

    public List<String> getABTestWhitelistedBusiness() {
        return abTestWhitelistedBusiness;
    }

    public List<String> getAndroidSoftwareDecodeBlackList() {
        return androidSoftwareDecodeBlackList;
    }

    @SerializedName("mtplayer_group_control_config")
    private HashMap<String, Integer> mtplayerGroupControlConfig;

    public boolean isPlayerDebugBoardEnabled() {
        return playerDebugBoardEnabled;
    }

    public boolean isAllowShowDebugBoard() {
        return allowShowDebugBoard;
    }

    public HashMap<String, Integer> getAbProviderConfig() {
        return abProviderConfig;
    }

    public HashMap<String, Integer> getPlayerControlConfig() {
        return playerControlConfig;
    }

    public boolean isReportQosBusinessInfo() {
        return reportQosBusinessInfo;
    }

    public boolean isReportPlayStrategy() {
        return reportPlayStrategy;
    }

    public HashMap<String, Integer> getFlowRateTestConfig() {
        return flowRateTestConfig;
    }

    public PlayerManagerConfig getPlayerManagerConfig() {
        return playerManagerConfig;
    }

    // 获取MTPlayer的组控制配置
    public HashMap<String, Integer> getMtplayerGroupControlConfig() {
        return mtplayerGroupControlConfig;
    }

    /**
     * Declared static so Gson can create it without an enclosing MTVodPlayerConfig. It has no
     * explicit constructor, so absent keys leave false, null or 0.
     */
    public static class PlayerManagerConfig {
        public static ChangeQuickRedirect changeQuickRedirect;
        @SerializedName("whitelistEnable")
        private boolean whitelistEnable;

        /**
         * whitelist and blacklist are null when their keys are absent. whitelistEnable is a
         * separate flag that stays false unless the JSON sets it.
         */
        @SerializedName("whitelist")
        private HashMap<String, Integer> whitelist;

        @SerializedName("blacklist")
        private HashMap<String, Integer> blacklist;

        @SerializedName("activeCacheSize")
        private int activeCacheSize;

        /**
         * Null when activeModelStrategy is missing from the player_manager_config object.
         */
        @SerializedName("activeModelStrategy")
        private ModelCacheStrategy activeModelStrategy;

        public boolean isWhitelistEnable() {
            return whitelistEnable;
        }

        public int getActiveCacheSize() {
            return activeCacheSize;
        }

        public HashMap<String, Integer> getBlacklist() {
            return blacklist;
        }

        public HashMap<String, Integer> getWhitelist() {
            return whitelist;
        }

        public ModelCacheStrategy getActiveModelStrategy() {
            return activeModelStrategy;
        }

        /**
         * The getter names drop the "active" prefix of the fields. Each size is 0 when its key is
         * absent.
         */
        public static class ModelCacheStrategy {
            public static ChangeQuickRedirect changeQuickRedirect;

            @SerializedName("active32BitCacheSize")
            private int active32BitCacheSize;


            @SerializedName("activeHeightCacheSize")
            private int activeHeightCacheSize;

            @SerializedName("activeMiddleCacheSize")
            private int activeMiddleCacheSize;

            @SerializedName("activeLowCacheSize")
            private int activeLowCacheSize;

            public int get32BitCacheSize() {
                return active32BitCacheSize;
            }

            public int getHeightCacheSize() {
                return activeHeightCacheSize;
            }

            public int getMiddleCacheSize() {
                return activeMiddleCacheSize;
            }

            public int getLowCacheSize() {
                return activeLowCacheSize;
            }
        }
    }

    /**
     * Prints only the A/B whitelist, the four buffer and preload limits, the provider, control and
     * flow-rate maps, and the two debug-board flags. Labels mix JSON key names and field names.
     * Kernel configs, player-manager settings and most other flags are left out.
     */
    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4b5bda44de9c05139984f2d5da8f8d0c", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4b5bda44de9c05139984f2d5da8f8d0c");
        } else {
            return "MTVodPlayerConfig{" +
                    "enableABTestWhitelist=" + abTestWhitelistEnabled +
                    ", abTestWhitelistedBusiness=" + (abTestWhitelistedBusiness != null ? abTestWhitelistedBusiness.
                    toString() : null) +
                    ", maxBufferSizeForMT=" + maxBufferSizeForMT +
                    ", maxPreloadSizeForMT=" + maxPreloadSizeForMT +
                    ", maxPreloadSizeForTX=" + maxPreloadSizeForTX +
                    ", maxBufferSizeForTX=" + maxBufferSizeForTX +
                    ", abProviderConfig=" + (abProviderConfig != null ? abProviderConfig.toString() : null) +
                    ", enablePlayerDebugBoard=" + playerDebugBoardEnabled +
                    ", allowShowDebugBoard= " + allowShowDebugBoard +
                    ", playerControlConfig=" + (playerControlConfig != null ? playerControlConfig.toString() : null) +
                    ", flowRateTestConfig=" + (flowRateTestConfig != null ? flowRateTestConfig.toString() : null) +
                    '}';
        }
    }

    /**
     * True only when the JSON sets enableNewHornCache, because the constructor writes false.
     */
    public boolean isNewHornCacheEnabled() {
        return newHornCache;
    }

    @SerializedName("enableNewHornCache")
    private boolean newHornCache;
}
