// Stand-in for the speech SDK's analytics channel: events go to the device log.
package com.meituan.ai.speech.base.log

import android.util.Log

object LingxiBaseReport {
    private const val TAG = "LingxiBaseReport"

    fun mcEventReport(category: String, type: String, extra: Map<String, Any>) {
        Log.d(TAG, "category=$category type=$type extra=$extra")
    }

    fun callMethod(category: String, version: String, appKey: String, sessionId: String, method: String?) {
        Log.d(TAG, "category=$category version=$version appKey=$appKey sessionId=$sessionId method=$method")
    }
}
