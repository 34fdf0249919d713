/*
 * Asks the /cashier/banklist path for a BankListInfo, sending only the trade number and pay token,
 * and returns false for the base class's fingerprint check.
 */
package com.meituan.android.cashier.model.request;

import com.meituan.android.pay.model.bean.BankListInfo;
import com.meituan.android.paycommon.lib.request.BaseBusinessRequest;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BankListRequest extends BaseBusinessRequest<BankListInfo> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public BankListRequest(String tradeNo, String payToken) {
        if (PatchProxy.isSupport(new Object[]{tradeNo, payToken}, this, changeQuickRedirect, false, "f070358c359be5e156f3ab203125cdd3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{tradeNo, payToken}, this, changeQuickRedirect, false, "f070358c359be5e156f3ab203125cdd3");
            return;
        }
        // The parameter names are the server's snake_case keys tradeno and pay_token, the same
        // keys the other cashier requests here use, so a rename must keep them matching.
        getParams().put("tradeno", tradeNo);
        getParams().put("pay_token", payToken);
    }

    @Override
    public String getPath2() {
        return "/cashier/banklist";
    }

    @Override
    public boolean shouldAddFingerprint() {
        return false;
    }
}
