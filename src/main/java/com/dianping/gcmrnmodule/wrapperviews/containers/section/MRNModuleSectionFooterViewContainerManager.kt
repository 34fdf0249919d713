/*
 * React Native view manager for a section's footer slot. createViewInstance builds
 * MRNModuleSectionFooterViewContainerWrapperView instances, and checkChildren soft-asserts that
 * each child placed in them is a MRNModuleHeaderFooterViewItemWrapperView. REACT_CLASS feeds both
 * the @ReactModule annotation and getName, so the registered name and the reported name come from
 * one constant. All other container behavior is inherited from MRNModuleViewContainerManager.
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

@ReactModule(name = MRNModuleSectionFooterViewContainerManager.REACT_CLASS)
class MRNModuleSectionFooterViewContainerManager :
    MRNModuleViewContainerManager() {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        /**
         * Changing this string changes both the annotation and getName at once, since both read
         * this constant.
         */
        const val REACT_CLASS = "MRNModuleSectionFooterViewContainerWrapper"
    }

    /**
     * If PatchProxy reports a redirect, its result is cast to the footer wrapper type and returned
     * instead of building a new view.
     */
    override fun createViewInstance(context: ThemedReactContext): MRNModuleSectionFooterViewContainerWrapperView {
        if (PatchProxy.isSupport(arrayOf<Any>(context), this,
                        changeQuickRedirect, false,
                        "8ff851cd039a6f97473110eea6147de3",
                        4611686018427387904L)) {
            return PatchProxy.accessDispatch(arrayOf<Any>(context), this, changeQuickRedirect, false, "8ff851cd039a6f97473110eea6147de3") as MRNModuleSectionFooterViewContainerWrapperView
        }
        // ThemedReactContext extends ReactContext, so this cast always succeeds.
        return MRNModuleSectionFooterViewContainerWrapperView(context as ReactContext)
    }

    /**
     * Only the child's type is tested; parent and index are forwarded to PatchProxy but not used
     * by the check. A null child also fails the type test.
     */
    override fun checkChildren(parent: MRNModuleViewContainerWrapperView,
                               child: View?, index: Int) {
        if (PatchProxy.isSupport(arrayOf<Any?>(parent, child, index), this,
                        changeQuickRedirect, false,
                        "b8aa46e2ca7729f4bb7be256d8f147c7",
                        4611686018427387904L)) {
            PatchProxy.accessDispatch(arrayOf<Any?>(parent, child, index), this, changeQuickRedirect, false, "b8aa46e2ca7729f4bb7be256d8f147c7")
            return
        }
        // The message says that the sectionFooterView property of MRNModuleSection must use the
        // MRNModuleHeaderFooterView tag.
        SoftAssertions.assertCondition(
                child is MRNModuleHeaderFooterViewItemWrapperView,
                "MRNModuleSection 的 sectionFooterView 属性需要使用 MRNModuleHeaderFooterView 标签"
        )
    }

    override fun getName(): String {
        return REACT_CLASS
    }


}
