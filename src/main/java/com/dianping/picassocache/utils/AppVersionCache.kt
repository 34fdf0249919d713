/*
 * Reads the app's version code once and keeps it in a shared companion field.
 */
package com.dianping.picassocache.utils

import android.content.Context

class AppVersionCache{
    companion object {
        private var versionCode = -1

        fun readVersionCode(context: Context): Int {
            // A negative value means unread; a failed lookup stays -1, so later calls retry.
            if (versionCode < 0) {
                try {
                    versionCode = context.packageManager?.getPackageInfo(context.packageName, 0)?.versionCode
                            ?: -1
                } catch (ignor: Exception) {
                    ignor.printStackTrace()
                }
            }
            return versionCode
        }
    }
}
