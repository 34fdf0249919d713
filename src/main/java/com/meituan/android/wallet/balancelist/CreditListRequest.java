/*
 * Request for one page of the wallet credit list; it sends the paging offset as a parameter,
 * parses the reply into a CreditList and attaches no fingerprint.
 */
package com.meituan.android.wallet.balancelist;

import com.meituan.android.paycommon.lib.request.BaseBusinessRequest;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CreditListRequest extends BaseBusinessRequest<CreditList> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public CreditListRequest(long nextOffset) {

        if (PatchProxy.isSupport( new Object[]{new Long(nextOffset)}, this, changeQuickRedirect, false, "557a0f9967ff9d669633a7ee5a4917e2", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{new Long(nextOffset)}, this, changeQuickRedirect, false, "557a0f9967ff9d669633a7ee5a4917e2");
            return;
        }

        // String concatenation writes the long in decimal, so an offset of 20 is sent as
        // offset=20. This only runs when no replacement body was dispatched above.
        getParams().put("offset", "" + nextOffset);

    }

    @Override
    public String getPath2() {
        return "/api/wallet/creditlist";
    }

    @Override
    public boolean shouldAddFingerprint() {
        return false;
    }
}
