/*
 * Presents FingerprintManager.procLastModifiedTime() as an InfoGetter via one shared instance, so
 * the value is read anew on each get().
 */
package com.meituan.android.common.fingerprint;

import com.meituan.android.common.fingerprint.utils.InfoGetter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FingerprintManager$$Lambda$46 implements InfoGetter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final FingerprintManager$$Lambda$46 instance = new FingerprintManager$$Lambda$46();

    /**
     * No arguments are captured, so every caller receives the same object.
     */
    public static InfoGetter lambdaFactory$() {
        return instance;
    }

    @Override
    public Object get() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = FingerprintManager$$Lambda$46.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "323332914d8bedc5c37a31a11f609ad3", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "323332914d8bedc5c37a31a11f609ad3");
        }
        // Its result is returned as an Object, boxed if the static method returns a primitive.
        return FingerprintManager.procLastModifiedTime();
    }
}
