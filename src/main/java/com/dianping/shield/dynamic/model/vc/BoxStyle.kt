/*
 * Groups the styling of a box as nullable fields that stay null until set: margins, top and bottom
 * padding, background and border colors, size, corner radius and clipping. The class is open, so
 * subclasses can add fields.
 */
package com.dianping.shield.dynamic.model.vc

import com.dianping.shield.dynamic.model.extra.BackgroundColor
import com.meituan.robust.ChangeQuickRedirect
import java.io.Serializable
import java.util.HashMap

open class BoxStyle {

    companion object {
        @Transient var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    var marginTop: Int? = null
    var marginBottom: Int? = null
    var marginLeft: Int? = null
    var marginRight: Int? = null
    var paddingTop: Int? = null
    var paddingBottom: Int? = null
    var background: BackgroundColor? = null
    var border: BackgroundColor? = null
    var width: Int? = null
    var height: Int? = null
    var radius: Int? = null
    var clipToBounds: Boolean? = null
    /**
     * Holds extra values keyed by string, and each value must be Serializable.
     */
    var extras: HashMap<String, Serializable>? = null
}
