/*
 * Handles a successful carrier one-key login, whether it arrives through a Fragment or a
 * FragmentActivity, and turns it into monitoring reports and, when enabled, the local login
 * itself. Both success methods label the user as "signup", "login" or "-999" and send that label
 * to LoginMonitor with the cid given at construction. They may then complete the login through
 * LoginUtils, update LoginConfig and ErrorReporter, and finish in reportCarrierLogin, which uses
 * the same cid to pick a per-carrier success monitor.
 */
package com.meituan.passport.onekeylogin.callback;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.meituan.android.singleton.ContextHolder;
import com.meituan.passport.RecommendHelper;
import com.meituan.passport.RecommendUserManager;
import com.meituan.passport.exception.skyeyemonitor.module.ChinaMobileMonitor;
import com.meituan.passport.exception.skyeyemonitor.module.ChinaTelecomLoginMonitor;
import com.meituan.passport.exception.skyeyemonitor.module.NewChinaUnicomLoginMonitor;
import com.meituan.passport.login.LoginConfig;
import com.meituan.passport.pojo.User;
import com.meituan.passport.successcallback.BaseSuccessCallback;
import com.meituan.passport.utils.ErrorReporter;
import com.meituan.passport.utils.LoginMonitor;
import com.meituan.passport.utils.LoginUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class OperatorLoginCallback extends BaseSuccessCallback<User> {
    /**
     * Never assigned here; each method passes it to PatchProxy.isSupport, and when that returns
     * true the call goes to PatchProxy.accessDispatch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Carrier id, set once in the constructor; it labels every report and selects the carrier
     * monitor in reportCarrierLogin.
     */
    private String cid;

    public OperatorLoginCallback(Fragment fragment, String str) {
        super(fragment);
        Object[] objArr = {fragment, str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When a patch takes the constructor, the assignment below is skipped and cid stays null.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "807e6a8e838f846ba75fbdd35cfc2bed", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "807e6a8e838f846ba75fbdd35cfc2bed");
            return;
        }
        this.cid = str;
    }

    @Override
    public void onSuccessFragment(User user, Fragment fragment) {
        String str;
        Object[] objArr = {user, fragment};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f689a97effb7e43cf5922a6c3d934905", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f689a97effb7e43cf5922a6c3d934905");
        } else if (fragment != null && fragment.isAdded()) {
            // Outcome label: a null user gives "-999", newreg == 1 gives "signup", and any other
            // newreg value, e.g. 0, gives "login".
            if (user == null) {
                str = "-999";
            } else if (user.newreg == 1) {
                str = "signup";
            } else {
                str = "login";
            }
            LoginMonitor.getInstance().reportLogin(fragment.getActivity(), 1, this.cid, str);
            // In recommend mode the login-type report is skipped, while the login report above is
            // always sent.
            if (!RecommendHelper.getInstance().isRecommendMode()) {
                LoginMonitor.getInstance().reportLoginType(fragment.getActivity(), this.cid, str);
            }
            // initialized and EnvChangeListener are inherited flags, and each gates only its own
            // step, so with EnvChangeListener cleared the reports still go out but
            // LoginUtils.login is not called.
            if (this.initialized) {
                LoginMonitor.getInstance().reportLoginResult(fragment.getActivity(), this.cid, str, 1);
            }
            if (this.EnvChangeListener) {
                LoginUtils.login(user, fragment.getActivity(), 500, RecommendUserManager.getInstance().getTypeCode(this.cid), true);
            }
            LoginConfig.getInstance(ContextHolder.getContext()).setLoginType(LoginConfig.LoginType2.CHINA_MOBILE);
            ErrorReporter.getInstance().reportSuccess(fragment.getActivity());
            // Runs after the generic reports and passes this.cid, which reportCarrierLogin hashes
            // without a null check.
            reportCarrierLogin(this.cid);
        }
    }

    @Override
    public void onSuccessActivity(User user, FragmentActivity fragmentActivity) {
        String str;
        Object[] objArr = {user, fragmentActivity};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "db01902fdb013d81720abfa85141cd55", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "db01902fdb013d81720abfa85141cd55");
        } else if (fragmentActivity != null && !fragmentActivity.isFinishing()) {
            if (user == null) {
                str = "-999";
            } else if (user.newreg == 1) {
                str = "signup";
            } else {
                str = "login";
            }
            LoginMonitor.getInstance().reportLogin(fragmentActivity, 1, this.cid, str);
            if (!RecommendHelper.getInstance().isRecommendMode()) {
                LoginMonitor.getInstance().reportLoginType(fragmentActivity, this.cid, str);
            }
            if (this.initialized) {
                LoginMonitor.getInstance().reportLoginResult(fragmentActivity, this.cid, str, 1);
            }
            if (this.EnvChangeListener) {
                LoginUtils.login(user, fragmentActivity, 500, RecommendUserManager.getInstance().getTypeCode(this.cid), true);
            }
            LoginConfig.getInstance(ContextHolder.getContext()).setLoginType(LoginConfig.LoginType2.CHINA_MOBILE);
            ErrorReporter.getInstance().reportSuccess(fragmentActivity);
            reportCarrierLogin(this.cid);
        }
    }

    private void reportCarrierLogin(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fbf4ee7a489fc69e62e44acbce7be435", 4611686018427387904L)) {
            // 65535 matches none of the cases below, so an unrecognised cid reports nothing.
            char c = 65535;
            // str must be non-null here. The hash comparison only narrows the branch, and equals
            // confirms the exact literal.
            int hashCode = str.hashCode();
            if (hashCode != -1250703982) {
                if (hashCode != 472856714) {
                    if (hashCode == 701169273 && str.equals("china_unicom")) {
                        c = 2;
                    }
                } else if (str.equals("china_mobile")) {
                    c = 1;
                }
            } else if (str.equals("china_tele")) {
                c = 0;
            }
            // "china_tele", "china_mobile" and "china_unicom" map to the telecom, mobile and
            // unicom success monitors, each called with a null data map.
            if (c == 0) {
                ChinaTelecomLoginMonitor.reportSuccess((Map<String, Object>) null);
            } else if (c == 1) {
                ChinaMobileMonitor.reportSuccess((Map<String, Object>) null);
            } else if (c == 2) {
                NewChinaUnicomLoginMonitor.reportSuccess((Map<String, Object>) null);
            }
        } else {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fbf4ee7a489fc69e62e44acbce7be435");
        }
    }
}
