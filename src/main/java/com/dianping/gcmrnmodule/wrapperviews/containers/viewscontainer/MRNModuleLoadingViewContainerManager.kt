/*
 * Supplies the React Native view manager for the loading container. createViewInstance creates an
 * MRNModuleLoadingViewContainerWrapperView, and checkChildren soft-asserts that a given child is
 * an MRNModuleViewItemWrapperView. Both methods hand the call to PatchProxy first when
 * changeQuickRedirect supplies a replacement, and otherwise they run their own body.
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
 * The annotation shares the NAME constant with getName, so the registered name and the reported
 * name match.
 */
@ReactModule(name = MRNModuleLoadingViewContainerManager.NAME)
class MRNModuleLoadingViewContainerManager : MRNModuleViewContainerManager() {

    override fun createViewInstance(context: ThemedReactContext): MRNModuleViewContainerWrapperView {
        // When PatchProxy supports a replacement, its dispatched result is cast to the container
        // wrapper type and returned without creating a view here.
        if(PatchProxy.isSupport(arrayOf(context), this, changeQuickRedirect, false, "fd0ee948c9cc7f7d66bb0e2d52ddfbf9", 4611686018427387904L)){
            return PatchProxy.accessDispatch(arrayOf(context), this, changeQuickRedirect, false, "fd0ee948c9cc7f7d66bb0e2d52ddfbf9") as MRNModuleViewContainerWrapperView
        }
        return MRNModuleLoadingViewContainerWrapperView(context)
    }

    override fun checkChildren(parent: MRNModuleViewContainerWrapperView, child: View?, index: Int) {
        if(PatchProxy.isSupport(arrayOf(parent, child, index), this, changeQuickRedirect, false, "e6b7ada1b4b9dca051ea130e4a2c273a", 4611686018427387904L)){
            PatchProxy.accessDispatch(arrayOf(parent, child, index), this, changeQuickRedirect, false, "e6b7ada1b4b9dca051ea130e4a2c273a")
            return 
        }
        // A null child fails the check as well. The message says the loadingView property of
        // MRNModule, MRNModulesVC or MRNModulesVCPage must use the MRNModuleView tag.
        SoftAssertions.assertCondition(
                child is MRNModuleViewItemWrapperView,
                "MRNModule/MRNModulesVC/MRNModulesVCPage 的 loadingView 属性需要使用 MRNModuleView 标签")
    }

    override fun getName() = NAME

    companion object {
        const val NAME = "MRNModuleLoadingViewContainerWrapper"
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
