/*
 * Registers the button component under the name MSCButton and ties together three parts: MSCButton
 * views, MSCButtonShadowNode layout nodes and MSCButtonRenderer self-render nodes. The size, type,
 * plain and disabled props are converted from Dynamic and forwarded to the view, where they drive
 * the hover class. The shadow node declares the same four props to drive its CSS classes. Apart
 * from the overrides that only delegate, each method starts with a PatchProxy check whose
 * dispatch, when a patch is present, replaces the body.
 */
package com.meituan.msc.mmpviews.button;

import android.support.annotation.NonNull;
import android.view.View;

import com.meituan.msc.jse.bridge.Dynamic;
import com.meituan.msc.mmpviews.shell.MPLayoutShadowNode;
import com.meituan.msc.mmpviews.util.DynamicUtils;
import com.meituan.msc.mmpviews.view.MPBaseHoverViewManager;
import com.meituan.msc.selfrender.ui.SRBaseUI;
import com.meituan.msc.uimanager.MSCUIContext;
import com.meituan.msc.uimanager.ShadowNode;
import com.meituan.msc.uimanager.annotations.ReactProp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MSCButtonViewManager extends MPBaseHoverViewManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void updateView(@NonNull View root, Object extraData) {
        // The cast requires the root to be an MSCButton; any other view type throws
        // ClassCastException before updateExtraProps, whose body here is empty, is reached.
        updateExtraProps((MSCButton) root, extraData);
    }

    @Override
    @NonNull
    public View createViewInstance(@NonNull MSCUIContext reactContext) {
        return createButtonView(reactContext);
    }

    @Override
    public ShadowNode createShadowNode() {
        // Delegates to createShadowNodeInstance, so both creation entry points produce the
        // MSCButtonShadowNode type that getShadowNodeClass reports.
        return createShadowNodeInstance();
    }

    @Override
    public Class<? extends MSCButtonShadowNode> getShadowNodeClass() {
        return MSCButtonShadowNode.class;
    }

    @Override
    public MPLayoutShadowNode createShadowNodeInstance() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "6e303924752e34d471bd4a4d0cc7d695", 4611686018427387904L)) {
            return (MPLayoutShadowNode) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "6e303924752e34d471bd4a4d0cc7d695");
        }
        return new MSCButtonShadowNode();
    }

    @NonNull
    public MSCButton createButtonView(@NonNull MSCUIContext reactContext) {
        if (PatchProxy.isSupport(new Object[]{reactContext}, this, changeQuickRedirect, false, "ec5a867d64d209fe6dfd7963e1e2f0c9", 4611686018427387904L)) {
            return (MSCButton) PatchProxy.accessDispatch(new Object[]{reactContext}, this, changeQuickRedirect, false, "ec5a867d64d209fe6dfd7963e1e2f0c9");
        }
        // Built straight from the UI context; MSCButton's constructor sets up the default hover
        // class and the hover timings.
        return new MSCButton(reactContext);
    }

    public void updateExtraProps(@NonNull MSCButton button, Object extraData) {
    }

    @Override
    public SRBaseUI createRenderer(MSCUIContext uiContext, int tag, String syncKey) {
        if (PatchProxy.isSupport(new Object[]{uiContext, Integer.valueOf(tag), syncKey}, this, changeQuickRedirect, false, "e33ab5fc3d09727b87fe92f73cfc226c", 4611686018427387904L)) {
            return (SRBaseUI) PatchProxy.accessDispatch(new Object[]{uiContext, Integer.valueOf(tag), syncKey}, this, changeQuickRedirect, false, "e33ab5fc3d09727b87fe92f73cfc226c");
        }
        // The tag and syncKey become the renderer's id and tag constructor arguments, in that
        // order.
        return new MSCButtonRenderer(uiContext, tag, syncKey);
    }

    @ReactProp(name = "size")
    public void setSize(MSCButton view, Dynamic size) {
        if (PatchProxy.isSupport(new Object[]{view, size}, this, changeQuickRedirect, false, "de410fc2af835844071d06b386eefa86", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, size}, this, changeQuickRedirect, false, "de410fc2af835844071d06b386eefa86");
            return;
        }
        String s = DynamicUtils.getString(size);
        // Size is routed through sendHoverClass, which stores it in the view's ButtonState and
        // rebuilds the default hover class unless a custom one is set.
        view.sendHoverClass(s);
    }

    @ReactProp(name = "type")
    public void setType(MSCButton view, Dynamic type) {
        if (PatchProxy.isSupport(new Object[]{view, type}, this, changeQuickRedirect, false, "832e94501ef124cc2586534057e80e03", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, type}, this, changeQuickRedirect, false, "832e94501ef124cc2586534057e80e03");
            return;
        }
        String s = DynamicUtils.getString(type);
        // Type, plain and disabled follow the same pattern: convert the Dynamic, then let the view
        // update its ButtonState and hover class.
        view.setType(s);
    }

    @ReactProp(name = "plain")
    public void setPlain(MSCButton view, Dynamic plain) {
        if (PatchProxy.isSupport(new Object[]{view, plain}, this, changeQuickRedirect, false, "95d485ed9eaeaf25ec86c196577e9e2d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, plain}, this, changeQuickRedirect, false, "95d485ed9eaeaf25ec86c196577e9e2d");
            return;
        }
        boolean value = DynamicUtils.getBoolean(plain);
        view.setPlain(value);
    }

    @ReactProp(name = "disabled")
    public void setDisabled(MSCButton view, Dynamic disabled) {
        if (PatchProxy.isSupport(new Object[]{view, disabled}, this, changeQuickRedirect, false, "7ca19a97b55355f4afe3bb1375f4533c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, disabled}, this, changeQuickRedirect, false, "7ca19a97b55355f4afe3bb1375f4533c");
            return;
        }
        boolean value = DynamicUtils.getBoolean(disabled);
        // Besides refreshing the hover class, setDisabled also switches the view's enabled state.
        view.setDisabled(value);
    }

    @Override
    @NonNull
    public String getName() {
        // Reports the component name for this manager, which is also the name the renderer and
        // shadow node are created under.
        return "MSCButton";
    }
}
