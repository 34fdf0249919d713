/*
 * Contract for updaters that apply a CellModel subtype to a list of AgentNode objects, with
 * optional group and row positions, plus a name and an onDestroy hook.
 */
package com.dianping.shield.dynamic.agent.node

import com.dianping.shield.dynamic.model.CellModel
import com.dianping.shield.dynamic.protocols.GsonResponseBodyConverter

interface NodeUpdater<T: CellModel> : GsonResponseBodyConverter{

    fun getName(): String?
    fun updateNodes(model: T, nodes: ArrayList<AgentNode>, groupPosition: Int? = null, rowPosition: Int? = null)
    fun onDestroy()
}
