/*
 * Registers the "MSCPickerViewColumn" native component and ties each column view to its
 * MPPickerColumnShadowNode layout node. Columns are built through createColumn, which hands each
 * one its root tag and event listener. Item views added to a column are given full-width,
 * fixed-height layout params before the base class inserts them.
 */
package com.meituan.msc.mmpviews.msiviews.pickerview;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.meituan.msc.mmpviews.shell.MPLayoutShadowNode;
import com.meituan.msc.mmpviews.shell.nest.MPNestedShellViewGroupManager;
import com.meituan.msc.uimanager.DensityUtil2;
import com.meituan.msc.uimanager.NodeEventListener;
import com.meituan.msc.uimanager.MSCUIContext;

/**
 * 列管理器
 * MSCPickerViewColumn类型
 */
public class MPPickerColumnManager extends MPNestedShellViewGroupManager
        <MSCPickerColumn, MPPickerColumnShadowNode> {

    @NonNull
    @Override
    public String getName() {
        return "MSCPickerViewColumn";
    }

    @NonNull
    public MSCPickerColumn createColumn(int rootTag, @NonNull MSCUIContext context, NodeEventListener nodeEventListener) {
        return new MSCPickerColumn(rootTag, context, nodeEventListener);
    }

    @Override
    public ViewGroup getInnerContainer(MSCPickerColumn view) {
        // A null column yields a null container rather than failing on the dereference.
        return view == null ? null : view.getInnerContainer();
    }

    @Override
    public MPLayoutShadowNode createShadowNodeInstance() {
        // Each new shadow node starts with the flex-column style that MPPickerColumnShadowNode
        // forces on itself.
        return new MPPickerColumnShadowNode();
    }

    @Override
    public Class<? extends MPLayoutShadowNode> getShadowNodeClass() {
        return MPPickerColumnShadowNode.class;
    }

    @Override
    public MSCPickerColumn createView(@NonNull MSCUIContext context) {
        return null;
    }

    @Override
    public void detachColumn(MSCPickerColumn view) {
        super.detachColumn(view);
    }

    @Override
    public void updateColumnAt(MSCPickerColumn view, int index) {
        super.updateColumnAt(view, index);
    }

    @Override
    public void addItemView(MSCPickerColumn parent, View child, int index) {
        // picker item view layout params: width: 100%, height: 34px.
        child.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil2.dpToPx(34.0)));
        super.addItemView(parent, child, index);
    }
}
