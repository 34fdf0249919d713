/*
 * Bridges Java callers to a native networking engine: it loads the native libraries on demand,
 * pushes NativeConfigParams into the engine once, and exposes brotli decoding, host resolution,
 * socket pre-connection and metrics forwarding. init runs only after CronetLoader reports the base
 * library loaded; under a class lock it loads the mtcronet library, creates engine params, applies
 * configNativeEngine and then starts the global engine. The volatile flags it leaves behind,
 * together with a native check, are folded by isInit into one status code. resolve and
 * preconnectSockets act only when that code is CRONET_NATIVE_INIT_SUCCESS. The native methods are
 * instance methods, so they all run on the single instance held by InstanceHolder.
 */
package com.meituan.cronet.nativec;

import J.N;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.android.soloader.SoLibraryLoader;
import com.meituan.cronet.CronetLoader;
import com.meituan.cronet.config.CronetConfig2;
import com.meituan.cronet.report.CronetReporter;
import com.meituan.cronet.util.CronetLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.kernel.net.IBrotliService;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.chromium.meituan.net.impl.CronetLibraryLoader;

public class CronetNativeConfig {
    /**
     * Passed to the PatchProxy checks in this class's static methods; the inner classes carry
     * their own copies.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String MT_CRONET_LIBRARY_NAME = "mtcronet";
    /**
     * -1 until a load is attempted, 0 once mtcronet loaded, 1 when loading it threw, and 3, 4 or 5
     * when init stopped at its early guards; isInit reports any non-zero value as value + 1000.
     */
    private static volatile int mtcronetLoadSuccess = -1;
    /**
     * Set to true when init or loadMTCronetAndEnsureInitialized gets a null context and never
     * cleared here, so isInit keeps returning CRONET_NATIVE_INIT_CONTEXT_IS_NULL while the load
     * state is non-zero.
     */
    private static volatile boolean sIsContextNull = false;
    /**
     * Set in the finally of init's locked block, so the first call that reaches the lock ends all
     * later init work whether the engine started or not; volatile lets the unlocked check in init
     * see it.
     */
    private static volatile boolean initialized = false;
    /**
     * Records that engine setup threw, letting isInit tell a thrown setup apart from an engine
     * that simply reports not initialized.
     */
    private static volatile boolean isInitEngineCatched = false;

    /**
     * Status codes returned by isInit, alongside CRONET_NATIVE_INIT_CRONET_SO_LOAD_FAILED,
     * CRONET_NATIVE_INIT_FAILED_CATCH and load states offset by 1000.
     */
    public static int CRONET_NATIVE_INIT_SUCCESS = 0;
    public static int CRONET_NATIVE_INIT_CONTEXT_IS_NULL = 1;
    public static int CRONET_NATIVE_INIT_MTCRONET_SO_LOAD_FAILED = 3;
    public static int CRONET_NATIVE_INIT_ENGIN_FAILED = 4;
    public static int CRONET_NATIVE_INIT_ENGINE_FAILED_CATCH = 5;
    public static int CRONET_ENGINE_NOT_INIT = 5;
    public static int CRONET_SO_LOAD_FAILED = 51;

    /**
     * Result codes of unzipBrotliFile; decodeData also throws NATIVE_EXCEPTION_CATCH and
     * CRONET_SO_LOAD_FAILED as BrotliException codes.
     */
    public static int Brotli_UNZIP_SUCCESS = 0;
    public static int ORIGIN_FILE_IS_EMPTY = 1;
    public static int DEST_FILE_IS_NULL = 2;
    public static int DEST_FILE_NOT_EMPTY = 3;
    public static int NATIVE_EXCEPTION_CATCH = 4;

    public static int CRONET_NATIVE_INIT_CRONET_SO_LOAD_FAILED = 100;
    public static int CRONET_NATIVE_INIT_FAILED_CATCH = 101;


    private static CronetNativeConfig getInstance() {
        // When PatchProxy reports a replacement for this method, the call is dispatched to it and
        // the body below is skipped; many methods below open with the same check under their own
        // key.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "2711b00adb7cfca547f82fa980be54d4", 4611686018427387904L)) {
            return (CronetNativeConfig) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "2711b00adb7cfca547f82fa980be54d4");
        }
        // The holder's static field is created when InstanceHolder is first initialized, so the
        // singleton exists from the first call here onward.
        return InstanceHolder.getInstance();
    }

    private CronetNativeConfig() {
    }

    /**
     * The native methods need an instance receiver; init calls createGlobalEngineParams first,
     * then the setters through configNativeEngine, then initGlobalCronetEngine.
     */
    private native void createGlobalEngineParams();

    private native void initGlobalCronetEngine();

    private native boolean isInitNative();

    private native void createNativeGlobalFinishInfoListener();

    /**
     * The first seven arrays are parallel, one slot per HTTP DNS entry in ascending priority;
     * staleDnsHosts and staleDnsIps are a second parallel pair built from cached hosts.
     */
    private native void setHTTPDNSConfig(String[] hosts, String[] serverAddresses, boolean[] enabledFlags, long[] timeouts, long[] ttls, int[] retryCounts, int[] maxIpCounts, long httpDnsTimeoutMs, long httpDnsTtlMs, boolean httpDnsEnabled, boolean staleDnsEnabled, long httpDnsRetryIntervalMs, long httpDnsMaxRetries, long httpDnsCacheSize, long httpDnsRefreshIntervalMs, long httpDnsPrefetchDelayMs, String[] staleDnsHosts, String[] staleDnsIps, long staleDnsMaxAgeMs, long staleDnsTimeoutMs, long staleDnsMaxCount);

    private native void setComplexConnectConfig(boolean complexConnectEnabled, long complexConnectDelayMs, long complexConnectTimeoutMs, long complexConnectIntervalMs, long complexConnectMaxDelayMs, int complexConnectMaxCount);

    private native void setDnsTaskTimeoutMilSesond(long timeoutMs);

    private native void setTransportConnectTimeoutMilSecond(long timeoutMs);

    private native void setSpeedTestConfig(long speedTestIntervalMs, long speedTestTimeoutMs, long speedTestMinSamples, long speedTestMaxSamples, long speedTestDelayMs);

    private native void setNQEEnable(boolean enabled);

    private native void setStoragePath(String path);

    private native void setPreConnectConfig(String[] hosts, boolean[] enabledFlags, long[] socketCounts, long preConnectIntervalMs, long preConnectDelayMs);

    private native void setConnectConfig(String[] hosts, boolean[] enabledFlags, long[] connectTimeouts, long[] readTimeouts, long[] writeTimeouts, long[] idleTimeouts, long[] retryIntervals);

    private native void nativePreconnectSockets(String host, long socketCount);

    /**
     * Its result is unpacked by the private resolve, which handles the layout and a null return.
     */
    private native Object[] getResolveIP(String host, boolean primary);

    public static boolean loadSo(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "4829079dabe5fb0b4b9f7b65413ddf2c", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "4829079dabe5fb0b4b9f7b65413ddf2c");
        }
        // Any Throwable, including one from initWithContext, is reported under
        // cronet_native_load_so_failed and turned into false.
        try {
            if (CronetLoader.isLoaded()) {
                return true;
            }
            // The success of this call is not read directly; the outcome is taken from
            // CronetLoader.isLoaded afterwards.
            CronetConfig2.initWithContext(context);
            return CronetLoader.isLoaded();
        } catch (Throwable e) {
            CronetReporter.reportLog("cronet_native_load_so_failed", e.getMessage(), Log.getStackTraceString(e));
            return false;
        }
    }

    public static void init(NativeConfigParams nativeConfigParams, Context context) {
        if (PatchProxy.isSupport(new Object[]{nativeConfigParams, context}, null, changeQuickRedirect, true, "9497d217f58081ab5fbb188104f7e812", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{nativeConfigParams, context}, null, changeQuickRedirect, true, "9497d217f58081ab5fbb188104f7e812");
            return;
        }
        try {
            // These guards return before the lock and leave initialized false, so a later call can
            // retry; isInit then reports them as 1003, 1004 or 1005 unless the context was null.
            if (context == null) {
                sIsContextNull = true;
                CronetLog.logWarn("cronet native config init, context is null");
                mtcronetLoadSuccess = 3;
                return;
            } else if (!CronetLoader.isLoaded()) {
                CronetLog.logWarn("cronet native config init, cronet so not load");
                mtcronetLoadSuccess = 4;
                return;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            mtcronetLoadSuccess = 5;
            return;
        }
        // Unlocked fast path; the second check inside the lock stops two threads that both passed
        // here from initializing twice.
        if (initialized) {
            return;
        }
        synchronized (CronetNativeConfig.class) {
            try {
                if (initialized) {
                    return;
                }
                // A false result returns from inside the try, yet the finally still sets
                // initialized, so a failed mtcronet load is not retried by init.
                if (!loadMTCronetAndEnsureInitialized(context)) {
                    return;
                }
                CronetNativeConfig instance = getInstance();
                // Engine params must exist before configNativeEngine calls the native setters on
                // the same instance.
                instance.createGlobalEngineParams();

                // A failure while applying settings is dropped so the engine still starts with
                // whatever setters already ran.
                if (nativeConfigParams != null) {
                    try {
                        configNativeEngine(instance, nativeConfigParams, context);
                    } catch (Throwable e) {
                    }
                }
                instance.initGlobalCronetEngine();

                // Runs only when no native step above threw.
                CronetMetricsReporter.onEngineInitialized();

            } catch (Throwable e) {
                // Any throw from params creation or engine start lands here; initialized is still
                // set by the finally.
                isInitEngineCatched = true;
                e.printStackTrace();
                CronetReporter.reportLog("cronet_native_init_failed", e.getMessage(), Log.getStackTraceString(e));
            } finally {
                initialized = true;
            }
        }
    }

    /**
     * Returns null for null input; otherwise loads the base library on demand and throws
     * BrotliException with code 51 if it still is not loaded, with code 4 if a native call throws,
     * or with the non-zero code read after decoding.
     */
    public static byte[] decodeData(byte[] data) throws IBrotliService.BrotliException {
        if (PatchProxy.isSupport(new Object[]{data}, null, changeQuickRedirect, true, "c79cd3b61aa5255f72233a4a433d0cad", 4611686018427387904L)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{data}, null, changeQuickRedirect, true, "c79cd3b61aa5255f72233a4a433d0cad");
        }
        if (data == null) {
            return null;
        }
        if (!CronetLoader.isLoaded()) {
            CronetLoader.init(CronetConfig2.getContext());
            if (!CronetLoader.isLoaded()) {
                throw new IBrotliService.BrotliException(CRONET_SO_LOAD_FAILED, "cronet load failed");
            }
        }
        byte[] decoded;
        int errorCode;
        try {
            // The second call's value is read right after the first and treated as that call's
            // status by the check below.
            decoded = N.M2OHdIlB(data);
            errorCode = N.MAYTPLXI();
        } catch (Throwable e) {
            throw new IBrotliService.BrotliException(NATIVE_EXCEPTION_CATCH, "native exception");
        }
        if (errorCode != 0) {
            throw new IBrotliService.BrotliException(errorCode, "brotli decode failed");
        }
        return decoded;
    }

    /**
     * Checks run in a fixed order and the first failure wins: library not loadable gives 51,
     * missing source 1, null destination 2, existing destination 3; so a null source with an
     * existing destination yields 1.
     */
    public static int unzipBrotliFile(File file, File file2) {
        if (PatchProxy.isSupport(new Object[]{file, file2}, null, changeQuickRedirect, true, "5a9f9adb969ef4c920886cb7ab14c66c", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{file, file2}, null, changeQuickRedirect, true, "5a9f9adb969ef4c920886cb7ab14c66c")).intValue();
        } else if (!CronetLoader.isLoaded()) {
            CronetLoader.init( CronetConfig2.getContext());
            if (!CronetLoader.isLoaded()) {
                return CRONET_SO_LOAD_FAILED;
            }
        }
        if (file == null || !file.exists()) {
            return ORIGIN_FILE_IS_EMPTY;
        }
        if (file2 == null) {
            return DEST_FILE_IS_NULL;
        }
        if (file2.exists()) {
            return DEST_FILE_NOT_EMPTY;
        }
        try {
            int result = N.Mq9YSE$L(file.getAbsolutePath(), file2.getAbsolutePath());
            // Zero maps to Brotli_UNZIP_SUCCESS; any other native result is returned unchanged to
            // the caller.
            return result == 0 ? Brotli_UNZIP_SUCCESS : result;
        } catch (Throwable e) {
            CronetReporter.reportLog("cronet_unzipBrotliFile_failed", e.getMessage(), Log.getStackTraceString(e));
            e.printStackTrace();
            return NATIVE_EXCEPTION_CATCH;
        }
    }

    /**
     * True only after loadMTCronetAndEnsureInitialized loaded mtcronet; a later engine failure
     * does not change it.
     */
    public static boolean isMtcronetLoadSuccess() {
        return mtcronetLoadSuccess == 0;
    }

    /**
     * Tries a lazy load only when CronetConfig2 holds a context, so before one is set this returns
     * false without attempting a load.
     */
    public static boolean isSupportBrotli() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "cb5f21c9e75d64a4cb9796ff024ef613", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "cb5f21c9e75d64a4cb9796ff024ef613")).booleanValue();
        } else if (CronetLoader.isLoaded()) {
            return true;
        } else {
            if (CronetConfig2.getContext() == null) {
                return false;
            }
            CronetLoader.init(CronetConfig2.getContext());
            return CronetLoader.isLoaded();
        }
    }

    /**
     * Checked in order: base library not loaded gives 100, mtcronet not loaded gives 1 when the
     * context was null or else state + 1000, then the native check gives 0, 5 or 4, and a throw
     * gives 101.
     */
    public static int isInit() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "3aee6645c6eb7e7cc6338ba6b410ed66", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "3aee6645c6eb7e7cc6338ba6b410ed66")).intValue();
        } else if (!CronetLoader.isLoaded()) {
            CronetLog.logWarn("cronet native isInit, cronet so not load");
            return CRONET_NATIVE_INIT_CRONET_SO_LOAD_FAILED;
        } else if (mtcronetLoadSuccess != 0) {
            // For example, a state of -1 from init never reaching the library load yields 999, and
            // a state of 4 yields 1004.
            if (sIsContextNull) {
                return CRONET_NATIVE_INIT_CONTEXT_IS_NULL;
            }
            CronetLog.logWarn("cronet native isInit, mtcronet so not load");
            // Load state codes are reported offset by 1000
            return mtcronetLoadSuccess + 1000;
        } else {
            try {
                // Only reached when mtcronet loaded, so the native method can be called on the
                // singleton.
                if (getInstance().isInitNative()) {
                    return CRONET_NATIVE_INIT_SUCCESS;
                }
                if (isInitEngineCatched) {
                    return CRONET_NATIVE_INIT_ENGINE_FAILED_CATCH;
                }
                return CRONET_NATIVE_INIT_ENGIN_FAILED;
            } catch (Throwable e) {
                CronetReporter.reportLog("cronet_native_is_init_failed", e.getMessage(), Log.getStackTraceString(e));
                return CRONET_NATIVE_INIT_FAILED_CATCH;
            }
        }
    }

    /**
     * Hands the three maps unchanged to the CronetMetricsReporter singleton.
     */
    public static void callRequestFinished(Map<String, String> map, Map<String, String> map2, Map<String, String> map3) {
        if (PatchProxy.isSupport(new Object[]{map, map2, map3}, null, changeQuickRedirect, true, "1c00d30e4f56fec23f46d5771b488bfe", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{map, map2, map3}, null, changeQuickRedirect, true, "1c00d30e4f56fec23f46d5771b488bfe");
        } else {
            CronetMetricsReporter.getInstance().postMetrics(map, map2, map3);
        }
    }

    /**
     * Loads mtcronet and then initializes the library loader; returns true only when both succeed,
     * leaving the outcome of the load in mtcronetLoadSuccess for isInit.
     */
    private static boolean loadMTCronetAndEnsureInitialized(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "ee870d3abd96609ac5eccd5700fb8ad7", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "ee870d3abd96609ac5eccd5700fb8ad7")).booleanValue();
        } else if (context == null) {
            sIsContextNull = true;
            return false;
        } else {
            try {
                // The string literal is passed here; a throw sets state 1, and the check below
                // stops before the loader step.
                SoLibraryLoader.loadLibrary("mtcronet");
                mtcronetLoadSuccess = 0;
            } catch (Throwable e) {
                mtcronetLoadSuccess = 1;
            }
            if (mtcronetLoadSuccess != 0) {
                return false;
            }
            try {
                // Passed the application context; a throw here returns false while
                // mtcronetLoadSuccess stays 0.
                CronetLibraryLoader.ensureInitialized(context.getApplicationContext(), null);
                return true;
            } catch (Throwable e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    /**
     * Runs the native call without checking isInit or the library state first.
     */
    public static void createGlobalFinishInfoListener() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "3566b81a74e9008b3696c77fe76e14e2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "3566b81a74e9008b3696c77fe76e14e2");
        } else {
            getInstance().createNativeGlobalFinishInfoListener();
        }
    }

    /**
     * Applies settings in a fixed order: transport timeout, HTTP DNS with stale hosts, DNS task
     * timeout, storage path, NQE, speed test, complex connect, pre-connect, then per-host connect
     * settings.
     */
    private static void configNativeEngine(CronetNativeConfig cronetNativeConfig, NativeConfigParams nativeConfigParams, Context context) {
        if (PatchProxy.isSupport(new Object[]{cronetNativeConfig, nativeConfigParams, context}, null, changeQuickRedirect, true, "7b27f346c70fbe62f0b90006a7a2bcbb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{cronetNativeConfig, nativeConfigParams, context}, null, changeQuickRedirect, true, "7b27f346c70fbe62f0b90006a7a2bcbb");
            return;
        } else if (cronetNativeConfig != null && nativeConfigParams != null) {
            // Sorts the caller's list in place by ascending priority, so array slot 0 below holds
            // the lowest priority value.
            List httpDnsEntries = sortArrayAscPriority(nativeConfigParams.getHttpDnsEntries());
            cronetNativeConfig.setTransportConnectTimeoutMilSecond(nativeConfigParams.transportConnectTimeoutMs);
            // With no HTTP DNS entries the stale DNS hosts are not sent either, since both go
            // through the same native call.
            if (httpDnsEntries != null && httpDnsEntries.size() > 0) {
                String[] hosts = new String[httpDnsEntries.size()];
                String[] serverAddresses = new String[httpDnsEntries.size()];
                long[] timeouts = new long[httpDnsEntries.size()];
                long[] ttls = new long[httpDnsEntries.size()];
                int[] retryCounts = new int[httpDnsEntries.size()];
                int[] maxIpCounts = new int[httpDnsEntries.size()];
                boolean[] enabledFlags = new boolean[httpDnsEntries.size()];
                for (int i = 0; i < httpDnsEntries.size(); i++) {
                    NativeConfigParams.HttpDnsEntry httpDnsEntry = (NativeConfigParams.HttpDnsEntry) httpDnsEntries.get(i);
                    hosts[i] = httpDnsEntry.getHost();
                    serverAddresses[i] = httpDnsEntry.getServerAddress();
                    enabledFlags[i] = httpDnsEntry.isEnabled();
                    timeouts[i] = httpDnsEntry.getTimeoutMs();
                    ttls[i] = httpDnsEntry.getTtlMs();
                    retryCounts[i] = httpDnsEntry.getRetryCount();
                    maxIpCounts[i] = httpDnsEntry.getMaxIpCount();
                }
                // A null map yields two empty arrays; otherwise each host and its joined IPs take
                // the same index, following the map's iteration order.
                HashMap<String, List<String>> cachedHosts = CronetNativeDNS.getCachedHosts(context);
                String[] staleDnsHosts = new String[(cachedHosts == null ? 0 : cachedHosts.size())];
                String[] staleDnsIps = new String[(cachedHosts == null ? 0 : cachedHosts.size())];
                if (cachedHosts != null && cachedHosts.size() > 0) {
                    int index = 0;
                    for (Map.Entry<String, List<String>> entry : cachedHosts.entrySet()) {
                        staleDnsHosts[index] = entry.getKey();
                        // An IP list of a and b becomes the single string a;b.
                        staleDnsIps[index] = String.join(";", entry.getValue());
                        index++;
                    }
                }
                cronetNativeConfig.setHTTPDNSConfig(hosts, serverAddresses, enabledFlags, timeouts, ttls, retryCounts, maxIpCounts, nativeConfigParams.getHttpDnsTimeoutMs(), nativeConfigParams.getHttpDnsTtlMs(), nativeConfigParams.isHttpDnsEnabled(), nativeConfigParams.isStaleDnsEnabled(), nativeConfigParams.getHttpDnsRetryIntervalMs(), nativeConfigParams.getHttpDnsMaxRetries(), nativeConfigParams.getHttpDnsCacheSize(), nativeConfigParams.getHttpDnsRefreshIntervalMs(), nativeConfigParams.getHttpDnsPrefetchDelayMs(), staleDnsHosts, staleDnsIps, nativeConfigParams.getStaleDnsMaxAgeMs(), nativeConfigParams.getStaleDnsTimeoutMs(), nativeConfigParams.getStaleDnsMaxCount());
            }
            // Sent even when zero; the storage path below is skipped when null.
            cronetNativeConfig.setDnsTaskTimeoutMilSesond(nativeConfigParams.dnsTaskTimeoutMs);
            if (nativeConfigParams.getStoragePath() != null) {
                cronetNativeConfig.setStoragePath(nativeConfigParams.getStoragePath());
            }
            // Taken from CronetConfig2, not from nativeConfigParams.
            cronetNativeConfig.setNQEEnable(CronetConfig2.isNqeReportEnabled());
            // With the flag off no speed test settings are sent, so the engine keeps whatever it
            // holds already.
            if (nativeConfigParams.speedTestEnabled) {
                cronetNativeConfig.setSpeedTestConfig(nativeConfigParams.speedTestIntervalMs, nativeConfigParams.speedTestTimeoutMs, nativeConfigParams.speedTestMinSamples, nativeConfigParams.speedTestMaxSamples, nativeConfigParams.speedTestDelayMs);
            }
            cronetNativeConfig.setComplexConnectConfig(nativeConfigParams.complexConnectEnabled, nativeConfigParams.complexConnectDelayMs, nativeConfigParams.complexConnectTimeoutMs, nativeConfigParams.complexConnectIntervalMs, nativeConfigParams.complexConnectMaxDelayMs, nativeConfigParams.complexConnectMaxCount);
            // Sorted in place like the HTTP DNS entries; empty or null lists send nothing.
            List preConnectEntries = sortArrayAscPriority(nativeConfigParams.getPreConnectEntries());
            if (preConnectEntries != null && preConnectEntries.size() > 0) {
                String[] preConnectHosts = new String[preConnectEntries.size()];
                boolean[] preConnectEnabled = new boolean[preConnectEntries.size()];
                long[] socketCounts = new long[preConnectEntries.size()];
                for (int i = 0; i < preConnectEntries.size(); i++) {
                    NativeConfigParams.PreConnectEntry preConnectEntry = (NativeConfigParams.PreConnectEntry) preConnectEntries.get(i);
                    preConnectHosts[i] = preConnectEntry.getHost();
                    preConnectEnabled[i] = preConnectEntry.isEnabled();
                    socketCounts[i] = preConnectEntry.getSocketCount();
                }
                cronetNativeConfig.setPreConnectConfig(preConnectHosts, preConnectEnabled, socketCounts, nativeConfigParams.preConnectIntervalMs, nativeConfigParams.preConnectDelayMs);
            }
            // Connect entries are sent only behind this switch and, unlike the other lists, in
            // their given order.
            if (CronetConfig2.isComplexConnectApiEnabled()) {
                List connectEntries = nativeConfigParams.getConnectEntries();
                if (connectEntries != null && connectEntries.size() > 0) {
                    String[] connectHosts = new String[connectEntries.size()];
                    boolean[] connectEnabled = new boolean[connectEntries.size()];
                    long[] connectTimeouts = new long[connectEntries.size()];
                    long[] readTimeouts = new long[connectEntries.size()];
                    long[] writeTimeouts = new long[connectEntries.size()];
                    long[] idleTimeouts = new long[connectEntries.size()];
                    long[] retryIntervals = new long[connectEntries.size()];
                    for (int i = 0; i < connectEntries.size(); i++) {
                        NativeConfigParams.ConnectEntry connectEntry = (NativeConfigParams.ConnectEntry) connectEntries.get(i);
                        connectHosts[i] = connectEntry.getHost();
                        connectEnabled[i] = connectEntry.isEnabled();
                        connectTimeouts[i] = connectEntry.getConnectTimeoutMs();
                        readTimeouts[i] = connectEntry.getReadTimeoutMs();
                        writeTimeouts[i] = connectEntry.getWriteTimeoutMs();
                        idleTimeouts[i] = connectEntry.getIdleTimeoutMs();
                        retryIntervals[i] = connectEntry.getRetryIntervalMs();
                    }
                    cronetNativeConfig.setConnectConfig(connectHosts, connectEnabled, connectTimeouts, readTimeouts, writeTimeouts, idleTimeouts, retryIntervals);
                }
            }
        }
    }

    /**
     * Returns an empty list when the host is empty, the engine is not ready or anything throws
     * during the merge or sort.
     */
    public static ArrayList<RequestMetricsInfo> resolve(String host) {
        if (PatchProxy.isSupport(new Object[]{host}, null, changeQuickRedirect, true, "0b5b79fd8a0cc1cd16a64ec90afe2ec1", 4611686018427387904L)) {
            return (ArrayList) PatchProxy.accessDispatch(new Object[]{host}, null, changeQuickRedirect, true, "0b5b79fd8a0cc1cd16a64ec90afe2ec1");
        }
        ArrayList<RequestMetricsInfo> arrayList = new ArrayList<>();
        try {
            if (TextUtils.isEmpty(host) || isInit() != CRONET_NATIVE_INIT_SUCCESS) {
                return arrayList;
            }
            // Both lookups return maps keyed by address, so the merge below pairs entries for the
            // same address.
            HashMap<String, RequestMetricsInfo> primaryResults = resolve(host, true);
            HashMap<String, RequestMetricsInfo> secondaryResults = resolve(host, false);
            arrayList.addAll(secondaryResults.values());
            // A primary entry replaces the secondary one unless the secondary has a set timestamp that is not later
            for (Map.Entry entry : primaryResults.entrySet()) {
                String key = (String) entry.getKey();
                RequestMetricsInfo requestMetricsInfo = (RequestMetricsInfo) entry.getValue();
                RequestMetricsInfo requestMetricsInfo2 = secondaryResults.get(key);
                // Primary replaces secondary only with a positive timestamp that is earlier or
                // against a zero secondary: 100 against 200 replaces, 300 against 200 keeps
                // secondary, 100 against 0 replaces, 0 against anything keeps secondary.
                if (requestMetricsInfo2 != null) {
                    long timeStamp = requestMetricsInfo.getTimeStamp();
                    if (timeStamp <= 0) {
                        continue;
                    }
                    long timeStamp2 = requestMetricsInfo2.getTimeStamp();
                    if (timeStamp2 != 0 && timeStamp >= timeStamp2) {
                        continue;
                    }
                    arrayList.remove(requestMetricsInfo2);
                }
                arrayList.add(requestMetricsInfo);
            }
            // Resulting order: positive timestamps ascending, then zeros, then negative ones
            // descending, for example 5, 9, 0, -1, -4.
            Collections.sort(arrayList, new Comparator<RequestMetricsInfo>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public int compare(RequestMetricsInfo requestMetricsInfo, RequestMetricsInfo requestMetricsInfo2) {
                    return compareRoutes(requestMetricsInfo, requestMetricsInfo2);
                }

                public int compareRoutes(RequestMetricsInfo requestMetricsInfo, RequestMetricsInfo requestMetricsInfo2) {
                    if (PatchProxy.isSupport(new Object[]{requestMetricsInfo, requestMetricsInfo2}, this, changeQuickRedirect, false, "293d7b90969654e474d77178558c3269", 4611686018427387904L)) {
                        return ((Integer) PatchProxy.accessDispatch(new Object[]{requestMetricsInfo, requestMetricsInfo2}, this, changeQuickRedirect, false, "293d7b90969654e474d77178558c3269")).intValue();
                    } else if (requestMetricsInfo2.getTimeStamp() > 0) {
                        return requestMetricsInfo.getTimeStamp() <= 0 ? 1 : Long.compare(requestMetricsInfo.getTimeStamp(), requestMetricsInfo2.getTimeStamp());
                    } else {
                        // Against zero, a negative first entry sorts after, a positive one before,
                        // and two zeros are equal.
                        if (requestMetricsInfo2.getTimeStamp() == 0) {
                            return requestMetricsInfo.getTimeStamp() < 0 ? 1 : Long.compare(requestMetricsInfo2.getTimeStamp(), requestMetricsInfo.getTimeStamp());
                        }
                        // Against a negative second entry, any non-negative first entry sorts
                        // before; two negatives compare so that -1 comes before -4.
                        if (requestMetricsInfo.getTimeStamp() >= 0) {
                            return -1;
                        }
                        return Long.compare(requestMetricsInfo2.getTimeStamp(), requestMetricsInfo.getTimeStamp());
                    }
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
            CronetReporter.reportLog("cronet_native_resolve_failed", e.getMessage(), Log.getStackTraceString(e));
        }
        return arrayList;
    }

    /**
     * Builds a map from address to RequestMetricsInfo sharing the host, path and throughput of one
     * native result; a null or short array yields an empty map.
     */
    private static HashMap<String, RequestMetricsInfo> resolve(String host, boolean primary) {
        if (PatchProxy.isSupport(new Object[]{host, new Byte(primary ? (byte) 1 : 0)}, null, changeQuickRedirect, true, "25e51316aee9edaedc0a44e582f832cf", 4611686018427387904L)) {
            return (HashMap) PatchProxy.accessDispatch(new Object[]{host, new Byte(primary ? (byte) 1 : 0)}, null, changeQuickRedirect, true, "25e51316aee9edaedc0a44e582f832cf");
        }
        HashMap<String, RequestMetricsInfo> hashMap = new HashMap<>();
        try {
            // Layout: host, path, throughput, count, then count addresses followed by count timestamps
            Object[] resolveResult = getInstance().getResolveIP(host, primary);
            if (resolveResult != null) {
                // Fewer than four elements means host, path, throughput and count are not all
                // present, so nothing is parsed.
                if (resolveResult.length >= 4) {
                    String resolvedHost = "";
                    if (resolveResult[0] instanceof String) {
                        resolvedHost = (String) resolveResult[0];
                    }
                    String path = "";
                    if (resolveResult[1] instanceof String) {
                        path = (String) resolveResult[1];
                    }
                    double throughput = 0.0d;
                    if (resolveResult[2] instanceof String) {
                        throughput = Double.parseDouble((String) resolveResult[2]);
                    }
                    // A non-string count gives 0 and no entries; the loop also stops when the
                    // addresses run past the array end.
                    int count = resolveResult[3] instanceof String ? Integer.parseInt((String) resolveResult[3]) : 0;
                    for (int i = 0; i < count; i++) {
                        if (resolveResult.length <= i + 4) {
                            break;
                        }
                        String url = "";
                        if (resolveResult[i + 4] instanceof String) {
                            url = (String) resolveResult[i + 4];
                        }
                        if (!TextUtils.isEmpty(url)) {
                            // With count 2 in an array of 8, addresses sit at 4 and 5 and their
                            // timestamps at 6 and 7.
                            long timeStamp = resolveResult[i + 4] instanceof String ? Long.parseLong((String) resolveResult[i + 4 + count]) : 0;
                            RequestMetricsInfo requestMetricsInfo = new RequestMetricsInfo();
                            requestMetricsInfo.setHost(resolvedHost);
                            requestMetricsInfo.setUrl(url);
                            requestMetricsInfo.setTimeStamp(timeStamp);
                            requestMetricsInfo.setPath(path);
                            requestMetricsInfo.setThroughput(throughput);
                            // A repeated address overwrites the earlier entry, so the last
                            // occurrence wins.
                            hashMap.put(url, requestMetricsInfo);
                        }
                    }
                }
            }
        } catch (Throwable e) {
            // A parse failure ends the loop, and entries collected before it are still returned.
            e.printStackTrace();
        }
        return hashMap;
    }

    /**
     * Does nothing when pre-connect is switched off, the count is not positive, the host is empty
     * or isInit is not 0.
     */
    public static void preconnectSockets(String host, long socketCount) {
        if (PatchProxy.isSupport(new Object[]{host, new Long(socketCount)}, null, changeQuickRedirect, true, "37e52cbac4152aabb574e82471dcd303", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{host, new Long(socketCount)}, null, changeQuickRedirect, true, "37e52cbac4152aabb574e82471dcd303");
            return;
        } else if (!CronetConfig2.isPreconnectEnabled()) {
            return;
        } else {
            // Logged before the argument checks, so rejected requests are logged too while the
            // feature is on.
            CronetLog.logWarn("preconnectSockets:" + host + " socketCount:" + socketCount);
            if (socketCount <= 0) {
                return;
            }
            if (TextUtils.isEmpty(host)) {
                return;
            }
            if (isInit() != CRONET_NATIVE_INIT_SUCCESS) {
                return;
            }
            getInstance().nativePreconnectSockets(host, socketCount);
        }
    }

    /**
     * Sorts the given list in place and returns the same reference; null and empty lists come back
     * untouched.
     */
    public static <T extends NativeConfigParams.PriorityItem> List<T> sortArrayAscPriority(List<T> list) {
        if (PatchProxy.isSupport(new Object[]{list}, null, changeQuickRedirect, true, "2e2396f4f34a5ab052f9398653de4969", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(new Object[]{list}, null, changeQuickRedirect, true, "2e2396f4f34a5ab052f9398653de4969");
        }
        if (!(list == null || list.isEmpty())) {
            // Collections.sort is stable, so items with equal priority keep their input order.
            Collections.sort(list, CronetNativeConfig::_lambda$sortArrayAscPriority$0$CronetNativeConfig);
        }
        return list;
    }

    /**
     * Holder class whose static initializer creates the single instance on first access, relying
     * on class initialization to make that thread-safe.
     */
    public static class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static final CronetNativeConfig instance = new CronetNativeConfig();

        public static CronetNativeConfig getInstance() {
            return instance;
        }

    }

    /**
     * Orders items by ascending getPriority, comparing as long values so no subtraction can
     * overflow.
     */
    public static final int _lambda$sortArrayAscPriority$0$CronetNativeConfig(NativeConfigParams.PriorityItem priorityItem, NativeConfigParams.PriorityItem priorityItem2) {
        if (PatchProxy.isSupport(new Object[]{priorityItem, priorityItem2}, null, changeQuickRedirect, true, "53bdb70b5bb97594fe539cdb932f2f67", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{priorityItem, priorityItem2}, null, changeQuickRedirect, true, "53bdb70b5bb97594fe539cdb932f2f67")).intValue();
        }
        return Long.compare(priorityItem.getPriority(), priorityItem2.getPriority());
    }
}
