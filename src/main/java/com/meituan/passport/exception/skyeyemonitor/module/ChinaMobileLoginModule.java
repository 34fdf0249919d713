/*
 * Reports China Mobile login passport exceptions by handing a caller-built map to
 * ExceptionMonitor, tagged with this class's business and event names. The map is passed through
 * unchanged, so the caller decides what it holds. A patch redirect that supports the call takes
 * over before anything is reported.
 */
package com.meituan.passport.exception.skyeyemonitor.module;

import com.meituan.passport.exception.monitor.ExceptionMonitor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class ChinaMobileLoginModule extends BaseModule {
    public static ChangeQuickRedirect changeQuickRedirect;

    public void reportException(Map<String, Object> params) {
        Object[] args = {params};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "838dd6f6cb23b4c90ff47e8024186c50",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "838dd6f6cb23b4c90ff47e8024186c50");
            return;
        }
        // The sub-event and description strings are fixed, so every call lands under the same
        // error event whatever the map holds.
        ExceptionMonitor.reportError(getBizName(), getEventName(), "chinamobile_login_passport_exception",
                "401-405错误码",
                params);
    }

    @Override
    public String getBizName() {
        return "biz_passport";
    }

    @Override
    public String getEventName() {
        return "chinamobile_login";
    }
}
