/*
 * View manager registered as "MSCStickyHeader". It pairs a plain MPViewGroup view with
 * MSCStickyHeaderShadowNode for layout and SelfRenderViewSimple for self-rendering. It declares a
 * "stickontopchange" event whose registration name is the same string, and it turns shell
 * delegation off for this component.
 */
package com.meituan.msc.mmpviews.scroll.sticky;

import android.support.annotation.NonNull;

import com.meituan.msc.jse.bridge.ReactApplicationContext;
import com.meituan.msc.jse.common.MapBuilder;
import com.meituan.msc.mmpviews.shell.MPLayoutShadowNode;
import com.meituan.msc.mmpviews.shell.MPShellDelegateViewGroupManager;
import com.meituan.msc.mmpviews.view.MPViewGroup;
import com.meituan.msc.selfrender.ui.SRBaseUI;
import com.meituan.msc.selfrender.ui.view.SelfRenderViewSimple;
import com.meituan.msc.uimanager.MSCUIContext;

import java.util.Map;

import javax.annotation.Nullable;

public class MSCStickyHeaderViewManager extends MPShellDelegateViewGroupManager {

    @NonNull
    @Override
    public MPViewGroup createViewGroup(@NonNull MSCUIContext reactContext) {
        return new MPViewGroup(reactContext);
    }

    @NonNull
    @Override
    public MPLayoutShadowNode createShadowNodeInstance(int shellTag, @NonNull ReactApplicationContext reactContext) {
        // The context is passed through so that the shadow node can fix its multi-sticky mode when
        // it is created.
        return new MSCStickyHeaderShadowNode(reactContext);
    }

    @Override
    public Class<? extends MPLayoutShadowNode> getShadowNodeClass() {
        // This must name the same class that createShadowNodeInstance returns.
        return MSCStickyHeaderShadowNode.class;
    }

    @Nullable
    @Override
    public Map getEventTypeConstants() {
        // Maps the event type to a map holding its registrationName, and both are
        // "stickontopchange".
        return MapBuilder.of("stickontopchange",
                MapBuilder.of("registrationName", "stickontopchange"));
    }

    @Override
    public SRBaseUI createSelfRenderUI(MSCUIContext context, int nativeId, String dataKey) {
        return new SelfRenderViewSimple(context, nativeId, dataKey);
    }

    @NonNull
    @Override
    public String getName() {
        return "MSCStickyHeader";
    }

    @Override
    public boolean isDelegateEnabled() {
        return false;
    }
}
