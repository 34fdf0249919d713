/*
 * Turns a parameter map into text, one "key=value" per line, and reads the Request-Time header
 * back from a Retrofit call.
 */
package com.meituan.ai.speech.tts.online.synth

import com.sankuai.meituan.retrofit2.Call
import com.sankuai.meituan.retrofit2.ResponseBody

object OnlineHelper {

    /**
     * For example, {a=1} gives "a=1\n", and a null map gives "".
     */
    fun map2String(params: Map<String, String>?): String {
        val sb = StringBuffer()
        params?.let {
            for (key in params.keys) {
                sb.append(key + "=" + params[key] + "\n")
            }
        }
        return sb.toString()
    }

    fun getRequestTime(call: Call<ResponseBody>?): Long {
        // Stays 0 when the call or its request is null.
        var requestTime: Long = 0
        call?.let {
            call.request()?.let {
                requestTime = it.header("Request-Time").toLong()
            }
        }

        return requestTime
    }
}
