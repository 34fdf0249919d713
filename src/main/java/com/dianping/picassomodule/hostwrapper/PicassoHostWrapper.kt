/*
 * Hosts a Picasso view-controller script on behalf of a dynamic chassis, such as an agent or a
 * modules fragment, and forwards most protocol getters to that chassis. Hosts form a tree: a host
 * built with a parentKey finds its parent through PicassoHostManager and registers in the parent's
 * childHosts under its vcId. Controller calls from a child are sent to the parent, tagged with the
 * child's vcId. View items are stored in the root host's vcViewItemMap and rendered there through
 * the template processor. Subscriptions and destroy hooks build up over the host's life and run in
 * onDestroy, which also detaches the host from its parent.
 */
package com.dianping.picassomodule.hostwrapper

import android.content.Context
import android.support.v4.app.Fragment
import com.dianping.agentsdk.agent.HoloAgent
import com.dianping.agentsdk.framework.AgentBridge
import com.dianping.agentsdk.framework.PageContainer
import com.dianping.jscore.Value
import com.dianping.jscore.model.JSONBuilder
import com.dianping.picasso.PicassoView
import com.dianping.picassocontroller.monitor.PicassoMonitorListener
import com.dianping.picassocontroller.vc.PicassoHostManager
import com.dianping.picassocontroller.vc.PicassoVCHost
import com.dianping.picassocontroller.widget.INavBar
import com.dianping.picassomodule.env.PicassoExecutor
import com.dianping.picassomodule.model.module.parseModuleGroup
import com.dianping.picassomodule.model.module.parseSectionInfo
import com.dianping.picassomodule.model.module.parseTabBarInfo
import com.dianping.picassomodule.model.module.parseTabContainer
import com.dianping.picassomodule.model.vc.parseViewControllerConfig
import com.dianping.picassomodule.objects.PicassoImportedInput
import com.dianping.picassomodule.processor.picasso.PicassoViewProcessor
import com.dianping.picassomodule.protocols.PicassoProtocol
import com.dianping.picassomodule.utils.ChassisKeyUtils
import com.dianping.picassomodule.views.PicassoNavigationBar
import com.dianping.shield.bridge.feature.ShieldFeature
import com.dianping.shield.component.utils.ContainerThemePackage
import com.dianping.shield.dynamic.agent.DynamicAgent
import com.dianping.shield.dynamic.agent.DynamicContainerAgent
import com.dianping.shield.dynamic.agent.DynamicScrollTabAgent
import com.dianping.shield.dynamic.agent.DynamicTabAgent
import com.dianping.shield.dynamic.env.DynamicExecutor
import com.dianping.shield.dynamic.fragments.DynamicModulesFragment
import com.dianping.shield.dynamic.model.CellModel
import com.dianping.shield.dynamic.protocols.DismissCallback
import com.dianping.shield.dynamic.protocols.DynamicHost
import com.dianping.shield.dynamic.protocols.DynamicProtocol
import com.dianping.shield.dynamic.protocols.DynamicViewItem
import com.dianping.shield.dynamic.protocols.LayoutParent
import com.dianping.shield.dynamic.protocols.LoadCompletedCallback
import com.dianping.shield.dynamic.template.DynamicTemplateProcessor
import com.dianping.shield.env.ShieldEnvironment
import com.dianping.shield.lifecycle.PageAppearType
import com.dianping.shield.lifecycle.PageDisappearType
import com.dianping.shield.monitor.ShieldGAInfo
import com.dianping.shield.monitor.ShieldMetrics
import com.dianping.shield.monitor.ShieldSpeedMonitor
import com.dianping.shield.monitor.ShieldSpeedStep
import org.json.JSONException
import org.json.JSONObject
import rx.Subscription
import rx.functions.Action1
import java.io.Serializable
import java.util.ArrayList
import java.util.Arrays
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap

open class PicassoHostWrapper(content: String, env: JSONObject?, name: String?, private val dynamicChassis: DynamicProtocol, paintingCallback: DismissCallback<out CellModel>, private val parentKey: String? = null, private val vcId: Int = -1) : PicassoVCHost(dynamicChassis.hostContext, content, env, null, name, true), PicassoProtocol, DynamicProtocol, DismissCallback<CellModel> {

    /**
     * The constructor accepts a callback for any CellModel subtype; the unchecked cast lets
     * painting() and sendEvent() pass a plain CellModel through.
     */
    @Suppress("UNCHECKED_CAST")
    private val paintingCallback: DismissCallback<CellModel> = paintingCallback as DismissCallback<CellModel>

    /**
     * Keyed by vcId. Only the root host's map is written, by putViewItem, and read, by
     * renderViewItem, which is called on the root through renderChildVC.
     */
    val vcViewItemMap: ConcurrentHashMap<Int, DynamicViewItem> by lazy(LazyThreadSafetyMode.NONE) { ConcurrentHashMap<Int, DynamicViewItem>() }

    // Host registered under parentKey; calls from this host are routed through it
    private var parentHost: PicassoHostWrapper? = null

    /**
     * Direct children keyed by their vcId. attachToParent fills it and detachFromParent empties
     * it. Two children with the same vcId overwrite each other, and the later one wins.
     */
    val childHosts: ConcurrentHashMap<Int, PicassoHostWrapper> by lazy(LazyThreadSafetyMode.NONE) { ConcurrentHashMap<Int, PicassoHostWrapper>() }

    /**
     * Run and then cleared in onDestroy. Subscriptions from renderViewItem also end up here,
     * wrapped in UnsubscribeHook.
     */
    private val hostDestroyHooks = ArrayList<LayoutParent>()

    private var navBar: INavBar? = PicassoNavigationBar(dynamicChassis.hostContext, dynamicChassis.bridge)

    init {
        // The parent is resolved only once, during construction, so it must already be registered
        // in PicassoHostManager. If it is not, parentHost stays null and this host acts as a root.
        parentKey?.let {
            parentHost = PicassoHostManager.getHost(it) as? PicassoHostWrapper
            // A key that resolves to this host is dropped and logged. This keeps the host out of
            // its own childHosts and stops getRootHost from recursing on itself.
            if (parentHost === this) {
                parentHost = null
                ShieldEnvironment.logger.log(PicassoHostWrapper::class.java, "The ParentHost equals this. The Key is ${ChassisKeyUtils.getHostKey(dynamicChassis)}")
            } else {
                attachToParent()
            }
        }
        monitor?.addMonitorListener(object : PicassoMonitorListener {
            override fun onMonitor(id: String?, duration: Long, totalSize: Long, properties: HashMap<String, String>?) {
                // Only the "controller_create" event is reported. Its duration is sent as the
                // time, and totalSize as the value of the first speed step.
                if ("controller_create" == id) {
                    ShieldSpeedMonitor.create(ChassisKeyUtils.getMonitorKey(dynamicChassis, "loadJS"), 2).withTime(duration).addStepTime(ShieldSpeedStep.SHIELD_STEP_FIRST.stepName, totalSize).send()
                }
            }

        })
    }

    private fun attachToParent() {
        parentHost?.let {
            it.childHosts[vcId] = this
        }
    }

    private fun detachFromParent() {
        parentHost?.let {
            it.childHosts.remove(vcId)
            // After removal, the parent's controller is told which child VC went away. The
            // parent's own callControllerMethod may in turn forward this to its parent.
            it.callControllerMethod("destroyChildVC", JSONBuilder().put("vcId", vcId).toJSONObject())
        }
    }

    override fun refreshHostViewItem(viewItem: DynamicViewItem) {
        // Only items whose input is a PicassoImportedInput are stored, keyed by the input's vcId.
        val input = viewItem.viewItemData.viewData?.viewInput as? PicassoImportedInput
        input?.let {
            putViewItem(it.vcId, viewItem)
        }
    }

    fun putViewItem(viewId: Int, viewItem: DynamicViewItem) {
        val host = getRootHost()
        host.vcViewItemMap[viewId] = viewItem
    }

    /**
     * Searches this host first, then each child recursively, depth first. The first match found in
     * the map's iteration order is returned, or null if none matches.
     */
    override fun getPicassoViewById(id: Int): PicassoView? {
        var item: PicassoView? = super.getPicassoViewById(id)

        if (item == null) {
            for ((_, host) in childHosts) {
                item = host.getPicassoViewById(id)
                if (item != null) {
                    break
                }
            }
        }
        return item
    }

    /**
     * Looks only one level down. A grandchild's id, or an unknown id, falls back to this host.
     */
    override fun findHost(id: Int): PicassoProtocol {
        if (id == vcId) {
            return this
        }
        return childHosts[id] ?: this
    }

    /**
     * Follows parent links upward. For example, if A is the parent of B and B is the parent of C,
     * then C.getRootHost() calls B.getRootHost(), which returns A.
     */
    fun getRootHost(): PicassoHostWrapper {
        if (parentHost === this) {
            return this
        } else {
            if (parentHost != null) {
                return parentHost!!.getRootHost()
            }
            return this
        }
    }

    /**
     * Expects {"vcId": n, "data": {...}}. A missing vcId becomes -1, which matches only a child
     * built with the default vcId. The data is parsed into the model type that fits the child's
     * chassis type. Other chassis types, and missing data, are ignored.
     */
    fun updateChildVC(vcInfo: JSONObject) {
        val id = vcInfo.optInt("vcId", -1)
        val data = vcInfo.optJSONObject("data")
        val child = childHosts[id]
        if (child != null && data != null) {
            val chassis = child.dynamicChassis
            when (chassis) {
                is DynamicAgent -> {
                    child.painting(data.parseSectionInfo())
                }
                is DynamicTabAgent -> {
                    child.painting(data.parseTabBarInfo())
                }
                is DynamicContainerAgent -> {
                    child.painting(data.parseModuleGroup())
                }
                is DynamicModulesFragment -> {
                    child.painting(data.parseViewControllerConfig())
                }
                is DynamicScrollTabAgent -> {
                    child.painting(data.parseTabContainer())
                }
            }
        }
    }

    /**
     * Rendering goes through the root because only the root's vcViewItemMap holds view items.
     */
    fun renderChildVC(data: JSONObject) {
        val id = data.optInt("vcId", -1)
        val root = getRootHost()
        root.renderViewItem(id)
    }

    /**
     * Only direct children are checked. Nothing happens if the child's chassis does not implement
     * LoadCompletedCallback.
     */
    fun notifyLoadCompleted(data: JSONObject) {
        val id = data.optInt("vcId", -1)
        val child = childHosts[id]
        (child?.getDynamicChassis() as? LoadCompletedCallback)?.onLoadCompleted()
    }

    /**
     * A template processor exists only when the chassis executor is a PicassoExecutor that has a
     * PicassoViewProcessor. The stored item is run through it, and its result is subscribed. Each
     * emission repaints the view through ChildPaintAction. If the item, the processor or the view
     * input is missing, nothing is rendered.
     */
    fun renderViewItem(viewId: Int) {
        val item = vcViewItemMap[viewId]
        val lifecycle = dynamicChassis.dynamicExecutor
        val templateProcessor: DynamicTemplateProcessor? = (lifecycle as? PicassoExecutor)?.processorHolder?.let { executor ->
            executor.getProcessor(PicassoViewProcessor::class.java)?.let {
                DynamicTemplateProcessor(it)
            }
        }

        val templateViewArr = if (templateProcessor != null && item != null) {
            arrayListOf(item).let {
                templateProcessor.process(it)
            }
        } else {
            null
        }

        item?.let {
            val view = it
            it.viewItemData.viewData?.viewInput?.let {
                val subscription = templateViewArr?.subscribe(ChildPaintAction(view, this, viewId))
                // Registering the subscription means onDestroy unsubscribes it, so no repaint
                // fires after the host is gone.
                addSubscription(subscription)
            }
        }
    }

    // Repaints the child view with the model of the computed view item
    private class ChildPaintAction(val viewItem: DynamicViewItem, val host: PicassoHostWrapper, val viewId: Int) : Action1<Any> {
        /**
         * The emitted value is ignored. The model is re-read from the item's input, which must be
         * a PicassoImportedInput, as refreshHostViewItem ensures for the items it stores. The
         * model is painted into whatever view currently carries viewId.
         */
        override fun call(t: Any?) {
            (viewItem.viewItemData.viewData.viewInput as PicassoImportedInput).let { input ->
                val model = input.picassoModel
                host.renderPicassoView(model, viewId, host.getPicassoViewById(viewId))
            }
        }
    }

    override fun callControllerMethod(funcName: String?, vararg params: Any?) {
        // With a parent, only the first parameter is forwarded, and only if it is a JSONObject.
        // Without a parent, the call goes to this host's own controller.
        parentHost?.callChildControllerMethod(vcId, funcName, params.getOrNull(0) as? JSONObject)
                ?: super.callControllerMethod(funcName, *params)
    }

    override fun syncCallControllerMethod(funcName: String?, vararg params: Any?): Value {
        parentHost?.let {
            val jsonObject = JSONObject()
            try {
                // Packs the call as {"__vcid__": vcId, "__method__": funcName, "params": first
                // argument}, so the parent's script can route it to this child.
                jsonObject.put("__vcid__", vcId)
                jsonObject.put("__method__", funcName)
                jsonObject.put("params", params.getOrNull(0) as? JSONObject)
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            // If the parent returns null, the call falls back to this host's own controller.
            return it.syncCallControllerMethod("syncCallChildVCByNative", jsonObject) ?: super.syncCallControllerMethod(funcName, *params)
        }
        return super.syncCallControllerMethod(funcName, *params)
    }

    @Deprecated(message = "use #{getDynamicChassis} instead")
    override fun getHoloAgent(): HoloAgent? {
        return dynamicChassis as? HoloAgent
    }

    override fun getDynamicChassis(): DynamicProtocol {
        return dynamicChassis
    }

    override fun getNavBar(): INavBar? {
        return navBar
    }

    override fun setNavBar(navBar: INavBar) {
        this.navBar = navBar
    }

    /**
     * Each lifecycle callback below maps to a fixed controller method name through this method, so
     * in a child host they are all routed through the parent.
     */
    override fun callMethod(methodName: String, vararg arguments: Any?) {
        callControllerMethod(methodName, *arguments)
    }

    override fun addSubscription(subscription: Subscription?) {
        if (subscription != null) {
            addHostDestroyHook(UnsubscribeHook(subscription))
        }
    }

    override fun addHostDestroyHook(hook: LayoutParent?) {
        if (hook != null) {
            hostDestroyHooks.add(hook)
        }
    }

    override fun onDestroy() {
        // The page-view metric is sent first, while computeCount and the chassis alias are still
        // available.
        reportPageView()

        hostDestroyHooks.forEach {
            // Each hook runs in its own try block, so one failing hook is logged and the rest
            // still run.
            try {
                it.onDestroy(this)
            } catch (e: Exception) {
                ShieldEnvironment.logger.logError(PicassoHostWrapper::class.java, "HostDestroyCallback: $it AgentName: $hostName Activity: $hostContext message: ${e.message}", "HostDestroyNPE")
            }
        }
        // Clearing the list means a second onDestroy does not run the hooks again.
        hostDestroyHooks.clear()
        // Detaching happens after the hooks run and before super.onDestroy.
        detachFromParent()
        navBar = null
        super.onDestroy()
    }

    override fun onChassisAppear() {
        callMethod("dispatchOnPageAppear")
    }

    override fun onChassisDisappear() {
        callMethod("dispatchOnPageDisappear")
    }

    override fun onPageAppear(type: PageAppearType) {
        callMethod("dispatchOnPageAppear")
    }

    override fun onPageDisappear(type: PageDisappearType) {
        callMethod("dispatchOnPageDisappear")
    }

    override fun onRefresh(vararg params: Any?): Boolean {
        callMethod("dispatchOnRefresh", *params)
        // Always returns false after dispatching the refresh to the controller.
        return false
    }

    override fun onAppear(vararg params: Any?) {
        callMethod("dispatchOnModuleAppear", *params)
    }

    override fun onDisappear(vararg params: Any?) {
        callMethod("dispatchOnModuleDisappear", *params)
    }

    override fun onRetryForLoadingFail() {
        callMethod("dispatchRetryForLoadingFail")
    }

    override fun onNeedLoadMore() {
        callMethod("dispatchNeedLoadMore")
    }

    override fun onPaintingSucess() {
        callMethod("dispatchOnPaintSuccess")
    }

    private class UnsubscribeHook(private val subscription: Subscription) : LayoutParent {
        override fun onDestroy(host: DynamicHost) {
            subscription.unsubscribe()
        }
    }

    /**
     * Built up through addComputeCount and reported once per onDestroy as the MFPicassoPV value,
     * tagged with the chassis alias name.
     */
    private var computeCount = 0

    fun addComputeCount(count: Int) {
        computeCount += count
    }

    private fun reportPageView() {
        ShieldMetrics.getInstance().addValues("MFPicassoPV", Arrays.asList(computeCount.toFloat())).addTag("business", dynamicChassis.aliasName).send()
    }

    override fun getAliasName(): String {
        return dynamicChassis.aliasName
    }

    override fun getBridge(): AgentBridge {
        return dynamicChassis.bridge
    }

    override fun getChassisArguments(): HashMap<String, Serializable>? {
        return dynamicChassis.chassisArguments
    }

    override fun getContainerThemePackage(): ContainerThemePackage {
        return dynamicChassis.containerThemePackage
    }

    override fun getDynamicExecutor(): DynamicExecutor? {
        return dynamicChassis.dynamicExecutor
    }

    override fun getDynamicHost(): DynamicHost? {
        return dynamicChassis.dynamicHost
    }

    override fun getFeature(): ShieldFeature? {
        return dynamicChassis.feature
    }

    override fun getHostContext(): Context? {
        return dynamicChassis.hostContext
    }

    override fun getHostFragment(): Fragment {
        return dynamicChassis.hostFragment
    }

    override fun getHostName(): String {
        return dynamicChassis.hostName
    }

    override fun getPageContainer(): PageContainer<*>? {
        return dynamicChassis.pageContainer
    }

    override fun getShieldGAInfo(): ShieldGAInfo {
        return dynamicChassis.shieldGAInfo
    }

    override fun painting(model: CellModel?) {
        // Painting and events go to the callback given at construction, not to dynamicChassis.
        paintingCallback.painting(model)
    }

    override fun sendEvent(viewSendEventInfo: JSONObject?) {
        paintingCallback.sendEvent(viewSendEventInfo)
    }
}
