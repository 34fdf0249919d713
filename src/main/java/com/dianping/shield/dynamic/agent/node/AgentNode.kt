/*
 * Holds an ItemLinkType owner and a CacheHost, both set once in the constructor; getDynamicData
 * returns that same CacheHost, and setHandler writes a ChartItem into its h field.
 */
package com.dianping.shield.dynamic.agent.node

import com.dianping.shield.dynamic.objects.CacheHost
import com.dianping.shield.dynamic.protocols.ChartItem
import com.dianping.shield.dynamic.protocols.PermissionDeniedListener
import com.dianping.shield.node.useritem.ItemLinkType

class AgentNode : PermissionDeniedListener {
    override fun getDynamicData(): CacheHost {
        return data
    }

    /**
     * Changes the shared CacheHost in place, so whatever getDynamicData returned also sees the new
     * handler.
     */
    fun setHandler(handler: ChartItem?){
        data.h = handler
    }

    lateinit var owner: ItemLinkType
        private set
    lateinit var data: CacheHost
        private set

    constructor(owner: ItemLinkType, data: CacheHost) : super() {
        this.owner = owner
        this.data = data
    }
}
