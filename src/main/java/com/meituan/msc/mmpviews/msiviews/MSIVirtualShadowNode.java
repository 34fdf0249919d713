/*
 * Shadow node for an MSI view that takes part in layout and passes placeholder style props on to
 * the MSI layer. applyProps first lets the base layout node consume the props, then copies the
 * allowed ones into a placeholderStyle object and queues a native view operation. When the UI
 * queue runs that operation, it resolves the view by the stored tag and hands the style to the MSI
 * api portal's updateView.
 */
package com.meituan.msc.mmpviews.msiviews;

import android.view.ViewGroup;

import com.meituan.msc.config.MSCRenderRealtimeConfig;
import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.mmpviews.shell.MPLayoutShadowNode;
import com.meituan.msc.uimanager.NativeViewHierarchyManager;
import com.meituan.msc.uimanager.NativeViewOperation;
import com.meituan.msi.ApiPortal;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class MSIVirtualShadowNode extends MPLayoutShadowNode {

    private ReactContext reactContext;
    private int tag;

    public MSIVirtualShadowNode(int id, ReactContext context) {
        reactContext = context;
        tag = id;
    }

    @Override
    public void applyProps(JSONObject newProps) throws JSONException {
        super.applyProps(newProps);
        // extendProps always holds placeholderStyle, so with null or unmatched props an empty
        // style object is still sent.
        JSONObject extendProps = new JSONObject();
        JSONObject prop = new JSONObject();
        extendProps.put("placeholderStyle", prop);
        if (newProps != null) {
            Iterator<String> iterator = newProps.keys();
            while (iterator.hasNext()) {
                String next = iterator.next();
                if (ViewIdGenerator.allowedProps.contains(next)) {
                    // Two realtime switches drop keys: fontSize when its placeholder setting is
                    // disabled, and letterSpacing unless its MSI setting is enabled.
                    if (MSCRenderRealtimeConfig.isInputTextAreaPlaceHolderStyleFontSizeDisabled() && "fontSize".equals(next)) {
                        continue;
                    }
                    if (!MSCRenderRealtimeConfig.isMSITextAreaLetterSpacingEnabled() && "letterSpacing".equals(next)) {
                        continue;
                    }
                    prop.put(next, ViewIdGenerator.convertValue(next, newProps.opt(next)));
                }
            }
        }
        // Pass the collected placeholder style to the MSI view once the native view hierarchy is available
        reactContext.getUIImplementation().addNativeViewOperation(new NativeViewOperation() {
            @Override
            public void execute(NativeViewHierarchyManager nativeViewHierarchyManager) {
                ApiPortal apiPortal = reactContext.getRuntimeDelegate().getApiPortal();
                // Without a portal or a resolved view the update is dropped silently, not retried.
                if (apiPortal == null) {
                    return;
                }
                ViewGroup viewGroup = (ViewGroup) reactContext.getUIImplementation().resolveView(tag);
                if (viewGroup == null) {
                    return;
                }
                apiPortal.updateView(MSIViewManager.createViewParams(viewGroup, tag), String.valueOf(tag), String.valueOf(ViewIdGenerator.getViewId(reactContext)), extendProps);
            }
        });
    }

    @Override
    public boolean isMeasured() {
        return true;
    }
}
