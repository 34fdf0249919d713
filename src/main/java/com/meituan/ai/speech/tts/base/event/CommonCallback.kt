/*
 * Fans out text-to-speech lifecycle events to monitoring and to the app's registered listeners.
 * Each public on* method builds a TTSEvent with a fixed numeric code and the task's session id. It
 * then passes the event to one of four private helpers, which send it to TTSLingxiReport and then
 * to a user callback. Engine init events go to userTTSInitCallback, which is dropped once init
 * completes; every other event goes to userTTSCallback. Start, stop, failure and completion also
 * upload start/end and finish records through NetLogger. Most per-task methods return early once
 * the config marks the task finished (isTaskFinish) or stopped (isStop), so late events from a
 * finished task reach neither monitoring nor the user.
 */
package com.meituan.ai.speech.tts.base.event

import com.meituan.ai.speech.tts.base.config.TTSActualSynConfig
import com.meituan.ai.speech.tts.base.log.LocalLogger
import com.meituan.ai.speech.tts.base.log.NetLogger
import com.meituan.ai.speech.tts.base.log.TTSLingxiReport

object CommonCallback {
    private val TAG = CommonCallback::class.java.simpleName

    /**
     * Receives only the three init events; it is set to null in onInitComplete, so it must be set
     * again before any later init round is visible to the app.
     */
    private var userTTSInitCallback: TTSCallback? = null
    /**
     * Receives every non-init event, including raw audio packets from onDataReceived; when it is
     * null, events are still reported to monitoring.
     */
    private var userTTSCallback: TTSCallback? = null

    /**
     * Pairing state for onTaskStart/onTaskEnd; these three fields only change when isTestTask is
     * true.
     */
    private var isStarting = false
    private var taskStartTimes = 0
    private var taskEndTimes = 0
    private val isTestTask = false //边界情况监控，统计task开始和结束次数，使用时设为true

    fun setUserTTSInitCallback(ttsTtsInitCallback: TTSCallback?) {
        userTTSInitCallback = ttsTtsInitCallback
    }

    fun setUserTTSCallback(ttsCallback: TTSCallback?) {
        userTTSCallback = ttsCallback
    }

    // 引擎初始化相关Callback
    fun onInitStart() {
        LocalLogger.i(TAG, "onInitStart")
        eventReportInitCallback(TTSEvent(111, "开始进行初始"))
    }

    fun onInitComplete() {
        LocalLogger.i(TAG, "onInitComplete")
        eventReportInitCallback(TTSEvent(112, "初始化完成"))
        // Init events that come after this point are still reported to TTSLingxiReport but reach
        // no user listener.
        userTTSInitCallback = null // 初始化完成后，初始化的回调也完成了使命，释放这个变量
    }

    fun onInitFailed(code: Int, message: String) {
        LocalLogger.i(TAG, "onInitFailed code=$code, message=$message")
        eventReportInitCallback(TTSEvent(113, "", code, message))
    }

    // TTS引擎状态监听相关Callback
    fun onTTSStart(ttsActualSynConfig: TTSActualSynConfig) {
        // The true flag marks this upload as a start record; onTTSStop, onTTSFailed and
        // onTTSCompleted send the matching end record with false.
        NetLogger.uploadTTSStartEndEvent(true, ttsActualSynConfig)
        eventReportTtsCallback(TTSEvent(211, ttsActualSynConfig.sessionId, "TTS start"), ttsActualSynConfig)
    }

    fun onTTSStop(ttsActualSynConfig: TTSActualSynConfig) {
        NetLogger.uploadTTSStartEndEvent(false, ttsActualSynConfig)
        // A stop is uploaded as a successful finish (true), the same as onTTSCompleted; only
        // onTTSFailed uploads false.
        NetLogger.uploadTTSFinishEvent(true, ttsActualSynConfig)
        eventReportTtsCallback(TTSEvent(312, ttsActualSynConfig.sessionId, "TTS stop"), ttsActualSynConfig)
    }

    /**
     * With a null config the session id stays empty, nothing goes to NetLogger or TTSLingxiReport,
     * and only the user gets the 313 event. A config already marked isStop returns early, so a
     * stopped task is never also reported as failed. The error code is written onto the config
     * before the two uploads run.
     */
    fun onTTSFailed(ttsActualSynConfig: TTSActualSynConfig?, errorCode: Int, message: String) {
        var sessionId = ""
        if (ttsActualSynConfig != null) {
            if (ttsActualSynConfig.isStop) {
                LocalLogger.i(TAG, "onTTSFailed filter stop")
                return
            }
            ttsActualSynConfig.synthesisAndPlayErrorCode = errorCode
            sessionId = ttsActualSynConfig.sessionId
            NetLogger.uploadTTSStartEndEvent(false, ttsActualSynConfig)
            NetLogger.uploadTTSFinishEvent(false, ttsActualSynConfig)
        }
        eventReportTtsCallback(TTSEvent(313, sessionId, errorCode, message), ttsActualSynConfig)
    }

    /**
     * Same shape as onTTSFailed, but it uploads the finish as successful and emits 311 with no
     * error code.
     */
    fun onTTSCompleted(ttsActualSynConfig: TTSActualSynConfig?) {
        var sessionId = ""
        if (ttsActualSynConfig != null) {
            if (ttsActualSynConfig.isStop) {
                LocalLogger.i(TAG, "onTTSCompleted filter stop", ttsActualSynConfig.sessionId)
                return
            }
            sessionId = ttsActualSynConfig.sessionId
            NetLogger.uploadTTSStartEndEvent(false, ttsActualSynConfig)
            NetLogger.uploadTTSFinishEvent(true, ttsActualSynConfig)
        }
        eventReportTtsCallback(TTSEvent(311, sessionId, "tts Completed"), ttsActualSynConfig)
    }

    fun onTTSPause(ttsActualSynConfig: TTSActualSynConfig) {
        // Pause and resume are dropped for a finished task, while onTTSStopCall and onPlayStopped
        // below always forward.
        if (ttsActualSynConfig.isTaskFinish) {
            LocalLogger.i(TAG, "onTTSPause filter stop")
            return
        }
        eventReportTtsCallback(TTSEvent(213, ttsActualSynConfig.sessionId, "TTS Pause"), ttsActualSynConfig)
    }

    /**
     * Unlike onTTSStop (312), this emits 212 and uploads nothing to NetLogger.
     */
    fun onTTSStopCall(ttsActualSynConfig: TTSActualSynConfig) {
        eventReportTtsCallback(TTSEvent(212, ttsActualSynConfig.sessionId, "TTS stop"), ttsActualSynConfig)
    }

    fun onTTSResume(ttsActualSynConfig: TTSActualSynConfig) {
        if (ttsActualSynConfig.isTaskFinish) {
            LocalLogger.i(TAG, "onTTSResume filter stop")
            return
        }
        eventReportTtsCallback(TTSEvent(214, ttsActualSynConfig.sessionId, "TTS resume"), ttsActualSynConfig)
    }

    // 合成相关的Callback
    fun onSynthesisStart(ttsActualSynConfig: TTSActualSynConfig) {
        if (ttsActualSynConfig.isTaskFinish) {
            LocalLogger.i(TAG, "onSynthesisStart filter stop")
            return
        }
        eventReportTtsCallback(TTSEvent(411, ttsActualSynConfig.sessionId, "Synthesis start"), ttsActualSynConfig)
    }

    fun onSynthesisComplete(ttsActualSynConfig: TTSActualSynConfig) {
        if (ttsActualSynConfig.isTaskFinish) {
            LocalLogger.i(TAG, "onSynthesisComplete filter stop")
            return
        }
        eventReportTtsCallback(TTSEvent(412, ttsActualSynConfig.sessionId, "Synthesis Complete"), ttsActualSynConfig)
    }

    /**
     * This method skips eventReportTtsCallback and builds the event here. Audio bytes and the
     * packet index go into info, and every packet goes to the user. Only packet 0 goes to
     * TTSLingxiReport, with its byte count. Example: packets 0, 1 and 2 of 3200 bytes each give
     * three user events and one report with size 3200. A null voiceData leaves out the
     * audioPacketData key and reports size 0.
     */
    fun onDataReceived(ttsActualSynConfig: TTSActualSynConfig, voiceData: ByteArray?, pkgIndex: Int) {
        if (ttsActualSynConfig.isTaskFinish) {
            LocalLogger.i(TAG, "onDataReceived filter stop")
            return
        }
        var audioDataSize = 0
        val info : MutableMap<String, Any> = HashMap()
        if (voiceData != null) {
            info["audioPacketData"] = voiceData
            audioDataSize = voiceData.size
        }
        info["audioPacketIndex"] = pkgIndex
        val event = TTSEvent(413, ttsActualSynConfig.sessionId, "Received data")
        event.info = info
        userTTSCallback?.onEvent(event)
        if (pkgIndex == 0) {
            TTSLingxiReport.ttsDataReceivedEventReport(ttsActualSynConfig, event, pkgIndex, audioDataSize)
        }
    }

    fun onSynthesisFailed(ttsActualSynConfig: TTSActualSynConfig, code: Int, message: String) {
        if (ttsActualSynConfig.isTaskFinish) {
            LocalLogger.i(TAG, "onSynthesisFailed filter stop")
            return
        }
        // The given message is prefixed with "Synthesis fail " before it reaches the listener.
        eventReportTtsCallback(TTSEvent(414, ttsActualSynConfig.sessionId, code, "Synthesis fail $message"), ttsActualSynConfig)
    }

    fun onCacheStart(ttsActualSynConfig: TTSActualSynConfig, cacheKey: String) {
        if (ttsActualSynConfig.isTaskFinish) {
            LocalLogger.i(TAG, "onCacheStart filter stop")
            return
        }
        // Cache start, failure and save go through eventCacheReportTtsCallback so the cache key is
        // attached to the report; onCacheMatched uses the plain path and sends no key.
        eventCacheReportTtsCallback(TTSEvent(431, ttsActualSynConfig.sessionId, "start saved"), ttsActualSynConfig, cacheKey)
    }

    fun onCacheMatched(ttsActualSynConfig: TTSActualSynConfig) {
        if (ttsActualSynConfig.isTaskFinish) {
            LocalLogger.i(TAG, "onCacheMatched filter stop")
            return
        }
        eventReportTtsCallback(TTSEvent(434, ttsActualSynConfig.sessionId, "cache match"), ttsActualSynConfig)
    }

    fun onCacheFailed(ttsActualSynConfig: TTSActualSynConfig, code: Int, message: String, cacheKey: String) {
        if (ttsActualSynConfig.isTaskFinish) {
            LocalLogger.i(TAG, "onCacheFailed filter stop")
            return
        }
        eventCacheReportTtsCallback(TTSEvent(433, ttsActualSynConfig.sessionId, code, message), ttsActualSynConfig, cacheKey)
    }

    fun onCacheSaved(ttsActualSynConfig: TTSActualSynConfig, cacheKey: String) {
        if (ttsActualSynConfig.isTaskFinish) {
            LocalLogger.i(TAG, "onCacheSaved filter stop")
            return
        }
        eventCacheReportTtsCallback(TTSEvent(432, ttsActualSynConfig.sessionId, "cache saved"), ttsActualSynConfig, cacheKey)
    }

    // 音频播放相关的Callback
    fun onPlayStart(ttsActualSynConfig: TTSActualSynConfig) {
        if (ttsActualSynConfig.isTaskFinish) {
            LocalLogger.i(TAG, "onPlayStart filter stop")
            return
        }
        eventReportTtsCallback(TTSEvent(422, ttsActualSynConfig.sessionId, "play start"), ttsActualSynConfig)
    }

    fun onPlayPlaying(ttsActualSynConfig: TTSActualSynConfig) {
        if (ttsActualSynConfig.isTaskFinish) {
            LocalLogger.i(TAG, "onPlayPlaying filter stop")
            return
        }
        // The text is the same as onPlayStart's "play start"; only the code (428 versus 422) tells
        // the two apart.
        eventReportTtsCallback(TTSEvent(428, ttsActualSynConfig.sessionId, "play start"), ttsActualSynConfig)
    }

    fun onPlayStopped(ttsActualSynConfig: TTSActualSynConfig) {
        // No isTaskFinish check, so a play stop is forwarded even after the task has finished.
        eventReportTtsCallback(TTSEvent(424, ttsActualSynConfig.sessionId, "play stop"), ttsActualSynConfig)
    }

    fun onPlayPaused(ttsActualSynConfig: TTSActualSynConfig) {
        if (ttsActualSynConfig.isTaskFinish) {
            LocalLogger.i(TAG, "onPlayPaused filter stop")
            return
        }
        eventReportTtsCallback(TTSEvent(425, ttsActualSynConfig.sessionId, "play paused"), ttsActualSynConfig)
    }

    fun onPlayReady(ttsActualSynConfig: TTSActualSynConfig) {
        if (ttsActualSynConfig.isTaskFinish) {
            LocalLogger.i(TAG, "onPlayReady filter stop")
            return
        }
        eventReportTtsCallback(TTSEvent(421, ttsActualSynConfig.sessionId, "play ready"), ttsActualSynConfig)
    }

    fun onPlayBuffer(ttsActualSynConfig: TTSActualSynConfig) {
        if (ttsActualSynConfig.isTaskFinish) {
            LocalLogger.i(TAG, "onPlayBuffer filter stop")
            return
        }
        eventReportTtsCallback(TTSEvent(423, ttsActualSynConfig.sessionId, "play buffer"), ttsActualSynConfig)
    }

    fun onPlayCompleted(ttsActualSynConfig: TTSActualSynConfig) {
        if (ttsActualSynConfig.isTaskFinish) {
            LocalLogger.i(TAG, "onPlayCompleted filter stop", ttsActualSynConfig.sessionId)
            return
        }
        eventReportTtsCallback(TTSEvent(426, ttsActualSynConfig.sessionId, "play complete"), ttsActualSynConfig)
    }

    fun onPlayFailed(ttsActualSynConfig: TTSActualSynConfig, code: Int, message: String) {
        if (ttsActualSynConfig.isTaskFinish) {
            LocalLogger.i(TAG, "onPlayFailed filter stop")
            return
        }
        eventReportTtsCallback(TTSEvent(427, ttsActualSynConfig.sessionId, code, message), ttsActualSynConfig)
    }

    fun onTaskRestart(ttsActualSynConfig: TTSActualSynConfig) {
        if (ttsActualSynConfig.isTaskFinish) {
            LocalLogger.i(TAG, "onTaskRestart filter stop")
            return
        }
        // The message embeds the config's onlineSynMode value, e.g. "tts restart, will
        // online=true".
        eventReportTtsCallback(TTSEvent(323, ttsActualSynConfig.sessionId, "tts restart, will online=" + ttsActualSynConfig.onlineSynMode), ttsActualSynConfig)
    }

    // 模型下载的回调
    fun onModeDownloadStart(modelName: String) {
        // Model download events belong to no session: the session id is empty and no config is
        // passed, so they are never filtered.
        val event = TTSEvent(441, "", "mode download start")
        eventModeDownLoadReportTtsCallback(event, modelName,  null)
    }

    fun onModeDownloadSucceed(modelName: String, modelVersion: String?) {
        val event = TTSEvent(442, "", "mode download succeed")
        eventModeDownLoadReportTtsCallback(event, modelName, modelVersion)
    }

    fun onModeDownloadFailed(modelName: String, modelVersion: String?, code: Int, message: String) {
        val event = TTSEvent(443, "", code, message)
        eventModeDownLoadReportTtsCallback(event, modelName, modelVersion)
    }

    fun onTaskStart(sessionId: String) {
        // When enabled, each start bumps the counter, and a start while isStarting is still true
        // is logged as two starts in a row.
        if (isTestTask) {
            taskStartTimes++
            LocalLogger.i(TAG, "onTaskStart---------------------------------------!!!!!!----" +
                    "taskStartTimes=" + taskStartTimes + ", sessionId=" + sessionId)
            if (isStarting) {
                LocalLogger.i(TAG, "onTaskStart-----------------------------出现连续两次Start")
            }
            isStarting = true
        }
    }

    fun onTaskEnd(ttsActualSynConfig: TTSActualSynConfig) {
        if (isTestTask) {
            taskEndTimes++
            LocalLogger.i(TAG, "onTaskEnd---------------------------------------?????----taskEndTimes="
                    + taskEndTimes + ", sessionId=" + ttsActualSynConfig.sessionId)
            if (!isStarting) {
                LocalLogger.i(TAG, "onTaskEnd-----------------------------出现连续两次End")
            }
            // Counts are compared after incrementing; for example start, start, end leaves
            // starts=2 and ends=1 and logs a mismatch.
            if (taskEndTimes != taskStartTimes) {
                LocalLogger.i(TAG, "onTaskEnd-----------------------------Task开始和完成次数不一致")
            }
            isStarting = false
        }
    }

    /**
     * Init events carry no synthesis config, so they are reported with null.
     */
    private fun eventReportInitCallback(event: TTSEvent) {
        TTSLingxiReport.ttsCallbackEventReport(null, event)
        userTTSInitCallback?.onEvent(event)
    }

    /**
     * A null config (only possible from onTTSFailed and onTTSCompleted) skips the monitoring
     * report but still notifies the user.
     */
    private fun eventReportTtsCallback(event: TTSEvent, actualSynConfig: TTSActualSynConfig?) {
        if (actualSynConfig != null) {
            TTSLingxiReport.ttsEventReport(actualSynConfig, event)
        }
        userTTSCallback?.onEvent(event)
    }

    private fun eventCacheReportTtsCallback(event: TTSEvent, actualSynConfig: TTSActualSynConfig?, cachekey: String?) {
        if (actualSynConfig != null) {
            TTSLingxiReport.ttsCacheEventReport(actualSynConfig, event, cachekey)
        }
        userTTSCallback?.onEvent(event)
    }

    /**
     * Model name and version go to the report only; the user's event carries neither.
     */
    private fun eventModeDownLoadReportTtsCallback(event: TTSEvent, modelName: String?, modelVersion: String?) {
        TTSLingxiReport.ttsModeDownLoadEventReport(event, modelName, modelVersion)
        userTTSCallback?.onEvent(event)
    }
}
