/*
 * Maps a processor class, used as the key, to a new Picasso processor built from the context, host
 * container and script map held here, and returns null for any other key. The vcInputs list is
 * passed by reference to every PicassoVCProcessor created here, so releaseInputs later releases
 * whatever inputs have been placed in that shared list.
 */
package com.dianping.picassomodule.processor

import android.content.Context
import com.dianping.picassocontroller.vc.PicassoVCInput
import com.dianping.picassomodule.processor.picasso.PicassoImportedInputProcessor
import com.dianping.picassomodule.processor.picasso.PicassoImportedProcessor
import com.dianping.picassomodule.processor.picasso.PicassoInputProcessor
import com.dianping.picassomodule.processor.picasso.PicassoVCProcessor
import com.dianping.shield.dynamic.protocols.DynamicProtocol
import com.dianping.shield.node.processor.Processor
import com.dianping.shield.node.processor.ProcessorHolder

class PicassoVCProcessorFactory(
        private val context: Context,
        private val hostContainer: DynamicProtocol,
        private val picassoJsNameContentDic: Map<String, String>
) : ProcessorHolder() {

    /**
     * Shared with each PicassoVCProcessor made by this factory and walked by releaseInputs.
     */
    private val vcInputs: MutableList<PicassoVCInput> = mutableListOf()

    /**
     * Delegates to createProcessor, so an unmatched key gives null.
     */
    override fun initProcessor(key: Any): Processor? {
        return createProcessor(key)
    }

    // the key is the class of the processor to create
    fun createProcessor(key: Any): Processor? = when (key) {
        PicassoInputProcessor::class.java -> PicassoInputProcessor(context, picassoJsNameContentDic, hostContainer)
        PicassoVCProcessor::class.java -> PicassoVCProcessor(context, picassoJsNameContentDic, vcInputs, hostContainer)
        PicassoImportedProcessor::class.java -> PicassoImportedProcessor(context, picassoJsNameContentDic, hostContainer)
        // This processor is built without the script map.
        PicassoImportedInputProcessor::class.java -> PicassoImportedInputProcessor(context, hostContainer)
        else -> null
    }

    /**
     * Releases each input but leaves the list intact, so a second call releases the same inputs
     * again.
     */
    fun releaseInputs() {
        for (input in vcInputs) {
            input.release()
        }
    }
}
