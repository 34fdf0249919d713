/*
 * Asynchronous result contract, settled by resolve with a value or reject with a message.
 */
package com.meituan.msi.bridge

import android.support.annotation.Keep

@Keep
interface Promise {
    fun resolve(value: String)
    fun reject(message: String)
}
