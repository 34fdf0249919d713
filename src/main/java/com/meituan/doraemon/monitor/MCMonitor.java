/*
 * Creates a monitor service for each record and passes MCMetricsData into it.
 * newMetricMonitorService seeds each service with platform, app id, app version, debug flag and
 * base version tags. sendWithMetricsData then passes the record's tags, value lists and extra
 * text, and ends with a no-argument a call.
 */
package com.meituan.doraemon.monitor;

import android.content.Context;
import android.os.DeadObjectException;
import android.text.TextUtils;

import com.dianping.monitor.impl.n;
import com.dianping.monitor.impl.o;
import com.meituan.doraemon.sdk.MCEnviroment;
import com.meituan.doraemon.debug.MCDebug;

import java.util.List;
import java.util.Map;

public class MCMonitor {

    public static n newMetricMonitorService(Context context) {
        return new o(MCEnviroment.getAppCatId(), context, MCEnviroment.getUUID())
                .a(MCMonitorTag.PLATFORM, "android")
                .a(MCMonitorTag.APP_ID, "" + MCEnviroment.getAppCatId())
                .a(MCMonitorTag.APP_VERSION, MCEnviroment.getAppVersion())
                .a(MCMonitorTag.TAG_DEBUG, "" + MCDebug.isDebug())
                .a(MCMonitorTag.BASE_VERSION, "0.0.1");
    }

    public static void sendWithMetricsData(MCMetricsData metricsData) throws DeadObjectException {
        n metricMonitor = metricsData.getMetricMonitor();

        for (Map.Entry<String,String> entry : metricsData.getMetricsTags().entrySet()) {
            // Null keys or values are skipped, so a null bundle version from setMiniAppVersion is
            // not passed on.
            if (entry.getKey() != null && entry.getValue() != null) {
                metricMonitor.a(entry.getKey(), entry.getValue());
            }
        }

        for (Map.Entry<String,List<Float>> entry : metricsData.getMetricsValues().entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null) {
                metricMonitor.a(entry.getKey(), entry.getValue());
            }
        }

        if (!TextUtils.isEmpty(metricsData.getExtraInfo())) {
            metricMonitor.a(metricsData.getExtraInfo());
        }

        // The no-argument call comes last, after every tag, value and the extra text have been
        // passed.
        metricMonitor.a();
    }
}
