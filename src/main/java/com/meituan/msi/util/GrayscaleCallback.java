/*
 * Stateless Horn callback shared as the one constant that GrayscaleManager.init passes to both
 * Horn.accessCache and Horn.register; each notification goes straight to
 * GrayscaleManager.onConfigChanged.
 */
package com.meituan.msi.util;

import com.meituan.android.common.horn.HornCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class GrayscaleCallback implements HornCallback {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static final HornCallback callback = new GrayscaleCallback(); //没有状态，可直接设为全局常量

    @Override
    public void onChanged(boolean accessed, String config) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(accessed ? (byte) 1 : (byte) 0), config}, this, changeQuickRedirect, false, "b94eac6a484b1e4378d994ba2c1bb9ac", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(accessed ? (byte) 1 : (byte) 0), config}, this, changeQuickRedirect, false, "b94eac6a484b1e4378d994ba2c1bb9ac");
            return;
        }
        // Both arguments pass through unchanged; parsing and error handling live in
        // onConfigChanged.
        GrayscaleManager.onConfigChanged(accessed, config);
    }
}
