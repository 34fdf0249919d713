/*
 * Mobile-login hook whose single callback, onWaimaiSignUpClickHook, does nothing unless a subclass
 * overrides it.
 */
package com.meituan.epassport.plugins.callbacks;

import android.support.v4.app.FragmentActivity;

import com.meituan.robust.ChangeQuickRedirect;

public class EpassportMobileLoginHook {
    public static ChangeQuickRedirect changeQuickRedirect;

    public void onWaimaiSignUpClickHook(FragmentActivity activity) {
    }
}
