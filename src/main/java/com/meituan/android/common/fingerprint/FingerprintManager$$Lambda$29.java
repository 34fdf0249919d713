/*
 * Adapts one FingerprintManager to the InfoGetter interface: lambdaFactory$ captures the given
 * manager, and each get forwards to its _lambda$setFingerprintInfo$23, unless a hot patch takes
 * over the call through PatchProxy.
 */
package com.meituan.android.common.fingerprint;

import com.meituan.android.common.fingerprint.utils.InfoGetter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FingerprintManager$$Lambda$29 implements InfoGetter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Never checked for null, so a null manager surfaces as a NullPointerException only when get
     * runs without a patch.
     */
    private final FingerprintManager manager;

    public FingerprintManager$$Lambda$29(FingerprintManager manager) {
        this.manager = manager;
    }

    public static InfoGetter lambdaFactory$(FingerprintManager manager) {
        // The one argument is packed into an array so a patch can receive it through the generic
        // dispatch; the null receiver and true flag match this static method.
        Object[] args = new Object[]{manager};
        ChangeQuickRedirect changeQuickRedirect = FingerprintManager$$Lambda$29.changeQuickRedirect;
        // Hand the call to an installed hot patch, if any
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "7402a606b69849a89e3e8bf54aa5c763", 4611686018427387904L)) {
            return (InfoGetter) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "7402a606b69849a89e3e8bf54aa5c763");
        }
        return new FingerprintManager$$Lambda$29(manager);
    }

    @Override
    public Object get() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = FingerprintManager$$Lambda$29.changeQuickRedirect;
        // Hand the call to an installed hot patch, if any
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "5baedee1f8e3204f207413ee394143c4", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "5baedee1f8e3204f207413ee394143c4");
        }
        return this.manager._lambda$setFingerprintInfo$23();
    }
}
