package com.dianping.shield.manager

import com.dianping.agentsdk.framework.LayoutParent
import java.util.Comparator

// Orders by agent index; entries that share an agent index are ordered by key.
object AgentInfoComparator : Comparator<LayoutParent> {
    override fun compare(o1: LayoutParent, o2: LayoutParent): Int {
        return compareItems(o1, o2)
    }

    fun compareItems(i1: LayoutParent, i2: LayoutParent): Int {
        return when {
            i1.agent?.index == i2.agent?.index -> {
                // Equal indexes include both null; two null keys compare equal, otherwise a null
                // first key returns -1 and a null second key compares as an empty string.
                i1.key?.compareTo(i2.key ?: "") ?: if (i2.key == null) 0 else -1
            }
            else -> {
                // Index is compared as text, with the same null rules.
                i1.agent?.index?.compareTo(i2.agent?.index ?: "") ?: -1
            }
        }
    }
}
