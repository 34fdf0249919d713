/*
 * Reports the result of the face-login apply step under module "face_login_apply". Success sends
 * no values. Failure copies code, message and type from the exception, then picks the event name
 * based on that exception before handing off to MonitorReporter.
 */
package com.meituan.passport.exception.skyeyemonitor.module;

import com.meituan.passport.exception.ApiException;
import com.meituan.passport.exception.ApiExceptions;
import com.meituan.passport.exception.monitor.MonitorReporter;
import com.sankuai.meituan.skyeye.library.core.SkyeyeReporter;

import java.util.HashMap;
import java.util.Map;

public class FaceLoginApplyMonitor {

    public static String getBizName() {
        return "biz_passport";
    }

    public static String getModuleName() {
        return "face_login_apply";
    }

    /**
     * 人脸登录
     */
    public static void reportSuccess() {
        SkyeyeReporter.reportSuccess(getBizName(),
                getModuleName(),
                "face_login_apply_success",
                null);
    }

    /**
     * 人脸登录失败
     */
    public static void reportFailure(ApiException exception) {
        Map<String, Object> values = new HashMap<>();
        // This default event is kept when the exception is null or is not a retry error; with a
        // null exception the values map also stays empty.
        String eventName = "face_login_failed";
        if (exception != null) {
            values.put("code", exception.code);
            values.put("message", exception.getMessage());
            values.put("type", exception.type);
            // A retry error, as judged by ApiExceptions.isRetryError, is reported under the
            // risk-deny event instead, while the values stay the same.
            if (ApiExceptions.isRetryError(exception)) {
                eventName = "face_login_apply_risk_deny";
            }
        }
        MonitorReporter.reportFailure(getBizName(),
                getModuleName(),
                eventName,
                "人脸登录失败",
                values);
    }
}
