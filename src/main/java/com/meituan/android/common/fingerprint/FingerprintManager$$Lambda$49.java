/*
 * Wraps a FingerprintManager so its _lambda$setFingerprintInfo$42 can be read through
 * InfoGetter.get(); instances come from lambdaFactory$ or the public constructor, and PatchProxy
 * is asked first in the factory and in get().
 */
package com.meituan.android.common.fingerprint;

import com.meituan.android.common.fingerprint.utils.InfoGetter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FingerprintManager$$Lambda$49 implements InfoGetter {
    public static ChangeQuickRedirect changeQuickRedirect;

	private final FingerprintManager arg$1;

    /**
     * Stores the manager without checks, so null is kept and only surfaces as NullPointerException
     * when get() runs.
     */
    public FingerprintManager$$Lambda$49(FingerprintManager fingerprintManager) {
		this.arg$1 = fingerprintManager;
	}

	public static InfoGetter lambdaFactory$(FingerprintManager fingerprintManager) {
        Object[] objArr = {fingerprintManager};
        ChangeQuickRedirect changeQuickRedirect = FingerprintManager$$Lambda$49.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "333b81c88032e5adc8c1bfb9811d671e", 4611686018427387904L)) {
            return (InfoGetter) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "333b81c88032e5adc8c1bfb9811d671e");
        }
        return new FingerprintManager$$Lambda$49(fingerprintManager);
    }

	@Override
	public Object get() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = FingerprintManager$$Lambda$49.changeQuickRedirect;
        // With no arguments, get() passes an empty array; when isSupport returns true the manager
        // is not called at all.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "fe673eec5b5722ef0e6e2fd438424b78", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "fe673eec5b5722ef0e6e2fd438424b78");
        }
        return this.arg$1._lambda$setFingerprintInfo$42();
    }
}
