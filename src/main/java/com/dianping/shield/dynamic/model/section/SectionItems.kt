/*
 * Holds a section's chart cells and its appear and disappear animators on top of the builder base.
 */
package com.dianping.shield.dynamic.model.section

import com.dianping.shield.dynamic.model.cell.ChartItem
import com.dianping.shield.node.adapter.animator.NodeAnimator

class SectionItems : SectionConfig2.SectionConfigBuilder(){

    var cells: ArrayList<ChartItem> ? = null

    var flag : Boolean  ? = null

    var appearAnimator : NodeAnimator? = null

    var disappearAnimator : NodeAnimator? = null

    init {
        // Replaces the null default, so flag reads false until it is set.
        flag = false
    }
}
