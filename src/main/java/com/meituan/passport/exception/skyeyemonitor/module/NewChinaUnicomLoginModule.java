/*
 * Reports new China Unicom login passport exceptions by passing a caller-built map, unchanged, to
 * ExceptionMonitor. The report is tagged with this class's business and event names. A supporting
 * patch redirect takes over before anything is reported.
 */
package com.meituan.passport.exception.skyeyemonitor.module;

import com.meituan.passport.exception.monitor.ExceptionMonitor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class NewChinaUnicomLoginModule extends BaseModule {
    public static ChangeQuickRedirect changeQuickRedirect;

    public void reportException(Map<String, Object> params) {
        Object[] args = {params};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "cc161203dd6b6c633d5e703aed17b562",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "cc161203dd6b6c633d5e703aed17b562");
            return;
        }
        // The sub-event is built from getEventName, giving
        // "newchinaunicom_login_passport_exception", so changing the event name renames this event
        // as well.
        ExceptionMonitor.reportError(getBizName(), getEventName(), getEventName() + "_passport_exception",
                "401-405错误码",
                params);
    }

    @Override
    public String getBizName() {
        return "biz_passport";
    }

    @Override
    public String getEventName() {
        return "newchinaunicom_login";
    }
}
