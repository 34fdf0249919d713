/*
 * Reports patch-loading events and exceptions, each tagged with shared app details. One lazily
 * built instance fills a map of package, app version and robust version, then initialises Babel.
 * exceptionReport sends a throwable with a location through ThrowableReporter, and eventReport
 * sends a TYPE_ code and the patch identity as a Babel log.
 */
package com.meituan.robust.soloader;

import com.meituan.android.common.babel.Babel;
import com.meituan.android.common.kitefly.Log;
import com.meituan.robust.assistant.ThrowableReporter;

import java.util.HashMap;
import java.util.Map;

/**
 * 用于patch加载状态和异常的上报
 *
 * DynamicReporter，后简称DynReporter
 */
public class DynReporter {

    private static final String BABEL_TAG_ROBUST_COVERAGE = "robust_coverage";
    private static final String ROBUST_TOKEN = "YOUR_ROBUST_TOKEN";

    /**
     * Codes pair success and failure per stage, with each failure being its success plus one, e.g.
     * verify 13 and 14.
     */
    static final int TYPE_DOWNLOAD_SUCCESS = 11;
    static final int TYPE_DOWNLOAD_FAIL = 12;
    static final int TYPE_VERIFY_SUCCESS = 13;
    static final int TYPE_VERIFY_FAIL = 14;
    static final int TYPE_APPLY_SUCCESS = 15;
    static final int TYPE_APPLY_FAIL = 16;
    static final int TYPE_LOAD_SUCCESS = 17;
    static final int TYPE_LOAD_FAIL = 18;

    private volatile static DynReporter mInstance;
    /**
     * 附带的公共信息，如app包名，版本，以及robust版本
     */
    private Map<String, Object> commonInfoMap;

    private DynReporter() {
        // Built before the try, so the map exists even if the later steps throw.
        commonInfoMap = new HashMap<>();
        try {
            // 初始化一些公共信息
            initCommonInfoMap();

            // 上报之前调用
            Babel.initSDK(DynLoaderInit.innerContext, BABEL_TAG_ROBUST_COVERAGE, ROBUST_TOKEN);
        } catch (Throwable t) {
            ThrowableReporter.report(t);
        }
    }

    /**
     * 获取实例
     */
    public static DynReporter getInstance() {
        // Double-checked locking; the volatile field keeps other threads from seeing a half-built
        // instance.
        if (mInstance == null) {
            synchronized (DynReporter.class) {
                if (mInstance == null) {
                    mInstance = new DynReporter();
                }
            }
        }
        return mInstance;
    }

    /**
     * 初始化公共信息
     */
    private void initCommonInfoMap() {
        // Each entry has its own try, so one failure does not skip the rest.
        try {
            commonInfoMap.put("appPackage", DynLoaderInit.innerContext == null ?
                    "" : DynLoaderInit.innerContext.getPackageName());
        } catch (Throwable t) {
            // ignore
        }

        try {
            commonInfoMap.put("appVersion", DynLoaderInit.appVersion);
        } catch (Throwable t) {
            // ignore
        }

        try {
            commonInfoMap.put("robustVersion", "0.8.28.6");
        } catch (Throwable t) {
            // ignore
        }
    }

    /**
     * 上报异常信息
     *
     * @param t     异常
     * @param where 位置
     */
    void exceptionReport(Throwable t, String where) {
        Map<String, Object> extra = new HashMap<>();
        extra.put("key", "exception_normal");
        extra.put("where", where);
        // Shared details go in last and would replace any same-named key.
        extra.putAll(commonInfoMap);
        ThrowableReporter.report(t, extra);
    }

    /**
     * 上报事件信息
     *
     * @param loadFile   patch
     * @param reportType 事件类型
     */
    void eventReport(DynFile loadFile, int reportType) {
        Log.Builder builder = new Log.Builder("");
        // Copied so that per-event keys never enter the shared map.
        Map<String, Object> optionalMap = new HashMap<>(commonInfoMap);
        optionalMap.put("patchReportType", reportType);
        // With no patch, e.g. eventReport(null, TYPE_LOAD_FAIL), this sends type 18, an empty id
        // and md5, and the global DynLoaderInit.apkHash.
        if (loadFile != null) {
            optionalMap.put("patchId", loadFile.name);
            optionalMap.put("patchMd5", loadFile.md5);
            optionalMap.put("robustApkHash", loadFile.appHash);
        } else {
            optionalMap.put("patchId", "");
            optionalMap.put("patchMd5", "");
            optionalMap.put("robustApkHash", DynLoaderInit.apkHash);
        }
        builder.tag(BABEL_TAG_ROBUST_COVERAGE).optional(optionalMap);
        // A send failure is reported, not thrown to the caller.
        try {
            Babel.logRT(builder.build());
        } catch (Throwable t) {
            ThrowableReporter.report(t);
        }
    }
}
