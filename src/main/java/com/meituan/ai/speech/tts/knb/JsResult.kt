/*
 * Bridge result that adds a typed payload under the "data" key on top of what BridgeResult writes.
 */
package com.meituan.ai.speech.tts.knb

import android.support.annotation.Keep

import com.dianping.titansmodel.BridgeResult

import org.json.JSONObject

@Keep
class JsResult<DataType> : BridgeResult() {
    @Keep
    var data: DataType? = null

    override fun writeToJSON(paramJSONObject: JSONObject?) {
        super.writeToJSON(paramJSONObject)
        paramJSONObject?.put("data", data)
    }
}
