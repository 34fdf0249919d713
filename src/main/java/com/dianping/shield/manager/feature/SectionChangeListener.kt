/*
 * Declares two callbacks, one for a single changed cell node and one for a list of display nodes.
 */
package com.dianping.shield.manager.feature

import com.dianping.shield.node.cellnode.CellNode
import com.dianping.shield.node.cellnode.DisplayNode
import java.util.ArrayList

interface SectionChangeListener {
    fun onItemChanged(management: CellNode)
    fun onItemsChanged(insertions: ArrayList<DisplayNode>)
}
