/*
 * Parses the network tunnel settings delivered through Horn and answers feature-flag, timeout and
 * concurrency-limit queries for the networking layer. init parses the cached switch and common
 * config strings with Gson into whiteListConfig and tunnelConfig, registers listeners for both
 * keys, and then persists selected flags to CIPStorageCenter; onTunnelConfigResult and
 * onTunnelCommonConfigResult re-run the same parsing when new content arrives. Getters either read
 * the volatile tunnelConfig on each call, or resolve a derived value once (often under a lock with
 * double-checking) and cache it, falling back to stored values or field defaults while no config
 * has been parsed. Many methods open with a PatchProxy check that, when it reports support, routes
 * the call through PatchProxy.accessDispatch instead of running the body.
 */
package com.sankuai.meituan.kernel.net.tunnel;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.dianping.networklog.Logan;
import com.dianping.networklog.LoganSwitch;
import com.dianping.nvnetwork.shark.monitor.QualityNotifier;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.singleton.ContextHolder;
import com.meituan.metrics.util.DeviceLevelUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.meituan.kernel.net.base.NetContext;
import com.sankuai.meituan.kernel.net.controller.strategy.ConcurrencyPriorityURLManager;
import com.sankuai.meituan.kernel.net.utils.NetLog;
import com.sankuai.meituan.kernel.net.utils.NetStorageUtils;
import com.sankuai.meituan.retrofit2.ext.BrotliConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Only static state and static methods live here, so a single parsed configuration and its derived
 * caches are shared across the whole process; the nested types are the Gson models for the two
 * payloads.
 */
public class NetTunnelConfig {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set by parseTunnelConfig after a successful Gson parse and left unchanged when parsing
     * throws, so callers keep seeing the last good whitelist; it stays null until the first parse
     * succeeds.
     */
    private static volatile TunnelWhiteListConfig whiteListConfig;
    /**
     * Set by parseCommonConfig. Most getters below read it and substitute a hard-coded default
     * while it is null, so their answers change as soon as a newer payload is parsed; several
     * methods first copy it into a local so that one call works on a single object even if another
     * payload is parsed in between.
     */
    private static volatile TunnelConfig tunnelConfig;
    /**
     * Null means not resolved yet. isNetControlEnabled fills it once under netControlLock and
     * afterwards answers from it alone, without looking at tunnelConfig again.
     */
    private static volatile AtomicBoolean netControlEnabledCache;
    /**
     * strategyLvcConfig and pageStrategyLvcConfig are resolved from the controller section of
     * tunnelConfig on first access and then reused; both getters lock on StrategyLvcConfig.class
     * for a double-checked fill, which relies on these fields being volatile.
     */
    private static volatile StrategyLvcConfig strategyLvcConfig;
    private static volatile StrategyLvcConfig pageStrategyLvcConfig;
    /**
     * Per-device-level entry taken from strategyLvcConfig; getStrategyLvcDeviceConfig resolves
     * strategyLvcConfig first, inside its own lock, before picking the entry.
     */
    private static volatile StrategyLvcDeviceConfig strategyLvcDeviceConfig;
    /**
     * Holder resolved by getShortLinkControlInternal under shortLinkControlLock; shortLinkConfig
     * below is the device-level entry taken from it, and updateNetLimiterSettings persists one of
     * that entry's flags.
     */
    private static volatile DeviceConfigHolder<ShortLinkConfig> shortLinkControl;
    private static volatile ShortLinkConfig shortLinkConfig;
    /**
     * Same scheme as netControlEnabledCache, filled once by isShortLinkEnabled under
     * shortLinkLock.
     */
    private static volatile AtomicBoolean shortLinkEnabledCache;
    private static volatile StrategyLvcDeviceConfig pageStrategyLvcDeviceConfig;
    /**
     * tunnelAliveTime, autoReleaseConfig, tunnelCount, longLinkQueueMaxTime, useQuic and
     * coreWhiteList are filled lazily by their getters without a lock and without volatile, so two
     * first callers on different threads may each compute and store the value; once stored, each
     * getter returns it without rereading storage or tunnelConfig.
     */
    private static Long tunnelAliveTime;
    private static AutoReleaseConcurrentConfig autoReleaseConfig;
    private static Integer tunnelCount;
    private static Integer longLinkQueueMaxTime;
    private static Boolean useQuic;
    private static List<String[]> coreWhiteList;
    /**
     * Fallback map for getTempToggle, parsed from the stored net_temp_toggle_value_map string the
     * first time a toggle is asked for while the given config has no temp_config; once parsed it
     * is reused and not refreshed from storage.
     */
    private static JsonObject tempToggleMap;
    /**
     * Cache for isDevMockEnabled; null until that method's first call reads the
     * opt_dp_monitor_interceptor toggle under dpMonitorLock.
     */
    private static volatile Boolean dpMonitorInterceptor;
    private static volatile DeviceConfigHolder<BabelControlConfig> babelControl;
    private static volatile BabelControlConfig babelControlConfig;
    /**
     * Separate monitors let each lazily resolved value be filled without blocking the others; the
     * strategy, short link entry and babel entry getters lock on their class objects instead of
     * these.
     */
    private static final Object netControlLock = new Object();
    private static final Object shortLinkLock = new Object();
    /**
     * Holds null until isSharkSilentCloseReportEnabled first runs; compareAndSet(null, ...) there
     * lets only the first writer set it, so concurrent first calls end up returning one agreed
     * value.
     */
    private static AtomicReference<Boolean> sharkSilentCloseReport = new AtomicReference<>(null);
    private static final Object dpMonitorLock = new Object();
    private static final Object babelControlLock = new Object();
    private static final Object shortLinkControlLock = new Object();

    /**
     * Returns immediately after queuing a new InitRunnable, built from the context and callback,
     * on the executor returned by Jarvis.obtainExecutor.
     */
    public static void initAsync(Context context, Runnable initFinished) {
        Object[] objArr = {context, initFinished};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "ead075fb672d570601a53ddc8110358c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "ead075fb672d570601a53ddc8110358c");
        } else {
            Jarvis.obtainExecutor().execute(new InitRunnable(context, initFinished));
        }
    }

    public static final void init(Context context, Runnable onFinished) {
        Object[] objArr = {context, onFinished};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "bf93beaf6e40a1715a5533435952ef8d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "bf93beaf6e40a1715a5533435952ef8d");
            return;
        }
        // The cached switch string is parsed before HornSwitchListener.INSTANCE is registered
        // under the same key, so whiteListConfig already holds the cached value once init has
        // passed this point.
        parseTunnelConfig(Horn.accessCache("network_tunnel_switch_config"));
        Horn.register("network_tunnel_switch_config", HornSwitchListener.INSTANCE);
        // The common config is likewise parsed from cache before its listener is registered;
        // parseCommonConfig also pushes its Brotli-related values into BrotliConfig, so those take
        // effect during init rather than waiting for a fresh payload.
        parseCommonConfig(Horn.accessCache("network_tunnel_common_config_v1"));
        HornCommonConfigListener configListener = new HornCommonConfigListener(context);
        Map<String, Object> params = new HashMap<>(1);
        // Registration passes the device level from DeviceLevelUtil as a parameter named
        // deviceLevel, in a map sized for its single entry; getDeviceLevelKey reads the same
        // utility when picking per-device entries later.
        params.put("deviceLevel", DeviceLevelUtil.getInstance(NetContext.getApplication()).getDeviceLevel());
        Horn.register("network_tunnel_common_config_v1", configListener, params);
        // Runs after both parses so the storage writes reflect the tunnelConfig just loaded from
        // cache; with no cached common config, tunnelConfig is null, so (when LoganSwitch allows
        // writing) only the two switch flags are written, both false because their switch values
        // are -1.
        updateNetLimiterSettings(context, tunnelConfig);
        // Reads enable_network_capability_exposure from the freshly parsed config, or false when
        // none was parsed; onTunnelCommonConfigResult does not repeat this call, so a later
        // payload leaves BrotliConfig's capability flag at the value set here.
        BrotliConfig.setNetworkCapabilityExposureEnabled(isNetworkCapabilityExposureEnabled());
        // The callback runs synchronously at the very end, after parsing, registration and storage
        // writes; a null callback is allowed and skipped.
        if (onFinished != null) {
            onFinished.run();
        }
    }

    public static final void onTunnelConfigResult(boolean updated, String inputStream) {
        Object[] objArr = {Byte.valueOf(updated ? (byte) 1 : (byte) 0), inputStream};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "d3a0c991ef6f7afa8ce03f6a563c11c6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "d3a0c991ef6f7afa8ce03f6a563c11c6");
            return;
        }
        // The raw payload goes to standard output on every call, including calls that are then
        // ignored.
        System.out.println("TunnelConfig, result: " + inputStream);
        // Only a reported update with non-empty content is parsed; otherwise whiteListConfig keeps
        // its current value, so an unchanged or failed fetch cannot clear it.
        if (updated && !TextUtils.isEmpty(inputStream)) {
            parseTunnelConfig(inputStream);
        }
    }

    public static final void onTunnelCommonConfigResult(Context context, boolean updated, String inputStream) {
        Object[] objArr = {context, Byte.valueOf(updated ? (byte) 1 : (byte) 0), inputStream};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "af5f3cd179e9c92e5237b2b472901d1c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "af5f3cd179e9c92e5237b2b472901d1c");
            return;
        }
        System.out.println("TunnelCommonConfig, result: " + inputStream);
        // Same gate as onTunnelConfigResult: without a reported update and non-empty content,
        // tunnelConfig and the stored flags stay as they are.
        if (updated && !TextUtils.isEmpty(inputStream)) {
            parseCommonConfig(inputStream);
            // Storage is refreshed right after parsing so the persisted flags follow the new
            // tunnelConfig; the once-resolved caches such as netControlEnabledCache are not reset
            // by this, so they keep their earlier answers.
            updateNetLimiterSettings(context, tunnelConfig);
        }
    }

    private static void updateNetLimiterSettings(Context context, TunnelConfig tunnelConfig2) {
        Object[] objArr = {context, tunnelConfig2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "3174b12023f3131dac9a6ce0c36f28cf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "3174b12023f3131dac9a6ce0c36f28cf");
        } else if (LoganSwitch.isEnabled(context)) {
            CIPStorageCenter cipStorageCenter = NetStorageUtils.getStorageCenter(context);
            // Stores true only for switch value 1: a config that disables the switch (0) and a
            // missing config (-1) both store false. isNetControlEnabled and isShortLinkEnabled
            // read these keys back only when the live switch value is -1.
            cipStorageCenter.setBoolean("net_control_enable_horn_key", getNetControlSwitchValue() == 1);
            cipStorageCenter.setBoolean("short_link_enable_horn_key", getShortLinkSwitchValue() == 1);
            // Without a parsed config the per-feature keys below are left untouched, so previously
            // stored values stay in place for the storage fallbacks in isSharkNetLimiterEnabled,
            // isOkhttpNetLimiterEnabled, getTempToggle and syncToggles.
            if (tunnelConfig2 != null) {
                cipStorageCenter.setBoolean("shark_net_limiter_enable", tunnelConfig2.enableSharkNetlimiter);
                // The whole temp_config object is stored as its JSON text; getTempToggle parses
                // this string back when it has no live map. A payload without temp_config leaves
                // the earlier stored string in place.
                if (tunnelConfig2.tempConfig != null) {
                    cipStorageCenter.setString("net_temp_toggle_value_map", tunnelConfig2.tempConfig.toString());
                }
                // Unlike the storage writes around it, this sets BrotliConfig directly from the
                // live disable_log_response temp toggle, defaulting to false.
                BrotliConfig.setLogResponseDisabled(getTempToggle(tunnelConfig2, "disable_log_response", false));
                cipStorageCenter.setBoolean("okhttp_net_limiter_enable", tunnelConfig2.enableOkhttpNetlimiter);
                cipStorageCenter.setBoolean("advanced_map_enable", tunnelConfig2.advancedMapEnable);
                // getShortLinkConfig caches its first result, so this stores the cronet flag from
                // whichever entry was resolved first; with no short link data the default
                // ShortLinkConfig gives false. syncToggles later copies the stored value into
                // BrotliConfig.
                ShortLinkConfig shortLinkConfig2 = getShortLinkConfig();
                cipStorageCenter.setBoolean("cronet_timeout_enable", shortLinkConfig2 != null ? shortLinkConfig2.isCronetTimeoutEnable : false);
            }
        }
    }

    /**
     * Null until parseTunnelConfig has parsed a non-empty payload successfully.
     */
    @Nullable
    public static TunnelWhiteListConfig getWhiteListConfig() {
        return whiteListConfig;
    }

    private static void parseTunnelConfig(String configString) {
        Object[] objArr = {configString};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "15e8f246119f033b4fe949a7fbf1175c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "15e8f246119f033b4fe949a7fbf1175c");
        } else if (!TextUtils.isEmpty(configString)) {
            try {
                // The field is assigned only after fromJson returns, so a Gson failure is logged
                // through logException and the previous whitelist is kept.
                whiteListConfig = (TunnelWhiteListConfig) new Gson().fromJson(configString, TunnelWhiteListConfig.class);
            } catch (Exception e) {
                logException(e);
            }
        }
    }

    /**
     * Copies two flags that updateNetLimiterSettings persisted into BrotliConfig, so they can be
     * applied before any payload is parsed in this run; a missing key reads as false and a null
     * context does nothing.
     */
    public static void syncToggles(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "4c91d82e9e4ad84fdc3c83450c04bb63", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "4c91d82e9e4ad84fdc3c83450c04bb63");
        } else if (context != null) {
            CIPStorageCenter cipStorageCenter = NetStorageUtils.getStorageCenter(context);
            BrotliConfig.setCronetTimeoutEnabled(cipStorageCenter.getBoolean("cronet_timeout_enable", false));
            BrotliConfig.setAdvancedMapEnabled(cipStorageCenter.getBoolean("advanced_map_enable", false));
        }
    }

    /**
     * Gson model for the switch payload; enable defaults to false and both lists stay null when
     * the payload omits them.
     */
    public static final class TunnelWhiteListConfig {
        public static ChangeQuickRedirect changeQuickRedirect;
        @SerializedName("enable")
        public boolean enable = false;
        @SerializedName("short_tunnel_white_list")
        public List<String> shortTunnelWhiteList;
        @SerializedName("long_tunnel_white_list")
        public List<String> longTunnelWhiteList;
    }

    /**
     * Gson model for the common payload. Gson builds it through the implicit no-arg constructor,
     * so each field initializer is the value used when the payload omits that key: a payload of {}
     * yields traceIdSwitch true, ok3RwTimeout 60 and requestRecordEvictTime 65000, while the lists
     * stay null apart from ok3PhoenixKeys, which starts empty.
     */
    public static final class TunnelConfig {
        public static ChangeQuickRedirect changeQuickRedirect;
        @SerializedName("long_link_color_enable_black_list")
        public List<String> longLinkColorEnableBlackList;
        @SerializedName("low_priority_identify_enable")
        public boolean lowPriorityIdentifyEnable;
        @SerializedName("low_priority_white_list")
        public List<String> lowPriorityWhiteList;
        @SerializedName("low_priority_exclude_list")
        public List<String> lowPriorityExcludeList;
        @SerializedName("enable_business_color_interval")
        public boolean enableBusinessColorInterval;
        @SerializedName("enable_tab_route")
        public boolean enableTabRoute;
        @SerializedName("br_white_list")
        public List<String> brWhiteList;
        @SerializedName("br_business_white_list_v2")
        public List<String> brBusinessWhiteListV2;
        @SerializedName("diagnostics_error_code_list")
        public List<Integer> diagnosticsErrorCodeList;
        /**
         * Free-form map of extra boolean toggles read by name in getTempToggle;
         * updateNetLimiterSettings also stores it as text so the toggles are available from
         * storage before the next payload is parsed.
         */
        @SerializedName("temp_config")
        public JsonObject tempConfig;
        @SerializedName("net_controller_config")
        public NetControllerConfig netControllerConfig;
        /**
         * Holder for babel settings keyed by device level; getBabelControl uses it when present
         * and otherwise a new empty holder whose enable is false.
         */
        @SerializedName("report_conf_control_config")
        public DeviceConfigHolder<BabelControlConfig> reportConfControlConfig;
        /**
         * Its enable flag feeds getShortLinkSwitchValue directly, while its per-device map feeds
         * getShortLinkConfig.
         */
        @SerializedName("short_link_config")
        public DeviceConfigHolder<ShortLinkConfig> shortLinkConfig;
        @SerializedName("request_counter_config")
        public RequestCounterConfig requestCounterConfig;
        @SerializedName("trace_id_host_list")
        public List<String> traceIdHostList;
        @SerializedName("trace_id_switch")
        public boolean traceIdSwitch = true;
        @SerializedName("disable_clear_running_list_when_enter_page")
        public boolean disableClearRunningListWhenEnterPage;
        @SerializedName("long_link_color_enable")
        public boolean longLinkColorEnable;
        @SerializedName("use_risk_component")
        public boolean useRiskComponent = true;
        @SerializedName("use_risk_at_injector")
        public boolean useRiskAtInjector = true;
        @SerializedName("enable_msi_pure_shark")
        public boolean enableMsiPureShark = false;
        @SerializedName("enable_response_handler")
        public boolean enableResponseHandler = false;
        /**
         * The defaults of the four ok3 timeout fields (type 1, then 60, 30 and 60) are the same
         * numbers the getOk3 getters return when no config has been parsed, so omitting a key and
         * having no config give the same result.
         */
        @SerializedName("ok3_timeout_type")
        public int ok3TimeoutType = 1;
        @SerializedName("ok3_rw_timeout")
        public int ok3RwTimeout = 60;
        @SerializedName("ok3_conn_timeout")
        public int ok3ConnTimeout = 30;
        @SerializedName("ok3_total_timeout")
        public int ok3TotalTimeout = 60;
        @SerializedName("ok3_phoenix_keys")
        public List<String> ok3PhoenixKeys = Collections.emptyList();
        @SerializedName("enable_account_standard")
        public boolean enableAccountStandard = false;
        @SerializedName("enable_ab_imm_get")
        public boolean enableAbImmGet = true;
        @SerializedName("ab_imm_get_delay_ms")
        public long abImmGetDelayMs = 0;
        @SerializedName("enable_request_first_label_long_link")
        public boolean enableRequestFirstLabelLongLink = false;
        @SerializedName("enable_report_control_with_request")
        public boolean enableReportControlWithRequest = false;
        @SerializedName("enable_page_str_ignore_launch")
        public boolean enablePageStrIgnoreLaunch = false;
        /**
         * Only the starting point for getLongLinkQueueMaxTime, where a stored value under
         * net_control_longlink_queue_max_time_key replaces it.
         */
        @SerializedName("max_long_link_queue_time")
        public int maxLongLinkQueueTime = 0;
        @SerializedName("set_concurrent_async")
        public boolean setConcurrentAsync = false;
        @SerializedName("enable_color_report_control_status")
        public boolean enableColorReportControlStatus = false;
        @SerializedName("enable_core_api_thread_priority")
        public boolean enableCoreApiThreadPriority = false;
        /**
         * Integer.MAX_VALUE is also what getCoreApiThreadPriority returns with no config, so
         * callers see the same value whether the key or the whole config is missing.
         */
        @SerializedName("core_api_thread_priority")
        public int coreApiThreadPriority = Integer.MAX_VALUE;
        @SerializedName("auto_recycle_very_high_request_interval")
        public int autoRecycleVeryHighRequestInterval = 0;
        @SerializedName("report_control_time_sample_rate")
        public int reportControlTimeSampleRate = 0;
        @SerializedName("enable_br")
        public boolean enableBr = false;
        @SerializedName("enable_br_new_source")
        public boolean enableBrNewSource = false;
        @SerializedName("enable_retrofit_error_report")
        public boolean enableRetrofitErrorReport = false;
        @SerializedName("enable_br_business")
        public boolean enableBrBusiness = false;
        @SerializedName("enable_error_guide_type")
        public boolean enableErrorGuideType = false;
        /**
         * Pushed into BrotliConfig.setBrExceptionMaxCount on each successful parse; 5 applies when
         * the key is omitted.
         */
        @SerializedName("br_exception_max_count")
        public int brExceptionMaxCount = 5;
        @SerializedName("advanced_map_enable")
        public boolean advancedMapEnable = false;
        @SerializedName("httpdns_async_horn")
        public boolean httpdnsAsyncHorn = false;
        @SerializedName("enable_network_capability_exposure")
        public boolean enableNetworkCapabilityExposure = false;
        @SerializedName("enable_shark_netlimiter")
        public boolean enableSharkNetlimiter = false;
        @SerializedName("enable_okhttp_netlimiter")
        public boolean enableOkhttpNetlimiter = false;
        @SerializedName("enable_sse_throwable")
        public boolean enableSseThrowable = false;
        /**
         * isSharkSilentCloseReportEnabled does not read this field: parseCommonConfig writes it to
         * storage and that method reads storage instead.
         */
        @SerializedName("enable_shark_silent_close_report")
        public boolean enableSharkSilentCloseReport = false;
        /**
         * Same 65000 that getRequestRecordEvictTime returns with no config.
         */
        @SerializedName("request_record_evict_time")
        public int requestRecordEvictTime = 65000;
    }

    /**
     * Request counter settings read through getRequestCounterConfig; maxRecordCount's default of
     * 200 matches the fallback of getRequestCounterMaxRecord.
     */
    public static final class RequestCounterConfig {
        public static ChangeQuickRedirect changeQuickRedirect;
        @SerializedName("enable")
        public boolean enable = false;
        @SerializedName("peak_enable")
        public boolean peakEnable = false;
        @SerializedName("img_host_list")
        public List<String> imgHostList;
        @SerializedName("file_host_list")
        public List<String> fileHostList;
        @SerializedName("conf_host_list")
        public List<String> confHostList;
        @SerializedName("report_host_list")
        public List<String> reportHostList;
        @SerializedName("ext_category")
        public HashMap<String, String> extCategory;
        @SerializedName("fix_okhttp2_bug")
        public boolean fixOkhttp2Bug = false;
        @SerializedName("peak_exclude_horn")
        public boolean peakExcludeHorn = false;
        @SerializedName("max_record_count")
        public long maxRecordCount = 200;
        @SerializedName("ffp_traffic_report_enable")
        public boolean ffpTrafficReportEnable = false;
        @SerializedName("ffp_max_record_count")
        public long ffpMaxRecordCount;
        @SerializedName("ffp_peak_duration_mils")
        public long ffpPeakDurationMils = 0;
    }

    /**
     * Controller section of the common payload; most of its lists are returned as they are by the
     * static getters, so a list the payload omits reaches callers as null rather than as an empty
     * list.
     */
    public static final class NetControllerConfig {
        public static ChangeQuickRedirect changeQuickRedirect;
        @SerializedName("net_controller_enable")
        public boolean netControllerEnable;
        /**
         * Used by getTunnelCount only when greater than zero; 0, the Java default when omitted,
         * leaves that method's starting value of 1.
         */
        @SerializedName("very_high_tunnel_count")
        public int veryHighTunnelCount;
        @SerializedName("very_high_priority_white_list")
        public List<String> veryHighPriorityWhiteList;
        @SerializedName("common_control_config")
        public CommonControlConfig commonControlConfig;
        /**
         * Maps a page key made of scheme, "://", host and path to an ordered list of rules; each
         * rule is a map whose "key" entry holds param:prefix conditions and whose "value" entry
         * holds the result list, as read by matchUriRules.
         */
        @SerializedName("other_page_very_high_priority_white_list")
        public Map<String, List<Map<String, List<String>>>> otherPageVeryHighPriorityWhiteList;
        @SerializedName("high_priority_white_list")
        public List<String> highPriorityWhiteList;
        @SerializedName("other_page_high_priority_white_list")
        public Map<String, List<Map<String, List<String>>>> otherPageHighPriorityWhiteList;
        @SerializedName("strategy_lvc_config")
        public StrategyLvcConfig strategyLvcConfig;
        @SerializedName("page_strategy_lvc_config")
        public StrategyLvcConfig pageStrategyLvcConfig;
        @SerializedName("lvc_home_page_list")
        public List<String> lvcHomePageList;

        public List<String> getUriWhiteList(Uri uri, boolean isVeryHigh) {
            Map<String, List<Map<String, List<String>>>> whiteListMap;
            Object[] objArr = {uri, new Byte(isVeryHigh ? (byte) 1 : (byte) 0)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e33a54c56c05dfb787ddada0c9807373", 4611686018427387904L)) {
                return (List) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e33a54c56c05dfb787ddada0c9807373");
            }
            try {
                // isVeryHigh picks which of the two per-page maps to search; both use the same
                // rule format.
                if (isVeryHigh) {
                    whiteListMap = this.otherPageVeryHighPriorityWhiteList;
                } else {
                    whiteListMap = this.otherPageHighPriorityWhiteList;
                }
                if (whiteListMap != null && uri != null) {
                    List<Map<String, List<String>>> list = whiteListMap.get(uri.getScheme() + "://" + uri.getHost() + uri.getPath());
                    if (list != null) {
                        List<String> result = NetTunnelConfig.matchUriRules(uri, list);
                        // matchUriRules returns null when no rule matches and there is no keyless
                        // rule, when the matched rule has no "value", or when matching throws;
                        // this method turns each of those into an empty list.
                        if (result == null) {
                            return Collections.emptyList();
                        }
                        return result;
                    }
                }
                return Collections.emptyList();
            } catch (Throwable th) {
                return Collections.emptyList();
            }
        }
    }

    /**
     * Read by getLongLinkControlConfig, which uses it only when both defLongLinkConfig and
     * limitConfig are present; isCommonControlEnabled reads enable on its own.
     */
    public static final class CommonControlConfig {
        public static ChangeQuickRedirect changeQuickRedirect;
        @SerializedName("enable")
        public boolean enable;
        @SerializedName("def_long_link_config")
        public ConcurrencyPriorityURLManager.ControlConfig defLongLinkConfig;
        @SerializedName("limit_config")
        public LimitConfig limitConfig;
        @SerializedName("use_business_limit")
        public boolean useBusinessLimit;
    }

    /**
     * RTT thresholds and limit counts for getLongLinkControlConfig. With both durations left at
     * Long.MAX_VALUE any measured rtt below that value counts as good, so goodLimitCount applies;
     * with goodConnDuration 100 and weakConnDuration 400, rtt below 100 is good, above 400 is
     * weak, and 100 to 400 inclusive is normal.
     */
    public static final class LimitConfig {
        public static ChangeQuickRedirect changeQuickRedirect;
        @SerializedName("goodConnDuration")
        public long goodConnDuration = Long.MAX_VALUE;
        @SerializedName("weakConnDuration")
        public long weakConnDuration = Long.MAX_VALUE;
        @SerializedName("normalLimitCount")
        public int normalLimitCount;
        @SerializedName("weakLimitCount")
        public int weakLimitCount;
        @SerializedName("goodLimitCount")
        public int goodLimitCount;
    }

    /**
     * Used for both the general and the page strategy; strategyLvcDeviceConfig is keyed by the
     * strings from getDeviceLevelKey: high, middle, low or default.
     */
    public static final class StrategyLvcConfig {
        public static ChangeQuickRedirect changeQuickRedirect;
        @SerializedName("strategy_lvc_enable")
        public boolean strategyLvcEnable;
        @SerializedName("strategy_lvc_device_config")
        public Map<String, StrategyLvcDeviceConfig> strategyLvcDeviceConfig;
    }

    /**
     * Per-device strategy values; a device level with no entry gets a new instance carrying these
     * initializers, such as strategyTimeout 6, pageStrategyRequestTimeout 500 and
     * appendTunnelCount 1.
     */
    public static final class StrategyLvcDeviceConfig {
        public static ChangeQuickRedirect changeQuickRedirect;
        @SerializedName("goodConnDuration")
        public long goodConnDuration = Long.MAX_VALUE;
        @SerializedName("weakConnDuration")
        public long weakConnDuration = Long.MAX_VALUE;
        @SerializedName("normalLimitCount")
        public int normalLimitCount;
        @SerializedName("weakLimitCount")
        public int weakLimitCount;
        @SerializedName("goodLimitCount")
        public int goodLimitCount;
        @SerializedName("strategyTimeout")
        public int strategyTimeout = 6;
        @SerializedName("page_strategy_request_timeout")
        public long pageStrategyRequestTimeout = 500;
        @SerializedName("append_tunnel_count")
        public int appendTunnelCount = 1;
    }

    /**
     * Entry chosen per device level by getShortLinkConfig. isCronetTimeoutEnable is persisted by
     * updateNetLimiterSettings and copied into BrotliConfig by syncToggles.
     */
    public static final class ShortLinkConfig {
        public static ChangeQuickRedirect changeQuickRedirect;
        @SerializedName("good_net_tcp_rtt")
        public int goodNetTcpRtt;
        @SerializedName("bad_net_tcp_rtt")
        public int badNetTcpRtt;
        @SerializedName("dd_concurrent_count_map")
        public Map<String, Integer> ddConcurrentCountMap;
        @SerializedName("concurrent_count_at_weak_net")
        public Map<String, Integer> concurrentCountAtWeakNet;
        @SerializedName("concurrent_count_at_non_weak_net")
        public Map<String, Integer> concurrentCountAtNonWeakNet;
        @SerializedName("concurrent_count_at_conservation_scene")
        public Map<String, Integer> concurrentCountAtConservationScene;
        @SerializedName("limit_color_list")
        public Map<String, List<String>> limitColorList;
        @SerializedName("bundle_white_list")
        public List<String> bundleWhiteList;
        @SerializedName("is_cronet_timeout_enable")
        public boolean isCronetTimeoutEnable;
        @SerializedName("weak_net_status_type")
        public int weakNetStatusType = 1;
        @SerializedName("queue_type_map")
        public Map<String, String> queueTypeMap;
        @SerializedName("queue_type_feature_map")
        public Map<String, Integer> queueTypeFeatureMap;
        /**
         * Starts as a default instance, so an entry that omits this key still carries non-null
         * auto-release values.
         */
        @SerializedName("auto_release_concurrent_config")
        public AutoReleaseConcurrentConfig autoReleaseConcurrentConfig = new AutoReleaseConcurrentConfig();
    }

    /**
     * Also parsed on its own by getAutoReleaseConfig from a stored JSON string; the initializers
     * supply any key that string omits, e.g. {"max_request_concurrent_cnt":60} keeps interval 500,
     * ratio 1.5 and timeout 3000.
     */
    public static final class AutoReleaseConcurrentConfig {
        public static ChangeQuickRedirect changeQuickRedirect;
        @SerializedName("max_request_concurrent_cnt")
        public int maxRequestConcurrentCnt = 40;
        @SerializedName("auto_release_concurrent_interval")
        public int autoReleaseConcurrentInterval = 500;
        @SerializedName("auto_release_concurrent_ratio")
        public float autoReleaseConcurrentRatio = 1.5f;
        @SerializedName("concurrent_count_change_limit")
        public int concurrentCountChangeLimit = 20;
        @SerializedName("concurrent_update_delay_mils")
        public int concurrentUpdateDelayMils = 0;
        @SerializedName("concurrent_timeout")
        public int concurrentTimeout = 3000;
    }

    /**
     * Null until parseCommonConfig succeeds; a non-null result is the live instance, which the
     * next successful parse replaces.
     */
    @Nullable
    public static TunnelConfig getTunnelConfig() {
        return tunnelConfig;
    }

    /**
     * Returns true when no config has been parsed, the same as the field initializer, so an
     * omitted key and a missing config agree; the other one-line getters on tunnelConfig follow
     * this pattern with their own defaults.
     */
    public static boolean useRiskComponent() {
        if (tunnelConfig == null) {
            return true;
        }
        return tunnelConfig.useRiskComponent;
    }

    public static boolean useRiskAtInjector() {
        if (tunnelConfig == null) {
            return true;
        }
        return tunnelConfig.useRiskAtInjector;
    }

    public static boolean isMsiPureSharkEnabled() {
        if (tunnelConfig == null) {
            return false;
        }
        return tunnelConfig.enableMsiPureShark;
    }

    public static boolean isResponseHandlerEnabled() {
        if (tunnelConfig == null) {
            return false;
        }
        return tunnelConfig.enableResponseHandler;
    }

    public static int getOk3TimeoutType() {
        if (tunnelConfig == null) {
            return 1;
        }
        return tunnelConfig.ok3TimeoutType;
    }

    public static int getOk3RwTimeout() {
        if (tunnelConfig == null) {
            return 60;
        }
        return tunnelConfig.ok3RwTimeout;
    }

    public static int getOk3ConnTimeout() {
        if (tunnelConfig == null) {
            return 30;
        }
        return tunnelConfig.ok3ConnTimeout;
    }

    public static int getOk3TotalTimeout() {
        if (tunnelConfig == null) {
            return 60;
        }
        return tunnelConfig.ok3TotalTimeout;
    }

    /**
     * Returns the list held by the live config, not a copy; with no config it returns an immutable
     * empty list.
     */
    public static List<String> getOk3PhoenixKeys() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "b37dba211926d33b87c1c68a573347e6", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "b37dba211926d33b87c1c68a573347e6");
        } else if (tunnelConfig == null) {
            return Collections.emptyList();
        } else {
            return tunnelConfig.ok3PhoenixKeys;
        }
    }

    public static boolean isAccountStandardEnabled() {
        if (tunnelConfig == null) {
            return false;
        }
        return tunnelConfig.enableAccountStandard;
    }

    /**
     * Reads the live flag on each call; BrotliConfig receives the same value separately in
     * parseCommonConfig.
     */
    public static boolean isBrEnabled() {
        if (tunnelConfig == null) {
            return false;
        }
        return tunnelConfig.enableBr;
    }

    public static boolean isRequestFirstLabelLongLink() {
        if (tunnelConfig == null) {
            return false;
        }
        return tunnelConfig.enableRequestFirstLabelLongLink;
    }

    public static boolean isReportControlWithRequest() {
        if (tunnelConfig == null) {
            return false;
        }
        return tunnelConfig.enableReportControlWithRequest;
    }

    public static boolean isPageStrIgnoreLaunch() {
        if (tunnelConfig == null) {
            return false;
        }
        return tunnelConfig.enablePageStrIgnoreLaunch;
    }

    public static boolean isSetConcurrentAsync() {
        if (tunnelConfig == null) {
            return false;
        }
        return tunnelConfig.setConcurrentAsync;
    }

    public static boolean isColorReportControlStatus() {
        if (tunnelConfig == null) {
            return false;
        }
        return tunnelConfig.enableColorReportControlStatus;
    }

    public static boolean isCoreApiThreadPriorityEnabled() {
        if (tunnelConfig == null) {
            return false;
        }
        return tunnelConfig.enableCoreApiThreadPriority;
    }

    public static int getCoreApiThreadPriority() {
        if (tunnelConfig == null) {
            return Integer.MAX_VALUE;
        }
        return tunnelConfig.coreApiThreadPriority;
    }

    public static int getAutoRecycleVeryHighRequestInterval() {
        if (tunnelConfig == null) {
            return 0;
        }
        return tunnelConfig.autoRecycleVeryHighRequestInterval;
    }

    public static boolean isDisableClearRunningListOnEnterPage() {
        if (tunnelConfig == null) {
            return false;
        }
        return tunnelConfig.disableClearRunningListWhenEnterPage;
    }

    public static int getReportControlTimeSampleRate() {
        if (tunnelConfig == null) {
            return 0;
        }
        return tunnelConfig.reportControlTimeSampleRate;
    }

    public static boolean isNetworkCapabilityExposureEnabled() {
        if (tunnelConfig == null) {
            return false;
        }
        return tunnelConfig.enableNetworkCapabilityExposure;
    }

    public static boolean isDevMockEnabled() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "0126c360cd0e528a385197719f1e13b8", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "0126c360cd0e528a385197719f1e13b8")).booleanValue();
        } else if (dpMonitorInterceptor != null) {
            return dpMonitorInterceptor.booleanValue();
        } else {
            // Double-checked under dpMonitorLock so the toggle is looked up once; the answer is
            // fixed from then on, even if a later payload changes opt_dp_monitor_interceptor. If
            // tunnelConfig is still null, getTempToggle falls back to the stored toggle map.
            synchronized (dpMonitorLock) {
                if (dpMonitorInterceptor == null) {
                    dpMonitorInterceptor = Boolean.valueOf(getTempToggle(tunnelConfig, "opt_dp_monitor_interceptor", false));
                }
            }
            return dpMonitorInterceptor.booleanValue();
        }
    }

    /**
     * Returns the opt_get_code toggle only when isDevMockEnabled is true; otherwise it is false
     * without reading that toggle.
     */
    public static boolean isOptDpMonitorInterceptorEnabled() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "db6e14fb56d06ecc23d12aafc697d84b", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "db6e14fb56d06ecc23d12aafc697d84b")).booleanValue();
        } else if (!isDevMockEnabled()) {
            return false;
        } else {
            return getTempToggle(tunnelConfig, "opt_get_code", false);
        }
    }

    /**
     * This and the other temp-toggle getters below read their key through getTempToggle on every
     * call, so unlike isDevMockEnabled they follow a newly parsed temp_config at once; each
     * defaults to false.
     */
    public static boolean isDisableDnsInterceptor() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "0e1d37864d0a5510f2f469b6eeb98a93", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "0e1d37864d0a5510f2f469b6eeb98a93")).booleanValue();
        }
        return getTempToggle(tunnelConfig, "disable_dns_interceptor", false);
    }

    public static boolean isAppmockDisableLocal() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "2095a8014f2f7eef4f4408543e4c8b81", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "2095a8014f2f7eef4f4408543e4c8b81")).booleanValue();
        }
        return getTempToggle(tunnelConfig, "appmock_disable_local", false);
    }

    public static boolean isDisableSimuNetInterceptor() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "3e833712d8ecc4ea3a404c1fb1af70aa", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "3e833712d8ecc4ea3a404c1fb1af70aa")).booleanValue();
        }
        return getTempToggle(tunnelConfig, "disable_simu_net_interceptor", false);
    }

    public static boolean isDisableDevModeInterceptor() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "1d2419fe46a3f560b711100e5911c55b", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "1d2419fe46a3f560b711100e5911c55b")).booleanValue();
        }
        return getTempToggle(tunnelConfig, "disable_dev_mode_interceptor", false);
    }

    public static boolean isDisableNetLibInterceptor() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "487413d2e4f1e3b5ce92458eaacb4d7a", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "487413d2e4f1e3b5ce92458eaacb4d7a")).booleanValue();
        }
        return getTempToggle(tunnelConfig, "disable_net_lib_interceptor", false);
    }

    public static boolean isBrEnableBusinessCode() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "e5861114e7cb2d7ce5ad0c50ec80a2ba", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "e5861114e7cb2d7ce5ad0c50ec80a2ba")).booleanValue();
        }
        return getTempToggle(tunnelConfig, "br_enable_business_code", false);
    }

    public static boolean isOptAppMock() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "55fe737d97474fff08bcfedf48cae1bf", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "55fe737d97474fff08bcfedf48cae1bf")).booleanValue();
        }
        return getTempToggle(tunnelConfig, "opt_app_mock", false);
    }

    public static boolean isOptDnsInterceptor() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "1abe07778ad330d71086bf7b5a94f26c", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "1abe07778ad330d71086bf7b5a94f26c")).booleanValue();
        }
        return getTempToggle(tunnelConfig, "opt_dns_interceptor", false);
    }

    /**
     * Returns true whenever the opt_app_mock toggle is off; when it is on, the answer is
     * NetContext.isDebug().
     */
    public static boolean isNetControlEnabledForInterceptor() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "19c984972ba24e0fad97a7ae08abfa36", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "19c984972ba24e0fad97a7ae08abfa36")).booleanValue();
        } else if (!isOptAppMock()) {
            return true;
        } else {
            return NetContext.isDebug();
        }
    }

    public static int getLongLinkQueueMaxTime() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "b5b8c2e549aa26b83313850881b0d4f9", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "b5b8c2e549aa26b83313850881b0d4f9")).intValue();
        }
        Integer queueTime = longLinkQueueMaxTime;
        // Once set, the cached value is returned without rereading tunnelConfig or storage, so
        // later payloads do not change it.
        if (queueTime != null) {
            return queueTime.intValue();
        }
        // Starts from 0 so the field is non-null before the storage read uses it as default; with
        // no config and no Application the result is 0. Example: a config value of 300 and no
        // stored key gives 300, while a stored 500 gives 500.
        longLinkQueueMaxTime = 0;
        if (tunnelConfig != null) {
            longLinkQueueMaxTime = tunnelConfig.maxLongLinkQueueTime;
        }
        Application app = NetContext.getApplication();
        if (app != null) {
            // a locally stored value overrides the horn value
            longLinkQueueMaxTime = NetStorageUtils.getStorageCenter(app).getInteger("net_control_longlink_queue_max_time_key", longLinkQueueMaxTime.intValue());
        }
        return longLinkQueueMaxTime.intValue();
    }

    public static boolean isQuicEnabled() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "53acc0dd63d207e21e9f8cbff134de4e", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "53acc0dd63d207e21e9f8cbff134de4e")).booleanValue();
        }
        Boolean quic = useQuic;
        if (quic != null) {
            return quic.booleanValue();
        }
        Application app = NetContext.getApplication();
        // The stored core_usequic flag is cached only when an Application is available; without
        // one the method returns false and leaves the field null, so a later call reads storage
        // again.
        if (app != null) {
            useQuic = Boolean.valueOf(NetStorageUtils.getStorageCenter(app).getBoolean("core_usequic", false));
            return useQuic.booleanValue();
        }
        return false;
    }

    public static List<String[]> getCoreWhiteList() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "529ddc31295bbe896188d3b3aa938e23", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "529ddc31295bbe896188d3b3aa938e23");
        }
        List<String[]> whiteList = coreWhiteList;
        // A cached list, including a cached empty one, is returned as it is.
        if (whiteList != null) {
            return whiteList;
        }
        Application app = NetContext.getApplication();
        if (app != null) {
            // Seeding the cache with an empty list first means a read or parse failure, swallowed
            // below, leaves an empty list cached instead of retrying on every call.
            coreWhiteList = Collections.emptyList();
            try {
                // comma separated entries, each split into parts on '*'
                String whiteListString = NetStorageUtils.getStorageCenter(app).getString("core_whitelist", "");
                if (!TextUtils.isEmpty(whiteListString)) {
                    // Example: "a*b,c" becomes [[a, b], [c]]. String.split drops trailing empty
                    // strings, so an entry of just "*" splits into a zero-length array and is
                    // skipped by the length check.
                    List<String> items = Arrays.asList(whiteListString.split(","));
                    if (!items.isEmpty()) {
                        List<String[]> parsed = new ArrayList<>(items.size());
                        for (String item : items) {
                            String[] parts = item.split("\\*");
                            if (parts.length > 0) {
                                parsed.add(parts);
                            }
                        }
                        coreWhiteList = parsed;
                    }
                }
            } catch (Throwable th) {
            }
            return coreWhiteList;
        }
        // Without an Application nothing is cached and an empty list is returned.
        return Collections.emptyList();
    }

    public static boolean isLowPriorityIdentifyEnabled() {
        if (tunnelConfig == null) {
            return false;
        }
        return tunnelConfig.longLinkColorEnable;
    }

    public static boolean isLongLinkColorEnabled() {
        if (tunnelConfig == null) {
            return false;
        }
        return tunnelConfig.lowPriorityIdentifyEnable;
    }

    public static List<String> getLowPriorityWhiteList() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "05deed485e73c08e1f9200b03089afa8", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "05deed485e73c08e1f9200b03089afa8");
        } else if (tunnelConfig == null) {
            return Collections.emptyList();
        } else {
            return tunnelConfig.lowPriorityWhiteList;
        }
    }

    public static List<String> getLowPriorityExcludeList() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "89a54044d05322af74fd6daea7bf0f4f", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "89a54044d05322af74fd6daea7bf0f4f");
        } else if (tunnelConfig == null) {
            return Collections.emptyList();
        } else {
            return tunnelConfig.lowPriorityExcludeList;
        }
    }

    public static boolean isBusinessColorIntervalEnabled() {
        if (tunnelConfig == null) {
            return false;
        }
        return tunnelConfig.enableBusinessColorInterval;
    }

    public static List<String> getLongLinkColorBlackList() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "1e893e9b22b265e35cc3f1e3705421f8", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "1e893e9b22b265e35cc3f1e3705421f8");
        } else if (tunnelConfig == null) {
            return Collections.emptyList();
        } else {
            return tunnelConfig.longLinkColorEnableBlackList;
        }
    }

    public static boolean isTabRouteEnabled() {
        if (tunnelConfig == null) {
            return false;
        }
        return tunnelConfig.enableTabRoute;
    }

    public static boolean isSharkSilentCloseReportEnabled() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "d2b3f92d406a19f07b3eedc848b83730", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "d2b3f92d406a19f07b3eedc848b83730")).booleanValue();
        } else if (sharkSilentCloseReport.get() != null) {
            return sharkSilentCloseReport.get().booleanValue();
        } else {
            Context context = NetContext.getApplication();
            if (context == null) {
                // Falls back to ContextHolder's context when NetContext has no Application yet.
                context = ContextHolder.getContext();
            }
            if (context == null) {
                // With no context at all, false becomes the cached answer, because compareAndSet
                // only replaces null and nothing here sets it back to null.
                sharkSilentCloseReport.compareAndSet(null, false);
                return sharkSilentCloseReport.get().booleanValue();
            }
            // The stored flag is the one parseCommonConfig writes; if another thread set the
            // reference first, this compareAndSet does nothing and that thread's value is
            // returned.
            sharkSilentCloseReport.compareAndSet(null, Boolean.valueOf(NetStorageUtils.getStorageCenter(context).getBoolean("enable_shark_silent_close_report", false)));
            return sharkSilentCloseReport.get().booleanValue();
        }
    }

    public static int getRequestRecordEvictTime() {
        if (tunnelConfig == null) {
            return 65000;
        }
        return tunnelConfig.requestRecordEvictTime;
    }

    public static boolean isInBlackList(List<String> bundleList) {
        Object[] objArr = {bundleList};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "a54bae8a938878e1d8605cc6e8914135", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "a54bae8a938878e1d8605cc6e8914135")).booleanValue();
        }
        List<String> blacklist = getLongLinkColorBlackList();
        // A null or empty bundle list counts as blacklisted and returns true before the black list
        // is consulted.
        if (bundleList == null || bundleList.isEmpty()) {
            return true;
        }
        // Otherwise the result is true only if some bundle appears in the configured black list,
        // and a missing black list blacklists nothing. Example: bundles [a, b] with black list [b]
        // gives true; with black list [c] it gives false.
        if (blacklist != null && !blacklist.isEmpty()) {
            for (String str : bundleList) {
                if (blacklist.contains(str)) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Generic Gson wrapper: deviceConfigMap is keyed by the getDeviceLevelKey strings and starts
     * as an empty HashMap, and enable defaults to false. The type argument comes from the
     * declaring field in TunnelConfig, which tells Gson what entry type to build.
     */
    public static class DeviceConfigHolder<T> {
        public static ChangeQuickRedirect changeQuickRedirect;

        @SerializedName("device_config_map")
        public Map<String, T> deviceConfigMap = new HashMap();
        @SerializedName("enable")
        public boolean enable = false;
    }

    public static DeviceConfigHolder<BabelControlConfig> getBabelControl() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "97964c3a06f51c4098d5ce2a45666da5", 4611686018427387904L)) {
            return (DeviceConfigHolder) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "97964c3a06f51c4098d5ce2a45666da5");
        } else if (babelControl != null) {
            return babelControl;
        } else {
            synchronized (babelControlLock) {
                if (babelControl != null) {
                    return babelControl;
                }
                TunnelConfig tunnelConfig2 = tunnelConfig;
                // The anonymous TypeToken subclass captures the generic type, but resolveConfig
                // only checks it and logs; the result is the holder already parsed inside
                // tunnelConfig, or a new empty holder when tunnelConfig or its
                // report_conf_control_config is missing. Because the result is cached, an empty
                // holder chosen at the first call stays in use.
                DeviceConfigHolder<BabelControlConfig> resolveConfig = resolveConfig(new TypeToken<DeviceConfigHolder<BabelControlConfig>>() {
                    public static ChangeQuickRedirect changeQuickRedirect;
                }, "babel_control", tunnelConfig2 != null ? tunnelConfig2.reportConfControlConfig : null, new DeviceConfigHolder());
                babelControl = resolveConfig;
                return resolveConfig;
            }
        }
    }

    public static BabelControlConfig getBabelControlConfig() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "8a9bb1a26c4d4347393a64a6538a2844", 4611686018427387904L)) {
            return (BabelControlConfig) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "8a9bb1a26c4d4347393a64a6538a2844");
        } else if (babelControlConfig != null) {
            return babelControlConfig;
        } else {
            // Locks on BabelControlConfig.class and then, inside getBabelControl, takes
            // babelControlLock, so these two locks are taken in that order on this path.
            synchronized (BabelControlConfig.class) {
                if (babelControlConfig != null) {
                    return babelControlConfig;
                }
                BabelControlConfig defaultConfig = new BabelControlConfig();
                DeviceConfigHolder<BabelControlConfig> babelControl2 = getBabelControl();
                if (babelControl2 == null) {
                    babelControlConfig = defaultConfig;
                    return defaultConfig;
                }
                // Picks the entry for this device level; a missing map or a missing level entry
                // yields the new default, whose three flags are false and whose interval lists are
                // [0, 0, 0].
                BabelControlConfig config = (BabelControlConfig) getByDeviceLevel(babelControl2.deviceConfigMap, defaultConfig);
                babelControlConfig = config;
                return config;
            }
        }
    }

    /**
     * Mirrors getBabelControl for short_link_config under shortLinkControlLock; the first call
     * pins either the holder from tunnelConfig or an empty one whose map is empty and whose enable
     * is false.
     */
    private static DeviceConfigHolder<ShortLinkConfig> getShortLinkControlInternal() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "e8c4635ae599b9967b49d6ece46bc661", 4611686018427387904L)) {
            return (DeviceConfigHolder) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "e8c4635ae599b9967b49d6ece46bc661");
        } else if (shortLinkControl != null) {
            return shortLinkControl;
        } else {
            synchronized (shortLinkControlLock) {
                if (shortLinkControl != null) {
                    return shortLinkControl;
                }
                TunnelConfig tunnelConfig2 = tunnelConfig;
                DeviceConfigHolder<ShortLinkConfig> resolveConfig = resolveConfig(new TypeToken<DeviceConfigHolder<ShortLinkConfig>>() {
                    public static ChangeQuickRedirect changeQuickRedirect;
                }, "short_link_control", tunnelConfig2 != null ? tunnelConfig2.shortLinkConfig : null, new DeviceConfigHolder());
                shortLinkControl = resolveConfig;
                return resolveConfig;
            }
        }
    }

    public static StrategyLvcConfig getStrategyLvcConfig() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "000ebdf6838342bf2eb24ddef4f879b4", 4611686018427387904L)) {
            return (StrategyLvcConfig) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "000ebdf6838342bf2eb24ddef4f879b4");
        } else if (strategyLvcConfig != null) {
            return strategyLvcConfig;
        } else {
            synchronized (StrategyLvcConfig.class) {
                if (strategyLvcConfig != null) {
                    return strategyLvcConfig;
                }
                // The controller section may be absent or omit strategy_lvc_config; either way a
                // new StrategyLvcConfig with strategyLvcEnable false is cached, so
                // isStrategyLvcEnabled and getStrategyLvcDeviceConfig can dereference the result.
                StrategyLvcConfig strategyConfig = getStrategyLvcConfigInternal();
                if (strategyConfig == null) {
                    strategyConfig = new StrategyLvcConfig();
                }
                strategyLvcConfig = strategyConfig;
                return strategyConfig;
            }
        }
    }

    /**
     * Same scheme as getStrategyLvcConfig but for page_strategy_lvc_config, sharing the
     * StrategyLvcConfig.class lock.
     */
    public static StrategyLvcConfig getPageStrategyLvcConfig() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "bbffc23fbf1a8b17d6957ef02aab4f6f", 4611686018427387904L)) {
            return (StrategyLvcConfig) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "bbffc23fbf1a8b17d6957ef02aab4f6f");
        } else if (pageStrategyLvcConfig != null) {
            return pageStrategyLvcConfig;
        } else {
            synchronized (StrategyLvcConfig.class) {
                if (pageStrategyLvcConfig != null) {
                    return pageStrategyLvcConfig;
                }
                StrategyLvcConfig strategyConfig = getPageStrategyLvcConfigInternal();
                if (strategyConfig == null) {
                    strategyConfig = new StrategyLvcConfig();
                }
                pageStrategyLvcConfig = strategyConfig;
                return strategyConfig;
            }
        }
    }

    /**
     * Returns null when there is no controller section or it omits strategy_lvc_config;
     * getStrategyLvcConfig replaces that null with a default.
     */
    private static StrategyLvcConfig getStrategyLvcConfigInternal() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "b44b74cb36b5361ee154d5daf4335c8e", 4611686018427387904L)) {
            return (StrategyLvcConfig) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "b44b74cb36b5361ee154d5daf4335c8e");
        }
        NetControllerConfig tempConfig = getNetControllerConfig();
        if (tempConfig == null) {
            return null;
        }
        return tempConfig.strategyLvcConfig;
    }

    private static StrategyLvcConfig getPageStrategyLvcConfigInternal() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "31b15f832447a213865af075cde602e9", 4611686018427387904L)) {
            return (StrategyLvcConfig) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "31b15f832447a213865af075cde602e9");
        }
        NetControllerConfig tempConfig = getNetControllerConfig();
        if (tempConfig == null) {
            return null;
        }
        return tempConfig.pageStrategyLvcConfig;
    }

    public static ShortLinkConfig getShortLinkConfig() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "108317b50116796663015906ed406a53", 4611686018427387904L)) {
            return (ShortLinkConfig) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "108317b50116796663015906ed406a53");
        } else if (shortLinkConfig != null) {
            return shortLinkConfig;
        } else {
            synchronized (ShortLinkConfig.class) {
                if (shortLinkConfig != null) {
                    return shortLinkConfig;
                }
                // Resolves the holder first, then the entry for this device level; a level with no
                // entry gets the new default ShortLinkConfig, e.g. weakNetStatusType 1 and default
                // auto-release settings.
                ShortLinkConfig defaultConfig = new ShortLinkConfig();
                DeviceConfigHolder<ShortLinkConfig> shortLinkControl2 = getShortLinkControlInternal();
                if (shortLinkControl2 == null) {
                    shortLinkConfig = defaultConfig;
                    return defaultConfig;
                }
                ShortLinkConfig config = (ShortLinkConfig) getByDeviceLevel(shortLinkControl2.deviceConfigMap, defaultConfig);
                shortLinkConfig = config;
                return config;
            }
        }
    }

    public static int getTunnelCount() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "2fb69740918ea174ef7c46193215691f", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "2fb69740918ea174ef7c46193215691f")).intValue();
        }
        Integer num = tunnelCount;
        if (num != null) {
            return num.intValue();
        }
        // Starts at 1 tunnel; the controller's veryHighTunnelCount overrides it only when
        // positive, and a positive stored core_tunnel_count overrides both. Example: config 3 with
        // stored 0 gives 3, stored 5 gives 5, and neither gives 1.
        int tunnelCountTemp = 1;
        NetControllerConfig tempConfig = getNetControllerConfig();
        if (tempConfig != null && tempConfig.veryHighTunnelCount > 0) {
            tunnelCountTemp = tempConfig.veryHighTunnelCount;
        }
        Application app = NetContext.getApplication();
        if (app != null) {
            int tempCount = NetStorageUtils.getStorageCenter(app).getInteger("core_tunnel_count", 0);
            if (tempCount > 0) {
                tunnelCountTemp = tempCount;
            }
        }
        // Cached without a lock; later calls return this number even if the config or storage
        // changes.
        tunnelCount = tunnelCountTemp;
        return tunnelCount.intValue();
    }

    public static StrategyLvcDeviceConfig getStrategyLvcDeviceConfig() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "11f676b2445b2cd43724a3791b3fdfd3", 4611686018427387904L)) {
            return (StrategyLvcDeviceConfig) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "11f676b2445b2cd43724a3791b3fdfd3");
        } else if (strategyLvcDeviceConfig != null) {
            return strategyLvcDeviceConfig;
        } else {
            synchronized (StrategyLvcDeviceConfig.class) {
                if (strategyLvcDeviceConfig != null) {
                    return strategyLvcDeviceConfig;
                }
                // getStrategyLvcConfig falls back to a new object, so this dereference does not
                // meet a null from it; only the inner map can be missing, in which case a default
                // device config is cached.
                Map<String, StrategyLvcDeviceConfig> strategyDeviceConfig = getStrategyLvcConfig().strategyLvcDeviceConfig;
                if (strategyDeviceConfig == null) {
                    strategyLvcDeviceConfig = new StrategyLvcDeviceConfig();
                    return strategyLvcDeviceConfig;
                }
                // Looks up high, middle, low or default; a level without an entry gets the
                // defaults, such as strategyTimeout 6 and appendTunnelCount 1.
                String deviceKey = getDeviceLevelKey();
                StrategyLvcDeviceConfig config = strategyDeviceConfig.get(deviceKey);
                if (config == null) {
                    config = new StrategyLvcDeviceConfig();
                }
                strategyLvcDeviceConfig = config;
                return config;
            }
        }
    }

    /**
     * Same as getStrategyLvcDeviceConfig but reads the page strategy map; both lock on
     * StrategyLvcDeviceConfig.class.
     */
    public static StrategyLvcDeviceConfig getPageStrategyLvcDeviceConfig() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "9d9bd284957ba1b7ba1a28d6896ec5b8", 4611686018427387904L)) {
            return (StrategyLvcDeviceConfig) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "9d9bd284957ba1b7ba1a28d6896ec5b8");
        } else if (pageStrategyLvcDeviceConfig != null) {
            return pageStrategyLvcDeviceConfig;
        } else {
            synchronized (StrategyLvcDeviceConfig.class) {
                if (pageStrategyLvcDeviceConfig != null) {
                    return pageStrategyLvcDeviceConfig;
                }
                Map<String, StrategyLvcDeviceConfig> strategyDeviceConfig = getPageStrategyLvcConfig().strategyLvcDeviceConfig;
                if (strategyDeviceConfig == null) {
                    pageStrategyLvcDeviceConfig = new StrategyLvcDeviceConfig();
                    return pageStrategyLvcDeviceConfig;
                }
                String deviceKey = getDeviceLevelKey();
                StrategyLvcDeviceConfig config = strategyDeviceConfig.get(deviceKey);
                if (config == null) {
                    config = new StrategyLvcDeviceConfig();
                }
                pageStrategyLvcDeviceConfig = config;
                return config;
            }
        }
    }

    /**
     * Tied to the cached strategy config, so the answer does not follow later payloads.
     */
    public static boolean isStrategyLvcEnabled() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "0f01c185b70d07382adc9208a605fe7e", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "0f01c185b70d07382adc9208a605fe7e")).booleanValue();
        }
        StrategyLvcConfig controlConfig = getStrategyLvcConfig();
        if (controlConfig == null) {
            return false;
        }
        return controlConfig.strategyLvcEnable;
    }

    /**
     * Tri-state result: -1 when no common config or no controller section has been parsed, 1 when
     * net_controller_enable is true, 0 otherwise. isNetControlEnabled falls back to storage only
     * for -1, and updateNetLimiterSettings stores true only for 1.
     */
    public static int getNetControlSwitchValue() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "bc70a920b0ceecdd23c931f9baa382e7", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "bc70a920b0ceecdd23c931f9baa382e7")).intValue();
        }
        TunnelConfig tunnelConfig2 = tunnelConfig;
        if (tunnelConfig2 == null) {
            return -1;
        }
        NetControllerConfig controlConfig = getNetControllerConfig();
        if (controlConfig == null) {
            return -1;
        }
        return controlConfig.netControllerEnable ? 1 : 0;
    }

    /**
     * Reads the raw holder straight from tunnelConfig, not the cached shortLinkControl, so it
     * reflects the current payload; -1 when there is no config or no short_link_config, else 1 or
     * 0 from its enable flag.
     */
    private static int getShortLinkSwitchValue() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "b7a8999807c50fd017667c8f831bdf76", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "b7a8999807c50fd017667c8f831bdf76")).intValue();
        }
        TunnelConfig tunnelConfig2 = tunnelConfig;
        if (tunnelConfig2 == null) {
            return -1;
        }
        DeviceConfigHolder<ShortLinkConfig> shortLinkController = tunnelConfig2.shortLinkConfig;
        if (shortLinkController == null) {
            return -1;
        }
        return shortLinkController.enable ? 1 : 0;
    }

    public static boolean isShortLinkEnabled() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "e70558969ab655ffe82104913f768cd9", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "e70558969ab655ffe82104913f768cd9")).booleanValue();
        }
        Application app = NetContext.getApplication();
        if (app == null) {
            return false;
        }
        // Disabled outright when there is no Application or LoganSwitch is off; both checks run on
        // every call, before the cache is consulted.
        if (!LoganSwitch.isEnabled(app)) {
            return false;
        }
        if (shortLinkEnabledCache != null) {
            return shortLinkEnabledCache.get();
        }
        synchronized (shortLinkLock) {
            if (shortLinkEnabledCache == null) {
                int hornSwitchConfig = getShortLinkSwitchValue();
                // Resolved once: switch 1 gives true, 0 gives false, and -1 (no config yet) falls
                // back to the flag updateNetLimiterSettings stored earlier, defaulting to false.
                // Example: a cold start before any payload, with true stored, returns true and
                // keeps returning it.
                shortLinkEnabledCache = new AtomicBoolean(hornSwitchConfig == 1 ? true : hornSwitchConfig == -1 ? NetStorageUtils.getStorageCenter(app).getBoolean("short_link_enable_horn_key", false) : false);
            }
        }
        return shortLinkEnabledCache.get();
    }

    /**
     * Returns strategyLvcEnable of the cached page strategy config, so the answer is fixed once
     * getPageStrategyLvcConfig has cached it.
     */
    public static boolean isShortLinkStrategyEnabled() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "8e5c55fbf5f73da06c84448fd84d2639", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "8e5c55fbf5f73da06c84448fd84d2639")).booleanValue();
        }
        StrategyLvcConfig controlConfig = getPageStrategyLvcConfig();
        if (controlConfig == null) {
            return false;
        }
        return controlConfig.strategyLvcEnable;
    }

    /**
     * When the controller section exists but omits lvc_home_page_list, the null field is returned;
     * only a missing controller section yields an empty list. The two whitelist getters below
     * behave the same way.
     */
    public static List<String> getLvcHomePageList() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "0b00691db08a8946628c5113a18edfce", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "0b00691db08a8946628c5113a18edfce");
        }
        NetControllerConfig controlConfig = getNetControllerConfig();
        return controlConfig != null ? controlConfig.lvcHomePageList : Collections.emptyList();
    }

    public static List<String> getVeryHighPriorityWhiteList() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "312e972d2e0384f2eb88444cb936d9d5", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "312e972d2e0384f2eb88444cb936d9d5");
        }
        NetControllerConfig controlConfig = getNetControllerConfig();
        return controlConfig != null ? controlConfig.veryHighPriorityWhiteList : Collections.emptyList();
    }

    public static ConcurrencyPriorityURLManager.ControlConfig getLongLinkControlConfig() {
        int networkType = 0;
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "9f4f1c31f92076be66eddc15221465e7", 4611686018427387904L)) {
            return (ConcurrencyPriorityURLManager.ControlConfig) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "9f4f1c31f92076be66eddc15221465e7");
        }
        NetControllerConfig controlConfig = getNetControllerConfig();
        // Without a controller section, a new empty ControlConfig built from zeros and empty lists
        // is returned on each call.
        if (controlConfig == null) {
            return new ConcurrencyPriorityURLManager.ControlConfig(0, Collections.emptyList(), Collections.emptyList(), 0);
        }
        CommonControlConfig commonConfig = controlConfig.commonControlConfig;
        // Common control applies only when both the default long-link config and the limit config
        // are present; otherwise another new empty ControlConfig is returned.
        if (commonConfig != null && commonConfig.defLongLinkConfig != null && commonConfig.limitConfig != null) {
            // pick the limit for good (0), normal (1) or weak (2) network
            double rtt = QualityNotifier.getInstance().getRtt();
            // Example with goodConnDuration 100 and weakConnDuration 400: rtt 80 gives
            // goodLimitCount and type 0, rtt 500 gives weakLimitCount and type 2, and rtt 100 or
            // 400 gives normalLimitCount and type 1, the same boundaries as compareNetLoad.
            if (rtt < commonConfig.limitConfig.goodConnDuration) {
                commonConfig.defLongLinkConfig.limitCount = commonConfig.limitConfig.goodLimitCount;
            } else if (rtt > commonConfig.limitConfig.weakConnDuration) {
                commonConfig.defLongLinkConfig.limitCount = commonConfig.limitConfig.weakLimitCount;
                networkType = 2;
            } else {
                commonConfig.defLongLinkConfig.limitCount = commonConfig.limitConfig.normalLimitCount;
                networkType = 1;
            }
            // The returned object is the instance held inside tunnelConfig, so limitCount,
            // isCommonControl and networkType are overwritten on that shared object on every call
            // and any holder of an earlier result sees the new values.
            commonConfig.defLongLinkConfig.isCommonControl = true;
            commonConfig.defLongLinkConfig.networkType = networkType;
            return commonConfig.defLongLinkConfig;
        }
        return new ConcurrencyPriorityURLManager.ControlConfig(0, Collections.emptyList(), Collections.emptyList(), 0);
    }

    public static boolean isCommonControlEnabled() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "898b94edf44ebe8f60df0906eb0c5b0c", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "898b94edf44ebe8f60df0906eb0c5b0c")).booleanValue();
        }
        // Reads common_control_config.enable live; false when either the controller section or its
        // common section is missing.
        NetControllerConfig controlConfig = getNetControllerConfig();
        if (controlConfig != null && controlConfig.commonControlConfig != null) {
            return controlConfig.commonControlConfig.enable;
        }
        return false;
    }

    public static List<String> getOtherPageVeryHighPriorityList(Uri uri) {
        Object[] objArr = {uri};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "f348cedb510bc78fad58d106ba616126", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "f348cedb510bc78fad58d106ba616126");
        }
        // The map is checked here and again inside getUriWhiteList, which also turns a null uri or
        // any failure into an empty list.
        NetControllerConfig controlConfig = getNetControllerConfig();
        if (controlConfig != null && controlConfig.otherPageVeryHighPriorityWhiteList != null) {
            return controlConfig.getUriWhiteList(uri, true);
        }
        return Collections.emptyList();
    }

    public static List<String> getHighPriorityWhiteList() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "c0e355089067d02494d2cbfb0654bb37", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "c0e355089067d02494d2cbfb0654bb37");
        }
        NetControllerConfig controlConfig = getNetControllerConfig();
        return controlConfig != null ? controlConfig.highPriorityWhiteList : Collections.emptyList();
    }

    public static List<String> getOtherPageHighPriorityList(Uri uri) {
        Object[] objArr = {uri};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "9c1c0ef096f75e4f349d03f55f337e93", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "9c1c0ef096f75e4f349d03f55f337e93");
        }
        NetControllerConfig controlConfig = getNetControllerConfig();
        if (controlConfig != null && controlConfig.otherPageHighPriorityWhiteList != null) {
            return controlConfig.getUriWhiteList(uri, false);
        }
        return Collections.emptyList();
    }

    public static boolean isNetControlEnabled() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "c06415a7c04142d76ce795ddb91ba9ef", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "c06415a7c04142d76ce795ddb91ba9ef")).booleanValue();
        }
        Application app = NetContext.getApplication();
        if (app == null) {
            return false;
        }
        // Same per-call gates as isShortLinkEnabled: no Application or LoganSwitch off means false
        // before the cache is consulted.
        if (!LoganSwitch.isEnabled(app)) {
            return false;
        }
        if (netControlEnabledCache != null) {
            return netControlEnabledCache.get();
        }
        synchronized (netControlLock) {
            if (netControlEnabledCache == null) {
                int hornSwitchConfig = getNetControlSwitchValue();
                // Same resolution as isShortLinkEnabled but from net_controller_enable and the
                // stored net_control_enable_horn_key; once set, the answer does not follow later
                // payloads.
                netControlEnabledCache = new AtomicBoolean(hornSwitchConfig == 1 ? true : hornSwitchConfig == -1 ? NetStorageUtils.getStorageCenter(app).getBoolean("net_control_enable_horn_key", false) : false);
            }
        }
        return netControlEnabledCache.get();
    }

    public static NetControllerConfig getNetControllerConfig() {
        // Copying the volatile field once means the null check and the field read use the same
        // object.
        TunnelConfig tunnelConfig2 = tunnelConfig;
        if (tunnelConfig2 == null) {
            return null;
        }
        return tunnelConfig2.netControllerConfig;
    }

    public static long getTunnelAliveTime() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "23bd7814951f65720cac58df533b34f1", 4611686018427387904L)) {
            return ((Long) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "23bd7814951f65720cac58df533b34f1")).longValue();
        }
        Long l = tunnelAliveTime;
        if (l != null) {
            return l.longValue();
        }
        Application app = NetContext.getApplication();
        // Without an Application, 0 is returned and nothing is cached, so a later call retries.
        if (app == null) {
            return 0;
        }
        // Only storage feeds this value; it is cached on first read, defaulting to 0.
        tunnelAliveTime = Long.valueOf(NetStorageUtils.getStorageCenter(app).getLong("net_control_tunnel_alive_time_key", 0));
        return tunnelAliveTime.longValue();
    }

    public static AutoReleaseConcurrentConfig getAutoReleaseConfig() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "f6f3f86be37a64772b323524f897245b", 4611686018427387904L)) {
            return (AutoReleaseConcurrentConfig) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "f6f3f86be37a64772b323524f897245b");
        }
        AutoReleaseConcurrentConfig tempConfig = autoReleaseConfig;
        if (tempConfig != null) {
            return tempConfig;
        }
        Application app = NetContext.getApplication();
        // Without an Application, a fresh default object is returned each time and nothing is
        // cached.
        if (app == null) {
            return new AutoReleaseConcurrentConfig();
        }
        try {
            // The stored value is JSON for AutoReleaseConcurrentConfig, so missing keys keep their
            // initializers; exceptions from reading or parsing are swallowed.
            String jsonString = NetStorageUtils.getStorageCenter(app).getString("net_control_auto_release_key", "");
            if (jsonString != null) {
                autoReleaseConfig = (AutoReleaseConcurrentConfig) new Gson().fromJson(jsonString, AutoReleaseConcurrentConfig.class);
            }
        } catch (Throwable th) {
        }
        // A null parse result or a failure leaves a default object cached, so storage is not read
        // again once any value is cached.
        if (autoReleaseConfig == null) {
            autoReleaseConfig = new AutoReleaseConcurrentConfig();
        }
        return autoReleaseConfig;
    }

    public static boolean isBabelControlHolderEnabled() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "f38e13ff10c55293b2ec9e73e24c2af0", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "f38e13ff10c55293b2ec9e73e24c2af0")).booleanValue();
        }
        // Reports the holder-level enable flag, which is separate from the babelControlEnable flag
        // inside the per-device entry that isBabelControlEnabled reads.
        DeviceConfigHolder<BabelControlConfig> config = getBabelControl();
        if (config == null) {
            return false;
        }
        return config.enable;
    }

    public static boolean isBabelControlEnabled() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "57ec854d89f42b8a7c096c8030077cbf", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "57ec854d89f42b8a7c096c8030077cbf")).booleanValue();
        }
        BabelControlConfig config = getBabelControlConfig();
        if (config == null) {
            return false;
        }
        return config.babelControlEnable;
    }

    public static boolean isHornControlEnabled() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "d07d6f177386919fdac84c2d297c6e98", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "d07d6f177386919fdac84c2d297c6e98")).booleanValue();
        }
        // Reads hornControlEnable from the cached device-level babel entry; the default entry
        // gives false.
        BabelControlConfig config = getBabelControlConfig();
        if (config == null) {
            return false;
        }
        return config.hornControlEnable;
    }

    public static boolean isBabelCommonControlEnabled() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "d7eec307b949168923e3663122aeb857", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "d7eec307b949168923e3663122aeb857")).booleanValue();
        }
        BabelControlConfig config = getBabelControlConfig();
        if (config == null) {
            return false;
        }
        return config.babelCommonControlEnable;
    }

    /**
     * Per-device babel entry chosen by getBabelControlConfig; its three flags default to false.
     */
    public static class BabelControlConfig {
        public static ChangeQuickRedirect changeQuickRedirect;
        @SerializedName("horn_control_enable")
        public boolean hornControlEnable;
        @SerializedName("babel_control_enable")
        public boolean babelControlEnable;
        @SerializedName("babel_common_control_enable")
        public boolean babelCommonControlEnable;
        /**
         * Interval lists indexed by tier in getIntervalByTier; the default [0, 0, 0] makes tiers 0
         * to 2 return 0, and any tier past the end of a list also returns 0.
         */
        @SerializedName("babel_nrt_interval_list")
        public List<Integer> babelNrtIntervalList = Arrays.asList(0, 0, 0);
        @SerializedName("babel_rt_interval_list")
        public List<Integer> babelRtIntervalList = Arrays.asList(0, 0, 0);
    }

    public static long getNrtIntervalByTier(int tier) {
        Object[] objArr = {new Integer(tier)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "de3216863ad5991548751cb802683f18", 4611686018427387904L)) {
            return ((Long) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "de3216863ad5991548751cb802683f18")).longValue();
        }
        // Uses the non-real-time list of the cached device-level babel entry; getRtIntervalByTier
        // does the same with babelRtIntervalList.
        BabelControlConfig config = getBabelControlConfig();
        if (config == null) {
            return 0;
        }
        return getIntervalByTier(tier, config.babelNrtIntervalList);
    }

    public static long getRtIntervalByTier(int tier) {
        Object[] objArr = {new Integer(tier)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "ea74211b92d54ac2f524e6c1af013de4", 4611686018427387904L)) {
            return ((Long) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "ea74211b92d54ac2f524e6c1af013de4")).longValue();
        }
        BabelControlConfig config = getBabelControlConfig();
        if (config == null) {
            return 0;
        }
        return getIntervalByTier(tier, config.babelRtIntervalList);
    }

    public static boolean isSharkNetLimiterEnabled(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "7cca8ad900011120d4affdaabda073db", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "7cca8ad900011120d4affdaabda073db")).booleanValue();
        }
        TunnelConfig tunnelConfig2 = getTunnelConfig();
        // With no parsed config the stored shark_net_limiter_enable written by
        // updateNetLimiterSettings answers, or false without a context; once a config exists only
        // its live flag counts.
        if (tunnelConfig2 == null) {
            if (context != null) {
                return NetStorageUtils.getStorageCenter(context).getBoolean("shark_net_limiter_enable", false);
            }
            return false;
        } else if (tunnelConfig2.enableSharkNetlimiter) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isOkhttpNetLimiterEnabled(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "7a4e25b29087dccee12ec5cd10906a45", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "7a4e25b29087dccee12ec5cd10906a45")).booleanValue();
        }
        // The okhttp counterpart of isSharkNetLimiterEnabled, falling back to the stored
        // okhttp_net_limiter_enable key in the same way.
        TunnelConfig tunnelConfig2 = getTunnelConfig();
        if (tunnelConfig2 == null) {
            if (context != null) {
                return NetStorageUtils.getStorageCenter(context).getBoolean("okhttp_net_limiter_enable", false);
            }
            return false;
        } else if (tunnelConfig2.enableOkhttpNetlimiter) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isFfpTrafficReportEnabled() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "af2647aa6b8414486596713c48f601d8", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "af2647aa6b8414486596713c48f601d8")).booleanValue();
        }
        // Reads ffp_traffic_report_enable from the live request counter section; false while that
        // section is absent.
        RequestCounterConfig config = getRequestCounterConfig();
        if (config == null) {
            return false;
        }
        return config.ffpTrafficReportEnable;
    }

    public static long getFfpMaxRecordCount() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "51623f85e80995e86a8e93a07f9ba9dc", 4611686018427387904L)) {
            return ((Long) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "51623f85e80995e86a8e93a07f9ba9dc")).longValue();
        }
        // Returns 200 when no request counter section exists, otherwise the parsed
        // ffp_max_record_count as it is.
        RequestCounterConfig config = getRequestCounterConfig();
        if (config == null) {
            return 200;
        }
        return config.ffpMaxRecordCount;
    }

    public static boolean isPeakEnabled() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "51b3c2052e6dca982b869694d89d34a7", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "51b3c2052e6dca982b869694d89d34a7")).booleanValue();
        }
        RequestCounterConfig config = getRequestCounterConfig();
        if (config == null) {
            return false;
        }
        return config.peakExcludeHorn;
    }

    public static RequestCounterConfig getRequestCounterConfig() {
        // Null until a payload containing request_counter_config has been parsed.
        TunnelConfig tunnelConfig2 = tunnelConfig;
        if (tunnelConfig2 == null) {
            return null;
        }
        return tunnelConfig2.requestCounterConfig;
    }

    public static long getRequestCounterMaxRecord() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "5d9cb9569c94bb083870b9ea3811f526", 4611686018427387904L)) {
            return ((Long) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "5d9cb9569c94bb083870b9ea3811f526")).longValue();
        }
        // 200 applies both when the section is missing and, through the field initializer, when
        // the section omits max_record_count.
        RequestCounterConfig config = getRequestCounterConfig();
        if (config == null) {
            return 200;
        }
        return config.maxRecordCount;
    }

    private static <T extends DeviceConfigHolder<?>> T resolveConfig(TypeToken<T> typeToken, String identifier, T hornResponse, T defaultConfig) {
        Object[] objArr = {typeToken, identifier, hornResponse, defaultConfig};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "43cf33a9e9d1cdefd42f86be40717501", 4611686018427387904L)) {
            return (T) ((DeviceConfigHolder) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "43cf33a9e9d1cdefd42f86be40717501"));
        }
        // The TypeToken is only checked for null and is not used to parse anything; when it or its
        // type is null the default is returned without logging.
        if (typeToken == null || typeToken.getType() == null) {
            return defaultConfig;
        }
        // Logs whether the already parsed holder or the default is used for this identifier, then
        // returns the parsed one when it is non-null.
        NetLog.log("net_control:config:, " + identifier + (hornResponse == null ? ":config from default" : ":config from horn"));
        return hornResponse == null ? defaultConfig : hornResponse;
    }

    private static String getDeviceLevelKey() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "c18253ee48df8e043714fcec35264ff2", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "c18253ee48df8e043714fcec35264ff2");
        }
        // Maps DeviceLevelUtil's level for the current Application to the keys of the device
        // config maps; a level that is not high, middle or low maps to "default".
        DeviceLevelUtil deviceLevelUtils = DeviceLevelUtil.getInstance(NetContext.getApplication());
        int deviceLevel = deviceLevelUtils.getDeviceLevel();
        if (deviceLevel == DeviceLevelUtil.DeviceLevel.HIGH.getValue()) {
            return "high";
        }
        if (deviceLevel == DeviceLevelUtil.DeviceLevel.MIDDLE.getValue()) {
            return "middle";
        }
        if (deviceLevel == DeviceLevelUtil.DeviceLevel.LOW.getValue()) {
            return "low";
        }
        return "default";
    }

    private static <T> T getByDeviceLevel(Map<String, T> map, T t) {
        Object[] objArr = {map, t};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "9783afc80c52845d66a3a84ab3b0eb2b", 4611686018427387904L)) {
            return (T) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "9783afc80c52845d66a3a84ab3b0eb2b");
        } else if (map == null) {
            return t;
        } else {
            // Returns the entry for this device level, or the fallback t when the map or the entry
            // is missing; e.g. a middle device with a map holding only "high" gets t.
            T config = map.get(getDeviceLevelKey());
            if (config == null) {
                return t;
            }
            return config;
        }
    }

    public static long getIntervalByTier(int tier, List<Integer> list) {
        Object[] objArr = {new Integer(tier), list};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "0e8bf9685ee83a219178963f86a63cb9", 4611686018427387904L)) {
            return ((Long) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "0e8bf9685ee83a219178963f86a63cb9")).longValue();
        } else if (list == null || list.isEmpty() || list.size() <= tier) {
            return 0;
        } else {
            return (long) list.get(tier).intValue();
        }
    }

    public static int compareNetLoad(long lowDuration, long highDuration) {
        Object[] objArr = {new Long(lowDuration), new Long(highDuration)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "edb534ff5f95fc23a894fea53527c527", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "edb534ff5f95fc23a894fea53527c527")).intValue();
        }
        // Classifies the current RTT from QualityNotifier: 0 below lowDuration, 2 above
        // highDuration, 1 in between with both bounds inclusive; e.g. bounds 100 and 400 with rtt
        // 400 give 1.
        double rtt = QualityNotifier.getInstance().getRtt();
        if (rtt < ((double) lowDuration)) {
            return 0;
        }
        if (rtt > ((double) highDuration)) {
            return 2;
        }
        return 1;
    }

    public static List matchQueryRules(Uri uri, List list) {
        // Public, raw-typed entry to matchUriRules for callers outside this class, with the same
        // null and error behaviour.
        return matchUriRules(uri, list);
    }

    private static boolean getTempToggle(TunnelConfig config, String toggleName, boolean defaultValue) {
        JsonElement localVale;
        Object[] objArr = {config, toggleName, new Byte(defaultValue ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "b5aca5a4a0724f38ac7ee82e6acb5a86", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "b5aca5a4a0724f38ac7ee82e6acb5a86")).booleanValue();
        } else if (TextUtils.isEmpty(toggleName)) {
            return defaultValue;
        } else {
            try {
                JsonObject temToggleMap = null;
                // Lookup order: the given config's temp_config, then the cached tempToggleMap,
                // then the stored net_temp_toggle_value_map string, which is parsed and cached.
                if (config != null) {
                    temToggleMap = config.tempConfig;
                }
                if (temToggleMap == null) {
                    temToggleMap = tempToggleMap;
                }
                if (temToggleMap == null) {
                    Application context = NetContext.getApplication();
                    if (context != null) {
                        String key = NetStorageUtils.getStorageCenter(context).getString("net_temp_toggle_value_map", "");
                        if (!TextUtils.isEmpty(key)) {
                            // A stored string that is not a JSON object makes getAsJsonObject
                            // throw, which the catch below turns into the default; on success the
                            // map is cached and storage is not read again.
                            temToggleMap = new JsonParser().parse(key).getAsJsonObject();
                            tempToggleMap = temToggleMap;
                        } else {
                            // No stored string, or no Application, means the default.
                            return defaultValue;
                        }
                    } else {
                        return defaultValue;
                    }
                }
                if (temToggleMap == null) {
                    return defaultValue;
                }
                // A missing key, JSON null, or an object or array value yields the default.
                if (!temToggleMap.has(toggleName) || (localVale = temToggleMap.get(toggleName)) == null || !localVale.isJsonPrimitive()) {
                    return defaultValue;
                }
                // Gson's getAsBoolean returns a boolean primitive directly and reads other
                // primitives as strings through Boolean.parseBoolean, so "true" gives true and the
                // number 1 gives false.
                return localVale.getAsBoolean();
            } catch (Exception e) {
                e.printStackTrace();
                return defaultValue;
            }
        }
    }

    private static void parseCommonConfig(String commonString) {
        Object[] objArr = {commonString};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "ab90adfadb676eeec42e35a77bd70183", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "ab90adfadb676eeec42e35a77bd70183");
        } else if (!TextUtils.isEmpty(commonString)) {
            try {
                // tunnelConfig is replaced before the BrotliConfig pushes, so an exception
                // part-way leaves the new config live while BrotliConfig is only partly updated.
                // This method does not clear the once-resolved caches such as shortLinkConfig or
                // netControlEnabledCache, which keep values from whichever config existed at their
                // first call.
                tunnelConfig = (TunnelConfig) new Gson().fromJson(commonString, TunnelConfig.class);
                BrotliConfig.setBrEnabled(tunnelConfig.enableBr);
                // toSet turns a missing list into an empty set, so BrotliConfig always receives a
                // set rather than null here.
                BrotliConfig.setBrWhiteList(toSet(tunnelConfig.brWhiteList));
                BrotliConfig.setBrExceptionMaxCount(tunnelConfig.brExceptionMaxCount);
                BrotliConfig.setDiagnosticsErrorCodes(tunnelConfig.diagnosticsErrorCodeList);
                BrotliConfig.setErrorGuideTypeEnabled(tunnelConfig.enableErrorGuideType);
                BrotliConfig.setRetrofitErrorReportEnabled(tunnelConfig.enableRetrofitErrorReport);
                BrotliConfig.setBrNewSourceEnabled(tunnelConfig.enableBrNewSource);
                BrotliConfig.setBrBusinessEnabled(tunnelConfig.enableBrBusiness);
                // The business white lists are pushed only while enable_br_business is true; with
                // it off, BrotliConfig keeps whatever business lists it already had.
                if (tunnelConfig.enableBrBusiness) {
                    BrotliConfig.setBrBusinessWhiteList(toSet(tunnelConfig.brBusinessWhiteListV2));
                    // The stored set under net_br_business_white_list_storage_key is passed on,
                    // with an empty HashSet as the default when nothing is stored.
                    BrotliConfig.setStoredBrBusinessWhiteList(NetStorageUtils.getStorageCenter(NetContext.getApplication()).getStringSet("net_br_business_white_list_storage_key", new HashSet()));
                }
                BrotliConfig.setSseThrowableEnabled(tunnelConfig.enableSseThrowable);
                // Persists the flag that isSharkSilentCloseReportEnabled reads; that method caches
                // its first read, so this write matters only before that first read.
                NetStorageUtils.getStorageCenter(NetContext.getApplication()).setBoolean("enable_shark_silent_close_report", tunnelConfig.enableSharkSilentCloseReport);
            } catch (Exception e) {
                logException(e);
            }
        }
    }

    private static void logException(Exception e) {
        Object[] objArr = {e};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "4e511459f87aa7dd58b5a30c78f28d31", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "4e511459f87aa7dd58b5a30c78f28d31");
            return;
        }
        String exception = Log.getStackTraceString(e);
        // The stack trace text is printed to standard output only when NetContext.isDebug() is
        // true, and passed to Logan.w together with 3 in every case.
        if (NetContext.isDebug()) {
            System.out.println("catchException error: " + exception);
        }
        Logan.w(exception, 3);
    }

    private static Set<String> toSet(List<String> input) {
        Object[] objArr = {input};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "7875877db1452a77c845a7fe058ce2c1", 4611686018427387904L)) {
            return (Set) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "7875877db1452a77c845a7fe058ce2c1");
        }
        // Copies into a new HashSet, collapsing duplicates: [a, a, b] gives {a, b}; null or empty
        // input gives an empty mutable set.
        Set<String> set = new HashSet<>();
        if (!(input == null || input.isEmpty())) {
            set.addAll(input);
        }
        return set;
    }

    // Each rule's "key" entries are "param:prefix" pairs matched against the uri's query;
    // a rule without keys supplies the fallback value.
    private static List<String> matchUriRules(Uri inputUri, List<Map<String, List<String>>> list) {
        Object[] objArr = {inputUri, list};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "56f25e8976c6042a492a32f77dfd103b", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "56f25e8976c6042a492a32f77dfd103b");
        } else if (list == null) {
            return null;
        } else {
            try {
                List<String> defValue = null;
                for (Map<String, List<String>> rule : list) {
                    List<String> keys = rule.get("key");
                    // A rule without keys does not end the search; its value becomes the fallback,
                    // and when several keyless rules exist the last one seen wins.
                    if (keys == null || keys.isEmpty()) {
                        defValue = rule.get("value");
                    } else {
                        boolean isKeyMatch = true;
                        Iterator<String> it = keys.iterator();
                        while (true) {
                            if (it.hasNext()) {
                                // Each key is split on ':', and anything that does not give
                                // exactly two parts is skipped rather than failing the rule, so a
                                // rule whose keys are all malformed matches any uri. Example:
                                // "a:b:c" splits into three parts and is ignored.
                                String[] keyArr = it.next().split(":");
                                if (keyArr.length != 2) {
                                    continue;
                                } else {
                                    String value = inputUri.getQueryParameter(keyArr[0]);
                                    // Every well-formed key must match: the query parameter must
                                    // be present, non-empty and start with the given prefix.
                                    // Example: key "tab:home" matches ?tab=home2 but not ?tab=me
                                    // or a uri without tab.
                                    if (TextUtils.isEmpty(value) || !value.startsWith(keyArr[1])) {
                                        isKeyMatch = false;
                                        break;
                                    }
                                }
                            } else {
                                break;
                            }
                        }
                        // Rules are checked in list order and the first keyed rule that matches
                        // returns its value at once, ahead of any fallback, even a keyless rule
                        // listed earlier.
                        if (isKeyMatch) {
                            return rule.get("value");
                        }
                    }
                }
                return defValue;
            } catch (Throwable th) {
                return null;
            }
        }
    }
}
