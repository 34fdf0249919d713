package com.dianping.picassocontroller.monitor;

import android.content.Context;

import com.dianping.monitor.impl.MetricMonitor;

import org.json.JSONObject;

import java.util.Collections;
import java.util.Iterator;

/**
 * 一个 view controller 的性能打点：每个阶段的耗时带上页面名上报。
 */
public class PerformanceMonitor {
    private final Context context;
    private final String pageName;

    public PerformanceMonitor(Context context, String pageName) {
        this.context = context == null ? null : context.getApplicationContext();
        this.pageName = pageName;
    }

    /**
     * extraData 的各键值作为标签。
     */
    public void report(String stage, long startTime, long endTime, JSONObject extraData) {
        if (context == null || stage == null || endTime < startTime) {
            return;
        }
        MetricMonitor monitor = new MetricMonitor(MonitorReporter.getMonitorAppId(null), context);
        monitor.addTag("page", pageName == null ? "" : pageName);
        if (extraData != null) {
            Iterator<String> keys = extraData.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                monitor.addTag(key, extraData.optString(key));
            }
        }
        monitor.addValues("picasso_" + stage, Collections.singletonList((float) (endTime - startTime)));
        monitor.send();
    }
}
