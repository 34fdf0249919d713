/*
 * Connects a DynamicProtocol chassis to Picasso script loading and forwards paint and request
 * statistics for it. initScript derives url, bundleUrl and pageName from the chassis host name. It
 * then either asks the ReloadHostCallback to reload a cached bundle or fetches scripts through
 * PicassoClient. Fetched scripts go into jsContentMap, which is shared with the processor factory,
 * and the script for pageName, or a debug override, is passed to reloadScript. onChassisCreate
 * must run before initScript, because otherwise hostContext is null and no PicassoStatistics is
 * created, so every statistics callback does nothing.
 */
package com.dianping.picassomodule.env

import android.content.Context
import android.util.Log
import com.dianping.picasso.PicassoManager
import com.dianping.picassoclient.PicassoClient
import com.dianping.picassoclient.model.JSRequestParams
import com.dianping.picassoclient.model.ModelResult
import com.dianping.picassocontroller.debug.DebugToast
import com.dianping.picassocontroller.vc.PicassoVCInput
import com.dianping.picassomodule.processor.PicassoVCProcessorFactory
import com.dianping.picassomodule.processor.picasso.PicassoImportedProcessor
import com.dianping.picassomodule.processor.picasso.PicassoInputProcessor
import com.dianping.picassomodule.processor.picasso.PicassoVCProcessor
import com.dianping.picassomodule.utils.DebugDispatcher
import com.dianping.picassomodule.utils.DebugMessage
import com.dianping.picassomodule.utils.PicassoStatistics
import com.dianping.picassomodule.utils.ShieldGaKeys
import com.dianping.shield.dynamic.env.DynamicEnv
import com.dianping.shield.dynamic.env.ReloadHostCallback
import com.dianping.shield.dynamic.protocols.DynamicLoadListener
import com.dianping.shield.dynamic.protocols.DynamicProtocol
import com.dianping.shield.dynamic.protocols.ViewItem
import com.dianping.shield.dynamic.utils.DynamicUrlUtils
import com.dianping.shield.monitor.ShieldMonitor
import com.dianping.shield.monitor.ShieldStep
import com.dianping.shield.node.processor.NodeProcessor
import org.json.JSONObject
import rx.Observable
import rx.Subscription

class PicassoDynamicEnv(private var dynamicChassis: DynamicProtocol) : PicassoStatistics.StatCallback,
    DynamicEnv {
    private var url: String? = null
    private var pageName: String? = null
    private var bundleUrl: String? = null

    fun getUrl(): String? = url
    fun getPageName(): String? = pageName
    fun getJsContentMap(): MutableMap<String, String> = jsContentMap
    fun getStatistics(): PicassoStatistics? = statistics
    fun getProcessorManager(): PicassoVCProcessorFactory = processorManager

    private var resumed: Boolean = false
    private var loadSubscription: Subscription? = null
    private var debugSubscription: Subscription? = null

    private var reloadCallback: ReloadHostCallback? = null
    private var hostContext: Context? = null
    private var statistics: PicassoStatistics? = null
    private var refreshing = false

    private var jsContentMap: MutableMap<String, String>
    private var processorManager: PicassoVCProcessorFactory
    private var ready: Boolean = false

    init {
        jsContentMap = HashMap()
        // The factory gets this same map instance, so scripts stored later by storeJsContent are
        // visible to it. The `!!` throws if the chassis has no host context yet.
        processorManager = PicassoVCProcessorFactory(dynamicChassis.getHostContext()!!, dynamicChassis, jsContentMap)
        // ready is always true by the time any method runs, so refreshScript always takes the
        // fetchPage branch of loadScript.
        ready = true
    }

    override fun onChassisCreate() {
        hostContext = dynamicChassis.getHostContext()
        DynamicEnvLoader.loadBundle(hostContext)
    }

    override fun initScript() {
        parseUrl(dynamicChassis.getHostName())
        if (url.isNullOrEmpty()) return
        hostContext?.let { statistics = PicassoStatistics(it, pageName, bundleUrl) }
        statistics?.let { it.startEvent() }
        // Imported modules do not fetch anything here. They depend on setReloadHostCallback having
        // been called first, or nothing reloads.
        if (url?.contains("GCPicassoImportedModule", false) ?: false) {
            reloadCachedBundle()
        } else {
            refreshScript()
        }

        if (PicassoManager.isDebuggable()) {
            // Debug pushes arrive even while paused, but they are applied and dispatched only
            // between onChassisResume and onChassisPause.
            debugSubscription = DebugToast.getInstance().getDebugObservable().subscribe { debugJSObject ->
                var debugMessage: DebugMessage = DebugMessage.fromJson(debugJSObject as JSONObject)
                if (resumed) {
                    applyDebugData(debugMessage)
                    DebugDispatcher.getInstance().dispatch(debugMessage)
                }
            }
        }
    }

    private fun reloadCachedBundle() {
        val diffIndex = 2
        val pathArray = pageName?.split("___")
        // At least four segments are required. For example, "x___Card___12___y" splits into [x,
        // Card, 12, y]; with lastIndex 3, subList(1, 3) gives Card and 12.
        if (pathArray == null || pathArray.size < 2 + diffIndex) return
        // the third- and second-to-last "___" segments hold the bundle name and its version
        val changedArray = pathArray.subList(pathArray.lastIndex - diffIndex, pathArray.lastIndex)
        if (changedArray.isEmpty() || changedArray.size != diffIndex) return
        val pageName = changedArray[0]
        val versionName = changedArray[1]
        // toInt throws NumberFormatException if the version segment is not numeric.
        reloadCallback?.reloadCachedBundle(this.pageName, pageName, versionName.toInt())
    }

    override fun refreshScript() {
        // Prevents overlapping loads. Both the success and the error callback of loadScript reset
        // the flag.
        if (!refreshing) {
            refreshing = true
            loadScript(ready)
        }
    }

    override fun setReloadHostCallback(reloadCallback: ReloadHostCallback?) {
        this.reloadCallback = reloadCallback
    }

    override fun onChassisResume() {
        resumed = true
    }

    override fun onChassisPause() {
        resumed = false
    }

    override fun onChassisDestory() {
        // Inputs are released first, then both Rx subscriptions are cancelled so that late results
        // cannot write into the cleared map or reach a dead host.
        processorManager.releaseInputs()

        loadSubscription?.unsubscribe()
        loadSubscription = null

        debugSubscription?.unsubscribe()
        debugSubscription = null

        jsContentMap.clear()
        hostContext = null
    }

    /**
     * The order is fixed: input, then VC, then imported. Any processor the factory does not return
     * is left out, so the list can be empty.
     */
    override fun getComputeProcessors(): ArrayList<NodeProcessor>? {
        val processors = ArrayList<NodeProcessor>()
        processorManager.getProcessor(PicassoInputProcessor::class.java)?.let {
            processors.add(it)
        }
        processorManager.getProcessor(PicassoVCProcessor::class.java)?.let {
            processors.add(it)
        }
        processorManager.getProcessor(PicassoImportedProcessor::class.java)?.let {
            processors.add(it)
        }
        return processors
    }

    /**
     * This does nothing when the view has no input or its input is not a PicassoVCInput.
     */
    override fun sendEvent(viewItem: ViewItem, viewSendEventInfo: JSONObject) {
        (viewItem.getViewObject()?.data?.getViewInput() as? PicassoVCInput)?.dispatchEvent(viewSendEventInfo.optString("method"), viewSendEventInfo.optJSONObject("data"))
    }

    /**
     * For example, a converted url "s/dir/app.Main&v=1" gives bundleUrl "s/dir/app.Main", last
     * path segment "app.Main", and pageName "Main".
     */
    private fun parseUrl(url: String?) {
        this.url = DynamicUrlUtils.hostNameToUrl(url)
        this.bundleUrl = this.url
        this.bundleUrl = this.bundleUrl?.substringBefore("&")
        pageName = bundleUrl?.split("/")?.lastOrNull()?.split(".")?.lastOrNull()
    }

    private fun loadScript(isJSCompile: Boolean) {
        // With no bundle to fetch, the chassis is told loading finished so it does not wait.
        if (bundleUrl.isNullOrEmpty()) {
            if (dynamicChassis is DynamicLoadListener) {
                (dynamicChassis as DynamicLoadListener).onLoadCompleted()
            }
            return
        }

        // The monitor starts before the request, so its first step measures the fetch time and
        // records whether the result came from cache.
        var monitor = ShieldMonitor.instance.start(ShieldGaKeys.getMonitorKey(dynamicChassis, "queryJS"), 2).create()

        var resultObservable: Observable<ModelResult>?
        if (isJSCompile) {
            val jsRequestParams = JSRequestParams(bundleUrl, null, null)
            resultObservable = PicassoClient.getInstance().fetchPage(jsRequestParams)
        } else {
            val jsRequestParams = JSRequestParams(bundleUrl, null, null)
            resultObservable = PicassoClient.getInstance().fetchPages(jsRequestParams)
        }

        if (resultObservable != null) {
            loadSubscription = resultObservable.subscribe(
                    { modelResult ->
                        monitor.step(ShieldStep.SHIELD_STEP_FIRST.key()).tag("cache", modelResult.cache.toString()).report()
                        var js: String?
                        storeJsContent(modelResult.js)
                        val jsContentMap = getJsContentMap()
                        val statistics = getStatistics()

                        js = jsContentMap[pageName]
                        if (statistics != null) {
                            statistics.endFetch()
                        }
                        if (PicassoManager.isDebuggable()) {
                            val debugJS = DebugDispatcher.getInstance().getDebugJs(pageName)
                            // A non-empty debug script for this page replaces the fetched one.
                            if (debugJS.isNullOrEmpty().not()) {
                                js = debugJS
                            }
                        }
                        // js may be null if no returned url maps to pageName. It is still passed
                        // on.
                        reloadCallback?.reloadScript(js, pageName)
                        refreshing = false
                    }
            ) { e ->
                refreshing = false
                // On failure the chassis is still told loading completed, and the error is only
                // logged.
                if (dynamicChassis is DynamicLoadListener) {
                    (dynamicChassis as DynamicLoadListener).onLoadCompleted()
                }
                Log.e("picassomodule", "pmlog--load failed:${bundleUrl} ---${e.message}")
            }
        }
    }

    fun storeJsContent(jsMap: Map<String, String>) {
        jsMap.keys.forEach { url ->
            val pageName = url.split("/").dropLastWhile { it.isEmpty() }.lastOrNull()?.split(".")?.dropLastWhile { it.isEmpty() }?.lastOrNull()
            if (pageName != null) {
                jsMap[url]?.let {
                    jsContentMap[pageName] = it
                }
            }
        }
    }

    private fun applyDebugData(debugMessage: DebugMessage) {
        Log.i("debug", "debug---picassoJSFileChanged")
        val fileName = debugMessage.fileName
        if (fileName.isNullOrEmpty()) {
            return
        }
        val content = debugMessage.content
        // A debug message changes the script only when its fileName equals the current pageName.
        // Other files are ignored here.
        if (pageName == fileName) {
            reloadCallback?.reloadScript(content, pageName)
        }
    }

    override fun onRequestStart(url: String) {
        statistics?.beginRequest(url)
    }

    override fun onRequestSuccess(url: String) {
        statistics?.endRequest(url)
    }

    override fun onRequestFailed(url: String) {
        statistics?.failRequest(url)
    }

    override fun onPaintStart() {
        statistics?.beginPaint()
    }

    override fun onPaintEnd() {
        statistics?.endPaint()
    }

    override fun onVcStart() {
        statistics?.startVcEvent()
    }

    override fun onMonitorPaintingStart() {
        statistics?.startMonitorPaint()
    }

    override fun onMonitorPaintingEnd(errorSet: Set<String>) {
        // An empty set counts as a successful display. Otherwise the errors are reported as one
        // string.
        if (errorSet.isNotEmpty()) {
            statistics?.failPaint(joinErrors(errorSet))
        } else {
            statistics?.markDisplayed()
        }
    }

    override fun onVcEnd() {
        statistics?.sendVcEvent()
    }

    override fun onReset() {
        statistics?.reset()
    }

    private fun joinErrors(errorSet: Set<String>): String {
        val builder = StringBuffer()
        errorSet.forEach {
            builder.append(it).append("|")
        }
        // This trims the final separator. For example, {"a","b"} builds "a|b|" and becomes "a|b",
        // with order following the set's iteration order.
        if (builder.isNotEmpty()) {
            builder.setLength(builder.length - 1)
        }
        return builder.toString()
    }
}
