/*
 * Collects one metric's event type, page name, custom params and value through chained calls, then
 * queues itself in MetricsCache wrapped in an MRNBaseEvent. A typical flow is
 * getInstance(type).appendPageName(name).appendParam(key, v).send(value). Both send paths return
 * silently unless the metrics library holds an Application context and MRNReportHornConfig enables
 * this event type. The queued event keeps a reference to this reporter, so later changes to the
 * same instance can appear in that event.
 */
package com.meituan.android.mrn.monitor.metrics;

import android.text.TextUtils;

import com.meituan.android.mrn.config.horn.MRNReportHornConfig;
import com.meituan.android.mrn.monitor.MRNDashboard;
import com.meituan.metrics.cache.MetricsCache;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class MRNMetricsReporter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 上报的值
     */
    public double value;
    /**
     * 上报的类型
     */
    public String eventType;
    /**
     * 页面名称
     */
    public String pageName;
    /**
     * 自定义的参数
     */
    public Map<String, Object> params;

    public MRNMetricsReporter(String eventType) {
        Object[] objects = new Object[]{eventType};
        ChangeQuickRedirect redirectTarget = changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, redirectTarget, false, "b60e9ecd43bb2e502cdcac5d1ea3cc8e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, redirectTarget, false, "b60e9ecd43bb2e502cdcac5d1ea3cc8e");
            return;
        }
        // The map is created before validation, so params is non-null on every reporter that is
        // built successfully. An empty or null eventType throws.
        this.params = new HashMap<>();
        if (TextUtils.isEmpty(eventType)) {
            throw new RuntimeException("eventType should not be null");
        }
        this.eventType = eventType;
    }

    /**
     * Creates a fresh reporter on every call; nothing is cached or shared between calls.
     */
    public static MRNMetricsReporter getInstance(String eventType) {
        Object[] objects = new Object[]{eventType};
        ChangeQuickRedirect redirectTarget = changeQuickRedirect;
        if (PatchProxy.isSupport(objects, null, redirectTarget, true, "fdc12dcfce8d34683a42657a23f967bb", 4611686018427387904L)) {
            return (MRNMetricsReporter) PatchProxy.accessDispatch(objects, null, redirectTarget, true, "fdc12dcfce8d34683a42657a23f967bb");
        }
        return new MRNMetricsReporter(eventType);
    }

    public MRNMetricsReporter appendPageName(String pageName) {
        Object[] objects = new Object[]{pageName};
        ChangeQuickRedirect redirectTarget = changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, redirectTarget, false, "7e2d675e6eca25376f6877264f8b686e", 4611686018427387904L)) {
            return (MRNMetricsReporter) PatchProxy.accessDispatch(objects, this, redirectTarget, false, "7e2d675e6eca25376f6877264f8b686e");
        }
        // A null or empty name is ignored, leaving any earlier page name in place.
        if (!TextUtils.isEmpty(pageName)) {
            this.pageName = pageName;
        }
        return this;
    }

    public MRNMetricsReporter appendParam(String key, Object value) {
        Object[] objects = new Object[]{key, value};
        ChangeQuickRedirect redirectTarget = changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, redirectTarget, false, "aed38396fb1fd57ab29cf6e49f75317f", 4611686018427387904L)) {
            return (MRNMetricsReporter) PatchProxy.accessDispatch(objects, this, redirectTarget, false, "aed38396fb1fd57ab29cf6e49f75317f");
        }
        // Pairs with an empty key or a null value are dropped, and repeating a key overwrites its
        // earlier value.
        if (!TextUtils.isEmpty(key) && value != null) {
            // Recreates the map in case the public params field was set to null from outside.
            if (params == null) {
                params = new HashMap<>();
            }
            params.put(key, value);
        }
        return this;
    }

    public void send(double value) {
        Object[] objects = new Object[]{value};
        ChangeQuickRedirect redirectTarget = changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, redirectTarget, false, "3f6748d7caee82fb6d336376d0b2c642", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, redirectTarget, false, "3f6748d7caee82fb6d336376d0b2c642");
            return;
        }
        // The checks run in order: metrics must be initialized, then the config must enable this
        // eventType. If either fails, value is not updated and nothing is queued.
        if (!MetricsUtil.isMetricsInit()) {
            return ;
        }
        if (!MRNReportHornConfig.INSTANCE.needReportIndicator(eventType)) {
            return;
        }
        // The value is stored on the reporter because MRNBaseEvent reads it from here when it is
        // serialized.
        this.value = value;
        MetricsCache.getInstance().addEvent(new MRNBaseEvent(this));
    }

    public void sendDefault(String bundleName, String bundleVersion, double value) {
        Object[] objects = new Object[]{bundleName, bundleVersion, value};
        ChangeQuickRedirect redirectTarget = changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, redirectTarget, false, "63b73d1732017ce778f68396e4a95642", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, redirectTarget, false, "63b73d1732017ce778f68396e4a95642");
            return;
        }
        if (!MetricsUtil.isMetricsInit()) {
            return ;
        }
        if (!MRNReportHornConfig.INSTANCE.needReportIndicator(eventType)) {
            return;
        }
        if (params == null) {
            params = new HashMap<>();
        }
        // Bundle fields go into the shared params map, so they persist for later sends on this
        // instance. For example, bundleName "a" adds bundle_name "a" and biz from
        // MRNDashboard.obtainBiz("a").
        if (!TextUtils.isEmpty(bundleName)) {
            params.put("bundle_name", bundleName);
            params.put("biz", MRNDashboard.obtainBiz(bundleName));
        }
        if (!TextUtils.isEmpty(bundleVersion)) {
            params.put("bundle_version", bundleVersion);
        }
        this.value = value;
        MetricsCache.getInstance().addEvent(new MRNBaseEvent(this));
    }
}
