/*
 * Hands out cache directories in the ai_speech_sdk storage channel of CIPStorageCenter, creating a
 * folder when it is missing. createCacheFolder uses external storage when it is mounted and
 * internal storage otherwise. getExternalCacheDir always requests the external root of the
 * channel, whatever the mount state.
 */
package com.meituan.ai.speech.base.utils

import android.content.Context
import android.os.Environment
import android.support.annotation.Keep
import com.meituan.android.cipstorage.CIPStorageCenter
import com.meituan.android.cipstorage.CIPStorageConfig
import java.io.File

@Keep
object SdcardUtil {
    // CIPStorageCenter分区名，不同业务请使用不同分区
    const val CIP_STORAGE_CHANNEL_NAME: String = "ai_speech_sdk"

    // 创建目录
    @Keep
    fun createCacheFolder(context: Context, folderName: String): File {
        var cacheFolder: File
        // The mount state is read again on each call, so the same folderName can resolve to
        // different locations over time.
        if (sdCardExists()) {
            cacheFolder = CIPStorageCenter.requestExternalStorageDir(context, CIP_STORAGE_CHANNEL_NAME, folderName, CIPStorageConfig.CONFIG_NON_USER_CACHE)
        } else {
            cacheFolder = CIPStorageCenter.requestInternalStorageDir(context, CIP_STORAGE_CHANNEL_NAME, folderName, CIPStorageConfig.CONFIG_NON_USER_CACHE)
        }
        // The folder is returned whether or not mkdirs succeeded.
        if (!cacheFolder.exists()) {
            cacheFolder.mkdirs()
        }
        return cacheFolder
    }

    // 获取存储卡的cache缓存目录
    @Keep
    fun getExternalCacheDir(context: Context): File {
        var cacheFolder: File = CIPStorageCenter.requestExternalStorageDir(context, CIP_STORAGE_CHANNEL_NAME, "", CIPStorageConfig.CONFIG_NON_USER_CACHE)
        if (!cacheFolder.exists()) {
            cacheFolder.mkdirs()
        }
        return cacheFolder
    }

    // 判断sdcard是否存在
    @Keep
    fun sdCardExists(): Boolean {
        // Only MEDIA_MOUNTED counts, so a read-only mount returns false.
        return if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) true else false
    }
}
