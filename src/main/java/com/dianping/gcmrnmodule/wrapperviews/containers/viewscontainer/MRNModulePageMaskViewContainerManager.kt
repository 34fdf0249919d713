/*
 * A React view manager that provides the page-mask container under NAME. It builds a
 * MRNModulePageMaskViewContainerWrapperView for each instance, and its checkChildren soft-asserts
 * that a child is an MRNModuleExtraViewItemWrapperView. Each overriding method with a PatchProxy
 * guard first offers its call to PatchProxy through the shared changeQuickRedirect field.
 */
package com.dianping.gcmrnmodule.wrapperviews.containers.viewscontainer

import android.view.View
import com.dianping.gcmrnmodule.wrapperviews.items.viewitems.extra.MRNModuleExtraViewItemWrapperView
import com.facebook.react.bridge.SoftAssertions
import com.facebook.react.module.annotations.ReactModule
import com.facebook.react.uimanager.ThemedReactContext
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * The annotation and getName both read NAME, so the registered module name and the reported view
 * name stay the same.
 */
@ReactModule(name = MRNModulePageMaskViewContainerManager.NAME)
class MRNModulePageMaskViewContainerManager : MRNModuleViewContainerManager() {

    companion object {
        public const val NAME = "MRNModulePageMaskViewContainerWrapper"

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun getName(): String {
        return NAME
    }

    override fun createViewInstance(context: ThemedReactContext): MRNModuleViewContainerWrapperView {
        // If PatchProxy reports support, the dispatched result is cast to the wrapper type and
        // returned, and the default construction below is skipped.
        if(PatchProxy.isSupport(arrayOf<Any?>(context), this, changeQuickRedirect, false, "2192d1aee4519da6b5500abc1748faf0", 4611686018427387904L)){
            return PatchProxy.accessDispatch(arrayOf<Any?>(context), this,changeQuickRedirect, false, "2192d1aee4519da6b5500abc1748faf0"
            ) as MRNModuleViewContainerWrapperView
        }
        return MRNModulePageMaskViewContainerWrapperView(context)
    }

    override fun checkChildren(parent: MRNModuleViewContainerWrapperView, child: View?, index: Int) {
        if(PatchProxy.isSupport(arrayOf<Any?>(parent, child, index), this, changeQuickRedirect, false, "635fb186a74b154ad78874d9118334bc", 4611686018427387904L)){
            // When the redirect is supported, it handles the whole check and returns early, so the
            // assertion below never runs.
            PatchProxy.accessDispatch(arrayOf<Any?>(parent, child, index), this,changeQuickRedirect, false, "635fb186a74b154ad78874d9118334bc"
            );return
        }
        // A null child also fails the is-check, so it is reported the same way as a child of the
        // wrong type. The message says the pageMaskView prop needs the MRNModuleExtraView tag.
        SoftAssertions.assertCondition(child is MRNModuleExtraViewItemWrapperView,
                "MRNModulesVC/MRNModulesVCPage 的 pageMaskView 属性需要使用 MRNModuleExtraView 标签")
    }
}
