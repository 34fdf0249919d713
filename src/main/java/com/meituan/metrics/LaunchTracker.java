package com.meituan.metrics;

import android.app.Application;
import android.os.SystemClock;

import com.meituan.android.common.metricx.utils.XLog;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The launch tracker: starts LaunchMonitor for this launch and records the time of each launch
 * step the app marks ("app_create", "splash_create", ...), in ms since the process started.
 */
public class LaunchTracker {

    private static final String TAG = "LaunchSteps";
    private static final LaunchTracker INSTANCE = new LaunchTracker();

    private final long processStart = SystemClock.elapsedRealtime();
    private final Map<String, Long> steps = new LinkedHashMap<>();
    private volatile boolean debug;
    private volatile boolean interrupted;

    public static LaunchTracker getInstance() {
        return INSTANCE;
    }

    public void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public void start(Application application, MetricsConfig config) {
        LaunchMonitor.getInstance().start(application, config, debug, System.currentTimeMillis());
    }

    /**
     * Marks a launch step; the first mark of a step counts.
     */
    public void markStep(String step) {
        if (step == null) {
            return;
        }
        long cost = SystemClock.elapsedRealtime() - processStart;
        synchronized (steps) {
            if (steps.containsKey(step)) {
                return;
            }
            steps.put(step, cost);
        }
        XLog.d(TAG, step, cost, interrupted ? "(interrupted launch)" : "");
    }

    /**
     * This launch was interrupted (a privacy dialog, an account screen): its step times are not a
     * plain cold start.
     */
    public void markInterrupted() {
        interrupted = true;
    }
}
