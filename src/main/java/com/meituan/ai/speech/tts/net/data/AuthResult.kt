package com.meituan.ai.speech.tts.net.data

/**
 * 鉴权接口返回的数据
 */
class AuthResult {
    // 合成请求使用的token
    var access_token: String? = null
}
