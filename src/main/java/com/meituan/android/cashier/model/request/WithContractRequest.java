/*
 * Builds a request with the trade number, the token and an int with_contract value, sent to a path
 * the caller chooses; the path is kept in the path2 field and returned by getPath2.
 */
package com.meituan.android.cashier.model.request;

import com.meituan.android.paycommon.lib.request.BaseBusinessRequest;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class WithContractRequest extends BaseBusinessRequest<Object> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set from the constructor argument and never changed afterwards, so each instance targets a
     * single path.
     */
    private String path2;

    public WithContractRequest(String tradeno, String token, int withContract, String path2) {
        if (PatchProxy.isSupport(new Object[]{tradeno, token, new Integer(withContract), path2}, this, changeQuickRedirect, false, "29b112a4c554915898d1261a4e3b73e9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{tradeno, token, new Integer(withContract), path2}, this, changeQuickRedirect, false, "29b112a4c554915898d1261a4e3b73e9");
            return;
        }
        this.path2 = path2;
        getParams().put("tradeno", tradeno);
        getParams().put("pay_token", token);
        // with_contract is sent as decimal text, so 1 goes out as "1"; no range check is done
        // here.
        getParams().put("with_contract", String.valueOf(withContract));
    }

    @Override
    public String getPath2() {
        return path2;
    }
}
