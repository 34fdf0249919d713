/*
 * Captures a FingerprintInfoProvider and exposes it as an InfoGetter: get() passes the stored
 * provider to the static FingerprintManager._lambda$setFingerprintInfo$33 and returns its value,
 * so unlike the manager-bound wrappers no FingerprintManager instance is held. PatchProxy gets the
 * first chance at both the factory and get().
 */
package com.meituan.android.common.fingerprint;

import com.meituan.android.common.fingerprint.provider.FingerprintInfoProvider;
import com.meituan.android.common.fingerprint.utils.InfoGetter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FingerprintManager$$Lambda$39 implements InfoGetter {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set once in the constructor; the provider given to lambdaFactory$ is the one every later
     * get() uses.
     */
    private final FingerprintInfoProvider arg$1;

    public FingerprintManager$$Lambda$39(FingerprintInfoProvider fingerprintInfoProvider) {
        this.arg$1 = fingerprintInfoProvider;
    }

    public static InfoGetter lambdaFactory$(FingerprintInfoProvider fingerprintInfoProvider) {
        Object[] objArr = {fingerprintInfoProvider};
        ChangeQuickRedirect changeQuickRedirect = FingerprintManager$$Lambda$39.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "ce0d0b3671b42a14b4132267ac9735e8", 4611686018427387904L)) {
            return (InfoGetter) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "ce0d0b3671b42a14b4132267ac9735e8");
        }
        return new FingerprintManager$$Lambda$39(fingerprintInfoProvider);
    }

    @Override
    public Object get() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = FingerprintManager$$Lambda$39.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "233a903c2cfb26d335f95c1e94802ca7", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "233a903c2cfb26d335f95c1e94802ca7");
        }
        // The provider is forwarded as stored, null included; what a null does is decided by the
        // static method, not here.
        return FingerprintManager._lambda$setFingerprintInfo$33(this.arg$1);
    }
}
