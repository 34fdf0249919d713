/*
 * Turns a FingerprintManager into an InfoGetter whose get() yields the manager's
 * _lambda$setFingerprintInfo$38 result; construction goes through lambdaFactory$, and both factory
 * and get() can be taken over by PatchProxy.
 */
package com.meituan.android.common.fingerprint;

import com.meituan.android.common.fingerprint.utils.InfoGetter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FingerprintManager$$Lambda$44 implements InfoGetter {
    public static ChangeQuickRedirect changeQuickRedirect;

    private final FingerprintManager arg$1;

    public FingerprintManager$$Lambda$44(FingerprintManager fingerprintManager) {
        this.arg$1 = fingerprintManager;
    }

    public static InfoGetter lambdaFactory$(FingerprintManager fingerprintManager) {
        Object[] objArr = {fingerprintManager};
        ChangeQuickRedirect changeQuickRedirect = FingerprintManager$$Lambda$44.changeQuickRedirect;
        // Being static, the factory passes null as the target and true, where get() passes this
        // and false.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "7409feaeb3844cc4d63e88504f172e0d", 4611686018427387904L)) {
            return (InfoGetter) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "7409feaeb3844cc4d63e88504f172e0d");
        }
        return new FingerprintManager$$Lambda$44(fingerprintManager);
    }

    @Override
    public Object get() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = FingerprintManager$$Lambda$44.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "bdb6516a2ac9a6611b09c5714011dd31", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "bdb6516a2ac9a6611b09c5714011dd31");
        }
        // Runs on each get() with no caching, so repeated calls reflect whatever the manager
        // returns at that moment.
        return this.arg$1._lambda$setFingerprintInfo$38();
    }
}
