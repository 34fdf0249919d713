/*
 * Reports face-verification outcomes. A success goes to SkyeyeMonitor with no parameters. A
 * failure sends the code and message to ExceptionMonitor, using the caller's messageCode as the
 * event sub-name. Both use the fixed business and event names from the getters. Each method yields
 * first to a Robust patch redirect that supports it.
 */
package com.meituan.passport.exception.skyeyemonitor.module;

import com.meituan.passport.exception.monitor.ExceptionMonitor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.skyeye.library.core.SkyeyeMonitor;

import java.util.HashMap;
import java.util.Map;

public class FaceVerificationModule implements SkyeyeModule {
    public static ChangeQuickRedirect changeQuickRedirect;

    public void reportSuccess() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "1fb83efe2b1bb84fc120d4badf329bad",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "1fb83efe2b1bb84fc120d4badf329bad");
            return;
        }
        SkyeyeMonitor.reportSuccess(getBizName(), getEventName(), "face_verification_success", null);
    }

    public void reportFailure(int code, String message, String messageCode) {
        Object[] args = {Integer.valueOf(code), message, messageCode};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "7d5bda3026f71fbca22e70c6da54f98b",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "7d5bda3026f71fbca22e70c6da54f98b");
            return;
        }
        // Only code and message go into the parameters; messageCode is not repeated there.
        Map<String, Object> params = new HashMap<>();
        params.put("code", code);
        params.put("message", message);
        // The caller's messageCode becomes the reported event name, so each distinct value is
        // tracked as its own event, while the description string stays the same for all of them.
        ExceptionMonitor.reportError(getBizName(), getEventName(), messageCode, "人脸验证失败", params);
    }

    @Override
    public String getBizName() {
        return "biz_passport";
    }

    @Override
    public String getEventName() {
        return "face_verification";
    }
}
