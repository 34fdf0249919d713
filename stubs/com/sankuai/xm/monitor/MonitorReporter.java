// Stand-in for com.sankuai.xm.monitor (IM SDK monitoring, not served here): events go to the device log, nothing is uploaded.
package com.sankuai.xm.monitor;

import android.util.Log;

import java.util.Map;

public final class MonitorReporter {

    private static final String TAG = "MonitorReporter";

    private MonitorReporter() {
    }

    public static void report(String type, Map<String, Object> params) {
        Log.i(TAG, type + " " + params);
    }
}
