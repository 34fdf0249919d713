package com.meituan.ai.speech.tts.base.synth

import com.meituan.ai.speech.tts.base.config.TTSActualSynConfig
import java.io.IOException

/**
 * Tts监听合成结果
 */
interface IDataSynthesisListener {

    /**
     * 合成开始
     * @param ttsActualSynConfig 配置信息
     */
    fun dataSynthesisStart(ttsActualSynConfig: TTSActualSynConfig)

    /**
     * 合成中的数据
     * @param ttsActualSynConfig 配置信息
     * @param data          数据
     * @param pkgIndex      数据包顺序
     */
    fun dataSynthesisReceiveData(ttsActualSynConfig: TTSActualSynConfig, data: ByteArray?, pkgIndex: Int)

    /**
     * 合成完成
     * @param ttsActualSynConfig 配置信息
     * @param isSynEnd      是否合成结束
     */
    @Throws(IOException::class)
    fun dataSynthesisComplete(ttsActualSynConfig: TTSActualSynConfig, isSynEnd: Boolean)


    /**
     * 合成错误
     * @param ttsActualSynConfig 配置信息
     * @param code          错误码
     * @param message       错误信息
     */
    fun dataSynthesisFail(ttsActualSynConfig: TTSActualSynConfig, code: Int, message: String)
}
