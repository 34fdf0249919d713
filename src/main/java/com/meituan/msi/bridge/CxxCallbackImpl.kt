/*
 * Callback whose invoke hands the payload string to native code through nativeInvokeString, on a
 * HybridClassBase subclass; the call is first offered to PatchProxy.
 */
package com.meituan.msi.bridge

import com.facebook.newarch.jni.HybridClassBase
import com.meituan.msi.annotations.DoNotStrip
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

@DoNotStrip
class CxxCallbackImpl @DoNotStrip constructor() : HybridClassBase(), Callback {
    override fun invoke(payload: String) {
        // When PatchProxy reports a redirect for this method, accessDispatch runs instead and the
        // native call is skipped.
        if (PatchProxy.isSupport(arrayOf<Any?>(payload), this, changeQuickRedirect, false, "7cf4e35218742f878e753fd74535f908", 4611686018427387904L)) {
            PatchProxy.accessDispatch(arrayOf<Any?>(payload), this, changeQuickRedirect, false, "7cf4e35218742f878e753fd74535f908")
        } else {
            nativeInvokeString(payload)
        }
    }

    companion object {
             @JvmField
    var  changeQuickRedirect:ChangeQuickRedirect? = null
    }

    /**
     * Declared external, so its body comes from a native library at run time.
     */
    private external fun nativeInvokeString(value: String)
}
