/*
 * Defers one fingerprint value that needs a ConnectivityManager: the factory stores that service
 * together with a FingerprintManager, and each get() passes the stored service into the manager's
 * _lambda$setFingerprintInfo$9 and returns its result.
 */
package com.meituan.android.common.fingerprint;

import android.net.ConnectivityManager;

import com.meituan.android.common.fingerprint.utils.InfoGetter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FingerprintManager$$Lambda$14 implements InfoGetter {
    /**
     * Redirect hook read by both methods; it stays null unless code outside this class assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private final FingerprintManager arg$1;
    /**
     * Captured at creation and reused unchanged by every get() call; the wrapper neither checks it
     * for null nor replaces it.
     */
    private final ConnectivityManager arg$2;

    public FingerprintManager$$Lambda$14(FingerprintManager fingerprintManager, ConnectivityManager connectivityManager) {
        this.arg$1 = fingerprintManager;
        this.arg$2 = connectivityManager;
    }

    public static InfoGetter lambdaFactory$(FingerprintManager fingerprintManager, ConnectivityManager connectivityManager) {
        Object[] objArr = {fingerprintManager, connectivityManager};
        ChangeQuickRedirect changeQuickRedirect = FingerprintManager$$Lambda$14.changeQuickRedirect;
        // Both captured objects go into objArr so a redirect receives the same arguments; when
        // PatchProxy.isSupport accepts, its result replaces building a new wrapper.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "7c8dc6567ccd3d47a43c12803688db4b", 4611686018427387904L)) {
            return (InfoGetter) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "7c8dc6567ccd3d47a43c12803688db4b");
        }
        return new FingerprintManager$$Lambda$14(fingerprintManager, connectivityManager);
    }

    @Override
    public Object get() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = FingerprintManager$$Lambda$14.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "ba27309ed445771be079f97f8eff97dc", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "ba27309ed445771be079f97f8eff97dc");
        }
        return this.arg$1._lambda$setFingerprintInfo$9(this.arg$2);
    }
}
