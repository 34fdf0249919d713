/*
 * Makes sections as StaggeredGridCellNode, which report the first cell item's entity when present.
 */
package com.dianping.shield.extensions.staggeredgrid

import com.dianping.shield.extensions.CellItemExtension
import com.dianping.shield.node.cellnode.CellItemModel

class StaggeredGridExtension: CellItemExtension() {
    override fun createSection(): CellItemModel {
        return StaggeredGridCellNode()
    }
}
