/*
 * Holds a cell's optional visibility flag and width, both null until set.
 */
package com.dianping.shield.dynamic.model.vc

import com.meituan.robust.ChangeQuickRedirect

open class CellStyle {
    companion object {
        @Transient var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    var visible: Boolean? = null
    var width: Int? = null

}
