/*
 * Builds view model objects from JSON by layering fill steps: fillBaseView copies the common keys,
 * fillShieldView adds the expose config, and fillMarginView and fillCellView each add one more key
 * on top. Each parse function creates a fresh model, runs the fill step for its type, then reads
 * its own keys from the same object. Because each fill extension calls the one defined for its
 * receiver's supertype, the model classes must form that inheritance chain.
 */
package com.dianping.picassomodule.model.view

import com.dianping.picassomodule.model.extra.applyExposeConfig
import com.dianping.picassomodule.model.extra.parseFeedbackInfo
import com.dianping.picassomodule.model.extra.parseMargins
import com.dianping.picassomodule.model.extra.parseTrackInfo
import com.dianping.picassomodule.model.optBoolean as optBooleanOrNull
import com.dianping.picassomodule.model.optInteger
import com.dianping.picassomodule.model.optJsonObject
import com.dianping.picassomodule.model.optString as optStringOrNull
import com.dianping.picassomodule.model.toStringMap
import com.dianping.shield.dynamic.model.view.AutoMarginView
import com.dianping.shield.dynamic.model.view.CellView
import com.dianping.shield.dynamic.model.view.ChartItem
import com.dianping.shield.dynamic.model.view.DismissCallback
import com.dianping.shield.dynamic.model.view.GsonRequestBodyConverter
import com.dianping.shield.dynamic.model.view.GsonResponseBodyConverter
import com.dianping.shield.dynamic.model.view.LayoutParent
import com.dianping.shield.dynamic.model.view.MoreClickListenerFactory
import com.dianping.shield.dynamic.model.view.RenderingCacheControllerFinder
import com.dianping.shield.dynamic.model.view.ViewConfig
import com.dianping.shield.dynamic.model.view.ViewSpec
import org.json.JSONObject

//////////////////////////////////////
// fill
/////////////////////////////////////

// JSONObject's own optString/optBoolean would shadow the model helpers, hence the import aliases
fun ChartItem.fillBaseView(jsonObject: JSONObject) {
    // Every key is assigned whatever the helper returns, even when it is missing, so filling a
    // reused model overwrites earlier values instead of keeping them.
    identifier = jsonObject.optStringOrNull("identifier")
    data = jsonObject.optStringOrNull("data")
    jsName = jsonObject.optStringOrNull("jsName")
    viewType = jsonObject.optInteger("viewType")

    context = jsonObject.optJsonObject("context")
    // Events are flattened to a string map; when the events object is absent, events becomes null.
    events = jsonObject.optJsonObject("events")?.toStringMap()
    jumpUrl = jsonObject.optStringOrNull("jumpUrl")
    didSelectCallback = jsonObject.optStringOrNull("didSelectCallback")

    // Both tracking blocks share one parser; a missing block gives null.
    viewMgeInfo = jsonObject.optJsonObject("viewMgeInfo")?.parseTrackInfo()
    clickMgeInfo = jsonObject.optJsonObject("clickMgeInfo")?.parseTrackInfo()
    midasInfo = jsonObject.optJsonObject("midasInfo")?.parseFeedbackInfo()
}

fun ViewSpec.fillShieldView(jsonObject: JSONObject) {
    fillBaseView(jsonObject)
    // Expose settings are applied after the base keys, reading the same JSON object.
    applyExposeConfig(jsonObject)
}

fun GsonRequestBodyConverter.fillMarginView(jsonObject: JSONObject) {
    fillShieldView(jsonObject)
    // Margins come from the nested fixedMarginInfo object; without it fixedMargin is set to null.
    fixedMargin = jsonObject.optJsonObject("fixedMarginInfo")?.parseMargins()
}

fun RenderingCacheControllerFinder.fillCellView(jsonObject: JSONObject) {
    fillShieldView(jsonObject)
    reuseIdentifier = jsonObject.optStringOrNull("reuseIdentifier")
}

//////////////////////////////////////
// parse
/////////////////////////////////////

fun JSONObject.parseShieldView(): ViewSpec {
    return ViewSpec().also {
        it.fillShieldView(this)
    }
}

fun JSONObject.parseInteractiveView(): CellView {
    // Gives the same result as also, because the block returns it explicitly after the flag is
    // read.
    return CellView().let {
        it.fillMarginView(this)

        it.userInteractionEnabled = optBooleanOrNull("userInteractionEnabled")
        it
    }
}

fun JSONObject.parseAttachStatusView(): MoreClickListenerFactory {
    return MoreClickListenerFactory().let {
        it.fillShieldView(this)

        it.attachStatusChangedCallback = optStringOrNull("attachStatusChangedCallback")
        it
    }
}

fun JSONObject.parseCellView(): RenderingCacheControllerFinder {
    return RenderingCacheControllerFinder().also {
        it.fillCellView(this)
    }
}

fun JSONObject.parseAutoMarginView(): AutoMarginView {
    return AutoMarginView().also {
        it.fillCellView(this)

        it.autoMargin = optBooleanOrNull("autoMargin")
        it.marginInfo = optJsonObject("marginInfo")?.parseMargins()
    }
}

fun JSONObject.parseAlertView(): DismissCallback {
    return DismissCallback().also {
        // Alert views read their view keys from the nested viewInfo object, not the top level.
        // When viewInfo is absent, no fill step runs and those fields keep the constructor's
        // values, while the animation types are still read.
        optJsonObject("viewInfo")?.let { viewInfo -> it.fillMarginView(viewInfo) }

        it.showAnimationType = optInteger("showAnimationType")
        it.dismissAnimationType = optInteger("dismissAnimationType")
    }
}

fun JSONObject.parseModalView(): ViewConfig {
    return ViewConfig().also {
        // As in parseAlertView, only viewInfo feeds the view fields; the animation types and
        // callbacks come from the top level.
        optJsonObject("viewInfo")?.let { viewInfo -> it.fillMarginView(viewInfo) }

        it.showAnimationType = optInteger("showAnimationType")
        it.dismissAnimationType = optInteger("dismissAnimationType")
        it.tapMaskCallback = optStringOrNull("tapMaskCallback")
        it.dismissCallback = optStringOrNull("dismissCallback")
    }
}

fun JSONObject.parseGridAreaView(): GsonResponseBodyConverter {
    // Grid areas skip every fill step and read only placement keys. For example, rowStart 0 with
    // rowSpan 2 is stored as given, with no range check here.
    return GsonResponseBodyConverter().also {
        it.rowStart = optInteger("rowStart")
        it.colStart = optInteger("colStart")
        it.rowSpan = optInteger("rowSpan")
        it.colSpan = optInteger("colSpan")
        it.gridAreaTag = optStringOrNull("gridAreaTag")
        it.marginInfo = optJsonObject("marginInfo")?.parseMargins()
    }
}

fun JSONObject.parseGridItemView(): LayoutParent {
    return LayoutParent().also {
        it.fillCellView(this)

        // Grid placement is nested under gridItemInfo and parsed by parseGridAreaView, while the
        // cell keys stay at the top level.
        it.gridItemInfo = optJsonObject("gridItemInfo")?.parseGridAreaView()
    }
}
