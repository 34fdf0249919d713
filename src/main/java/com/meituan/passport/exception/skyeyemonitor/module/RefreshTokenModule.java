/*
 * Reports the outcome of a token refresh under biz_passport and the refresh_token event. Success
 * goes to SkyeyeReporter and failure to ExceptionMonitor. The failure status is chosen from the
 * throwable: ApiException codes 401 and 403 each get their own status, and every other case falls
 * into refresh_token_failed_other.
 */
package com.meituan.passport.exception.skyeyemonitor.module;

import com.meituan.passport.exception.ApiException;
import com.meituan.passport.exception.monitor.ExceptionMonitor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.skyeye.library.core.SkyeyeReporter;

import java.util.HashMap;
import java.util.Map;

public class RefreshTokenModule implements SkyeyeModule {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public String getBizName() {
        return "biz_passport";
    }

    @Override
    public String getEventName() {
        return "refresh_token";
    }

    public void reportSuccess() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a45a140ee7a73371f476f9703440c8f5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a45a140ee7a73371f476f9703440c8f5");
        } else {
            SkyeyeReporter.reportSuccess(getBizName(), getEventName(), "refresh_token_success", null);
        }
    }

    public void reportFailure(final Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "6ab518e314540ddf43d2ea14d2f9e607", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "6ab518e314540ddf43d2ea14d2f9e607");
        } else {
            String status;
            // instanceof is false for null, so a null throwable takes the else branch and is
            // reported as other with no extras.
            if (throwable instanceof ApiException) {
                ApiException exception = (ApiException) throwable;
                final Map<String, Object> extras = new HashMap<>();
                extras.put("code", exception.code);
                extras.put("message", exception.getMessage());
                extras.put("type", exception.type);

                // For example, an ApiException with code 500 gives refresh_token_failed_other but
                // still carries its code, message and type in extras.
                switch (exception.code) {
                    case 401:
                        status = "refresh_token_failed_401";
                        break;
                    case 403:
                        status = "refresh_token_failed_403";
                        break;
                    default:
                        status = "refresh_token_failed_other";
                        break;
                }

                ExceptionMonitor.reportError(getBizName(), getEventName(), status, "刷新失败", extras);
            } else {
                // Errors that are not ApiException carry no extras, so their message and type are
                // not reported.
                status = "refresh_token_failed_other";
                ExceptionMonitor.reportError(getBizName(), getEventName(), status, "刷新失败", null);
            }
        }
    }
}
