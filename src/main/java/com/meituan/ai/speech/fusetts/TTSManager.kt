package com.meituan.ai.speech.fusetts

import android.content.Context

import com.meituan.ai.speech.fusetts.manager.DataManager
import com.meituan.ai.speech.tts.base.config.ITTSEnvironment
import com.meituan.ai.speech.tts.base.config.TTSSynthesisConfig
import com.meituan.ai.speech.tts.base.event.TTSCallback

/**
 * Entry point for synthesis; obtain it through instance, since this type cannot be constructed
 * directly.
 */
abstract class TTSManager {

    abstract val dataManager: DataManager

    companion object {
        /**
         * Kotlin lazy is synchronized by default, so concurrent first calls still build only one
         * TTSManagerImpl.
         */
        private val implInstance: Lazy<TTSManagerImpl> = lazy {
            TTSManagerImpl()
        }

        /**
         * Every caller gets that same shared instance and sees only the abstract API.
         */
        val instance: TTSManager
            get() = implInstance.value
    }

    /**
     * 在线初始化
     *
     * @param context
     * @param ttsEnvironment
     */
    abstract fun initTTSManager(
        context: Context,
        ttsEnvironment: ITTSEnvironment,
        initCallback: TTSCallback?)

    /**
     * 离线引擎初始化
     *
     * @param context
     * @param offlineAssertDirs 离线引擎 资源路径列表, 按优先级排序，内置资源路径(setup)排最前
     * @param version           离线引擎版本号
     * @param isUseExternal      是否使用外置资源包
     * @param success 初始化成功
     * @param error 初始化失败
     */
    abstract fun initOfflineEngine(
        context: Context,
        offlineAssertDirs: List<String>?,
        version: List<String>?,
        isUseExternal: Boolean,
        success: () -> Unit,
        error: (Int, String) -> Unit)

    /**
     * 开始合成
     *
     * @param text
     * @param ttsSynthesisConfig
     * @param ttsCallback
     */
    abstract fun start(
        text: String,
        ttsSynthesisConfig: TTSSynthesisConfig,
        ttsCallback: TTSCallback?)

    /**
     * 停止合成播放
     */
    abstract fun stop()

    /**
     * 暂停
     */
    abstract fun pause()

    /**
     * 继续合成播放
     */
    abstract fun resume()

    /**
     * 取消合成 释放资源
     */
    abstract fun release()
}
