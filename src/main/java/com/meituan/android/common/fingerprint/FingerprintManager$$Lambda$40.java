/*
 * Single shared InfoGetter that forwards get() to the static
 * FingerprintManager._lambda$setFingerprintInfo$34, unless PatchProxy claims the call first.
 */
package com.meituan.android.common.fingerprint;

import com.meituan.android.common.fingerprint.utils.InfoGetter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FingerprintManager$$Lambda$40 implements InfoGetter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final FingerprintManager$$Lambda$40 instance = new FingerprintManager$$Lambda$40();

    /**
     * Every call returns the identical reference, so callers may compare results by identity.
     */
    public static InfoGetter lambdaFactory$() {
        return instance;
    }

    @Override
    public Object get() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = FingerprintManager$$Lambda$40.changeQuickRedirect;
        // An empty argument array is passed because get() takes no parameters; a true isSupport
        // makes accessDispatch's value the result.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "3d51e90b346b8482b4bdcbf3c53b33fc", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "3d51e90b346b8482b4bdcbf3c53b33fc");
        }
        return FingerprintManager._lambda$setFingerprintInfo$34();
    }
}
