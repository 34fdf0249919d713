/*
 * Hides and empties the hotspot overlay on every open mark screen. It walks UiToolManager's
 * activity list and, for each PxeMarkActivity, asks its PxeMarkFragment for the PxeHotspotView and
 * calls clear on it.
 */
package com.meituan.android.uitool.utils

import com.meituan.android.uitool.UiToolManager
import com.meituan.android.uitool.biz.mark.PxeMarkActivity
import com.meituan.android.uitool.biz.mark.PxeMarkFragment
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

object HotspotHelper {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
    @JvmStatic
    fun clearHotspots() {
        if (PatchProxy.isSupport(arrayOfNulls<Any>(0), null, changeQuickRedirect, true, "364d3e84a735bab5dd99be971eb540b1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(arrayOfNulls<Any>(0), null, changeQuickRedirect, true, "364d3e84a735bab5dd99be971eb540b1")
        } else {
            val activities = UiToolManager.getActivityList()
            // A null list or a missing hotspot view means nothing is cleared. The fragment of each
            // PxeMarkActivity must be a PxeMarkFragment, otherwise the cast throws.
            activities?.forEach {
                if (it is PxeMarkActivity) {
                    val fragment = it.fragment as PxeMarkFragment
                    val pxeHotspotView = fragment.getHotspotView()
                    pxeHotspotView?.clear()
                }
            }
        }
    }
}
