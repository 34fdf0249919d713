/*
 * Unbind call that posts the card id, the pay password and a fixed scene value to the unbind
 * endpoint, marks the password for encryption and leaves out the fingerprint.
 */
package com.meituan.android.wallet.bankcard.unbind;

import com.meituan.android.paycommon.lib.request.BaseBusinessRequest;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class UnbindCardRequest extends BaseBusinessRequest<Object> {

    public static ChangeQuickRedirect changeQuickRedirect;

    public UnbindCardRequest(String bankCardId, String password) {
        if (PatchProxy.isSupport(new Object[]{bankCardId, password}, this, changeQuickRedirect, false,
                "7859b80e9acb37e2c1beafaed782a72e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bankCardId, password}, this, changeQuickRedirect, false,
                    "7859b80e9acb37e2c1beafaed782a72e");
            return;
        }
        // Parameters are filled in the constructor, so each instance carries one card id and
        // password; scene is always the string "104".
        getParams().put("bankcardId", bankCardId);
        getParams().put("paypass", password);
        getParams().put("scene", "104");
    }

    @Override
    public List<String> getEncryptKeys() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                "1e124146e30d29458c83ed7127f56227", 4611686018427387904L)) {
            return (List<String>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "1e124146e30d29458c83ed7127f56227");
        }
        // The base list is extended in place with "paypass", so the password is among the keys to
        // encrypt.
        List<String> paramsList = super.getEncryptKeys();
        paramsList.add("paypass");
        return paramsList;
    }

    @Override
    public String getPath2() {
        return "/api/wallet/unbindcard";
    }

    /**
     * Returns false so no fingerprint is attached to this request.
     */
    @Override
    public boolean shouldAddFingerprint() {
        return false;
    }
}
