/*
 * Reports the outcome of a change-login attempt under the biz_passport business and the
 * changeLogin event. Success goes to SkyeyeReporter, and failure goes to ExceptionMonitor with the
 * status changeLogin_failed. Each public method first asks PatchProxy whether a redirect is
 * registered on changeQuickRedirect; if one is, the call is dispatched there and the method's own
 * body is skipped.
 */
package com.meituan.passport.exception.skyeyemonitor.module;

import com.meituan.passport.exception.ApiException;
import com.meituan.passport.exception.monitor.ExceptionMonitor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.skyeye.library.core.SkyeyeReporter;

import java.util.HashMap;
import java.util.Map;

public class ChangeLoginModule implements SkyeyeModule {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public String getBizName() {
        return "biz_passport";
    }

    @Override
    public String getEventName() {
        return "changeLogin";
    }

    public void reportSuccess() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "151e74c8f71f0fd828bed28307b5e722", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "151e74c8f71f0fd828bed28307b5e722");
        } else {
            SkyeyeReporter.reportSuccess(getBizName(), getEventName(), "changeLogin_success", null);
        }
    }

    public void reportFailure(final ApiException exception) {
        if (PatchProxy.isSupport(new Object[]{exception}, this, changeQuickRedirect, false, "c2c7790db24f8da44ca864c9da3c6388", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{exception}, this, changeQuickRedirect, false, "c2c7790db24f8da44ca864c9da3c6388");
        } else {
            // A null exception still reports the failure, but with no extras map.
            if (exception == null) {
                ExceptionMonitor.reportError(getBizName(), getEventName(), "changeLogin_failed", "换登失败", null);
            } else {
                // The failing call's code, message and type go into a new map for each report, so
                // failures can be told apart by their details.
                final Map<String, Object> extras = new HashMap<>();
                extras.put("code", exception.code);
                extras.put("message", exception.getMessage());
                extras.put("type", exception.type);
                ExceptionMonitor.reportError(getBizName(), getEventName(), "changeLogin_failed", "换登失败", extras);
            }
        }

    }
}
