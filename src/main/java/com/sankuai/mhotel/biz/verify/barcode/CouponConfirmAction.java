/*
 * Hands the result of the first verify request to the fragment's showConfirmDialog, which closes
 * the loading dialog and asks the user to confirm; the cast assumes the observable emits a
 * CouponVerifyResult.
 */
package com.sankuai.mhotel.biz.verify.barcode;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.verify.CouponVerifyResult;

import rx.functions.Action1;

public final class CouponConfirmAction implements Action1 {

    public static ChangeQuickRedirect changeQuickRedirect;
    private final ScanBarcodeFragment fragment;

    public CouponConfirmAction(ScanBarcodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Object result) {
        // When PatchProxy reports support through changeQuickRedirect, the call is dispatched
        // there and the fragment is not called.
        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, "3053c78cb2a83bbb4707c6a8d4f5c415", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, "3053c78cb2a83bbb4707c6a8d4f5c415");
            return;
        }
        fragment.showConfirmDialog((CouponVerifyResult) result);
    }
}
