/*
 * This view is built by MRNModulePageMaskViewContainerManager.createViewInstance and adds only a
 * static changeQuickRedirect field to its parent.
 */
package com.dianping.gcmrnmodule.wrapperviews.containers.viewscontainer

import com.facebook.react.bridge.ReactContext
import com.meituan.robust.ChangeQuickRedirect

class MRNModulePageMaskViewContainerWrapperView (reactContext: ReactContext) : MRNModuleViewContainerWrapperView(reactContext) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
