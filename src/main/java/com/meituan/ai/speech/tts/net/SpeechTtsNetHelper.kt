package com.meituan.ai.speech.tts.net

import com.sankuai.meituan.retrofit2.Retrofit
import com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * 合成网络请求的公共部分：语音服务的retrofit，以及读取音频流的线程池
 */
object SpeechTtsNetHelper {
    const val BASE_URL = "https://speech-tts.standin/"
    const val PATH_AUTH = "tts/v1/token"
    const val PATH_STREAM = "tts/v1/stream"

    // 语音服务不在本机，请求交给 SpeechServerStandIn 应答
    val retrofit2: Retrofit by lazy {
        Retrofit.Builder()
            .baseUrl(BASE_URL)
            .callFactory(SpeechServerStandIn())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    private var threadPool: ExecutorService? = null

    @Synchronized
    fun getThreadPool2(): ExecutorService {
        var pool = threadPool
        if (pool == null || pool.isShutdown) {
            pool = Executors.newCachedThreadPool()
            threadPool = pool
        }
        return pool!!
    }
}
