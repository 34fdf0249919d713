/*
 * Finds a cache folder for synthesized speech, creating missing directories, and reads files into
 * bytes. getSynthesisCachePath builds on getCacheFolder, which picks external storage when it is
 * mounted and internal storage otherwise. readFile returns a byte list and getBytesByFile returns
 * an array; on failure they print the error and return a partial list or null.
 */
package com.meituan.ai.speech.tts.base.utils

import android.content.Context
import android.os.Environment
import android.text.TextUtils
import com.meituan.android.cipstorage.CIPStorageCenter
import com.meituan.android.cipstorage.StorageConstants
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.lang.reflect.InvocationTargetException

/**
 * 文件工具类
 */
object FileUtils {

    private const val TTS_FILE_BASE_PATH = ""
    private const val TTS_SYNTHESIS_CACHE_PATH = "/cache_data/synthesis"

    private const val CIP_STORAGE_CHANNEL = "ai_speech_sdk_fusetts"

    /**
     * 获取合成文件缓存的路径，不存在则创建
     */
    fun getSynthesisCachePath(context: Context): File {
        // TTS_SYNTHESIS_CACHE_PATH starts with a slash, but File(parent, child) still places it
        // under the cache folder, not at the filesystem root.
        val synthesisDir = File(getCacheFolder(context), TTS_SYNTHESIS_CACHE_PATH)
        if (!synthesisDir.exists()) {
            // mkdirs also creates any missing parent folders; its boolean result is not checked
            // before the File is returned.
            synthesisDir.mkdirs()
        }
        return synthesisDir
    }


    /**
     * 获取目录，不存在则创建
     *
     * @param context 上下文
     */
    private fun getCacheFolder(context: Context): File {
        val tempFolder: File
        // Only the exact MEDIA_MOUNTED state selects external storage, so a read-only mount falls
        // through to the internal path.
        if (sdCardExists()) {
            tempFolder = CIPStorageCenter.requestExternalFilePath(context, CIP_STORAGE_CHANNEL, TTS_FILE_BASE_PATH, StorageConstants.DEFAULT_CONFIG)
        } else {
            tempFolder = CIPStorageCenter.requestFilePath(context, CIP_STORAGE_CHANNEL, TTS_FILE_BASE_PATH, StorageConstants.DEFAULT_CONFIG)
        }
        if (!tempFolder.exists()) {
            tempFolder.mkdirs()
        }
        return tempFolder
    }

    /**
     * SD卡是否已挂载
     */
    private fun sdCardExists(): Boolean {
        return Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED
    }

    fun readFile(file: File): ArrayList<Byte> {
        var fis: FileInputStream? = null
        val buffer = ArrayList<Byte>()
        try {
            fis = FileInputStream(file)
            val barray = ByteArray(1024)
            var len = 0
            // read fills up to 1024 bytes and returns -1 at end of stream; take(len) keeps only
            // the filled part, so a final 300-byte chunk adds 300 entries, not 1024.
            while (fis.read(barray).also { len = it } != -1) {
                buffer.addAll(barray.take(len))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                // fis is still null if the constructor threw, so the ?. call skips close.
                fis?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return buffer
    }

    /**
     * 根据路径获取音频文件byte数据
     */
    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    fun getBytesByFile(filePath: String): ByteArray? {
        // An empty path, a missing file, an empty file and an IOException all give the same null
        // result.
        if (TextUtils.isEmpty(filePath)) {
            return null
        }
        val file = File(filePath)
        if (!file.exists()) {
            return null
        }

        try {
            FileInputStream(filePath).use {
                if (it.getChannel().size() == 0L)
                    return null
                // The array size comes from available(), and one read call fills it; use closes
                // the stream on each return path.
                val dataBytes = ByteArray(it.available())
                it.read(dataBytes)
                return dataBytes
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return null
    }

}
