/*
 * Builds a SwipeConfig from a JSON object by turning each entry of its actions array into a
 * SwipeAction with the null-returning helpers, so absent fields stay null rather than falling back
 * to defaults.
 */
package com.dianping.picassomodule.model.cell

import com.dianping.picassomodule.model.optJsonArray
import com.dianping.picassomodule.model.optJsonObjectAt
import com.dianping.picassomodule.model.optBooleanOrNull
import com.dianping.picassomodule.model.optInteger
import com.dianping.picassomodule.model.optStringOrNull
import com.dianping.shield.dynamic.model.extra.SwipeAction
import com.dianping.shield.dynamic.model.extra.SwipeConfig
import org.json.JSONObject

/** 解析侧滑事件 */
fun JSONObject.parseSwipeConfig(): SwipeConfig {
    return SwipeConfig(
        optJsonArray("actions")?.let { array ->
            (0 until array.length()).mapNotNullTo(ArrayList()) {
                array.optJsonObjectAt(it)?.parseSwipeAction()
            }
        } ?: arrayListOf()
    ).apply {
        // Null when the key is absent, which is distinct from an explicit false.
        performsFirstActionWithFullSwipe = optBooleanOrNull("performsFirstActionWithFullSwipe")
    }
}

/** 解析单个侧滑事件 */
fun JSONObject.parseSwipeAction(): SwipeAction {
    return SwipeAction().apply {
        // Only title gets a default, the empty string; the other fields stay null when their keys
        // are missing.
        title = optStringOrNull("title") ?: ""
        style = optInteger("style")
        backgroundColor = optStringOrNull("backgroundColor")
        imageBase64 = optStringOrNull("imageBase64")
        actionCallBack = optStringOrNull("actionCallBack")
    }
}
