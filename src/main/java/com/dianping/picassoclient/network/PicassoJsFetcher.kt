/*
 * Queries a remote endpoint for Picasso script metadata and turns the binary reply into a
 * PicassoCdnDo through an RxJava chain. fetch builds a POST request from the given params and
 * hands it to a JsDownloader that is created on first use. It then decodes the reply and saves a
 * value from it to local storage, and the next buildRequest sends that value back as
 * lastupdatetime. The built request is shared with the logging actions through a Ref.ObjectRef, so
 * the success and failure logs can print it. The user agent and the downloader are each computed
 * once per instance and reused, and setDownloader can replace the downloader.
 */
package com.dianping.picassoclient.network

import android.content.Context
import android.os.Build
import android.text.TextUtils
import com.dianping.archive.ArchiveException2
import com.dianping.archive.DPObject
import com.dianping.codelog.NovaCodeLog
import com.dianping.dataservice.mapi.MApiService
import com.dianping.dataservice.mapi.MApiServiceConfig
import com.dianping.dataservice.mapi.MApiServiceProvider
import com.dianping.dataservice.mapi.impl.DefaultMApiService
import com.dianping.dataservice.mapi.impl.MApiResultParser
import com.dianping.nvnetwork.NVGlobal
import com.dianping.picassocache.PicassoCacheManager
import com.dianping.picassoclient.model.JSRequestParams
import com.dianping.picassoclient.model.PicassoCdnDo
import com.dianping.picassoclient.utils.PicassoLog
import com.meituan.android.cipstorage.CIPStorageCenter
import kotlin.jvm.internal.Ref
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import rx.Observable
import rx.exceptions.Exceptions
import rx.functions.Action1

/**
 * Per-instance state is only the cached user agent and downloader. The storage entry and any
 * global network setup done in getDownloader are shared.
 */
class PicassoJsFetcher(private var context: Context) {
    private var userAgent: String? = null
    private var downloader: JsDownloader? = null

    /**
     * Builds the header on the first call and caches it. If reading package info throws, a fixed
     * fallback string is cached instead, so the lookup is not retried.
     */
    private fun getUserAgent(): String {
        if (userAgent == null) {
            try {
                val appName = context.packageName
                val appVersion = context.packageManager.getPackageInfo(context.packageName, 0).versionName
                val hostname = Build.MODEL
                // The device model passes through sanitizeName, so spaces and unusual characters
                // do not end up raw inside the parenthesised section.
                userAgent = "MApi 1.1 ($appName $appVersion picasso ${sanitizeName(hostname)}; Android ${Build.VERSION.RELEASE})"
            } catch (t: Exception) {
                userAgent = "MApi 1.1 (com.dianping.v1 10.0.0 null null; Android ${Build.VERSION.RELEASE})"
            }

        }
        return userAgent!!
    }

    /**
     * Creates the downloader on first use. A global MApi provider is installed only when none is
     * configured, and a throwing getProvider counts as none. NVGlobal is initialized only if it is
     * not already, so setup done elsewhere is left in place.
     */
    private fun getDownloader(): JsDownloader {
        if (downloader == null) {
            var provider: MApiServiceProvider? = null
            try {
                provider = MApiServiceConfig.getProvider()
            } catch (e: Exception) {
                e.printStackTrace()
            }

            if (provider == null) {
                MApiServiceConfig.config(object : MApiServiceProvider() {
                    // Every request through this provider carries the same cached user agent
                    // header.
                    override fun defaultHeaders(): List<com.dianping.apache.http.NameValuePair> {
                        val headers = ArrayList<com.dianping.apache.http.NameValuePair>()
                        headers.add(com.dianping.apache.http.message.BasicNameValuePair("User-Agent", getUserAgent()))
                        return headers
                    }

                    override fun token(): String? {
                        return null
                    }

                    override fun newToken(): String? {
                        return null
                    }
                })
            }

            if (!NVGlobal.isInit()) {
                NVGlobal.disableWns(true)
                NVGlobal.init(context, 1, DefaultUnionIdProvider)
            }

            val mApiService: MApiService = DefaultMApiService(context)
            downloader = PicassoNetworkService(mApiService)
        }
        return downloader!!
    }

    /**
     * Each subscription builds its request fresh, reading the stored lastupdatetime at that
     * moment. It emits one PicassoCdnDo per downloaded response, or an error from building,
     * downloading or parsing.
     */
    fun fetch(requestParams: List<JSRequestParams>): Observable<PicassoCdnDo> {
        // This holder is written by the first map and read by both log actions. The success log
        // always runs after map has set it, but an error inside buildRequest itself leaves it null
        // in the failure log.
        val request = Ref.ObjectRef<PicassoRequest>()
        return Observable.just(requestParams)
                .map {
                    request.element = buildRequest(it)
                    request.element
                }
                .doOnNext(RequestLogAction(request))
                .flatMap { getDownloader().download(it) }
                .map { parseResponse(it) }
                .doOnNext {
                    // 记录当前请求的时间戳
                    CIPStorageCenter.instance(context, "PicassoClient", 1)
                            .setString(PICASSO_LAST_QUERY_JS_TIME_KEY, it.delListKey)

                    PicassoLog.logWithMethod(PicassoJsFetcher::class.java, "queryJS",
                            "[Success] JSRequest: ${request.element}; JSResponse: $it")
                }
                .doOnError(ErrorLogAction(request))
    }

    /**
     * Logs the request held in the shared reference rather than the emitted argument.
     */
    class RequestLogAction(private val request: Ref.ObjectRef<PicassoRequest>) : Action1<PicassoRequest?> {
        override fun call(jsRequest: PicassoRequest?) {
            PicassoLog.logWithMethod(PicassoJsFetcher::class.java, "queryJS",
                    "JSRequest: ${request.element}")
        }
    }

    /**
     * Placed last in the chain, this sees errors from every earlier step and logs them with the
     * shared request.
     */
    class ErrorLogAction(private val request: Ref.ObjectRef<PicassoRequest>) : Action1<Throwable> {
        override fun call(e: Throwable) {
            PicassoLog.logWithMethod(PicassoJsFetcher::class.java, "queryJS",
                    "[Fail] JSRequest: ${request.element}; JSResponse: ${e.message}")
        }
    }

    /**
     * Body values are strings. picassolist is the JSON text from encodePicassoList, and
     * lastupdatetime is an empty string when nothing has been stored yet.
     */
    private fun buildRequest(requestParams: List<JSRequestParams>): PicassoRequest {
        val jsRequest = PicassoRequest()
        jsRequest.method = "POST"
        jsRequest.url = "https://mapi.dianping.com/mapi/picasso/queryjs.bin"
        jsRequest.body["picassolist"] = encodePicassoList(requestParams)
        // 获取上次请求包的时间戳
        jsRequest.body["lastupdatetime"] = CIPStorageCenter.instance(context, "PicassoClient", 1)
                .getString(PICASSO_LAST_QUERY_JS_TIME_KEY, "")
        jsRequest.headers["User-Agent"] = getUserAgent()
        return jsRequest
    }

    /**
     * Encodes the request params as the JSON list sent as picassolist.
     * Scripts already cached carry their version and are listed last.
     */
    private fun encodePicassoList(requestParams: List<JSRequestParams>): String {
        // Example: a group with stored members a and b, where only a is cached with hash h, yields
        // {group, jslist:[{name:b,tag:""},{name:a,tag:"",version:h}]}.
        val picassoList = JSONArray()

        try {
            for (params in requestParams) {

                val root = JSONObject()
                val picList = ArrayList<String>()

                // If group name exists, use groupname first.
                // Otherwise, the JS name or the JS list will be used
                if (!TextUtils.isEmpty(params.groupName)) {
                    root.put("group", params.groupName)
                    // Member names come from the cache, so a group with no stored members produces
                    // an entry with only the group name and no jslist.
                    val storedPicArrays = PicassoCacheManager.getGroupMembers(params.groupName)
                    if (storedPicArrays != null) {
                        picList.addAll(storedPicArrays.toList())
                    }
                } else if (!TextUtils.isEmpty(params.jsName)) { // If PicassoName is set , this picassoName will be used
                    val picassoName = params.jsName
                    picList.add(picassoName)
                } else {
                    val jslist = params.jsArray
                    picList.addAll(jslist)
                }

                // An empty name list still adds root to picassoList, so each params item yields
                // one entry unless a JSONException stops the loop.
                if (picList.size > 0) {
                    val arrayNeedRequest = JSONArray()
                    val arrayNotDownloadNetwork = JSONArray()
                    for (name in picList) {
                        val json = JSONObject()
                        json.put("name", name)
                        json.put("tag", if (TextUtils.isEmpty(params.tag)) "" else params.tag)

                        val cacheItem = PicassoCacheManager.loadCacheItem(name)

                        // An item counts as cached only if it exists and has both a hash and a
                        // bundle version. Otherwise it is sent without a version.
                        if (cacheItem == null || TextUtils.isEmpty(cacheItem.hashCode) || TextUtils.isEmpty(cacheItem.bundleVersion)) {
                            arrayNeedRequest.put(json)
                        } else {
                            json.put("version", cacheItem.hashCode)
                            arrayNotDownloadNetwork.put(json)
                        }
                    }
                    // Appending the versioned items after the unversioned ones produces the order
                    // shown in the example above.
                    val len = arrayNotDownloadNetwork.length()
                    for (j in 0 until len) {
                        arrayNeedRequest.put(arrayNotDownloadNetwork.get(j))
                    }
                    root.put("jslist", arrayNeedRequest)
                }
                picassoList.put(root)
            }


        } catch (e: JSONException) {
            // On a JSONException the loop stops, and the entries built before it are still
            // returned.
            e.printStackTrace()
        }

        return picassoList.toString()
    }

    /**
     * Null or empty data gives an empty PicassoCdnDo rather than an error. Decode and archive
     * failures are rethrown through Exceptions.propagate, so they reach the Observable's error
     * path and ErrorLogAction.
     */
    private fun parseResponse(jsResponse: PicassoResponse?): PicassoCdnDo {
        return if (jsResponse?.data == null || jsResponse.data.isEmpty()) {
            PicassoCdnDo()
        } else {
            val decrypt = try {
                MApiResultParser.decode(jsResponse.data)
            } catch (e: Exception) {
                e.printStackTrace()
                NovaCodeLog.e(PicassoJsFetcher::class.java, "queryjs.bin 请求失败 decrypt 错误")
                Exceptions.propagate(e)
                return PicassoCdnDo()
            }
            val dpObject = DPObject(decrypt)
            var cdnDo = PicassoCdnDo()
            try {
                cdnDo = dpObject.decodeToObject(PicassoCdnDo.ARCHIVE_CREATOR) as PicassoCdnDo
            } catch (e: ArchiveException2) {
                NovaCodeLog.e(PicassoJsFetcher::class.java, "queryjs.bin 请求失败 decode 错误")
                Exceptions.propagate(e)
            }
            cdnDo
        }
    }

    /**
     * Keeps letters, digits and the characters . _ - /, turns spaces into underscores and drops
     * everything else. For example, "Pixel 7 (Pro)" becomes "Pixel_7_Pro".
     */
    private fun sanitizeName(userName: String): String {
        return StringBuilder().apply {
            for (c in userName) {
                when {
                    c in 'a'..'z' -> this.append(c)
                    c in 'A'..'Z' -> this.append(c)
                    c in '0'..'9' -> this.append(c)
                    c == '.' -> this.append(c)
                    c == '_' -> this.append(c)
                    c == '-' -> this.append(c)
                    c == '/' -> this.append(c)
                    c == ' ' -> this.append('_')
                    else -> continue
                }
            }
        }.toString()
    }

    /**
     * Passed to NVGlobal.init only when getDownloader performs that initialization itself.
     */
    object DefaultUnionIdProvider : NVGlobal.UnionidProvider {
        override fun unionid(): String {
            return ""
        }
    }

    /**
     * Called before the first fetch, this skips the setup in getDownloader entirely. Called later,
     * it replaces the downloader for subsequent subscriptions.
     */
    fun setDownloader(downloader: JsDownloader) {
        this.downloader = downloader
    }

    companion object {
        /**
         * Key in the PicassoClient storage channel, written in fetch and read in buildRequest.
         */
        private const val PICASSO_LAST_QUERY_JS_TIME_KEY = "com.dianping.picassoclient.PicassoClientLastQueryJsTimeKey"
    }
}
