package com.dianping.picassocontroller.monitor;

import android.content.Context;

import com.dianping.monitor.impl.MetricMonitor;

import java.util.Collections;
import java.util.Map;

/**
 * 一个页面的性能事件记录：事件名、起止时间与附加标签，按页面上报。
 */
public class PageEventRecorder {
    private final Context context;
    private final String pageUrl;

    public PageEventRecorder(Context context, String pageUrl) {
        this.context = context == null ? null : context.getApplicationContext();
        this.pageUrl = pageUrl;
    }

    public void recordEvent(String name, long startTime, long endTime, Map<String, String> extra) {
        if (context == null || name == null || endTime < startTime) {
            return;
        }
        MetricMonitor monitor = new MetricMonitor(MonitorReporter.getMonitorAppId(null), context);
        monitor.addTag("pageUrl", pageUrl == null ? "" : pageUrl);
        if (extra != null) {
            for (Map.Entry<String, String> entry : extra.entrySet()) {
                monitor.addTag(entry.getKey(), entry.getValue());
            }
        }
        monitor.addValues("picasso_" + name, Collections.singletonList((float) (endTime - startTime)));
        monitor.send();
    }
}
