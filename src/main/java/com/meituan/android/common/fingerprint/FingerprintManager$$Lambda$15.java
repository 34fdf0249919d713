/*
 * Binds one String into an InfoGetter whose get() hands that string to the static
 * FingerprintManager._lambda$setFingerprintInfo$10 and returns the result, deferring that work
 * until the value is requested.
 */
package com.meituan.android.common.fingerprint;

import com.meituan.android.common.fingerprint.utils.InfoGetter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FingerprintManager$$Lambda$15 implements InfoGetter {
    /**
     * Static redirect hook shared by both methods; it is null unless assigned from outside this
     * class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stored as given, possibly null, and passed unchanged on every get() call.
     */
    private final String arg$1;

    public FingerprintManager$$Lambda$15(String str) {
        this.arg$1 = str;
    }

    public static InfoGetter lambdaFactory$(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect = FingerprintManager$$Lambda$15.changeQuickRedirect;
        // A new wrapper is created per call unless PatchProxy.isSupport accepts a redirect for
        // this factory.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "e2d87320bbb66cd05e171fad620634a7", 4611686018427387904L)) {
            return (InfoGetter) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "e2d87320bbb66cd05e171fad620634a7");
        }
        return new FingerprintManager$$Lambda$15(str);
    }

    @Override
    public Object get() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = FingerprintManager$$Lambda$15.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "b3ce2c71f53b50aa0f3d953a4b69ca45", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "b3ce2c71f53b50aa0f3d953a4b69ca45");
        }
        return FingerprintManager._lambda$setFingerprintInfo$10(this.arg$1);
    }
}
