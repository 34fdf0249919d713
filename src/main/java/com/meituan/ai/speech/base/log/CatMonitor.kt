// Stand-in for the speech SDK's metrics upload: indicators go to the device log.
package com.meituan.ai.speech.base.log

import android.content.Context
import android.util.Log

object CatMonitor {
    private const val TAG = "CatMonitor"

    private var catId: Int = 0
    private var uuid: String? = null

    fun init(context: Context, catId: Int, uuid: String?) {
        this.catId = catId
        this.uuid = uuid
    }

    fun uploadCustomIndicator(context: Context, items: List<Pair<String, List<Float>>>, tags: List<Pair<String, String>>) {
        Log.d(TAG, "catId=$catId uuid=$uuid indicators=$items tags=$tags")
    }

    fun uploadCustomIndicator(context: Context, items: Map<String, List<Number>>, tags: Map<String, String>) {
        Log.d(TAG, "catId=$catId uuid=$uuid indicators=$items tags=$tags")
    }

    fun uploadNetIndicator(
        status: Int, command: String, requestBytes: Int, responseBytes: Int, costTime: Int, url: String?,
        requestHeaders: Map<String, String>, responseHeaders: Map<String, String>, sampleRate: Int, extra: Map<String, Any>?
    ) {
        Log.d(TAG, "catId=$catId uuid=$uuid net status=$status command=$command url=$url request=$requestBytes " +
                "response=$responseBytes cost=$costTime sample=$sampleRate")
    }
}
