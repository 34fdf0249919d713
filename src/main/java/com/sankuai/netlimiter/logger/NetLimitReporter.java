/*
 * Turns net-limiter events into metric reports sent through MonitorReporter, using the application
 * Context from ApplicationHolder. recordLimitCount reports a value of 1 for a request blocked
 * locally, and recordLimitRate reports a rate of 1 or 0. recordResponseStatus reads each response
 * status and updates the caller's map of last-limit times per request key. From that it decides
 * which rate, if any, to report.
 */
package com.sankuai.netlimiter.logger;

import com.meituan.android.singleton.ApplicationHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.netlimiter.NetLimiter;

import java.util.HashMap;
import java.util.Map;

public class NetLimitReporter {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 限制请求计数上报
     *
     * @param channel 渠道
     * @param key     限制的请求key
     */
    public static void recordLimitCount(String channel, String key) {
        if (PatchProxy.isSupport(new Object[]{channel, key}, null, changeQuickRedirect, true, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{channel, key}, null, changeQuickRedirect, true, "");
            return;
        }
        // The channel and the request key both travel as tags on the metric.
        HashMap<String, String> param = new HashMap<>();
        param.put("", channel);
        param.put("url", key);
        // Each blocked request is reported as one value of 1 under NetLimitCount.
        MonitorReporter.reportValue(ApplicationHolder.getApplication(), "NetLimitCount", 1, param);
    }

    /**
     * 请求限制比率上报
     *
     * @param channel 渠道
     * @param key     限制的请求key
     * @param rate    比率，1表示限制，0表示非限制
     */
    public static void recordLimitRate(String channel, String key, float rate) {
        if (PatchProxy.isSupport(new Object[]{channel, key, new Float(rate)}, null, changeQuickRedirect, true, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{channel, key, new Float(rate)}, null, changeQuickRedirect, true, "");
            return;
        }
        HashMap<String, String> param = new HashMap<>();
        param.put("", channel);
        param.put("url", key);
        MonitorReporter.reportValue(ApplicationHolder.getApplication(), "NetLimiterSecondLimitRate", rate, param);
    }

    /**
     * 状态记录，开关开启且请求状态为429时，记录本次限制的时间，如果<b>之前上次限制
     * 的时间</b>不为空则上报限制比率（值为1）；否则如果<b>之前上次限制的时间</b>不为空，
     * 则清除限制时间并上报限制比率（值为0）
     *
     * @param key              限制的请求key
     * @param resultStatusCode 请求状态码
     * @param channel          渠道
     * @param lastLimitedTime  各请求key上次限制的时间
     */
    public static void recordResponseStatus(String key, int resultStatusCode, String channel, Map<String, Long> lastLimitedTime) {
        if (PatchProxy.isSupport(new Object[]{key, new Integer(resultStatusCode), channel, lastLimitedTime}, null, changeQuickRedirect, true, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{key, new Integer(resultStatusCode), channel, lastLimitedTime}, null, changeQuickRedirect, true, "");
            return;
        }
        // Without a map there is no state to read or update, so nothing is recorded.
        if (lastLimitedTime == null) return;
        Long lastLimitedTimeValue = lastLimitedTime.get(key);
        // A key counts as previously limited only if the map holds a time for it.
        boolean wasLimited = lastLimitedTimeValue != null;
        // Example: the limiter is enabled, the key is absent and the status is 429, so the current
        // time is stored and nothing is reported. A second 429 for that key refreshes the time and
        // reports rate 1.
        if (NetLimiter.isEnabled() && resultStatusCode == 429) {
            lastLimitedTime.put(key, System.currentTimeMillis());
            if (wasLimited) {
                recordLimitRate(channel, key, 1);
            }
        } else if (wasLimited) {
            recordLimitRate(channel, key, 0);
            lastLimitedTime.remove(key);
        }
    }
}
