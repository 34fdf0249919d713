/*
 * Maps an OAuth login type to a monitoring event name and reports the outcome of an OAuth bind
 * under the "biz_passport" business key. Success is sent through SkyeyeReporter. Risk rejections
 * and other API errors are sent through MonitorReporter, each with its own fixed sub-event and
 * description.
 */
package com.meituan.passport.exception.skyeyemonitor.module;

import android.text.TextUtils;

import com.meituan.passport.exception.ApiException;
import com.meituan.passport.exception.monitor.MonitorReporter;
import com.sankuai.meituan.skyeye.library.core.SkyeyeReporter;

import java.util.HashMap;
import java.util.Map;

public class OauthBindMonitor {

    public static String getBaseEventName() {
        return "oauth_login_binded";
    }

    /**
     * Matching ignores case, so "Tencent" gives "qq_login_binded". A null or unlisted type falls
     * back to the base name "oauth_login_binded".
     */
    private static String getBindedEventName(String oauthType) {
        if ("tencent".equalsIgnoreCase(oauthType)) {
            return "qq_login_binded";
        } else if ("weixin".equalsIgnoreCase(oauthType)) {
            return "wx_login_binded";
        }

        return getBaseEventName();
    }

    public static void reportSuccess(String oauthType, Map<String, Object> monitorInfo) {
        SkyeyeReporter.reportSuccess("biz_passport", getBindedEventName(oauthType), "oauth_login_binded_success", monitorInfo);
    }

    public static void reportRiskRejection(Map<String, Object> monitorInfo) {
        // String.valueOf turns a missing "oauth_type" entry into the text "null", which maps to
        // the base event name; monitorInfo itself must not be null.
        MonitorReporter.reportFailure("biz_passport",
                getBindedEventName(String.valueOf(monitorInfo.get("oauth_type"))),
                "oauth_login_binded_risk_rejection",
                "\u98ce\u63a7\u62d2\u7edd", monitorInfo);
    }

    public static void reportOtherError(ApiException e, String oauthType) {
        // A null exception is not reported at all.
        if (e == null) return;

        Map<String, Object> monitorInfo = new HashMap<>();
        monitorInfo.put("code", e.code);
        monitorInfo.put("message", e.getMessage());
        monitorInfo.put("type", e.type);
        // Null or empty data is replaced by a placeholder, so the field always carries text.
        monitorInfo.put("data", !TextUtils.isEmpty(e.data) ? e.data : "data is null");
        monitorInfo.put("oauth_type", oauthType);
        MonitorReporter.reportFailure("biz_passport", getBindedEventName(oauthType), "oauth_login_binded_other", "\u5176\u4ed6", monitorInfo);
    }
}
