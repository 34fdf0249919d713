/*
 * Horn config listener that passes each change, with its enable flag and result string unchanged,
 * to PosterUtils.onChannelConfigChanged. It keeps no state of its own.
 */
package com.sankuai.android.share.common.util;

import com.meituan.android.common.horn.HornCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ShareHornCallbackD implements HornCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * One shared instance is exposed here, so every registration uses the same object.
     */
    public static final HornCallback listener = new ShareHornCallbackD();

    @Override  // com.meituan.android.common.horn.HornCallback
    public void onChanged(boolean enable, String result) {
        // The boolean is boxed as a Byte of 1 or 0 only for the patch dispatch arguments.
        if (PatchProxy.isSupport(new Object[]{new Byte(enable ? (byte) 1 : 0), result}, this, changeQuickRedirect, false, "d92545e619b2c7ca29db80adb7d6243f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(enable ? (byte) 1 : 0), result}, this, changeQuickRedirect, false, "d92545e619b2c7ca29db80adb7d6243f");
            return;
        }
        PosterUtils.onChannelConfigChanged(enable, result);
    }
}
