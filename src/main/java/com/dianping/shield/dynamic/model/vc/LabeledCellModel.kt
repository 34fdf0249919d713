/*
 * Combines every BaseCellModel field with the properties that LabeledItem requires, giving an open
 * cell model whose label fields all start as null.
 */
package com.dianping.shield.dynamic.model.vc

import com.dianping.shield.dynamic.model.extra.LabeledItem
import com.meituan.robust.ChangeQuickRedirect

open class LabeledCellModel : BaseCellModel(), LabeledItem {
    companion object {
        @Transient var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    //impl from LabeledItem start
    override var label: String? = null
    override var imageUrl: String? = null
    override var linkUrl: String? = null
    override var subLabel: String? = null
    override var tag: String? = null
    override var hint: String? = null
    /**
     * This is a nullable Int, so a missing order stays distinct from zero.
     */
    override var sortOrder: Int? = null
    //impl from LabeledItem end

}
