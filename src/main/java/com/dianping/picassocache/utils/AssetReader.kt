/*
 * Reads a whole asset into a String, or returns null if opening or reading throws.
 */
package com.dianping.picassocache.utils

import android.content.Context
import java.io.IOException
import java.io.InputStream

class AssetReader {
    companion object {
        fun readAsset(context: Context, fileName: String): String? {
            var file: InputStream? = null
            try {
                file = context.assets.open(fileName)
                val buffer = ByteArray(file.available())
                file.read(buffer)
                // Kotlin's String(ByteArray) decodes the bytes as UTF-8.
                return String(buffer)
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                // Close runs on both paths; a close error is only printed and does not change the
                // result.
                try {
                    file?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            return null
        }
    }
}
