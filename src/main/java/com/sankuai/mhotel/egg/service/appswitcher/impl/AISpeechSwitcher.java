/*
 * Starts the text-to-speech engine during app creation by calling TtsSpeaker.initialize after the
 * base onCreate, whatever the flag. onConfig and onDestroy only pass through to the base class.
 */
package com.sankuai.mhotel.egg.service.appswitcher.impl;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.service.appswitcher.base.AppSwitcher;
import com.sankuai.mhotel.egg.service.ttsspeech.TtsSpeaker;

public class AISpeechSwitcher extends AppSwitcher {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Unlike the other switchers, this does not check z, so TtsSpeaker is initialized on every
     * onCreate call. super.onCreate runs first; in the base class it does nothing beyond its own
     * patch check.
     */
    public void onCreate(Context context, boolean z) {
        Object[] objArr = {context, new Byte(z ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f33356e9f1723029bb62f0b96837ec13", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f33356e9f1723029bb62f0b96837ec13");
            return;
        }
        super.onCreate(context, z);
        TtsSpeaker.initialize(context);
    }

    /**
     * This and onDestroy forward to the base methods, which are empty apart from the base
     * onDestroy patch check. Beyond this method's own patch slot, they add no behaviour.
     */
    public void onConfig(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "eb4392a034b6e7129faf963e640c1eca", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "eb4392a034b6e7129faf963e640c1eca");
            return;
        }
        super.onConfig(context);
    }

    public void onDestroy(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "777bdfac6a24f8a0f96667fd3fd6b5ff", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "777bdfac6a24f8a0f96667fd3fd6b5ff");
            return;
        }
        super.onDestroy(context);
    }
}
