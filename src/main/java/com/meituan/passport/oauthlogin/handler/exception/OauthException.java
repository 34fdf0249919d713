/*
 * Checked exception carrying an OAuth failure message, with an error code that its single
 * constructor sets to -1.
 */
package com.meituan.passport.oauthlogin.handler.exception;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class OauthException extends Exception {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int errorCode;

    public OauthException(String errorMsg) {
        super(errorMsg);
        if (PatchProxy.isSupport(new Object[]{errorMsg}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{errorMsg}, this, changeQuickRedirect, false, "");
            return;
        }
        // This assignment comes after the Robust guard, so a redirected constructor leaves the
        // field at Java's default of 0.
        errorCode = -1;
    }
}
