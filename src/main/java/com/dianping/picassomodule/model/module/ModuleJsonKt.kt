/*
 * Builds module and section configuration objects from JSON by reading each key into a newly
 * created config instance. parseTabBarInfo and parseTabContainer both send the shared tab, hover,
 * color, margin and tracking fields through fillBaseModule. fillBaseModule hands the tab array to
 * parseModuleItems, which calls parseModuleItem once for each entry. parseSectionInfo follows a
 * parallel path for section lists: it passes the section array to parseSectionConfigs and each
 * nested view object to the view parsers. No state is shared between calls apart from the
 * PatchProxy redirect field, which every function checks before it parses anything.
 */
package com.dianping.picassomodule.model.module

import com.dianping.picassomodule.model.extra.applyHoverConfig
import com.dianping.picassomodule.model.extra.applyTabConfig
import com.dianping.picassomodule.model.extra.parseCellInfoGrid
import com.dianping.picassomodule.model.extra.parseMargins
import com.dianping.picassomodule.model.extra.parseTrackInfo
import com.dianping.picassomodule.model.optBoolean
import com.dianping.picassomodule.model.optInteger
import com.dianping.picassomodule.model.optJsonArray
import com.dianping.picassomodule.model.optJsonObject
import com.dianping.picassomodule.model.optJsonObjectAt
import com.dianping.picassomodule.model.optString
import com.dianping.picassomodule.model.parseColorInfo
import com.dianping.picassomodule.model.toObjectMap
import com.dianping.picassomodule.model.toStringMap
import com.dianping.picassomodule.model.section.parseSection
import com.dianping.picassomodule.model.view.parseAlertView
import com.dianping.picassomodule.model.view.parseModalView
import com.dianping.picassomodule.model.view.parseShieldView
import com.dianping.picassomodule.model.vc.ViewControllerParser
import com.dianping.shield.dynamic.model.extra.BackgroundColor
import com.dianping.shield.dynamic.model.extra.ModuleExtraInfo
import com.dianping.shield.dynamic.model.module.ModuleBaseConfig
import com.dianping.shield.dynamic.model.module.ModuleConfig2
import com.dianping.shield.dynamic.model.module.ModuleGroupConfig
import com.dianping.shield.dynamic.model.module.ModuleItemConfig
import com.dianping.shield.dynamic.model.module.SectionListConfig
import com.dianping.shield.dynamic.model.module.TabContainerConfig
import com.dianping.shield.dynamic.model.section.SectionConfig2
import com.dianping.shield.dynamic.model.view.ViewContainer
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

import java.util.ArrayList

import org.json.JSONArray
import org.json.JSONObject

// Hot-fix hook consulted by PatchProxy before each function runs
@JvmField
var changeQuickRedirect: ChangeQuickRedirect? = null

/**
 * Fills a new SectionListConfig from one section-list object. When optJsonObject or optJsonArray
 * yields null for a nested key, the matching field is set to null and parsing continues.
 */
fun parseSectionInfo(jsonObject: JSONObject): SectionListConfig {
    // Each function in this file starts with this guard. When PatchProxy.isSupport reports a
    // replacement, accessDispatch runs it with the same arguments and that result is returned, so
    // the body below is skipped.
    if (PatchProxy.isSupport(arrayOf<Any>(jsonObject), null, changeQuickRedirect, true, "c6a9bbff3ffad693f746bf9abffd686e", 4611686018427387904L)) {
        return (PatchProxy.accessDispatch(arrayOf<Any>(jsonObject), null, changeQuickRedirect, true, "c6a9bbff3ffad693f746bf9abffd686e") as SectionListConfig)
    }
    val sectionInfo = SectionListConfig()
    sectionInfo.sectionHeaderHeight = optInteger(jsonObject, "sectionHeaderHeight")
    sectionInfo.sectionFooterHeight = optInteger(jsonObject, "sectionFooterHeight")
    sectionInfo.linkType = optInteger(jsonObject, "linkType")
    sectionInfo.loadingStatus = optInteger(jsonObject, "loadingStatus")
    // All four loading views use parseShieldView. Each status integer is read separately from its
    // view, so a status can be set even when its view object is absent.
    sectionInfo.loadingViewInfo = optJsonObject(jsonObject, "loadingViewInfo")?.let { parseShieldView(it) }
    sectionInfo.loadingFailViewInfo = optJsonObject(jsonObject, "loadingFailViewInfo")?.let { parseShieldView(it) }
    sectionInfo.loadingMoreStatus = optInteger(jsonObject, "loadingMoreStatus")
    sectionInfo.loadingMoreViewInfo = optJsonObject(jsonObject, "loadingMoreViewInfo")?.let { parseShieldView(it) }
    sectionInfo.loadingMoreFailViewInfo = optJsonObject(jsonObject, "loadingMoreFailViewInfo")?.let { parseShieldView(it) }
    sectionInfo.isEmpty = optBoolean(jsonObject, "isEmpty")
    sectionInfo.emptyMessage = optString(jsonObject, "emptyMessage")
    sectionInfo.emptyViewInfo = optJsonObject(jsonObject, "emptyViewInfo")?.let { parseShieldView(it) }
    // A null from optJsonArray leaves sectionInfos null, while an empty array gives an empty list.
    // Consumers may see either one.
    sectionInfo.sectionInfos = optJsonArray(jsonObject, "sectionInfos")?.let { parseSectionConfigs(it) }
    sectionInfo.viewMgeInfo = optJsonObject(jsonObject, "viewMgeInfo")?.let { parseTrackInfo(it) }
    // Unlike the other view fields, which use parseShieldView, the hover view is parsed as an
    // alert view and the pop view as a modal view.
    sectionInfo.hoverViewInfo = optJsonObject(jsonObject, "hoverViewInfo")?.let { parseAlertView(it) }
    sectionInfo.popViewInfo = optJsonObject(jsonObject, "popViewInfo")?.let { parseModalView(it) }
    sectionInfo.isEnableOnScreenNotice = optBoolean(jsonObject, "enableOnScreenNotice")
    sectionInfo.animationType = optInteger(jsonObject, "animationType")
    // Whatever color kind parseColorInfo returns is stored as it is. The gradient in
    // fillBaseModule is different: there the result is narrowed to a gradient first.
    sectionInfo.setSectionHeaderBackgroundColor(jsonObject.parseColorInfo("sectionHeaderBackgroundColor"))
    sectionInfo.setSectionFooterBackgroundColor(jsonObject.parseColorInfo("sectionFooterBackgroundColor"))
    sectionInfo.isLoadingMoreCellHideBackground = optBoolean(jsonObject, "isLoadingMoreCellHideBackground")
    sectionInfo.isLoadingMoreFailCellHideBackground = optBoolean(jsonObject, "isLoadingMoreFailCellHideBackground")
    sectionInfo.autoExposeViewType = optInteger(jsonObject, "autoExposeViewType")
    return sectionInfo
}

/**
 * Returns a ModuleConfig2 that holds only the shared fields set by fillBaseModule. No other keys
 * are read.
 */
fun parseTabBarInfo(jsonObject: JSONObject): ModuleConfig2 {
    if (PatchProxy.isSupport(arrayOf<Any>(jsonObject), null, changeQuickRedirect, true, "c6d5c99afd3aa39f6b9a982b16cfff7c", 4611686018427387904L)) {
        return (PatchProxy.accessDispatch(arrayOf<Any>(jsonObject), null, changeQuickRedirect, true, "c6d5c99afd3aa39f6b9a982b16cfff7c") as ModuleConfig2)
    }
    val moduleConfig = ModuleConfig2()
    fillBaseModule(moduleConfig, jsonObject)
    return moduleConfig
}

/**
 * Writes the shared tab-module fields into a config the caller already created, so the caller can
 * add its own fields afterwards. The object is cast to both ViewContainer and ModuleExtraInfo, so
 * any ModuleBaseConfig that does not implement both makes these casts throw ClassCastException.
 */
fun fillBaseModule(moduleConfig: ModuleBaseConfig, jsonObject: JSONObject) {
    if (PatchProxy.isSupport(arrayOf<Any>(moduleConfig, jsonObject), null, changeQuickRedirect, true, "b5b2ef8098e7d4842b75e9af675bc3f2", 4611686018427387904L)) {
        PatchProxy.accessDispatch(arrayOf<Any>(moduleConfig, jsonObject), null, changeQuickRedirect, true, "b5b2ef8098e7d4842b75e9af675bc3f2")
        return
    }
    (moduleConfig as ViewContainer).applyTabConfig(jsonObject)
    (moduleConfig as ModuleExtraInfo).applyHoverConfig(jsonObject)
    // Tab entries go through parseModuleItems, which skips non-object entries. The resulting tab
    // list can therefore be shorter than the JSON array.
    moduleConfig.setTabConfigs(optJsonArray(jsonObject, "tabConfigs")?.let { parseModuleItems(it) })
    moduleConfig.setMinShowTabCount(optInteger(jsonObject, "minShowTabCount"))
    moduleConfig.setBackgroundColor(optString(jsonObject, "backgroundColor"))
    // The safe cast keeps only a gradient result. A plain color kind or a null from parseColorInfo
    // both leave the gradient unset, as null.
    moduleConfig.setGradientBackgroundColor(jsonObject.parseColorInfo("gradientBackgroundColor") as? BackgroundColor.GradientBackgroundColor)
    moduleConfig.setAutoMargin(optBoolean(jsonObject, "autoMargin"))
    moduleConfig.setMarginInfo(optJsonObject(jsonObject, "marginInfo")?.let { parseMargins(it) })
    moduleConfig.setClickMgeInfo(optJsonObject(jsonObject, "clickMgeInfo")?.let { parseTrackInfo(it) })
    // A raw JSON "custom" entry in the extra data is replaced by its map form
    moduleConfig.getExtraData()?.let { extra ->
        extra.getMap()?.let { map ->
            (map["custom"] as? JSONObject)?.let { obj -> map["custom"] = obj.toStringMap() }
        }
    }
    // The click and view tracking payloads are both parsed by parseTrackInfo, so they share one
    // format.
    moduleConfig.setViewMgeInfo(optJsonObject(jsonObject, "viewMgeInfo")?.let { parseTrackInfo(it) })
}

/**
 * Reads only configKey and the moduleKeys grid. Unlike parseModuleItem, it takes no title, no
 * extra keys and no view-controller setting.
 */
fun parseModuleGroup(jsonObject: JSONObject): ModuleGroupConfig {
    if (PatchProxy.isSupport(arrayOf<Any>(jsonObject), null, changeQuickRedirect, true, "3e735af57052c264c024d2994012180d", 4611686018427387904L)) {
        return (PatchProxy.accessDispatch(arrayOf<Any>(jsonObject), null, changeQuickRedirect, true, "3e735af57052c264c024d2994012180d") as ModuleGroupConfig)
    }
    val moduleGroupConfig = ModuleGroupConfig()
    moduleGroupConfig.setConfigKey(optString(jsonObject, "configKey"))
    moduleGroupConfig.setModuleKeys(optJsonArray(jsonObject, "moduleKeys")?.let { parseCellInfoGrid(it) })
    return moduleGroupConfig
}

/**
 * The shared base fields are written first. After that come the container-only flags, which are
 * read from keys without the "is" prefix that their properties carry.
 */
fun parseTabContainer(jsonObject: JSONObject): TabContainerConfig {
    if (PatchProxy.isSupport(arrayOf<Any>(jsonObject), null, changeQuickRedirect, true, "efc61c14b078e6cfdaed5a44de863f51", 4611686018427387904L)) {
        return (PatchProxy.accessDispatch(arrayOf<Any>(jsonObject), null, changeQuickRedirect, true, "efc61c14b078e6cfdaed5a44de863f51") as TabContainerConfig)
    }
    val tabConfig = TabContainerConfig()
    fillBaseModule(tabConfig, jsonObject)
    tabConfig.isLazyLoad = optBoolean(jsonObject, "lazyLoad")
    tabConfig.isIndependentWhiteBoard = optBoolean(jsonObject, "independentWhiteBoard")
    tabConfig.setMaxLoadedTabCount(optInteger(jsonObject, "maxLoadedTabCount"))
    tabConfig.setDisableHorizontalScroll(optBoolean(jsonObject, "disableHorizontalScroll"))
    return tabConfig
}

/**
 * Parses one tab entry. The primary grid and the extra grid are each parsed with
 * parseCellInfoGrid, and each is paired with its own config key string.
 */
fun parseModuleItem(jsonObject: JSONObject): ModuleItemConfig {
    if (PatchProxy.isSupport(arrayOf<Any>(jsonObject), null, changeQuickRedirect, true, "05d1cbbc1d9f44fbcd1aa3d0e8e75fae", 4611686018427387904L)) {
        return (PatchProxy.accessDispatch(arrayOf<Any>(jsonObject), null, changeQuickRedirect, true, "05d1cbbc1d9f44fbcd1aa3d0e8e75fae") as ModuleItemConfig)
    }
    val moduleItem = ModuleItemConfig()
    moduleItem.setTitle(optString(jsonObject, "title"))
    moduleItem.setConfigKey(optString(jsonObject, "configKey"))
    moduleItem.setModuleKeys(optJsonArray(jsonObject, "moduleKeys")?.let { parseCellInfoGrid(it) })
    moduleItem.setExtraConfigKey(optString(jsonObject, "extraConfigKey"))
    moduleItem.setExtraModuleKeys(optJsonArray(jsonObject, "extraModuleKeys")?.let { parseCellInfoGrid(it) })
    // extraInfo is turned into an object map with toObjectMap. This differs from the "custom"
    // extra entry in fillBaseModule, which becomes a string map.
    moduleItem.setExtraInfo(optJsonObject(jsonObject, "extraInfo")?.let { it.toObjectMap() })
    // The view-controller setting is handed to ViewControllerParser.parseSimpleConfig. It stays
    // null when the key yields no object.
    moduleItem.setVcSetting(optJsonObject(jsonObject, "vcSetting")?.let { ViewControllerParser.parseSimpleConfig(it) })
    return moduleItem
}

/**
 * Parses the array elements in order and keeps only the ones that are objects. For example, [obj,
 * "x", obj] gives two items, so list positions do not match array indices. An empty array returns
 * an empty list, not null.
 */
fun parseModuleItems(array: JSONArray): ArrayList<ModuleItemConfig> {
    if (PatchProxy.isSupport(arrayOf<Any>(array), null, changeQuickRedirect, true, "c74b5aff68f52902c1a08342b2925252", 4611686018427387904L)) {
        return PatchProxy.accessDispatch(arrayOf<Any>(array), null, changeQuickRedirect, true, "c74b5aff68f52902c1a08342b2925252") as ArrayList<ModuleItemConfig>
    }
    val list = ArrayList<ModuleItemConfig>()
    val length = array.length()
    for (i in 0 until length) {
        // An element for which optJsonObjectAt yields null is skipped, and parsing of the rest of
        // the array continues.
        val jsonObject = array.optJsonObjectAt(i)
        if (jsonObject != null) {
            val moduleItem = parseModuleItem(jsonObject)
            if (moduleItem != null) {
                list.add(moduleItem)
            }
        }
    }
    return list
}

/**
 * Uses the same loop as parseModuleItems, but each object goes through the parseSection extension,
 * which can reject it in turn. An empty array gives an empty list.
 */
fun parseSectionConfigs(array: JSONArray): ArrayList<SectionConfig2> {
    if (PatchProxy.isSupport(arrayOf<Any>(array), null, changeQuickRedirect, true, "a015c4af1833ce702f98cb8fa514d94f", 4611686018427387904L)) {
        return PatchProxy.accessDispatch(arrayOf<Any>(array), null, changeQuickRedirect, true, "a015c4af1833ce702f98cb8fa514d94f") as ArrayList<SectionConfig2>
    }
    val list = ArrayList<SectionConfig2>()
    val length = array.length()
    for (i in 0 until length) {
        val jsonObject = array.optJsonObjectAt(i)
        if (jsonObject != null) {
            // Entries that parseSection returns as null are dropped as well as non-object
            // entries.
            val builder = jsonObject.parseSection()
            if (builder != null) {
                list.add(builder)
            }
        }
    }
    return list
}
