/*
 * Decorates a ResultCallback so that every outcome is first traced to an ApiTraceListener under
 * metricName and then forwarded to the wrapped callback. onSuccess and onFail cast their argument
 * to String and route through notifySuccess and notifyFailure, which report before delegating. If
 * the tracing call throws, the delegate is never called.
 */
package com.meituan.msi.api;

import com.meituan.msi.metrics.ApiTraceListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MetricsReportingCallback implements ResultCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    public ResultCallback delegate;
    public ApiTraceListener reporter;
    public String metricName;

    public MetricsReportingCallback(ApiTraceListener reporter, String metricName, ResultCallback callback) {
        Object[] args = {reporter, metricName, callback};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "0170cf855449750bf180dbdde3c69a5f",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "0170cf855449750bf180dbdde3c69a5f");
            return;
        }
        this.reporter = reporter;
        this.delegate = callback;
        this.metricName = metricName;
    }

    @Override
    public void onFail(Object errorMsg) {
        // The cast throws ClassCastException for a non-String argument, before anything is traced
        // or forwarded.
        notifyFailure((String) errorMsg);
    }

    @Override
    public void onSuccess(Object result) {
        notifySuccess((String) result);
    }

    public void notifySuccess(String result) {
        Object[] args = {result};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "910948d38fdce769e653093586c6d8a5",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "910948d38fdce769e653093586c6d8a5");
            return;
        }
        // Success and failure reach the listener through the same method with the same metric
        // name; the call itself carries no flag telling them apart.
        reporter.traceMsiNativeCallback(result, metricName);
        delegate.onSuccess(result);
    }

    public void notifyFailure(String errorMsg) {
        Object[] args = {errorMsg};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "3a27a842c311965872421f4c2f4c21e1",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "3a27a842c311965872421f4c2f4c21e1");
            return;
        }
        reporter.traceMsiNativeCallback(errorMsg, metricName);
        delegate.onFail(errorMsg);
    }
}
