/*
 * Extension that supplies a plain ShieldSection and lists LoadingMoreProcessor as its only
 * processor class. createProcessor builds that processor for its own class and hands any other
 * class to the base method.
 */
package com.dianping.shield.extensions.loadingmore

import com.dianping.shield.extensions.ShieldExtension
import com.dianping.shield.node.cellnode.ShieldSection
import com.dianping.shield.node.processor.SectionProcessor

class LoadingMoreExtension: ShieldExtension() {
    override fun createSection(): ShieldSection {
        return ShieldSection()
    }

    override fun getProcessorClasses(): ArrayList<Class<out SectionProcessor>> {
        val list = ArrayList<Class<out SectionProcessor>>()
        list.add(LoadingMoreProcessor::class.java)
        return list
    }

    override fun createProcessor(processorClass: Class<out SectionProcessor>): SectionProcessor? {
        return when(processorClass) {
            // The match is on Class equality, so a subclass of LoadingMoreProcessor falls through
            // to super.
            LoadingMoreProcessor::class.java -> LoadingMoreProcessor()
            else -> super.createProcessor(processorClass)
        }
    }
}
