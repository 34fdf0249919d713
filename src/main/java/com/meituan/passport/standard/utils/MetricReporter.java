/*
 * Sends metric points to two monitoring channels. reportSampled drops rates outside (0, 1], stores
 * the rate under "$sr" in the value tags and calls reportBabel. reportBabel logs the point through
 * Babel with the tags serialized as JSON and, unless silent, passes it on to reportRaptor.
 * reportRaptor builds a MetricMonitor on a new thread, attaches the caller's tags and then shared
 * base tags, sends it and logs any failure through PassportLogger. The device uuid and the base
 * tag map are cached in static fields on first use.
 */
package com.meituan.passport.standard.utils;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.dianping.monitor.MonitorUtils;
import com.dianping.monitor.impl.BaseMonitor;
import com.dianping.monitor.impl.MetricMonitor;
import com.dianping.monitor.metric.MetricSendCallback;
import com.dianping.nvnetwork.NVGlobal;
import com.google.gson.Gson;
import com.meituan.android.common.babel.Babel;
import com.meituan.android.common.kitefly.Log;
import com.meituan.android.singleton.ContextHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.uuid.GetUUID;
import com.sankuai.android.jarvis.Jarvis;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class MetricReporter {

    /**
     * When PatchProxy reports support for a method through this field, the method hands its
     * arguments to accessDispatch and returns that result instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * An empty value here is what getCachedUuid treats as not fetched yet.
     */
    private static String uuid = "";

    /**
     * buildBaseTags builds this map once under the class lock. The same instance is then returned
     * to every caller and shared by every report.
     */
    private static Map<String, Object> baseTags;

    public static String getUuid() {
        return MetricReporter.getCachedUuid();
    }

    public static Map getBaseTags(Context context) {
        return MetricReporter.buildBaseTags(context);
    }

    public static void addTags(BaseMonitor monitor, Map tags) {
        MetricReporter.applyTags(monitor, tags);
    }

    public static void reportBabel(String name, Map<String, Object> tags, double value, Map<String, Object> valueTags, boolean silent) {
        if (PatchProxy.isSupport(new Object[]{name, tags, Double.valueOf(value), valueTags, Byte.valueOf(silent ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "42f29166292e0822fb2fdbd7446f1446", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{name, tags, Double.valueOf(value), valueTags, Byte.valueOf(silent ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "42f29166292e0822fb2fdbd7446f1446");
            return;
        }
        // If Gson throws, requestParam stays null and the point is still logged to Babel without
        // its tag JSON.
        String requestParam = null;
        try {
            requestParam = new Gson().toJson(tags);
        } catch (Exception e) {
        }
        // The Babel record is written before the silent check, so silent only decides whether the
        // second channel is used.
        Babel.logRT(new Log.Builder(requestParam)
                .tag(name)
                .value(value)
                .optional(valueTags)
                .generalChannelStatus(true)
                .build());
        if (!silent) {
            MetricReporter.reportRaptor(name, value, valueTags);
        }
    }


    /**
     * The parameters are final because the anonymous Runnable reads them later on its own thread.
     * Each call starts a new thread, so the work runs off the calling thread.
     */
    public static void reportRaptor(final String name, final double value, final Map<String, Object> tags) {
        if (PatchProxy.isSupport(new Object[]{name, new Double(value), tags}, null, changeQuickRedirect, true, "885b26dc3bc38894147edff850d945b0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{name, new Double(value), tags}, null, changeQuickRedirect, true, "885b26dc3bc38894147edff850d945b0");
            return;
        }
        Jarvis.newThread("reportRaptor", new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b90242c9442c41bf3c9e3a0ce3853baa", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b90242c9442c41bf3c9e3a0ce3853baa");
                    return;
                }
                try {
                    MetricMonitor monitor = new MetricMonitor(NVGlobal.appId(), ContextHolder.getContext(), getUuid());
                    // The double is narrowed to float, so a value such as 0.1 is sent as the
                    // nearest float rather than the exact double.
                    monitor.addValues(name, Arrays.asList((float) value));
                    MetricReporter.addTags(monitor, tags);
                    // The base tags are applied after the caller's tags. They are built on first
                    // use from the application context, not from any context the caller has.
                    MetricReporter.addTags(monitor, MetricReporter.getBaseTags(ContextHolder.getContext()));
                    monitor.send(new MetricSendCallback() {
                        @Override
                        public void onFailure(int code, @Nullable Object data) {
                            if (PatchProxy.isSupport(new Object[]{new Integer(code), data}, this, changeQuickRedirect, false, "1d419c6d0b224159996a317b641e2ef1", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(new Object[]{new Integer(code), data}, this, changeQuickRedirect, false, "1d419c6d0b224159996a317b641e2ef1");
                            } else {
                                // Only the metric name is logged on failure; the code and data
                                // passed to the callback are dropped.
                                PassportLogger.log("BabelUtil", ",reportRaptor上报失败", "type = " + name);
                            }
                        }

                        @Override
                        public void onSuccess() {
                        }
                    });
                } catch (Exception e) {
                    // Exceptions from building or sending the monitor are caught here, so the
                    // thread ends after logging the message.
                    PassportLogger.log("BabelUtil", ",reportRaptor上报异常", "e = " + e.getMessage());
                }
            }
        }).start();
    }

    private static String getCachedUuid() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "2ceb1d2743b4950a34c41d2938257a78", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "2ceb1d2743b4950a34c41d2938257a78");
        }
        // An empty id is never kept as a cached value, so each later call fetches again until a
        // non-empty id is returned.
        if (!TextUtils.isEmpty(uuid)) {
            return uuid;
        }
        uuid = fetchUuid();
        return uuid;
    }

    private static void applyTags(BaseMonitor monitor, Map<String, Object> tags) {
        if (PatchProxy.isSupport(new Object[]{monitor, tags}, null, changeQuickRedirect, true, "4a0de89b0f4ef8ea4c975e3cc0d1a4b5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{monitor, tags}, null, changeQuickRedirect, true, "4a0de89b0f4ef8ea4c975e3cc0d1a4b5");
            return;
        }
        // Nothing is added for a null monitor or for a map that MapUtils counts as empty. Values
        // pass through String.valueOf, so a null value becomes the text "null" and a Double 0.5
        // becomes "0.5".
        if (monitor != null && !MapUtils.isMapEmpty(tags)) {
            for (Map.Entry<String, Object> tag : tags.entrySet()) {
                monitor.addTag(tag.getKey(), String.valueOf(tag.getValue()));
            }
        }
    }

    /**
     * synchronized makes concurrent first calls from several report threads build the map only
     * once. Later calls return the cached map whatever context they pass.
     */
    private static synchronized Map<String, Object> buildBaseTags(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "e5dc9147ca6f569b74536150cd6550f2", 4611686018427387904L)) {
            return (Map) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "e5dc9147ca6f569b74536150cd6550f2");
        }
        if (baseTags != null) {
            return baseTags;
        }
        baseTags = new HashMap();
        baseTags.put("platform", "android");
        baseTags.put("appVersion", MonitorUtils.getAppVersion(context));
        baseTags.put("osVersion", MonitorUtils.getOsVersion());
        return baseTags;
    }

    private static String fetchUuid() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "71d3c751087da688f241c8d3cca14202", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "71d3c751087da688f241c8d3cca14202");
        }
        String uuid = GetUUID.getInstance().getUUID(ContextHolder.getContext());
        // A null from the uuid library is turned into an empty string, so callers never receive
        // null.
        return uuid == null ? "" : uuid;
    }

    /**
     * sr here is a ratio, unlike the per-100000 count in SamplingReporter. valueTags must be a
     * non-null, mutable map, because the rate is written into the caller's map.
     */
    public static void reportSampled(String name, Map<String, Object> tags, double value, Map<String, Object> valueTags, double sr) {
        if (PatchProxy.isSupport(new Object[]{name, tags, Double.valueOf(value), valueTags, Double.valueOf(sr)}, null, changeQuickRedirect, true, "71f17b9e213857fb792ddab6da003921", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{name, tags, Double.valueOf(value), valueTags, Double.valueOf(sr)}, null, changeQuickRedirect, true, "71f17b9e213857fb792ddab6da003921");
            return;
        }
        // Only ratios in (0, 1] are reported
        if (sr <= 0 || sr > 1) {
            return;
        }

        // When the caller passes one map as both tags and valueTags, as SamplingReporter does,
        // "$sr" also appears in the JSON that reportBabel builds from tags.
        valueTags.put("$sr", sr);
        // The configured raptor flag becomes the silent argument. When that flag is true, the
        // point goes only to Babel.
        MetricReporter.reportBabel(name, tags, value, valueTags, MonitorConfigUtils.getDisableReportRaptor());
    }
}
