/*
 * Container wrapper whose children are read as ChartItem data. assertIsChildAndGetInfo accepts
 * only MRNModuleCellItemWrapperView children and hands back their info, so any other wrapper view
 * gives null. Each member first asks PatchProxy.isSupport, with the shared changeQuickRedirect,
 * whether to route the call through PatchProxy.accessDispatch.
 */
package com.dianping.gcmrnmodule.wrapperviews.containers.section

import android.annotation.SuppressLint

import com.dianping.gcmrnmodule.wrapperviews.MRNModuleBaseWrapperView
import com.dianping.gcmrnmodule.wrapperviews.containers.base.MRNModuleBaseItemContainerWrapperView
import com.dianping.gcmrnmodule.wrapperviews.items.cellitems.MRNModuleCellItemWrapperView
import com.dianping.shield.dynamic.model.cell.ChartItem
import com.facebook.react.bridge.ReactContext
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

@SuppressLint("ViewConstructor")
class MRNModuleHeaderCellContainerWrapperView(reactContext: ReactContext) :
    MRNModuleBaseItemContainerWrapperView<ChartItem>(reactContext) {
    companion object {
        /**
         * Starts null and is shared by every instance; both the method and the init block below
         * pass it to PatchProxy.isSupport before their own code runs.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
    /**
     * When isSupport reports a redirect, the dispatched result is cast to ChartItem? and returned,
     * and the type check is skipped. Otherwise a MRNModuleCellItemWrapperView yields its info,
     * and, for example, a header/footer item wrapper yields null.
     */
    override fun assertIsChildAndGetInfo(view: MRNModuleBaseWrapperView<*>): ChartItem? {
        if (
                PatchProxy.isSupport(arrayOf<Any>(view), this, changeQuickRedirect, false, "c8016cbe29912f7dca0ffb8c5732d1b0", 4611686018427387904L)
        ) {
            return PatchProxy.accessDispatch(arrayOf<Any>(view), this, changeQuickRedirect, false, "c8016cbe29912f7dca0ffb8c5732d1b0") as ChartItem?
        }
        return if (view is MRNModuleCellItemWrapperView) {
            view.info
        } else null
    }

    init {
        // Unlike in the method above, the dispatched call here is not followed by a return, so
        // construction finishes in either case.
        if (PatchProxy.isSupport(arrayOf<Any>(reactContext), this,
                        changeQuickRedirect, false,
                        "b79f00cbcad21a229abfdfdeca668bec",
                        4611686018427387904L)) {
            PatchProxy.accessDispatch(arrayOf<Any>(reactContext), this, changeQuickRedirect, false, "b79f00cbcad21a229abfdfdeca668bec")
        }
    }
}
