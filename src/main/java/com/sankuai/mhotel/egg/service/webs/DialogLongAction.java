/*
 * Lets an rx timer stream close a dialog without holding a HotelBridgePerformer instance, since
 * the target method is static.
 */
package com.sankuai.mhotel.egg.service.webs;

import android.app.Dialog;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

/**
 * Timer callback that passes the dialog and each emitted Long to a static HotelBridgePerformer helper.
 */
public final class DialogLongAction implements Action1{
    public static ChangeQuickRedirect changeQuickRedirect;
    private final Dialog dialog;

    public DialogLongAction(Dialog dialog){
        super();
        this.dialog = dialog;
    }

    @Override
    public void call(Object o) {
        if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, "5349cbfa6d55a2255c91d0b02e4742f7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, "5349cbfa6d55a2255c91d0b02e4742f7");
        } else {
            // A value that is not a Long fails the cast with ClassCastException. The dialog stays
            // referenced for as long as this action is held.
            HotelBridgePerformer.dismissDialogOnTimer(dialog, (Long)o);
        }
    }
}
