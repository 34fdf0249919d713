/*
 * Runs as an uncaught-exception handler that keeps a crash count in SharedPreferences and calls
 * CrashRecoveryUtils.recover after repeated crashes, or at once for one specific login-callback
 * failure. Ordinary crashes are counted and then forwarded to the wrapped previous handler. The
 * login failure goes to a separate handler instead. restoreDefaultHandler unwraps one level of
 * this handler from the JVM default.
 */
package com.sankuai.mhotel.egg.global;

import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.CrashRecoveryUtils;

import rx.exceptions.OnErrorNotImplementedException;

public class CrashGuardHandler implements Thread.UncaughtExceptionHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    private Context context;

    private Thread.UncaughtExceptionHandler previousHandler;

    private Thread.UncaughtExceptionHandler loginErrorHandler;

    private SharedPreferences crashPrefs;

    public Thread.UncaughtExceptionHandler getPreviousHandler() {
        return this.previousHandler;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable th) {
        // When PatchProxy reports a redirect registered in changeQuickRedirect, it runs that
        // redirect instead of the body.
        if (PatchProxy.isSupport(new Object[]{thread, th}, this, changeQuickRedirect, false, "9764ddda9316f844853424a1388363b6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{thread, th}, this, changeQuickRedirect, false, "9764ddda9316f844853424a1388363b6");
            return;
        }
        // Only the chain IllegalStateException, caused by OnErrorNotImplementedException, caused
        // by a RuntimeException with exactly the login-callback message, skips this branch. Any
        // other throwable, including null, is counted: a stored 2 becomes 3, triggers recover and
        // is saved as 0.
        if (th == null || !(th instanceof IllegalStateException) || th.getCause() == null || !(th.getCause() instanceof OnErrorNotImplementedException) || th.getCause().getCause() == null || !(th.getCause().getCause() instanceof RuntimeException) || !"You must call initLoginCallback first!!".equals(th.getCause().getCause().getMessage())) {
            // Recover once three crashes have been counted, then start counting again
            int i = this.crashPrefs.getInt("count", 0) + 1;
            if (i >= 3) {
                CrashRecoveryUtils.recover(this.context);
                i = 0;
            }
            // commit writes synchronously, so the count reaches disk before the crashing process
            // ends.
            this.crashPrefs.edit().putInt("count", i).commit();
            if (this.previousHandler != null) {
                this.previousHandler.uncaughtException(thread, th);
                return;
            }
            return;
        }
        // The login-callback failure recovers immediately and resets the counter, so it never adds
        // to the three-crash tally.
        this.crashPrefs.edit().putInt("count", 0).commit();
        CrashRecoveryUtils.recover(this.context);
        if (this.loginErrorHandler != null) {
            this.loginErrorHandler.uncaughtException(thread, th);
        }
    }

    public static void restoreDefaultHandler() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "28d50d1f4374e265131aaf3ba13cef55", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "28d50d1f4374e265131aaf3ba13cef55");
            return;
        }
        Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        // Only a CrashGuardHandler default is replaced, by the handler it wrapped, which may be
        // null; any other default is left alone.
        if (defaultUncaughtExceptionHandler instanceof CrashGuardHandler) {
            Thread.setDefaultUncaughtExceptionHandler(((CrashGuardHandler) defaultUncaughtExceptionHandler).getPreviousHandler());
        }
    }
}
