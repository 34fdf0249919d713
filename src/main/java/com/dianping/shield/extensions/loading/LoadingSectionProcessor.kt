/*
 * Turns a LoadingUserItem that has a link type into one LOADING cell, which becomes the section's
 * entire cell list. The item config is built first, attached to the user item, then used to obtain
 * the cell and its row count before section info is applied. Any other item leaves the section
 * unchanged.
 */
package com.dianping.shield.extensions.loading

import com.dianping.shield.entity.CellStatus
import com.dianping.shield.extensions.ExtensionRegistry
import com.dianping.shield.node.cellnode.CellItem
import com.dianping.shield.node.cellnode.ShieldSection
import com.dianping.shield.node.processor.impl.section.SectionBaseProcessor
import com.dianping.shield.node.useritem.ItemConfig
import com.dianping.shield.node.useritem.SectionItem
import com.dianping.shield.utils.SectionCellList

class LoadingSectionProcessor: SectionBaseProcessor() {

    // Builds a single loading cell for a loading item that carries a link type.
    override fun processItem(sectionItem: SectionItem, shieldSection: ShieldSection): Boolean {
        if (sectionItem is LoadingUserItem && sectionItem.linkType != null) {
            val itemConfig = ItemConfig()
            itemConfig.showTopDivider = false
            itemConfig.showBottomDivider = false
            // The !! relies on the null check above, because linkType is a mutable property and is
            // read again here.
            itemConfig.applyLinkType(sectionItem.linkType!!)
            sectionItem.addItemConfig(itemConfig)
            val item = ExtensionRegistry.getCellItem(itemConfig)
            item.section = shieldSection
            item.cellStatus = CellStatus.LOADING
            item.label = sectionItem.label
            // Row slots start empty, sized by the registry's row count for this config, so a count
            // of 3 gives [null, null, null].
            item.cellItems = ArrayList(arrayOfNulls<CellItem>(ExtensionRegistry.getRowCount(itemConfig)).asList())

            agentSectionInfoProcessor.process(itemConfig, item)
            // Assigning a fresh list drops any cells the section held before, so the loading cell
            // stands alone.
            shieldSection.cellList = SectionCellList()
            shieldSection.cellList?.add(item)
        }
        // The result is false whether or not a loading cell was built.
        return false

    }
}
