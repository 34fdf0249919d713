/*
 * Describes a refresh-success event for a view, carrying its tag and optional JSON params to
 * BaseEvent and naming itself with a shared constant. If a Robust patch is installed, the patch
 * can take over the init block.
 */
package com.dianping.gcmrnmodule.wrapperviews.events

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import org.json.JSONObject

class OnRefreshSuccessEvent(viewTag: Int, params: JSONObject?) : BaseEvent(viewTag, params) {

    init {
        // Hands construction over to a Robust hot-fix patch when one is installed
        val os = arrayOf<Any?>(viewTag, params)
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "03a8a2b8005d3c108fb2d83045723102",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "03a8a2b8005d3c108fb2d83045723102")
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        const val EVENT_NAME = "onRefreshSuccess"
    }

    /**
     * Returns the companion constant, so every instance reports the same event name.
     */
    override fun getEventName(): String {
        return EVENT_NAME
    }
}
