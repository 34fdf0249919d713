/*
 * Sends one streaming speech-synthesis request asynchronously and routes the result to the
 * segment's callbacks. sendRequest logs the parameters and enqueues the call. In either Retrofit
 * callback it then gathers the request body size, the time elapsed since the Request-Time header
 * and the header maps, and passes them to reportIndicator. A 200 response with an audio
 * Content-Type hands its body to the StreamCallback. A JSON Content-Type is parsed as a BaseResult
 * and sent to task.cacheCallback.onError. Network failures, non-200 responses and 200 responses
 * with another Content-Type also reach onError.
 */
package com.meituan.ai.speech.tts.net

import com.google.gson.Gson
import com.meituan.ai.speech.base.log.CatMonitor
import com.meituan.ai.speech.base.net.data.BaseResult
import com.meituan.ai.speech.tts.TTSManager
import com.meituan.ai.speech.tts.data.RequestData
import com.meituan.ai.speech.tts.data.StreamCallback
import com.meituan.ai.speech.tts.data.TTSSegment
import com.meituan.ai.speech.tts.log.SPLog
import com.sankuai.meituan.retrofit2.Call
import com.sankuai.meituan.retrofit2.Response
import com.sankuai.meituan.retrofit2.ResponseBody
import com.sankuai.meituan.retrofit2.Callback

class StreamVoiceRequester{
    /**
     * Used both as the log tag and as the indicator name passed to CatMonitor.
     */
    private var logTag = "tts-request"

    /**
     * Returns at once; the outcome arrives later through one of the two Callback methods below,
     * which may record RequestData on the task and call its cacheCallback or the performer.
     */
    fun sendRequest(params: HashMap<String, String?>, task: TTSSegment, performer: StreamCallback) {
        // Builds one "key=value" line per parameter for the debug log only, so a null value is
        // printed as "null".
        val stringBuffer = StringBuffer().apply {
            for (it in params.keys) {
                append("$it=${params[it]}\n")
            }
        }
        SPLog.d(logTag, "请求参数\n" + stringBuffer)
        // A service proxy is created from the shared retrofit2 instance on every call, and the
        // current time is passed alongside the parameter map.
        SpeechTtsNetHelper.retrofit2.create(TTSService::class.java)
            .getStreamVoiceData(params, System.currentTimeMillis())
            .enqueue(object : Callback<ResponseBody> {
                override fun onFailure(call: Call<ResponseBody>?, e: Throwable?) {
                    SPLog.e(logTag, "请求失败" + e?.message)
                    // The listener is told about the failure before any metrics are gathered;
                    // 100300 is also reused below as the reported status.
                    task.cacheCallback.onError(task, 100300, e?.message)
                    val currentTimeMillis = System.currentTimeMillis()
                    var fileSize = -1
                    var headerTime = -1L
                    val headerMap = HashMap<String, String>()
                    call?.request()?.apply {
                        // A request without a body reports -1, and the length is narrowed from
                        // Long to Int.
                        fileSize = body()?.contentLength()?.toInt() ?: -1
                        // When present, the header's epoch-millisecond value becomes the start of
                        // the timing and is also recorded on the segment as a RequestData.
                        header("Request-Time")?.toLong()?.let {
                            headerTime = it
                            val requestData = RequestData()
                            requestData.requestTime = it
                            task.requestDataList.add(requestData)
                        }
                        headers().forEach {
                            headerMap[it.name()] = it.value()
                        }
                    }
                    // Example: Request-Time 1000 and now 1350 give a costTime of 350; without the
                    // header the cost is 0.
                    val costTime = if (headerTime == -1L) {
                        0
                    } else {
                        (currentTimeMillis - headerTime).toInt()
                    }

                    // The failure path reports an empty response-header map because no response
                    // exists.
                    val url = call?.request()?.url()
                    reportIndicator(
                        100300,
                        fileSize,
                        costTime,
                        url,
                        headerMap,
                        HashMap<String, String>()
                    )
                }

                override fun onResponse(
                    call: Call<ResponseBody>?,
                    response: Response<ResponseBody>?
                ) {
                    // The clock is read on arrival, before any body is read, so costTime excludes
                    // body download time.
                    val currentTimeMillis = System.currentTimeMillis()
                    var fileSize = -1
                    var headerTime = -1L
                    val requestHeaderMap = HashMap<String, String>()

                    call?.request()?.apply {
                        fileSize = body()?.contentLength()?.toInt() ?: -1
                        header("Request-Time")?.toLong()?.let {
                            headerTime = it
                            val requestData = RequestData()
                            requestData.requestTime = it
                            task.requestDataList.add(requestData)
                        }
                        headers().forEach {
                            requestHeaderMap[it.name()] = it.value()
                        }
                    }
                    val costTime = if (headerTime == -1L) {
                        0
                    } else {
                        (currentTimeMillis - headerTime).toInt()
                    }

                    // Copied before the status check so that every reported outcome carries the
                    // response headers.
                    val responseHeaderMap = HashMap<String, String>()
                    response?.headers()?.forEach {
                        responseHeaderMap[it.name()] = it.value()
                    }
                    // Only a 200 response with a non-null body is inspected further; any other
                    // status goes to the else branch.
                    if (response != null && response.code() == 200) {
                        val body = response.body()
                        if (body != null) {
                            // The header name match ignores case, and each
                            // Content-Type header is checked in turn.
                            response.headers()?.forEach {
                                if (it.name().equals("Content-Type", ignoreCase = true)) {
                                    // A prefix match accepts values such as "audio/mpeg"; the body
                                    // stays open and is handed to the performer, and the return
                                    // skips the remaining headers and the fallback below.
                                    if (it.value().startsWith("audio/")) {
                                        SPLog.d(logTag, "请求成功")
                                        reportIndicator(
                                            1000,
                                            fileSize,
                                            costTime,
                                            call?.request()?.url(),
                                            requestHeaderMap,
                                            responseHeaderMap
                                        )
                                        //处理正常流式音频返回
                                        performer.onStream(task, body)
                                        return
                                    }
                                    if (it.value().startsWith("application/json")) {
                                        // string() reads the whole body, which must be a
                                        // BaseResult-shaped JSON error.
                                        val errorBody = body.string()
                                        SPLog.e(logTag, "请求失败body=$errorBody")
                                        val baseResult =
                                            Gson().fromJson(errorBody, BaseResult::class.java)
                                        // For these three server codes, the entry at index 2 of
                                        // the app key's auth-parameter list is removed, but only
                                        // when the list has more than two entries.
                                        if (
                                            baseResult.code == 400008 ||
                                            baseResult.code == 400007 ||
                                            baseResult.code == 400006) {
                                            val pair = TTSManager.getInstance().getAuthParams(task.appKey)
                                            if (pair.size > 2) {
                                                pair.removeAt(2)
                                            }
                                        }
                                        // The server's own code and msg are forwarded, not the
                                        // HTTP status, which is 200 here.
                                        task.cacheCallback.onError(
                                            task,
                                            baseResult.code,
                                            baseResult.msg
                                        )
                                        reportIndicator(
                                            baseResult.code,
                                            fileSize,
                                            costTime,
                                            call?.request()?.url(),
                                            requestHeaderMap,
                                            responseHeaderMap
                                        )
                                        return
                                    }
                                }
                            }
                            // No audio or JSON Content-Type was found.
                            body.close()
                            task.cacheCallback.onError(task, response.code(), response.message())
                            reportIndicator(
                                response.code(),
                                fileSize,
                                costTime,
                                call?.request()?.url(),
                                requestHeaderMap,
                                responseHeaderMap
                            )
                        }
                    } else {
                        // A null response is only logged; it triggers neither onError nor a
                        // report.
                        SPLog.e(logTag, "请求失败code=${response?.code()}  message=${response?.message()}")
                        if (response != null) {
                            task.cacheCallback.onError(task, response.code(), response.message())
                            reportIndicator(
                                response.code(),
                                fileSize,
                                costTime,
                                call?.request()?.url(),
                                requestHeaderMap,
                                responseHeaderMap
                            )
                        }
                    }
                }
            })
    }

    /**
     * Forwards one request's outcome to CatMonitor.uploadNetIndicator with fixed values 0, 100 and
     * null for the remaining arguments. Any exception is swallowed, so reporting cannot interrupt
     * the callback that called it.
     */
    private fun reportIndicator(
        status: Int,
        fileSize: Int,
        costTime: Int,
        url: String?,
        requestHeaders: HashMap<String, String>,
        responseHeaders: HashMap<String, String>
    ) {
        try {
            CatMonitor.uploadNetIndicator(
                status,
                logTag,
                fileSize,
                0,
                costTime,
                url,
                requestHeaders,
                responseHeaders,
                100,
                null
            )
        } catch (e: Exception) {
            return
        }
    }
}
