/*
 * Plays synthesized speech through an audio track player and passes synthesis events on to a task
 * callback. A session begins with startPlaySynthesis, which flags the config and initializes the
 * player. When onVoiceDataReady fires, a dedicated play thread pulls chunks from the DataManager
 * and writes them to the player until a terminal status code arrives. Stop, pause and resume work
 * by clearing or setting the config's isPlayStarted and isSynPlayStarted flags and by replacing
 * the play thread. Failures go through playFail or checkVoiceFailed, which both stop playback
 * before reporting.
 */
package com.meituan.ai.speech.fusetts.player

import android.os.Build
import com.meituan.ai.speech.fusetts.manager.DataManager
import com.meituan.ai.speech.tts.base.config.TTSActualSynConfig
import com.meituan.ai.speech.tts.base.log.LocalLogger
import com.meituan.ai.speech.tts.base.synth.IPlaySynthesisVoiceCallback
import com.meituan.ai.speech.tts.base.synth.ITaskPlaySynthesisCallback
import com.sankuai.android.jarvis.Jarvis
import java.util.concurrent.atomic.AtomicInteger

class AudioTrackVoicePlay(dataManager: DataManager) : IPlaySynthesisVoiceCallback {
    private lateinit var mAudioTrackPlayer: AudioTrackPlayer
    private lateinit var mDataManager: DataManager
    /**
     * Receives playback and synthesis events and is set by setPlayerSynthesisCallback; while it is
     * null, every notification is dropped, because each call site uses a safe call.
     */
    private var taskCallback: ITaskPlaySynthesisCallback? = null
    /**
     * The current play thread. createPlayThread replaces it, and stopPlayThread briefly waits for
     * it and then clears it, both under the instance lock.
     */
    private var playThread: Thread? = null
    /**
     * Counts consecutive reads that returned -1. Any non-negative read and every terminal status
     * code reset it, and playback fails once it exceeds BUFFER_MAX_COUNT.
     */
    private lateinit var bufferRequestCount: AtomicInteger  // 缓冲请求次数

    init {
        mAudioTrackPlayer = AudioTrackPlayer()
        mDataManager = dataManager
        bufferRequestCount = AtomicInteger(0)
    }

    /**
     * Call this before startPlaySynthesis so that onTaskStart and later events reach a receiver;
     * the audio source is handed to the player before the player is initialized.
     */
    fun setPlayerSynthesisCallback(audioSource: Int, callback: ITaskPlaySynthesisCallback) {
        this.taskCallback = callback
        mAudioTrackPlayer.setAudioSource(audioSource)
    }

    fun startPlaySynthesis(ttsActualSynConfig: TTSActualSynConfig) {
        // The flag is set before the player is initialized so that onVoiceDataReady will go on to
        // start the play thread; an initialization failure clears it again through playFail.
        ttsActualSynConfig.isSynPlayStarted = true
        LocalLogger.i(TAG, "startPlaySynthesis isSynPlayStarted == true", ttsActualSynConfig.sessionId)
        this.taskCallback?.onTaskStart(ttsActualSynConfig)
        // This only prepares the player; actual playback starts later, from onVoiceDataReady.
        startSynthesisForPlay(ttsActualSynConfig)
    }

    /**
     * 合成过程停止播放
     * @param ttsActualSynConfig
     */
    fun stopPlay(ttsActualSynConfig: TTSActualSynConfig?) {
        LocalLogger.d(TAG, "stopPlay", ttsActualSynConfig?.sessionId)
        realStopPlay(ttsActualSynConfig)
    }

    /**
     * 合成过程暂停播放
     * @param ttsActualSynConfig
     */
    fun pausePlay(ttsActualSynConfig: TTSActualSynConfig?) {
        LocalLogger.d(TAG, "pausePlay isPlaying=" + mAudioTrackPlayer.isPlaying, ttsActualSynConfig?.sessionId)
        // Clearing this flag makes the play thread leave its loop at its next check, so pausing
        // also ends that thread; resumePlay starts a new one.
        ttsActualSynConfig?.isPlayStarted = false
        // When the player is not playing, no pause happens and no paused callback is sent,
        // although the flag above has already been cleared.
        if (mAudioTrackPlayer.isPlaying) {
            try {
                mAudioTrackPlayer.pause()
                ttsActualSynConfig?.let { this.taskCallback?.onPlayPaused(it) }
            } catch (e: Exception) {
                ttsActualSynConfig?.let {
                    this.taskCallback?.onPlayFailed(it, 605425, "AudioTrack暂停播放错误, $e")
                }
            }
        }
    }

    /**
     * 合成过程恢复播放
     * @param ttsActualSynConfig
     */
    fun resumePlay(ttsActualSynConfig: TTSActualSynConfig?) {
        if (ttsActualSynConfig == null || ttsActualSynConfig.isTaskFinish) {
            return
        }
        LocalLogger.d(TAG, "resumePlay", ttsActualSynConfig.sessionId)
        // A fresh play thread is built when the player reports paused or not playing; if it is
        // still playing, resume does nothing.
        val isRecreatePlay = mAudioTrackPlayer.isPause || !mAudioTrackPlayer.isPlaying
        if (isRecreatePlay) {
            ttsActualSynConfig.isPlayStarted = true
            createPlayThread(ttsActualSynConfig)
        }
    }

    @Synchronized
    fun release() {
        if (mAudioTrackPlayer.isInit()) {
            mAudioTrackPlayer.release()
        }
    }

    /**
     * 同步播放开始方法
     * @param ttsActualSynConfig
     */
    @Synchronized
    private fun realStartPlay(ttsActualSynConfig: TTSActualSynConfig) {
        // This runs under the instance lock, so thread creation cannot interleave with
        // realStopPlay or stopPlayThread.
        createPlayThread(ttsActualSynConfig)
    }

    /**
     * 同步播放停止方法
     * @param ttsActualSynConfig
     */
    @Synchronized
    private fun realStopPlay(ttsActualSynConfig: TTSActualSynConfig?) {
        if (ttsActualSynConfig != null) {
            // The flags are cleared first so that the play thread's loop condition fails even if
            // the join inside stopPlayThread times out.
            ttsActualSynConfig.isSynPlayStarted = false
            ttsActualSynConfig.isPlayStarted = false
        }
        LocalLogger.d(TAG, "realStopPlay", ttsActualSynConfig?.sessionId)
        // This is also reached from the play thread itself, on completion or failure;
        // stopPlayThread then skips the join and only drops the reference.
        stopPlayThread(ttsActualSynConfig)
        try {
            var isAlreadyStop = false
            if (mAudioTrackPlayer.isPlaying) {
                // isAlreadyStop is true only when this call stopped a player that was playing;
                // otherwise onPlayStopped still fires, with false.
                isAlreadyStop = true
                mAudioTrackPlayer.stop()
            }
            LocalLogger.d(TAG, "realStopPlay is already stop : $isAlreadyStop", ttsActualSynConfig?.sessionId)
            ttsActualSynConfig?.let { this.taskCallback?.onPlayStopped(it, isAlreadyStop) }
        } catch (e: Exception) {
            ttsActualSynConfig?.let {
                this.taskCallback?.onPlayFailed(
                    it,
                    605424,
                    "AudioTrack停止播放错误, $e"
                )
            }
        }
    }

    /**
     * 停止播放线程
     * @param ttsActualSynConfig
     */
    @Synchronized
    private fun stopPlayThread(ttsActualSynConfig: TTSActualSynConfig?) {
        try {
            if (ttsActualSynConfig != null) {
                ttsActualSynConfig.isSynPlayStarted = false
                ttsActualSynConfig.isPlayStarted = false
            }
            if (playThread != null) {
                // Joining the current thread would wait on itself, so this check lets the play
                // thread stop itself through realStopPlay. The join is bounded to 200 ms, and the
                // reference is dropped whether or not the thread has ended.
                if (playThread!!.isAlive && playThread !== Thread.currentThread()) {
                    playThread!!.join(200)
                }
                playThread = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 开启播放线程
     * @param ttsActualSynConfig
     */
    @Synchronized
    private fun createPlayThread(ttsActualSynConfig: TTSActualSynConfig?) {
        LocalLogger.d(TAG, "createPlayThread", ttsActualSynConfig?.sessionId)
        // Stopping the previous thread also clears both flags; the new runnable sets isPlayStarted
        // back to true when it begins running.
        stopPlayThread(ttsActualSynConfig)
        if (ttsActualSynConfig != null) {
            playThread = Jarvis.newThread("track_voice_play", Runnable {
                try {
                    ttsActualSynConfig.isPlayStarted = true
                    if (mAudioTrackPlayer.isInit()) {
                        mAudioTrackPlayer.playStart()

                        // Each read fills at most one track buffer, so the chunk size matches what
                        // the player is configured for.
                        val bufferSize = mAudioTrackPlayer.getAudioTrackBufferSize()
                        LocalLogger.d(
                            TAG,
                            "createPlayThread bufferSize = $bufferSize ${ttsActualSynConfig.isPlayStarted}",
                            ttsActualSynConfig.sessionId
                        )
                        val data_buffer = ByteArray(bufferSize)
                        var ret = 0
                        // Stays true until the first non-negative read, so the routed-device
                        // report and onPlayStart happen once per play thread, and only after data
                        // first arrives.
                        var lastDeviceCallBack = true
                        var totalSize = 0
                        do {
                            // A non-negative result is a byte count placed in data_buffer, and a
                            // negative result is a status code handled below. A read of zero still
                            // counts as success: it resets the buffer counter and can trigger the
                            // first-start callbacks.
                            ret = mDataManager.getPlayVoiceData(ttsActualSynConfig, data_buffer)
                            if (ret >= 0) {
                                totalSize += ret
                                bufferRequestCount.set(0)

                                if (lastDeviceCallBack) {
                                    try {
                                        // Looking up the routed device needs API 23 or later; a
                                        // failure here is only logged, so playback continues.
                                        if (Build.VERSION.SDK_INT >= 23) {
                                            val routedDevice = mAudioTrackPlayer.getRoutedDevice()
                                            ttsActualSynConfig.audioTrackCallback?.onRoutedDevice(routedDevice)
                                            LocalLogger.d(TAG, "callback routedDevice is null:${routedDevice != null}")
                                        }
                                    } catch (e: Exception) {
                                        LocalLogger.e(TAG, "Error occurred: ${e.message}")
                                    }
                                    this.taskCallback?.onPlayStart(ttsActualSynConfig)
                                    lastDeviceCallBack = false
                                }

                                // Checked after the start callbacks but before writing, so a stop
                                // or pause that arrives during the read discards that chunk.
                                if (!ttsActualSynConfig.isPlayStarted) {
                                    LocalLogger.d(TAG, "createPlayThread has stop totalSize", ttsActualSynConfig.sessionId)
                                    return@Runnable
                                }
                                val playRet = mAudioTrackPlayer.play(data_buffer, ret)
                                val ret_play_errcode = 0
                                // Any non-zero player result fails the session; playFail clears
                                // the flags, so the loop then ends.
                                if (playRet != ret_play_errcode) { // 放音错误
                                    playFail(ttsActualSynConfig, 605423, "AudioTrack播放错误, ret=$playRet")
                                }
                            } else {
                                // Codes -2 through -5 run their branch and then end the loop
                                // through its condition, and only -1 loops again; any other
                                // negative code is ignored but also ends the loop.
                                when (ret) {
                                    -4
                                    -> {
                                        // 当前数据为空
                                        LocalLogger.d(TAG, "BUFFER_END_ERROR_DATA_EMPTY 当前数据为空", ttsActualSynConfig.sessionId)
                                        bufferRequestCount.set(0)
                                        playFail(ttsActualSynConfig, 605423, "数据为空")
                                    }

                                    -5
                                    -> {
                                        LocalLogger.d(TAG, "读取数据已清空", ttsActualSynConfig.sessionId)
                                        bufferRequestCount.set(0)
                                        playFail(ttsActualSynConfig, 605423, "读取数据已清空")
                                    }

                                    -3
                                    -> {
                                        LocalLogger.d(TAG, "BUFFER_ALL_END SessionId不匹配", ttsActualSynConfig.sessionId)
                                        bufferRequestCount.set(0)
                                        playFail(ttsActualSynConfig, 605303, "SessionId不匹配")
                                    }

                                    -2
                                    -> {
                                        LocalLogger.d(TAG, "BUFFER_ALL_END totalSize=$totalSize", ttsActualSynConfig.sessionId)
                                        bufferRequestCount.set(0)
                                        // -2 is the normal end of playback: the player is stopped
                                        // from this thread before onPlayCompleted is sent.
                                        realStopPlay(ttsActualSynConfig)
                                        this.taskCallback?.onPlayCompleted(ttsActualSynConfig)
                                    }

                                    -1
                                    -> if (bufferRequestCount.get() > BUFFER_MAX_COUNT) {
                                        // With BUFFER_MAX_COUNT at 20, the counter climbs from 0
                                        // to 21 over 21 consecutive -1 reads, each followed by a
                                        // sleep; the 22nd consecutive -1 sees 21 > 20 and fails
                                        // the session.
                                        LocalLogger.d(TAG, "缓冲重试次数超过最大值，已经重试次数=" + bufferRequestCount, ttsActualSynConfig.sessionId)
                                        bufferRequestCount.set(0)
                                        playFail(ttsActualSynConfig, 605413, "缓冲重试次数超过最大值")
                                    } else {
                                        bufferRequestCount.set(bufferRequestCount.get() + 1)
                                        LocalLogger.d(
                                            TAG,
                                            "缓冲中，次数=" + bufferRequestCount + "，时长=" + mAudioTrackPlayer.getAudioTrackBufferTime(),
                                            ttsActualSynConfig.sessionId
                                        )
                                        this.taskCallback?.onPlayBuffer(ttsActualSynConfig)
                                        // Waiting one buffer period before the next read limits
                                        // how fast the loop retries while data is not yet
                                        // available.
                                        Thread.sleep(mAudioTrackPlayer.getAudioTrackBufferTime())
                                    }

                                    else -> {}
                                }
                            }
                        } while (ret >= -1 && ttsActualSynConfig.isPlayStarted)
                    } else {
                        // Playback fails at once if the player is no longer initialized when the
                        // thread starts, for example after release.
                        playFail(ttsActualSynConfig, 605420, "play voice track player not init")
                    }
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                    bufferRequestCount.set(0)
                    LocalLogger.e(TAG, "---createPlayThread ex=$e", ttsActualSynConfig.sessionId)
                    // Any exception, including an interrupt during the buffering sleep, stops
                    // playback and is reported as a play failure before the flag is cleared.
                    playFail(ttsActualSynConfig, 605423, "play error, $e")
                    ttsActualSynConfig.isPlayStarted = false
                }
            })
            // The thread is stored before it starts, so a stop that follows can always find and
            // wait for it.
            playThread?.start()
        }
    }

    /**
     * 合成前的准备工作
     */
    private fun startSynthesisForPlay(ttsActualSynConfig: TTSActualSynConfig) {
        LocalLogger.d(TAG, "startSynthesisForPlay sampleRate=" + ttsActualSynConfig.actualSampleRate, ttsActualSynConfig.sessionId)
        try {
            // A player still initialized from an earlier session is released before
            // re-initializing; this is only logged, not reported to the callback.
            if (mAudioTrackPlayer.isInit()) {
                mAudioTrackPlayer.release()
                LocalLogger.e(TAG, "startSynthesis~~ AudioTrackPlayer error 已经进行初始", ttsActualSynConfig.sessionId)
            }
            val audioTrackParam = AudioTrackParam().apply {
                this.preferredDevice = ttsActualSynConfig.audioPreferredDevice
                this.sampleRate = ttsActualSynConfig.actualSampleRate
            }
            // Sample rate and preferred device come from the session config, so each session gets
            // a player that matches its audio.
            mAudioTrackPlayer.initPlayer(audioTrackParam)
        } catch (e: java.lang.Exception) {
            playFail(ttsActualSynConfig, 605422, "AudioTrack初始化错误, $e")
            ttsActualSynConfig.isSynPlayStarted = false
        }
    }

    /**
     * 合成失败时进行检查处理
     * @param ttsActualSynConfig
     * @param code
     * @param message
     */
    private fun checkVoiceFailed(
        ttsActualSynConfig: TTSActualSynConfig,
        code: Int,
        message: String
    ) {
        // A restart is requested only while playback is still wanted, the session is in fuse mode,
        // a mode switch is still possible, and the failure is not one of the stop or pause error
        // codes that this class raises itself.
        if (ttsActualSynConfig.isSynPlayStarted && ttsActualSynConfig.isFuseModeSynthesis && needModeSwitch(
                ttsActualSynConfig
            ) &&
            code != 605424 && code != 605425
        ) {
            LocalLogger.d(TAG, "checkVoiceFailed~~切换，code=$code, message=$message", ttsActualSynConfig.sessionId)
            realStopPlay(ttsActualSynConfig)
            taskCallback?.onTryRestart(ttsActualSynConfig, code, message)
        } else {
            LocalLogger.d(
                TAG,
                "checkVoiceFailed~~不支持切换，" + ttsActualSynConfig.isSynPlayStarted + " " + ttsActualSynConfig.isFuseModeSynthesis
                        + " " + needModeSwitch(ttsActualSynConfig) + " code=" + code + ", message=" + message,
                ttsActualSynConfig.sessionId
            )
            // For 605352, neither a stop nor a failure callback happens; only the log above
            // records the failure.
            if (code != 605352) {
                realStopPlay(ttsActualSynConfig)
                taskCallback?.onSynthesisFailed(ttsActualSynConfig, code, message)
            }
        }
    }

    /**
     * 融合模式是否还能继续进行切换
     * @return
     */
    private fun needModeSwitch(ttsActualSynConfig: TTSActualSynConfig): Boolean {
        // True when either of the config's two switch checks still allows a change of mode.
        return ttsActualSynConfig.canModeEmbedSwitchNet() || ttsActualSynConfig.canModeNetSwitchEmbed()
    }

    private fun playFail(ttsActualSynConfig: TTSActualSynConfig, code: Int, message: String) {
        // Stopping first clears the flags and the play thread reference, and only then is the
        // failure reported.
        realStopPlay(ttsActualSynConfig)
        this.taskCallback?.onPlayFailed(ttsActualSynConfig, code, message)
    }

    fun isInit(): Boolean {
        return mAudioTrackPlayer.isInit()
    }

    override fun dataSynthesisStart(ttsActualSynConfig: TTSActualSynConfig) {
        this.taskCallback?.onSynthesisStart(ttsActualSynConfig)
    }

    override fun onVoiceDataReady(ttsActualSynConfig: TTSActualSynConfig) {
        LocalLogger.d(TAG, "onVoiceReady==可播放", ttsActualSynConfig.sessionId)
        // Data can be ready even though the player failed to initialize; the session is then
        // reported failed with the same code as an initialization error.
        if (!mAudioTrackPlayer.isInit()) {
            ttsActualSynConfig.isSynPlayStarted = false
            LocalLogger.d(TAG, "onVoiceDataReady", ttsActualSynConfig.sessionId)
            this.taskCallback?.onPlayFailed(
                ttsActualSynConfig, 605422,
                "real start play track voice, player init error"
            )
            return
        }
        // A stopped session has isSynPlayStarted cleared, so data that becomes ready after a stop
        // does not restart playback.
        if (ttsActualSynConfig.isSynPlayStarted) {
            this.taskCallback?.onPlayReady(ttsActualSynConfig)
            realStartPlay(ttsActualSynConfig)
        } else {
            LocalLogger.d(
                TAG,
                "onVoiceDataReady isSynPlayStarted = false ",
                ttsActualSynConfig.sessionId
            )
        }
    }

    override fun dataSynthesisReceiveData(ttsActualSynConfig: TTSActualSynConfig, data: ByteArray?, pkgIndex: Int) {
        this.taskCallback?.onDataReceived(ttsActualSynConfig, data, pkgIndex)
    }

    override fun dataSynthesisComplete(ttsActualSynConfig: TTSActualSynConfig, isSynEnd: Boolean) {
        this.taskCallback?.onSynthesisComplete(ttsActualSynConfig)
    }

    override fun dataSynthesisFail(ttsActualSynConfig: TTSActualSynConfig, code: Int, message: String) {
        LocalLogger.d(TAG, "dataSynthesisFail==code=$code, message=$message", ttsActualSynConfig.sessionId)
        // Synthesis failures for a session that is already stopped are dropped without any
        // callback.
        if (ttsActualSynConfig.isStop) {
            return
        }
        checkVoiceFailed(ttsActualSynConfig, code, message)
    }

    companion object {
        private const val TAG = "AudioTrackVoicePlay"
        /**
         * The number of consecutive -1 reads tolerated before playback fails.
         */
        private const val BUFFER_MAX_COUNT = 20
    }

}
