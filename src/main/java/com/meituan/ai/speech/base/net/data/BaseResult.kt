package com.meituan.ai.speech.base.net.data

/**
 * 语音服务接口的通用返回：code 为错误码，msg 为说明，data 为业务数据
 */
class BaseResult<T> {
    var code: Int = 0

    var msg: String? = null

    var data: T? = null
}
