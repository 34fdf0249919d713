/*
 * Request sent when binding a card finishes. It targets the bindcardfinish path and parses the
 * reply as a BankCardListResult. The constructor stores the scene in the request params as a
 * decimal string, so scene 3 is sent as "3".
 */
package com.meituan.android.wallet.bankcard.bankcardlist;

import com.meituan.android.paycommon.lib.request.BaseBusinessRequest;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BindCardFinishRequest extends BaseBusinessRequest<BankCardListResult> {
    public static ChangeQuickRedirect changeQuickRedirect;
    @Override
    public String getPath2() {
        return "/api/wallet/bindcardfinish";
    }

    public BindCardFinishRequest(final int scene) {
        // If a patch replaces the constructor, the scene parameter is never added here.
        if (PatchProxy.isSupport(new Object[]{new Integer(scene)}, this, changeQuickRedirect, false, "cde2e8e769f78ee2ddf7bf4cae4d1882", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(scene)}, this, changeQuickRedirect, false, "cde2e8e769f78ee2ddf7bf4cae4d1882");
        }
        else {
            this.getParams().put("scene", String.valueOf(scene));
        }
    }
}
