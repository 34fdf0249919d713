/*
 * Plays 16-bit mono PCM through one Android AudioTrack in stream mode, for callers that push audio
 * chunk by chunk. A caller creates the track with initPlayer, starts it with playStart, feeds
 * bytes with play, and ends with stop or release. Volume, speed, pitch and device calls act only
 * on a track that reports initialized. The track reference, buffer size and derived buffer time
 * are shared state: track operations run under the instance lock, while isInit and the play-state
 * getters read the track without it. Most members first ask PatchProxy whether changeQuickRedirect
 * handles the call and, if so, return the dispatched result instead of running their own body.
 */
package com.meituan.ai.speech.fusetts.player

import android.media.AudioDeviceInfo
import android.media.AudioFormat
import android.media.AudioTrack
import android.os.Build
import com.meituan.ai.speech.tts.base.config.TTSSynthesisConfig
import com.meituan.ai.speech.tts.base.log.LocalLogger
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * Wraps one streaming AudioTrack for PCM output. Calls that touch the track hold this object's
 * lock. Most calls do nothing, or return a fallback, while isInit is false.
 */
class AudioTrackPlayer constructor() {
    /**
     * Passed as the first argument of the legacy AudioTrack constructor, which is the stream type;
     * defaults to the value from TTSSynthesisConfig.
     */
    private var mAudioSource = 0

    // 声道
    private var channelConfig = 0

    // 量化位数
    private var audioFormat = 0

    // 缓存的音频大小
    private var mBuffSize = 0
    /**
     * Derived from mBuffSize and the sample rate in initPlayer(Int); see the worked example there.
     */
    private var mBuffSizeTime: Long = 0
    /**
     * The single track; null before the first initPlayer and after a successful release. Writes
     * and state changes on it happen under this object's monitor.
     */
    private var mAudioTrack: AudioTrack? = null
    private var currentCallback: IPlayErrorCallback? = null

    // 播放模式
    // STREAM的意思是由用户在应用程序通过write方式把数据一次一次得写到audiotrack中。
    // 这个和我们在socket中发送数据一样，
    // 应用层从某个地方获取数据，例如通过编解码得到PCM数据，然后write到audiotrack。
    private var audioMode = 0
    /**
     * Reapplied before every write in play; it is set only while a track is initialized.
     */
    private var preferredDevice: AudioDeviceInfo? = null
    /**
     * Has no patch check and no lock, and takes effect only at the next initPlayer; an existing
     * track keeps the stream type it was built with.
     */
    fun setAudioSource(audioSource: Int) {
        mAudioSource = audioSource
    }

    init {
        val patchRedirect = changeQuickRedirect
        // When PatchProxy reports support for this call, the dispatched handler replaces the body,
        // and the format fields below stay 0.
        if(PatchProxy.isSupport(arrayOf(), this, patchRedirect, false, "ef94b2d9a77d406b4e45dde58b3493ff", 4611686018427387904L)){
            PatchProxy.accessDispatch(arrayOf(), this, patchRedirect, false, "ef94b2d9a77d406b4e45dde58b3493ff")
        } else {
            mAudioSource = TTSSynthesisConfig.getDefaultAudioSource()
            channelConfig = AudioFormat.CHANNEL_OUT_MONO
            audioFormat = AudioFormat.ENCODING_PCM_16BIT
            audioMode = AudioTrack.MODE_STREAM
        }
    }

    fun setPlayErrorCallback(callback: IPlayErrorCallback) {
        val patchRedirect = changeQuickRedirect
        if(PatchProxy.isSupport(arrayOf(callback), this, patchRedirect, false, "8a28cc38954cbd2d40f5ee962f00fb8d", 4611686018427387904L)){
            PatchProxy.accessDispatch(arrayOf(callback), this, patchRedirect, false, "8a28cc38954cbd2d40f5ee962f00fb8d")
            return
        }
        currentCallback = callback
    }

    fun setPreferredDevice(audioDeviceInfo: AudioDeviceInfo) {
        val patchRedirect = changeQuickRedirect
        if(PatchProxy.isSupport(arrayOf(audioDeviceInfo), this, patchRedirect, false, "0d370629ca5eb84d26c09cf8ed6f5462", 4611686018427387904L)){
            PatchProxy.accessDispatch(arrayOf(audioDeviceInfo), this, patchRedirect, false, "0d370629ca5eb84d26c09cf8ed6f5462")
            return
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The device is stored only while a track is already initialized. Otherwise it is
            // dropped silently. initPlayer(AudioTrackParam) applies the parameter's device after
            // the track is created.
            if (isInit) {
                preferredDevice = audioDeviceInfo
            }
        }
    }

    /**
     * Returns only the result of track creation. If creation fails, the parameter's device is
     * dropped, because setPreferredDevice keeps a device only while isInit is true.
     */
    fun initPlayer(audioTrackParam: AudioTrackParam): Boolean {
        val patchRedirect = changeQuickRedirect
        if(PatchProxy.isSupport(arrayOf(audioTrackParam), this, patchRedirect, false, "459b6faa99dd4c04c1ad9c6dca4b8c76", 4611686018427387904L)){
            return PatchProxy.accessDispatch(arrayOf(audioTrackParam), this, patchRedirect, false, "459b6faa99dd4c04c1ad9c6dca4b8c76") as Boolean
        }
        LocalLogger.d(TAG, "initPlayer:$audioTrackParam")
        val sampleRateInHz = audioTrackParam.sampleRate
        val preferredDeviceTmp = audioTrackParam.preferredDevice
        // Must run before the device is applied, because the device is only kept once a track
        // exists.
        val ret = initPlayer(sampleRateInHz)
        preferredDeviceTmp?.apply {
            setPreferredDevice(this)
        }
        return ret
    }

    fun initPlayer(sampleRate: Int): Boolean {
        val patchRedirect = changeQuickRedirect
        if(PatchProxy.isSupport(arrayOf(sampleRate), this, patchRedirect, false, "64652e6e5f22569d1c65ee858a828508", 4611686018427387904L)){
            return PatchProxy.accessDispatch(arrayOf(sampleRate), this, patchRedirect, false, "64652e6e5f22569d1c65ee858a828508") as Boolean
        }
        LocalLogger.d(TAG, "initPlayer")

        // getMinBufferSize returns a negative error code for an unsupported rate or format; both
        // codes fall back to a fixed 6400 bytes, so the constructor never receives a negative
        // size.
        mBuffSize = AudioTrack.getMinBufferSize(sampleRate, channelConfig, audioFormat)
        if (mBuffSize == AudioTrack.ERROR_BAD_VALUE || mBuffSize == AudioTrack.ERROR) {
            mBuffSize = 6400
        }
        // Widened to Long before multiplying so size*1000 cannot overflow Int. For example, the
        // 6400 fallback at 16000 Hz gives 6400*1000/16000 = 400. A sampleRate of 0 throws
        // ArithmeticException here.
        mBuffSizeTime = mBuffSize.toLong() * 1000 / sampleRate
        synchronized(this) {
            mAudioTrack = AudioTrack(
                mAudioSource,
                sampleRate,
                channelConfig,
                audioFormat,
                mBuffSize,
                audioMode
            )
        }
        // The result comes from isInit, so a track that was built but did not reach
        // STATE_INITIALIZED yields false.
        return isInit
    }

    fun playStart() {
        val patchRedirect = changeQuickRedirect
        if(PatchProxy.isSupport(arrayOf(), this, patchRedirect, false, "2b274720e11b9a9dfb5596e4a8b99485", 4611686018427387904L)){
            PatchProxy.accessDispatch(arrayOf(), this, patchRedirect, false, "2b274720e11b9a9dfb5596e4a8b99485")
            return
        }
        if (isInit) {
            LocalLogger.d(TAG, "playStart")
            synchronized(this) {
                try {
                    // play() throws IllegalStateException on a track that is not properly
                    // initialized; it is caught and printed, so playStart never throws to its
                    // caller.
                    mAudioTrack!!.play()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } else {
            LocalLogger.d(TAG, "playStart not init")
        }
    }

    fun play(audioData: ByteArray, sizeInBytes: Int): Int {
        val patchRedirect = changeQuickRedirect
        if(PatchProxy.isSupport(arrayOf(audioData, sizeInBytes), this, patchRedirect, false, "fbfc589b9345864e6d150e517a06f32e", 4611686018427387904L)){
            return PatchProxy.accessDispatch(arrayOf(audioData, sizeInBytes), this, patchRedirect, false, "fbfc589b9345864e6d150e517a06f32e") as Int
        }
        if (isInit) {
            synchronized(this) {
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // The stored device, which may be null, is reapplied before every chunk,
                        // so a device stored after initPlayer takes effect on the next write.
                        mAudioTrack?.setPreferredDevice(preferredDevice)
                    }
                    // In stream mode this write blocks until the bytes are queued. Any
                    // non-negative count, even a short one, ends as 0 below.
                    val ret = mAudioTrack!!.write(audioData, 0, sizeInBytes)
                    when (ret) {
                        // 当 AudioTrack 报错 要抛到上层处理
                        AudioTrack.ERROR_DEAD_OBJECT,
                        AudioTrack.ERROR_INVALID_OPERATION,
                        AudioTrack.ERROR_BAD_VALUE, AudioTrack.ERROR -> {
                            return ret
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Success and any caught exception both return 0, so callers see only the four
                // AudioTrack error codes above as failures.
                return 0
            }
        }
        LocalLogger.e(TAG, " play not init")
        // -10 marks a missing or uninitialized track and cannot collide with the AudioTrack error
        // codes matched above.
        return -10
    }

    fun stop() {
        val patchRedirect = changeQuickRedirect
        if(PatchProxy.isSupport(arrayOf(), this, patchRedirect, false, "7b16bc2a63c27717fc93a58dc2da083c", 4611686018427387904L)){
            PatchProxy.accessDispatch(arrayOf(), this, patchRedirect, false, "7b16bc2a63c27717fc93a58dc2da083c")
            return
        }
        LocalLogger.d(TAG, "stop")
        synchronized(this) {
            try {
                // Runs without an isInit check. If no track exists, the !! throws and is caught,
                // and the sizes are still reset. The reference is kept after release here; only
                // release() sets it to null.
                mAudioTrack!!.stop()
                mAudioTrack!!.release()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Reset outside the lock. audioTrackBufferSize and audioTrackBufferTime read 0 until the
        // next initPlayer.
        mBuffSize = 0
        mBuffSizeTime = 0
    }

    fun pause() {
        val patchRedirect = changeQuickRedirect
        if(PatchProxy.isSupport(arrayOf(), this, patchRedirect, false, "dabf81cf66c833167560bf4079606c11", 4611686018427387904L)){
            PatchProxy.accessDispatch(arrayOf(), this, patchRedirect, false, "dabf81cf66c833167560bf4079606c11")
            return
        }
        LocalLogger.d(TAG, "pause")
        // A track that is not currently playing is left untouched, so pausing twice or before
        // playStart does nothing.
        if (isPlaying) {
            synchronized(this) {
                try {
                    mAudioTrack!!.pause()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    fun setVolume(volume: Float) {
        val patchRedirect = changeQuickRedirect
        if(PatchProxy.isSupport(arrayOf(volume), this, patchRedirect, false, "9e6e36a37b4e230c1e1374c0f620f3ef", 4611686018427387904L)){
            PatchProxy.accessDispatch(arrayOf(volume), this, patchRedirect, false, "9e6e36a37b4e230c1e1374c0f620f3ef")
            return
        }
        // AudioTrack.setVolume exists from API 21; on older devices the call is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (isInit) {
                synchronized(this) {
                    try {
                        mAudioTrack!!.setVolume(volume)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    fun setSpeed(speed: Float) {
        val patchRedirect = changeQuickRedirect
        if(PatchProxy.isSupport(arrayOf(speed), this, patchRedirect, false, "fda93f8854ef42b50d16f1bd0724d291", 4611686018427387904L)){
            PatchProxy.accessDispatch(arrayOf(speed), this, patchRedirect, false, "fda93f8854ef42b50d16f1bd0724d291")
            return
        }
        // PlaybackParams exist from API 23; below that, speed changes are ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            synchronized(this) {
                if (isInit) {
                    // Read-modify-write keeps the current pitch while changing speed. This runs
                    // under the lock but with no catch, so an exception from setting playback params
                    // reaches the caller.
                    val playbackParams = mAudioTrack!!.playbackParams
                    playbackParams.speed = speed
                    mAudioTrack!!.playbackParams = playbackParams
                }
            }
        }
    }

    fun setPitch(pitch: Float) {
        val patchRedirect = changeQuickRedirect
        if(PatchProxy.isSupport(arrayOf(pitch), this, patchRedirect, false, "17c610ae607b2364023ed32319daee75", 4611686018427387904L)){
            PatchProxy.accessDispatch(arrayOf(pitch), this, patchRedirect, false, "17c610ae607b2364023ed32319daee75")
            return
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            synchronized(this) {
                if (isInit) {
                    // Same read-modify-write as setSpeed, here keeping the current speed;
                    // exceptions are likewise not caught.
                    val playbackParams = mAudioTrack!!.playbackParams
                    playbackParams.pitch = pitch
                    mAudioTrack!!.playbackParams = playbackParams
                }
            }
        }
    }

    /**
     * Size in bytes from the last initPlayer, or 0 after stop; release does not reset it.
     */
    val audioTrackBufferSize: Int
        get() = mBuffSize
    val audioTrackBufferTime: Long
        get() = mBuffSizeTime


    /**
     * Returns null below API 23 or when no initialized track exists. It reads the track without
     * taking the lock.
     */
    fun getRoutedDevice(): AudioDeviceInfo? {
        val patchRedirect = changeQuickRedirect
        if(PatchProxy.isSupport(arrayOf(), this, patchRedirect, false, "83e458c8abce7dabe0b462e0077ad8f7", 4611686018427387904L)){
            return PatchProxy.accessDispatch(arrayOf(), this, patchRedirect, false, "83e458c8abce7dabe0b462e0077ad8f7") as AudioDeviceInfo?
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (isInit) {
                mAudioTrack?.apply {
                    return routedDevice
                }
            }
        }
        return null
    }

    /**
     * True only when a track exists and its state is STATE_INITIALIZED. It logs which check failed
     * and turns any exception into false. It reads without the lock, so a concurrent release can
     * change the answer right after it is computed.
     */
    val isInit: Boolean
        get() {
            val patchRedirect = changeQuickRedirect
            if(PatchProxy.isSupport(arrayOf(), this, patchRedirect, false, "b28d7401301ec93db810688e180e3d7f", 4611686018427387904L)){
                return PatchProxy.accessDispatch(arrayOf(), this, patchRedirect, false, "b28d7401301ec93db810688e180e3d7f") as Boolean
            }
            return try {
                if (mAudioTrack == null) {
                    LocalLogger.e(TAG, "mAudioTrack == null")
                } else if (mAudioTrack!!.state != AudioTrack.STATE_INITIALIZED) {
                    LocalLogger.e(TAG, "mAudioTrack.state error " + mAudioTrack!!.state)
                }
                null != mAudioTrack && AudioTrack.STATE_INITIALIZED == mAudioTrack!!.state
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
        }

    /**
     * Gated on isInit, so an absent or uninitialized track reports false rather than throwing.
     * isPause and isStopped follow the same pattern for their play states.
     */
    val isPlaying: Boolean
        get() {
            val patchRedirect = changeQuickRedirect
            if(PatchProxy.isSupport(arrayOf(), this, patchRedirect, false, "0f943ce7e0a9ab78577f1fe244f14bc8", 4611686018427387904L)){
                return PatchProxy.accessDispatch(arrayOf(), this, patchRedirect, false, "0f943ce7e0a9ab78577f1fe244f14bc8") as Boolean
            }
            var isPlaying = false
            if (isInit) {
                isPlaying = null != mAudioTrack && mAudioTrack!!.playState == AudioTrack.PLAYSTATE_PLAYING
            }
            return isPlaying
        }

    val isPause: Boolean
        get() {
            val patchRedirect = changeQuickRedirect
            if(PatchProxy.isSupport(arrayOf(), this, patchRedirect, false, "33290c7bf7f23627e8621104b4d1243c", 4611686018427387904L)){
                return PatchProxy.accessDispatch(arrayOf(), this, patchRedirect, false, "33290c7bf7f23627e8621104b4d1243c") as Boolean
            }
            var isPause = false
            if (isInit) {
                isPause = null != mAudioTrack && mAudioTrack!!.playState == AudioTrack.PLAYSTATE_PAUSED
            }
            return isPause
        }

    val isStopped: Boolean
        get() {
            val patchRedirect = changeQuickRedirect
            if(PatchProxy.isSupport(arrayOf(), this, patchRedirect, false, "f59dce3121369b6f316d4e812536e47b", 4611686018427387904L)){
                return PatchProxy.accessDispatch(arrayOf(), this, patchRedirect, false, "f59dce3121369b6f316d4e812536e47b") as Boolean
            }
            var isStopped = false
            if (isInit) {
                isStopped = null != mAudioTrack && mAudioTrack!!.playState == AudioTrack.PLAYSTATE_STOPPED
            }
            return isStopped
        }

    /**
     * stop() on a track that never started throws IllegalStateException; catching it lets release
     * still run. Calling release twice is harmless, because the second call finds null and only
     * reassigns null.
     */
    fun release() {
        val patchRedirect = changeQuickRedirect
        if(PatchProxy.isSupport(arrayOf(), this, patchRedirect, false, "45f2ac7c1b6e5be9db51b40638d9b118", 4611686018427387904L)){
            PatchProxy.accessDispatch(arrayOf(), this, patchRedirect, false, "45f2ac7c1b6e5be9db51b40638d9b118")
            return
        }
        try {
            synchronized(this) {
                if (null != mAudioTrack) {
                    try {
                        mAudioTrack!!.stop()
                    } catch (e: IllegalStateException) {
                        e.printStackTrace()
                    }
                    mAudioTrack!!.release()
                }
                // Reached only if release() returned normally; an exception there skips it and
                // lands in the outer catch. Once the field is null, isInit is false and guarded
                // calls do nothing until initPlayer runs again.
                mAudioTrack = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        private const val TAG = "TrackPlayer"

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
