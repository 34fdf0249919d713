package com.meituan.metrics.speedmeter;

import android.os.SystemClock;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One page's load-time meter: each step is stored with its time since the task was created, and
 * report hands the steps and the extra data on. The metrics server is not here, so the report is
 * written to the log.
 */
public class SpeedMeterTask {

    private static final String TAG = "SpeedMeterTask";

    protected final String mPageName;
    protected final long mStartTime;
    protected final Map<String, Long> mMiddleSteps = new LinkedHashMap<>();

    protected SpeedMeterTask(String pageName) {
        this.mPageName = pageName;
        this.mStartTime = SystemClock.elapsedRealtime();
    }

    public static SpeedMeterTask create(String pageName) {
        return new SpeedMeterTask(pageName);
    }

    public SpeedMeterTask recordStep(String step) {
        mMiddleSteps.put(step, SystemClock.elapsedRealtime() - mStartTime);
        return this;
    }

    public void report(Map<String, ?> extra) {
        Log.i(TAG, mPageName + " steps=" + mMiddleSteps + " extra=" + extra);
    }
}
