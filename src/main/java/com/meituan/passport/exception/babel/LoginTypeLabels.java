/*
 * Maps the current login tag and state to short labels for error logging. Sources are checked in a
 * fixed priority order, and -999 is returned when nothing matches.
 */
package com.meituan.passport.exception.babel;

import android.text.TextUtils;

import com.meituan.passport.DynamicLoginFragment;
import com.meituan.passport.RecommendHelper;
import com.meituan.passport.utils.LogUtils2;
import com.meituan.passport.utils.LoginModeHelper;

public class LoginTypeLabels {

    public static String getPageTypeLabel(String tag) {
        // Priority is the bridge label, then the account recommendation label, then login mode 0,
        // 2 or 1. Any exception is logged and falls through to -999, as does any other mode.
        try {
            String label = getBridgeLabel(tag);
            if (!TextUtils.isEmpty(label)) {
                return label;
            }

            label = getAccountTypeLabel();
            if (!TextUtils.isEmpty(label)) {
                return label;
            }

            int loginMode = LoginModeHelper.getLoginMode();
            if (loginMode == 0) {
                return "普通";
            }

            if (loginMode == 2) {
                return "外投";
            }

            if (loginMode == 1) {
                return "适老";
            }
        } catch (Exception e) {
            LogUtils2.log("convertLoginPageType", e.getMessage(), "");
        }

        return "-999";
    }

    public static String getBridgeLabel(String tag) {
        if (TextUtils.equals("wx_bridge", tag) || TextUtils.equals("qq_bridge", tag)) {
            return "三方登录桥";

        } else if (TextUtils.equals("exchange_login", tag)) {
            return "换登桥";

        } else if (LoginModeHelper.getLoginMode() == 3) {
            return "弹窗";

        } else if (DynamicLoginFragment.isQuickLoginEnabled() && TextUtils.equals("dynamic", tag)) {
            return "快捷短信登录";
        }

        return "";
    }

    public static String getAccountTypeLabel() {
        // Checked before recommend mode, so when both hold, the multi-account label is returned.
        if (RecommendHelper.getInstance().isRecommendAvailable()) {
            return "多账号推荐";
        } else if (RecommendHelper.getInstance().isRecommendMode()) {
            return "单账号推荐";
        }

        return "";
    }

    public static String getLabel(String tag) {
        final String bridgeLabel = getBridgeLabel(tag);
        if (!TextUtils.isEmpty(bridgeLabel)) {
            return bridgeLabel;
        }

        // Unlike getPageTypeLabel, this method makes no recommendation or mode check; only this
        // tag gets a page label.
        if (TextUtils.equals("login.type.not.sure", tag)) {
            return "登录页面";
        }

        return "-999";
    }
}
