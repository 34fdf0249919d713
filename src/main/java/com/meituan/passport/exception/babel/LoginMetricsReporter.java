/*
 * Builds and sends login-flow metrics: each public report method fills a string-keyed map with
 * labels for login type, page, state or button, then hands it to reportEvent. reportEvent forwards
 * the map through MetricReporter.reportBabel with a count that is either 1 or an elapsed time in
 * milliseconds. Static state links the calls: reportLoginPageView calls updatePageType for each
 * new page view, which ORs a bit per login mode into pageFlags and sets pageType. The prelogin
 * reports later encode those accumulated bits as haveShownPage. updateLoginPageType has to run
 * before reportLoginPageView for the reported loginPageType to be current.
 */
package com.meituan.passport.exception.babel;

import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.meituan.android.singleton.ContextHolder;
import com.meituan.passport.RecommendHelper;
import com.meituan.passport.UserCenter;
import com.meituan.passport.bindphone.BindPhoneOperatorFragment;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.exception.ApiExceptions;
import com.meituan.passport.exception.skyeyemonitor.module.SkyeyeMonitor;
import com.meituan.passport.login.fragment.AccountLoginFragment;
import com.meituan.passport.login.fragment.MobileIndexFragment;
import com.meituan.passport.outer.OuterMobileIndexFragment;
import com.meituan.passport.plugins.PluginManager;
import com.meituan.passport.pojo.OAuthItem;
import com.meituan.passport.standard.utils.MetricReporter;
import com.meituan.passport.utils.ActivityResultHelper;
import com.meituan.passport.utils.CarrierUtils;
import com.meituan.passport.utils.LoginModeHelper;
import com.meituan.passport.utils.LoginMonitor;
import com.meituan.passport.utils.PreloginHornUtils;
import com.meituan.passport.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class LoginMetricsReporter {

    /**
     * Distinct single bits, so pageFlags can record any mix of the three page kinds without
     * collisions.
     */
    private static int FLAG_1 = 1;
    private static int FLAG_2 = 2;
    private static int FLAG_4 = 4;

    /**
     * Only ever changed with |= in this class, so bits accumulate across page views and nothing
     * here clears them.
     */
    private static int pageFlags = 0;

    /**
     * Maps the current login mode to a flag bit and a pageType. Modes 0, 1 and any unlisted mode
     * set FLAG_1, mode 2 sets FLAG_4 and mode 3 sets FLAG_2. The default branch leaves pageType as
     * whatever an earlier call stored.
     */
    public static void updatePageType() {

        switch (LoginModeHelper.getLoginMode()) {
            case 0:
                pageFlags |= FLAG_1;
                pageType = "";
                return;

            case 1:
                pageFlags |= FLAG_1;
                pageType = "";
                return;

            case 2:
                pageFlags |= FLAG_4;
                pageType = "";
                return;

            case 3:
                pageFlags |= FLAG_2;
                pageType = "";
                return;

            default:
                pageFlags |= FLAG_1;
                return;
        }
    }

    /**
     * Appends one label per set bit, in the fixed order FLAG_1, FLAG_2, FLAG_4. For example, flags
     * 5 (FLAG_1 | FLAG_4) takes the first and third branches. A zero argument returns at once
     * without touching any branch.
     */
    public static String buildFlagString(int flags) {
        if (flags == 0) {
            return "";
        }
        String str = "";


        if ((flags & FLAG_1) != 0) {
            str += "&" + "";
        }

        if ((flags & FLAG_2) != 0) {
            str +=  "";
        }

        if ((flags & FLAG_4) != 0) {
            str += "";
        }

        // Drops the first character, which is the separator prepended in the FLAG_1 branch. It
        // only runs when more than one character was built, so a lone separator is kept rather
        // than cut to nothing.
        if (!TextUtils.isEmpty(str) && str.length() > 1) {
            str = str.substring(1);
        }
        return str;
    }

    /**
     * The cost is measured by the caller and used directly as the metric count, while pageFlags
     * tells which page kinds had been shown by the time prelogin finished.
     */
    public static void reportPreloginCostTime(String operatorName, long cost, boolean isPreloginSuccessFul) {
        Map<String, Object> serviceData = new HashMap<>();
        serviceData.put("operator", CarrierUtils.getCarrierName(operatorName));
        serviceData.put("isPreloginSuccessful", String.valueOf(isPreloginSuccessFul));
        serviceData.put("haveShownPage", buildFlagString(pageFlags));
        reportEvent("passportPreloginCostTime", serviceData, cost, serviceData);
    }


    /**
     * The count here is the time since passport init, not a caller-supplied duration, so it
     * measures how long after startup prelogin completed.
     */
    public static void reportPreloginSuccessFinish(String operatorName) {

        Map<String, Object> serviceData = new HashMap<>();
        serviceData.put("operator", CarrierUtils.getCarrierName(operatorName));
        serviceData.put("haveShownPage", buildFlagString(pageFlags));
        reportEvent("passportPreloginSuccessFinishTime", serviceData, getTimeSincePassportInit(), serviceData);
    }

    /**
     * Elapsed milliseconds from the init time stored on the UserCenter instance to now. It depends
     * on that init time having been recorded first.
     */
    private static long getTimeSincePassportInit() {
        return System.currentTimeMillis() - UserCenter.getInstance(ContextHolder.getContext()).getPassportInitTime();
    }


    private static String loginPageType = "";

    /**
     * The operator is taken from the plugin's operator auth carrier type when one is registered.
     * With none registered, an empty carrier type is passed to CarrierUtils instead.
     */
    public static void reportLoginPageShow(boolean isShow, String sortType) {
        // 上报耗时
        Map<String, Object> serviceData = new HashMap<>();

        serviceData.put("operator", CarrierUtils.getCarrierName(PluginManager.getInstance().getOperatorAuth() != null
                ? PluginManager.getInstance().getOperatorAuth().getCarrierType() : ""));
        // Only a prelogin status of exactly 64 is reported as successful; every other status is
        // reported as false.
        serviceData.put("isPreloginSuccessful", String.valueOf(ActivityResultHelper.getPreloginStatus() == 64));
        serviceData.put("isShowOneKeyLoginPage", String.valueOf(isShow));
        serviceData.put("sortType", sortType);
        reportEvent("passportLoginPageShowTime", serviceData, getTimeSincePassportInit(), serviceData);
    }

    /**
     * 根据页面类型记录当前登录页面名称
     *
     * @param loginType
     */
    public static void updateLoginPageType(int loginType) {

        // SMS password and SMS code pages share one label, and account pages and any other type
        // get their own assignment. The value persists in the static field until the next call and
        // is read by reportLoginPageView.
        if (loginType == LoginMonitor.PAGE_SMS_PASSWORD || loginType == LoginMonitor.PAGE_SMS_CODE) {
            loginPageType = "短信密码登录页面";
        } else if (loginType == LoginMonitor.PAGE_ONE_KEY) {
            loginPageType = "一键登录页面";
        } else if (loginType == LoginMonitor.PAGE_ACCOUNT) {
            loginPageType = "";
        } else {
            loginPageType = "";
        }
    }


    /**
     * Written by updatePageType and read by reportLoginPageView; it is shared static state, so
     * concurrent page views see each other's updates.
     */
    private static String pageType = "";
    /**
     * Starts at 0, so a first call with startTime 0 is treated as a repeat and skipped.
     */
    private static long pageStartTime;

    public static void reportLoginPageView(long startTime, boolean isBindPhone) {
        // Deduplicates views of the same page instance: a second call with the same start time
        // reports nothing.
        if(pageStartTime == startTime) {
            return;
        }
        // Stored before the empty-pageType filter, so a filtered view still consumes its start
        // time and a later call with it is ignored.
        pageStartTime = startTime;
        // Each counted view also adds its mode bit to pageFlags, which is what the prelogin
        // reports read as haveShownPage.
        LoginMetricsReporter.updatePageType();

        // 空页面过滤
        if(TextUtils.equals("" , pageType)){
            return;
        }

        Map<String, Object> serviceData = new HashMap<>();
        serviceData.put("loading", String.valueOf(isBindPhone));
        // In recommend mode the fixed value replaces the mode-derived pageType, but the
        // empty-pageType check above has already run on the mode-derived value.
        if (RecommendHelper.getInstance().isRecommendMode()) {
            serviceData.put("pageType", "");
        } else {
            serviceData.put("pageType", pageType);
        }
        serviceData.put("loginPageType", loginPageType);
        // The count is how long the page has been visible, measured from the caller's start time
        // to now.
        reportEvent("biz_passport_login_page_view_time", serviceData, System.currentTimeMillis() - startTime, serviceData);
    }

    public static void reportGlobalPage(String loginType, boolean isEnter) {
        Map<String, Object> serviceData = new HashMap<>();
        serviceData.put("loginScene", LoginTypeLabels.getLabel(loginType));
        serviceData.put("state", isEnter ? "" : "");
        reportEvent("biz_passport_global_page", serviceData, 1, serviceData);
    }

    /**
     * 页面展示
     *
     * @param oauthType
     */
    public static void reportModuleShow(String oauthType) {
        // Here the argument is an oauth type: LoginMonitor turns it into the login type name,
        // while the page label is looked up from the oauth type directly.
        Map<String, Object> serviceData = new HashMap<>();
        serviceData.put("loginType", LoginMonitor.getInstance().getLoginType(oauthType));
        serviceData.put("loginPageType", LoginTypeLabels.getPageTypeLabel(oauthType));
        reportEvent("biz_passport_module_show", serviceData, 1, serviceData);
    }

    /**
     * The reverse of reportModuleShow: the argument is sent as-is as loginType, and is first
     * mapped back to an oauth type via LoginMonitor to find the page label.
     */
    public static void reportStartLogin(String oauthType) {
        Map<String, Object> serviceData = new HashMap<>();
        serviceData.put("loginType", oauthType);
        serviceData.put("loginPageType", LoginTypeLabels.getPageTypeLabel(LoginMonitor.getInstance().getOauthType(oauthType)));
        reportEvent("biz_passport_start_login", serviceData, 1, serviceData);
    }

    /**
     * Only the two exact types "weixin" and "tencent" are reported, each as a module show followed
     * by a login button event. Any other type sends nothing.
     */
    public static void reportOAuthLogin(String loginType) {
        // 微信授权登录
        if (TextUtils.equals(loginType, "weixin")) {
            LoginMetricsReporter.reportModuleShow("weixin");
            LoginMetricsReporter.reportLoginBtn(loginType, "");
        } else if (TextUtils.equals(loginType, "tencent")) {
            // QQ授权登录
            LoginMetricsReporter.reportModuleShow("tencent");
            LoginMetricsReporter.reportLoginBtn(loginType, "");
        }
    }

    public static void reportGetPhoneProcess(boolean isReport,String operatorType,String scene,boolean isAutoLogin) {
        // A remote switch in PreloginHornUtils can turn this event off entirely.
        if(PreloginHornUtils.isDisableReportGetPhoneNum()){
            return;
        }

        Map<String, Object> serviceData = new HashMap<>();
        serviceData.put("scene", scene);
        serviceData.put("operatorType", operatorType);
        serviceData.put("isLogin", isAutoLogin ? 1:0);
        // isReport becomes the count, so a false value sends the event with count 0 rather than
        // skipping it.
        reportEvent("biz_passport_getphone_process", serviceData, isReport ? 1:0, serviceData);
    }



    /**
     * Every caller in this class passes the same map as both values and extraData. The final false
     * is passed unchanged to reportBabel on each call.
     */
    public static void reportEvent(String key, Map<String, Object> values, double count, Map<String, Object> extraData) {
        MetricReporter.reportBabel(key,
                values,
                count,
                extraData,
                false);
    }

    public static void reportChooseCountryCode(String oauthType, int state) {
        Map<String, Object> serviceData = new HashMap<>();
        serviceData.put("currentPage", LoginMonitor.getInstance().getLoginType(oauthType));
        // Only state 0 gets the first label; any nonzero state is reported as chosen and returned
        // successfully.
        serviceData.put("state", state == 0 ? "" :"选择并成功返回");
        serviceData.put("loginPageType", LoginTypeLabels.getPageTypeLabel(oauthType));
        reportEvent("biz_passport_choose_country_code", serviceData, 1, serviceData);
    }

    public static void reportPrivacyDialog(String oauthType, int state, boolean isBind) {
        Map<String, Object> serviceData = new HashMap<>();
        serviceData.put("loginType", LoginMonitor.getInstance().getLoginType(oauthType));
        serviceData.put("loginPageType", LoginTypeLabels.getPageTypeLabel(oauthType));
        // State 0 gets the first label; any other state is reported as the agree button having
        // been clicked.
        serviceData.put("state", state == 0 ? "" : "点击同意按钮");
        serviceData.put("isBindPhone", isBind ? "":"");
        reportEvent("biz_passport_privacy_dialog", serviceData, 1, serviceData);
    }

    /**
     * Login type and page label come from buildBaseParams, that is from the current Skyeye login
     * type rather than from an argument.
     */
    public static void reportFirstIdentify(int identifyState) {
        Map<String, Object> serviceData = buildBaseParams();
        serviceData.put("state", getIdentifyStateText(identifyState));
        reportEvent("biz_passport_first_identify", serviceData, 1, serviceData);
    }


    public static void reportSecondIdentify(String oauthType, int identifyState) {
        Map<String, Object> serviceData = new HashMap<>();
        serviceData.put("loginType", LoginMonitor.getInstance().getLoginType(oauthType));
        serviceData.put("loginPageType", LoginTypeLabels.getPageTypeLabel(oauthType));
        serviceData.put("state", getIdentifyStateText(identifyState));
        reportEvent("biz_passport_second_identify", serviceData, 1, serviceData);
    }

    /**
     * 运营商二次号上报
     *
     * @param oauthType
     * @param sencondPhone
     */
    public static void reportOperatorSecondhandPhone(String oauthType, String sencondPhone,int erroCode) {
        Map<String, Object> serviceData = new HashMap<>();
        serviceData.put("loginType", LoginMonitor.getInstance().getLoginType(oauthType));
        serviceData.put("loginPageType", LoginTypeLabels.getPageTypeLabel(oauthType));
        serviceData.put("state", sencondPhone);
        serviceData.put("viewType",getErrorDesc(erroCode));
        reportEvent("biz_passport_operator_secondhand_phonenum", serviceData, 1, serviceData);
    }

    public static void reportUnfreezeUnlock(String state,int errorCode) {
        Map<String, Object> babelData = buildBaseParams();
        babelData.put("state", state);
        babelData.put("errorCode", errorCode);
        reportEvent("biz_passport_unfreeze_unlock", babelData, 1, babelData);
    }

    /**
     * 用户存在风险被拒绝时上报
     * @param e
     */
    public static void reportRiskDenied(Throwable e) {
        if(!(e instanceof ApiException)){
            return;
        }
        ApiException apiException = (ApiException) e;
        if(ApiExceptions.isRetryError(apiException)){
            Map<String, Object> babelData = buildBaseParams();
            babelData.put("errorCode", apiException.code);
            reportEvent("biz_passport_user_has_risk_and_deny", babelData, 1, babelData);
        }
    }

    /**
     * 获取运营商token
     *
     * @param state
     */
    public static void reportGetOperatorToken(String state) {
        Map<String, Object> babelData = buildBaseParams();
        babelData.put("state", state);
        reportEvent("biz_passport_get_operator_token", babelData, 1, babelData);
    }

    /**
     * Reads the current login type from SkyeyeMonitor and maps it to an oauth type through
     * LoginMonitor to get the page label. The same lookup chain is used by reportStartLogin.
     */
    private static Map<String, Object> buildBaseParams() {
        String oauthType = SkyeyeMonitor.getCurrentLoginType();
        Map<String, Object> babelData = new HashMap<>();
        babelData.put("loginType", oauthType);
        babelData.put("loginPageType", LoginTypeLabels.getPageTypeLabel(LoginMonitor.getInstance().getOauthType(oauthType)));
        return babelData;
    }

    /**
     * 用户关闭，或者返回键点击事件
     *
     * @param btnName
     * @param currentPage
     */
    public static void reportCloseAndBack(String btnName, String currentPage) {
        // Forwards with "-999" as the oauth type, so the page label becomes whatever
        // LoginTypeLabels returns for that value.
        reportCloseAndBack("-999", btnName, currentPage);
    }

    public static void reportCloseAndBack(String oauthType, String btnName, String currentPage) {
        Map<String, Object> serviceData = new HashMap<>();
        // The "Loading" type bypasses the label lookup and is reported literally as the page type.
        if(TextUtils.equals(oauthType,"Loading")) {
            serviceData.put("loginPageType", "Loading");
        }else {
            serviceData.put("loginPageType", LoginTypeLabels.getPageTypeLabel(oauthType));
        }
        serviceData.put("state", btnName);
        serviceData.put("currentPage", currentPage);
        reportEvent("biz_passport_close_and_back_btn", serviceData, 1, serviceData);
    }

    /**
     * 隐私协议点击
     *
     * @param oauthType
     * @param currentPage
     * @param btnName
     */
    public static void reportPrivacyCheckboxLink(String oauthType, String currentPage, String btnName,boolean privacyDialog) {
        Map<String, Object> serviceData = new HashMap<>();
        serviceData.put("loginPageType", LoginTypeLabels.getPageTypeLabel(oauthType));//使用oauthType 映射过的标签
        serviceData.put("currentPage", currentPage);
        serviceData.put("btnName", btnName);
        serviceData.put("isPrivacyDialog",privacyDialog ?"":"");
        reportEvent("biz_passport_privacy_checkbox_link_btn", serviceData, 1, serviceData);
    }

    /**
     * 登录页面按钮点击事件
     *
     * @param oauthType
     */
    public static void reportLoginBtn(String oauthType, String btnName) {
        Map<String, Object> serviceData = new HashMap<>();
        serviceData.put("loginType", LoginMonitor.getInstance().getLoginType(oauthType));
        serviceData.put("loginPageType", LoginTypeLabels.getPageTypeLabel(oauthType));
        serviceData.put("state", btnName);
        reportEvent("biz_passport_login_btn", serviceData, 1, serviceData);
    }

    /**
     * 免密页面按钮点击事件
     * @param oauthType
     */
    public static void reportPasswordFreeLogin(String oauthType){
        // A password-free type with no operator auth registered skips the carrier branch and moves
        // on to the verification-password check.
        if (TextUtils.equals(oauthType, OAuthItem.PASSWORD_FREE.type)
                && PluginManager.getInstance().getOperatorAuth() != null) {
            // 一键登录
            String operator = PluginManager.getInstance().getOperatorAuth().getCarrierType();
            // Carrier types "0", "1" and "2" map to the telecom, mobile and unicom oauth names;
            // any other carrier type reports nothing.
            if (TextUtils.equals(operator, "0")) {
                reportOperatorLogin("china_tele","");
            } else if (TextUtils.equals(operator, "1")) {
                reportOperatorLogin("china_mobile","");
            } else if (TextUtils.equals(operator, "2")) {
                reportOperatorLogin("china_unicom","");
            }
        } else if (TextUtils.equals(oauthType, OAuthItem.VERIFICATION_PASSWORD.type)) {
            //短信密码登录
            LoginMetricsReporter.reportOperatorLogin("dynamic","");
        }
    }

    /**
     * The reported button name is the login type name from LoginMonitor with btnName appended
     * directly, with no separator.
     */
    public static void reportOperatorLogin(String oauthType,String btnName) {
        reportSwitchLoginTypeBtn(oauthType,LoginMonitor.getInstance().getLoginType(oauthType) + btnName);
    }

    public static void reportSwitchLoginTypeBtn(String oauthType,String btnName) {
        Map<String, Object> serviceData = new HashMap<>();
        serviceData.put("loginPageType", LoginTypeLabels.getPageTypeLabel(oauthType));
        serviceData.put("btnName", btnName);
        reportEvent("biz_passport_switch_login_type_btn", serviceData, 1, serviceData);
    }

    /**
     * EditTextBtn 事件
     *
     * @param loginType
     * @param currentPage
     * @param btnName
     * @param isAuto
     */
    public static void reportEditTextBtn(String loginType, String currentPage, String btnName, boolean isAuto) {
        Map<String, Object> serviceData = new HashMap<>();
        serviceData.put("loginPageType", LoginTypeLabels.getPageTypeLabel(loginType));
        serviceData.put("currentPage", currentPage);
        serviceData.put("btnName", btnName);
        serviceData.put("isAutoSet", isAuto ? "": "");
        reportEvent("biz_passport_edittext_btn", serviceData, 1, serviceData);
    }

    /**
     * UserKeyMsg show
     *
     * @param oauthType
     * @param currentPage
     * @param keyMsg
     */
    public static void reportUserKeyMsgShow(String oauthType, String currentPage, String keyMsg) {
        Map<String, Object> serviceData = new HashMap<>();
        serviceData.put("loginPageType", LoginTypeLabels.getPageTypeLabel(oauthType));
        serviceData.put("currentPage", currentPage);
        serviceData.put("keyMsg", keyMsg);
        reportEvent("biz_passport_user_key_msg_show", serviceData, 1, serviceData);
    }
    
    public static void reportRecommendDialogShow(String name) {
        Map<String, Object> serviceData = new HashMap<>();
        serviceData.put("viewName", name);
        reportEvent("biz_passport_recommend_dialog_show", serviceData, 1, serviceData);
    }

    public static void reportRecommendDialogClick(String name,String btnName) {
        Map<String, Object> serviceData = new HashMap<>();
        serviceData.put("viewName", name);
        serviceData.put("btnName", btnName);
        reportEvent("biz_passport_recommend_dialog_click", serviceData, 1, serviceData);
    }

    public static void reportRetryGetCodeDialogShow(String name) {
        Map<String, Object> serviceData = new HashMap<>();
        serviceData.put("viewName", name);
        reportEvent("biz_passport_retry_get_code_dialog_show", serviceData, 1, serviceData);
    }

    public static void reportRetryGetCodeDialogClick(String name,String btnName) {
        Map<String, Object> serviceData = new HashMap<>();
        serviceData.put("viewName", name);
        serviceData.put("btnName", btnName);
        reportEvent("biz_passport_retry_get_code_dialog_click", serviceData, 1, serviceData);
    }

    public static void reportOauthBindPhoneBtn(String oauthType,String currentPage,String btnName) {
        Map<String, Object> serviceData = new HashMap<>();
        serviceData.put("loginPageType", LoginTypeLabels.getPageTypeLabel(oauthType));
        serviceData.put("currentPage", currentPage);
        serviceData.put("btnName", btnName);
        reportEvent("biz_passport_oauth_bind_phone_btn", serviceData, 1, serviceData);
    }


    /**
     * The instanceof checks run in order, and MobileIndexFragment and OuterMobileIndexFragment
     * share one branch. Any other fragment, including null, falls back to Utils.getLoginPageName
     * for the given login type.
     */
    public static String getPageTypeForFragment(String loginType, Fragment fragment) {
        String pageType =  "";
        if (fragment instanceof AccountLoginFragment) {
            pageType = "";
        } else if (fragment instanceof MobileIndexFragment || fragment instanceof OuterMobileIndexFragment) {
            pageType =  "";
        }  else if (fragment instanceof BindPhoneOperatorFragment) {
            pageType =  "";
        } else {
            pageType =  Utils.getLoginPageName(loginType);
        }
        return pageType;
    }

    /**
     * LoginMonitor's name for the login type is used unless the fragment is the bind-phone
     * operator page, which always gets its own fixed value.
     */
    public static String getLoginTypeForFragment(String loginType, Fragment fragment) {
        String pageLoginType = LoginMonitor.getInstance().getLoginType(loginType);
        if (fragment instanceof BindPhoneOperatorFragment) {
            pageLoginType = "" ;
        }
        return pageLoginType;
    }

    /**
     * Only the three listed codes are distinguished; every other code, including 0, keeps the
     * initial value.
     */
    public static String getErrorDesc(int erroCode){
        String error = "";

        if(erroCode == 101159){
            error = "";
        }else if(erroCode == 101320){
            error = "";
        }else if(erroCode == 101285){
            error = "";
        }

        return error;
    }

    /**
     * Recognises the states -1, 0, 1 and 2; any other state keeps the initial value.
     */
    private static String getIdentifyStateText(int codeState) {
        String stateText = "";

        if (codeState == -1) {
            stateText = "";
        } else if (codeState == 0) {
            stateText = "";
        } else if (codeState == 1) {
            stateText = "";
        } else if (codeState == 2) {
            stateText = "";
        }
        return stateText;
    }
}
