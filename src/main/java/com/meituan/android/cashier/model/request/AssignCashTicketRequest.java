/*
 * Builds a request to the /cashier/assigncashticket path that carries the trade number and pay
 * token, with the response typed as PayResult.
 */
package com.meituan.android.cashier.model.request;

import com.meituan.android.cashier.model.bean.PayResult;
import com.meituan.android.paycommon.lib.request.BaseBusinessRequest;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AssignCashTicketRequest extends BaseBusinessRequest<PayResult> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public AssignCashTicketRequest(String tradeNo, String payToken) {
        // If PatchProxy reports a redirect registered in changeQuickRedirect, the constructor
        // hands its arguments there and returns, so the parameters below are never set.
        if (PatchProxy.isSupport(new Object[]{tradeNo, payToken}, this, changeQuickRedirect, false, "38076452db9a0e5e0dd47255fdffd959", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{tradeNo, payToken}, this, changeQuickRedirect, false, "38076452db9a0e5e0dd47255fdffd959");
            return;
        }
        getParams().put("tradeno", tradeNo);
        getParams().put("pay_token", payToken);
    }

    @Override
    public String getPath2() {
        return "/cashier/assigncashticket";
    }

    /**
     * Returns false for the base class's fingerprint check.
     */
    @Override
    public boolean shouldAddFingerprint() {
        return false;
    }
}
