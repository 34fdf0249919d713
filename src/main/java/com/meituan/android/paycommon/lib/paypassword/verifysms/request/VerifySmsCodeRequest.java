/*
 * Builds the request that submits a user-entered SMS code with its scene to the verification path,
 * and the response is parsed as PageText. Like the send-code request, it skips the fingerprint and
 * uses the same "scene" parameter name.
 */
package com.meituan.android.paycommon.lib.paypassword.verifysms.request;

import com.meituan.android.paycommon.lib.paypassword.setpassword.PageText;
import com.meituan.android.paycommon.lib.request.BaseBusinessRequest;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class VerifySmsCodeRequest extends BaseBusinessRequest<PageText> {

    public static ChangeQuickRedirect changeQuickRedirect;

    public VerifySmsCodeRequest(String verifyCode, int scene) {
        // If a patch is registered for this constructor, PatchProxy runs it instead, and neither
        // parameter is put here.
        if (PatchProxy.isSupport(new Object[]{verifyCode, scene}, this, changeQuickRedirect, false, "e65beeb753ba2187f3839fa777ff6107", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{verifyCode, scene}, this, changeQuickRedirect, false, "e65beeb753ba2187f3839fa777ff6107");
        } else {
            // verifyCode is put unchanged, with no check for null or empty at this point.
            getParams().put("verifycode", verifyCode);
            getParams().put("scene", scene+"");
        }
    }

    @Override
    public boolean shouldAddFingerprint() {
        return false;
    }

    @Override
    public String getPath2() {
        return "/api/mpm/verifysmscode";
    }

}
