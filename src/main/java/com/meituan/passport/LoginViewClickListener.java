/*
 * Forwards each click to the LoginActivity$1 object given at construction, calling its
 * onLoginViewClicked with the LoginHelper captured then and the clicked view.
 */
package com.meituan.passport;

import android.view.View;

import com.meituan.passport.login.LoginHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class LoginViewClickListener implements View.OnClickListener
{
    public static ChangeQuickRedirect changeQuickRedirect;
    private final LoginActivity$1 owner;
    private final LoginHelper loginHelper;

    public LoginViewClickListener(LoginActivity$1 owner, LoginHelper loginHelper)
    {
        this.owner = owner;
        this.loginHelper = loginHelper;
    }

    @Override
    public void onClick(View view)
    {
        Object[] args = {view};
        // If PatchProxy reports a registered patch for this method, the patch handles the click
        // and the forward to the owner is skipped.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "8a4d40f219987e8ede8feb751bbaa655",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "8a4d40f219987e8ede8feb751bbaa655");
            return;
        }
        owner.onLoginViewClicked(loginHelper, view);
    }

}
