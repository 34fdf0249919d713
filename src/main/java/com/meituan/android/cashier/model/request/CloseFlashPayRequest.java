/*
 * Builds a request to /cashier/closeflashpay with the trade number and pay token; the response is
 * typed only as Object, so callers get no specific result type.
 */
package com.meituan.android.cashier.model.request;

import com.meituan.android.paycommon.lib.request.BaseBusinessRequest;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CloseFlashPayRequest extends BaseBusinessRequest<Object> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public CloseFlashPayRequest(String tradeNo, String payToken) {
        // When a redirect is registered, the arguments go to PatchProxy and the parameters below
        // are never set.
        if (PatchProxy.isSupport(new Object[]{tradeNo, payToken}, this, changeQuickRedirect, false, "d9a9f61586eedefb088807f2695434a6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{tradeNo, payToken}, this, changeQuickRedirect, false, "d9a9f61586eedefb088807f2695434a6");
            return;
        }
        getParams().put("tradeno", tradeNo);
        getParams().put("pay_token", payToken);
    }

    @Override
    public String getPath2() {
        return "/cashier/closeflashpay";
    }
}
