/*
 * Packages a FingerprintManager as an InfoGetter whose get() returns the manager's
 * _lambda$setFingerprintInfo$5 result, so that value is computed when the getter is invoked rather
 * than when it is created.
 */
package com.meituan.android.common.fingerprint;

import com.meituan.android.common.fingerprint.utils.InfoGetter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FingerprintManager$$Lambda$10 implements InfoGetter {
    /**
     * Hook used by both the factory and get(); it is static and never assigned in this class, so
     * it is null unless set from outside.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private final FingerprintManager arg$1;

    public FingerprintManager$$Lambda$10(FingerprintManager fingerprintManager) {
        this.arg$1 = fingerprintManager;
    }

    public static InfoGetter lambdaFactory$(FingerprintManager fingerprintManager) {
        Object[] objArr = {fingerprintManager};
        ChangeQuickRedirect changeQuickRedirect = FingerprintManager$$Lambda$10.changeQuickRedirect;
        // The normal path creates a fresh wrapper per call, and a redirect accepted by
        // PatchProxy.isSupport returns the dispatched object instead.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "19fb563d8b6a9d7982d01e98e295c008", 4611686018427387904L)) {
            return (InfoGetter) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "19fb563d8b6a9d7982d01e98e295c008");
        }
        return new FingerprintManager$$Lambda$10(fingerprintManager);
    }

    @Override
    public Object get() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = FingerprintManager$$Lambda$10.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "871c67e3aba7ffa66f8ddeab2e9f1087", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "871c67e3aba7ffa66f8ddeab2e9f1087");
        }
        // No null check happens at construction, so a null manager surfaces only at this call.
        return this.arg$1._lambda$setFingerprintInfo$5();
    }
}
