/*
 * Implements the speech synthesis manager behind TTSManager, coordinating a shared DataManager and
 * a TTSTaskManager built on that same DataManager. initTTSManager must run first: it stores the
 * application context, sets up environment, config and data state, and queues network logging and
 * mp3/opus filter setup on a single background thread. start builds a per-session synthesis
 * config, runs a chain of validations and hands a passing config to the task manager, then records
 * it as current. stop, pause and resume act on that recorded config. All public entry points are
 * synchronized on this instance.
 */
package com.meituan.ai.speech.fusetts

import android.content.Context
import android.support.annotation.Keep
import android.text.TextUtils
import com.meituan.ai.speech.fusetts.helper.ConfigHelper
import com.meituan.ai.speech.fusetts.helper.HornHelper
import com.meituan.ai.speech.fusetts.helper.SynthesisModeHelper
import com.meituan.ai.speech.fusetts.manager.AudioFilterManager
import com.meituan.ai.speech.fusetts.manager.AudioFilterStatus
import com.meituan.ai.speech.fusetts.manager.DataManager
import com.meituan.ai.speech.fusetts.manager.TTSTaskManager
import com.meituan.ai.speech.tts.base.config.ITTSEnvironment
import com.meituan.ai.speech.tts.base.config.TTSActualSynConfig
import com.meituan.ai.speech.tts.base.config.TTSSynthesisConfig
import com.meituan.ai.speech.tts.base.environment.EnvironmentInfo
import com.meituan.ai.speech.tts.base.environment.TTSContext
import com.meituan.ai.speech.tts.base.event.CommonCallback
import com.meituan.ai.speech.tts.base.event.TTSCallback
import com.meituan.ai.speech.tts.base.event.TTSError
import com.meituan.ai.speech.tts.base.interfaces.IOfflineTTS
import com.meituan.ai.speech.tts.base.interfaces.IOnlineTTS
import com.meituan.ai.speech.tts.base.log.LocalLogger
import com.meituan.ai.speech.tts.base.log.NetLogger
import com.sankuai.android.jarvis.Jarvis
import com.sankuai.meituan.serviceloader.ServiceLoader
import java.util.concurrent.ExecutorService

@Keep
class TTSManagerImpl : TTSManager() {

    private var mDataManager: DataManager = DataManager()
    /**
     * Built from the mDataManager instance declared just above; property initializers run in
     * declaration order, so the data manager already exists here.
     */
    private var mTTSTaskManager = TTSTaskManager(mDataManager)
    /**
     * Stays null until initTTSManager runs; checkInitStatus reads null as never initialized and
     * returns 605001.
     */
    private var mContext: Context? = null

    private var mCurrentSessionId: String = ""
    /**
     * Holds -1 until the first start, then takes the request's taskType even if that start later
     * fails validation.
     */
    private var mCurrentTaskMode: Int = -1

    //初始化的线程池
    private lateinit var performInitThreadPool: ExecutorService

    /**
     * The user init callback is registered before onInitStart so the start event can reach it.
     * onInitComplete fires once the background work is queued, without waiting for the filters;
     * checkAndApplyFilterFallback waits for them later.
     */
    @Synchronized
    override fun initTTSManager(context: Context, ttsEnvironment: ITTSEnvironment, initCallback: TTSCallback?) {
        LocalLogger.i(TAG, "initTTSManager()")
        CommonCallback.setUserTTSInitCallback(initCallback)
        CommonCallback.onInitStart()

        mContext = context.applicationContext

        // applicationContext can be null for some Context implementations; that case is reported
        // as init failure 605002 and nothing else is set up.
        if (mContext == null) {
            CommonCallback.onInitFailed(605002, "初始化失败：context is null")
            return
        }

        TTSContext.initialize(context.applicationContext)
        EnvironmentInfo.initEnvironmentInfo(mContext!!, ttsEnvironment)
        HornHelper.init(mContext!!)
        mDataManager.initDataManager(mContext!!, ttsEnvironment.ttsInitConfig())

        // performInitThreadPool is assigned in the init block at the end of the class, which runs
        // at construction, so it is ready here.
        performInitThreadPool.execute {
            NetLogger.initNetLogger(mContext!!)

            AudioFilterManager.initFilter("mp3")
            AudioFilterManager.initFilter("opus")
        }

        CommonCallback.onInitComplete()


    }

    @Synchronized
    override fun initOfflineEngine(
        context: Context,
        offlineModelPath: List<String>?,
        offlineModelNameArray: List<String>?,
        loadDefaultModel: Boolean,
        onSuccess: () -> Unit,
        onFailed: (errorCode: Int, errorInfo: String) -> Unit
    ) {
        LocalLogger.i(TAG, "initOfflineEngine()")
        // Exactly one provider registered under "fuse_tts_offline" is accepted; zero or several
        // both fail with 116, and with one the success and failure callbacks go straight to it.
        val offlineProvider = ServiceLoader.loadServices(IOfflineTTS::class.java, "fuse_tts_offline")
        if (offlineProvider == null || offlineProvider.isEmpty()) {
            onFailed(116, "未找到TTS离线组件")
            return
        }
        if (offlineProvider.size == 1) {
            offlineProvider[0].initOfflineEngine(context, offlineModelPath, offlineModelNameArray, loadDefaultModel, onSuccess, onFailed)
            LocalLogger.i(TAG, "mOfflineTTSManager:${offlineProvider[0].hashCode()}")
        } else {
            LocalLogger.e(TAG, "offlineProvider size:${offlineProvider.size}")
            onFailed(116, "离线引擎初始化失败")
        }
    }

    @Synchronized
    override fun start(text: String, ttsSynthesisConfig: TTSSynthesisConfig, ttsCallback: TTSCallback?) {
        LocalLogger.i(TAG, "start()")
        CommonCallback.setUserTTSCallback(ttsCallback)
        // Mode and session id are replaced before any check, so a rejected start still overwrites
        // them.
        mCurrentTaskMode = ttsSynthesisConfig.taskType
        mCurrentSessionId = EnvironmentInfo.createSessionId(mCurrentTaskMode)
        val ttsActualSynConfig = SynthesisModeHelper.createTTSActualSynConfig(mCurrentSessionId, text, ttsSynthesisConfig)

        // onTTSStart fires before validation, so an invalid request produces a start event
        // followed by a failure event.
        CommonCallback.onTTSStart(ttsActualSynConfig)

        // The elvis chain stops at the first non-null error, e.g. an empty appKey returns 605101
        // and the repeat-call check never runs. The filter check is last, so it waits for the
        // decoders only after all other checks pass, and it may switch the format to pcm after
        // checkPlayParam accepted mp3 or opus.
        val error = checkInitStatus(ttsActualSynConfig, "tts start") ?: checkAuthParams(ttsActualSynConfig)
        ?: checkStartRepeatCall() ?: checkSynthMode(ttsSynthesisConfig) ?: checkTTSSynthesisConfig(ttsActualSynConfig) ?: checkPlayParam(ttsActualSynConfig) ?: checkAndApplyFilterFallback(ttsActualSynConfig)

        if (error != null) {
            CommonCallback.onTTSFailed(ttsActualSynConfig, error.errorCode, error.errorMessage)
            return
        }


        mTTSTaskManager.startTTS(ttsActualSynConfig)
        // Stored only after startTTS, so a rejected start leaves the previous session's config as
        // current for stop, pause and resume.
        mDataManager.currentTTSActualSynConfig = ttsActualSynConfig
    }

    @Synchronized
    override fun stop() {
        val ttsActualSynConfig = mDataManager.currentTTSActualSynConfig
        LocalLogger.i(TAG, "stop()", ttsActualSynConfig?.sessionId)

        // The stop flag is set and onTTSStopCall fires even when the task already finished or init
        // checks fail below.
        ttsActualSynConfig?.isStop = true

        ttsActualSynConfig?.let { CommonCallback.onTTSStopCall(it) }

        // A finished task skips stopTTS and onTTSStop.
        if (ttsActualSynConfig != null && ttsActualSynConfig.isFinish)
            return

        // The config is null if no start ever succeeded; it is still passed through, and onTTSStop
        // is then skipped.
        val error = checkInitStatus(ttsActualSynConfig, "tts stop")

        if (error != null) {
            CommonCallback.onTTSFailed(ttsActualSynConfig, error.errorCode, error.errorMessage)
            return
        }

        mTTSTaskManager.stopTTS(ttsActualSynConfig)

        ttsActualSynConfig?.let { CommonCallback.onTTSStop(it) }
    }

    @Synchronized
    override fun pause() {
        val ttsActualSynConfig = mDataManager.currentTTSActualSynConfig
        LocalLogger.i(TAG, "pause()", ttsActualSynConfig?.sessionId)

        val error = checkInitStatus(ttsActualSynConfig, "tts pause")
        if (error != null) {
            CommonCallback.onTTSFailed(ttsActualSynConfig, error.errorCode, error.errorMessage)
            return
        }

        // Runs with a possibly null config; the pause event is sent only when a config exists.
        mTTSTaskManager.pausePlay(ttsActualSynConfig)

        ttsActualSynConfig?.let { CommonCallback.onTTSPause(it) }
    }

    @Synchronized
    override fun resume() {
        val ttsActualSynConfig = mDataManager.currentTTSActualSynConfig
        LocalLogger.i(TAG, "resume()", ttsActualSynConfig?.sessionId)

        val error = checkInitStatus(ttsActualSynConfig, "tts resume")
        if (error != null) {
            CommonCallback.onTTSFailed(ttsActualSynConfig, error.errorCode, error.errorMessage)
            return
        }

        // Mirrors pause: a possibly null config goes to the task manager, and the resume event
        // needs a non-null one.
        mTTSTaskManager.resumePlay(ttsActualSynConfig)

        ttsActualSynConfig?.let { CommonCallback.onTTSResume(it) }
    }

    @Synchronized
    override fun release() {
        // The user callback is cleared before stopping, and the task manager is released after it.
        // Calling the synchronized stop() from here works because JVM monitors are reentrant.
        CommonCallback.setUserTTSCallback(null)
        stop()
        mTTSTaskManager.release()
    }

    /**
     * Returns the same instance the task manager uses, so changes made through it are seen by
     * both.
     */
    override fun getDataManager(): DataManager {
        return mDataManager
    }


    /**
     * from prefixes the message, e.g. "tts pause" gives "tts pause TTS未调用初始化" for 605001; 605002
     * means context exists but DataManager rejects this config.
     */
    private fun checkInitStatus(ttsActualSynConfig: TTSActualSynConfig?, from: String): TTSError? {
        if (mContext == null) {
            return TTSError(605001, "$from TTS未调用初始化")
        }

        if (!(mDataManager.checkInitSuccess(ttsActualSynConfig))) {
            return TTSError(605002, "$from TTS未初始化成功")
        }

        return null
    }

    private fun checkStartRepeatCall(): TTSError? {
        if (mTTSTaskManager.checkReCall()) {
            return TTSError(605201, "重复调用开始TTS")
        }

        return null
    }

    private fun checkAuthParams(ttsActualSynConfig: TTSActualSynConfig): TTSError? {
        // Both keys must be non-empty; TextUtils.isEmpty treats null and "" alike, so either
        // missing gives 605101.
        if (!TextUtils.isEmpty(ttsActualSynConfig.appKey) && !TextUtils.isEmpty(ttsActualSynConfig.secretKey)) {
            return null
        }

        return TTSError(605101, "鉴权参数为空")

    }

    private fun checkSynthMode(ttsSynthesisConfig: TTSSynthesisConfig): TTSError? {
        // Modes "0" and "2" need online and offline providers, "1" needs online only, "3" offline
        // only; any other string is invalid. Every failure uses 605107, and each check reloads
        // providers through ServiceLoader.
        when (ttsSynthesisConfig.synthMode) {
            "0" -> {
                if (!onlineEnable()) return TTSError(605107, "未集成在线组件，不可选择在线优先模式")
                if (!offlineEnable()) return TTSError(605107, "未集成离线组件，不可选择在线优先模式")

            }

            "1" -> {
                if (!onlineEnable()) return TTSError(605107, "未集成在线组件，不可选择仅在线模式")

            }

            "2" -> {
                if (!onlineEnable()) return TTSError(605107, "未集成在线组件，不可选择离线优先模式")
                if (!offlineEnable()) return TTSError(605107, "未集成离线组件，不可选择离线优先模式")

            }

            "3" -> {
                if (!offlineEnable()) return TTSError(605107, "未集成离线组件，不可选择仅离线模式")
            }

            else -> {
                return TTSError(605107, "合成模式不合法")
            }
        }

        return null
    }

    private fun offlineEnable(): Boolean {
        val offlineProvider = ServiceLoader.loadServices(IOfflineTTS::class.java, "fuse_tts_offline")
        // One or more providers count as present, while initOfflineEngine requires exactly one.
        if (offlineProvider != null && offlineProvider.isNotEmpty()) {
            return true
        }

        LocalLogger.i(TAG, "未集成离线组件")
        return false
    }

    private fun onlineEnable(): Boolean {
        val onlineProvider = ServiceLoader.loadServices(IOnlineTTS::class.java, "fuse_tts_online")
        if (onlineProvider != null && onlineProvider.isNotEmpty()) {
            return true
        }

        LocalLogger.i(TAG, "未集成在线组件")
        return false
    }

    /**
     * 检测音频解码组件不可用时是否需降级为 PCM。
     *
     * @return null 表示检查通过；非 null 表示需终止并返回该错误。
     */
    private fun checkAndApplyFilterFallback(config: TTSActualSynConfig): TTSError? {
        // pcm output needs no decoding filter, so no wait happens.
        if (config.actualAudioFormat == "pcm") return null
        val status = AudioFilterManager.waitFilterReady(500)
        if (status == AudioFilterStatus.FINISH) return null
        // Any status other than FINISH falls back when allowed: an mp3 request with filters not
        // ready becomes pcm and passes; otherwise start fails with 605106.
        return if (config.allowMp3ToPcmFallback) {
            LocalLogger.i(TAG, "filter 不可用（status=$status），降级为 PCM，format=${config.actualAudioFormat}")
            config.actualAudioFormat = "pcm"
            null
        } else {
            TTSError(605106, "音频解码组件未集成且不允许降级")
        }
    }

    private fun checkTTSSynthesisConfig(ttsActualSynConfig: TTSActualSynConfig): TTSError? {
        // 文本校验通过后才校验发音人
        var checkResult = ConfigHelper.checkSynthText(ttsActualSynConfig.synthesisText)
        // The voice name is checked only after the text returns 0. Codes -1 and -2 come from the
        // text check, -13 from the voice check; any other nonzero value falls through to null and
        // passes.
        if (checkResult == 0) {
            checkResult = ConfigHelper.checkVoiceName(ttsActualSynConfig.actualVoiceName)
        }

        when (checkResult) {
            -1 -> return TTSError(605103, "合成文本为空")
            -2 -> return TTSError(605104, "合成文本过长，不得超过600字节")
            -13 -> return TTSError(605105, "发音人不能为空")
        }
        return null
    }

    private fun checkPlayParam(ttsActualSynConfig: TTSActualSynConfig): TTSError? {
        // Checked in order sample rate, format, volume, speed, all under 605106. Ranges are
        // inclusive, so volume 100 passes and 101 fails.
        if (!checkSampleRate(ttsActualSynConfig.sampleRate)) {
            return TTSError(605106, "采样率不正确")
        }

        if (!checkOutputAudioFormat(ttsActualSynConfig.actualAudioFormat)) {
            return TTSError(605106, "语音格式不正确")
        }
        if (ttsActualSynConfig.volume !in 0..100) {
            return TTSError(605106, "音量不正确，取值范围应在0-100")
        }
        if (ttsActualSynConfig.speed !in 0..100) {
            return TTSError(605106, "语速不正确，取值范围应在0-100")
        }
        return null

    }

    /**
     * Matching is exact and case-sensitive, so "MP3" is rejected.
     */
    private fun checkOutputAudioFormat(audioFormat: String): Boolean {
        return when (audioFormat) {
            "pcm", "mp3", "opus" -> {
                true
            }

            else -> false
        }


    }


    companion object {
        private const val TAG = "TTSManagerImpl"
    }

    /**
     * 采样率只能是 8000，16000，24000，32000，48000
     */
    private fun checkSampleRate(sampleRate: Int): Boolean {
        // Exact membership only, so a common rate such as 44100 is rejected.
        return sampleRate in listOf(8000, 16000, 24000, 32000, 48000)
    }

    init {
        // A single thread runs queued init work in submission order, so repeated initTTSManager
        // calls queue their filter setup behind earlier runs.
        performInitThreadPool = Jarvis.newSingleThreadExecutor("fusetts")
    }
}
