/*
 * Adapts an rx error callback: each emitted value is cast to Throwable and passed, with the
 * captured dialog, to HotelBridgePerformer's static dismiss-on-error handler.
 */
package com.sankuai.mhotel.egg.service.webs;

import android.app.Dialog;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

public final class DialogErrorAction implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final Dialog dialog;

    public DialogErrorAction(Dialog dialog){
        super();
        this.dialog = dialog;
    }

    @Override
    public void call(Object o) {
        if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, "ef0b38b0ea24eb8f394bee92462362a1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, "ef0b38b0ea24eb8f394bee92462362a1");
        } else {
            // A value that is not a Throwable fails the cast with ClassCastException before the
            // helper runs.
            HotelBridgePerformer.dismissDialogOnError(dialog, (Throwable)o);
        }
    }
}
