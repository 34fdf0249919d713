/*
 * Reports the outcomes of a one-tap login under biz "biz_passport" and module
 * "chinatelecom_login", with one method and one event name per outcome. Success goes to
 * SkyeyeReporter, and every failure goes to MonitorReporter with a fixed description. Token
 * failures build their values from a raw code and message. Risk rejections and other errors derive
 * their values from an ApiException through buildErrorParams. Passport exceptions pass the
 * caller's map through.
 */
package com.meituan.passport.exception.skyeyemonitor.module;

import com.meituan.passport.exception.ApiException;
import com.meituan.passport.exception.monitor.MonitorReporter;
import com.sankuai.meituan.skyeye.library.core.SkyeyeReporter;

import java.util.HashMap;
import java.util.Map;

public class ChinaTelecomLoginMonitor {

    public static String getBizName() {
        return "biz_passport";
    }

    public static String getModuleName() {
        return "chinatelecom_login";
    }

    /**
     * 电信一键登录成功
     */
    public static void reportSuccess(Map<String, Object> values) {
        SkyeyeReporter.reportSuccess(getBizName(),
                getModuleName(),
                "chinatelecom_login_success",
                values);
    }

    /**
     * 电信一键登录获取token失败
     */
    public static void reportGetTokenFailure(int code, String message) {
        // A new map is built on each call, so code and message values never carry over between
        // reports.
        Map<String, Object> values = new HashMap<>();
        values.put("code", code);
        values.put("message", message);

        MonitorReporter.reportFailure(getBizName(),
                getModuleName(),
                "chinatelecom_login_get_token_failed",
                "获取 token 失败",
                values);
    }

    /**
     * 电信一键登录风控拒绝
     */
    public static void reportRiskRejection(ApiException exception) {
        // Risk rejection and reportOther differ only in event name and description, and both send
        // the same three-key values from buildErrorParams.
        MonitorReporter.reportFailure(getBizName(),
                getModuleName(),
                "chinatelecom_login_risk_rejection",
                "风控拒绝",
                buildErrorParams(exception));
    }

    /**
     * 电信一键登录其它异常
     */
    public static void reportOther(ApiException exception) {
        MonitorReporter.reportFailure(getBizName(),
                getModuleName(),
                "chinatelecom_login_other",
                "其他",
                buildErrorParams(exception));
    }

    /**
     * 电信一键登录 passportException
     */
    public static void reportPassportException(Map<String, Object> values) {
        MonitorReporter.reportFailure(getBizName(),
                getModuleName(),
                "chinatelecom_login_passport_exception",
                "401-405错误码",
                values);
    }

    /**
     * Copies code, message and type from the exception. A null exception gives an empty map rather
     * than null, so the failure is still reported, just with no details.
     */
    private static Map<String, Object> buildErrorParams(ApiException exception) {
        Map<String, Object> values = new HashMap<>();
        if (exception != null) {
            values.put("code", exception.code);
            values.put("message", exception.getMessage());
            values.put("type", exception.type);
        }

        return values;
    }
}
