/*
 * Registers the grid component under the name "MSCGridView" and pairs it with
 * MSCScrollGridShadowNode for layout. For display it supplies a plain MPViewGroup, or a
 * SelfRenderViewSimple on the self-render path. Each shadow node is built from the application
 * context, which runs the node's one-time feature checks.
 */
package com.meituan.msc.mmpviews.scroll.custom;

import android.support.annotation.NonNull;

import com.meituan.msc.jse.bridge.ReactApplicationContext;
import com.meituan.msc.mmpviews.shell.MPLayoutShadowNode;
import com.meituan.msc.mmpviews.shell.MPShellDelegateViewGroupManager;
import com.meituan.msc.mmpviews.view.MPViewGroup;
import com.meituan.msc.selfrender.ui.SRBaseUI;
import com.meituan.msc.selfrender.ui.view.SelfRenderViewSimple;
import com.meituan.msc.uimanager.MSCUIContext;
import com.meituan.msc.uimanager.NodeEventListener;

public class MSCScrollGridViewManager extends MPShellDelegateViewGroupManager {
    @NonNull
    @Override
    public MSCScrollGridShadowNode createShadowNode(int reactTag, @NonNull ReactApplicationContext reactApplicationContext) {
        return new MSCScrollGridShadowNode(reactApplicationContext);
    }

    @Override
    public Class<? extends MPLayoutShadowNode> getShadowNodeClass() {
        // Must name the same class that createShadowNode instantiates, so that both report one
        // node type for this component.
        return MSCScrollGridShadowNode.class;
    }

    @Override
    public MPViewGroup createViewGroup(int reactTag, @NonNull MSCUIContext reactContext, NodeEventListener eventDispatcher) {
        return new MPViewGroup(reactContext);
    }

    @Override
    public SRBaseUI createSelfRenderUI(MSCUIContext reactContext, int reactTag, String moduleName) {
        // The self-render UI receives the tag and module name, which it needs to identify the
        // component instance.
        return new SelfRenderViewSimple(reactContext, reactTag, moduleName);
    }

    @NonNull
    @Override
    public MPViewGroup createView(@NonNull MSCUIContext reactContext) {
        return null;
    }

    @NonNull
    @Override
    public String getName() {
        return "MSCGridView";
    }
}
