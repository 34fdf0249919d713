/*
 * Pages through cash tickets: it asks /cashier/cashticketlist for a CashTicketList window chosen
 * by offset and limit, along with the trade number and pay token.
 */
package com.meituan.android.cashier.model.request;

import com.meituan.android.cashier.model.bean.CashTicketList;
import com.meituan.android.paycommon.lib.request.BaseBusinessRequest;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CashTicketListRequest extends BaseBusinessRequest<CashTicketList> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public CashTicketListRequest(String tradeNo, String payToken, int offset, int limit) {
        if (PatchProxy.isSupport(new Object[]{tradeNo, payToken, offset, limit}, this, changeQuickRedirect, false, "fcbaef132a5a719e9d1d2a26839dd467", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{tradeNo, payToken, offset, limit}, this, changeQuickRedirect, false, "fcbaef132a5a719e9d1d2a26839dd467");
            return;
        }
        getParams().put("tradeno", tradeNo);
        getParams().put("pay_token", payToken);
        // Concatenating with an empty string turns each int into decimal text, so an offset of 20
        // and a limit of 10 send "20" and "10", which is the third page of ten.
        getParams().put("offset", offset + "");
        getParams().put("limit", limit + "");
    }

    @Override
    public String getPath2() {
        return "/cashier/cashticketlist";
    }
}
