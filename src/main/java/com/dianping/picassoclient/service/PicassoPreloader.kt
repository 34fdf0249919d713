/*
 * Preloads Picasso JS bundles, either for an explicit parameter set or for the id list that the
 * Horn config gives for a named scene. Both entry paths go through fetchPicassoJs. That method
 * queries the bundle list with DIVA first, clears each result's cache, hands it to the CDN loader
 * and records a per-id status in the config manager. The outcomes are reported through the
 * reporter module. One four-thread executor is shared by the subscription, the observeOn step and
 * the downloader. The stream's emitted values are discarded, and its errors are only logged.
 */
package com.dianping.picassoclient.service

import android.content.Context
import com.dianping.codelog.NovaCodeLog
import com.dianping.picasso.PicassoStatusHelper
import com.dianping.picassoclient.PicassoClient
import com.dianping.picassoclient.config.PicassoPreloadConfig
import com.dianping.picassoclient.model.CdnPriority
import com.dianping.picassoclient.model.JSRequestParams
import com.dianping.picassoclient.model.PicassoCdnDo
import com.dianping.picassoclient.model.PicassoJS
import com.dianping.picassoclient.module.PicassoCacheManager
import com.dianping.picassoclient.module.PicassoCdnLoader
import com.dianping.picassoclient.module.PicassoConfigManager
import com.dianping.picassoclient.module.PicassoJSManager
import com.dianping.picassoclient.module.PicassoReporter
import com.dianping.picassoclient.network.PicassoJsCallback
import com.dianping.picassoclient.utils.PicassoUtils2
import com.meituan.robust.ChangeQuickRedirect
import com.sankuai.android.jarvis.Jarvis
import com.sankuai.android.jarvis.ThreadPriority
import java.util.concurrent.ExecutorService
import rx.Observable
import rx.Subscriber
import rx.functions.Action1
import rx.schedulers.Schedulers

/**
 * Picasso JS 预加载类，优先从 DIVA 渠道获取。
 */
class PicassoPreloader(private val context: Context) {
    /**
     * Shared by subscribeOn, observeOn and downloadModule.preload, so all preload work for this
     * instance runs on the same pool.
     */
    private lateinit var executor: ExecutorService
    private lateinit var configModule: PicassoConfigManager
    private lateinit var statisticsModule: PicassoReporter
    private lateinit var queryJSModule: PicassoJSManager
    private lateinit var downloadModule: PicassoCdnLoader
    private lateinit var cacheModule: PicassoCacheManager

    init {
        // Each PicassoPreloader instance creates its own fixed pool of four high-priority threads.
        this.executor = Jarvis.newFixedThreadPool("picasso_preload_thread", 4, ThreadPriority.PRIORITY_HIGH)
        this.configModule = PicassoConfigManager.getInstance()
        this.statisticsModule = PicassoReporter.getInstance()
        this.queryJSModule = PicassoJSManager.getInstance()
        this.downloadModule = PicassoCdnLoader.getInstance()
        this.cacheModule = PicassoCacheManager.getInstance()
    }

    /**
     * 预加载给定 id 列表中的 js。
     *
     * @param sourcePicassoId 来源picasso模块的 id，用于日志与上报
     * @param param           预加载的模块参数
     */
    fun preloadWithParameters(sourcePicassoId: String, param: JSRequestParams) {
        // Taken before the content check so that reported durations cover the whole preload from
        // the call onward.
        val startTime = System.currentTimeMillis()
        NovaCodeLog.i(PicassoClient::class.java, "preloadPicassoJsWithParameters(), 请求参数为:$param")

        // Nothing is marked or reported when the params carry no content.
        if (!PicassoUtils2.hasContent(param))
            return

        // Results and errors reach only the ignore and log actions, because the useful work
        // happens in the side effects inside fetchPicassoJs.
        fetchPicassoJs(param, sourcePicassoId, startTime)
                .subscribeOn(Schedulers.from(executor))
                .subscribe(IgnoreCdnResultAction, BridgePreloadErrorAction)
    }

    /**
     * 预加载给定 scene 在配置文件中对应的 id 列表中的 js。
     *
     * @param scene    预加载场景
     * @param fromHorn 为 true 时，若配置中的 id 列表为空或不足，则监听 Horn 配置下发后重试
     */
    fun preloadJsForScene(scene: String, fromHorn: Boolean) {
        // The temporary config is applied before the enabled flag and the id lists are read, so
        // both reads see it.
        configModule.hornConfig.applyTempConfig()
        if (!configModule.hornConfig.isPreloadEnabled()) {
            NovaCodeLog.e(PicassoClient::class.java, "preloadPicassoJSGlobal is disable!!!")
            return
        }

        // 计算请求参数
        val picassoIds: Array<String>
        val preloadStartTime: Long
        // For example, "cold_launch" takes the cold list and the status-helper start time with
        // false, and "warm_launch" does the same with true. Any other scene looks up its own list
        // and measures from now.
        when (scene) {
            "cold_launch" -> {
                picassoIds = configModule.hornConfig.getColdLaunchList()
                preloadStartTime = PicassoStatusHelper.instance().getPreloadStartTime(false)
            }
            "warm_launch" -> {
                picassoIds = configModule.hornConfig.getWarmLaunchList()
                preloadStartTime = PicassoStatusHelper.instance().getPreloadStartTime(true)
            }
            else -> {
                picassoIds = configModule.hornConfig.getPreloadJSList(scene)
                preloadStartTime = System.currentTimeMillis()
            }
        }

        // 监听 Horn 配置下发
        val hornConfigRefreshSubscriber = object : Subscriber<String>() {
            fun retryWithConfig(configJson: String) {
                NovaCodeLog.i(PicassoClient::class.java, "PreloadRetry", "PreloadConfig: $configJson")
                this@PicassoPreloader.preloadJsForScene(scene, false)
            }

            override fun onNext(s: String) = retryWithConfig(s)
            override fun onError(e: Throwable) = NovaCodeLog.i(PicassoClient::class.java, "PreloadRetry", "Error: " + e.message)
            // Releases the subscription once the Horn stream completes.
            override fun onCompleted() = unsubscribe()
        }
        // Only the id list is filled in; the first two arguments are null.
        val requestParam = JSRequestParams(null, null, listOf(*picassoIds))
        NovaCodeLog.i(PicassoClient::class.java, "preloadPicassoJSGlobal(), 请求参数为:$requestParam")
        // An empty list from a Horn-triggered call waits for the next config push instead of
        // giving up.
        if (requestParam.jsArray.isEmpty() && fromHorn)
            configModule.subscribeHornConfig(hornConfigRefreshSubscriber)
        // A cold-launch list that is no longer than the default list, for example 3 ids against 3
        // defaults, also waits for a refresh but is still preloaded below. When the list is empty,
        // both conditions can hold.
        if ("cold_launch" == scene
                && requestParam.jsArray.size <= PicassoPreloadConfig.defaultColdLaunchList.size && fromHorn) {
            configModule.subscribeHornConfig(hornConfigRefreshSubscriber)
        }

        // Placed after the subscriptions, so an empty list still gets its retry hook.
        if (!PicassoUtils2.hasContent(requestParam))
            return

        // The scene name is used as the source in logs and reports.
        fetchPicassoJs(requestParam, scene, preloadStartTime)
                .subscribeOn(Schedulers.from(executor))
                .subscribe(IgnoreGlobalCdnResultAction, GlobalPreloadErrorAction)
    }

    /**
     * Returns the query stream with side effects attached. Callers must subscribe for anything,
     * including the status marking below, to take effect.
     */
    private fun fetchPicassoJs(param: JSRequestParams, source: String, startTime: Long): Observable<PicassoCdnDo> {
        NovaCodeLog.i(PicassoClient::class.java, "PreloadJS source: $source")

        // 1. 记录每个 id 的初始状态
        for (picassoId in param.jsArray) {
            // Every requested id is marked 501 before the query, and later callbacks overwrite
            // this per id.
            configModule.setPicassoVersion(picassoId, 501)
        }

        // Each emitted result has its JS cache deleted first and is then handed to the downloader,
        // both on the executor.
        return queryJSModule.queryJS(listOf(param), CdnPriority.DIVA_FIRST)
                .observeOn(Schedulers.from(executor))
                .doOnNext { pcd -> cacheModule.deleteJsCache(pcd) }
                // 2. 下载 Diva 或者 CDN 中的 JS 包
                .doOnNext { pcd ->
                    downloadModule.preload(pcd!!, executor,
                            object : PicassoJsCallback {
                                // Only a successful download caches the JS, sets status 200 and
                                // reports the time elapsed since startTime.
                                override fun onSuccess(js: PicassoJS) {
                                    cacheModule.cacheJs(js, true)
                                    configModule.setPicassoVersion(js.name, 200)
                                    NovaCodeLog.i(PicassoClient::class.java, "PreloadJS 成功, source: $source, picassoId: ${js.name}")
                                    statisticsModule.reportPreloadJs(context, source, js, System.currentTimeMillis() - startTime)
                                }

                                // On failure the status stays at 501, and the failure is reported
                                // with code 501 and no version data.
                                override fun onFailure(js: PicassoJS, throwable: Throwable) {
                                    NovaCodeLog.i(PicassoClient::class.java, "PreloadJS CDN 失败, source: $source, picassoId: ${js.name}")
                                    statisticsModule.reportPreload(context, source, js.name, null, null, System.currentTimeMillis() - startTime, 501)
                                }

                                // A cancel sets status 502 and reports nothing.
                                override fun onCancel(js: PicassoJS) {
                                    configModule.setPicassoVersion(js.name, 502)
                                }
                            })
                }
                .doOnError { e ->
                    for (picassoId in param.jsArray) {
                        // On a query error every requested id is reported with code 500. doOnError
                        // does not consume the error, so it still reaches the subscriber's error
                        // action.
                        NovaCodeLog.i(PicassoClient::class.java, "PreloadJS MAPI 失败, source: $source, picassoId: $picassoId")
                        statisticsModule.reportPreload(context, source, picassoId, null, null, System.currentTimeMillis() - startTime, 500)
                    }
                }
    }

    companion object PreloadCompanion {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Logs only the message of a failed parameter-based preload.
     */
    object BridgePreloadErrorAction : Action1<Throwable> {
        private fun logError(throwable: Throwable) {
            NovaCodeLog.i(PicassoClient::class.java, "Bridge JS 预加载失败：${throwable.message}")
        }

        override fun call(e: Throwable) = logError(e)
    }

    /**
     * Logs only the message of a failed scene preload.
     */
    object GlobalPreloadErrorAction : Action1<Throwable> {
        private fun logError(throwable: Throwable) {
            NovaCodeLog.i(PicassoClient::class.java, "Global JS 预加载失败：${throwable.message}")
        }

        override fun call(e: Throwable) = logError(e)
    }

    /**
     * Discards each emitted result, since caching and reporting are already done in the stream's
     * side effects.
     */
    object IgnoreCdnResultAction : Action1<PicassoCdnDo?> {
        private fun ignoreResult(result: PicassoCdnDo?) {
        }

        override fun call(o: PicassoCdnDo?) = ignoreResult(o)
    }

    object IgnoreGlobalCdnResultAction : Action1<PicassoCdnDo?> {
        private fun ignoreResult(result: PicassoCdnDo?) {
        }

        override fun call(o: PicassoCdnDo?) = ignoreResult(o)
    }
}
