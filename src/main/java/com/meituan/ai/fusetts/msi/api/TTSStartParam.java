/*
 * Carries the ttsStart arguments, which buildSynthesisConfig copies one by one into the engine's
 * synthesis config. The checker annotations require the key pair and the text to be present and
 * bound the numeric values.
 */
package com.meituan.ai.fusetts.msi.api;

import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class TTSStartParam {

    @MsiParamChecker(required = true)
    public String appKey; // 用户appKey

    @MsiParamChecker(required = true)
    public String secretKey; // 用户secretKey

    @MsiParamChecker(required = true)
    public String text; // 要合成的文本

    /**
     * The value is checked to lie between 0 and 3 and reaches the engine as a string.
     */
    @MsiParamChecker(min = 0, max = 3)
    public int synthMode = 0; // 合成类型

    public String language = "zh_CN"; // 音色的语言

    public String voiceName = "wenyu"; // 音色的名称

    @MsiParamChecker(min = 0)
    public int speed = 50; // 语速参数

    @MsiParamChecker(min = 0)
    public int volume = 50; // 音量参数

    @MsiParamChecker(min = 8000, max = 48000)
    public int sampleRate = 16000; // 音频的采样率参数

    public boolean enableAudioCache = false; // 音频缓存开关

    public boolean enableExtraVolume = false; //  是否开启额外音量

    /**
     * This field has no range check; like synthMode, it is sent as its decimal string.
     */
    public int apiType; // 合成api使用方式

    public String feature; // 音频特征参数

}
