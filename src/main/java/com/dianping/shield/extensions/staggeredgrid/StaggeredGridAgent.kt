package com.dianping.shield.extensions.staggeredgrid

import com.dianping.shield.extensions.ExtensionRegistry
import com.dianping.shield.node.useritem.ItemConfig

/**
 * The extension is registered only once this class is initialised, not before.
 */
class StaggeredGridAgent: ItemConfig() {
    companion object {
        // Associates this item type with its extension when the class is loaded
        init {
            ExtensionRegistry.register(StaggeredGridAgent::class.java, StaggeredGridExtension())
        }
    }
}
