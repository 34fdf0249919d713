/*
 * Reports whether one-key login is shown: China Mobile types send a success event, and every other
 * type sends an error event whose action names a likely reason. The two public methods, one for
 * LoginType and one for ElderLoginType, follow the same flow. Each returns early when PhoneUtils
 * says reporting is off, and otherwise picks a branch by type. On the error branch,
 * getOneKeyStatus builds the action by checking causes in a fixed order. Both branches attach a
 * state snapshot from buildOneKeyExtras.
 */
package com.meituan.passport.exception.skyeyemonitor.module;

import android.text.TextUtils;

import com.meituan.passport.PassportUIConfig;
import com.meituan.passport.UserCenter;
import com.meituan.passport.exception.monitor.ExceptionMonitor;
import com.meituan.passport.login.LoginSourceRecorder;
import com.meituan.passport.login.type.ElderLoginType;
import com.meituan.passport.login.type.LoginType;
import com.meituan.passport.plugins.Carrier;
import com.meituan.passport.plugins.PluginManager2;
import com.meituan.passport.utils.CollectionUtils2;
import com.meituan.passport.utils.ConfigManager2;
import com.meituan.passport.utils.PhoneUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

/**
 * 一键登陆展示上报事件
 * 描述：一键登陆展示上报事件
 * 事件：couldOneKeyModule
 */
public class CouldOneKeyModule implements SkyeyeModule {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * When reporting is on, a null loginType throws NullPointerException at getTypeName before
     * anything is sent.
     */
    public void reportOneKeyLogin(LoginType loginType) {
        if (PatchProxy.isSupport(new Object[]{loginType}, this, changeQuickRedirect, false, "69c91a58c126cd5fd11277c85dc370e1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{loginType}, this, changeQuickRedirect, false, "69c91a58c126cd5fd11277c85dc370e1");
            return;
        }
        // When reporting is disabled, neither the status nor the extras are built, so none of the
        // config or phone lookups run.
        if (!PhoneUtils.isReportEnabled()) {
            return;
        }
        String loginTypeName = loginType.getTypeName();
        // Only LoginType.CHINA_MOBILE counts as success. Any other type, including other carriers,
        // goes to the error branch.
        if (loginType == LoginType.CHINA_MOBILE) {
            // 正常一键登录
            com.sankuai.meituan.skyeye.library.core.f.a(getModuleName(), getEventName(), "couldOneKeyModule_success", buildOneKeyExtras(loginTypeName));
        } else {
            // 其他一键登录方式不展示
            ExceptionMonitor.reportError(getModuleName(), getEventName(), getOneKeyStatus(loginTypeName), "默认不展示一键登录", buildOneKeyExtras(loginTypeName));
        }
    }

    /**
     * Elder-mode counterpart of reportOneKeyLogin. The success test compares against
     * ElderLoginType.ELDER_CHINA_MOBILE; the action keys and extras are built the same way, so
     * reports differ only in the loginType value.
     */
    public void reportElderOneKeyLogin(ElderLoginType elderType) {
        if (PatchProxy.isSupport(new Object[]{elderType}, this, changeQuickRedirect, false, "f1825d5ae723c6b2c622147c5c987fb6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{elderType}, this, changeQuickRedirect, false, "f1825d5ae723c6b2c622147c5c987fb6");
            return;
        }
        if (!PhoneUtils.isReportEnabled()) {
            return;
        }
        String loginTypeName = elderType.getTypeName();
        if (elderType == ElderLoginType.ELDER_CHINA_MOBILE) {
            // 正常一键登录
            com.sankuai.meituan.skyeye.library.core.f.a(getModuleName(), getEventName(), "couldOneKeyModule_success", buildOneKeyExtras(loginTypeName));
        } else {
            // 其他一键登录方式不展示
            ExceptionMonitor.reportError(getModuleName(), getEventName(), getOneKeyStatus(loginTypeName), "默认不展示一键登录", buildOneKeyExtras(loginTypeName));
        }
    }

    /**
     * Appends the first matching reason to "couldOneKeyModule_", checking in this order: no
     * carrier, carrier switched off, no phone number, already logged in, login source is
     * operator_login_dialog_to_other, nonzero display priority. If none holds, the suffix is
     * "unknown". For example, an enabled carrier with an empty phone number gives
     * "couldOneKeyModule_noPhoneNum", even when the user is also logged in.
     */
    private String getOneKeyStatus(String loginType) {
        if (PatchProxy.isSupport(new Object[]{loginType}, this, changeQuickRedirect, false, "5e9b58e9537033e4fea601981aa067ad", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{loginType}, this, changeQuickRedirect, false, "5e9b58e9537033e4fea601981aa067ad");
        }
        String scene = "couldOneKeyModule_";
        Carrier carrier = PluginManager2.getInstance().getCarrier();
        // Returning here means isCarrierEnabled is never called with a null carrier.
        if (carrier == null) {
            scene += "noCarrier";
            return scene;
        }
        if (!ConfigManager2.getInstance().isCarrierEnabled(carrier)) {
            scene += "switchClose";
            return scene;
        }
        if (TextUtils.isEmpty(PhoneUtils.getPhoneNumber())) {
            scene += "noPhoneNum";
            return scene;
        }
        if (UserCenter.getInstance(com.meituan.android.singleton.ContextHolder.getContext()).isLogin()) {
            scene += "didLogin";
            return scene;
        }
        if (TextUtils.equals(LoginSourceRecorder.getInstance().getLoginSource(), "operator_login_dialog_to_other")) {
            scene += "fromPopUpView";
            return scene;
        }
        // Any nonzero priority counts, whether positive or negative.
        if (PassportUIConfig.getDisplayPriority() != 0) {
            scene += "hasDisplayPriority";
            return scene;
        }
        scene += "unknown";
        return scene;
    }

    private Map<String, Object> buildOneKeyExtras(String loginType) {
        if (PatchProxy.isSupport(new Object[]{loginType}, this, changeQuickRedirect, false, "31851f5789166d89b1b3c7f852cdab6d", 4611686018427387904L)) {
            return (Map<String, Object>) PatchProxy.accessDispatch(new Object[]{loginType}, this, changeQuickRedirect, false, "31851f5789166d89b1b3c7f852cdab6d");
        }
        // A new map is built for each report, with values read at that moment. showTime uses long
        // division, so 2,500 ms since Passport init is recorded as 2.
        Map<String, Object> extras = new HashMap<>();
        // 需要一键登录的登录方式
        extras.put("loginType", TextUtils.isEmpty(loginType) ? "" : loginType);
        // 是否有手机号
        extras.put("hasPhoneNum", !TextUtils.isEmpty(PhoneUtils.getPhoneNumber()));
        // 是否有开关配置数据
        extras.put("hasLoginSwitchConfig", !CollectionUtils2.isEmpty(ConfigManager2.getInstance().getSwitchConfig()));
        // 中国移动登录开关
        extras.put("chinaMobileEnable", ConfigManager2.getInstance().isSwitchOn("china_mobile_onekey_login"));
        // 中国联通登录开关
        extras.put("chinaUnicomEnable", ConfigManager2.getInstance().isSwitchOn("china_unicom_onekey_login"));
        // 中国电信登录开关
        extras.put("chinaTelecomEnable", ConfigManager2.getInstance().isSwitchOn("china_telecom_onekey_login"));
        // 是否支持运营商登录
        extras.put("supportOperatorLogin", PhoneUtils.isSupportOperatorLogin());
        // 获取用户手机号方式
        extras.put("getPhoneScene", PhoneUtils.getPhoneScene());
        // 距离 Passport 初始化的时长 s
        extras.put("showTime", (System.currentTimeMillis() - UserCenter.getInstance(com.meituan.android.singleton.ContextHolder.getContext()).getPassportInitTime()) / 1000);
        // 开始获取手机号时间
        extras.put("beginGetPhoneNumTime", PhoneUtils.getBeginGetPhoneNumTime());
        // 携带运营商信息
        Carrier carrier = PluginManager2.getInstance().getCarrier();
        // phoneOperatorType is added only when a carrier exists, so a report without this key had
        // no carrier at build time.
        if (carrier != null) {
            extras.put("phoneOperatorType", carrier.getOperatorType());
        }
        return extras;
    }

    public String getModuleName() {
        return "biz_passport";
    }

    public String getEventName() {
        return "couldOneKeyModule";
    }
}
