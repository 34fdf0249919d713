/*
 * Declares a distinct container type for the tab slide bar. Since it adds nothing to
 * MRNModuleViewContainerWrapperView, code elsewhere can tell this slot apart only by its type.
 */
package com.dianping.gcmrnmodule.wrapperviews.containers.tab

import com.dianping.gcmrnmodule.wrapperviews.containers.viewscontainer.MRNModuleViewContainerWrapperView
import com.facebook.react.bridge.ReactContext
import com.meituan.robust.ChangeQuickRedirect

/**
 * MRNModuleTabSlideBarContainerWrapperView 为 tabSlideBar 专用容器，
 * 其属性、实例方法 均与 MRNModuleViewContainerWrapperView 相同
 */
class MRNModuleTabSlideBarContainerWrapperView(reactContext: ReactContext): MRNModuleViewContainerWrapperView(reactContext) {
    /**
     * Starts null, and no method in this class reads it.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
