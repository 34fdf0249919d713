/*
 * Describes a loading placeholder section; first use of the class registers LoadingExtension, and
 * each instance starts visible, empty and unlinked to neighbours.
 */
package com.dianping.shield.extensions.loading

import com.dianping.agentsdk.framework.AgentLinkConfig
import com.dianping.shield.extensions.ExtensionRegistry
import com.dianping.shield.node.useritem.ItemLinkType
import com.dianping.shield.node.useritem.SectionItem

class LoadingUserItem: SectionItem() {
    companion object {
        init {
            // Registers the loading extension for this item type.
            ExtensionRegistry.register(LoadingUserItem::class.java, LoadingExtension())
        }
    }

    init {
        previousLinkType = AgentLinkConfig.PreviousLinkType.DISABLE_LINK_TO_PREVIOUS
        nextLinkType = AgentLinkConfig.NextLinkType.DISABLE_LINK_TO_NEXT
        cellCount = 0
        rowCount = 0
        isHidden = false
    }

    var label: String? = ""
    /**
     * The processor builds the loading cell only when this is set, so leaving it null produces no
     * cell.
     */
    var linkType: ItemLinkType? = null
}
