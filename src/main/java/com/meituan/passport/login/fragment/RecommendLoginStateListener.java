/*
 * Relays InputCallback.onChanged to RecommendLoginFragment.handleInputState and passes the boolean
 * flag through unchanged.
 */
package com.meituan.passport.login.fragment;

import com.meituan.passport.module.InputCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 将回调状态转发给 RecommendLoginFragment
 */
public final class RecommendLoginStateListener implements InputCallback {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 回调转发的目标 Fragment
     */
    private final RecommendLoginFragment fragment;

    public RecommendLoginStateListener(RecommendLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(boolean physicalKeyboardOn) {
        // The boolean is boxed as a Byte of 1 or 0 because the redirect call takes an Object
        // array; the fragment itself still receives the plain boolean.
        if (PatchProxy.isSupport(new Object[]{new Byte(physicalKeyboardOn ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "efeb1ff888fc8200c1cb38a4d4f56709", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(physicalKeyboardOn ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "efeb1ff888fc8200c1cb38a4d4f56709");
            return;
        }
        fragment.handleInputState(physicalKeyboardOn);
    }
}
