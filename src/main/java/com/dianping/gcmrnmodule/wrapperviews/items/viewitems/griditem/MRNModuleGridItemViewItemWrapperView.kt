/*
 * Wraps a reusable grid item view for a React context and hands its base class an i as view info.
 * Each member first asks PatchProxy, via changeQuickRedirect, whether a patch applies, and
 * dispatches to it if so.
 */
package com.dianping.gcmrnmodule.wrapperviews.items.viewitems.griditem

import com.dianping.gcmrnmodule.wrapperviews.items.viewitems.MRNModuleReusableViewItemWrapperView
import com.dianping.shield.dynamic.model.view.i
import com.dianping.shield.dynamic.model.view.s
import com.facebook.react.bridge.ReactContext
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class MRNModuleGridItemViewItemWrapperView(reactContext: ReactContext) :
        MRNModuleReusableViewItemWrapperView<i>(reactContext) {

    init {
        // Even when a patch is dispatched here, construction still completes, because this block
        // does not return early.
        if (PatchProxy.isSupport(arrayOf<Any>(reactContext), this, changeQuickRedirect, false, "4243d39a12ac3b7cf6da5ae682166813", 4611686018427387904L)) {
            PatchProxy.accessDispatch(arrayOf<Any>(reactContext), this, changeQuickRedirect, false, "4243d39a12ac3b7cf6da5ae682166813")
        }
    }

    /**
     * Returns a new i on every call unless a patch supplies the result, which is cast to s.
     */
    override fun createViewInfo(): s {
        if (PatchProxy.isSupport(arrayOf(), this, changeQuickRedirect, false, "bb4255957e32f4e5a11c0157ed8a5069", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(arrayOf(), this, changeQuickRedirect, false, "bb4255957e32f4e5a11c0157ed8a5069") as s
        }
        return i()
    }

    companion object {
        /**
         * JvmField exposes this as a plain static field for the PatchProxy lookups above.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
