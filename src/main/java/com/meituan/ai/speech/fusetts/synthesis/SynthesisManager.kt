/*
 * Picks between an online and an offline TTS engine, each looked up through ServiceLoader, and
 * drives the synthesizer stored on a TTSActualSynConfig. createSynthesizer asks the engine chosen
 * by onlineSynMode for a synthesizer and stores it on the config. startSynthesis and stopSynthesis
 * then act only through config.synthesizer, so they do nothing until that call has succeeded.
 * checkSynthesizerInit and isCanSynthesis gate only offline-only configs; every other config
 * passes. The manager keeps no per-session state, only the two engine references assigned in init.
 */
package com.meituan.ai.speech.fusetts.synthesis

import com.meituan.ai.speech.tts.base.config.TTSActualSynConfig
import com.meituan.ai.speech.tts.base.interfaces.IOfflineTTS
import com.meituan.ai.speech.tts.base.interfaces.IOnlineTTS
import com.meituan.ai.speech.tts.base.log.LocalLogger
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.sankuai.meituan.serviceloader.ServiceLoader

internal class SynthesisManager {

    /**
     * Stays null when the lookup found no provider or more than one. createSynthesizer then stores
     * a null synthesizer for that mode and returns false.
     */
    private var mOnlineTTSManager: IOnlineTTS? = null
    private var mOfflineTTSManager: IOfflineTTS? = null

    init {
        val args = arrayOf<Any?>()
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "0ac8073e09adcd958a30e9cb8664f3c7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "0ac8073e09adcd958a30e9cb8664f3c7")
        } else {
            // Exactly one registered implementation is accepted. Zero, several or a null result
            // only logs, so construction does not fail when an engine is missing.
            val offlineProvider = ServiceLoader.loadServices(IOfflineTTS::class.java, "fuse_tts_offline")
            if (offlineProvider != null) {
                if (offlineProvider.size == 1) {
                    mOfflineTTSManager = offlineProvider[0]
                } else {
                    LocalLogger.i(TAG, "offlineProvider size:${offlineProvider.size},加载offlineTTS异常")
                }
            } else {
                LocalLogger.i(TAG, "offlineProvider is null")
            }

            val onlineProvider = ServiceLoader.loadServices(IOnlineTTS::class.java, "fuse_tts_online")
            if (onlineProvider != null) {
                if (onlineProvider.size == 1) {
                    mOnlineTTSManager = onlineProvider[0]
                } else {
                    LocalLogger.i(TAG, "onlineProvider size:${onlineProvider.size},加载onlineTTS异常")
                }
            } else {
                LocalLogger.i(TAG, "onlineProvider is null")
            }
        }
    }

    /**
     * 开始合成
     */
    fun startSynthesis(ttsActualSynConfig: TTSActualSynConfig) {
        val args = arrayOf<Any?>(ttsActualSynConfig)
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "4d43ace091434191661ba82aa12d69ff", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "4d43ace091434191661ba82aa12d69ff")
            return
        }

        val sessionId: String? = ttsActualSynConfig.sessionId
        // If createSynthesizer has not stored a synthesizer, the ?. call below does nothing. A
        // config without a dataSynthesisListener is also skipped without any log.
        if(checkSynthesizerInit(ttsActualSynConfig)){
            LocalLogger.d(TAG, "startSynthesis isOnline-${ttsActualSynConfig.onlineSynMode}", sessionId)
            if(ttsActualSynConfig.dataSynthesisListener != null) {
                ttsActualSynConfig.synthesizer?.startSynthesis(ttsActualSynConfig)
            }
        } else {
            LocalLogger.e(TAG, "还未初始化", sessionId)
        }
    }

    /**
     * 创建合成器
     */
    fun createSynthesizer(ttsActualSynConfig: TTSActualSynConfig): Boolean {
        val args = arrayOf<Any?>(ttsActualSynConfig)
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "cde67a7e4343d0189744db914d247d62", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "cde67a7e4343d0189744db914d247d62") as Boolean
        }

        val sessionId: String? = ttsActualSynConfig.sessionId
        if(!checkSynthesizerInit(ttsActualSynConfig)) {
            LocalLogger.e(TAG, "createSynthesizer checkSynthesizerInit = false", sessionId)
            return false
        }
        return try {
            LocalLogger.d(TAG, "createSynthesizer", sessionId)
            // The result replaces any synthesizer already on the config. The replacement may be
            // null when the chosen engine was not loaded, and that makes this method return false.
            if(ttsActualSynConfig.onlineSynMode) {
                ttsActualSynConfig.synthesizer = mOnlineTTSManager?.createSynthesizer()
            } else {
                ttsActualSynConfig.synthesizer = mOfflineTTSManager?.createSynthesizer()
            }
            if(ttsActualSynConfig.synthesizer != null) {
                true
            } else {
                LocalLogger.e(TAG, "createSynthesizer is null", sessionId)
                false
            }
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * 停止合成
     *
     * @param ttsActualSynConfig 合成配置
     */
    fun stopSynthesis(ttsActualSynConfig: TTSActualSynConfig?) {
        val args = arrayOf<Any?>(ttsActualSynConfig)
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "63d68d0e7dfa1b557228ac8ed587e417", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "63d68d0e7dfa1b557228ac8ed587e417")
            return
        }

        LocalLogger.d(TAG, "stopSynthesis", ttsActualSynConfig?.sessionId)
        // A null config or a config without a synthesizer makes this a no-op apart from the log
        // line.
        ttsActualSynConfig?.synthesizer?.stopSynthesis(ttsActualSynConfig)
    }


    /**
     * 是否能合成
     * 非仅离线合成时直接返回true
     * 仅离线合成时，需要离线引擎存在且可合成
     */
    fun isCanSynthesis(ttsActualSynConfig: TTSActualSynConfig?): Boolean {
        val args = arrayOf<Any?>(ttsActualSynConfig)
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "726f11531aa14df1aeec802dab3e41d1", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "726f11531aa14df1aeec802dab3e41d1") as Boolean
        }

        // This adds one check to checkSynthesizerInit. Example: an offline-only config whose
        // native library loaded but whose engine reports isEngineCanSynthesis false passes
        // checkSynthesizerInit yet gets false here.
        if(!checkSynthesizerInit(ttsActualSynConfig)){
            return false
        }
        if(ttsActualSynConfig != null && ttsActualSynConfig.isOnlyOfflineSynthesis){
            if (mOfflineTTSManager == null) {
                return false
            }
            // 判断离线引擎是否可合成
            if(!mOfflineTTSManager?.isEngineCanSynthesis()!!){
                return false
            }
        }
        return true
    }

    fun checkSynthesizerInit(ttsActualSynConfig: TTSActualSynConfig?): Boolean {
        val args = arrayOf<Any?>(ttsActualSynConfig)
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "74aaa144ec9675d56e2b04e859682a51", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "74aaa144ec9675d56e2b04e859682a51") as Boolean
        }

        // A null config, or one that is not offline-only, returns true even when no engine was
        // found at all. The online engine is never checked here.
        if(ttsActualSynConfig != null && ttsActualSynConfig.isOnlyOfflineSynthesis){
            if (mOfflineTTSManager == null) {
                return false
            }
            // 判断so库是否加载成功，未加载成功则无法合成
            if(!mOfflineTTSManager?.isSoLoadSuccess()!!){
                return false
            }
        }

        return true
    }


    /**
     * 释放
     */
    fun release() {
        val args = arrayOf<Any?>()
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "7eaa6c2a1ffd97b9a4406dc62d00a4b6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "7eaa6c2a1ffd97b9a4406dc62d00a4b6")
            return
        }

        // Only the offline engine has release called. The online engine reference and both fields
        // are left as they are.
        mOfflineTTSManager?.release()
    }

    companion object {
        private const val TAG = "SynthesisManager"
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
