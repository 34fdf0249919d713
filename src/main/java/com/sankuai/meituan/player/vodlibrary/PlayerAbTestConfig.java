/*
 * Holds process-wide player settings that are filled from A/B experiment data and then read
 * through static getters. loadAbTestConfig is the single entry point: it first sets the provider
 * name from a plain config string, then runs one init method per experiment. Each init method
 * reads a parameter map and writes only its own static fields, so their order does not change the
 * results. A value is replaced only when its key is present and valid, so fields keep their
 * defaults or earlier values across reloads. Before it loads, each getter returns the field's
 * initial value.
 */
package com.sankuai.meituan.player.vodlibrary;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.abtestv2.AbTestManager;
import com.sankuai.meituan.abtestv2.mode.ABTestExperiment;
import com.sankuai.meituan.abtestv2.mode.ABTestStrategyExtraBean;
import com.sankuai.meituan.abtestv2.utils.ABTestParamUtils;
import com.sankuai.meituan.mtlive.core.LiveConstants;

import java.util.HashMap;

/**
 * Static-only holder; nothing here is per-instance, so all callers share one set of flags for the
 * process.
 */
public class PlayerAbTestConfig {

    /**
     * Each guarded method copies this into a local and passes it to PatchProxy, which decides
     * whether the call is redirected.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Public, mutable ints; getProviderType returns LiveConstants values, not these fields.
     */
    public static int providerTypeKs = 1;
    public static int providerTypeMt = 3;
    public static int providerTypeTx = 2;
    /**
     * Starts as the MT provider name; loadAbTestConfig replaces it only with a non-empty config
     * string, and any code may reassign it since it is public and non-final.
     */
    public static String providerName = "mtlive_provider_mt";

    /**
     * Entry point that fills every setting; a null context skips all reads, so every field keeps
     * its initial or previously loaded value.
     */
    public static void loadAbTestConfig(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // If PatchProxy claims this call, accessDispatch runs in place of the body and the method
        // returns at once; the other methods open with the same guard, keyed by their own id.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "50a711eefbff2eb78e1d19200d0f8c14", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "50a711eefbff2eb78e1d19200d0f8c14");
            return;
        }
        if (context != null) {
            // A null or empty result leaves providerName as it was, so the default
            // "mtlive_provider_mt" or an earlier loaded name survives.
            String config = AbTestManager.getInstance(context).getConfig("ab_group_mtlive_provider_config");
            if (!TextUtils.isEmpty(config)) {
                providerName = config;
            }
            // initPlayerManagerPools has no null check of its own and depends on the context !=
            // null test above.
            initPlayerManagerPools(context);
            initForceRender(context);
            loadMediaConfig(context);
            initPreInitByRoute(context);
            initCronetInitAsync(context);
            initLoganAsync(context);
            initReportStep(context);
            initPreloadThreads(context);
            initPreloadBytes(context);
            initAudioBalance(context);
            initHornAsync(context);
            initDefaultHwDecoder(context);
            initTsFindStreamInfoUseKs265(context);
            initDebugInfoUpgrade(context);
            initDynamicBufferThreshold(context);
        }
    }

    /**
     * Volatile, so a write made during loading is visible to other threads; it stays null until
     * loadMediaConfig runs with a non-null context.
     */
    private static volatile String mediaConfig;

    private static void loadMediaConfig(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "709d4b8981b9a9c485c36d4761553e65", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "709d4b8981b9a9c485c36d4761553e65");
            return;
        }
        if (context == null) return;
        // Unlike providerName, there is no empty check here: whatever getConfig returns overwrites
        // the previous value.
        mediaConfig = AbTestManager.getInstance(context).getConfig("ab_arena_mtcronet_media_config_android");
    }

    // 强制渲染开关
    private static boolean forceRenderEnabled = false;
    
    // 解码开关
    private static boolean decodeEnabled = false;

    /**
     * 获取是否启用强制渲染
     * @return true=启用强制渲染, false=禁用强制渲染
     */
    public static boolean isForceRenderEnabled() {
        // False until initForceRender finds an "enable" value; later loads that lack the key keep
        // the last value.
        return forceRenderEnabled;
    }

    // 强制渲染策略，-1 表示无效
    private static int forceRenderStrategy = -1;

    /**
     * 获取强制渲染策略
     * @return -1=无效, 否则为 AB 实验下发的策略值
     */
    public static int getForceRenderStrategy() {
        // 如果强制渲染和解码任一为开，则使用ab策略，否则返回无效
        return (forceRenderEnabled || decodeEnabled) ? forceRenderStrategy : -1;
    }

    /**
     * 获取解码开关
     * @return true=启用解码, false=禁用解码
     */
    public static boolean isDecodeEnabled() {
        // Set only from the "enableDecode" key; it also opens getForceRenderStrategy even when
        // forceRenderEnabled is false.
        return decodeEnabled;
    }

    // 初始化强制渲染ABTest
    private static void initForceRender(Context context) {
        // Reads three independent keys from one experiment; a missing experiment or a null
        // paramMap returns early and leaves all three fields untouched.
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "2fc538ab3da17e8c3dcd9fdf4d62c1af", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "2fc538ab3da17e8c3dcd9fdf4d62c1af");
            return;
        }
        if (context == null) {
            return;
        }
        ABTestExperiment abStrategy = AbTestManager.getInstance(context).getExperiment("ab_arena_callback_forcerender");
        if (abStrategy == null) {
            Log.i("ABTestPlatformManager", "initABTestCallbackForceRender: abStrategy == null");
            return;
        }
        HashMap<String, ABTestStrategyExtraBean> map = abStrategy.paramMap;
        if (map == null) {
            Log.i("ABTestPlatformManager", "initABTestCallbackForceRender: map == null");
            return;
        }
        // One try wraps all three reads, so an exception while reading "enable" also skips
        // "enableDecode" and "strategy", and the failure is swallowed without logging.
        try {
            // 读取enable
            if (map.containsKey("enable")) {
                Boolean enable = ABTestParamUtils.getParam(map, "enable", Boolean.class);
                if (enable != null) {
                    // A null result from getParam is skipped, so only a real Boolean overwrites
                    // the flag.
                    forceRenderEnabled = enable;
                }
            }
            // 读取enableDecode
            if (map.containsKey("enableDecode")) {
                Boolean enableDecode = ABTestParamUtils.getParam(map, "enableDecode", Boolean.class);
                if (enableDecode != null) {
                    decodeEnabled = enableDecode;
                }
            }
            // 读取strategy
            if (map.containsKey("strategy")) {
                Integer strategy = ABTestParamUtils.getParam(map, "strategy", Integer.class);
                if (strategy != null) {
                    // Stored whatever the two flags are; the gate lives in getForceRenderStrategy,
                    // e.g. strategy 2 with enable false and enableDecode true yields 2, and with
                    // both false yields -1.
                    forceRenderStrategy = strategy;
                }
            }
        } catch (Exception ignored) {

        }
    }

    // 路由预初始化开关
    private static boolean preInitEnabled = false;
    // 是否异步预初始化
    private static boolean preInitAsync = false;
    /**
     * Once-only guard for initPreInitByRoute; it is never reset, so the route experiment is read
     * at most once per process.
     */
    private static boolean preInitRouteLoaded = false;
    /**
     * These plain booleans and ints are not volatile, so only the volatile fields get cross-thread
     * visibility guarantees from the Java memory model.
     */
    private static boolean cronetInitAsync = false;
    private static boolean loganAsync = false;
    private static boolean reportStepEnabled = false;
    /**
     * -1 marks "not configured"; the preload init methods store only values greater than zero, so
     * -1 survives a missing key or a value of 0 or less.
     */
    private static int preloadThreads = -1;
    private static int preload4GBytes = -1;
    private static int preloadWifiBytes = -1;
    /**
     * No initializer, so these start at 0 and change only when initDynamicBufferThreshold reads a
     * positive value.
     */
    private static int maxBufferThreshold;
    private static int scopeSize;
    private static boolean hornAsync = false;
    private static boolean audioBalanceEnabled = false;
    private static boolean enableDefaultHwDecoder = false;
    private static boolean tsFindStreamInfoUseKs265 = false;
    private static boolean debugInfoUpgrade = false;

    /**
     * Public, so callers other than loadAbTestConfig may invoke it; whichever call comes first
     * does the read.
     */
    public static void initPreInitByRoute(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "27951c2893f67472909c79da5045b96c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "27951c2893f67472909c79da5045b96c");
            return;
        }
        // Later calls return here, so a second loadAbTestConfig does not refresh preInitEnabled or
        // preInitAsync.
        if (preInitRouteLoaded) {
            return;
        }
        // The flag is set before the null check, so a first call with a null context marks the
        // route as loaded and no later call will read the experiment.
        preInitRouteLoaded = true;
        if (context == null) {
            return;
        }
        ABTestExperiment abStrategy = AbTestManager.getInstance(context).getExperiment("ab_arena_vod_player_pre_init_route_load");
        if (abStrategy == null) {
            Log.i("ABTestPlatformManager", "initABTestPreInitByRoute: abStrategy == null");
            return;
        }
        HashMap<String, ABTestStrategyExtraBean> map = abStrategy.paramMap;
        if (map == null) {
            Log.i("ABTestPlatformManager", "initABTestPreInitByRoute: map == null");
            return;
        }
        try {
            // 读取enable
            if (map.containsKey("enable")) {
                Boolean enable = ABTestParamUtils.getParam(map, "enable", Boolean.class);
                if (enable != null) {
                    preInitEnabled = enable;
                }
            }
            // "async" is read on its own and does not depend on "enable"; an exception on "enable"
            // skips it.
            if (map.containsKey("async")) {
                Boolean async = ABTestParamUtils.getParam(map, "async", Boolean.class);
                if (async != null) {
                    preInitAsync = async;
                }
            }
        } catch (Exception ignored) {

        }

    }

    /**
     * VodPlayerManager 线程池配置 ABTest
     */
    private static volatile String playerManagerConfig;
    /**
     * Stays 0 until a player_manager_config string is accepted, then holds the wall-clock
     * milliseconds of that write.
     */
    private static volatile long lastUpdateTime;
    private static volatile int pendingCountE;
    private static volatile int pendingCountF;
    private static volatile int pendingCountG;
    private static volatile boolean pendingFlag;

    private static void initPlayerManagerPools(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "6c3706006c544e1681f90a93b53d5d0d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "6c3706006c544e1681f90a93b53d5d0d");
            return;
        }
        // No context check here; loadAbTestConfig calls this only after its own context != null
        // test.
        ABTestExperiment abStrategy = AbTestManager.getInstance(context).getExperiment("ab_arena_vod_player_manager_config_22");
        if (abStrategy == null) {
            Log.i("ABTestPlatformManager", "initABTestPlayerManagerPools: abStrategy == null");
            return;
        }
        HashMap<String, ABTestStrategyExtraBean> map = abStrategy.paramMap;
        if (map == null) {
            Log.i("ABTestPlatformManager", "initABTestPlayerManagerPools: flowRateMap == null");
            return;
        }
        // The whole config lives under one key; without it, the earlier config and timestamp are
        // kept.
        if (!map.containsKey("player_manager_config")) {
            Log.i("ABTestPlatformManager", "initABTestPlayerManagerPools: player_manager_config 不存在");
            return;
        }
        ABTestStrategyExtraBean strategyBean = map.get("player_manager_config");
        // Accepted only when the bean exists, its paramType equals 5 and its value is a String;
        // any other shape is ignored without a log.
        if (strategyBean != null && strategyBean.paramType == 5 && strategyBean.paramValue instanceof String) {
            playerManagerConfig = (String) strategyBean.paramValue;
            // Written after the string, so a reader who sees the new timestamp through the
            // volatile read also sees the new config.
            lastUpdateTime = System.currentTimeMillis();
            Log.i("ABTestPlatformManager", "initABTestPlayerManagerPools: 获取PlayerManager成功" + playerManagerConfig);
        }
    }

    /**
     * 获取当前的 PlayerManagerConfig JSON 数据
     */
    public static String getPlayerManagerConfig() {
        // Null until initPlayerManagerPools accepts a string; callers must handle null.
        return playerManagerConfig;
    }

    /**
     * 0 means no config has been accepted yet; any other value changes only when a new string is
     * stored.
     */
    public static long getLastUpdateTime() {
        return lastUpdateTime;
    }

    /**
     * 返回 providerName 对应的 AB 实验标签 和 值
     */
    @NonNull
    public static Pair<String, String> getProviderConfigPair() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "c7065eb0cf316c0dd1b90e59aa879170", 4611686018427387904L)) {
            // Under a patch, the dispatched result is cast and returned in place of the pair built
            // below.
            return (Pair) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "c7065eb0cf316c0dd1b90e59aa879170");
        }
        // Pairs the fixed config key with the current providerName, so it reflects whatever
        // loadAbTestConfig or a direct assignment last stored.
        return new Pair<>("ab_group_mtlive_provider_config", providerName);
    }

    /**
     * 返回 providerName
     */
    public static String getProviderName() {
        // Returns "mtlive_provider_mt" before any load or when the loaded config was empty.
        return providerName;
    }

    /**
     * 返回 providerName 对应的 Provider Type
     */
    public static int getProviderType(int mtliveProviderTypeDefault) {
        // The int argument is boxed into objArr so a redirected call receives it.
        Object[] objArr = {new Integer(mtliveProviderTypeDefault)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "22fcd8cc9822fd2c50f3689a82a41409", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "22fcd8cc9822fd2c50f3689a82a41409");
        }
        // The literal is on the left, so a providerName set to null falls through every branch to
        // the default instead of throwing.
        if ("mtlive_provider_mt".equals(providerName)) {
            return LiveConstants.PROVIDER_TYPE_MT;
        } else if ("mtlive_provider_tx".equals(providerName)) {
            return LiveConstants.PROVIDER_TYPE_TX;
        } else if ("mtlive_provider_ks".equals(providerName)) {
            return LiveConstants.PROVIDER_TYPE_KS;
        }
        // Any unknown name comes back as the caller's default, e.g. "mtlive_provider_xx" with
        // default 3 returns 3.
        return mtliveProviderTypeDefault;
    }

    private static void initCronetInitAsync(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "6666f0e7a8cac10b249fdf822ea97179", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "6666f0e7a8cac10b249fdf822ea97179");
            return;
        }
        if (context == null) {
            return;
        }
        ABTestExperiment abStrategy = AbTestManager.getInstance(context).getExperiment("ab_arena_player_cronet_init_async");
        if (abStrategy == null) {
            Log.i("ABTestPlatformManager", "initABTestPlayerCronetInitAsync: abStrategy == null");
            return;
        }
        HashMap<String, ABTestStrategyExtraBean> map = abStrategy.paramMap;
        if (map == null) {
            Log.i("ABTestPlatformManager", "initABTestPlayerCronetInitAsync: map == null");
            return;
        }
        try {
            // 读取strategy
            if (map.containsKey("strategy")) {
                // The "strategy" key is read as a Boolean here, not as an Integer as in
                // initForceRender.
                Boolean enable = ABTestParamUtils.getParam(map, "strategy", Boolean.class);
                if (enable != null) {
                    cronetInitAsync = enable;
                }
            }
        } catch (Exception e) {
            // On failure only a log line is written and cronetInitAsync keeps its earlier value.
            Log.i("ABTestPlatformManager", "initABTestPlayerCronetInitAsync Exception");
        }
    }

    // 返回Cronet异步初始化配置
    public static boolean isCronetInitAsync() {
        // False until the "strategy" key in the Cronet experiment yields true.
        return cronetInitAsync;
    }

    private static void initLoganAsync(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "356eb95079e855af44947f30618817af", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "356eb95079e855af44947f30618817af");
            return;
        }
        if (context == null) {
            return;
        }
        try {
            // Only the exact string "shiyanzu1" gives true; null or any other value sets false, so
            // unlike the map-based flags this one is overwritten on every successful call.
            loganAsync = "shiyanzu1".equals(AbTestManager.getInstance(context).getConfig("ab_arena_vod_logan_async"));
        } catch (Exception e) {
            Log.i("ABTestPlatformManager", "initABTestLoganAsync Exception");
        }
    }

    private static void initReportStep(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "ee204bca7b1a8cffac69d5cd907b9673", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "ee204bca7b1a8cffac69d5cd907b9673");
            return;
        }
        if (context == null) {
            return;
        }
        try {
            // Same exact-match rule as loganAsync: any value other than "shiyanzu1" resets
            // reportStepEnabled to false.
            reportStepEnabled = "shiyanzu1".equals(AbTestManager.getInstance(context).getConfig("ab_arena_vodSingleLog_1752475635794"));
        } catch (Exception e) {
            Log.i("ABTestPlatformManager", "initABTestReportStep Exception");
        }
    }

    private static void initPreloadThreads(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "e3c5f41440f5b3b116a1c764982382b3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "e3c5f41440f5b3b116a1c764982382b3");
            return;
        }
        if (context == null) {
            return;
        }
        ABTestExperiment abStrategy = AbTestManager.getInstance(context).getExperiment("ab_arena_preload_multi_threads");
        if (abStrategy == null) {
            Log.i("ABTestPlatformManager", "initABTestPreloadThreadsStrategy: abStrategy == null");
            return;
        }

        HashMap<String, ABTestStrategyExtraBean> map = abStrategy.paramMap;
        if (map == null) {
            Log.i("ABTestPlatformManager", "initABTestPreloadThreadsStrategy: map == null");
            return;
        }

        try {
            // 读取threads
            if (map.containsKey("threads")) {
                Integer threads = ABTestParamUtils.getParam(map, "threads", Integer.class);
                // Only a positive count is stored, e.g. threads 4 sets 4 while 0 or -2 leaves
                // preloadThreads at -1 or its last value.
                if (threads != null && threads > 0) {
                    preloadThreads = threads;
                }
            }
        } catch (Exception ignored) {
        }

    }

    public static int getPreloadThreads() {
        // -1 means no positive thread count has been loaded.
        return preloadThreads;
    }

    private static void initPreloadBytes(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "d63b9a78b3668edf89dc1e9a16aa50c7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "d63b9a78b3668edf89dc1e9a16aa50c7");
            return;
        }
        if (context == null) {
            return;
        }
        ABTestExperiment abStrategy = AbTestManager.getInstance(context).getExperiment("ab_arena_player_set_preload_bytes");
        if (abStrategy == null) {
            Log.i("ABTestPlatformManager", "initABTestPreloadBytesStrategy: abStrategy == null");
            return;
        }
        HashMap<String, ABTestStrategyExtraBean> map = abStrategy.paramMap;
        if (map == null) {
            Log.i("ABTestPlatformManager", "initABTestPreloadBytesStrategy: map == null");
            return;
        }

        try {
            // The 4G and Wi-Fi sizes are independent keys; an exception on "preload4G" also skips
            // "preloadwifi".
            if (map.containsKey("preload4G")) {
                Integer bytes = ABTestParamUtils.getParam(map, "preload4G", Integer.class);
                if (bytes != null && bytes > 0) {
                    preload4GBytes = bytes;
                }
            }
            if (map.containsKey("preloadwifi")) {
                Integer bytes = ABTestParamUtils.getParam(map, "preloadwifi", Integer.class);
                if (bytes != null && bytes > 0) {
                    preloadWifiBytes = bytes;
                }
            }

        } catch (Exception ignored) {
        }
    }

    /**
     * -1 until a positive "preload4G" value is read.
     */
    public static int getPreload4GBytes() {
        return preload4GBytes;
    }

    /**
     * -1 until a positive "preloadwifi" value is read.
     */
    public static int getPreloadWifiBytes() {
        return preloadWifiBytes;
    }

    private static void initDynamicBufferThreshold(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "5fadb2b41685f710915477b8ce894d04", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "5fadb2b41685f710915477b8ce894d04");
            return;
        }
        if (context == null) {
            return;
        }
        ABTestExperiment abStrategy = AbTestManager.getInstance(context).getExperiment("ab_arena_player_dynamic_buffer_threshold");
        if (abStrategy == null) {
            Log.i("ABTestPlatformManager", "initABTestDynamicBufferThreshold: abStrategy == null");
            return;
        }
        HashMap<String, ABTestStrategyExtraBean> map = abStrategy.paramMap;
        if (map == null) {
            Log.i("ABTestPlatformManager", "initABTestDynamicBufferThreshold: map == null");
            return;
        }

        try {
            // 读取动态缓冲区阈值
            if (map.containsKey("maxbufferthreshold")) {
                Integer threshold = ABTestParamUtils.getParam(map, "maxbufferthreshold", Integer.class);
                if (threshold != null && threshold > 0) {
                    maxBufferThreshold = threshold;
                }
            }

            // 读取作用范围大小
            if (map.containsKey("scopesize")) {
                // Only positive sizes are stored; if the threshold read throws, this key is not
                // read at all.
                Integer size = ABTestParamUtils.getParam(map, "scopesize", Integer.class);
                if (size != null && size > 0) {
                    scopeSize = size;
                }
            }
        } catch (Exception ignored) {
        }
    }

    private static void initAudioBalance(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "fd1517c92cc61693d97f84df37d727e5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "fd1517c92cc61693d97f84df37d727e5");
            return;
        }
        if (context == null) {
            return;
        }
        // Unlike the other map-based inits, a missing experiment or map returns without a log
        // line.
        ABTestExperiment abStrategy = AbTestManager.getInstance(context).getExperiment("ab_arena_audio_balance");
        if (abStrategy == null) {
            return;
        }
        HashMap<String, ABTestStrategyExtraBean> map = abStrategy.paramMap;
        if (map == null) {
            return;
        }
        try {
            if (map.containsKey("enableAudioBalance")) {
                Boolean enable = ABTestParamUtils.getParam(map, "enableAudioBalance", Boolean.class);
                if (enable != null) {
                    audioBalanceEnabled = enable;
                }
            }
        } catch (Exception e) {
            Log.e("ABTestPlatformManager", "initABTestAudioBalance Exception");
        }
    }

    /**
     * False unless "enableAudioBalance" yielded true.
     */
    public static boolean isAudioBalanceEnabled() {
        return audioBalanceEnabled;
    }

    /**
     * Returns true whatever has been loaded; it does not consult any field.
     */
    public static boolean isAvailable() {
        return true;
    }

    private static void initDefaultHwDecoder(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "447587a874e49ab8773b2bb8e9d301e9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "447587a874e49ab8773b2bb8e9d301e9");
            return;
        }
        if (context == null) {
            return;
        }
        ABTestExperiment abStrategy = AbTestManager.getInstance(context).getExperiment("ab_arena_enable_default_hw_decoder");
        if (abStrategy == null) {
            Log.i("ABTestPlatformManager", "initABTestEnableDefaultHwDecoder: abStrategy == null");
            return;
        }
        HashMap<String, ABTestStrategyExtraBean> map = abStrategy.paramMap;
        if (map == null) {
            Log.i("ABTestPlatformManager", "initABTestEnableDefaultHwDecoder: map == null");
            return;
        }
        try {
            // A null Boolean is skipped; only a real value replaces the default-off hardware
            // decoder flag.
            if (map.containsKey("enable")) {
                Boolean enable = ABTestParamUtils.getParam(map, "enable", Boolean.class);
                if (enable != null) {
                    enableDefaultHwDecoder = enable;
                }
            }
        } catch (Exception e) {
            Log.e("ABTestPlatformManager", "initABTestAudioBalance Exception");
        }
    }

    // 是否启用默认硬解
    public static boolean isDefaultHwDecoderEnabled() {
        // False until the "enable" key in the hardware decoder experiment yields true.
        return enableDefaultHwDecoder;
    }

    private static void initTsFindStreamInfoUseKs265(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "62051c37cfbc929377733ad1e8813d0e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "62051c37cfbc929377733ad1e8813d0e");
            return;
        }
        if (context == null) {
            return;
        }
        ABTestExperiment abStrategy = AbTestManager.getInstance(context).getExperiment("ab_arena_ts_find_stream_info_use_ks265");
        if (abStrategy == null) {
            Log.i("ABTestPlatformManager", "initABTestTsFindStreamInfoUseKs265: abStrategy == null");
            return;
        }
        HashMap<String, ABTestStrategyExtraBean> map = abStrategy.paramMap;
        if (map == null) {
            Log.i("ABTestPlatformManager", "initABTestTsFindStreamInfoUseKs265: map == null");
            return;
        }
        try {
            // The result is unboxed straight into a primitive, so a null from getParam throws
            // NullPointerException, which the empty catch swallows, leaving the field unchanged.
            if (map.containsKey("enable_ts_find_stream_info_use_ks265")) {
                tsFindStreamInfoUseKs265 = ABTestParamUtils.getParam(map, "enable_ts_find_stream_info_use_ks265", Boolean.class);
            }
        } catch (Exception ignored) {
        }
    }

    public static boolean isTsFindStreamInfoUseKs265() {
        // False unless the ts stream-info key yielded true.
        return tsFindStreamInfoUseKs265;
    }

    private static void initDebugInfoUpgrade(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "e897c7d3c700cd2cc805855fcb7f6208", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "e897c7d3c700cd2cc805855fcb7f6208");
            return;
        }
        if (context == null) {
            return;
        }
        ABTestExperiment abStrategy = AbTestManager.getInstance(context).getExperiment("ab_arena_enable_debug_info_upgrade");
        if (abStrategy == null) {
            Log.i("ABTestPlatformManager", "initABTestsEnableDebugInfoUpgrade: abStrategy == null");
            return;
        }
        HashMap<String, ABTestStrategyExtraBean> map = abStrategy.paramMap;
        if (map == null) {
            Log.i("ABTestPlatformManager", "initABTestsEnableDebugInfoUpgrade: map == null");
            return;
        }
        try {
            if (map.containsKey("enable_debug_info_upgrade")) {
                // Same direct unboxing as the ts flag: a null value ends in the silent catch and
                // the previous value stays.
                debugInfoUpgrade = ABTestParamUtils.getParam(map, "enable_debug_info_upgrade", Boolean.class);
            }
        } catch (Exception ignored) {
        }
    }

    public static boolean isDebugInfoUpgradeEnabled() {
        // False unless "enable_debug_info_upgrade" yielded true.
        return debugInfoUpgrade;
    }

    private static void initHornAsync(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "0a5fddf780ff9b1bfcf1827c7b07d750", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "0a5fddf780ff9b1bfcf1827c7b07d750");
            return;
        }
        if (context == null) {
            return;
        }
        // A missing experiment or map returns without logging and leaves hornAsync as it was.
        ABTestExperiment abStrategy = AbTestManager.getInstance(context).getExperiment("ab_arena_vod_horn_async");
        if (abStrategy == null) {
            return;
        }
        HashMap<String, ABTestStrategyExtraBean> map = abStrategy.paramMap;
        if (map == null) {
            return;
        }
        try {
            if (map.containsKey("enable")) {
                Boolean enable = ABTestParamUtils.getParam(map, "enable", Boolean.class);
                if (enable != null) {
                    hornAsync = enable;
                }
            }
        } catch (Exception e) {
            Log.e("ABTestPlatformManager", "initABTestAudioBalance Exception");
        }
    }

    /**
     * False until the horn experiment's "enable" key yields true.
     */
    public static boolean isHornAsync() {
        return hornAsync;
    }

}
