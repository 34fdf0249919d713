/*
 * A container view type for the load-more-failure slot that adds only its own static PatchProxy
 * redirect field to MRNModuleViewContainerWrapperView.
 */
package com.dianping.gcmrnmodule.wrapperviews.containers.viewscontainer

import com.facebook.react.bridge.ReactContext
import com.meituan.robust.ChangeQuickRedirect

class MRNModuleLoadingMoreFailViewContainerWrapperView(reactContext: ReactContext) : MRNModuleViewContainerWrapperView(reactContext) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
