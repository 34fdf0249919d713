/*
 * Reports whether the get-mobile step of this login flow succeeded, under biz "biz_passport" and
 * module "chinatelecom_login_get_mobile". Success goes directly to SkyeyeReporter. Failure goes
 * through MonitorReporter, which also takes a fixed description string.
 */
package com.meituan.passport.exception.skyeyemonitor.module;

import com.meituan.passport.exception.monitor.MonitorReporter;
import com.sankuai.meituan.skyeye.library.core.SkyeyeReporter;

import java.util.Map;

public class ChinaTelecomGetMobileMonitor {

    public static String getBizName() {
        return "biz_passport";
    }

    public static String getModuleName() {
        return "chinatelecom_login_get_mobile";
    }

    /**
     * 预取号成功
     */
    public static void reportSuccess(Map<String, Object> values) {
        // The caller's map is passed as-is as the event values, so the caller decides every key.
        SkyeyeReporter.reportSuccess(getBizName(),
                getModuleName(),
                "chinatelecom_login_get_mobile_success",
                values);
    }

    /**
     * 预取号失败
     */
    public static void reportFailure(Map<String, Object> values) {
        MonitorReporter.reportFailure(getBizName(),
                getModuleName(),
                "chinatelecom_login_get_mobile_failed",
                "电信一键登录预取号失败",
                values);
    }
}
