/*
 * Adapts ApiExceptionHandler2's resume callback to YodaConfirmErrorResumeHandler. The constructor
 * captures the handler, the activity and the original ApiException, and onResult hands the request
 * code to resume together with them, so the exception handler can start the resume step without
 * holding those references itself.
 */
package com.meituan.passport.handler.resume;

import android.support.v4.app.FragmentActivity;

import com.meituan.passport.exception.ApiException;
import com.meituan.passport.handler.exception.ApiExceptionHandler2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ResumeErrorCallback implements ApiExceptionHandler2.ResumeCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final YodaConfirmErrorResumeHandler handler;
    private final FragmentActivity activity;
    private final ApiException exception;

    public ResumeErrorCallback(YodaConfirmErrorResumeHandler handler, FragmentActivity activity, ApiException exception) {
        this.handler = handler;
        this.activity = activity;
        this.exception = exception;
    }

    @Override
    public void onResult(String requestCode) {
        if (PatchProxy.isSupport(new Object[]{requestCode}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{requestCode}, this, changeQuickRedirect, false, "");
            return;
        }
        // Passes the stored activity and exception along with the code; resume completes the
        // handler's subject at once when the code is null or empty.
        handler.resume(activity, exception, requestCode);
    }
}
