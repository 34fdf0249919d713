/*
 * Fills in the diff view items' imported Picasso inputs, loads them asynchronously and writes the
 * loaded inputs back onto those items by position. computeInput sets each input's size, vcId, JSON
 * tag and controller, reports the count to the host wrapper, then subscribes
 * ImportedInputSubscriber to PicassoImportedInput.loadInputs. The subscriber writes the results
 * back and reports unnamed-model failures to paintingErrorSet. The listener is finished on
 * completion, on error, or at once when no item qualifies.
 */
package com.dianping.picassomodule.processor.picasso

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.dianping.picasso.rx.PicassoSubscriber
import com.dianping.picasso.rx.PicassoSubscription
import com.dianping.picassomodule.hostwrapper.PicassoHostWrapper
import com.dianping.picassomodule.objects.PicassoImportedInput
import com.dianping.shield.dynamic.processor.InputComputeProcessor
import com.dianping.shield.dynamic.protocols.DiffViewItem
import com.dianping.shield.dynamic.protocols.DynamicProtocol
import com.dianping.shield.node.processor.InputComputeListener
import org.json.JSONException
import org.json.JSONObject

class PicassoImportedInputProcessor(context: Context, hostContainer: DynamicProtocol) : InputComputeProcessor() {

  private var context: Context
  private var hostContainer: DynamicProtocol

  private var subscription: PicassoSubscription? = null

  init {
    this.context = context
    this.hostContainer = hostContainer
  }

  override fun computeInput(listener: InputComputeListener, diffViewItems: MutableList<out DiffViewItem>, paintingErrorSet: MutableSet<String>) {
    // Items whose view input is not a PicassoImportedInput map to null and are dropped by
    // filterNotNull, so inputs keeps only the imported items in their original order; apply
    // mutates and returns the existing input objects.
    var inputs = diffViewItems.map {
      (it.viewItemData.viewData.viewInput as? PicassoImportedInput)?.apply {
        widthDp = it.viewItemData.width
        heightDp = it.viewItemData.height
        val tagObj = JSONObject()
        val viewDataObj: JSONObject
        // Empty jsonData counts as an empty object, so vcId becomes 0; invalid JSON throws before
        // anything is put, leaving vcId unchanged and the tag as "{}".
        try {
          viewDataObj = if (TextUtils.isEmpty(it.viewItemData?.jsonData)) {
            JSONObject()
          } else {
            JSONObject(it.viewItemData?.jsonData)
          }
          vcId = viewDataObj.optInt("vcId")
          tagObj.put("viewData", viewDataObj)
          tagObj.put("viewContext", it.viewItemData?.viewContext)
        } catch (e: JSONException) {
        }
        tag = tagObj.toString()
        if (hostContainer.dynamicHost is PicassoHostWrapper) {
          controller = hostContainer.dynamicHost as PicassoHostWrapper
        }
      }
    }.filterNotNull().toTypedArray()

    // With no imported items nothing is loaded and the listener is finished straight away.
    if (inputs.isEmpty()) {
      listener.onComputeFinished(false)
      return
    }
    if (hostContainer.dynamicHost is PicassoHostWrapper) {
      (hostContainer.dynamicHost as PicassoHostWrapper).addComputeCount(inputs.size)
    }
    subscription = PicassoImportedInput.loadInputs(context, inputs)
        ?.subscribe(ImportedInputSubscriber(listener, inputs, diffViewItems, paintingErrorSet))
  }

  private class ImportedInputSubscriber(val listener: InputComputeListener, val inputs: Array<PicassoImportedInput>, val diffViewItems: MutableList<out DiffViewItem>, val paintingErrorSet: MutableSet<String>) : PicassoSubscriber {

    override fun onNext(ret: Any) {
      applyVcInputs(ret as MutableList<PicassoImportedInput>)
    }

    override fun onCompleted() {
      // In this subscriber the listener is finished on completion, not inside applyVcInputs.
      listener.onComputeFinished(false)
    }

    override fun onError(e: Throwable) {
      Log.e("picassomodule", "pmlog---picassoVcInputs load error", e)
      listener.onComputeFinished(false)
    }

    private fun applyVcInputs(picassoImportedInputs: MutableList<PicassoImportedInput>) {
      Log.i("picassomodule", "pmlog---picassoVcInputs count: " + inputs.size)
      // Repeats computeInput's selection so importedItems lines up with the inputs sent; items
      // [imported, other, imported] give two entries, and result 1 lands on the third diff item.
      val importedItems = diffViewItems.filter { it.viewItemData?.viewData?.viewInput is PicassoImportedInput }
      picassoImportedInputs.apply {
        // Results are written back by position among the imported items, so result i goes to the i-th imported item.
        forEachIndexed { index, input ->
          importedItems[index].viewItemData?.viewData?.viewInput = input
          importedItems[index].viewItemData?.computeCallback?.onInputComputed(importedItems[index].viewItemData)
        }
      }
      (inputs as Array<PicassoImportedInput>).apply {
        for (input in this) {
          if (!input.hasModel && !TextUtils.isEmpty(input.name)) {
            paintingErrorSet.add(input.name)
          }
        }
      }
    }
  }
}
