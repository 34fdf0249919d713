package com.meituan.ai.speech.tts.net

import com.meituan.ai.speech.base.net.data.BaseResult
import com.meituan.ai.speech.tts.net.data.AuthResult
import com.sankuai.meituan.retrofit2.Callback

/**
 * 获取合成请求使用的token
 */
class AuthClient {

    fun requestAuth(appKey: String, secretKey: String, callback: Callback<BaseResult<AuthResult>>) {
        SpeechTtsNetHelper.retrofit2.create(TTSService::class.java)
            .getToken(appKey, secretKey)
            .enqueue(callback)
    }
}
