/*
 * Business request for the cash ticket list whose response is parsed into CashTicketListData; the
 * constructor only records paging parameters.
 */
package com.meituan.android.wallet.cashticket;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CashTicketListRequest extends com.meituan.android.paycommon.lib.request.BaseBusinessRequest<CashTicketListData> {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public String getPath2() {
        return "/api/wallet/cashticket";
    }

    @Override
    public boolean shouldAddFingerprint() {
        return false;
    }

    public CashTicketListRequest(int i, int i2) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i), new Integer(i2)}, this, changeQuickRedirect, false, "b69b16a45dcde9b4ac1fee3e44ce34f3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i), new Integer(i2)}, this, changeQuickRedirect, false, "b69b16a45dcde9b4ac1fee3e44ce34f3");
            return;
        }
        // Arguments go in as (limit, offset) and are sent as decimal strings, so new
        // CashTicketListRequest(20, 40) sends limit=20 and offset=40.
        getParams().put("limit", i + "");
        getParams().put("offset", i2 + "");
    }
}
