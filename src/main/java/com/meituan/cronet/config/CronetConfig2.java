/*
 * Holds the process-wide Cronet configuration fetched from Horn and pushes it into the native
 * library and the network engine. initCronet stores a CronetConfigProvider and registers a Horn
 * callback. If Horn's local cache already holds a payload, initCronet parses it and calls
 * refreshEngine; onConfigChanged repeats the same parse-then-refresh when a new payload arrives.
 * Parsed JSON lands in the volatile cachedConfig, refreshFlags derives the fake Alt-Svc flag and
 * domain list from it, and the getters read it with fixed defaults while it is null. init(Context)
 * later applies the config natively and wires the metrics, quality and DNS hooks, while initStage
 * records how far these paths got.
 */
package com.meituan.cronet.config;

import J.N;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.dianping.nvnetwork.shark.monitor.QualityNotifier;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meituan.android.base.CommonParams;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.singleton.CitySingleton;
import com.meituan.cronet.CronetLoader;
import com.meituan.cronet.CronetManager;
import com.meituan.cronet.nativec.CronetMetricsReporter;
import com.meituan.cronet.nativec.CronetNativeDNS;
import com.meituan.cronet.nqe.NetworkQualityMonitor;
import com.meituan.cronet.report.CronetReporter;
import com.meituan.cronet.util.CronetLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.uuid.GetUUID;
import com.sankuai.common.utils.ProcessUtils;
import com.sankuai.meituan.retrofit2.ext.CronetStreamingSwitch;

import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.chromium.meituan.net.h;
import org.chromium.meituan.net.impl.c_2;
import org.chromium.meituan.net.meituan.MTRequestMetricsReportAdaptor;

public class CronetConfig2 {
    /**
     * Application context taken from the provider in initCronet and null until then;
     * isProcessAllowed returns false while it is null, which keeps refreshEngine from loading the
     * library.
     */
    private static volatile Context appContext;
    /**
     * Read by most methods below and handed to PatchProxy.isSupport; when that reports a redirect,
     * the arguments go to PatchProxy.accessDispatch and the method's own body is skipped,
     * returning the dispatched result if there is one.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Provider set by initCronet; the channel, uuid, debug and user id getters fall back to -1,
     * "", false and -1L while it is null.
     */
    private static volatile CronetConfigProvider environment;
    /**
     * Memoized by getBuildVersion; it stays empty, and is recomputed on the next call, when the
     * channel name is empty or has no second dot-separated part.
     */
    private static volatile String cachedBuildVersion = "";
    /**
     * Latest successfully parsed Horn config, replaced on each parse and set to null when parsing
     * throws; readers copy it to a local first so that one call works on one snapshot.
     */
    private static volatile CronetConfig cachedConfig;
    /**
     * Written only by applyConfig, and only when the config passed there has a non-null
     * tempConfig.
     */
    private static volatile JsonObject extraConfig;

    private static final Gson gson = new Gson();

    /**
     * Raw Horn JSON most recently pushed to the engine by refreshEngine; an identical payload
     * arriving later skips configureEngine.
     */
    private static volatile String lastHornJson;

    /**
     * Progress code written through setInitStage: 1 when initCronet starts, 2 on a config change,
     * 3 on a parse failure, 4 for a disabled config, 5 once the library is loaded, 8 after the
     * engine is configured, 9 when no engine is returned. Stages 1 to 3 are written only while
     * initStage is below them; 4, 8 and 9 overwrite whatever was there.
     */
    private static volatile int initStage = 0;

    private static final Random random = new Random();

    private static volatile boolean initialized = false;
    private static volatile boolean firstLoad = true;
    private static volatile boolean fallbackEnabled = false;
    private static volatile boolean debugMode = false;
    private static volatile boolean reserved = false;

    /**
     * First non-null config returned by loadConfig; once set, loadConfig keeps returning it even
     * after later Horn updates replace cachedConfig, so getConfig (which prefers cachedConfig) and
     * isPreloaded (which calls loadConfig) can see different objects.
     */
    private static final AtomicReference<CronetConfig> configRef = new AtomicReference<>();
    private static final AtomicBoolean unusedFlag = new AtomicBoolean();
    private static final AtomicInteger lastErrorCode = new AtomicInteger(-1);

    /**
     * Recomputed from domainQuicList by loadFakeAltSvcFlag after each successful parse.
     */
    private static final AtomicBoolean fakeAltSvcEnabled = new AtomicBoolean();
    /**
     * Domain map taken from domainQuicList, kept only while fakeAltSvcEnabled is true and null
     * otherwise.
     */
    private static final AtomicReference<JsonObject> domainList = new AtomicReference<>();

    public static void setupMetricsAdaptor() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = CronetConfig2.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "a14db1524dcab966dbf8b15373f2b0a0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "a14db1524dcab966dbf8b15373f2b0a0");
            return;
        }
        // The listener reference is taken before the native call and assigned into the adaptor's
        // static field afterwards; init calls this method right after applying the config.
        MTRequestMetricsReportAdaptor.a_2 listener = RequestMetricsListener.instance;
        N.MVfcgPQi();
        MTRequestMetricsReportAdaptor.a = listener;
    }

    public static void init(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = CronetConfig2.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "3cda5a15d8dc74741e7953428da329e9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "3cda5a15d8dc74741e7953428da329e9");
            return;
        }
        // The steps run in a fixed order inside one try: the config is pushed natively first, then
        // the metrics, quality and DNS hooks. Any throw is printed and skips the remaining steps,
        // so a failing registerMonitor, for example, leaves DNS unconfigured.
        try {
            // getConfig prefers the cached parse and otherwise falls back to loadConfig, which may
            // return null, in which case applyConfig does nothing.
            applyConfig(getConfig());
            setupMetricsAdaptor();
            // The NQE listener is registered only when tempConfig holds
            // "nqe_report_dolphin_enable" as true; the default is false.
            if (isNqeReportEnabled()) {
                NetworkQualityMonitor.getInstance().registerListener();
            }
            registerMonitor();
            setupDns(context);

            // Skipped when initCronet never stored a provider, because channel, uuid and config
            // version all come from it.
            if (environment != null) {
                N.M5xW7o9E(String.valueOf(getChannel()), getUuid(), environment.getConfigVersion());
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    public static void applyConfig(CronetConfig cronetConfig2) {
        Object[] objArr = {cronetConfig2};
        ChangeQuickRedirect changeQuickRedirect = CronetConfig2.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "e8e2d2820962d504c558ec8a2c225c30", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "e8e2d2820962d504c558ec8a2c225c30");
            return;
        }
        if (cronetConfig2 == null) {
            return;
        }
        try {
            // configVersion, which parseHornConfig fills with the raw Horn JSON, is sent to the
            // native side even when tempConfig is missing; the extra config and the tempConfig
            // string follow only when tempConfig is present.
            N.MsnFAHSK(cronetConfig2.configVersion);
            if (cronetConfig2.tempConfig == null) {
                return;
            }
            extraConfig = cronetConfig2.extraConfig;
            N.MHdAeiBK(cronetConfig2.tempConfig.toString());
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    public static void registerMonitor() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = CronetConfig2.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "70f3671c12128589cd0b3258a86fe274", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "70f3671c12128589cd0b3258a86fe274");
            return;
        }
        try {
            // The current level is read first so the native side starts from the present quality.
            // It is pushed only when the library is loaded, but the listener is added either way;
            // if reading the quality throws, the listener is not added at all.
            int level = QualityNotifier.getInstance().getCurrentQuality().getLevel();
            if (CronetLoader.isLoaded()) {
                N.Mr9UpVN5(level);
            }
            QualityNotifier.getInstance().addListener(NetworkQualityListener.instance);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * Plain overwrite with no ordering check; callers that must only move forward compare
     * initStage before calling.
     */
    public static void setInitStage(int returnCode2) {
        initStage = returnCode2;
    }

    /**
     * Does nothing for a null provider, or once an earlier call has finished the block without
     * throwing.
     */
    public static void initCronet(CronetConfigProvider configEnv2) {
        Object[] objArr = {configEnv2};
        ChangeQuickRedirect changeQuickRedirect = CronetConfig2.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "6da5b488fe096550580d10dabd76f8ac", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "6da5b488fe096550580d10dabd76f8ac");
        } else if (configEnv2 == null) {
        } else {
            // initialized is volatile, so this unlocked check skips the lock after success, and
            // the second check inside the lock stops two racing callers from both registering with
            // Horn.
            if (!initialized) {
                synchronized (CronetConfig2.class) {
                    try {
                        if (!initialized) {
                            // The provider is stored before the steps that can throw, so the
                            // getters see it even if this attempt fails; initialized stays false
                            // on a throw, letting the next call retry the whole block.
                            environment = configEnv2;
                            CronetLog.logWarn("start to call initCronet, timestamp:", System.currentTimeMillis());
                            if (initStage < 1) {
                                setInitStage(1);
                            }
                            Context providedContext = configEnv2.getContext();
                            // Keeps the application context rather than whatever context the
                            // provider returned; a null context leaves appContext null, which
                            // makes refreshEngine's process check fail.
                            appContext = providedContext != null ? providedContext.getApplicationContext() : null;
                            CronetLog.logDebug("initCronet isDebug=", isDebug(), " city=", getUserId());
                            // Horn registration parameters: "ci" is getUserId (the provider's
                            // getExpireTime value), "buildVersion" comes from getBuildVersion, and
                            // "abSeed" is a fresh random int from 0 to 9999 for each registration.
                            HashMap<String, Object> hashMap = new HashMap<>();
                            hashMap.put("ci", getUserId());
                            hashMap.put("buildVersion", getBuildVersion());
                            hashMap.put("abSeed", new Random().nextInt(10000));
                            Horn.register(configEnv2.getConfigKey(), HornConfigCallback.instance, hashMap);
                            // loadConfig reads Horn's local cache synchronously; the engine is
                            // refreshed now only when that yields a parsed config, otherwise setup
                            // waits for onConfigChanged.
                            if (loadConfig() != null) {
                                refreshEngine();
                            }
                            initialized = true;
                        }
                    } catch (Throwable th) {
                        th.printStackTrace();
                    }
                }
            }
        }
    }

    public static final void reportRequestFinished(CronetRequest.RequestSpec requestSpec, c_2 cronetCallback) {
        Object[] objArr = {requestSpec, cronetCallback};
        ChangeQuickRedirect changeQuickRedirect = CronetConfig2.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "2a7c5599322978d1e6cf67378c204091", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "2a7c5599322978d1e6cf67378c204091");
        } else {
            // Forwards the finished request to CronetMetricsReporter with the fixed tags
            // "mt-cronet-inner/1.0" and "cronet".
            CronetMetricsReporter.getInstance().postRequestFinished(requestSpec, cronetCallback, "mt-cronet-inner/1.0", "cronet");
        }
    }

    private static void parseHornConfig(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect = CronetConfig2.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "fad492634c020c8f9efece7fa200567a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "fad492634c020c8f9efece7fa200567a");
        } else if (!TextUtils.isEmpty(str)) {
            try {
                cachedConfig = gson.fromJson(str, CronetConfig.class);
                // configVersion is overwritten with the whole raw JSON string, which refreshEngine
                // later compares against lastHornJson to detect a repeated payload.
                cachedConfig.configVersion = str;
                // The derived flags are recomputed only after a successful parse, from the new
                // cachedConfig.
                refreshFlags();
                CronetStreamingSwitch.set(true);
            } catch (Exception e) {
                // On any parse error cachedConfig becomes null, so getters fall back to defaults
                // and refreshEngine returns early until a good payload arrives; stage 3 is set
                // only if initStage is below it, and the error goes both to the log and to
                // CronetReporter.
                e.printStackTrace();
                cachedConfig = null;
                if (initStage < 3) {
                    setInitStage(3);
                }
                CronetLog.logDebug(e.getMessage(), Log.getStackTraceString(e));
                CronetReporter.reportLog("horn_parse_fail", e.getMessage(), Log.getStackTraceString(e));
            }
        }
    }


    public static final void onConfigChanged(boolean z, String str) {
        Object[] objArr = {new Byte(z ? (byte) 1 : 0), str};
        ChangeQuickRedirect changeQuickRedirect = CronetConfig2.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "06f429069c737d987a15154d1611970b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "06f429069c737d987a15154d1611970b");
        } else if (z) {
            CronetLog.logWarn("cronet config changed, result:", str);
            if (initStage < 2) {
                setInitStage(2);
            }
            parseHornConfig(str);
            refreshEngine();
        }
    }

    private static boolean getBooleanFlag(CronetConfig cronetConfig2, String str, boolean z) {
        Object[] objArr = {cronetConfig2, str, new Byte(z ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect = CronetConfig2.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "be55b645b67078345e1aface3a24fe23", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "be55b645b67078345e1aface3a24fe23");
        } else if (cronetConfig2 == null) {
            return z;
        } else {
            try {
                JsonObject jsonObject = cronetConfig2.tempConfig;
                if (jsonObject == null || !jsonObject.has(str)) {
                    return z;
                }
                JsonElement jsonElement = jsonObject.get(str);
                // Gson's getAsBoolean returns a boolean primitive as it is and otherwise parses
                // its string form, so the string "true" gives true while the number 1 gives false.
                return (jsonElement == null || !jsonElement.isJsonPrimitive()) ? z : jsonElement.getAsBoolean();
            } catch (Exception e) {
                e.printStackTrace();
                return z;
            }
        }
    }

    private static boolean getFlag(String str, boolean z) {
        Object[] objArr = {str, new Byte(z ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect = CronetConfig2.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "3e0195d1517151b70aadd03958d9d31c", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "3e0195d1517151b70aadd03958d9d31c");
        }
        // Reads cachedConfig only, so every caller gets its default until the first successful
        // parse.
        return getBooleanFlag(cachedConfig, str, z);
    }

    public static void setupDns(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = CronetConfig2.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "3f8ebe7752ea999fe565ec1e6a7ebbe3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "3f8ebe7752ea999fe565ec1e6a7ebbe3");
            return;
        }
        // Uses getConfig, so Horn's cache may be read here if nothing has been parsed yet; nothing
        // happens when there is no config or it has no preDnsQueryConfig.
        CronetConfig config = getConfig();
        if (config != null) {
            JsonObject jsonObject = config.preDnsQueryConfig;
            if (jsonObject == null) {
                return;
            }
            CronetNativeDNS.a(context, jsonObject);
        }
    }

    public static boolean isProcessAllowed(CronetConfig cronetConfig) {
        Object[] objArr = {cronetConfig};
        ChangeQuickRedirect changeQuickRedirect = CronetConfig2.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "26416135d4ceeacf805a2e4d7ec424f6", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "26416135d4ceeacf805a2e4d7ec424f6");
        }
        // The main process is always allowed once appContext is set. Any other process needs its
        // exact current name in processNameList, so a null or empty list permits only the main
        // process.
        if (appContext == null) {
            return false;
        }
        return ProcessUtils.isMainProcess(appContext) || (cronetConfig.processNameList != null && !cronetConfig.processNameList.isEmpty() && cronetConfig.processNameList.contains(ProcessUtils.getCurrentProcessName()));
    }

    public static CronetConfig getConfig() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = CronetConfig2.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "358d60bae1e1cf44c9edeed3bce1e1d4", 4611686018427387904L)) {
            return (CronetConfig) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "358d60bae1e1cf44c9edeed3bce1e1d4");
        }
        // Prefers the live cachedConfig and falls back to loadConfig, which may return null, only
        // when nothing has been parsed.
        CronetConfig config = cachedConfig;
        return config != null ? config : loadConfig();
    }

    public static void initWithContext(final Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = CronetConfig2.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "6ea529729cdfa5e796a1e00444bc397b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "6ea529729cdfa5e796a1e00444bc397b");
        } else if (context != null) {
            initCronet(new CronetConfigProvider() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // com.meituan.cronet.config.CronetConfigProvider
                public Context getContext() {
                    Object[] objArr = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect1 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect1, false, "3ee632d2fbdfac6c964da35e4b8186b8", 4611686018427387904L)) {
                        return (Context) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect1, false, "3ee632d2fbdfac6c964da35e4b8186b8");
                    }
                    return context.getApplicationContext();
                }

                @Override // com.meituan.cronet.config.CronetConfigProvider
                public int getRefreshInterval() {
                    // Fixed value that getChannel returns and that init sends to the native side.
                    return 10;
                }

                @Override // com.meituan.cronet.config.CronetConfigProvider
                public boolean isCacheEnabled() {
                    Object[] objArr = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect1 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect1, false, "1da8a5389d04bd7aeae586fb5ce7aeae", 4611686018427387904L)) {
                        return (Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect1, false, "1da8a5389d04bd7aeae586fb5ce7aeae");
                    }
                    // isDebug returns this value, which is true only when the device uuid equals
                    // this fixed literal.
                    return "meituaninternaltest".equals(CommonParams.deviceUuid);
                }

                @Override // com.meituan.cronet.config.CronetConfigProvider
                public long getExpireTime() {
                    Object[] objArr = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect1 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect1, false, "fe31fabe42506c4c54359ccd93e51761", 4611686018427387904L)) {
                        return (Long) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect1, false, "fe31fabe42506c4c54359ccd93e51761");
                    }
                    // City id, which getUserId returns and initCronet sends to Horn as "ci".
                    return CitySingleton.getInstance().getCityId();
                }

                @Override // com.meituan.cronet.config.CronetConfigProvider
                public String getSuffix() {
                    Object[] objArr = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect1 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect1, false, "1f5ff9984578e6cb9576b566159482f9", 4611686018427387904L)) {
                        return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect1, false, "1f5ff9984578e6cb9576b566159482f9");
                    }
                    // getUuid returns this value; the uuid is fetched synchronously with the
                    // application context.
                    return GetUUID.getInstance().getSyncUUID(context.getApplicationContext(), null);
                }
            });
            // Runs after initCronet even when initCronet returned early because initialization had
            // already finished or had thrown.
            CronetLoader.init(context);
        }
    }

    public static boolean isFakeAltSvcEnabled() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = CronetConfig2.changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "853fa11458887a97900d7c7fccb184e4", 4611686018427387904L) ? (Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "853fa11458887a97900d7c7fccb184e4") : fakeAltSvcEnabled.get();
    }

    public static void refreshEngine() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = CronetConfig2.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "d5a79c85fb63aa7d8aa3e4e4d6480676", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "d5a79c85fb63aa7d8aa3e4e4d6480676");
        } else {
            // Works from one snapshot of cachedConfig; with no parsed config nothing happens and
            // initStage is not touched.
            CronetConfig config = cachedConfig;
            if (config == null) {
                return;
            }
            CronetLog.logDebug("initCronet horn=", config.configVersion);
            // A disabled config sets stage 4 and stops; a config for a process that is not allowed
            // returns without changing initStage.
            if (!config.enable) {
                setInitStage(4);
            } else if (isProcessAllowed(config)) {
                // CronetLoader.init runs on every refresh with appContext, and isLoaded then
                // decides whether the engine path runs.
                CronetLoader.init(appContext);
                if (CronetLoader.isLoaded()) {
                    // Stage 5 is written unless the engine is already configured (stage 8), so a
                    // later refresh does not drop a configured state back to 5.
                    if (initStage != 8) {
                        setInitStage(5);
                    }
                    h engine = CronetManager.getInstance().getEngine(config);
                    if (engine != null) {
                        // The same horn config was already applied to the engine
                        if (!TextUtils.isEmpty(lastHornJson) && lastHornJson.equals(config.configVersion)) {
                            return;
                        }
                        lastHornJson = config.configVersion;
                        CronetManager.getInstance().configureEngine(engine, config);
                        // Stage 8 is written after each configure. A null engine instead sets
                        // stage 9 and leaves lastHornJson unchanged, so the same payload is tried
                        // again on the next refresh.
                        setInitStage(8);
                        if (firstLoad) {
                            firstLoad = false;
                        }
                    } else {
                        setInitStage(9);
                    }
                    CronetLog.logWarn("init cronet so ok , engine " + (engine == null ? " is null" : "ok"));
                } else {
                    CronetLog.logWarn("init cronet so failed");
                }
            }
        }
    }

    /**
     * These five flag getters each read one key from tempConfig through getFlag, all defaulting to
     * false; for example, a payload whose tempConfig holds "preconnect_interface_enable": true
     * turns isPreconnectEnabled on after the next successful parse.
     */
    public static boolean isNqeReportEnabled() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = CronetConfig2.changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "a89f23928fefd1e654d106a4186c0f45", 4611686018427387904L) ? (Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "a89f23928fefd1e654d106a4186c0f45") : getFlag("nqe_report_dolphin_enable", false);
    }

    public static boolean isPreconnectEnabled() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = CronetConfig2.changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "464f8482dd567ce1d8dda64c5bbbef86", 4611686018427387904L) ? (Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "464f8482dd567ce1d8dda64c5bbbef86") : getFlag("preconnect_interface_enable", false);
    }

    public static boolean isDynloaderEnabled() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = CronetConfig2.changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "b0a92bfed95e2f6c2c1dbe767f3d3fc8", 4611686018427387904L) ? (Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "b0a92bfed95e2f6c2c1dbe767f3d3fc8") : getFlag("use_dynloader_load", false);
    }

    public static boolean isComplexConnectApiEnabled() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = CronetConfig2.changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "77e881d1accf6aac18ef5d806f3e5df2", 4611686018427387904L) ? (Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "77e881d1accf6aac18ef5d806f3e5df2") : getFlag("complex_connect_api_enable", false);
    }

    public static boolean isLogListenerEnabled() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = CronetConfig2.changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "460b90a890a25954c3c0ede8c377a8bf", 4611686018427387904L) ? (Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "460b90a890a25954c3c0ede8c377a8bf") : getFlag("is_add_log_listener", false);
    }

    public static Context getContext() {
        return appContext;
    }

    public static int getChannel() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = CronetConfig2.changeQuickRedirect;
        // Returns the provider's getRefreshInterval value (10 for the provider built in
        // initWithContext), or -1 without a provider.
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "6b4aa19920a73ad513be483ac5acd480", 4611686018427387904L) ? (Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "6b4aa19920a73ad513be483ac5acd480") : environment == null ? -1 : environment.getRefreshInterval();
    }

    public static String getUuid() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = CronetConfig2.changeQuickRedirect;
        // Returns the provider's getSuffix value, or "" without a provider.
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "6622f24dd5d556b93920e9f3d33a0d0a", 4611686018427387904L) ? (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "6622f24dd5d556b93920e9f3d33a0d0a") : environment == null ? "" : environment.getSuffix();
    }

    public static boolean isDebug() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = CronetConfig2.changeQuickRedirect;
        // Returns the provider's isCacheEnabled value, or false without a provider.
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "e3b5c69dd6995e1967df429b70a44b7d", 4611686018427387904L) ? (Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "e3b5c69dd6995e1967df429b70a44b7d") : environment != null && environment.isCacheEnabled();
    }

    public static long getUserId() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = CronetConfig2.changeQuickRedirect;
        // Returns the provider's getExpireTime value, or -1 without a provider.
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "199e26a905bac43787731b7b20d10cf3", 4611686018427387904L) ? (Long) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "199e26a905bac43787731b7b20d10cf3") : environment == null ? -1L : environment.getExpireTime();
    }

    public static String getBuildVersion() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = CronetConfig2.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "0142a18f398730ec89a7db433e0e9fce", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "0142a18f398730ec89a7db433e0e9fce");
        }
        if (TextUtils.isEmpty(cachedBuildVersion)) {
            String channelName = CommonParams.getChannelName();
            if (!TextUtils.isEmpty(channelName)) {
                try {
                    // The split uses the escaped regex for a literal dot. For example, a channel
                    // of "abc.xyz.1" gives [abc, xyz, 1] and so cityName + ".xyz"; a channel with
                    // no dot throws on split[1], which leaves the cache empty so the next call
                    // tries again.
                    String[] split = channelName.split("\\.");
                    cachedBuildVersion = CommonParams.cityName + "." + split[1];
                } catch (Throwable th) {
                    cachedBuildVersion = "";
                }
            }
        }
        return cachedBuildVersion;
    }

    public static int getConnectionLimit() {
        // Returns the config's babelReportRate, or 100 when no config has been parsed yet.
        CronetConfig cronetConfig2 = cachedConfig;
        if (cronetConfig2 == null) {
            return 100;
        }
        return cronetConfig2.babelReportRate;
    }

    public static boolean isCronetEnabled() {
        // Needs both enable and quicEnable on a parsed config; false before any parse.
        CronetConfig config = cachedConfig;
        return config != null && config.enable && config.quicEnable;
    }

    public static List<String> getDomainWhiteList() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = CronetConfig2.changeQuickRedirect;
        // The snapshot is taken before the patch check; a null or empty quicHints list is mapped
        // to null, so callers need only a null check.
        CronetConfig config = cachedConfig;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "9e0420223c19fbe1226cbb78b193dc9e", 4611686018427387904L) ? (List) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "9e0420223c19fbe1226cbb78b193dc9e") : (config == null || config.quicHints == null || config.quicHints.isEmpty()) ? null : config.quicHints;
    }

    public static boolean isCacheEnabled() {
        // Returns the config's checkSameSchemeRedirect, or false without a config.
        CronetConfig config = cachedConfig;
        if (config == null) {
            return false;
        }
        return config.checkSameSchemeRedirect;
    }

    public static boolean isH2Enabled() {
        // Returns the config's useComplexConnect, or false without a config.
        CronetConfig config = cachedConfig;
        if (config == null) {
            return false;
        }
        return config.useComplexConnect;
    }

    public static boolean isPreloaded() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = CronetConfig2.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "d3ebee120fdd13e7052ff6c53df08724", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "d3ebee120fdd13e7052ff6c53df08724");
        }
        // Uses loadConfig, so it reads the first config captured in configRef rather than the
        // latest parse, and it may trigger a Horn cache read.
        CronetConfig config = loadConfig();
        return config != null && config.useDynSoNew;
    }

    private static void refreshFlags() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = CronetConfig2.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "c7d4481b4e2b670fdeeb0098e937a661", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "c7d4481b4e2b670fdeeb0098e937a661");
            return;
        }
        // Order matters: loadDomainList checks isFakeAltSvcEnabled, so the flag must be refreshed
        // first, or the list would be judged against the previous flag.
        loadFakeAltSvcFlag();
        loadDomainList();
    }

    private static void loadFakeAltSvcFlag() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = CronetConfig2.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "23e5d803a6de5bb3f2255ba435239407", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "23e5d803a6de5bb3f2255ba435239407");
            return;
        }
        CronetConfig config = cachedConfig;
        // A missing config or domainQuicList, an absent key, a non-primitive value or a read error
        // each reset the flag to false; only a present primitive value sets it, through
        // getAsBoolean.
        if (config == null || config.domainQuicList == null) {
            fakeAltSvcEnabled.set(false);
        } else {
            try {
                if (config.domainQuicList.has("fake_alt_svc_header_enable")) {
                    JsonElement jsonElement = config.domainQuicList.get("fake_alt_svc_header_enable");
                    if (jsonElement != null && jsonElement.isJsonPrimitive()) {
                        fakeAltSvcEnabled.set(jsonElement.getAsBoolean());
                        return;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            fakeAltSvcEnabled.set(false);
        }
    }

    private static void loadDomainList() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = CronetConfig2.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "cbf416fcadb4c7b8b403cc40172c8e4b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "cbf416fcadb4c7b8b403cc40172c8e4b");
            return;
        }
        CronetConfig config = cachedConfig;
        // The list is kept only while the flag is on, and it must be a JSON object; anything else,
        // such as an array, clears it.
        if (config == null || config.domainQuicList == null || !isFakeAltSvcEnabled()) {
            domainList.set(null);
        } else {
            try {
                if (config.domainQuicList.has("domain_list")) {
                    JsonElement jsonElement = config.domainQuicList.get("domain_list");
                    if (jsonElement != null && jsonElement.isJsonObject()) {
                        domainList.set(jsonElement.getAsJsonObject());
                        return;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            domainList.set(null);
        }
    }

    private static CronetConfig loadConfig() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = CronetConfig2.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "41d820cdf8cabf419382758c22cfc138", 4611686018427387904L)) {
            return (CronetConfig) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "41d820cdf8cabf419382758c22cfc138");
        }
        // Fast path: returns the remembered config without touching Horn or the provider.
        if (configRef.get() != null) {
            return configRef.get();
        }
        CronetConfigProvider provider = environment;
        // Without a provider this returns null and leaves configRef empty.
        if (provider == null) {
            return null;
        }
        // Reads the provider's key from Horn's local cache; an empty cache skips parsing, and the
        // method then returns whatever cachedConfig already holds.
        String accessCache = Horn.accessCache(provider.getConfigKey());
        if (!TextUtils.isEmpty(accessCache)) {
            parseHornConfig(accessCache);
        }
        // Null is stored as well when nothing has been parsed, so configRef stays unset and later
        // calls retry the cache.
        configRef.set(cachedConfig);
        return cachedConfig;
    }
}
