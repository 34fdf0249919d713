package com.meituan.ai.speech.tts.net

import com.meituan.ai.speech.base.net.data.BaseResult
import com.meituan.ai.speech.tts.net.data.AuthResult
import com.sankuai.meituan.retrofit2.Call
import com.sankuai.meituan.retrofit2.ResponseBody
import com.sankuai.meituan.retrofit2.http.Field
import com.sankuai.meituan.retrofit2.http.FieldMap
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded
import com.sankuai.meituan.retrofit2.http.Header
import com.sankuai.meituan.retrofit2.http.POST

/**
 * 语音合成服务接口
 */
interface TTSService {

    // 用appKey和secretKey换取token
    @FormUrlEncoded
    @POST(SpeechTtsNetHelper.PATH_AUTH)
    fun getToken(
        @Field("app_key") appKey: String,
        @Field("secret_key") secretKey: String
    ): Call<BaseResult<AuthResult>>

    // 流式合成，成功时返回音频流；requestTime 记在 Request-Time 请求头里，用来统计耗时
    @FormUrlEncoded
    @POST(SpeechTtsNetHelper.PATH_STREAM)
    fun getStreamVoiceData(
        @FieldMap params: Map<String, String?>,
        @Header("Request-Time") requestTime: Long
    ): Call<ResponseBody>
}
