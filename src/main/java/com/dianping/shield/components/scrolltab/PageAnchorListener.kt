/*
 * After each layout that reports true, records where the anchored agent's node sits in the
 * recycler view, and seeds the anchor offset used for vertical scroll tracking while that offset
 * is still unset.
 */
package com.dianping.shield.components.scrolltab

import com.dianping.agentsdk.pagecontainer.PageContainerLayoutListener
import com.dianping.shield.component.widgets.PageContainerRecyclerView
import com.dianping.shield.entity.NodeInfo

class PageAnchorListener(val view: PageContainerRecyclerView, val anchor: ConfigurableScrollTabAgent.ScrollTabAnchor) : PageContainerLayoutListener {
    override fun onLayoutChanged(z: Boolean) {
        // When a layout reports false, both offsets keep their values.
        if (z) {
            // Int.MAX_VALUE stands for an offset that is not resolved yet
            anchor.agent.alinePageTop = view.findChildOffset(anchor.agent.getFeature().getNodeGlobalPosition(NodeInfo.agent(anchor.agent)))?.first as Int? ?: Int.MAX_VALUE
            // Once offsetToAnchor holds a resolved value, later layouts no longer overwrite it.
            if (anchor.agent.offsetToAnchor == Int.MAX_VALUE) {
                anchor.agent.offsetToAnchor = anchor.agent.alinePageTop
                anchor.agent.verticalScrollEventHelper?.updateAnchorOffset(anchor.agent.offsetToAnchor)
            }
        }
    }
}
