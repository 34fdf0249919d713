/*
 * Holds one result code, where CODE_SUCCESS is 0 and CODE_FAILED is 1. The constructor and setCode
 * store any int as given, so a code other than these two constants is kept unchanged and getCode
 * returns it as is.
 */
package com.meituan.virtualdoctor.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class VdStrategyOutputs {
    public static final int CODE_SUCCESS = 0;

    public static final int CODE_FAILED = 1;

    public static ChangeQuickRedirect changeQuickRedirect;

    private int mCode;

    public VdStrategyOutputs(final int code) {
        if (PatchProxy.isSupport(new Object[]{new Integer(code)}, this, changeQuickRedirect, false, "4d687a1f8949c8718b5350f739d16630", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(code)}, this, changeQuickRedirect, false, "4d687a1f8949c8718b5350f739d16630", new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        this.mCode = -1;
        this.mCode = code;
    }

    public int getCode() {
        return mCode;
    }

    public void setCode(final int code) {
        this.mCode = code;
    }
}
