/*
 * Forwards InfoGetter.get() to the static FingerprintManager._lambda$setFingerprintInfo$36 through
 * a single instance handed out by lambdaFactory$.
 */
package com.meituan.android.common.fingerprint;

import com.meituan.android.common.fingerprint.utils.InfoGetter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FingerprintManager$$Lambda$42 implements InfoGetter {
    /**
     * Public and not written in this class, so any patch hook must be installed from outside
     * before get() consults it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final FingerprintManager$$Lambda$42 instance = new FingerprintManager$$Lambda$42();

    public static InfoGetter lambdaFactory$() {
        return instance;
    }

    @Override
    public Object get() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = FingerprintManager$$Lambda$42.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "b5613a5a6a96681661609d7b3b0d1953", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "b5613a5a6a96681661609d7b3b0d1953");
        }
        // Reached only when isSupport returns false; its return value goes to the caller
        // unchanged.
        return FingerprintManager._lambda$setFingerprintInfo$36();
    }
}
