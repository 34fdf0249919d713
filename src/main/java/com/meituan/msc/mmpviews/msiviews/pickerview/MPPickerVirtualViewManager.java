/*
 * Registers a view manager under the module name MSCPickerViewVirtualNode whose shadow node class
 * is MPPickerVirtualNode, yet which builds neither a native view nor a node by itself.
 * createShadowNodeInstance forwards to createVirtualNode. That method and createViewInstance both
 * throw IllegalStateException unless PatchProxy reports a redirect for them, in which case the
 * redirected result is returned instead.
 */
package com.meituan.msc.mmpviews.msiviews.pickerview;

import android.support.annotation.NonNull;
import android.view.View;

import com.meituan.msc.jse.bridge.ReactApplicationContext;
import com.meituan.msc.jse.module.annotations.ReactModule;
import com.meituan.msc.uimanager.MPBaseViewManager;
import com.meituan.msc.uimanager.MSCUIContext;
import com.meituan.msc.uimanager.ShadowNode;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * The annotation and getName carry the same string, so both must change together if the module
 * name changes.
 */
@ReactModule(name = "MSCPickerViewVirtualNode")
public class MPPickerVirtualViewManager extends MPBaseViewManager {
    /**
     * Static field passed to every PatchProxy.isSupport check in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @NonNull
    @Override
    public String getName() {
        return "MSCPickerViewVirtualNode";
    }

    @Override
    public Class<? extends MPPickerVirtualNode> getShadowNodeClass() {
        return MPPickerVirtualNode.class;
    }

    @NonNull
    public MPPickerVirtualNode createVirtualNode(int reactTag, @NonNull ReactApplicationContext reactContext) {
        Object[] objArr = {new Integer(reactTag), reactContext};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // The check is inverted compared with the other methods: without a redirect the method
        // throws, so no virtual node is built here by default.
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "bf919fd373dae26ca7838bba78c0cb76", 4611686018427387904L)) {
            throw new IllegalStateException("should not create virtual node through view manager");
        }
        return (MPPickerVirtualNode) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "bf919fd373dae26ca7838bba78c0cb76");
    }

    /**
     * Left empty because this manager never creates a native view that could receive extra data.
     */
    @Override
    public void updateExtraData(@NonNull View root, Object extraData) {
    }

    @NonNull
    @Override
    public View createViewInstance(@NonNull MSCUIContext reactContext) {
        Object[] objArr = {reactContext};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "52f291985051ebc6ed6cec52fd7d2b32", 4611686018427387904L)) {
            throw new IllegalStateException("should not create view for virtual node");
        }
        return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "52f291985051ebc6ed6cec52fd7d2b32");
    }

    @NonNull
    @Override
    public ShadowNode createShadowNodeInstance(int tag, @NonNull ReactApplicationContext reactContext) {
        // Forwards to createVirtualNode, so it throws in the same way when no redirect exists.
        return createVirtualNode(tag, reactContext);
    }
}
