/*
 * Holds process-wide state for a recommended-account login on the login screen: whether recommend
 * mode is on, the saved recommendation, a cached display type, and whether the recommendation has
 * been handled. shouldShowRecommendLogin runs a chain of gates (login state, login source, login
 * mode, privacy, AB and remote switches, a non-empty recommended list, feature toggles) and turns
 * recommend mode on only when all pass. The display type is derived from the saved bean, either
 * eagerly in setRecommendBean or lazily in getRecommendShowType, and picks the login type used
 * when falling back to normal login. Leaving through jumpToNormalLogin or a successful navigation
 * turns recommend mode off, after which the ticket, show type and finished checks return their
 * defaults.
 */
package com.meituan.passport;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.meituan.android.singleton.ContextHolder;
import com.meituan.passport.exception.skyeyemonitor.module.LoginMonitor;
import com.meituan.passport.login.LoginStateManager;
import com.meituan.passport.login.LoginType2;
import com.meituan.passport.plugins.ApiSwitchPlugin;
import com.meituan.passport.plugins.PluginManager;
import com.meituan.passport.plugins.PrivacyPlugin;
import com.meituan.passport.pojo.RecommendBean;
import com.meituan.passport.utils.ActivityResultHelper;
import com.meituan.passport.utils.CollectionUtils2;
import com.meituan.passport.utils.FeatureToggle;
import com.meituan.passport.utils.LogUtils2;
import com.meituan.passport.utils.LoginModeHelper;
import com.meituan.passport.utils.ToastHelper;
import com.meituan.passport.utils.Utils;
import com.sankuai.mhotel.R;

import java.util.List;

/**
 * 推荐登录辅助单例，在登录页使用
 */
public class RecommendHelper {

    /**
     * Double-checked locking in getInstance relies on this being volatile, so another thread never
     * sees a partly built instance.
     */
    private volatile static RecommendHelper instance;

    // 是否处于推荐登录模式
    private volatile boolean recommendMode;

    // 本地保存的推荐项
    private RecommendBean recommendBean;

    // 决定推荐展示的类型的变量
    // 有必要时才计算，-999表示未知
    private int recommendShowType;

    // 本地推荐是否被处理过（显示或交由下层处理）
    private volatile boolean recommendShown;

    public RecommendHelper() {
        recommendMode = false;
        recommendShown = false;
        // -999 is also what computeShowType returns for a null bean, and getRecommendShowType
        // treats it as "not yet computed".
        recommendShowType = -999;
    }

    public static RecommendHelper getInstance() {
        if (instance == null) {
            synchronized (RecommendHelper.class) {
                if (instance == null) {
                    instance = new RecommendHelper();
                }
            }
        }
        return instance;
    }

    public void setRecommendBean(RecommendBean recommendBean) {
        // Recomputes the cached show type at once so it always matches the new bean; passing null
        // resets it to -999.
        this.recommendBean = recommendBean;
        this.recommendShowType = computeShowType(recommendBean);
    }

    public RecommendBean getRecommendBean() {
        return recommendBean;
    }

    /////////////////////////////////////////////////////////////////////////////

    /**
     * 是否应该显示推荐登录
     * 返回true时会设置为RecommendMode
     *
     * @param recommendBean    默认的推荐项
     * @param isMultiRecommend 是否启用多用户推荐模式
     */
    public boolean shouldShowRecommendLogin(RecommendBean recommendBean, boolean isMultiRecommend) {

        // 用户当前已经登录，肯定不显示
        if (UserCenter.getInstance(ContextHolder.getContext()).isLogin()) {
            LogUtils2.log("RecommendHelperSingleTon.shouldShowRecommendLogin", "isLogin", "");
            return false;
        }

        // operator 对话框在跳转到其余登录方式时，不显示
        if (TextUtils.equals(LoginStateManager.getInstance().getLoginSource(), "operator_login_dialog_to_other")) {
            LogUtils2.log("RecommendHelperSingleTon.shouldShowRecommendLogin", "operator dialog other", "");
            return false;
        }

        // 模式须是正常模式
        if (LoginModeHelper.getLoginMode() != 0) {
            LogUtils2.log("RecommendHelperSingleTon.shouldShowRecommendLogin", "not normal", "");
            return false;
        }

        // 隐私协议存在且不通过，不显示
        PrivacyPlugin privacyPlugin = PluginManager.getInstance().getPrivacyPlugin();
        if (privacyPlugin != null && privacyPlugin.isPrivacyRestricted(ContextHolder.getContext())) {
            LogUtils2.log("RecommendHelperSingleTon.shouldShowRecommendLogin", "privacy", "");
            return false;
        }

        // AB具备环境，Horn配置允许
        if (!isRecommendEnabled(isMultiRecommend)) {
            LogUtils2.log("RecommendHelperSingleTon.shouldShowRecommendLogin", "ab or horn not allow", "");
            return false;
        }

        // Only the emptiness of the manager's list is checked here; the bean tested against
        // feature toggles below is the parameter, not an element of this list.
        List<RecommendBean> recommendBeanList = RecommendUserManager.getInstance().getRecommendUsers();
        // 推荐列表为空
        if (CollectionUtils2.isEmpty(recommendBeanList)) {
            LogUtils2.log("RecommendHelperSingleTon.shouldShowRecommendLogin", "recommendBeanList empty", "");
            return false;
        }

        if (!isLoginTypeAllowed(recommendBean)) {
            LogUtils2.log("RecommendHelperSingleTon.shouldShowRecommendLogin", "not allow", "");
            return false;
        }

        // The only side effect of a true result; every false return leaves recommend mode as it
        // was.
        setRecommendMode(true);
        return true;
    }

    /**
     * 计算推荐项的展示类型
     *
     * @param recommendBean 推荐项
     * @return 展示类型，recommendBean为null时为-999
     */
    public int computeShowType(RecommendBean recommendBean) {
        if (recommendBean == null) {
            return -999;
        }

        // 推荐号码与本机号码一致时，按运营商一键登录类型展示
        if (isPhoneEqual(recommendBean.phoneNum, ActivityResultHelper.getLocalPhoneNumber())) {
            // When the numbers match, the operator type decides: "0" gives 400, "1" gives 300, "2"
            // gives 500, and a missing plugin or any other value gives 200.
            ApiSwitchPlugin plugin = PluginManager.getInstance().getApiSwitchPlugin();
            if (plugin == null) {
                return 200;
            }
            if (TextUtils.equals(plugin.getOperatorType(), "0")) {
                return 400;
            }
            if (TextUtils.equals(plugin.getOperatorType(), "1")) {
                return 300;
            }
            if (TextUtils.equals(plugin.getOperatorType(), "2")) {
                return 500;
            }
            return 200;
        }

        // 号码不一致时，按推荐项的账号类型与客户端安装情况决定
        switch (recommendBean.createUserApiType) {
            case 100:
                return 100;
            case 600:
                if (Utils.isWeChatInstalled()) {
                    return 600;
                }
                // 微信未安装时兜底
                return 200;
            case 700:
                if (Utils.isQQInstalled()) {
                    return 700;
                }
                // QQ未安装时兜底
                return 200;
            default:
                return 200;
        }
    }

    /**
     * 推荐登录发生异常时，提示错误后跳转到常规登录
     *
     * @param activity 当前Activity
     */
    public void showServerErrorMessage(FragmentActivity activity) {
        String serverErrorMessage = Utils.getString(R.string.passport_recommend_login_other_login_methods_while_server_error);
        // Shows the message and switches to normal login, both on the UI thread.
        showMessageAndJump(activity, serverErrorMessage);
    }


    public void showMessageAndJump(final FragmentActivity activity, final String serverErrorMessage) {
        Utils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastHelper.make(activity, serverErrorMessage).show();
                // jumpToNormalLogin posts to the UI thread again, so the switch runs after the
                // toast is made.
                jumpToNormalLogin(activity);
            }
        });
    }

    public void jumpToNormalLogin(final FragmentActivity activity) {
        LoginMonitor.onJumpToNormalLogin();
        // The login type is computed here, before the posted task clears recommend mode; computed
        // afterwards, getRecommendShowType would return -999 and the operator types would no
        // longer be excluded.
        final LoginType2 loginType = getLoginType();
        LogUtils2.log("RecommendHelperSingleTon.jumpToNormalLogin", "loginType = " + loginType, "");

        Utils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // For any other activity nothing happens and recommend mode stays on.
                if (activity instanceof LoginActivity) {
                    setRecommendMode(false);
                    ((LoginActivity) activity).switchLoginType(loginType);
                }
            }
        });
    }

    private LoginType2 getLoginType() {
        // Example: show type 300 gives DYNAMIC even when one-key login is available; show type 600
        // or -999 gives CHINA_MOBILE when it is available.
        int viewType = getRecommendShowType();
        // 展示类型不是运营商一键登录（300、400、500）且条件允许时，走移动一键登录，否则走短信登录
        if (ActivityResultHelper.isOneKeyLoginAvailable()
                && viewType != 400
                && viewType != 300
                && viewType != 500) {
            return LoginType2.CHINA_MOBILE;
        } else {
            return LoginType2.DYNAMIC;
        }
    }

    /**
     * 前往某个菜单页
     */
    public void jumpToTargetByNavigation(Activity activity, @IdRes int navigationId, Bundle arguments) {
        if (activity instanceof LoginActivity) {
            try {
                // Recommend mode is cleared only after navigate returns; if it throws, the mode
                // stays on and the error is only logged.
                com.sankuai.meituan.navigation.Navigation.findNavController(activity, R.id.fragment_container)
                        .navigate(navigationId, arguments);
                setRecommendMode(false);
            } catch (Exception e) {
                LogUtils2.log("jumpToTargetByNavigation failed", "e =" + e.getMessage(), "");
            }
        } else {
            LogUtils2.log("jumpToTargetByNavigation failed for not LoginActivity", "", "");
        }
    }


    private boolean isPhoneEqual(String phone1, String phone2) {
        // Empty or null numbers never match.
        if (TextUtils.isEmpty(phone1) || TextUtils.isEmpty(phone2)) {
            return false;
        }

        int len1 = phone1.length();
        int len2 = phone2.length();

        // 长度不足7位或长度不同，直接判定不等；否则比较前3位与后4位
        if (len1 < 7 || len2 < 7 || len1 != len2) {
            return false;
        }

        // Only the first 3 and last 4 characters are compared. Example: "13812345678" and
        // "138****5678" both have length 11, share "138" and "5678", and so count as equal.
        if (!TextUtils.equals(phone1.substring(0, 3), phone2.substring(0, 3))) {
            return false;
        }

        if (!TextUtils.equals(phone1.substring(len1 - 4, len1), phone2.substring(len2 - 4, len2))) {
            return false;
        }

        LogUtils2.log("RecommendHelperSingleTon.isPhoneEqual", "true", "");
        return true;

    }

    /**
     * 以推荐登录Bean为依据，判断对应的登录方式是否被FeatureToggle允许
     *
     * @param recommendBean 推荐项
     */
    public boolean isLoginTypeAllowed(RecommendBean recommendBean) {
        // 首先判定短信登录的FeatureToggle
        FeatureToggle featureToggle = FeatureToggle.getInstance();
        // With sms_login off, every type is refused, including those the switch below would allow.
        if (!featureToggle.isEnabled("sms_login")) {
            return false;
        }

        // 将对应类型映射到FeatureToggle中，不在其中的类型返回true
        switch (recommendBean.createUserApiType) {
            case 100:
                return featureToggle.isEnabled("pwd_login");
            case 300:
                return featureToggle.isEnabled("china_mobile_onekey_login");
            case 400:
                return featureToggle.isEnabled("china_telecom_onekey_login");
            case 500:
                return featureToggle.isEnabled("china_unicom_onekey_login");
            case 600:
                return featureToggle.isEnabled("wechat_login");
            case 700:
                return featureToggle.isEnabled("qq_login");
            default:
                // Unmapped types such as 200 are allowed once sms_login is on.
                return true;
        }
    }

    /**
     * 是否开启推荐登录
     *
     * @param isMultiRecommend 是否是多用户模式
     */
    public boolean isRecommendEnabled(boolean isMultiRecommend) {
        // Both the AB result and the remote switch must be true for recommend login to be enabled.
        boolean isRecommendLoginABEnabled = PluginManager.getInstance().getABTestPlugin().isRecommendLoginEnabled();
        boolean isRecommendLoginEnabled = !PassportConfig.isRecommendLoginClosed();
        if (isMultiRecommend) {
            // In multi-user mode only the multi-user switch counts; the single-user switch is
            // ignored.
            isRecommendLoginEnabled = !PassportConfig.isMultiRecommendLoginClosed();
        }
        LogUtils2.log("shouldOpenRecommendLogin", "AB=" + isRecommendLoginABEnabled + ",Horn=" + isRecommendLoginEnabled, ",isMulti=" + isMultiRecommend);
        return isRecommendLoginABEnabled && isRecommendLoginEnabled;
    }

    // 是否启用了单用户推荐或多用户推荐
    public boolean isAnyRecommendEnabled() {
        // Evaluates both modes, so this logs twice when the single-user check fails.
        return isRecommendEnabled(false) || isRecommendEnabled(true);
    }

    // 推荐Bean中的ticket
    public String getRecommendTicket() {
        // Returns an empty string when recommend mode is off, no bean is saved, or the bean's
        // ticket is empty.
        String result = "";
        if (!recommendMode) {
            return result;
        }
        if (recommendBean == null) {
            return result;
        }
        return TextUtils.isEmpty(recommendBean.ticket) ? result : recommendBean.ticket;
    }

    // 宿主包名匹配时返回"1"，否则返回"0"
    public String getAppType() {
        String appType = "0";
        // Compares the host's package name with one fixed name.
        if (TextUtils.equals(ContextHolder.getContext().getPackageName(), "com.sankuai.meituan")) {
            appType = "1";
        }
        return appType;
    }

    ///////////////////////// getter setter
    public boolean isRecommendMode() {
        LogUtils2.log("RecommendHelperSingleTon.isRecommendMode", "isRecommendMode = " + recommendMode, "");
        return recommendMode;
    }

    public void setRecommendMode(boolean recommendMode) {
        // Does not reset recommendShown or the cached show type, so both carry over to the next
        // time the mode is turned on.
        this.recommendMode = recommendMode;
        LogUtils2.log("RecommendHelperSingleTon.setRecommendMode", "setRecommendMode = " + recommendMode, "");
    }

    public boolean isRecommendAvailable() {
        // Uses the multi-user remote switch only, not the AB result, and also needs more than one
        // recommended user.
        return !PassportConfig.isMultiRecommendLoginClosed() && this.recommendMode &&
                RecommendUserManager.getInstance().hasMultipleUsers();
    }

    public int getRecommendShowType() {
        // While the mode is off the cache is left untouched and -999 is returned without
        // computing.
        if (!recommendMode) {
            LogUtils2.log("RecommendHelperSingleTon.getRecommendShowType", "recommendShowType = API_TYPE_UNKNOWN", "");
            return -999;
        }

        // 展示类型尚未计算时，按本地保存的推荐项计算
        if (recommendShowType == -999) {
            // If the bean is still null, the result stays -999 and is recomputed on every call.
            recommendShowType = computeShowType(this.recommendBean);
        }

        LogUtils2.log("RecommendHelperSingleTon.getRecommendShowType", "recommendShowType = " + recommendShowType, "");
        return this.recommendShowType;
    }

    // 推荐登录是否处理过（显示或者跳转到其余方式）
    public boolean isRecommendFinished() {
        if (!recommendMode) {
            // With recommend mode off there is nothing to handle, so it counts as finished.
            return true;
        }
        return recommendShown;
    }

    public void setRecommendShown(boolean recommendShown) {
        // Calls made while recommend mode is off are ignored, so the flag cannot be set before
        // shouldShowRecommendLogin turns the mode on; it keeps its value after the mode is turned
        // off.
        if (recommendMode) {
            this.recommendShown = recommendShown;
        }
    }
}
