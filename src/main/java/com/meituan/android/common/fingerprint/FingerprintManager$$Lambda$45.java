/*
 * Holds one FingerprintManager and presents its _lambda$setFingerprintInfo$39 as an InfoGetter
 * value source; lambdaFactory$ makes a new holder per call and get() forwards to the manager, with
 * PatchProxy consulted first in both.
 */
package com.meituan.android.common.fingerprint;

import com.meituan.android.common.fingerprint.utils.InfoGetter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FingerprintManager$$Lambda$45 implements InfoGetter {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Captured reference; the wrapper keeps this manager reachable as long as the wrapper itself
     * is reachable.
     */
    private final FingerprintManager arg$1;

    public FingerprintManager$$Lambda$45(FingerprintManager fingerprintManager) {
        this.arg$1 = fingerprintManager;
    }

    public static InfoGetter lambdaFactory$(FingerprintManager fingerprintManager) {
        Object[] objArr = {fingerprintManager};
        ChangeQuickRedirect changeQuickRedirect = FingerprintManager$$Lambda$45.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "a9e00f970292746ec5e971803146a964", 4611686018427387904L)) {
            return (InfoGetter) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "a9e00f970292746ec5e971803146a964");
        }
        return new FingerprintManager$$Lambda$45(fingerprintManager);
    }

    @Override
    public Object get() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = FingerprintManager$$Lambda$45.changeQuickRedirect;
        // isSupport and accessDispatch receive the same key string and arguments; only when
        // isSupport returns true is the manager skipped.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "b031335035bf0fae333d5d3dc3840743", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "b031335035bf0fae333d5d3dc3840743");
        }
        return this.arg$1._lambda$setFingerprintInfo$39();
    }
}
