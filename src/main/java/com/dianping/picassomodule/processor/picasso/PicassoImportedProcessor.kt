/*
 * Builds imported inputs for the diff view items of the PicassoVCImportedView type, dispatches
 * them, and returns the results to those items through a subscriber. computeInput filters the
 * items, and buildImportedInputs fills one input per item with name, size, script content, vcId, a
 * JSON tag and possibly a controller. PicassoImportedInput.dispatchInputs returns the observable
 * that is subscribed. The subscriber puts each emitted input on its view item by index, fires the
 * item callback and records names of inputs without a model in paintingErrorSet. The listener is
 * told complete(false) on completion, on error, or at once when no items match.
 */
package com.dianping.picassomodule.processor.picasso

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.dianping.picasso.PicassoManager
import com.dianping.picasso.rx.PicassoSubscriber
import com.dianping.picasso.rx.PicassoSubscription
import com.dianping.picassocontroller.vc.PicassoViewController
import com.dianping.picassomodule.hostwrapper.PicassoHostWrapper
import com.dianping.picassomodule.objects.PicassoImportedInput
import com.dianping.picassomodule.utils.DebugDispatcher
import com.dianping.shield.dynamic.processor.DynamicInputProcessor
import com.dianping.shield.dynamic.protocols.DiffViewItem
import com.dianping.shield.dynamic.protocols.DynamicProtocol
import com.dianping.shield.dynamic.utils.DynamicViewConstants.ViewType
import com.dianping.shield.dynamic.utils.EnvFilter
import com.dianping.shield.node.processor.ComputeInputListener
import org.json.JSONException
import org.json.JSONObject

class PicassoImportedProcessor(
        private val context: Context,
        private val picassoJsNameContentDic: Map<String, String>,
        private val hostContainer: Any
) : DynamicInputProcessor() {

    /**
     * Overwritten by each computeInput call.
     */
    private var subscription: PicassoSubscription? = null

    override fun computeInput(listener: ComputeInputListener, diffViewItems: List<DiffViewItem>, paintingErrorSet: MutableSet<String>) {
        val diffViewItemsForPicassoVCView = EnvFilter.api(diffViewItems, ViewType.PicassoVCImportedView)

        // No matching items, so completion is reported without dispatching.
        if (diffViewItemsForPicassoVCView.isEmpty()) {
            listener.notifyComplete(false)
            return
        }


        val inputs = buildImportedInputs(diffViewItemsForPicassoVCView)

        val observable = PicassoImportedInput.dispatchInputs(context, inputs)
        // A null observable leaves subscription null and attaches no subscriber.
        subscription = observable?.subscribe(PicassoImportSubscriber(listener, inputs, diffViewItemsForPicassoVCView, paintingErrorSet))
    }

    /**
     * Output is index-aligned with list; null is returned only for an empty list, which
     * computeInput already screens out.
     */
    private fun buildImportedInputs(list: List<DiffViewItem>): Array<PicassoImportedInput>? {
        if (list.isEmpty()) {
            return null
        }
        val result = Array(list.size) { PicassoImportedInput() }
        for (i in result.indices) {
            val item = result[i]
            val host = list[i].viewItemData
            item.name = host?.layoutName
            item.widthDp = list[i].viewItemData.widthDp
            item.heightDp = list[i].viewItemData.heightDp
            // Script content is looked up by layout name and is null when the name is missing from
            // the map.
            item.moduleName = picassoJsNameContentDic[item.name]
            if (PicassoManager.isDebuggable()) {
                // debug builds may supply the script content from elsewhere
                val fileContent = DebugDispatcher.getInstance().getFileContent(item.name)
                // A non-empty debug file replaces the content from the map.
                if (!TextUtils.isEmpty(fileContent)) {
                    item.moduleName = fileContent
                }

                if (TextUtils.isEmpty(item.moduleName) && !TextUtils.isEmpty(item.name)) {
                    Log.i("picassomodule", "pmlog---failed to fetch file:" + item.name)
                }
            }
            val jsonData = JSONObject()
            try {
                // An empty dataJson yields an empty container, so optInt gives vcId 0.
                val jsonDataContainer = if (TextUtils.isEmpty(host?.dataJson)) JSONObject() else JSONObject(list[i].viewItemData?.dataJson)
                //set vcId
                item.vcId = jsonDataContainer.optInt("vcId")

                jsonData.put("viewData", jsonDataContainer)
                // org.json removes the key when the value is null, so a null viewContextJson
                // leaves only "viewData".
                jsonData.put("viewContext", host?.viewContextJson)

            } catch (e: JSONException) {
                // malformed view data leaves the JSON incomplete
            }

            // If parsing throws, the tag holds only what was put before the failure, for example
            // "{}".
            item.tag = jsonData.toString()
            // Every field of host has been read before this point, and recycle must stay after
            // those reads.
            host?.recycle()

            // A controller is set only when the container is a DynamicProtocol whose dynamicHost
            // is a PicassoHostWrapper.
            if (hostContainer is DynamicProtocol && hostContainer.dynamicHost is PicassoHostWrapper) {
                item.controller = (hostContainer.dynamicHost as PicassoHostWrapper).rootHost as PicassoViewController
            }
        }
        return result
    }

    class PicassoImportSubscriber(private val listener: ComputeInputListener,
                                  private val inputs: Array<PicassoImportedInput>?,
                                  private val diffViewItemsForPicassoVCView: List<DiffViewItem>,
                                  private val paintingErrorSet: MutableSet<String>) : PicassoSubscriber {
        override fun onNext(o: Any?) {
            // The emission is cast to a list of imported inputs without checking.
            handleImportedInputs(o as List<PicassoImportedInput>)
        }

        override fun onCompleted() {
            listener.notifyComplete(false)
        }

        fun handleImportedInputs(list: List<PicassoImportedInput>) {
            Log.i("picassomodule", "pmlog---PicassoImportedInput count: " + inputs?.size)
            // Results are paired with view items by position, so the emitted list must follow the
            // diff item order and be no longer.
            for ((index, item) in list.withIndex()) {
                val viewData = diffViewItemsForPicassoVCView[index].viewItemData.viewData
                viewData.setViewInput(item)

                (diffViewItemsForPicassoVCView[index].viewItemData)?.apply {
                    callback?.onInputsReady(diffViewItemsForPicassoVCView[index].viewItemData)
                }

            }
            // Scans the built inputs, not the emitted list; for example, an input named "a" with
            // hasModel false adds "a", while an unnamed one is skipped.
            if (inputs != null) {
                // inputs that got no model are recorded as painting errors
                var i = 0
                val n = inputs.size
                while (i < n) {
                    val importedInput = inputs[i]
                    if (!importedInput.hasModel && !TextUtils.isEmpty(importedInput.name)) {
                        paintingErrorSet.add(importedInput.name)
                    }
                    i++
                }
            }
        }

        override fun onError(e: Throwable) {
            listener.notifyComplete(false)
        }
    }
}
