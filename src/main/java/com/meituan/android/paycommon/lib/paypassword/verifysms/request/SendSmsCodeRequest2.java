/*
 * Builds the business request that asks the server to send an SMS code. It carries only the scene
 * as a string parameter and opts out of the fingerprint.
 */
package com.meituan.android.paycommon.lib.paypassword.verifysms.request;

import com.meituan.android.paycommon.lib.request.BaseBusinessRequest;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SendSmsCodeRequest2 extends BaseBusinessRequest<Object> {

    public static ChangeQuickRedirect changeQuickRedirect;

    public SendSmsCodeRequest2(int scene) {
        if (PatchProxy.isSupport(new Object[]{scene}, this, changeQuickRedirect, false, "3fe7368e64431ab0321623f7f700cf13", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{scene}, this, changeQuickRedirect, false, "3fe7368e64431ab0321623f7f700cf13");
        } else {
            // Concatenation turns the int into its decimal text, so scene 3 is sent as "3".
            getParams().put("scene", scene+"");
        }
    }

    @Override
    public boolean shouldAddFingerprint() {
        return false;
    }

    @Override
    public String getPath2() {
        return "/api/mpm/reqsmscode";
    }

}
