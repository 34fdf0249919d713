/*
 * Builds a Retrofit TTSApi on the first request for a key, then caches and reuses it. Each new
 * instance gets the timeout injector and a Gson converter.
 */
package com.meituan.ai.speech.tts.online.net

import com.sankuai.meituan.retrofit2.Retrofit
import com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory
import java.util.HashMap

internal class NetService {

    // cached APIs, keyed by base URL
    private var ttsApiMap: MutableMap<String, TTSApi> = HashMap()

    private var baseUrl = NetConstants.baseTTSUrl

    /**
     * Synchronized so two concurrent callers cannot both build and store an instance for the same
     * key.
     */
    @Synchronized
    fun getTTSApi(timeout: Int): TTSApi {
        // The timeout is not part of the key, so later calls reuse the first call's timeout.
        val key: String = baseUrl + "@@" + "submit"
        var ttsApi = ttsApiMap[key]
        if (null == ttsApi) {
            val retrofitBuilder = Retrofit.Builder()
            retrofitBuilder.baseUrl(baseUrl)
            retrofitBuilder.callFactoryWithInjector(FuseTTSNetInjector(timeout))
            retrofitBuilder.addConverterFactory(GsonConverterFactory.create())

            ttsApi = retrofitBuilder.build().create(TTSApi::class.java)
            ttsApiMap[key] = ttsApi
        }
        return ttsApi
    }
}
