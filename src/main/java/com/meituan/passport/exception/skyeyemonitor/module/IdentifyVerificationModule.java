/*
 * Reports identity-verification outcomes under the "biz_passport" business and
 * "identify_verification" event. Success passes the caller's tags to f.a. Failure builds a tag map
 * from an ApiException and sends it to ExceptionMonitor.reportError under one of three sub-event
 * keys, chosen by the exception's code. Each reporting method first asks PatchProxy whether to
 * redirect the call; if so, it dispatches there and skips its own body.
 */
package com.meituan.passport.exception.skyeyemonitor.module;

import com.meituan.passport.exception.ApiException;
import com.meituan.passport.exception.monitor.ExceptionMonitor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.skyeye.library.core.f;

import java.util.HashMap;
import java.util.Map;

public class IdentifyVerificationModule implements SkyeyeModule {

    public static ChangeQuickRedirect changeQuickRedirect;

    public String getBizName() {
        return "biz_passport";
    }

    public String getEventName() {
        return "identify_verification";
    }

    public void reportSuccess(Map<String, Object> tags) {
        if (PatchProxy.isSupport(new Object[]{tags}, this, changeQuickRedirect, false, "c6249456580d5c0fe57e31a9907d80b8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{tags}, this, changeQuickRedirect, false, "c6249456580d5c0fe57e31a9907d80b8");
            return;
        }
        f.a(getBizName(), getEventName(), "identify_verification_success", tags);
    }

    public void reportFailure(ApiException apiException) {
        if (PatchProxy.isSupport(new Object[]{apiException}, this, changeQuickRedirect, false, "51af0c1f75665776c190c4c2df84ecbe", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{apiException}, this, changeQuickRedirect, false, "51af0c1f75665776c190c4c2df84ecbe");
            return;
        }
        // A null exception reports nothing, so no failure sub-event is recorded for it.
        if (apiException == null) {
            return;
        }
        // Every failure branch reports the same three fields: the exception's code, message and
        // type.
        Map<String, Object> tags = new HashMap<>();
        tags.put("code", apiException.code);
        tags.put("message", apiException.getMessage());
        tags.put("type", apiException.type);

        // Codes 101202, 101203 and 101211 go to the moneycheck key, and 101144 and 101135 go to
        // risk_rejection. Any other code, such as 500, falls through to
        // identify_verification_failed.
        if (apiException.code == 101202 || apiException.code == 101203
                || apiException.code == 101211) {
            ExceptionMonitor.reportError(getBizName(), getEventName(), "identify_verification_moneycheck", "二次放号资产校验", tags);
        } else if (apiException.code == 101144 || apiException.code == 101135) {
            ExceptionMonitor.reportError(getBizName(), getEventName(), "identify_verification_risk_rejection", "风控拒绝", tags);
        } else {
            ExceptionMonitor.reportError(getBizName(), getEventName(), "identify_verification_failed", "二次放号失败", tags);
        }
    }
}
