/*
 * Shared Horn listener that hands every push for the key registered by StandardConfigUtils.init to
 * updateConfig, which parses, installs and stores it.
 */
package com.meituan.passport.standard.utils;

import com.meituan.android.common.horn.HornCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class HornConfigCallback implements HornCallback {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Single stateless instance that StandardConfigUtils.init registers, so one object serves all
     * updates.
     */
    public static final HornCallback callback = new HornConfigCallback();

    @Override
    public void onChanged(boolean success, String result) {
        if (PatchProxy.isSupport(new Object[]{new Byte(success ? (byte) 1 : (byte) 0), result}, this, changeQuickRedirect, false, "fa80ca83b284af74a146e2b1eaca125d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(success ? (byte) 1 : (byte) 0), result}, this, changeQuickRedirect, false, "fa80ca83b284af74a146e2b1eaca125d");
            return;
        }
        // Passed through unchecked, because updateConfig itself drops failed or empty pushes.
        StandardConfigUtils.updateConfig(success, result);
    }
}
