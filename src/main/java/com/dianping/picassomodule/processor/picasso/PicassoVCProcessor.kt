/*
 * Turns the dynamic items whose view type is PicassoVCView into PicassoVCInput objects, has
 * PicassoVCInput compute them asynchronously, and hands each result back to its item's view.
 * computeInput drives the flow. It cancels any earlier subscription and builds the inputs with
 * toPicassoVCInputs. It then subscribes a PicassoInputsSubscriber, which writes results into the
 * items, adds the names of failed inputs to the caller's painting error set and then finishes the
 * ComputeListener. Every input built is also appended to the vcInputList owned by the caller.
 */
package com.dianping.picassomodule.processor.picasso

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.dianping.picasso.PicassoManager
import com.dianping.picasso.rx.PicassoSubscriber
import com.dianping.picasso.rx.PicassoSubscription
import com.dianping.picassocontroller.vc.PicassoVCInput
import com.dianping.picassomodule.hostwrapper.PicassoHostWrapper
import com.dianping.picassomodule.utils.DebugDispatcher
import com.dianping.shield.dynamic.processor.ViewInputProcessor
import com.dianping.shield.dynamic.protocols.DiffViewItem
import com.dianping.shield.dynamic.protocols.DynamicProtocol
import com.dianping.shield.dynamic.utils.DynamicConstants
import com.dianping.shield.dynamic.utils.EnvFilter
import com.dianping.shield.node.processor.ComputeListener
import org.json.JSONException
import org.json.JSONObject

internal class PicassoVCProcessor(private val context: Context,
                                  private val mPicassoJsNameContentDic: Map<String, String>,
                                  private val vcInputList: MutableList<PicassoVCInput>,
                                  private val hostContainer: Any) : ViewInputProcessor() {

    private class PicassoInputsSubscriber(private val inputs: Array<PicassoVCInput>?,
                                          private val diffViewItemsForPicassoVCView: List<DiffViewItem>,
                                          private val paintingErrorSet: MutableSet<String>, private val listener: ComputeListener) : PicassoSubscriber<List<PicassoVCInput>> {

        override fun onCompleted() {
        }

        override fun onNext(picassoVCInputs: List<PicassoVCInput>) {
            handleInputs(picassoVCInputs)
        }

        /**
         * A failed computation skips the per-item updates and the error recording, but the
         * listener is still finished, as it is on success.
         */
        override fun onError(e: Throwable) {
            Log.e("picassomodule", "pmlog---picassoVcInputs compute error", e)
            listener.onComputeFinished(false)
        }

        private fun handleInputs(picassoVCInputs: List<PicassoVCInput>) {
            Log.i("picassomodule", "pmlog---picassoVcInputs count: ${inputs?.size}")
            // The i-th computed input belongs to the i-th filtered item, so results must arrive in
            // the same order as the items. Each result is set on that item's view, and then the
            // item's input callback is told the view info is ready.
            picassoVCInputs.forEachIndexed { itemIndex, picassoVcInput ->
                diffViewItemsForPicassoVCView[itemIndex].getViewInfo()?.viewItem?.setViewInput(picassoVcInput)

                diffViewItemsForPicassoVCView[itemIndex].getViewInfo()?.viewInputCallback?.onViewInputReady(diffViewItemsForPicassoVCView[itemIndex].getViewInfo())
            }

            // inputs that failed to compute are recorded as painting errors
            inputs?.forEach {
                // Failures are read from the original inputs array, not from the emitted list, and
                // an input without a name is not recorded.
                if (!it.computeSuccess && !TextUtils.isEmpty(it.name)) {
                    paintingErrorSet.add(it.name)
                }
            }
            listener.onComputeFinished(false)
        }
    }
    private var subscription: PicassoSubscription? = null

    override fun computeInput(listener: ComputeListener, diffViewItems: List<DiffViewItem>, paintingErrorSet: MutableSet<String>) {
        // Cancels the previous run so that a late result from it cannot write into the items of
        // this newer call.
        subscription?.unsubscribe()
        val diffViewItemsForPicassoVCView =
            EnvFilter.filterByViewType(diffViewItems, DynamicConstants.ViewType.PicassoVCView)
        val inputs: Array<PicassoVCInput>?
        if (diffViewItemsForPicassoVCView.isEmpty()) {
            listener.onComputeFinished(false)
        } else {
            inputs = toPicassoVCInputs(diffViewItemsForPicassoVCView)
            (((hostContainer as? DynamicProtocol)?.dynamicHost) as? PicassoHostWrapper)?.addComputeCount(inputs?.size ?: 0)
            subscription = PicassoVCInput.computeInputs(context, inputs).subscribe(
                PicassoInputsSubscriber(inputs, diffViewItemsForPicassoVCView, paintingErrorSet, listener)
            )
        }
    }

    private fun toPicassoVCInputs(list: List<DiffViewItem>): Array<PicassoVCInput>? {
        var picassoVCInputs: Array<PicassoVCInput>? = null
        if (list.isNotEmpty()) {
            picassoVCInputs = Array(list.size) { index ->
                val input = PicassoVCInput()
                val dataModel = list[index]
                input.name = dataModel.getViewInfo()?.jsName
                input.width = dataModel.getViewInfo().width
                input.height = dataModel.getViewInfo().height
                // Script content is looked up by jsName, and a name missing from the map leaves
                // jsContent null.
                input.jsContent = mPicassoJsNameContentDic[input.name]
                if (PicassoManager.isDebuggable()) {
                    // When Picasso is debuggable, a non-empty debug content for the same name
                    // replaces the mapped script.
                    val devUrl = DebugDispatcher.getInstance().getDebugContent(input.name)
                    if (!TextUtils.isEmpty(devUrl)) {
                        input.jsContent = devUrl
                    }
                    if (TextUtils.isEmpty(input.jsContent) && !TextUtils.isEmpty(input.name)) {
                        Log.i("picassomodule", "pmlog---failed to fetch file:${input.name}")
                    }
                }
                val json = JSONObject()
                try {
                    // jsonData takes the form {"viewData": ..., "viewContext": ...}, and empty
                    // viewData becomes an empty object instead of being parsed. A JSONException is
                    // swallowed: for example, viewData that cannot be parsed throws before
                    // anything is put, so jsonData becomes "{}".
                    json.put(
                        "viewData",
                        if (TextUtils.isEmpty(dataModel.getViewInfo()?.viewData)) JSONObject() else JSONObject(dataModel.getViewInfo()?.viewData)
                    )
                    json.put("viewContext", dataModel.getViewInfo()?.viewContext)
                } catch (e: JSONException) {
                }
                input.jsonData = json.toString()
                // The item is told its input exists before the input is added to the shared
                // vcInputList.
                dataModel.getViewInfo()?.onInputCreated()
                vcInputList.add(input)
                input
            }
        }
        return picassoVCInputs
    }
}
