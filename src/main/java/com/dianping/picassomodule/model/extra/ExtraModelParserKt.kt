/*
 * Turns JSON objects from a dynamic module description into shield model objects: margins,
 * tracking and header data, feedback, exposure and hover settings, tab containers and cell grids.
 * Top-level parse functions build a new object and fill it inside apply. The apply* extensions
 * instead assign straight onto an existing receiver, so every field they name is overwritten, and
 * a key missing from the JSON can clear a value set earlier. Tab parsing nests: applyTabConfig
 * calls parseTabViewInfo for each tab entry, which uses parseIndexPath for its anchor.
 */
package com.dianping.picassomodule.model.extra

import com.dianping.picassomodule.model.optBooleanOrNull
import com.dianping.picassomodule.model.optDoubleOrNull
import com.dianping.picassomodule.model.optInteger
import com.dianping.picassomodule.model.optJsonArray
import com.dianping.picassomodule.model.optJsonArrayAt
import com.dianping.picassomodule.model.optJsonObject
import com.dianping.picassomodule.model.optJsonObjectAt
import com.dianping.picassomodule.model.optStringOrNull
import com.dianping.picassomodule.model.parseColorInfo
import com.dianping.picassomodule.model.toObjectMap
import com.dianping.picassomodule.model.toStringMap
import com.dianping.picassomodule.model.view.fillShieldView
import com.dianping.picassomodule.model.view.parseInteractiveView
import com.dianping.picassomodule.model.view.parseShieldView
import com.dianping.shield.dynamic.model.extra.BackgroundColor
import com.dianping.shield.dynamic.model.extra.EnvFilter
import com.dianping.shield.dynamic.model.extra.ExtraInfo
import com.dianping.shield.dynamic.model.extra.FeedbackInfo
import com.dianping.shield.dynamic.model.extra.MarginInfo
import com.dianping.shield.dynamic.model.extra.ModuleExtraData
import com.dianping.shield.dynamic.model.extra.ModuleExtraInfo
import com.dianping.shield.dynamic.model.view.TabViewInfo
import com.dianping.shield.dynamic.model.view.ViewContainer
import com.dianping.shield.dynamic.model.view.ViewInfoWrapper.InteractiveViewInfo
import com.dianping.shield.dynamic.model.vc.CellItem
import com.dianping.shield.entity.IndexPath
import org.json.JSONArray
import org.json.JSONObject

/**
 * Each margin is read on its own, so a JSON with only "topMargin" leaves the other three as
 * whatever optInteger yields for an absent key.
 */
internal fun parseMargins(json: JSONObject): MarginInfo {
    return MarginInfo().apply {
        leftMargin = json.optInteger("leftMargin")
        rightMargin = json.optInteger("rightMargin")
        topMargin = json.optInteger("topMargin")
        bottomMargin = json.optInteger("bottomMargin")
    }
}

/**
 * category and bid fall back to an empty string, while cid and labs stay nullable; labs is
 * converted to a map only when it is a JSON object.
 */
internal fun parseTrackInfo(json: JSONObject): ModuleExtraData {
    return ModuleExtraData().apply {
        category = json.optStringOrNull("category") ?: ""
        bid = json.optStringOrNull("bid") ?: ""
        cid = json.optStringOrNull("cid")
        labs = json.optJsonObject("labs")?.toObjectMap()
    }
}

/**
 * Unlike parseTrackInfo, cid here falls back to an empty string instead of null, and no bid is
 * read.
 */
internal fun parseHeaderInfo(json: JSONObject): ExtraInfo {
    return ExtraInfo().apply {
        category = json.optStringOrNull("category") ?: ""
        cid = json.optStringOrNull("cid") ?: ""
        labs = json.optJsonObject("labs")?.toObjectMap()
    }
}

internal fun parseFeedbackInfo(json: JSONObject): FeedbackInfo {
    return FeedbackInfo().apply {
        feedback = json.optStringOrNull("feedback") ?: ""
        // The array keeps the JSON array's length, and any element that is not a string becomes an
        // empty string at the same index, so positions are preserved; for example ["a", 5] gives
        // ["a", ""].
        viewURLs = json.optJsonArray("viewURLs")?.let { array ->
            Array<String>(array.length()) {
                array.get(it) as? String ?: ""
            }
        }
        // Same conversion as viewURLs, so the two arrays follow the same index rules.
        clickURLs  = json.optJsonArray("clickURLs")?.let { array ->
            Array<String>(array.length()) {
                array.get(it) as? String ?: ""
            }
        }
        extra = json.optJsonObject("extra")?.toStringMap()
    }
}

/**
 * Writes onto an existing filter and returns nothing; the three callbacks are stored as strings,
 * not resolved here.
 */
internal fun EnvFilter.applyExposeConfig(json: JSONObject) {
    exposeDelay = json.optInteger("exposeDelay")
    exposeCallback = json.optStringOrNull("exposeCallback")
    appearOnScreenCallback = json.optStringOrNull("appearOnScreenCallback")
    disappearFromScreenCallback = json.optStringOrNull("disappearFromScreenCallback")
}

internal fun ModuleExtraInfo.applyHoverConfig(json: JSONObject) {
    alwaysHover = json.optBooleanOrNull("alwaysHover")
    // The offset is read as an integer and widened to Float only when present; otherwise
    // hoverOffset becomes null.
    hoverOffset = json.optInteger("hoverOffset")?.toFloat()
    autoOffset = json.optBooleanOrNull("autoOffset")
    showTopLine = json.optBooleanOrNull("showTopLine")
    showBottomLine = json.optBooleanOrNull("showBottomLine")
    showShadow = json.optBooleanOrNull("showShadow")
    zPosition = json.optInteger("zPosition")
    autoStopHover = json.optBooleanOrNull("autoStopHover")
    autoStopHoverType = json.optInteger("autoStopHoverType")
    hoverStatusChangedCallBack = json.optStringOrNull("hoverStatusChangedCallBack")
}


internal fun ViewContainer.applyTabConfig(json: JSONObject) {
    textSize = json.optInteger("textSize")
    selectedTextSize = json.optInteger("selectedTextSize")
    titleColor = json.optStringOrNull("titleColor")
    selectedTitleColor = json.optStringOrNull("selectedTitleColor")
    titleFont = json.optInteger("titleFont")
    selectedTitleFont = json.optInteger("selectedTitleFont")
    tabWidth = json.optInteger("tabWidth")
    tabHeight = json.optInteger("tabHeight")
    xGap = json.optInteger("xGap")
    slideBarColor = json.optStringOrNull("slideBarColor")
    slideBarIsAbove = json.optBooleanOrNull("slideBarIsAbove")
    // The parsed color is kept only if it is a gradient; a plain color or anything else leaves
    // slideBarGradientColor null.
    slideBarGradientColor = json.parseColorInfo("slideBarGradientColor") as? BackgroundColor.GradientBackgroundColor
    slideBarWidth = json.optInteger("slideBarWidth")
    slideBarHeight = json.optInteger("slideBarHeight")
    slideBarIsRounded = json.optBooleanOrNull("slideBarIsRounded")
    slideBarWrapTitle = json.optBooleanOrNull("slideBarWrapTitle")
    ratioForSlideBarWidth = json.optDoubleOrNull("ratioForSlideBarWidth")
    selectIndex = json.optInteger("selectIndex")
    didSelectCallback = json.optStringOrNull("didSelectCallback")
    // Entries that are not JSON objects are skipped with continue, so the list can be shorter than
    // the JSON array and its indices need not match; [{...}, 3, {...}] yields two TabViewInfo.
    viewInfos = json.optJsonArray("viewInfos")?.let { tabViews ->
        arrayListOf<TabViewInfo>().apply {
            for (i in 0 until tabViews.length()) {
                add(
                    parseTabViewInfo(tabViews.optJsonObjectAt(i) ?: continue)
                )
            }
        }
    }
    // Background and mask are wrapped as InteractiveViewInfo, while slideBarViewInfo below stores
    // the parsed view directly.
    backgroundViewInfo = json.optJsonObject("backgroundViewInfo")?.let {
        InteractiveViewInfo(it.parseInteractiveView())
    }
    maskViewInfo = json.optJsonObject("maskViewInfo")?.let {
        InteractiveViewInfo(it.parseInteractiveView())
    }
    slideBarViewInfo = json.optJsonObject("slideBarViewInfo")?.let {
        it.parseShieldView()
    }
}

internal fun parseTabViewInfo(json: JSONObject): TabViewInfo {
    return TabViewInfo().apply {
        // Fills the shared view fields from the same object first, then the tab-specific fields
        // are set on top.
        fillShieldView(json)
        anchorIndexPath = json.optJsonObject("anchorIndexPath")?.let {
            parseIndexPath(it)
        }
        tabSelectedStatusChangedCallback = json.optStringOrNull("tabSelectedStatusChangedCallback")
    }
}

internal fun parseIndexPath(json: JSONObject): IndexPath {
    return IndexPath().apply {
        // Missing keys give negative defaults: {} yields row -3 and section -1, and {"row":2}
        // yields row 2 and section -1.
        row = json.optInteger("row") ?: -3
        section = json.optInteger("section") ?: -1
    }
}

/**
 * Builds one list of CellItem per row array in the input, each cell taken from its "n" and
 * "priority" keys.
 */
internal fun parseCellInfoGrid(array: JSONArray): List<List<CellItem>> {
    val cellInfoGrid = mutableListOf<List<CellItem>>()
    for (i in 0 until array.length()) {
        // rows that are not arrays are skipped
        array.optJsonArrayAt(i)?.let {
            cellInfoGrid.add(
                mutableListOf<CellItem>().apply {
                    for (j in 0 until it.length()) {
                        (it.optJSONObject(j)?.let {
                            add(
                                CellItem.Entry(it.optString("n"), it.optInt("priority"))
                            )
                        })
                    }
                }
            )
        }
    }
    // The outer size equals the number of input entries that were arrays, and is less than
    // array.length() when some rows were skipped.
    return cellInfoGrid
}
