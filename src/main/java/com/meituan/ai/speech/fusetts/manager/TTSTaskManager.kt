/*
 * Runs text-to-speech sessions. startTTS checks and creates a synthesizer, then queues a TTSTask
 * on a single-thread executor. Depending on the config's task mode, the task plays cached audio,
 * streams synthesized audio into a player, or only synthesizes data. Two listener objects turn
 * player and synthesis events into CommonCallback notifications and decide when a session ends.
 * One AtomicBoolean marks whether a session is running and is shared by every config. setTaskEnd
 * clears it, removes the config from curTaskList and marks it finished, after which synthesis-only
 * events are dropped and queued tasks for that config return early.
 */
package com.meituan.ai.speech.fusetts.manager

import android.os.SystemClock
import com.meituan.ai.speech.fusetts.helper.VoiceConvertHelper
import com.meituan.ai.speech.fusetts.player.AudioTrackLocalFilePlay
import com.meituan.ai.speech.fusetts.player.AudioTrackVoicePlay
import com.meituan.ai.speech.fusetts.synthesis.SynthesisManager
import com.meituan.ai.speech.tts.base.config.TTSActualSynConfig
import com.meituan.ai.speech.tts.base.event.CommonCallback
import com.meituan.ai.speech.tts.base.log.LocalLogger
import com.meituan.ai.speech.tts.base.synth.IDataSynthesisListener
import com.meituan.ai.speech.tts.base.synth.IPlaySynthesisVoiceCallback
import com.meituan.ai.speech.tts.base.synth.ITaskPlaySynthesisCallback
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.sankuai.android.jarvis.Jarvis
import java.util.ArrayList
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean

/**
 * One instance serves all sessions. The streaming player is built in init from the same
 * DataManager that this class uses for synthesis.
 */
class TTSTaskManager constructor(dataManager: DataManager) {

    /**
     * Plays audio already held in memory from the synthesis cache; it is used whenever the
     * config's isPlayLocalCache is true.
     */
    private var mAudioTrackFilePlay = AudioTrackLocalFilePlay()
    private var mAudioTrackVoicePlay: AudioTrackVoicePlay
    private var mDataManager: DataManager
    /**
     * Configs that were submitted and not yet stopped or ended; a queued TTSTask does work only if
     * its config is still here. Copy-on-write lets the executor thread read the list while callers
     * add and remove entries.
     */
    private var curTaskList = CopyOnWriteArrayList<TTSActualSynConfig>()
    /**
     * A single worker thread, so submitted tasks run one after another in submit order.
     */
    private var threadPool = Jarvis.newSingleThreadScheduledExecutor("fuse_tts_task")
    /**
     * True from setTaskStart until setTaskEnd or resetTaskEnd. It is one flag for all sessions,
     * not one per config.
     */
    private var mIsSessionStarting: AtomicBoolean = AtomicBoolean(false)
    private var synthesisManager = SynthesisManager();
    /**
     * Mode of the most recently run TTSTask: 0 goes to startSynthesisAndPlay, 1 to
     * realStartOnlySynthesis. It is written on the executor thread and read by realStopTTS.
     */
    private var mTtsTaskMode = 0

    init {
        mDataManager = dataManager
        mAudioTrackVoicePlay = AudioTrackVoicePlay(dataManager)
    }

    /**
     * The flag and onTaskStart come before any check, so a failed check still gets a matching
     * onTaskEnd through setTaskEnd, followed by onTTSFailed with code 605301. On success the
     * config enters curTaskList before submit, so the task finds it when it runs.
     */
    fun startTTS(ttsActualSynConfig: TTSActualSynConfig) {
        LocalLogger.i(TAG, "startTTS", ttsActualSynConfig.sessionId)
        setTaskStart(ttsActualSynConfig.sessionId)
        if (synthesisManager.checkSynthesizerInit(ttsActualSynConfig)
            && synthesisManager.createSynthesizer(ttsActualSynConfig)
        ) {
            curTaskList.add(ttsActualSynConfig)
            threadPool.submit(TTSTask(ttsActualSynConfig))
        } else {
            setTaskEnd(ttsActualSynConfig)
            CommonCallback.onTTSFailed(
                ttsActualSynConfig,
                605301,
                "暂不能合成"
            )
        }
    }

    /**
     * Removing the config first means a task still waiting on the executor returns without
     * starting; realStopTTS then halts any work already begun.
     */
    fun stopTTS(ttsActualSynConfig: TTSActualSynConfig?) {
        curTaskList.remove(ttsActualSynConfig)
        realStopTTS(ttsActualSynConfig)
    }

    /**
     * Does nothing when the config is null or neither player reports isInit; otherwise resumes the
     * player matching the config's isPlayLocalCache.
     */
    fun resumePlay(ttsActualSynConfig: TTSActualSynConfig?) {
        LocalLogger.i(TAG, "resumePlay", ttsActualSynConfig?.sessionId)
        if (isCanPlay()) {
            ttsActualSynConfig?.run {
                if (isPlayLocalCache) {
                    mAudioTrackFilePlay.resumePlay(ttsActualSynConfig)
                } else {
                    mAudioTrackVoicePlay.resumePlay(ttsActualSynConfig)
                }
            }
        }
    }

    /**
     * Same gate and routing as resumePlay: the file player for cached playback, the streaming
     * player otherwise.
     */
    fun pausePlay(ttsActualSynConfig: TTSActualSynConfig?) {
        LocalLogger.i(TAG, "pausePlay", ttsActualSynConfig?.sessionId)
        if (isCanPlay()) {
            ttsActualSynConfig?.run {
                if (isPlayLocalCache) {
                    mAudioTrackFilePlay.pausePlay(ttsActualSynConfig)
                } else {
                    mAudioTrackVoicePlay.pausePlay(ttsActualSynConfig)
                }
            }
        }

    }

    /**
     * Tells listeners the task restarts, then synthesizes and plays again, going straight to live
     * synthesis without the cache lookup.
     */
    private fun reStartSynthesisAndPlay(ttsActualSynConfig: TTSActualSynConfig) {
        CommonCallback.onTaskRestart(ttsActualSynConfig)
        realStartSynthesisAndPlay(ttsActualSynConfig)
    }


    /**
     * Both synthesis sources are stopped before anything else. In mode 1, only the flag is
     * cleared, and only if the synthesis manager still allows synthesis and a session is running;
     * no onTaskEnd is sent. Otherwise the streaming player is paused in both branches, the player
     * in use is stopped, and setTaskEnd runs. With a null config, that last step only clears the
     * flag.
     */
    private fun realStopTTS(ttsActualSynConfig: TTSActualSynConfig?) {
        LocalLogger.i(
            TAG, "realStopTTS mTtsTaskMode=" + mTtsTaskMode
                    + ", mCurrentPlayMode=" + ttsActualSynConfig?.isPlayLocalCache,
            ttsActualSynConfig?.sessionId
        )
        mDataManager.stopSynthesis(ttsActualSynConfig)
        synthesisManager.stopSynthesis(ttsActualSynConfig)
        if (mTtsTaskMode == 1) {
            if (synthesisManager.isCanSynthesis(ttsActualSynConfig) && mIsSessionStarting.get() == true) {
                resetTaskEnd()
            }
        } else {
            ttsActualSynConfig?.run {
                if (isPlayLocalCache) {
                    mAudioTrackVoicePlay.pausePlay(ttsActualSynConfig)
                    mAudioTrackFilePlay.stopPlay(ttsActualSynConfig)
                } else {
                    mAudioTrackVoicePlay.pausePlay(ttsActualSynConfig)
                    mAudioTrackVoicePlay.stopPlay(ttsActualSynConfig)
                }

            }
            setTaskEnd(ttsActualSynConfig)
        }
    }

    /**
     * With cache saving on, a non-empty cache plays from memory. A cache of 0 bytes falls through
     * to live synthesis, exactly like the path with cache saving off.
     */
    private fun startSynthesisAndPlay(ttsActualSynConfig: TTSActualSynConfig) {
        LocalLogger.i(
            TAG, "startActualSynthesisAndPlay text=" + ttsActualSynConfig.synthesisText,
            ttsActualSynConfig.sessionId
        )
        if (ttsActualSynConfig.isSaveSynthesisCache) {
            val cacheData: ArrayList<Byte> =
                mDataManager.getSynthesisCacheData(ttsActualSynConfig)
            LocalLogger.i(
                TAG, "startActualSynthesisAndPlay --- cacheData=" + cacheData.size,
                ttsActualSynConfig.sessionId
            )
            if (cacheData.size > 0) {
                realStartPlayCache(ttsActualSynConfig, cacheData)
            } else {
                realStartSynthesisAndPlay(ttsActualSynConfig)
            }
        } else {
            realStartSynthesisAndPlay(ttsActualSynConfig)
        }
    }

    /**
     * Synthesis-only path: results go to mTaskSynthesisCallback, which forwards data and ends the
     * session itself. No player is started.
     */
    private fun realStartOnlySynthesis(ttsActualSynConfig: TTSActualSynConfig) {
        mDataManager.startOnlySynthesis(ttsActualSynConfig, mTaskSynthesisCallback)
    }

    /**
     * isPlayLocalCache is cleared so later pause, resume and stop reach the streaming player. The
     * player gets its callback and is started before synthesis begins, so it is already running
     * when DataManager pushes voice data into it through IPlaySynthesisVoiceCallback.
     */
    private fun realStartSynthesisAndPlay(ttsActualSynConfig: TTSActualSynConfig) {
        LocalLogger.i(TAG, "realStartSynthesisAndPlay", ttsActualSynConfig.sessionId)
        ttsActualSynConfig.isPlayLocalCache = false
        mAudioTrackVoicePlay.setPlayerSynthesisCallback(ttsActualSynConfig.audioSource,mTaskPlaySynthesisCallback)
        mAudioTrackVoicePlay.startPlaySynthesis(ttsActualSynConfig)
        mDataManager.startSynthesisForPlay(ttsActualSynConfig,mAudioTrackVoicePlay as IPlaySynthesisVoiceCallback)
    }

    /**
     * Marks the config as cached playback so control calls route to the file player. First-packet
     * and first-play times are both taken from elapsedRealtime here, since the audio is already in
     * hand when playback starts.
     */
    private fun realStartPlayCache(ttsActualSynConfig: TTSActualSynConfig, data: ArrayList<Byte>) {
        LocalLogger.i(TAG, "realStartPlayData data=" + data.size, ttsActualSynConfig.sessionId)
        CommonCallback.onCacheMatched(ttsActualSynConfig)
        ttsActualSynConfig.isPlayLocalCache = true
        ttsActualSynConfig.synthesisFirstPacketTime = SystemClock.elapsedRealtime()
        ttsActualSynConfig.firstPlayTime = SystemClock.elapsedRealtime()

        mAudioTrackFilePlay.setPlayerCallback(ttsActualSynConfig.audioSource,mTaskPlaySynthesisCallback)
        mAudioTrackFilePlay.startPlayCache(ttsActualSynConfig, data)

    }

    /**
     * Returns true when either player reports isInit, checking the streaming player first, and
     * false when neither does. The error-level logs mark the true cases.
     */
    private fun isCanPlay(): Boolean {
        if (mAudioTrackVoicePlay.isInit()) {
            LocalLogger.e(TAG, "Voice AudioTrack播放器正在使用中")
            return true
        } else if (mAudioTrackFilePlay.isInit()) {
            LocalLogger.e(TAG, "File AudioTrack播放器正在使用中")
            return true
        }
        LocalLogger.d(TAG, "checkCanPlay 播放器可用")
        return false
    }

    ///TTSTask查询是否有任务在执行
    fun checkReCall(): Boolean {
        // Reports the shared flag, so it reflects any running session rather than a particular
        // config.
        LocalLogger.d(TAG, "SessionStarting checkReCall: " + mIsSessionStarting.get() + "")
        return mIsSessionStarting.get()
    }

    /**
     * Sets the flag, then sends onTaskStart. sessionId may be null; it is only logged and passed
     * on.
     */
    private fun setTaskStart(sessionId: String?) {
        mIsSessionStarting.set(true)
        LocalLogger.d(TAG, "SessionStarting setTaskStart: " + mIsSessionStarting.get() + " " + sessionId)
        CommonCallback.onTaskStart(sessionId)
    }

    /**
     * Always clears the flag and removes the config from curTaskList. With a non-null config it
     * also sends onTaskEnd and sets isFinish, so a TTSTask for it still on the executor returns
     * without work.
     */
    private fun setTaskEnd(ttsActualSynConfig: TTSActualSynConfig?) {
        mIsSessionStarting.set(false)
        curTaskList.remove(ttsActualSynConfig)
        ttsActualSynConfig?.let {
            LocalLogger.i(
                TAG,
                "SessionStarting setTaskEnd: " + mIsSessionStarting.get(),
                ttsActualSynConfig.sessionId
            )
            CommonCallback.onTaskEnd(ttsActualSynConfig)
            ttsActualSynConfig.isFinish = true
        }
    }

    /**
     * Clears the flag only: there is no callback and no list removal, and isFinish is left
     * untouched.
     */
    private fun resetTaskEnd() {
        mIsSessionStarting.set(false)
        LocalLogger.d(TAG, "SessionStarting resetTaskEnd  " + mIsSessionStarting.get())
    }

    ////// ---------------------------------  在线与离线合成模式互相切换
    private fun synModeNetEmbedSwitch(ttsActualSynConfig: TTSActualSynConfig) {
        // isNetSyn keeps the mode from before the switch, so the synthesizer is recreated only
        // when the mode actually changes.
        val isNetSyn = ttsActualSynConfig.onlineSynMode
        // Online to offline is tried first. Cache saving is turned off, and the voice name is
        // converted before the sample rate is looked up from that new name, so these two steps
        // must stay in this order. The format then becomes pcm.
        if (ttsActualSynConfig.canModeNetSwitchEmbed()) {
            LocalLogger.i(TAG, "synModeNetEmbedSwitch 在线 --> 离线", ttsActualSynConfig.sessionId)
            ttsActualSynConfig.onlineSynMode = false
            ttsActualSynConfig.isSaveSynthesisCache = false
            val beforeTransformVoiceName = ttsActualSynConfig.actualVoiceName
            val beforeTransformSampleRate = ttsActualSynConfig.actualSampleRate
            ttsActualSynConfig.actualVoiceName = VoiceConvertHelper.getEmbedVoiceNameForNet(
                ttsActualSynConfig.actualVoiceName,
                ttsActualSynConfig.customVoiceNameConvertList,
                ttsActualSynConfig.lastVoiceNameConvertList
            )
            ttsActualSynConfig.actualSampleRate =
                VoiceConvertHelper.getEmbedSampleRateForNetByVoiceName(
                    ttsActualSynConfig.actualVoiceName,
                    ttsActualSynConfig.customSampleRateConvertList
                )
            if (ttsActualSynConfig.actualVoiceName != beforeTransformVoiceName) {
                LocalLogger.i(
                    TAG,
                    "synModeNetEmbedSwitch " + beforeTransformVoiceName + " --> " + ttsActualSynConfig.actualVoiceName,
                    ttsActualSynConfig.sessionId
                )
            }
            if (ttsActualSynConfig.actualSampleRate != beforeTransformSampleRate) {
                LocalLogger.i(
                    TAG,
                    "synModeNetEmbedSwitch " + beforeTransformSampleRate + " --> " + ttsActualSynConfig.actualSampleRate,
                    ttsActualSynConfig.sessionId
                )
            }
            ttsActualSynConfig.actualAudioFormat = "pcm"
        } else if (ttsActualSynConfig.canModeEmbedSwitchNet()) {
            // Offline to online flips only the mode; voice name, sample rate, format and cache
            // setting stay as they are.
            LocalLogger.i(TAG, "synModeNetEmbedSwitch 离线 --> 在线", ttsActualSynConfig.sessionId)
            ttsActualSynConfig.onlineSynMode = true
        }
        // Example: an online config that may switch to embedded goes from true to false, differs
        // from isNetSyn, and gets a new synthesizer. If neither switch applies, the mode stays the
        // same and nothing is recreated, but the restart below still runs.
        if (isNetSyn != ttsActualSynConfig.onlineSynMode) {
            mDataManager.createSynthesizer(ttsActualSynConfig)
        }
        reStartSynthesisAndPlay(ttsActualSynConfig)
    }

    /**
     * shutdownNow drops tasks still queued and interrupts a running one before the players and
     * DataManager are released. The flag and curTaskList are left as they are.
     */
    fun release() {
        threadPool.shutdownNow()
        // The shared manager may be started again after release; the new pool starts no thread
        // until the next task is submitted.
        threadPool = Jarvis.newSingleThreadScheduledExecutor("fuse_tts_task")
        mAudioTrackVoicePlay.release()
        mAudioTrackFilePlay.release()
        mDataManager.release()
    }

    /**
     * Listener for synthesis-only tasks. Every event is dropped while the shared flag is false, so
     * data or results arriving after a stop, reset or task end are not forwarded.
     */
    private var mTaskSynthesisCallback: IDataSynthesisListener =
        object : IDataSynthesisListener {
            override fun dataSynthesisStart(ttsActualSynConfig: TTSActualSynConfig) {
                LocalLogger.i(TAG, "onSynthesisStart", ttsActualSynConfig.sessionId)
                if (!mIsSessionStarting.get()) {
                    return
                }
                CommonCallback.onSynthesisStart(ttsActualSynConfig)
            }

            override fun dataSynthesisReceiveData(
                ttsActualSynConfig: TTSActualSynConfig,
                data: ByteArray?,
                pkgIndex: Int
            ) {
                LocalLogger.i(
                    TAG,
                    "onDataReceived, pkgIndex=" + pkgIndex + "-dataSize=" + data?.size,
                    ttsActualSynConfig.sessionId
                )
                if (!mIsSessionStarting.get()) {
                    return
                }
                CommonCallback.onDataReceived(ttsActualSynConfig, data, pkgIndex)
            }

            override fun dataSynthesisComplete(
                ttsActualSynConfig: TTSActualSynConfig,
                isSynEnd: Boolean
            ) {
                LocalLogger.i(
                    TAG,
                    "onSynthesisComplete==mTtsTaskMode=" + mTtsTaskMode,
                    ttsActualSynConfig.sessionId
                )
                if (!mIsSessionStarting.get()) {
                    return
                }
                // setTaskEnd runs before the completion callbacks and clears the flag, so a
                // repeated completion or failure for this session is ignored.
                setTaskEnd(ttsActualSynConfig)
                CommonCallback.onSynthesisComplete(ttsActualSynConfig)
                CommonCallback.onTTSCompleted(ttsActualSynConfig)
            }

            override fun dataSynthesisFail(
                ttsActualSynConfig: TTSActualSynConfig,
                code: Int,
                message: String
            ) {
                LocalLogger.i(
                    TAG,
                    "onSynthesisFailed, code=" + code + ", message=" + message,
                    ttsActualSynConfig.sessionId
                )
                if (!mIsSessionStarting.get()) {
                    return
                }
                // Ends the session before reporting, so onSynthesisFailed and onTTSFailed reach
                // listeners once per session, the same as completion.
                setTaskEnd(ttsActualSynConfig)
                CommonCallback.onSynthesisFailed(ttsActualSynConfig, code, message)
                CommonCallback.onTTSFailed(ttsActualSynConfig, code, message)
            }
        }

    /**
     * Listener for play tasks, registered with whichever player runs. It tracks isPlaying,
     * isSynthesising and isTaskStart on the config and ends the task when the last of playback and
     * synthesis finishes or fails.
     */
    private var mTaskPlaySynthesisCallback: ITaskPlaySynthesisCallback =
        object : ITaskPlaySynthesisCallback {
            // Resets the playing and synthesising flags and marks the task started, which both
            // failure handlers require before they end the task.
            override fun onTaskStart(ttsActualSynConfig: TTSActualSynConfig){
                LocalLogger.i(TAG, "onTaskStart", ttsActualSynConfig.sessionId)
                ttsActualSynConfig.isPlaying = false
                ttsActualSynConfig.isSynthesising = false
                ttsActualSynConfig.isTaskStart = true
            }

            override fun onPlayReady(ttsActualSynConfig: TTSActualSynConfig) {
                LocalLogger.i(TAG, "onPlayReady", ttsActualSynConfig.sessionId)
                // isPlaying set here decides later whether the end or failure of synthesis ends
                // the task, or leaves that to playback.
                ttsActualSynConfig.isPlaying = true
                CommonCallback.onPlayReady(ttsActualSynConfig)
            }

            override fun onPlayStart(ttsActualSynConfig: TTSActualSynConfig) {
                LocalLogger.i(TAG, "onPlayStart", ttsActualSynConfig.sessionId)
                CommonCallback.onPlayStart(ttsActualSynConfig)
                CommonCallback.onPlayPlaying(ttsActualSynConfig)
            }

            override fun onPlayBuffer(ttsActualSynConfig: TTSActualSynConfig) {
                LocalLogger.i(TAG, "onPlayBuffer", ttsActualSynConfig.sessionId)
                ttsActualSynConfig.isPlayingBlocked = true
                CommonCallback.onPlayBuffer(ttsActualSynConfig)
            }

            override fun onPlayStopped(ttsActualSynConfig: TTSActualSynConfig, isPlayed: Boolean) {

                LocalLogger.i(
                    TAG,
                    "onPlayStopped, isSynthesising=" + ttsActualSynConfig.isSynthesising,
                    ttsActualSynConfig.sessionId
                )
                // onPlayStopped reaches listeners only when isPlayed is true; isPlaying is cleared
                // either way.
                if (isPlayed) {
                    CommonCallback.onPlayStopped(ttsActualSynConfig)
                }
                ttsActualSynConfig.isPlaying = false
            }

            override fun onPlayPaused(ttsActualSynConfig: TTSActualSynConfig) {
                LocalLogger.i(TAG, "onPlayPaused", ttsActualSynConfig.sessionId)
                CommonCallback.onPlayPaused(ttsActualSynConfig)
            }

            override fun onTryRestart(ttsActualSynConfig: TTSActualSynConfig, code: Int, message: String) {
                LocalLogger.i(TAG, "onTryRestart", ttsActualSynConfig.sessionId)
                // Records that a mode switch happened and its error code, then switches between
                // online and offline mode and restarts synthesis and playback for the same config.
                ttsActualSynConfig.isOnlineOfflineSwitch = true
                ttsActualSynConfig.onlineOfflineSwitchErrorCode = code
                synModeNetEmbedSwitch(ttsActualSynConfig)
            }

            override fun onPlayCompleted(ttsActualSynConfig: TTSActualSynConfig) {
                LocalLogger.i(TAG, "onPlayCompleted", ttsActualSynConfig.sessionId)
                // Ends the task without checking isTaskStart, then reports overall completion
                // after onPlayCompleted.
                ttsActualSynConfig.isPlaying = false
                CommonCallback.onPlayCompleted(ttsActualSynConfig)
                setPlaySynthesisTaskEnd(ttsActualSynConfig)
                CommonCallback.onTTSCompleted(ttsActualSynConfig)
            }

            override fun onSynthesisStart(ttsActualSynConfig: TTSActualSynConfig)  {
                LocalLogger.i(
                    TAG, "onSynthesisStart " + ttsActualSynConfig.isPlaying,
                    ttsActualSynConfig.sessionId)
                // Offline synthesis counts as synthesising from its start event; online synthesis
                // counts only once data arrives in onDataReceived.
                if (!ttsActualSynConfig.onlineSynMode)//离线合成
                {
                    ttsActualSynConfig.isSynthesising = true
                }
            }

            override fun onDataReceived(ttsActualSynConfig: TTSActualSynConfig, voiceData: ByteArray?, pkgIndex: Int){
                if (ttsActualSynConfig.onlineSynMode)//在线合成
                {
                    ttsActualSynConfig.isSynthesising = true
                }
            }

            override fun onSynthesisComplete(ttsActualSynConfig: TTSActualSynConfig) {
                LocalLogger.i(
                    TAG, "onSynthesisComplete111 " + ttsActualSynConfig.isPlaying,
                    ttsActualSynConfig.sessionId
                )
                ttsActualSynConfig.isSynthesising = false
                // While playback is still running, the task ends later through onPlayCompleted.
                // Example: isPlaying is false here, so setPlaySynthesisTaskEnd runs and
                // onTTSCompleted fires at once.
                if (!ttsActualSynConfig.isPlaying) {
                    setPlaySynthesisTaskEnd(ttsActualSynConfig)
                    CommonCallback.onTTSCompleted(ttsActualSynConfig)
                }
            }

            override fun onSynthesisFailed(
                ttsActualSynConfig: TTSActualSynConfig,
                code: Int,
                message: String
            ) {
                LocalLogger.i(
                    TAG,
                    "onSynthesisFailed, code=" + code + ", message=" + message + " isPlaying=" + ttsActualSynConfig.isPlaying + " isTaskStart=" + ttsActualSynConfig.isTaskStart + " isNetSyn=" + ttsActualSynConfig.onlineSynMode,
                    ttsActualSynConfig.sessionId
                )
                ttsActualSynConfig.isSynthesising = false
                // Fails the task only if nothing is playing and it has not already ended. With
                // isPlaying true, the task is left to the player's own completion or failure.
                if (!ttsActualSynConfig.isPlaying && ttsActualSynConfig.isTaskStart) {
                    setPlaySynthesisTaskEnd(ttsActualSynConfig)
                    CommonCallback.onTTSFailed(ttsActualSynConfig, code, message)
                }
            }

            override fun onPlayFailed(ttsActualSynConfig: TTSActualSynConfig, code: Int, message: String){
                LocalLogger.i(
                    TAG,
                    "onPlayFailed, " + ttsActualSynConfig.isSynthesising + " " + ttsActualSynConfig.isTaskStart + " code=" + code + ", message=" + message,
                    ttsActualSynConfig.sessionId
                )
                CommonCallback.onPlayFailed(ttsActualSynConfig, code, message)
                ttsActualSynConfig.isPlaying = false
                // Mirrors synthesis failure: onPlayFailed is always sent, but the task ends only
                // if synthesis is no longer running and the task has not ended already.
                if (!ttsActualSynConfig.isSynthesising && ttsActualSynConfig.isTaskStart) {
                    setPlaySynthesisTaskEnd(ttsActualSynConfig)
                    CommonCallback.onTTSFailed(ttsActualSynConfig, code, message)
                }
            }

            private fun setPlaySynthesisTaskEnd(ttsActualSynConfig: TTSActualSynConfig) {
                // Clearing isTaskStart before setTaskEnd stops later synthesis or play failures
                // for this config from ending it and reporting it a second time.
                ttsActualSynConfig.isTaskStart = false
                setTaskEnd(ttsActualSynConfig)
            }
        }


    /**
     * Runs on the executor thread for the one config it was built with.
     */
    inner class TTSTask constructor(ttsActualSynConfig: TTSActualSynConfig) : Runnable {

        private var ttsActualSynConfig: TTSActualSynConfig

        init {
            this.ttsActualSynConfig = ttsActualSynConfig
        }

        override fun run() {
            LocalLogger.i(TAG, "TTSTask start", ttsActualSynConfig.sessionId)
            // A config removed by stopTTS or setTaskEnd before this task runs is skipped.
            if (!curTaskList.contains(ttsActualSynConfig)) {
                return
            }
            if (ttsActualSynConfig.isStop || ttsActualSynConfig.isFinish) {
                return
            }
            // Each run overwrites the shared mode, so a later stop acts on the mode of the latest
            // task. Values other than 0 and 1 start nothing.
            mTtsTaskMode = ttsActualSynConfig.ttsTaskMode
            when (mTtsTaskMode) {
                0 ->
                    startSynthesisAndPlay(ttsActualSynConfig)
                1 ->
                    realStartOnlySynthesis(ttsActualSynConfig)
            }
            LocalLogger.i(TAG, "TTSTask start-end", ttsActualSynConfig.sessionId)
        }
    }

    companion object {
        private const val TAG: String = "TTSTaskManager"
    }
}
