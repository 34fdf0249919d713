/*
 * Wraps a FingerprintManager as an InfoGetter whose get() runs that manager's
 * _lambda$setFingerprintInfo$31, building the wrapper through lambdaFactory$ and letting
 * PatchProxy take over either step when it reports support.
 */
package com.meituan.android.common.fingerprint;

import com.meituan.android.common.fingerprint.utils.InfoGetter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FingerprintManager$$Lambda$37 implements InfoGetter {
    /**
     * Not assigned anywhere in this class, so it stays null until other code sets it; both methods
     * read it fresh on each call.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private final FingerprintManager arg$1;

    public FingerprintManager$$Lambda$37(FingerprintManager fingerprintManager) {
        this.arg$1 = fingerprintManager;
    }

    public static InfoGetter lambdaFactory$(FingerprintManager fingerprintManager) {
        Object[] objArr = {fingerprintManager};
        ChangeQuickRedirect changeQuickRedirect = FingerprintManager$$Lambda$37.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "003773574d46eac7cb01429b68cf54b7", 4611686018427387904L)) {
            return (InfoGetter) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "003773574d46eac7cb01429b68cf54b7");
        }
        return new FingerprintManager$$Lambda$37(fingerprintManager);
    }

    @Override
    public Object get() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = FingerprintManager$$Lambda$37.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "b3303b77ed8539ef949d7440cacdf864", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "b3303b77ed8539ef949d7440cacdf864");
        }
        // Runs the manager method on every call with no caching; a null arg$1 throws
        // NullPointerException here rather than in the constructor.
        return this.arg$1._lambda$setFingerprintInfo$31();
    }
}
