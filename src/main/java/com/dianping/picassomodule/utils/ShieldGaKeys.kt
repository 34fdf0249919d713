/*
 * Builds analytics and monitor keys for a dynamic chassis and groups imported inputs by host. When
 * the chassis's host fragment is a different object that implements ShieldGAInterface, both keys
 * combine the host fragment's business with the chassis's own business, which falls back to
 * aliasName. Otherwise the keys are built from aliasName alone.
 */
package com.dianping.picassomodule.utils

import com.dianping.picassomodule.fragments.PicassoModulesFragment
import com.dianping.picassomodule.objects.PicassoImportedInput
import com.dianping.shield.dynamic.protocols.DynamicProtocol
import com.dianping.shield.monitor.ShieldGAInterface
import com.dianping.shield.monitor.ShieldMonitorUtil

object ShieldGaKeys {

    @JvmStatic
    fun getShieldGaKey(dynamicChassis: DynamicProtocol): String {
        val key = StringBuilder()

        if (isHostFragmentDifferent(dynamicChassis) && dynamicChassis.hostFragment is ShieldGAInterface) {
            val hostFragment = (dynamicChassis.hostFragment as ShieldGAInterface)
            // For example, host business "a" with no chassis business and alias "m" gives "a|m",
            // and a null host business gives "|m".
            return key.append(hostFragment.shieldGAInfo.getBusiness() ?: "").append("|").append(dynamicChassis.shieldGAInfo.getBusiness() ?: dynamicChassis.aliasName).toString()
        }

        return dynamicChassis.aliasName
    }

    @JvmStatic
    fun getMonitorKey(dynamicChassis: DynamicProtocol, specific: String): String {
        return if (isHostFragmentDifferent(dynamicChassis) && dynamicChassis.hostFragment is ShieldGAInterface) {
            val hostFragment = dynamicChassis.hostFragment as ShieldGAInterface
            ShieldMonitorUtil.buildNestedKey(
                hostFragment.shieldGAInfo.getBusiness() ?: "",
                dynamicChassis.shieldGAInfo.getBusiness() ?: dynamicChassis.aliasName,
                specific
            )
        } else {
            if (dynamicChassis is PicassoModulesFragment) {
                ShieldMonitorUtil.buildKey(dynamicChassis.aliasName, specific)
            } else {
                // Other chassis types join alias and specific with no separator, so "m" and "load"
                // give "mload".
                dynamicChassis.aliasName + specific
            }
        }
    }

    @JvmStatic
    fun groupByHost(inputs: Array<PicassoImportedInput>): Map<String, List<PicassoImportedInput>> =
        inputs
            .filter { it.host != null }
            .toList()
            .groupBy { it.host.getHostId() }

    /**
     * Compares by reference, so a chassis that is its own host fragment takes the aliasName-only
     * paths.
     */
    private fun isHostFragmentDifferent(dynamicChassis: DynamicProtocol) = dynamicChassis.hostFragment !== dynamicChassis
}
