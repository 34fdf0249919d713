/*
 * Lets scripts send custom metrics through a metricsMonitor bridge module. sendWithParams checks
 * the host and payload on the calling thread, then posts the work through JseHelper. There a
 * MetricMonitor is built for the monitor app id derived from the Picasso app ID, filled with value
 * lists and tags, and sent once. Fields groups the KVS value entries and the Tag entries. Calls
 * without any KVS entry send nothing, and the method takes no bridge, so callers get no reply.
 */
package com.dianping.picasso.commonbridge;

import android.content.Context;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.dianping.codelog.NovaCodeLog;
import com.dianping.monitor.impl.MetricMonitor;
import com.dianping.picasso.PicassoEnvironment;
import com.dianping.picassocontroller.annotation.PCSBMethod;
import com.dianping.picassocontroller.annotation.PCSBModule;
import com.dianping.picassocontroller.annotation.PCSModel;
import com.dianping.picassocontroller.jse.JseHelper;
import com.dianping.picassocontroller.module.BaseModule;
import com.dianping.picassocontroller.monitor.MonitorReporter;
import com.dianping.picassocontroller.vc.PicassoHost;
import com.dianping.picassocontroller.vc.PicassoViewController;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.uuid.GetUUID;

import java.util.ArrayList;

/**
 * <p> 提供自定义指标的能力<p/>
 * <p/>
 */
@Keep
@PCSBModule(name = "metricsMonitor")
public class MetricsMonitorModule extends BaseModule {
    public static ChangeQuickRedirect changeQuickRedirect;

    @PCSBMethod(name = "sendWithParams")
    @Keep
    public void sendWithParams(final PicassoHost hostRef, final Fields fields) {
        if (PatchProxy.isSupport(new Object[]{hostRef, fields}, this, changeQuickRedirect, false, "baef5fcd7308d2ece4e37d039f6e98ea", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{hostRef, fields}, this, changeQuickRedirect, false, "baef5fcd7308d2ece4e37d039f6e98ea");
            return;
        }
    // Exits early for a missing host, context or payload. tags may be null, but kvs must hold at
    // least one entry for anything to be sent.
    if (hostRef == null || hostRef . getContext () == null || fields == null) return;
    final KVS[] kvs = fields . kvs;
    final Tag[] tags = fields . tags;
    if (kvs == null || kvs.length == 0) {
        return;
    }
    // The host and arrays are captured by the Runnable and read only when it runs, so the context
    // is checked again inside.
    JseHelper.post(hostRef, new Runnable() {
        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "878605f9519be98381f8dba334afcb9f", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "878605f9519be98381f8dba334afcb9f");
                return;
            }
            if (hostRef == null || hostRef . getContext () == null || hostRef . getContext ().getApplicationContext() == null) {
                NovaCodeLog.e(MetricsMonitorModule.class, "Context is null !!!");
                return;
            }
            Context context = hostRef . getContext ();
            Context applicationContext = context.getApplicationContext();
            // The Picasso app ID is turned into text and mapped by MonitorReporter to the app id
            // the monitor reports under. The UUID comes from the application context.
            String appName = String.valueOf(PicassoEnvironment.getPicassoEnvironment(context).appID);
            MetricMonitor metricMonitor = new MetricMonitor(
                    MonitorReporter.getMonitorAppId(appName), applicationContext, GetUUID.getInstance().getUUID(applicationContext));
            for (KVS kv : kvs) {
                // Null entries, entries with an empty key and entries without values are skipped.
                // Each value array becomes one list under its key; for example, [1.5, 2.0] becomes
                // two samples for that key.
                if (kv != null && !TextUtils.isEmpty(kv.key) && kv.values != null) {
                    ArrayList<Float> list = new ArrayList<>();
                    Float[] floatArray = kv.values;
                    // Elements are copied as they are; only the array itself is null-checked, not
                    // its items.
                    for (Float item : floatArray) {
                        list.add(item);
                    }
                    metricMonitor.addValues(kv.key, list);
                }
            }
            // Tags are optional. Entries that are null or have an empty key are skipped, while a
            // null value is passed through to addTag.
            if (tags != null && tags.length != 0) {
                for (Tag item : tags) {
                    if (item != null && !TextUtils.isEmpty(item.key)) {
                        metricMonitor.addTag(item.key, item.value);
                    }
                }
            }
            // A single send covers all value lists and tags gathered above. It runs even when
            // every KVS entry was skipped.
            metricMonitor.send();
        }
    });
    }

    /**
     * Payload for sendWithParams: kvs carries the metric values and tags carries optional
     * key/value labels.
     */
    @Keep
    @PCSModel
    public static class Fields {
        public static ChangeQuickRedirect changeQuickRedirect;
        public KVS[] kvs;
        public Tag[] tags;
    }

    /**
     * One label for the metric. Its key must be non-empty for it to be added.
     */
    @Keep
    @PCSModel
    public static class Tag {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String key;
        public String value;
    }

    /**
     * One metric key with its samples. The Float array becomes the list passed to addValues under
     * that key.
     */
    @Keep
    @PCSModel
    public static class KVS {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String key;
        public Float[] values;
    }
}
