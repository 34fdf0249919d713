/*
 * Error callback of the second, action 1 request: passes the throwable to onVerifyFailure, which
 * closes the loading dialog and shows the root cause, reusing the stored error dialog when one
 * exists.
 */
package com.sankuai.mhotel.biz.verify.barcode;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

public final class VerifyFailureAction implements Action1 {

    public static ChangeQuickRedirect changeQuickRedirect;
    private final ScanBarcodeFragment fragment;

    public VerifyFailureAction(ScanBarcodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Object throwable) {
        // A PatchProxy redirect, when supported, replaces the fragment call.
        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "26196ef1e562d8b24cfe7f1541c741f0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "26196ef1e562d8b24cfe7f1541c741f0");
            return;
        }
        fragment.onVerifyFailure((Throwable) throwable);
    }
}
