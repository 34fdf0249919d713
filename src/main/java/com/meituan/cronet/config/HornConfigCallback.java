/*
 * Forwards configuration-change notifications received through HornCallback to
 * CronetConfig2.onConfigChanged, passing the first-time flag and the config string unchanged.
 */
package com.meituan.cronet.config;

import com.meituan.android.common.horn.HornCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class HornConfigCallback implements HornCallback {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * One shared instance is enough, since onChanged keeps no per-object state.
     */
    public static final HornCallback instance = new HornConfigCallback();

    @Override
    public void onChanged(boolean isFirstTime, String s) {
        // If PatchProxy reports a patch for onChanged, the call goes through accessDispatch with
        // the boolean boxed as a Byte of 1 or 0, and the forwarding below is skipped.
        if (PatchProxy.isSupport(new Object[]{new Byte(isFirstTime ? (byte) 1 : (byte) 0), s}, this, changeQuickRedirect, false, "f3f3476bc1bdb51febe5d4c2845d7fa3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isFirstTime ? (byte) 1 : (byte) 0), s}, this, changeQuickRedirect, false, "f3f3476bc1bdb51febe5d4c2845d7fa3");
            return;
        }
        CronetConfig2.onConfigChanged(isFirstTime, s);
    }
}
