package com.meituan.android.uitool.utils

import android.util.Log

object PxeLog {

    @JvmOverloads
    @JvmStatic
    fun log(content: Any? = null) {
        // Null content logs nothing.
        content?.let { Log.d("PXE_LOG", content.toString()) }
    }

    // args are applied to msg as format arguments; msg is logged as is when there are none
    @JvmStatic
    fun logFormat(msg: String, vararg args: Any) {
        Log.d("PXE_LOG", if (args.isEmpty()) msg else String.format(msg, *args))
    }

    @JvmStatic
    fun logError(throwable: Throwable, msg: String, vararg args: Any) {
        // args are applied to msg as in logFormat. msg is logged with the throwable's stack trace.
        Log.e("PXE_LOG", if (args.isEmpty()) msg else String.format(msg, *args), throwable)
    }
}
