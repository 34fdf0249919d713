/*
 * Request that sends one pay password and a scene number to the verify-pay-hash path and expects a
 * PasswordHashPair back. The constructor stores the password under paypass, and getEncryptKeys
 * adds that same key to the base list.
 */
package com.meituan.android.paycommon.lib.paypassword.modifypassword.request;

import com.meituan.android.paycommon.lib.paypassword.modifypassword.bean.PasswordHashPair;
import com.meituan.android.paycommon.lib.request.BaseBusinessRequest;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class VerifyPayHashRequest extends BaseBusinessRequest<PasswordHashPair> {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * scene is stored as decimal text, so 101 becomes "101"; when PatchProxy takes the call,
     * neither parameter is put.
     */
    public VerifyPayHashRequest(String password, int scene) {
        if (PatchProxy.isSupport(new Object[]{password, new Integer(scene)}, this, changeQuickRedirect, false, "80e22076b454592caef6bde0840a1645", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{password, new Integer(scene)}, this, changeQuickRedirect, false, "80e22076b454592caef6bde0840a1645");
            return;
        }
        getParams().put("paypass", password);
        getParams().put("scene", String.valueOf(scene));
    }

    @Override
    public List<String> getEncryptKeys() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d9ea63f56eb583b7faab46773c6a250b", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d9ea63f56eb583b7faab46773c6a250b");
        }
        // Adds only paypass to the list from the base class, which must accept additions; scene
        // stays unlisted.
        List<String> encryptKeys = super.getEncryptKeys();
        encryptKeys.add("paypass");
        return encryptKeys;
    }

    @Override
    public boolean shouldAddFingerprint() {
        return false;
    }

    @Override
    public String getPath2() {
        return "/api/mpm/verifypayhash";
    }

}
