/*
 * Exposes a native camera view as a "camera" component of web-view type, with CameraParam as its
 * property type. The framework's cover-view hooks forward to the camera-specific methods:
 * createCoverView builds and initialises a CameraView, updateCoverView hands new parameters to it,
 * and removeCoverView detaches it and destroys it. The "camera" API call runs on the UI thread,
 * needs the "Camera" permission, and goes to the base class's handleViewOperation.
 */
package com.meituan.msi.api.component.camera;

import android.view.View;

import com.google.gson.JsonObject;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.annotations.MsiApiPermission;
import com.meituan.msi.annotations.MsiComponent;
import com.meituan.msi.bean.ComponentType;
import com.meituan.msi.bean.ApiContext;
import com.meituan.msi.dispather.ViewEventDispatcher;
import com.meituan.msi.view.MsiNativeViewApi;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@MsiComponent(name = "camera", docName = "camera", property = CameraParam.class, type = ComponentType.WEB_VIEW)
public class WebRenderCameraView extends MsiNativeViewApi {
    public static ChangeQuickRedirect changeQuickRedirect;

    @MsiApiMethod(name = "camera", onUiThread = true, request = CameraParam.class)
    @MsiApiPermission(apiPermissions = {"Camera"})
    public void beforeOperation(CameraParam parameters, ApiContext context) {
        Object[] objArr = {parameters, context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2bf96855c1e7bb14878d75d00f03618e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2bf96855c1e7bb14878d75d00f03618e");
        } else {
            handleViewOperation(context, parameters);
        }
    }

    public CameraView createCameraView(ApiContext context, JsonObject param, CameraParam cameraParam) {
        Object[] objArr = {context, param, cameraParam};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "425425e5ef329785a014f8127c0bf83a", 4611686018427387904L)) {
            return (CameraView) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "425425e5ef329785a014f8127c0bf83a");
        }
        CameraView cameraView = new CameraView(context.getContext());
        // The raw view id is stored in cameraParam before initChild receives it, so the view is
        // initialised with the id already set.
        cameraParam.originViewId = getViewIdRaw(param);
        cameraView.initMsiContext(context);
        // Events raised by this view go to the context's event handler, built with the request's
        // JsonObject.
        cameraView.eventDispatcher = new ViewEventDispatcher(context.getEventHandler(), param);
        cameraView.initChild(cameraParam);
        return cameraView;
    }

    public boolean updateCameraView(ApiContext context, CameraView cameraView, int viewId, int count, JsonObject param, CameraParam cameraParam) {
        Object[] objArr = {context, cameraView, new Integer(viewId), new Integer(count), param, cameraParam};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "616d987c46ba7ac26796fe5b1fb8192e", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "616d987c46ba7ac26796fe5b1fb8192e")).booleanValue();
        }
        // Returns whatever CameraView.updateCamera reports for the new parameters.
        return cameraView.updateCamera(cameraParam);
    }

    public void destroyCameraView(ApiContext context, View contentView, int viewId, JsonObject param, CameraParam cameraParam) {
        Object[] objArr = {context, contentView, new Integer(viewId), param, cameraParam};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d98d1bafe482bb916fb0a7c002c66aab", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d98d1bafe482bb916fb0a7c002c66aab");
            return;
        }
        // Calls the base implementation directly: this class overrides removeCoverView to call
        // destroyCameraView, so an unqualified call would loop back here.
        super.removeCoverView(context, contentView, viewId, param, cameraParam);
        // A view of any other type is removed but not destroyed.
        if (contentView instanceof CameraView) {
            CameraView cameraView = (CameraView) contentView;
            cameraView.destroy();
        }
    }

    @Override
    public View createCoverView(ApiContext context, JsonObject param, Object parameter) {
        // The cast depends on the framework passing a CameraParam, as the component's property
        // type declares; any other object throws ClassCastException.
        return createCameraView(context, param, (CameraParam) parameter);
    }

    @Override
    public void removeCoverView(ApiContext context, View contentView, int viewId, JsonObject param, Object parameter) {
        destroyCameraView(context, contentView, viewId, param, (CameraParam) parameter);
    }

    @Override
    public boolean updateCoverView(ApiContext context, View contentView, int viewId, int count, JsonObject param, Object parameter) {
        // Both casts assume this component created the view and the parameter, so the view must be
        // a CameraView.
        return updateCameraView(context, (CameraView) contentView, viewId, count, param, (CameraParam) parameter);
    }
}
