/*
 * Collects the host app's package name, version and a cached UUID at construction, keeping
 * built-in defaults where lookups fail, and picks the environment from debug preferences.
 */
package com.dianping.picassoclient.config

import android.content.Context
import android.content.pm.PackageManager
import com.dianping.picasso.PicassoManager
import com.dianping.picassoclient.model.PicassoEnvironment
import com.meituan.uuid.GetUUID

/**
 * 获取Picasso的App配置
 * 注意，此处有耦合，区分线上线下环境的逻辑位于此处
 */
class PicassoConfig(private val context: Context) {
    var packageName = "com.dianping.v1"
        private set
    var versionCode = 105300L
        private set
    var versionName = "10.53.0"
        private set
    var uuid = ""
        private set

    /**
     * One try block covers all steps, so a failed package lookup leaves version and uuid at
     * defaults, while a failed UUID load keeps the version already read.
     */
    init {
        try {
            val packageName = context.packageName
            if (packageName.isNotBlank()) {
                this.packageName = context.packageName
            }

            val packageInfo = context.packageManager.getPackageInfo(this.packageName, PackageManager.GET_SIGNATURES)
            versionCode = packageInfo.versionCode.toLong()
            versionName = packageInfo.versionName ?: versionName
            uuid = GetUUID.getInstance().loadUUIDFromSelfCache(context)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Preferences are read only when PicassoManager.isDebuggable() is true; a set flag in the
     * first store or a non-zero int in the second gives OTHER, otherwise ONLINE.
     */
    fun getEnvironment(): PicassoEnvironment {
        if (PicassoManager.isDebuggable()) {
            val rcSP = context.getSharedPreferences("com.dianping.yongdao.sp", Context.MODE_PRIVATE)
            if (rcSP != null && rcSP.getBoolean("is_rc_status", false)) {
                return PicassoEnvironment.OTHER
            }

            val mapiSP = context.getSharedPreferences("com.dianping.mapidebugagent", Context.MODE_PRIVATE)
            if (mapiSP != null && mapiSP.getInt("eniv", 0) != 0) {
                return PicassoEnvironment.OTHER
            }
        }
        return PicassoEnvironment.ONLINE
    }

}
