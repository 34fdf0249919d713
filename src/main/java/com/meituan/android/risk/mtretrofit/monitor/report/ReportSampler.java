/*
 * Forwards PV reports to MonitorReporter.reportPv, dropping any report with an empty type and
 * narrowing the long request size to int, and offers a random sampling check.
 */
package com.meituan.android.risk.mtretrofit.monitor.report;

import android.text.TextUtils;

import com.google.gson.JsonObject;

import java.util.Random;

public class ReportSampler {


    /**
     * 上报 PV 监控数据，reportType 为空时不上报
     */
    public static void report(String reportType, int duration, long requestSize, int status) {

        if (TextUtils.isEmpty(reportType)) {
            return;
        }

        // The cast to int keeps only the low 32 bits, so sizes above Integer.MAX_VALUE arrive
        // changed.
        MonitorReporter.reportPv(reportType, duration, (int) requestSize, new JsonObject(), status);
    }

    public static void reportWithUrl(String reportType, int duration, long requestSize, String url, int requestStatus) {

        if (TextUtils.isEmpty(reportType)) {
            return;
        }

        JsonObject sendHost = new JsonObject();
        if (!TextUtils.isEmpty(url)) {
            // An empty url leaves an empty JSON object, which reportPv still serialises and sends.
            sendHost.addProperty("url", url);
        }

        MonitorReporter.reportPv(reportType, duration, (int) requestSize, sendHost, requestStatus);
    }

    public static boolean isSampled(int sample) {
        // nextInt gives 0 to sample-1, so only one value hits: sample 100 is true about 1% of the
        // time, sample 1 always. A zero or negative sample makes nextInt throw
        // IllegalArgumentException.
        return new Random().nextInt(sample) + 1 == sample;
    }

}
