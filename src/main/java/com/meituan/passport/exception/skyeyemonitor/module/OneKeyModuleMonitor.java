/*
 * Reports whether the one-key (carrier) login entry was shown on a login page and, when it was
 * not, why. reportLoginTypeShown and reportElderLoginShown both return early unless
 * ActivityResultHelper.isMonitorEnabled(). Otherwise they send a success for the one-key types, or
 * a failure whose event tag comes from getReasonTag. Both outcomes carry the snapshot from
 * buildReportParams, read from ActivityResultHelper, FeatureToggle, the ApiSwitchPlugin and
 * UserCenter at the moment of the call.
 */
package com.meituan.passport.exception.skyeyemonitor.module;

import android.text.TextUtils;

import com.meituan.android.singleton.ContextHolder;
import com.meituan.passport.PassportUIConfig;
import com.meituan.passport.RecommendHelper;
import com.meituan.passport.UserCenter;
import com.meituan.passport.exception.monitor.MonitorReporter;
import com.meituan.passport.login.LoginConfig;
import com.meituan.passport.login.LoginStateManager;
import com.meituan.passport.plugins.ApiSwitchPlugin;
import com.meituan.passport.plugins.PluginManager;
import com.meituan.passport.utils.ActivityResultHelper;
import com.meituan.passport.utils.CarrierUtils;
import com.meituan.passport.utils.CollectionUtils2;
import com.meituan.passport.utils.FeatureToggle;
import com.meituan.passport.utils.LoginModeHelper;
import com.sankuai.meituan.skyeye.library.core.SkyeyeReporter;

import java.util.HashMap;
import java.util.Map;

public class OneKeyModuleMonitor {

    public static void reportLoginTypeShown(LoginConfig.LoginType2 loginType) {

        if (!ActivityResultHelper.isMonitorEnabled()) {
            return;
        }
        String type = loginType.getType();
        // RECOMMEND counts as a shown one-key entry only when the recommend show type is 300, 400
        // or 500; any other type goes to the failure path.
        if (loginType == LoginConfig.LoginType2.CHINA_MOBILE || isRecommendStyleOneKey(loginType)) {
            SkyeyeReporter.reportSuccess(getBizName(), getCategory(), "couldOneKeyModule_success", buildReportParams(type));
        } else {
            MonitorReporter.reportFailure(getBizName(), getCategory(), getReasonTag(type), "默认不展示一键登录", buildReportParams(type));
        }
    }

    /**
     * 是否是单点登录样式
     */
    private static boolean isRecommendStyleOneKey(LoginConfig.LoginType2 loginType) {
        // Read from the RecommendHelper singleton on every call, so the result can change between
        // calls.
        int recommendShowType = RecommendHelper.getInstance().getRecommendShowType();
        return loginType == LoginConfig.LoginType2.RECOMMEND &&
                (recommendShowType == 300
                        || recommendShowType == 400
                        || recommendShowType == 500);
    }

    public static void reportElderLoginShown(LoginConfig.ElderLoginType elderLoginType) {
        if (!ActivityResultHelper.isMonitorEnabled()) {
            return;
        }
        String type = elderLoginType.getType();
        // The elder flow counts only ELDER_CHINA_MOBILE as shown; its failure path reuses the same
        // reason tags and description as the standard flow.
        if (elderLoginType == LoginConfig.ElderLoginType.ELDER_CHINA_MOBILE) {
            SkyeyeReporter.reportSuccess(getBizName(), getCategory(), "couldOneKeyModule_success", buildReportParams(type));
        } else {
            MonitorReporter.reportFailure(getBizName(), getCategory(), getReasonTag(type), "默认不展示一键登录", buildReportParams(type));
        }
    }

    /**
     * Builds the tag as couldOneKeyModule_ plus a reason, taking the first check that matches, so
     * the order decides the reason when several hold. Without the plugin only SIM presence and
     * network restriction are checked. With it, the later checks run in sequence, and if none
     * matches the reason stays unknown.
     */
    private static String getReasonTag(String loginType) {
        ApiSwitchPlugin apiSwitchPlugin = PluginManager.getInstance().getApiSwitchPlugin();

            // Computed once and used in both branches; with the plugin it is checked first, so a
            // restricted network outranks a closed switch.
            boolean isNetWorkRestricted = ActivityResultHelper.getErrorCode() == -1000;
            String custom = "unknown";
            if (apiSwitchPlugin == null) {
                // Without the plugin, a missing SIM outranks a restricted network: no SIM plus
                // error code -1000 still gives noSIM.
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
                } else if (TextUtils.isEmpty(ActivityResultHelper.getPhoneNumber())) {
                    custom = CarrierUtils.getPhoneStatusText();
                } else if (LoginModeHelper.getLoginMode() == 0 && !isRecommendStyleOneKey(LoginConfig.LoginType2.fromType(loginType))) {
                    custom = "recommendLogin";
                } else if (UserCenter.getInstance(ContextHolder.getContext()).isLogin()) {
                    custom = "didLogin";
                } else if (TextUtils.equals(LoginStateManager.getInstance().getLoginFlowFrom(), "operator_login_dialog_to_other")) {
                    custom = "fromPopUpView";
                } else if (PassportUIConfig.getDisplayPriority() != 0){
                    custom = "hasDisplayPriority";
                }
            }
            return "couldOneKeyModule_" + custom;
    }

    /**
     * Collects the diagnostic snapshot sent with both success and failure. phoneOperatorType is
     * added only when the plugin exists, so a report without it means there was no plugin.
     */
    private static Map<String, Object> buildReportParams(String loginType) {
        Map<String, Object> params = new HashMap<>();
        params.put("loginType", TextUtils.isEmpty(loginType) ? "" : loginType);
        params.put("hasPhoneNum", !TextUtils.isEmpty(ActivityResultHelper.getPhoneNumber()));
        params.put("hasLoginSwitchConfig", !CollectionUtils2.isEmpty(FeatureToggle.getInstance().getSwitchConfig()));
        params.put("chinaMobileEnable", FeatureToggle.getInstance().isSwitchOpen("china_mobile_onekey_login"));
        params.put("chinaUnicomEnable", FeatureToggle.getInstance().isSwitchOpen("china_unicom_onekey_login"));
        params.put("chinaTelecomEnable", FeatureToggle.getInstance().isSwitchOpen("china_telecom_onekey_login"));
        params.put("supportOperatorLogin", ActivityResultHelper.isSupportOperatorLogin());
        params.put("getPhoneScene", ActivityResultHelper.getPhoneScene());
        // Seconds since passport init, truncated by integer division: 2,500 ms elapsed gives 2.
        params.put("showTime", (System.currentTimeMillis() - UserCenter.getInstance(ContextHolder.getContext()).getPassportInitTime()) / 1000L);
        params.put("beginGetPhoneNumTime", ActivityResultHelper.getBeginGetPhoneNumTime());
        ApiSwitchPlugin apiSwitchPlugin = PluginManager.getInstance().getApiSwitchPlugin();
        if (apiSwitchPlugin != null) {
            params.put("phoneOperatorType", apiSwitchPlugin.getOperatorType());
        }
        return params;
    }


    public static String getBizName() {
        return "biz_passport";
    }

    public static String getCategory() {
        return "couldOneKeyModule";
    }
}
