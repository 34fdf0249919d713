/*
 * Holds mutable layout values for one cell: margins, width and height ratios and padding, which
 * all start at zero, plus a gravity that starts null.
 */
package com.dianping.shield.component.entity

import kotlin.jvm.JvmField

class CellLayoutParams {
    companion object {
        @JvmField
        var changeQuickRedirect: com.meituan.robust.ChangeQuickRedirect? = null

    }

    var marginLeft: Int = 0

    var marginTop: Int = 0

    var widthRatio: Float = 0f

    var heightRatio: Float = 0f

    var paddingLeft: Int = 0

    var paddingTop: Int = 0

    var paddingRight: Int = 0

    var paddingBottom: Int = 0

    var gravity: Int? = null

}
