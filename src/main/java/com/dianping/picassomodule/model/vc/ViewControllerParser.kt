/*
 * Converts view-controller JSON into SDK settings objects. parseViewControllerConfig builds a
 * LabeledCellModel for a full page, and parseSimpleConfig builds a smaller VcSetting. Both hand
 * nested objects to the small parsers below (separator line, setting info, drag refresh and title
 * bar) and to shared helpers for mpt and interactive views. Each nested parser is called only when
 * its key holds an object; otherwise the setter receives null. The section parser also uses
 * parseSeparatorLine from this file.
 */
package com.dianping.picassomodule.model.vc

import com.dianping.picassomodule.model.extra.parseCellInfoGrid
import com.dianping.picassomodule.model.extra.parseHeaderInfo
import com.dianping.picassomodule.model.optBoolean
import com.dianping.picassomodule.model.optInteger
import com.dianping.picassomodule.model.optJsonArray
import com.dianping.picassomodule.model.optJsonObject
import com.dianping.picassomodule.model.optString
import com.dianping.picassomodule.model.view.parseInteractiveView
import com.dianping.shield.dynamic.model.vc.BoxStyle
import com.dianping.shield.dynamic.model.vc.CellHeader
import com.dianping.shield.dynamic.model.vc.CellLayout
import com.dianping.shield.dynamic.model.vc.CellStyle
import com.dianping.shield.dynamic.model.vc.LabeledCellModel
import com.dianping.shield.dynamic.model.vc.VcSetting
import org.json.JSONObject

/**
 * JSON -> SDK [LabeledCellModel] / [VcSetting] 转换器。
 */
fun JSONObject.parseViewControllerConfig(): LabeledCellModel {
    val labeled = LabeledCellModel()

    labeled.setConfigKey(optString(this, "configKey"))

    // The moduleKeys array goes through parseCellInfoGrid; an absent array sets null.
    labeled.setModuleKeys(optJsonArray(this, "moduleKeys")?.let { parseCellInfoGrid(it) })
    labeled.setSeparatorLineInfo(
        optJsonObject(this, "separatorLineInfo")
            ?.parseSeparatorLine()
    )
    labeled.setSettingInfo(
        optJsonObject(this, "settingInfo")
            ?.parseSettingInfo()
    )
    // The full config uses parseDragRefreshOffset, while parseSimpleConfig uses
    // parseDragRefreshInfo. Both read hasDragRefresh and offset into the same CellStyle setters,
    // so they give equal results for the same input.
    labeled.setDragRefreshInfo(
        optJsonObject(this, "dragRefreshInfo")
            ?.parseDragRefreshOffset()
    )
    labeled.setTitleBarInfo(
        optJsonObject(this, "titleBarInfo")
            ?.parseTitleBar()
    )

    // loadingStatus is read only here; parseSimpleConfig does not read it.
    labeled.setLoadingStatus(optInteger(this, "loadingStatus"))
    labeled.setBackgroundColor(optString(this, "backgroundColor"))
    labeled.setPageBackgroundColor(optString(this, "pageBackgroundColor"))

    labeled.setMptInfo(
        optJsonObject(this, "mptInfo")
            ?.let { parseHeaderInfo(it) }
    )
    // The background, mask, page background and page mask views are parsed separately with
    // parseInteractiveView, so any subset of them may be null.
    labeled.setBackgroundViewInfo(
        optJsonObject(this, "backgroundViewInfo")
            ?.let { parseInteractiveView(it) }
    )
    labeled.setMaskViewInfo(
        optJsonObject(this, "maskViewInfo")
            ?.let { parseInteractiveView(it) }
    )
    labeled.setPageBackgroundViewInfo(
        optJsonObject(this, "pageBackgroundViewInfo")
            ?.let { parseInteractiveView(it) }
    )
    labeled.setPageMaskViewInfo(
        optJsonObject(this, "pageMaskViewInfo")
            ?.let { parseInteractiveView(it) }
    )

    labeled.setEnableBounce(optBoolean(this, "enableBounce"))
    labeled.setShowScrollIndicator(optBoolean(this, "showScrollIndicator"))

    return labeled
}

/**
 * Reads no configKey, moduleKeys, title bar, loading status or view infos. In their place it adds
 * cancelPullToRefreshThreshold, which the full config does not read.
 */
fun JSONObject.parseSimpleConfig(): VcSetting {
    val setting = VcSetting()

    setting.setSettingInfo(
        optJsonObject(this, "settingInfo")
            ?.parseSettingInfo()
    )
    setting.setSeparatorLineInfo(
        optJsonObject(this, "separatorLineInfo")
            ?.parseSeparatorLine()
    )
    setting.setDragRefreshInfo(
        optJsonObject(this, "dragRefreshInfo")
            ?.parseDragRefreshInfo()
    )
    setting.setBackgroundColor(optString(this, "backgroundColor"))
    setting.setPageBackgroundColor(optString(this, "pageBackgroundColor"))

    setting.setMptInfo(
        optJsonObject(this, "mptInfo")
            ?.let { parseHeaderInfo(it) }
    )
    setting.setCancelPullToRefreshThreshold(optInteger(this, "cancelPullToRefreshThreshold"))

    setting.setEnableBounce(optBoolean(this, "enableBounce"))
    setting.setShowScrollIndicator(optBoolean(this, "showScrollIndicator"))

    return setting
}

/**
 * Builds a CellHeader from three colour strings, passed unparsed, and the left and right margins.
 */
fun JSONObject.parseSeparatorLine(): CellHeader {
    val header = CellHeader()

    header.setMiddleLineColor(optString(this, "middleLineColor"))
    header.setTopLineColor(optString(this, "topLineColor"))
    header.setBottomLineColor(optString(this, "bottomLineColor"))
    header.setLeftSeparatorMargin(optInteger(this, "leftSeparatorMargin"))
    header.setRightSeparatorMargin(optInteger(this, "rightSeparatorMargin"))

    return header
}

/**
 * Copies the style, barAlphaThreshold and barColor keys into a CellLayout.
 */
fun JSONObject.parseTitleBar(): CellLayout {
    val layout = CellLayout()

    layout.setStyle(optInteger(this, "style"))
    layout.setBarAlphaThreshold(optInteger(this, "barAlphaThreshold"))
    layout.setBarColor(optString(this, "barColor"))

    return layout
}

/**
 * 下拉刷新信息: hasDragRefresh + offset。
 */
fun JSONObject.parseDragRefreshInfo(): CellStyle {
    val style = CellStyle()

    // hasDragRefresh is stored through setVisible and offset through setWidth.
    style.setVisible(optBoolean(this, "hasDragRefresh"))
    style.setWidth(optInteger(this, "offset"))

    return style
}

/**
 * `settingInfo` 对象 -> BoxStyle。
 */
fun JSONObject.parseSettingInfo(): BoxStyle {
    // Each of the ten settingInfo keys is written through a BoxStyle setter whose name differs
    // from the key. For example, leftMargin goes to setMarginTop, linkType to setWidth and
    // reserveUnUsedModule to setClipToBounds. Code reading these values back must use the setter
    // listed here for each key.
    val box = BoxStyle()

    box.setMarginTop(optInteger(this, "leftMargin"))
    box.setMarginBottom(optInteger(this, "rightMargin"))
    box.setMarginLeft(optInteger(this, "sectionHeaderHeight"))
    box.setMarginRight(optInteger(this, "sectionFooterHeight"))
    box.setPaddingTop(optInteger(this, "heightForExtraFirstSectionHeader"))
    box.setPaddingBottom(optInteger(this, "heightForExtraLastSectionFooter"))
    box.setWidth(optInteger(this, "linkType"))
    box.setClipToBounds(optBoolean(this, "reserveUnUsedModule"))
    box.setHeight(optInteger(this, "autoTopHoverOffset"))
    box.setRadius(optInteger(this, "autoExposeViewType"))

    return box
}

/**
 * 下拉刷新偏移量, 字段与 parseDragRefreshInfo 相同。
 */
fun JSONObject.parseDragRefreshOffset(): CellStyle {
    // Has the same body as parseDragRefreshInfo: hasDragRefresh goes to setVisible and offset goes
    // to setWidth.
    val style = CellStyle()

    style.setVisible(optBoolean(this, "hasDragRefresh"))
    style.setWidth(optInteger(this, "offset"))

    return style
}
