/*
 * Wraps the metrics library's custom FPS sampling and its initialization check. startReportFPS and
 * stopReportFPS build the same sampling key from their three arguments, so a stop matches only a
 * start made with identical values. Each method first defers to PatchProxy when a redirect is
 * registered.
 */
package com.meituan.android.mrn.monitor.metrics;

import android.app.Application;
import android.text.TextUtils;

import com.meituan.metrics.sampler.SamplerManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MetricsUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void startReportFPS(String eventType, String bundleName, String bundleVersion) {
        Object[] objects = new Object[]{eventType, bundleName, bundleVersion};
        ChangeQuickRedirect redirectTarget = changeQuickRedirect;
        if (PatchProxy.isSupport(objects, null, redirectTarget, true, "c3c5af1f8d0c5b280bfb587bd582b871", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, null, redirectTarget, true, "c3c5af1f8d0c5b280bfb587bd582b871");
            return;
        }
        if (!isMetricsInit()) {
            return;
        }
        try {
            if (!TextUtils.isEmpty(eventType)) {
                // The key is "eventType_bundleName_bundleVersion"; for example, ("fps", "home",
                // "1.0") gives "fps_home_1.0". A null bundle value becomes the text "null" in the
                // key, and an empty eventType skips sampling entirely.
                String key = String.format("%s_%s_%s", eventType, bundleName, bundleVersion);
                SamplerManager.getInstance().startCustomFps(key);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    public static void stopReportFPS(String eventType, String bundleName, String bundleVersion) {
        Object[] objects = new Object[]{eventType, bundleName, bundleVersion};
        ChangeQuickRedirect redirectTarget = changeQuickRedirect;
        if (PatchProxy.isSupport(objects, null, redirectTarget, true, "b8acfb317a702921315cf32d3db2b7da", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, null, redirectTarget, true, "b8acfb317a702921315cf32d3db2b7da");
            return;
        }
        if (!isMetricsInit()) {
            return;
        }
        try {
            if (!TextUtils.isEmpty(eventType)) {
                // This key must equal the one built in startReportFPS for the sampler to stop the
                // sampling started there.
                String key = String.format("%s_%s_%s", eventType, bundleName, bundleVersion);
                SamplerManager.getInstance().stopCustomFps(key);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static boolean isMetricsInit() {
        Object[] objects = new Object[0];
        ChangeQuickRedirect redirectTarget = changeQuickRedirect;
        if (PatchProxy.isSupport(objects, null, redirectTarget, true, "45ebc0b5fe927ca4436242f0f1e4585c", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(objects, null, redirectTarget, true,
                    "45ebc0b5fe927ca4436242f0f1e4585c");
        }
        // Metrics count as initialized only when the library holds an Application context. A null
        // context fails instanceof and gives false, which turns every sender here and in
        // MRNMetricsReporter into a no-op.
        return com.meituan.metrics.Metrics.getInstance().getContext() instanceof Application;
    }

}
