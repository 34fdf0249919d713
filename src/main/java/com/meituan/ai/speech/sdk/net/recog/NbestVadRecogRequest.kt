/*
 * Builds one speech recognition request for a session, carrying a chunk of audio or no audio to
 * RecogService.recogWithVad, and reports the round-trip time of the final chunk. The caller sets
 * isLast in the constructor and must call setSessionData before initCall runs, because initCall
 * reads the lateinit sessionId and params. Each method first asks PatchProxy whether a replacement
 * is installed; if so, it dispatches there and skips its own body.
 */
package com.meituan.ai.speech.sdk.net.recog

import android.content.Context

import com.meituan.ai.speech.base.log.CatMonitor
import com.meituan.ai.speech.base.net.NetCreator
import com.meituan.ai.speech.base.net.base.BaseRequest
import com.meituan.ai.speech.base.net.data.BaseResult
import com.meituan.ai.speech.base.net.data.RecogResult
import com.meituan.ai.speech.sdk.net.service.RecogService
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.sankuai.meituan.retrofit2.Call
import com.sankuai.meituan.retrofit2.Response
import com.sankuai.meituan.retrofit2.am

class NbestVadRecogRequest : BaseRequest {
    companion object {
        // Hot-patch redirect, assigned by the Robust runtime
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Fixed at construction; only a last request posts the latency indicator.
     */
    private var isLast: Boolean = false
    /**
     * Null means the request carries no audio, and initCall passes null as the body.
     */
    private var audioData: ByteArray? = null
    /**
     * Reading this or params before setSessionData throws UninitializedPropertyAccessException.
     */
    lateinit var sessionId: String
    lateinit var params: String

    constructor(context: Context, isLast: Boolean) : super(context) {
        // The Boolean goes into the argument array as a Byte, 1 or 0.
        if (PatchProxy.isSupport(arrayOf<Any?>(context, (if (isLast) 1 else 0).toByte()), this,
                changeQuickRedirect, false, "c89e56282e60046a84aa4e48e4970c4c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(arrayOf<Any?>(context, (if (isLast) 1 else 0).toByte()), this,
                changeQuickRedirect, false, "c89e56282e60046a84aa4e48e4970c4c")
        } else {
            this.isLast = isLast
        }
    }

    override fun initRequestName(): String = "recog-nbest-request-vad"

    /**
     * Evaluates to 10.
     */
    override fun initCatSampleRate(): Int = 1000 / 100

    override fun initService(): Any? = createService()

    /**
     * Stores the array reference as given. A later call replaces all three values.
     */
    fun setSessionData(sessionId: String, params: String, audioData: ByteArray?) {
        if (PatchProxy.isSupport(arrayOf(sessionId, params, audioData),
                this, changeQuickRedirect, false, "bc68e48ebc624ae5feff6f95ffdad00e",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(arrayOf(sessionId, params, audioData), this, changeQuickRedirect,
                false, "bc68e48ebc624ae5feff6f95ffdad00e")
        } else {
            this.sessionId = sessionId
            this.params = params
            this.audioData = audioData
        }
    }

    override fun postPrivateMonitor(requestTime: Long, call: Call<*>?, response: Response<*>?, secretKey: String) {
        if (PatchProxy.isSupport(arrayOf(requestTime, call, response, secretKey),
                this, changeQuickRedirect, false, "f7d7768d4d5768f896fe04fe0ddd3a92",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(arrayOf(requestTime, call, response, secretKey), this, changeQuickRedirect,
                false, "f7d7768d4d5768f896fe04fe0ddd3a92")
        } else {
            // Requests that are not last post nothing. For example, with requestTime 1000 and a
            // current time of 1350, the value 350.0 is posted under last-response-time, tagged
            // with requestName, secretKey and networkType "http".
            if (isLast) {
                val responseTime = System.currentTimeMillis()
                CatMonitor.uploadCustomIndicator(context, customIndicatorValueMap = mapOf(
                    Pair("last-response-time", listOf((responseTime - requestTime).toFloat()))
                ), dimension = mapOf(Pair("requestName", requestName), Pair("secretKey", secretKey),
                    Pair("networkType", "http")))
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun initCall(token: String): Call<BaseResult<RecogResult>>? {
        var call: Call<BaseResult<RecogResult>>? = null
        if (PatchProxy.isSupport(arrayOf(token), this,
                changeQuickRedirect, false, "9952599a5e4e6ea259105e5a7b068d12",
                4611686018427387904L)) {
            call = PatchProxy.accessDispatch(arrayOf(token), this, changeQuickRedirect, false,
                "9952599a5e4e6ea259105e5a7b068d12") as Call<BaseResult<RecogResult>>?
        } else {
            // The timestamp is taken when the call is built, not when it is executed. A null
            // service makes the call null.
            call = if (audioData == null) {
                (service as RecogService?)?.recogWithVad(params, token, System.currentTimeMillis(), sessionId, null)
            } else {
                (service as RecogService?)?.recogWithVad(params, token, System.currentTimeMillis(), sessionId,
                    am.a(audioData!!, "application/octet-stream"))
            }
        }
        return call
    }

    fun createService(): RecogService {
        if (PatchProxy.isSupport(arrayOf<Any?>(), this, changeQuickRedirect, false,
                "b28cc0ebf892c764837448ec75e0afc1", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(arrayOf<Any?>(), this, changeQuickRedirect, false,
                "b28cc0ebf892c764837448ec75e0afc1") as RecogService
        }
        // Uses the shared NetCreator.retrofit instance. initService calls this to create a new
        // service proxy.
        return NetCreator.retrofit.create(RecogService::class.java)
    }
}
