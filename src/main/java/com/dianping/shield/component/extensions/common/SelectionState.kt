/*
 * Extends SelectionBase with a start and end section and row, and keeps the cell state listener
 * and section info that belong to this selection. Because it is a SelectionBase, it can be passed
 * as the owner of a CellDecoration.
 */
package com.dianping.shield.component.extensions.common

import com.dianping.shield.component.interfaces.SectionInfo
import com.dianping.shield.component.utils.CellCallbacks

import kotlin.jvm.JvmField

open class SelectionState : SelectionBase() {
    companion object {
        @JvmField
        var changeQuickRedirect: com.meituan.robust.ChangeQuickRedirect? = null

    }

    /**
     * Clears the base state and then sets the four positions back to zero and both references to
     * null.
     */
    override fun reset() {
        // Hands the call to an installed hot-fix patch, if any
        val os = arrayOfNulls<Any>(0)
        if (com.meituan.robust.PatchProxy.isSupport(os, this, changeQuickRedirect, false, "b60e288c69c3fbf63e6e5557e7fa9754", 4611686018427387904L)) {
            com.meituan.robust.PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "b60e288c69c3fbf63e6e5557e7fa9754")
        } else {
            // Runs before the fields below are cleared, so nothing the base reset does is left
            // over in them.
            super.reset()
            startSection = 0
            startRow = 0
            endSection = 0
            endRow = 0
            // Drops the listener so that a reset selection no longer points at the old cell.
            cellInfo = null
            sectionInfo = null
        }
    }

    @JvmField
    var startSection: Int = 0

    @JvmField
    var startRow: Int = 0

    @JvmField
    var endSection: Int = 0

    @JvmField
    var endRow: Int = 0

    @JvmField
    var cellInfo: CellCallbacks.CellStateListener? = null

    @JvmField
    var sectionInfo: SectionInfo? = null
}
