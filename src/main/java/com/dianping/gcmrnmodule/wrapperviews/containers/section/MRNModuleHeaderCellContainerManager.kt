/*
 * Backs the MRNModuleHeaderCellContainerWrapper tag in React Native. It gives the tag its name and
 * creates a MRNModuleHeaderCellContainerWrapperView for each instance, with a
 * MRNModuleBaseWrapperShadowView as its layout node. Its children are checked so that only
 * MRNModuleCellItemWrapperView children pass.
 */
package com.dianping.gcmrnmodule.wrapperviews.containers.section

import android.view.View
import com.dianping.gcmrnmodule.wrapperviews.base.MRNModuleBaseViewGroupManager
import com.dianping.gcmrnmodule.wrapperviews.items.cellitems.MRNModuleCellItemWrapperView
import com.dianping.gcmrnmodule.wrapperviews.shadow.MRNModuleBaseWrapperShadowView
import com.facebook.react.bridge.SoftAssertions
import com.facebook.react.module.annotations.ReactModule
import com.facebook.react.uimanager.LayoutShadowNode
import com.facebook.react.uimanager.ThemedReactContext

/**
 * Desc: MRNModuleHeaderCellContainer 的占位标签
 * <MRNModuleHeaderCellContainerWrapper/>
 */
@ReactModule(name = MRNModuleHeaderCellContainerManager.REACT_CLASS)
class MRNModuleHeaderCellContainerManager : MRNModuleBaseViewGroupManager<MRNModuleHeaderCellContainerWrapperView>() {

    companion object {
        const val REACT_CLASS = "MRNModuleHeaderCellContainerWrapper"
    }

    override fun getName(): String = REACT_CLASS

    override fun createViewInstance(context: ThemedReactContext): MRNModuleHeaderCellContainerWrapperView {
        return MRNModuleHeaderCellContainerWrapperView(context)
    }

    override fun createMRNModuleShadowNode(): LayoutShadowNode {
        return MRNModuleBaseWrapperShadowView()
    }

    /**
     * A null child fails the check as well, since `is` is false for null; parent and index are not
     * consulted. The message says the section's headerCell property needs MRNModule Cell tags.
     */
    override fun checkChildren(parent: MRNModuleHeaderCellContainerWrapperView, child: View?, index: Int) {
        SoftAssertions.assertCondition(child is MRNModuleCellItemWrapperView,
                "MRNModuleSection 的 headerCell 属性需要使用 MRNModule Cell 相关的标签")
    }
}
