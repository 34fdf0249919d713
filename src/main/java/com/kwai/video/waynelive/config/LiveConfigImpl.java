/*
 * Supplies live playback settings from a remote JSON config and is exposed as a lazily created
 * singleton. updateConfig triggers loadConfig either on the calling thread or on a supplied
 * executor through AsyncConfigInitTask. loadConfig parses the stored config, then registers a
 * ConfigUpdateListener so that later pushes re-run parseConfig through onConfigUpdated.
 * parseConfig replaces the Gson model, the retry settings, the net-down JSON, the stall config,
 * the codec config and the raw JSON used by the options reader. Many getters return fixed
 * constants; the rest read the parsed model, which starts null, so they need a completed load
 * first.
 */
package com.kwai.video.waynelive.config;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.kwai.player.PlayerConfig.BufferStrategy;
import com.kwai.player.PlayerOptionsReader;
import com.kwai.video.waynecommon.base.CommonLog;
import com.kwai.video.waynecommon.base.ConfigResult;
import com.kwai.video.waynelive.config.codec.LiveHwCodecConfig;
import com.kwai.video.waynelive.config.data.ConfigCenter;
import com.kwai.video.waynelive.config.data.LiveConfigModel;
import com.kwai.video.waynelive.config.data.LiveRetryConfig;
import com.kwai.video.waynelive.config.stall.LiveStallConfig;
import com.kwai.video.waynelive.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveConfigImpl implements LiveConfig {
    /**
     * Key used to fetch this module's config from the store; the listener registration below uses
     * a literal with the same value.
     */
    public static String LIVE_PLAYER_KEY = "ksliveplayer";
    private Logger logger = new Logger(getClass().getSimpleName());
    private LiveConfigModel liveConfig;
    private LiveRetryConfig retryConfig;
    private String netDownConfigJson;

    /**
     * Holder idiom: the instance is created when Singleton is first initialized, which getInstance
     * triggers.
     */
    public static class Singleton{
        private static LiveConfigImpl instance = new LiveConfigImpl();
    }

    /**
     * Name of the entry in the fetched JSON whose value holds the actual live config text.
     */
    private final String CONFIG_NODE = "config";
    //config节点解析出的源json
    private JSONObject rawConfigJson;
    //------------------------------------------------------------------------------------------
    //卡顿重试设置项及其解析结果
    private LiveStallConfig stallConfig = new LiveStallConfig();
    //软硬解设置
    private LiveHwCodecConfig hwCodecConfig = new LiveHwCodecConfig();
    //ksPlayerReader
    private PlayerOptionsReader playerOptions = new PlayerOptionsReader() {
        // Both string methods return the same value, since getOptStringFallback and getOptString
        // have identical bodies.
        @Override
        public String optString(String key, String defaultValue) {
            return getOptStringFallback(key, defaultValue);
        }

        @Override
        public String optStringFallback(String key, String defaultValue) {
            return getOptString(key, defaultValue);
        }

        @Override
        public boolean optBoolean(String key, boolean defaultValue) {
            return getOptBoolean(key, defaultValue);
        }

        @Override
        public int optInt(String key, int defaultValue) {
            return getOptInt(key, defaultValue);
        }
    };
    //------------------------------------------------------------------------------------------

    private LiveConfigImpl() {
    }

    /**
     * Synchronized on this instance, so a synchronous load and an executor-driven load never parse
     * at the same time. The listener is added only after the first parse, so pushed updates apply
     * on top of the stored config.
     */
    private synchronized void loadConfig() {
        parseConfig(ConfigCenter.getInstance().getConfigStore().getConfig(LIVE_PLAYER_KEY));
        ConfigCenter.getInstance().addListener("ksliveplayer", new ConfigUpdateListener(this));
    }

    /**
     * Package-private entry that ConfigUpdateListener calls with every pushed config string.
     */
    final void onConfigUpdated(String configJson) {
        parseConfig(configJson);
    }

    private void parseConfig(String configJson) {
        // Empty input resets to defaults only when no complete model exists yet; stallConfig,
        // hwCodecConfig and netDownConfigJson keep their values, and retryConfig takes the model
        // field without the null substitution used below. With a model already present, empty
        // input falls through to the parse, which throws JSONException and keeps the current
        // values.
        if (TextUtils.isEmpty(configJson) && (liveConfig == null || retryConfig == null)) {
            liveConfig = new LiveConfigModel();
            retryConfig = liveConfig.liveRetryConfig;
            return;
        }
        try {
            JSONObject resultJson = new JSONObject(configJson);
            // getString throws JSONException when the config entry is missing, which sends control
            // to the catch below.
            String config = resultJson.getString(CONFIG_NODE);
            // Kept as a JSONObject for the options reader, while Gson maps the same text onto the
            // typed model.
            this.rawConfigJson = new JSONObject(config);
            Gson gson = new GsonBuilder().create();
            liveConfig = gson.fromJson(config, LiveConfigModel.class);
            // A model without retry settings gets a fresh LiveRetryConfig, so buildStallConfig can
            // read from it.
            retryConfig = liveConfig.liveRetryConfig == null ? new LiveRetryConfig() : liveConfig.liveRetryConfig;
            netDownConfigJson = buildNetDownConfig();
            // Must run after retryConfig is assigned, since it copies three retry fields into a
            // new stall config.
            stallConfig = buildStallConfig();
            hwCodecConfig = liveConfig.liveHWCodecConfig;
        } catch (JSONException e) {
            // A failed parse keeps the last parsed values of all fields together. Defaults are
            // installed only when no model exists yet.
            logger.error("LiveConfigImpl", "parseConfig error " + e.getMessage());
            if (liveConfig == null) {
                liveConfig = new LiveConfigModel();
                retryConfig = liveConfig.liveRetryConfig;
            }
        }
    }

    /**
     * Puts the model's cacheReadTimeOutMs and cacheConnectTimeOutMs under the keys
     * liveCacheReadTimeout and liveCacheConnectTimeout; on any exception it logs and returns an
     * empty string.
     */
    private String buildNetDownConfig() {
        try {
            JSONObject json = new JSONObject();
            json.put("liveCacheReadTimeout", liveConfig.cacheReadTimeOutMs);
            json.put("liveCacheConnectTimeout", liveConfig.cacheConnectTimeOutMs);
            return json.toString();
        } catch (Exception e) {
            logger.error("LivePlayerDefaultConfig", "generateLiveNetDownConfig error");
        }
        return "";
    }

    /**
     * Creates a new object on each parse instead of changing the old one, so a reference handed
     * out earlier by getStallConfig keeps its old values.
     */
    private LiveStallConfig buildStallConfig() {
        LiveStallConfig stallConfig = new LiveStallConfig();
        stallConfig.emptyReadSizeDuration = retryConfig.emptyReadSizeDuration;
        stallConfig.stalledDurationInOneMinute = retryConfig.stalledDurationInOneMinute;
        stallConfig.autoSwitchCDNEnabled = retryConfig.autoSwitchCDNEnabled;
        return stallConfig;
    }


    public static LiveConfigImpl getInstance() {
        return Singleton.instance;
    }

    /**
     * Loads on the calling thread when there is no result, when the result is not marked async, or
     * when it has no executor. Otherwise the load is queued on the executor and this returns at
     * once, before the model-backed getters are usable.
     */
    public void updateConfig(final ConfigResult configResult) {
        if (configResult == null || !configResult.isAsync() || configResult.getExecutor() == null) {
            CommonLog.log("WayneLiveConfigImpl_updateConfig", "直播 同步初 始化");
            loadConfig();
        } else {
            configResult.getExecutor().execute(new AsyncConfigInitTask(this));
        }
    }

    /**
     * Run by AsyncConfigInitTask on the executor thread; apart from the log line it does the same
     * as the synchronous branch.
     */
    final void initAsyncConfig() {
        CommonLog.log("WayneLiveConfigImpl_updateConfig", "点播 异步 初始化");
        loadConfig();
    }

    @Override
    public BufferStrategy getBufferStrategy() {
        return BufferStrategy.LINEAR_INCREASE_BUFFER_STRATEGY;
    }

    @Override
    public boolean isBandwidthAdaptiveEnabled() {
        return liveConfig.isBandwidthAdaptiveEnabled();
    }

    @Override
    public boolean isAutoReconnectEnabled() {
        return true;
    }

    @Override
    public long getResourceTimeoutMs() {
        //10s
        return 10000;
    }

    @Override
    public int getStartPlayBlockTimeoutMs() {
        return 2000;
    }

    @Override
    public int getHodorTaskRetryType() {
        return liveConfig.hodorTaskRetryType;
    }

    @Override
    public long getStallThresholdMs() {
        return 2000;
    }

    @Override
    public int getResourceType() {
        return 0;
    }

    @Override
    public double getSpeedFactor() {
        return 0;
    }

    @Override
    public int getRenderOverlayFormat() {
        int renderFormat;
        // Maps the model's format code to an overlay value: codes 0, 2, 3 and 4 each have their
        // own constant, and any other code, for example 1 or 7, falls to the default, which
        // matches what LiveConfigHolder's default returns.
        switch (liveConfig.renderOverlayFormat) {
            case 0:
                renderFormat = 842094169;
                break;
            case 2:
                renderFormat = 844318047;
                break;
            case 3:
                renderFormat = 808596553;
                break;
            case 4:
                renderFormat = 825382478;
                break;
            default:
                renderFormat = 842225234;
        }
        return renderFormat;
    }

    @Override
    public int getMinSpeedChangeStep() {
        return 500;
    }

    @Override
    public int getNormalSpeedChangeStep() {
        return 500;
    }

    @Override
    public int getMaxSpeedChangeStep() {
        return 500;
    }

    @Override
    public boolean isPreloadEnabled() {
        return false;
    }

    /**
     * 直播硬解最大并发数
     * @return
     */
    @Override
    public int getHwMaxCount() {
        // Reads from the codec config that the last successful parse installed; before that, the
        // field's initial LiveHwCodecConfig supplies the value.
        return hwCodecConfig.hwMaxCnt;
    }

    @Override
    public String getHevcDecoder() {
        return liveConfig.hevcDecoder;
    }

    @Override
    public LiveHwCodecConfig getHwCodecConfig() {
        return hwCodecConfig;
    }

    @Override
    public boolean isHw264Enabled() {
        return hwCodecConfig.isHw264Enabled();
    }

    @Override
    public int getHeightLimit264Hw() {
        return hwCodecConfig.heightLimit264Hw;
    }

    @Override
    public int getWidthLimit264Hw() {
        return hwCodecConfig.widthLimit264Hw;
    }

    @Override
    public boolean isHw265Enabled() {
        return hwCodecConfig.isHw265Enabled();
    }

    @Override
    public int getHeightLimit265Hw() {
        return hwCodecConfig.heightLimit265Hw;
    }

    @Override
    public int getWidthLimit265Hw() {
        return hwCodecConfig.widthLimit265Hw;
    }

    @Override
    public boolean isHlsVodCacheEnabled() {
        return false;
    }

    @Override
    public boolean isUseVodParams() {
        return false;
    }

    @Override
    public boolean isPrefetchEnabled() {
        return false;
    }

    @Override
    public String getLiveSettingJson() {
        return null;
    }

    @Override
    public int getConnectTimeoutMs() {
        return 4000;
    }

    @Override
    public int getAdaptiveMode() {
        return 5;
    }

    @Override
    public boolean isAdaptiveEnableCache() {
        return liveConfig.adaptiveEnableCache;
    }
    //直播流播放支持画面与音频同步
    @Override
    public boolean isAlignedPtsEnabled() {
        return liveConfig.enableAlignedPts;
    }

    @Override
    public boolean isMaxDelayEnabled() {
        return false;
    }

    @Override
    public String getNetDownConfigJson() {
        // Null until a parse reaches the success path, because the empty-input and failed paths
        // never assign it.
        return netDownConfigJson;
    }

    public int getCacheUpstreamType() {
        return liveConfig.cacheUpstreamType;
    }

    @Override
    public LiveStallConfig getStallConfig() {
        return stallConfig;
    }

    @Override
    public boolean isFastStartEnabled() {
        return false;
    }

    @Override
    public int getFastStartMode() {
        return 0;
    }

    @Override
    public boolean isWaterMarkEnabled() {
        return false;
    }

    @Override
    public boolean isBackgroundOptimizeEnabled() {
        return false;
    }

    public boolean isLowDelayEnabled() {
        return false;
    }

    @Nullable
    @Override
    public String getResetBypassCacheParams() {
        return null;
    }

    @Override
    public String getExtraParams() {
        return "";
    }

    @Override
    public int getBufferTimeMaxSec() {
        // Truncates toward zero, e.g. a configured 2.9 seconds returns 2 here and 2.9 from the
        // float getter below.
        return (int) liveConfig.bufferTimeMaxSec;
    }

    @Override
    public float getBufferTimeMaxSecFloat() {
        return liveConfig.bufferTimeMaxSec;
    }

    @Override
    public boolean isStartPlayBlockEnabled() {
        return liveConfig.enableStartPlayBlock;
    }

    @Override
    public int getStartPlayBlockThresh() {
        return liveConfig.startPlayBlockThresh;
    }

    @Override
    public int getStartPlayBlockMaxMs() {
        return liveConfig.startPlayBlockMaxMs;
    }

    @Override
    public int getBlockTimeoutMs() {
        return 5 * 1000;
    }

    @Override
    public boolean isForceSoftDecodeOnSizeChange() {
        return false;
    }

    @Override
    public String getSpeedChangeConfigJson() {
        return liveConfig.speedChangeConfigJson;
    }

    @Override
    public String getPreConnectSettingJson() {
        return null;
    }

    public int getOptInt(String key, int defaultValue) {
        // Reads straight from the last raw config object; a missing key, or no config parsed yet,
        // yields defaultValue.
        return rawConfigJson != null ? rawConfigJson.optInt(key, defaultValue) : defaultValue;
    }

    public String getOptString(String key, String defaultValue) {
        return rawConfigJson != null ? rawConfigJson.optString(key, defaultValue) : defaultValue;
    }

    private String getOptStringFallback(String key, String defaultValue) {
        return rawConfigJson != null ? rawConfigJson.optString(key, defaultValue) : defaultValue;
    }

    /**
     * Returns a boxed Boolean that the reader's optBoolean unboxes; it is never null, because both
     * branches produce a primitive.
     */
    public Boolean getOptBoolean(String key, boolean defaultValue) {
        return rawConfigJson != null ? rawConfigJson.optBoolean(key, defaultValue) : defaultValue;
    }

    /**
     * Returns the same reader on every call; it reads rawConfigJson at call time, so it reflects
     * each later parse and gives back the caller's default before any parse.
     */
    @Override
    public PlayerOptionsReader getPlayerOptionsReader() {
        return playerOptions;
    }
}
