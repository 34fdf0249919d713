/*
 * Gson-mapped VOD player settings: each field is filled from its SerializedName key, nested
 * objects go into PlayerManagerConfig and its ActiveModelStrategy, and raw JSON is kept in
 * vodGlobalInitVodConfig. Keys absent from the JSON leave booleans false, ints 0 and maps, lists
 * and nested objects null, except the three flags the no-arg constructor sets, which Gson keeps
 * because it builds through that constructor. Only getPlayerControlConfig and toString read the
 * data inside this class.
 */
package com.sankuai.meituan.mtlive.core.bean;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MTVodPlayerConfig  {
    /**
     * Checked by PatchProxy.isSupport in toString and the constructor; when it reports support,
     * PatchProxy.accessDispatch runs instead and the body is skipped, so the constructor defaults
     * are then not set.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("enableBugPlayRenderFix")
    private boolean enableBugPlayRenderFix;

    @SerializedName("enablePlayProgressNotCallbackWhenPause")
    private boolean enablePlayProgressNotCallbackWhenPause;

    @SerializedName("enableLoganAsync")
    private boolean enableLoganAsync;

    @SerializedName("enableAudioBalance")
    private boolean enableAudioBalance;

    @SerializedName("enableStartLoadTimeIllegalReport")
    private boolean enableStartLoadTimeIllegalReport;

    /**
     * String-to-integer maps such as this one are null, not empty, when their key is missing, so
     * readers must check for null before lookups.
     */
    @SerializedName("mtplayer_group_control_config")
    private HashMap<String, Integer> mtplayerGroupControlConfig;

    @SerializedName("enableABTestWhitelist")
    private boolean enableABTestWhitelist;

    /**
     * Printed by toString in its list form, or as null when absent.
     */
    @SerializedName("ABTestWhitelistedBusiness")
    private List<String> abTestWhitelistedBusiness;


    @SerializedName("androidsoftwaredecodeBlackList")
    private List<String> androidSoftwareDecodeBlackList;

    /**
     * 网络播放存储缓冲区
     */
    @SerializedName("maxBufferSizeForMT")
    private int maxBufferSizeForMT;

    /**
     * Preload and buffer sizes have no range check here; an absent key gives 0.
     */
    @SerializedName("maxPreloadSizeForMT")
    private int maxPreloadSizeForMT;

    @SerializedName("maxPreloadSizeForTX")
    private int maxPreloadSizeForTX;

    @SerializedName("maxBufferSizeForTX")
    private int maxBufferSizeForTX;

    /**
     * 流量ab实验策略
     */
    @SerializedName("ab_group_mtlive_provider_config")
    private HashMap<String, Integer> abProviderConfig;
    /**
     * 是否启用播放器debug模式
     */
    @SerializedName("enablePlayerDebugBoard")
    private boolean enablePlayerDebugBoard;
    /**
     * 是否允许控制player debug boardView的显示
     */
    @SerializedName("allowShowDebugBoard")
    private boolean allowShowDebugBoard;

    /**
     * PLAYER_GROUP_CONTROL_CONFIG
     */
    @SerializedName("player_group_control_config")
    private HashMap<String, Integer> playerControlConfig;

    /**
     * Last field that toString prints; everything declared after it, the first five flags,
     * mtplayerGroupControlConfig and androidSoftwareDecodeBlackList are left out of that output.
     */
    @SerializedName("enable_flow_rate_test_bid")
    private HashMap<String, Integer> flowRateTestConfig;

    /**
     * player forced provider for business
     */
    @SerializedName("forcedProviderOfBusiness")
    private HashMap<String, Integer> forcedProviderOfBusiness;
    /**
     * 是否上报调度数据
     */
    @SerializedName("enableReportQosBusinessInfo")
    private boolean enableReportQosBusinessInfo;
    /**
     * 是否上报播放策略
     */
    @SerializedName("enableReportPlayStrategy")
    private boolean enableReportPlayStrategy;
    /**
     * 播放器管理器相关配置
     */
    @SerializedName("player_manager_config")
    private PlayerManagerConfig playerManagerConfig;
    /**
     * Global VOD init config
     */
    @SerializedName("vod_global_init_vod_config")
    private JsonElement vodGlobalInitVodConfig;

    /**
     * Player type classification list
     */
    @SerializedName("player_kernel_category_config")
    private List<Map<String, Object>> playerKernelCategoryConfig;

    /**
     * Player type classification list（BID custom）
     */
    @SerializedName("player_kernel_category_bid_config")
    private Map<String, List<Map<String, Object>>> playerKernelCategoryBidConfig;

    /**
     * No getter in this class reads this or the flags below it.
     */
    @SerializedName("enableReportDolphin")
    private boolean enableReportDolphin;

    /**
     * Plain int with no default beyond 0 when the key is missing.
     */
    @SerializedName("sufficientBufferThreshold")
    private int sufficientBufferThreshold;

    @SerializedName("enablePreInitRoute")
    private boolean enablePreInitRoute;

    @SerializedName("enableNewDolphinNetwork")
    private boolean enableNewDolphinNetwork;

    /**
     * Defaults to true through the constructor, so only an explicit false in the JSON turns it
     * off.
     */
    @SerializedName("enableTxGlobalCache")
    private boolean enableTxGlobalCache;


    /**
     * Same rule as enableTxGlobalCache: true unless the JSON sends false.
     */
    @SerializedName("enableForcedProviderOfBusiness")
    private boolean enableForcedProviderOfBusiness;

    /**
     * Set false in the constructor, which matches the Java default, so an absent key and an
     * explicit false read the same.
     */
    @SerializedName("enableUseNewFFmpeg")
    private boolean enableUseNewFFmpeg;

    /**
     * Bound from the player_manager_config object; with that key absent the outer field is null,
     * and none of its fields has a getter in this class.
     */
    public static class PlayerManagerConfig  {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * 调度主开关
         */
        @SerializedName("whitelistEnable")
        private boolean whitelistEnable;
        /**
         * 激活模型个数
         */
        @SerializedName("activeCacheSize")
        private int activeCacheSize;

        /**
         * 白名单
         */
        @SerializedName("whitelist")
        private HashMap<String, Integer> whitelist;


        /**
         * 黑名单
         */
        @SerializedName("blacklist")
        private HashMap<String, Integer> blacklist;

        /**
         * 切片激活策略
         */
        @SerializedName("activeModelStrategy")
        private ActiveModelStrategy activeModelStrategy;

        /**
         * Bound from activeModelStrategy inside player_manager_config; each size is 0 when its key
         * is missing.
         */
        public static class ActiveModelStrategy  {
            public static ChangeQuickRedirect changeQuickRedirect;

            /**
             * 32位低清激活数
             */
            @SerializedName("active32BitCacheSize")
            private int active32BitCacheSize;
            /**
             * 低清激活数
             */
            @SerializedName("activeLowCacheSize")
            private int activeLowCacheSize;
            /**
             * 中清激活数
             */
            @SerializedName("activeMiddleCacheSize")
            private int activeMiddleCacheSize;
            /**
             * 高清激活数
             */
            @SerializedName("activeHeightCacheSize")
            private int activeHeightCacheSize;
        }
    }


    /**
     * Returns the field itself, not a copy, so changes made by the caller show in this config;
     * null when player_group_control_config was absent.
     */
    public HashMap<String, Integer> getPlayerControlConfig() {
        return playerControlConfig;
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "027ec282c415bba00cb1861a3258e00b", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "027ec282c415bba00cb1861a3258e00b");
        }
        // Null maps and lists print as null; with an empty JSON object the output begins
        // MTVodPlayerConfig{enableABTestWhitelist=false, abTestWhitelistedBusiness=null,
        // maxBufferSizeForMT=0.
        return "MTVodPlayerConfig{" + "enableABTestWhitelist=" +
                enableABTestWhitelist + ", abTestWhitelistedBusiness=" + (abTestWhitelistedBusiness != null ? abTestWhitelistedBusiness.toString() : null) +
                ", maxBufferSizeForMT=" + maxBufferSizeForMT + ", maxPreloadSizeForMT=" + maxPreloadSizeForMT + ", maxPreloadSizeForTX=" + maxPreloadSizeForTX +
                ", maxBufferSizeForTX=" + maxBufferSizeForTX +
                ", abProviderConfig=" + (abProviderConfig != null ? abProviderConfig.toString() : null) +
                ", enablePlayerDebugBoard=" + enablePlayerDebugBoard +
                ", allowShowDebugBoard= " + allowShowDebugBoard +
                ", playerControlConfig=" + (playerControlConfig != null ? playerControlConfig.toString() : null) +
                ", flowRateTestConfig=" + (flowRateTestConfig != null ? flowRateTestConfig.toString() : null) +
                '}';
    }

    /**
     * Gson calls this no-arg constructor before applying JSON values, which is what keeps these
     * three defaults for keys the JSON leaves out.
     */
    public MTVodPlayerConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5c47f9b08f94c82f7507fa9a085fca41", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5c47f9b08f94c82f7507fa9a085fca41");
            return;
        }
        this.enableTxGlobalCache = true;
        this.enableForcedProviderOfBusiness = true;
        this.enableUseNewFFmpeg = false;
    }


}
