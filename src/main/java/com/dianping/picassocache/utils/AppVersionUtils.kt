/*
 * Reads the app's version code once and caches it for the process.
 */
package com.dianping.picassocache.utils

import android.content.Context

class AppVersionUtils {
    companion object {
        /**
         * Negative means unread; a failed or null lookup leaves -1, so the next call tries again.
         */
        private var cachedVersionCode = -1

        fun getVersionCode(context: Context): Int {
            //代表尚未值才重新取值
            if (cachedVersionCode < 0) {
                try {
                    cachedVersionCode = context.packageManager?.getPackageInfo(context.packageName, 0)?.versionCode ?: -1
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return cachedVersionCode
        }
    }
}
