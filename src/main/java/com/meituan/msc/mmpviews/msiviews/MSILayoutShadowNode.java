/*
 * A shadow node for a native component that adds placeholderStyle, placeholderClass and
 * letterSpacing props. The placeholder setters only store a string and raise a changed flag.
 * applyPendingUpdates runs after the superclass and creates a virtual child node on the first
 * change, registers it, then copies the stored class and style into it and clears the flags.
 * letterSpacing takes a different path: it skips the shadow tree and goes straight to the native
 * view through ApiPortal.updateView. Each path checks a realtime config switch on every call.
 */
package com.meituan.msc.mmpviews.msiviews;

import android.content.Context;
import android.view.View;

import com.meituan.android.msc.csslib.CSSParserNative;
import com.meituan.msc.common.utils.DiskCacheFactory;
import com.meituan.msc.config.MSCRenderRealtimeConfig;
import com.meituan.msc.jse.bridge.Dynamic;
import com.meituan.msc.jse.bridge.ReactApplicationContext;
import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.mmpviews.shell.MPLayoutShadowNode;
import com.meituan.msc.mmpviews.util.DynamicUtils;
import com.meituan.msc.modules.reporter.ErrorReporter;
import com.meituan.msc.uimanager.UIViewOperationQueue;
import com.meituan.msc.uimanager.MSCUIContext;
import com.meituan.msc.uimanager.annotations.ReactProp;
import com.meituan.msi.ApiPortal;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public class MSILayoutShadowNode extends MPLayoutShadowNode {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set by the setters and cleared by applyPendingUpdates once the value has been copied into
     * placeholderNode.
     */
    private boolean styleChanged;
    private boolean classChanged;

    private String placeholderStyle;
    private String placeholderClass;

    /**
     * Created on the first placeholder change, then reused for every later update.
     */
    private MSIVirtualShadowNode placeholderNode;

    private ReactContext reactContext;

    private String componentName;


    public MSILayoutShadowNode(ReactApplicationContext reactContext, String name) {
        super();
        if (PatchProxy.isSupport(new Object[]{reactContext,name}, this, changeQuickRedirect, false, "77a8842b027537d9a9a13ee7092dcc6d", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{reactContext,name}, this, changeQuickRedirect, false, "77a8842b027537d9a9a13ee7092dcc6d");
            return;
        }
        styleChanged = false;
        classChanged = false;
        this.reactContext = reactContext;
        this.componentName = name;

    }

    @ReactProp(name = "placeholderStyle")
    public void setPlaceHolderStyle(Dynamic placeholderStyle) {
        if (PatchProxy.isSupport(new Object[]{placeholderStyle}, this, changeQuickRedirect, false, "901872fa93a764f2da4f0a5e497f0e21", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{placeholderStyle}, this, changeQuickRedirect, false, "901872fa93a764f2da4f0a5e497f0e21");
            return;
        }
        // When the switch is off, the value is dropped and no flag is raised, so
        // applyPendingUpdates has nothing to apply.
        if (!MSCRenderRealtimeConfig.isInputTextAreaPlaceHolderStyleEnabled()) {
            //控制placeholderStyle改动是否生效
            return;
        }
        this.placeholderStyle = DynamicUtils.getString(placeholderStyle);
        styleChanged = true;
    }

    @ReactProp(name = "placeholderClass")
    public void setPlaceHolderClass(Dynamic placeholderClass) {
        if (PatchProxy.isSupport(new Object[]{placeholderClass}, this, changeQuickRedirect, false, "4104b8c7dde8ee74a4be4d98cc0fd270", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{placeholderClass}, this, changeQuickRedirect, false, "4104b8c7dde8ee74a4be4d98cc0fd270");
            return;
        }
        if (!MSCRenderRealtimeConfig.isInputTextAreaPlaceHolderStyleEnabled()) {
            //控制placeholderStyle改动是否生效
            return;
        }
        this.placeholderClass = DynamicUtils.getString(placeholderClass);
        classChanged = true;
    }

    @ReactProp(name = "letterSpacing")
    public void setLetterSpacing(Dynamic letterSpacing) {
        if (PatchProxy.isSupport(new Object[]{letterSpacing}, this, changeQuickRedirect, false, "95a1727c81c87496e749b89bedeb9551", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{letterSpacing}, this, changeQuickRedirect, false, "95a1727c81c87496e749b89bedeb9551");
            return;
        }
        if (!MSCRenderRealtimeConfig.isMSITextAreaLetterSpacingEnabled()) {
            //控制letterSpacing改动是否生效
            return;
        }

        // Any failure, such as a missing UI context, an unresolved view or a JSON error, is caught
        // and reported, so applying the other props goes on.
        try {
            MSCUIContext mscUIContext = getUIContext();
            ApiPortal apiPortal = mscUIContext.getRuntimeDelegate().getApiPortal();
            int pageId = mscUIContext.getRuntimeDelegate().getPageId();
            int tag = getReactTag();
            // The view is found by this node's tag. The tag and the page id are sent as strings so
            // that ApiPortal can identify the view.
            View textAreaView = mscUIContext.getUIImplementation().resolveView(tag);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("letterSpacing", DynamicUtils.getValue(letterSpacing));
            apiPortal.updateView(textAreaView, String.valueOf(tag), String.valueOf(pageId), jsonObject);
        } catch (Exception e) {
            // Checked because the exception may itself come from a missing UI context.
            if (this.getUIContext() != null) {
                this.getUIContext().handleException(e);
            }
            ErrorReporter.logError("MSILayoutShadowNode", "setLetterSpacing error", e);
        }
    }


    @Override
    public void collectUpdates(UIViewOperationQueue uiViewOperationQueue) {
        if (PatchProxy.isSupport(new Object[]{uiViewOperationQueue}, this, changeQuickRedirect, false, "07139de14614477346bae95e4d5b357a", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{uiViewOperationQueue}, this, changeQuickRedirect, false, "07139de14614477346bae95e4d5b357a");
            return;
        }
        super.collectUpdates(uiViewOperationQueue);
    }

    /**
     * Registers a static CSSParserNative callback that reads the "user-agent-style" entry from the
     * disk cache each time it is called. The context is captured for those later reads.
     */
    private void applyUserAgentStyle(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "45d408c23c3b9f01684a8f422e619cd5", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "45d408c23c3b9f01684a8f422e619cd5");
            return;
        }
        CSSParserNative.CSSParserCallback callback = new CSSParserNative.CSSParserCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public String getUserAgentStyle() {
                if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "40ae2558d8b47b61a5a907bec9283993", 4611686018427387904L)){
                    return (String) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "40ae2558d8b47b61a5a907bec9283993");
                }
                // 获取 user-agent-style 的内容
                return DiskCacheFactory.getString(context, "user-agent-style");
            }
        };
        CSSParserNative.setCallback(callback);
    }


    @Override
    public void applyPendingUpdates() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "10ece2194025bfb8ff9e29899bf4bd72", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "10ece2194025bfb8ff9e29899bf4bd72");
            return;
        }
        // The superclass updates run first, so the placeholder work below always follows them.
        super.applyPendingUpdates();
        if (!MSCRenderRealtimeConfig.isInputTextAreaPlaceHolderStyleEnabled()) {
            //控制placeholderStyle改动是否生效
            return;
        }

        // Runs once per node, only when a change is pending. The parser callback is installed
        // before the node is built.
        if ((null == placeholderNode) && (classChanged || styleChanged)) {
            //首次修改placeholderStyle或者placeholderClass,需要创建placeholderNode
            applyUserAgentStyle(this.reactContext);
            placeholderNode = new MSIVirtualShadowNode(getReactTag(), this.reactContext);
            placeholderNode.setViewClassName("MSIVirtualView");
            // The placeholder gets a fresh view id as its tag and the fixed node id
            // "mt-placeholder".
            int viewId = ViewIdGenerator.nextId();
            placeholderNode.setReactTag(viewId);
            placeholderNode.setNodeId("mt-placeholder");
            // Registered so the UI implementation can find it by tag, and inserted at index 0 so
            // it is the first child.
            this.reactContext.getUIImplementation().getShadowNodeRegistry()
                    .addNode(placeholderNode);
            addChildAt(placeholderNode, 0);
        }
        if (classChanged) {
            classChanged = false;
            // A null class becomes an empty string, which clears the earlier class. markUpdated
            // and markDirty make the new value get collected and the layout get recomputed.
            placeholderNode.setCssClass(placeholderClass == null ? "":placeholderClass);
            placeholderNode.markUpdated();
            placeholderNode.markDirty();
        }
        // The same as for the class, applied to the inline style; both can run in one pass.
        if (styleChanged) {
            styleChanged = false;
            placeholderNode.setCssStyle(placeholderStyle == null ? "":placeholderStyle);
            placeholderNode.markUpdated();
            placeholderNode.markDirty();
        }
    }

}
