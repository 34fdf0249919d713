/*
 * Carries section settings on top of the builder base, where every field starts at null except
 * index, which starts at 0.
 */
package com.dianping.shield.dynamic.model.section

import com.dianping.shield.dynamic.model.extra.ExtraConfig
import com.dianping.shield.dynamic.model.view.ViewItem

class SectionConfig : SectionConfig2.SectionConfigBuilder(){

    var count: Int? = null

    /**
     * The list is in-projected, so ViewItem values can be added to it, but elements read back are
     * typed only as Any?.
     */
    var cells: ArrayList<in ViewItem>? = null

    var name: String? = null

    var index: Int = 0

    var span: Int ?= null

    var offset : Int ? = null

    var extra : ExtraConfig ? = null

    var flag : Boolean ? = null
}
