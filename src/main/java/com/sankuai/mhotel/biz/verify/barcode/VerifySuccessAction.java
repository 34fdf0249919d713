/*
 * Success callback of the second, action 1 request: casts the emitted item to CouponVerifyResult
 * and passes it to onVerifySuccess, which shows a toast, resumes scanning, opens the detail page
 * and sets the history refresh flag.
 */
package com.sankuai.mhotel.biz.verify.barcode;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.verify.CouponVerifyResult;

import rx.functions.Action1;

public final class VerifySuccessAction implements Action1 {

    public static ChangeQuickRedirect changeQuickRedirect;
    private final ScanBarcodeFragment fragment;

    public VerifySuccessAction(ScanBarcodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Object result) {
        // When PatchProxy reports support, the dispatched call runs and onVerifySuccess is
        // skipped.
        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, "5faecb5000df10a7e5f47bc737afb60f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, "5faecb5000df10a7e5f47bc737afb60f");
            return;
        }
        fragment.onVerifySuccess((CouponVerifyResult) result);
    }
}
