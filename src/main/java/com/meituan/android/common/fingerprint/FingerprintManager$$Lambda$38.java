/*
 * Adapts a FingerprintManager to InfoGetter: lambdaFactory$ captures the manager, and each get()
 * hands back whatever its _lambda$setFingerprintInfo$32 returns unless PatchProxy supplies a
 * replacement.
 */
package com.meituan.android.common.fingerprint;

import com.meituan.android.common.fingerprint.utils.InfoGetter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FingerprintManager$$Lambda$38 implements InfoGetter {
    public static ChangeQuickRedirect changeQuickRedirect;

    private final FingerprintManager arg$1;

    public FingerprintManager$$Lambda$38(FingerprintManager fingerprintManager) {
        this.arg$1 = fingerprintManager;
    }

    public static InfoGetter lambdaFactory$(FingerprintManager fingerprintManager) {
        Object[] objArr = {fingerprintManager};
        ChangeQuickRedirect changeQuickRedirect = FingerprintManager$$Lambda$38.changeQuickRedirect;
        // When isSupport accepts this static call (null target, true flag), accessDispatch's
        // result is cast to InfoGetter and returned, so no wrapper is built.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "4d5ef3bb122ae64def1e81b5ca4f66d4", 4611686018427387904L)) {
            return (InfoGetter) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "4d5ef3bb122ae64def1e81b5ca4f66d4");
        }
        // Without a patch, each call yields a separate object, so two factory calls on one manager
        // are never the same reference.
        return new FingerprintManager$$Lambda$38(fingerprintManager);
    }

    @Override
    public Object get() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = FingerprintManager$$Lambda$38.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "72f62e9117c36d47a9a9b7934df5e841", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "72f62e9117c36d47a9a9b7934df5e841");
        }
        return this.arg$1._lambda$setFingerprintInfo$32();
    }
}
