/*
 * Builds analytics events for the speech synthesis module and hands them to LingxiBaseReport under
 * one fixed category. Each public reporter creates a fresh HashMap, fills in the fields for its
 * event, and passes it to the private report, which stamps the module version before sending, so
 * no map is shared between calls. The player and callback reporters take no arguments and fill the
 * app key and session id slots from TTSRuntimeParams at call time, so they carry whatever values
 * that object holds when the event fires. reportSdkCall bypasses report and goes to a separate
 * call-counting method.
 */
package com.meituan.ai.speech.tts.log

import com.meituan.ai.speech.base.log.LingxiBaseReport
import com.meituan.ai.speech.tts.TTSConfig
import com.meituan.ai.speech.tts.constant.TTSRuntimeParams
import kotlin.jvm.JvmStatic

/**
 * 语音合成模块MC日志上报方法
 * */
object TtsEventReporter {

    /**
     * Every event here, including the reportSdkCall counter, is sent under this single category;
     * events are told apart only by their type string, each built as PREFIX plus a suffix.
     */
    private const val CATEGORY = "c_smartassistant_ai_speech_sdk_tts"

    /**
     * 整个 [CATEGORY] 的前缀，用来做唯一的数据上报标识
     */
    private const val PREFIX = "b_smartassistant_ai_speech_sdk_tts"

    /**
     * 初始化管理器入口的事件
     */
    private const val EVENT_INIT_MANAGER = "${PREFIX}_init_manager_mc"

    /**
     * 播放器每次播放播放前的声音参数
     */
    private const val EVENT_PLAYER_CALL_PLAY = "${PREFIX}_player_call_play_mc"

    /**
     * 外部调用播放器resume方法播放时候的事件
     */
    private const val EVENT_PLAYER_CALL_RESUME = "${PREFIX}_player_call_resume_mc"

    /**
     * 外部调用播放器暂停方法俺播放时候的事件
     */
    private const val EVENT_PLAYER_CALL_PAUSE = "${PREFIX}_player_call_pause_mc"

    /**
     * 外部调用播放器停止方法俺播放时候的事件
     */
    private const val EVENT_PLAYER_CALL_STOP = "${PREFIX}_player_call_stop_mc"

    /**
     * 初始化播放器成功的事件
     */
    private const val EVENT_PLAYER_CALLBACK_READY = "${PREFIX}_player_callback_ready_mc"

    /**
     * 开始播放的事件
     */
    private const val EVENT_PLAYER_CALLBACK_START = "${PREFIX}_player_callback_start_mc"

    /**
     * 外部调用扔给语音合成模块进行在线合成请求的事件
     */
    private const val EVENT_VOICE_CALL_TRANSLATE = "${PREFIX}_voice_call_translate_mc"

    /**
     * 语音合成sdk回调，异常的回调
     */
    private const val EVENT_CALLBACK_FAIL = "${PREFIX}_player_callback_fail_mc"

    /**
     * 语音合成sdk回调，暂停的回调
     */
    private const val EVENT_CALLBACK_PAUSE = "${PREFIX}_player_callback_pause_mc"

    /**
     * 语音合成sdk回调，缓存进度的回调
     */
    private const val EVENT_CALLBACK_BUFFER = "${PREFIX}_player_callback_buffer_mc"

    /**
     * 语音合成sdk回调，停止播放的回调
     */
    private const val EVENT_CALLBACK_STOP = "${PREFIX}_player_callback_stop_mc"

    /**
     * 语音合成sdk回调，播放结束的回调
     */
    private const val EVENT_CALLBACK_END = "${PREFIX}_player_callback_end_mc"

    /**
     * 外部调用TTS业务层提供的初始化方法时生成的数据上报
     */
    private const val EVENT_KNB_CALL_INIT = "${PREFIX}_knb_call_init_mc"

    /**
     * 外部调用TTS业务层提供的播放文字方法时生成的数据上报
     */
    private const val EVENT_KNB_CALL_PLAY = "${PREFIX}_knb_call_play_mc"

    /**
     * 外部调用TTS业务层提供的继续播放方法时生成的数据上报
     */
    private const val EVENT_KNB_CALL_RESUME = "${PREFIX}_knb_call_resume_mc"

    /**
     * 外部调用TTS业务层提供的停止播放方法时生成的数据上报
     */
    private const val EVENT_KNB_CALL_STOP = "${PREFIX}_knb_call_stop_mc"

    /**
     * 开始在线语音合成之后(SDK返回result)的状态流转
     */
    private const val EVENT_CALLBACK_TRANSLATE_SUCCESS = "${PREFIX}_voice_callback_translate_success_mc"

    /**
     * 在线语音合成失败的状态流转
     */
    private const val EVENT_CALLBACK_TRANSLATE_FAIL = "${PREFIX}_voice_callback_translate_fail_mc"

    /**
     * 事件上报使用的自定义字段
     * */
    private const val KEY_MODULE_VERSION = "speech_sdk_version"
    /**
     * Keys of the event map; each reporter sets only the keys relevant to its event, while
     * KEY_MODULE_VERSION is added by report to every event.
     */
    private const val KEY_APP_KEY = "speech_app_key"
    private const val KEY_TEXT = "sdk_tts_synthesis_text"
    private const val KEY_SESSION_ID = "session_id"
    /**
     * Filled only by reportTranslateSuccess, with the status value its caller passes in.
     */
    private const val KEY_TRANSLATE_STATUS = "sdk_tts_synthesis_status"
    private const val KEY_SPEAK_VOICE_NAME = "sdk_tts_voice_name"
    private const val KEY_SPEAK_VOICE_SPEED = "sdk_tts_voice_speed"
    private const val KEY_VOICE_VOLUME = "sdk_tts_voice_volume"
    private const val KEY_SAMPLE_RATE = "sdk_tts_sample_rate"
    private const val KEY_VOICE_FORMAT = "sdk_tts_voice_audio_format"
    private const val KEY_BIT_DEPTH = "sdk_tts_bit_depth"
    /**
     * Both reportPlayerPlay and reportVoiceTranslate write a constant 0 under this key.
     */
    private const val KEY_CACHE_SIZE = "sdk_tts_cache_size"
    /**
     * Packet size and index are filled only by reportTranslateSuccess.
     */
    private const val KEY_PACKET_SIZE = "sdk_packet_size"
    private const val KEY_PACKET_INDEX = "sdk_packet_index"
    /**
     * Error code and message are filled only by reportCallbackFail and reportTranslateFail.
     */
    private const val KEY_ERROR_CODE = "sdk_error_code"
    private const val KEY_ERROR_MSG = "sdk_error_msg"

    /**
     * 上报唯一入口，加上数据的公有字段
     * */
    private fun report(type: String, extra: MutableMap<String, Any>) {
        // This runs after the caller has filled the map, so it mutates the caller's map in place
        // and overwrites any version value already stored under this key.
        extra[KEY_MODULE_VERSION] = "1.0.22"
        // The completed map is handed over as it stands; callers build a new HashMap per event, so
        // nothing is reused after this call.
        LingxiBaseReport.mcEventReport(
            CATEGORY,
            type,
            extra
        )
    }

    /**
     * 初始化管理器入口的事件
     */
    @JvmStatic
    fun reportInitManager(appKey: String, secretKey: String) {
        // Only the app key and an empty voice name go into the map.
        val data = HashMap<String, Any>()

        data[KEY_APP_KEY] = appKey
        data[KEY_SPEAK_VOICE_NAME] = ""

        report(EVENT_INIT_MANAGER, data)
    }


    /**
     * 调用播放器play方法播放时候的事件
     */
    @JvmStatic
    fun reportPlayerPlay(
        appKey: String,
        segmentId: String,
        text: String,
        config: TTSConfig
    ) {

        // Copies the voice settings from config along with the segment id, sent as the session id,
        // and the text, so each play event records the parameters it was called with; cache size
        // is always 0.
        val data = HashMap<String, Any>()
        data[KEY_APP_KEY] = appKey
        data[KEY_SESSION_ID] = segmentId
        data[KEY_TEXT] = text
        data[KEY_SPEAK_VOICE_NAME] = config.voiceName
        data[KEY_SPEAK_VOICE_SPEED] = config.speed
        data[KEY_VOICE_VOLUME] = config.volume
        data[KEY_SAMPLE_RATE] = config.sampleRate
        data[KEY_VOICE_FORMAT] = config.outputAudioFormat
        data[KEY_BIT_DEPTH] = config.bits
        data[KEY_CACHE_SIZE] = 0

        report(EVENT_PLAYER_CALL_PLAY, data)
    }

    /**
     * 外部调用播放器resume方法播放时候的事件
     */
    @JvmStatic
    fun reportPlayerResume() {

        // No arguments: the app key and session id slots are filled from TTSRuntimeParams.language
        // and encoding as they stand at call time.
        val data = HashMap<String, Any>()
        data[KEY_APP_KEY] = TTSRuntimeParams.language
        data[KEY_SESSION_ID] = TTSRuntimeParams.encoding

        report(EVENT_PLAYER_CALL_RESUME, data)
    }

    /**
     * 外部调用播放器暂停方法俺播放时候的事件
     */
    @JvmStatic
    fun reportPlayerPause() {

        // Same two-field payload as reportPlayerResume; only the event type differs.
        val data = HashMap<String, Any>()
        data[KEY_APP_KEY] = TTSRuntimeParams.language
        data[KEY_SESSION_ID] = TTSRuntimeParams.encoding

        report(EVENT_PLAYER_CALL_PAUSE, data)
    }

    /**
     * 外部调用播放器停止方法俺播放时候的事件
     */
    @JvmStatic
    fun reportPlayerStop() {

        // Same payload as the resume and pause reporters, under the stop event type.
        val data = HashMap<String, Any>()
        data[KEY_APP_KEY] = TTSRuntimeParams.language
        data[KEY_SESSION_ID] = TTSRuntimeParams.encoding

        report(EVENT_PLAYER_CALL_STOP, data)
    }

    /**
     * 初始化播放器成功的事件
     */
    @JvmStatic
    fun reportCallbackReady() {

        val data = HashMap<String, Any>()
        data[KEY_APP_KEY] = TTSRuntimeParams.language
        data[KEY_SESSION_ID] = TTSRuntimeParams.encoding

        report(EVENT_PLAYER_CALLBACK_READY, data)
    }

    /**
     * 开始播放的事件
     */
    @JvmStatic
    fun reportCallbackStart() {

        // Same runtime-filled payload; because nothing is passed in, two start events fired back
        // to back are identical apart from the timing of the report call.
        val data = HashMap<String, Any>()
        data[KEY_APP_KEY] = TTSRuntimeParams.language
        data[KEY_SESSION_ID] = TTSRuntimeParams.encoding

        report(EVENT_PLAYER_CALLBACK_START, data)
    }

    /**
     * SDK缓冲数据包
     */
    @JvmStatic
    fun reportCallbackBuffer() {

        // No packet details are attached here; packet size and index appear only in
        // reportTranslateSuccess.
        val data = HashMap<String, Any>()
        data[KEY_APP_KEY] = TTSRuntimeParams.language
        data[KEY_SESSION_ID] = TTSRuntimeParams.encoding

        report(EVENT_CALLBACK_BUFFER, data)
    }

    /**
     * 播放器接受SDK暂停播放并暂停的事件
     */
    @JvmStatic
    fun reportCallbackPause() {

        val data = HashMap<String, Any>()
        data[KEY_APP_KEY] = TTSRuntimeParams.language
        data[KEY_SESSION_ID] = TTSRuntimeParams.encoding

        report(EVENT_CALLBACK_PAUSE, data)
    }

    /**
     * 播放器接受SDK暂停播放并停止的事件
     */
    @JvmStatic
    fun reportCallbackStop() {

        val data = HashMap<String, Any>()
        data[KEY_APP_KEY] = TTSRuntimeParams.language
        data[KEY_SESSION_ID] = TTSRuntimeParams.encoding

        report(EVENT_CALLBACK_STOP, data)
    }

    /**
     * 播放器结束的事件
     */
    @JvmStatic
    fun reportCallbackEnd() {

        // Same runtime-filled two-field payload, under the end event type.
        val data = HashMap<String, Any>()
        data[KEY_APP_KEY] = TTSRuntimeParams.language
        data[KEY_SESSION_ID] = TTSRuntimeParams.encoding

        report(EVENT_CALLBACK_END, data)
    }

    /**
     * 播放失败的事件
     */
    @JvmStatic
    fun reportCallbackFail(errCode: Int, errMsg: String?) {

        val data = HashMap<String, Any>()
        data[KEY_APP_KEY] = TTSRuntimeParams.language
        data[KEY_SESSION_ID] = TTSRuntimeParams.encoding
        data[KEY_ERROR_CODE] = errCode
        // The map holds only non-null values (HashMap<String, Any>), so a null message is sent as
        // an empty string.
        data[KEY_ERROR_MSG] = errMsg ?: ""

        report(EVENT_CALLBACK_FAIL, data)
    }

    /**
     * 送入语音合成模块的文字
     */
    @JvmStatic
    fun reportVoiceTranslate(appKey: String?, segmentId: String?, text: String?, config: TTSConfig) {

        val data = HashMap<String, Any>()
        // All three nullable arguments fall back to an empty string to satisfy the non-null map
        // type; for example, a null segmentId is sent with an empty session id, while the text and
        // config fields are still recorded.
        data[KEY_APP_KEY] = appKey ?: ""
        data[KEY_SESSION_ID] = segmentId ?: ""
        data[KEY_TEXT] = text ?: ""
        data[KEY_SPEAK_VOICE_NAME] = config.voiceName
        data[KEY_SPEAK_VOICE_SPEED] = config.speed
        data[KEY_VOICE_VOLUME] = config.volume
        data[KEY_SAMPLE_RATE] = config.sampleRate
        data[KEY_VOICE_FORMAT] = config.outputAudioFormat
        data[KEY_BIT_DEPTH] = config.bits
        data[KEY_CACHE_SIZE] = 0

        report(EVENT_VOICE_CALL_TRANSLATE, data)
    }

    /**
     * 在线语音合成之后(SDK返回result)的数据上报
     * */
    @JvmStatic
    fun reportTranslateSuccess(segmentId: String, status: Int, packetSize: Int, packetIndex: Int) {

        // The session id comes from the caller's segmentId rather than the runtime value, together
        // with the packet size, index and status passed in.
        val data = HashMap<String, Any>()
        data[KEY_APP_KEY] = TTSRuntimeParams.language
        data[KEY_SESSION_ID] = segmentId
        data[KEY_PACKET_SIZE] = packetSize
        data[KEY_PACKET_INDEX] = packetIndex
        data[KEY_TRANSLATE_STATUS] = status

        report(EVENT_CALLBACK_TRANSLATE_SUCCESS, data)
    }

    /**
     * 在线语音合成回调失败的事件
     */
    @JvmStatic
    fun reportTranslateFail(segmentId: String, errCode: Int, errorMessage: String) {
        // Error code and message come from the caller; errorMessage is non-null here, so unlike
        // reportCallbackFail no fallback is applied.
        val data = HashMap<String, Any>()
        data[KEY_APP_KEY] = TTSRuntimeParams.language
        data[KEY_SESSION_ID] = segmentId
        data[KEY_ERROR_CODE] = errCode
        data[KEY_ERROR_MSG] = errorMessage

        report(EVENT_CALLBACK_TRANSLATE_FAIL, data)
    }


    /**
     * TTS业务中SDK的调用次数
     */
    @JvmStatic
    fun reportSdkCall(method: String?) {
        // Does not go through report or a map: the category, the same version literal, the two
        // runtime values and the method name, which may be null, go straight to callMethod.
        LingxiBaseReport.callMethod(CATEGORY, "1.0.22", TTSRuntimeParams.language, TTSRuntimeParams.encoding, method)
    }


    /**
     * 外部调用TTS业务层提供的初始化方法时生成的数据上报
     */
    @JvmStatic
    fun reportKnbInit(appKey: String, secretKey: String) {
        // Only the app key is sent.
        val data = HashMap<String, Any>()
        data[KEY_APP_KEY] = appKey
        report(EVENT_KNB_CALL_INIT, data)
    }

    /**
     * 外部调用TTS业务层提供的播放文字方法时生成的数据上报
     */
    @JvmStatic
    fun reportKnbPlay(appKey: String, secretKey: String, text: String) {

        // reportKnbPlay and reportKnbPlayFull share the EVENT_KNB_CALL_PLAY type, so the two can
        // be told apart only by which keys the map contains.
        val data = HashMap<String, Any>()
        data[KEY_APP_KEY] = appKey
        data[KEY_TEXT] = text

        report(EVENT_KNB_CALL_PLAY, data)
    }

    /**
     * 外部调用TTS业务层提供的播放文字方法时生成的数据上报
     */
    @JvmStatic
    fun reportKnbPlayFull(appKey: String, secretKey: String, text: String, voiceName: String,
                          speed: Int, volume: Int, voiceRate: Int, audioFormat: String) {

        // Unlike reportPlayerPlay, no session id, bit depth or cache size is sent, and voiceRate
        // is stored under the sample-rate key.
        val data = HashMap<String, Any>()
        data[KEY_APP_KEY] = appKey
        data[KEY_TEXT] = text
        data[KEY_SPEAK_VOICE_NAME] = voiceName
        data[KEY_SPEAK_VOICE_SPEED] = speed
        data[KEY_VOICE_VOLUME] = volume
        data[KEY_SAMPLE_RATE] = voiceRate
        data[KEY_VOICE_FORMAT] = audioFormat

        report(EVENT_KNB_CALL_PLAY, data)
    }

    /**
     * 外部调用TTS业务层提供的停止播放方法时生成的数据上报
     */
    @JvmStatic
    fun reportKnbStop(appKey: String) {

        // Only the app key is sent for a stop call.
        val data = HashMap<String, Any>()
        data[KEY_APP_KEY] = appKey

        report(EVENT_KNB_CALL_STOP, data)
    }

    /**
     * 外部调用TTS业务层提供的继续播放方法时生成的数据上报
     */
    @JvmStatic
    fun reportKnbResume(appKey: String) {

        // Same single-field payload as reportKnbStop, under the resume event type.
        val data = HashMap<String, Any>()
        data[KEY_APP_KEY] = appKey

        report(EVENT_KNB_CALL_RESUME, data)
    }
}
