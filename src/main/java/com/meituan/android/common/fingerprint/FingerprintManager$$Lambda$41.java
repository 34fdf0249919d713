/*
 * Stateless InfoGetter singleton: get() returns the value of
 * FingerprintManager._lambda$setFingerprintInfo$35 each time it is called, after first letting
 * PatchProxy redirect the call.
 */
package com.meituan.android.common.fingerprint;

import com.meituan.android.common.fingerprint.utils.InfoGetter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FingerprintManager$$Lambda$41 implements InfoGetter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Eagerly built during class initialization, so lambdaFactory$ never allocates.
     */
    private static final FingerprintManager$$Lambda$41 instance = new FingerprintManager$$Lambda$41();

    public static InfoGetter lambdaFactory$() {
        return instance;
    }

    @Override
    public Object get() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = FingerprintManager$$Lambda$41.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "2e38943686ab9db6dca326c90f59a36a", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "2e38943686ab9db6dca326c90f59a36a");
        }
        // Nothing is cached between calls; each get() invokes the static method again and returns
        // its current result.
        return FingerprintManager._lambda$setFingerprintInfo$35();
    }
}
