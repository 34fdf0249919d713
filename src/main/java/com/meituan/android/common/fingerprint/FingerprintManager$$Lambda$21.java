/*
 * Offers one shared InfoGetter with no captured state; get() returns the static
 * FingerprintManager._lambda$setFingerprintInfo$16 result, recomputed on every call.
 */
package com.meituan.android.common.fingerprint;

import com.meituan.android.common.fingerprint.utils.InfoGetter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FingerprintManager$$Lambda$21 implements InfoGetter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holding no state, a single instance is built at class load and every lambdaFactory$ call
     * returns that same object.
     */
    private static final FingerprintManager$$Lambda$21 instance = new FingerprintManager$$Lambda$21();

    public static InfoGetter lambdaFactory$() {
        return instance;
    }

    @Override
    public Object get() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = FingerprintManager$$Lambda$21.changeQuickRedirect;
        // A redirect accepted by PatchProxy supplies the result before the static method is
        // called.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "bce77f5a7daeb20caee9f452b9c80cdd", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "bce77f5a7daeb20caee9f452b9c80cdd");
        }
        return FingerprintManager._lambda$setFingerprintInfo$16();
    }
}
