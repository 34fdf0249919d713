/*
 * Declares the container type that MRNModuleSectionFooterViewContainerManager creates. It adds no
 * behavior to MRNModuleViewContainerWrapperView, and the child restriction described below is
 * enforced by that manager's checkChildren, not here.
 */
package com.dianping.gcmrnmodule.wrapperviews.containers.section

import com.dianping.gcmrnmodule.wrapperviews.containers.viewscontainer.MRNModuleViewContainerWrapperView
import com.facebook.react.bridge.ReactContext
import com.meituan.robust.ChangeQuickRedirect

/**
 * MRNModuleSectionFooterViewContainerWrapperView 为 MRNModuleSection 的 sectionFooterView 属性专用容器，
 * 其属性、实例方法 均与 MRNModuleViewContainerWrapperView 相同，唯一的区别在于其只能放置 [MRNModuleHeaderFooterViewItemWrapperView] 对应的 item
 */
class MRNModuleSectionFooterViewContainerWrapperView(reactContext: ReactContext) :
    MRNModuleViewContainerWrapperView(reactContext) {
    /**
     * No method in this class reads this field.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
