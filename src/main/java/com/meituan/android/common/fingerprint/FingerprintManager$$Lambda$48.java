/*
 * Lets a caller fetch _lambda$setFingerprintInfo$41 from a specific FingerprintManager through the
 * InfoGetter interface; the manager is captured by lambdaFactory$ and used on each get(), with
 * PatchProxy checked before each of the two.
 */
package com.meituan.android.common.fingerprint;

import com.meituan.android.common.fingerprint.utils.InfoGetter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FingerprintManager$$Lambda$48 implements InfoGetter {
    public static ChangeQuickRedirect changeQuickRedirect;

    private final FingerprintManager arg$1;

    public FingerprintManager$$Lambda$48(FingerprintManager fingerprintManager) {
        this.arg$1 = fingerprintManager;
    }

    public static InfoGetter lambdaFactory$(FingerprintManager fingerprintManager) {
        Object[] objArr = {fingerprintManager};
        ChangeQuickRedirect changeQuickRedirect = FingerprintManager$$Lambda$48.changeQuickRedirect;
        // A true result here returns the dispatched object cast to InfoGetter; a value of another
        // type would fail that cast with ClassCastException.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "18ebc61846c2ee506289207aa586a648", 4611686018427387904L)) {
            return (InfoGetter) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "18ebc61846c2ee506289207aa586a648");
        }
        return new FingerprintManager$$Lambda$48(fingerprintManager);
    }

    @Override
    public Object get() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = FingerprintManager$$Lambda$48.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "4da5d81c520e1a401a33f60193ad0bd9", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "4da5d81c520e1a401a33f60193ad0bd9");
        }
        // Not cached: every get() calls the manager again, and a null arg$1 throws
        // NullPointerException at this point.
        return this.arg$1._lambda$setFingerprintInfo$41();
    }
}
