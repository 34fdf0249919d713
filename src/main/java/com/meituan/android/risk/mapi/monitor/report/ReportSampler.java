/*
 * Entry points for reporting monitor events: events with an empty monitor name are dropped, an
 * optional URL goes into the JSON payload, and the long result is cast to int before
 * MonitorReporter sends it.
 */
package com.meituan.android.risk.mapi.monitor.report;

import android.text.TextUtils;

import com.google.gson.JsonObject;

import java.util.Random;

public class ReportSampler {

    public static void reportEvent(String monitor, int value, long result, int reserved1) {
        if(TextUtils.isEmpty(monitor)) {
            return;
        }
        MonitorReporter.reportPv(monitor, value, (int) result, new JsonObject(), reserved1);
    }

    public static void reportEventWithUrl(String monitor, int value, long result, String url, int reserved1) {
        if(TextUtils.isEmpty(monitor)) {
            return;
        }
        JsonObject obj = new JsonObject();
        if(!TextUtils.isEmpty(url)) {
            obj.addProperty("url", url);
        }
        MonitorReporter.reportPv(monitor, value, (int) result, obj, reserved1);
    }

    // true with a probability of 1 / sampleRate
    public static boolean isSampled(int sampleRate) {
        // With sampleRate 4, nextInt gives 0 to 3, adding one gives 1 to 4, and only 4 returns
        // true.
        return new Random().nextInt(sampleRate) + 1 == sampleRate;
    }

}
