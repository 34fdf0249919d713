/*
 * Holds decoration settings for a cell: the selection it belongs to, a context, the top and bottom
 * line types, an identifier and a background drawable. A SelectionState can serve as the owner,
 * because it extends SelectionBase.
 */
package com.dianping.shield.component.extensions.common

import android.content.Context
import android.graphics.drawable.GradientDrawable

import com.dianping.shield.node.useritem.ItemLinkType

import kotlin.jvm.JvmField

open class CellDecoration(owner: SelectionBase?) {
    companion object {
        @JvmField
        var changeQuickRedirect: com.meituan.robust.ChangeQuickRedirect? = null

    }

    var owner: SelectionBase? = null
        /**
         * Only the init block writes this, so the owner cannot change after construction.
         */
        private set

    init {
        // Hands the call to an installed hot-fix patch, if any
        val os = arrayOf<Any?>(owner)
        // When a patch handles construction, the assignment below is skipped, so owner stays null
        // unless the patch sets it.
        if (com.meituan.robust.PatchProxy.isSupport(os, this, changeQuickRedirect, false, "ab0ea19b24638750c466d3367a6f4484", 4611686018427387904L)) {
            com.meituan.robust.PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "ab0ea19b24638750c466d3367a6f4484")
        } else {
            this.owner = owner
        }
    }

    var context: Context? = null

    var topLine: ItemLinkType? = null

    var bottomLine: ItemLinkType? = null

    var identifier: String? = null

    var background: GradientDrawable? = null
}
