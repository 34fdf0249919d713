/*
 * Extension helpers that read org.json values so that an absent key yields null instead of a type
 * default, plus converters from JSON into color entities and plain maps. The map converters walk
 * every key; the other helpers read a single key or index and never throw on a missing one.
 */
package com.dianping.picassomodule.model

import com.dianping.shield.dynamic.model.extra.BackgroundColor
import org.json.JSONArray
import org.json.JSONObject

/** 把整型字符串解析为整型数字，key 不存在时返回 null */
fun JSONObject.optInteger(key: String): Int? {
    // The has() check only separates absent from present: a present but non-numeric value such as
    // "abc" still goes through optInt and becomes 0, not null.
    return if (has(key)) optInt(key) else null
}

/** 把布尔值字符串解析为布尔值，key 不存在时返回 null */
fun JSONObject.optBooleanOrNull(key: String): Boolean? {
    return if (has(key)) optBoolean(key) else null
}

/** 把浮点字符串解析为浮点，key 不存在时返回 null */
fun JSONObject.optDoubleOrNull(key: String): Double? {
    return if (has(key)) optDouble(key) else null
}

/** 读取字符串，key 不存在时返回 null */
fun JSONObject.optStringOrNull(key: String): String? {
    return if (has(key)) optString(key) else null
}

/** 解析 JsonObject */
fun JSONObject.optJsonObject(key: String): JSONObject? {
    return if (has(key)) optJSONObject(key) else null
}

/** 解析 JsonArray */
fun JSONObject.optJsonArray(key: String): JSONArray? {
    return if (has(key)) optJSONArray(key) else null
}

/** 解析JsonArray中的JsonObject */
fun JSONArray.optJsonObjectAt(index: Int): JSONObject? {
    return optJSONObject(index)
}

/** 解析JsonArray中的子JsonArray */
fun JSONArray.optJsonArrayAt(index: Int): JSONArray? {
    return optJSONArray(index)
}

/** 解析JsonArray中的子字符串 */
fun JSONArray.optStringAt(index: Int): String? {
    // Passing null as the fallback makes an out-of-range index return null rather than an empty
    // string.
    return optString(index, null)
}

/**
 * 解析颜色实体。
 *
 * 颜色分两种类型，如果是标准的颜色字串，则表示是纯色背景色。此时解析成 [BackgroundColor.Solid].
 * 如果是 Json，则表示颜色是一个渐变色。此时解析成 [BackgroundColor.GradientBackgroundColor]
 */
fun JSONObject.parseColorInfo(key: String): BackgroundColor? {
    val value = opt(key) ?: return null
    // Only a String or a JSONObject produces a color; any other type, for example a number in
    // {"bg": 123}, returns null.
    return when (value) {
        is String -> {
            BackgroundColor.Solid(value)
        }
        is JSONObject -> {
            // Missing gradient endpoints become empty strings through optString, while a missing
            // orientation stays null.
            val startColor = value.optString("startColor")
            val endColor = value.optString("endColor")
            val orientation = value.optInteger("orientation")
            BackgroundColor.GradientBackgroundColor(startColor, endColor, orientation)
        }
        else -> null
    }
}

/**
 * 提供一个把新 Json 数据转换成原有 String -> String 数据的方法。
 */
fun JSONObject.toStringMap(): HashMap<String, String> {
    val data = HashMap<String, String>()
    val iterator = keys()
    while (iterator.hasNext()) {
        val key = iterator.next()
        val value = opt(key)
        // Non-string values are dropped, so {"a":"x","b":1} yields only a -> x.
        if (value is String) {
            data[key] = value
        }
    }
    return data
}

/**
 * 提供一个把新 Json 数据转换成原有 String -> Any 数据的方法。
 */
fun JSONObject.toObjectMap(): HashMap<String, Any> {
    val data = HashMap<String, Any>()
    val iterator = keys()
    while (iterator.hasNext()) {
        val key = iterator.next()
        // opt returns null only for an absent key, so nested objects, arrays and numbers are kept
        // as their org.json types, and an explicit JSON null arrives as the non-null
        // JSONObject.NULL and is kept too.
        opt(key)?.let {
            data[key] = it
        }
    }
    return data
}
