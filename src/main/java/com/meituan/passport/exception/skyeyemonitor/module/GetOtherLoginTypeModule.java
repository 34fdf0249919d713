/*
 * Reports the outcome of fetching other login types: a success event, an error when no other type
 * exists, or a failure classified from an ApiException. All three use module biz_passport and
 * event get_other_login_type, and differ only in action and extras.
 */
package com.meituan.passport.exception.skyeyemonitor.module;

import com.meituan.passport.exception.ApiException;
import com.meituan.passport.exception.PassportExceptionUtils;
import com.meituan.passport.exception.monitor.ExceptionMonitor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取其他登录方式
 * 描述：获取其他登录方式事件上报
 * 事件：get_other_login_type
 */
public class GetOtherLoginTypeModule implements SkyeyeModule {

    public static ChangeQuickRedirect changeQuickRedirect;

    public void reportOtherLoginSuccess() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f1b97392de631f9b00de74a8cee0d010", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f1b97392de631f9b00de74a8cee0d010");
            return;
        }
        // Sent with null extras, so a success report carries no details.
        com.sankuai.meituan.skyeye.library.core.f.a(getModuleName(), getEventName(), "get_other_login_type_success", null);
    }

    public void reportOtherLoginNoType() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d71a69843fdc1492df96c01c4f009e62", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d71a69843fdc1492df96c01c4f009e62");
            return;
        }
        ExceptionMonitor.reportError(getModuleName(), getEventName(), "get_other_login_type_no_type", "无其他登录方式", null);
    }

    /**
     * The action starts as the generic failure and changes only when an exception is given. The
     * account-abnormal check on the code runs first, so it wins over risk denial when both would
     * match. With a null exception, the report goes out with the generic action and an empty map.
     */
    public void reportOtherLoginFailure(ApiException apiException) {
        if (PatchProxy.isSupport(new Object[]{apiException}, this, changeQuickRedirect, false, "44d13eb4f2d1fb7e12ca3f066725eafd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{apiException}, this, changeQuickRedirect, false, "44d13eb4f2d1fb7e12ca3f066725eafd");
            return;
        }
        Map<String, Object> extras = new HashMap<>();
        String action = "get_other_login_type_failed";
        if (apiException != null) {
            extras.put("code", apiException.code);
            extras.put("message", apiException.getMessage());
            extras.put("type", apiException.type);
            if (PassportExceptionUtils.isAccountAbnormal(apiException.code)) {
                action = "get_other_login_type_account_abnormal";
            } else if (PassportExceptionUtils.isRiskDeny(apiException)) {
                action = "get_other_login_type_risk_deny";
            }
        }
        ExceptionMonitor.reportError(getModuleName(), getEventName(), action, "获取其他登录方式失败", extras);
    }

    public String getModuleName() {
        return "biz_passport";
    }

    public String getEventName() {
        return "get_other_login_type";
    }
}
