/*
 * Close-icon listener for the bind-conflict dialog. It forwards the click to
 * BindNewPhoneErrorResumeHandler.onDialogDismiss, which completes that handler's subject, so the
 * failed request ends without an error and without navigating anywhere.
 */
package com.meituan.passport.handler.resume.recommend;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class BindNewPhoneCancelListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final BindNewPhoneErrorResumeHandler owner;

    public BindNewPhoneCancelListener(BindNewPhoneErrorResumeHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "");
            return;
        }
        owner.onDialogDismiss(v);
    }
}
