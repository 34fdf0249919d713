/*
 * Describes the call to /api/wallet/withdrawdetail for one bill, with WithdrawDetailResult as its
 * result type. The bill id is sent as the objId parameter after formatting by
 * StringUtils2.formatShort, and the request asks for no fingerprint.
 */
package com.meituan.android.wallet.detail.withdrawDetail;

import com.meituan.android.paycommon.lib.request.BaseBusinessRequest;
import com.meituan.android.pay.utils.StringUtils2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class WithdrawDetailRequest extends BaseBusinessRequest<WithdrawDetailResult> {

    public static ChangeQuickRedirect changeQuickRedirect;

    public WithdrawDetailRequest(long outBillId) {
        if (PatchProxy.isSupport(new Object[]{new Long(outBillId)}, this, changeQuickRedirect, false, "8965f7f241b1774023114d34c38dbee4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(outBillId)}, this, changeQuickRedirect, false, "8965f7f241b1774023114d34c38dbee4");
        } else {
            // objId is added only when the PatchProxy hook does not take over the constructor.
            getParams().put("objId", StringUtils2.formatShort(outBillId));
        }
    }

    @Override
    public String getPath2() {
        return "/api/wallet/withdrawdetail";
    }

    @Override
    public boolean shouldAddFingerprint() {
        return false;
    }
}
