/*
 * Adapts a given FingerprintManager to InfoGetter by forwarding get() to its
 * _lambda$setFingerprintInfo$40; lambdaFactory$ produces the adapter, and PatchProxy may
 * substitute a result for either call.
 */
package com.meituan.android.common.fingerprint;

import com.meituan.android.common.fingerprint.utils.InfoGetter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FingerprintManager$$Lambda$47 implements InfoGetter {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Supplied once and never replaced; a null here is accepted and only fails when get() runs.
     */
    private final FingerprintManager arg$1;

    public FingerprintManager$$Lambda$47(FingerprintManager fingerprintManager) {
        this.arg$1 = fingerprintManager;
    }

    public static InfoGetter lambdaFactory$(FingerprintManager fingerprintManager) {
        Object[] objArr = {fingerprintManager};
        ChangeQuickRedirect changeQuickRedirect = FingerprintManager$$Lambda$47.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "48b616577ca2292f37a5b7a6cd826c18", 4611686018427387904L)) {
            return (InfoGetter) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "48b616577ca2292f37a5b7a6cd826c18");
        }
        // Each unpatched call allocates a new adapter, unlike the single-instance factories
        // elsewhere in this package.
        return new FingerprintManager$$Lambda$47(fingerprintManager);
    }

    @Override
    public Object get() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = FingerprintManager$$Lambda$47.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "ff48a6690f8b34724f87bd3c317ec3eb", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "ff48a6690f8b34724f87bd3c317ec3eb");
        }
        // Throws NullPointerException if arg$1 is null; otherwise returns the manager's value
        // unchanged.
        return this.arg$1._lambda$setFingerprintInfo$40();
    }
}
