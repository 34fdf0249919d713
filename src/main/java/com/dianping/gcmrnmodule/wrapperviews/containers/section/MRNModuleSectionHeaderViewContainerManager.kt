/*
 * Header counterpart of the footer manager. It creates
 * MRNModuleSectionHeaderViewContainerWrapperView instances and soft-asserts in checkChildren that
 * each child is a MRNModuleHeaderFooterViewItemWrapperView, so the same item type fills both the
 * header slot and the footer slot. As in the footer manager, each override first checks
 * PatchProxy.isSupport and, on a redirect, returns through accessDispatch.
 */
package com.dianping.gcmrnmodule.wrapperviews.containers.section

import android.view.View

import com.dianping.gcmrnmodule.wrapperviews.containers.viewscontainer.MRNModuleViewContainerManager
import com.dianping.gcmrnmodule.wrapperviews.containers.viewscontainer.MRNModuleViewContainerWrapperView
import com.dianping.gcmrnmodule.wrapperviews.items.viewitems.headerfooter.MRNModuleHeaderFooterViewItemWrapperView
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.SoftAssertions
import com.facebook.react.module.annotations.ReactModule
import com.facebook.react.uimanager.ThemedReactContext
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * MRNModuleSectionHeaderViewContainerManager 的作用及用法均与 [MRNModuleSectionFooterViewContainerManager] 类似
 */
@ReactModule(name = MRNModuleSectionHeaderViewContainerManager.REACT_CLASS)
class MRNModuleSectionHeaderViewContainerManager :
    MRNModuleViewContainerManager() {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        const val REACT_CLASS = "MRNModuleSectionHeaderViewContainerWrapper"

    }

    /**
     * On a redirect, the dispatched result is cast to the header wrapper type and returned, so no
     * new view is built here.
     */
    override fun createViewInstance(context: ThemedReactContext): MRNModuleSectionHeaderViewContainerWrapperView {
        if (
                PatchProxy.isSupport(arrayOf<Any>(context), this, changeQuickRedirect, false, "98c23de23eb4b3c224dbc2e489bb6387", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(arrayOf<Any>(context), this, changeQuickRedirect, false, "98c23de23eb4b3c224dbc2e489bb6387") as MRNModuleSectionHeaderViewContainerWrapperView
        }
        // ThemedReactContext is a subclass of ReactContext, so this cast always succeeds.
        return MRNModuleSectionHeaderViewContainerWrapperView(context as ReactContext)
    }

    /**
     * Only the child's type matters here. A null child fails the test, and parent and index only
     * travel to PatchProxy.
     */
    override fun checkChildren(parent: MRNModuleViewContainerWrapperView,
                               child: View?,
                               index: Int) {
        if (PatchProxy.isSupport(arrayOf<Any?>(parent, child, index), this,
                        changeQuickRedirect, false,
                        "73a7ca3b50db7b335d44ec5bfb653dd2",
                        4611686018427387904L)) {
            PatchProxy.accessDispatch(arrayOf<Any?>(parent, child, index), this, changeQuickRedirect, false, "73a7ca3b50db7b335d44ec5bfb653dd2")
            return
        }
        // The message says that the sectionHeaderView property of MRNModuleSection must use the
        // MRNModuleHeaderFooterView tag.
        SoftAssertions.assertCondition(
                child is MRNModuleHeaderFooterViewItemWrapperView,
                "MRNModuleSection 的 sectionHeaderView 属性需要使用 MRNModuleHeaderFooterView 标签"
        )
    }

    override fun getName(): String {
        return REACT_CLASS
    }
}
