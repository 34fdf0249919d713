// Stand-in for the CAT monitor SDK (not served here): metrics and page views are kept in the device log; nothing is uploaded.
package com.dianping.monitor.impl;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A monitor of one app id: tags and values gathered until send(), and page views (pv4) reported
 * one by one. Everything goes to the device log under "CatMonitor".
 */
public abstract class BaseMonitor implements com.dianping.monitor.MonitorService, com.dianping.monitor.PageViewReporter {

    static final String TAG = "CatMonitor";

    public static boolean DEBUG;

    protected final Context context;
    protected final String url;
    protected final int appId;
    private final Map<String, String> tags = new LinkedHashMap<>();
    private final Map<String, List<Float>> values = new LinkedHashMap<>();

    public BaseMonitor(Context context, int appId) {
        this(context, null, appId);
    }

    public BaseMonitor(Context context, String url, int appId) {
        this.context = context;
        this.url = url;
        this.appId = appId;
    }

    public abstract String getUnionid();

    /**
     * The command a request url is reported under; the url itself unless a monitor maps it.
     */
    @Override
    public String getCommand(String url) {
        return url;
    }

    public BaseMonitor addTag(String key, String value) {
        if (key != null) {
            synchronized (tags) {
                tags.put(key, value == null ? "" : value);
            }
        }
        return this;
    }

    public BaseMonitor addValues(String key, List<Float> list) {
        if (key != null && list != null) {
            synchronized (values) {
                List<Float> kept = values.get(key);
                if (kept == null) {
                    kept = new ArrayList<>();
                    values.put(key, kept);
                }
                kept.addAll(list);
            }
        }
        return this;
    }

    /**
     * Writes out what was gathered and starts afresh.
     */
    public void send() {
        Map<String, String> sentTags;
        Map<String, List<Float>> sentValues;
        synchronized (tags) {
            sentTags = new HashMap<>(tags);
        }
        synchronized (values) {
            sentValues = new HashMap<>(values);
            values.clear();
        }
        if (!sentValues.isEmpty()) {
            Log.d(TAG, "app " + appId + " metric " + sentValues + " tags " + sentTags + " unionid " + getUnionid());
        }
    }

    @Override
    public void pv(long timestamp, String command, int network, int tunnel, int code, int requestBytes, int responseBytes,
                   int responseTime) {
        pv4(timestamp, command, network, tunnel, code, requestBytes, responseBytes, responseTime, null, null, 100);
    }

    @Override
    public void pv3(long timestamp, String command, int network, int tunnel, int code, int requestBytes, int responseBytes,
                    int responseTime, String ip) {
        pv4(timestamp, command, network, tunnel, code, requestBytes, responseBytes, responseTime, ip, null, 100);
    }

    @Override
    public void pv3(long timestamp, String command, int network, int tunnel, int code, int requestBytes, int responseBytes,
                    int responseTime, String ip, int sampleRate) {
        pv4(timestamp, command, network, tunnel, code, requestBytes, responseBytes, responseTime, ip, null, sampleRate);
    }

    @Override
    public void pv4(long timestamp, String command, int network, int tunnel, int code, int requestBytes, int responseBytes,
                    int responseTime, String ip, String extra) {
        pv4(timestamp, command, network, tunnel, code, requestBytes, responseBytes, responseTime, ip, extra, 100);
    }

    @Override
    public void pvCat(long timestamp, String command, int network, int tunnel, int code, int requestBytes, int responseBytes,
                      int responseTime, int retryCount, String ip, String extra, int sampleRate, String region, String source,
                      String session, HashMap<String, String> tags, HashMap<String, String> headers, String traceId, String business) {
        pv4(timestamp, command, network, tunnel, code, requestBytes, responseBytes, responseTime, ip, extra, sampleRate);
    }

    /**
     * Page views are written one by one, so there is nothing held back to flush; gathered metrics
     * go out with send().
     */
    @Override
    public void flush() {
    }

    @Override
    public void pv4(long timestamp, String command, int network, int tunnel, int code, int requestBytes, int responseBytes,
                    int responseTime, String ip, String extra, int sampleRate) {
        Log.d(TAG, "app " + appId + " pv " + getCommand(command) + " code " + code + " time " + responseTime + "ms");
    }

    private final Map<String, Long> eventStarts = new HashMap<>();
    private final Map<String, Map<Integer, Long>> eventSteps = new HashMap<>();

    /**
     * Speed events: a start time, then step times, then send() of the key writes the step
     * durations from the start.
     */
    public synchronized void startEvent(String key, long startTime) {
        eventStarts.put(key, startTime);
        eventSteps.put(key, new LinkedHashMap<Integer, Long>());
    }

    public synchronized void addEvent(String key, int step, long time) {
        Map<Integer, Long> steps = eventSteps.get(key);
        if (steps != null) {
            steps.put(step, time);
        }
    }

    public synchronized void sendEvent(String key) {
        Long start = eventStarts.remove(key);
        Map<Integer, Long> steps = eventSteps.remove(key);
        if (start == null || steps == null) {
            return;
        }
        Map<Integer, Long> durations = new LinkedHashMap<>();
        for (Map.Entry<Integer, Long> e : steps.entrySet()) {
            durations.put(e.getKey(), e.getValue() - start);
        }
        Log.d(TAG, "app " + appId + " speed " + key + " steps " + durations);
    }
}
