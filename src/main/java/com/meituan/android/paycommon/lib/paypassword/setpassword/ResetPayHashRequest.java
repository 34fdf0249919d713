/*
 * Request to "/api/mpm/resetpayhash" that carries two password values and a scene number. The
 * constructor fills the base class's parameter map. getEncryptKeys appends both password parameter
 * names to the base class's list. Unlike SetPayHashRequest, it sends no verifycode. If a
 * PatchProxy redirect handles the constructor, no parameters are put.
 */
package com.meituan.android.paycommon.lib.paypassword.setpassword;

import com.meituan.android.paycommon.lib.request.BaseBusinessRequest;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class ResetPayHashRequest extends BaseBusinessRequest<Object> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ResetPayHashRequest(String str, String str2, int i) {
        Object[] objArr = {str, str2, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "304cac7d885696aa49468774e682f2cb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "304cac7d885696aa49468774e682f2cb");
            return;
        }
        // Keys put into getParams here are the parameter names the request carries.
        getParams().put("paypass", str);
        getParams().put("paypass2", str2);
        // The scene is turned into a string by concatenation, so scene 101 becomes "101".
        getParams().put("scene", "" + i);
    }

    @Override // com.meituan.android.paycommon.lib.request.BaseBusinessRequest
    public List<String> getEncryptKeys() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3d6bd4124c1eb23aa4379bec16f49fa3", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3d6bd4124c1eb23aa4379bec16f49fa3");
        }
        // The list from super must be mutable. If it is not, add throws
        // UnsupportedOperationException.
        List<String> encryptKeys = super.getEncryptKeys();
        // Only the two password parameters are appended; scene is not.
        encryptKeys.add("paypass");
        encryptKeys.add("paypass2");
        return encryptKeys;
    }

    @Override // com.meituan.android.paycommon.lib.request.BaseBusinessRequest
    public String getPath2() {
        return "/api/mpm/resetpayhash";
    }

    @Override // com.meituan.android.paycommon.lib.request.BaseBusinessRequest
    public boolean shouldAddFingerprint() {
        // Returns false for this request, whatever the base class's default is.
        return false;
    }
}
