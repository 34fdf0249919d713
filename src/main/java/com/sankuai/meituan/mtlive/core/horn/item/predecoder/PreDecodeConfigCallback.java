/*
 * Forwards each onConfigChanged call, with its success flag and payload string, to the parseConfig
 * method of the PredecoderHornItem it was built with. PredecoderHornItem.onRegistered creates one
 * of these for each registration.
 */
package com.sankuai.meituan.mtlive.core.horn.item.predecoder;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mtliveqos.common.HornListener;

public final class PreDecodeConfigCallback implements HornListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    private final PredecoderHornItem config;

    public PreDecodeConfigCallback(PredecoderHornItem config) {
        this.config = config;
    }

    @Override
    public void onConfigChanged(boolean flag, String config) {
        // The arguments are boxed, with the flag as a byte, for the PatchProxy check. When
        // isSupport is true the call goes to accessDispatch and parseConfig is not run.
        Object[] objArr = {Byte.valueOf(flag ? (byte) 1 : (byte) 0), config};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "02a4437e9c67483b14b662baa2b11372", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "02a4437e9c67483b14b662baa2b11372");
        } else {
            this.config.parseConfig(flag, config);
        }
    }
}
