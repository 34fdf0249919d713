package com.meituan.ai.speech.tts.online.net

import com.sankuai.meituan.kernel.net.NetParams
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

/**
 * Applies the given timeout (in seconds) to connect, read and write, and enables retry on connection failure.
 */
internal class FuseTTSNetInjector(private var timeout: Int) : NetParams() {

    /**
     * Each timeout applies separately to connect, read and write, so a timeout of 10 allows up to
     * 10 s for each phase.
     */
    override fun onOkHttpBuild(builder: OkHttpClient.Builder) {
        builder.connectTimeout(timeout.toLong(), TimeUnit.SECONDS)
                .readTimeout(timeout.toLong(), TimeUnit.SECONDS)
                .writeTimeout(timeout.toLong(), TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
    }

    override fun enableShark(): Boolean {
        return false
    }
}
