/*
 * Builds and reports one snapshot record for a location derived from fingerprint data. It first
 * checks that an app context is available and that the fingerprint switch is on. It then fills a
 * new map with the inherited common parameters, adds the elapsed time and type as strings, and
 * passes the map to BabelReporter.
 */
package com.meituan.android.common.locate.platform.logs;

import com.meituan.android.common.locate.platform.babel.BabelReporter;
import com.meituan.android.common.locate.provider.AppContextProvider;
import com.meituan.android.common.locate.reporter.FingerprintController;

import java.util.concurrent.ConcurrentHashMap;

public class LogFingerprintDataWrapper extends BaseDataWrapper {
    private static volatile LogFingerprintDataWrapper instance;

    /**
     * Uses double-checked locking: volatile makes the constructed instance visible to other
     * threads, and the inner null check stops two racing callers from each creating one.
     */
    public static LogFingerprintDataWrapper getInstance() {
        if (instance == null) {
            synchronized (LogFingerprintDataWrapper.class) {
                if (instance == null) {
                    instance = new LogFingerprintDataWrapper();
                }
            }
        }
        return instance;
    }

    /**
     * @param timeConsuming //定位耗时
     * @param type          //指纹得出的定位的类型
     */
    public void logFingerprintData(long timeConsuming, int type) {
        if (AppContextProvider.getAppContext() == null) {
            LocationLogger.log("LogGetFingerprintDataWrapper::ContextProvider::context is null", 3);
            return;
        }
        //关闭指纹不上传
        if (!FingerprintController.getInstance().isFingerprintOpen()) {
            return;
        }

        ConcurrentHashMap<String, String> snapShotInfoMap = new ConcurrentHashMap<>();
        super.fillCommonParams(snapShotInfoMap);

        snapShotInfoMap.put("timeConsuming", String.valueOf(timeConsuming));
        snapShotInfoMap.put("type", String.valueOf(type));

        BabelReporter.report("maplocatesdksnapshot", snapShotInfoMap);
    }
}
