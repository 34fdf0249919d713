/*
 * Stateless SimpleCallback kept as a single shared instance that, when invoked, calls the static
 * FaceDetectionSubFragment1.invokeCallback. invoke first asks PatchProxy whether a patch should
 * run instead and returns after the patch if so.
 */
package com.meituan.android.yoda.fragment.face;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FaceDetectionSubFragment1Callback implements com.meituan.android.yoda.interfaces.SimpleCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created in the static block, so it exists as soon as the class is initialised and
     * getInstance never sees it unset.
     */
    private static final FaceDetectionSubFragment1Callback INSTANCE;

    public static com.meituan.android.yoda.interfaces.SimpleCallback getInstance() {
        return INSTANCE;
    }

    static {
        INSTANCE = new FaceDetectionSubFragment1Callback();
    }

    @Override // com.meituan.android.yoda.interfaces.SimpleCallback
    public void invoke() {
        // Empty because invoke takes no arguments.
        Object[] objArray = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = FaceDetectionSubFragment1Callback.changeQuickRedirect;
        // Hand off to a hot patch if one is installed
        if (PatchProxy.isSupport(objArray, this, changeQuickRedirect, false, "63fd854b068778c755d0b5cfc04a91aa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArray, this, changeQuickRedirect, false, "63fd854b068778c755d0b5cfc04a91aa");
            // Stops invokeCallback from also running after a patch.
            return;
        }
        // No state is passed; the work depends only on FaceDetectionSubFragment1.
        FaceDetectionSubFragment1.invokeCallback();
    }
}
