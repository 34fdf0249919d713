/*
 * Keeps the Application given to init in a process-wide singleton and registers one shared
 * UiToolVisibilityCallbacks instance for its Activity lifecycle events; app is lateinit, so
 * reading it before init throws.
 */
package com.meituan.android.uitool

import android.annotation.SuppressLint
import android.app.Application
import com.meituan.android.uitool.lifecycle.UiToolVisibilityCallbacks
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

@SuppressLint("StaticFieldLeak")
object AppContext {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    @JvmStatic
    lateinit var app: Application
    private val lifecycleCallbacks = UiToolVisibilityCallbacks()

    // 保存 Application 并注册 Activity 生命周期回调
    @JvmStatic
    fun init(instance: Application) {
        // When PatchProxy reports support for this method through changeQuickRedirect, the call
        // goes to accessDispatch and the normal body is skipped; registerLifecycle opens with the
        // same guard.
        if (PatchProxy.isSupport(arrayOf<Any>(instance), null, changeQuickRedirect, true, "5ec00c3538a671ad1fdf68acc515ad84", 4611686018427387904L)) {
            PatchProxy.accessDispatch(arrayOf<Any>(instance), null, changeQuickRedirect, true, "5ec00c3538a671ad1fdf68acc515ad84")
            return
        }
        app = instance
        registerLifecycle()
    }

    private fun registerLifecycle() {
        if (PatchProxy.isSupport(emptyArray(), this, changeQuickRedirect, false, "f256061da4967855945111e73a5067a0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(emptyArray(), this, changeQuickRedirect, false, "f256061da4967855945111e73a5067a0")
            return
        }
        // init assigns app before calling this, so the guard only stops registration when app was
        // never set.
        if (!::app.isInitialized) {
            return
        }
        app.registerActivityLifecycleCallbacks(lifecycleCallbacks)
    }

}
