/*
 * Connects web-page JS calls to text-to-speech playback through one shared TTSPlayer. init sets up
 * the engine through TTSManager.Builder and creates that player. Until then, speak, stop, pause
 * and resume do nothing, because each skips the call while player is null. Playback events come
 * back as JsResult objects through the calling handler: lifecycle events carry codes 11 to 16, and
 * failures carry code 17. replySuccess and replyError answer a BaseJsHandler directly instead.
 */
package com.meituan.ai.speech.tts.knb

import android.content.Context
import android.media.AudioManager
import com.dianping.titans.js.DelegatedJsHandler
import com.dianping.titans.js.jshandler.BaseJsHandler
import com.google.gson.Gson
import com.meituan.ai.speech.tts.TTSConfig
import com.meituan.ai.speech.tts.TTSManager
import com.meituan.ai.speech.tts.player.TTSPlayer
import com.meituan.ai.speech.tts.player.TTSPlayerCallback
import java.util.HashMap
import org.json.JSONObject

/**
 * Js 交互统一 helper 类
 */
internal object TtsJsHelper {
    /**
     * Each init call replaces this player, and every later call from any page uses it.
     */
    private var player: TTSPlayer? = null
    /**
     * Both init and speak write this, so it holds the key from whichever ran last.
     */
    var appKey: String = ""
        private set

    /**
     * 是否有 player
     */
    @JvmStatic
    fun isPlayerReady(): Boolean {
        return player != null
    }

    @JvmStatic
    fun init(context: Context, appKey: String, secretKey: String, bgSoundVolume: Int) {
        //检查环境、设置鉴权信息 | check environment and setup some config
        val builder = TTSManager.Builder()
        //设置鉴权信息 | set authority info
        builder.setAuthParams(appKey, secretKey)
        val catId = 230
        builder.setCatId(catId)
        //检查环境并初始化引擎 | check environment and init engine
        builder.build(context)

        //仅在 0-10 范围内设置音频通道 | set audio source only for values in [0-10]
        val playerBuilder = TTSPlayer.Builder()
        // Only this range check uses bgSoundVolume; outside 0..10, setAudioSource is simply not
        // called.
        if (bgSoundVolume in 0..10) {
            //设置音频通道为 AudioManager.STREAM_MUSIC | set audio source

            playerBuilder.setAudioSource(AudioManager.STREAM_MUSIC)
        }
        player = playerBuilder.build()
        TtsJsHelper.appKey = appKey
    }

    @JvmStatic
    fun speak(handler: DelegatedJsHandler<*, *>, appKey: String, text: String, ttsConfig: TTSConfig) {
        this.appKey = appKey
        // Each callback captures this call's handler, so every event for this playback reaches the
        // page that asked for it.
        player?.play(appKey, text, ttsConfig, object : TTSPlayerCallback {
            override fun onReady() {
                callbackResult(handler, 11, "")
            }

            override fun onStart() {
                callbackResult(handler, 12, "")
            }

            override fun onEnd() {
                callbackResult(handler, 13, "")
            }

            override fun onBuffer() {
                callbackResult(handler, 14, "")
            }

            override fun onPause() {
                callbackResult(handler, 15, "")
            }

            override fun onStop() {
                callbackResult(handler, 16, "")
            }

            override fun onFailed(code: Int, message: String) {
                callbackFailure(handler, code, message)
            }

        })
    }

    @JvmStatic
    fun stop() {
        player?.stop()
    }

    @JvmStatic
    fun pause() {
        player?.pause()
    }

    @JvmStatic
    fun resume() {
        player?.resume()
    }

    /**
     * 成功回调 JS
     */
    @JvmStatic
    fun replySuccess(handler: BaseJsHandler, successData: String) {
        val result = JsResult<Any>()
        // Here errorCode 1 marks success, while callbackResult puts the event code itself into
        // errorCode.
        result.errorCode = 1
        result.errorMsg = "success"
        result.data = successData
        // The result is serialized with Gson and reparsed, because jsCallback takes a JSONObject.
        handler.jsCallback(JSONObject(Gson().toJson(result)))
    }

    /**
     * 错误回调 JS
     */
    @JvmStatic
    fun replyError(handler: BaseJsHandler, errorCode: Int, errorMsg: String) {
        handler.jsCallbackError(errorCode, errorMsg)
    }

    /**
     * KNB 结果回调
     */
    @JvmStatic
    fun callbackResult(
        handler: DelegatedJsHandler<*, *>,
        errorCode: Int,
        infoMsg: String
    ) {
        val result = JsResult<Any>()
        result.errorCode = errorCode
        result.errorMsg = "success"
        result.data = infoMsg
        // The handler arrives with star projections, so it must be cast before actionCallback will
        // accept a JsResult.
        @Suppress("UNCHECKED_CAST")
        (handler as DelegatedJsHandler<*, JsResult<*>>).actionCallback(result)
    }

    /**
     * KNB 失败回调
     */
    @JvmStatic
    fun callbackFailure(handler: DelegatedJsHandler<*, *>, code: Int, errorMsg: String) {
        val result = JsResult<Any>()
        // The fixed code 17 marks a failure, and the engine's own code goes into data instead.
        result.errorCode = 17
        result.errorMsg = "failed"
        val jsonMap = HashMap<String, Any>()
        jsonMap["code"] = code
        jsonMap["msg"] = errorMsg
        // This is HashMap.toString rather than JSON, for example {code=5, msg=timeout}, and key
        // order follows the HashMap.
        result.data = jsonMap.toString()
        @Suppress("UNCHECKED_CAST")
        (handler as DelegatedJsHandler<*, JsResult<*>>).actionCallback(result)
    }
}
