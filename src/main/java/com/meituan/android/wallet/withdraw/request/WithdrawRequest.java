/*
 * Builds the withdrawal request for /api/wallet/withdraw. It is sent without a fingerprint and has
 * an untyped Object response.
 */
package com.meituan.android.wallet.withdraw.request;

import com.meituan.android.paycommon.lib.request.BaseBusinessRequest;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 提现请求
 */
public class WithdrawRequest extends BaseBusinessRequest<Object> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public WithdrawRequest(String withdrawAmount) {
        if (PatchProxy.isSupport(new Object[]{withdrawAmount}, this, changeQuickRedirect, false, "c40850d52125e7b3c66887b2cb1138f4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{withdrawAmount}, this, changeQuickRedirect, false, "c40850d52125e7b3c66887b2cb1138f4");
            return;
        }
        // The amount is stored exactly as the caller passes it, under withdrawAmount, with no
        // parsing or range check. Its format is therefore up to the caller.
        getParams().put("withdrawAmount", withdrawAmount);
    }

    @Override
    public String getPath2() {
        return "/api/wallet/withdraw";
    }

    @Override
    public boolean shouldAddFingerprint() {
        return false;
    }

}
