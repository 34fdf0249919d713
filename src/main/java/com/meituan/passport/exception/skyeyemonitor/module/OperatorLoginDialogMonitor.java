/*
 * Reports whether the operator-login prompt dialog was shown, under biz_passport and category
 * pop_operator_login_dialog. Both methods put pageCid and sourceType into params, substituting
 * "-999" when either is null or empty. Failures also add a nested error map with the code and
 * message, and the event tag depends on the error code.
 */
package com.meituan.passport.exception.skyeyemonitor.module;

import android.text.TextUtils;

import com.meituan.passport.exception.monitor.MonitorReporter;
import com.meituan.passport.plugins.ApiSwitchPlugin;
import com.meituan.passport.plugins.PluginManager;
import com.meituan.passport.utils.ActivityResultHelper;
import com.meituan.passport.utils.CarrierUtils;
import com.meituan.passport.utils.FeatureToggle;
import com.meituan.android.singleton.ContextHolder;
import com.sankuai.meituan.skyeye.library.core.SkyeyeReporter;

import java.util.HashMap;
import java.util.Map;

/**
 * 一键登录——单点登录引导弹窗模块监控
 */
public class OperatorLoginDialogMonitor {

    public static void reportDialogSuccess(String pageCid, String sourceType) {
        Map<String, Object> params = new HashMap<>();
        params.put("pageCid", TextUtils.isEmpty(pageCid) ? "-999" : pageCid);
        params.put("sourceType", TextUtils.isEmpty(sourceType) ? "-999" : sourceType);
        SkyeyeReporter.reportSuccess(getBizName(), getCategory(), "pop_operator_login_dialog_success", params);
    }

    /**
     * Only codes -1, -2 and -3 produce a report; for any other errorCode the params are built and
     * then nothing is sent.
     */
    public static void reportDialogFailure(String pageCid, String sourceType, int errorCode, String errorMsg) {
        Map<String, Object> params = new HashMap<>();
        params.put("pageCid", TextUtils.isEmpty(pageCid) ? "-999" : pageCid);
        params.put("sourceType", TextUtils.isEmpty(sourceType) ? "-999" : sourceType);
        Map<String, Object> error = new HashMap<>();
        error.put("code", errorCode);
        error.put("message", errorMsg);
        params.put("error", error);

        // Code -1 is split into reasons. Without the plugin, no SIM beats a restricted network,
        // else noCarrier. With the plugin, restriction comes first, then a closed switch, then the
        // carrier's phone status text. Example: plugin present and error code -1000 recorded gives
        // pop_operator_login_dialog_failed_cellularRestricted.
        if (errorCode == -1) {
            ApiSwitchPlugin apiSwitchPlugin = PluginManager.getInstance().getApiSwitchPlugin();
            boolean isNetWorkRestricted = ActivityResultHelper.getErrorCode() == -1000;
            String custom;
            if (apiSwitchPlugin == null) {
                if (!CarrierUtils.hasSimCard(ContextHolder.getContext())) {
                    custom = "noSIM";
                } else if (isNetWorkRestricted) {
                    custom = "cellularRestricted";
                } else {
                    custom = "noCarrier";
                }
            } else {
                if (isNetWorkRestricted) {
                    custom = "cellularRestricted";
                } else if (!FeatureToggle.getInstance().isPluginSwitchOpen(apiSwitchPlugin)) {
                    custom = "switchClose";
                } else {
                    custom = CarrierUtils.getPhoneStatusText();
                }
            }

            MonitorReporter.reportFailure(getBizName(), getCategory(), "pop_operator_login_dialog_failed_" + custom, "局部登录弹窗弹出失败_预取号为空", params);
        } else if (errorCode == -2) {
            MonitorReporter.reportFailure(getBizName(), getCategory(), "pop_operator_login_dialog_failed_user_logined", "局部登录弹窗弹出失败_已登录", params);
        } else if (errorCode == -3) {
            MonitorReporter.reportFailure(getBizName(), getCategory(), "pop_operator_login_dialog_failed_no_page_cid", "局部登录弹窗弹出失败_无cid", params);
        }
    }

    public static String getBizName() {
        return "biz_passport";
    }

    public static String getCategory() {
        return "pop_operator_login_dialog";
    }
}
