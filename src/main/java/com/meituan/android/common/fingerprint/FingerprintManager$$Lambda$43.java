/*
 * Binds a FingerprintManager into an InfoGetter; get() returns the result of that manager's
 * _lambda$setFingerprintInfo$37, lambdaFactory$ creates the binding, and each step checks
 * PatchProxy first.
 */
package com.meituan.android.common.fingerprint;

import com.meituan.android.common.fingerprint.utils.InfoGetter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FingerprintManager$$Lambda$43 implements InfoGetter {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Final, so each wrapper calls the same manager for its whole life.
     */
    private final FingerprintManager arg$1;

    public FingerprintManager$$Lambda$43(FingerprintManager fingerprintManager) {
        this.arg$1 = fingerprintManager;
    }

    public static InfoGetter lambdaFactory$(FingerprintManager fingerprintManager) {
        Object[] objArr = {fingerprintManager};
        ChangeQuickRedirect changeQuickRedirect = FingerprintManager$$Lambda$43.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "9237ef170a7f30ad715221617581e5e9", 4611686018427387904L)) {
            return (InfoGetter) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "9237ef170a7f30ad715221617581e5e9");
        }
        // Only reached when no patch applies; the constructor is public too, so wrappers can also
        // be made without the PatchProxy check.
        return new FingerprintManager$$Lambda$43(fingerprintManager);
    }

    @Override
    public Object get() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = FingerprintManager$$Lambda$43.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "6ae6b882c2a1ea132762bf994fdc67df", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "6ae6b882c2a1ea132762bf994fdc67df");
        }
        // A wrapper built around null fails here with NullPointerException, since the instance
        // method is invoked on arg$1.
        return this.arg$1._lambda$setFingerprintInfo$37();
    }
}
