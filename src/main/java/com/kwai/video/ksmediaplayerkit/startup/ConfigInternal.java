/*
 * Starts the media player SDK: initWithListener sets up the shared context holders, logging and
 * Azeroth, then configures and starts WayneVod and WayneLive through initPrefetcher. Config
 * sources are chosen by two PersonaManager flags, either the Persona store or Azeroth. The
 * remaining setup (network receiver, remote config wiring, manifest and adapter config) runs
 * inline. It is instead handed to a CacheHost task on AzerothAsync when called on the main thread
 * or when the ConfigResult asks for async init. Remote config listeners keep the manifest, VOD and
 * live config managers, ConfigManager2 and the static hwDecPlayScene in step with later pushes.
 * The cache helpers at the end refuse to work until WayneVod reports itself initialized.
 */
package com.kwai.video.ksmediaplayerkit.startup;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.kwai.middleware.azeroth.Azeroth;
import com.kwai.middleware.azeroth.async.AzerothAsync;
import com.kwai.middleware.azeroth.config.AzerothConfigListener;
import com.kwai.player.stats.StartupTracker;
import com.kwai.video.ksmediaplayeradapter.KSMediaPlayerAdapterConfig;
import com.kwai.video.ksmediaplayerkit.config.AdapterConfigImpl;
import com.kwai.video.ksmediaplayerkit.config.AzerothInitConfig;
import com.kwai.video.ksmediaplayerkit.config.ConfigManager2;
import com.kwai.video.ksmediaplayerkit.config.EnvFilter;
import com.kwai.video.ksmediaplayerkit.config.LogConfig;
import com.kwai.video.ksmediaplayerkit.logger.KSMediaPlayerLogger;
import com.kwai.video.ksmediaplayerkit.logger.LiveLogger;
import com.kwai.video.ksmediaplayerkit.logger.LogManager;
import com.kwai.video.ksmediaplayerkit.logger.LoggerRegistry;
import com.kwai.video.ksmediaplayerkit.logger.PlayerEventLogger;
import com.kwai.video.ksmediaplayerkit.manifest.ManifestConfigManager;
import com.kwai.video.ksmediaplayerkit.utils.KSMediaPlayerUtils;
import com.kwai.video.ksmediaplayerkit.utils.NetworkReceiver;
import com.kwai.video.waynecommon.WayneLogger;
import com.kwai.video.waynecommon.config.ConfigProvider;
import com.kwai.video.waynecommon.startup.ConfigResult;
import com.kwai.video.waynecommon.startup.InitStepRecorder;
import com.kwai.video.waynecommon.startup.WayneContext;
import com.kwai.video.waynelive.config.remote.LiveConfigManager;
import com.kwai.video.waynelive.core.WayneLive;
import com.kwai.video.waynevod.config.remote.VodConfigManager;
import com.kwai.video.waynevod.core.WayneVod;
import com.kwai.video.waynevod.prefetch.VodPrefetcher;
import com.kwai.video.waynevod.util.MediaCacheUtil;
import com.sankuai.meituan.mtlive.core.EngineHornSelector;
import com.sankuai.meituan.mtlive.core.arena.ArenaManager;
import com.sankuai.meituan.video.persona.ConfigChangeListener;
import com.sankuai.meituan.video.persona.PersonaConfigManager;
import com.sankuai.meituan.video.persona.PersonaManager;
import com.meituan.android.loader.DynLoader;
import com.meituan.cronet.nativec.CronetNativeConfig;
import com.yxcorp.utility.AppContextHolder;

import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class ConfigInternal {
    /**
     * Assigned in initWithListener before initPrefetcher runs, because loadNativeLibs reads this
     * field rather than a parameter; null until then.
     */
    public static Context appContext;
    public static AtomicInteger initCounter = new AtomicInteger(0);
    /**
     * Last enableHwDecPlayScene read from the "config" object of the ksvodplayer JSON; 0 until
     * such an object arrives, reset to 0 if the object lacks the key, kept unchanged if the object
     * is absent or parsing fails.
     */
    public static int hwDecPlayScene = 0;
    /**
     * Set to "cronet" on every init, then handed to LogConfig, WayneVod and WayneLive.
     */
    public static String cronetType = "";
    /**
     * Filled with the Arena experiment's JSON text only when the Cronet arena switch is on and the
     * value is a JSONObject; otherwise it keeps its current value.
     */
    public static String cronetConfigJson = "";
    /**
     * Loaded in this order by loadNativeLibs through DynLoader, after the Cronet library.
     */
    private static final String[] libraryNames = {"hodor", "aemonplayer"};

    /**
     * Passes no ConfigResult, so no executor is installed and deferral depends only on whether the
     * caller is on the main thread.
     */
    public static void init(@NonNull Context appContext, String appId, String deviceId, boolean enablePrefetcher) {
        initWithListener(appContext, appId, deviceId, enablePrefetcher, null);
    }

    /**
     * Order matters: context holders, Azeroth and the cronet fields are all set before
     * initPrefetcher reads them. The StartupTracker marks bracket the SDK, Azeroth and prefetch
     * phases with elapsed-realtime timestamps.
     */
    public static void initWithListener(@NonNull Context appContext, String appId, String deviceId, boolean enablePrefetcher, ConfigResult configResult) {
        // A supplied ConfigResult gets the Azeroth-backed executor, so tasks it schedules run on
        // AzerothAsync.
        if (configResult != null) {
            configResult.setExecutor(AzerothRunnableExecutor.instance);
        }
        // Persona startup is requested before initPrefetcher and setupAzerothConfig query
        // PersonaManager flags; a null context skips it.
        if (appContext != null) {
            PersonaManager.getInstance().initAsync(appContext);
        }
        StartupTracker.getInstance().mark("sdkStart", SystemClock.elapsedRealtime());
        AppContextHolder.init(appContext);
        KSMediaPlayerUtils.init(appContext, deviceId);
        EnvFilter.init(appContext);
        WayneContext.init(appContext);
        // Stored here so loadNativeLibs, reached through initPrefetcher below, has a context for
        // the Cronet load.
        ConfigInternal.appContext = appContext;
        EngineHornSelector.getInstance().getEnableSwitchAegon();
        cronetType = "cronet";
        // A non-JSONObject value fails the cast and lands in the catch, and a null value skips the
        // assignment; both leave cronetConfigJson as it was.
        if (EngineHornSelector.getInstance().getEnableCronetArena()) {
            try {
                Object rawValue = ArenaManager.getInstance(appContext).getRawValue("ab_arena_mtcronet_media_config_android");
                if (rawValue != null) {
                    cronetConfigJson = ((JSONObject) rawValue).toString();
                }
            } catch (Throwable th) {
                WayneLogger.e("KSMConfInternal", "cronet arena get json error=" + th);
            }
        }
        WayneLogger.info("KSMConfInternal", "1. cronetConfig, cronetType: " + cronetType + ", sCronetConfigJson: " + cronetConfigJson);
        // Azeroth must be up before initPrefetcher, since the Azeroth config providers and the
        // ConfigResult executor call into it.
        Azeroth.getInstance().init(new AzerothInitConfig(appContext, appId));
        LogManager.getInstance().init(appContext);
        LoggerRegistry.getInstance().register(new PlayerEventLogger(appContext));
        LogConfig.init(cronetType);
        // Always runs on the calling thread, main thread included; only the config wiring below
        // can be deferred.
        initPrefetcher(appContext, enablePrefetcher, configResult);
        StartupTracker.getInstance().mark("azerothStart", SystemClock.elapsedRealtime());
        // On the main thread, or when the caller asks for it, the remaining setup runs in the background
        if (isMainThread() || shouldDeferInit(configResult)) {
            InitStepRecorder.record("KSMediaPlayerConfigInternal_updateConfig", "异步初始化");
            KSMediaPlayerLogger.info("KSMConfInternal", "init in main thread, init some unimportant config async");
            // CacheHost receives the same context, app id and device id the synchronous branch
            // uses.
            AzerothAsync.submit(new CacheHost(appContext, appId, deviceId));
        } else {
            InitStepRecorder.record("KSMediaPlayerConfigInternal_updateConfig", "同步初始化");
            NetworkReceiver.getInstance().register(appContext);
            setupAzerothConfig();
            ManifestConfigManager.getInstance().init();
            KSMediaPlayerAdapterConfig.init(appContext, new AdapterConfigImpl(appId, deviceId));
        }
        // Both end marks follow the branch, so in the deferred case they exclude the background
        // work.
        StartupTracker.getInstance().mark("azerothEnd", SystemClock.elapsedRealtime());
        StartupTracker.getInstance().mark("sdkEnd", SystemClock.elapsedRealtime());
    }

    /**
     * Same steps, in the same order, as the synchronous branch of initWithListener;
     * package-visible so other classes here can run them.
     */
    static void initCore(Context context, String appId, String deviceId) {
        NetworkReceiver.getInstance().register(context);
        setupAzerothConfig();
        ManifestConfigManager.getInstance().init();
        KSMediaPlayerAdapterConfig.init(context, new AdapterConfigImpl(appId, deviceId));
    }

    /**
     * Deferral is requested only by a non-null ConfigResult whose shouldInitAsync returns true.
     */
    private static boolean shouldDeferInit(ConfigResult configResult) {
        return configResult != null && configResult.shouldInitAsync();
    }

    /**
     * A thread with no Looper gets null from myLooper, so it counts as a background thread.
     */
    private static boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    /**
     * Wires config to Azeroth unless PersonaManager.isKsLiveEnabled() is true, in which case the
     * Persona variant runs instead. The current ksvodplayer value is applied once now, and the
     * listener reapplies each later push.
     */
    private static void setupAzerothConfig() {
        if (PersonaManager.getInstance().isKsLiveEnabled()) {
            setupPersonaConfig();
            return;
        }
        // Lets VodConfigManager pull any key from Azeroth on demand.
        VodConfigManager.getInstance().setConfigProvider(new ConfigProvider() {
            @Override
            public String getConfig(String key) {
                return Azeroth.getInstance().getConfigManager().getConfig(key);
            }
        });
        String vodConfig = Azeroth.getInstance().getConfigManager().getConfig("ksvodplayer");
        // The reload, manifest update and hardware-decode update here repeat in the ksvodplayer
        // listener below on every change.
        ConfigManager2.getInstance().reload();
        ManifestConfigManager.getInstance().updateConfig(vodConfig);
        updateHwDecConfig(vodConfig);
        Azeroth.getInstance().getConfigManager().addConfigListener("ksvodplayer", new AzerothConfigListener() {
            @Override
            public void onConfigChanged(String str) {
                KSMediaPlayerLogger.debug("KSMConfInternal", "vod onConfigChanged");
                // Each push updates the manifest, VodConfigManager, ConfigManager2 and
                // hwDecPlayScene, in that order.
                ManifestConfigManager.getInstance().updateConfig(str);
                VodConfigManager.getInstance().updateConfig("ksvodplayer", str);
                ConfigManager2.getInstance().reload();
                ConfigInternal.updateHwDecConfig(str);
            }
        });
        // On this path live config reaches LiveConfigManager only through these pushes; no
        // provider is set on it here.
        Azeroth.getInstance().getConfigManager().addConfigListener("ksliveplayer", new AzerothConfigListener() {
            @Override
            public void onConfigChanged(String str) {
                KSMediaPlayerLogger.debug("KSMConfInternal", "live onConfigChanged");
                LiveConfigManager.getInstance().updateConfig("ksliveplayer", str);
            }
        });
    }

    /**
     * VOD always reads from PersonaConfigManager here, while live uses Persona only when
     * isKsOptionEnabled() is true and otherwise listens on Azeroth.
     */
    private static void setupPersonaConfig() {
        VodConfigManager.getInstance().setConfigProvider(new ConfigProvider() {
            @Override
            public String getConfig(String key) {
                return PersonaConfigManager.getInstance().getConfigValue(key);
            }
        });
        String vodConfig = PersonaConfigManager.getInstance().getConfigValue("ksvodplayer");
        KSMediaPlayerLogger.info("KSMConfInternal", "vod getPlayerConfig");
        ConfigManager2.getInstance().reload();
        ManifestConfigManager.getInstance().updateConfig(vodConfig);
        updateHwDecConfig(vodConfig);
        PersonaConfigManager.getInstance().addConfigListener("ksvodplayer", new ConfigChangeListener() {
            @Override
            public void onConfigChanged(String configJson) {
                KSMediaPlayerLogger.info("KSMConfInternal", "vod onMtConfigChanged");
                ManifestConfigManager.getInstance().updateConfig(configJson);
                VodConfigManager.getInstance().updateConfig("ksvodplayer", configJson);
                ConfigManager2.getInstance().reload();
                ConfigInternal.updateHwDecConfig(configJson);
            }
        });
        if (PersonaManager.getInstance().isKsOptionEnabled()) {
            LiveConfigManager.getInstance().setConfigProvider(new ConfigProvider() {
                @Override
                public String getConfig(String key) {
                    return PersonaConfigManager.getInstance().getConfigValue(key);
                }
            });
            PersonaConfigManager.getInstance().addConfigListener("ksliveplayer", new ConfigChangeListener() {
                @Override
                public void onConfigChanged(String configJson) {
                    // Empty payloads skip the log line but are still forwarded to
                    // LiveConfigManager.
                    if (!TextUtils.isEmpty(configJson)) {
                        KSMediaPlayerLogger.info("KSMConfInternal", "live onMtConfigChanged: " + configJson);
                    }
                    LiveConfigManager.getInstance().updateConfig("ksliveplayer", configJson);
                }
            });
        } else {
            Azeroth.getInstance().getConfigManager().addConfigListener("ksliveplayer", new AzerothConfigListener() {
                @Override
                public void onConfigChanged(String str) {
                    // As in the Persona branch, an empty value is still forwarded, only not
                    // logged.
                    if (!TextUtils.isEmpty(str)) {
                        KSMediaPlayerLogger.info("KSMConfInternal", "live onKsConfigChanged: " + str);
                    }
                    LiveConfigManager.getInstance().updateConfig("ksliveplayer", str);
                }
            });
        }
    }

    /**
     * Example: {"config":{"enableHwDecPlayScene":2}} sets 2 and {"config":{}} sets 0. Text without
     * a "config" object leaves the field unchanged. Unparseable text throws into the catch and
     * also leaves it unchanged.
     */
    private static void updateHwDecConfig(String configJson) {
        KSMediaPlayerLogger.debug("KSMConfInternal", "updateEnableHwDecPlayScene");
        try {
            JSONObject configJO = new JSONObject(configJson).optJSONObject("config");
            if (configJO != null) {
                hwDecPlayScene = configJO.optInt("enableHwDecPlayScene", 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses providers by the two PersonaManager flags, loads native libraries, then initializes
     * WayneVod, VodPrefetcher and WayneLive in sequence, setting cronet type and config on each
     * engine before its init call.
     */
    private static void initPrefetcher(Context context, boolean enablePrefetcher, ConfigResult configResult) {
        if (PersonaManager.getInstance().isKsLiveEnabled()) {
            WayneVod.setConfigProvider(PersonaVodConfigProvider.instance);
        } else {
            WayneVod.setConfigProvider(AzerothVodConfigProvider.instance);
        }
        WayneVod.setLogger(new PlayerEventLogger(context));
        try {
            // A library load failure is logged and startup continues to WayneVod.init.
            loadNativeLibs();
        } catch (Exception e) {
            KSMediaPlayerLogger.error("KSMConfInternal", "load all lib error=", e);
        }
        WayneVod.setCronetType(cronetType);
        WayneVod.setCronetConfig(cronetConfigJson);
        WayneVod.init(context, configResult, enablePrefetcher);
        StartupTracker.getInstance().mark("prefetcherStart", SystemClock.elapsedRealtime());
        VodPrefetcher.getInstance().init(context);
        WayneLive.setCronetType(cronetType);
        WayneLive.setCronetConfig(cronetConfigJson);
        WayneLive.setLogger(new LiveLogger(context));
        // Live is chosen by isKsOptionEnabled rather than the isKsLiveEnabled flag used for VOD
        // above.
        if (PersonaManager.getInstance().isKsOptionEnabled()) {
            WayneLive.setConfigProvider(PersonaLiveConfigProvider.instance);
        } else {
            WayneLive.setConfigProvider(AzerothLiveConfigProvider.instance);
        }
        WayneLive.init(context, configResult);
        StartupTracker.getInstance().mark("prefetcherEnd", SystemClock.elapsedRealtime());
    }

    /**
     * Both Persona fetches read the same store, as do both Azeroth fetches; the VOD and live
     * providers differ only in which method they call.
     */
    static String fetchPersonaConfig(String key) {
        return PersonaConfigManager.getInstance().getConfigValue(key);
    }

    static String fetchAzerothConfig(String key) {
        return Azeroth.getInstance().getConfigManager().getConfig(key);
    }

    static String fetchPersonaLiveConfig(String key) {
        return PersonaConfigManager.getInstance().getConfigValue(key);
    }

    static String fetchAzerothLiveConfig(String key) {
        return Azeroth.getInstance().getConfigManager().getConfig(key);
    }

    /**
     * The Cronet library loads first, then each named library only if DynLoader.available reports
     * it. An Exception ends the loop there, skipping the remaining libraries, and logs the same
     * Cronet message whichever step failed.
     */
    private static void loadNativeLibs() {
        try {
            CronetNativeConfig.loadSo(appContext);
            for (String str : libraryNames) {
                int i = 1;
                if (DynLoader.available(str, i)) {
                    WayneLogger.info("KSMConfInternal", "1. cronetConfig-live, loadAllLibrary:DynLoader.available: " + str + "  " + DynLoader.load(str));
                }
            }
        } catch (Exception e) {
            WayneLogger.info("KSMConfInternal", "1. cronetConfig, loadCronetNativeConfig.loadSo failed!");
        }
    }

    public static boolean isVodReady() {
        return WayneVod.isInitialized();
    }

    public static void clearDefaultCache() {
        MediaCacheUtil.clearDefaultCache();
    }

    /**
     * Returns -1 without touching the cache until WayneVod is initialized; otherwise returns
     * MediaCacheUtil's result.
     */
    public static int clearCacheByStrategy(int strategy, String rootPath) {
        if (!isVodReady()) {
            return -1;
        }
        return MediaCacheUtil.clearCacheByStrategy(strategy, rootPath);
    }

    /**
     * Same guard: -1 until WayneVod is initialized, otherwise the size MediaCacheUtil reports for
     * this strategy and root path.
     */
    public static long getCacheSizeByStrategy(int strategy, String rootPath) {
        if (!isVodReady()) {
            return -1;
        }
        return MediaCacheUtil.getCacheSizeByStrategy(strategy, rootPath);
    }
}
