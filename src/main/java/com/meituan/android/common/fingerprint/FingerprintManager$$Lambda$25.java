/*
 * Supplies an InfoGetter whose get returns the static
 * FingerprintManager._lambda$setFingerprintInfo$20(), unless PatchProxy reports that a hot patch
 * handles the call. It holds no state, so a single instance is shared.
 */
package com.meituan.android.common.fingerprint;

import com.meituan.android.common.fingerprint.utils.InfoGetter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FingerprintManager$$Lambda$25 implements InfoGetter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created at class initialization and handed out by every lambdaFactory$ call; sharing is
     * harmless because the object keeps no fields beyond the patch hook.
     */
    private static final FingerprintManager$$Lambda$25 instance = new FingerprintManager$$Lambda$25();

    public static InfoGetter lambdaFactory$() {
        return instance;
    }

    @Override
    public Object get() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = FingerprintManager$$Lambda$25.changeQuickRedirect;
        // Hand the call to an installed hot patch, if any
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "20f5452c8cbaf7b0c19ebd2bccd88a40", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "20f5452c8cbaf7b0c19ebd2bccd88a40");
        }
        return FingerprintManager._lambda$setFingerprintInfo$20();
    }
}
