/*
 * Forwards report requests through MrnServiceUtil to the service registered under the key
 * "mrn.babel.report". The synchronous report casts the invoked result to a MrnBabelReportResult of
 * the caller's data type. The two asynchronous forms pass the params and an optional callback to
 * MrnServiceUtil.invokeAsync. The one-argument form passes a null callback.
 */
package com.meituan.android.mrn.base.service.babel;

import com.meituan.android.mrn.base.service.IMrnServiceCallback;
import com.meituan.android.mrn.base.service.MrnServiceUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MrnBabelReportUtil {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String BABEL_REPORT_SERVICE_KEY = "mrn.babel.report";

    public static <D, E extends MrnBabelReportParamExtra> MrnBabelReportResult<D>
    report(MrnBabelReportParam<E> params) {
        if (PatchProxy.isSupport(new Object[]{params}, null, changeQuickRedirect, true, "39c8f9916b00042796a2c161c93697a9", 4611686018427387904L)) {
            return (MrnBabelReportResult<D>) PatchProxy.accessDispatch(new Object[]{params}, null, changeQuickRedirect, true, "39c8f9916b00042796a2c161c93697a9");
        }
        // The cast is unchecked. D is chosen by the caller, so a mismatched data type only shows
        // up when the data field is read.
        return (MrnBabelReportResult<D>) MrnServiceUtil.invoke(BABEL_REPORT_SERVICE_KEY, params);
    }

    public static <E extends MrnBabelReportParamExtra> void reportAsync(MrnBabelReportParam<E> params) {
        if (PatchProxy.isSupport(new Object[]{params}, null, changeQuickRedirect, true, "5982868ebc4e0e2f80bf24477f9fdad7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{params}, null, changeQuickRedirect, true, "5982868ebc4e0e2f80bf24477f9fdad7");
            return;
        }
        // Passes a null callback, so the outcome of this async call is never delivered back to the
        // caller.
        reportAsync(params, null);
    }

    public static <D, E extends MrnBabelReportParamExtra> void reportAsync(MrnBabelReportParam<E> params, IMrnServiceCallback<MrnBabelReportResult<D>> callback) {
        if (PatchProxy.isSupport(new Object[]{params, callback}, null, changeQuickRedirect, true, "0fa76085f0d1938bb880737342175e44", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{params, callback}, null, changeQuickRedirect, true, "0fa76085f0d1938bb880737342175e44");
            return;
        }
        MrnServiceUtil.invokeAsync(BABEL_REPORT_SERVICE_KEY, params, callback);
    }
}
