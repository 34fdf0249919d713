/*
 * Connects a camera preview view to the camera API calls and reports the outcomes as events. API
 * calls such as takePhoto, startRecord, stopRecord and setZoom become calls on the base camera
 * view. Results come back later through the inner CameraEventListener registered in the
 * constructor, which completes the stored callbacks and sends events through the EventDispatcher2.
 * Photo requests wait in a FIFO queue with their parameters, so each captured picture goes to the
 * oldest waiting request. Recording callbacks are kept in single fields, so a newer call replaces
 * an older one. Page lifecycle changes reach the camera through a PageLifecycleListener that is
 * created lazily.
 */
package com.meituan.msi.api.component.camera.cameralmode;

import android.content.Context;
import android.content.pm.PackageManager;
import android.media.CamcorderProfile;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.meituan.msi.MsiApp;
import com.meituan.msi.api.ApiError;
import com.meituan.msi.api.component.camera.CameraApi;
import com.meituan.msi.api.component.camera.CameraControl;
import com.meituan.msi.api.component.camera.CameraModeOperations;
import com.meituan.msi.api.component.camera.CameraParam;
import com.meituan.msi.api.component.camera.CameraUtils;
import com.meituan.msi.api.component.camera.cameralmode.event.CameraMountErrorEvent;
import com.meituan.msi.api.component.camera.cameralmode.event.CameraOnErrorEvent;
import com.meituan.msi.api.component.camera.cameralmode.event.CameraOrientationEvent;
import com.meituan.msi.api.component.camera.cameralmode.event.LightSensorEvent;
import com.meituan.msi.api.component.camera.cameralmode.event.RecordingEndEvent;
import com.meituan.msi.api.component.camera.cameralmode.event.RecordingStartEvent;
import com.meituan.msi.api.component.camera.cameralmode.event.SendZoomEvent;
import com.meituan.msi.api.component.camera.cameralmode.event.TouchEvent;
import com.meituan.msi.api.component.camera.cameralmode.options.AspectRatio;
import com.meituan.msi.api.component.camera.cameralmode.options.CameraFacing;
import com.meituan.msi.api.component.camera.cameralmode.options.FlashMode;
import com.meituan.msi.api.component.camera.cameralmode.options.Size;
import com.meituan.msi.api.component.camera.cameralmode.param.CheckIfVideoIsValidParam;
import com.meituan.msi.api.component.camera.cameralmode.param.CheckIfVideoIsValidResp;
import com.meituan.msi.api.component.camera.cameralmode.param.GetAvailablePictureSizeeResponse;
import com.meituan.msi.api.component.camera.cameralmode.param.GetCameraIdsResponse;
import com.meituan.msi.api.component.camera.cameralmode.param.GetSupportedRatiosResp;
import com.meituan.msi.api.component.camera.cameralmode.param.HasTorchResp;
import com.meituan.msi.api.component.camera.cameralmode.param.SetZoomParam;
import com.meituan.msi.api.component.camera.cameralmode.param.StartRecordParam;
import com.meituan.msi.api.component.camera.cameralmode.param.StartRecordResp;
import com.meituan.msi.api.component.camera.cameralmode.param.StopRecordParam;
import com.meituan.msi.api.component.camera.cameralmode.param.StopRecordResp;
import com.meituan.msi.api.component.camera.cameralmode.param.TakePhotoParam;
import com.meituan.msi.api.component.camera.cameralmode.param.TakePhotoResponse;
import com.meituan.msi.api.component.camera.cameralmode.view.BaseCameraView;
import com.meituan.msi.api.component.camera.event.CameraReadyEvent;
import com.meituan.msi.api.component.camera.event.CameraStopEvent;
import com.meituan.msi.bean.PageInfo2;
import com.meituan.msi.dispather.EventDispatcher2;
import com.meituan.msi.lifecycle.IPageLifecycleCallback;
import com.meituan.msi.lifecycle.LifecycleAware;
import com.meituan.msi.privacy.permission.PermissionManager2;
import com.meituan.msi.provider.FileProvider2;
import com.meituan.msi.util.ThreadUtils2;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Camera view that serves both the control and mode-operation API calls and is told about page
 * lifecycle changes through getPageLifecycleCallback.
 */
public class CameraNormalView extends BaseCameraView implements CameraControl, CameraModeOperations, LifecycleAware {

    /**
     * Collaborators passed in by the constructor; most event dispatches check eventDispatcher for
     * null before using it.
     */
    protected PermissionManager2 permissionManager;
    protected FileProvider2 fileProvider;
    protected EventDispatcher2 eventDispatcher;
    /**
     * Registered with the base view in the constructor so that base camera events reach this
     * class.
     */
    private BaseCameraView.CameraCallback cameraViewListener;

    /**
     * Set by stopRecord and read by onVideoRecorded, which hands it to StopRecordTask together
     * with stopRecordParam.
     */
    private CameraApi.ResultCallback stopRecordCallback;

    private StopRecordParam stopRecordParam;

    // 页面的生命周期控制
    private PageLifecycleListener pageLifecycleCallback;

    /**
     * Read and written only inside runnables posted to CameraThread, which keeps the checks and
     * the start/stop calls in order with other camera work.
     */
    private boolean cameraStarted = false;
    /**
     * Starts as true, so the first stopCameraIfNeeded call runs start() even though cameraStarted
     * is still false.
     */
    private boolean cameraStopPending = true;
    /**
     * These flags decide whether onTouchEvent passes events to the scale detector and the gesture
     * detector.
     */
    private boolean useNativeZoom = false;
    private boolean shouldDetectTouches = false;
    /**
     * Last display orientation that was dispatched; the start value -1 differs from every multiple
     * of 90, so the first preview frame sends an event.
     */
    private int orientation = -1;

    /**
     * Replaced on each startRecord call and cleared after onRecordingStart reports success, so
     * only the latest request is answered.
     */
    private CameraApi.ResultCallback startRecordCallback;

    /**
     * Concurrent collections, because entries are added on CameraThread and consumed in
     * onPictureTaken.
     */
    private Queue<CameraApi.ResultCallback> pendingPhotoCallbacks =
            new ConcurrentLinkedQueue<CameraApi.ResultCallback>();
    /**
     * Holds the parameters of each waiting photo request; an entry is removed when its picture
     * arrives or when the capture throws.
     */
    private Map<CameraApi.ResultCallback, TakePhotoParam> takePhotoParams =
            new ConcurrentHashMap<CameraApi.ResultCallback, TakePhotoParam>();

    private GestureDetector gestureDetector;
    private ScaleGestureDetector scaleGestureDetector;
    /**
     * Parsed from originViewId; it stays -1 when that is empty, and Integer.valueOf throws
     * NumberFormatException for non-numeric text.
     */
    private int viewId = -1;
    /**
     * Set by onMountError when the background-resume switch is on, and cleared by onPageResume
     * after the camera is restarted.
     */
    private boolean errorStatus = false;

    /**
     * Passes the scene token to the base view and registers the listener so that all asynchronous
     * camera results come back here.
     */
    public CameraNormalView(Context context, CameraParam param, FileProvider2 fileProvider, EventDispatcher2 eventDispatcher,
                       PermissionManager2 permissionManager) {
        super(context, param._mt.sceneToken);
        if (!TextUtils.isEmpty(param.originViewId)) {
            this.viewId = Integer.valueOf(param.originViewId);
        }
        this.fileProvider = fileProvider;
        this.eventDispatcher = eventDispatcher;
        this.permissionManager = permissionManager;
        this.cameraViewListener = new CameraEventListener();
        addCallback(cameraViewListener);
    }

    /**
     * Applies the resolution first when one is given, then the other parameters; it returns true
     * in every case.
     */
    @Override
    public boolean isCameraReady(CameraParam param) {
        if (param.resolution != null) {
            setResolution(param.resolution);
        }
        applyParams(param);
        return true;
    }

    @Override
    public boolean applyCameraParam(CameraParam param) {
        applyParams(param);
        return true;
    }

    /**
     * When the white-screen switch is off, each attach posts stopCameraIfNeeded; on the first
     * attach this starts the camera because cameraStopPending is still true.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!CameraUtils.isStartWhiteScreenFixEnabled()) {
            CameraUtils.logDebug("CameraView: onAttachedToWindow");
            stopCameraIfNeeded();
        }
    }

    @Override
    public void takePhoto(final TakePhotoParam param, final CameraApi.ResultCallback<TakePhotoResponse> callback) {
        // The callback is queued on CameraThread before takePicture runs, so it is already waiting
        // when onPictureTaken polls the queue.
        CameraThread.post(new Runnable() {
            @Override
            public void run() {
                pendingPhotoCallbacks.add(callback);
                takePhotoParams.put(callback, param);
                try {
                    takePicture(param);
                } catch (Exception e) {
                    // On failure the request is removed from both collections so a later picture
                    // is not given to a callback that already failed; for example, reason
                    // IS_CAPTURING gives code 20003, and a plain exception gives 57998.
                    pendingPhotoCallbacks.remove(callback);
                    takePhotoParams.remove(callback);
                    if (e instanceof TakePictureException) {
                        ApiError error = toErrorResult((TakePictureException) e);
                        callback.onError(e.getMessage(), error);
                    } else {
                        callback.onError(e.getMessage(), ApiError.fromCode(57998));
                    }
                }
            }
        });
    }

    // Maps the reason of a failed capture to an API error code.
    private ApiError toErrorResult(TakePictureException takePictureException){
        int errorCode;
        switch (takePictureException.getReason()) {
            case "CAMERA_NOT_READY":
                errorCode = 20001;
                break;
            case "CAMERA_NOT_RUNNING":
                errorCode = 57998;
                break;
            case "IS_CAPTURING":
                errorCode = 20003;
                break;
            case "IS_RECORDING":
                errorCode = 20006;
                break;
            case "TAKE_PICTURE_FAILED":
                errorCode = 20004;
                break;
            case "NOT_PREVIEW":
                errorCode = 20010;
                break;
            // Reasons not listed above get the same code as CAMERA_NOT_RUNNING.
            default:
                errorCode = 57998;
                break;
        }
        return ApiError.fromCode(errorCode);
    }

    @Override
    public void startRecord(final StartRecordParam param, CameraApi.ResultCallback<StartRecordResp> callback) {
        // The callback is stored before validation, so even a rejected call replaces a callback
        // that was still waiting.
        startRecordCallback = callback;
        if (param == null || param._mt == null) {
            callback.onError("param or param._mt is null", ApiError.fromCode(29999));
            return;
        }
        try {
            // The video goes to a uniquely named temp file inside the file provider's temp
            // directory.
            String fileName = CameraUtils.generateUniqueName("");
            String tempFileName = fileProvider.getTempFileName(fileName, 0);
            File file = new File(fileProvider.getTmpDir());
            File tempFile = new File(CameraUtils.joinFilePath(file, tempFileName));
            // The duration is capped at 1800 and defaults to 30; for example, timeout 60 gives 60,
            // 3600 gives 1800, and 0 gives 30.
            int maxDuration = param.timeout > 0 ? Math.min(param.timeout, 1800) : 30;
            int orientation = param._mt != null ? param._mt.orientation : 0;
            // Audio is recorded unless the request asks for mute.
            boolean recordAudio =!(param._mt != null && param._mt.mute);
            int quality = param._mt != null ? param._mt.quality : CamcorderProfile.QUALITY_1080P;
            CamcorderProfile profile = CamcorderProfile.get(quality);
            // A false result is reported at once; success is reported later by onRecordingStart
            // when the base view actually begins recording.
            boolean result =
                    startRecording(param._mt.sceneToken, tempFile.getAbsolutePath(), maxDuration, -1, recordAudio, profile, orientation, -1);
            if (!result) {
                startRecordCallback.onError("Starting video recording failed. "
                        + "Another recording might be in progress.", ApiError.fromSystemCode(10001));
            }
        } catch (IOException e) {
            // The IOException comes from the file provider calls that build the temp path.
            callback.onError(e.getMessage(), ApiError.fromCode(57998));
        }

    }

    @Override
    public void stopRecord(StopRecordParam param, CameraApi.ResultCallback<StopRecordResp> callback) {
        // Stored for onVideoRecorded, which fires after the base view finishes the file.
        stopRecordParam = param;
        stopRecordCallback = callback;
        stopRecording();
    }

    @Override
    public void initCamera(CameraApi.ResultCallback callback) {
        // Delegates to the base view's page-pause handling.
        handlePagePause();
    }

    @Override
    public void releaseCamera(CameraApi.ResultCallback callback) {
        // Delegates to the base view's page-resume handling.
        handlePageResume();
    }

    @Override
    public void checkVideoValid(final CheckIfVideoIsValidParam param, final CameraApi.ResultCallback callback) {
        // Runs on a background thread because reading media metadata can block on file I/O.
        ThreadUtils2.runInBackground(new Runnable() {
            @Override
            public void run() {
                boolean isValid = false;
                MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                try {
                    String realFilePath = fileProvider.getRealPath(param.path);
                    mmr.setDataSource(MsiApp.getContext(), Uri.parse(realFilePath));
                    String hasVideo = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO);
                    String mimeType = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
                    // The file is valid when has-video is "yes" or "true". For any other has-video
                    // value, a MIME type containing "video" makes it valid. With no has-video
                    // value it stays invalid.
                    if (hasVideo != null) {
                        if ("yes".equals(hasVideo) || "true".equals(hasVideo)) {
                            isValid = true;
                        } else {
                            isValid = (mimeType != null) && mimeType.contains("video");
                        }
                    }
                } catch (Exception e) {
                    // Failures are sent as an error event, but the callback still receives a
                    // success response with isValid false.
                    if (eventDispatcher != null) {
                        CameraOnErrorEvent event =
                                new CameraOnErrorEvent(viewId, "checkIfVideoIsValid exception: " + e.getMessage());
                        eventDispatcher.dispatchEvent(event.getEventName(), event);
                    }
                } finally {
                    // The retriever is released in finally whatever the outcome; a failure to
                    // release is only logged.
                    try {
                        mmr.release();
                    } catch (Exception e) {
                        CameraUtils.logDebug("checkIfVideoIsValid release failed " + e.getMessage());
                    }
                }

                CheckIfVideoIsValidResp response = new CheckIfVideoIsValidResp();
                response.isValid = isValid;
                callback.onSuccess(response);
            }
        });
    }

    @Override
    public void startPreview(CameraApi.ResultCallback callback) {
        // Answers with the list of camera ids from the base view, one entry per Properties object.
        List<Properties> cameraIds = getCameraIds();
        GetCameraIdsResponse names = new GetCameraIdsResponse();
        names.devices = new ArrayList<GetCameraIdsResponse.CameraIdInfo>();

        for (Properties properties : cameraIds) {
            GetCameraIdsResponse.CameraIdInfo cameraIdInfo = new GetCameraIdsResponse.CameraIdInfo();
            cameraIdInfo.id = properties.getProperty("");
            // Integer.valueOf throws NumberFormatException when the type property is missing or
            // not numeric.
            cameraIdInfo.type = Integer.valueOf(properties.getProperty("type"));
            names.devices.add(cameraIdInfo);
        }
        callback.onSuccess(names);
    }

    @Override
    public void stopPreview(CameraApi.ResultCallback callback) {
        // Answers with the picture sizes for the current aspect ratio, or for the default ratio
        // when none is set.
        GetAvailablePictureSizeeResponse pictureSizeeResponse = new GetAvailablePictureSizeeResponse();
        pictureSizeeResponse.pictureSizes = new ArrayList<String>();
        AspectRatio aspectRatio =
                getAspectRatio() != null ? getAspectRatio() : AspectRatio.DEFAULT_ASPECT_RATIO;
        for (Size size : getAvailablePictureSizes(aspectRatio)) {
            pictureSizeeResponse.pictureSizes.add(size.toString());
        }
        callback.onSuccess(pictureSizeeResponse);

    }

    @Override
    public void pauseCamera(CameraApi.ResultCallback callback) {
        // Answers with the base view's supported aspect ratios as strings.
        GetSupportedRatiosResp respRatio = new GetSupportedRatiosResp();
        respRatio.supportedRatios = new ArrayList<String>();
        for (AspectRatio aspectRatio : getSupportedAspectRatios()) {
            respRatio.supportedRatios.add(aspectRatio.toString());
        }
        callback.onSuccess(respRatio);

    }

    @Override
    public void resumeCamera(CameraApi.ResultCallback callback) {
        // Reports whether the device has a camera flash feature, not whether the current camera
        // has one.
        boolean hasFlash = getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
        HasTorchResp contextTorchSupport = new HasTorchResp();
        contextTorchSupport.hasTorch = hasFlash;
        callback.onSuccess(contextTorchSupport);
    }

    @Override
    public void setZoom(SetZoomParam param, CameraApi.ResultCallback resultCallback) {
        int maxZoom = getMaxZoom();
        // The zoom must lie between 1 and the maximum, both included; with maxZoom 8, zoom 0.5 is
        // rejected with 29999, while zoom 4 calls setZoomLevel(4, 8).
        if (param.zoom < 1.0F || param.zoom > maxZoom) {
            resultCallback.onError("", ApiError.fromCode(29999));
            return;
        }
        setZoomLevel(param.zoom , maxZoom);
        resultCallback.onSuccess(null);
    }

    /**
     * Calculates the display orientation from the device rotation, the camera facing
     * and the camera orientation.
     */
    public static int calculateDisplayRotation(int rotation, int facing, int cameraOrientation) {

        // Front camera: for example, camera orientation 270 and rotation 90 give (270+90)%360 = 0.
        if (facing == CameraFacing.FRONT.getValue()) {
            return (cameraOrientation + rotation) % 360;
        }

        // Back camera adds 180 for landscape rotations; orientation 90 and rotation 90 give 180,
        // and orientation 90 and rotation 180 give -90, because Java's % keeps the sign.
        int landscapeFlip = isLandscapeRotation(rotation) ? 180 : 0;
        return (cameraOrientation - rotation + landscapeFlip) % 360;
    }

    /**
     * Only 90 and 270 count as landscape; 0, 180 and any other value do not.
     */
    private static boolean isLandscapeRotation(int rotation) {
        return rotation == 90 || rotation == 270;
    }

    /**
     * Calls start() when the camera is marked started but is no longer opened, or when a stop is
     * pending, and clears both flags first.
     */
    private void stopCameraIfNeeded() {
        CameraThread.post(new Runnable() {
            @Override
            public void run() {
                if ((cameraStarted && !isCameraOpened()) || cameraStopPending) {
                    cameraStarted = false;
                    cameraStopPending = false;
                    start();
                }
            }
        });
    }

    /**
     * Calls stop() when the camera is open but not yet marked started, and marks it started;
     * onPageResume posts this before stopCameraIfNeeded, so an open camera is closed and then
     * started again.
     */
    private void startCameraIfReady() {
        CameraThread.post(new Runnable() {
            @Override
            public void run() {
                if (!cameraStarted && isCameraOpened()) {
                    cameraStarted = true;
                    stop();
                }
            }
        });
    }

    /**
     * A null param is ignored. Facing and flash are always applied. The remaining settings are
     * applied only when _mt is present.
     */
    public void applyParams(CameraParam param) {
        if (param == null) {
            return;
        }
        setFacing(CameraFacing.parse(param.devicePosition).getValue());

        setFlash(FlashMode.parse(param.flash).getValue());
        if (param._mt != null) {
            if (param._mt.pictureSize != null) {
                // "None" clears the picture size by passing null; any other string is parsed into
                // a Size.
                Size resolution = "None".equals(param._mt.pictureSize) ? null : Size.parse(
                        param._mt.pictureSize);
                setPictureSize(resolution);
            }
            if (param._mt.cameraId != null) {
                setCameraId(param._mt.cameraId);
            }
            setAspectRatio(AspectRatio.parse(param._mt.ratio));
            // Device-orientation notification is carried by the base view's scanning setting.
            setNotifyDeviceOrientation(param._mt.notifyDeviceOrientation);
            setExposureCompensation(param._mt.exposure);
            setAutoFocus(param._mt.autoFocus);
            setZoom(param._mt.zoom);
            setUseNativeZoom(param._mt.useNativeZoom);
            setWhiteBalance(param._mt.whiteBalance);
            setShouldDetectTouches(param._mt.touchDetectorEnabled);
            setLightSensor(param._mt.getEnableLightSensor());
        }
    }

    public void setNotifyDeviceOrientation(boolean notifyDeviceOrientation) {
        setScanning(notifyDeviceOrientation);
    }

    public void setShouldDetectTouches(boolean shouldDetectTouches) {
        // The detector is created only on the first switch from off to on and is kept when
        // detection is turned off, so turning it on again reuses it.
        if (!this.shouldDetectTouches && shouldDetectTouches) {
            gestureDetector = new GestureDetector(getContext(), gestureListener);
        }
        this.shouldDetectTouches = shouldDetectTouches;
    }

    public void setUseNativeZoom(boolean useNativeZoom) {
        // Same pattern as the touch detector: created once, on the first switch from off to on.
        if (!this.useNativeZoom && useNativeZoom) {
            scaleGestureDetector = new ScaleGestureDetector(getContext(), scaleGestureListener);
        }
        this.useNativeZoom = useNativeZoom;
    }

    /**
     * Raw screen coordinates are converted to dp before dispatch; for example, rawX 300 at density
     * 2.0 becomes 150.
     */
    private void sendTouchEvent(MotionEvent event, boolean isDoubleTap) {
        TouchEvent.TouchOrigin origin = new TouchEvent.TouchOrigin();
        origin.x = pixelsToDp(event.getRawX());
        origin.y = pixelsToDp(event.getRawY());

        TouchEvent touchEvent = new TouchEvent(this.viewId, isDoubleTap, origin, this.viewId);
        eventDispatcher.dispatchEvent(touchEvent.getEventName(), touchEvent);
    }

    private int pixelsToDp(float pixels) {
        // The cast truncates toward zero, so 150.9 becomes 150.
        return (int) (pixels / getResources().getDisplayMetrics().density);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors may see the same event, so a pinch can zoom and also produce tap events.
        if (useNativeZoom && scaleGestureDetector != null) {
            scaleGestureDetector.onTouchEvent(event);
        }

        if (shouldDetectTouches && gestureDetector != null) {
            gestureDetector.onTouchEvent(event);
        }

        // Every event is consumed so the view keeps getting the whole gesture stream.
        return true;
    }

    /**
     * Single taps and double taps are sent as touch events only when a dispatcher exists.
     */
    private GestureDetector.SimpleOnGestureListener
            gestureListener = new GestureDetector.SimpleOnGestureListener() {

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (eventDispatcher != null) {
                sendTouchEvent(e, false);
            }
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (eventDispatcher != null) {
                sendTouchEvent(e, true);
            }
            return true;
        }
    };

    /**
     * The start of a pinch and each scale step both apply the current scale factor to the zoom.
     */
    private ScaleGestureDetector.OnScaleGestureListener
            scaleGestureListener = new ScaleGestureDetector.OnScaleGestureListener() {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            applyZoom(detector.getScaleFactor());
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            applyZoom(detector.getScaleFactor());
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
        }
    };

    /**
     * Zoom here is a 0..1 fraction, and each step adds scaleFactor-1 to it. For example, zoom 0.5
     * with factor 1.2 gives 0.7. Factor 1.8 gives 1.3, which is clamped to 1.0, and factor 0.3
     * gives -0.2, which is clamped to 0.
     */
    private void applyZoom(float scaleFactor) {
        float zoom = getZoom();
        float newZoom = scaleFactor - 1.0F + zoom;
        float allowedZoom;

        if (newZoom > zoom) {
            allowedZoom = Math.min(newZoom, 1.0F);
        } else {
            allowedZoom = Math.max(newZoom, 0.0F);
        }

        setZoom(allowedZoom);

        SendZoomEvent sendZoomEvent = new SendZoomEvent(viewId);
        sendZoomEvent.zoom = allowedZoom;
        // The event also carries the absolute factor; for example, maxZoom 8 and zoom 0.7 give
        // 5.6.
        sendZoomEvent.zoomFactor = getMaxZoom() * allowedZoom;
        if (eventDispatcher != null) {
            eventDispatcher.dispatchEvent(sendZoomEvent.getEventName(), sendZoomEvent);
        }

    }

    /**
     * 获取页面的生命周期回调
     */
    @Override
    public IPageLifecycleCallback getPageLifecycleCallback() {
        // Created on first request; later calls return the same instance.
        if (pageLifecycleCallback == null) {
            pageLifecycleCallback = new PageLifecycleListener();
        }
        return pageLifecycleCallback;
    }

    @Override
    public void prepareCamera() {

        // Posts stop() to CameraThread; onPageDestroy uses this.
        CameraThread.post(new Runnable() {
            @Override
            public void run() {
                stop();
            }
        });
    }

    /**
     * Receives the base view's asynchronous results, turns them into events and completes the
     * stored API callbacks; it can be created only by the enclosing view.
     */
    public class CameraEventListener extends BaseCameraView.CameraCallback {

        private CameraEventListener() {
        }

        /**
         * 相机已经初始化完毕
         * @param cameraView
         * @param maxZoom
         */
        @Override
        public void onCameraReady(final BaseCameraView cameraView, int maxZoom) {
            if (eventDispatcher != null) {
                CameraReadyEvent cameraReadyEvent = new CameraReadyEvent(viewId);
                cameraReadyEvent.maxZoom = maxZoom;
                cameraReadyEvent.viewId = viewId;
                eventDispatcher.dispatchEvent(cameraReadyEvent.getEventName(), cameraReadyEvent);
            }
        }

        /**
         * 相机挂载错误
         * @param view
         */
        @Override
        public void onMountError(BaseCameraView view) {
            if (eventDispatcher != null) {
                CameraMountErrorEvent cameraMountErrorEvent = new CameraMountErrorEvent(viewId);
                eventDispatcher.dispatchEvent(cameraMountErrorEvent.getEventName(), cameraMountErrorEvent);
            }
            // The mount error is recorded only when the switch is on, so the restart in
            // onPageResume depends on the same switch.
            if (CameraUtils.isBackgroundResumeFixEnabled()) {
                errorStatus = true;
            }

        }

        @Override
        public void onLightSensorChanged(BaseCameraView cameraView, final boolean isDeepDark) {
            if (eventDispatcher != null) {
                LightSensorEvent lightSensorEvent = new LightSensorEvent(viewId);
                lightSensorEvent.isDeepDark = isDeepDark;
                eventDispatcher.dispatchEvent(lightSensorEvent.getEventName(), lightSensorEvent);
            }
        }

        @Override
        public void onPictureTaken(BaseCameraView cameraView, byte[] data, int width, int height) {
            // Pictures are paired with requests in FIFO order; when no request is waiting, the
            // data is dropped.
            CameraApi.ResultCallback callback = pendingPhotoCallbacks.poll();
            if (callback != null) {
                TakePhotoParam param = takePhotoParams.remove(callback);
                // Saving and encoding run on a background thread, with the view's size and the
                // picture width passed to TakePhotoTask.
                ThreadUtils2.runInBackground(
                        new TakePhotoTask(getFacing(), viewId, data, param, callback, eventDispatcher,
                                fileProvider, new Size(getWidth(), getHeight()), width));
            }
        }

        @Override
        public void onRecordingStart(BaseCameraView cameraView, String path, int maxDuration,
                int maxFileSize) {

            File tempFile = new File(path);

            // The thumbnail file sits in the same directory as the video file.
            File tempFileJpg = new File((tempFile.getParentFile()), tempFile.getName().replace("", ".jpg"));
            String videoPath = fileProvider.getContainerTmpFile(tempFile.getName());
            String thumbPath = fileProvider.getContainerTmpFile(tempFileJpg.getName());

            String tempFilePath = Uri.fromFile(tempFile).toString();
            // The start callback is answered once and then cleared; the start event is dispatched
            // each time.
            if (startRecordCallback != null) {
                StartRecordResp response = new StartRecordResp(thumbPath, videoPath, tempFilePath);
                startRecordCallback.onSuccess(response);
                startRecordCallback = null;
            }
            if (eventDispatcher != null) {
                RecordingStartEvent recordingStartEvent =
                        new RecordingStartEvent(viewId, thumbPath, videoPath, tempFilePath, maxDuration,
                                maxFileSize);
                eventDispatcher.dispatchEvent(recordingStartEvent.getEventName(), recordingStartEvent);
            }
        }

        @Override
        public void onRecordingEnd(BaseCameraView cameraView) {
            if (eventDispatcher != null) {
                RecordingEndEvent recordingEndEvent = new RecordingEndEvent(viewId);
                eventDispatcher.dispatchEvent(recordingEndEvent.getEventName(), recordingEndEvent);
            }

        }

        @Override
        public void onVideoRecorded(BaseCameraView cameraView, String path, int width,
                int height) {
            // Uses whatever the most recent stopRecord stored; both values are null if stopRecord
            // was never called.
            ThreadUtils2.runInBackground(new StopRecordTask(getContext(), path, stopRecordParam, stopRecordCallback,
                    fileProvider));
        }

        @Override
        public void onFramePreview(BaseCameraView cameraView, byte[] data, int width, int height,
                int orientation) {

            // An orientation event is sent only when the computed value changes, so a run of
            // frames at one rotation produces a single event.
            int displayOrientation = calculateDisplayRotation(orientation, getFacing(), getCameraOrientation());
            if (eventDispatcher != null && CameraNormalView.this.orientation != displayOrientation) {
                CameraOrientationEvent cameraOrientationEvent = new CameraOrientationEvent(viewId);
                cameraOrientationEvent.setOrientation(displayOrientation);
                CameraNormalView.this.orientation = displayOrientation;
                eventDispatcher.dispatchEvent(cameraOrientationEvent.getEventName(), cameraOrientationEvent);
            }
        }
    }

    /**
     * Maps page lifecycle changes to camera actions; it can be created only by the enclosing view.
     */
    public class PageLifecycleListener extends IPageLifecycleCallback {

        private PageLifecycleListener() {
        }

        /**
         * 页面回到激活状态
         * @param pageId
         * @param pageInfo
         */
        @Override
        public void onPageResume(int pageId, PageInfo2 pageInfo) {
            super.onPageResume(pageId, pageInfo);
            CameraUtils.logDebug("CameraView: onPageResume");
            // After a mount error, with the switch on, this queues a stop and then a restart of
            // the camera on CameraThread before the usual resume handling.
            if (CameraUtils.isBackgroundResumeFixEnabled() && errorStatus) {
                CameraUtils.logDebug("isErrorStatus = true, restartCamera");
                startCameraIfReady();
                stopCameraIfNeeded();
                errorStatus = false;
            }
            // These run on every resume, whether or not a restart was queued.
            handlePageResume();
            refreshAfterResume();
        }

        @Override
        public void onPageStop(int pageId, PageInfo2 pageInfo) {
            super.onPageStop(pageId, pageInfo);
            // Delegates to the base view's stop handling.
            handlePageStop();
        }

        /**
         * 页面不再激活
         * @param pageId
         * @param pageInfo
         */
        @Override
        public void onPagePaused(int pageId, PageInfo2 pageInfo) {
            CameraUtils.logDebug("CameraView: onPagePaused");

            // The stop event is sent before the base view pauses the camera.
            if (eventDispatcher != null) {
                CameraStopEvent cameraStopEvent = new CameraStopEvent(viewId);
                cameraStopEvent.reason = "page Paused";
                eventDispatcher.dispatchEvent(cameraStopEvent.getEventName(), cameraStopEvent);
            }
            handlePagePause();
        }

        @Override
        public void onPageDestroy(int pageId, PageInfo2 pageInfo) {
            // Destroying the page closes the camera through a stop() posted to CameraThread.
            prepareCamera();
        }

        @Override
        public boolean onBackPressed(int pageId, PageInfo2 pageInfo) {
            return super.onBackPressed(pageId, pageInfo);
        }
    }

}
