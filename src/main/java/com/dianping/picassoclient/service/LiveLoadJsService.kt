/*
 * Decides whether a JS request can be served from debug sources, and builds the bundle for it. A
 * request qualifies in two cases. The first is when live-load mode is on in a debuggable build and
 * the JS name contains the project name. The second is when a debug JS path is registered for the
 * name. loadJs checks these in that order. A project match reuses a saved live-load entry or asks
 * the live-load WebSocket. A debug match reads the cache module, downloading the debug version
 * first if the cached one differs. Asynchronous results are observed on the Android main thread.
 */
package com.dianping.picassoclient.service

import android.text.TextUtils
import android.widget.Toast
import com.dianping.picasso.PicassoEnvironment
import com.dianping.picasso.PicassoManager
import com.dianping.picassoclient.debug.PicassoJsManager
import com.dianping.picassocontroller.debug.LiveLoadWebSocketClient
import com.dianping.picassoclient.model.JSRequestParams
import com.dianping.picassoclient.model.LoadState
import com.dianping.picassoclient.model.PicassoJS
import com.dianping.picassoclient.model.PicassoJSCollection
import com.dianping.picassoclient.module.PicassoCacheManager
import com.dianping.picassoclient.utils.PicassoUtils2
import com.dianping.picassocache.CacheEntry
import com.dianping.picassocontroller.debug.PicassoDebugHelper
import org.json.JSONException
import org.json.JSONObject
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Func1

class LiveLoadJsService {

    private val jsModule = PicassoCacheManager.getInstance()

    /**
     * Uses the same two checks as loadJs, so true means loadJs takes a fetching branch; the
     * emitted collection can still be null.
     */
    fun isLiveLoadable(parameter: JSRequestParams) : Boolean {
        return matchesProject(parameter) || hasDebugCache(parameter)
    }

    fun loadJs(parameter: JSRequestParams): Observable<PicassoJSCollection?> {
        return when {
            matchesProject(parameter) -> fetchLiveJs(parameter)
            hasDebugCache(parameter) -> fetchDebugJs(parameter)
            else -> Observable.just(null)
        }
    }

    private fun isLiveLoadEnabled(): Boolean {
        return PicassoManager.isDebuggable() &&
                PicassoDebugHelper.LiveLoadMode.LIVE_LOAD_ON == PicassoDebugHelper.getInstance().liveLoadMode
    }

    private fun matchesProject(parameter: JSRequestParams): Boolean {
        // The match ignores case, so the jsName "MyProj_home" matches the project "myproj"; a null
        // jsName gives false.
        return isLiveLoadEnabled()
                && parameter.jsName?.lowercase()?.contains(PicassoDebugHelper.projectName.lowercase()) ?: false
    }

    private fun fetchLiveJs(parameter: JSRequestParams): Observable<PicassoJSCollection?> {
        val jsName = parameter.jsName

        //优先从本地缓存查询 LiveLoad 的记录
        if (PicassoJsManager.getInstance().isLiveLoad(jsName)) {
            //从缓存查询
            val cacheItem = com.dianping.picassocache.PicassoCacheManager.loadCacheItem(jsName)
            // The saved entry's bundleVersion field is returned as the JS content, because
            // LiveLoadJsMapper stores received source there.
            if (cacheItem != null) {
                val jsBundle = PicassoJS().apply {
                    name = cacheItem.name
                    content = cacheItem.bundleVersion
                    hashcode = cacheItem.hashCode
                    loadState = LoadState.SUCCESS_CACHE_NORMAL
                }
                return Observable.just(PicassoJSCollection(arrayListOf(jsBundle)))
            }
        }

        // The name goes under the key "picassoid"; a JSONException is only printed, and the
        // request is still sent.
        val invokeObject = JSONObject()
        try {
            invokeObject.put("picassoid", parameter.jsName)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // The reply string goes through LiveLoadJsMapper, which emits null for a null or empty
        // reply.
        return LiveLoadWebSocketClient.getInstance().request("getjs", invokeObject)
            .map(LiveLoadJsMapper(jsName))
            .observeOn(AndroidSchedulers.mainThread())
    }

    private fun hasDebugCache(parameter: JSRequestParams): Boolean {
        // All four conditions must hold; an empty debug path for the name means there is no debug
        // cache.
        return PicassoManager.isDebuggable() && PicassoJsManager.getInstance().isInitialized &&
                PicassoUtils2.hasContent(parameter) &&
                !TextUtils.isEmpty(PicassoJsManager.getInstance().getJsPath(parameter.jsName))
    }

    /**
     * 调试模式直接使用调试目录的 js
     */
    private fun fetchDebugJs(parameter: JSRequestParams): Observable<PicassoJSCollection?> {
        //上次缓存的js
        val cacheItem = com.dianping.picassocache.PicassoCacheManager.getCacheItem(parameter.jsName)
        //将要下载的js版本
        val debugJsVersion = PicassoJsManager.getInstance().getJsPath(parameter.jsName)
        // debugJsVersion, the registered debug path, is compared with the cached
        // divaBundleVersion. When they are equal, the cache is read at once. Otherwise
        // fetchPicassoJs downloads first, and its emitted value is replaced by a fresh cache read.
        val jsVersion = PicassoJsManager.getInstance().getJsVersion(parameter.jsName)
        // Live-load names skip the version comparison; a missing bundle shows a toast and is still
        // emitted as null.
        if (PicassoJsManager.getInstance().isLiveLoad(parameter.jsName)) {
            //LiveLoad模式忽略版本检查，直接从缓存内存中读取
            val debugResult = jsModule.getPicassoJsBundle(parameter)
            if (debugResult == null) {
                //发生意料之外的异常！
                Toast.makeText(PicassoEnvironment.globalContext, "拉取 LiveLoad 缓存失败", Toast.LENGTH_LONG).show()
            }
            return Observable.just(debugResult)
        } else if (cacheItem != null && debugJsVersion == cacheItem.divaBundleVersion) {
            //要下载的js版本已被缓存直接从缓存中读取
            return Observable.just(jsModule.getPicassoJsBundle(parameter))
        } else {
            //拉取完成后从缓存模块中读取
            return PicassoJsManager.getInstance().fetchPicassoJs(parameter.jsName, debugJsVersion, jsVersion)
                .map { jsModule.getPicassoJsBundle(parameter) }
                .observeOn(AndroidSchedulers.mainThread())
        }
    }

    /**
     * Turns a live-load WebSocket reply into a one-element collection named after jsName.
     */
    class LiveLoadJsMapper(private val jsName: String) : Func1<String, PicassoJSCollection?> {

        override fun call(t: String?): PicassoJSCollection? {
            t?.let {
                return toPicassoJs(t)
            }
            return null
        }

        private fun toPicassoJs(d: String): PicassoJSCollection? {
            // Empty replies return null before anything is saved, so an empty string never reaches
            // the cache.
            if (TextUtils.isEmpty(d)) {
                return null
            }

            val jsList = arrayListOf<PicassoJS>()
            val jsBundle = PicassoJS().apply {
                name = jsName
                content = d
                //LiveLoad 专用的固定 hash
                hashcode = "__for_liveload_only__"
                // The fixed hash marks bundles built from live-load replies.
                loadState = LoadState.SUCCESS_CACHE_NORMAL
            }
            // Only names flagged as live-load are saved; the next fetchLiveJs for that name
            // returns this entry without a WebSocket request.
            if (PicassoJsManager.getInstance().isLiveLoad(jsName)) {
                val cacheItem = CacheEntry()
                cacheItem.apply {
                    this.name = jsName
                    // The JS source is stored in bundleVersion, which fetchLiveJs reads back as
                    // content.
                    this.bundleVersion = d
                    this.hashCode = jsBundle.hashcode
                }
                com.dianping.picassocache.PicassoCacheManager.saveCacheItem(cacheItem)
            }
            jsList.add(jsBundle)

            return PicassoJSCollection(jsList)
        }
    }
}
