/*
 * Keeps remotely delivered Horn switches for the live player in one lazily created shared
 * instance. Construction sets defaults and registers a callback per config key with
 * QosHornManager. Callbacks parse the pushed string into flag fields, forward it to a controller
 * singleton, or both. initCaches seeds those controllers from Horn's local cache, so it must run
 * before code calls a controller's getInstance. Getters return the last parsed flag, re-parse the
 * held play-control string, or fall back to cache, disk or QosHornManager when no config object
 * exists yet.
 */
package com.sankuai.meituan.mtlive.core;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.common.horn.Horn;
import com.sankuai.meituan.mtlive.core.bean.MTRtcConfig;
import com.sankuai.meituan.mtlive.core.bean.MTVodPlayerConfig;
import com.sankuai.meituan.mtlive.core.horn.AemonPlayController;
import com.sankuai.meituan.mtlive.core.horn.AudioController;
import com.sankuai.meituan.mtlive.core.horn.HornManager;
import com.sankuai.meituan.mtlive.core.horn.LatencyController;
import com.sankuai.meituan.mtlive.core.horn.PlayController;
import com.sankuai.meituan.mtlive.core.horn.StreamController;
import com.sankuai.meituan.mtlive.core.log.LogManager;
import com.sankuai.meituan.mtlive.core.log.LogUtils2;
import com.sankuai.meituan.mtlive.core.utils.ExceptionUtil2;
import com.sankuai.meituan.mtlive.core.utils.TraceUtil;
import com.sankuai.meituan.mtliveqos.QosHornManager;

import org.json.JSONObject;

public class EngineHornSelector {

    /**
     * Volatile so that the unsynchronized first null check in getInstance sees a fully constructed
     * object.
     */
    private static volatile EngineHornSelector instance;
    /**
     * Stays null until parseRtcConfig succeeds, either from a push or lazily from isReportQos or
     * isOpenForegroundService.
     */
    private MTRtcConfig rtcConfig;
    /**
     * Replaced on each successful SDK push, set to null when a push fails, and refilled lazily by
     * getSdkConfig.
     */
    private MTVodPlayerConfig sdkConfig;
    private Gson gson;
    /**
     * Boxed and true by default; only a stream-control push that carries the key changes it.
     */
    private Boolean enablePullStreamControl;
    /**
     * Read once from the Horn cache in initCaches, with null normalized to an empty string.
     */
    private String pullHttpSwitch;

    private String latencyGopCacheConfig;
    private boolean reservedFlagM;
    private boolean reservedFlagF;
    private boolean reservedFlagC;
    private boolean reservedFlagE;
    private boolean reservedFlagS;
    private boolean reservedFlagR;

    /**
     * Holds only the cached string from initCaches; Aemon pushes update flags and the controller
     * but not this field.
     */
    private String aemonPlayerConfig;
    private String streamControlConfig;
    private boolean enableHlsFirstTsOpt;
    private Boolean enableHlsOptAICloud;

    private boolean enableHlsOptReportEos;

    private boolean enablePreConnect;
    private boolean enableCronetArena;
    private boolean enableCronetMonitor;
    private boolean enableDemuxOpt;
    private boolean enableHlsOptDiscardTs;
    private boolean enableHlsLoopOpt;
    private boolean enableResourceLoadLevel;
    private boolean enableFixMemoryLeak;
    private boolean enableAudioSampleRateChanged;

    private Boolean enableSwitchAegon;
    /**
     * The one config string that pushes overwrite; the Aegon and Cronet getters re-parse it on
     * every call.
     */
    private String playControlConfig;
    private String audioConfig;

    private boolean enableAegonMextrixCollector;
    private boolean enableLiveInfo;


    private Boolean spsChangedReport;

    /**
     * Defaults here do not always match the fallbacks the parsers use when a key is missing, so a
     * flag can change value after a push that omits its key.
     */
    public EngineHornSelector() {

        gson = new Gson();
        pullHttpSwitch = null;
        latencyGopCacheConfig = null;
        playControlConfig = null;
        audioConfig = null;
        enableAegonMextrixCollector = false;
        enableLiveInfo = false;
        enablePullStreamControl = true;
        enableSwitchAegon = true;
        aemonPlayerConfig = null;
        streamControlConfig = null;
        enableHlsFirstTsOpt = false;
        enablePreConnect = false;
        enableResourceLoadLevel = false;
        enableFixMemoryLeak = false;
        enableAudioSampleRateChanged = false;
        enableHlsOptAICloud = false;
        // False until a play-control push arrives; a push without the key sets it true.
        spsChangedReport = false;
        enableCronetArena = false;
        enableCronetMonitor = false;
        enableDemuxOpt = false;
        // True by default, matching the fallback parseHlsDiscardTs uses when the key is absent.
        enableHlsOptDiscardTs = true;
        enableHlsOptReportEos = false;
        enableHlsLoopOpt = false;

        reservedFlagM = false;
        reservedFlagF = false;
        reservedFlagC = true;
        reservedFlagE = true;
        reservedFlagS = true;
        reservedFlagR = true;



        // Runs last, after every default is assigned, and needs ContextProvider2 to be ready
        // because it reads the debug mode.
        registerHornCallbacks();
    }

    /**
     * Reads each config from Horn's local cache and creates the matching controller singleton with
     * it, so later realtimeUpdateHornConfig calls on those singletons have an instance to reach.
     */
    public void initCaches() {
        ExceptionUtil2.initInternalTest();
        HornManager.getInstance();

        TraceUtil.initTraceEnabled();

        // 移动lature优化
        latencyGopCacheConfig = Horn.accessCache("MTLive_Latency_GOP_Cache_Config_V2");
        // Null becomes an empty string, so LatencyController always receives a non-null value; the
        // later configs are passed on as returned, null included.
        if (latencyGopCacheConfig == null) {
            latencyGopCacheConfig = "";
        }

        LatencyController.createInstance(latencyGopCacheConfig);

        LogUtils2.printDebug("EngineHornSelector", "latency_optimization, init: cache MTLive_Latency_GOP_Cache_Config: " + latencyGopCacheConfig);

        pullHttpSwitch = Horn.accessCache("MTLive_Pull_HTTP_Swtich");
        if (pullHttpSwitch == null) {
            pullHttpSwitch = "";
        }
        // This overwrites any play-control string a push stored before initCaches ran, and it may
        // be null, in which case the getters skip re-parsing.
        playControlConfig = Horn.accessCache("MTLIVE_PLAY_CONTROL");
        PlayController.createInstance(playControlConfig);
        LogUtils2.printDebug("EngineHornSelector", "cronetConfig, init: cache enableSwitchAegonConfig: " + playControlConfig);

        audioConfig = Horn.accessCache("MTLive_Player_Audio_Config");
        AudioController.createInstance(audioConfig);
        LogUtils2.printDebug("EngineHornSelector", "[audio-report], audioConfig: " + audioConfig);

        aemonPlayerConfig = Horn.accessCache("MTLive_Aemon_Player_Config");
        AemonPlayController.createInstance(aemonPlayerConfig);

        streamControlConfig = Horn.accessCache("MTLive_Player_Stream_Control_Config");
        StreamController.createInstance(streamControlConfig);

        // Runs after the controllers exist so QoS setup follows them.
        initQos();

        LogUtils2.printDebug("EngineHornSelector", "cronetConfig, init: cache aemonPlayerConfig: " + aemonPlayerConfig);
    }

    private void initQos() {
        // The context is supplied through a lambda, so it is fetched when QosHornManager calls it
        // rather than at this point.
        QosHornManager.init(() -> ContextProvider2.getInstance().getContext());
    }

    /**
     * Only the exact key "need_report_local_ip" consults PlayController; null, empty or any other
     * key gives false. PlayController must have been created by initCaches first.
     */
    public static final boolean shouldReportLocalIp(String key) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        if ("need_report_local_ip".equals(key)) {
            return PlayController.getInstance().needReportLocalIp();
        }
        return false;
    }

    /**
     * When a non-null play-control string is held, each call re-parses it. updatePlayControlConfig
     * replaces that string, so the latest pushed value wins. Before initCaches, the callback value
     * or the default true is returned.
     */
    public Boolean getEnableSwitchAegon() {
        // Example: a held string {"enable_switch_aegon":false} gives false, "{}" gives true, and
        // malformed JSON leaves the previous value.
        String config = this.playControlConfig;
        if (config != null) {
            this.parseEnableSwitchAegon(config);
        }
        return this.enableSwitchAegon;
    }

    /**
     * This flag is set only here, from the play-control string last held. Without that string it
     * stays false.
     */
    public Boolean getEnableCronetMonitor() {
        // Example: {"enable_cronet_monitor":true} gives true, and a string without the key resets
        // it to false.
        String config = this.playControlConfig;
        if (config != null) {
            this.parseCronetMonitor(config);
        }
        return this.enableCronetMonitor;
    }

    /**
     * Shared parser pattern: empty input returns without touching the field, malformed JSON is
     * logged and also leaves it unchanged, and valid JSON without the key sets the optBoolean
     * fallback.
     */
    private void parseResourceLoadLevel(String hornConfig) {
        if (TextUtils.isEmpty(hornConfig)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(hornConfig);
            enableResourceLoadLevel = json.optBoolean("enable_resource_load_level_android", false);
        } catch (Exception e) {
            LogUtils2.printDebug("EngineHornSelector", "" + e);
        }
    }

    private void parseFixMemoryLeak(String hornConfig) {
        if (TextUtils.isEmpty(hornConfig)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(hornConfig);
            enableFixMemoryLeak = json.optBoolean("enable_fix_memory_leak_android", false);
        } catch (Exception e) {
            LogUtils2.printDebug("EngineHornSelector", "" + e);
        }
    }

    private void parseAudioSampleRateChanged(String hornConfig) {
        if (TextUtils.isEmpty(hornConfig)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(hornConfig);
            enableAudioSampleRateChanged = json.optBoolean("enable_audiosampleratechanged_android", false);
        } catch (Exception e) {
            LogUtils2.printDebug("EngineHornSelector", "" + e);
        }
    }
    
    public boolean getEnableCronetArena() {
        // Same re-parse-on-read scheme as the Aegon getter; with no held string the flag stays at
        // its false default.
        String config = this.playControlConfig;
        if (config != null) {
            this.parseCronetArena(config);
        }
        return this.enableCronetArena;
    }

    /**
     * Delegates to LogManager, whose settings come from the log-config push routed through
     * updateLogConfig.
     */
    public int getLogLevel() {
        return LogManager.getInstance().getReportLogLevel();
    }

    public boolean isLogEnabled() {
        return LogManager.getInstance().isReportLoganEnabled();
    }

    /**
     * Double-checked locking: the first caller builds the instance, which also registers every
     * Horn callback exactly once for it.
     */
    public static EngineHornSelector getInstance() {
        if (instance == null) {
            synchronized (EngineHornSelector.class) {
                if (instance == null) {
                    instance = new EngineHornSelector();
                }
            }
        }
        return instance;
    }

    private void registerHornCallbacks() {
        // In debug mode Horn.debug is switched on for each of the seven keys registered below.
        if (ContextProvider2.getInstance().isDebugMode()) {
            Horn.debug(ContextProvider2.getInstance().getContext(), "MTVodPlayer_SDK_Config", true);
            Horn.debug(ContextProvider2.getInstance().getContext(), "MTLive_Log_Config", true);
            Horn.debug(ContextProvider2.getInstance().getContext(), "MTLive_Player_Stream_Control_Config", true);
            Horn.debug(ContextProvider2.getInstance().getContext(), "MTLive_RTC_Config", true);
            Horn.debug(ContextProvider2.getInstance().getContext(), "MTLIVE_PLAY_CONTROL", true);
            Horn.debug(ContextProvider2.getInstance().getContext(), "MTLive_Player_Audio_Config", true);
            Horn.debug(ContextProvider2.getInstance().getContext(), "MTLive_Aemon_Player_Config", true);
        }
        // Each handler takes a success flag and the raw config string; the bound methods below
        // decide what to parse and forward.
        QosHornManager.register("MTVodPlayer_SDK_Config", this::cacheSdkConfig);
        QosHornManager.register("MTLive_Log_Config", EngineHornSelector::updateLogConfig);
        QosHornManager.register("MTLive_RTC_Config", this::updateRtcConfig);
        QosHornManager.register("MTLive_Player_Stream_Control_Config", this::updateStreamControlConfig);
        QosHornManager.register("MTLIVE_PLAY_CONTROL", this::updatePlayControlConfig);
        QosHornManager.register("MTLive_Player_Audio_Config", EngineHornSelector::updateAudioConfig);
        QosHornManager.register("MTLive_Aemon_Player_Config", this::updateAemonPlayerConfig);
    }

    /**
     * On success the raw string is written to CIPStorage "mtplayer_horn" so getSdkConfig can
     * recover it when Horn's cache is empty; storage errors are swallowed and parsing still runs.
     * On failure sdkConfig is cleared, so the next read goes back to cache and disk.
     */
    public final void cacheSdkConfig(boolean success, String result) {
        if (success) {
            try {
                CIPStorageCenter storage = CIPStorageCenter.instance(ContextProvider2.getInstance().getContext(), "mtplayer_horn");
                if (storage != null) {
                    storage.setString("MTVodPlayer_SDK_Config", result);
                }
            } catch (Exception e) {
            }
            parseSdkConfig(result);
        } else {
            sdkConfig = null;
        }
    }

    /**
     * Unlike the other handlers it passes the success flag through and lets LogManager handle
     * failure.
     */
    public static final void updateLogConfig(boolean success, String result) {
        LogManager.getInstance().updateConfig(success, result);
    }

    /**
     * A failed push leaves the previous rtcConfig in place.
     */
    public final void updateRtcConfig(boolean success, String result) {
        if (success) {
            parseRtcConfig(result);
        }
    }

    public final void updateStreamControlConfig(boolean success, String result) {
        if (success) {
            // The local flag is parsed before the raw string is forwarded to StreamController.
            parsePullStreamControl(result);
            StreamController.getInstance().realtimeUpdateHornConfig(result);
        }
    }

    public final void updatePlayControlConfig(boolean success, String result) {
        if (success) {
            // Stored before parsing so the getters re-parse the newest string; the Cronet monitor
            // and arena flags are not parsed here but on their next getter call.
            playControlConfig = result;
            parseEnableSwitchAegon(result);
            parseAegonMextrixCollector(result);
            parseLiveInfo(result);
            parseSpsChangedReport(result);
            PlayController.getInstance().realtimeUpdateHornConfig(result);
        }
    }

    /**
     * Static and forward-only: no audio flag is kept in this class.
     */
    public static final void updateAudioConfig(boolean success, String result) {
        if (success) {
            AudioController.getInstance().realtimeUpdateHornConfig(result);
        }
    }

    /**
     * Ten parsers each read one key from the same string, then the raw string goes to
     * AemonPlayController. Malformed JSON leaves all ten flags unchanged but is still forwarded.
     */
    public final void updateAemonPlayerConfig(boolean success, String result) {
        if (success) {
            parseDemuxOpt(result);
            parseHlsFirstTsOpt(result);
            parseHlsOptAICloud(result);
            parseHlsDiscardTs(result);
            parseHlsReportEos(result);
            parsePreConnect(result);
            parseHlsLoopOpt(result);
            parseResourceLoadLevel(result);
            parseFixMemoryLeak(result);
            parseAudioSampleRateChanged(result);
            AemonPlayController.getInstance().realtimeUpdateHornConfig(result);
        }
    }

    private void parseSpsChangedReport(String hornConfig) {
        if (TextUtils.isEmpty(hornConfig)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(hornConfig);
            // Example: {"sps-changed-report":false} gives false, while {} gives true, unlike the
            // false constructor default.
            spsChangedReport = json.optBoolean("sps-changed-report", true);
        } catch (Exception e) {
            LogUtils2.printDebug("EngineHornSelector", "" + e);
        }
    }

    private void parseEnableSwitchAegon(String hornConfig) {
        if (TextUtils.isEmpty(hornConfig)) {
            return;
        }

        try {
            JSONObject json = new JSONObject(hornConfig);
            // A missing key falls back to true, the same as the constructor default.
            enableSwitchAegon = json.optBoolean("enable_switch_aegon", true);

        } catch (Exception e) {
            LogUtils2.printDebug("EngineHornSelector", "" + e);
        }
    }

    private void parseAegonMextrixCollector(String hornConfig) {
        if (TextUtils.isEmpty(hornConfig)) {
            return;
        }

        try {
            JSONObject json = new JSONObject(hornConfig);
            // A missing key falls back to true, although the constructor starts it at false.
            enableAegonMextrixCollector = json.optBoolean("enableAegonMextrixCollector", true);

        } catch (Exception e) {
            LogUtils2.printDebug("EngineHornSelector", "" + e);
        }
    }

    private void parseLiveInfo(String hornConfig) {
        if (TextUtils.isEmpty(hornConfig)) {
            return;
        }

        try {
            JSONObject json = new JSONObject(hornConfig);
            enableLiveInfo = json.optBoolean("enable_live_info", false);

        } catch (Exception e) {
            LogUtils2.printDebug("EngineHornSelector", "" + e);
        }
    }

    private void parseDemuxOpt(String hornConfig) {
        if (TextUtils.isEmpty(hornConfig)) {
            return;
        }

        try {
            JSONObject json = new JSONObject(hornConfig);
            // Example: {"enableDemuxOptAndroid":true} enables it; any other content leaves it
            // false.
            enableDemuxOpt = json.optBoolean("enableDemuxOptAndroid", false);
        } catch (Exception e) {
            LogUtils2.printDebug("EngineHornSelector", "" + e);
        }
    }

    private void parseCronetMonitor(String hornConfig) {
        if (TextUtils.isEmpty(hornConfig)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(hornConfig);
            enableCronetMonitor = json.optBoolean("enable_cronet_monitor", false);
        } catch (Exception e) {
            LogUtils2.printDebug("EngineHornSelector", "" + e);
        }
    }

    private void parseCronetArena(String hornConfig) {
        if (TextUtils.isEmpty(hornConfig)) {
            return;
        }

        try {
            JSONObject json = new JSONObject(hornConfig);
            enableCronetArena = json.optBoolean("enable_cronet_arena", false);

        } catch (Exception e) {
            LogUtils2.printDebug("EngineHornSelector", "" + e);
        }
    }


    private void parseHlsFirstTsOpt(String hornConfig) {
        if (TextUtils.isEmpty(hornConfig)) {
            return;
        }

        try {
            JSONObject json = new JSONObject(hornConfig);
            enableHlsFirstTsOpt = json.optBoolean("enableHlsFirstTsOptAndroid", false);

        } catch (Exception e) {
            LogUtils2.printDebug("EngineHornSelector", "" + e);
        }
    }

    private void parseHlsOptAICloud(String hornConfig) {
        if (TextUtils.isEmpty(hornConfig)) {
            return;
        }

        try {
            JSONObject json = new JSONObject(hornConfig);
            enableHlsOptAICloud = json.optBoolean("enableHlsOptAICloud", false);

        } catch (Exception e) {
            LogUtils2.printDebug("EngineHornSelector", "" + e);
        }
    }

    private void parsePreConnect(String hornConfig) {
        if (TextUtils.isEmpty(hornConfig)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(hornConfig);
            enablePreConnect = json.optBoolean("enable_pre_connect_android", false);
        } catch (Exception e) {
            LogUtils2.printDebug("EngineHornSelector", "" + e);
        }
    }

    private void parseHlsDiscardTs(String hornConfig) {
        if (TextUtils.isEmpty(hornConfig)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(hornConfig);
            // A missing key falls back to true, matching the constructor default.
            enableHlsOptDiscardTs = json.optBoolean("enableHlsOptDiscardTs", true);
        } catch (Exception e) {
            LogUtils2.printDebug("EngineHornSelector", "" + e);
        }
    }

    private void parseHlsReportEos(String hornConfig) {
        if (TextUtils.isEmpty(hornConfig)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(hornConfig);
            enableHlsOptReportEos = json.optBoolean("enableHlsOptReportEos", false);
        } catch (Exception e) {
            LogUtils2.printDebug("EngineHornSelector", "" + e);
        }
    }

    private void parseHlsLoopOpt(String hornConfig) {
        if (TextUtils.isEmpty(hornConfig)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(hornConfig);
            // Example: {"enableHlsLoopOpt_Android":true} gives true; a string without the key
            // resets it to false.
            enableHlsLoopOpt = json.optBoolean("enableHlsLoopOpt_Android", false);
        } catch (Exception e) {
            LogUtils2.printDebug("EngineHornSelector", "" + e);
        }
    }

    /**
     * Synchronized so concurrent pushes and lazy reads do not interleave writes. Gson returns null
     * for null or empty input, which clears sdkConfig; if Gson throws, null is returned and
     * sdkConfig keeps its previous value.
     */
    private synchronized MTVodPlayerConfig parseSdkConfig(String config) {
        try {
            sdkConfig = gson.fromJson(config, MTVodPlayerConfig.class);
            return sdkConfig;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Lookup order is the in-memory object, then Horn's cache, then the disk copy written by
     * cacheSdkConfig. Example: with sdkConfig null and an empty Horn cache, the stored string is
     * parsed and kept.
     */
    public MTVodPlayerConfig getSdkConfig() {
        MTVodPlayerConfig config = sdkConfig;
        if (config == null) {
            String jsonString = Horn.accessCache("MTVodPlayer_SDK_Config");
            // 然后尝试从磁盘中取
            try {
                if (TextUtils.isEmpty(jsonString)) {
                    CIPStorageCenter storage = CIPStorageCenter.instance(ContextProvider2.getInstance().getContext(), "mtplayer_horn");
                    if (storage != null) {
                        jsonString = storage.getString("MTVodPlayer_SDK_Config", "");
                    }
                }
            } catch (Exception e) {
            }
            // Also runs when both sources are empty, yielding null so the caller sees no config.
            config = parseSdkConfig(jsonString);
        }
        return config;
    }

    /**
     * Returns LiveConstants.DEFAULT_VALUE for every argument combination.
     */
    public int resolveConstant(String key, String value, String metrixName, int errorCode) {
        return LiveConstants.DEFAULT_VALUE;
    }

    private void parsePullStreamControl(String config) {
        if (TextUtils.isEmpty(config)) return;
        try {
            JSONObject json = new JSONObject(config);
            // getBoolean throws when the key is missing or not a boolean or a "true"/"false"
            // string; the catch then keeps the previous value, which defaults to true.
            enablePullStreamControl = json.getBoolean("enable_pull_stream_control");
        } catch (Exception e) {
            Log.e("EngineHornSelector", "" + e);
        }
    }

    /**
     * Lazily parses the RTC config from QosHornManager when none is held; returns true when no
     * config can be obtained or an error occurs.
     */
    public boolean isReportQos() {
        try {
            if (rtcConfig == null) {
                parseRtcConfig(QosHornManager.getValue("MTLive_RTC_Config"));
            }
            if (rtcConfig != null) {
                return rtcConfig.isReportQos;
            }
        } catch (Exception e) {
        }
        return true;
    }

    /**
     * Same lazy fill as isReportQos, but returns false when no config is available.
     */
    public boolean isOpenForegroundService() {
        try {
            if (rtcConfig == null) {
                parseRtcConfig(QosHornManager.getValue("MTLive_RTC_Config"));
            }
            if (rtcConfig != null) {
                return rtcConfig.isOpenForegroundService;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Empty input is skipped and a parse failure is logged, both leaving the previous rtcConfig
     * untouched.
     */
    private void parseRtcConfig(String config) {
        if (TextUtils.isEmpty(config)) return;
        try {
            rtcConfig = gson.fromJson(config, MTRtcConfig.class);
        } catch (Exception e) {
            Log.e("EngineHornSelector", "" + e);
        }
    }

}
