/*
 * Exposes the CameraContext methods of the MSI bridge and forwards each call to the CameraView
 * bound to the calling ApiContext. Every handler first resolves the view through getCameraView and
 * stops when it gets null. Otherwise it passes the method name string, its request object (or
 * null) and a callback from createCallback to the view. Photo, zoom, recording, preview, id, size,
 * torch, ratio and video-check calls go through callNormalCameraApi, while restartScan, flashLight
 * and the scan camera start and stop calls go through callScanCameraApi. Results and errors come
 * back through that callback, which relays them unchanged to the ApiContext.
 */
package com.meituan.msi.api.component.camera;

import android.view.View;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.annotations.MsiApiPermission;
import com.meituan.msi.api.ApiError;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.api.component.camera.cameralmode.param.CheckIfVideoIsValidParam;
import com.meituan.msi.api.component.camera.cameralmode.param.GetAvailablePictureSizeeResponse;
import com.meituan.msi.api.component.camera.cameralmode.param.GetCameraIdsResponse;
import com.meituan.msi.api.component.camera.cameralmode.param.GetSupportedRatiosResp;
import com.meituan.msi.api.component.camera.cameralmode.param.SetZoomParam;
import com.meituan.msi.api.component.camera.cameralmode.param.StartRecordParam;
import com.meituan.msi.api.component.camera.cameralmode.param.StartRecordResp;
import com.meituan.msi.api.component.camera.cameralmode.param.StopRecordParam;
import com.meituan.msi.api.component.camera.cameralmode.param.StopRecordResp;
import com.meituan.msi.api.component.camera.cameralmode.param.TakePhotoParam;
import com.meituan.msi.api.component.camera.cameralmode.param.TakePhotoResponse;
import com.meituan.msi.api.component.camera.scanmode.FlashLightResp;
import com.meituan.msi.bean.ApiContext;

public class CameraApi implements IMsiApi {


    /**
     * CameraContext.takePhoto
     */
    @MsiApiMethod(name = "CameraContext.takePhoto", onUiThread = true, request = TakePhotoParam.class, response = TakePhotoResponse.class)
    public void takePhoto(TakePhotoParam param, ApiContext context) {
        CameraView cameraView = getCameraView(context);
        if (null != cameraView) {
            // The view receives the same name string as the annotation, the request unchanged, and
            // a callback typed for TakePhotoResponse.
            cameraView.callNormalCameraApi("CameraContext.takePhoto", param, createCallback(context, TakePhotoResponse.class));
        }
    }

    /**
     * CameraContext.setZoom
     */
    @MsiApiMethod(name = "CameraContext.setZoom", onUiThread = true, request = SetZoomParam.class)
    public void setZoom(SetZoomParam param, ApiContext context) {
        CameraView cameraView = getCameraView(context);
        if (null != cameraView) {
            // setZoom declares no response, so the callback is built with a null class and
            // whatever the view reports is relayed as it is.
            cameraView.callNormalCameraApi("CameraContext.setZoom", param, createCallback(context, null));
        }
    }


    @MsiApiMethod(name = "CameraContext.startRecord", onUiThread = true, request = StartRecordParam.class, response = StartRecordResp.class)
    @MsiApiPermission(apiPermissions = "Microphone")
    public void startRecord(StartRecordParam param, ApiContext context) {
        // _mt is read without a null check, so the request must carry it; a missing quality is
        // filled with 6 before the param reaches the view.
        if (param._mt.quality == null) {
            param._mt.quality = 6;
        }
        CameraView cameraView = getCameraView(context);
        if (null != cameraView) {
            cameraView.callNormalCameraApi("CameraContext.startRecord", param, createCallback(context, StartRecordResp.class));
        }
    }


    @MsiApiMethod(name = "CameraContext.stopRecord", onUiThread = true, request = StopRecordParam.class, response = StopRecordResp.class)
    public void stopRecord(StopRecordParam param, ApiContext context) {
        CameraView cameraView = getCameraView(context);
        if (null != cameraView) {
            cameraView.callNormalCameraApi("CameraContext.stopRecord", param, createCallback(context, StopRecordResp.class));
        }
    }


    /**
     * CameraContext.pausePreview
     */
    @MsiApiMethod(name = "CameraContext.pausePreview", onUiThread = true)
    public void pausePreview(ApiContext context) {
        CameraView cameraView = getCameraView(context);
        if (null != cameraView) {
            // Success is reported to the caller right after forwarding, without waiting for the
            // view's callback; resumePreview does the same.
            cameraView.callNormalCameraApi("CameraContext.pausePreview", null, createCallback(context, null));
            context.onSuccess(null);
        }
    }

    /**
     * CameraContext.resumePreview
     */
    @MsiApiMethod(name = "CameraContext.resumePreview", onUiThread = true)
    public void resumePreview(ApiContext context) {
        CameraView cameraView = getCameraView(context);
        if (null != cameraView) {
            cameraView.callNormalCameraApi("CameraContext.resumePreview", null, createCallback(context, null));
            context.onSuccess(null);
        }
    }

    /**
     * CameraContext.getCameraIds
     */
    @MsiApiMethod(name = "CameraContext.getCameraIds", onUiThread = true, response = GetCameraIdsResponse.class)
    public void getCameraIds(ApiContext context) {
        CameraView cameraView = getCameraView(context);
        if (null != cameraView) {
            // The result is relayed as whatever object the view hands to the callback, since the
            // callback is built with a null class here.
            cameraView.callNormalCameraApi("CameraContext.getCameraIds", null, createCallback(context, null));
        }
    }

    /**
     * CameraContext.getAvailablePictureSizes
     */
    @MsiApiMethod(name = "CameraContext.getAvailablePictureSizes", onUiThread = true, response = GetAvailablePictureSizeeResponse.class)
    public void getAvailablePictureSizes(ApiContext context) {
        CameraView cameraView = getCameraView(context);
        if (null != cameraView) {
            cameraView.callNormalCameraApi("CameraContext.getAvailablePictureSizes", null, createCallback(context, null));
        }
    }


    /**
     * CameraContext.hasTorch
     */
    @MsiApiMethod(name = "CameraContext.hasTorch", onUiThread = true)
    public void hasTorch(ApiContext context) {
        CameraView cameraView = getCameraView(context);
        if (null != cameraView) {
            cameraView.callNormalCameraApi("CameraContext.hasTorch", null, createCallback(context, null));
        }
    }

    /**
     * CameraContext.getSupportedRatios
     */
    @MsiApiMethod(name = "CameraContext.getSupportedRatios", onUiThread = true, response = GetSupportedRatiosResp.class)
    public void getSupportedRatios(ApiContext context) {
        CameraView cameraView = getCameraView(context);
        if (null != cameraView) {
            cameraView.callNormalCameraApi("CameraContext.getSupportedRatios", null, createCallback(context, null));
        }
    }

    @MsiApiMethod(name = "CameraContext.checkIfVideoIsValid", onUiThread = true, request = CheckIfVideoIsValidParam.class)
    public void checkIfVideoIsValid(CheckIfVideoIsValidParam param, ApiContext context) {
        CameraView cameraView = getCameraView(context);
        if (null != cameraView) {
            cameraView.callNormalCameraApi("CameraContext.checkIfVideoIsValid", param, createCallback(context, null));
        }
    }

    /**
     * CameraContext.restartScan
     */
    @MsiApiMethod(name = "CameraContext.restartScan", onUiThread = true)
    public void restartScan(ApiContext context) {
        CameraView cameraView = getCameraView(context);
        if (null != cameraView) {
            // Scan-mode operations go through callScanCameraApi instead of callNormalCameraApi;
            // restartScan sends no request object.
            cameraView.callScanCameraApi("CameraContext.restartScan", null, createCallback(context, null));
        }
    }

    /**
     * CameraContext.flashLight
     */
    @MsiApiMethod(name = "CameraContext.flashLight", onUiThread = true, response = FlashLightResp.class)
    public void flashLight(ApiContext context) {
        CameraView cameraView = getCameraView(context);
        if (null != cameraView) {
            // The callback is typed for FlashLightResp, matching the declared response.
            cameraView.callScanCameraApi("CameraContext.flashLight", null, createCallback(context, FlashLightResp.class));
        }
    }

    /**
     * CameraContext.restartScanCamera
     */
    @MsiApiMethod(name = "CameraContext.restartScanCamera", onUiThread = true)
    public void resumeScanPreview(ApiContext context) {
        // The Java method name differs from the exposed one: callers invoke
        // CameraContext.restartScanCamera, and that string is what reaches the view.
        CameraView cameraView = getCameraView(context);
        if (null != cameraView) {
            cameraView.callScanCameraApi("CameraContext.restartScanCamera", null, createCallback(context, null));
        }
    }

    /**
     * CameraContext.stopScanCamera
     */
    @MsiApiMethod(name = "CameraContext.stopScanCamera", onUiThread = true)
    public void pauseScanPreview(ApiContext context) {
        CameraView cameraView = getCameraView(context);
        if (null != cameraView) {
            // As with resumeScanPreview, the exposed name CameraContext.stopScanCamera, not the
            // Java name, is what the view receives.
            cameraView.callScanCameraApi("CameraContext.stopScanCamera", null, createCallback(context, null));
        }
    }


    // Reports an error and yields null when the bound view is not a CameraView
    private CameraView getCameraView(ApiContext context) {
        // There are three cases. A CameraView is returned as it is. Any other view type reports
        // error code 56995, with the view class in the message, and then returns null. A null view
        // returns null with no report, so the calling handler sends no result at all.
        View view = context.getView();
        if (view != null && !(view instanceof CameraView)) {
            context.onError("view is not CameraView bug " + view.getClass(), ApiError.fromCode(56995));
            view = null;
        }
        // Only a CameraView or null reaches this cast, so it cannot throw.
        return (CameraView) view;
    }

    /**
     * Builds an anonymous, raw-typed ResultCallback that passes onSuccess and onError straight to
     * the ApiContext. The class argument only fixes the type parameter T, so passing null, as most
     * handlers here do, gives a callback whose results are untyped.
     */
    public <T> ResultCallback createCallback(ApiContext context, Class<T> tClass) {
        return new ResultCallback<T>() {

            @Override
            public void onSuccess(T result) {
                context.onSuccess(result);
            }

            @Override
            public void onError(String message, ApiError error) {
                context.onError(message, error);
            }
        };
    }


    /**
     * The view reports each outcome through one of these two methods; the instances built by
     * createCallback forward both to the ApiContext.
     */
    public interface ResultCallback<T> {

        void onSuccess(T result);

        void onError(String message, ApiError error);
    }
}
