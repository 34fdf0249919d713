/*
 * Builds a request to /cashier/limitguidewxnpopen with the pay token, the trade number and an int
 * type, with the response typed as Boolean.
 */
package com.meituan.android.cashier.model.request;

import com.meituan.android.paycommon.lib.request.BaseBusinessRequest;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LimitGuideWxnPopenRequest extends BaseBusinessRequest<Boolean> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public LimitGuideWxnPopenRequest(String tradeno, String payToken, int type) {
        if (PatchProxy.isSupport(new Object[]{tradeno, payToken, type}, this, changeQuickRedirect, false, "8b13469bb98b4df1b85bc3077c11f190", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{tradeno, payToken, type}, this, changeQuickRedirect, false, "8b13469bb98b4df1b85bc3077c11f190");
            return;
        }
        getParams().put("pay_token", payToken);
        getParams().put("tradeno", tradeno);
        // The type is sent as decimal text through String.valueOf, so 2 goes out as "2"; no range
        // check is done here.
        getParams().put("type", String.valueOf(type));
    }


    @Override
    public String getPath2() {
        return "/cashier/limitguidewxnpopen";
    }
}
