/*
 * Turns a failed operator one-tap login into a dialog plus analytics events, and sends the user to
 * a fallback login page. showLoginFailure drops codes that PassportErrorFilter already handles and
 * reports a view event. It then shows one of two dialogs: for 101222, Retry or another login
 * method, where Retry re-runs the presenter's proxy login; for most other codes, another login
 * method or Cancel. Both "other login" buttons call startOperatorLogin, which builds arguments
 * from LoginConfig and passes them to jumpToLogin to pick the page. All methods are static and the
 * class keeps no state of its own.
 */
package com.meituan.passport.onekeylogin;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.meituan.passport.PassportErrorFilter;
import com.meituan.passport.RecommendHelper;
import com.meituan.passport.dialogs.CommonDialog;
import com.meituan.passport.login.LoginConfig;
import com.meituan.passport.login.LoginMode;
import com.meituan.passport.login.LoginPage;
import com.meituan.passport.login.fragment.presenter.MobileProxyContract;
import com.meituan.passport.plugins.PluginManager;
import com.meituan.passport.utils.LogUtils2;
import com.meituan.passport.utils.LoginArguments;
import com.meituan.passport.utils.LoginModeUtils;
import com.meituan.passport.utils.StatisticsUtils;
import com.meituan.passport.utils.Utils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import java.util.HashMap;
import java.util.Map;

public class OperatorLoginHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void showLoginFailure(final String message, final int code, final Fragment fragment, final MobileProxyContract.MobileProxyPresenter presenter) {
        // Each method here starts with the same patch check. When a patch is registered,
        // accessDispatch runs it with the same arguments and the method returns without running
        // its body.
        if (PatchProxy.isSupport(new Object[]{message, Integer.valueOf(code), fragment, presenter}, null, changeQuickRedirect, true, "64a8c8e8a8f3f979ff38488e9f65c47d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{message, Integer.valueOf(code), fragment, presenter}, null, changeQuickRedirect, true, "64a8c8e8a8f3f979ff38488e9f65c47d");
            return;
        }
        // Nothing happens when the fragment or presenter is null, or when PassportErrorFilter says
        // the code, or the code with this message, is already handled. In that case the log line
        // and every event below are skipped too.
        if (fragment == null || presenter == null || PassportErrorFilter.isHandledCode(code) || PassportErrorFilter.isHandledError(code, message)) {
            return;
        }
        LogUtils2.log("OperatorLoginResultUtil.loginFailed", "message = " + message, "code = " + code);
        // The operator type from the plugin hook goes into args as operator_type, which every
        // grouped view and click event below carries.
        String operatorTypeStr = PluginManager.getInstance().getOperatorHook().getOperatorType();
        String content = fragment.getString(R.string.passport_operator_login_dialog_text);
        // Prefers the server message and falls back to the default dialog text. A null or empty
        // message gives the resource string; "abc" stays "abc".
        String contentNew = TextUtils.isEmpty(message) ? content : message;
        // Reported for every failure that passes the filter, including 101190 and 101157, which
        // get no dialog.
        StatisticsUtils.reportView(fragment, "b_w6b4hfry", "c_gdkxlx2v");

        Map<String, Object> args = new HashMap<>();
        args.put("operator_type", operatorTypeStr);
        // Code 101222 gets Retry (重试) as the positive button and Log in another way (其他方式登录) as
        // the negative one.
        if (code == 101222) {
            StatisticsUtils.reportView(fragment, "b_group_flmcqxgq_mv", "c_lfb1eao8", args);
            // A message containing operator_login_identify suppresses the dialog, but only after
            // the view event above has been sent.
            if (!TextUtils.isEmpty(contentNew) && contentNew.contains("operator_login_identify")) {
                return;
            }
            CommonDialog.Builder builder = new CommonDialog.Builder();
            builder.setMessage(contentNew).setPositiveText("重试").setNegativeText("其他方式登录").setPositiveListener(new View.OnClickListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    Object[] objArr = new Object[]{v};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "bb275bf5345ca4267d924b48d38299bb", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "bb275bf5345ca4267d924b48d38299bb");
                        return;
                    }
                    // Re-runs the proxy login on the same presenter that reported this failure.
                    retry(presenter);
                }
            }).setNegativeListener(new View.OnClickListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    Object[] objArr = new Object[]{v};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "df455c6814575abb69f70113396cebca", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "df455c6814575abb69f70113396cebca");
                        return;
                    }
                    // Opens the fallback login page for the fragment's activity, then reports the
                    // click with the same operator_type args as the view.
                    startOperatorLogin(fragment.getActivity());
                    StatisticsUtils.reportClick(fragment, "b_group_flmcqxgq_mc", "c_lfb1eao8", args);
                }
            }).build().show(fragment.getChildFragmentManager(), "fail");
        } else if (code != 101190 && code != 101157) {
            if (code == 101223) {
                StatisticsUtils.reportView(fragment, "b_group_vs2vv1bs_mv", "c_lfb1eao8", args);
            } else {
                StatisticsUtils.reportView(fragment, "b_group_tim1nc6z_mv", "c_lfb1eao8", args);
            }
            if (!TextUtils.isEmpty(contentNew) && contentNew.contains("operator_login_identify")) {
                return;
            }
            // Only 101144, 101116 and 101223 show the server text; all other codes show the
            // resource string. For example, code 101144 with "abc" shows "abc", while code 500
            // with "abc" shows the default text.
            String dialogMessage = code != 101144 && code != 101116 && code != 101223 ? content : contentNew;
            CommonDialog.Builder builder2 = new CommonDialog.Builder();
            // Here the positive button is Log in another way, and the negative button, Cancel
            // (取消), gets no listener.
            builder2.setMessage(dialogMessage).setPositiveText("其他方式登录").setNegativeText("取消").setPositiveListener(new View.OnClickListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    Object[] objArr = new Object[]{v};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6e5f33cd1b421cb10f601629a163901d", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6e5f33cd1b421cb10f601629a163901d");
                        return;
                    }
                    startOperatorLogin(fragment.getActivity());
                    // The click event id is paired with the view event chosen above for the same
                    // code.
                    if (code == 101223) {
                        StatisticsUtils.reportClick(fragment, "b_group_vs2vv1bs_mc", "c_lfb1eao8", args);
                    } else {
                        StatisticsUtils.reportClick(fragment, "b_group_tim1nc6z_mc", "c_lfb1eao8", args);
                    }
                }
            }).build().show(fragment.getChildFragmentManager(), "fail");
        }
    }

    /**
     * Reads the saved account and area code from LoginConfig, packs them into a LoginArguments
     * bundle, and lets jumpToLogin pick the page. The activity serves both as the LoginConfig
     * context and as the host of the page.
     */
    public static void startOperatorLogin(FragmentActivity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, true, "242500273c008f56871721d2cf5e98b0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, true, "242500273c008f56871721d2cf5e98b0");
            return;
        }
        String accountType = LoginConfig.getInstance(activity).getAccount();
        String areaCode = LoginConfig.getInstance(activity).getAreaCode();
        Bundle bundle = new LoginArguments.Builder().setAccount(accountType).setAreaCode(areaCode).build();
        jumpToLogin(activity, bundle);
    }

    /**
     * Switches recommend mode off first, then picks the page in priority order. Login mode 1 opens
     * LoginMode's DynamicAccount page; otherwise an ACCOUNT login type opens AccountPassword, and
     * anything else opens LoginPage's DynamicAccount.
     */
    public static void jumpToLogin(FragmentActivity activity, Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{activity, bundle}, null, changeQuickRedirect, true, "da4bf0bfede53441e390c83683d0c3b2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, bundle}, null, changeQuickRedirect, true, "da4bf0bfede53441e390c83683d0c3b2");
            return;
        }
        RecommendHelper.getInstance().setRecommendMode(false);
        if (LoginModeUtils.getLoginMode() == 1) {
            Utils.showLoginPage(activity, LoginMode.DynamicAccount.getPageName(), bundle);
        } else if (LoginConfig.getInstance(activity).getLoginType() == LoginConfig.LoginType2.ACCOUNT) {
            Utils.showLoginPage(activity, LoginPage.AccountPassword.getPageName(), bundle);
        } else {
            Utils.showLoginPage(activity, LoginPage.DynamicAccount.getPageName(), bundle);
        }
    }

    /**
     * Restarts the proxy login on the presenter. showLoginFailure has already rejected a null
     * presenter before this can be reached from its dialog.
     */
    public static void retry(MobileProxyContract.MobileProxyPresenter presenter) {
        if (PatchProxy.isSupport(new Object[]{presenter}, null, changeQuickRedirect, true, "8499a5c197ef0a9b6345d9b0e1394d96", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{presenter}, null, changeQuickRedirect, true, "8499a5c197ef0a9b6345d9b0e1394d96");
            return;
        }
        presenter.startProxyLogin();
    }
}
