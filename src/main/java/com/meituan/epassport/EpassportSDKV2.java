/*
 * Static, main-thread entry points for the V2 login flow. Hook registration and custom login are
 * forwarded to the V2SdkDelegate singleton, while execLogin builds and starts the login Intent
 * itself. Each method first offers its arguments to PatchProxy through the shared
 * changeQuickRedirect and runs its own body only when that reports no support.
 */
package com.meituan.epassport;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.MainThread;
import android.support.v4.app.FragmentActivity;

import com.meituan.epassport.plugins.callbacks.EpassportAccountLoginHook;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class EpassportSDKV2 {
    public static ChangeQuickRedirect changeQuickRedirect;

    @MainThread
    public static void registerLoginHook(EpassportAccountLoginHook epassportAccountLoginHook) {
        Object[] params = {epassportAccountLoginHook};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, redirect, true, "e0496df2ee1d701f996082ebc30c84a7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, null, redirect, true, "e0496df2ee1d701f996082ebc30c84a7");
        } else {
            // The delegate ignores a null hook, so passing null leaves any hook already registered
            // in place.
            V2SdkDelegate.getInstance().registerLoginHook(epassportAccountLoginHook);
        }
    }

    @MainThread
    public static void unregisterLoginHook() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, redirect, true, "1e264ae99b34121481eb88974ed72b6d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, null, redirect, true, "1e264ae99b34121481eb88974ed72b6d");
        } else {
            // This is always forwarded, and the delegate calls EpassportPlugins with no check of
            // its own.
            V2SdkDelegate.getInstance().unregisterLoginHook();
        }
    }

    @MainThread
    public static void execCustomLogin(Context context, Class<? extends FragmentActivity> activityClass, int flags) throws EpassportException {
        Object[] params = {context, activityClass, Integer.valueOf(flags)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, redirect, true, "43176ddd01c53c4b445bd55f0381dbf7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, null, redirect, true, "43176ddd01c53c4b445bd55f0381dbf7");
        } else {
            // Unlike execLogin, this path clears the stored user first, applies the caller's flags
            // (with -1 for none), and throws EpassportException rather than RuntimeException on a
            // null context.
            V2SdkDelegate.getInstance().execCustomLogin(context, activityClass, flags);
        }
    }

    @MainThread
    public static void execLogin(Context context, Class<? extends FragmentActivity> activityClass) {
        Object[] params = {context, activityClass};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, redirect, true, "fcf8577c118dae17739539ca99764d8b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, null, redirect, true, "fcf8577c118dae17739539ca99764d8b");
        } else if (context != null) {
            // The new-task and clear-task flags added below open the login screen as the root of a
            // fresh task. Unlike execCustomLogin, this path does not clear the stored user.
            Intent intent = new Intent(context, activityClass);
            // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TASK
            intent.addFlags(268468224);
            context.startActivity(intent);
        } else {
            // This exception is unchecked, so callers are not forced to handle it, in contrast to
            // the EpassportException thrown by execCustomLogin.
            throw new RuntimeException(" context cannot be null.");
        }
    }
}
