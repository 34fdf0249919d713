/*
 * Builds the request for one page of withdrawal history from /api/wallet/withdrawlist. It is typed
 * to WithdrawalListResponse and sent without a fingerprint.
 */
package com.meituan.android.wallet.withdrawlist;

import com.meituan.android.paycommon.lib.request.BaseBusinessRequest;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class WithdrawalListRequest extends BaseBusinessRequest<WithdrawalListResponse> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public WithdrawalListRequest(long offsetId) {
        if (PatchProxy.isSupport(new Object[]{offsetId}, this, changeQuickRedirect, false, "43a874fda577646a222f8310efcbef2d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{offsetId}, this, changeQuickRedirect, false, "43a874fda577646a222f8310efcbef2d");
            return;
        }

        // The cursor is sent as its decimal string, so offset 0 from a first load or a refresh
        // goes out as "0".
        getParams().put("offset", offsetId + "");
    }

    @Override
    public String getPath2() {
        return "/api/wallet/withdrawlist";
    }

    @Override
    public boolean shouldAddFingerprint() {
        return false;
    }
}
