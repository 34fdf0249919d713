/*
 * Plugs the KSMediaPlayer SDK into the AbstractEngine framework as a video-on-demand engine,
 * naming its native libraries and engine type. init stores per-instance state and, once per
 * process, hooks LogManager so that enabling logging installs one SDK log listener; that listener
 * filters by level and feeds LogUtils2.logQos through logToSdk. The static ksInit configures the
 * SDK once under a class lock, stamps start and end times, then installs preload, network-quality
 * and cache-size callbacks. registerLicense later reports those timestamps once. Process-wide
 * state lives in static flags, so later engine instances skip these one-time steps.
 */
package com.sankuai.meituan.mtplayer.streamlake.engine;

import android.content.Context;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.kwai.video.cache.AwesomeCache;
import com.kwai.video.hodor.HodorConfig;
import com.kwai.video.ksmediaplayerkit.KSMediaPlayerCache;
import com.kwai.video.ksmediaplayerkit.KSMediaPlayerConfig;
import com.kwai.video.ksmediaplayerkit.logger.KSMediaPlayerLogListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mtlive.core.AbstractEngine;
import com.sankuai.meituan.mtlive.core.ContextProvider2;
import com.sankuai.meituan.mtlive.core.EngineListener;
import com.sankuai.meituan.mtlive.core.LiveConstants;
import com.sankuai.meituan.mtlive.core.log.LogManager;
import com.sankuai.meituan.mtlive.core.log.LogUtils2;
import com.sankuai.meituan.player.vodlibrary.MTVodPlayerImpl;
import com.sankuai.meituan.player.vodlibrary.PlayerAbTestConfig;
import com.sankuai.meituan.player.vodlibrary.VodInitManager;
import com.sankuai.meituan.player.vodlibrary.VodPlayerConfig;
import com.sankuai.meituan.player.vodlibrary.manager.PreloadManager;
import com.sankuai.meituan.player.vodlibrary.utils.CacheStats;
import com.sankuai.meituan.player.vodlibrary.utils.NetworkQualityUtil;
import com.sankuai.meituan.player.vodlibrary.utils.ReportHelper;

import java.util.HashMap;

/**
 * StreamLake 点播引擎。
 */
public class StreamLakeVodEngine extends AbstractEngine {
    /**
     * When PatchProxy.isSupport reports a patch here, each method hands its arguments to
     * PatchProxy.accessDispatch and returns without running its own body. The cache-size methods
     * return the dispatched value.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private Context appContext;
    private EngineListener listener;

    /**
     * Filled by the constructor and handed out as the same array by getNativeLibraries.
     */
    private String[] nativeLibraries;

    /**
     * Set by the first registerLicense call, so the report is sent at most once per process.
     */
    private static boolean licenseRegistered = false;
    /**
     * Wall-clock milliseconds of the first ksInit call. It is 0 until then and is never
     * overwritten once positive.
     */
    private static long initStartTime = 0;
    /**
     * Wall-clock milliseconds when SDK configuration succeeded. It stays 0 if it never has.
     */
    private static long initEndTime = 0;
    /**
     * Read both outside and inside the class lock in ksInit. It becomes true only after the
     * configuration calls return without throwing.
     */
    private static volatile boolean ksInitialized = false;
    /**
     * Guards registerLogListener so the SDK gets a single log listener per process.
     */
    private static volatile boolean logListenerSet = false;
    private static volatile boolean configListenerAdded = false;

    public StreamLakeVodEngine() {
        super();
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6afdb51071e1d01d75cdd8d1a28fcfbf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6afdb51071e1d01d75cdd8d1a28fcfbf");
            return;
        }
        nativeLibraries = new String[]{
                "ffmpeg",
                "c++_shared",
                "cpu-info",
                "hodor",
                "cjson",
                "aemonplayer"};
    }


    @Override
    public void init(Context context, EngineListener listener) {
        if (PatchProxy.isSupport(new Object[]{context, listener}, this, changeQuickRedirect, false, "37e9dfbadb1909aa7c8a070f2e0dbb02", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, listener}, this, changeQuickRedirect, false, "37e9dfbadb1909aa7c8a070f2e0dbb02");
            return;
        }
        // super.init runs first. Then the application context, not the caller's context, and the
        // latest listener are kept. These fields are set on every call, even when the one-time
        // registration below is skipped.
        super.init(context, listener);
        this.appContext = context.getApplicationContext();
        this.listener = listener;
        // The config listener is added only once per process. The SDK log listener is installed
        // only when a config change arrives with logging enabled. Logging that is already on at
        // init does not install it.
        if (configListenerAdded) {
            return;
        }
        configListenerAdded = true;
        // The listener captures StreamLakeVodEngine.this of the first engine to reach this line.
        // Every forwarded SDK log then runs through that instance, even after later engines are
        // created.
        LogManager.getInstance().addListener(new LogManager.LogConfigListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onConfigChanged() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a923a692aa8f3e33d73492d2913c3578", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a923a692aa8f3e33d73492d2913c3578");
                    return;
                }
                // Only the enabled state is checked here. The level filter is applied per log call
                // inside the SDK listener.
                if (LogManager.getInstance().isLogEnabled()) {
                    StreamLakeVodEngine.forwardRegisterLogListener(StreamLakeVodEngine.this);
                }
            }
        });
    }

    @Override
    public void validate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b6435aed9668a1512c96f34bfd068e0a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b6435aed9668a1512c96f34bfd068e0a");
            return;
        }
        validateListener();
    }

    @Override
    public String[] getNativeLibraries() {
        return nativeLibraries;
    }

    @Override
    public int getEngineType() {
        return LiveConstants.ENGINE_STREAM_LAKE;
    }

    private void validateListener() {
        if (listener == null) {
            return;
        }
    }

    @Keep
    // KSMediaPlayer 初始化
    public static void ksInit(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "61efc391712f052b9c36e06669046ab1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "61efc391712f052b9c36e06669046ab1");
            return;
        }
        // Runs on every call, before the early return, so VodInitManager is initialised even when
        // the SDK already is.
        VodInitManager.getInstance().init(context);
        // Keeps the first timestamp: if it is already 1000, a later call leaves it at 1000.
        initStartTime = initStartTime > 0 ? initStartTime : System.currentTimeMillis();
        Log.i("StreamLakeEngine", "ksInit: start " + System.currentTimeMillis());
        // Fast path without locking. The check repeats inside the lock because two threads can
        // both pass here before either sets the flag.
        if (ksInitialized) {
            return;
        }

        synchronized (StreamLakeVodEngine.class) {
            if (ksInitialized) {
                return;
            }
            try {
                boolean enableAsyncInit = false;
                // Async init needs both the VodPlayerConfig switch and the PlayerAbTestConfig
                // value. If the switch is off, the AB value is never read and the flag stays
                // false.
                if (VodPlayerConfig.getInstance().isCronetInitAsync()) {
                    enableAsyncInit = PlayerAbTestConfig.isCronetInitAsync();
                    Log.i("StreamLakeEngine", "ksInit: enableAsyncInit " + enableAsyncInit);
                }

                // With global-init optimisation on, the SDK gets the async flag plus a strategy
                // that forces other-init and live, vod and Aegon config parsing to run
                // asynchronously. That strategy opens SDK logs only in debug builds and passes the
                // VodPlayerConfig JSON. Otherwise the three-argument init runs and enableAsyncInit
                // is ignored.
                if (VodPlayerConfig.getInstance().isGlobalInitOptEnabled()) {
                    KSMediaPlayerConfig.init(
                            context.getApplicationContext(),
                            "EXAMPLE_APP",
                            "",
                            enableAsyncInit,
                            new KSMediaPlayerConfig.KSConfigInitStrategy()
                                    .setForceAsyncOtherInit(true)
                                    .setForceAsyncParseLiveConfig(true)
                                    .setForceAsyncParseVodConfig(true)
                                    .setForceAsyncParseAegonConfig(true)
                                    .setOpenLog(ContextProvider2.getInstance().isDebug())
                                    .setHornVodConfig(VodPlayerConfig.getInstance().getConfigJson())
                    );
                } else {
                    KSMediaPlayerConfig.init(
                            context.getApplicationContext(),
                            "EXAMPLE_APP",
                            ""
                    );
                }
                // Applied after either init variant and before the flag is set, so a throw here
                // also leaves ksInitialized false.
                KSMediaPlayerConfig.setEnableForcePendingVideoReady(false);
                ksInitialized = true;
                initEndTime = System.currentTimeMillis();
            } catch (Throwable t) {
                Log.e("StreamLakeEngine", "StreamLakeEngine ksInit failed: ", t);
            }
        }

        // Reached after a successful configuration and after every failed attempt, since a failure
        // does not return early. Once ksInitialized is true, later calls leave at the fast path
        // and never get here.
        PreloadManager.getInstance().setCallback(new PreloadManager.PreloadCallback() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onCacheUrl(String url) {
                if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, "ac74b5de09a1b4500b8b194684e8e40f", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, "ac74b5de09a1b4500b8b194684e8e40f");
                    return;
                }
                Log.i("StreamLakeEngine", "HodorConfig.setCacheKeepedUrl");
                // Null or empty URLs are dropped before reaching HodorConfig.
                if (!TextUtils.isEmpty(url)) {
                    HodorConfig.setCacheKeepedUrl(url);
                }
            }
        });

        NetworkQualityUtil.setListener(new NetworkQualityUtil.NetworkQualityListener() {
            public ChangeQuickRedirect changeQuickRedirect;
        });

        CacheStats.setProvider(new CacheStats.CacheSizeProvider() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public long getCacheSize(String url) {
                if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, "4632b92f4ad401a0b26d7011381c1b4b", 4611686018427387904L)) {
                    return ((Long) PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, "4632b92f4ad401a0b26d7011381c1b4b")).longValue();
                }
                try {
                    // Returns -1 when the SDK cache info is not ready or the lookup throws, which
                    // keeps "unknown" apart from a real size of 0.
                    if (AwesomeCache.isMediaCacheInfoReady()) {
                        return KSMediaPlayerCache.getCachedSizeWithUrl(url);
                    }
                } catch (Throwable ignored) {
                }
                return -1;
            }

            @Override
            public long getDownloadedSize(String url) {
                if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, "49f1bd4658865694e41cb9d4acfcbc5e", 4611686018427387904L)) {
                    return ((Long) PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, "49f1bd4658865694e41cb9d4acfcbc5e")).longValue();
                }
                try {
                    // Same -1 rule as getCacheSize, with a different SDK query.
                    if (AwesomeCache.isMediaCacheInfoReady()) {
                        return KSMediaPlayerCache.getCachedSize(url, 5);
                    }
                } catch (Throwable ignored) {
                }
                return -1;
            }
        });

        Log.i("StreamLakeEngine", "ksInit: end" + System.currentTimeMillis());
    }

    /**
     * 上报 license 注册事件及 SDK 初始化耗时，只在首次调用时上报。
     */
    public static synchronized void registerLicense(MTVodPlayerImpl player) {
        if (PatchProxy.isSupport(new Object[]{player}, null, changeQuickRedirect, true, "203446c75487d0780767e8adc4777257", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{player}, null, changeQuickRedirect, true, "203446c75487d0780767e8adc4777257");
            return;
        }

        if (licenseRegistered) {
            return;
        }
        // The flag is set before reporting, inside a class-synchronized method, so no second
        // report is sent even if reportAlways throws.
        licenseRegistered = true;


        // The map is an anonymous HashMap subclass filled in its instance initializer. With start
        // 1000 and end 1250 it carries init_duration 250. If ksInit has not succeeded, end_time is
        // 0 and init_duration equals minus start_time.
        ReportHelper.reportAlways(player, "MTVOD_KS_REGISTER_LISENCE", new HashMap<String, Object>() {
            public ChangeQuickRedirect changeQuickRedirect;

            {
                put("start_time", initStartTime);
                put("end_time", initEndTime);
                put("init_duration", initEndTime - initStartTime);
            }
        });
    }

    /**
     * 注册快手播放器日志监听，按当前日志级别转发到 logQos。
     */
    private void registerLogListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7827476b140f57154d569ccd91b03a50", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7827476b140f57154d569ccd91b03a50");
            return;
        }

        // Later logging-enabled config changes return here and leave the first listener in place.
        if (logListenerSet) {
            return;
        }
        logListenerSet = true;
        // Each callback has a fixed level, -1 to 3 for v to e, the same values as
        // StreamLakeLogLevelConstants. A callback forwards only when its level is at least
        // LogManager's current level. With level 1, i, w and e pass while v and d are dropped. The
        // SDK's first and second strings become module and detail for logToSdk, behind the
        // one-letter tag.
        KSMediaPlayerConfig.setLogListener(new KSMediaPlayerLogListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void v(String logLevel, String logModule, @Nullable Throwable throwable) {
                if (PatchProxy.isSupport(new Object[]{logLevel, logModule, throwable}, this, changeQuickRedirect, false, "2a3bbe5c8f49926e777007d9d4f810f3", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{logLevel, logModule, throwable}, this, changeQuickRedirect, false, "2a3bbe5c8f49926e777007d9d4f810f3");
                    return;
                }
                if (-1 >= LogManager.getInstance().getLogLevel()) {
                    StreamLakeVodEngine.forwardLog(StreamLakeVodEngine.this, "v", logLevel, logModule);
                }
            }

            @Override
            public void d(String logLevel, String logModule, @Nullable Throwable throwable) {
                if (PatchProxy.isSupport(new Object[]{logLevel, logModule, throwable}, this, changeQuickRedirect, false, "f9507b79960c7a68876261f1984035de", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{logLevel, logModule, throwable}, this, changeQuickRedirect, false, "f9507b79960c7a68876261f1984035de");
                    return;
                }
                if (LogManager.getInstance().getLogLevel() <= 0) {
                    StreamLakeVodEngine.forwardLog(StreamLakeVodEngine.this, "d", logLevel, logModule);
                }
            }

            @Override
            public void i(String logLevel, String logModule, @Nullable Throwable throwable) {
                if (PatchProxy.isSupport(new Object[]{logLevel, logModule, throwable}, this, changeQuickRedirect, false, "7e3d3bf2ddd65b507ab3d3582c3a8e05", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{logLevel, logModule, throwable}, this, changeQuickRedirect, false, "7e3d3bf2ddd65b507ab3d3582c3a8e05");
                    return;
                }
                if (1 >= LogManager.getInstance().getLogLevel()) {
                    StreamLakeVodEngine.forwardLog(StreamLakeVodEngine.this, "i", logLevel, logModule);
                }
            }

            @Override
            public void w(String logLevel, String logModule, @Nullable Throwable throwable) {
                if (PatchProxy.isSupport(new Object[]{logLevel, logModule, throwable}, this, changeQuickRedirect, false, "49ffec4107bbbe089423153819c253bd", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{logLevel, logModule, throwable}, this, changeQuickRedirect, false, "49ffec4107bbbe089423153819c253bd");
                    return;
                }
                if (2 >= LogManager.getInstance().getLogLevel()) {
                    StreamLakeVodEngine.forwardLog(StreamLakeVodEngine.this, "w", logLevel, logModule);
                }
            }

            @Override
            public void e(String logLevel, String logModule, @Nullable Throwable throwable) {
                if (PatchProxy.isSupport(new Object[]{logLevel, logModule, throwable}, this, changeQuickRedirect, false, "1d69a6aab81ebf8fc32002ca9b597e8c", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{logLevel, logModule, throwable}, this, changeQuickRedirect, false, "1d69a6aab81ebf8fc32002ca9b597e8c");
                    return;
                }
                if (3 >= LogManager.getInstance().getLogLevel()) {
                    StreamLakeVodEngine.forwardLog(StreamLakeVodEngine.this, "e", logLevel, logModule);
                }
            }
        });

    }

    /**
     * Every call goes to LogUtils2.logQos. In debug builds the same three values are also printed
     * to standard output with an aemon-vod prefix.
     */
    private void logToSdk(final String logLevel, final String logModule, final String logDetail) {
        if (PatchProxy.isSupport(new Object[]{logLevel, logModule, logDetail}, this, changeQuickRedirect, false, "284992a014a582996cb652fdaaf9a1e6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{logLevel, logModule, logDetail}, this, changeQuickRedirect, false, "284992a014a582996cb652fdaaf9a1e6");
            return;
        }
        LogUtils2.logQos(logLevel, logModule, logDetail);
        if (ContextProvider2.getInstance().isDebug()) {
            String log = "[aemon-vod]:logLevel:" + logLevel + ",logModule:" + logModule + ",logDetail:" + logDetail;
            System.out.println(log);
        }
    }

    /**
     * Static bridges that call the private instance methods on the given engine. The anonymous
     * listeners pass their captured outer instance.
     */
    public static void forwardLog(StreamLakeVodEngine engine, String logLevel, String logModule, String logDetail) {
        engine.logToSdk(logLevel, logModule, logDetail);
    }
    public static void forwardRegisterLogListener(StreamLakeVodEngine engine) {
        engine.registerLogListener();
    }

    /**
     * Both getters return wall-clock milliseconds from ksInit, or 0 if that step has not happened.
     */
    public static long getInitStartTime() {
        return initStartTime;
    }

    public static long getInitEndTime() {
        return initEndTime;
    }
}
