package com.meituan.android.uitool.utils

import android.util.Log

object PxeLog {

    @JvmOverloads
    @JvmStatic
    fun log(content: Any? = null) {
        // Null content logs nothing.
        content?.let { Log.d("PXE_LOG", content.toString()) }
    }

    // args are accepted but not applied; msg is logged as is
    @JvmStatic
    fun logFormat(msg: String, vararg args: Any) {
        Log.d("PXE_LOG", msg)
    }

    @JvmStatic
    fun logError(throwable: Throwable, msg: String, vararg args: Any) {
        // args are not applied. msg is logged with the throwable's stack trace.
        Log.e("PXE_LOG", msg, throwable)
    }
}
