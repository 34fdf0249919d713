/*
 * Builds and sends one traffic report for a time window. reportTrace calls collectTraceDetails,
 * which runs every trace registered in TrafficTraceManager. It writes each trace's raw data into
 * one JSON object and folds summaries into two maps: details holds totals and the per-process,
 * business, channel and page breakdowns, and csDetails holds the top entries and report fields.
 * getForegroundTime adds the foreground seconds from stored timestamp lists. reportTrace then logs
 * both maps through Babel.logRT and passes the trace JSON to every registered ReportListener.
 */
package com.meituan.metrics.traffic.report;

import com.google.gson.Gson;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.common.babel.Babel;
import com.meituan.android.common.kitefly.CatchException;
import com.meituan.android.common.kitefly.Log;
import com.meituan.android.common.metricx.helpers.AppBus;
import com.meituan.android.common.metricx.utils.XLog;
import com.meituan.metrics.MetricsReporter;
import com.meituan.metrics.MetricsRuntime;
import com.meituan.metrics.net.report.ReportChannelProvider;
import com.meituan.metrics.traffic.TrafficDataStore;
import com.meituan.metrics.traffic.TrafficTraceManager;
import com.meituan.metrics.traffic.listener.ReportListener;
import com.meituan.metrics.traffic.listener.TrafficListenerHub;
import com.meituan.metrics.traffic.trace.ColdStartTrace;
import com.meituan.metrics.traffic.trace.FilterTrafficTrace;
import com.meituan.metrics.traffic.trace.PageTrafficTrace;
import com.meituan.metrics.traffic.trace.TrafficTrace;
import com.meituan.metrics.util.TimeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上报流量trace的工具类
 * 将流量监控信息封装到details中，这里提供的顶层字段有：
 * business，channel，process，page
 */
public class ReportTrafficTraceUtil {
    /**
     * Shared by every method here to report throwables caught during collection or upload.
     */
    private static final CatchException catchException = new CatchException("ReportTrafficTraceUtil", 1, 300000L);

    /**
     * The caller supplies upStream and downStream, and their sum is the reported value; the
     * traces' own interceptedSummary sum is reported separately as whiteBoxTotal.
     */
    public static void reportTrace(String traceType, long startTime, long endTime, long downStream, long upStream) {
        JSONObject traceJson = new JSONObject();
        //遍历trace字段的时候用Map收集一些信息
        Map<String, Object> details = new HashMap<>();
        // Flat report fields sent as optional data, while details is sent as one Gson JSON string;
        // collectTraceDetails writes into both.
        Map<String, Object> csDetails = new HashMap<>();
        //从流量trace解析流量详情，填充到details，并将数据字段写入traceJson
        collectTraceDetails(startTime, endTime, details, csDetails, traceJson);
        // Only putTrafficTotalDetails puts "total", so this is null when no interceptedSummary
        // trace exists or it failed; it then counts as 0.
        Long whiteBoxTotal = (Long) details.get("total");
        if (whiteBoxTotal == null) {
            whiteBoxTotal = 0L;
        }
        long total = downStream + upStream;
        try {
            csDetails.put("traceType", traceType);
            csDetails.put("trace", traceJson.toString());
            csDetails.put("startTime", TimeUtil.formatTimeStamp(startTime));
            csDetails.put("endTime", TimeUtil.formatTimeStamp(endTime));
            csDetails.put("upStream", upStream);
            csDetails.put("downStream", downStream);
            csDetails.put("total", total);
            csDetails.put("lastColdStartDate", TrafficTraceManager.getInstance().getColdStartDate());
            csDetails.put("metricxSdkVersion", "12.28.202");
            csDetails.put("whiteBoxTotal", whiteBoxTotal);
            // With whiteBoxTotal 300 and total 1200 this is "0.25"; a total of 0 makes the double
            // division give NaN or Infinity instead of throwing.
            csDetails.put("whiteBoxRatio", String.format(Locale.US, "%.2f", 1.0 * whiteBoxTotal / total));
            csDetails.put("lastPage", AppBus.getInstance().getCurrentPageName());
            // getForegroundTime works in milliseconds; integer division turns 2500 ms into 2
            // seconds.
            long foregroundTime = getForegroundTime(startTime, endTime, details) / 1000;
            String startType = MetricsRuntime.getInstance().checkVersionStatus(MetricsReporter.getInstance().getContext());
            csDetails.put("foregroundTime", foregroundTime);
            csDetails.put("startType", startType);
            if ("background".equals(traceType)) {
                // Truncates, so a 150000 ms background window reports 2 minutes.
                long bgMinutes = TimeUnit.MILLISECONDS.toMinutes(endTime - startTime);
                csDetails.put("bgMinutes", bgMinutes);
                csDetails.put("bgMinutesStatus", TrafficDataStore.getBgMinutesStatus(bgMinutes));
            }
            // Also copied into details so both the JSON details and the optional fields carry
            // them; details may already hold foregroundTimeErrorInfo from the call above.
            details.put("foregroundTime", foregroundTime);
            details.put("startType", startType);
            XLog.i("ReportTrafficTraceUtil", "reportTrace 告警类型:", traceType, "，总流量大小:", total, "，details:", details);
            // The tag is built from traceType, so each trace type reports under its own tag, with
            // the caller's total as the numeric value.
            Babel.logRT(new Log.Builder("")
                    .optional(csDetails)
                    .lv4LocalStatus(true)
                    .reportChannel(ReportChannelProvider.getInstance().getReportChannel())
                    .tag("mobile.traffic.trace." + traceType)
                    .value(total)
                    .details(new Gson().toJson(details))
                    .build());
        } catch (Throwable e) {
            catchException.reportException(e);
            XLog.e("ReportTrafficTraceUtil", "reportTrace babel上报出错:", e.getLocalizedMessage());
        }
        // Runs outside the try, so listeners are notified even when building or sending the log
        // failed; the date comes from the window end.
        String date = TimeUtil.getSysDate(endTime);
        for (ReportListener reportListener : TrafficListenerHub.getInstance().getReportListeners()) {
            reportListener.onReport(date, traceType, total, traceJson);
        }
    }

    //提取流量trace详情，填充details
    public static void collectTraceDetails(
            long startTime, long endTime, Map<String, Object> details, Map<String, Object> csDetails, JSONObject trace) {
        //business -- trace key
        //page -- trace[page]
        //设置每一条trace的数据
        Map<String, Object> business = new HashMap<>();
        // Traces whose FilterTrafficTrace is persistent count as channels and the rest as
        // businesses, each keyed by trace name.
        Map<String, Object> channel = new HashMap<>();
        long businessMax = 0, channelMax = 0;
        // Strict greater-than comparisons mean the first trace to reach a maximum keeps the title,
        // and if every total is 0 the title stays "unknown".
        String businessTitle = "unknown", channelTitle = "unknown";
        // Kept until after the loop, so the cold-start trace may come before or after the winning
        // business or channel.
        Object coldStartData = null;
        for (TrafficTrace trafficTrace : TrafficTraceManager.getInstance().getTraceMap().values()) {
            // Each trace is guarded on its own, so one failing trace does not stop the others; a
            // trace whose put succeeded but whose summary failed stays in the trace JSON.
            try {
                Object traceData = trafficTrace.collectTrace(startTime, endTime);
                trace.put(trafficTrace.getTraceName(), traceData);
                // Checked before the type tests, so the summary trace is never counted as a
                // business or channel even if its class matches.
                if ("interceptedSummary".equals(trafficTrace.getTraceName())) {
                    //流量数据总览，合并进details的最上层，并不属于流量分类
                    putTrafficTotalDetails((JSONArray) traceData, details, csDetails);
                } else if (trafficTrace instanceof FilterTrafficTrace) {
                    long currTotal = TrafficDataStore.getTraceTotal((JSONArray) traceData, "total");
                    if (((FilterTrafficTrace) trafficTrace).isPersistent()) {
                        channel.put(trafficTrace.getTraceName(), currTotal);
                        if (currTotal > channelMax) {
                            channelMax = currTotal;
                            channelTitle = trafficTrace.getTraceName();
                        }
                    } else {
                        business.put(trafficTrace.getTraceName(), currTotal);
                        if (currTotal > businessMax) {
                            businessMax = currTotal;
                            businessTitle = trafficTrace.getTraceName();
                        }
                    }
                } else if (trafficTrace instanceof PageTrafficTrace) {
                    putPageTrafficDetails((JSONArray) traceData, details);
                } else if (trafficTrace instanceof ColdStartTrace) {
                    coldStartData = traceData;
                }

            } catch (Throwable e) {
                catchException.reportException(e);
                XLog.e("ReportTrafficTraceUtil", "setDetails fetchTraceForReport出错，trace:", trafficTrace.getTraceName(), "，错误原因:", e.getLocalizedMessage());
            }
        }
        // A tie goes to the channel branch. enableBgPlay is written only when the top business is
        // "novel" or the top channel is "mtliveSummary" or "vod".
        if (businessMax > channelMax) {
            if ("novel".equals(businessTitle)) {
                putEnableBgPlay(coldStartData, "business", csDetails);
            }
        } else {
            if ("mtliveSummary".equals(channelTitle) || "vod".equals(channelTitle)) {
                putEnableBgPlay(coldStartData, "channel", csDetails);
            }
        }
        // Written even when empty, so the details JSON always has business and channel keys.
        details.put("business", business);
        details.put("channel", channel);
        csDetails.put("topBusiness", businessTitle);
        csDetails.put("topBusinessValue", businessMax);
        csDetails.put("topChannel", channelTitle);
        csDetails.put("topChannelValue", channelMax);
    }

    /**
     * Without cold-start data, nothing is written and enableBgPlay is absent from the report.
     */
    private static void putEnableBgPlay(Object coldStartData, String key, Map<String, Object> details) {
        if (coldStartData == null) {
            return;
        }
        details.put("enableBgPlay", TrafficDataStore.getEnableBgPlay((JSONArray) coldStartData, key));
    }

    /**
     * Each array row is one process. The row fields are summed into totals, and the row's total is
     * recorded under its processName.
     */
    private static void putTrafficTotalDetails(JSONArray traceData, Map<String, Object> details, Map<String, Object> csDetails) {
        Map<String, Object> process = new HashMap<>();
        long total = 0, wifiTotal = 0, mobileTotal = 0, foregroundTotal = 0, backgroundTotal = 0, upTotal = 0, downTotal = 0;
        JSONObject jsonObject;
        String key;
        long value, processMax = 0;
        String processTitle = "unknown";
        for (int i = 0; i < traceData.length(); i++) {
            // A row missing a field stops at that getLong or getString. Sums added earlier in the
            // row stay, and the row does not appear in process.
            try {
                jsonObject = traceData.getJSONObject(i);
                value = jsonObject.getLong("total");
                total += value;
                wifiTotal += jsonObject.getLong("wifiTotal");
                mobileTotal += jsonObject.getLong("mobileTotal");
                foregroundTotal += jsonObject.getLong("foregroundTotal");
                backgroundTotal += jsonObject.getLong("backgroundTotal");
                upTotal += jsonObject.getLong("upTotal");
                downTotal += jsonObject.getLong("downTotal");
                key = jsonObject.getString("processName");
                // If two rows share a processName, the later row's total replaces the earlier one,
                // while both still add to the sums.
                process.put(key, value);
                if (value > processMax) {
                    processMax = value;
                    processTitle = key;
                }
            } catch (JSONException e) {
                XLog.d("ReportTrafficTraceUtil", "getTrafficTotalDetails error trace:", traceData, "on index", i);
            }
        }
        details.put("total", total);
        details.put("wifiTotal", wifiTotal);
        details.put("mobileTotal", mobileTotal);
        details.put("foregroundTotal", foregroundTotal);
        details.put("backgroundTotal", backgroundTotal);
        details.put("upTotal", upTotal);
        details.put("downTotal", downTotal);
        details.put("process", process);
        csDetails.put("topProcess", processTitle);
        csDetails.put("topProcessValue", processMax);
    }

    /**
     * The first ten rows are taken as given, so the array must already be sorted by traffic for
     * this to be the top ten.
     */
    private static void putPageTrafficDetails(JSONArray traceData, Map<String, Object> details) {
        Map<String, Object> page = new HashMap<>();
        // 最多只需要top10的页面
        int size = Math.min(10, traceData.length());
        JSONObject jsonObject;
        String key;
        long value;
        for (int i = 0; i < size; i++) {
            try {
                jsonObject = traceData.getJSONObject(i);
                key = jsonObject.getString("page");
                value = jsonObject.getLong("total");
                // Rows with a repeated page name overwrite the earlier entry.
                page.put(key, value);
            } catch (JSONException e) {
                XLog.d("ReportTrafficTraceUtil", "getPageTrafficTotalDetails error trace:", traceData, "on index", i);
            }
        }
        details.put("page", page);
    }

    /**
     * Reads the foreground start and background timestamp lists and adds up, in milliseconds, how
     * much of [startTime, endTime) was in the foreground.
     */
    private static long getForegroundTime(long startTime, long endTime, Map<String, Object> details) {
        CIPStorageCenter cipStorageCenter = CIPStorageCenter.instance(
                MetricsReporter.getInstance().getContext(), "new_metrics_trace_config", 2);
        List<Long> forgroundList = cipStorageCenter.getObject("foreground_time_list", TrafficTraceManager.
                getInstance().timeListSerializer, new ArrayList<Long>());
        List<Long> backgroundList = cipStorageCenter.getObject("background_time_list", TrafficTraceManager.
                getInstance().timeListSerializer, new ArrayList<Long>());
        long foregroundTime = 0;

        //过滤不必要的信息子前台后台的时间段
        int i = 0, j = 0;
        while (i < forgroundList.size() && j < backgroundList.size()) {
            long forgroundStartTime = forgroundList.get(i), backgroundEndTime = backgroundList.get(j);
            if (forgroundStartTime >= endTime) {
                break;
            }
            // Background times before the window close periods that lie fully outside it.
            if (backgroundEndTime <= startTime) {
                j++;
                continue;
            }

            // Skips an early foreground start when a later start also comes before the same
            // background time, so only the last start before each background time counts.
            if (forgroundStartTime < startTime && i + 1 < forgroundList.size() && forgroundList.get(i + 1) < backgroundEndTime) {
                i++;
                continue;
            }
            foregroundTime += Math.min(backgroundEndTime, endTime) - Math.max(forgroundStartTime, startTime) > 0
                    ? Math.min(backgroundEndTime, endTime) - Math.max(forgroundStartTime, startTime)
                    : 0;
            // A background time at or past endTime is kept, since it still closes the period that
            // runs to the window end.
            if (backgroundEndTime < endTime) {
                j++;
            }
            i++;
        }

        //找出只有前台的时间段,和上面前后台都有的case合并一下
        while (i < forgroundList.size()) {
            long forgroundStartTime = forgroundList.get(i);
            if (forgroundStartTime >= endTime) {
                break;
            }
            if (forgroundStartTime < startTime) {
                i++;
                //最后一个前台时间点早于起始时间且没有对应的后台时间点时，整段视为前台
                if (i == forgroundList.size() && forgroundList.size() > backgroundList.size()) {
                    foregroundTime = endTime - startTime;
                }
                continue;
            }
            foregroundTime += endTime - forgroundStartTime > 0 ? endTime - forgroundStartTime : 0;
            i++;
        }
        // A result of zero or below, or one longer than the window, is still returned; the raw
        // lists and bounds are only attached to details for diagnosis.
        if (foregroundTime <= 0 || foregroundTime > endTime - startTime) {
            Map<String, Object> errorInfo = new HashMap<>();
            errorInfo.put("frontTimeList", forgroundList);
            errorInfo.put("backTimeList", backgroundList);
            errorInfo.put("startTime", startTime);
            errorInfo.put("endTime", endTime);
            details.put("foregroundTimeErrorInfo", errorInfo);
        }
        return foregroundTime;
    }
}
