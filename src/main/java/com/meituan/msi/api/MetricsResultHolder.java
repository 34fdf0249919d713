/*
 * Extends ResultHolder so that reading the stored message also reports it to an ApiTraceListener
 * under metricName. Storing a result still goes through the inherited onSuccess and onFail
 * unchanged; tracing happens only in getMessage.
 */
package com.meituan.msi.api;

import com.meituan.msi.metrics.ApiTraceListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MetricsResultHolder extends ResultHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
    public ApiTraceListener reporter;
    public String metricName;

    public MetricsResultHolder(ApiTraceListener reporter, String metricName) {
        Object[] args = {reporter, metricName};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "6848a3d83555da9dfda4c063970d77f5",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "6848a3d83555da9dfda4c063970d77f5");
            return;
        }
        this.reporter = reporter;
        this.metricName = metricName;
    }

    @Override
    public String getMessage() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "f003ddd759c193de4e4c743c41fbe1ec",
                4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "f003ddd759c193de4e4c743c41fbe1ec");
        }
        String msg = super.getMessage();
        // Each call to getMessage traces again, so reading the message twice reports it twice, and
        // a null message is passed to the listener as is.
        reporter.traceMsiNativeCallback(msg, metricName);
        return msg;
    }
}
