/*
 * Reports face-login apply outcomes. A success goes to SkyeyeMonitor. A failure goes to
 * ExceptionMonitor, with an event name chosen from the ApiException passed in. Both use the fixed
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

public class FaceLoginApplyModule implements SkyeyeModule {
    public static ChangeQuickRedirect changeQuickRedirect;

    public void reportSuccess() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "09dc08cdad8582e6a30fd546715814e6",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "09dc08cdad8582e6a30fd546715814e6");
            return;
        }
        SkyeyeMonitor.reportSuccess(getBizName(), getEventName(), "face_login_apply_success", null);
    }

    public void reportFailure(ApiException e) {
        Object[] args = {e};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "ad52eaf7a25b82587ffc9c25ab50439a",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "ad52eaf7a25b82587ffc9c25ab50439a");
            return;
        }
        // Default event name. It stays in place when e is null, so a null exception is still
        // reported, with an empty parameter map.
        String event = "face_login_failed";
        Map<String, Object> params = new HashMap<>();
        if (e != null) {
            params.put("code", e.code);
            params.put("message", e.getMessage());
            params.put("type", e.type);
            // A risk-denied exception switches to the risk-deny event. Code, message and type are
            // recorded in either case.
            if (PassportExceptionUtils.isRiskDenied(e)) {
                event = "face_login_apply_risk_deny";
            }
        }
        // The same description string is sent whichever event name was chosen.
        ExceptionMonitor.reportError(getBizName(), getEventName(), event, "人脸登录失败", params);
    }

    @Override
    public String getBizName() {
        return "biz_passport";
    }

    @Override
    public String getEventName() {
        return "face_login_apply";
    }
}
