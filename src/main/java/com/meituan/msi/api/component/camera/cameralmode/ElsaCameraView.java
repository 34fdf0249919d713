/*
 * Hosts an ElsaRecordView inside a FrameLayout and turns the camera API's calls for photos,
 * recordings, zoom, video checks and page lifecycle into calls on that view, answering through
 * ResultCallback and sending events through EventDispatcher2. The constructor wires the open and
 * camera-event listeners, and isCameraReady builds the init config and then applies the same
 * parameters that applyCameraParam handles. startRecord, stopRecord, the auto-stop runnable on
 * mainHandler and endRecording share the recording flag and the path fields, which
 * resetRecordingState clears together. Encoder results arrive through whichever RecorderListener
 * was installed last, so stopRecord replaces the one set by startRecord.
 */
package com.meituan.msi.api.component.camera.cameralmode;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.Display;
import android.widget.FrameLayout;

import com.meituan.android.edfu.camerainterface.camera.CameraFacing;
import com.meituan.android.edfu.camerainterface.camera.CameraSize;
import com.meituan.android.edfu.camerainterface.cameraDevice.CameraDeviceController;
import com.meituan.android.edfu.camerainterface.cameraOrientation.OrientationDetector;
import com.meituan.android.elsa.clipper.core.view.ElsaRecordView;
import com.meituan.elsa.bean.config.ElsaInitConfig;
import com.meituan.elsa.bean.record.RecordConfig;
import com.meituan.elsa.intf.cameracontrol.CameraEventListener;
import com.meituan.elsa.intf.cameracontrol.CaptureCallback;
import com.meituan.elsa.intf.recorder.RecorderListener;
import com.meituan.msi.MsiApp;
import com.meituan.msi.api.ApiError;
import com.meituan.msi.api.component.camera.CameraApi;
import com.meituan.msi.api.component.camera.CameraControl;
import com.meituan.msi.api.component.camera.CameraModeOperations;
import com.meituan.msi.api.component.camera.CameraParam;
import com.meituan.msi.api.component.camera.CameraUtils;
import com.meituan.msi.api.component.camera.cameralmode.event.CameraMountErrorEvent;
import com.meituan.msi.api.component.camera.cameralmode.event.CameraOnErrorEvent;
import com.meituan.msi.api.component.camera.cameralmode.event.LightSensorEvent;
import com.meituan.msi.api.component.camera.cameralmode.event.RecordingEndEvent;
import com.meituan.msi.api.component.camera.cameralmode.event.RecordingStartEvent;
import com.meituan.msi.api.component.camera.cameralmode.event.TouchEvent;
import com.meituan.msi.api.component.camera.cameralmode.options.QualityOption;
import com.meituan.msi.api.component.camera.cameralmode.param.CheckIfVideoIsValidParam;
import com.meituan.msi.api.component.camera.cameralmode.param.CheckIfVideoIsValidResp;
import com.meituan.msi.api.component.camera.cameralmode.param.SetZoomParam;
import com.meituan.msi.api.component.camera.cameralmode.param.StartRecordParam;
import com.meituan.msi.api.component.camera.cameralmode.param.StartRecordResp;
import com.meituan.msi.api.component.camera.cameralmode.param.StopRecordParam;
import com.meituan.msi.api.component.camera.cameralmode.param.StopRecordResp;
import com.meituan.msi.api.component.camera.cameralmode.param.TakePhotoParam;
import com.meituan.msi.api.component.camera.cameralmode.param.TakePhotoResponse;
import com.meituan.msi.api.component.camera.event.CameraReadyEvent;
import com.meituan.msi.api.component.camera.event.CameraStopEvent;
import com.meituan.msi.api.video.compress.VideoCompressor;
import com.meituan.msi.bean.ApiContext;
import com.meituan.msi.bean.PageInfo2;
import com.meituan.msi.dispather.EventDispatcher2;
import com.meituan.msi.lifecycle.IPageLifecycleCallback;
import com.meituan.msi.lifecycle.LifecycleAware;
import com.meituan.msi.log.MsiLog;
import com.meituan.msi.provider.FileProvider2;
import com.meituan.msi.util.DensityUtils;
import com.meituan.msi.util.ThreadUtils2;
import com.meituan.msi.util.file.FileUtils2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Calls that need the camera controller check isInitialized first and reply with common error
 * 11000 when the record view exposes none.
 */
public class ElsaCameraView extends FrameLayout implements CameraControl, CameraModeOperations, LifecycleAware {

    private ElsaRecordView recordView;
    private EventDispatcher2 eventDispatcher;
    private FileProvider2 fileProvider;
    private ApiContext containerInfo;

    private OrientationDetector orientationListener;

    private String thumbPath;
    private String videoPath;
    private String videoUri;
    private boolean autoOrientation = false;
    /**
     * Set by startRecord's compareAndSet and cleared only through resetRecordingState; stopRecord
     * reads it to decide whether an encoder stop may be requested.
     */
    private AtomicBoolean recording;
    /**
     * Stays -1 when the param has no originViewId; every dispatched event carries this id.
     */
    private int viewId = -1;
    private int lastOrientation = -1;
    private boolean notifyOrientation = false;
    /**
     * Holds the auto-stop runnable for a recording; removeCallbacksAndMessages(null) is used to
     * cancel it, which clears anything else posted here as well.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private String tempVideoPath;

    /**
     * Creates the record view at once and adds it as the only child; the camera is configured
     * later by isCameraReady.
     */
    public ElsaCameraView(Context context, CameraParam cameraParam, FileProvider2 fileProvider, EventDispatcher2 eventDispatcher, ApiContext containerInfo) {
        super(context);
        recording = new AtomicBoolean(false);
        this.containerInfo = containerInfo;
        this.fileProvider = fileProvider;
        this.eventDispatcher = eventDispatcher;
        // A non-numeric originViewId makes parseInt throw NumberFormatException out of the
        // constructor.
        if (!TextUtils.isEmpty(cameraParam.originViewId)) {
            this.viewId = Integer.parseInt(cameraParam.originViewId);
        }
        recordView = new ElsaRecordView(context);
        // Without a camera controller no open callback is installed, so neither the ready nor the
        // mount-error event can be sent.
        if (recordView.getCameraController() != null) {
            recordView.getCameraController().setOpenCallback(new CameraDeviceController.OpenCallback() {
                @Override
                public void onOpenSuccess(Object param, CameraSize previewSize) {
                    if (isInitialized()) {
                        if (eventDispatcher != null) {
                            CameraReadyEvent event = new CameraReadyEvent(viewId);
                            // The zoom limit is rounded to a whole number for the event, for
                            // example 7.6 becomes 8.
                            event.maxZoom = Math.round(recordView.getCameraController().getMaxZoom());
                            eventDispatcher.dispatchEvent(event.getEventName(), event);
                            logMessage("onCameraReady");
                        }
                    }
                }

                @Override
                public void onOpenFail(int errorCode, String errorMsg) {
                    if (eventDispatcher != null) {
                        CameraMountErrorEvent event = new CameraMountErrorEvent(viewId);
                        eventDispatcher.dispatchEvent(event.getEventName(), event);
                        logMessage("onOpenFail: " + errorMsg);
                    }
                }
            });
        }

        recordView.setCameraEventCallback(new CameraEventListener() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                // The error code and message are joined into one string for the onError event; no
                // recording state is changed here.
                dispatchCameraError("errorCode" + errorCode + "errorMsg: " + errorMsg);
            }

            @Override
            public void onStateChanged(boolean deepDark) {
                handleLightSensor(deepDark);
            }

            @Override
            public void onFocusChanged(PointF point, boolean isDoubleTap) {
                handleTouch(point, isDoubleTap);
            }

            @Override
            public void onZoomChanged(float value) {
                // The record view has applied the pinch zoom itself; no event is sent for it.
            }
        });
        addView(recordView);
    }

    /**
     * Always returns true. The app id and container key identify the caller to the record view,
     * and the scene token, when present, is used as both the camera and audio token. Facing and
     * quality are put into the init config and set again by applyCameraParam right after
     * initWithConfig, which also sets flash and the touch, zoom, light-sensor and orientation
     * options.
     */
    @Override
    public boolean isCameraReady(CameraParam cameraParam) {
        ElsaInitConfig.Builder configBuilder = new ElsaInitConfig.Builder();
        configBuilder.setAppId(getAppId());
        configBuilder.setBusinessId(getContainerKey());
        if (cameraParam._mt != null) {
            configBuilder.setCameraToken(cameraParam._mt.sceneToken);
            configBuilder.setAudioToken(cameraParam._mt.sceneToken);
        }
        configBuilder.setCameraFacing(parseFacing(cameraParam.devicePosition));
        configBuilder.setLogLevel(getLogLevel());
        configBuilder.setDebug(MsiApp.getInstance().isDebug());
        configBuilder.setAspectRatioFill(true);
        configBuilder.setCameraQuality(parseResolution(cameraParam.resolution));

        ElsaInitConfig initConfig = configBuilder.build();
        recordView.initWithConfig(initConfig);
        applyCameraParam(cameraParam);
        return true;
    }

    /**
     * A null param changes nothing and still reports true; every path returns true.
     */
    @Override
    public boolean applyCameraParam(CameraParam cameraParam) {
        if (cameraParam == null) {
            return true;
        }
        recordView.setCameraQuality(parseResolution(cameraParam.resolution));
        recordView.setCameraType(parseFacing(cameraParam.devicePosition));
        recordView.startFlash(parseFlashMode(cameraParam.flash));

        if (cameraParam._mt != null) {
            recordView.setShouldDetectTouches(cameraParam._mt.touchDetectorEnabled);
            recordView.setUseCameraZoom(cameraParam._mt.useNativeZoom);
            recordView.setLightSensor(cameraParam._mt.getEnableLightSensor());
            // Only the exact string "auto" turns on auto orientation, which is handed to the
            // record view at capture and record time rather than here.
            autoOrientation = "auto".equals(cameraParam._mt.orientation);
            setOrientationListening(cameraParam._mt.notifyDeviceOrientation);
            if (cameraParam._mt.autoFocusPointOfInterest != null) {
                int[] locations = new int[2];
                // The focus point comes in screen coordinates, so the view's position on screen is
                // subtracted before scaling.
                recordView.getLocationOnScreen(locations);
                int viewX = locations[0];
                int viewY = locations[1];
                Float focusX = cameraParam._mt.autoFocusPointOfInterest.get("x");
                Float focusY = cameraParam._mt.autoFocusPointOfInterest.get("y");
                // The orientation settings are applied above, so a focus point that is missing,
                // non-positive or NaN skips only the focus area.
                if (focusX == null || focusY == null) {
                    return true;
                }
                if (focusX <= 0 || focusY <= 0 || focusX.isNaN() || focusY.isNaN()) {
                    return true;
                }
                int screenWidth = DensityUtils.getScreenWidth(getContext());
                int screenHeight = DensityUtils.getScreenHeight(getContext());
                // Maps the point relative to the view onto the full screen size. Example: view at
                // (0,100), 1080x1920, screen 1080x2340, point (540,1060) gives screenX =
                // 540/1080*1080 = 540 and screenY = 960/1920*2340 = 1170.
                float screenX = (focusX - viewX) / recordView.getWidth() * screenWidth;
                float screenY = (focusY - viewY) / recordView.getHeight() * screenHeight;
                recordView.setFocusArea(screenX, screenY, true);
            }
        }

        return true;
    }

    /**
     * The capture result is post-processed and saved on whatever thread the capture callback runs
     * on; a capture error becomes module error 21001.
     */
    @Override
    public void takePhoto(final TakePhotoParam param, final CameraApi.ResultCallback<TakePhotoResponse> callback) {
        if (!isInitialized()) {
            callback.onError("Camera not initialized", ApiError.commonError(11000));
            return;
        }
        recordView.setAutoOrientation(autoOrientation);
        recordView.capture(new CaptureCallback() {
            @Override
            public void onCaptured(Bitmap photo, Map exif) {
                // With pauseAfterCapture the preview stays stopped after the shot until something
                // calls startPreview again.
                if (param._mt != null && param._mt.pauseAfterCapture) {
                    recordView.stopPreview();
                }
                processTakenPhoto(photo, param, exif, callback);
            }

            @Override
            public void onCaptureError(int code, String message) {
                callback.onError(message, ApiError.moduleError(21001));
            }
        });
    }

    /**
     * Reserves the recording flag, chooses the output and reply paths, arms the auto-stop timer
     * and starts the encoder. The caller's success reply is sent only from the encoder's onStart,
     * through sendRecordingStart.
     */
    @Override
    public void startRecord(StartRecordParam param, final CameraApi.ResultCallback<StartRecordResp> callback) {
        if (!isInitialized()) {
            callback.onError("Camera not initialized", ApiError.commonError(11000));
            return;
        }

        // Only one recording at a time. The flag is cleared only by resetRecordingState, which
        // runs in endRecording, on a record error, on an exception in this method, and in
        // prepareCamera.
        if (!recording.compareAndSet(false, true)) {
            callback.onError("Already recording", ApiError.commonError(11001));
            return;
        }
        try {
            RecordConfig.Builder builder = new RecordConfig.Builder();

            String randomName = CameraUtils.generateUniqueName(".mp4");

            // The encoder writes to saveVideoPath, which tempVideoPath records, while videoFile
            // supplies the names used for the container paths and the file uri in the replies.
            String shortName = fileProvider.getTempFileName(randomName, 0);
            File videoFile = new File(CameraUtils.joinFilePath(new File(fileProvider.getTmpDir()), shortName));
            File saveVideoPath = new File(fileProvider.getTmpDir(), shortName);

            // The thumbnail shares the video's base name with a .jpg suffix; endRecording later
            // writes a frame to the same name next to the saved video.
            File thumbFile = new File(videoFile.getParentFile(), videoFile.getName().replace(".mp4", ".jpg"));
            // A timeout of zero or less means 30 seconds and larger values are capped at 1800, so
            // 45 stays 45 and 5000 becomes 1800.
            int realTimeout = param.timeout > 0 ? Math.min(param.timeout, 1800) : 30;
            // Armed before the encoder starts, so an exception below is followed by
            // resetRecordingState, which removes this timer again.
            postAutoStop(realTimeout);

            videoPath = fileProvider.getContainerTmpFile(videoFile.getName());
            thumbPath = fileProvider.getContainerTmpFile(thumbFile.getName());
            videoUri = Uri.fromFile(videoFile).toString();
            tempVideoPath = saveVideoPath.getAbsolutePath();

            builder.outputFile(saveVideoPath);
            // Audio is recorded unless the _mt options exist and ask for mute.
            builder.audioEnabled(param._mt == null || !param._mt.mute);
            RecordConfig config = builder.build();
            recordView.setEncoderCallback(new RecorderListener() {
                @Override
                public void onStart() {
                    sendRecordingStart(callback);
                }

                @Override
                public void onFinish(String s) {
                    // Should not happen during start recording
                    logMessage("Unexpected onEncoderFinish during startRecord");
                }

                @Override
                public void onError(int code, String message) {
                    // An encoder error clears the flag, paths and timer before the failure reply,
                    // so a new startRecord can follow.
                    handleRecordError(code, message);
                    callback.onError("Start record failed, errorCode " + code, ApiError.moduleError(21001));
                }
            });
            recordView.setAutoOrientation(autoOrientation);
            recordView.startRecord(config);

        } catch (Exception e) {
            resetRecordingState();
            callback.onError(e.getMessage(), ApiError.moduleError(21003));
        }
    }

    /**
     * Cancels any earlier timer, so only one auto-stop is pending. It calls stopRecord with a
     * default param and discards both replies; with timeout 0 it acts as an immediate stop, which
     * simply fails quietly when nothing is recording.
     */
    private void postAutoStop(int timeout) {
        mainHandler.removeCallbacksAndMessages(null);
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                stopRecord(new StopRecordParam(), new CameraApi.ResultCallback<StopRecordResp>() {
                    @Override
                    public void onSuccess(StopRecordResp data) {
                        // ignored
                    }

                    @Override
                    public void onError(String errorMsg, ApiError error) {
                        // ignored
                    }
                });
            }
        }, timeout * 1000L);
    }

    /**
     * The start event and the success reply both carry the paths stored by startRecord. Without a
     * dispatcher the caller gets error 57998 instead, while the recording flag stays set.
     */
    private void sendRecordingStart(CameraApi.ResultCallback<StartRecordResp> callback) {
        if (eventDispatcher != null) {
            RecordingStartEvent event = new RecordingStartEvent(viewId, thumbPath, videoPath, videoUri, 0, 0);
            eventDispatcher.dispatchEvent(event.getEventName(), event);
            callback.onSuccess(new StartRecordResp(thumbPath, videoPath, videoUri));
        } else {
            callback.onError("eventDispatcher is null", ApiError.commonError(57998));
        }
    }

    /**
     * Preview starts when the view joins a window, and the orientation detector gets the display,
     * which is only available once attached.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        recordView.startPreview();
        updateDisplayOrientation();
    }

    /**
     * Replaces the encoder listener set by startRecord, so the encoder's finish reaches
     * endRecording and its errors reach this call's callback.
     */
    @Override
    public void stopRecord(final StopRecordParam param, final CameraApi.ResultCallback<StopRecordResp> callback) {
        // This only reads the flag. It stays set until endRecording calls resetRecordingState.
        if (!recording.get()) {
            callback.onError("Not recording", ApiError.moduleError(21002));
            return;
        }
        recordView.setEncoderCallback(new RecorderListener() {
            @Override
            public void onStart() {
                logMessage("Unexpected onEncoderStart during stopRecord");
            }

            @Override
            public void onFinish(String s) {
                endRecording(param, callback);
            }

            @Override
            public void onError(int code, String message) {
                handleRecordError(code, message);
                callback.onError("Stop record failed, errorCode " + code, ApiError.moduleError(21001));
            }
        });

        recordView.stopRecord();
    }

    /**
     * Clears the flag, every path field and all pending mainHandler work together, so a later
     * start never sees the previous recording's paths or timer.
     */
    private void resetRecordingState() {
        recording.set(false);
        tempVideoPath = null;
        mainHandler.removeCallbacksAndMessages(null);
        thumbPath = null;
        videoPath = null;
        videoUri = null;
    }

    /**
     * Compresses the saved video into a new temp file and then overwrites the original path with
     * it, so the reply's paths stay the same. An empty path skips compression and replies at once.
     */
    private void compressVideo(final CameraApi.ResultCallback<StopRecordResp> callback, final StopRecordResp response, String tempVideoPath) throws IOException {
        if (TextUtils.isEmpty(tempVideoPath)) {
            callback.onSuccess(response);
            return;
        }

        Uri uri = Uri.parse(tempVideoPath);
        final String dstPath = tempVideoPath;
        final File file = new File(tempVideoPath);


        String randomName = CameraUtils.generateUniqueName(".mp4");
        final String tempFileName = fileProvider.getTempFileName(randomName, 0);
        // The compressed output gets its own unique temp name in the same temp directory before
        // replacing the source.
        final String outputPath = CameraUtils.joinFilePath(new File(fileProvider.getTmpDir()), tempFileName);


        VideoCompressor.compress(
                uri,
                outputPath,
                0,
                0,
                2160000,
                new VideoCompressor.CompressCallback() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onProgress(float progress) {

                    }

                    @Override
                    public void onFinish(boolean success) {
                        // Replace the original file if the compression was successful
                        if (success && !FileUtils2.copyFile(outputPath, dstPath)) {
                            File tempFile = new File(outputPath);
                            tempFile.renameTo(file);
                        }

                        if (callback != null) {
                            callback.onSuccess(response);
                        }
                    }
                }
        );
    }

    /**
     * Writes one frame of the video as a JPEG at quality 90; a missing frame writes nothing, and
     * any failure is only logged, so the recording's reply still goes out.
     */
    private void saveVideoFrame(Context context, Uri uri, File saveFile) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(context, uri);
            // Without a time argument the retriever chooses a representative frame itself.
            Bitmap frameAtTime = retriever.getFrameAtTime();
            if (frameAtTime != null) {
                FileUtils2.saveBitmap(frameAtTime, saveFile, Bitmap.CompressFormat.JPEG, 90);
                // The frame bitmap is recycled once saved, since nothing else holds it.
                if (!frameAtTime.isRecycled()) {
                    frameAtTime.recycle();
                }
            }
        } catch (Exception e) {
            logMessage("saveVideoImage failed: " + e.getMessage());
        } finally {
            try {
                // The retriever is released on every path, and an error during release is only
                // logged.
                retriever.release();
            } catch (Exception e) {
                logMessage("saveVideoImage finally failed: " + e.getMessage());
            }
        }
    }

    /**
     * Stops the preview and schedules an immediate stop of any recording, then replies success at
     * once without waiting for that stop.
     */
    @Override
    public void initCamera(CameraApi.ResultCallback callback) {
        recordView.stopPreview();
        postAutoStop(0);
        callback.onSuccess(null);
    }

    /**
     * Restarts the preview and replies success.
     */
    @Override
    public void releaseCamera(CameraApi.ResultCallback callback) {
        recordView.startPreview();
        callback.onSuccess(null);
    }

    /**
     * Runs on a background thread and always replies success; isValid is true only when the
     * retriever reports a video track. Example: hasVideo "yes" or "true" is valid; any other
     * non-null hasVideo is valid if the mime type contains "video"; a null hasVideo is invalid
     * whatever the mime type.
     */
    @Override
    public void checkVideoValid(final CheckIfVideoIsValidParam param, final CameraApi.ResultCallback callback) {
        ThreadUtils2.executeInBackground(new Runnable() {
            @Override
            public void run() {
                boolean isValid = false;
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    // The caller's path is resolved to a real path through the file provider
                    // before it is parsed as a Uri.
                    String path = fileProvider.getRealPath(param.path);
                    retriever.setDataSource(MsiApp.getContext(), Uri.parse(path));
                    String hasVideo = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO);
                    String mimeType = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
                    if (hasVideo != null) {
                        if ("yes".equals(hasVideo) || "true".equals(hasVideo)) {
                            isValid = true;
                        } else if (mimeType != null && mimeType.contains("video")) {
                            isValid = true;
                        }
                    }
                } catch (Exception e) {
                    // A failure to open or read the file sends a camera error event and leaves
                    // isValid false, but the reply is still a success.
                    dispatchCameraError("checkIfVideoIsValid exception: " + e.getMessage());
                } finally {
                    try {
                        retriever.release();
                    } catch (Exception e) {
                        logMessage("checkIfVideoIsValid release failed: " + e.getMessage());
                    }
                }
                CheckIfVideoIsValidResp resp = new CheckIfVideoIsValidResp();
                resp.isValid = isValid;
                callback.onSuccess(resp);
            }
        });
    }

    /**
     * Zoom values below 1, such as 0.5, and a null param are rejected with module error 29999; no
     * upper limit is checked before the ratio is passed on.
     */
    @Override
    public void setZoom(SetZoomParam param, CameraApi.ResultCallback callback) {
        if (!isInitialized()) {
            callback.onError("Camera not initialized", ApiError.commonError(11000));
            return;
        }

        if (param == null || param.zoom < 1) {
            callback.onError("Invalid zoom parameter", ApiError.moduleError(29999));
            return;
        }

        recordView.setZoomRatio(param.zoom);
        callback.onSuccess(null);
    }

    /**
     * Replies with error 57996 and does nothing else, like the other three deprecated preview and
     * pause calls.
     */
    @Override
    @Deprecated
    public void stopPreview(CameraApi.ResultCallback callback) {
        callback.onError("API Not Support", ApiError.commonError(57996));
    }

    @Override
    @Deprecated
    public void pauseCamera(CameraApi.ResultCallback callback) {
        callback.onError("API Not Support", ApiError.commonError(57996));
    }

    @Override
    @Deprecated
    public void resumeCamera(CameraApi.ResultCallback callback) {
        callback.onError("API Not Support", ApiError.commonError(57996));
    }

    @Override
    @Deprecated
    public void startPreview(CameraApi.ResultCallback callback) {
        callback.onError("API Not Support", ApiError.commonError(57996));
    }

    /**
     * Mirrors, scales, encodes and saves the captured bitmap, then replies with the container
     * path, file uri, final size and the capture's exif map. Any exception becomes module error
     * 21003.
     */
    @SuppressLint("NewApi")
    private void processTakenPhoto(final Bitmap bitmap, TakePhotoParam param, Map exif, final CameraApi.ResultCallback<TakePhotoResponse> callback) {
        try {
            String randomName = CameraUtils.generateUniqueName(".jpg");
            String shortName = fileProvider.getTempFileName(randomName, 0);
            String photoPath = CameraUtils.joinFilePath(new File(fileProvider.getTmpDir()), shortName);
            Bitmap processedBitmap = bitmap;
            // Mirroring happens only when selfieMirror is asked for and the controller currently
            // reports the front camera.
            if (param.selfieMirror && getFacing() == CameraFacing.FRONT) {
                processedBitmap = mirrorBitmap(processedBitmap);
            }
            // Scaling comes after mirroring, and the reply's width and height are those of the
            // final bitmap, not of the capture.
            if (param._mt != null && param._mt.width > 0) {
                processedBitmap = scaleBitmap(processedBitmap, param._mt.width);
            }
            int width = processedBitmap.getWidth();
            int height = processedBitmap.getHeight();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // The quality ratio is multiplied by 100 and truncated, so a ratio of 0.85 gives JPEG
            // quality 85.
            processedBitmap.compress(Bitmap.CompressFormat.JPEG, (int) (QualityOption.from(param.quality).getRatio() * 100), bos);
            String saveFilePath = writeStreamToFile(bos, photoPath);

            File file = new File(saveFilePath);
            String fileName = file.getName();
            String uri = CameraUtils.fileToUri(new File(saveFilePath)).toString();
            String tempFilePath = fileProvider.getContainerTmpFile(fileName);
            callback.onSuccess(new TakePhotoResponse(tempFilePath, uri, width, height, exif));
        } catch (Exception e) {
            callback.onError(e.getMessage(), ApiError.moduleError(21003));
        }
    }

    /**
     * A preScale of -1 on x flips the image left to right at its full size, with filtering on.
     */
    private Bitmap mirrorBitmap(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.preScale(-1, 1);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Keeps the aspect ratio and truncates the height. Example: 4000x3000 scaled to width 1000
     * gives scale 0.25 and height 750.
     */
    private Bitmap scaleBitmap(Bitmap bitmap, int width) {
        int bitmapWidth = bitmap.getWidth();
        float scale = width / (float) bitmapWidth;
        int height = (int) (bitmap.getHeight() * scale);
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * Runs when the encoder finishes. It builds the reply from the current paths, resets state so
     * a new recording can start, and does the thumbnail, optional compression and end event on a
     * background thread.
     */
    private void endRecording(final StopRecordParam param,
                              final CameraApi.ResultCallback<StopRecordResp> callback) {
        final StopRecordResp response = new StopRecordResp();
        response.tempThumbPath = thumbPath;
        response.tempVideoPath = videoPath;
        response.uri = videoUri;
        // The fields are copied before resetRecordingState nulls them, so the background work
        // below uses this recording's paths.
        final String tempPath = tempVideoPath;
        final Context context = getContext();
        resetRecordingState();

        ThreadUtils2.executeInBackground(new Runnable() {
            @Override
            public void run() {
                // 生成真实的视频预览图
                if (tempPath != null) {
                    File tempFile = new File(tempPath);
                    // The thumbnail goes next to the saved video with the .jpg name reserved in
                    // startRecord, so the thumbPath returned earlier points at a real frame.
                    File thumbTempPath = new File(tempFile.getParent(), tempFile.getName().replace(".mp4", ".jpg"));
                    saveVideoFrame(context, Uri.fromFile(tempFile), thumbTempPath);
                }

                // With compression the reply comes from the compressor's onFinish, or right away
                // when compressVideo throws; otherwise it is sent here.
                if (param.compressed) {
                    try {
                        compressVideo(callback, response, tempPath);
                    } catch (Exception e) {
                        logMessage("stopRecord compress failed msg: " + e.getMessage());
                        callback.onSuccess(response);
                    }
                } else {
                    callback.onSuccess(response);
                }
                // The end event is sent after the reply has been requested; no reply is needed for
                // it.
                if (eventDispatcher != null) {
                    RecordingEndEvent event = new RecordingEndEvent(viewId);
                    eventDispatcher.dispatchEvent(event.getEventName(), event);
                    logMessage("RecordingEndEvent");
                }
            }
        });
    }

    /**
     * The event carries only the numeric code as text, and the reset clears the flag, paths and
     * auto-stop timer.
     */
    private void handleRecordError(int errCode, String errorMsg) {
        dispatchCameraError(String.valueOf(errCode));
        resetRecordingState();
    }

    /**
     * Touch coordinates are truncated to whole numbers, and the view id is passed both as the
     * target and as the last constructor argument.
     */
    private void handleTouch(PointF point, boolean isDoubleTap) {
        if (eventDispatcher != null) {
            TouchEvent.TouchOrigin origin = new TouchEvent.TouchOrigin();
            origin.x = (int) point.x;
            origin.y = (int) point.y;
            TouchEvent event = new TouchEvent(viewId, isDoubleTap, origin, viewId);
            event.isDoubleTap = isDoubleTap;
            eventDispatcher.dispatchEvent(event.getEventName(), event);
        }
    }

    /**
     * Forwards the record view's dark-scene state as a light-sensor event; nothing is sent without
     * a dispatcher.
     */
    private void handleLightSensor(boolean deepDark) {
        if (eventDispatcher != null) {
            LightSensorEvent event = new LightSensorEvent(viewId);
            event.isDeepDark = deepDark;
            eventDispatcher.dispatchEvent(event.getEventName(), event);
        }
    }

    /**
     * Shared by camera errors, record errors and video-check failures; the message is logged only
     * when it is also dispatched.
     */
    private void dispatchCameraError(String errorMsg) {
        if (eventDispatcher != null) {
            CameraOnErrorEvent event = new CameraOnErrorEvent(viewId, errorMsg);
            eventDispatcher.dispatchEvent(event.getEventName(), event);
            logMessage("handleErrorEvent: " + errorMsg);
        }
    }

    /**
     * Does nothing until both a detector exists and the view is attached, since
     * ViewCompat.getDisplay returns null for a detached view.
     */
    private void updateDisplayOrientation() {
        if (orientationListener == null) return;
        Display d = ViewCompat.getDisplay(this);
        if (d == null) return;
        orientationListener.setDisplay(d);
    }

    /**
     * Returns a new callback object on each call, each bound to this view.
     */
    @Override
    public IPageLifecycleCallback getPageLifecycleCallback() {
        return new IPageLifecycleCallback() {
            @Override
            public void onPageResume(int containerId, PageInfo2 pageInfo) {
                super.onPageResume(containerId, pageInfo);
                logMessage("onPageResume");
                recordView.startPreview();
                recordView.startLightSensor();
                updateDisplayOrientation();
                if (notifyOrientation && orientationListener != null) {
                    orientationListener.enable();
                }
            }

            @Override
            public void onPageStop(int containerId, PageInfo2 pageInfo) {
                logMessage("onPageStop");
            }

            @Override
            public void onPagePaused(int containerId, PageInfo2 pageInfo) {
                logMessage("onPagePaused");
                if (eventDispatcher != null) {
                    CameraStopEvent event = new CameraStopEvent(viewId);
                    event.reason = "page paused";
                    eventDispatcher.dispatchEvent(event.getEventName(), event);
                }
                postAutoStop(0);
                recordView.stopPreview();
                recordView.stopLightSensor();
                if (orientationListener != null) {
                    orientationListener.disable();
                }
            }

            @Override
            public void onPageDestroy(int containerId, PageInfo2 pageInfo) {
                prepareCamera();
            }
        };
    }

    /**
     * Runs on page destroy: releases the record view, clears recording state and timers, and drops
     * the detector so a later startOrientationListener builds a new one.
     */
    @Override
    public void prepareCamera() {
        logMessage("onPageDestroy");
        recordView.release();
        resetRecordingState();
        if (orientationListener != null) {
            orientationListener.disable();
            orientationListener = null;
        }
    }

    /**
     * Only "front" selects the front camera; null, "back" and any other value select the back
     * camera.
     */
    private int parseFacing(String devicePosition) {
        if ("back".equals(devicePosition)) {
            return CameraFacing.BACK;
        } else if ("front".equals(devicePosition)) {
            return CameraFacing.FRONT;
        }
        return CameraFacing.BACK;
    }

    /**
     * Matching ignores case; empty, "medium" and unknown values share the default of 5, "low"
     * gives 4 and "high" gives 6.
     */
    private int parseResolution(String resolution) {
        if (TextUtils.isEmpty(resolution)) {
            return 5;
        }
        switch (resolution.toLowerCase()) {
            case "low":
                return 4;
            case "high":
                return 6;
            case "medium":
            default:
                return 5;
        }
    }

    /**
     * Matching ignores case; empty, "auto" and unknown values share the default of 3, and "off",
     * "on" and "torch" map to 0, 1 and 2.
     */
    private int parseFlashMode(String flash) {
        if (TextUtils.isEmpty(flash)) {
            return 3;
        }
        switch (flash.toLowerCase()) {
            case "off":
                return 0;
            case "on":
                return 1;
            case "torch":
                return 2;
            case "auto":
            default:
                return 3;
        }
    }

    /**
     * Builds "msi_" plus the container name and id joined by an underscore, used as the business
     * id in the init config.
     */
    private String getContainerKey() {
        return "msi_" + containerInfo.getContainerInfo().name + "_" + containerInfo.getContainerInfo().containerId;
    }

    /**
     * Falls back to -1 when the app id is missing, empty or not a whole number, such as "abc".
     */
    private int getAppId() {
        String appId = MsiApp.getInstance().getAppId();
        if (appId == null || appId.isEmpty()) {
            return -1;
        }
        try {
            return Integer.parseInt(appId);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * Debug builds pass 0 and all others pass 1 as the record view's log level.
     */
    private int getLogLevel() {
        if (MsiApp.getInstance().isDebug()) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * Reads the facing from the camera controller at call time, so it follows any switch made by
     * applyCameraParam.
     */
    private int getFacing() {
        return recordView.getCameraController().getCameraFacing();
    }

    /**
     * The file is always closed; a write error is rethrown only after closing, and errors from
     * close are ignored. On success it returns the same path it was given.
     */
    private String writeStreamToFile(ByteArrayOutputStream output, String filePath) throws IOException {
        FileOutputStream fos = null;
        IOException ex = null;
        try {
            fos = new FileOutputStream(filePath);
            output.writeTo(fos);
        } catch (IOException e) {
            ex = e;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
        if (ex != null) {
            throw ex;
        }
        return filePath;
    }

    /**
     * The flag is kept so onPageResume knows whether to re-enable the detector after a pause.
     */
    private void setOrientationListening(boolean notifyDeviceOrientation) {
        notifyOrientation = notifyDeviceOrientation;
        if (notifyDeviceOrientation) {
            startOrientationListener();
        } else {
            stopOrientationListener();
        }
    }

    /**
     * The detector is created once and reused; its callbacks do nothing, and it is only enabled
     * and given the current display.
     */
    private void startOrientationListener() {
        if (orientationListener == null && getContext() != null) {
            orientationListener = new OrientationDetector(getContext(), new OrientationDetector.OrientationCallback() {
                @Override
                public void onOrientationChanged(int arg) {
                }

                @Override
                public void onDisplayRotationChanged(int arg) {
                }
            });
        }
        updateDisplayOrientation();
        if (orientationListener != null) {
            orientationListener.enable();
        }
    }

    /**
     * The detector is disabled but kept, so a later start re-enables the same instance.
     */
    private void stopOrientationListener() {
        if (orientationListener != null) {
            orientationListener.disable();
        }
        lastOrientation = -1;
    }


    /**
     * This checks only that a camera controller exists, not that initWithConfig has run.
     */
    private boolean isInitialized() {
        return recordView != null && recordView.getCameraController() != null;
    }

    /**
     * Every log line from this view gets the same prefix.
     */
    private void logMessage(String s) {
        MsiLog.log("MSICamera-Edfu: " + s);
    }
}
