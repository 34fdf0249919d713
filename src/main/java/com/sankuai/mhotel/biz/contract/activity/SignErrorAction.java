/*
 * Error callback for the sign request: it keeps the activity and its loading dialog, and call
 * casts the emitted object to Throwable and passes both to onSignError.
 */
package com.sankuai.mhotel.biz.contract.activity;

import android.app.Dialog;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

public final class SignErrorAction implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final ContractSignActivity activity;
    private final Dialog dialog;

    public SignErrorAction(final ContractSignActivity activity, final Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void call(final Object o) {
        if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, "72672381c7a998d05603c58c6fad0db0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, "72672381c7a998d05603c58c6fad0db0");
            return;
        }
        // Action1 is used raw here, so the argument arrives as Object and must be cast.
        this.activity.onSignError(this.dialog, (Throwable) o);
    }
}
