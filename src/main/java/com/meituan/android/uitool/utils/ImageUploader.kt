/*
 * Captures a rectangle of a view into a PNG under the app's files directory, then uploads two such
 * images one after the other as multipart POSTs to an image storage service and reports both
 * resulting links. uploadPair runs the uploads on a background executor and posts the outcome to
 * the main thread; upload itself is blocking and reports through an UploadCallback. Each request
 * carries Date and Authorization headers from buildHeaders, signed with hmacSha1Base64. All
 * multipart bodies share the single boundary created when the object is first initialised.
 */
package com.meituan.android.uitool.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.view.View
import com.meituan.android.uitool.biz.uitest.utils.NetWorkUtils
import com.meituan.android.uitool.utils.callback.ResultCallback
import com.meituan.metrics.traffic.hurl.HurlConnectionWrapper
import com.sankuai.android.jarvis.Jarvis
import java.io.BufferedReader
import java.io.DataOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL
import java.util.Date
import java.util.HashMap
import java.util.UUID
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import org.json.JSONException
import org.json.JSONObject

object ImageUploader {
    /**
     * Created once per process, so every multipart body uses the same separator; it must match the
     * one named in the Content-Type header.
     */
    private val boundary = UUID.randomUUID().toString()

    /**
     * Returns the AiCheckImages folder under filesDir, creating it if absent, or null when
     * ContextHolder has no application; the result of mkdir is not checked.
     */
    @JvmStatic
    fun getImageDir(): File? {
        ContextHolder.getApplication()?.filesDir?.let {
            val imageDir = File(it, "AiCheckImages")
            if (!imageDir.exists()) {
                imageDir.mkdir()
            }
            return imageDir
        }
        return null
    }

    /**
     * Goes through getImageDir, so the folder is created first if missing, then deletes that path
     * and returns whatever FileUtils2.deletePath reports.
     */
    @JvmStatic
    fun hasImageDir(): Boolean {
        getImageDir()?.let {
            return FileUtils2.deletePath(it.absolutePath)
        }
        return false
    }

    /**
     * Returns null if the capture fails; otherwise the file written by saveBitmap, which can also
     * be null.
     */
    @JvmStatic
    fun captureViewToFile(view: View, rect: Rect, name: String): File? {
        val screenShot = captureRegion(view, rect)
        return screenShot?.let {
            saveBitmap(it, name)
        }
    }

    /**
     * Renders the whole view into a bitmap of its current size, then crops it. For a rect of (10,
     * 20, 110, 70) the crop starts at x=10, y=20 and is 100 by 50 pixels. A view with zero width
     * or height, or a rect reaching outside the view, makes createBitmap throw.
     */
    private fun captureRegion(view: View, rect: Rect): Bitmap? {
        var bitmap: Bitmap? = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        bitmap?.let {
            val canvas = Canvas(it)
            val paint = Paint()
            paint.alpha = 255
            paint.style = Paint.Style.STROKE
            view.draw(canvas)
            bitmap = Bitmap.createBitmap(
                it,
                rect.left,
                rect.top,
                rect.right - rect.left,
                rect.bottom - rect.top
            )
            return bitmap
        }
        return null
    }

    /**
     * Writes the bitmap as PNG into the image folder under the given name, replacing any existing
     * file's contents. It returns null when the folder or bitmap is null, or when any step throws.
     */
    fun saveBitmap(bitmap: Bitmap?, name: String): File? {
        var filePath: File? = null
        getImageDir()?.let { dir ->
            bitmap?.let {
                try {
                    filePath = File(dir, name)
                    if (!filePath!!.exists()) {
                        filePath!!.createNewFile()
                    }
                    val fos = FileOutputStream(filePath)
                    // The inner finally closes the stream even if compress fails; the outer catch
                    // then turns the failure into a null result.
                    try {
                        it.compress(Bitmap.CompressFormat.PNG, 100, fos)
                        fos.flush()
                    } finally {
                        fos.close()
                    }
                } catch (e: Exception) {
                    filePath = null
                    e.printStackTrace()
                }
                return filePath
            }
            return null
        }
        return filePath
    }

    /**
     * The design image is uploaded only after the activity image succeeds with a non-blank link.
     * The callback then receives the second upload's success flag with both links. Every outcome,
     * including an exception from either upload, is posted back to the main looper.
     */
    @JvmStatic
    fun uploadPair(
        activityImg: File,
        designImg: File,
        callback: ResultCallback
    ) {
        val rm = Handler(Looper.getMainLooper())
        Jarvis.obtainExecutor().execute {
            try {
                upload(activityImg, object : UploadCallback {
                    @Throws(IOException::class, JSONException::class)
                    override fun onUpload(success: Boolean, url: String?, msg: String?) {
                        if (success && !url.isNullOrBlank()) {
                            upload(designImg, object : UploadCallback {
                                override fun onUpload(
                                    success: Boolean,
                                    url2: String?,
                                    msg: String?
                                ) {
                                    rm.post {
                                        callback.onResult(success, url, url2)
                                    }
                                }
                            })
                        } else {
                            rm.post {
                                callback.onResult(false, null, null)
                            }
                        }
                    }
                })
            } catch (e: Exception) {
                e.printStackTrace()
                rm.post {
                    callback.onResult(false, null, null)
                }
            }
        }
    }

    /**
     * Runs synchronously on the calling thread. An empty or unreadable file gets a failure
     * callback with a fixed message. A non-200 status or a missing link gets a bare failure
     * callback. IO and JSON exceptions propagate without any callback, and the connection is
     * disconnected in every case.
     */
    @Throws(IOException::class, JSONException::class)
    fun upload(imgFile: File, callback: UploadCallback) {
        var connection: HttpURLConnection? = null
        val imgBuffer = FileUtils2.readBytes(imgFile, null)
        if (imgBuffer == null || imgBuffer.isEmpty()) {
            callback.onUpload(false, null, "图片上传失败,请重试!")
            return
        }

        val BUCKET_NAME = "bucket"
        val UPLOAD_PICTURE_BUCKET = "yangcongpictures"
        val params = HashMap<String, String>()
        params[BUCKET_NAME] = UPLOAD_PICTURE_BUCKET
        val newApi =
            "http://pic-in.storage.example/storage/yangcongpictures"
        val httpUrl = URL(newApi)
        connection = HurlConnectionWrapper.wrap(httpUrl.openConnection()) as HttpURLConnection
        connection.doInput = true
        connection.doOutput = true
        connection.useCaches = false
        connection.requestMethod = "POST"
        // Signing uses the same method and URL as the request, because the server checks the
        // signature against them.
        val headers = buildHeaders("POST", newApi)
        for ((key, value) in headers.entries) {
            connection.setRequestProperty(key, value)
        }
        connection.readTimeout = 8000
        connection.connectTimeout = 8000
        connection.setRequestProperty("Connection", "Keep-Alive")
        connection.setRequestProperty("Charset", "utf-8")
        connection.setRequestProperty(
            "Content-Type",
            "multipart/form-data;boundary=$boundary"
        )
        try {
            val dos = DataOutputStream(connection.outputStream)
            try {
                // The text parameters come first, then the file part with its own headers, a blank
                // line, the raw bytes and the closing boundary with a trailing "--".
                val formData: String =
                    NetWorkUtils.getStrParams(params)
                dos.write(formData.toByteArray(Charsets.UTF_8))
                dos.writeBytes("--$boundary\r\n")
                val key: String = "file"
                dos.writeBytes(
                    ("Content-Disposition:form-data;name=\"" + key
                            + "\";filename=" + imgFile.name + "\r\n")
                )
                dos.writeBytes("Content-Type: " + "image/jpg" + "\r\n")
                dos.writeBytes("Content-Transfer-Encoding: 8bit\r\n")
                dos.writeBytes("\r\n")
                dos.write(imgBuffer, 0, imgBuffer.size)
                dos.writeBytes("\r\n")
                dos.writeBytes("--$boundary--\r\n")
                dos.flush()
            } finally {
                dos.close()
            }
            if (connection.responseCode == 200) {
                val rd = BufferedReader(
                    InputStreamReader(
                        connection.inputStream,
                        "UTF-8"
                    )
                )
                val response = StringBuilder()
                try {
                    var line: String? = null
                    // readLine drops line breaks, so the lines are joined without separators
                    // before parsing as JSON.
                    while (rd.readLine().also { line = it } != null) {
                        response.append(line)
                    }
                } finally {
                    rd.close()
                }
                val resp = JSONObject(response.toString())
                var uploadUrl: String? = null
                // With org.json, getJSONObject and getString throw JSONException when the key is
                // absent, so a reply without data.originalLink ends in an exception rather than
                // the failure callback.
                val data = resp.getJSONObject("data")
                data?.let {
                    uploadUrl = it.getString("originalLink")
                }
                if (uploadUrl.isNullOrBlank()) {
                    callback.onUpload(false)
                } else {
                    val cdnUrl = toCdnUrl(uploadUrl)
                    callback.onUpload(true, cdnUrl)
                }
            } else {
                callback.onUpload(false)
            }
        } finally {
            connection.disconnect()
        }
    }

    // Builds the MWS signed Date and Authorization headers for the request
    fun buildHeaders(method: String?, url: String?): Map<String, String> {
        val headers: MutableMap<String, String> = java.util.HashMap()
        try {
            val date = Date().toGMTString()
            val path = URL(url).path
            // The signed text is the method, a space, the URL path, a newline and the same GMT
            // date string that goes into the Date header; any mismatch with the sent header would
            // break the signature.
            val stringToSign = String.format("%s %s\n%s", method, path, date)
            val signature =
                hmacSha1Base64("YOUR_MWS_CLIENT_SECRET", stringToSign)
            headers["Date"] = date
            val auth = String.format("%s %s:%s", "MWS", "YOUR_MWS_CLIENT_ID", signature)
            headers["Authorization"] = auth
        }catch (e:MalformedURLException){
            throw  RuntimeException(e.message)
        }
        return headers
    }

    /**
     * Computes HMAC-SHA1 over the UTF-8 bytes of data, keyed with the UTF-8 bytes of key, and
     * returns it Base64-encoded. Any failure is rethrown as a RuntimeException that carries only
     * the message.
     */
    fun hmacSha1Base64(key: String, data: String): String {
        try {
            val signingKey = SecretKeySpec(key.toByteArray(Charsets.UTF_8), "HmacSHA1")
            val mac = Mac.getInstance("HmacSHA1")
            mac.init(signingKey)
            val rawHmac = mac.doFinal(data.toByteArray(charset("utf-8")))
            return String(org.apache.commons.codec.binary.Base64.encodeBase64(rawHmac), Charsets.UTF_8)
        } catch (e: Exception) {
            throw RuntimeException(e.message)
        }
    }

    /**
     * Null or blank input gives null. Otherwise every occurrence of the bucket name in the link is
     * replaced by its prefixed form, and the rest of the link is kept.
     */
    fun toCdnUrl(url: String?): String? {
        if (url.isNullOrBlank()) {
            return null
        }
        return url.replace("yangcongpictures", "0.0.o/yangcongpictures")
    }

    /**
     * url and msg default to null, so callers can report a bare failure. onUpload may throw the
     * same exceptions as upload, which lets uploadPair start a second upload inside the callback
     * and catch any error in one place.
     */
    interface UploadCallback {
        @Throws(IOException::class, JSONException::class)
        fun onUpload(success: Boolean, url: String? = null, msg: String? = null)
    }
}
