package com.dianping.shield.extensions.staggeredgrid

import com.dianping.shield.entity.CellEntity
import com.dianping.shield.node.cellnode.CellItemModel

class StaggeredGridCellNode: CellItemModel() {
    // Uses the first cell item's entity when present, otherwise the default one
    override fun getEntity(): CellEntity {
        // A null list, an empty list, or a null first item or entity all yield the default entity.
        return cellItems?.let {
            val mm = if (it.size > 0) {
                it.get(0)?.entity
            } else {
                super.getEntity()
            }
            mm?.let {
                return it
            }
        }?: super.getEntity()
    }
}
