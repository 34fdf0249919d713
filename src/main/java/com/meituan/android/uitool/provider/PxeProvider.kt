/*
 * Provider whose onCreate stores the process's Application in AppContext. Nothing is stored when
 * applicationContext is not an Application, and onCreate still returns true in that case unless
 * PatchProxy handles the call.
 */
package com.meituan.android.uitool.provider

import android.app.Application
import com.meituan.android.uitool.AppContext
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class PxeProvider : SimpleProvider() {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun onCreate(): Boolean {
        if (PatchProxy.isSupport(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, "017772c75770a5fcf990dcf064f6be4d", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, "017772c75770a5fcf990dcf064f6be4d") as Boolean
        }
        val context = context
        val app = context.applicationContext
        if (app is Application) {
            AppContext.setApp(app)
        }
        return true
    }
}
