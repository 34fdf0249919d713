/*
 * Registers a manager for MSI nodes that live only in the shadow tree: asking it for a native view
 * throws, and each node it makes is an MSIVirtualShadowNode built from the view id and context.
 */
package com.meituan.msc.mmpviews.msiviews;

import android.support.annotation.NonNull;
import android.view.View;

import com.meituan.msc.jse.bridge.ReactApplicationContext;
import com.meituan.msc.jse.module.annotations.ReactModule;
import com.meituan.msc.uimanager.MPBaseViewManager;
import com.meituan.msc.uimanager.MSCUIContext;
import com.meituan.msc.uimanager.ShadowNode;

@ReactModule(name = "MSCVirtualText")
public class MSIVirtualViewManager extends MPBaseViewManager {
    @Override
    public String getName() {
        return "MSIVirtualView";
    }

    // Virtual node: it is only present in the shadow tree and has no native view
    @Override
    public View createViewInstance(MSCUIContext uiContext) {
        throw new IllegalStateException("Attempt to create a native view for RCTVirtualText");
    }

    /**
     * Left empty because no native view exists to receive extra data.
     */
    @Override
    public void updateExtraData(View root, Object object) {
    }

    @Override
    @NonNull
    public ShadowNode createShadowNodeInstance(int viewId, @NonNull ReactApplicationContext reactContext) {
        return createShadowNode(viewId, reactContext);
    }

    @Override
    public Class<MSIVirtualShadowNode> getShadowNodeClass() {
        return MSIVirtualShadowNode.class;
    }

    /**
     * createShadowNodeInstance delegates here, and getShadowNodeClass names the same type, so both
     * paths agree on the node class.
     */
    @NonNull
    public MSIVirtualShadowNode createShadowNode(int viewId, @NonNull ReactApplicationContext reactContext) {
        return new MSIVirtualShadowNode(viewId, reactContext);
    }
}
