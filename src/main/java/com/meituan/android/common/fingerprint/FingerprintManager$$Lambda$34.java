/*
 * Wraps one FingerprintManager as an InfoGetter: lambdaFactory$ builds the wrapper, and get
 * returns that manager's _lambda$setFingerprintInfo$28, with either call handed to a hot patch
 * instead when PatchProxy reports support.
 */
package com.meituan.android.common.fingerprint;

import com.meituan.android.common.fingerprint.utils.InfoGetter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FingerprintManager$$Lambda$34 implements InfoGetter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Fixed at construction; each unpatched lambdaFactory$ call makes a new wrapper, so two
     * getters for the same manager are distinct objects.
     */
    private final FingerprintManager manager;

    public FingerprintManager$$Lambda$34(FingerprintManager manager) {
        this.manager = manager;
    }

    public static InfoGetter lambdaFactory$(FingerprintManager manager) {
        Object[] args = new Object[]{manager};
        // Read once into a local so the check and dispatch see the same value; the null receiver
        // and true flag go with this static method, while get passes this and false.
        ChangeQuickRedirect changeQuickRedirect = FingerprintManager$$Lambda$34.changeQuickRedirect;
        // Hand the call to an installed hot patch, if any
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "553eedc584b9977ecff6fc6beec33525", 4611686018427387904L)) {
            return (InfoGetter) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "553eedc584b9977ecff6fc6beec33525");
        }
        return new FingerprintManager$$Lambda$34(manager);
    }

    @Override
    public Object get() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = FingerprintManager$$Lambda$34.changeQuickRedirect;
        // Hand the call to an installed hot patch, if any
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "ddb8a46ed3a28cca96e3536536691e31", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "ddb8a46ed3a28cca96e3536536691e31");
        }
        return this.manager._lambda$setFingerprintInfo$28();
    }
}
