package com.meituan.ai.speech.tts.data

/**
 * 单个文本片段合成数据的回调
 */
interface DataCallback {
    // 返回一包音频数据
    fun onData(ttsSegment: TTSSegment, bytes: ByteArray)

    // 合成失败
    fun onError(ttsSegment: TTSSegment, code: Int, message: String?)

    // 片段合成结束
    fun onComplete(ttsSegment: TTSSegment)
}
