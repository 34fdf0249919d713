/*
 * Asks a bundle configuration server which Picasso JS bundles should be downloaded and which local
 * mini bundles should be deleted. queryPicassoJs first flattens the request params into a
 * PicassoCdnDo that holds bundle keys and the current deletable bundles. createRequestObservable
 * then posts that object as JSON and emits a rewritten PicassoCdnDo when the response code is 0,
 * or an error otherwise. convertJsResponse keeps only the bundles the server answered for, fills
 * in their URL, version and needLoadJs flag from the local cache, and puts uncached bundles first.
 * The network service is built on first use and reused afterwards.
 */
package com.dianping.picassoclient.network

import android.content.Context
import com.dianping.dataservice.StringWrapInputStream
import com.dianping.jscore.model.JSONBuilder
import com.dianping.nvnetwork.NVDefaultNetworkService
import com.dianping.nvnetwork.NVNetworkService
import com.dianping.nvnetwork.Request
import com.dianping.nvnetwork.Response
import com.dianping.nvnetwork.ResponseCallback
import com.dianping.picassocache.PicassoCacheManager
import com.dianping.picassoclient.model.JSRequestParams
import com.dianping.picassoclient.model.PicassoCdnDo
import com.dianping.picassoclient.model.PicassoEnvironment
import com.dianping.picassoclient.model.PicassoJS
import com.dianping.picassoclient.model.PicassoPair
import com.dianping.picassoclient.model.PicassoThrowable
import com.dianping.picassoclient.module.PicassoConfigManager
import com.dianping.picassoclient.module.PicassoDiva
import com.dianping.picassoclient.utils.PicassoLog
import com.meituan.metrics.traffic.reflection.NVTrafficReflection
import org.json.JSONArray
import org.json.JSONObject
import rx.Observable
import rx.Subscriber
import java.util.Locale

internal class PicassoCdnLoader(private val context: Context) {
    private var networkService: NVNetworkService? = null
        get() {
            // The service is built on the first read, with traffic injection applied to the
            // builder, and the same instance is returned on every later read.
            if (field == null) {
                val builder = NVDefaultNetworkService.Builder(context)
                NVTrafficReflection.inject(builder)
                field = builder.build()
            }
            return field
        }

    fun queryPicassoJs(requestParams: List<JSRequestParams>): Observable<PicassoCdnDo> {
        // Nothing is sent until someone subscribes. Each subscription builds a fresh PicassoCdnDo
        // and runs one network request through createRequestObservable.
        return Observable.just(requestParams)
                .map { buildCdnDo(it) }
                .flatMap { createRequestObservable(it) }
    }

    private fun buildCdnDo(requestParams: List<JSRequestParams>): PicassoCdnDo {
        val pcd = PicassoCdnDo()

        val picassoIds = mutableListOf<PicassoJS>()
        // Every id from every param becomes one PicassoJS entry. Params whose jsArray is null add
        // nothing, and duplicate ids are kept as separate entries.
        requestParams.forEach {
            val ids = it.jsArray
            if (ids != null) {
                ids.forEach { id ->
                    val js = PicassoJS()
                    js.name = id
                    js.divaBundleName = buildBundleKey(id)
                    picassoIds.add(js)
                }
            }
        }
        pcd.js = picassoIds.toTypedArray()

        // Every local mini bundle is offered as a deletion candidate. The server's bundlesToDel
        // list later narrows this down.
        pcd.deletelist = PicassoDiva.getInstance().getMiniPicBundle().toTypedArray()
        return pcd
    }

    private fun getServerUrl(): String {
        val env = PicassoConfigManager.getInstance().contextConfig.getEnvironment()
        // The ONLINE environment uses the production host. Every other environment uses the test
        // host.
        return if (env == PicassoEnvironment.ONLINE) "https://bundle-config.example" else "https://bundle-config-test.example"
    }

    private fun buildCheckListRequest(pcd: PicassoCdnDo): DivaUrlAndBody {
        // Bundle keys are joined with commas, for example "picassovc_a_b,picassovc_c_d". A null js
        // array yields an empty bundleNames parameter.
        val names = pcd.js?.joinToString(",") { it.divaBundleName }
        val bundles = JSONArray()
        pcd.deletelist?.forEach {
            val jsonObject = JSONObject()
                    .put("id", it.tag ?: "")
                    .put("version", it.remark ?: "")
            bundles.put(jsonObject)
        }
        val c = PicassoConfigManager.getInstance()
        val body = JSONBuilder()
                .put("appVersion", c.contextConfig.versionCode)
                .put("appVersionName", c.contextConfig.versionName)
                .put("applicationId", c.contextConfig.packageName)
                .put("platform", "Android")
                .put("UUID", c.contextConfig.uuid)
                .put("sdkVersion", "1.0.0")
                .put("bundles", bundles)
                .toJSONObject()
        val url = "${getServerUrl()}/config/picassovc/checkList?bundleNames=${names ?: ""}"
        return DivaUrlAndBody(url, body.toString())
    }

    private fun buildRequest(pcd: PicassoCdnDo): Request {
        val requestBuilder = Request.Builder()
        val req = buildCheckListRequest(pcd)
        requestBuilder.url(req.url)
        requestBuilder.method("POST")
        requestBuilder.addHeaders("Content-Type", "application/json")
        requestBuilder.input(StringWrapInputStream(req.body))
        return requestBuilder.build()
    }

    private fun createRequestObservable(pcd: PicassoCdnDo): Observable<PicassoCdnDo> {
        // The request is built and handed to the network service only when the observable is
        // subscribed to.
        return Observable.create {
            val req = buildRequest(pcd)
            PicassoLog.logWithMethod(PicassoCdnLoader::class.java, "queryJS", "JSRequest: ${describeRequest(req)}")
            networkService?.exec(req, object : ResponseCallback {
                override fun onRequestFailed(request: Request, response: Response?) {
                    emitFailure(it, request, response)
                }

                override fun onRequestFinish(request: Request, response: Response?) {
                    try {
                        if (response != null) {
                            // Success requires a non-null response whose JSON has code 0. A
                            // missing code defaults to -1, and a parse exception is logged; both
                            // cases fall through to emitFailure.
                            val s = String(response.result())
                            val code = JSONObject(s).optInt("code", -1)
                            if (code == 0) {
                                emitSuccess(it, request, response, pcd)
                                return
                            }
                        }
                    } catch (e: Exception) {
                        PicassoLog.logWithMethod(PicassoCdnLoader::class.java, "onRequestFinish", "[Error] ${e.message}")
                    }
                    emitFailure(it, request, response)
                }
            })
        }
    }

    private fun emitFailure(it: Subscriber<in PicassoCdnDo>, request: Request, response: Response?) {
        // When the response is null, both parts of the message render as "null".
        val resultStr = "${response?.statusCode()}: ${response?.error()}"
        PicassoLog.logWithMethod(PicassoCdnLoader::class.java, "queryJS", "[Fail] JSRequest: ${describeRequest(request)}; JSResponse: $resultStr")
        it.onError(PicassoThrowable.create(resultStr))
        it.onCompleted()
    }

    private fun emitSuccess(it: Subscriber<in PicassoCdnDo>, request: Request, response: Response, origin: PicassoCdnDo) {
        // The emitted object is the request's PicassoCdnDo rewritten in place by
        // convertJsResponse, or an empty one if conversion failed.
        val pcd = convertJsResponse(response, origin)
        PicassoLog.logWithMethod(PicassoCdnLoader::class.java, "queryJS",
                "[Success] JSRequest: ${describeRequest(request)}; JSResponse: $pcd")
        it.onNext(pcd)
        it.onCompleted()
    }

    @Suppress("NAME_SHADOWING")
    private fun convertJsResponse(response: Response, pcd: PicassoCdnDo): PicassoCdnDo {
        try {
            val resultStr = String(response.result())
            // A missing body object, or any exception while parsing, leads to an empty
            // PicassoCdnDo being returned.
            val result = JSONObject(resultStr).optJSONObject("body")
            if (result != null) {
                val bundles: JSONArray = result.optJSONArray("bundles") ?: JSONArray()
                val bundlesToDel: JSONArray = result.optJSONArray("bundlesToDel") ?: JSONArray()

                val bundlesToDload = mutableListOf<PicassoJS>()
                // Requested bundles that the server did not return are dropped. If several server
                // entries share a bundleName, the first one wins.
                pcd.js?.forEach { localBundle ->
                    // 先找到该localBundle对应的下发结果
                    val serverBundle = (0..bundles.length() - 1)
                            .asSequence()
                            .map { bundles.getJSONObject(it) }
                            .find { localBundle.divaBundleName == it.optString("bundleName", "") }
                    if (serverBundle != null) {
                        // Looks up the cache by the bundle's name. With no cache entry, bundleId
                        // keeps whatever value the PicassoJS already had.
                        val bundleInfo = PicassoCacheManager.getCacheItem(localBundle.name)
                        if (bundleInfo != null) {
                            localBundle.bundleId = bundleInfo.divaBundleVersion
                        }
                        localBundle.picassoUrl = serverBundle.optString("url", "")
                        localBundle.divaBundleVersion = serverBundle.optString("bundleVersion", "")
                        // The bundle is reloaded only when the server version differs from the
                        // cached one. For example, cached "3" and server "4" give true, while "4"
                        // and "4" give false.
                        localBundle.needLoadJs = localBundle.divaBundleVersion != localBundle.bundleId
                        bundlesToDload.add(localBundle)
                    }
                }
                // sortWith is stable, so bundles with a blank bundleId move to the front and both
                // groups keep their server-matching order.
                bundlesToDload.sortWith(BundleVersionComparator)
                pcd.js = bundlesToDload.toTypedArray()

                val bundlesToBeDeleted = mutableListOf<PicassoPair>()
                (0..bundlesToDel.length() - 1)
                        .map { bundlesToDel.getJSONObject(it) }
                        .forEach { bundleToDel ->
                            val localBundle = pcd.deletelist
                                .find {
                                    it.tag == bundleToDel.optString("id", "") &&
                                            it.remark == bundleToDel.optString("version", "")
                                }
                            if (localBundle != null) {
                                bundlesToBeDeleted.add(localBundle)
                            }
                        }
                pcd.deletelist = bundlesToBeDeleted.toTypedArray()
                return pcd
            }
        } catch (e: Exception) {
            PicassoLog.logWithMethod(PicassoCdnLoader::class.java, "convertJSResponse", "[Error] ${e.message}")
        }
        return PicassoCdnDo()
    }

    private fun describeRequest(request: Request): String {
        return "{url:${request.url()},body:${request.input().toString()}}"
    }

    internal data class DivaUrlAndBody(val url: String, val body: String)

    /**
     * bundleId为空的bundle排在前面
     */
    private object BundleVersionComparator : Comparator<PicassoJS> {
        /**
         * A null or blank bundleId sorts before a non-blank one. When both are blank, or both are
         * set, the result is 0 so the existing order is kept.
         */
        private fun compareJsVersion(js1: PicassoJS, js2: PicassoJS): Int {
            return if (js1.bundleId.isNullOrBlank() && !js2.bundleId.isNullOrBlank()) {
                -1
            } else if (!js1.bundleId.isNullOrBlank() && js2.bundleId.isNullOrBlank()) {
                1
            } else {
                0
            }
        }

        override fun compare(js1: PicassoJS?, js2: PicassoJS?): Int {
            // The list being sorted holds only non-null entries built above, so the non-null
            // assertions hold.
            return BundleVersionComparator.compareJsVersion(js1!!, js2!!)
        }
    }

    companion object {
        fun buildBundleKey(picassoId: String): String {
            // picassoId的格式通常是{bizId}/path
            val segments = picassoId.split("/")
            // 业务id
            val bizId: String = segments.first()
            // js的名字，取最后一段中-bundle.js或.js之前的部分，否则为unknown
            val jsName = segments.last().run {
                when {
                    this.endsWith("-bundle.js") -> {
                        // The cut uses the first occurrence of the suffix text, so "a.js.js"
                        // yields "a". A name with neither suffix, such as "biz/readme", yields
                        // "picassovc_biz_unknown".
                        this.substring(0, this.indexOf("-bundle.js"))
                    }
                    this.endsWith(".js") -> {
                        this.substring(0, this.indexOf(".js"))
                    }
                    else -> "unknown"
                }
            }
            // Locale.ROOT keeps lowercasing independent of the device locale, so the key matches
            // the bundleName compared in convertJsResponse.
            return "picassovc_${bizId}_${jsName}".lowercase(Locale.ROOT)
        }
    }
}
