package com.meituan.android.common.performance;

import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Page load time: start in onCreate, the GUI-load flag in onResume, end in onStop, keyed by the
 * page's class name. The times go to the device log.
 */
public class PerformanceManager {
    private static final String TAG = "PerformanceManager";
    private static final Map<String, Long> startTimes = new HashMap<>();
    private static final Map<String, Long> guiLoadTimes = new HashMap<>();

    public static synchronized void loadTimePerformanceStart(String key) {
        startTimes.put(key, SystemClock.elapsedRealtime());
        guiLoadTimes.remove(key);
    }

    public static synchronized void loadTimePerformanceFlagGuiLoadTime(String key) {
        Long start = startTimes.get(key);
        // Only the first resume after a start counts as the GUI load.
        if (start != null && !guiLoadTimes.containsKey(key)) {
            guiLoadTimes.put(key, SystemClock.elapsedRealtime() - start);
        }
    }

    public static synchronized void loadTimePerformanceEnd(String key) {
        Long start = startTimes.remove(key);
        Long guiLoad = guiLoadTimes.remove(key);
        if (start != null) {
            Log.d(TAG, key + " gui load " + (guiLoad == null ? -1 : guiLoad) + "ms, shown "
                    + (SystemClock.elapsedRealtime() - start) + "ms");
        }
    }
}
