/*
 * Sends live-playback log text to Logan under the "MTLiveQos" tag and to QoS reporting, and echoes
 * it to the console only when the QoS reporter is in debug mode. logQos filters the text through
 * LogManager before writing it. reportObject turns an object into a string and passes it to
 * reportMessage and then reportMap, which adds a time and a scene and sends the map to
 * QosStatistics and QosLogger. The static isMtContext flag lets reportObject drop one report level
 * inside the host package, and it stays false until updateMtContext runs.
 */
package com.sankuai.meituan.mtlive.core.log;

import android.content.Context;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import com.dianping.networklog.Logan;
import com.sankuai.meituan.mtlive.core.horn.PlayController;
import com.sankuai.meituan.mtlive.core.LiveConstants;
import com.sankuai.meituan.mtlive.core.ContextProvider2;
import com.sankuai.meituan.mtlive.core.arena.ArenaManager;
import com.sankuai.meituan.mtliveqos.QosHornManager;
import com.sankuai.meituan.mtliveqos.QosLogger;
import com.sankuai.meituan.mtliveqos.QosStatistics;
import com.sankuai.meituan.mtliveqos.common.QosCommon;
import com.sankuai.meituan.mtliveqos.common.QosReporter;
import com.sankuai.meituan.mtliveqos.statistic.QosReport;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LogUtils2 {
    /**
     * Starts as false; shouldReport reads it through isMtContext().
     */
    private static boolean isMtContext;

    public static void updateMtContext(Context context) {
        if (context != null) {
            // Set to true only when the package name exactly equals "com.sankuai.meituan".
            isMtContext = context.getPackageName().equals("com.sankuai.meituan");
        } else {
            isMtContext = false;
            printDebug("LogUtils", "Context is null, setting isMtContext to false");
        }
    }

    public static boolean isMtContext() {
        return isMtContext;
    }

    public static void logQos(String logLevel, String logModule, String logDetail) {
        // The detail must be non-empty, must not be blacklisted and must match the filter list, or
        // nothing is written.
        if (TextUtils.isEmpty(logDetail))
            return;
        if (LogManager.getInstance().isBlackListed(logDetail))
            return;
        if (!LogManager.getInstance().matchesFilterList(logDetail))
            return;
        String log = "logLevel:" + logLevel + ",logModule:" + logModule + ",logDetail:" + logDetail;
                    
        if (isLogEnabled()) {
            Log.i("LogUtils", "Logan: log  = " + log);
        }
        // Written to Logan even when the console echo is off.
        Logan.w(log, 40, new String[]{"MTLiveQos"});
    }

    public static void logInfo(String log) {
        if (isLogEnabled()) {
            Log.i("LogUtils", "Logan: log  = " + log);
        }
        Logan.w(log, 40, new String[]{"MTLiveQos"});
    }
    
    
    private static boolean isLogEnabled() {
        QosReporter reporter = QosHornManager.getReporter();
        // With no reporter, debug output is off.
        if (reporter == null)
            return false;
        return reporter.isDebug();  
    }

    public static void reportMap(Map<String, String> logDetail) {
        try {
            // The caller's map is changed in place, so it must be mutable; an immutable or null
            // map throws here, the catch below swallows the error, and nothing is reported.
            logDetail.put("logTime", String.valueOf(System.currentTimeMillis()));
            logDetail.put("MT_LIVE_REPORT_SCENE", "MT_LIVE_BEFORE_START");

            QosReport qosReport = new QosReport();
            qosReport.businessType = QosCommon.BusinessType.UNKNOWN;
            qosReport.eventType = QosCommon.EventType2.PLAY_EVENT;

            printDebug("LiveCoreLog", logDetail.toString());
            
            QosStatistics.report(ContextProvider2.getInstance().getContext(), qosReport, null, logDetail);
            QosLogger.log(ContextProvider2.getInstance().getContext(), logDetail, "LiveCoreLog");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void reportMessage(String logMsg) {
        if(TextUtils.isEmpty(logMsg)){
            return;
        }
        Map<String, String> logDetail = new HashMap<>();
        logDetail.put("logMsg", logMsg);
        reportMap(logDetail);
    }

    public static void printDebug(String tag, String content) {
        if (isLogEnabled()) {
            System.out.println(tag + " : " + System.currentTimeMillis() + " : " + Thread.currentThread() + " : " + Process.myPid() + " : " + content);
        }
    }

    // 美团主包内不上报该级别的日志
    private static boolean shouldReport(int reportLevel) {
        // Returns false only in the host package for SKIPPED_REPORT_LEVEL; for example,
        // isMtContext true and a level equal to that constant gives false, and any other level
        // gives true.
        return !(isMtContext() && reportLevel == LiveConstants.SKIPPED_REPORT_LEVEL);
    }

    public static void reportObject(Object logMsg, int reportLevel) {
        Context context = ContextProvider2.getInstance().getContext();
        // Without a context the message is dropped, and only a note goes to Logan.
        if (context == null) {
            logInfo("Context is null in MTLiveEngineEx");
            return;
        }

        boolean logReportEnabled = PlayController.getInstance().isLogReportEnabled();
        boolean isInBlacklist = ArenaManager.getInstance(context).isTest("ab_arena_log_report_compact_test");
        boolean shouldReport = logReportEnabled && isInBlacklist;

        // If the play switch or the arena test is off, every level is reported; only when both are
        // on does shouldReport filter by level.
        if (!shouldReport || shouldReport(reportLevel)) {
            String logString = toLogString(logMsg);
            reportMessage(logString);
        }
    }
    
    private static String toLogString(Object logMsg) {
        // A Map becomes JSON text and falls back to toString if that fails; null gives "", which
        // reportMessage then drops.
        if (logMsg instanceof Map) {
            try {
                JSONObject jsonObject = new JSONObject((Map) logMsg);
                return jsonObject.toString();
            } catch (Exception e) {
                Log.e("LogUtils", "Map to JSON failed: " + e.getMessage());
                return logMsg.toString();
            }
        }
        return logMsg != null ? logMsg.toString() : "";
    }
}
