/*
 * An empty subclass of MRNModuleViewContainerWrapperView that takes all behaviour from its parent
 * and only adds a static changeQuickRedirect field.
 */
package com.dianping.gcmrnmodule.wrapperviews.containers.viewscontainer

import com.facebook.react.bridge.ReactContext
import com.meituan.robust.ChangeQuickRedirect

class MRNModuleLoadingViewContainerWrapperView (reactContext: ReactContext) : MRNModuleViewContainerWrapperView(reactContext) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
