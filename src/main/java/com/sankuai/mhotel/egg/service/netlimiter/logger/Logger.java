/*
 * Counts requests per URL and reports the rates. Each logDpCode call records one hit for its key
 * in two sliding windows, 10 seconds and 1 minute, kept in shared static maps. At most once per
 * two-minute interval, it writes each window's per-key peak counts as a JSON error code log. It
 * then resets the peaks, so the next report covers only the new interval. logDpMonitor separately
 * sends one sample through NetLimiter's monitor.
 */
package com.sankuai.mhotel.egg.service.netlimiter.logger;

import com.dianping.codelog.NovaCodeLog;
import com.dianping.monitor.impl.BaseMonitor;
import com.google.gson.Gson;
import com.sankuai.mhotel.egg.bean.NoProguard;
import com.sankuai.mhotel.egg.service.netlimiter.NetLimiter;
import com.sankuai.mhotel.egg.utils.TimeUtils;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

@NoProguard
public class Logger {

    /**
     * A report is written only once more than this much time has passed since the last one.
     */
    private static final long DP_CODE_LOG_INTERVAL = TimeUnit.MINUTES.toMillis(2);

    /**
     * 需要输出日志的tag
     */
    private static final Map<String, TimeBox> QP10S_TIME_BOX_MAP = new ConcurrentHashMap<>();
    /**
     * Both maps gain one TimeBox the first time a key is seen and never drop one; a report only
     * clears peaks.
     */
    private static final Map<String, TimeBox> QPM_TIME_BOX_MAP = new ConcurrentHashMap<>();
    /**
     * 最大容量
     */
    private static final int MAX_SIZE_10S = 800;
    /**
     * Caps on stored timestamps per TimeBox, so a reported peak can never exceed 800 for the
     * 10-second window or 4000 for the 1-minute window.
     */
    private static final int MAX_SIZE_1M = 4000;
    /**
     * 时间范围
     */
    private static final long TIME_RANGE_10S = TimeUnit.SECONDS.toMillis(10);
    private static final long TIME_RANGE_1M = TimeUnit.MINUTES.toMillis(1);

    /**
     * Zero means no hit has been seen yet; the first hit only starts the interval and reports
     * nothing.
     */
    private static long lastDpCodeLogTime = 0L;

    public static void logDpMonitor(String ip, int statusCode){
        BaseMonitor baseMonitor = NetLimiter.getMonitor();
        if(baseMonitor != null){
            // Does nothing when NetLimiter holds no monitor; the status code is the only varying
            // numeric value sent.
            baseMonitor.pv3(TimeUtils.currentTimeMillis(), ip, 0,
                    0, statusCode, 0, 0, 0, "");
        }
    }

    /**
     * Synchronized so counting, the timer check and report-then-reset run as one unit; a null key
     * is ignored and not counted.
     */
    public static synchronized void logDpCode(String key) {
        if (key == null) {
            return;
        }

        long currentTimeMillis = TimeUtils.currentTimeMillis();
        updateTimeBoxes(key);
        if (lastDpCodeLogTime == 0L) {
            lastDpCodeLogTime = currentTimeMillis;
        } else if (currentTimeMillis - lastDpCodeLogTime > DP_CODE_LOG_INTERVAL) {
            NovaCodeLog.e(Logger.class, "QP10S", getMessage(QP10S_TIME_BOX_MAP, "QP10S"));
            NovaCodeLog.e(Logger.class, "QPM", getMessage(QPM_TIME_BOX_MAP, "QPM"));
            resetTimeBoxes();
            lastDpCodeLogTime = currentTimeMillis;
        }
    }

    /**
     * Each key with a peak above zero becomes an entry, and the strictly highest peak becomes
     * maxData, so on ties the first key iterated wins. With no positive peaks the list is empty
     * and maxData stays null.
     */
    public static String getMessage(Map<String, TimeBox> timeBoxMap, String dataName) {
        DpCodeLogBean dpCodeLogBean = new DpCodeLogBean();
        dpCodeLogBean.setDataName(dataName);
        List<QPSData> qpsDataList = new LinkedList<>();
        QPSData maxData = null;
        for (String apiPath : timeBoxMap.keySet()) {
            TimeBox timeBox = timeBoxMap.get(apiPath);
            if (timeBox == null) {
                continue;
            }
            int peak = timeBox.getPeak();
            //大于0才有输出意义
            if (peak <= 0) {
                continue;
            }
            QPSData qpsData = new QPSData();
            qpsData.setApiPath(apiPath);
            qpsData.setDataValue(peak);
            qpsDataList.add(qpsData);
            if (maxData == null || qpsData.getDataValue() > maxData.getDataValue()) {
                maxData = qpsData;
            }

        }
        dpCodeLogBean.setQpsMap(qpsDataList);
        dpCodeLogBean.setMaxData(maxData);
        return new Gson().toJson(dpCodeLogBean);
    }

    //更新timebox
    private static void updateTimeBoxes(String key) {
        updateTimeBoxes(key, QP10S_TIME_BOX_MAP, TIME_RANGE_10S, MAX_SIZE_10S);
        updateTimeBoxes(key, QPM_TIME_BOX_MAP, TIME_RANGE_1M, MAX_SIZE_1M);
    }

    //更新timebox
    private static void updateTimeBoxes(String key, Map<String, TimeBox> timeBoxMap, long timeRange, int maxSize) {
        // The get-then-put relies on logDpCode being synchronized, so two threads cannot each
        // create a box for the same key.
        TimeBox timeBox = timeBoxMap.get(key);
        if (timeBox == null) {
            timeBox = new TimeBox(timeRange, maxSize);
            timeBoxMap.put(key, timeBox);
        }
        timeBox.record();
    }

    //清除峰值记录
    private static void resetTimeBoxes() {
        resetTimeBoxes(QP10S_TIME_BOX_MAP);
        resetTimeBoxes(QPM_TIME_BOX_MAP);
    }

    private static void resetTimeBoxes(Map<String, TimeBox> timeBoxMap){
        for (String key : timeBoxMap.keySet()) {
            TimeBox timeBox = timeBoxMap.get(key);
            if (timeBox != null) {
                timeBox.resetPeak();
            }
        }
    }

}
