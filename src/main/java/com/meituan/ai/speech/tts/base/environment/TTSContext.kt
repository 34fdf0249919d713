/*
 * Keeps one application Context for the SDK. initialize stores context.applicationContext, not the
 * passed context, so no Activity is held. The context getter returns null until initialize has
 * run.
 */
package com.meituan.ai.speech.tts.base.environment

import android.content.Context
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

object TTSContext {

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * Volatile, so a context stored by initialize on one thread is visible to readers on other
     * threads.
     */
    @Volatile
    private var contextInstance: Context? = null

    fun initialize(context: Context) {
        if (PatchProxy.isSupport(arrayOf(context), this, changeQuickRedirect,
                false, "6539cbb59adb5567a2b39a079a0755ad", 4611686018427387904L)
        ) {
            PatchProxy.accessDispatch(
                arrayOf(context),
                this,
                changeQuickRedirect,
                false,
                "6539cbb59adb5567a2b39a079a0755ad"
            )
            return
        }
        contextInstance = context.applicationContext
    }

    /**
     * Callers must handle null when initialize has not been called yet.
     */
    val context: Context?
        get() = contextInstance
}
