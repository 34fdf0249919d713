/*
 * Holds the network-monitoring and cellular-path settings in one process-wide instance, obtained
 * from getInstance and refilled from a remote JSON object by updateConfig. That method copies most
 * keys into volatile fields, each with a fallback, and also keeps the JSON itself, which the ping,
 * threshold, interval and long-link getters re-parse on every call. On the first non-null update
 * it also decides, once, whether cellular optimization may run on this device. The inputs are the
 * API level, a logging switch, a flag, the Harmony version policy, a model blacklist and a
 * manufacturer whitelist; it then informs the listener and may pre-heat the cellular helper. Until
 * the first update, fields the constructor does not set read as zero, false or null. Static
 * methods track the foreground state and when it last changed.
 */
package com.dianping.nvnetwork.shark.monitor;

import android.os.Build;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.dianping.networklog.LoganSwitch;
import com.dianping.nvnetwork.shark.cellular.CellularHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import dianping.com.nvlinker.AppInfo2;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings("all")
public class NetMonitorConfig {
    /**
     * Read by the guard at the top of each method here that does more than return a field; when
     * PatchProxy.isSupport reports a redirect, accessDispatch runs instead and the method's own
     * body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed object.
     */
    private static volatile NetMonitorConfig instance;
    /**
     * Cache for getHarmonyPlatformVersion. Once it is non-null, including the "unknown" stored
     * after a reflection failure, the system property is never read again in this process.
     */
    private static String harmonyVersionCache;
    /**
     * Three states for isHarmonyOs: null means not yet probed; after the first probe it holds true
     * or false for the life of the process.
     */
    private static Boolean harmonyOsCache;
    /**
     * Latest JSON given to updateConfig, or an empty object before that. The ping, threshold,
     * interval and long-link getters parse it on each call, so a new update reaches them at once.
     */
    private JSONObject config;

    /**
     * False until updateConfig reads NetMonitor.Enable. The constructor likewise leaves the report
     * rate, cacheTimeout, enableV2, the recompute fields and percentile at their zero defaults.
     */
    private volatile boolean enabled;

    // 上报的采样率
    private volatile int reportSimpleRate;
    /**
     * Gates parseMediaConfig: while this is false, the media weights, thresholds and lists keep
     * whatever values they already hold.
     */
    private volatile boolean mediaEnable;
    private volatile String defaultPingHost;
    private volatile String defaultHttpPingHost;
    private volatile int pingCount;

    // 是否启用V2版本
    private volatile boolean enableV2;

    // 基础属性
    // RTT 缓存时间, 默认10s
    private volatile int cacheTimeout;
    // 重新计算基础数据的间隔, 默认10000毫秒
    private volatile int recomputeInterval;
    // 重新计算基础数据的最小数据个数, 默认为5个
    private volatile int recomputeCountMin;
    // 重新计算TTFB基础数据的最小数据个数, 默认5个
    private volatile int recomputeTtfbCountMin;
    // 分位值, 范围[0-100], 0表示均值算法, 20表示取20分位数
    private volatile int percentile;
    // requestResult合法间隔, 单位毫秒
    private volatile int requestResultValidTime;
    // 每xx次的长链succ记一笔
    private volatile int shortlinkOfflineCount;
    // 最小TP计算的窗口请求包长度
    private volatile int minCalTpWinReqSize;
    // 最小TP计算的窗口回包长度
    private volatile int minCalTpWinRevSize;
    // 仅仅在该集合内的域名进行 TTFB 监控
    private volatile Set<String> ttfbDomainsOnly;
    // 是否只对幂等请求进行 TTFB 监控
    private volatile boolean idempotentOnly;
    // 是否开启 HTTP RTT 监控, 默认开启
    private volatile boolean httpRttEnable;
    // Media 类型请求计算 bestRtt 的 RTT TP，默认[40, 70, 100, 140]
    public volatile List<Integer> mediaTcpRttTpList;
    /**
     * These CRN values are overwritten only while NetMonitor.MediaEnable is true. Otherwise the
     * constructor defaults (50, 50, 20, 100, 202940) or the values from the last enabled update
     * stay in force.
     */
    public volatile double mediaCrnRttWeight;
    public volatile double mediaCrnThroughputWeight;
    public volatile double mediaCrnTcpRttTp;
    public volatile double mediaCrnHttpRttTp;
    public volatile double mediaCrnThroughputTp;
    // CRN分数阈值，默认[20, 40, 80, 100]
    public volatile List<Integer> mediaCrnScoreThresholdList;
    /**
     * Each host set is replaced by a fresh HashSet on every update, so a caller holding an old
     * reference keeps seeing the old contents.
     */
    private volatile Set<String> confHostList;
    private volatile Set<String> imgHostList;
    private volatile Set<String> fileHostList;
    // 不统计ttfb的域名黑名单
    private volatile Set<String> apiHostBlackList;
    // tcpRtt +TTFB高低阈值，大于High认为是TRUE，小于low认为是false，只有TCPRtt和TTFB都一致的时候才认为是这个值
    private volatile int tcpRttQuicThresholdLow;
    /**
     * High and Low both start at 480. Each changes only when its half of the "low|high" config
     * string parses, and otherwise keeps its previous value across updates.
     */
    private volatile int tcpRttQuicThresholdHigh;
    private volatile int ttfbQuicThresholdLow;
    private volatile int ttfbQuicThresholdHigh;
    // 是否启用Ping被动事件V2
    public volatile boolean pingPassiveV2Enable;
    // TCP Ping被动PING的间隔，用于限制单次时间间隔内的PING次数
    public volatile int tcpPingPassivePingDuration;
    // Http Ping被动PING的间隔，用于限制单次时间间隔内的PING次数
    public volatile int httpPingPassivePingDuration;
    // TCP Ping的最小间隔
    public volatile int tcpPingMinDuration;
    // Http Ping的最小间隔
    public volatile int httpPingMinDuration;

    // ========== 蜂窝通路优化相关配置 ==========
    // 蜂窝通路优化是否可用（首次下发配置时计算）
    private volatile Boolean cellularOptEnabled;
    // 是否启用蜂窝探测（总开关）
    private volatile boolean cellularProbeEnable;
    // 是否在初始化时预热蜂窝（启用 cellularOpt 时）
    private volatile boolean cellularPreHeatWhenInit;
    // 网络差时是否允许预热（默认关闭，避免无网/弱网空耗）
    private volatile boolean cellularPreHeatWhenBadNetwork;
    // 弱网强制蜂窝时是否对该请求应用超时（默认关闭）
    private volatile boolean cellularEnableRequestTimeout;
    // 安装了cellularOpt并且符合特定条件 的时候，优先通过蜂窝发送请求的超时时间，单位：ms
    private volatile int cellularTimeout;
    // 最大流量限制，单位：字节
    private volatile int cellularTrafficLimit;
    // 是否开启蜂窝提示替换方案
    private volatile boolean enableShowHint;
    // 每次蜂窝优通路开始的间隔
    private volatile int minRequestCellularInterval;
    // 每次ping超时的次数
    private volatile int cellularAckTimeoutTimes;
    // 网络较差的认定阈值
    private volatile int cellularAckThresholdMs;
    // Ping ack失败次数
    private volatile int cellularFailTimes;
    // 蜂窝探测频率（ms）
    private volatile int cellularProbeIntervalMs;
    // wifi监控检测频率（ms）
    private volatile int cellularWifiMonitorIntervalMs;
    // 蜂窝ping-ack探测的次数
    private volatile int cellularProbeCount;
    // 蜂窝ping的目标host
    private volatile String cellularProbeHost;
    // 单次ping的超时时间（ms）
    private volatile int cellularPingTimeoutMs;
    // 蜂窝网络优秀的RTT阈值（ms）
    private volatile int cellularExcellentThresholdMs;
    // 蜂窝网络较差的RTT阈值（ms）
    private volatile int cellularPoorThresholdMs;
    // 蜂窝提示用户疲劳的小时数
    private volatile long cellularHintTiredHours;
    // 监听cellular的活跃状态
    private CellularStateListener listener;
    // 是否处于前台
    private static volatile boolean isForeground = true;
    /**
     * Wall-clock time of the last setForeground(true). It is 0 until that call, even though
     * isForeground starts out true.
     */
    private static long foregroundSince = 0;
    /**
     * Wall-clock time of the last setForeground(false), or 0 until the app first goes to the
     * background.
     */
    private static long backgroundSince = 0;
    public volatile boolean extraLogV2Enable;

    public volatile boolean enableOptimizeSharkLog;

    private static final List<Integer> standardPorts = Arrays.asList(80, 443);

    public volatile boolean enableNewDiagnostic;

    /**
     * Sets the values that must be usable before the first updateConfig. ttfbDomainsOnly is not
     * created here and stays null until then, and the cellular decision stays undecided.
     */
    public NetMonitorConfig() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "4bc132bed4b3bd09f9e9185c19c2ecab", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "4bc132bed4b3bd09f9e9185c19c2ecab");
            return;
        }
        // Starting with an empty object lets the string-parsing getters return their built-in
        // defaults before any update, instead of failing on a null reference.
        config = new JSONObject();
        defaultPingHost = "ping.example";
        defaultHttpPingHost = "http-ping.example";
        pingCount = 2;
        shortlinkOfflineCount = 8;
        requestResultValidTime = 5000;
        confHostList = new HashSet<>();
        imgHostList = new HashSet<>();
        fileHostList = new HashSet<>();
        apiHostBlackList = new HashSet<>();
        tcpRttQuicThresholdLow = 480;
        tcpRttQuicThresholdHigh = 480;
        ttfbQuicThresholdLow = 480;
        ttfbQuicThresholdHigh = 480;
        minCalTpWinReqSize = 2;
        minCalTpWinRevSize = 8000;
        // Arrays.asList gives a fixed-size list; parseMediaConfig swaps in a new list reference
        // rather than editing this one.
        mediaTcpRttTpList = Arrays.asList(40, 70, 100, 140);
        mediaCrnRttWeight = 50d;
        mediaCrnThroughputWeight = 50d;
        mediaCrnTcpRttTp = 20d;
        mediaCrnHttpRttTp = 100d;
        mediaCrnThroughputTp = 202940d;
        mediaCrnScoreThresholdList = Arrays.asList(20, 40, 80, 100);
        pingPassiveV2Enable = false;
        // 20 s windows for passive pings and a 10 s minimum spacing. updateConfig uses the same
        // fallbacks, so a key missing from a later config restores these values.
        tcpPingPassivePingDuration = 20 * 1000;
        httpPingPassivePingDuration = 20 * 1000;
        tcpPingMinDuration = 10 * 1000;
        httpPingMinDuration = 10 * 1000;
        // 蜂窝探测相关
        cellularPreHeatWhenInit = true; // 初始化时预热蜂窝通道
        enableShowHint = false;
        cellularTimeout = 5000; // 5 second
        // 100 * 1024 * 1024 = 104,857,600 bytes, which fits in an int, the type updateConfig also
        // reads it as.
        cellularTrafficLimit = 100 * 1024 * 1024; // 100 MB
        minRequestCellularInterval = 60000; //超时单位：ms
        // 蜂窝探测默认配置
        cellularAckTimeoutTimes = 3;
        // Every cellular probe default set here equals the fallback used in updateConfig, so a key
        // that disappears from a later config reverts to the value shown.
        cellularAckThresholdMs = 1000;
        cellularFailTimes = 3;
        cellularProbeIntervalMs = 30 * 1000;
        cellularWifiMonitorIntervalMs = 10 * 1000;
        cellularProbeCount = 3;
        cellularProbeHost = "ping.example";
        cellularPingTimeoutMs = 2000;
        cellularExcellentThresholdMs = 200;
        cellularPoorThresholdMs = 800;
        // 24 * 7 = 168 hours, the same value updateConfig falls back to with 7 * 24L.
        cellularHintTiredHours = 24 * 7;
    
        extraLogV2Enable = false;
        enableOptimizeSharkLog = false;
        enableNewDiagnostic = false;
    }

    /**
     * Creates the single instance lazily. The second null check inside the lock stops two racing
     * threads from each building an instance.
     */
    public static NetMonitorConfig getInstance() {
        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, true, "9aa839399cc0071521c38a9e6e34aaed", 4611686018427387904L)) {
            return (NetMonitorConfig) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, true, "9aa839399cc0071521c38a9e6e34aaed");
        }
        if (instance == null) {
            synchronized (NetMonitorConfig.class) {
                if (instance == null) {
                    instance = new NetMonitorConfig();
                }
            }
        }
        return instance;
    }

    /**
     * Applies a new remote config; a null root is ignored and every current value stays. Otherwise
     * most fields are read with optX and a fallback, so an absent key resets that field to its
     * default instead of keeping the prior value. The QUIC threshold pairs and, while media is
     * off, the media fields are the exceptions.
     */
    public void updateConfig(JSONObject jsonRoot) {
        if (PatchProxy.isSupport(new Object[]{jsonRoot}, this, changeQuickRedirect, false, "faae898634d876ccc272ffdd297a10c9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{jsonRoot}, this, changeQuickRedirect, false, "faae898634d876ccc272ffdd297a10c9");
            return;
        }
        if (jsonRoot == null) {
            return;
        }

        // Stored first, so that the reads below and the live getters all work from this same
        // snapshot.
        config = jsonRoot;
        enabled = config.optBoolean("NetMonitor.Enable", false);
        reportSimpleRate = config.optInt("NetMonitor.ReportSimpleRate", 0);
        defaultPingHost = config.optString("NetMonitor.DefaultPingHost", "ping.example");
        defaultHttpPingHost = config.optString("NetMonitor.DefaultHttpPingHost", "http-ping.example");
        pingCount = config.optInt("NetMonitor.PingCount", 2);
        minCalTpWinReqSize = config.optInt("NetMonitor.minCalTPWinReqSize", 2);
        minCalTpWinRevSize = config.optInt("NetMonitor.minCalTPWinRevSize", 8000);
        // After the first update this set is never null: an absent or empty array yields an empty
        // set, which parseHostSet builds.
        ttfbDomainsOnly = parseHostSet(config.optJSONArray("NetMonitor.ttfbDomainsOnly"));
        idempotentOnly = config.optBoolean("NetMonitor.idempotentOnly", true);
        httpRttEnable = config.optBoolean("NetMonitor.httpRttEnable", true);

        // 基础属性
        cacheTimeout = config.optInt("NetMonitor.cacheTimeout", 10000);
        enableV2 = config.optBoolean("NetMonitor.EnableV2", false);
        recomputeInterval = config.optInt("NetMonitor.recomputeInterval", 10000);
        recomputeCountMin = config.optInt("NetMonitor.recomputeCountMin", 5);
        recomputeTtfbCountMin = config.optInt("NetMonitor.recomputeTTFBCountMin", 5);
        percentile = config.optInt("NetMonitor.percentile", 0);
        requestResultValidTime = config.optInt("NetMonitor.requestResultValidTime", 5 * 1000);
        shortlinkOfflineCount = config.optInt("NetMonitor.shortlinkOfflineCount", 8);
        confHostList = parseHostSet(config.optJSONArray("NetMonitor.confHostList"));
        imgHostList = parseHostSet(config.optJSONArray("NetMonitor.imgHostList"));
        fileHostList = parseHostSet(config.optJSONArray("NetMonitor.fileHostList"));
        apiHostBlackList = parseHostSet(config.optJSONArray("NetMonitor.apiHostBlackList"));
        // For a missing key there is no text to split, so the parse method leaves both TCP RTT
        // thresholds as they were.
        parseTcpRttQuicThreshold(config.optString("NetMonitor.tcpRttQuicThreshold"));
        parseTtfbQuicThreshold(config.optString("NetMonitor.ttfbQuicThreshold"));
        // Media parsing may return early after reading only the enable flag, leaving every other
        // media field untouched.
        parseMediaConfig(config);
        pingPassiveV2Enable = config.optBoolean("NetMonitor.pingPassiveV2Enable", false);
        tcpPingPassivePingDuration = config.optInt("NetMonitor.tcpPingPassivePingDuration", 20 * 1000);
        httpPingPassivePingDuration = config.optInt("NetMonitor.httpPingPassivePingDuration", 20 * 1000);
        tcpPingMinDuration = config.optInt("NetMonitor.tcpPingMinDuration", 10 * 1000);
        httpPingMinDuration = config.optInt("NetMonitor.httpPingMinDuration", 10 * 1000);
        extraLogV2Enable = config.optBoolean("NetMonitor.extraLogV2Enable", false);
        enableOptimizeSharkLog = config.optBoolean("NetMonitor.enableOptimizeSharkLog", false);
        enableNewDiagnostic = config.optBoolean("NetMonitor.enableNewDiagnostic", false);
        // 更新蜂窝探测配置
        cellularProbeEnable = config.optBoolean("NetMonitor.cellularProbeEnable", false);
        cellularTimeout = config.optInt("NetMonitor.cellularTimeout", 5000);
        cellularTrafficLimit = config.optInt("NetMonitor.cellularTrafficLimit", 100 * 1024 * 1024);
        enableShowHint = config.optBoolean("NetMonitor.enableShowHint", false);
        minRequestCellularInterval = config.optInt("NetMonitor.minRequestCellularInterval", 60000);
        cellularAckTimeoutTimes = config.optInt("NetMonitor.cellularAckTimeoutTimes", 3);
        cellularAckThresholdMs = config.optInt("NetMonitor.cellularAckThresholdMs", 1000);
        cellularFailTimes = config.optInt("NetMonitor.cellularFailTimes", 3);
        cellularProbeIntervalMs = config.optInt("NetMonitor.cellularProbeIntervalMs", 30_000);
        cellularWifiMonitorIntervalMs = config.optInt("NetMonitor.cellularWifiMonitorIntervalMs", 10_000);
        cellularProbeCount = config.optInt("NetMonitor.cellularProbeCount", 3);
        cellularProbeHost = config.optString("NetMonitor.cellularProbeHost", "ping.example");
        cellularPingTimeoutMs = config.optInt("NetMonitor.cellularPingTimeoutMs", 2000);
        cellularExcellentThresholdMs = config.optInt("NetMonitor.cellularExcellentThresholdMs", 200);
        cellularPoorThresholdMs = config.optInt("NetMonitor.cellularPoorThresholdMs", 800);
        // Read as a long; the fallback 7 * 24L is the same 168 hours that the constructor sets.
        cellularHintTiredHours = config.optLong("NetMonitor.cellularHintTiredHours", 7 * 24L);
        // Read on every update, but only the value present at the first update decides
        // pre-heating, because the block below runs just once.
        cellularPreHeatWhenInit = config.optBoolean("NetMonitor.cellularPreHeatWhenInit", true);
        cellularPreHeatWhenBadNetwork = config.optBoolean("NetMonitor.cellularPreHeatWhenBadNetwork", false);
        cellularEnableRequestTimeout = config.optBoolean("NetMonitor.cellularEnableRequestTimeout", false);

        // 蜂窝通路优化初始化处理
        boolean shouldRecord = LoganSwitch.isEnabled(AppInfo2.getContext());
        // The device check runs only once. The first non-null config sets cellularOptEnabled and
        // later updates skip this block, so later changes to the flag, API floor, Harmony policy
        // or either list take effect only in a new process.
        if (cellularOptEnabled == null) {
            final boolean enableCellularOpt = config.optBoolean("NetMonitor.enableCellularOpt", false);
            // Checked first inside isCellularAllowed; with the default 24, a device on API 23 is
            // rejected before anything else is looked at.
            int cellularMinApi = config.optInt("NetMonitor.cellularMinApi", 24); //最低支持<Android 7.0> 蜂窝网络
            // 解析厂商白名单（集合类）
            Set<String> manufacturerWhiteList = parseHostSet(config.optJSONArray("NetMonitor.cellularManufacturerWhiteList"));
            // 解析设备名黑名单（集合类）
            Set<String> deviceModelBlackList = parseHostSet(config.optJSONArray("NetMonitor.cellularDeviceModelBlackList"));
            // 鸿蒙OS版本白名单，格式为","隔开，比如:12,201,502
            String harmonyOsWhiteVersion = config.optString("NetMonitor.cellularHarmonyWhiteVersions", "");
            // Autoboxed into the Boolean field, which is non-null from here on; that is what keeps
            // this block from running again.
            cellularOptEnabled = isCellularAllowed(shouldRecord, enableCellularOpt, cellularMinApi,
                    manufacturerWhiteList, deviceModelBlackList, harmonyOsWhiteVersion);
            // Looked up through the singleton. When getListener returns null nobody is notified,
            // and this is the only point where the listener learns the decision.
            CellularStateListener listener = NetMonitorConfig.getInstance().getListener();
            if (listener != null) {
                if (cellularOptEnabled) {
                    listener.setCellularOptEnabled(true);
                } else {
                    listener.setCellularOptEnabled(false);
                }
            }
            // Pre-heating happens at most once per process, using the pre-heat flag from the same
            // config that made the decision.
            if (cellularOptEnabled && cellularPreHeatWhenInit) {
                CellularHelper.getInstance(AppInfo2.getContext()).preHeat();
            }
        }
    }

    /**
     * Returns the decision made on the first updateConfig. If this is called before any update, it
     * stores false, and from then on updateConfig's one-time device check is skipped because the
     * field is no longer null.
     */
    public boolean isCellularOptEnabled() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "88ea1d8ae07a20acd7b2c1cab6461d4f", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "88ea1d8ae07a20acd7b2c1cab6461d4f");
        }
        if (cellularOptEnabled == null) {
            cellularOptEnabled = false;
        }
        return cellularOptEnabled;
    }

    /**
     * The checks run in a fixed order and the first failure returns false: API level, then the
     * logging switch, then the remote flag, then the Harmony version, then the model blacklist,
     * then the whitelist. Both lists are compared exactly and case-sensitively, the blacklist
     * against Build.MODEL and the whitelist against Build.MANUFACTURER.
     */
    private boolean isCellularAllowed(boolean enableLog, boolean enableOpt, int minApi, @Nullable Set<String> manufacturerWhiteList, @Nullable Set<String> deviceModelBlackList, String harmonyOsWhiteVersion) {
        if (PatchProxy.isSupport(new Object[]{new Byte(enableLog ? (byte) 1 : (byte) 0), new Byte(enableOpt ? (byte) 1 : (byte) 0), minApi, manufacturerWhiteList, deviceModelBlackList, harmonyOsWhiteVersion}, this, changeQuickRedirect, false, "8a13c769d616b080903ca9527f57ce09", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{new Byte(enableLog ? (byte) 1 : (byte) 0), new Byte(enableOpt ? (byte) 1 : (byte) 0), minApi, manufacturerWhiteList, deviceModelBlackList, harmonyOsWhiteVersion}, this, changeQuickRedirect, false, "8a13c769d616b080903ca9527f57ce09");
        }
        // A configured level above the running SDK rejects; for example, minApi 24 on API 23
        // returns false here.
        if (Build.VERSION.SDK_INT < minApi) {
            return false;
        }
        if (!enableLog) {
            return false;
        }
        if (!enableOpt) {
            return false;
        }

        // Non-Harmony devices skip the version check entirely. On Harmony an empty version policy
        // rejects, so under the default config the feature stays off there.
        if (isHarmonyOs()) {
            if (!matchesHarmonyVersion(harmonyOsWhiteVersion)) {
                return false;
            }
        }

        // A null or empty blacklist blocks nothing; the isEmpty test only short-cuts the lookup.
        if (deviceModelBlackList != null && !deviceModelBlackList.isEmpty()
                && deviceModelBlackList.contains(Build.MODEL)) {
            return false;
        }

        // A null or empty whitelist admits every manufacturer, while a non-empty one admits only
        // exact matches.
        if (manufacturerWhiteList == null || manufacturerWhiteList.isEmpty()
                || manufacturerWhiteList.contains(Build.MANUFACTURER)) {
            return true;
        }
        return false;
    }

    /**
     * Probes the OS brand by reflection, once per process. Any failure, including the class being
     * absent, leaves the cache null; it is then set to false.
     */
    private static boolean isHarmonyOs() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "c28be891cdd6137fd27c328f6035f214", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "c28be891cdd6137fd27c328f6035f214");
        }
        if (harmonyOsCache != null) {
            return harmonyOsCache;
        }
        try {
            Class<?> buildExClass = Class.forName("com.huawei.system.BuildEx");
            Object osBrand = buildExClass.getMethod("getOsBrand").invoke(buildExClass);
            // The brand counts as Harmony only when it equals "harmony" exactly, case included.
            harmonyOsCache = "harmony".equals(osBrand);
        } catch (Throwable ignored) {
            // ignore
        }
        if (harmonyOsCache == null) {
            harmonyOsCache = false;
        }
        return harmonyOsCache;
    }

    /**
     * An empty policy rejects. A "*" anywhere in it, as in "4.0,*", accepts before the device
     * version is even read, so it works when that version cannot be obtained.
     */
    private static boolean matchesHarmonyVersion(String policy) {
        if (PatchProxy.isSupport(new Object[]{policy}, null, changeQuickRedirect, true, "97bf2e2da60fc1680627788623f64294", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{policy}, null, changeQuickRedirect, true, "97bf2e2da60fc1680627788623f64294");
        }
        if (TextUtils.isEmpty(policy)) {
            return false;
        }
        // "*" 表示允许所有
        if (policy.contains("*")) {
            return true;
        }
        // 支持形如: "6,5,4.0,4.1"
        String platformVer = getHarmonyPlatformVersion();
        // Each comma-separated entry is trimmed and compared exactly. For example, a version of
        // "4.0" matches the policy "4.0,4.1" but not "14.0". An empty version matches nothing.
        // When the version could not be read, the value tested is "unknown".
        if (TextUtils.isEmpty(platformVer)) {
            return false;
        }
        // String.split drops trailing empty entries, so "4.0,4.1," behaves like "4.0,4.1".
        for (String ver : policy.split(",")) {
            if (platformVer.equals(ver.trim())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads the platform version through android.os.SystemProperties.get by reflection and keeps
     * the result for the rest of the process.
     */
    private static String getHarmonyPlatformVersion() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "9fe74624af481149405bdc34af974149", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "9fe74624af481149405bdc34af974149");
        }
        if (harmonyVersionCache != null) {
            return harmonyVersionCache;
        }
        try {
            Class<?> sp = Class.forName("android.os.SystemProperties");
            Method get = sp.getDeclaredMethod("get", String.class);
            harmonyVersionCache = (String) get.invoke(sp, "hw_sc.build.platform.version");
        } catch (Throwable ignored) {
            // Caching this value stops any retry; a policy then matches only if it lists "unknown"
            // literally or contains "*".
            harmonyVersionCache = "unknown";
        }
        return harmonyVersionCache;
    }

    /**
     * Reads the media section only when NetMonitor.MediaEnable is true; the flag itself is always
     * refreshed.
     */
    private void parseMediaConfig(JSONObject config) {
        if (PatchProxy.isSupport(new Object[]{config}, this, changeQuickRedirect, false, "df65ca80f0e96d9884c3efd5f580ba96", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{config}, this, changeQuickRedirect, false, "df65ca80f0e96d9884c3efd5f580ba96");
            return;
        }
        mediaEnable = config.optBoolean("NetMonitor.MediaEnable", false);
        if (!mediaEnable) {
            return;
        }
        // A list is taken only when it has at least four parsed values. A shorter or missing one
        // keeps the current list: "40|70|100" leaves [40, 70, 100, 140] in place.
        List<Integer> list = parseIntList(config.optString("NetMonitor.MediaTcpRttTpList", null));
        if (list != null && list.size() >= 4) {
            mediaTcpRttTpList = list;
        }
        // Unlike the two lists, these doubles fall back to their defaults whenever the key is
        // missing.
        mediaCrnRttWeight = config.optDouble("NetMonitor.MediaCrnRttWeight", 50d);
        mediaCrnThroughputWeight = config.optDouble("NetMonitor.MediaCrnThroughputWeight", 50d);
        mediaCrnTcpRttTp = config.optDouble("NetMonitor.MediaCrnTcpRttTp", 20d);
        mediaCrnHttpRttTp = config.optDouble("NetMonitor.MediaCrnHttpRttTp", 100d);
        mediaCrnThroughputTp = config.optDouble("NetMonitor.MediaCrnThroughputTp", 202940d);
        List<Integer> listCrn = parseIntList(config.optString("NetMonitor.MediaCrnScoreThresholdList", null));
        if (listCrn != null && listCrn.size() >= 4) {
            mediaCrnScoreThresholdList = listCrn;
        }
    }

    /**
     * Splits a "|"-separated string into integers and drops segments that fail to parse. Null or
     * empty input, or input made only of separators such as "||", returns null. For example,
     * "40|x|100|140|200" yields [40, 100, 140, 200]. Segments are not trimmed, so " 70" is
     * dropped.
     */
    private List<Integer> parseIntList(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, "5d0255f33bbff96f3b5c42a5bc298cfc", 4611686018427387904L)) {
            return (List<Integer>) PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, "5d0255f33bbff96f3b5c42a5bc298cfc");
        }
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        List<Integer> list = new ArrayList<>();
        String[] strSegments = str.split("\\|");
        if (strSegments == null || strSegments.length == 0) {
            return null;
        }
        for (String s : strSegments) {
            try {
                list.add(Integer.parseInt(s));
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * 是否上报分组指标
     *
     * @return
     */
    public boolean isPingReport() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "b9f3081485af9a219aef9d51f75d8116", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "b9f3081485af9a219aef9d51f75d8116");
        }
        // Read from the stored JSON on each call, defaulting to false.
        return config.optBoolean("NetMonitor.PingReport", false);
    }

    /**
     * 长链连接成功时记录的成功结果
     * NetMonitor.longlinkRequestResult": "8|6"
     * 分隔符左边为失败枚举的结果值, 右边为成功枚举的结果值
     * 枚举值含义见 RttRequestResult
     *
     * @return
     */
    public int getLongLinkSuccessResult() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "b34e45232ba1730a332b522f4f3a2757", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "b34e45232ba1730a332b522f4f3a2757");
        }
        // Takes the right-hand side of "fail|success": "8|6" returns 6. A missing key, a single
        // value, an empty right side or a non-number all give 3.
        String value = config.optString("NetMonitor.longlinkRequestResult", null);
        if (value == null) {
            return 3;
        }
        String[] segments = value.split("\\|");
        if (segments == null || segments.length < 2) {
            return 3;
        }

        if (TextUtils.isEmpty(segments[1])) {
            return 3;
        }
        try {
            return Integer.parseInt(segments[1]);
        } catch (Exception e) {
        }
        return 3;
    }

    /**
     * 长链连接失败时记录的失败结果
     * NetMonitor.longlinkRequestResult": "8|6"
     * 分隔符左边为失败枚举的结果值, 右边为成功枚举的结果值
     * 枚举值含义见 RttRequestResult
     *
     * @return
     */
    public int getLongLinkFailResult() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "611ebe4b217e2978be99a893c90ca109", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "611ebe4b217e2978be99a893c90ca109");
        }
        // Same string as getLongLinkSuccessResult, but this takes the left side: "8|6" gives 8,
        // and "|6" or any other unusable input also gives 8.
        String value = config.optString("NetMonitor.longlinkRequestResult", null);
        if (value == null) {
            return 8;
        }
        String[] segments = value.split("\\|");
        if (segments == null || segments.length < 2) {
            return 8;
        }

        if (TextUtils.isEmpty(segments[0])) {
            return 8;
        }
        try {
            return Integer.parseInt(segments[0]);
        } catch (Exception e) {
        }
        return 8;
    }

    public int getPingTpFirst() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "b6b55579fdd52af746df8596c475a8a0", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "b6b55579fdd52af746df8596c475a8a0");
        }
        // Parses "first|second" from NetMonitor.PingTP on every call, and two segments are
        // required. "900|" splits to one segment because trailing empties are dropped, so both
        // halves fall back. With "|200" only the first half falls back to 750.
        String value = config.optString("NetMonitor.PingTP", null);
        if (value == null) {
            return 750;
        }
        String[] segments = value.split("\\|");
        if (segments == null || segments.length < 2) {
            return 750;
        }

        if (TextUtils.isEmpty(segments[0])) {
            return 750;
        }
        try {
            return Integer.parseInt(segments[0]);
        } catch (Exception e) {
        }
        return 750;
    }

    public int getPingTpSecond() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "a4dfa83fb81ab1547e29b59a196891e0", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "a4dfa83fb81ab1547e29b59a196891e0");
        }
        // Second half of NetMonitor.PingTP, defaulting to 180; "900|300" gives 300.
        String value = config.optString("NetMonitor.PingTP", null);
        if (value == null) {
            return 180;
        }
        String[] segments = value.split("\\|");
        if (segments == null || segments.length < 2) {
            return 180;
        }

        if (TextUtils.isEmpty(segments[1])) {
            return 180;
        }
        try {
            return Integer.parseInt(segments[1]);
        } catch (Exception e) {
        }
        return 180;
    }

    public int getHttpPingTpFirst() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "2eb7e5fd561c48f2003973f84256c99c", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "2eb7e5fd561c48f2003973f84256c99c");
        }
        // Same two-part parsing as the TCP ping values, but from NetMonitor.HttpPingTP; this is
        // the first half, defaulting to 750.
        String value = config.optString("NetMonitor.HttpPingTP", null);
        if (value == null) {
            return 750;
        }
        String[] segments = value.split("\\|");
        if (segments == null || segments.length < 2) {
            return 750;
        }

        if (TextUtils.isEmpty(segments[0])) {
            return 750;
        }
        try {
            return Integer.parseInt(segments[0]);
        } catch (Exception e) {
        }
        return 750;
    }

    public int getHttpPingTpSecond() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "97b4b8755499ed1214bad8c64ac5e45c", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "97b4b8755499ed1214bad8c64ac5e45c");
        }
        // Second half of NetMonitor.HttpPingTP, defaulting to 180.
        String value = config.optString("NetMonitor.HttpPingTP", null);
        if (value == null) {
            return 180;
        }
        String[] segments = value.split("\\|");
        if (segments == null || segments.length < 2) {
            return 180;
        }

        if (TextUtils.isEmpty(segments[1])) {
            return 180;
        }
        try {
            return Integer.parseInt(segments[1]);
        } catch (Exception e) {
        }
        return 180;
    }

    public int getThresholdTimeFirst() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "d4dcde9301bb33b8d886fe30e3605681", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "d4dcde9301bb33b8d886fe30e3605681");
        }
        // First half of NetMonitor.ThresholdTime, defaulting to 750. A non-numeric part, as in
        // "abc|200", lands in the catch and falls back.
        String value = config.optString("NetMonitor.ThresholdTime", null);
        if (value == null) {
            return 750;
        }
        String[] segments = value.split("\\|");
        if (segments == null || segments.length < 2) {
            return 750;
        }

        if (TextUtils.isEmpty(segments[0])) {
            return 750;
        }
        try {
            return Integer.parseInt(segments[0]);
        } catch (Exception e) {
        }
        return 750;
    }

    public int getThresholdTimeV2First() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "0f02e08be9368a21d2062897d3aacd4d", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "0f02e08be9368a21d2062897d3aacd4d");
        }
        // The V2 key is read on its own; the V2 getters never fall back to the ThresholdTime
        // string, only to 750 and 180.
        String value = config.optString("NetMonitor.ThresholdTimeV2", null);
        if (value == null) {
            return 750;
        }
        String[] segments = value.split("\\|");
        if (segments == null || segments.length < 2) {
            return 750;
        }

        if (TextUtils.isEmpty(segments[0])) {
            return 750;
        }
        try {
            return Integer.parseInt(segments[0]);
        } catch (Exception e) {
        }
        return 750;
    }

    public int getThresholdTimeSecond() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "ba1d373d12f26421e3c6b9419a57492d", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "ba1d373d12f26421e3c6b9419a57492d");
        }
        // Second half of NetMonitor.ThresholdTime, defaulting to 180.
        String value = config.optString("NetMonitor.ThresholdTime", null);
        if (value == null) {
            return 180;
        }
        String[] segments = value.split("\\|");
        if (segments == null || segments.length < 2) {
            return 180;
        }

        if (TextUtils.isEmpty(segments[1])) {
            return 180;
        }
        try {
            return Integer.parseInt(segments[1]);
        } catch (Exception e) {
        }
        return 180;
    }

    public int getThresholdTimeV2Second() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "a096cae79d861502348e2848c0319a44", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "a096cae79d861502348e2848c0319a44");
        }
        // Second half of NetMonitor.ThresholdTimeV2, defaulting to 180.
        String value = config.optString("NetMonitor.ThresholdTimeV2", null);
        if (value == null) {
            return 180;
        }
        String[] segments = value.split("\\|");
        if (segments == null || segments.length < 2) {
            return 180;
        }

        if (TextUtils.isEmpty(segments[1])) {
            return 180;
        }
        try {
            return Integer.parseInt(segments[1]);
        } catch (Exception e) {
        }
        return 180;
    }

    public int getTtfbThresholdTimeFirst() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "b5bea71175f4790c35a5e7206ad83611", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "b5bea71175f4790c35a5e7206ad83611");
        }
        // First half of NetMonitor.TTFBThresholdTime, defaulting to 750. Integer.parseInt accepts
        // a leading sign, so "-1|180" returns -1 as it is.
        String value = config.optString("NetMonitor.TTFBThresholdTime", null);
        if (value == null) {
            return 750;
        }
        String[] segments = value.split("\\|");
        if (segments == null || segments.length < 2) {
            return 750;
        }

        if (TextUtils.isEmpty(segments[0])) {
            return 750;
        }
        try {
            return Integer.parseInt(segments[0]);
        } catch (Exception e) {
        }
        return 750;
    }

    public int getTtfbThresholdTimeV2First() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "1b7e7b89143acc9ea46373b0676e8f78", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "1b7e7b89143acc9ea46373b0676e8f78");
        }
        // First half of NetMonitor.TTFBThresholdTimeV2, defaulting to 750.
        String value = config.optString("NetMonitor.TTFBThresholdTimeV2", null);
        if (value == null) {
            return 750;
        }
        String[] segments = value.split("\\|");
        if (segments == null || segments.length < 2) {
            return 750;
        }

        if (TextUtils.isEmpty(segments[0])) {
            return 750;
        }
        try {
            return Integer.parseInt(segments[0]);
        } catch (Exception e) {
        }
        return 750;
    }

    public int getTtfbThresholdTimeSecond() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "95212e23537681a9dfb475a85333f0e7", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "95212e23537681a9dfb475a85333f0e7");
        }
        // Second half of NetMonitor.TTFBThresholdTime, defaulting to 180.
        String value = config.optString("NetMonitor.TTFBThresholdTime", null);
        if (value == null) {
            return 180;
        }
        String[] segments = value.split("\\|");
        if (segments == null || segments.length < 2) {
            return 180;
        }

        if (TextUtils.isEmpty(segments[1])) {
            return 180;
        }
        try {
            return Integer.parseInt(segments[1]);
        } catch (Exception e) {
        }
        return 180;
    }

    public int getTtfbThresholdTimeV2Second() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "df5efc6e9cf769d675f9ec7b4ddb372a", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "df5efc6e9cf769d675f9ec7b4ddb372a");
        }
        // Second half of NetMonitor.TTFBThresholdTimeV2, defaulting to 180. Each half is parsed
        // separately, so a bad left side does not affect this value.
        String value = config.optString("NetMonitor.TTFBThresholdTimeV2", null);
        if (value == null) {
            return 180;
        }
        String[] segments = value.split("\\|");
        if (segments == null || segments.length < 2) {
            return 180;
        }

        if (TextUtils.isEmpty(segments[1])) {
            return 180;
        }
        try {
            return Integer.parseInt(segments[1]);
        } catch (Exception e) {
        }
        return 180;
    }

    /**
     * 获取 Ping 的发包间隔时间
     *
     * @return Ping 时间间隔 单位 ms
     */
    public double getPingInterval() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "b545dfab662b97692c7956de9c0aafbc", 4611686018427387904L)) {
            return (double) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "b545dfab662b97692c7956de9c0aafbc");
        }
        // The default 1 * 60 * 1000 is 60000 ms, widened to double; the value is read live from
        // the stored JSON.
        return config.optDouble("NetMonitor.PingInterval", 1 * 60 * 1000);
    }

    /**
     * 获取弱网下 Ping 的发包间隔时间
     *
     * @return Ping 时间间隔 单位 ms
     */
    public double getPingIntervalForWeak() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "da9f7570111e6d7a6a7212506705505a", 4611686018427387904L)) {
            return (double) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "da9f7570111e6d7a6a7212506705505a");
        }
        // The default is 10000 ms, a sixth of the normal ping interval.
        return config.optDouble("NetMonitor.PingIntervalForWeak", 10 * 1000);
    }

    public String getDefaultPingHost() {
        return defaultPingHost;
    }

    public String getDefaultHttpPingHost() {
        return defaultHttpPingHost;
    }

    public int getPingCount() {
        return pingCount;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isMediaEnabled() {
        return mediaEnable;
    }

    public int getReportSimpleRate() {
        return reportSimpleRate;
    }

    /**
     * Builds a new set from a JSON array and skips empty entries; repeated hosts collapse into
     * one. Lookups against the result are exact and case-sensitive, and a null array gives an
     * empty set.
     */
    private Set<String> parseHostSet(JSONArray jsonArray) {
        if (PatchProxy.isSupport(new Object[]{jsonArray}, this, changeQuickRedirect, false, "b092a2f9bc3affdf89efeecefe9eb6ab", 4611686018427387904L)) {
            return (Set<String>) PatchProxy.accessDispatch(new Object[]{jsonArray}, this, changeQuickRedirect, false, "b092a2f9bc3affdf89efeecefe9eb6ab");
        }
        Set<String> list = new HashSet<>();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                String str = jsonArray.optString(i);
                if (!TextUtils.isEmpty(str)) {
                    list.add(str);
                }
            }
        }
        return list;
    }

    /**
     * 转换TCP 是否是QUIC阈值
     *
     * @param str 格式： “low|high”
     */
    private void parseTcpRttQuicThreshold(String str) {
        // Each half is parsed on its own, so "300|abc" sets Low to 300 and leaves High as it was.
        // A string with fewer than two parts, such as "300", changes neither value.
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, "edd7021c558813d28840a08f7e791705", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, "edd7021c558813d28840a08f7e791705");
            return;
        }
        if (!TextUtils.isEmpty(str)) {
            String[] segments = str.split("\\|");
            if (segments != null && segments.length >= 2) {
                try {
                    if (!TextUtils.isEmpty(segments[0])) {
                        tcpRttQuicThresholdLow = Integer.parseInt(segments[0]);
                    }

                } catch (Exception e) {
                    // do nothing
                }
                try {
                    if (!TextUtils.isEmpty(segments[1])) {
                        tcpRttQuicThresholdHigh = Integer.parseInt(segments[1]);
                    }
                } catch (Exception e) {
                    // do nothing
                }
            }
        }
    }

    /**
     * 转换TTFB 是否是QUIC阈值
     *
     * @param str 格式： “low|high”
     */
    private void parseTtfbQuicThreshold(String str) {
        // Follows the same rules as parseTcpRttQuicThreshold for the TTFB pair. Neither method
        // resets its pair, so values from an earlier config survive a later config that omits the
        // key.
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, "c6c5b2947dac53bf4c5bd68dc4271ca8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, "c6c5b2947dac53bf4c5bd68dc4271ca8");
            return;
        }
        if (!TextUtils.isEmpty(str)) {
            String[] segments = str.split("\\|");
            if (segments != null && segments.length >= 2) {
                try {
                    if (!TextUtils.isEmpty(segments[0])) {
                        ttfbQuicThresholdLow = Integer.parseInt(segments[0]);
                    }
                } catch (Exception e) {
                    // do nothing
                }
                try {
                    if (!TextUtils.isEmpty(segments[1])) {
                        ttfbQuicThresholdHigh = Integer.parseInt(segments[1]);
                    }
                } catch (Exception e) {
                    // do nothing
                }
            }
        }
    }

    public int getMinCalTpWinReqSize() {
        return minCalTpWinReqSize;
    }

    public int getMinCalTpWinRevSize() {
        return minCalTpWinRevSize;
    }

    public Set<String> getConfHostList() {
        return confHostList;
    }

    public Set<String> getImgHostList() {
        return imgHostList;
    }

    public Set<String> getFileHostList() {
        return fileHostList;
    }

    public Set<String> getApiHostBlackList() {
        return apiHostBlackList;
    }

    public int getTcpRttQuicThresholdLow() {
        return tcpRttQuicThresholdLow;
    }

    public int getTcpRttQuicThresholdHigh() {
        return tcpRttQuicThresholdHigh;
    }

    /**
     * Null until the first updateConfig, because the constructor does not create this set.
     */
    public Set<String> getTtfbDomainsOnly() {
        return ttfbDomainsOnly;
    }

    public boolean isIdempotentOnly() {
        return idempotentOnly;
    }

    public boolean isHttpRttEnable() {
        return httpRttEnable;
    }

    public int getCacheTimeout() {
        return cacheTimeout;
    }

    public boolean isEnableV2() {
        return enableV2;
    }

    public int getRecomputeInterval() {
        return recomputeInterval;
    }

    public int getRecomputeCountMin() {
        return recomputeCountMin;
    }

    public int getRecomputeTtfbCountMin() {
        return recomputeTtfbCountMin;
    }

    public int getPercentile() {
        return percentile;
    }

    public int getRequestResultValidTime() {
        return requestResultValidTime;
    }

    public int getShortlinkOfflineCount() {
        return shortlinkOfflineCount;
    }

    public boolean isCellularProbeEnable() {
        return cellularProbeEnable;
    }

    public boolean isCellularPreHeatWhenBadNetwork() {
        return cellularPreHeatWhenBadNetwork;
    }

    public boolean isCellularEnableRequestTimeout() {
        return cellularEnableRequestTimeout;
    }

    public int getCellularTimeout() {
        return cellularTimeout;
    }

    public int getCellularTrafficLimit() {
        return cellularTrafficLimit;
    }

    public boolean isEnableShowHint() {
        return enableShowHint;
    }

    public int getMinRequestCellularInterval() {
        return minRequestCellularInterval;
    }

    public int getCellularAckTimeoutTimes() {
        return cellularAckTimeoutTimes;
    }

    public int getCellularAckThresholdMs() {
        return cellularAckThresholdMs;
    }

    public int getCellularFailTimes() {
        return cellularFailTimes;
    }

    public int getCellularProbeIntervalMs() {
        return cellularProbeIntervalMs;
    }

    public int getCellularWifiMonitorIntervalMs() {
        return cellularWifiMonitorIntervalMs;
    }

    public int getCellularProbeCount() {
        return cellularProbeCount;
    }

    public String getCellularProbeHost() {
        return cellularProbeHost;
    }

    public int getCellularPingTimeoutMs() {
        return cellularPingTimeoutMs;
    }

    public int getCellularExcellentThresholdMs() {
        return cellularExcellentThresholdMs;
    }

    public int getCellularPoorThresholdMs() {
        return cellularPoorThresholdMs;
    }

    public long getCellularHintTiredHours() {
        return cellularHintTiredHours;
    }

    public CellularStateListener getListener() {
        return listener;
    }

    /**
     * updateConfig reports the one-time cellular decision through setCellularOptEnabled; this
     * class calls neither of the other two methods.
     */
    public interface CellularStateListener {
        boolean isCellularActive();

        void onCellularHint(String host);

        void setCellularOptEnabled(boolean enabled);
    }

    /**
     * Records the new state and stamps only the matching timestamp, so after a switch to
     * background, foregroundSince still holds when the app last came to the front. Repeating the
     * same value restamps that time.
     */
    public static void setForeground(boolean foreground) {
        if (PatchProxy.isSupport(new Object[]{new Byte(foreground ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "1067b6ae72dce86b7feb8e8f42b1fc97", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(foreground ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "1067b6ae72dce86b7feb8e8f42b1fc97");
            return;
        }
        isForeground = foreground;
        if (foreground) {
            foregroundSince = System.currentTimeMillis();
        } else {
            backgroundSince = System.currentTimeMillis();
        }
    }


    public static boolean isForeground() {
        return isForeground;
    }

    /**
     * Returns 0 if setForeground(true) has never been called.
     */
    public static long getForegroundSince() {
        return foregroundSince;
    }

    public static long getBackgroundSince() {
        return backgroundSince;
    }
}
