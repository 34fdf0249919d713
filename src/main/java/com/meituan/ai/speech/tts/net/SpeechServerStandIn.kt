// Stand-in for the speech synthesis server: issues tokens and answers each synthesis request with silent 16-bit PCM.
package com.meituan.ai.speech.tts.net

import com.google.gson.Gson
import com.meituan.ai.speech.base.net.data.BaseResult
import com.meituan.ai.speech.tts.net.data.AuthResult
import com.sankuai.meituan.retrofit2.Header2
import com.sankuai.meituan.retrofit2.Request
import com.sankuai.meituan.retrofit2.ResponseBody
import com.sankuai.meituan.retrofit2.raw.RawCall
import com.sankuai.meituan.retrofit2.raw.RawCallFactoryContainer
import com.sankuai.meituan.retrofit2.raw.Response2
import java.io.ByteArrayOutputStream
import java.net.URLDecoder
import java.util.UUID

/**
 * No speech server runs here. The token path hands out a fresh token; the stream path answers
 * "audio/pcm" with silence as long as the text would take to read (0.2 s a character at the
 * requested sample rate, mono, 16 bit).
 */
class SpeechServerStandIn : RawCallFactoryContainer.RawCallFactory {

    companion object {
        /** 按收到的顺序记下要合成的文本 */
        @JvmField
        val spoken: MutableList<String> = java.util.Collections.synchronizedList(ArrayList())
    }

    override fun get(request: Request): RawCall = object : RawCall {
        override fun execute(): Response2 = answer(request)

        override fun cancel() {}

        override fun request(): Request = request
    }

    private fun answer(request: Request): Response2 {
        val fields = formFields(request)
        val builder = Response2.ResponseBuilder().url(request.url()).code(200).reason("OK")
        if (request.url().endsWith(SpeechTtsNetHelper.PATH_AUTH)) {
            val result = BaseResult<AuthResult>()
            result.msg = "success"
            result.data = AuthResult().apply { access_token = UUID.randomUUID().toString() }
            return builder.headers(listOf(Header2("Content-Type", "application/json")))
                .body(ResponseBody.create("application/json", Gson().toJson(result).toByteArray()))
                .build()
        }
        val sampleRate = fields["sample_rate"]?.toIntOrNull() ?: 16000
        val text = fields["text"] ?: ""
        spoken.add(text)
        val length = text.length
        val pcm = ByteArray(length * sampleRate / 5 * 2)
        return builder.headers(listOf(Header2("Content-Type", "audio/pcm")))
            .body(ResponseBody.create("audio/pcm", pcm))
            .build()
    }

    private fun formFields(request: Request): Map<String, String> {
        val body = request.body() ?: return emptyMap()
        val out = ByteArrayOutputStream()
        body.writeTo(out)
        val fields = HashMap<String, String>()
        for (pair in out.toString("UTF-8").split("&")) {
            val i = pair.indexOf('=')
            if (i > 0) {
                fields[URLDecoder.decode(pair.substring(0, i), "UTF-8")] = URLDecoder.decode(pair.substring(i + 1), "UTF-8")
            }
        }
        return fields
    }
}
