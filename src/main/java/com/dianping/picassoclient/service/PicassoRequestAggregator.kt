package com.dianping.picassoclient.service

import com.dianping.codelog.NovaCodeLog
import com.dianping.picassoclient.PicassoClient
import com.dianping.picassoclient.model.CdnPriority
import com.dianping.picassoclient.model.JSRequestParams
import com.dianping.picassoclient.model.PicassoCdnDo
import com.dianping.picassoclient.model.PicassoTrace
import com.dianping.picassoclient.module.PicassoCacheManager
import com.dianping.picassoclient.module.PicassoCdnLoader
import com.dianping.picassoclient.module.PicassoConfigManager
import com.dianping.picassoclient.module.PicassoJSManager
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import rx.Observable
import rx.functions.Action1
import rx.functions.Func1
import rx.schedulers.Schedulers

class PicassoRequestAggregator {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    private lateinit var config: PicassoConfigManager

    private lateinit var cdnRepository: PicassoJSManager

    private lateinit var cdnCache: PicassoCacheManager

    private lateinit var cachedRequests: ArrayList<PicassoTrace>

    private lateinit var cdnFetcher: PicassoCdnLoader

    init {
        val args = arrayOfNulls<Any>(0)
        // When PatchProxy.isSupport reports a redirect for this constructor, accessDispatch
        // handles it and none of the fields below are assigned here.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "64c25cf3abfd010e1c9c573cd2ce6531", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "64c25cf3abfd010e1c9c573cd2ce6531")
        } else {
            // The collaborators come from shared getInstance singletons, so every aggregator uses
            // the same config, caches and loader; only the request buffer belongs to this
            // instance.
            this.cachedRequests = ArrayList()
            this.config = PicassoConfigManager.getInstance()
            this.cdnRepository = PicassoJSManager.getInstance()
            this.cdnCache = PicassoCacheManager.getInstance()
            this.cdnFetcher = PicassoCdnLoader.getInstance()
        }
    }

    /**
     * Buffers one request as a timestamped trace and flushes the whole buffer once shouldFlush
     * agrees, so callers never need to call flushRequests themselves for the normal case.
     */
    fun addRequest(params: JSRequestParams?) {
        val args = arrayOfNulls<Any>(1)
        args[0] = params
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "7860d91cafec5600e3a9418fb7413591", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "7860d91cafec5600e3a9418fb7413591")
            return
        }
        // Adding before the checks guarantees the buffer is non-empty, which isTimeReached relies
        // on when it reads the first element.
        this.cachedRequests.add(PicassoTrace.create(params))
        if (cachedRequests.size == 0) {
            NovaCodeLog.i(PicassoClient::class.java, "aggregationRequest " + " cachedRequests == 0")
            return
        }
        if (!shouldFlush(this.cachedRequests)) {
            return
        }
        // Logging happens before flushRequests because flushing swaps the buffer for an empty one,
        // and the log lines report the pre-flush size.
        logFlushReason()
        flushRequests()
    }

    /**
     * Public so callers can force out buffered requests; on an empty buffer it only logs and sends
     * nothing.
     */
    fun flushRequests() {
        val args = arrayOfNulls<Any>(0)
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "3ee5ad04f150f5fce72d57a73cd97862", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "3ee5ad04f150f5fce72d57a73cd97862")
            return
        }
        if (this.cachedRequests.size == 0) {
            NovaCodeLog.i(PicassoClient::class.java, "无缓存请求")
            return
        }
        // Traces whose payload is null are dropped here, so the sent list can be shorter than the
        // buffer, e.g. 3 traces with one null payload send 2 requests.
        var requestParams = ArrayList<JSRequestParams>()
        var iterator = this.cachedRequests.iterator()
        while (iterator.hasNext()) {
            var params = iterator.next().getPayload()
            if (params != null) {
                requestParams.add(params)
            }
        }
        // The buffer is replaced with a new list rather than cleared, so requests added after this
        // point start a fresh batch and the oldest-timestamp check restarts from them.
        setCachedRequests(ArrayList())
        sendRequests(requestParams)
    }

    /**
     * Runs the batched query as an Rx chain: for each CDN result the old cached groups and scripts
     * are removed, then all scripts are downloaded and stored; the method returns before any of
     * this finishes.
     */
    private fun sendRequests(list: List<JSRequestParams>) {
        val args = arrayOfNulls<Any>(1)
        args[0] = list
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "2eb09cec7de046b9d9dce042f49faa57", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "2eb09cec7de046b9d9dce042f49faa57")
            return
        }

        // subscribeOn(io) starts the query on the IO scheduler, and observeOn(io) keeps the cache
        // and download steps off the caller's thread as well.
        cdnRepository.queryJS(list, CdnPriority.DIVA_FIRST)
                .observeOn(Schedulers.io())
                .doOnNext {
                    val args = arrayOfNulls<Any>(1)
                    args[0] = it
                    if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "975e709ddbd6a2192941a09efee0e248", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "975e709ddbd6a2192941a09efee0e248")
                        return@doOnNext
                    }
                    // Old cached entries for this result are removed before loading, so the cache
                    // does not keep the previous scripts once the new ones are written.
                    cdnCache.clearJsGroupCache(it)
                    cdnCache.deleteJsCache(it)
                }
                .flatMap (Func1<PicassoCdnDo, Observable<out PicassoCdnDo>> {
                    val args = arrayOfNulls<Any>(1)
                    args[0] = it
                    if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "508b1e62bc99ad4fcce9a12d7d19f1f7", 4611686018427387904L)) {
                        return@Func1 PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "508b1e62bc99ad4fcce9a12d7d19f1f7") as Observable<PicassoCdnDo>
                    }
                    // flatMap merges each result's download stream into one, so several results
                    // can load at once and their cached scripts can land in any order.
                    cdnFetcher.loadAllJs(it).doOnNext {
                        val args = arrayOfNulls<Any>(1)
                        args[0] = it
                        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "5fb554ebd51e6d80edf2358bcaa0fabd", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "5fb554ebd51e6d80edf2358bcaa0fabd")
                            return@doOnNext
                        }
                        // Every script in a loaded result is cached with the flag false; a result
                        // with null js caches nothing.
                        it?.js?.forEach { js ->
                            cdnCache.cacheJs(js!!, false)
                        }
                    }}
                )
                .subscribeOn(Schedulers.io())
                .subscribe(NoOpCdnConsumer, CdnErrorLogger)
    }

    /**
     * Only logs; each condition that holds writes its own line, so one flush can log up to three
     * reasons.
     */
    private fun logFlushReason() {
        val args = arrayOfNulls<Any>(0)
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "4fa54b7a9b012abb0217be47536654c4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "4fa54b7a9b012abb0217be47536654c4")
            return
        }
        if (isCountReached(this.cachedRequests)) {
            NovaCodeLog.i(PicassoClient::class.java, "请求缓存数达到上限，立即发送请求：" + this.cachedRequests.size)
        }
        if (isTimeReached(this.cachedRequests)) {
            NovaCodeLog.i(PicassoClient::class.java, "缓存时间超时，立即发送请求：" + this.cachedRequests.size)
        }
        if (config.getEnabled()) {
            NovaCodeLog.i(PicassoClient::class.java, "启动后第一次请求，立即发送请求：" + this.cachedRequests.size)
        }
    }

    /**
     * True once the buffer holds at least the configured bundle number, e.g. a limit of 5 is met
     * by 5 buffered traces but not by 4.
     */
    private fun isCountReached(list: List<PicassoTrace>): Boolean {
        val args = arrayOfNulls<Any>(1)
        args[0] = list
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "4c6426913239a826f4944be29e8aca47", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "4c6426913239a826f4944be29e8aca47") as Boolean
        }
        return list.size >= config.hornConfig.getBundleNum()
    }

    /**
     * Measures the age of the oldest trace, which sits at index 0 because traces are appended in
     * arrival order; an empty list would throw here.
     */
    private fun isTimeReached(list: List<PicassoTrace>): Boolean {
        val args = arrayOfNulls<Any>(1)
        args[0] = list
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "c7715af1b898e6c335166ca0bd2a4884", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "c7715af1b898e6c335166ca0bd2a4884") as Boolean
        }
        // Example: oldest timestamp 1000, now 4000, interval 3000 gives 3000 >= 3000, so the batch
        // is due.
        return System.currentTimeMillis() - list[0].getTimestamp() >= config.hornConfig.getTimeIntervalMillis()
    }

    // Flush when the count limit or the time limit is reached, or when the config flag is set.
    private fun shouldFlush(list: List<PicassoTrace>): Boolean {

        // The checks short-circuit in order count, time, flag, so the config flag is read only
        // when neither limit has been reached.
        val args = arrayOfNulls<Any>(1)
        args[0] = list
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "36ce54118921a8ca4ec628c4d18a0206", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "36ce54118921a8ca4ec628c4d18a0206") as Boolean
        }

        if (isCountReached(list)) return true

        if (isTimeReached(list)) return true

        // While getEnabled returns true, every added request flushes at once, giving batches of
        // one.
        return config.getEnabled()
    }

    /**
     * Replaces the buffer reference itself; the old list is not touched, so the list already
     * copied by flushRequests stays as it was.
     */
    private fun setCachedRequests(requests: ArrayList<PicassoTrace>) {
        this.cachedRequests = requests
    }

    /**
     * onNext handler that deliberately ignores each result, because all caching already happens
     * inside the doOnNext steps of sendRequests.
     */
    object NoOpCdnConsumer : Action1<PicassoCdnDo> {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        override fun call(result: PicassoCdnDo) {
            onCdnResult(result)
        }

        fun onCdnResult(cdnDo: PicassoCdnDo) {
        }
    }

    /**
     * onError handler: an exception from the query, the cache removal or the download ends the
     * whole stream and is only logged, with no retry.
     */
    object CdnErrorLogger : Action1<Throwable> {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        override fun call(error: Throwable) {
            logError(error)
        }

        fun logError(error: Throwable) {
            val args = arrayOfNulls<Any>(1)
            args[0] = error
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "c01c8db29e37279797c9efee5e9d53be", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "c01c8db29e37279797c9efee5e9d53be")
                return
            }
            NovaCodeLog.i(PicassoClient::class.java, "聚合请求失败：" + error.message)
        }
    }
}
