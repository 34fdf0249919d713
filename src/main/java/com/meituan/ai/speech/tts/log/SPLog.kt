/*
 * Gates Android logcat output behind one global level: setLogLevel stores it, and d and e check it
 * on every call before logging with the tag wrapped in brackets.
 */
package com.meituan.ai.speech.tts.log

import android.support.annotation.Keep
import android.util.Log

/**
 * Description: sp语音合成/播放模块的日志类
 */
@Keep
object SPLog {

    const val LEVEL_ERROR = 1

    const val LEVEL_WARN = 2

    const val LEVEL_DEBUG = 3

    /**
     * 关闭日志
     */
    const val LEVEL_NONE = 0

    // 当前log等级
    var currentLevel = LEVEL_NONE

    /**
     * 设置log等级，默认不打印任何日志
     *
     * @param level 0为none, 1为err，2为warn，3为debug
     */
    fun setLogLevel(level: Int) {
        // Any value outside 0..3, such as 5 or -1, turns logging off.
        currentLevel = if (level in 0..LEVEL_DEBUG) level else LEVEL_NONE
    }

    /**
     * 打印debug 日志
     */
    fun d(tag: String, content: String) {
        if (currentLevel == LEVEL_DEBUG) {
            Log.d("[$tag]", content)
        }
    }

    /**
     * 打印error 日志
     */
    fun e(tag: String, content: String) {

        // Errors print at levels 1, 2 and 3; only 0 suppresses them.
        if (currentLevel > LEVEL_NONE) {
            Log.e("[$tag]", content)
        }
    }
}
