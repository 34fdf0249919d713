/*
 * Supplies the section factory and processors for loading items, where LoadingSectionProcessor is
 * the only processor class reported, and asking for it yields that processor.
 */
package com.dianping.shield.extensions.loading

import com.dianping.shield.extensions.ShieldExtension
import com.dianping.shield.node.cellnode.ShieldSection
import com.dianping.shield.node.processor.SectionProcessor

class LoadingExtension : ShieldExtension() {

    override fun createShieldSection(): ShieldSection {
        return ShieldSection()
    }

    override fun getProcessorClasses(): ArrayList<Class<out SectionProcessor>> {
        val result = ArrayList<Class<out SectionProcessor>>()
        result.add(LoadingSectionProcessor::class.java)
        return result
    }

    /**
     * Each request for the loading processor class returns a new instance, while any other class
     * is passed to the base extension.
     */
    override fun getProcessor(processorClass: Class<out SectionProcessor>): SectionProcessor? {
        return when (processorClass) {
            LoadingSectionProcessor::class.java -> LoadingSectionProcessor()
            else -> {
                return super.getProcessor(processorClass)
            }
        }
    }
}
