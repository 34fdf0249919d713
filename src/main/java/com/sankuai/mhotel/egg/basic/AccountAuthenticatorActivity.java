/*
 * Abstract activity base that makes a screen wait for a login. checkLogin asks the injected
 * UserCenter2 whether a user is logged in. If so, it calls the subclass hook onLoginSuccess at
 * once; if not, it launches MHotelLoginActivity for a result. onActivityResult handles that result
 * under request code 11: it calls onLoginSuccess only when the login screen returned RESULT_OK and
 * the user center now reports a login, and otherwise finishes this activity. Each concrete method
 * first offers its call to PatchProxy when changeQuickRedirect is set, and skips its own body if
 * PatchProxy takes it.
 */
package com.sankuai.mhotel.egg.basic;

import android.app.Activity;
import android.content.Intent;

import com.google.inject.Inject;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.biz.login.MHotelLoginActivity;

import com.sankuai.mhotel.egg.service.usercenter.UserCenter2;

public abstract class AccountAuthenticatorActivity extends BaseToolbarActivity {
    /**
     * Static hook checked at the start of each concrete method; while it is null, every method
     * runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    @Inject
    private UserCenter2 mUserCenter;

    private boolean isLoggedIn() {
        // Login state comes from the injected UserCenter2, so this must not run before injection
        // has filled mUserCenter.
        return changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17086)
                ? ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17086)).booleanValue()
                : mUserCenter.isLogin();
    }

    /**
     * Delivers onLoginSuccess either right away or later, once the login screen returns. In the
     * logged-out branch, two further PatchProxy checks can take over the whole launch before any
     * intent is built.
     */
    public final void checkLogin() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17087)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 17087);
        } else if (isLoggedIn()) {
            onLoginSuccess();
        } else if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17089)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 17089);
        } else if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17090)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 17090);
        } else {
            // request code 11 identifies the login screen result
            startActivityForResult(
                    changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17088)
                            ? (Intent) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17088)
                            : new Intent(
                                    getApplicationContext(),
                                    MHotelLoginActivity.class
                            )
                                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    , 11);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this,
                changeQuickRedirect, false, 17091)) {
            PatchProxy.accessDispatchVoid(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this,
                    changeQuickRedirect, false, 17091);
            return;
        }

        // Super runs first so the base classes still see every result; only request code 11 is
        // handled here, and any other code is ignored.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 11:
                if (changeQuickRedirect != null
                        && PatchProxy.isSupport(new Object[]{new Integer(resultCode), data}, this, changeQuickRedirect,
                        false, 17093)) {
                    PatchProxy.accessDispatchVoid(new Object[]{new Integer(resultCode), data}, this,
                            changeQuickRedirect, false, 17093);
                } else if (resultCode == Activity.RESULT_OK && isLoggedIn()) {
                    // Passing RESULT_OK on lets whoever started this activity for a result see the
                    // successful login too.
                    setResult(resultCode);
                    onLoginSuccess();
                } else {
                    // A cancelled login, or one that leaves the user center still logged out,
                    // closes this screen instead of calling onLoginSuccess.
                    finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Subclass hook run once a login is confirmed, either straight from checkLogin or after the
     * login screen returns.
     */
    public abstract void onLoginSuccess();
}
