/*
 * Sends camera image-quality data down three paths: numeric metrics to a MetricMonitor tagged with
 * cached app-version and platform values, records to CvLogMonitor paired with the latest RawImage,
 * and warning text to Logan on a background executor. One shared instance comes from getInstance,
 * and init must give it a Context first, because both metric methods return silently while the
 * context is null. setRawImage and reportRecord lock the same instance, so a record is reported
 * against whichever image was set last before it. Each metric send follows the same order: float
 * fields first, then string tags from getCommonParams, then send.
 */
package com.meituan.camera.vqa.utils;

import android.content.Context;

import com.dianping.monitor.impl.BaseMonitor;
import com.dianping.monitor.impl.MetricMonitor;
import com.dianping.monitor.MonitorUtils;
import com.dianping.networklog.Logan;
import com.dianping.nvnetwork.NVGlobal;
import com.meituan.android.edfu.cvlog.monitor.CvLogMonitor;
import com.meituan.android.edfu.edfucamera.argorithm.RawImage;
import com.meituan.camera.vqa.Quality;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class VqaReporter {

    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "b";

    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed object.
     */
    private static volatile VqaReporter instance;

    /**
     * Paired with every record in reportRecord. It is not cleared after reporting, so later
     * records reuse it until it is replaced.
     */
    private RawImage rawImage;
    private int appId;
    private Context context;
    /**
     * True only while reportRecord is inside the CvLogMonitor report call.
     */
    private boolean logging;
    /**
     * Filled lazily by getCommonParams and shared by all instances; once it is non-null it is
     * never rebuilt.
     */
    public static volatile Map<String, String> commonParams;

    public VqaReporter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6c2e5d89dd30ded0c61bf94d30ea8ed4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6c2e5d89dd30ded0c61bf94d30ea8ed4");
            return;
        }
        // Default app id, kept unless init finds a positive one from NVGlobal or setAppId replaces
        // it.
        appId = 10;
    }

    public static VqaReporter getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "08fe9fe3c1c16ec9cdc78b4e6d6084d4", 4611686018427387904L)) {
            return (VqaReporter) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "08fe9fe3c1c16ec9cdc78b4e6d6084d4");
        }
        // The unlocked test skips locking once the instance exists; the second test inside the
        // lock stops two racing threads from both constructing one.
        if (instance == null)
            synchronized (VqaReporter.class) {
                if (instance == null)
                    instance = new VqaReporter();
            }
        return instance;
    }

    public void init(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "27d0f1e16e0c7b8add547836d32a60e8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "27d0f1e16e0c7b8add547836d32a60e8");
            return;
        }
        this.context = context;
        // Only a positive id from an initialised NVGlobal replaces the current value, which is the
        // default or a value set earlier by setAppId.
        if (NVGlobal.isInit() && NVGlobal.appId() > 0) {
            this.appId = NVGlobal.appId();
        }
    }


    /**
     * This method and the block in reportRecord lock the same instance, so logging can only read
     * true here on a call made from inside that report on the same thread. Such a call is ignored,
     * which keeps the frame being reported.
     */
    public synchronized void setRawImage(RawImage rawImage) {
        if (logging) {
            return;
        }
        this.rawImage = rawImage;
    }

    public void reportRecord(final CvLogRecord record) {
        if (PatchProxy.isSupport(new Object[]{record}, this, changeQuickRedirect, false, "7f7c78be471f6707c8708ebefe0b6582", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{record}, this, changeQuickRedirect, false, "7f7c78be471f6707c8708ebefe0b6582");
            return;
        }
        // Nothing is reported until setRawImage has supplied a frame. The context is passed along
        // as it stands, so it is null if init was never called.
        synchronized (this) {
            if (rawImage == null) {
                return;
            }
            logging = true;
            CvLogMonitor.getInstance(context).report(rawImage, record);
            logging = false;
        }
    }

    public void logWarning(final String message, final String tag) {
        if (PatchProxy.isSupport(new Object[]{message, tag}, this, changeQuickRedirect, false, "1845e8038ed02127ec342e6ed9ed23b1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{message, tag}, this, changeQuickRedirect, false, "1845e8038ed02127ec342e6ed9ed23b1");
            return;
        }
        // The write happens on an executor thread rather than the caller's, with "VQA_" prefixed;
        // for example, message "dark" is logged as "VQA_dark" under the given tag.
        Jarvis.obtainExecutor().execute(new Runnable() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8bd626e295c25c41769f9c3d09030b0d", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8bd626e295c25c41769f9c3d09030b0d");
                    return;
                }
                Logan.w(tag, 3, new String[]{"VQA_" + message});
            }
        });
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public void reportMetric(String key, float value) {
        if (PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect, false, "5bf2241e386eecbca1c764995394788e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{key, value}, this, changeQuickRedirect, false, "5bf2241e386eecbca1c764995394788e");
            return;
        }
        // Before init there is no context, so the value is dropped.
        if (context == null) {
            return;
        }
        // Any exception while the monitor is being built or sent is printed and swallowed, and
        // nothing is sent for that call.
        try {
            MetricMonitor monitor = new MetricMonitor(appId, context);
            Map<String, Float> metrics = new HashMap<>();
            metrics.put(key, value);
            addFloatFields(monitor, metrics);
            Map<String, String> tags = new HashMap<>();
            tags.putAll(getCommonParams(context));
            addStringFields(monitor, tags);
            monitor.send();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void reportMetrics(Map<Quality, Float> metrics) {
        if (PatchProxy.isSupport(new Object[]{metrics}, this, changeQuickRedirect, false, "083813b0acb2606d3cf62d76e2b58dfc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{metrics}, this, changeQuickRedirect, false, "083813b0acb2606d3cf62d76e2b58dfc");
            return;
        }
        // A null map is dropped silently; an empty map still sends a monitor that carries only the
        // common tags.
        if (context == null || metrics == null) {
            return;
        }
        try {
            MetricMonitor monitor = new MetricMonitor(appId, context);

            Map<String, Float> fields = new HashMap<>(); //需要加入上报的fields
            // Values are scaled per quality before sending: Sharpness 0.42 goes out as 42.0 (times
            // 100) and Noiseness 0.0035 as 3.5 (times 1000); any other quality is sent unchanged.
            // Field names are enum constant names. A null value throws while unboxing, and the
            // catch below then skips the whole batch.
            for (Map.Entry<Quality, Float> entry : metrics.entrySet()) {
                switch (entry.getKey()) {
                    case Blackness:
                    case Whiteness:
                    case Sharpness:
                    case Colorfulness:
                        fields.put(entry.getKey().name(),
                                entry.getValue() * 100f);
                        break;
                    case Blockness:
                    case Noiseness:
                        fields.put(entry.getKey().name(),
                                entry.getValue() * 1000f);
                        break;
                    default:
                        fields.put(entry.getKey().name(), entry.getValue());
                }

            }


            addFloatFields(monitor, fields);
            Map<String, String> tags = new HashMap<>();
            tags.putAll(getCommonParams(context));
            addStringFields(monitor, tags);
            monitor.send();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void addFloatFields(BaseMonitor monitor, Map<String, Float> layerInfo) {
        if (PatchProxy.isSupport(new Object[]{monitor, layerInfo}, this, changeQuickRedirect, false, "3e650c83945b4fb2e5b077d258242add", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{monitor, layerInfo}, this, changeQuickRedirect, false, "3e650c83945b4fb2e5b077d258242add");
            return;
        }
        // Null or empty input adds no fields; the caller still goes on to add tags and send.
        if (monitor == null || layerInfo == null || layerInfo.size() <= 0) {
            return;
        }
        Set<Map.Entry<String, Float>> entrySet = layerInfo.entrySet();
        for (Map.Entry<String, Float> item : entrySet) {
            // Each key is given a one-element list holding its single value.
            monitor.addValues(item.getKey(), Collections.singletonList(item.getValue()));
        }
    }


    private void addStringFields(BaseMonitor th, Map<String, String> layerInfo) {
        if (PatchProxy.isSupport(new Object[]{th, layerInfo}, this, changeQuickRedirect, false, "25833444dcc883574978e8716b716e9f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{th, layerInfo}, this, changeQuickRedirect, false, "25833444dcc883574978e8716b716e9f");
            return;
        }
        // Null or empty input adds no tags.
        if (th == null) return;
        if (layerInfo == null || layerInfo.size() <= 0) return;
        Set<Map.Entry<String, String>> entrySet = layerInfo.entrySet();
        for (Map.Entry<String, String> item : entrySet) {
            th.addTag(item.getKey(), item.getValue());
        }
    }

    /**
     * The first call builds APP_VERSION from the given context plus a fixed PLATFORM value, then
     * caches the map in the static field. Later calls return that same map whatever context they
     * pass. Callers copy it into their own tag map, so the cached map is only ever read.
     */
    private Map<String, String> getCommonParams(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "7bf1b900b944c6675f76ee292e3a90af", 4611686018427387904L)) {
            return (Map<String, String>) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "7bf1b900b944c6675f76ee292e3a90af");
        }
        if (VqaReporter.commonParams != null) {
            return VqaReporter.commonParams;
        }
        Map<String, String> params = new HashMap<>();
        params.put("APP_VERSION", MonitorUtils.getAppVersion(context));
        params.put("PLATFORM", "Android");
        VqaReporter.commonParams = params;
        return params;
    }

}
