/*
 * Downloads Picasso JS bundles from a CDN with OkHttp, wraps each download in an RxJava
 * Observable, and checks the downloaded text against an RSA signature carried in its leading
 * comment lines. The public entry points preload, loadAllJs and loadJs all go through fetchJs.
 * fetchJs either passes the PicassoJS through unchanged or downloads it. Outcomes are recorded by
 * mutating the PicassoJS's loadState, content and hashcode, not by signalling errors. The two
 * OkHttp clients are created lazily on first use and kept on the shared instance.
 */
package com.dianping.picassoclient.module

import android.text.TextUtils
import android.util.Base64
import com.dianping.codelog.NovaCodeLog
import com.dianping.picassoclient.PicassoClient
import com.dianping.picassoclient.model.CachedResponse
import com.dianping.picassoclient.model.LoadState
import com.dianping.picassoclient.model.PicassoCdnDo
import com.dianping.picassoclient.model.PicassoJS
import com.dianping.picassoclient.monitor.PicassoMonitor
import com.dianping.picassoclient.network.OkHttpClientFactory
import com.dianping.picassoclient.network.PicassoJsCallback
import com.dianping.picassoclient.utils.PicassoUtils2
import java.io.IOException
import java.nio.charset.StandardCharsets
import java.security.KeyFactory
import java.security.PublicKey
import java.security.Signature
import java.security.spec.X509EncodedKeySpec
import java.util.concurrent.ExecutorService
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Connection
import okhttp3.EventListener
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import rx.Observable
import rx.schedulers.Schedulers

class PicassoCdnLoader private constructor() {

    private var preloadClient: OkHttpClient? = null

    private var commonClient: OkHttpClient? = null

    private var catMonitor: PicassoMonitor? = null

    /**
     * Lazily builds the client used only by preload; its listener calls setCdnVersion(url, 503)
     * each time a connection is acquired, so every URL fetched through this client gets that value
     * recorded.
     */
    private fun ensurePreloadClient(): OkHttpClient {
        if (preloadClient == null) {
            preloadClient = OkHttpClientFactory.createClientWithListener(object : EventListener() {

                override fun connectionAcquired(call: Call, connection: Connection) {
                    // 获取到连接时，将该 URL 记为 503
                    val url = call.request().url().toString()
                    PicassoConfigManager.getInstance().setCdnVersion(url, 503)
                }
            }, "preload", true).also {
                preloadClient = it
            }
        }
        return preloadClient!!
    }

    /**
     * Lazily builds the client shared by loadAllJs and loadJs, without an event listener.
     */
    private fun ensureCommonClient(): OkHttpClient {
        if (commonClient == null) {
            commonClient = OkHttpClientFactory.createClient("common", true).also {
                commonClient = it
            }
        }
        return commonClient!!
    }

    fun setCatMonitor(catMonitor: PicassoMonitor) {
        this.catMonitor = catMonitor
    }

    /**
     * Fire-and-forget: each entry is fetched with work scheduled on executorService. Because
     * downloads emit the PicassoJS even on failure, the listener's onSuccess also receives failed
     * states. The final subscribe discards results and errors so nothing propagates to the caller.
     * A null or empty list returns at once.
     */
    fun preload(cdnDo: PicassoCdnDo, executorService: ExecutorService, listener: PicassoJsCallback) {
        val js = cdnDo.js
        if (js.isNullOrEmpty()) {
            return
        }
        js.forEach {
            fetchJs(ensurePreloadClient(), it)
                    .doOnNext { js -> listener.onSuccess(js) }
                    .doOnError { error -> listener.onFailure(it, error) }
                    .subscribeOn(Schedulers.from(executorService))
                    .subscribe(
                            { /* 忽略结果 */ },
                            { /* 忽略错误 */ }
                    )
        }
    }

    /**
     * Emits the same cdnDo once, after every entry has been fetched; per-entry results live on the
     * PicassoJS objects inside cdnDo.js. A null or empty list emits cdnDo immediately.
     */
    fun loadAllJs(cdnDo: PicassoCdnDo): Observable<PicassoCdnDo> {
        val jsList = cdnDo.js
        if (jsList.isNullOrEmpty()) {
            return Observable.just(cdnDo)
        }
        return Observable.from(jsList)
                .map {
                    fetchJs(ensureCommonClient(), it)
                }
                .let {
                    // mergeDelayError subscribes to at most 8 fetches at a time, so 20 entries
                    // start 8 and begin another as each finishes. Errors are held until all
                    // complete, and last() reduces the mapped emissions to one cdnDo.
                    Observable.mergeDelayError(it, 8)
                            .map {
                                cdnDo
                            }
                            .last()
                }
    }

    /**
     * Single-entry variant using the common client.
     */
    fun loadJs(js: PicassoJS): Observable<PicassoJS> {
        return fetchJs(ensureCommonClient(), js)
    }

    private fun fetchJs(client: OkHttpClient, js: PicassoJS): Observable<PicassoJS> {
        // needsCdnDownload can change loadState as a side effect, so it must run before the entry
        // is emitted.
        return if (needsCdnDownload(js)) {
            NovaCodeLog.i(PicassoClient::class.java, "需要 CDN 下载: ${js.picassoUrl}")
            downloadFromCdn(client, js)
        } else {
            NovaCodeLog.i(PicassoClient::class.java, "不需要 CDN 下载, content: ${js.content} need: ${js.needLoadJs} url: ${js.picassoUrl}")
            // Emits the input synchronously and completes.
            Observable.create { subscriber ->
                subscriber.onNext(js)
                subscriber.onCompleted()
            }
        }
    }

    /**
     * Only entries in SUCCESS_QUERY_REMOTE are candidates. Those with needLoadJs false or no URL
     * are marked FAILED_CDN_NOT_DOWNLOAD. Entries in any other state keep it and pass through
     * untouched.
     */
    private fun needsCdnDownload(js: PicassoJS): Boolean {
        if (js.loadState != LoadState.SUCCESS_QUERY_REMOTE) {
            return false
        }
        if (!js.needLoadJs || js.picassoUrl.isNullOrEmpty()) {
            js.loadState = LoadState.FAILED_CDN_NOT_DOWNLOAD
            return false
        }
        return true
    }

    private fun downloadFromCdn(client: OkHttpClient, js: PicassoJS): Observable<PicassoJS> {
        val tag = "picasso://loadjs/" + PicassoUtils2.stripJsSuffix(js.name)
        // startTime is taken when the Observable is built, not when it is subscribed, so reported
        // durations include any wait before subscription.
        val startTime = System.currentTimeMillis()
        NovaCodeLog.i(PicassoClient::class.java, "CDN 下载开始，URL:${js.picassoUrl}")

        // A new request is enqueued on every subscription, and onNext/onCompleted arrive on
        // OkHttp's callback thread.
        return Observable.create { subscriber ->
            val request = Request.Builder().url(js.picassoUrl).build()
            client.newCall(request).enqueue(object : Callback {

                // A network failure becomes a normal emission with FAILED_CDN_RESPONSE_ERROR and a
                // zero byte count, so subscribers never see an error from this path.
                override fun onFailure(call: Call, e: IOException) {
                    js.loadState = LoadState.FAILED_CDN_RESPONSE_ERROR
                    PicassoReporter.getInstance().reportCommand(tag, (System.currentTimeMillis() - startTime).toInt(), 10500, 0L)
                    NovaCodeLog.i(PicassoClient::class.java, "CDN 下载失败，URL:${js.picassoUrl}, Error:${e.message}")
                    subscriber.onNext(js)
                    subscriber.onCompleted()
                }

                override fun onResponse(call: Call, response: Response) {
                    val responseBody = response.body()
                    if (responseBody != null) {
                        // Reads the whole body into memory before any checks.
                        val body = responseBody.bytes()
                        if (body.isNotEmpty()) {
                            val cachedResponse = CachedResponse(body, response.headers())
                            // content first holds the full text including header lines;
                            // verifySignedContent then replaces it with the stripped body or an
                            // empty string.
                            js.content = String(cachedResponse.body, StandardCharsets.UTF_8)
                            if (verifySignedContent(js)) {
                                js.loadState = LoadState.SUCCESS_DOWNLOAD_REMOTE
                                PicassoReporter.getInstance().reportCommand(tag, (System.currentTimeMillis() - startTime).toInt(), 10200, cachedResponse.body.size.toLong())
                                NovaCodeLog.i(PicassoClient::class.java, "CDN 下载成功，URL:${js.picassoUrl}")
                            } else {
                                js.loadState = LoadState.FAILED_CDN_VERIFY_ERROR
                                PicassoReporter.getInstance().reportCommand(tag, (System.currentTimeMillis() - startTime).toInt(), 10502, cachedResponse.body.size.toLong())
                                NovaCodeLog.i(PicassoClient::class.java, "CDN 验签失败，URL:${js.picassoUrl}")
                            }
                            subscriber.onNext(js)
                            subscriber.onCompleted()
                            return
                        }
                    }
                    // Reached when the body is null or has zero bytes.
                    js.loadState = LoadState.FAILED_CDN_CONTENT_EMPTY
                    PicassoReporter.getInstance().reportCommand(tag, (System.currentTimeMillis() - startTime).toInt(), 10501, 0L)
                    NovaCodeLog.i(PicassoClient::class.java, "CDN 下载失败，URL:${js.picassoUrl}, Error: response body empty")
                    subscriber.onNext(js)
                    subscriber.onCompleted()
                }
            })
        }
    }

    /**
     * Splits off the leading header lines and stores the MD5 header in hashcode whatever the
     * verification result. It then checks SIGN against the remaining body. On failure content is
     * cleared, so unverified text is not left in js.content.
     */
    private fun verifySignedContent(js: PicassoJS): Boolean {
        val content = js.content
        if (TextUtils.isEmpty(content)) return false

        val headerMap = HashMap<String, String?>()
        val body = parseHeaderLines(content!!, headerMap)
        val sign = headerMap["SIGN"]
        js.hashcode = headerMap["MD5"]

        return if (verifyRsa(sign, body)) {
            js.content = body
            true
        } else {
            js.content = ""
            false
        }
    }

    /**
     * Returns false for an empty signature or any exception, such as malformed Base64. The
     * signature is SHA1withRSA over the body's UTF-8 bytes, matching how the download was decoded.
     */
    private fun verifyRsa(sign: String?, data: String?): Boolean {
        return if (TextUtils.isEmpty(sign)) {
            false
        } else try {
            val keyFactory = KeyFactory.getInstance("RSA")
            // Builds the RSA public key from an embedded Base64 X.509 encoding.
            val publicKey: PublicKey = keyFactory.generatePublic(
                    X509EncodedKeySpec(
                            Base64.decode(
                                    "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC8B/ZTRm40G2puPnDwB6ktiVYdC220l2T3IweCFi98+0tnMazp9HdeeOGIvqLi8uU+KA1QsEkjH0IvJdQiFGKvt5rY/VfBefg4XmoYkLCwkFjrYIGkhYT718K1ohRYYn6wN1gHgsjWwX11bo44zg4qtKmN/OOIbPCznsNdD779uwIDAQAB",
                                    Base64.DEFAULT
                            )
                    )
            )

            val rsaSignature = Signature.getInstance("SHA1WithRSA").apply {
                initVerify(publicKey)
                update(data!!.toByteArray())
            }
            rsaSignature.verify(Base64.decode(sign, Base64.DEFAULT))
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Consumes lines from the start while each contains "//", splitting each on ":" into a name
     * with "//" removed and a value. For example, "//SIGN:abc\n//MD5:def\ncode" yields SIGN=abc,
     * MD5=def and returns "code". A value containing ":" produces more than two parts and is only
     * logged. Values are not trimmed.
     */
    private fun parseHeaderLines(content: String, headersOut: MutableMap<String, String?>?): String {
        var lineStart = 0
        var lineEnd = content.indexOf('\n', lineStart)
        // Stops at an empty line, where lineEnd equals lineStart, or when no further newline
        // exists (indexOf returns -1).
        while (lineEnd > lineStart) {
            val line = content.substring(lineStart, lineEnd)
            if (!line.contains("//")) {
                break
            }
            headersOut?.let {
                val header = line.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                if (header.size == 2) {
                    headersOut[header[0].replace("//", "")] = header[1]
                } else {
                    NovaCodeLog.i(PicassoCdnLoader::class.java, "解析行错误:$line")
                }
            }
            lineStart = lineEnd + 1
            lineEnd = content.indexOf('\n', lineStart)
        }
        // Everything from the first non-header line onward, including that line, is the body.
        return content.substring(lineStart)
    }

    companion object {
        private var instance: PicassoCdnLoader? = null

        /**
         * Creates the shared instance lazily on the first call.
         */
        fun getInstance(): PicassoCdnLoader {
            if (instance == null) {
                instance = PicassoCdnLoader()
            }
            return instance!!
        }
    }
}
