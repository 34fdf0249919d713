/*
 * Error callback of the first, action 0 request: passes the throwable to showErrorDialog, which
 * closes the loading dialog and shows the root cause unless the fragment is detached or the error
 * is an InterruptedException.
 */
package com.sankuai.mhotel.biz.verify.barcode;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

public final class VerifyErrorAction implements Action1 {

    public static ChangeQuickRedirect changeQuickRedirect;
    private final ScanBarcodeFragment fragment;

    public VerifyErrorAction(ScanBarcodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Object throwable) {
        // A PatchProxy redirect, when supported, runs instead of the fragment call.
        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "787e3eff359e961378e59854bc679e95", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "787e3eff359e961378e59854bc679e95");
            return;
        }
        fragment.showErrorDialog((Throwable) throwable);
    }
}
