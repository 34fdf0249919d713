/*
 * Builds the parameter map and the signed header map for a TTS synthesis request from one
 * TTSActualSynConfig. The parameters describe the voice, language, speed, volume, sample rate,
 * text and audio format. The headers carry device and session ids, a date and an Authorization
 * value computed from that same date. When synthAPIType is "2", proxy fields are added to the
 * parameters and a "Set" header is added to the headers.
 */
package com.meituan.ai.speech.tts.online.net

import com.meituan.ai.speech.tts.base.config.TTSActualSynConfig
import com.meituan.ai.speech.tts.base.environment.EnvironmentInfo
import com.meituan.ai.speech.tts.base.utils.BasicAuthUtils
import com.meituan.android.time.SntpClock
import java.util.HashMap

internal object HttpRequestUtils {
    fun getVoicesDataRequestParams(config: TTSActualSynConfig): HashMap<String, String> {
        val params = HashMap<String, String>()

        params["voice_name"] = config.actualVoiceName
        params["language"] = config.actualLanguage
        params["speed"] = config.speed.toString()
        params["volume"] = config.volume.toString()
        params["sample_rate"] = config.actualSampleRate.toString()
        params["text"] = config.synthesisText
        // The same actualAudioFormat value is sent under both stream_codec and audio_format.
        params["stream_codec"] = config.actualAudioFormat
        params["audio_format"] = config.actualAudioFormat

        val feature = config.feature
        // A null or empty feature is left out of the map rather than sent as a blank value.
        if (!feature.isNullOrEmpty()) {
            params["feature"] = feature
        }

        // 接口类型 "2" 时附加 proxy_service 和 extend_params
        if ("2" == config.synthAPIType) {
            val proxyService = config.proxyService
            if (!proxyService.isNullOrEmpty()) {
                params["proxy_service"] = proxyService
            }
            val extendParams = config.extendParams
            if (!extendParams.isNullOrEmpty()) {
                params["extend_params"] = extendParams
            }
        }
        return params
    }

    fun getVoicesDataRequestHeaders(
        isGet: Boolean,
        urlPath: String,
        ttsActualSynConfig: TTSActualSynConfig
    ): HashMap<String, String> {
        // The date is read once so that the Date header and the date passed into the signature are
        // the same string.
        val date: String = BasicAuthUtils.getBasicAuthDate()

        val headers: HashMap<String, String> = HashMap()

        headers["DeviceId"] = EnvironmentInfo.getUuid()
        headers["SessionId"] = ttsActualSynConfig.sessionId
        // Both spellings of the session id header carry the same value.
        headers["SessionID"] = ttsActualSynConfig.sessionId
        headers["Date"] = date
        if ("2" == ttsActualSynConfig.synthAPIType) {
            headers["Set"] = "proxy-ms"
        }
        // The signature is computed from appKey, secretKey, the method string ("GET" when isGet,
        // otherwise "POST"), urlPath and the date above.
        headers["Authorization"] = BasicAuthUtils.getBasicAuthorization(
            ttsActualSynConfig.appKey,
            ttsActualSynConfig.secretKey, if (isGet) "GET" else "POST", urlPath, date
        )
        // 版本header

        headers["Speech_SDK_Version"] = EnvironmentInfo.getSdkVersionName()
        // OnlineHelper.getRequestTime reads this header back from the call to get the send time in
        // milliseconds.
        headers["Request-Time"] = SntpClock.currentTimeMillis().toString()

        return headers
    }
}
