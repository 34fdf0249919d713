/*
 * Gates an activity on login state. handleLaunch asks isLoggedIn, which reads the inherited
 * userCenter. If the user is logged in, it calls the subclass's onAuthenticated. Otherwise it
 * marks the launch as interrupted and calls redirectToLogin, which by default goes to
 * launchLoginPage; that opens the login screen with "home" and closes this activity. Each method
 * first offers the call to PatchProxy and returns early when PatchProxy handles it.
 */
package com.sankuai.mhotel.egg.component.authentication;

import com.meituan.metrics.LaunchTracker;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.biz.login.MHotelLoginActivity;
import com.sankuai.mhotel.egg.component.activity.BaseToolbarActivity;

public abstract class AccountAuthenticatorActivity extends BaseToolbarActivity {
    /**
     * Shared by all instances. At the top of each method PatchProxy checks it, and when PatchProxy
     * reports support, accessDispatch runs instead of the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 是否已经登录
     */
    public boolean isLoggedIn() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f7c0faddb9030aac2be07ca266827ce9", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f7c0faddb9030aac2be07ca266827ce9");
        }
        // Nothing is cached here, so each call reflects userCenter's current answer.
        return userCenter.isLoggedIn();
    }

    /**
     * 已登录则回调验证通过，否则跳转登录
     */
    public void handleLaunch() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a1a98b18e69fdaadb1d3546eddacbefe", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a1a98b18e69fdaadb1d3546eddacbefe");
            return;
        }
        if (isLoggedIn()) {
            onAuthenticated();
        } else {
            // The launch tracker is marked interrupted only on the logged-out path, before the
            // redirect runs.
            LaunchTracker.getInstance().markInterrupted();
            redirectToLogin();
        }
    }

    /**
     * 未登录时的处理，默认跳转登录页
     */
    public void redirectToLogin() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7350454026d6bba2fdfaedafb0d7da1e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7350454026d6bba2fdfaedafb0d7da1e");
            return;
        }
        // This is the default logged-out handling. A subclass that overrides redirectToLogin can
        // handle that case without closing this activity.
        launchLoginPage();
    }

    /**
     * 验证通过后的回调
     */
    public abstract void onAuthenticated();

    /**
     * 加载登录页面并关闭当前页
     */
    public void launchLoginPage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e9c417e2addb0f608e263b96ad25ab54", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e9c417e2addb0f608e263b96ad25ab54");
            return;
        }
        MHotelLoginActivity.launch(this, "home", null);
        // finish runs right after the login screen is started, so this activity goes away rather
        // than waiting underneath the login screen.
        finish();
    }

}
