/*
 * Plays an in-memory buffer of synthesized audio through an audio track on a background thread and
 * reports each stage to a task callback. startPlayCache loads the bytes into a shared list and
 * resets the read offset. realPlayFile then re-initializes the player and starts a thread that
 * pulls buffer-sized chunks through getVoiceData until the data runs out or the config shows
 * playback stopped or the task finished. The list and the offset hadOutSize are shared between
 * caller threads and the play thread. Because pause keeps the offset, resumePlay starts a new
 * thread that continues where the last one stopped.
 */
package com.meituan.ai.speech.fusetts.player

import com.meituan.ai.speech.tts.base.config.TTSActualSynConfig
import com.meituan.ai.speech.tts.base.log.LocalLogger
import com.meituan.ai.speech.tts.base.synth.ITaskPlaySynthesisCallback
import com.sankuai.android.jarvis.Jarvis
import java.util.Collections
import java.util.concurrent.locks.ReentrantReadWriteLock

/**
 * <AudioTrack离线播放文件>
 *
 */
class AudioTrackLocalFilePlay {
    companion object {
        private const val TAG = "TrackFilePlay"
    }

    //音频播放器
    private val mAudioTrackPlayer: AudioTrackPlayer

    /**
     * Most recent play thread; realStopPlay waits up to 200 ms for it to end.
     */
    private var playThread: Thread? = null
    private var taskCallback: ITaskPlaySynthesisCallback? = null
    /**
     * Session whose bytes are in the list; realStopPlay discards the data only when the stopped
     * session matches it.
     */
    private var currentSessionId: String = ""
    /**
     * Index of the next byte to hand to the player, reset by startPlayCache and by stopping the
     * current session.
     */
    private var hadOutSize = 0
    private var playVoiceDataList: MutableList<Byte> = Collections.synchronizedList(ArrayList())

    //加一个锁
    private var lock = ReentrantReadWriteLock()

    init {
        mAudioTrackPlayer = AudioTrackPlayer()
    }

    fun setPlayerCallback(playAudioSource: Int, callback: ITaskPlaySynthesisCallback) {
        this.taskCallback = callback
        // The audio source is stored on the player before any init, so it applies to the next
        // initPlayer call.
        mAudioTrackPlayer.setAudioSource(playAudioSource)
    }

    @Synchronized
    fun startPlayCache(ttsActualSynConfig: TTSActualSynConfig, data: ArrayList<Byte>) {
        LocalLogger.d(TAG, "startPlayCache size =" + data.size, ttsActualSynConfig.sessionId)
        // State is reset before the copy so a new session always starts reading from byte 0.
        currentSessionId = ttsActualSynConfig.sessionId
        hadOutSize = 0
        playVoiceDataList.clear()
        playVoiceDataList.addAll(data)

        // onTaskStart fires before the empty check, so empty data yields onTaskStart followed by
        // onPlayFailed.
        taskCallback?.onTaskStart(ttsActualSynConfig)
        realPlayFile(ttsActualSynConfig)
    }

    @Synchronized
    private fun realPlayFile(ttsActualSynConfig: TTSActualSynConfig) {
        LocalLogger.d(TAG, "realPlayFile size =" + playVoiceDataList.size + " " + ttsActualSynConfig.isTaskFinish, ttsActualSynConfig.sessionId)
        if (playVoiceDataList.isEmpty()) {
            ttsActualSynConfig.isPlayStarted = false
            taskCallback?.onPlayFailed(ttsActualSynConfig, 605423, "play track file, data is null")
            return
        }

        try {
            // An earlier init is released so the player is rebuilt with this config's sample rate
            // and device.
            if(mAudioTrackPlayer.isInit()){
                mAudioTrackPlayer.release()
            }
            val param = AudioTrackParam()
            param.preferredDevice = ttsActualSynConfig.audioPreferredDevice
            param.sampleRate = ttsActualSynConfig.actualSampleRate
            val initResult = mAudioTrackPlayer.initPlayer(param)
            if (initResult) {
                taskCallback?.onPlayReady(ttsActualSynConfig)
                //播放
                createPlayFileThread(ttsActualSynConfig)
            } else {
                playFailStopCallback(ttsActualSynConfig, 605422, "AudioTrack初始化错误, init failed")
            }
        } catch (e: Exception) {
            playFailStopCallback(ttsActualSynConfig, 605422, "AudioTrack初始化错误, $e")

        }
    }

    @Synchronized
    fun stopPlay(ttsActualSynConfig: TTSActualSynConfig?) {
        LocalLogger.d(TAG, "stopPlay", ttsActualSynConfig?.sessionId)
        realStopPlay(ttsActualSynConfig)
    }

    fun pausePlay(ttsActualSynConfig: TTSActualSynConfig?) {
        LocalLogger.d(TAG, "pausePlay", ttsActualSynConfig?.sessionId)
        // Clearing isPlayStarted makes the play thread leave its loop after the current chunk,
        // while the offset is kept for resume.
        ttsActualSynConfig?.isPlayStarted = false
        if (mAudioTrackPlayer.isPlaying()) {
            try {
                mAudioTrackPlayer.pause()
                ttsActualSynConfig?.apply { taskCallback?.onPlayPaused(this) }
            } catch (e: Exception) {
                ttsActualSynConfig?.apply {
                    taskCallback?.onPlayFailed(this, 605425, "AudioTrack暂停播放错误, $e")
                }
            }
        }
    }

    fun resumePlay(ttsActualSynConfig: TTSActualSynConfig?) {
        LocalLogger.d(TAG, "resumePlay", ttsActualSynConfig?.sessionId)
        ttsActualSynConfig?.apply {
            if (!isTaskFinish) {
                // Runs when paused or idle; the new thread resets its chunk count, so onPlayStart
                // fires again on resume.
                if (mAudioTrackPlayer.isPause() || !mAudioTrackPlayer.isPlaying()) {
                    isPlayStarted = true
                    //需要重新启动一下播放逻辑
                    createPlayFileThread(ttsActualSynConfig)
                }
            }
        }
    }

    @Synchronized
    fun release() {
        LocalLogger.d(TAG, "release")
        if (mAudioTrackPlayer.isInit()) {
            mAudioTrackPlayer.release()
        }
    }

    private fun realStopPlay(ttsActualSynConfig: TTSActualSynConfig?) {
        LocalLogger.d(TAG, "realStopPlay", ttsActualSynConfig?.sessionId)
        try {
            if (playThread != null) {
                ttsActualSynConfig?.isPlayStarted = false
                // The join is skipped when the play thread stops itself at end of data or on
                // failure, since a thread cannot wait for itself.
                playThread!!.takeIf { it.isAlive && it !== Thread.currentThread() }?.join(200)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            //停止播放
            val isPlaying = mAudioTrackPlayer.isPlaying()
            if (isPlaying) {
                mAudioTrackPlayer.stop()
            }
            // isPlaying tells the callback whether audio was actually stopped or was already idle.
            ttsActualSynConfig?.apply { taskCallback?.onPlayStopped(this, isPlaying) }
        } catch (e: Exception) {
            ttsActualSynConfig?.apply {
                taskCallback?.onPlayFailed(this, 605424, "AudioTrack停止播放错误, $e")
            }
        }
        // A null config or a stale session id leaves the list and offset untouched.
        if (ttsActualSynConfig != null && currentSessionId == ttsActualSynConfig.sessionId) {
            playVoiceDataList.clear()
            hadOutSize = 0
        }
    }

    /**
     * Returns the count of bytes copied, or -2 when nothing remains or the copy throws. Example:
     * 10000 bytes, buffer 4096, offset 8192 gives 1808 bytes and offset 10000, and the next call
     * returns -2.
     */
    private fun getVoiceData(buffer: ByteArray, ttsActualSynConfig: TTSActualSynConfig): Int {
        var readSize: Int = -2
        lock.writeLock().lock()
        try {
            val dataSize = playVoiceDataList.size
            val needSize = buffer.size
            val ableReadCount = dataSize - hadOutSize
            if (ableReadCount <= 0) {
                LocalLogger.d(TAG, "getVoiceData $dataSize $hadOutSize ", ttsActualSynConfig.sessionId)
                return readSize
            }
            val realReadSize = if (ableReadCount > needSize) {
                needSize
            } else {
                ableReadCount
            }
            for (i in 0 until realReadSize) {
                buffer[i] = playVoiceDataList[i + hadOutSize]
            }
            hadOutSize += realReadSize
            readSize = realReadSize
        } catch (e: Exception) {
        } finally {
            lock.writeLock().unlock()
        }
        return readSize
    }

    @Synchronized
    private fun createPlayFileThread(ttsActualSynConfig: TTSActualSynConfig?) {
        LocalLogger.d(TAG, "createPlayFileThread", ttsActualSynConfig?.sessionId)
        ttsActualSynConfig?.apply {
            playThread = Jarvis.newThread("track_file_play") {
                try {
                    isPlayStarted = true
                    if (mAudioTrackPlayer.isInit()) {
                        //播放
                        mAudioTrackPlayer.playStart()
                        //已读取的片段数
                        var requestSeq = 0
                        val bufferSize = mAudioTrackPlayer.getAudioTrackBufferSize()
                        LocalLogger.d(TAG, "createPlayFileThread bufferSize=$bufferSize dataSize=${playVoiceDataList.size} $isPlayStarted $isTaskFinish", sessionId)
                        val buffer = ByteArray(bufferSize)
                        do {
                            //获取片段数据
                            var respBytes = getVoiceData(buffer, this)
                            if (respBytes > 0) {
                                requestSeq++
                                if (requestSeq == 1) {
                                    taskCallback?.onPlayStart(ttsActualSynConfig)
                                }
                                val ret = mAudioTrackPlayer.play(buffer, respBytes)
                                // playFailStopCallback clears isPlayStarted through realStopPlay,
                                // so the check below ends the loop.
                                if (ret != 0) {
                                    playFailStopCallback(ttsActualSynConfig, 605423, "AudioTrack播放错误, ret=$ret")
                                }
                            } else {
                                // End of data: stop, then report completion; respBytes is
                                // negative, so the loop breaks right after.
                                realStopPlay(ttsActualSynConfig)
                                taskCallback?.onPlayCompleted(ttsActualSynConfig)
                            }
                            // Exits when data is exhausted, when pause or stop cleared
                            // isPlayStarted, or when the task is marked finished.
                            if (respBytes < 0 || !isPlayStarted || isTaskFinish) { //读完了
                                break
                            }
                        } while (true)
                    } else {
                        playFailStopCallback(ttsActualSynConfig, 605420, "play File track player not init")
                    }
                } catch (e: Exception) {
                    LocalLogger.d(TAG, "play error ex=$e")
                    playFailStopCallback(ttsActualSynConfig, 605423, "play File error, ex=$e")
                } finally {
                    LocalLogger.d(TAG, "play finally")
                }
            }
            playThread?.start()
        }
    }

    /**
     * Failure is reported first, so the callback sees onPlayFailed before onPlayStopped.
     */
    private fun playFailStopCallback(ttsActualSynConfig: TTSActualSynConfig, errorCode: Int, errorDesc: String) {
        taskCallback?.onPlayFailed(ttsActualSynConfig, errorCode, errorDesc)
        realStopPlay(ttsActualSynConfig)
    }

    fun isInit(): Boolean {
        return mAudioTrackPlayer.isInit()
    }
}
