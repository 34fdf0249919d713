/*
 * Exposes the static FingerprintManager._lambda$setFingerprintInfo$1 as an InfoGetter through one
 * shared, stateless instance.
 */
package com.meituan.android.common.fingerprint;

import com.meituan.android.common.fingerprint.utils.InfoGetter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FingerprintManager$$Lambda$4 implements InfoGetter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created when the class initializes; because the class holds no fields besides this and the
     * patch hook, one instance serves every caller.
     */
    private static final FingerprintManager$$Lambda$4 instance = new FingerprintManager$$Lambda$4();

    /**
     * Returns that shared object on every call, with no PatchProxy check, unlike get().
     */
    public static InfoGetter lambdaFactory$() {
        return instance;
    }

    @Override
    public Object get() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = FingerprintManager$$Lambda$4.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "14e526816be46631493cc0a21bbe1ca8", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "14e526816be46631493cc0a21bbe1ca8");
        }
        return FingerprintManager._lambda$setFingerprintInfo$1();
    }
}
