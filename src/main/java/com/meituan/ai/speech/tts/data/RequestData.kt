package com.meituan.ai.speech.tts.data

/**
 * 一次合成请求的耗时与数据量
 */
class RequestData {
    // 请求发出的时间
    var requestTime: Long = 0

    // 请求到返回数据的耗时
    var responseTime: Long = 0

    // 返回的数据长度
    var dataLength: Int = 0
}
