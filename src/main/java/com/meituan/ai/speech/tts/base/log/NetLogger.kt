/*
 * Reports speech-synthesis telemetry. Per-request network records go through a stored a_2
 * instance. Synthesis, start/stop, model download and init outcomes are turned into float metric
 * lists plus string tags and sent through a new m instance for each report. Each entry point
 * returns early when reporting is switched off or, for most events, when TTSContext.context is
 * null. initNetLogger must run before uploadNetIndicator, and exceptions thrown by the upload
 * calls are logged with LocalLogger instead of reaching the caller.
 */
package com.meituan.ai.speech.tts.base.log

import android.content.Context
import com.dianping.monitor.impl.a_2
import com.dianping.monitor.impl.m
import com.meituan.ai.speech.tts.base.config.TTSActualSynConfig
import com.meituan.ai.speech.tts.base.environment.EnvironmentInfo
import com.meituan.ai.speech.tts.base.environment.TTSContext
import com.meituan.ai.speech.tts.base.utils.NetworkUtils
import com.meituan.android.time.SntpClock

object NetLogger {
    private const val TAG = "NetLogger"
    /**
     * Passed as the application id to both the a_2 and the m constructors.
     */
    private var appId = 230
    /**
     * Stays null until initNetLogger runs, and while it is null uploadNetIndicator sends nothing.
     */
    private var baseMonitorService: a_2? = null
    private var metricMonitorService: m? = null
    /**
     * Master switch checked first by initNetLogger, uploadNetIndicator and uploadCustomIndicator;
     * when it is false no monitor object is built and nothing is sent.
     */
    private var isReportNetLog = true


    /**
     * Calling this again replaces both stored instances with new ones built from the given
     * context.
     */
    fun initNetLogger(context: Context) {
        if (!isReportNetLog) {
            return
        }

        // The anonymous subclass overrides getUnionid so the a_2 instance uses the same
        // EnvironmentInfo uuid that is passed to every m instance.
        baseMonitorService = object : a_2(context, appId, EnvironmentInfo.getSdkVersionName()) {
            override fun getUnionid(): String {
                return EnvironmentInfo.getUuid()
            }
        }
        metricMonitorService = m(appId, context, EnvironmentInfo.getUuid())
    }


    /**
     * Forwards one request record to pvCat on the stored a_2. The url is passed twice and the
     * method is fixed to "POST"; the header maps and extend go through unchanged.
     */
    fun uploadNetIndicator(code: Int, command: String, requestBytes: Int, responseBytes: Int, responseTime: Int, url: String?
                           , headerReq: HashMap<String, String>, headerResp: HashMap<String, String>, samplingRate: Int, extend: String?) {

        if (!isReportNetLog) {
            return
        }

        // The safe call skips the report when initNetLogger has not run yet, and the timestamp
        // comes from SntpClock rather than the device clock.
        try {
            baseMonitorService?.pvCat(SntpClock.currentTimeMillis(), command, 0,
                    8, 8, code,
                    requestBytes, responseBytes, responseTime, null, null , samplingRate, url, url, "POST", headerReq, headerResp, null, extend)
        } catch (e: Exception) {
            LocalLogger.e(TAG, "Net API Exception:\n${getExceptionMessage(e)}")
        } catch (e: Error) {
            // Error is caught on its own so that failures outside the Exception hierarchy are
            // logged too; only toString is used because getExceptionMessage accepts just
            // Exception.
            LocalLogger.e(TAG, "Net API Exception:\n${e}")
        }
    }

    /**
     * Returns the exception's toString followed by one line per stack frame, each ending in a
     * newline, so an exception with three frames yields four lines.
     */
    private fun getExceptionMessage(e: Exception): String {
        val stringBuilder = StringBuilder()
        stringBuilder.append(e.toString() + "\n")
        val messages = e.stackTrace
        val length = messages.size

        for (i in 0 until length) {
            stringBuilder.append(messages[i].toString() + "\n")
        }
        return stringBuilder.toString()
    }


    /**
     * TTS合成并播放完成时上传打点数据
     * @param success 合成是否成功
     * @param ttsActualSynConfig TTS合成的实际配置
     */
    fun uploadTTSFinishEvent(success: Boolean, ttsActualSynConfig: TTSActualSynConfig) {
        // Returns early without reporting when no context is stored; the let calls below read the
        // property again rather than reusing this check.
        if (TTSContext.context == null) {
            return
        }

        val tags = HashMap<String, String>()
        tags["appKey"] = ttsActualSynConfig.appKey
        tags["language"] = ttsActualSynConfig.actualLanguage
        tags["sessionId"] = ttsActualSynConfig.sessionId
        TTSContext.context?.let { tags["network"] = NetworkUtils.getNetType(it).toString() }
        tags["voiceName"] = ttsActualSynConfig.voiceName
        tags["mappedVoiceName"] = ttsActualSynConfig.actualVoiceName
        tags["speech"] = ttsActualSynConfig.speed.toString()
        tags["volume"] = ttsActualSynConfig.volume.toString()
        tags["isStop"] = ttsActualSynConfig.isStop.toString()
        tags["audioFormat"] = ttsActualSynConfig.actualAudioFormat
        tags["sampleRate"] = ttsActualSynConfig.sampleRate.toString()
        tags["mappedSampleRate"] = ttsActualSynConfig.actualSampleRate.toString()
        tags["playerFistPlayBufferSize"] = ttsActualSynConfig.pcmMinPlayCacheTime.toString()
        tags["ttsMode"] = ttsActualSynConfig.ttsSynthesisMode
        // ttsSynthType maps online synthesis to "0" and anything else to "1", while the other flag
        // tags use "1" for true.
        tags["ttsSynthType"] = if (ttsActualSynConfig.onlineSynMode) "0" else "1"
        tags["enableAudioCache"] = if (ttsActualSynConfig.isPlayLocalCache) "1" else "0"
        tags["cacheMatched"] = if (ttsActualSynConfig.isPlayLocalCache) "1" else "0"
        tags["synthSwitched"] = if (ttsActualSynConfig.isOnlineOfflineSwitch) "1" else "0"
        // When an online/offline switch happened, the error code tag is set to "0"; otherwise the
        // stored onlineOfflineSwitchErrorCode is reported.
        if (ttsActualSynConfig.isOnlineOfflineSwitch) {
            tags["synthSwitchErrorCode"] = "0"
        } else {
            tags["synthSwitchErrorCode"] = ttsActualSynConfig.onlineOfflineSwitchErrorCode.toString()
        }
        tags["errorCode"] = ttsActualSynConfig.synthesisAndPlayErrorCode.toString()

        // Each metric key maps to a single-element float list, with booleans encoded as 1.0 or
        // 0.0.
        val keyValues = HashMap<String, List<Float>>()
        keyValues["unitts-is-succeed"] = listOf(if (success) 1.0f else 0.0f)
        // Delays are timestamp differences: with synthesisStartTime 1000 and
        // synthesisFirstPacketTime 1200, the synth delay is 200.0.
        keyValues["unitts-synth-delay"] = listOf((ttsActualSynConfig.synthesisFirstPacketTime - ttsActualSynConfig.synthesisStartTime).toFloat())
        // This uses the same start time, so with firstPlayTime 1500 in the example above the play
        // delay is 500.0.
        keyValues["unitts-play-delay"]  = listOf((ttsActualSynConfig.firstPlayTime - ttsActualSynConfig.synthesisStartTime).toFloat())
        keyValues["unitts-is-blocked"] = listOf(if (ttsActualSynConfig.isPlayingBlocked) 1.0f else 0.0f)
        keyValues["unitts-synth-switched"] = listOf(if (ttsActualSynConfig.isOnlineOfflineSwitch) 1.0f else 0.0f)
        keyValues["unitts-matched-cache"] = listOf(if (ttsActualSynConfig.isPlayLocalCache) 1.0f else 0.0f)

        TTSContext.context?.let {
            uploadCustomIndicator(it, keyValues, tags)
        }

    }

    /**
     * TTS开始或停止时打点
     * @param isStart 是否是开始
     * @param ttsActualSynConfig TTS合成的实际配置
     */
    fun uploadTTSStartEndEvent(isStart: Boolean, ttsActualSynConfig: TTSActualSynConfig) {
        if (TTSContext.context == null) {
            return
        }

        val keyValues = HashMap<String, List<Float>>()
        // unitts-start-end carries the direction as 1.0 or 0.0, and exactly one of unitts-started
        // or unitts-ended is added with 1.0, so each call sends two metrics.
        keyValues["unitts-start-end"] = listOf(if (isStart) 1.0f else 0.0f)
        if (isStart) {
            keyValues["unitts-started"] = listOf(1.0f)
        } else {
            keyValues["unitts-ended"] = listOf(1.0f)
        }

        TTSContext.context?.let {
            uploadCustomIndicator(it, keyValues, getTagsByConfig(ttsActualSynConfig))
        }
    }

    /**
     * Builds a new tag map on each call, with the same keys and encodings that
     * uploadTTSFinishEvent writes inline.
     */
    private fun getTagsByConfig(ttsActualSynConfig: TTSActualSynConfig): HashMap<String, String> {
        val tags = HashMap<String, String>()
        tags["appKey"] = ttsActualSynConfig.appKey
        tags["language"] = ttsActualSynConfig.actualLanguage
        tags["sessionId"] = ttsActualSynConfig.sessionId
        TTSContext.context?.let { tags["network"] = NetworkUtils.getNetType(it).toString() }
        tags["voiceName"] = ttsActualSynConfig.voiceName
        tags["mappedVoiceName"] = ttsActualSynConfig.actualVoiceName
        tags["speech"] = ttsActualSynConfig.speed.toString()
        tags["volume"] = ttsActualSynConfig.volume.toString()
        tags["isStop"] = ttsActualSynConfig.isStop.toString()
        tags["audioFormat"] = ttsActualSynConfig.actualAudioFormat
        tags["sampleRate"] = ttsActualSynConfig.sampleRate.toString()
        tags["mappedSampleRate"] = ttsActualSynConfig.actualSampleRate.toString()
        tags["playerFistPlayBufferSize"] = ttsActualSynConfig.pcmMinPlayCacheTime.toString()
        tags["ttsMode"] = ttsActualSynConfig.ttsSynthesisMode
        tags["ttsSynthType"] = if (ttsActualSynConfig.onlineSynMode) "0" else "1"
        tags["enableAudioCache"] = if (ttsActualSynConfig.isPlayLocalCache) "1" else "0"
        tags["cacheMatched"] = if (ttsActualSynConfig.isPlayLocalCache) "1" else "0"
        tags["synthSwitched"] = if (ttsActualSynConfig.isOnlineOfflineSwitch) "1" else "0"
        if (ttsActualSynConfig.isOnlineOfflineSwitch) {
            tags["synthSwitchErrorCode"] = "0"
        } else {
            tags["synthSwitchErrorCode"] = ttsActualSynConfig.onlineOfflineSwitchErrorCode.toString()
        }
        tags["errorCode"] = ttsActualSynConfig.synthesisAndPlayErrorCode.toString()
        return tags
    }

    /**
     * 模型文件下载结果打点
     * @param success 下载是否成功
     * @param modeName 下载模型文件名
     * @param modeVersion 下载模型版本
     * @param errorCode 错误码
     */
    fun uploadDownloadEvent(success: Boolean, modeName: String, modeVersion: String, errorCode: Int) {
        if (TTSContext.context == null) {
            return
        }

        val tags = HashMap<String, String>()
        tags["modeName"] = modeName
        tags["modeVersion"] = modeVersion
        tags["errorCode"] = errorCode.toString()

        TTSContext.context?.let {
            // Sends a single metric, 1.0 for success and 0.0 for failure, with the model name,
            // version and error code as tags.
            uploadCustomIndicator(it, "unitts-mode-download-is-succeed", if (success) 1.0f else 0.0f, tags)
        }
    }

    /**
     * SDK引擎初始化结果打点
     * @param success 初始化结果
     */
    fun uploadInitEvent(context: Context, success: Boolean) {
        // Takes the context as a parameter and sends no tags, so it does not depend on
        // TTSContext.context being set.
        uploadCustomIndicator(context, "unitts-init-succeed", if (success) 1.0f else 0.0f, null)
    }

    /**
     * Wraps one key and value into a one-entry map of single-element lists and delegates to the
     * map overload.
     */
    private fun uploadCustomIndicator(context: Context, key: String, keyValue: Float, tags: Map<String, String>?) {
        val keyValues = HashMap<String, List<Float>>()
        keyValues[key] = listOf(keyValue)
        uploadCustomIndicator(context, keyValues, tags)
    }

    /**
     * Builds a new m for each report, so no monitor state is kept between uploads. Metric entries
     * are passed to a first, then the optional tags, then the fixed os, appId, ttsEngineVersion
     * and appVersion tags, and a() is called last.
     */
    private fun uploadCustomIndicator(context: Context, keyValueList: Map<String, List<Float>>, tags: Map<String, String>?) {
        if (!isReportNetLog) {
            return
        }

        try {
            val monitor = m(appId, context, EnvironmentInfo.getUuid())
            for (entry in keyValueList.entries) {
                monitor.a(entry.key, entry.value)
            }
            // A null tag map is allowed and adds nothing before the fixed tags.
            tags?.let {
                for (tag in tags.entries) {
                    monitor.a(tag.key, tag.value)
                }
            }
            // These four are passed after the caller's tags, so they come last even when a caller
            // supplies the same key.
            monitor.a("os", "android")
            monitor.a("appId", EnvironmentInfo.getAppId().toString())
            monitor.a("ttsEngineVersion", EnvironmentInfo.getEmbedEngineVersion())
            monitor.a("appVersion", EnvironmentInfo.getVersionName())
            monitor.a()
        } catch (e: Exception) {
            // Any Exception from building or filling m is logged with its full stack trace; unlike
            // uploadNetIndicator, Error is not caught here.
            LocalLogger.e(TAG, "Net API Exception:\n${getExceptionMessage(e)}")
        }
    }

}
