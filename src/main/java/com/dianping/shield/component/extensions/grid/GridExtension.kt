/*
 * Adapts grid sections to the EnvFilter extension scheme: a GridCellNode serves as the node model,
 * three processor classes are advertised, and createProcessor turns each advertised class into a
 * new instance.
 */
package com.dianping.shield.component.extensions.grid

import com.dianping.shield.component.extensions.common.CommonItemProcessor
import com.dianping.shield.component.extensions.common.PermissionDeniedListener
import com.dianping.shield.extensions.EnvFilter
import com.dianping.shield.node.cellnode.CellItemModel
import com.dianping.shield.node.processor.SectionProcessor
import com.dianping.shield.node.useritem.ItemConfig

class GridExtension : EnvFilter() {
    override fun createNode(): CellItemModel {
        return GridCellNode()
    }

    /**
     * Keep this list in step with createProcessor, since a class listed here with no branch there
     * gets null.
     */
    override fun getProcessorClasses(): ArrayList<Class<out SectionProcessor>> {
        return arrayListOf<Class<out SectionProcessor>>(
                GridRowProcessor::class.java,
                CommonItemProcessor::class.java,
                PermissionDeniedListener::class.java)
    }

    /**
     * Matching is by exact class, so a subclass of a listed processor gets null.
     */
    override fun createProcessor(processorClass: Class<out SectionProcessor>): SectionProcessor? {
        return when (processorClass) {
            GridRowProcessor::class.java -> GridRowProcessor()
            CommonItemProcessor::class.java -> CommonItemProcessor()
            PermissionDeniedListener::class.java -> PermissionDeniedListener()
            else -> null
        }
    }

    // Every row item counts as a single unit.
    override fun getRowItemCount(rowItem: ItemConfig): Int {
        return 1
    }
}
