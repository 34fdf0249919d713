/*
 * Query for the outcome of a charge, sent to /api/wallet/chargeresult and parsed into
 * ChargeResult; VoucherResultActivity builds it from its three intent extras.
 */
package com.meituan.android.wallet.voucher.request;

import com.meituan.android.paycommon.lib.request.BaseBusinessRequest;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ChargeResultRequest extends BaseBusinessRequest<ChargeResult> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ChargeResultRequest(String tradeNo, String orderId, String outNo) {
        if (PatchProxy.isSupport(new Object[]{tradeNo, orderId, outNo}, this, changeQuickRedirect, false, "f4a58b9d51e82382579da2512a754cd7",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{tradeNo, orderId, outNo}, this, changeQuickRedirect, false, "f4a58b9d51e82382579da2512a754cd7");
            return;
        }
        // All three identifiers go into the base-class parameter map under keys matching their
        // names.
        getParams().put("tradeNo", tradeNo);
        getParams().put("orderId", orderId);
        getParams().put("outNo", outNo);
    }

    @Override
    public String getPath2() {
        return "/api/wallet/chargeresult";
    }

    @Override
    public boolean shouldAddFingerprint() {
        return false;
    }
}
