/*
 * Receives request-metrics reports as a MetricsReportListener and hands each request spec and its
 * CronetCallback result straight to CronetConfig2.attachEngine.
 */
package com.meituan.cronet.config;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.chromium.meituan.net.impl.CronetCallback;
import org.chromium.meituan.net.meituan.MTRequestMetricsReportAdaptor;

public final class RequestMetricsListener implements MTRequestMetricsReportAdaptor.MetricsReportListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * A single shared listener; the class holds no instance fields, only the static patch hook.
     */
    public static final MTRequestMetricsReportAdaptor.MetricsReportListener instance = new RequestMetricsListener();

    @Override
    public void onReport(metrics.RequestSpec requestSpec, CronetCallback result) {
        // When a patch is supported, accessDispatch replaces the body, so attachEngine is not
        // called for that report.
        if (PatchProxy.isSupport(new Object[]{requestSpec, result}, this, changeQuickRedirect, false, "9847beba149ae590b849721ca26c6b83", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{requestSpec, result}, this, changeQuickRedirect, false, "9847beba149ae590b849721ca26c6b83");
            return;
        }
        CronetConfig2.attachEngine(requestSpec, result);
    }
}
