/*
 * Turns a FingerprintManager into an InfoGetter: get() calls the manager's
 * _lambda$setFingerprintInfo$11 on demand and returns its result, so nothing is computed when the
 * wrapper is created.
 */
package com.meituan.android.common.fingerprint;

import com.meituan.android.common.fingerprint.utils.InfoGetter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FingerprintManager$$Lambda$16 implements InfoGetter {
    /**
     * Hook checked by both methods; being static and never set in this class, it stays null unless
     * assigned from outside.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private final FingerprintManager arg$1;

    public FingerprintManager$$Lambda$16(FingerprintManager fingerprintManager) {
        this.arg$1 = fingerprintManager;
    }

    public static InfoGetter lambdaFactory$(FingerprintManager fingerprintManager) {
        Object[] objArr = {fingerprintManager};
        ChangeQuickRedirect changeQuickRedirect = FingerprintManager$$Lambda$16.changeQuickRedirect;
        // The redirect result replaces the normal path only when PatchProxy.isSupport accepts it;
        // otherwise each call yields a distinct new wrapper.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "f076a00a987c7938a2024daeaa923995", 4611686018427387904L)) {
            return (InfoGetter) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "f076a00a987c7938a2024daeaa923995");
        }
        return new FingerprintManager$$Lambda$16(fingerprintManager);
    }

    @Override
    public Object get() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = FingerprintManager$$Lambda$16.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "e7d41c5479bfdf33696f64b6ecc6e451", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "e7d41c5479bfdf33696f64b6ecc6e451");
        }
        // Because the stored manager was never null-checked, a null one throws a
        // NullPointerException only when this line runs.
        return this.arg$1._lambda$setFingerprintInfo$11();
    }
}
