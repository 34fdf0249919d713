/*
 * Registers the movable-area component under the name "MSCMovableArea" and ties it to
 * MPMoveAreaView. It builds the view and its MoveAreaNode, and it maps the boolean scaleArea prop
 * onto the view. Each time an MPMoveView child is attached, it calls that child's cancelHide.
 */
package com.meituan.msc.mmpviews.moveable;

import android.support.annotation.NonNull;
import android.view.View;

import com.meituan.msc.jse.bridge.Dynamic;
import com.meituan.msc.jse.module.annotations.ReactModule;
import com.meituan.msc.mmpviews.shell.MPShellDelegateViewGroupManager;
import com.meituan.msc.mmpviews.util.DynamicUtils;
import com.meituan.msc.mmpviews.view.MPViewGroup;
import com.meituan.msc.selfrender.ui.moveable.MoveAreaNode;
import com.meituan.msc.uimanager.MSCUIContext;
import com.meituan.msc.uimanager.annotations.ReactProp;

@ReactModule(name = "MSCMovableArea")
public class MPMoveAreaManager extends MPShellDelegateViewGroupManager {
    @Override
    public String getName() {
        return "MSCMovableArea";
    }

    @Override
    public void attachChild(MPViewGroup parent, View child, int index) {
        // The superclass attaches first, so the child is already inside the parent when cancelHide
        // runs. Children of other types get no extra step.
        super.attachChild(parent, child, index);
        if (child instanceof MPMoveView) {
            ((MPMoveView) child).cancelHide();
        }
    }

    @Override
    public @NonNull
    MPViewGroup createMoveAreaView(@NonNull MSCUIContext context) {
        return new MPMoveAreaView(context);
    }

    @ReactProp(name = "scaleArea")
    public void setScaleArea(MPMoveAreaView view, Dynamic dynamic) {
        // DynamicUtils turns the raw prop into a boolean before the view receives it.
        view.setScaleArea(DynamicUtils.toBoolean(dynamic));
    }

    @Override
    public MoveAreaNode createMoveableNode(MSCUIContext context, int id, String viewClassName) {
        return new MoveAreaNode(context, id, viewClassName);
    }
}
