/*
 * Carries one failed request's ApiException and activity from ErrorResumeHandler.resume to the
 * moment YodaExceptionHandler yields a token; onResult then passes the stored handler, exception
 * and activity with that token to startYodaVerify, which treats an empty token as completion.
 */
package com.meituan.passport.handler.resume;

import android.support.v4.app.FragmentActivity;

import com.meituan.passport.exception.ApiException;
import com.meituan.passport.handler.exception.YodaExceptionHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ErrorResumeCallback implements YodaExceptionHandler.Callback {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final ErrorResumeHandler handler;
    private final ApiException exception;
    private final FragmentActivity activity;

    public ErrorResumeCallback(ErrorResumeHandler handler, ApiException exception, FragmentActivity activity) {
        this.handler = handler;
        this.exception = exception;
        this.activity = activity;
    }

    @Override
    public void onResult(String token) {
        // When PatchProxy reports a redirect for this method, the call goes to
        // PatchProxy.accessDispatch instead and the body is skipped.
        if (PatchProxy.isSupport(new Object[]{token}, this, changeQuickRedirect, false, "0df4ee4fbf2f8be5591cb21c40b3fc23", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{token}, this, changeQuickRedirect, false, "0df4ee4fbf2f8be5591cb21c40b3fc23");
            return;
        }
        handler.startYodaVerify(exception, activity, token);
    }
}
