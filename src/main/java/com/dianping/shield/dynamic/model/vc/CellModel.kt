/*
 * Abstract base holding a cell's configuration as mutable properties: identity, a nested cell
 * grid, header and footer, status, layout, view specs, per-side view configs and interaction
 * switches. Every property is nullable and starts null except enabled, which starts false, so
 * readers must handle absent values.
 */
package com.dianping.shield.dynamic.model.vc

import com.dianping.shield.dynamic.model.DynamicModel
import com.dianping.shield.dynamic.model.extra.CellExtra
import com.dianping.shield.dynamic.model.view.ViewAction
import com.dianping.shield.dynamic.model.view.ViewConfig
import com.dianping.shield.dynamic.model.view.ViewSpec

abstract class CellModel : DynamicModel {
    var name: String? = null
    var tags: Array<String>? = null
    /**
     * Nested lists: each inner list is one group of CellItem entries, and either level may be
     * empty or null.
     */
    var cells: List<List<CellItem>>? = null
    var header: CellSetting? = null
    var footer: CellStyle? = null
    var status: CellFlags? = null
    var layout: CellLayout? = null
    var index: Int? = null
    var reuseId: String? = null

    var type: String? = null
    var extra: CellExtra? = null
    var hidden: Boolean? = null
    var clickable: Boolean? = null
    var selectable: Boolean? = null

    var label:String? = null
    var primaryView: ViewSpec? = null
    var secondaryView: ViewSpec? = null
    var topConfig: ViewConfig? = null
    var bottomConfig: ViewConfig? = null
    var leftConfig: ViewConfig? = null
    var rightConfig: ViewConfig? = null

    var action: ViewAction? = null
    var expanded: Boolean? = null
    var count: Int? = null
    var enabled: Boolean? = false

}
