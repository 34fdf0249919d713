/*
 * Promise that settles by passing the string to the resolve or reject Callback given at
 * construction. Either method drops both callbacks afterwards, so only the first settle call
 * reaches a callback and later calls do nothing. Each method first asks PatchProxy whether to
 * dispatch elsewhere.
 */
package com.meituan.msi.bridge

import android.support.annotation.Keep
import com.meituan.msi.annotations.DoNotStrip
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * bridge中的异步回调
 */
@Keep
@DoNotStrip
class PromiseImpl @DoNotStrip constructor(resolve: Callback?, reject: Callback?) : Promise {
    /**
     * These start null and are set in init; they stay null if PatchProxy redirects the constructor
     * call.
     */
    private var resolve: Callback? = null
    private var reject: Callback? = null

    init {
        if (PatchProxy.isSupport(arrayOf<Any?>(resolve, reject), this, changeQuickRedirect, false, "c334438dc285bc8989bfcca213fcf907", 4611686018427387904L)) {
            PatchProxy.accessDispatch(arrayOf<Any?>(resolve, reject), this, changeQuickRedirect, false, "c334438dc285bc8989bfcca213fcf907")
        } else {
            this.resolve = resolve
            this.reject = reject
        }
    }

    override fun resolve(value: String) {
        if (PatchProxy.isSupport(arrayOf<Any?>(value), this, changeQuickRedirect, false, "c6bf323fc2d423b04652738dd406e056", 4611686018427387904L)) {
            PatchProxy.accessDispatch(arrayOf<Any?>(value), this, changeQuickRedirect, false, "c6bf323fc2d423b04652738dd406e056")
        } else {
            // A null callback is skipped without error, but clear still runs.
            if (resolve != null) {
                resolve!!.invoke(value)
            }
            clear()
        }
    }

    override fun reject(message: String) {
        if (PatchProxy.isSupport(arrayOf<Any?>(message), this, changeQuickRedirect, false, "afd62068728572b14f4c9b90f4eca8fb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(arrayOf<Any?>(message), this, changeQuickRedirect, false, "afd62068728572b14f4c9b90f4eca8fb")
        } else {
            if (reject != null) {
                reject!!.invoke(message)
            }
            clear()
        }
    }

    /**
     * Releases both callbacks, so resolve("a") followed by reject("b") invokes only the resolve
     * callback.
     */
    private fun clear() {
        resolve = null
        reject = null
    }

    companion object {
             @JvmField
    var  changeQuickRedirect:ChangeQuickRedirect? = null
    }
}
