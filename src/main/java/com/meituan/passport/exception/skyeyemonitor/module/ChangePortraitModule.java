/*
 * Reports how the portrait-change flow ended. reportSuccess sends a success event through
 * SkyeyeMonitor with no parameters. reportFailure puts the code and message in a map and sends an
 * error through ExceptionMonitor. Both tag their reports with the fixed business and event names
 * returned by the two getters. Each reporting method first asks the Robust patch redirect whether
 * it takes the call; if it does, the method dispatches to it and returns without reporting.
 */
package com.meituan.passport.exception.skyeyemonitor.module;

import com.meituan.passport.exception.monitor.ExceptionMonitor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.skyeye.library.core.SkyeyeMonitor;

import java.util.HashMap;
import java.util.Map;

public class ChangePortraitModule implements SkyeyeModule {
    /**
     * Patch redirect checked at the top of each reporting method; being static, one installed
     * redirect is shared by every instance.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public void reportSuccess() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "b54ee787e6c8c208511a5568a00966d3",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "b54ee787e6c8c208511a5568a00966d3");
            return;
        }
        SkyeyeMonitor.reportSuccess(getBizName(), getEventName(), "change_portrait_success", null);
    }

    public void reportFailure(int code, String message) {
        Object[] args = {Integer.valueOf(code), message};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "c7cee7d273c6da1211fee4f47724cf1f",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "c7cee7d273c6da1211fee4f47724cf1f");
            return;
        }
        // The int code is autoboxed under "code" and the message is stored under "message" as
        // given, null included.
        Map<String, Object> params = new HashMap<>();
        params.put("code", code);
        params.put("message", message);
        ExceptionMonitor.reportError(getBizName(), getEventName(), "change_portrait_failed",
                "修改头像桥流程失败",
                params);
    }

    @Override
    public String getBizName() {
        return "biz_passport";
    }

    @Override
    public String getEventName() {
        return "change_portrait";
    }
}
