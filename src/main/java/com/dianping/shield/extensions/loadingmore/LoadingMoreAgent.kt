/*
 * Section item for a loading-more row. It starts with links to the previous and next sections
 * disabled, index 0, no footer gap and no divider, and it carries optional text and a link type.
 * Its companion object registers LoadingMoreExtension for this class.
 */
package com.dianping.shield.extensions.loadingmore

import com.dianping.agentsdk.framework.AgentLinkConfig
import com.dianping.shield.extensions.ExtensionRegistry
import com.dianping.shield.node.useritem.ItemLinkType
import com.dianping.shield.node.useritem.SectionItem

class LoadingMoreAgent: SectionItem() {
    init {
        linkToPrevious = AgentLinkConfig.PreviousLinkType.DISABLE_LINK_TO_PREVIOUS
        linkToNext = AgentLinkConfig.NextLinkType.DISABLE_LINK_TO_NEXT
        index = 0
        footerGapHeight = 0
        showDivider = false
    }

    var text: String? = ""

    var linkType: ItemLinkType? = null

    companion object {
        // Associates this item type with its extension when the class is loaded
        init {
            ExtensionRegistry.register(LoadingMoreAgent::class.java, LoadingMoreExtension())
        }
    }
}
