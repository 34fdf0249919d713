/*
 * Supplies an InfoGetter whose get returns DeviceInfoUtils.getBrandVersion() directly, with no
 * FingerprintManager involved, unless PatchProxy reports that a hot patch takes the call.
 */
package com.meituan.android.common.fingerprint;

import com.meituan.android.common.fingerprint.utils.DeviceInfoUtils;
import com.meituan.android.common.fingerprint.utils.InfoGetter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FingerprintManager$$Lambda$26 implements InfoGetter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * One shared object built when the class initializes; lambdaFactory$ returns it on every call
     * without a patch check, since it holds no per-caller state.
     */
    private static final FingerprintManager$$Lambda$26 instance = new FingerprintManager$$Lambda$26();

    public static InfoGetter lambdaFactory$() {
        return instance;
    }

    @Override
    public Object get() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = FingerprintManager$$Lambda$26.changeQuickRedirect;
        // Hand the call to an installed hot patch, if any
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "1bb386bee7894ab4b09be59471100ae4", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "1bb386bee7894ab4b09be59471100ae4");
        }
        return DeviceInfoUtils.getBrandVersion();
    }
}
