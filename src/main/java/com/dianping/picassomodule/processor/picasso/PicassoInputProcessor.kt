/*
 * Builds a Picasso input for each PicassoView diff item, computes them asynchronously and writes
 * each computed input back onto its item by position. computeInput cancels any earlier pending
 * computation, builds inputs, reports their count to the host wrapper and subscribes
 * PicassoInputSubscriber to PicassoInput.computePicassoInputList. The subscriber assigns results,
 * records names of inputs that failed to compute in paintingErrorSet and finishes the listener;
 * errors finish it too.
 */
package com.dianping.picassomodule.processor.picasso

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.dianping.picasso.PicassoInput
import com.dianping.picasso.PicassoManager
import com.dianping.picasso.rx.PicassoSubscriber
import com.dianping.picasso.rx.PicassoSubscription
import com.dianping.picassomodule.hostwrapper.PicassoHostWrapper
import com.dianping.picassomodule.utils.DebugDispatcher
import com.dianping.shield.dynamic.processor.InputComputeProcessor
import com.dianping.shield.dynamic.protocols.DiffViewItem
import com.dianping.shield.dynamic.protocols.DynamicProtocol
import com.dianping.shield.dynamic.utils.DynamicViewTypes
import com.dianping.shield.dynamic.utils.ViewItemFilterUtils
import com.dianping.shield.node.processor.InputComputeListener

class PicassoInputProcessor(
    context: Context,
    mPicassoJsNameContentDic: MutableMap<String, String>,
    hostContainer: Any
) : InputComputeProcessor() {
  private var context: Context
  private var jsNameContents: MutableMap<String, String>
  private var hostContainer: Any
  private var subscription: PicassoSubscription? = null

  init {
    this.context = context
    this.jsNameContents = mPicassoJsNameContentDic
    this.hostContainer = hostContainer
  }

  override fun computeInput(
      listener: InputComputeListener,
      diffViewItems: MutableList<out DiffViewItem>,
      paintingErrorSet: MutableSet<String>
  ) {
    // Unsubscribing first keeps a result from an earlier call from being delivered during this
    // pass.
    subscription?.unsubscribe()
    val diffViewItemsForPicassoView = ViewItemFilterUtils.filterByViewType(diffViewItems, DynamicViewTypes.ViewType.PicassoView)
    if (diffViewItemsForPicassoView.isEmpty()) {
      listener.onComputeFinished(false)
      return
    }
    val newInputs = buildInputs(diffViewItemsForPicassoView)
    // hostContainer is typed Any, so the count is reported only when it is a DynamicProtocol with
    // a PicassoHostWrapper host; newInputs is non-null here because the filtered list is
    // non-empty.
    if (hostContainer is DynamicProtocol &&
        (hostContainer as DynamicProtocol).dynamicHost is PicassoHostWrapper) {
      ((hostContainer as DynamicProtocol).dynamicHost as PicassoHostWrapper).addComputeCount(newInputs?.size ?: 0)
    }

    subscription = PicassoInput.computePicassoInputList(context, newInputs)
        .subscribe(PicassoInputSubscriber(diffViewItemsForPicassoView, newInputs, paintingErrorSet, listener))
  }

  /**
   * Returns null for an empty list, otherwise an array matching list in length and order, which
   * the subscriber relies on when mapping results back.
   */
  private fun buildInputs(list: MutableList<DiffViewItem>):
      Array<PicassoInput?>? {
    if (list.isEmpty()) {
      return null
    }
    val inputs = arrayOfNulls<PicassoInput>(list.size)
    for (index in inputs.indices) {
      val input = PicassoInput()
      val viewItem = list[index]
      input.name = viewItem.viewItemData.jsName
      input.jsonData = viewItem.viewItemData.jsonData
      input.width = viewItem.viewItemData.width
      // The layout is looked up by jsName in the map given to the constructor and is null when the
      // name has no entry.
      input.layoutString = jsNameContents[input.name]
      input.setDefinedContext(viewItem.viewItemData.viewContext)
      // When debuggable, a non-empty DebugDispatcher script replaces the mapped layout; an input
      // still without layout is only logged, not skipped.
      if (PicassoManager.isDebuggable()) {
        val dynamic = DebugDispatcher.getInstance()
            .getJsContent(input.name)
        if (!TextUtils.isEmpty(dynamic)) {
          input.layoutString = dynamic
        }
        if (TextUtils.isEmpty(input.layoutString)) {
          Log.i("picassomodule", "pmlog---picasso view file:" + input.name + " is empty")
        }
      }
      viewItem.viewItemData?.onInputBuilt()
      inputs[index] = input
    }
    return inputs
  }

  private class PicassoInputSubscriber(
      private val list: MutableList<DiffViewItem?>,
      private val inputs: Array<PicassoInput?>?,
      private val paintingErrorSet: MutableSet<String>,
      private val listener: InputComputeListener
  ) : PicassoSubscriber {
    override fun onNext(ret: Any) {
      applyInputs(ret as MutableList<PicassoInput>)
    }

    override fun onError(e: Throwable) {
      e.printStackTrace()
      listener.onComputeFinished(false)
    }

    override fun onCompleted() {
    }

    private fun applyInputs(picassoInputs: MutableList<PicassoInput>) {
      Log.i("picassomodule", "pmlog---picassoInputs count:" + picassoInputs.size)
      picassoInputs.apply {
        // Result i goes to the i-th filtered item, e.g. with three PicassoView items the second
        // result goes to list[1], and onInputComputed follows each assignment.
        forEachIndexed { index, input ->
          list[index]?.viewItemData?.viewData?.viewInput = input
          list[index]?.viewItemData?.computeCallback?.onInputComputed(list[index]?.viewItemData!!)
        }
      }
      inputs?.apply {
        forEach {
          // Failures are read from the inputs that were sent: any with a name and isComputeSuccess
          // false is added.
          if (it != null && !it.isComputeSuccess && !TextUtils.isEmpty(it.name)) {
            paintingErrorSet.add(it.name)
          }
        }
      }
      // The listener is finished here after each delivered result, since onCompleted does nothing.
      listener.onComputeFinished(false)
    }
  }
}
