/*
 * Hosts one camera child view inside a frame layout and routes configuration, page lifecycle
 * events and named camera API calls to it. initMsiContext stores the event dispatcher and file
 * provider from the API context and creates a new permission manager. initChild then picks the
 * child: a scan view when the mode is "scanCode", otherwise one of two normal-mode views chosen by
 * a per-container config flag. The chosen child is held in modeView, which updateCamera, the
 * lifecycle callback and both API dispatch methods read at call time, so each of them does nothing
 * or reports an error until initChild has run.
 */
package com.meituan.msi.api.component.camera;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;

import com.meituan.msi.api.ApiError;
import com.meituan.msi.api.component.camera.cameralmode.CameraNormalView;
import com.meituan.msi.api.component.camera.cameralmode.ElsaCameraView;
import com.meituan.msi.api.component.camera.cameralmode.param.CheckIfVideoIsValidParam;
import com.meituan.msi.api.component.camera.cameralmode.param.SetZoomParam;
import com.meituan.msi.api.component.camera.cameralmode.param.StartRecordParam;
import com.meituan.msi.api.component.camera.cameralmode.param.StopRecordParam;
import com.meituan.msi.api.component.camera.cameralmode.param.TakePhotoParam;
import com.meituan.msi.api.component.camera.scanmode.CameraScanView;
import com.meituan.msi.bean.ApiContext;
import com.meituan.msi.bean.PageInfo2;
import com.meituan.msi.dispather.EventDispatcher2;
import com.meituan.msi.lifecycle.IPageLifecycleCallback;
import com.meituan.msi.lifecycle.LifecycleAware;
import com.meituan.msi.privacy.permission.PermissionManager2;
import com.meituan.msi.provider.FileProvider2;
import com.meituan.msi.util.MsiConfigManager;

/**
 * Acts as LifecycleAware itself by handing out one callback object that relays page events to
 * whichever child exists at that moment.
 */
public class CameraView extends FrameLayout implements LifecycleAware {
    /**
     * Only SCAN_MODE is compared in initChild; any other mode value, including NORMAL_MODE or
     * null, takes the normal-mode branch.
     */
    public static final String NORMAL_MODE = "normal";
    public static final String SCAN_MODE = "scanCode";

    protected EventDispatcher2 eventDispatcher;
    protected PermissionManager2 permissionGuard;

    /**
     * Typed as CameraControl but also cast to View for layout, so every child implementation must
     * be both; null until initChild runs.
     */
    private CameraControl modeView;

    protected String originViewId;
    protected FileProvider2 fileProvider;
    protected ApiContext msiContext;
    /**
     * Created once with the view, so getPageLifecycleCallback returns the same object on every
     * call.
     */
    private LifecycleCallback lifecycleCallback = new LifecycleCallback();

    public CameraView(@NonNull Context context) {
        super(context);
    }

    /**
     * A null context leaves every field unset, and initChild in normal mode then fails when it
     * reads msiContext. Call this before initChild and before the two setters below, because it
     * replaces permissionGuard and fileProvider.
     */
    public void initMsiContext(ApiContext ctx) {
        if (ctx != null) {
            this.msiContext = ctx;
            eventDispatcher = ctx.getEventDispatcher();
            permissionGuard = new PermissionManager2();
            fileProvider = ctx.getFileProvider();
        }
    }

    public void initChild(CameraParam param) {
        modeView = null;
        if (SCAN_MODE.equals(param.mode)) {
            CameraUtils.logDebug("CameraView: create scan mode View");
            modeView = new CameraScanView(getContext(), param, eventDispatcher, permissionGuard);

        } else {
            // The container id from the API context selects the implementation; ElsaCameraView
            // receives the whole context but no permission manager, while CameraNormalView
            // receives the permission manager.
            if (MsiConfigManager.isCameraBundleEnabled(msiContext.getContainerInfo().containerId)) {
                modeView = new ElsaCameraView(getContext(), param, fileProvider, eventDispatcher, msiContext);
                CameraUtils.logDebug("CameraView: create edfu View");

            } else {
                modeView = new CameraNormalView(getContext(), param, fileProvider, eventDispatcher, permissionGuard);
                CameraUtils.logDebug("CameraView: create old camera View");

            }
        }
        modeView.isCameraReady(param);
        // MATCH_PARENT on both axes makes the child fill this frame.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        ((View) modeView).setLayoutParams(params);
        addView((View) modeView);
    }

    public void destroy() {
        if (modeView != null) {
            modeView.prepareCamera();
        }
    }

    /**
     * Returns whatever the child reports for applying the new parameters, or false when no child
     * exists yet, for example while a permission request is still pending.
     */
    public boolean updateCamera(CameraParam param) {
        if (modeView != null) {
            return ((CameraControl) modeView).applyCameraParam(param);
        }

        return false;
    }

    /**
     * Replaces the manager created by initMsiContext; only children created by later initChild
     * calls receive the new one.
     */
    public void setMsiPermissionGuard(PermissionManager2 permissionGuard) {
        this.permissionGuard = permissionGuard;
    }

    public void setContainerFileProvider(FileProvider2 fileProvider) {
        this.fileProvider = fileProvider;
    }

    @Override
    public IPageLifecycleCallback getPageLifecycleCallback() {
        return lifecycleCallback;
    }

    // Forwards page lifecycle events to the current mode view when it handles them
    public class LifecycleCallback extends IPageLifecycleCallback {

        private LifecycleCallback() {
        }

        @Override
        public void onPageResume(int pageId, PageInfo2 pageInfo) {
            // modeView is read when the event arrives, so events that come before initChild, or
            // while the child is not LifecycleAware, are dropped without notice.
            if (modeView != null && modeView instanceof LifecycleAware) {
                ((LifecycleAware) modeView).getPageLifecycleCallback().onPageResume(pageId, pageInfo);
            }
        }

        @Override
        public void onPagePaused(int pageId, PageInfo2 pageInfo) {
            if (modeView != null && modeView instanceof LifecycleAware) {
                ((LifecycleAware) modeView).getPageLifecycleCallback().onPagePaused(pageId, pageInfo);
            }
        }

        @Override
        public void onPageStop(int pageId, PageInfo2 pageInfo) {
            if (modeView != null && modeView instanceof LifecycleAware) {
                ((LifecycleAware) modeView).getPageLifecycleCallback().onPageStop(pageId, pageInfo);
            }
        }

        @Override
        public void onPageDestroy(int pageId, PageInfo2 pageInfo) {
            if (modeView != null && modeView instanceof LifecycleAware) {
                ((LifecycleAware) modeView).getPageLifecycleCallback().onPageDestroy(pageId, pageInfo);
            }
        }
    }

    /**
     * Succeeds only when the child is a CameraScanView; a missing child or a child of another type
     * reports error code 56995, and an unknown API name reports 57998.
     */
    public <T, S> void callScanCameraApi(String apiName, T arg, CameraApi.ResultCallback<S> callback) {
        if (modeView == null) {
            callback.onError("call api failed because scanModeView is null", ApiError.fromCode(56995));
            return;
        }
        if (!(modeView instanceof CameraScanView)) {
            callback.onError("call api failed because current modeview is " + modeView.getClass().getSimpleName(), ApiError.fromCode(56995));
            return;
        }
        CameraScanView controller = (CameraScanView) modeView;
        // Each accepted name calls exactly one scan-view method with the callback; for example
        // "CameraContext.flashLight" goes to getFlashLight with the callback cast to the raw type.
        switch (apiName) {
            case "CameraContext.restartScan":
                controller.startScan(callback);
                break;
            case "CameraContext.restartScanCamera":
                controller.stopScan(callback);
                break;
            case "CameraContext.stopScanCamera":
                controller.closeCamera(callback);
                break;
            case "CameraContext.flashLight":
                controller.getFlashLight((CameraApi.ResultCallback) callback);
                break;
            default:
                callback.onError("no matched apicall method : " + apiName, ApiError.fromCode(57998));
        }
    }

    /**
     * Accepts any child implementing CameraModeOperations and uses the same 56995 and 57998 codes
     * as the scan path.
     */
    public <T, S> void callNormalCameraApi(String apiName, T arg, CameraApi.ResultCallback<S> callback) {
        if (modeView == null) {
            callback.onError("call api failed because normalModeView is null", ApiError.fromCode(56995));
            return;
        }
        if (!(modeView instanceof CameraModeOperations)) {
            callback.onError("call api failed because current modeview is " + modeView.getClass().getSimpleName(), ApiError.fromCode(56995));
            return;
        }
        CameraModeOperations controller = (CameraModeOperations) modeView;

        // The first five names cast arg to a specific parameter class, so a caller passing
        // "CameraContext.takePhoto" must supply a TakePhotoParam or the cast throws
        // ClassCastException; the remaining names pass only the callback.
        switch (apiName) {
            case "CameraContext.takePhoto":
                controller.takePhoto((TakePhotoParam) arg, (CameraApi.ResultCallback) callback);
                break;
            case "CameraContext.startRecord":
                controller.startRecord((StartRecordParam) arg, (CameraApi.ResultCallback) callback);
                break;
            case "CameraContext.stopRecord":
                controller.stopRecord((StopRecordParam) arg, (CameraApi.ResultCallback) callback);
                break;
            case "CameraContext.setZoom":
                controller.setZoom((SetZoomParam) arg, callback);
                break;
            case "CameraContext.checkIfVideoIsValid":
                controller.checkVideoValid((CheckIfVideoIsValidParam) arg, callback);
                break;
            case "CameraContext.pausePreview":
                controller.initCamera(callback);
                break;
            case "CameraContext.resumePreview":
                controller.releaseCamera(callback);
                break;
            case "CameraContext.getCameraIds":
                controller.startPreview(callback);
                break;
            case "CameraContext.getAvailablePictureSizes":
                controller.stopPreview(callback);
                break;
            case "CameraContext.getSupportedRatios":
                controller.pauseCamera(callback);
                break;
            case "CameraContext.hasTorch":
                controller.resumeCamera(callback);
                break;
            default:
                callback.onError("no matched apicall method : " + apiName, ApiError.fromCode(57998));
        }
    }
}
