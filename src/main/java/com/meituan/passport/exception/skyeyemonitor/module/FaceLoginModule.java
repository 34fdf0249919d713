/*
 * Reports face-login outcomes. A success goes to SkyeyeMonitor. A failure goes to ExceptionMonitor
 * under one of three event names, chosen from the ApiException passed in. Both use the fixed
 * business and event names from the getters. Each reporting method first lets a supporting Robust
 * patch redirect handle the call instead.
 */
package com.meituan.passport.exception.skyeyemonitor.module;

import com.meituan.passport.exception.ApiException;
import com.meituan.passport.exception.PassportExceptionUtils;
import com.meituan.passport.exception.monitor.ExceptionMonitor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.skyeye.library.core.SkyeyeMonitor;

import java.util.HashMap;
import java.util.Map;

public class FaceLoginModule implements SkyeyeModule {
    public static ChangeQuickRedirect changeQuickRedirect;

    public void reportSuccess() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "726cc9e50dc2607b9d71b2182f310bfa",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "726cc9e50dc2607b9d71b2182f310bfa");
            return;
        }
        SkyeyeMonitor.reportSuccess(getBizName(), getEventName(), "face_login_success", null);
    }

    public void reportFailure(ApiException e) {
        Object[] args = {e};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "45f040e3663e947d1e21593a4aaee2ab",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "45f040e3663e947d1e21593a4aaee2ab");
            return;
        }
        // Fallback event, used when e is null or when the exception matches neither check below.
        // The parameter map is then empty, or holds code, message and type.
        String event = "face_login_other";
        Map<String, Object> params = new HashMap<>();
        if (e != null) {
            params.put("code", e.code);
            params.put("message", e.getMessage());
            params.put("type", e.type);

            // The passport error-code check runs first, so an exception that also counts as
            // risk-denied is still reported as a passport exception.
            if (PassportExceptionUtils.isPassportErrorCode(e.code)) {
                event = "face_login_passport_exception";
            } else if (PassportExceptionUtils.isRiskDenied(e)) {
                event = "face_login_risk_deny";
            }
        }
        ExceptionMonitor.reportError(getBizName(), getEventName(), event, "人脸登录失败", params);
    }

    @Override
    public String getBizName() {
        return "biz_passport";
    }

    @Override
    public String getEventName() {
        return "face_login";
    }
}
