/*
 * Success callback for the sign request: it keeps the activity and its loading dialog, and call
 * casts the emitted value to Boolean and passes both to onSignResult.
 */
package com.sankuai.mhotel.biz.contract.activity;

import android.app.Dialog;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

public final class SignSuccessAction implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final ContractSignActivity activity;
    private final Dialog dialog;

    public SignSuccessAction(final ContractSignActivity activity, final Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void call(final Object o) {
        if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, "2bf5bfcda7649a3d7e37ed2950a3baf7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, "2bf5bfcda7649a3d7e37ed2950a3baf7");
            return;
        }
        // The cast matches the Observable<Boolean> that the activity subscribes to.
        this.activity.onSignResult(this.dialog, (Boolean) o);
    }
}
