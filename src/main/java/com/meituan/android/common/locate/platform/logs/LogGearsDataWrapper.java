/*
 * Sends two kinds of custom snapshot records through BabelReporter, both gated by the Babel switch
 * in FingerprintAgeConfig and by an app context being present. logSnapshot copies caller-supplied
 * pairs onto a map prefilled with common parameters and tags it logType 6. logScanResult builds a
 * fixed set of scan timing fields tagged logType 7. Each call allocates its own map, so calls
 * share no state beyond the lazily created singleton.
 */
package com.meituan.android.common.locate.platform.logs;

import com.meituan.android.common.locate.platform.babel.BabelReporter;
import com.meituan.android.common.locate.provider.AppContextProvider;
import com.meituan.android.common.locate.reporter.FingerprintAgeConfig;
import com.meituan.android.common.locate.util.GsonUtils;
import com.meituan.android.common.locate.util.LogUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LogGearsDataWrapper extends BaseDataWrapper {
    private static volatile LogGearsDataWrapper instance;

    /**
     * Uses the same double-checked singleton pattern; volatile keeps other threads from seeing a
     * partly built instance.
     */
    public static LogGearsDataWrapper getInstance() {
        if (instance == null) {
            synchronized (LogGearsDataWrapper.class) {
                if (instance == null) {
                    instance = new LogGearsDataWrapper();
                }
            }
        }
        return instance;
    }

    /**
     * 自定义日志上传的接口
     */
    public void logSnapshot(Map<String, String> params) {
        // Null or empty input returns before the switch or context is checked, so nothing is
        // reported.
        if (params == null || params.size() == 0) {
            return;
        }

        //上传开关关闭，不上传
        if (!FingerprintAgeConfig.getInstance().isBabelOpen()) {
            return;
        }

        if (AppContextProvider.getAppContext() == null) {
            LocationLogger.log(" LogDataWrapper::ContextProvider::context is null", 3);
            return;
        }
        ConcurrentHashMap<String, String> snapShotInfoMap = new ConcurrentHashMap<>();
        super.fillCommonParams(snapShotInfoMap);

        // Skips entries with a null key or value, because ConcurrentHashMap.put throws
        // NullPointerException on nulls; caller keys overwrite common parameters of the same name.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry != null && entry.getKey() != null && entry.getValue() != null) {
                snapShotInfoMap.put(entry.getKey(), entry.getValue());
            }
        }
        // Set after the caller's pairs, so a logType passed in params is replaced by 6.
        snapShotInfoMap.put("logType", "6");

        LogUtils.log("LogGearsPoint new:" + GsonUtils.getGson().toJson(snapShotInfoMap));
        BabelReporter.report("maplocatesdksnapshot", snapShotInfoMap);
    }

    /**
     * 上传自定义参数扫描耗时等
     * logType为7
     *
     * @param isFirst       是否是展示期间第一次扫描
     * @param isSuccess     是否扫描成功
     * @param timeCost      扫描耗时
     * @param startScanTime 开始扫描时间
     */
    public void logScanResult(boolean isFirst, boolean isSuccess, long timeCost, long startScanTime) {
        //上传开关关闭，不上传
        if (!FingerprintAgeConfig.getInstance().isBabelOpen()) {
            return;
        }

        if (AppContextProvider.getAppContext() == null) {
            LocationLogger.log(" LogDataWrapper::ContextProvider::context is null", 3);
            return;
        }
        ConcurrentHashMap<String, String> snapShotInfoMap = new ConcurrentHashMap<>();
        super.fillCommonParams(snapShotInfoMap);

        // No input check is needed here; booleans become "true" or "false" and times become
        // decimal strings, e.g. a timeCost of 350 is stored as "350".
        snapShotInfoMap.put("logType", "7");
        snapShotInfoMap.put("isFirst", String.valueOf(isFirst));
        snapShotInfoMap.put("isSuccess", String.valueOf(isSuccess));
        snapShotInfoMap.put("timeCost", String.valueOf(timeCost));
        snapShotInfoMap.put("startScanTime", String.valueOf(startScanTime));

        LogUtils.log("LogGearsPoint isFirst:" + GsonUtils.getGson().toJson(snapShotInfoMap));
        BabelReporter.report("maplocatesdksnapshot", snapShotInfoMap);
    }

}
