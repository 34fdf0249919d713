/*
 * Holds the shared properties of a dynamic cell model, which subclasses such as LabeledCellModel
 * extend and fill in. Every field is nullable and starts as null, so a value that was never set
 * can be told apart from one that was set. The one exception is selected, which the init block
 * sets to false.
 */
package com.dianping.shield.dynamic.model.vc

import com.dianping.shield.dynamic.model.CellModel
import com.dianping.shield.dynamic.model.extra.ExtraInfo
import com.dianping.shield.dynamic.model.view.CellBackground
import com.dianping.shield.dynamic.model.view.CellView
import com.dianping.shield.dynamic.model.view.ViewSpec
import com.meituan.robust.ChangeQuickRedirect

abstract class BaseCellModel: CellModel {
    companion object {
        @Transient var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    var title: String? = null
    var tags: Array<String>? = null
    /**
     * This is a nested list: each inner list holds the CellItem entries of one row.
     */
    var rows: List<List<CellItem>>? = null
    var header: CellHeader? = null
    /**
     * The footer is typed as BoxStyle, unlike header, so it carries margins, padding, colors, size
     * and radius.
     */
    var footer: BoxStyle? = null
    var style: CellStyle? = null
    var layout: CellLayout? = null
    var columnCount: Int? = null
    var cellType: String? = null
    var subtitle: String? = null
    var extraInfo: ExtraInfo? = null
    var sticky: Boolean? = null
    var expandable: Boolean? = null
    var collapsed: Boolean? = null
    var description: String? = null
    var headerView: ViewSpec? = null
    var footerView: ViewSpec? = null
    var leftView: CellView? = null
    var rightView: CellView? = null
    var centerView: CellView? = null
    var bottomView: CellView? = null
    var background: CellBackground? = null
    var enabled: Boolean? = null
    var maxCount: Int? = null
    var selected: Boolean? = null

    init {
        // A new model reads selected as false rather than null, while every other field stays null
        // until assigned.
        this.selected = false
    }
}
