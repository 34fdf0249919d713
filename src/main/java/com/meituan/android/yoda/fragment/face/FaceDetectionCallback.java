/*
 * Supplies one shared EnvFilter whose filter call forwards to
 * FaceDetectionSubFragment1.handleEnvFilter, unless PatchProxy reports a patch for the method, in
 * which case the call goes there instead.
 */
package com.meituan.android.yoda.fragment.face;

import com.meituan.android.yoda.interfaces.EnvFilter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FaceDetectionCallback implements EnvFilter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Built once when the class loads, and getInstance returns this same object on every call, so
     * callers share one stateless filter.
     */
    private static final FaceDetectionCallback INSTANCE = new FaceDetectionCallback();

    @Override
    public void filter() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "63fd854b068778c755d0b5cfc04a91aa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "63fd854b068778c755d0b5cfc04a91aa");
        } else {
            FaceDetectionSubFragment1.handleEnvFilter();
        }
    }

    public static EnvFilter getInstance() {
        return INSTANCE;
    }
}
