/*
 * Supplies the React Native view manager for the load-more container. createViewInstance creates
 * an MRNModuleLoadingMoreViewContainerWrapperView, and checkChildren soft-asserts that a given
 * child is an MRNModuleViewItemWrapperView. Before doing either, each method lets PatchProxy take
 * over the call if changeQuickRedirect yields a replacement.
 */
package com.dianping.gcmrnmodule.wrapperviews.containers.viewscontainer

import android.view.View
import com.dianping.gcmrnmodule.wrapperviews.items.viewitems.MRNModuleViewItemWrapperView
import com.facebook.react.bridge.SoftAssertions
import com.facebook.react.module.annotations.ReactModule
import com.facebook.react.uimanager.ThemedReactContext
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * The annotation uses NAME, the same constant getName returns, so both report one module name.
 */
@ReactModule(name = MRNModuleLoadingMoreViewContainerManager.NAME)
class MRNModuleLoadingMoreViewContainerManager : MRNModuleViewContainerManager() {

    override fun createViewInstance(context: ThemedReactContext): MRNModuleViewContainerWrapperView {
        // If a replacement is supported, the dispatched result is cast and returned, skipping
        // construction of the wrapper view below.
        if(PatchProxy.isSupport(arrayOf(context), this, changeQuickRedirect, false, "c04645df15b894d621057133caba4ed5", 4611686018427387904L)){
            return PatchProxy.accessDispatch(arrayOf(context), this, changeQuickRedirect, false, "c04645df15b894d621057133caba4ed5") as MRNModuleViewContainerWrapperView
        }
        return MRNModuleLoadingMoreViewContainerWrapperView(context)
    }

    override fun checkChildren(parent: MRNModuleViewContainerWrapperView, child: View?, index: Int) {
        if(PatchProxy.isSupport(arrayOf(parent, child, index), this, changeQuickRedirect, false, "896556623ac61c6fee889ae579d23ce8", 4611686018427387904L)){
            PatchProxy.accessDispatch(arrayOf(parent, child, index), this, changeQuickRedirect, false, "896556623ac61c6fee889ae579d23ce8")
            return 
        }
        // A null child fails this type test too. The message says the loadingMoreView property of
        // MRNModule needs the MRNModuleView tag.
        SoftAssertions.assertCondition(
                child is MRNModuleViewItemWrapperView,
                "MRNModule 的 loadingMoreView 属性需要使用 MRNModuleView 标签")
    }

    override fun getName() = NAME

    companion object {
        const val NAME = "MRNModuleLoadingMoreViewContainerWrapper"
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
