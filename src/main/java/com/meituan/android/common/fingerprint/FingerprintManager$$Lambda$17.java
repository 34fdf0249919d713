/*
 * Lets a FingerprintManager's _lambda$setFingerprintInfo$12 be called later through the InfoGetter
 * interface: the factory captures the manager, and each get() runs the method anew and returns its
 * value.
 */
package com.meituan.android.common.fingerprint;

import com.meituan.android.common.fingerprint.utils.InfoGetter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FingerprintManager$$Lambda$17 implements InfoGetter {
    /**
     * Redirect hook consulted before each method body; as a static field it is null unless
     * something outside this class sets it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private final FingerprintManager arg$1;

    public FingerprintManager$$Lambda$17(FingerprintManager fingerprintManager) {
        this.arg$1 = fingerprintManager;
    }

    public static InfoGetter lambdaFactory$(FingerprintManager fingerprintManager) {
        Object[] objArr = {fingerprintManager};
        ChangeQuickRedirect changeQuickRedirect = FingerprintManager$$Lambda$17.changeQuickRedirect;
        // If PatchProxy.isSupport accepts a redirect, the dispatched object is returned; otherwise
        // a new wrapper is constructed, with no caching between calls.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "30bb86d1fe2c25735781c16da31a0d88", 4611686018427387904L)) {
            return (InfoGetter) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "30bb86d1fe2c25735781c16da31a0d88");
        }
        return new FingerprintManager$$Lambda$17(fingerprintManager);
    }

    @Override
    public Object get() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = FingerprintManager$$Lambda$17.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "d17fe9c64cd8efcc63c81b372b99df3b", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "d17fe9c64cd8efcc63c81b372b99df3b");
        }
        // A null manager passed to the factory is only detected here, as a NullPointerException.
        return this.arg$1._lambda$setFingerprintInfo$12();
    }
}
