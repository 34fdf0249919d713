package com.meituan.ai.speech.tts.base.data.cache

import com.meituan.ai.speech.tts.base.config.TTSActualSynConfig

import java.io.IOException

/**
 * @description 参数对应缓存存储状态
 */
interface CacheInfoSaveCallback {
  /**
   * 开始合成
   * @param actualSynConfig 实际合成的配置
   */
  fun start(actualSynConfig: TTSActualSynConfig)

  /**
   * 合成完成
   * @param actualSynConfig 实际合成配置
   * @param data 合成二进制数据
   */
  @Throws(IOException::class)
  fun complete(actualSynConfig: TTSActualSynConfig, data: ByteArray)

  /**
   * 合成失败
   * @param actualSynConfig 实际合成配置
   * @param code 错误码
   * @param message 错误信息
   */
  fun failed(actualSynConfig: TTSActualSynConfig, code: Int, message: String)
}
