/*
 * Reports whether the one-key login switch is open, under biz_passport and category
 * passport_operator_login_switch. Open is sent as a success and closed as a failure carrying the
 * caller's code. Both include the phone number, replaced by the literal string "null" when it is
 * null or empty.
 */
package com.meituan.passport.exception.skyeyemonitor.module;

import android.text.TextUtils;

import com.meituan.passport.exception.monitor.MonitorReporter;
import com.sankuai.meituan.skyeye.library.core.SkyeyeReporter;

import java.util.HashMap;
import java.util.Map;

/**
 * 一键登录开关监控
 */
public class OperatorLoginSwitchMonitor {

    /**
     * 开关打开
     */
    public static void reportSwitchOpen(String phoneNum) {
        Map<String, Object> params = new HashMap<>();
        params.put("phoneNum", TextUtils.isEmpty(phoneNum) ? "null" : phoneNum);
        SkyeyeReporter.reportSuccess(getBizName(), getCategory(), "passport_operator_switch_open", params);
    }

    /**
     * 开关关闭
     */
    public static void reportSwitchClosed(String phoneNum, int code) {
        Map<String, Object> params = new HashMap<>();
        params.put("phoneNum", TextUtils.isEmpty(phoneNum) ? "null" : phoneNum);
        // The code is passed through unchanged; this class does not interpret or check it.
        params.put("code", code);
        MonitorReporter.reportFailure(getBizName(), getCategory(), "passport_operator_switch_closed", "一键登录开关关闭", params);
    }

    public static String getBizName() {
        return "biz_passport";
    }

    public static String getCategory() {
        return "passport_operator_login_switch";
    }
}
