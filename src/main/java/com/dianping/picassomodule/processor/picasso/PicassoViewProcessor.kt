/*
 * Turns the PicassoView items from a list of view items into PicassoInput objects, computes them
 * off the caller's path and writes each computed input back onto its item. computeInput filters
 * the items, builds one input per item and subscribes a ViewInputSubscriber to the computation.
 * The subscriber sets the results onto the items, collects the names of inputs that failed and
 * calls listener.a(false). Only one subscription is held at a time.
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
import com.dianping.picassomodule.utils.PicassoJsFileManager
import com.dianping.shield.dynamic.protocols.b
import com.dianping.shield.dynamic.utils.e
import com.dianping.shield.node.processor.k

/**
 * mPicassoJsNameContentDic maps an input name to its layout script. hostContainer is only used
 * when it is a b whose dynamicHost is a PicassoHostWrapper.
 */
class PicassoViewProcessor(private var context: Context, private var mPicassoJsNameContentDic: MutableMap<String, String>,
                           private var hostContainer: Any) : com.dianping.shield.dynamic.processor.b() {

    /**
     * Holds the latest computation. It is unsubscribed at the start of each computeInput, before a
     * new subscription replaces it.
     */
    private var subscription: PicassoSubscription? = null

    override fun computeInput(listener: k, diffViewItems: List<com.dianping.shield.dynamic.protocols.k>, paintingErrorSet: MutableSet<String>) {
        subscription?.unsubscribe()
        val diffViewItemsForPicassoView = e.a(diffViewItems, com.dianping.shield.dynamic.utils.b.a.PicassoView)
        // With nothing to compute, the listener is still called with false and no subscription is
        // made.
        if (diffViewItemsForPicassoView.isEmpty()) {
            listener.a(false); return
        }

        val inputs = buildInputs(diffViewItemsForPicassoView)
        val dynamicHost = (hostContainer as? b)?.dynamicHost
        if (dynamicHost is PicassoHostWrapper) {
            // buildInputs returns null only for an empty list, which was ruled out above, so the
            // `?: 0` branch is not reached here.
            dynamicHost.setInputCount(inputs?.size ?: 0)
        }
        subscription = PicassoInput.computePicassoInputList(context, inputs).subscribe(ViewInputSubscriber(diffViewItemsForPicassoView,
                inputs, paintingErrorSet, listener))
    }

    class ViewInputSubscriber(val diffViewItems: List<com.dianping.shield.dynamic.protocols.k>,
                              val inputs: Array<PicassoInput>?, val paintingErrorSet: MutableSet<String>,
                              val listener: k) : PicassoSubscriber {
        override fun onError(e: Throwable) {
            e.printStackTrace()
            listener.a(false)
        }

        override fun onCompleted() {

        }

        /**
         * Unchecked cast: the computation must emit a List<PicassoInput>, or this throws.
         */
        override fun onNext(t: Any?) {
           processInputs(t as List<PicassoInput>)
        }

         fun processInputs(picassoInputs: List<PicassoInput>) {
            Log.i("picassomodule", "pmlog---picassoInputs count:" + picassoInputs.size)
            // Results are matched to items by position. For example, result 2 goes to
            // diffViewItems[2], so the emitted list must keep the order of inputs and be no longer
            // than diffViewItems.
            for ((index, input) in picassoInputs.withIndex()) {
                diffViewItems[index]?.viewItemData?.viewData?.setViewInput(input)
                diffViewItems[index]?.viewItemData?.h?.a(diffViewItems[index]?.viewItemData!!)
            }
            // record names of inputs that failed to compute
            inputs?.forEach { input ->
                if (!input.isComputeSuccess && !TextUtils.isEmpty(input.name)) {
                    // Names are read from the original inputs array, not from the emitted list.
                    paintingErrorSet.add(input.name)
                }
            }
            listener.a(false)
        }
    }

    private fun buildInputs(list: List<com.dianping.shield.dynamic.protocols.k>): Array<PicassoInput>? {
        if (list.isEmpty()) {
            return null
        }
        // Builds one input per item, in the same order as the list.
        return Array(list.size) { it ->
            val item = list[it]
            val input = PicassoInput().apply {
                name = item.viewItemData.c
                jsonData = item.viewItemData.d
                width = item.viewItemData.b
                // If the name has no entry in the map, layoutString stays null.
                layoutString = mPicassoJsNameContentDic[name]
                setDefinedContext(item.viewItemData.e)

                if (PicassoManager.isDebuggable()) {
                    // a locally served debug file takes precedence over the bundled layout
                    val content = PicassoJsFileManager.getInstance().getContent(name)
                    if (!TextUtils.isEmpty(content)) {
                        layoutString = content
                    }
                    // In debug mode, this logs when neither the map nor the debug file gave a
                    // layout.
                    if (TextUtils.isEmpty(layoutString)) {
                        Log.i("picassomodule", "pmlog---picasso view file:" + name + " is empty")
                    }
                }
            }
            item.viewItemData?.b()
            input
        }
    }
}
