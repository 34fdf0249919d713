/*
 * Reports face-verification results under module "face_verification". Success carries no values.
 * On failure the caller chooses the event name, and the given code and message are sent through
 * MonitorReporter with a fixed description.
 */
package com.meituan.passport.exception.skyeyemonitor.module;

import com.meituan.passport.exception.monitor.MonitorReporter;
import com.sankuai.meituan.skyeye.library.core.SkyeyeReporter;

import java.util.HashMap;
import java.util.Map;

public class FaceVerificationMonitor {

    public static String getBizName() {
        return "biz_passport";
    }

    public static String getModuleName() {
        return "face_verification";
    }

    /**
     * 人脸识别
     */
    public static void reportSuccess() {
        SkyeyeReporter.reportSuccess(getBizName(),
                getModuleName(),
                "face_verification_success",
                null);
    }

    /**
     * 人脸识别失败
     */
    public static void reportFailure(int code, String message, String eventName) {
        // Only code and message are recorded here; unlike the login monitors, there is no
        // exception type key.
        Map<String, Object> values = new HashMap<>();
        values.put("code", code);
        values.put("message", message);

        MonitorReporter.reportFailure(getBizName(),
                getModuleName(),
                eventName,
                "人脸验证失败",
                values);
    }
}
