/*
 * Sends every info message to both NovaCodeLog, tagged "PicassoClient", and Android Log, tagged
 * with the class's simple name; logWithMethod prefixes "[method] ".
 */
package com.dianping.picassoclient.utils

import android.util.Log
import com.dianping.codelog.NovaCodeLog

class PicassoLog {

    companion object LogWriter {

        fun logWithMethod(clazz: Class<*>, method: String, message: String) {
            logInfo(clazz, "[$method] $message")
        }

        fun logInfo(clazz: Class<*>, message: String) {
            NovaCodeLog.i(clazz, "PicassoClient", message)
            Log.i(clazz.simpleName, message)
        }

    }

}
