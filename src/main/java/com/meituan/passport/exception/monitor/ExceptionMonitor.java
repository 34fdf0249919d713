/*
 * Sends one error report to three sinks in a fixed order: a Babel log entry tagged
 * biz_passport_exception_info, a Skyeye error report, and a local debug log line. Only the Babel
 * payload is reshaped; Skyeye receives the five arguments unchanged.
 */
package com.meituan.passport.exception.monitor;

import com.meituan.passport.exception.babel.BabelReporter;
import com.meituan.passport.utils.LogUtils2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.skyeye.library.core.SkyeyeCenter;

import java.util.HashMap;
import java.util.Map;

public class ExceptionMonitor {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void reportError(final String moduleName, final String type, final String code, final String message, final Map extra) {
        Object[] objArr = {moduleName, type, code, message, extra};
        ChangeQuickRedirect changeQuickRedirect = ExceptionMonitor.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "44ee2f76e675de3a0b8b0deefa375a75", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "44ee2f76e675de3a0b8b0deefa375a75");
            return;
        }
        // The Babel payload leaves out moduleName and shifts the keys, storing type under module
        // and code under category.
        Map<String, Object> unboundedData = new HashMap<>();
        unboundedData.put("module", type);
        unboundedData.put("category", code);
        unboundedData.put("describe", message);
        unboundedData.put("extra", extra);
        BabelReporter.logToBabel("biz_passport_exception_info", unboundedData);
        SkyeyeCenter.reportError(moduleName, type, code, message, extra);
        // A null extra is printed as the text null instead of calling toString on it.
        LogUtils2.log("SkyeyeCenter.reportError", "module = " + type + ",type = " + code, "extra = " + (extra != null ? extra.toString() : "null"));
    }
}
