package com.meituan.ai.speech.tts.data

import com.sankuai.meituan.retrofit2.ResponseBody

/**
 * 流式合成请求成功后的回调，body 为音频流
 */
interface StreamCallback {
    fun onStream(task: TTSSegment, body: ResponseBody)
}
