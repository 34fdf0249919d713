/*
 * View manager registered as "MSCStickySection", built the same way as the header manager: an
 * MPViewGroup view, a MultiStickyMSCStickySectionShadowNode shadow node and a SelfRenderViewSimple
 * self-render UI. Its shadow node is the parent type that MSCStickyHeaderShadowNode looks for when
 * computing its header rect. Unlike the header manager, it declares no event constants and keeps
 * the inherited delegation setting.
 */
package com.meituan.msc.mmpviews.scroll.sticky;

import android.support.annotation.NonNull;

import com.meituan.msc.jse.bridge.ReactApplicationContext;
import com.meituan.msc.mmpviews.shell.MPLayoutShadowNode;
import com.meituan.msc.mmpviews.shell.MPShellDelegateViewGroupManager;
import com.meituan.msc.mmpviews.view.MPViewGroup;
import com.meituan.msc.selfrender.ui.SRBaseUI;
import com.meituan.msc.selfrender.ui.view.SelfRenderViewSimple;
import com.meituan.msc.uimanager.MSCUIContext;

public class MSCStickySectionViewManager extends MPShellDelegateViewGroupManager {

    @NonNull
    @Override
    public MPViewGroup createViewGroup(@NonNull MSCUIContext reactContext) {
        return new MPViewGroup(reactContext);
    }

    @NonNull
    @Override
    public MPLayoutShadowNode createShadowNodeInstance(int shellTag, @NonNull ReactApplicationContext reactContext) {
        // The section node also takes the context, and this type must match what
        // getShadowNodeClass reports.
        return new MultiStickyMSCStickySectionShadowNode(reactContext);
    }

    @Override
    public Class<? extends MPLayoutShadowNode> getShadowNodeClass() {
        return MultiStickyMSCStickySectionShadowNode.class;
    }

    @Override
    public SRBaseUI createSelfRenderUI(MSCUIContext context, int nativeId, String dataKey) {
        return new SelfRenderViewSimple(context, nativeId, dataKey);
    }

    @NonNull
    @Override
    public String getName() {
        return "MSCStickySection";
    }

}
