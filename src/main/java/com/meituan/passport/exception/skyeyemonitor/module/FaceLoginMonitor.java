/*
 * Reports the outcome of face login under module "face_login". Success sends null values. Failure
 * records code, message and type, then sorts the exception into one of three events before passing
 * it to MonitorReporter with a fixed description.
 */
package com.meituan.passport.exception.skyeyemonitor.module;

import com.meituan.passport.exception.ApiException;
import com.meituan.passport.exception.ApiExceptions;
import com.meituan.passport.exception.monitor.MonitorReporter;
import com.sankuai.meituan.skyeye.library.core.SkyeyeReporter;

import java.util.HashMap;
import java.util.Map;

public class FaceLoginMonitor {

    public static String getBizName() {
        return "biz_passport";
    }

    public static String getModuleName() {
        return "face_login";
    }

    /**
     * 人脸登录
     */
    public static void reportSuccess() {
        SkyeyeReporter.reportSuccess(getBizName(),
                getModuleName(),
                "face_login_success",
                null);
    }

    /**
     * 人脸登录失败
     */
    public static void reportFailure(ApiException exception) {
        Map<String, Object> values = new HashMap<>();
        // This fallback event is used when the exception is null or matches neither check below; a
        // null exception also leaves the values empty.
        String eventName = "face_login_other";
        if (exception != null) {
            values.put("code", exception.code);
            values.put("message", exception.getMessage());
            values.put("type", exception.type);
            // Order matters here: the auth status code is tested first, so an exception that is
            // both an auth code and a retry error is reported as face_login_passport_exception,
            // not face_login_risk_deny.
            if (ApiExceptions.isAuthStatusCode(exception.code)) {
                eventName = "face_login_passport_exception";
            } else if (ApiExceptions.isRetryError(exception)) {
                eventName = "face_login_risk_deny";
            }
        }
        MonitorReporter.reportFailure(getBizName(),
                getModuleName(),
                eventName,
                "人脸登录失败",
                values);
    }
}
