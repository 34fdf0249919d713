/*
 * Reports account-login outcomes to the Skyeye monitor, all under business name biz_passport and
 * category account_login. Success goes straight to SkyeyeReporter.reportSuccess with params
 * supplied by the caller, while each failure kind goes through MonitorReporter.reportFailure with
 * its own event tag and a short description. The two exception-based reporters build their params
 * themselves, copying the ApiException's code, message and type.
 */
package com.meituan.passport.exception.skyeyemonitor.module;

import com.meituan.passport.exception.ApiException;
import com.meituan.passport.exception.monitor.MonitorReporter;
import com.sankuai.meituan.skyeye.library.core.SkyeyeReporter;

import java.util.HashMap;
import java.util.Map;

/**
 * 账号登录监控
 */
public class AccountLoginMonitor {
    /**
     * 上报登录成功
     */
    public static void reportLoginSuccess(Map<String, Object> params) {
        SkyeyeReporter.reportSuccess(getBizName(), getCategory(), "account_login_success", params);
    }

    /**
     * 埋点：上报 密码错误异常
     */
    public static void reportPasswordWrong(ApiException ex) {
        // A null exception reports nothing at all, not even a failure with empty params.
        if (ex == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("code", ex.code);
        params.put("message", ex.getMessage());
        params.put("type", ex.type);
        MonitorReporter.reportFailure(getBizName(), getCategory(), "account_login_password_wrong", "账号密码错误", params);
    }

    /**
     * 上报 后台返回错误
     */
    public static void reportPassportException(Map<String, Object> params) {
        MonitorReporter.reportFailure(getBizName(), getCategory(), "account_login_passport_exception", "后台返回错误", params);
    }

    /**
     * 上报 风控拒绝
     */
    public static void reportRiskRejection(Map<String, Object> params) {
        MonitorReporter.reportFailure(getBizName(), getCategory(), "account_login_risk_rejection", "风控拒绝", params);
    }

    /**
     * 埋点：上报 其他异常
     */
    public static void reportOtherException(ApiException ex) {
        // Same null guard and param layout as reportPasswordWrong; only the event tag and the
        // description differ.
        if (ex == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("code", ex.code);
        params.put("message", ex.getMessage());
        params.put("type", ex.type);
        MonitorReporter.reportFailure(getBizName(), getCategory(), "account_login_other", "其他异常", params);
    }

    /**
     * Shared by every report in this class, so changing it moves all account-login events to
     * another business bucket.
     */
    public static String getBizName() {
        return "biz_passport";
    }

    public static String getCategory() {
        return "account_login";
    }
}
