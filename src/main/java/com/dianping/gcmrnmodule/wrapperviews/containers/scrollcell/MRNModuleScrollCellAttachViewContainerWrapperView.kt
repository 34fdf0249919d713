package com.dianping.gcmrnmodule.wrapperviews.containers.scrollcell

import com.dianping.gcmrnmodule.wrapperviews.containers.viewscontainer.MRNModuleViewContainerWrapperView
import com.facebook.react.bridge.ReactContext

/**
 * Desc: 自定义标签，为 View 容器标签的别名
 */
class MRNModuleScrollCellAttachViewContainerWrapperView(reactContext: ReactContext) : MRNModuleViewContainerWrapperView(reactContext)
