/*
 * A React view manager that provides the page-background container under NAME. It builds a
 * MRNModulePageBackgroundViewContainerWrapperView for each instance, and its checkChildren
 * soft-asserts that a child is an MRNModuleExtraViewItemWrapperView. Each overriding method with a
 * PatchProxy guard first offers its call to PatchProxy through the shared changeQuickRedirect
 * field.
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
@ReactModule(name = MRNModulePageBackgroundViewContainerManager.NAME)
class MRNModulePageBackgroundViewContainerManager : MRNModuleViewContainerManager() {

    companion object {
        public const val NAME = "MRNModulePageBackgroundViewContainerWrapper"

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun getName(): String {
        return NAME
    }

    override fun createViewInstance(context: ThemedReactContext): MRNModuleViewContainerWrapperView {
        // If PatchProxy reports support, the dispatched result is cast to the wrapper type and
        // returned, and the default construction below is skipped.
        if(PatchProxy.isSupport(arrayOf<Any?>(context), this, changeQuickRedirect, false, "7600a4bbdbdd5432f3e343f14c69f937", 4611686018427387904L)){
            return PatchProxy.accessDispatch(arrayOf<Any?>(context), this,changeQuickRedirect, false, "7600a4bbdbdd5432f3e343f14c69f937"
            ) as MRNModuleViewContainerWrapperView
        }
        return MRNModulePageBackgroundViewContainerWrapperView(context)
    }

    override fun checkChildren(parent: MRNModuleViewContainerWrapperView, child: View?, index: Int) {
        // When the redirect is supported, it handles the whole check and returns early, so the
        // assertion below never runs.
        if(PatchProxy.isSupport(arrayOf<Any?>(parent, child, index), this, changeQuickRedirect, false, "43f4dbbd7422df29ddb817e6b77d68e2", 4611686018427387904L)){
            PatchProxy.accessDispatch(arrayOf<Any?>(parent, child, index), this,changeQuickRedirect, false, "43f4dbbd7422df29ddb817e6b77d68e2"
        );return
        }
        // A null child also fails the is-check, so it is reported the same way as a child of the
        // wrong type. The message says the pageBackgroundView prop needs the MRNModuleExtraView
        // tag.
        SoftAssertions.assertCondition(child is MRNModuleExtraViewItemWrapperView,
                    "MRNModulesVC/MRNModulesVCPage 的 pageBackgroundView 属性需要使用 MRNModuleExtraView 标签")
    }
}
