/*
 * Turns a text index of mask packets into packet descriptions, downloads that index and each
 * packet file into MaskDiskCache, and unpacks a downloaded packet into MaskMemoryCache. The usual
 * path is: downloadVttContent saves the index file; parseResourceInfo reads it into a
 * MaskResourceInfo whose packets each carry a resolved URL; downloadResource saves one packet;
 * decompressFile reads the saved packet. decompressFile returns silently unless the packet's file
 * already exists in the disk cache, so the download must finish first. clearCache empties both
 * caches on the shared resource thread.
 */
package tv.acfun.core.player.mask.cache

import android.net.Uri
import android.os.Handler
import android.os.HandlerThread
import com.kwai.video.hodor.ResourceDownloadTask
import java.io.BufferedInputStream
import java.io.BufferedReader
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.EOFException
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.io.InputStreamReader
import java.util.zip.GZIPInputStream
import tv.acfun.core.player.mask.common.SizeF
import tv.acfun.core.player.mask.model.MaskFrameInfo
import tv.acfun.core.player.mask.model.MaskPacketInfo
import tv.acfun.core.player.mask.model.MaskResourceInfo
import tv.acfun.core.player.mask.util.DownloadHelper
import tv.acfun.core.player.mask.util.LogUtils

object ResourceUtil {
    private const val TAG = "ResourceUtil"
    private const val EMPTY_STRING = ""

    /**
     * 64 KiB. It sizes the gzip and buffered stream buffers, and it is also the size limit below
     * which readChunk reads a chunk in one call.
     */
    private const val BIG_BUFFER_SIZE = 64 * 1024
    /**
     * Both download methods pass this value to setBizType.
     */
    private const val DOWNLOAD_BIZ_TYPE = "acfun_danmaku_mask"

    /**
     * Lazy, so the thread is created and started on first access, for example by clearCache, and
     * is never stopped here.
     */
    val resourceThread by lazy {
        HandlerThread("DanmakuMask:resource").apply {
            start()
        }
    }

    fun parseResourceInfo(
        videoId: String,
        vttSteam: InputStream,
        vttUrl: String? = null
    ): MaskResourceInfo? {
        // The prefix is worked out once and then used to resolve every relative packet URL in the
        // index.
        val vttPrefix = parseVttUrlPrefix(vttUrl)
        return try {
            // Any exception while reading or parsing makes the whole result null, so one malformed
            // line discards the entire index.
            BufferedReader(InputStreamReader(vttSteam)).use { bufferedReader ->
                val globalDataMap = mutableMapOf<String, Any?>()
                val packets = mutableMapOf<IntRange, MaskPacketInfo>()
                // zipWithNext pairs each line with the line after it. A TIME-RANGE entry uses the
                // following line as its packet URL.
                for (line in bufferedReader.lineSequence().zipWithNext()) {
                    val lineString = line.first
                    if (lineString.startsWith("#")) {
                        val comment = lineString.substring(1)
                        // For example "MASK-SUM:120" splits into ["MASK-SUM", "120"]. A recognised
                        // key with no colon fails on index 1, and the catch below turns that into
                        // a null result.
                        val commentParameter = comment.split(":")
                        when (commentParameter[0]) {
                            "MASK-RESOLUTION" -> globalDataMap["resolution"] =
                                parseSizeF(commentParameter[1])
                            "MASKS-DURATION" -> globalDataMap["packageDuration"] =
                                commentParameter[1].toLongOrNull()
                            "COMPRESSED" -> globalDataMap["compressed"] =
                                commentParameter[1] == "1"
                            "MASK-SUM" -> globalDataMap["frameCount"] =
                                commentParameter[1].toIntOrNull()
                            "VERSION" -> globalDataMap["version"] =
                                commentParameter[1].toIntOrNull()
                            "TIME-RANGE" -> {
                                // Entries whose range does not parse are skipped. A duplicate
                                // range replaces the earlier packet in the map.
                                val timeRange = parseIntRange(commentParameter[1])
                                if (timeRange != null) {
                                    packets[timeRange] = MaskPacketInfo(
                                        videoId,
                                        buildResUrl(vttPrefix, line.second),
                                        timeRange
                                    )
                                }
                            }
                        }
                    }
                }
                MaskResourceInfo(videoId, globalDataMap, packets)
            }
        } catch (t: Throwable) {
            null
        }
    }

    private fun parseVttUrlPrefix(str: String?): String = runCatching {
        if (str != null) {
            val uri = Uri.parse(str)
            buildString {
                append(uri.scheme)
                append(':')
                append('/')
                append('/')
                append(uri.host)
                uri.pathSegments.dropLast(1).forEach {
                    append('/')
                    append(it)
                }
            }
        } else {
            EMPTY_STRING
        }
    }.getOrDefault(EMPTY_STRING)

    /**
     * prefix is never null from the caller, so the relative-path branch is the one normally taken.
     */
    private fun buildResUrl(prefix: String?, str: String): String {
        return if (prefix != null) {
            runCatching {
                val uri = Uri.parse(str)
                if (uri.isRelative) {
                    buildString {
                        append(prefix)
                        // "p1.bin" becomes prefix + "/p1.bin", and "/p1.bin" is appended as is.
                        // Absolute URLs are returned unchanged.
                        append(if (str.startsWith('/')) str else '/'.toString() + str)
                    }
                } else {
                    str
                }
            }.getOrDefault(str)
        } else {
            str
        }
    }

    private fun parseSizeF(str: String): SizeF? {
        // "1920x1080", "1920X1080" and "1920*1080" all give SizeF(1920f, 1080f). Any extra parts
        // after the second are ignored.
        val split = str.split('x', 'X', '*')
        if (split.size < 2) {
            return null
        }
        val width = split[0].toFloatOrNull() ?: return null
        val height = split[1].toFloatOrNull() ?: return null
        return SizeF(width, height)
    }

    private fun parseIntRange(str: String): IntRange? {
        // "1000-2000" or "1000..2000" gives 1000 until 2000, so the last member is 1999.
        // decompressFile relies on this to compute the end time as last + 1 = 2000.
        val split = str.split("-", "..")
        if (split.size < 2) {
            return null
        }
        val first = split[0].toIntOrNull() ?: return null
        val last = split[1].toIntOrNull() ?: return null
        return first until last
    }

    /**
     * onResult is not called when the packet is already in memory or its file is missing. On any
     * read failure, the cached file is deleted and onResult(false) is reported.
     */
    fun decompressFile(packetInfo: MaskPacketInfo, onResult: (Boolean, MaskPacketInfo) -> Unit) {
        if (packetInfo.resourceInMemory()) {
            return
        }
        val file = MaskDiskCache.get(packetInfo.videoId, packetInfo.packetId)
        if (file == null || !file.exists()) {
            LogUtils.d(TAG, "Decompress source file not found: ${packetInfo.packetId}")
            return
        }
        val startTimeStamp = System.currentTimeMillis()
        runCatching {
            val fileInputStream = FileInputStream(file)
            // Until use takes ownership of the wrapped stream, a failure in the GZIPInputStream
            // constructor would leave the file open, so it is closed here by hand.
            val dataInputStream = try {
                DataInputStream(
                    BufferedInputStream(GZIPInputStream(fileInputStream, BIG_BUFFER_SIZE), BIG_BUFFER_SIZE)
                )
            } catch (t: Throwable) {
                fileInputStream.close()
                throw t
            }
            // Errors while reading the content are rethrown here and reported below, like failures while opening the file
            try {
                // The layout is an int frame count, then a 20-byte header per frame (length,
                // timestamp, two reserved ints), then all chunk bodies in frame order.
                dataInputStream.use {
                    val frameCount = it.readInt()
                    require(frameCount >= 0) { "Invalid frame count: $frameCount" }
                    var lastChunkInfo: MaskFrameInfo? = null
                    val streamInfoList = ArrayList<MaskFrameInfo>()
                    for (frameIndex in 0 until frameCount) {
                        val chunkLength = it.readInt()
                        require(chunkLength >= 0) { "Invalid chunk length: $chunkLength" }
                        val timeStamp = it.readInt()
                        // 预留参数位
                        it.skipBytes(Int.SIZE_BYTES * 2)
                        val chunk = MaskFrameInfo(frameIndex, chunkLength, timeStamp, packetInfo)
                        // Each frame's nextFrameTime is set from the frame read after it, so
                        // frames link in file order.
                        lastChunkInfo?.nextFrameTime = chunk.frameTime
                        lastChunkInfo = chunk
                        streamInfoList.add(chunk)
                    }
                    packetInfo.apply {
                        maskFrames.clear()
                        maskFrames.addAll(streamInfoList)
                        // The last frame ends at the end of the packet's range; for 1000 until
                        // 2000, that is 2000.
                        lastChunkInfo?.nextFrameTime = packetTimeRange.last + 1
                        this.frameCount = frameCount
                    }
                    val cacheItem = MaskCacheItem()
                    // Bodies are read in the same order as their headers; a body shorter than its
                    // stated length ends in an EOFException.
                    packetInfo.maskFrames.forEach { current ->
                        val byteArray = readChunk(it, current.contentLength)
                        cacheItem.addContent(byteArray)
                    }
                    MaskMemoryCache.put(packetInfo.packetId, cacheItem)
                    onResult.invoke(true, packetInfo)
                }
            } catch (t: Throwable) {
                throw t
            }
        }.onFailure {
            LogUtils.e(TAG, "loadResourceToMemory failed", it)
            runCatching {
                // Deletion is wrapped so that a failing delete cannot stop the false result from
                // being reported.
                file.delete()
            }
            onResult.invoke(false, packetInfo)
        }.also {
            LogUtils.d(TAG, "loadResourceToMemory " +
                    " zip to memory, packetId = ${packetInfo.packetId}," +
                    "cost = ${System.currentTimeMillis() - startTimeStamp}")
        }
    }

    /**
     * Lengths up to 64 KiB go through one readFully call. Longer ones are read in slices.
     */
    private fun readChunk(input: DataInputStream, length: Int): ByteArray {
        if (length <= BIG_BUFFER_SIZE) {
            return ByteArray(length).also { input.readFully(it) }
        }
        val output = ByteArrayOutputStream(BIG_BUFFER_SIZE)
        val buffer = ByteArray(BIG_BUFFER_SIZE)
        var remaining = length
        while (remaining > 0) {
            // read may return fewer bytes than asked for, so only count is subtracted. For
            // example, 150000 bytes takes at least three reads: 65536, 65536 and 18928.
            val count = input.read(buffer, 0, minOf(remaining, buffer.size))
            if (count < 0) {
                throw EOFException()
            }
            output.write(buffer, 0, count)
            remaining -= count
        }
        return output.toByteArray()
    }

    fun downloadResource(packetInfo: MaskPacketInfo, onComplete: () -> Unit): ResourceDownloadTask? {
        // A null return means no task was started, because the disk cache gave no target file.
        val file = MaskDiskCache.get(packetInfo.videoId, packetInfo.packetId) ?: return null
        val task = ResourceDownloadTask(
            packetInfo.originUrl,
            mapOf(),
            DownloadHelper.buildHeaders(packetInfo.originUrl)
        ).apply {
            setExpectSavePath(file.absolutePath)
            setDeleteCacheOnCancel(true)
            setTaskQosClass(1)
            setEvictStrategy(0)
            setBizType(DOWNLOAD_BIZ_TYPE)
            // onComplete is invoked only when status.d() returns true. Other status changes and
            // CDN reports are ignored.
            setResourceDownloadCallback(object : ResourceDownloadTask.a {
                override fun onTaskStatusChanged(status: ResourceDownloadTask.b?) {
                    if (status == null) {
                        return
                    }
                    if (status.d()) {
                        LogUtils.i(TAG, "Packet cache download complete: ${packetInfo.packetId}")
                        onComplete.invoke()
                    }
                }

                override fun onCdnReport(status: ResourceDownloadTask.b?) {}
            })
        }
        // The task is returned so the caller can keep a handle to it.
        task.submitIfNotInQueue()
        return task
    }

    fun downloadVttContent(videoId: String, url: String, onResult: (Boolean, File?) -> Unit) {
        // When the disk cache gives no index file, onResult is never called.
        val vttFile = MaskDiskCache.getVttFile(videoId) ?: return
        ResourceDownloadTask(url, mapOf(), DownloadHelper.buildHeaders(url)).apply {
            setDeleteCacheOnCancel(true)
            setExpectSavePath(vttFile.absolutePath)
            setTaskQosClass(1)
            setEvictStrategy(1)
            setBizType(DOWNLOAD_BIZ_TYPE)
            setResourceDownloadCallback(object : ResourceDownloadTask.a {
                override fun onTaskStatusChanged(status: ResourceDownloadTask.b?) {
                    if (status == null) {
                        return
                    }
                    if (status.d()) {
                        // Success means status.d() is true and status.a() equals 1. If status.d()
                        // is true with any other value, or status.e() is true, onResult(false,
                        // null) is reported.
                        if (1 == status.a()) {
                            LogUtils.d(TAG, "download vtt success")
                            onResult.invoke(true, vttFile)
                        } else {
                            LogUtils.e(TAG, "download vtt failed")
                            onResult.invoke(false, null)
                        }
                    } else if (status.e()) {
                        LogUtils.e(TAG, "download vtt failed")
                        onResult.invoke(false, null)
                    }
                }

                override fun onCdnReport(status: ResourceDownloadTask.b?) {
                }
            })
            submitIfNotInQueue()
        }
    }

    fun clearCache() {
        // Clearing runs on the resource thread rather than the caller's thread, disk cache first
        // and then memory cache.
        Handler(resourceThread.looper).post {
            MaskDiskCache.clear()
            MaskMemoryCache.clear()
        }
    }
}
