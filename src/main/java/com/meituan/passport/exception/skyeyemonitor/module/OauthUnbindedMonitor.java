/*
 * Reports third-party (OAuth) logins whose account is not yet bound, under business name
 * biz_passport. The category is not fixed: getUnbindedEventName picks it from the OAuth type, so
 * tencent and weixin get their own categories and every other type shares oauth_login_unbinded,
 * while the event tags stay the same across them.
 */
package com.meituan.passport.exception.skyeyemonitor.module;

import com.meituan.passport.exception.ApiException;
import com.meituan.passport.exception.monitor.MonitorReporter;
import com.sankuai.meituan.skyeye.library.core.SkyeyeReporter;

import java.util.HashMap;
import java.util.Map;

/**
 * 三方登录未绑定监控
 */
public class OauthUnbindedMonitor {

    /**
     * 上报接口成功
     */
    public static void reportUnbindedSuccess(String oauthType) {
        SkyeyeReporter.reportSuccess("biz_passport", getUnbindedEventName(oauthType), "oauth_login_unbinded_success", null);
    }

    /**
     * 上报 风控拒绝
     */
    public static void reportUnbindedRiskRejection(Map<String, Object> params) {
        // The OAuth type is read from params under key oauth_type; a missing key becomes the
        // string "null" through String.valueOf and so falls into the default category.
        MonitorReporter.reportFailure("biz_passport", getUnbindedEventName(String.valueOf(params.get("oauth_type"))), "oauth_login_unbinded_risk_rejection", "风控拒绝", params);
    }

    /**
     * 上报其它异常
     */
    public static void reportUnbindedOtherException(ApiException exception, String oauthType) {
        Map<String, Object> params = new HashMap<>();
        // With a null exception the map stays empty, so the failure is still reported but carries
        // no code, message or oauth_type.
        if (exception != null) {
            params.put("code", exception.code);
            params.put("message", exception.getMessage());
            params.put("type", exception.type);
            params.put("oauth_type", oauthType);
        }
        MonitorReporter.reportFailure("biz_passport", getUnbindedEventName(oauthType), "oauth_login_unbinded_other", "其他异常", params);
    }

    /**
     * 事件选取规则：
     * 选取事件名称 {qq: qq_login_unbinded; 微信：wx_login_unbinded; 其他：oauth_login_unbinded}
     */
    private static String getUnbindedEventName(String oauthType) {
        // Matching ignores case, so "Tencent" and "TENCENT" both give qq_login_unbinded; a null
        // type matches neither branch and returns the default.
        if ("tencent".equalsIgnoreCase(oauthType)) {
            return "qq_login_unbinded";
        } else if ("weixin".equalsIgnoreCase(oauthType)) {
            return "wx_login_unbinded";
        } else {
            return getCategory();
        }
    }

    public static String getCategory() {
        return "oauth_login_unbinded";
    }
}
