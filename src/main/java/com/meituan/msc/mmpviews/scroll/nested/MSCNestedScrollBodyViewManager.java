/*
 * View manager for the MSCNestedScrollBody component. Each view instance is a plain MPViewGroup.
 * Its layout side is an MSCNestedScrollBodyShadowNode, which captures the offsetTop prop that the
 * header manager's nodes do not get through this path.
 */
package com.meituan.msc.mmpviews.scroll.nested;

import android.support.annotation.NonNull;
import android.view.View;

import com.meituan.msc.mmpviews.shell.MPLayoutShadowNode;
import com.meituan.msc.mmpviews.shell.MPShellDelegateViewGroupManager;
import com.meituan.msc.mmpviews.view.MPViewGroup;
import com.meituan.msc.uimanager.MSCUIContext;
import com.meituan.msc.uimanager.ShadowNode;

public class MSCNestedScrollBodyViewManager extends MPShellDelegateViewGroupManager {

    @Override
    @NonNull
    public View createView(@NonNull MSCUIContext reactContext) {
        // The view is created through newViewGroup, so overriding that one method changes the view
        // class for every body view.
        return newViewGroup(reactContext);
    }

    @NonNull
    public MPViewGroup newViewGroup(@NonNull MSCUIContext context) {
        return new MPViewGroup(context);
    }

    @Override
    public ShadowNode createShadowNodeInstance() {
        // Generic shadow-node creation goes through createLayoutShadowNode, so both entry points
        // return the same MSCNestedScrollBodyShadowNode type.
        return createLayoutShadowNode();
    }

    @Override
    public MPLayoutShadowNode createLayoutShadowNode() {
        return new MSCNestedScrollBodyShadowNode();
    }

    @Override
    @NonNull
    public String getName() {
        return "MSCNestedScrollBody";
    }
}
