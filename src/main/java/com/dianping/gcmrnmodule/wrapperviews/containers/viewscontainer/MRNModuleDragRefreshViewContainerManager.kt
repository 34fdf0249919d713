/*
 * Supplies the React Native view manager for the drag-refresh container. createViewInstance builds
 * an MRNModuleDragRefreshViewContainerWrapperView, and checkChildren soft-asserts that a child
 * given to it is an MRNModuleDragRefreshViewItemWrapperView. Both methods first offer the call to
 * PatchProxy through the static changeQuickRedirect field, and they run their own body only when
 * no replacement is dispatched.
 */
package com.dianping.gcmrnmodule.wrapperviews.containers.viewscontainer

import android.view.View
import com.dianping.gcmrnmodule.wrapperviews.items.viewitems.dragrefresh.MRNModuleDragRefreshViewItemWrapperView
import com.facebook.react.bridge.SoftAssertions
import com.facebook.react.module.annotations.ReactModule
import com.facebook.react.uimanager.ThemedReactContext
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

@ReactModule(name = "MRNModulePageMaskViewContainerWrapper")
class MRNModuleDragRefreshViewContainerManager : MRNModuleViewContainerManager() {

    override fun createViewInstance(context: ThemedReactContext): MRNModuleViewContainerWrapperView {
        // If PatchProxy reports a replacement for this method, its result is cast to the container
        // wrapper type and returned in place of a new view.
        if(PatchProxy.isSupport(arrayOf(context), this, changeQuickRedirect, false, "3f4f6a4726516f6c079e5ff8c63998d0", 4611686018427387904L)){
            return PatchProxy.accessDispatch(arrayOf(context), this, changeQuickRedirect, false, "3f4f6a4726516f6c079e5ff8c63998d0") as MRNModuleViewContainerWrapperView
        }
        return MRNModuleDragRefreshViewContainerWrapperView(context)
    }

    override fun checkChildren(parent: MRNModuleViewContainerWrapperView, child: View?, index: Int) {
        if(PatchProxy.isSupport(arrayOf(parent, child, index), this, changeQuickRedirect, false, "6b779d28d5bb2447717ff24a87d8a433", 4611686018427387904L)){
            PatchProxy.accessDispatch(arrayOf(parent, child, index), this, changeQuickRedirect, false, "6b779d28d5bb2447717ff24a87d8a433")
            return 
        }
        // A null child fails this check too, because the type test is false for null. The message
        // says the dragRefreshView property needs the MRNModuleDragRefreshView tag.
        SoftAssertions.assertCondition(
                child is MRNModuleDragRefreshViewItemWrapperView,
                "MRNModulesVC/MRNModulesVCPage 的 dragRefreshView 属性需要使用 MRNModuleDragRefreshView 标签")
    }

    override fun getName() = NAME

    companion object {
        const val NAME = "MRNModuleDragRefreshViewContainerWrapper"
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
