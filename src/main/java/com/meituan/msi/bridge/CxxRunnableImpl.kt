/*
 * Runnable whose run is declared external, so running it executes native code on a HybridClassBase
 * subclass.
 */
package com.meituan.msi.bridge

import com.facebook.newarch.jni.HybridClassBase
import com.meituan.msi.annotations.DoNotStrip
import com.meituan.robust.ChangeQuickRedirect

@DoNotStrip
class CxxRunnableImpl @DoNotStrip constructor() : HybridClassBase(), Runnable {
    external override fun run()

    companion object {
             @JvmField
    var  changeQuickRedirect:ChangeQuickRedirect? = null
    }
}
