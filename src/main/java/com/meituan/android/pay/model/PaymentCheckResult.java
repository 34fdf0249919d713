/*
 * Holds the outcome of a payment check as a success flag, a message and a code, all set once in
 * the constructor and exposed through getters with no setters.
 */
package com.meituan.android.pay.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PaymentCheckResult {

    public static ChangeQuickRedirect changeQuickRedirect;
    private boolean success;
    private String message;
    private String code;

    public PaymentCheckResult(boolean success, String message, String code) {
        // The boolean is boxed as a Byte of 1 or 0 for the PatchProxy argument array; if the
        // dispatch is taken, the constructor returns early and the fields keep their defaults of
        // false, null and null.
        Object[] objArr = {new Byte(success ? (byte) 1 : 0), message, code};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3f8f35a3ad5257a52d35ea2cf8cacdf6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3f8f35a3ad5257a52d35ea2cf8cacdf6");
            return;
        }
        this.success = success;
        this.message = message;
        this.code = code;
    }

    public boolean getSuccess() {
        return this.success;
    }

    public String getMessage() {
        return this.message;
    }

    public String getCode() {
        return this.code;
    }
}
