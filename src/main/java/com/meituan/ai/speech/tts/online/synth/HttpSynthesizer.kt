/*
 * Fetches synthesized speech over HTTP, one session at a time on a single worker thread, and
 * streams the audio to the session's data listener. startSynthesis picks an endpoint path, builds
 * the call, registers it in a map keyed by session id and runs it blocking; handlePerformResponse
 * then sends audio bodies to the read loop and JSON or other bodies to the failure path.
 * stopSynthesis, the main-thread timeout handler and the worker share that map: a stop flags the
 * entry as destroyed, or inserts a flagged placeholder, and each stage checks isTaskDestroy before
 * going on. httpFinish ends each path by dropping the entry and pending timeouts.
 */
package com.meituan.ai.speech.tts.online.synth

import android.os.Handler
import android.os.Looper
import android.os.Message

import com.google.gson.Gson
import com.meituan.ai.speech.tts.base.config.TTSActualSynConfig
import com.meituan.ai.speech.tts.base.log.LocalLogger
import com.meituan.ai.speech.tts.base.log.NetLogger
import com.meituan.ai.speech.tts.base.synth.Synthesizer
import com.meituan.ai.speech.tts.online.net.BaseResult
import com.meituan.ai.speech.tts.online.net.HttpRequestUtils
import com.meituan.ai.speech.tts.online.net.NetConstants
import com.meituan.ai.speech.tts.online.net.NetService
import com.sankuai.android.jarvis.Jarvis
import com.sankuai.meituan.retrofit2.Call
import com.sankuai.meituan.retrofit2.Request
import com.sankuai.meituan.retrofit2.RequestBody
import com.sankuai.meituan.retrofit2.Response
import com.sankuai.meituan.retrofit2.ResponseBody

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService

/**
 * Synthesizer backed by network requests; isCanSynthesis reports it as always usable.
 */
class HttpSynthesizer : Synthesizer {

    /*
    * 语音数据获取
    *
    * */

    private var httpTtsService: NetService = NetService()
    /**
     * With a single worker thread, a session's request, response handling and whole read loop run
     * in one submitted task, so a second startSynthesis waits until the first session has finished
     * reading.
     */
    private var performThreadPool: ExecutorService = Jarvis.newSingleThreadExecutor("fusetts-httpSynthesizer")
    /**
     * Keyed by session id. It is concurrent because the worker thread writes and reads it while
     * stopSynthesis and the timeout handler reach it from other threads.
     */
    private var requestSynHttpCall: MutableMap<String, SynHttpCall> = ConcurrentHashMap()
    /**
     * Assigned once in the init block below, before any method can post to it.
     */
    private lateinit var mHandler: Handler

    companion object {
        private const val TAG = "HttpDataFetcher"
        /**
         * What code of the delayed timeout message posted in startSynthesis.
         */
        private const val WHAT_TIME_OUT = 1
        /**
         * Buffer size for each stream read, so every chunk handed to the listener holds at most
         * 4096 bytes.
         */
        private const val READ_DATA_SIZE = 4096
        /**
         * Used both as the prefix of request log lines and as the request name given to NetLogger.
         */
        private const val REQUEST_NAME_TAG = "fuse-tts-request"
    }

    init {
        val mLooper = Looper.getMainLooper()

        // Runs on the main looper, so a timeout stop runs on the main thread while the worker may
        // still be blocked in execute or in a read.
        mHandler = object : Handler(mLooper) {

            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                if (msg.what == WHAT_TIME_OUT) {
                    val obj = msg.obj

                    if (obj != null && obj is SynHttpCall) {

                        val ttsActualSynConfig = obj.ttsActualSynConfig

                        // Goes through the same stop path as an external caller, so a timed-out
                        // request is flagged and cancelled, not just forgotten.
                        stopSynthesis(ttsActualSynConfig)
                    }
                }
            }
        }
    }

    /**
     * Returns at once; all network work happens inside the submitted task on the worker thread.
     */
    override fun startSynthesis(ttsActualSynConfig: TTSActualSynConfig) {
        val sessionId = ttsActualSynConfig.sessionId
        LocalLogger.d(TAG, "startSynthesis ", sessionId)

        performThreadPool.submit {
            // A stop issued before this task ran left a flagged placeholder; the task removes it
            // and ends without calling dataSynthesisStart or any other listener method.
            if (isTaskDestroy(ttsActualSynConfig)) {
                httpFinish(ttsActualSynConfig)

                return@submit
            }

            ttsActualSynConfig.dataSynthesisListener?.dataSynthesisStart(ttsActualSynConfig)

            val baseUrl = NetConstants.baseTTSUrl
            var path = "/tts/v1/stream"
            val feature = ttsActualSynConfig.feature

            // A non-empty feature wins over synthAPIType: feature "x" with type "2" still uses
            // promptsynthesis. Without a feature, "2" picks the proxy stream, "3" the synthesis
            // path, and any other value, including null, keeps the default stream path.
            if (feature != null && feature.isNotEmpty()) {
                path = "/tts/v1/promptsynthesis"
            } else if ("2" == ttsActualSynConfig.synthAPIType) {
                path = "/tts/v1/proxy/stream"
            } else if ("3" == ttsActualSynConfig.synthAPIType) {
                path = "/tts/v1/synthesis"
            }

            val requestParams = HttpRequestUtils.getVoicesDataRequestParams(ttsActualSynConfig)
            // Headers are built from the path with its leading slash, since this runs before the
            // slash is stripped; only the call below gets the stripped form.
            val headers = HttpRequestUtils.getVoicesDataRequestHeaders(false, path, ttsActualSynConfig)

            if (path.startsWith("/")) {
                path = path.substring(1)
            }

            LocalLogger.d(TAG, "startSynthesis baseUrl: $baseUrl path: $path", sessionId)

            LocalLogger.d(
                TAG,
                "startSynthesis 请求头\n${OnlineHelper.map2String(
                    headers
                )}",
                sessionId
            )

            LocalLogger.d(
                TAG,
                "startSynthesis 请求参数\n${OnlineHelper.map2String(
                    requestParams
                )}",
                sessionId
            )

            // The call gets the session's own httpTimeOut, separate from the requestTimeOut timer
            // set up below.
            val data: Call<ResponseBody> =
                httpTtsService.getTTSApi(ttsActualSynConfig.httpTimeOut)
                    .getStreamVoiceData(path, requestParams, headers)
            val synHttpCall = SynHttpCall()
            synHttpCall.call = data
            synHttpCall.ttsActualSynConfig = ttsActualSynConfig
            synHttpCall.isDestroy = false

            // Only fuse-mode sessions get a timer. With requestTimeOut 3000, stopSynthesis runs
            // after 3 s unless handlePerformResponse or httpFinish removes the message first.
            if (ttsActualSynConfig.isOnlineFuseModeSynthesis) {
                val msg = mHandler.obtainMessage()
                msg.what = WHAT_TIME_OUT
                msg.obj = synHttpCall
                mHandler.sendMessageDelayed(msg, ttsActualSynConfig.requestTimeOut.toLong())

                LocalLogger.d(TAG, "${ttsActualSynConfig.requestTimeOut} 会取消请求", sessionId)
            }

            // This replaces any entry for the session with the live call, so stopSynthesis can
            // cancel it. It is written before execute() so that a stop during the blocking call
            // finds it. A stop placeholder written meanwhile ends the task as the check above does.
            val previous = requestSynHttpCall.put(ttsActualSynConfig.sessionId, synHttpCall)
            if (previous != null && previous.isDestroy) {
                httpFinish(ttsActualSynConfig)

                return@submit
            }

            // Blocks the worker for the request and, on success, for the whole stream read.
            getVoiceDataSynchronously(ttsActualSynConfig, data)
        }
    }

    /**
     * Runs the call on the current thread; any exception from execute or from response handling is
     * turned into a failure report here.
     */
    private fun getVoiceDataSynchronously(
        ttsActualSynConfig: TTSActualSynConfig,
        data: Call<ResponseBody>?
    ) {
        try {
            val response = data?.execute()
            handlePerformResponse(ttsActualSynConfig, data, response, false)
        } catch (e: Exception) {
            e.printStackTrace()
            // Read before httpFinish, because once the entry is removed isTaskDestroy can only
            // return false and a cancellation would be reported as 605320 instead of 605322.
            val destroyed = isTaskDestroy(ttsActualSynConfig)
            httpFinish(ttsActualSynConfig)
            voiceDataSynthesisFail(
                data,
                ttsActualSynConfig,
                if (destroyed) 605322 else 605320,
                if (destroyed) "TTS解析取消！" else "请求失败${e.message ?: ""}", HashMap()
            )
        }
    }

    /**
     * Safe to call more than once per session, since removing a missing key does nothing. It
     * removes every pending timeout message, as they all share WHAT_TIME_OUT.
     */
    private fun httpFinish(ttsActualSynConfig: TTSActualSynConfig) {
        LocalLogger.d(TAG, "httpFinish $requestSynHttpCall", ttsActualSynConfig.sessionId)

        requestSynHttpCall.remove(ttsActualSynConfig.sessionId)
        mHandler.removeMessages(WHAT_TIME_OUT)
    }

    /**
     * A null config only clears timeouts. If the session has an entry, it is flagged and its call
     * cancelled; otherwise a flagged placeholder with no call is stored, so the worker, when it
     * reaches its check or its put in startSynthesis, ends without requesting.
     */
    override fun stopSynthesis(ttsActualSynConfig: TTSActualSynConfig?) {

        val sessionId = ttsActualSynConfig?.sessionId

        LocalLogger.d(TAG, "stopSynthesis $requestSynHttpCall ", sessionId)

        // Cleared first so a pending timer does not issue a second stop for a session already
        // being stopped.
        mHandler.removeMessages(WHAT_TIME_OUT)

        ttsActualSynConfig?.let {

            // If the entry disappears between containsKey and the get, synHttpCall is null and
            // nothing more is done.
            if (requestSynHttpCall.containsKey(it.sessionId)) {
                LocalLogger.d(TAG, "will destroy $requestSynHttpCall ", sessionId)
                val synHttpCall = requestSynHttpCall[it.sessionId]
                if (synHttpCall != null) {
                    synHttpCall.isDestroy = true

                    try {
                        synHttpCall.call?.let {
                            if (!it.isCanceled) {
                                // The worker notices the flag at its next isTaskDestroy check; a
                                // read or execute that throws after the cancel is reported with
                                // the cancel code because the entry is still flagged.
                                it.cancel()
                                LocalLogger.d(TAG, "destroy call.cancel() ", sessionId)
                            }
                        }
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }

                }
            } else {
                val synHttpCall = SynHttpCall()
                synHttpCall.ttsActualSynConfig = it
                synHttpCall.isDestroy = true

                requestSynHttpCall[it.sessionId] = synHttpCall

                LocalLogger.d(TAG, "add task to map $requestSynHttpCall ", sessionId)
            }
        }
    }

    /**
     * Entry point for a finished request. It clears the timer because a response arrived, then
     * decides by the Content-Type entry: audio goes to the read loop, JSON or other types to the
     * failure path. The shown caller passes isAsynCallBack false, so reading happens inline on the
     * worker.
     */
    private fun handlePerformResponse(
        ttsActualSynConfig: TTSActualSynConfig,
        data: Call<ResponseBody>?,
        response: Response<ResponseBody>?,
        isAsynCallBack: Boolean
    ) {
        val sessionId = ttsActualSynConfig.sessionId

        mHandler.removeMessages(WHAT_TIME_OUT)
        val responseHeaders = HashMap<String, String>()

        // responseHeaders feeds both the net indicator and failure reports; it stays empty when
        // response is null.
        response?.let {
            it.headers().forEach { header ->
                responseHeaders[header.a()] = header.b()
            }
        }

        // Stays false when no Content-Type entry matched, which leads to the 605323
        // no-content-type failure below.
        var hasContentType = false

        if (response != null && response.code() == 200) {
            val resBody = response.body()
            val headers = response.headers()

            if (resBody != null && headers != null) {
                for (item in headers) {
                    if ("Content-Type" == item.a() && item.b().startsWith("audio/")) {
                        LocalLogger.d(
                            TAG,
                            "$REQUEST_NAME_TAG-请求成功",
                            ttsActualSynConfig.sessionId
                        )

                        // Success code 1000 is reported as soon as the audio content type is seen,
                        // before any data is read.
                        uploadCatNetIndicator(data, 1000, responseHeaders)
                        hasContentType = true

                        // Covers a stop that arrived while waiting for the response: it is
                        // reported as a cancellation and the body is never read.
                        if (isTaskDestroy(ttsActualSynConfig)) {
                            httpFinish(ttsActualSynConfig)
                            voiceDataSynthesisFail(
                                data,
                                ttsActualSynConfig,
                                605322,
                                "TTS解析取消！",
                                responseHeaders
                            )
                        } else if (isAsynCallBack && !performThreadPool.isShutdown) {
                            // Queued behind the current task on the same single thread, so it
                            // starts only after the calling task returns.
                            performThreadPool.execute {
                                handlePerformResponseSuccess(
                                    ttsActualSynConfig,
                                    resBody,
                                    data,
                                    responseHeaders
                                )
                            }
                        } else {
                            handlePerformResponseSuccess(
                                ttsActualSynConfig,
                                resBody,
                                data,
                                responseHeaders
                            )
                        }

                        // Ends the scan so later header entries cannot start a second success or
                        // failure path.
                        break
                    } else if ("Content-Type" == item.a() && item.b()
                            .startsWith("application/json")
                    ) {
                        // Defaults used when reading or parsing the body throws: the listener then
                        // gets code -1 with the data-parse-error message.
                        var bodyString = ""
                        var code = -1
                        var msg = ""

                        try {
                            bodyString = resBody.string()

                            LocalLogger.d(
                                TAG,
                                "$REQUEST_NAME_TAG-请求失败body=$bodyString",
                                ttsActualSynConfig.sessionId
                            )

                            val baseResult: BaseResult =
                                Gson().fromJson(bodyString, BaseResult::class.java)

                            code = baseResult.code
                            // The server's code and message from BaseResult are passed on as the
                            // failure; a null msg becomes an empty string.
                            msg = baseResult.msg ?: ""
                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                            msg = "数据解析错误"
                        }
                        httpFinish(ttsActualSynConfig)
                        voiceDataSynthesisFail(
                            data,
                            ttsActualSynConfig,
                            code,
                            msg,
                            responseHeaders
                        )
                        hasContentType = true
                    } else if ("Content-Type" == item.a()) {
                        // A content type that is neither audio nor JSON cannot be parsed and
                        // fails with 605323
                        hasContentType = true
                        // Closed here because the body is never read on this path.
                        resBody.close()
                        httpFinish(ttsActualSynConfig)
                        voiceDataSynthesisFail(
                            data,
                            ttsActualSynConfig,
                            605323,
                            "TTS请求结果content-type无法解析!",
                            responseHeaders
                        )
                        break
                    }
                }

                // Example: a 200 response with a body but no Content-Type entry ends here with
                // 605323.
                if (!hasContentType) {
                    httpFinish(ttsActualSynConfig)
                    voiceDataSynthesisFail(
                        data,
                        ttsActualSynConfig,
                        605323,
                        "TTS请求结果没有content-type无法解析!",
                        responseHeaders
                    )
                }
            } else {
                // A 200 response whose body or headers are null fails with 605324.
                httpFinish(ttsActualSynConfig)
                voiceDataSynthesisFail(
                    data,
                    ttsActualSynConfig,
                    605324,
                    "响应失败！",
                    responseHeaders
                )
            }
        } else {
            // Any non-200 code is forwarded as the error code, so a 500 reaches the listener as
            // errorCode 500. With a null response only httpFinish runs and the listener gets no
            // failure call.
            LocalLogger.d(
                TAG,
                "$REQUEST_NAME_TAG-请求失败code=${response?.code()}  message=${response?.message()}",
                sessionId
            )

            httpFinish(ttsActualSynConfig)
            response?.let {
                voiceDataSynthesisFail(
                    data,
                    ttsActualSynConfig,
                    it.code(),
                    "请求失败=${it.message()}",
                    responseHeaders
                )
            }
        }
    }

    /**
     * True only when an entry exists and is flagged; a session with no entry, such as one already
     * finished, counts as not destroyed.
     */
    private fun isTaskDestroy(ttsActualSynConfig: TTSActualSynConfig): Boolean {
        val contains = requestSynHttpCall.containsKey(ttsActualSynConfig.sessionId)
        if (contains) {
            val synHttpCall = requestSynHttpCall[ttsActualSynConfig.sessionId]
            synHttpCall?.let {
                if (it.isDestroy) {
                    LocalLogger.d(
                        TAG,
                        "isTaskDestroy ${it.isDestroy} $requestSynHttpCall ",
                        ttsActualSynConfig.sessionId
                    )
                }
                return it.isDestroy
            }
        }

        return false
    }

    /**
     * Reads the body in chunks up to 4096 bytes, copying each so the listener can keep it while
     * the buffer is reused. requestIndex numbers chunks from 0; at end of stream it is negated for
     * the log, so chunks 0, 1, 2 followed by end give -2.
     */
    private fun handlePerformResponseSuccess(
        ttsActualSynConfig: TTSActualSynConfig,
        responseBody: ResponseBody, data: Call<ResponseBody>?,
        responseHeaders: HashMap<String, String>
    ) {
        LocalLogger.d(TAG, "handlePerformResponseSuccess", ttsActualSynConfig.sessionId)
        val inputStream = responseBody.source()
        val byteArray = ByteArray(READ_DATA_SIZE)
        val requestTime = OnlineHelper.getRequestTime(data)
        var contentLen = 0
        var len = 0
        var requestIndex = -1
        var firstTime = 0

        try {
            while (true) {
                // Cancelling here means the next read either ends or throws; a throw lands in the
                // catch block and is reported as a cancellation because the flag is still set.
                if (isTaskDestroy(ttsActualSynConfig)) {

                    data?.cancel()
                }

                len = inputStream.read(byteArray)

                if (len > 0) {
                    contentLen += len
                    val tempBytes = byteArray.copyOfRange(0, len)
                    requestIndex++

                    if (requestIndex == 0) {
                        // Time to first audio chunk, measured from the time
                        // OnlineHelper.getRequestTime gives for the call.
                        firstTime = (System.currentTimeMillis() - requestTime).toInt()
                    }

                    ttsActualSynConfig.dataSynthesisListener?.dataSynthesisReceiveData(
                        ttsActualSynConfig,
                        tempBytes,
                        requestIndex
                    )
                } else {
                    requestIndex = 0 - requestIndex

                    LocalLogger.d(
                        TAG,
                        "readData--end--requestIndex=$requestIndex，len=$len",
                        ttsActualSynConfig.sessionId
                    )
                }

                if (len < 0) {
                    break
                }

                if (isTaskDestroy(ttsActualSynConfig)) {
                    break
                }
            }

            val time = (System.currentTimeMillis() - requestTime).toInt()
            // Bytes divided by bytes per millisecond gives playable milliseconds: at 16000 Hz and
            // 16 bits that is 16 × 2 = 32 bytes per ms, so 64000 bytes give 2000 ms. The
            // sample-rate division is integer, so 22050 Hz counts as 22.
            val playTime = contentLen / (ttsActualSynConfig.actualSampleRate / 1000 * (ttsActualSynConfig.bits / 8))
            LocalLogger.d(
                TAG, "在线合成完成--从开始请求到读完数据的总耗时=$time, contentLen=$contentLen, " +
                        "音频可播放时长=$playTime, synRtf=${time / playTime.toDouble()}, synHeadTime=$firstTime",
                ttsActualSynConfig.sessionId
            )

            // The flag is true only when the stream ended normally with -1, and false when the
            // loop left through the destroy check.
            ttsActualSynConfig.dataSynthesisListener?.dataSynthesisComplete(
                ttsActualSynConfig,
                len == -1
            )

            httpFinish(ttsActualSynConfig)
        } catch (e: Throwable) {
            e.printStackTrace()
            // Read before the finally block calls httpFinish, which would otherwise hide the flag.
            val destroyed = isTaskDestroy(ttsActualSynConfig)

            voiceDataSynthesisFail(
                data,
                ttsActualSynConfig,
                if (destroyed) 605322 else 605320,
                if (destroyed) "TTS解析取消！" else e.localizedMessage ?: "",
                responseHeaders
            )
        } finally {
            // Close errors on the source are ignored so that responseBody.close and httpFinish
            // still run.
            try {
                inputStream.close()
            } catch (e: Throwable) {

            }

            responseBody.close()

            httpFinish(ttsActualSynConfig)
        }
    }

    /**
     * Reports one request to NetLogger. processSize is the request body length, or -1 without a
     * body. Duration comes from the Request-Time header: with 1000 there and now at 1350, time is
     * 350. time is 0 only when no call or request was available.
     */
    private fun uploadCatNetIndicator(
        data: Call<ResponseBody>?,
        code: Int, responseHeaders: HashMap<String, String>
    ) {
        val endTime: Long = System.currentTimeMillis()
        var processSize = -1
        val requestHeaders = HashMap<String, String>()
        var request: Request? = null

        if (data != null) {
            request = data.request()
        }

        var url = ""
        var requestTime: Long = -1

        if (data != null && request != null) {
            val requestBody: RequestBody? = request.body()

            if (requestBody != null) {
                processSize = requestBody.contentLength().toInt()
            }

            url = request.url()
            requestTime = request.header("Request-Time").toLong()
            request.headers().forEach {
                requestHeaders[it.a()] = it.b()
            }
        }

        val time = if (requestTime == -1L) 0 else (endTime - requestTime).toInt()
        try {
            NetLogger.uploadNetIndicator(
                code,
                REQUEST_NAME_TAG,
                processSize,
                0,
                time,
                url,
                requestHeaders,
                responseHeaders,
                100,
                null
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Each failure is logged, reported to NetLogger under its own error code, then passed to the
     * listener; callers run httpFinish themselves.
     */
    private fun voiceDataSynthesisFail(
        data: Call<ResponseBody>?, ttsActualSynConfig: TTSActualSynConfig,
        errorCode: Int, errorMsg: String, responseHeaders: HashMap<String, String>
    ) {
        LocalLogger.e(TAG, "$errorCode $errorMsg")

        uploadCatNetIndicator(data, errorCode, responseHeaders)
        ttsActualSynConfig.dataSynthesisListener?.dataSynthesisFail(
            ttsActualSynConfig,
            errorCode,
            errorMsg
        )
    }

    /**
     * Forgets all registered sessions and pending timeouts; a task still running on the worker
     * then finds no entry, so isTaskDestroy returns false for it.
     */
    override fun release() {
        requestSynHttpCall.clear()
        mHandler.removeMessages(WHAT_TIME_OUT)
    }

    override fun isCanSynthesis(): Boolean {
        return true
    }

    /**
     * Map entry per session. call stays null for placeholders created by stopSynthesis; isDestroy
     * is set from the stopping thread and read by the worker.
     */
    class SynHttpCall {
        var call: Call<ResponseBody>? = null
        var ttsActualSynConfig: TTSActualSynConfig? = null
        var isDestroy = false
    }
}
