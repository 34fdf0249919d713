/*
 * Supplies the React Native view manager for the loading-failure container. createViewInstance
 * returns an MRNModuleLoadingFailViewContainerWrapperView, and checkChildren soft-asserts that a
 * child passed in is an MRNModuleViewItemWrapperView. Each method first asks PatchProxy whether a
 * replacement is registered through changeQuickRedirect, and it falls through to its own body
 * otherwise.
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
 * Taking the name from NAME keeps the annotation and getName reporting the same string.
 */
@ReactModule(name = MRNModuleLoadingFailViewContainerManager.NAME)
class MRNModuleLoadingFailViewContainerManager : MRNModuleViewContainerManager() {

    override fun createViewInstance(context: ThemedReactContext):  MRNModuleViewContainerWrapperView {
        // When PatchProxy dispatches a replacement, its result is cast to the container wrapper
        // type and returned, and no wrapper view is constructed here.
        if(PatchProxy.isSupport(arrayOf(context), this, changeQuickRedirect, false, "9c7be854dbdba16c97682e6e6201b403", 4611686018427387904L)){
            return PatchProxy.accessDispatch(arrayOf(context), this, changeQuickRedirect, false, "9c7be854dbdba16c97682e6e6201b403") as MRNModuleViewContainerWrapperView
        }
        return MRNModuleLoadingFailViewContainerWrapperView(context)
    }

    override fun checkChildren(parent: MRNModuleViewContainerWrapperView, child: View?, index: Int) {
        if(PatchProxy.isSupport(arrayOf(parent, child, index), this, changeQuickRedirect, false, "f5e759b59266f8c38c3380b668764588", 4611686018427387904L)){
            PatchProxy.accessDispatch(arrayOf(parent, child, index), this, changeQuickRedirect, false, "f5e759b59266f8c38c3380b668764588")
            return 
        }
        // A null child fails the type test as well. The message says the loadingFailView property
        // of MRNModule, MRNModulesVC or MRNModulesVCPage must use the MRNModuleView tag.
        SoftAssertions.assertCondition(
                child is MRNModuleViewItemWrapperView,
                "MRNModule/MRNModulesVC/MRNModulesVCPage 的 loadingFailView 属性需要使用 MRNModuleView 标签")
    }

    override fun getName() = NAME

    companion object {
        const val NAME = "MRNModuleLoadingFailViewContainerWrapper"
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
