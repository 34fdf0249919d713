// Stand-in for com.meituan.android.common.babel (outside library not served here): logs are kept on the device (the last 500, and logcat); nothing is uploaded.
package com.meituan.android.common.babel;

import android.content.Context;
import android.util.Log;

import com.meituan.android.common.kitefly.CrashInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class Babel {
    private static final String TAG = "Babel";
    private static final int MAX_LOGS = 500;
    /** 默认上报间隔（毫秒） */
    private static final long DEFAULT_RT_INTERVAL = 3_000L;
    private static final long DEFAULT_NRT_INTERVAL = 30_000L;

    private static volatile Context sContext;
    private static volatile BabelConfig sConfig;
    private static final Map<String, String> sdkTokens = new HashMap<>();
    private static volatile String proxyHost;
    private static volatile long rtLogReportInterval = DEFAULT_RT_INTERVAL;
    private static volatile long nrtLogReportInterval = DEFAULT_NRT_INTERVAL;
    private static final LinkedList<com.meituan.android.common.kitefly.Log> logs = new LinkedList<>();

    public static void init(Context context, BabelConfig config) {
        if (context != null) {
            Context app = context.getApplicationContext();
            sContext = app != null ? app : context;
        }
        sConfig = config;
    }

    /** 以 sdk 名登记一个上报 token，多个 sdk 可各自登记。 */
    public static void initSDK(Context context, String sdk, String token) {
        if (sContext == null && context != null) {
            Context app = context.getApplicationContext();
            sContext = app != null ? app : context;
        }
        synchronized (sdkTokens) {
            sdkTokens.put(sdk, token);
        }
    }

    public static BabelConfig getBabelConfig() {
        return sConfig;
    }

    public static void setupProxyHost(String host) {
        proxyHost = host;
    }

    public static void setRtLogReportIntervalNew(long interval) {
        rtLogReportInterval = interval;
    }

    public static void setNrtLogReportIntervalNew(long interval) {
        nrtLogReportInterval = interval;
    }

    public static void resetRtLogReportIntervalNew() {
        rtLogReportInterval = DEFAULT_RT_INTERVAL;
    }

    public static void resetNrtLogReportIntervalNew() {
        nrtLogReportInterval = DEFAULT_NRT_INTERVAL;
    }

    /** 非实时日志 */
    public static void log(com.meituan.android.common.kitefly.Log log) {
        keep(log, 4);
    }

    public static void log(String tag, String details) {
        log(tag, details, null);
    }

    public static void log(String tag, String details, Map<String, Object> option) {
        keep(new com.meituan.android.common.kitefly.Log.Builder(details).tag(tag).optional(option).build(), 4);
    }

    /** 异常日志：异常栈为内容，模块信息进入附加维度。 */
    public static void log(Throwable throwable, CrashInfo crashInfo) {
        Map<String, Object> option = new HashMap<>();
        if (crashInfo != null) {
            if (crashInfo.tags != null) {
                option.putAll(crashInfo.tags);
            }
            option.put("module", crashInfo.module);
            option.put("moduleVersion", crashInfo.moduleVersion);
        }
        keep(new com.meituan.android.common.kitefly.Log.Builder(Log.getStackTraceString(throwable))
                .tag("crash").optional(option).build(), 4);
    }

    /** 实时日志 */
    public static void logRT(com.meituan.android.common.kitefly.Log log) {
        keep(log, 1);
    }

    public static void logRT(List<com.meituan.android.common.kitefly.Log> list) {
        if (list == null) {
            return;
        }
        for (com.meituan.android.common.kitefly.Log log : new ArrayList<>(list)) {
            keep(log, 1);
        }
    }

    public static void logRT(String tag, String details) {
        logRT(tag, details, null);
    }

    public static void logRT(String tag, String details, Map<String, Object> option) {
        keep(new com.meituan.android.common.kitefly.Log.Builder(details).tag(tag).optional(option).build(), 1);
    }

    /** 只记在本地的日志 */
    public static void logLocalNew(com.meituan.android.common.kitefly.Log log) {
        if (log != null) {
            log.lv4LocalStatus = true;
        }
        keep(log, 4);
    }

    private static void keep(com.meituan.android.common.kitefly.Log log, int status) {
        if (log == null) {
            return;
        }
        log.status = status;
        synchronized (logs) {
            logs.addLast(log);
            while (logs.size() > MAX_LOGS) {
                logs.removeFirst();
            }
        }
        Log.d(TAG, log.toString());
    }
}
