/*
 * Request that sends an old, a new and a current pay password plus a scene number to the
 * modify-pay-hash path, with Object as its result type. The constructor fills the base class's
 * parameter map, and getEncryptKeys lists the same three password keys it put there.
 */
package com.meituan.android.paycommon.lib.paypassword.modifypassword.request;

import com.meituan.android.paycommon.lib.request.BaseBusinessRequest;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class ModifyPayHashRequest extends BaseBusinessRequest<Object> {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * oldpwd goes under paypass, newpwd under paypass2 and paypass under currentpaypass; scene is
     * sent as decimal text, so 101 becomes "101". When PatchProxy takes the call, none of these
     * are put.
     */
    public ModifyPayHashRequest(String oldpwd, String newpwd, String paypass, int scene) {
        if (PatchProxy.isSupport(new Object[]{oldpwd, newpwd, paypass, new Integer(scene)}, this, changeQuickRedirect, false, "1f1b42f728ed02b3d7f41987f397df69", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{oldpwd, newpwd, paypass, new Integer(scene)}, this, changeQuickRedirect, false, "1f1b42f728ed02b3d7f41987f397df69");
            return;
        }
        getParams().put("paypass", oldpwd);
        getParams().put("paypass2", newpwd);
        getParams().put("currentpaypass", paypass);
        getParams().put("scene", String.valueOf(scene));

    }

    @Override
    public List<String> getEncryptKeys() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a8f29c3a4cc6b12011e18a8760d5eb3b", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a8f29c3a4cc6b12011e18a8760d5eb3b");
        }
        // Appends to the list the base class returns, so that list must accept additions; scene is
        // left out, so only the password values are listed.
        List<String> encryptKeys = super.getEncryptKeys();
        encryptKeys.add("paypass");
        encryptKeys.add("paypass2");
        encryptKeys.add("currentpaypass");
        return encryptKeys;
    }

    @Override
    public boolean shouldAddFingerprint() {
        return false;
    }

    @Override
    public String getPath2() {
        return "/api/mpm/modifypayhash";
    }

}
