/*
 * Holds the online synthesis codec setting that arrives from remote config. init registers a
 * callback under HORN_CONFIG_KEY. Each successful callback parses the JSON result and overwrites
 * ttsOnlineCodec, which isSupportMP3 and isSupportOpus read. Until such a callback arrives the
 * codec stays 0, so both flags are false.
 */
package com.meituan.ai.speech.fusetts.helper

import android.content.Context

import com.meituan.ai.speech.tts.base.log.LocalLogger
import com.meituan.android.common.horn.Horn

import org.json.JSONObject

/**
 * 远程开关配置
 */
object HornHelper {
    private const val TAG = "HornHelper"

    /**
     * 是否支持在线MP3 --value:1
     */
    val isSupportMP3: Boolean
        get() = ttsOnlineCodec == 1

    /**
     * 是否支持在线Opus value:2
     */
    val isSupportOpus: Boolean
        get() = ttsOnlineCodec == 2

    private const val HORN_CONFIG_KEY = "AiSpeechSdkConfig"


    var ttsOnlineCodec = 0 //在线合成码流配置
        private set

    fun init(context: Context) {
        Horn.register(HORN_CONFIG_KEY) { isSuccess: Boolean, result: String? ->
            hornConfigChanged(
                isSuccess,
                result
            )
        }
    }

    private fun hornConfigChanged(
        isSuccess: Boolean,
        result: String?
    ) {
        // Unsuccessful callbacks are ignored and keep the current codec.
        if (isSuccess) {
            LocalLogger.i(TAG, "hornConfig: result=$result")
            try {
                val json = JSONObject(result)
                // A missing key yields 0. For example, {"ttsOnlineCodec":2} makes isSupportOpus
                // true and isSupportMP3 false.
                ttsOnlineCodec = json.optInt("ttsOnlineCodec", 0)
                LocalLogger.i(
                    TAG,
                    "hornConfig: " +
                            "ttsOnlineCodec=" + ttsOnlineCodec +
                            " isSupportMP3=" + isSupportMP3 +
                            " isSupportOpus=" + isSupportOpus
                )
            } catch (e: Exception) {
                // A malformed or null result throws before the assignment, so the previous codec
                // value is kept.
                LocalLogger.e(TAG, "hornConfig parse failed: " + e.message)
            }
        }
    }
}
