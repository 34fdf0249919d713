/*
 * Sends numeric metrics to the monitoring service through MetricMonitor. A single float is wrapped
 * in a one-element list and passed to reportValues, which builds a record, attaches the shared
 * app-version tag and then the caller's tags, and sends it. The common tag map is built from a
 * Context on first use and cached in a static field that all calls share. Any exception while
 * building or sending is swallowed, so reporting never passes a failure to its caller.
 */
package com.sankuai.netlimiter.logger;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.dianping.monitor.MonitorUtils;
import com.dianping.monitor.impl.MetricMonitor;
import com.dianping.monitor.impl.MetricRecord;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.spawn.utils.ListUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class MonitorReporter {

    /**
     * Cached once from the first Context seen; volatile so a map stored by one thread is visible
     * to threads that read it later.
     */
    private static volatile Map<String, String> commonTags;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void reportValue(@NonNull Context context, @NonNull String metricName, float monitorServiceValues, Map<String, String> monitorServiceTags) {
        // When PatchProxy reports support, the call goes through accessDispatch with
        // changeQuickRedirect and the body below is skipped; every method in these files starts
        // with this check.
        if (PatchProxy.isSupport(new Object[]{context, metricName, new Float(monitorServiceValues), monitorServiceTags}, null, changeQuickRedirect, true, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, metricName, new Float(monitorServiceValues), monitorServiceTags}, null, changeQuickRedirect, true, "");
            return;
        }
        // Example: reportValue(ctx, "NetLimitCount", 1, tags) becomes reportValues with the list
        // [1.0].
        reportValues(context, metricName, ListUtils.toList(new Float[]{monitorServiceValues}), monitorServiceTags);
    }

    public static void reportValues(@NonNull Context context, @NonNull String metricName, @NonNull List<Float> values, Map<String, String> monitorServiceTags) {
        if (PatchProxy.isSupport(new Object[]{context, metricName, values, monitorServiceTags}, null, changeQuickRedirect, true, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, metricName, values, monitorServiceTags}, null, changeQuickRedirect, true, "");
            return;
        }
        // An empty name or a null or empty list returns before any MetricMonitor is created, so
        // nothing is sent.
        if (TextUtils.isEmpty(metricName) || ListUtils.isNullOrEmpty(values)) {
            return;
        }
        try {
            MetricRecord metric = new MetricMonitor(10, context).addValues(metricName, values);
            // Common tags are added first and the caller's tags second, on the same record.
            applyTags(metric, getCommonTags(context));
            applyTags(metric, monitorServiceTags);
            metric.send();
        } catch (Exception ignore) {
        }
    }

    /**
     * Copies every entry of tags onto metric; a null metric or a null or empty map adds nothing.
     */
    private static void applyTags(MetricRecord metric, Map<String, String> tags) {
        if (PatchProxy.isSupport(new Object[]{metric, tags}, null, changeQuickRedirect, true, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{metric, tags}, null, changeQuickRedirect, true, "");
            return;
        }
        if (metric != null && tags != null && tags.size() > 0) {
            Set<Map.Entry<String, String>> entrySet = tags.entrySet();
            for (Map.Entry<String, String> entry : entrySet) {
                metric.addTag(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * Returns the cached map when it is set; otherwise it builds a one-entry map holding
     * appVersion and stores it, so later calls ignore their Context argument.
     */
    private static Map<String, String> getCommonTags(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "", 4611686018427387904L)) {
            return (Map<String, String>) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "");
        }
        if (commonTags != null) {
            return commonTags;
        }
        Map<String, String> tags = new HashMap<>();
        tags.put("appVersion", MonitorUtils.getAppVersion(context));
        commonTags = tags;
        return tags;
    }
}
