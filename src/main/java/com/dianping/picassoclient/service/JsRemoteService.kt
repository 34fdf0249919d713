/*
 * Fetches Picasso JS bundles from remote sources and turns them into collections for callers.
 * queryJs chains the steps in order. The query module resolves the parameters into a PicassoCdnDo,
 * and the cache is told to clear its group and JS entries for it. The CDN loader then downloads
 * the bundles and each one is cached. Unless the strategy is NET_ONLY, the cache module fills in
 * cache status, and CdnResultConverter wraps the JS list. The four modules are singletons fetched
 * once per service instance.
 */
package com.dianping.picassoclient.service

import com.dianping.picassoclient.model.CdnPriority
import com.dianping.picassoclient.model.JSRequestParams
import com.dianping.picassoclient.model.JsLoadStrategy
import com.dianping.picassoclient.model.PicassoCdnDo
import com.dianping.picassoclient.model.PicassoJSCollection
import com.dianping.picassoclient.module.PicassoCacheManager
import com.dianping.picassoclient.module.PicassoCdnLoader
import com.dianping.picassoclient.module.PicassoConfigManager
import com.dianping.picassoclient.module.PicassoJSManager
import com.dianping.picassoclient.network.JsDownloader
import rx.Observable
import rx.functions.Func1

class JsRemoteService {

    private val queryModule = PicassoJSManager.getInstance()
    private val downloadModule = PicassoCdnLoader.getInstance()
    private val cacheModule = PicassoCacheManager.getInstance()
    private val remoteModule =  PicassoConfigManager.getInstance()

    fun getCachedResult(parameter: JSRequestParams): PicassoJSCollection? {
        return cacheModule.getPicassoJsBundle(parameter)
    }

    fun queryJs(parameters: List<JSRequestParams>, loadStrategy: JsLoadStrategy): Observable<PicassoJSCollection> {
        // flatMap holds each query result until its downloads finish, so the later maps see the
        // downloaded PicassoCdnDo.
        return queryJsFromModule(parameters).flatMap { pcd ->
            downloadJs(pcd)
        }.map {pcd ->
            when (loadStrategy) {
                // NET_ONLY passes the downloaded result through as it is; any other strategy uses
                // whatever fillCacheStatus returns in place of pcd.
                JsLoadStrategy.NET_ONLY -> pcd
                else -> {
                    cacheModule.fillCacheStatus(pcd)
                }
            }

        }.map(
            CdnResultConverter
        )
    }

    private fun downloadJs(pcd: PicassoCdnDo): Observable<PicassoCdnDo> {
        return downloadModule.loadAllJs(pcd).doOnNext { cdn ->
            cdn?.js?.let {
                // Every downloaded entry is cached with the flag false; a null element makes js!!
                // throw, which ends the stream with an error.
                it.forEach { js ->
                    cacheModule.cacheJs(js!!, false)
                }
            }
        }
    }

    private fun queryJsFromModule(parameters: List<JSRequestParams>): Observable<PicassoCdnDo> {
        // 仅单个查询且带 mapiPath 时只走 MAPI
        val strategy = if (parameters.size == 1 && !parameters[0].mapiPath.isNullOrBlank()) CdnPriority.MAPI_ONLY else CdnPriority.DIVA_FIRST
        // Clearing runs in doOnNext, so it finishes before downloadJs receives the same pcd. For
        // example, two parameters always use DIVA_FIRST, even if both carry a mapiPath.
        return queryModule.queryJS(parameters, strategy).doOnNext { pcd ->
            cacheModule.clearJsGroupCache(pcd)
            cacheModule.deleteJsCache(pcd)
        }
    }

    fun setDownloader(downloader: JsDownloader) {
        queryModule.setDownloader(downloader)
    }

    object CdnResultConverter : Func1<PicassoCdnDo, PicassoJSCollection>{

        override fun call(t: PicassoCdnDo): PicassoJSCollection {
            return toResult(t)
        }

        private fun toResult(pcd: PicassoCdnDo): PicassoJSCollection {
            // Copies pcd.js into a fresh ArrayList, so the collection does not hold pcd's own
            // array.
            val jsList = pcd.js.toCollection(arrayListOf())
            return PicassoJSCollection(jsList)
        }
    }
}
