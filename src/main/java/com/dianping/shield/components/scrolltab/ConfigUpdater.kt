/*
 * A callable that loads the config model at the fragment's own index into a lazy fragment and then
 * rebuilds its agents.
 */
package com.dianping.shield.components.scrolltab

class ConfigUpdater(val fragment: LazyLoadShieldFragment, val agent: ConfigurableScrollTabAgent, val z: Boolean, val position: Int) : () -> Unit {

    override fun invoke() {
        applyConfig()
    }

    fun applyConfig() {
        // If the index is at or past the end of the list, nothing happens.
        if (fragment.index < agent.currentConfigModels.size) {
            fragment.setShieldConfigInfo(agent.currentConfigModels[fragment.index].shieldConfigInfo)
            fragment.resetAgents()
        }
    }
}
