/*
 * Connects MCMetricsData to the monitoring library. newMetricMonitorService builds the per-report
 * monitor, seeded with app-wide tags read from APIEnviroment. sendWithMetricsData copies one data
 * object's tags, value lists and extra string onto that monitor, then makes its final no-argument
 * call.
 */
package com.meituan.doraemon.api.monitor;

import android.content.Context;
import android.os.DeadObjectException;
import android.text.TextUtils;

import com.dianping.monitor.impl.l;
import com.dianping.monitor.impl.m;
import com.meituan.doraemon.api.basic.APIEnviroment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;
import java.util.Map;

public class MCMonitor {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 创建一个metric上报实例
     */
    public static l newMetricMonitorService(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "ee93aad6c1dc67676f4a8d2b03aff1f3", 4611686018427387904L)) {
            return (l) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "ee93aad6c1dc67676f4a8d2b03aff1f3");
        }
        APIEnviroment enviroment = APIEnviroment.getInstance();
        // The cat id and UUID are read from APIEnviroment on each call. The numeric id and the
        // debug flag become strings by concatenation, so true becomes "true".
        return new m(enviroment.getAppCatId(), context, enviroment.getUUID())
                .a(MCMonitorTag.PLATFORM, "android")
                .a(MCMonitorTag.APP_ID, "" + enviroment.getAppCatId())
                .a(MCMonitorTag.APP_VERSION, enviroment.getAppVersion())
                .a(MCMonitorTag.TAG_DEBUG, "" + enviroment.isDebug())
                .a(MCMonitorTag.BASE_VERSION, enviroment.getDoraemonVersion());
    }


    public static void sendWithMetricsData(MCMetricsData data) throws DeadObjectException {
        if (PatchProxy.isSupport(new Object[]{data}, null, changeQuickRedirect, true, "b93f41566d9f45109c1b52e9ea9b14fa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{data}, null, changeQuickRedirect, true, "b93f41566d9f45109c1b52e9ea9b14fa");
            return;
        }
        // Tags go first, then value lists, then the extra string. Any entry whose key or value is
        // null is skipped.
        l metricMonitor = data.getMetricMonitor();
        for (Map.Entry<String, String> entry : data.getMetricsTags().entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null) {
                metricMonitor.a(entry.getKey(), entry.getValue());
            }
        }
        for (Map.Entry<String, List<Float>> entry : data.getMetricsValues().entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null) {
                metricMonitor.a(entry.getKey(), entry.getValue());
            }
        }
        if (!TextUtils.isEmpty(data.getExtraInfo())) {
            metricMonitor.a(data.getExtraInfo());
        }
        // Runs after all entries are passed on, even when both maps are empty.
        metricMonitor.a();
    }
}
