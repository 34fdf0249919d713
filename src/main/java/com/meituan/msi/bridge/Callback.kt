/*
 * Receives one string payload; @Keep stops shrinkers from removing or renaming it.
 */
package com.meituan.msi.bridge

import android.support.annotation.Keep

@Keep
interface Callback {
    fun invoke(payload: String)
}
