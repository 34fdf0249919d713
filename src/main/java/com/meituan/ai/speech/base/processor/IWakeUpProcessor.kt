package com.meituan.ai.speech.base.processor

import android.support.annotation.Keep

/**
 * 统一唤醒接口
 */
@Keep
interface IWakeUpProcessor {

    /**
     *  @param audioData 唤醒音频
     *
     *  @param length 音频长度
     *
     */
    fun process(audioData: ShortArray, length: Int): Int

}
