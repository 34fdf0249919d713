/*
 * Provides file helpers for existence checks, reading a whole file into memory with optional
 * progress callbacks, and deleting single files or whole directory trees. On API 29 and above,
 * existence checks also try to open the path as a content URI through the application's content
 * resolver. Path-based entry points go through toFile, which maps a null or blank path to null, so
 * such paths count as missing and are never deleted.
 */
package com.meituan.android.uitool.utils

import android.net.Uri
import android.os.Build
import java.io.BufferedInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException

object FileUtils2 {

    fun toFile(path: String?): File? {
        if (path.isNullOrBlank()) return null
        return File(path)
    }

    fun fileExists(path: String?): Boolean {
        val file = toFile(path)
        return file?.let {
            // The same path string is parsed as the URI, so a path that File cannot see still
            // counts as existing if the resolver opens it.
            it.exists() || uriExists(path)
        } ?: false
    }

    fun fileExists(file: File?): Boolean {
        if (file == null) return false
        // When File.exists() is false, this falls back to the path overload only to get its URI
        // check.
        return file.exists() || fileExists(file.absolutePath)
    }

    // On Android 10+ the path may be a content URI that File.exists() cannot see
    private fun uriExists(path: String?): Boolean {
        if (Build.VERSION.SDK_INT >= 29) {
            return try {
                val uri = Uri.parse(path)
                val resolver = ContextHolder.getApplication().contentResolver
                // The descriptor is opened only to test access and is then closed, with close
                // failures ignored. A null descriptor counts as absent.
                resolver.openAssetFileDescriptor(uri, "r")?.let {
                    try {
                        it.close()
                    } catch (e: IOException) {
                    }
                    true
                } ?: false
            } catch (e: FileNotFoundException) {
                false
            }
        }
        return false
    }

    fun readBytes(file: File?, listener: ProgressListener?): ByteArray? {
        if (!fileExists(file)) return null
        var bis: BufferedInputStream? = null
        var bos: ByteArrayOutputStream? = null
        try {
            // 512 KiB is used both as the stream buffer and as the read chunk size.
            bis = BufferedInputStream(FileInputStream(file), 1024 * 512)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            return null
        }
        bos = ByteArrayOutputStream()
        var len: Int
        len = 0
        var bytes: ByteArray? = null
        try {
            val buffer = ByteArray(1024 * 512)
            if (listener != null) {
                // Progress is bytes read divided by available(), e.g. 256 KiB read of 1024 KiB
                // reports 0.25.
                val total = bis!!.available()
                listener.onProgress(0.0)
                var length = 0
                while (bis.read(buffer, 0, buffer.size).also { len = it } != -1) {
                    bos.write(buffer, 0, len)
                    length += len
                    listener.onProgress(length * 1.0 / total)
                }
            } else {
                while (bis!!.read(buffer, 0, buffer.size).also { len = it } != -1) {
                    bos.write(buffer, 0, len)
                }
            }
            // If any read throws, bytes stays null, so the caller gets null rather than partial
            // data.
            bytes = bos.toByteArray()
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            // Each stream is closed in its own try, so a failed close does not skip the other.
            try {
                bis?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            try {
                bos.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return bytes
    }

    fun delete(file: File?): Boolean {
        if (file == null) {
            return false
        }
        return if (file.isDirectory) {
            deleteDirectory(file)
        } else {
            deleteFile(file)
        }
    }

    private fun deleteFile(file: File?): Boolean {
        if (file == null) {
            return false
        }
        //如果当前要删除的文件为文件并且存在，则直接删除
        if (file.exists()) {
            if (file.isFile) {
                return file.delete()
            }
            return false
        }
        // A missing path counts as deleted, while an existing path that is not a plain file
        // returns false.
        return true
    }

    fun deletePath(path: String?): Boolean {
        return delete(toFile(path))
    }

    private fun deleteDirectory(dir: File?): Boolean {
        if (dir == null) {
            return false
        }
        //如果目录不存在，则删除成功。
        if (!dir.exists()) {
            return true
        }
        //如果不是目录，则认为删除失败，此处与方法名相关，不做删除非目录的操作
        if (!dir.isDirectory) {
            return false
        }
        //获取到该文件夹下的所有文件对象
        val files = dir.listFiles()
        //如果文件夹中的内容为空， 则直接删除此目录
        if (files == null || files.isEmpty()) {
            return dir.delete()
        } else { //如果文件夹下有文件，则进行循环调用
            var deleteResult = true
            for (file in files) {
                if (file.isFile) {
                    deleteResult = deleteResult and file.delete()
                    if (!deleteResult) {
                        // Deletion stops at the first child that fails, leaving the remaining
                        // children and the directory in place.
                        return false
                    }
                } else if (file.isDirectory) { //如果是目录，则递归
                    // Entries that are neither files nor directories are skipped, so the final
                    // dir.delete() fails while they remain.
                    deleteResult = deleteDirectory(file)
                    if (!deleteResult) {
                        return false
                    }
                }
            }
            // The directory is removed last because File.delete() fails on a non-empty directory.
            return dir.delete()
        }
    }

    /**
     * readBytes calls this with 0.0 first, then with the fraction read after each chunk.
     */
    interface ProgressListener {
        fun onProgress(progress: Double)
    }
}
