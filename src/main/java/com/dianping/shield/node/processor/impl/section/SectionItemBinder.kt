/*
 * Copies a user-supplied section item onto a shield section node: the item is bound first, then
 * its divider, header and extra-flag settings are written onto the node, and false is returned.
 */
package com.dianping.shield.node.processor.impl.section

import com.dianping.shield.node.cellnode.ShieldSection
import com.dianping.shield.node.useritem.SectionItem
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class SectionItemBinder : SectionBaseProcessor() {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun bindItem(sectionItem: SectionItem, shieldSection: ShieldSection): Boolean {
        // Robust hot-patch dispatch
        if (PatchProxy.isSupport(arrayOf(sectionItem, shieldSection), this, changeQuickRedirect, false, "af9963591707880d5cfe5e56ad74cdc5", 4611686018427387904L)) {
            // When the patch proxy handles the call, its result replaces the whole body, so
            // nothing below runs.
            return PatchProxy.accessDispatch(arrayOf(sectionItem, shieldSection), this, changeQuickRedirect, false, "af9963591707880d5cfe5e56ad74cdc5") as Boolean
        }
        shieldSection.bindSectionItem(sectionItem)
        // These assignments follow the bind call, so the item's values win over any the bind step
        // may have set.
        shieldSection.dividerShowType = sectionItem.dividerShowType
        shieldSection.showDivider = sectionItem.showDivider
        shieldSection.headerType = sectionItem.headerType
        shieldSection.extraFlag = sectionItem.extraFlag
        return false
    }
}
