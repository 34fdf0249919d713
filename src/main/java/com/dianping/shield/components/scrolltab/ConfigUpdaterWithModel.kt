/*
 * Like the plain updater, it pushes the config at the fragment's index into the fragment and then
 * resets its agents.
 */
package com.dianping.shield.components.scrolltab

import com.dianping.shield.components.scrolltab.model.ScrollTabConfigModel

class ConfigUpdaterWithModel(val fragment: LazyLoadShieldFragment, val position: Int, val configModel: ScrollTabConfigModel, val agent: ConfigurableScrollTabAgent, val z: Boolean) : () -> Unit {

    override fun invoke() {
        applyConfig()
    }

    fun applyConfig() {
        // If the index is at or past the list size, both steps are skipped, so no agents are
        // reset.
        if (fragment.index < agent.currentConfigModels.size) {
            fragment.setShieldConfigInfo(agent.currentConfigModels[fragment.index].shieldConfigInfo)
            fragment.resetAgents()
        }
    }
}
