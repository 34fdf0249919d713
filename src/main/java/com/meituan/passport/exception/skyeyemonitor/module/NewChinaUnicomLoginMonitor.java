/*
 * Reports the outcomes of a one-tap login under biz "biz_passport" and module
 * "newchinaunicom_login". Every event name is the module name plus a suffix, so changing
 * getModuleName renames all events together. Success goes to SkyeyeReporter. Token failures, risk
 * rejections, other errors and passport exceptions each go to MonitorReporter with their own fixed
 * description.
 */
package com.meituan.passport.exception.skyeyemonitor.module;

import com.meituan.passport.exception.ApiException;
import com.meituan.passport.exception.monitor.MonitorReporter;
import com.sankuai.meituan.skyeye.library.core.SkyeyeReporter;

import java.util.HashMap;
import java.util.Map;

public class NewChinaUnicomLoginMonitor {

    public static String getBizName() {
        return "biz_passport";
    }

    public static String getModuleName() {
        return "newchinaunicom_login";
    }

    /**
     * 联通一键登录成功
     */
    public static void reportSuccess(Map<String, Object> values) {
        // This resolves to "newchinaunicom_login_success". The other methods follow the same
        // pattern; for example, "_risk_rejection" gives "newchinaunicom_login_risk_rejection".
        SkyeyeReporter.reportSuccess(getBizName(),
                getModuleName(),
                getModuleName() + "_success",
                values);
    }

    /**
     * 联通一键登录获取token失败
     */
    public static void reportGetTokenFailure(int code, String message) {
        // Token failures arrive as a raw code and message rather than an exception, so the map is
        // built here with no type key.
        Map<String, Object> values = new HashMap<>();
        values.put("code", code);
        values.put("message", message);

        MonitorReporter.reportFailure(getBizName(),
                getModuleName(),
                getModuleName() + "_get_token_failed",
                "获取 token 失败",
                values);
    }

    /**
     * 联通一键登录风控拒绝
     */
    public static void reportRiskRejection(ApiException exception) {
        MonitorReporter.reportFailure(getBizName(),
                getModuleName(),
                getModuleName() + "_risk_rejection",
                "风控拒绝",
                buildErrorParams(exception));
    }

    /**
     * 联通一键登录其它异常
     */
    public static void reportOther(ApiException exception) {
        MonitorReporter.reportFailure(getBizName(),
                getModuleName(),
                getModuleName() + "_other",
                "其他",
                buildErrorParams(exception));
    }

    /**
     * 联通一键登录 passportException
     */
    public static void reportPassportException(Map<String, Object> values) {
        MonitorReporter.reportFailure(getBizName(),
                getModuleName(),
                getModuleName() + "_passport_exception",
                "401-405错误码",
                values);
    }

    /**
     * Shared by the risk-rejection and other reports. It copies code, message and type, and when
     * the exception is null it returns an empty map, never null.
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
