package com.dianping.picassocontroller.monitor;

import android.content.Context;

import com.dianping.monitor.impl.MetricMonitor;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 页面测速：startEvent 记起点，addEvent 记各步骤的时间点，sendEvent 把各步骤相对起点的耗时上报并清掉。
 */
public class SpeedMonitorManager {
    private static volatile SpeedMonitorManager instance;

    private final Context context;
    private final Map<String, Long> starts = new LinkedHashMap<>();
    private final Map<String, Map<Integer, Long>> steps = new LinkedHashMap<>();

    private SpeedMonitorManager(Context context) {
        this.context = context;
    }

    public static SpeedMonitorManager getInstance(Context context) {
        if (instance == null) {
            synchronized (SpeedMonitorManager.class) {
                if (instance == null) {
                    instance = new SpeedMonitorManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public synchronized void startEvent(String page) {
        if (page == null) {
            return;
        }
        starts.put(page, System.currentTimeMillis());
        steps.put(page, new LinkedHashMap<Integer, Long>());
    }

    // 没有 startEvent 的页面不记
    public synchronized void addEvent(String page, int step, long time) {
        Map<Integer, Long> pageSteps = page == null ? null : steps.get(page);
        if (pageSteps != null) {
            pageSteps.put(step, time);
        }
    }

    public void sendEvent(String page) {
        Long start;
        Map<Integer, Long> pageSteps;
        synchronized (this) {
            start = page == null ? null : starts.remove(page);
            pageSteps = page == null ? null : steps.remove(page);
        }
        if (start == null || pageSteps == null || pageSteps.isEmpty()) {
            return;
        }
        MetricMonitor monitor = new MetricMonitor(MonitorReporter.getMonitorAppId(null), context);
        monitor.addTag("page", page);
        for (Map.Entry<Integer, Long> entry : pageSteps.entrySet()) {
            monitor.addValues("picasso_speed_" + entry.getKey(), Collections.singletonList((float) (entry.getValue() - start)));
        }
        monitor.send();
    }
}
