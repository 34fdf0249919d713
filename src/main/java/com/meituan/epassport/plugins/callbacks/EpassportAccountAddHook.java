/*
 * Account-add hook with empty success and failure callbacks; EpassportPlugins supplies a plain
 * instance when none is registered, so subclasses override only what they need.
 */
package com.meituan.epassport.plugins.callbacks;

import android.support.v4.app.FragmentActivity;

import com.meituan.epassport.modules.login.model.User;
import com.meituan.robust.ChangeQuickRedirect;

public class EpassportAccountAddHook {

    public static ChangeQuickRedirect changeQuickRedirect;

    public void onSuccess(FragmentActivity activity, User user) {
    }

    public void onFailure(FragmentActivity activity, Throwable throwable) {
    }
}
