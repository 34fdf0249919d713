/*
 * Reports whether the get-mobile step of this login flow succeeded, under biz "biz_passport" and
 * module "newchinaunicom_login_get_mobile". Success goes directly to SkyeyeReporter, and failure
 * goes through MonitorReporter with a fixed description.
 */
package com.meituan.passport.exception.skyeyemonitor.module;

import com.meituan.passport.exception.monitor.MonitorReporter;
import com.sankuai.meituan.skyeye.library.core.SkyeyeReporter;

import java.util.Map;

public class ChinaUnicomGetMobileMonitor {

    public static String getBizName() {
        return "biz_passport";
    }

    public static String getModuleName() {
        // The module name carries a "new" prefix that the event names below do not.
        return "newchinaunicom_login_get_mobile";
    }

    /**
     * 预取号成功
     */
    public static void reportSuccess(Map<String, Object> values) {
        SkyeyeReporter.reportSuccess(getBizName(),
                getModuleName(),
                "chinaunicom_login_get_mobile_success",
                values);
    }

    /**
     * 预取号失败
     */
    public static void reportFailure(Map<String, Object> values) {
        MonitorReporter.reportFailure(getBizName(),
                getModuleName(),
                "chinaunicom_login_get_mobile_failed",
                "联通一键登录预取号失败",
                values);
    }
}
