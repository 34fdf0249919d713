/*
 * Loads playback-control settings from four A/B experiments into a lazily created singleton, so
 * callers can read them through plain getters. init, given a non-null context, runs loadAllConfigs
 * on the caller's thread: it fills per-device-level thresholds, the silent-download flag and the
 * high-load settings. It then starts a background thread that reads the speed-loss settings and
 * sets configLoaded. Until a value has been read, the getters return -1 for the speed values and
 * for threshold lookups, false for the flags, and 0 for the high-load duration. The
 * silent-download and high-load values sit in static fields, so the two public static loaders can
 * also fill them without init.
 */
package com.sankuai.meituan.mtvodbusiness.playcontrol;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.metrics.util.DeviceLevelUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.meituan.abtestv2.AbTestManager;
import com.sankuai.meituan.abtestv2.mode.ABTestExperiment;
import com.sankuai.meituan.abtestv2.mode.ABTestStrategyExtraBean;
import com.sankuai.meituan.abtestv2.utils.ABTestParamUtils;
import com.sankuai.meituan.mtvodbusiness.basic.BusinessConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * 播放控制配置类
 * 管理播放控制相关功能的配置参数
 */
public class PlayControlConfig {
    /**
     * 单例实例
     */
    private static volatile PlayControlConfig instance;

    /**
     * Static, so it is shared by every instance; only loadSilentDownloadConfig writes it, and it
     * stays false until the experiment supplies a Boolean.
     */
    private static boolean silentDownloadEnabled = false;

    /**
     * Static and written only by loadHighLoadConfig; highLoadDurationThreshold below has no
     * initializer, so it reads 0 until the experiment supplies an Integer.
     */
    private static boolean qualitySensitivityFilterEnabled = false;
    private static int highLoadDurationThreshold;

    /**
     * Patch hook checked by PatchProxy.isSupport at the top of each method; while it is null, the
     * normal body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 速度损失配置是否启用
     */
    private volatile boolean speedLossEnabled;
    /**
     * 速度过期时间
     */
    private volatile long speedExpiredTime;

    /**
     * 速度损失阈值
     */
    private volatile float speedLossThreshold;

    /**
     * Set to true on the background thread once loadSpeedConfig returns, whether or not any speed
     * value was found.
     */
    private boolean configLoaded;

    /**
     * 初始化标记
     */
    private volatile boolean initialized;

    /**
     * 配置阈值映射表
     * key: 配置项名称
     * value: 阈值
     */
    private Map<String, Long> thresholds;

    /**
     * 构造函数
     */
    public PlayControlConfig() {
        // If PatchProxy reports support, accessDispatch handles the call and the body is skipped,
        // so the defaults below are not assigned.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6d9894b694517ab827945136a3800cfa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6d9894b694517ab827945136a3800cfa");
            return;
        }
        // -1 is the "not set" sentinel that getSpeedExpiredTime and getSpeedLossThreshold
        // document; speedLossEnabled keeps Java's default of false.
        speedExpiredTime = -1L;
        speedLossThreshold = -1f;
        thresholds = new HashMap<String, Long>();
    }


    /**
     * 获取单例实例
     *
     * @return PlayControlConfig 实例
     */
    public static PlayControlConfig getInstance() {
        // Double-checked locking: the unsynchronized null test keeps later calls lock-free, and
        // the volatile instance field makes a fully constructed object visible to other threads.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "abd92c40dc036c33ec22ff903495f46d", 4611686018427387904L)) {
            return (PlayControlConfig) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "abd92c40dc036c33ec22ff903495f46d");
        } else if (instance == null) {
            synchronized (PlayControlConfig.class) {
                // Re-checked inside the lock so that two threads racing past the first test still
                // create only one instance.
                if (instance == null) {
                    instance = new PlayControlConfig();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化配置
     * 加载各项配置项的阈值
     *
     * @param context Android上下文
     */
    public synchronized void init(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "9e1037a694fd66d62c7ebeb1ecd02851", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "9e1037a694fd66d62c7ebeb1ecd02851");
        } else {
            // A null context returns without setting initialized, so a later call with a valid
            // context can still load the config.
            if (context == null) {
                return;
            }
            if (!initialized) {
                // The flag is set before loading and init is synchronized, so loading runs at most
                // once per instance; if a loader throws, later calls do not retry.
                initialized = true;
                // Thresholds, silent-download and high-load values are ready when init returns.
                // The speed values load on a separate thread, so right after init they may still
                // read -1 or false.
                loadAllConfigs(context);
                loadConfigAsync(context);
            }
        }
    }

    private void loadAllConfigs(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "39d4bfef9f202557b5529f0d4e87a12a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "39d4bfef9f202557b5529f0d4e87a12a");
        } else {
            // The three loaders read separate experiments and fields, so their order does not
            // change the result. An exception escaping one of them stops the ones after it.
            loadThresholds(context);
            loadSilentDownloadConfig(context);
            loadHighLoadConfig(context);
        }
    }

    private void loadConfigAsync(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "24e69ba843c057406a63abc6ca21915d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "24e69ba843c057406a63abc6ca21915d");
        } else {
            // Jarvis.newThread runs loadSpeedConfig off the caller's thread; the Runnable captures
            // the context, so that context stays referenced until the thread finishes.
            Jarvis.newThread("playControlInitConfig", new Runnable() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1515dc5b107168c6a97248ada90d882a", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1515dc5b107168c6a97248ada90d882a");
                    } else {
                        loadSpeedConfig(context);
                        configLoaded = true;
                    }
                }
            }).start();
        }
    }



    private void loadThresholds(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "30ec21a3b2e4946b07e103609d6ff1c9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "30ec21a3b2e4946b07e103609d6ff1c9");
            return;
        }

        if (context == null) {
            return;
        }
        // 第一步：获取AB实验配置
        ABTestExperiment experiment = AbTestManager.getInstance(context).getExperiment("ab_arena_mtvod_business_coldcard_softdecode");
        if (experiment == null) {
            return;
        }

        // 第二步：获取参数策略Map
        HashMap<String, ABTestStrategyExtraBean> paramMap = experiment.strategyExtraMap;
        if (paramMap == null) {
            return;
        }

        // 第三步：检查是否包含default分组
        if (!paramMap.containsKey("default")) {
            return;
        }

        try {
            // 第四步：获取设备等级并选择对应的配置索引
            DeviceLevelUtil.DeviceLevel deviceLevel = DeviceLevelUtil.getDeviceLevel(context);
            int deviceLevelIndex;
            // The device level picks a column in each comma-separated triple: HIGH takes index 0,
            // MIDDLE 1 and LOW 2. Any other level returns with the map left empty.
            switch (deviceLevel) {
                case HIGH:
                    deviceLevelIndex = 0;
                    break;
                case MIDDLE:
                    deviceLevelIndex = 1;
                    break;
                case LOW:
                    deviceLevelIndex = 2;
                    break;
                default:
                    return;
            }

            // 第五步：遍历所有分组，提取对应设备等级的阈值
            for (String key : paramMap.keySet()) {
                try {
                    // 第六步：将配置字符串按逗号分割为数组
                    String[] values = ABTestParamUtils.getParam(paramMap, key, String.class).split(",");
                    // A value with a length other than three is skipped silently; the inner catch
                    // also limits a null value or a bad number to this one key.
                    if (values.length != 3) {
                        continue;
                    }

                    // 第七步：根据设备等级索引获取对应的阈值并存入Map
                    Long value = Long.parseLong(values[deviceLevelIndex]);
                    this.thresholds.put(key, value);
                } catch (Exception e) {
                }
            }
        } catch (Exception ignored) {
        }
    }

    private void loadSpeedConfig(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "7ed0b54d968fb8219871974f5fd2f474", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "7ed0b54d968fb8219871974f5fd2f474");
            return;
        }
        if (context == null) {
            return;
        }
        ABTestExperiment experiment = AbTestManager.getInstance(context).getExperiment("ab_arena_sample_user_1723959226442");
        if (experiment == null) {
            return;
        }

        HashMap<String, ABTestStrategyExtraBean> paramMap = experiment.strategyExtraMap;
        if (paramMap == null) {
            return;
        }

        try {
            // speedloss is accepted only when paramType is 1 and the value is a String, parsed as
            // a float; for example "0.3" becomes 0.3f.
            if (paramMap.containsKey("speedloss")) {
                ABTestStrategyExtraBean strategy = paramMap.get("speedloss");
                if (strategy != null
                        && strategy.paramType == 1
                        && (strategy.paramValue instanceof String)) {
                    speedLossThreshold = Float.parseFloat(strategy.paramValue.toString());
                }
            }
        } catch (Exception e) {
            // A parse failure returns at once, so speedexpired and enable are not read and keep
            // their previous values.
            return;
        }

        try {
            if (paramMap.containsKey("speedexpired")) {
                ABTestStrategyExtraBean strategy = paramMap.get("speedexpired");
                if (strategy != null
                        && strategy.paramType == 1
                        && (strategy.paramValue instanceof String)) {
                    // The expiry time must be a whole-number string; "1.5" throws and returns
                    // before enable is read.
                    speedExpiredTime = Long.parseLong(strategy.paramValue.toString());
                }
            }
        } catch (Exception e) {
            return;
        }

        try {
            // enable is read even without a containsKey check; a null result leaves
            // speedLossEnabled unchanged.
            Boolean enabled = ABTestParamUtils.getParam(paramMap, "enable", Boolean.class);
            if (enabled != null) {
                speedLossEnabled = enabled;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Public and static, so it can run outside init; calling it again re-reads the experiment and
     * overwrites the shared flag.
     */
    public static void loadSilentDownloadConfig(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "770f8798025018d1537c37f4d5537177", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "770f8798025018d1537c37f4d5537177");
            return;
        }
        
        if (context == null) {
            return;
        }
        
        ABTestExperiment experiment = AbTestManager.getInstance(context)
                .getExperiment("ab_arena_player_silent_download");
        if (experiment == null) {
            return;
        }

        HashMap<String, ABTestStrategyExtraBean> paramMap = experiment.strategyExtraMap;
        if (paramMap == null) {
            return;
        }

        try {
            if (paramMap.containsKey("enableSilenceDownload")) {
                Boolean enabled = ABTestParamUtils.getParam(paramMap, 
                        "enableSilenceDownload", 
                        Boolean.class);
                if (enabled != null) {
                    silentDownloadEnabled = enabled;
                }
            }
        } catch (Exception e) {
        }
    }


    /**
     * Also public and static; each of its two parameters has its own try block, so a bad filter
     * value does not stop the duration threshold from loading.
     */
    public static void loadHighLoadConfig(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "5dc19d74c5ab272dfbf296ff97fc204e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "5dc19d74c5ab272dfbf296ff97fc204e");
            return;
        }
        
        if (context == null) {
            return;
        }
        
        ABTestExperiment experiment = AbTestManager.getInstance(context)
                .getExperiment("ab_arena_high_load_level_downgrade_android");
        if (experiment == null) {
            return;
        }

        HashMap<String, ABTestStrategyExtraBean> paramMap = experiment.strategyExtraMap;
        if (paramMap == null) {
            return;
        }

        try {
            if (paramMap.containsKey("enableQualitySensitivityFilter")) {
                Boolean enabled = ABTestParamUtils.getParam(paramMap, 
                        "enableQualitySensitivityFilter", 
                        Boolean.class);
                if (enabled != null) {
                    qualitySensitivityFilterEnabled = enabled;
                }
            }
        } catch (Exception e) {
        }

        try {
            if (paramMap.containsKey("highLoadDurationThreshold")) {
                Integer threshold = ABTestParamUtils.getParam(paramMap, 
                        "highLoadDurationThreshold", 
                        Integer.class);
                if (threshold != null) {
                    highLoadDurationThreshold = threshold;
                }
            }
        } catch (Exception e) {
        }
    }


    /**
     * 是否启用速度损失配置
     *
     * @return true 启用，false 禁用
     */
    public boolean isSpeedLossEnabled() {
        return speedLossEnabled;
    }

    /**
     * 获取速度损失阈值
     *
     * @return 速度损失阈值，-1 表示未设置
     */
    public float getSpeedLossThreshold() {
        return speedLossThreshold;
    }

    /**
     * 获取速度过期时间
     *
     * @return 速度过期时间，-1 表示未设置
     */
    public long getSpeedExpiredTime() {
        return speedExpiredTime;
    }

    /**
     * 获取指定配置项的阈值
     *
     * @param key 配置项名称
     * @return 阈值，-1 表示未配置
     */
    public long getThreshold(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, "657553090937c283d3e9314f17c21c64", 4611686018427387904L)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, "657553090937c283d3e9314f17c21c64")).longValue();
        }
        // Lookup order: an exact non-empty key, then the "default" group, then -1. With thresholds
        // {default=1500, A=800}, "A" gives 800, while "B", "" and null give 1500.
        if (!TextUtils.isEmpty(key) && thresholds.containsKey(key)) {
            Long value = thresholds.get(key);
            // The null check covers a key mapped to null; loadThresholds never stores one, but the
            // map is not otherwise guarded.
            return value != null ? value : -1;
        }
        Long defaultValue = thresholds.get("default");
        return defaultValue != null ? defaultValue : -1;
    }

    /**
     * 基础功能是否启用
     *
     * @return true 启用，false 禁用
     */
    public boolean isBasicFeatureEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "aebc166a6b549aaa5cffcc480c959099", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "aebc166a6b549aaa5cffcc480c959099")).booleanValue();
        }
        // Reads BusinessConfig's HLS-manifest flag and caches nothing, so each call reflects that
        // config's current value.
        return BusinessConfig.getInstance().isHlsManifestEnabled();
    }

    /**
     * 基础功能是否启用
     *
     * @return true 启用，false 禁用
     */
    public boolean isBasicFeatureEnabledCheck() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4977652c77c827e07b7659c7ad2d486c", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4977652c77c827e07b7659c7ad2d486c")).booleanValue();
        }
        // Reads the same BusinessConfig flag as isBasicFeatureEnabled, so the two methods return
        // the same value.
        return BusinessConfig.getInstance().isHlsManifestEnabled();
    }

    /**
     * 静默下载功能是否启用
     *
     * @return true 启用 false 禁用
     */
    public boolean isSilentDownloadEnabled() {
        // Reads the static field, so every instance returns the same value, including before init
        // has run.
        return silentDownloadEnabled;
    }

    public boolean isQualitySensitivityFilterEnabled() {
        // Static like the silent-download flag; it stays false unless loadHighLoadConfig finds a
        // non-null Boolean.
        return qualitySensitivityFilterEnabled;
    }

    /**
     * 获取高负载持续时长阈值
     *
     * @return 持续时长阈值
     */
    public int getHighLoadDurationThreshold() {
        // Returns 0 until loadHighLoadConfig has stored an Integer from the experiment.
        return highLoadDurationThreshold;
    }
}
