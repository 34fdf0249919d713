/*
 * Reports the outcome of the ticket request in the change-login flow. A success goes to
 * SkyeyeMonitor with no parameters. A failure goes to ExceptionMonitor, with the exception's code,
 * message and type when one is given. Both use the fixed business and event names from the
 * getters. Each reporting method first lets a supporting Robust patch redirect handle the call
 * instead.
 */
package com.meituan.passport.exception.skyeyemonitor.module;

import com.meituan.passport.exception.ApiException;
import com.meituan.passport.exception.monitor.ExceptionMonitor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.skyeye.library.core.SkyeyeMonitor;

import java.util.HashMap;
import java.util.Map;

public class RequestTicketModule implements SkyeyeModule {
    public static ChangeQuickRedirect changeQuickRedirect;

    public void reportSuccess() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "c9e3125092e43c25e144623a5bf8e8f4",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "c9e3125092e43c25e144623a5bf8e8f4");
            return;
        }
        SkyeyeMonitor.reportSuccess(getBizName(), getEventName(), "changeLogin_requestTicket_success", null);
    }

    public void reportFailure(ApiException e) {
        Object[] args = {e};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "bf95726e0f91f58a02931ce6363afb18",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "bf95726e0f91f58a02931ce6363afb18");
            return;
        }
        // A null exception still produces the same failure event, but with null parameters instead
        // of a map. Both branches share the event and description strings, so reports can only be
        // told apart by their parameters.
        if (e == null) {
            ExceptionMonitor.reportError(getBizName(), getEventName(), "changeLogin_requestTicket_failed",
                    "不返回 ticket", null);
        } else {
            // When an exception is present, its code, message and type are recorded, the same
            // three keys the face-login modules use.
            Map<String, Object> params = new HashMap<>();
            params.put("code", e.code);
            params.put("message", e.getMessage());
            params.put("type", e.type);
            ExceptionMonitor.reportError(getBizName(), getEventName(), "changeLogin_requestTicket_failed",
                    "不返回 ticket", params);
        }
    }

    @Override
    public String getBizName() {
        return "biz_passport";
    }

    @Override
    public String getEventName() {
        return "changeLogin_requestTicket";
    }
}
