/*
 * Reports whether the device's Android API level is 23 or higher.
 */
package com.meituan.ai.speech.tts.base.utils

import android.os.Build

object SdkUtils {
    @Synchronized
    fun isHigherThenM(): Boolean {
        return if (Build.VERSION.SDK_INT >= 23) {
            true
        } else false
    }
}
