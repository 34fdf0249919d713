/*
 * Request that sends a charge amount to /api/wallet/charge, with the response typed as
 * VoucherSubmitResult.
 */
package com.meituan.android.wallet.voucher.request;

import com.meituan.android.paycommon.lib.request.BaseBusinessRequest;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ChargeRequest extends BaseBusinessRequest<VoucherSubmitResult> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ChargeRequest(String chargeAmount) {
        if (PatchProxy.isSupport(new Object[]{chargeAmount}, this, changeQuickRedirect, false, "3cecc998308c1471ff365294358b66da",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{chargeAmount}, this, changeQuickRedirect, false, "3cecc998308c1471ff365294358b66da");
            return;
        }
        // The amount arrives as a string and is stored unchanged under chargeAmount in the
        // base-class parameter map.
        getParams().put("chargeAmount", chargeAmount);
    }

    @Override
    public String getPath2() {
        return "/api/wallet/charge";
    }

    @Override
    public boolean shouldAddFingerprint() {
        return false;
    }

}
