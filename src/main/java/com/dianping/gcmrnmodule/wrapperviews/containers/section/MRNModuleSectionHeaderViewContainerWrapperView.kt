/*
 * Declares the container type that MRNModuleSectionHeaderViewContainerManager creates. Its only
 * member beyond the inherited MRNModuleViewContainerWrapperView is the changeQuickRedirect field.
 */
package com.dianping.gcmrnmodule.wrapperviews.containers.section

import com.dianping.gcmrnmodule.wrapperviews.containers.viewscontainer.MRNModuleViewContainerWrapperView
import com.facebook.react.bridge.ReactContext
import com.meituan.robust.ChangeQuickRedirect

/**
 * MRNModuleSectionHeaderViewContainerWrapperView 的作用与 [MRNModuleSectionFooterViewContainerWrapperView] 类似
 */
class MRNModuleSectionHeaderViewContainerWrapperView(reactContext: ReactContext) :
    MRNModuleViewContainerWrapperView(reactContext) {
    /**
     * Holds a redirect slot that no method in this class reads.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
