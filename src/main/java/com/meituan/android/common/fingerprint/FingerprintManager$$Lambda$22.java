/*
 * Adapts one FingerprintManager to the InfoGetter interface: lambdaFactory$ wraps the given
 * manager, and each get call forwards to that manager's _lambda$setFingerprintInfo$17 unless
 * PatchProxy reports that a hot patch takes the call first.
 */
package com.meituan.android.common.fingerprint;

import com.meituan.android.common.fingerprint.utils.InfoGetter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FingerprintManager$$Lambda$22 implements InfoGetter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Held for the life of this getter and never checked for null, so a null manager shows up as a
     * NullPointerException only when get runs without a patch.
     */
    private final FingerprintManager manager;

    public FingerprintManager$$Lambda$22(FingerprintManager manager) {
        this.manager = manager;
    }

    public static InfoGetter lambdaFactory$(FingerprintManager manager) {
        Object[] args = new Object[]{manager};
        // The public, non-final static field is copied into a local once, so the support check and
        // the dispatch below both use the same value even if the field is reassigned in between.
        ChangeQuickRedirect changeQuickRedirect = FingerprintManager$$Lambda$22.changeQuickRedirect;
        // Hand the call to an installed hot patch, if any
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "7c25c8d16983bc2fa95737391f0c66de", 4611686018427387904L)) {
            return (InfoGetter) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "7c25c8d16983bc2fa95737391f0c66de");
        }
        return new FingerprintManager$$Lambda$22(manager);
    }

    @Override
    public Object get() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = FingerprintManager$$Lambda$22.changeQuickRedirect;
        // Hand the call to an installed hot patch, if any
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "c1cd3300dac83755e0a3de47fef35119", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "c1cd3300dac83755e0a3de47fef35119");
        }
        return this.manager._lambda$setFingerprintInfo$17();
    }
}
