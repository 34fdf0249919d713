/*
 * Sends one speech recognition request for a session through RecogService, with an optional audio
 * body. Callers set the last-chunk flag in the constructor, then call setRecogArgs before the base
 * request builds the call, because initCall reads the lateinit params and sessionId. initService
 * builds the service from NetCreator's shared retrofit instance.
 */
package com.meituan.ai.speech.sdk.net.recog

import android.content.Context

import com.meituan.ai.speech.base.log.CatMonitor
import com.meituan.ai.speech.base.net.NetCreator
import com.meituan.ai.speech.base.net.base.BaseRequest
import com.meituan.ai.speech.base.net.data.BaseResult
import com.meituan.ai.speech.base.net.data.RecogResult
import com.meituan.ai.speech.sdk.net.service.RecogService
import com.sankuai.meituan.retrofit2.Call
import com.sankuai.meituan.retrofit2.Response
import com.sankuai.meituan.retrofit2.am

class CacheAdsTask : BaseRequest {

    lateinit var params: String
    private var audio: ByteArray? = null
    lateinit var sessionId: String
    /**
     * Fixed at construction; only when true does postPrivateMonitor upload a timing indicator.
     */
    private var isLast: Boolean = false

    constructor(context: Context, isLast: Boolean) : super(context) {
        this.isLast = isLast
    }

    override fun initService(): Any? {
        return createService()
    }

    /**
     * Audio may be null, which sends the request without a body part.
     */
    fun setRecogArgs(sessionId: String, params: String, audio: ByteArray?) {
        this.params = params
        this.audio = audio
        this.sessionId = sessionId
    }

    override fun initRequestName(): String {
        return "recog-nbest-request"
    }

    override fun initCatSampleRate(): Int {
        return 10
    }


    override fun postPrivateMonitor(requestTime: Long, call: Call<*>?, response: Response<*>?, secretKey: String) {
        if (isLast) {
            // Elapsed time runs from requestTime: a request at 1000 ms finishing at 1350 ms
            // reports 350.0 as a one-element list.
            val responseTime = System.currentTimeMillis()
            CatMonitor.uploadCustomIndicator(context,
                    mapOf("last-response-time" to listOf((responseTime - requestTime).toFloat())),
                    mapOf<String, String>("requestName" to requestName,
                            "secretKey" to secretKey,
                            "networkType" to "http"))
        }
    }

    override fun initCall(token: String): Call<BaseResult<RecogResult>>? {
        // Each call stamps the current time; a null service makes this return null.
        if (audio == null) {
            return (service as RecogService?)?.recog(params, token, System.currentTimeMillis(), sessionId, null)
        } else {
            return (service as RecogService?)?.recog(params, token, System.currentTimeMillis(), sessionId, am.a(audio!!, "application/octet-stream"))
        }
    }

    fun createService(): RecogService =
            NetCreator.retrofit.create(RecogService::class.java)
}
