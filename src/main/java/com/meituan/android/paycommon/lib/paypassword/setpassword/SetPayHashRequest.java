/*
 * Request to "/api/mpm/setpayhash" that carries two password values, a scene number and a
 * verifycode. getEncryptKeys adds only the two password names to the base class's list, so
 * verifycode and scene are not among them. If a PatchProxy redirect handles the constructor, no
 * parameters are put.
 */
package com.meituan.android.paycommon.lib.paypassword.setpassword;

import com.meituan.android.paycommon.lib.request.BaseBusinessRequest;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class SetPayHashRequest extends BaseBusinessRequest<Object> {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The third argument becomes verifycode and the int becomes scene. Callers must keep this
     * order, since three arguments share the String type.
     */
    public SetPayHashRequest(String str, String str2, String str3, int i) {
        Object[] objArr = {str, str2, str3, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8832765f330d334f2140f87a23afbcca", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8832765f330d334f2140f87a23afbcca");
            return;
        }
        getParams().put("paypass", str);
        getParams().put("paypass2", str2);
        // The scene is sent as text, so scene 101 becomes "101".
        getParams().put("scene", "" + i);
        // verifycode is put as given. This request is the one that carries it; ResetPayHashRequest
        // does not.
        getParams().put("verifycode", str3);
    }

    @Override // com.meituan.android.paycommon.lib.request.BaseBusinessRequest
    public String getPath2() {
        return "/api/mpm/setpayhash";
    }

    @Override // com.meituan.android.paycommon.lib.request.BaseBusinessRequest
    public List<String> getEncryptKeys() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f9d00d26e878b4514b0f532cb9f8eab8", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f9d00d26e878b4514b0f532cb9f8eab8");
        }
        // The list from super must accept add, or the calls below throw
        // UnsupportedOperationException.
        List<String> encryptKeys = super.getEncryptKeys();
        encryptKeys.add("paypass");
        encryptKeys.add("paypass2");
        return encryptKeys;
    }

    @Override // com.meituan.android.paycommon.lib.request.BaseBusinessRequest
    public boolean shouldAddFingerprint() {
        // Returns false for this request, whatever the base class's default is.
        return false;
    }
}
