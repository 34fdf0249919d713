/*
 * A login hook whose success and failure callbacks do nothing; EpassportPlugins creates one to
 * fill the login slot whenever no login hook is registered there.
 */
package com.meituan.epassport.plugins.callbacks;

import android.support.v4.app.FragmentActivity;

import com.meituan.epassport.EpassportException;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.robust.ChangeQuickRedirect;

public class DefaultLoginHook extends EpassportAccountLoginHook {

    public static ChangeQuickRedirect changeQuickRedirect;


    @Override
    public void onLoginSuccess(FragmentActivity activity, User user) {
        //默认什么都不做
    }

    @Override
    public void onLoginFailure(FragmentActivity activity, EpassportException e) {
        //默认什么都不做
    }
}
