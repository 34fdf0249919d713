/*
 * Captures a FingerprintManager so its _lambda$setFingerprintInfo$14 can be run on demand through
 * InfoGetter; each get() call invokes the method again and returns its result.
 */
package com.meituan.android.common.fingerprint;

import com.meituan.android.common.fingerprint.utils.InfoGetter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FingerprintManager$$Lambda$19 implements InfoGetter {
    /**
     * Redirect hook shared by both methods; it is null unless set from outside this class, since
     * nothing here assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private final FingerprintManager arg$1;

    public FingerprintManager$$Lambda$19(FingerprintManager fingerprintManager) {
        this.arg$1 = fingerprintManager;
    }

    public static InfoGetter lambdaFactory$(FingerprintManager fingerprintManager) {
        Object[] objArr = {fingerprintManager};
        ChangeQuickRedirect changeQuickRedirect = FingerprintManager$$Lambda$19.changeQuickRedirect;
        // When PatchProxy.isSupport accepts a redirect, its result is returned; otherwise a new
        // wrapper is built on every call.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "3f1493f77a8bd4fe968d1c6b08be9aa7", 4611686018427387904L)) {
            return (InfoGetter) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "3f1493f77a8bd4fe968d1c6b08be9aa7");
        }
        return new FingerprintManager$$Lambda$19(fingerprintManager);
    }

    @Override
    public Object get() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = FingerprintManager$$Lambda$19.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "4f785694d64a97b6b96c45cd994c2eca", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "4f785694d64a97b6b96c45cd994c2eca");
        }
        // The manager was stored without a null check, so a null one fails here with a
        // NullPointerException.
        return this.arg$1._lambda$setFingerprintInfo$14();
    }
}
