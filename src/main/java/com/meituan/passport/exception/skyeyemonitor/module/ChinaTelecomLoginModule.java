/*
 * Reports China Telecom login passport exceptions by handing a caller-built map to
 * ExceptionMonitor, tagged with this class's business and event names. The map is passed through
 * unchanged, so the caller decides what it holds. A patch redirect that supports the call takes
 * over before anything is reported.
 */
package com.meituan.passport.exception.skyeyemonitor.module;

import com.meituan.passport.exception.monitor.ExceptionMonitor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class ChinaTelecomLoginModule extends BaseModule {
    public static ChangeQuickRedirect changeQuickRedirect;

    public void reportException(Map<String, Object> params) {
        Object[] args = {params};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "c2729a17271a452ae0fbc514414add4f",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "c2729a17271a452ae0fbc514414add4f");
            return;
        }
        // The sub-event and description strings are fixed, so every call lands under the same
        // error event whatever the map holds.
        ExceptionMonitor.reportError(getBizName(), getEventName(), "chinatelecom_login_passport_exception",
                "401-405错误码",
                params);
    }

    @Override
    public String getBizName() {
        return "biz_passport";
    }

    @Override
    public String getEventName() {
        return "chinatelecom_login";
    }
}
