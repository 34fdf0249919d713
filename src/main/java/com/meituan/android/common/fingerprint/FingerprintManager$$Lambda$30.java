/*
 * Wraps one FingerprintManager as an InfoGetter: lambdaFactory$ builds the wrapper, and get
 * returns that manager's _lambda$setFingerprintInfo$24, with either call diverted to a hot patch
 * when PatchProxy reports support.
 */
package com.meituan.android.common.fingerprint;

import com.meituan.android.common.fingerprint.utils.InfoGetter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FingerprintManager$$Lambda$30 implements InfoGetter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Fixed at construction and not null-checked; a null manager fails only when get runs
     * unpatched, not when the wrapper is built.
     */
    private final FingerprintManager manager;

    public FingerprintManager$$Lambda$30(FingerprintManager manager) {
        this.manager = manager;
    }

    public static InfoGetter lambdaFactory$(FingerprintManager manager) {
        Object[] args = new Object[]{manager};
        ChangeQuickRedirect changeQuickRedirect = FingerprintManager$$Lambda$30.changeQuickRedirect;
        // Hand the call to an installed hot patch, if any
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "af07213b11e6c761fd90d828f0547438", 4611686018427387904L)) {
            return (InfoGetter) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "af07213b11e6c761fd90d828f0547438");
        }
        return new FingerprintManager$$Lambda$30(manager);
    }

    @Override
    public Object get() {
        Object[] args = new Object[0];
        // Read into a local once, so the check and the dispatch agree on one value of the public,
        // mutable static field.
        ChangeQuickRedirect changeQuickRedirect = FingerprintManager$$Lambda$30.changeQuickRedirect;
        // Hand the call to an installed hot patch, if any
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "14f33f889aadbfcee637d2513b727c5d", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "14f33f889aadbfcee637d2513b727c5d");
        }
        return this.manager._lambda$setFingerprintInfo$24();
    }
}
