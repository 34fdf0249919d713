/*
 * Keeps one lazily built Cronet engine per CronetManager, plus per-thread request state, with a
 * process-wide instance from getInstance(). On its first successful call, getEngine(config) builds
 * the engine through CronetEngineFactory and applies the config's tuning values with
 * configureEngine. It attaches the shared log listener when CronetGlobalConfig allows it and
 * caches the result, so the config passed on that first call sets the engine for every later
 * caller. The ThreadLocal fields give each thread its own values with fixed defaults;
 * reportContext is filled by setReportContext.
 */
package com.meituan.cronet;

import com.google.gson.JsonObject;
import com.meituan.cronet.config.CronetConfig;
import com.meituan.cronet.config.CronetGlobalConfig;
import com.meituan.cronet.report.RequestRecord;
import com.meituan.cronet.report.RequestStats;
import com.meituan.cronet.util.CronetLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;

import java.util.concurrent.Executor;

import org.chromium.meituan.net.h;
import org.chromium.meituan.net.m;
import org.chromium.meituan.net.y;

/**
 * cronetEngine 管理类，生成并管理engine的引用，并通过threadlocal 组织状态信息
 */
public class CronetManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Given to the log listener below; this pool is distinct from the one in CronetEngineFactory.
     */
    private static Executor logExecutor = Jarvis.newCachedThreadPool("cronet-log-thread");
    /**
     * One listener, shared by every engine this class builds while the log listener switch is on.
     */
    private static m logListener = new m(logExecutor) {
        public static ChangeQuickRedirect changeQuickRedirect;

        // Splits the message on the literal "x=x" and logs each piece as its own warning; for
        // example, "a x=x b" logs "message:a " and "message: b". A null message is dropped.
        @Override
        public void onLog(String str, int severity) {
            Object[] objArr = {str, new Integer(severity)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8b9436536b8fcfafb88f0fb689f40f2d", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8b9436536b8fcfafb88f0fb689f40f2d");
                return;
            }
            if (str == null) {
                return;
            }
            try {
                for (String str2 : str.split("x=x")) {
                    if (str2 != null) {
                        CronetLog.logWarn("message:" + str2);
                    }
                }
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
    };
    /**
     * volatile so that the double-checked locking in getInstance never hands out a partly built
     * object.
     */
    private static volatile CronetManager instance;
    /**
     * Null until getEngine succeeds; volatile because getEngine reads it before taking the lock.
     */
    private volatile h engine;
    /**
     * Has no initial value, so get() on a thread that never called setReportContext returns null.
     */
    private ThreadLocal<RequestRecord> reportContext;
    private ThreadLocal<String> tag;
    /**
     * Each thread gets its own new RequestStats(0) on its first get(), so threads never share one.
     */
    private ThreadLocal<RequestStats> stats;
    private ThreadLocal<String> networkType;
    private ThreadLocal<String> sessionId;
    private ThreadLocal<y> netLog;

    /**
     * The constructor is public, so instances other than the shared one can exist, each with its
     * own engine slot and thread-local state.
     */
    public CronetManager() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "42c7bb3973383cd61e83443c0233ceb2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "42c7bb3973383cd61e83443c0233ceb2");
            return;
        }
        this.engine = null;
        this.reportContext = new ThreadLocal<>();
        // Thread-local defaults set here and below: tag and sessionId start as "", networkType as
        // "Unknown" and netLog as null.
        this.tag = new ThreadLocal<String>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public String defaultTag() {
                return "";
            }

            @Override
            public String initialValue() {
                return defaultTag();
            }
        };
        this.stats = new ThreadLocal<RequestStats>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public RequestStats defaultStats() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "31fccba34b406c96a1f3b34f0c471e78", 4611686018427387904L)) {
                    return (RequestStats) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "31fccba34b406c96a1f3b34f0c471e78");
                }
                return new RequestStats(0);
            }

            @Override
            public RequestStats initialValue() {
                return defaultStats();
            }
        };
        this.networkType = new ThreadLocal<String>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public String defaultNetworkType() {
                return "Unknown";
            }

            @Override
            public String initialValue() {
                return defaultNetworkType();
            }
        };
        this.sessionId = new ThreadLocal<String>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public String defaultSessionId() {
                return "";
            }

            @Override
            public String initialValue() {
                return defaultSessionId();
            }
        };
        this.netLog = new ThreadLocal<y>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public y defaultNetLog() {
                return null;
            }

            @Override
            public y initialValue() {
                return defaultNetLog();
            }
        };
    }

    public static CronetManager getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "110c2a451145ebcb7a8f2eff99e326c5", 4611686018427387904L)) {
            return (CronetManager) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "110c2a451145ebcb7a8f2eff99e326c5");
        }
        // Double-checked: after creation the unlocked read skips locking, and the re-check inside
        // the lock stops two racing threads from each making an instance.
        if (instance == null) {
            synchronized (CronetManager.class) {
                if (instance == null) {
                    instance = new CronetManager();
                }
            }
        }
        return instance;
    }

    public h getEngine(CronetConfig config) {
        Object[] objArr = {config};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "99526a597422f4be159d1a2ad1849bf0", 4611686018427387904L)) {
            return (h) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "99526a597422f4be159d1a2ad1849bf0");
        }
        if (this.engine == null) {
            // Locks the class, the same monitor that getInstance uses, so engine creation is
            // serialized across all instances.
            synchronized (CronetManager.class) {
                if (this.engine == null) {
                    // A null result (missing context or config, or a build failure) makes the next
                    // two steps do nothing and is cached as null, so the next call tries again.
                    h engine = CronetEngineFactory.createEngine(CronetGlobalConfig.getContext(), config);
                    // Settings are applied before the engine is stored in the volatile field, so a
                    // thread that reads it without locking gets it already configured.
                    configureEngine(engine, config);
                    if (CronetGlobalConfig.isLogListenerEnabled() && engine != null) {
                        engine.a(logListener);
                    }
                    this.engine = engine;
                }
            }
        }
        return this.engine;
    }

    /**
     * Stores the record for the calling thread only; it stays until that thread replaces it.
     */
    public void setReportContext(RequestRecord record) {
        Object[] objArr = {record};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4e481263ddededb57acd9aa1855c3f58", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4e481263ddededb57acd9aa1855c3f58");
        } else {
            this.reportContext.set(record);
        }
    }

    /**
     * Does nothing when either argument is null; otherwise passes each tuning field of the config
     * to the engine with one call per field, then the domain list and the DNS settings.
     */
    public void configureEngine(h engine, CronetConfig config) {
        Object[] objArr = {engine, config};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "72aa0d4b3fae83e6c4d81168640698b8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "72aa0d4b3fae83e6c4d81168640698b8");
        } else if (config == null || engine == null) {
        } else {
            engine.d(config.useComplexConnect);
            engine.a(config.complexConnectTimeout);
            engine.b(config.complexConnectTimes);
            engine.h(config.normalConnectInterval);
            engine.e(config.useParallelConnect);
            engine.i(config.parallelConnectDelayInterval);
            engine.c(config.complexParallelFirstConnectCount);
            engine.m(config.nqeEstimatorPercentile);
            engine.l(config.totalPicTimeout);
            engine.k(config.totalApiTimeout);
            engine.j(config.picReadWriteTimeout);
            engine.g(config.localDnsTimeout);
            engine.d(config.connectTimeout);
            engine.c(config.timeoutEnable);
            engine.b(config.nqeEnable);
            engine.f(config.httpDnsRetryInterval);
            engine.e(config.dnsPreFetchExpireTime);
            // domainQuicList is passed as its JSON text and skipped when null.
            JsonObject jsonObject = config.domainQuicList;
            if (jsonObject != null) {
                engine.c(jsonObject.toString());
            }
            // With httpdnsEnable false, engine.b() is called and no DNS values are passed; when it
            // is enabled but dnsConfig is null, nothing DNS-related is passed at all.
            if (!config.httpdnsEnable) {
                engine.b();
            } else if (config.dnsConfig != null) {
                // Channel, UUID and the dnsConfig JSON are passed in this order, and only when a
                // dnsConfig exists.
                engine.a(String.valueOf(CronetGlobalConfig.getChannel()));
                engine.d(CronetGlobalConfig.getUuid());
                engine.b(config.dnsConfig.toString());
            }
        }
    }
}
