/*
 * Registers the custom scroll list under the name MSCListView and says which objects back it.
 * Layout is handled by MSCScrollListShadowNode, platform rendering by a plain MPViewGroup, and
 * self-rendering by ClipDrawableView or SelfRenderViewSimple. The overridden factory methods
 * delegate to public helpers (newViewGroup, newShadowNode, createPlaceholderView). Changing one of
 * those helpers changes what the framework receives.
 */
package com.meituan.msc.mmpviews.scroll.custom;

import android.support.annotation.NonNull;
import android.view.View;

import com.meituan.msc.jse.bridge.ReactApplicationContext;
import com.meituan.msc.mmpviews.shell.MPLayoutShadowNode;
import com.meituan.msc.mmpviews.shell.MPShellDelegateViewGroupManager;
import com.meituan.msc.mmpviews.view.MPViewGroup;
import com.meituan.msc.selfrender.ui.ClipDrawableView;
import com.meituan.msc.selfrender.ui.SRBaseUI;
import com.meituan.msc.selfrender.ui.view.SelfRenderViewSimple;
import com.meituan.msc.uimanager.NodeEventListener;
import com.meituan.msc.uimanager.MSCUIContext;
import com.meituan.msc.uimanager.ShadowNode;

public class MSCScrollListViewManager extends MPShellDelegateViewGroupManager  {
    @NonNull
    @Override
    public String getName() {
        // This string is the component name the framework uses to find this manager.
        return "MSCListView";
    }

    @Override
    public View createView(int viewId, @NonNull MSCUIContext reactContext, NodeEventListener uiCallback) {
        return newViewGroup(viewId, reactContext, uiCallback);
    }

    @NonNull
    @Override
    public View createEmptyView(@NonNull MSCUIContext reactContext) {
        return createPlaceholderView(reactContext);
    }

    @NonNull
    @Override
    public ShadowNode createShadowNode(int viewId, @NonNull ReactApplicationContext context) {
        // The view id is passed along but not used by newShadowNode; each call builds a fresh node
        // from the context alone.
        return newShadowNode(viewId, context);
    }

    @Override
    public boolean isScrollable() {
        // Reports the component as scrollable to the base manager.
        return true;
    }

    @NonNull
    public MSCScrollListShadowNode newShadowNode(int viewId, @NonNull ReactApplicationContext context) {
        return new MSCScrollListShadowNode(context);
    }

    @Override
    public Class<? extends MPLayoutShadowNode> getShadowNodeClass() {
        // This must match the type returned by newShadowNode.
        return MSCScrollListShadowNode.class;
    }

    public MPViewGroup newViewGroup(int id, @NonNull MSCUIContext reactContext, NodeEventListener uiCallback) {
        return new MPViewGroup(reactContext);
    }

    @Override
    public SRBaseUI newCustomView(MSCUIContext context, int id, String tagName, NodeEventListener uiCallback) {
        // The full custom view receives the event listener, which the simple variant does not
        // take.
        return new ClipDrawableView(context, id, tagName, uiCallback);
    }

    @Override
    public SRBaseUI newSimpleCustomView(MSCUIContext context, int id, String tagName) {
        return new SelfRenderViewSimple(context, id, tagName);
    }

    @NonNull
    public MPViewGroup createPlaceholderView(@NonNull MSCUIContext reactContext) {
        return null;
    }

}
