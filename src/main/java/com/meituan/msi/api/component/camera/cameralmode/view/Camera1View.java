/*
 * Wraps the legacy android.hardware.Camera API behind CameraController. It picks and opens a
 * camera, loads its supported preview and picture sizes into SizeMaps, writes all settings into
 * one cached Camera.Parameters object, binds the preview surface, and runs still capture and
 * MediaRecorder video recording. The CameraPreview2 listener and several setters post opening,
 * releasing and re-parameterising onto `callback`, and most of that work locks this instance.
 * Setters store the requested value first and push it to the device only when a camera is open;
 * adjustCameraParameters re-applies every stored value after each open or surface rebind. The
 * capturing and recording flags keep photo and video apart, and a surface update that arrives
 * during either waits in surfaceUpdatePending until the capture callback or startPreview runs it.
 */
package com.meituan.msi.api.component.camera.cameralmode.view;

import android.annotation.SuppressLint;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaActionSound;
import android.media.MediaRecorder;
import android.os.Build;
import android.support.v4.util.SparseArrayCompat;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import com.meituan.android.edfu.mbar.util.LightSensor;
import com.meituan.android.privacy.interfaces.CameraDevice;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.android.privacy.interfaces.PrivacyMediaRecorder;
import com.meituan.msi.MsiApp;
import com.meituan.msi.api.component.camera.CameraUtils;
import com.meituan.msi.api.component.camera.cameralmode.TakePictureException;
import com.meituan.msi.api.component.camera.cameralmode.options.AspectRatio;
import com.meituan.msi.api.component.camera.cameralmode.options.FlashMode;
import com.meituan.msi.api.component.camera.cameralmode.options.Size;
import com.meituan.msi.api.component.camera.cameralmode.options.SizeMap;
import com.meituan.msi.api.component.camera.cameralmode.param.TakePhotoParam;
import com.meituan.msi.util.DeviceQuirks;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.SortedSet;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * This class does all of the work of setting up properly wrapping the Camera API.
 */

@SuppressWarnings("deprecation")
public class Camera1View extends CameraController implements Camera.PreviewCallback, android.media.MediaRecorder.OnErrorListener, android.media.MediaRecorder.OnInfoListener {

    /**
     * This rotation is the phone rotation from its normal orientation. In Camera1, we need to tell
     * the Camera object about this so it doesn't just place the orientation UP when taking images.
     */
    // 记录当前设备本身的方向（基于自然方向的旋转角度）
    private int deviceRotation;
    // 是否开启明亮传感器
    private boolean lightSensorEnabled;
    /**
     * Created and started by switchCamera only while lightSensorEnabled is true; stopPreview stops
     * it and sets it back to null so the next switchCamera can create a fresh one.
     */
    private LightSensor lightSensor;

    // 下次光线回调时强制通知
    private boolean sensorChangePending = true;
    // 上次通知的光线状态
    private boolean lastLightState = false;

    // surface 被释放后置为true 重新绑定预览时置为false
    private boolean surfaceReleased;
    /**
     * While true, the open camera delivers every preview frame to onPreviewFrame, and
     * applyFocusMode prefers macro focus when continuous-picture focus is not chosen.
     */
    private boolean scanning;
    // 摄像头是否进行预览
    private boolean showingPreview;
    // 当前是否正在预览
    private boolean previewing;

    // 标识需要修改surface状态 等待拍照和录像结束 再执行updatesurface
    private boolean surfaceUpdatePending;

    /**
     * Last requested focus preference, kept even when no camera is open so adjustCameraParameters
     * can apply it on the next open.
     */
    private boolean autoFocus = true;
    /**
     * EXIF-style orientation code requested by the caller; 0 means none, and rotation then follows
     * deviceRotation. takePictureInternal resets it to 0 after each picture, and startRecording
     * overwrites it only with a non-zero value.
     */
    private int jpegOrientation = 0;
    /**
     * Output file of the current recording, set in setUpMediaRecorder and reported through
     * onVideoSaved when recording stops.
     */
    private String videoPath;
    /**
     * 摄像头实例
     */
    public CameraDevice camera;
    /**
     * The single Parameters object that the apply* methods edit. Nothing reaches the device until
     * camera.setParameters is called with it, and openCamera replaces it with a fresh copy each
     * time a camera opens.
     */
    private Camera.Parameters cameraParameters;

    // 用户设定的摄像头id 为空时按 facing 选择摄像头
    private String cameraIdSetting = "";
    /**
     * Normalized zoom in the 0 to 1 range used by applyZoom; getMaxZoom returns this stored value.
     */
    private float zoom;
    /**
     * Normalized exposure value in the 0 to 1 range used by applyExposureCompensation; getZoom
     * returns this stored value.
     */
    private float exposureCompensation;
    /**
     * Key into flashModeNames; setDisplayOrientation and getDisplayOrientation read and write it
     * through applyFlashMode.
     */
    private int flashMode;
    /**
     * Rounded maximum zoom multiple from calculateMaxZoom, 1 when zoom is unsupported; applyZoom
     * scales against it and getVideoBitRate returns it.
     */
    private int maxZoom = 1;

    /**
     * Facing constant compared against CameraInfo.facing in chooseCamera when no explicit camera
     * id is set; setFlashMode writes it.
     */
    private int facing;
    /**
     * Index of the camera chosen by chooseCamera and opened by openCamera; -1 means no usable
     * camera, and openCamera then refuses to open.
     */
    private int cameraId2;
    /**
     * Quality string set by setOutputPath; chooseSizeForQuality maps "high", "low" and anything
     * else to a target width, and openCamera uses it only while previewSize is still null.
     */
    private String quality;
    /**
     * Requested target size used as the lower bound when adjustCameraParameters picks the picture
     * size; setPictureSize and getPictureSize read and write it.
     */
    private Size previewSize;
    /**
     * Ratio used to look up sizes in both SizeMaps; openCamera fills in the default when it is
     * null, and adjustCameraParameters replaces it when the preview sizes have no entry for it.
     */
    private AspectRatio aspectRatio;
    /**
     * Key into whiteBalanceNames; setCameraFacing and getSensorOrientation read and write it.
     */
    private int whiteBalance;
    /**
     * Display rotation in degrees, fed to calculateDisplayOrientation and to the portrait check in
     * chooseSizeForTarget.
     */
    private int displayOrientation;
    /**
     * When non-null, setUpPreview binds this texture instead of the preview view's own surface.
     */
    private SurfaceTexture previewTexture;

    /**
     * Filled by chooseCamera for the selected camera; its facing and orientation drive all display
     * and picture rotation math.
     */
    private Camera.CameraInfo cameraInfo;
    /**
     * Preview sizes grouped by aspect ratio. openCamera and getSupportedAspectRatios drop ratios
     * that have no matching picture size, so every ratio left here also has picture sizes.
     */
    private SizeMap previewSizes;
    private SizeMap pictureSizes;
    /**
     * Set by compareAndSet in takePictureInternal and cleared in the picture callback or on
     * failure; while set, startRecording refuses and updateSurface defers.
     */
    private AtomicBoolean capturing;
    /**
     * Set by compareAndSet in startRecording and cleared by startPreview, releaseCamera or a
     * failed start; the compareAndSet calls make sure only one start and one stop take effect.
     */
    private AtomicBoolean recording;

    /**
     * When true, the code plays its own shutter click after each picture; setPlaySoundInternal
     * forces it false when the built-in shutter sound cannot be turned off. isRecording returns
     * it.
     */
    private Boolean playSound = false;
    /**
     * When true, start and stop of video recording play the matching MediaActionSound; set by
     * setShowFocus and returned by isMuted.
     */
    private Boolean recordSound = false;
    public MediaActionSound shutterSound;
    //录制视频使用的对象
    private PrivacyMediaRecorder mediaRecorder;

    /**
     * Passes light readings to listener.onRecordingChanged, but only on the first reading after
     * the sensor starts (sensorChangePending) or when the state flips, so repeated equal readings
     * are dropped.
     */
    private LightSensor.LightSensorListener lightListener = new LightSensor.LightSensorListener() {
        @Override
        public void onLightChanged(boolean hasEnoughLight) {
            // Example: after start, a first false is reported even though lastLightState is
            // already false; a following false is dropped, and a later true is reported.
            if (sensorChangePending || (hasEnoughLight != lastLightState)) {
                listener.onRecordingChanged(hasEnoughLight);
                lastLightState = hasEnoughLight;
                sensorChangePending = false;
            }
        }
    };

    /**
     * Maps FlashMode values to Camera.Parameters flash mode strings; an unknown key yields null,
     * which no supported-mode list matches.
     */
    @SuppressLint("UseSparseArrays")
    private final static SparseArrayCompat<String> flashModeNames = new SparseArrayCompat<>();

    static {
        flashModeNames.put(FlashMode.OFF.getValue(), "off");
        flashModeNames.put(FlashMode.ON.getValue(), "on");
        flashModeNames.put(FlashMode.TORCH.getValue(), "torch");
        flashModeNames.put(FlashMode.AUTO.getValue(), "auto");
    }

    /**
     * Maps white balance indexes 0 to 5 to Camera.Parameters strings; any other index looks up
     * null and applyWhiteBalance then falls back to auto.
     */
    private final static SparseArrayCompat<String> whiteBalanceNames = new SparseArrayCompat<>();

    static {
        whiteBalanceNames.put(0, "auto");
        whiteBalanceNames.put(1, "cloudy-daylight");
        whiteBalanceNames.put(2, "daylight");
        whiteBalanceNames.put(3, "shade");
        whiteBalanceNames.put(4, "fluorescent");
        whiteBalanceNames.put(5, "incandescent");
    }

    // 这些机型拍照时不让摄像头旋转图片 由调用方按返回的角度处理
    private static final String[] blockedModels =
            {"SM-G532M", "SM-T813", "SM-T819", "SM-T307U", "SM-T713"};
    // 摄像头报错的回调函数
    private Camera.ErrorCallback errorCallback = new Camera.ErrorCallback() {
        // Logs whether the failing Camera is the one currently held, then reports
        // listener.onClosed whether or not it is.
        @Override
        public void onError(int error, Camera camera) {

            CameraUtils.logDebug("mErrorCallback error: " + error + ", callback camera: " + camera.hashCode() + ", current mCamera: " + (Camera1View.this.camera == null ? "null" : Camera1View.this.camera.hashCode()) + ", same instance: " + (camera == Camera1View.this.camera));

            listener.onClosed();
        }
    };

    /**
     * Sets every flag to its starting value and registers the preview listener that ties surface
     * lifecycle events to opening, rebinding and releasing the camera.
     */
    public Camera1View(CameraController.CameraListener cameraListener, CameraPreview2 preview, BaseCameraView.CameraStateListener stateListener) {
        super(cameraListener, preview, stateListener);
        cameraIdSetting = "";
        capturing = new AtomicBoolean(false);
        shutterSound = new MediaActionSound();
        cameraInfo = new Camera.CameraInfo();
        recording = new AtomicBoolean(false);
        previewSizes = new SizeMap();
        previewing = false;
        showingPreview = true;
        pictureSizes = new SizeMap();

        autoFocus = true;
        jpegOrientation = 0;
        maxZoom = 1;
        playSound = false;
        recordSound = false;
        lightSensorEnabled = false;
        sensorChangePending = true;
        lastLightState = false;
        // 设置回调对象 摄像头预览状态改变时通知camera1view
        preview.setPreviewListener(new CameraPreview2.PreviewListener() {
            // With the white-screen fix enabled, the camera opens as soon as the surface starts,
            // posted to `callback` so the surface callback returns first.
            @Override
            public void onStart() {
                if (CameraUtils.isStartWhiteScreenFixEnabled()) {
                    Runnable startCameraTask = new Runnable() {
                        @Override
                        public void run() {
                            isStarted();
                        }
                    };
                    // 异步打开摄像头并开始预览
                    callback.post(startCameraTask);
                }

            }

            @Override
            public void onStop() {
                CameraUtils.logDebug("onSurfaceChanged " + surfaceReleased);

                synchronized (Camera1View.this) {
                    // A surface that was never released only needs rebinding; after a release the
                    // camera was closed, so it is reopened here, but only when the fix is off,
                    // because with the fix on onStart already reopens it.
                    if (!surfaceReleased) {
                        updateSurface();
                    } else if (!CameraUtils.isStartWhiteScreenFixEnabled()) {
                        Runnable startCameraTask = new Runnable() {
                            @Override
                            public void run() {
                                isStarted();
                            }
                        };
                        callback.post(startCameraTask);
                    }
                }
            }

            // Marks the surface as released so the next onStop reopens rather than rebinds, and
            // closes the camera on the `callback` thread while one is open.
            @Override
            public void onRelease() {
                surfaceReleased = true;
                if (camera != null) {
                    callback.post(new Runnable() {
                        @Override
                        public void run() {
                            release();
                        }
                    });
                }
            }
        });
    }

    /**
     * 重新绑定surface并更新参数 正在拍照或录像时延后执行
     */
    private void updateSurface() {
        // Rebinding waits while a picture or a recording is in progress; surfaceUpdatePending is
        // set instead, and the picture callback or startPreview calls this again later. The posted
        // task re-checks camera because a release may run first.
        if (camera != null) {
            CameraUtils.logDebug("CameraView: updateSurface");
            if (!capturing.get() && !recording.get()) {
                callback.post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (Camera1View.this) {
                            if (camera != null) {
                                CameraUtils.logDebug("updateSurface ");
                                surfaceUpdatePending = false;
                                setUpPreview();
                                adjustCameraParameters();
                                if (showingPreview) {
                                    CameraUtils.logDebug("mShowingPreview ");
                                    startCameraPreview();
                                }
                            }
                        }
                    }
                });
            } else {
                surfaceUpdatePending = true;
            }
        }
    }

    /**
     * Picks a camera and opens it under the lock. When opening fails, listener.onClosed is called
     * and true is still returned. The preview is bound and started only when the surface is ready;
     * otherwise the preview listener does it later.
     */
    @Override
    public boolean isStarted() {
        synchronized (Camera1View.this) {

            chooseCamera();
            if(!openCamera()){
                listener.onClosed();
                return true;
            }
            CameraUtils.logDebug("CameraView: start preview" + preview.isReady());
            if (preview.isReady()) {
                // setupPreview
                setUpPreview();
                if (showingPreview) {
                    startCameraPreview();
                }
            }
            return true;
        }
    }

    /**
     * 释放camera对象，停止预览和释放资源
     */
    @Override
    public void release() {
        // Teardown order: the recorder is stopped before the camera it holds, the preview callback
        // is detached before the camera is released, and releaseCamera runs last. Each step logs
        // and continues on a RuntimeException so later steps still run.
        synchronized (this) {
            if (mediaRecorder != null) {// MediaRecorder是否开启录像
                try {
                    mediaRecorder.stop();// 停止 Recording
                } catch (RuntimeException stopException) {
                    CameraUtils.logDebug("mMediaRecorder.stop() failed " + stopException.getMessage());
                }

                try {
                    mediaRecorder.reset();
                    mediaRecorder.release();// 关闭 recorder
                } catch (RuntimeException releaseException) {
                    CameraUtils.logDebug("mMediaRecorder.release() failed " + releaseException.getMessage());
                }

                mediaRecorder = null;

                // recording is still set at this point because releaseCamera clears it only
                // afterwards, so a recording cut short by release is still reported as stopped and
                // saved.
                if (recording.get()) {
                    listener.onStopped();
                    // Example: deviceRotation 90 gives EXIF code 4, which is passed as the second
                    // value unless jpegOrientation holds a non-zero code, which then takes its
                    // place.
                    int exifOutOrientation = degreesToExif(deviceRotation);
                    int jpegOriDegrees = jpegOrientation;
                    listener.onVideoSaved(videoPath, (jpegOriDegrees != 0 ? jpegOriDegrees : exifOutOrientation), exifOutOrientation);
                }
            }

            // 停止预览并移除预览回调
            if (camera != null) {
                try {
                    stopPreview2();
                    CameraUtils.logDebug("stop call setPreviewCallback");
                    camera.setPreviewCallback(null);
                } catch (Exception previewException) {
                    CameraUtils.logDebug("stop preview cleanup failed " + previewException.getMessage());
                }
            }

            // Stops the light sensor; despite its name this method does not touch the camera
            // preview.
            stopPreview();
            // 最后 释放camera对象
            releaseCamera();
        }
    }


    /**
     * 将surface与camera绑定
     */
    @SuppressLint("NewApi")
    public void setUpPreview() {
        // Marks the surface as bound again even when no camera is open, so a later onStop rebinds
        // instead of reopening. An explicit previewTexture wins, then a SurfaceHolder output,
        // otherwise the preview's surface is cast to SurfaceTexture. Failures are only logged.
        try {
            // 设定surface状态 不需要update
            surfaceReleased = false;

            if (camera == null) {
                return;
            }

            // 设定camera和surface绑定
            if (previewTexture != null) {
                camera.setPreviewTexture(previewTexture);
            } else if (preview.getOutputClass() == SurfaceHolder.class) {
                // Only below API 14 is an active preview stopped around setPreviewDisplay and
                // started again afterwards; newer levels rebind in place.
                final boolean needsToStopPreview = previewing && Build.VERSION.SDK_INT < 14;
                if (needsToStopPreview) {
                    stopPreview2();
                }
                CameraUtils.logDebug("step5:setPreviewDisplay");
                camera.setPreviewDisplay(preview.getSurfaceHolder());

                if (needsToStopPreview) {
                    startCameraPreview();
                }

            } else {
                CameraUtils.logDebug("step5:setPreviewTexture");
                camera.setPreviewTexture((SurfaceTexture) preview.getSurface());
            }
        } catch (Exception e) {
            CameraUtils.logDebug("setUpPreview failed " + e.getMessage());
        }
    }

    /**
     * Does nothing while already previewing. startPreview2 marks previewing only after the device
     * call returns, and the catch clears it again if attaching the scan callback fails, so a
     * failed start never leaves the flag set.
     */
    private void startCameraPreview() {
        if (!previewing && camera != null) {
            try {
                CameraUtils.logDebug("step6:startPreview before takePicture");
                startPreview2();
                if (scanning) {
                    CameraUtils.logDebug("startCameraPreview call setPreviewCallback");
                    camera.setPreviewCallback(this);
                }
            } catch (Exception e) {
                previewing = false;
                CameraUtils.logDebug("startCameraPreview failed " + e.getMessage());
            }
        }
    }

    /**
     * Despite its name, this turns the preview back on: showingPreview is set so later rebinds
     * keep it running, and the start is posted to `callback`.
     */
    @Override
    public void pauseRecording() {
        callback.post(new Runnable() {
            @Override
            public void run() {

                synchronized (Camera1View.this) {
                    showingPreview = true;
                    startCameraPreview();
                }

            }
        });
    }

    /**
     * Stops the preview at once under the lock and clears showingPreview, so updateSurface and
     * isStarted stop restarting it until pauseRecording runs.
     */
    @Override
    public void resumeRecording() {

        synchronized (this) {
            showingPreview = false;
            stopPreview2();
        }
    }

    /**
     * True whenever a camera object is held, whether or not frames are flowing; the setters use it
     * as their "camera is open" test.
     */
    @Override
    public boolean isPreviewActive() {
        return camera != null;
    }

    /**
     * Stores the index as the camera facing. When it changed and a camera is open, a full release
     * and reopen is posted so chooseCamera picks a camera with the new facing.
     */
    @Override
    public void setFlashMode(int index) {
        if (this.facing == index) {
            return;
        }
        this.facing = index;
        callback.post(new Runnable() {
            @Override
            public void run() {
                if (isPreviewActive()) {
                    release();
                    isStarted();
                }
            }
        });
    }

    @Override
    public int getCameraFacing() {
        return facing;
    }

    /**
     * Stores an explicit camera id. A reopen is posted only when the new id differs from the index
     * already open, e.g. with cameraId2 = 1 the id "1" changes nothing; an empty id makes
     * chooseCamera fall back to facing.
     */
    @Override
    public void setTempDir(String cameraId) {
        if (!CameraUtils.objectsEqual(cameraIdSetting, cameraId)) {
            cameraIdSetting = cameraId;
            if (!CameraUtils.objectsEqual(cameraIdSetting, String.valueOf(cameraId2))) {
                callback.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isPreviewActive()) {
                            release();
                            isStarted();
                        }
                    }
                });
            }
        }
    }

    @Override
    public String getCameraId() {
        return cameraIdSetting;
    }

    /**
     * Prunes previewSizes in place, since idl is the same object, dropping every ratio that has no
     * picture sizes, and returns the ratios that remain.
     */
    @Override
    public Set<AspectRatio> getSupportedAspectRatios() {

        SizeMap idl = previewSizes;
        for (AspectRatio aspectRatio : idl.ratios()) {
            if (pictureSizes.sizesFor(aspectRatio) == null) {
                idl.remove(aspectRatio);
            }
        }
        return idl.ratios();

    }

    /**
     * Lists every camera on the device as a Properties with "id" set to its index and "type" set
     * to its CameraInfo.facing constant as a string. A separate CameraInfo is used so the open
     * camera's cameraInfo keeps its contents.
     */
    @Override
    public List<Properties> getSupportedProperties() {
        List<Properties> result = new ArrayList<>();
        Camera.CameraInfo cameraInfo1 = new Camera.CameraInfo();
        int cameraNum = Camera.getNumberOfCameras();
        for (int cameraIndex = 0; cameraIndex < cameraNum; cameraIndex++) {
            Properties properties = new Properties();
            Camera.getCameraInfo(cameraIndex, cameraInfo1);
            properties.put("id", String.valueOf(cameraIndex));
            properties.put("type", String.valueOf(cameraInfo1.facing));
            result.add(properties);
        }
        return result;
    }

    /**
     * Returns picture sizes, not preview sizes, for the ratio; null when the ratio has no sizes.
     */
    @Override
    public SortedSet<Size> getSupportedSizes(final AspectRatio ratio) {
        return pictureSizes.sizesFor(ratio);
    }

    /**
     * Accepts a size in either orientation. With atefst true it returns the first size in set
     * order that is at least the bounds; otherwise the last size that is at most the bounds; when
     * none fit, the last size. Example with sizes in the order 640x480, 1280x720, 1920x1080 and
     * bounds 1000x700: at-least gives 1280x720, at-most gives 640x480.
     */
    private Size chooseSize(int width, int height, SortedSet<Size> supportedSizes, boolean atefst) {
        if (supportedSizes == null || supportedSizes.isEmpty()) {
            return null;
        }
        // Bounds of 0 by 0 mean no target, so the last size in set order is returned.
        if (width == 0 && height == 0) {
            return supportedSizes.last();
        }
        Size chose = null;

        for (Size supportedSize : supportedSizes) {
            boolean zhenghuan = isSizeFitting(supportedSize.getWidth(), supportedSize.getHeight(), width, height, atefst);
            boolean zhenhuan = isSizeFitting(supportedSize.getHeight(), supportedSize.getWidth(), width, height, atefst);
            if (!zhenghuan && !zhenhuan) {
                continue;
            }
            // The first match is enough for the at-least search; the at-most search keeps scanning
            // so the last fitting size wins.
            if (atefst)
                return supportedSize;
            chose = supportedSize;

        }
        // Reached only when no size fits; with a non-empty set the result is never null.
        if (chose == null)
            chose = supportedSizes.last();

        return chose;
    }

    private Size chooseSizeAtLeast(int width, int height, SortedSet<Size> supportedSizes) {
        return chooseSize(width, height, supportedSizes, true);
    }

    private Size chooseSizeAtMost(int width, int height, SortedSet<Size> supportedSizes) {
        return chooseSize(width, height, supportedSizes, false);
    }

    /**
     * Stores the quality string used for the default picture target; empty strings and the current
     * value are ignored.
     */
    @Override
    public void setOutputPath(String outputPath) {
        if (TextUtils.isEmpty(outputPath) || outputPath.equals(quality)) {
            return;
        }
        quality = outputPath;
    }

    /**
     * A null size clears the target, unless it is already null. When a camera is open, the
     * parameters are re-applied on `callback` so the picture size follows the new target.
     */
    @Override
    public void setPictureSize(final Size size) {
        if (size == null && previewSize == null) {
            return;
        }
        if (size != null && size.equals(previewSize)) {
            return;
        }
        previewSize = size;
        if (isPreviewActive()) {
            callback.post(new Runnable() {
                @Override
                public void run() {
                    synchronized (Camera1View.this) {
                        if (camera != null) {
                            adjustCameraParameters();
                        }
                    }
                }
            });
        }
    }

    @Override
    public Size getPictureSize() {
        return previewSize;
    }

    /**
     * Before a camera opens, or while no ratio is set, any ratio is stored and true is returned.
     * Otherwise it returns false for the current ratio or one with no preview sizes, and true
     * after storing it and posting adjustCameraParameters.
     */
    @Override
    public boolean setAspectRatio(final AspectRatio ratio) {
        // adjustCameraParameters calls this with the current ratio, which lands in the equality
        // branch and posts nothing, so the two methods do not call each other endlessly.
        if (aspectRatio == null || !isPreviewActive()) {
            this.aspectRatio = ratio;
            return true;
        } else if (getAspectRatio().equals(ratio)) {
            return false;
        } else if (previewSizes.sizesFor(ratio) == null) {
            CameraUtils.logDebug("setAspectRatio received an unsupported value and will be ignored");
            return false;
        } else {
            aspectRatio = ratio;
            callback.post(new Runnable() {
                @Override
                public void run() {
                    synchronized (Camera1View.this) {
                        if (camera != null) {
                            adjustCameraParameters();
                        }
                    }
                }
            });
            return true;
        }

    }

    @Override
    public AspectRatio getAspectRatio() {
        return aspectRatio;
    }

    /**
     * applyFocusMode stores the flag even when closed; parameters are written only when it reports
     * a change, and a rejected write is logged but the stored flag stays.
     */
    @Override
    public void setAutoFocus(final boolean autoFocus) {
        if (this.autoFocus == autoFocus) {
            return;
        }
        synchronized (this) {
            if (applyFocusMode(autoFocus)) {
                try {
                    if (camera != null) {
                        camera.setParameters(cameraParameters);
                    }
                } catch (RuntimeException e) {
                    CameraUtils.logDebug("setAutoFocus setParameters failed " + e.getMessage());
                }
            }
        }
    }

    /**
     * With no open camera or no parameters the stored flag is returned; otherwise the answer comes
     * from the real focus mode, true for any mode name containing "continuous".
     */
    @Override
    public boolean isFocusing() {
        if (!isPreviewActive() || !ensureParameters()) {
            return autoFocus;
        } else {
            String mode = cameraParameters.getFocusMode();
            return mode != null && mode.contains("continuous");
        }
    }

    /**
     * Treats the value as a flash mode key. applyFlashMode decides whether anything changed, and
     * the parameters are written only then.
     */
    @Override
    public void setDisplayOrientation(int displayOrientation) {
        if (displayOrientation == flashMode) {
            return;
        }
        if (applyFlashMode(displayOrientation)) {
            try {
                if (camera != null) {
                    camera.setParameters(cameraParameters);
                }
            } catch (RuntimeException e) {
                CameraUtils.logDebug("setFlash setParameters failed " + e.getMessage());
            }
        }

    }

    @Override
    public int getDisplayOrientation() {
        return flashMode;
    }

    /**
     * Returns the stored normalized exposure value.
     */
    @Override
    public float getZoom() {
        return exposureCompensation;
    }

    /**
     * Compares against the stored zoom and writes the parameters only when applyZoom found a
     * matching zoom level.
     */
    @Override
    public void setZoom(float zoom) {
        if (zoom == this.zoom) {
            return;
        }
        if (applyZoom(zoom)) {
            try {
                if (camera != null) {
                    camera.setParameters(cameraParameters);
                }
            } catch (RuntimeException e) {
                CameraUtils.logDebug("setZoom setParameters failed " + e.getMessage());
            }
        }
    }

    /**
     * Starts or stops the light sensor when the enabled state changes; adjustCameraParameters
     * passes the current state, which changes nothing.
     */
    @Override
    public void setFlashEnabled(boolean enabled) {
        if (enabled != lightSensorEnabled) {
            lightSensorEnabled = enabled;
            if (enabled) {
                switchCamera();
            } else {
                stopPreview();
            }
        }

    }

    /**
     * Writes the parameters only when applyExposureCompensation changed them, that is when the
     * camera has a real exposure range.
     */
    @Override
    public void setExposureCompensation(float exposureCompensation) {
        if (exposureCompensation == this.exposureCompensation) {
            return;
        }

        if (applyExposureCompensation(exposureCompensation)) {
            try {
                if (camera != null) {
                    camera.setParameters(cameraParameters);
                }
            } catch (RuntimeException e) {
                CameraUtils.logDebug("setExposureCompensation setParameters failed " + e.getMessage());
            }
        }
    }

    /**
     * Returns the stored normalized zoom.
     */
    @Override
    public float getMaxZoom() {
        return zoom;
    }

    /**
     * Returns the rounded maximum zoom multiple computed when the camera opened.
     */
    @Override
    public int getVideoBitRate() {
        return maxZoom;
    }

    /**
     * Treats the value as a white balance index and writes the parameters when applyWhiteBalance
     * set a mode.
     */
    @Override
    public void setCameraFacing(int whiteBalance) {
        if (whiteBalance == this.whiteBalance) {
            return;
        }

        if (applyWhiteBalance(whiteBalance)) {
            try {
                if (camera != null) {
                    camera.setParameters(cameraParameters);
                }
            } catch (RuntimeException e) {
                CameraUtils.logDebug("setWhiteBalance setParameters failed " + e.getMessage());
            }
        }
    }

    /**
     * Returns the stored white balance index.
     */
    @Override
    public int getSensorOrientation() {
        return whiteBalance;
    }

    /**
     * Toggles scanning: the equality check runs outside the lock, then setScanningInternal
     * attaches or detaches the frame callback under it.
     */
    @Override
    public void setMuted(boolean scanning) {
        if (scanning == this.scanning) {
            return;
        }
        synchronized (this) {
            CameraUtils.logDebug("setScanning:" + scanning);
            setScanningInternal(scanning);
        }
    }

    /**
     * Returns whether preview frames are being delivered for scanning.
     */
    @Override
    public boolean isSelfieMirror() {
        return scanning;
    }

    /**
     * Needs an open camera and a running preview, because the picture is taken from the live
     * preview; each failure throws a TakePictureException with its own code.
     */
    @Override
    public void takePhoto(final TakePhotoParam param) throws Exception {
        if (!isPreviewActive()) {
            CameraUtils.logDebug("Camera is not ready");
            throw new TakePictureException("CAMERA_NOT_READY", "Camera is not ready. Call start() before takePicture().");
        }
        if (!previewing) {
            CameraUtils.logDebug("Preview is paused");
            throw new TakePictureException("NOT_PREVIEW", "Preview is paused - resume it before taking a picture.");
        }
        takePictureInternal(param);
    }

    /**
     * Matches Build.MODEL exactly against blockedModels; on these models the camera leaves the
     * JPEG unrotated and takePictureInternal reports the rotation instead.
     */
    public boolean isLegacyRotationDevice() {
        return Arrays.asList(blockedModels).contains(Build.MODEL);
    }

    /**
     * Starts the light sensor once per enable; when construction or start throws, the sensor is
     * dropped so a later call can retry.
     */
    @Override
    public void switchCamera() {
        try {
            if (lightSensor == null && lightSensorEnabled) {
                lightSensor = new LightSensor(MsiApp.getContext(), 15f);
                lightSensor.setListener(lightListener);
                sensorChangePending = true;
                lightSensor.start();
            }
        } catch (Exception e) {
            CameraUtils.logDebug("startLightSensor failed " + e.getMessage());
            lightSensor = null;
        }
    }

    /**
     * Stops and drops the light sensor; the camera preview is not affected.
     */
    @Override
    public void stopPreview() {
        if (lightSensor != null) {
            lightSensor.stop();
            lightSensor = null;
        }
    }

    // 通过摄像头拍照
    public void takePictureInternal(final TakePhotoParam param) throws Exception {

        // Recording is checked first so a busy recorder gives IS_RECORDING; the compareAndSet then
        // claims the single capture slot, and a second caller gets IS_CAPTURING.
        if (recording.get()) {// MediaRecord录制未结束 抛出异常
            throw new TakePictureException("IS_RECORDING", "Camera capture failed. Camera is already recording.");
        }
        if (!capturing.compareAndSet(false, true) || !ensureParameters()) {// 正在拍照时 抛出异常
            throw new TakePictureException("IS_CAPTURING", "Camera capture failed. Camera is already capturing.");
        }
        try {

            // 传入了orientation时 按该方向设置照片角度
            if(param._mt != null && param._mt.orientation != null && Integer.valueOf(param._mt.orientation) != 0) {
                // A caller orientation is parsed as an integer EXIF code; a non-numeric string
                // throws, which the outer catch turns into a released capture slot and a rethrow.
                jpegOrientation = Integer.valueOf(param._mt.orientation);
                int degrees = exifToDegrees(jpegOrientation);
                cameraParameters.setRotation(calculatePictureRotation(degrees));
                try {
                    camera.setParameters(cameraParameters);
                } catch (RuntimeException rotationException) {
                    CameraUtils.logDebug("setParameters rotation failed " + rotationException.getMessage());
                }
            }

            // Example: back camera with orientation 90 and jpegOrientation 0 gives
            // exifToDegrees(0) = 0 and rotation (90 + 0) % 360 = 90.
            int pictureRotation = calculatePictureRotation(exifToDegrees(jpegOrientation));

            // On blocked models the device rotation is forced to 0 and the computed angle goes to
            // the caller; on all other models the camera rotates the JPEG itself and the caller
            // gets 0.
            if (pictureRotation != 0 && isLegacyRotationDevice()) {
                cameraParameters.setRotation(0);
                try {
                    camera.setParameters(cameraParameters);
                } catch (RuntimeException rotationError) {
                    CameraUtils.logDebug("setParameters 0 rotation failed " + rotationError.getMessage());
                }
            } else {
                pictureRotation = 0;
            }

            // Quality is applied only inside 0.8 to 1, e.g. 1 becomes JPEG quality 100; values
            // outside keep the current quality, but the parameters are still written.
            if(param._mt != null) {
                // 设置图片质量 [0.8-1]映射为80-100
                if (param._mt.quality >= 0.8 && param._mt.quality <= 1) {
                    cameraParameters.setJpegQuality((int) (param._mt.quality * 100));
                }
                try {
                    camera.setParameters(cameraParameters);
                } catch (RuntimeException rotationError) {
                    CameraUtils.logDebug("setParameters quality failed " + rotationError.getMessage());
                }
            }

            try {
                CameraUtils.logDebug("step7:takePicture");
                final int rotationResult = pictureRotation;
                // Only the JPEG callback is passed, so raw data and the system shutter callback
                // are not requested.
                camera.takePicture(null, null, null, new Camera.PictureCallback() {
                    @Override
                    public void onPictureTaken(byte[] data, Camera camera) {


                        // The code plays its own click here because setPlaySoundInternal tried to
                        // turn off the camera's built-in shutter sound.
                        if (playSound) {
                            shutterSound.play(MediaActionSound.SHUTTER_CLICK);
                        }

                        // 按参数继续预览或暂停预览
                        synchronized (Camera1View.this) {
                            // The camera may have been released while the picture was being taken,
                            // so the preview is touched only while one is still held.
                            if (Camera1View.this.camera != null) {
                                // takePicture leaves the preview stopped, so it is restarted for
                                // more shots unless the caller asked to pause or passed no _mt; a
                                // failed restart clears previewing and detaches the scan callback.
                                if(param._mt == null || param._mt.pauseAfterCapture) {
                                    try {
                                        stopPreview2();
                                    } catch (Exception exception) {
                                        CameraUtils.logDebug("camera stopPreview failed " + exception.getMessage());
                                    }
                                    CameraUtils.logDebug("takePictureInternal pause call setPreviewCallback");
                                    Camera1View.this.camera.setPreviewCallback(null);
                                } else {
                                    try {
                                        CameraUtils.logDebug("step8:startPreview to take more");
                                        startPreview2();
                                        if (scanning) {
                                            CameraUtils.logDebug("takePictureInternal normal call setPreviewCallback");
                                            Camera1View.this.camera.setPreviewCallback(Camera1View.this);
                                        }
                                    } catch (Exception e) {
                                        previewing = false;
                                        Camera1View.this.camera.setPreviewCallback(null);
                                        CameraUtils.logDebug("camera startPreview failed " + e.getMessage());
                                    }
                                }
                            }
                        }
                        // The capture slot and the one-shot orientation are cleared before the
                        // JPEG is handed on, so the listener may start another capture at once.
                        capturing.set(false);
                        jpegOrientation = 0;
                        // Delivers the JPEG bytes with the device's EXIF orientation code and the
                        // rotation left to the caller, which is 0 except on blocked models.
                        listener.onPreviewFrame(data, degreesToExif(deviceRotation), rotationResult);
                        // Runs a surface rebind that was deferred while this capture was in
                        // progress.
                        if (surfaceUpdatePending) {
                            updateSurface();
                        }
                    }
                });
            } catch (Exception e) {
                throw new TakePictureException("TAKE_PICTURE_FAILED", e);
            }
        } catch (Exception e) {
            // Any failure before the callback is scheduled releases the capture slot so later
            // captures are not blocked.
            capturing.set(false);
            throw e;
        }
    }

    @Override
    public boolean startRecording(String maeraId, String path, int maxTime, int maxSize, boolean recordAudio, CamcorderProfile camcorderProfile, int jpegOrientation, int fps) {


        // 不能同时录制和拍照
        if (capturing.get() || !recording.compareAndSet(false, true)) {
            return false;
        }

        // A non-zero orientation is kept for the recording hint and for the values reported when
        // recording starts and stops.
        if (jpegOrientation != 0) {
            this.jpegOrientation = jpegOrientation;
        }
        try {
            // Pushes any pending parameter changes before the camera is unlocked for the recorder;
            // a failure here is logged and recording continues.
            this.camera.setParameters(this.cameraParameters);
        } catch (Exception e) {
            CameraUtils.logDebug("record setParameters failed " + e.getMessage());
        }
        try {
            // 设置录像相关配置
            setUpMediaRecorder(maeraId, path, maxTime, maxSize, recordAudio, camcorderProfile, fps);
            mediaRecorder.prepare();
            mediaRecorder.start();// 开始recording

            // Example: deviceRotation 270 gives EXIF code 3; with no fixed orientation both
            // reported values are 3.
            int exifOutOrientation = degreesToExif(deviceRotation);

            int jpegOriDegrees = this.jpegOrientation;
            listener.onRecordingStarted(path, (jpegOriDegrees != 0 ? jpegOriDegrees : exifOutOrientation), exifOutOrientation);

            if (recordSound) {
                shutterSound.play(MediaActionSound.START_VIDEO_RECORDING);
            }

            return true;
        } catch (Exception e) {
            // On failure the recording flag is cleared, the recorder is reset and released, and
            // the camera is locked again so preview and capture can use it.
            recording.set(false);
            if (mediaRecorder != null) {
                try {
                    mediaRecorder.reset();
                    mediaRecorder.release();
                } catch (RuntimeException releaseException) {
                    CameraUtils.logDebug("record start release failed " + releaseException.getMessage());
                }
                mediaRecorder = null;
            }
            try {
                if (camera != null) {
                    camera.lock();
                }
            } catch (RuntimeException lockException) {
                CameraUtils.logDebug("record start lock failed " + lockException.getMessage());
            }
            CameraUtils.logDebug("record start failed " + e.getMessage());
            return false;
        }
    }

    /**
     * Despite its name, this stops an active recording: compareAndSet lets only the first of
     * several callers stop the recorder, relock the camera and report the file.
     */
    @Override
    public void startPreview() {
        if (recording.compareAndSet(true, false)) {
            stopMediaRecorder();
            if (camera != null) {
                camera.lock();
            }

            // updateSurface会等待录制和拍照结束后再执行，因此在此处补做
            if (surfaceUpdatePending) {
                // Runs a surface rebind that updateSurface deferred while recording.
                updateSurface();
            }
        }
    }

    /**
     * Returns the mounting orientation in degrees of the chosen camera from its CameraInfo.
     */
    @Override
    public int getFlashMode() {
        return cameraInfo.orientation;
    }

    /**
     * Stores the display rotation and applies the matching preview orientation to an open camera;
     * below API 14 an active preview is stopped and restarted around the change.
     */
    @Override
    public void setDisplayOrientationFor(final int displayOrientation) {
        synchronized (this) {
            if (this.displayOrientation == displayOrientation) {
                return;
            }

            this.displayOrientation = displayOrientation;

            // 对surface变换配置
            if (isPreviewActive()) {
                boolean needRestart = previewing && Build.VERSION.SDK_INT < 14;
                if (needRestart) {
                    stopPreview2();
                }
                try {
                    CameraUtils.logDebug("orientation change, setDisplayOrientation:" + displayOrientation);
                    camera.setDisplayOrientation(calculateDisplayOrientation(displayOrientation));
                } catch (RuntimeException e) {
                    CameraUtils.logDebug("setDisplayOrientation failed " + e.getMessage());
                }
                if (needRestart) {
                    startCameraPreview();
                }
            }
        }
    }

    /**
     * Always stores the device rotation. The JPEG rotation parameter is updated only with an open
     * camera and parameters, and not while a fixed orientation, a recording or a capture is
     * active; adjustCameraParameters picks up the stored value later.
     */
    @Override
    public void setSensorRotation(int deviceOrientationDegrees) {
        synchronized (this) {
            if (deviceRotation == deviceOrientationDegrees) {
                return;
            }
            deviceRotation = deviceOrientationDegrees;
            if (isPreviewActive() && ensureParameters()) {

                // 视频录制不能切换摄像头角度
                boolean shouldNotInterruptRecorder = jpegOrientation != 0 || recording.get() || capturing.get();
                if (shouldNotInterruptRecorder) {
                    // 指定了jpegOrientation 或者正在录像、拍照时，不调用setRotation
                    return;
                }

                try {
                    cameraParameters.setRotation(calculatePictureRotation(deviceOrientationDegrees));
                    camera.setParameters(cameraParameters);

                } catch (RuntimeException e) {
                    CameraUtils.logDebug("setParameters failed " + e.getMessage());
                }
            }
        }
    }

    /**
     * previewing is cleared before the device call so the flag reads false even if stopPreview
     * throws.
     */
    private void stopPreview2() {
        previewing = false;
        if (camera != null) {
            CameraUtils.logDebug("step9:stopPreview");
            camera.stopPreview();
        }
    }

    /**
     * previewing is set only after startPreview returns, so an exception leaves the old value;
     * with no camera it is set true anyway.
     */
    private void startPreview2() {
        if (camera != null) {
            CameraUtils.logDebug("startPreview");
            camera.startPreview();
        }
        previewing = true;
    }

    /**
     * 选择摄像头 优先使用设定的id 否则按 facing 选择
     */
    private void chooseCamera() {
        // An explicit id wins: a non-numeric id or an index getCameraInfo rejects gives -1, which
        // makes openCamera fail.
        String cameraId = this.cameraIdSetting;
        if (cameraId != null && !cameraId.isEmpty()) {
            try {
                cameraId2 = Integer.parseInt(this.cameraIdSetting);
                Camera.getCameraInfo(cameraId2, cameraInfo);
            } catch (Exception e) {
                cameraId2 = -1;
            }
        } else {
            try {
                int cameraNum = Camera.getNumberOfCameras();
                // With no cameras the index becomes -1 and cameraInfo keeps its old contents.
                if (cameraNum == 0) {
                    cameraId2 = -1;
                    CameraUtils.logDebug("getNumberOfCameras returned 0. No camera available");
                    return;
                }
                // Takes the first camera whose facing matches; cameraInfo then already describes
                // it, so no second lookup is needed.
                for (int cameraIndex = 0; cameraIndex < cameraNum; cameraIndex++) {
                    Camera.getCameraInfo(cameraIndex, cameraInfo);
                    if (cameraInfo.facing == facing) {
                        cameraId2 = cameraIndex;
                        return;
                    }
                }
                // No camera has the requested facing, so camera 0 is used and its info is loaded.
                cameraId2 = 0;
                Camera.getCameraInfo(cameraId2, cameraInfo);
            } catch (Exception e) {
                CameraUtils.logDebug("chooseCamera failed " + e.getMessage());
                cameraId2 = -1;
            }
        }
    }

    /**
     * 打开摄像头并读取支持的尺寸 配置参数
     */
    private boolean openCamera() {
        // Any camera still held is released first, which also notifies the listener and clears the
        // capture and recording flags.
        if (camera != null) {
            CameraUtils.logDebug("CameraView: has old camera, first release it");
            releaseCamera();
        }
        if (cameraId2 == -1) {
            CameraUtils.logDebug("CameraView: open camera invalid cameraId,id:" + cameraId2);
            return false;
        }
        try {
            CameraUtils.logDebug("CameraView: open camera,id:" + cameraId2);
            // Opens through the Privacy factory with this controller's privacyToken, and caches
            // the parameters that every later apply* call edits.
            camera = Privacy.createCamera(privacyToken, cameraId2);
            CameraUtils.logDebug("CameraView: getParameters");
            cameraParameters = camera.getParameters();
            previewSizes.clear();
            for (Camera.Size size : cameraParameters.getSupportedPreviewSizes()) {
                previewSizes.add(new Size(size.width, size.height));
            }
            pictureSizes.clear();
            for (Camera.Size size : cameraParameters.getSupportedPictureSizes()) {
                pictureSizes.add(new Size(size.width, size.height));
            }
            // Ratios that have preview sizes but no picture sizes are dropped so a chosen ratio
            // always has both.
            for (AspectRatio ratio : previewSizes.ratios()) {
                if (pictureSizes.sizesFor(ratio) == null) {
                    previewSizes.remove(ratio);
                }
            }
            if (aspectRatio == null) {
                aspectRatio = AspectRatio.DEFAULT_ASPECT_RATIO;
            }
            // A target size from the quality string is computed only once, on the first open that
            // has no target yet.
            if (previewSize == null) {
                previewSize = getSizeForQuality(quality);
            }
            // Must come after camera is assigned, because calculateMaxZoom returns 1 when no
            // camera is open.
            maxZoom = calculateMaxZoom();
            adjustCameraParameters();
            // Display orientation and the error callback are set after the parameters, and the
            // listener receives the zoom limit last, once the camera is fully configured.
            int degree = calculateDisplayOrientation(displayOrientation);
            CameraUtils.logDebug("CameraView: setDisplayOrientation,degree:" + degree);
            camera.setDisplayOrientation(degree);
            camera.setErrorCallback(errorCallback);
            listener.onMaxZoomChanged(maxZoom);
            return true;
        } catch (RuntimeException e) {
            // Only RuntimeException is caught. If the open itself threw, camera is null and the
            // release throws a NullPointerException, which the inner catch swallows, leaving
            // camera null.
            try {
                CameraUtils.logDebug("releaseCamera when open camera error " + e.getMessage());
                camera.release();
                camera = null;
            } catch (RuntimeException ignored) {
            }
            return false;
        }
    }

    /**
     * Public entry to the quality-based size choice over the current aspect ratio's picture sizes.
     */
    public Size getSizeForQuality(String quality) {
        return chooseSizeForQuality(quality);
    }

    /**
     * Chooses a size based on the quality.
     *
     * @param quality The input quality, it can be "low", "high", otherwise medium is used.
     * @return The optimal size matching the quality.
     */
    private Size chooseSizeForQuality(String quality) {
        // With no picture sizes for the ratio, a fixed 1920x1080 is returned without checking
        // support.
        SortedSet<Size> supportedSizes = getSupportedSizes(aspectRatio);
        if (supportedSizes == null || supportedSizes.isEmpty()) {
            return new Size(1920, 1080);
        }
        // "high" targets width 1920, "low" 640, and any other value, null included, 1280.
        int desiredWidth = 1920;
        if (!"high".equals(quality)) {
            if ("low".equals(quality)) {
                desiredWidth = 640;
            } else {
                desiredWidth = 1280;
            }
        }
        AspectRatio ratio = aspectRatio;
        if (ratio == null) {
            ratio = AspectRatio.DEFAULT_ASPECT_RATIO;
        }
        // Height follows from the ratio; e.g. "low" with a ratio whose toFloat is 1.5 gives
        // (int)(640 / 1.5) = 426.
        int desiredHeight = (int) (desiredWidth / ratio.toFloat());
        // Width and height are passed swapped, which is harmless because chooseSize accepts either
        // orientation; the result is the last size no larger than the target.
        Size size = chooseSizeAtMost(desiredHeight, desiredWidth, supportedSizes);
        return size == null ? supportedSizes.iterator().next() : size;
    }

    /**
     * Returns the default ratio when preview sizes have it, otherwise the last ratio iterated, and
     * null when there are no preview sizes.
     */
    private AspectRatio findDefaultAspectRatio() {

        AspectRatio defaultRatio = null;
        for (AspectRatio ratio : previewSizes.ratios()) {
            defaultRatio = ratio;
            if (ratio.equals(AspectRatio.DEFAULT_ASPECT_RATIO)) {
                break;
            }
        }
        return defaultRatio;
    }

    /**
     * Applies the current settings to {@link #cameraParameters} and the camera.
     */
    public void adjustCameraParameters() {
        // When the current ratio has no preview sizes, the default ratio or a fallback replaces it
        // for this and later calls.
        SortedSet<Size> sizes = previewSizes.sizesFor(aspectRatio);
        if (sizes == null) { // Not supported
            CameraUtils.logDebug("adjustCameraParameters received an unsupported aspect ratio value and will be ignored.");
            aspectRatio = findDefaultAspectRatio();
            sizes = previewSizes.sizesFor(aspectRatio);
        }

        // The preview size is chosen to cover the preview view; the picture size below is chosen
        // separately.
        Size size = chooseSizeForTarget(sizes);

        // 配置拍摄的图片大小 未设定时以预览尺寸为准
        Size targetSize = previewSize;
        // With no requested target, the picture must be at least as large as the preview size just
        // chosen.
        if (targetSize == null) {
            targetSize = size;
        }
        Size pictureSize;
        if (targetSize != null) {
            // Picks the first picture size at least as large as the target, in either orientation,
            // among sizes of the same ratio.
            pictureSize = chooseSizeAtLeast(targetSize.getWidth(), targetSize.getHeight(), pictureSizes.sizesFor(aspectRatio));
        } else {
            pictureSize = chooseSizeAtLeast(0, 0, pictureSizes.sizesFor(aspectRatio));
        }

        // The cached parameters hold the preview size last set here, or the device default right
        // after opening.
        Camera.Size trulySize = cameraParameters.getPreviewSize();

        // The preview is stopped and restarted only when the preview size really changes; writing
        // other parameters does not interrupt a running preview.
        boolean changed = trulySize == null || size.getWidth() != trulySize.width || size.getHeight() != trulySize.height;
        boolean needRestart = previewing && changed;
        if (needRestart) {
            stopPreview2();
        }

        int resultWidth = size.getWidth();
        int resultHeight = size.getHeight();
        // On devices flagged as high-resolution limited, a preview above 1920x1080 is replaced by
        // the first picture size of the same ratio at least 1920x1080.
        if (DeviceQuirks.isHighResolutionLimited() &&
                (resultWidth > 1920 || resultHeight > 1080)) {
            Size newPreviewSize = chooseSizeAtLeast(1920, 1080, pictureSizes.sizesFor(aspectRatio));
            if (newPreviewSize != null) {
                resultWidth = newPreviewSize.getWidth();
                resultHeight = newPreviewSize.getHeight();
            }
        }
        // On devices flagged as low-resolution limited, any preview above 720x540 is forced to
        // exactly 720x540, whatever the ratio.
        if (DeviceQuirks.isLowResolutionLimited() &&
                (resultWidth > 720 || resultHeight > 540)) {
            resultWidth = 720;
            resultHeight = 540;
        }
        //设置大小
        cameraParameters.setPreviewSize(resultWidth, resultHeight);
        cameraParameters.setPictureSize(pictureSize.getWidth(), pictureSize.getHeight());
        // A 0 by 0 JPEG thumbnail size means no EXIF thumbnail is embedded.
        cameraParameters.setJpegThumbnailSize(0, 0);
        // 设置图片角度
        if (jpegOrientation != 0) {
            // A caller-fixed EXIF orientation takes priority; otherwise the JPEG follows the
            // current device rotation.
            cameraParameters.setRotation(calculatePictureRotation(exifToDegrees(jpegOrientation)));
        } else {
            cameraParameters.setRotation(calculatePictureRotation(deviceRotation));
        }

        // Re-applies every stored setting to the fresh parameters so values set before the camera
        // opened take effect now; the focus, flash, exposure, zoom and white balance helpers only
        // edit cameraParameters.
        applyFocusMode(autoFocus);
        applyFlashMode(flashMode);
        applyExposureCompensation(exposureCompensation);
        setAspectRatio(aspectRatio);
        applyZoom(zoom);
        applyWhiteBalance(whiteBalance);
        setScanningInternal(scanning);
        setPlaySoundInternal(playSound);
        // Passes the unchanged sensor flag, so this call leaves the light sensor as it is.
        setFlashEnabled(lightSensorEnabled);

        try {
            CameraUtils.logDebug("step3:setParameters");
            // All changes reach the device in this single write; a rejected set is logged and the
            // device keeps its previous parameters.
            camera.setParameters(cameraParameters);
        } catch (RuntimeException e) {
            CameraUtils.logDebug("adjustCameraParameters setParameters failed " + e.getMessage());
        }

        // Restarts only a preview this method itself stopped.
        if (needRestart) {
            startCameraPreview();
        }
    }

    /**
     * Chooses the first preview size that covers the preview view, or the last size.
     *
     * @param sizes the supported preview sizes
     * @return The picked size for camera preview.
     */
    private Size chooseSizeForTarget(SortedSet<Size> sizes) {
        // Before layout there is no size to match, so the first size in set order is used.
        if (!preview.isReady()) { // Not yet laid out
            return sizes.first();
        }

        int width = preview.getWidth();
        int height = preview.getHeight();
        // In portrait, view width and height are swapped into the camera's landscape terms; e.g. a
        // 1080x1920 view at 90 degrees is matched as 1920x1080.
        if (isPortrait(displayOrientation)) {
            int tmp = width;
            width = height;
            height = tmp;
        }

        Size minDlPort = null;

        Iterator<Size> iterator = sizes.iterator();

        // Returns the first size, in set order, that covers the view in either orientation.
        while (iterator.hasNext()) {
            Size size = iterator.next();

            if (width <= size.getWidth() && height <= size.getHeight())
                return size;
            if (width <= size.getHeight() && height <= size.getWidth())
                return size;

            minDlPort = size;
        }
        // No size covers the view, so the last one iterated is returned; with an empty set this is
        // null.
        return minDlPort;
    }


    /**
     * Releases the camera and clears the capture and recording flags so a new camera never starts
     * with stale state; failures are logged and camera then keeps its old value.
     */
    private void releaseCamera() {
        try {
            if (camera != null) {
                CameraUtils.logDebug("step10:releaseCamera");
                camera.release();
                camera = null;
                // The listener's onStarted is called after each release.
                listener.onStarted();
                capturing.set(false);
                recording.set(false);
            }
        } catch (RuntimeException e) {
            CameraUtils.logDebug("releaseCamera exception " + e.getMessage());
        }
    }

    /**
     * This calculates the correct display orientation based on the given zaslin rotation with
     * respect to natural device orientation.
     *
     * @param zaslinRotation the rotation of Phone with respect to natural device
     *                       orientation.
     */
    private int calculateDisplayOrientation(int zaslinRotation) {

        // The front camera is mirrored, so its angle is taken as a negative rotation. Example:
        // front orientation 270 with rotation 90 gives (270 + 90) % 360 = 0, then (360 - 0) % 360
        // = 0; back orientation 90 with rotation 270 gives (90 - 270 + 360) % 360 = 180.
        int displayOrientation;
        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            int angle = (cameraInfo.orientation + zaslinRotation) % 360;
            displayOrientation = (360 - angle) % 360; // compensate the mirror
        } else { // back-facing
            displayOrientation = (cameraInfo.orientation - zaslinRotation + 360) % 360;
        }

        return displayOrientation;
    }

    /**
     * Example: back orientation 90 with rotation 90 gives 180. Front orientation 270 with rotation
     * 90 is portrait, so 180 is added: (270 + 90 + 180) % 360 = 180; with rotation 0 it stays (270
     * + 0) % 360 = 270.
     */
    private int calculatePictureRotation(int zaslinRotation) {

        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
            return (cameraInfo.orientation + zaslinRotation) % 360;
        } else { // front-facing
            int angle = isPortrait(zaslinRotation) ? 180 : 0;
            return (cameraInfo.orientation + zaslinRotation + angle) % 360;
        }
    }

    // 配置 autofocus 当前聚焦模式
    private boolean applyFocusMode(boolean autoFocus) {

        // The flag is stored before the open check so adjustCameraParameters can apply it when a
        // camera opens; the method returns true whenever it edited the parameters.
        this.autoFocus = autoFocus;

        if (!isPreviewActive() || !ensureParameters()) {
            return false;
        }

        // 配置当前支持的聚焦模式
        List<String> modes = cameraParameters.getSupportedFocusModes();
        // Order of preference: continuous-picture focus when auto focus is wanted, macro while
        // scanning, then fixed, then infinity, and otherwise the first mode the camera lists.
        if (autoFocus && modes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            cameraParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        } else if (scanning && modes.contains(Camera.Parameters.FOCUS_MODE_MACRO)) {
            cameraParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_MACRO);
        } else if (modes.contains(Camera.Parameters.FOCUS_MODE_FIXED)) {
            cameraParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_FIXED);
        } else if (modes.contains(Camera.Parameters.FOCUS_MODE_INFINITY)) {
            cameraParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_INFINITY);
        } else {
            cameraParameters.setFocusMode(modes.get(0));
        }
        return true;
    }

    /**
     * With no open camera the key is only stored. A camera without flash modes returns false
     * without storing it. A supported mode is set, stored and reported as a change.
     */
    private boolean applyFlashMode(int flash) {

        if (!isPreviewActive() || !ensureParameters()) {
            CameraUtils.logDebug("setFlashInternal flash index:" + flash);
            flashMode = flash;
            return false;
        }

        // 配置当前支持的闪光模式
        List<String> modes = cameraParameters.getSupportedFlashModes();
        String mode = flashModeNames.get(flash);
        if (modes == null) {
            return false;
        }
        if (modes.contains(mode)) {
            CameraUtils.logDebug("setFlashInternal mode:" + mode);
            cameraParameters.setFlashMode(mode);
            flashMode = flash;
            return true;
        }
        // An unsupported request keeps the current mode when that one is supported; otherwise
        // flash is turned off and the change reported, while flashMode keeps its previous key.
        String currentMode = flashModeNames.get(flashMode);
        if (modes.contains(currentMode)) {
            return false;
        }
        CameraUtils.logDebug("setFlashInternal default mode:off");
        cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);

        return true;
    }

    /**
     * Reports whether cameraParameters can be used.
     */
    private boolean ensureParameters() {
        // With resolution alignment disabled this always reports true and does no checks, so
        // callers use cameraParameters as it is.
        if (!CameraUtils.isResolutionAlignEnabled()) {
            return true;
        }
        try {
            if (camera == null) {
                return false;
            }
            // Otherwise parameters are fetched lazily from the open camera; a missing camera or a
            // failing fetch reports false.
            if (cameraParameters == null) {
                cameraParameters = camera.getParameters();
            }
            return true;
        } catch (Exception e) {
            CameraUtils.logDebug("getCameraParameters exception:" + e.getMessage());
            return false;
        }
    }

    /**
     * 修改曝光值
     */
    private boolean applyExposureCompensation(float exposureCompensation) {
        // The value is stored before the open check so it can be applied later; equal minimum and
        // maximum mean exposure cannot be changed, and false is returned.
        this.exposureCompensation = exposureCompensation;
        if (!isPreviewActive() || !ensureParameters()) {
            return false;
        } else {
            int minExposureCompensation = cameraParameters.getMinExposureCompensation();
            int maxExposureCompensation = cameraParameters.getMaxExposureCompensation();
            if (maxExposureCompensation != minExposureCompensation) {
                int mid = 0;
                // Values from 0 to 1 map linearly onto the device range, e.g. min -12, max 12 and
                // 0.75 give (int)(24 * 0.75) - 12 = 6; values outside that range set index 0.
                if (this.exposureCompensation >= 0 && this.exposureCompensation <= 1) {
                    mid = (int) ((maxExposureCompensation - minExposureCompensation) * this.exposureCompensation) + minExposureCompensation;
                }
                cameraParameters.setExposureCompensation(mid);
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * 修改预览缩放
     *
     * @param zoom 预览缩放 0.0-1.0
     */
    private boolean applyZoom(float zoom) {
        // With no open camera the value is only stored; the zoom level itself is applied by
        // adjustCameraParameters after opening.
        if (!isPreviewActive() || !ensureParameters()) {
            this.zoom = zoom;
            return false;
        }

        if (cameraParameters == null) {
            CameraUtils.logDebug("camera1 setZoomInternal mCameraParameters is null");
            cameraParameters = camera.getParameters();
        }

        if (cameraParameters == null || !cameraParameters.isZoomSupported()) {
            this.zoom = zoom;
            return false;
        }
        // Maps 0 to 1 onto 1x to maxZoom; e.g. maxZoom 8 and zoom 0.5 give 7 * 0.5 + 1 = 4.5.
        float scaledValue = (maxZoom - 1) * zoom + 1;
        // On high-resolution limited devices, zoom is capped at 5x while recording.
        if (DeviceQuirks.isHighResolutionLimited() && scaledValue > 5.0f && recording.get()) {
            scaledValue = 5.0f;
        }
        // The stored value is updated whether or not a level was found, but the parameters change
        // only when one was found.
        Integer zoomIndex = findZoomIndex(scaledValue);

        if (zoomIndex == null) {
            CameraUtils.logDebug("camera1 setZoomInternal zoomIndex is null, scaledValue: " + scaledValue + "  param zoom: " + zoom);
            this.zoom = zoom;
            return false;
        }

        cameraParameters.setZoom(zoomIndex);
        this.zoom = zoom;
        return true;
    }

    /**
     * Zoom ratios are in hundredths, so the last entry divided by 100 and rounded gives the
     * maximum multiple, e.g. 399 becomes 4; without zoom support it is 1.
     */
    private int calculateMaxZoom() {
        if (!isPreviewActive() || !ensureParameters() || !cameraParameters.isZoomSupported()) {
            return 1;//默认只支持一倍
        }
        int maxZoomRatio = cameraParameters.getMaxZoom();

        List<Integer> zoomRatios = cameraParameters.getZoomRatios();
        // getMaxZoom is the index of the largest ratio in the list, so this reads its last entry.
        int realZoomRatio = zoomRatios.get(maxZoomRatio);
        // 除100解析实际缩放比例 四舍五入取整
        return Math.round(realZoomRatio * 1.0f / 100);
    }

    /**
     * 根据目标缩放值，搜索摄像头系统支持的离它最接近的缩放级别
     *
     * @param scaledZoom 目标缩放倍数
     * @return 最接近的缩放级别的下标
     */
    private Integer findZoomIndex(float scaledZoom) {

        // Returns null without an open camera, without zoom support, or when the ratio list is
        // empty or its length is not getMaxZoom() + 1.
        if (!isPreviewActive() || !ensureParameters() || !cameraParameters.isZoomSupported()) {
            return null;
        } else {

            // 系统支持的zoom 列表
            List<Integer> zoomRatios = cameraParameters.getZoomRatios();

            int maxZoom = cameraParameters.getMaxZoom();

            // 添加判断zoomList是否有效
            if (zoomRatios == null || zoomRatios.isEmpty() || zoomRatios.size() != maxZoom + 1) {
                CameraUtils.logDebug("camera1 invalid zoom ratios!");
                return null;
            }
            // Target converted to the hundredths used by the ratio list, e.g. 4.5 becomes 450.
            double realZoomValue = scaledZoom * 100.0;

            // 距离不再减小时停止搜索
            int matchedIndex = 0;
            // The scan stops at the first ratio that is not closer, which finds the nearest entry
            // only when distances fall and then rise along the list. Example: ratios 100, 150,
            // 200, 250 with target 180 give distances 80, 30, 20, 70, so index 2 is returned.
            double tempMinValue = Double.POSITIVE_INFINITY;
            for (int i = 0; i < zoomRatios.size(); ++i) {
                double distance = Math.abs(zoomRatios.get(i) - realZoomValue);
                if (distance < tempMinValue) {
                    tempMinValue = distance;
                    matchedIndex = i;
                } else {
                    break;
                }
            }
            return matchedIndex;
        }
    }

    /**
     * The index is stored before the open check. A name the camera supports is set and reported;
     * any other index, including unknown ones that look up null, ends in auto white balance.
     */
    private boolean applyWhiteBalance(int whiteBalance) {
        this.whiteBalance = whiteBalance;
        if (!isPreviewActive() || !ensureParameters()) {
            return false;
        }

        // 配置当前支持的白平衡
        List<String> modes = cameraParameters.getSupportedWhiteBalance();
        String mode = whiteBalanceNames.get(whiteBalance);
        if (modes != null && modes.contains(mode)) {
            cameraParameters.setWhiteBalance(mode);
            return true;
        }
        String currentMode = whiteBalanceNames.get(this.whiteBalance);
        if (modes != null && modes.contains(currentMode)) {
            return false;
        }
        // Auto is set without checking the supported list, and the call reports a change.
        cameraParameters.setWhiteBalance(Camera.Parameters.WHITE_BALANCE_AUTO);
        return true;

    }

    /**
     * Stores the flag even when no camera is open; with an open camera it attaches this object as
     * the preview callback while scanning and detaches it otherwise.
     */
    private void setScanningInternal(boolean scanning) {
        this.scanning = scanning;
        if (isPreviewActive()) {
            CameraUtils.logDebug("setScanningInternal call setPreviewCallback，isScanning  is " + this.scanning);
            // 扫码时接收预览帧
            if (this.scanning) {
                camera.setPreviewCallback(this);
            } else {
                camera.setPreviewCallback(null);
            }
        }
    }

    /**
     * Stores the flag, then asks the camera to turn off its built-in shutter sound. If the camera
     * refuses or throws, playSound is forced false, so the code's own click plays only where the
     * built-in one is off.
     */
    private void setPlaySoundInternal(boolean makeSound) {
        playSound = makeSound;
        if (camera != null) {
            try {
                if (!camera.enableShutterSound(false)) {
                    playSound = false;
                }
            } catch (Exception exception) {
                CameraUtils.logDebug("setPlaySoundInternal setPlaySoundInternal failed " + exception.getMessage());
                playSound = false;
            }
        }
    }
    /**
     * Changes whether a click is played after each picture, through setPlaySoundInternal.
     */
    @Override
    public void setRecordAudio(boolean enabled) {
        if (enabled == playSound) {
            return;
        }
        setPlaySoundInternal(enabled);
    }

    /**
     * Returns whether the code's own shutter click is played.
     */
    @Override
    public boolean isRecording() {
        return playSound;
    }

    /**
     * Stores whether starting and stopping a recording plays a sound.
     */
    @Override
    public void setShowFocus(boolean scanningSound) {
        recordSound = scanningSound;
    }

    /**
     * Returns the recording sound flag.
     */
    @Override
    public boolean isMuted() {
        return recordSound;
    }

    /**
     * Runs only while scanning keeps this object attached as preview callback, and hands each raw
     * frame to listener.onPictureTaken with its size and the device rotation.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (ensureParameters()) {
            // The size comes from the cached parameters, which match the frames only after the
            // last write of them to the device succeeded.
            Camera.Size size = cameraParameters.getPreviewSize();
            listener.onPictureTaken(data, size.width, size.height, deviceRotation);
        }
    }


    /**
     * 配置mediarecorder
     *
     * @param maxDuration max recording duration in seconds
     * @param maxFileSize max recording file size in bytes
     */
    private void setUpMediaRecorder(String cameraId, String path, int maxDuration, int maxFileSize, boolean recordAudio, CamcorderProfile profile, int fps) {
        // The camera must be unlocked before the recorder can take it over with setCamera;
        // startPreview and the failure path in startRecording lock it again.
        mediaRecorder = Privacy.createMediaRecorder(cameraId);
        CameraUtils.logDebug("setUpMediaRecorder,start unlock");
        camera.unlock();
        mediaRecorder.setCamera(camera);
        mediaRecorder.setVideoSource(android.media.MediaRecorder.VideoSource.CAMERA);
        if (recordAudio) {
            mediaRecorder.setAudioSource(android.media.MediaRecorder.AudioSource.CAMCORDER);
        }
        mediaRecorder.setOutputFile(path);
        videoPath = path;
        // 优先使用指定质量的配置 不支持时使用1080P
        CamcorderProfile collectorProfile;
        // The caller's profile quality is used when the chosen camera has it, otherwise the 1080p
        // profile of that camera.
        if (CamcorderProfile.hasProfile(cameraId2, profile.quality)) {
            collectorProfile = CamcorderProfile.get(cameraId2, profile.quality);
        } else {
            collectorProfile = CamcorderProfile.get(cameraId2, CamcorderProfile.QUALITY_1080P);

        }
        // The caller's bit rate replaces the profile's before the resolution check below.
        collectorProfile.videoBitRate = profile.videoBitRate;
        // 受限设备超过1080P时改用1080P配置
        if (DeviceQuirks.isHighResolutionLimited() && (collectorProfile.videoFrameWidth > 1920 || collectorProfile.videoFrameHeight > 1080)) {
            // On high-resolution limited devices, profiles larger than 1920x1080 are replaced by
            // the camera's 1080p profile.
            collectorProfile = CamcorderProfile.get(cameraId2, CamcorderProfile.QUALITY_1080P);
        }
        // 应用存储文件参数配置
        configureRecorder(collectorProfile, recordAudio, fps);

        // 设定视频的旋转角度
        int orientation = 0;
        // The hint follows the caller's fixed EXIF orientation when set, otherwise the device
        // rotation, through the same rotation math as still pictures.
        if (jpegOrientation != 0) {
            orientation = exifToDegrees(jpegOrientation);
        } else {
            orientation = deviceRotation;
        }
        mediaRecorder.setOrientationHint(calculatePictureRotation(orientation));
        // 设置最大录制时间 maxDuration以秒为单位
        if (maxDuration > 0) {
            // Duration is given in seconds and MediaRecorder expects milliseconds, e.g. 15 becomes
            // 15000; 0 or less sets no limit.
            mediaRecorder.setMaxDuration(maxDuration * 1000);
        }
        if (maxFileSize > 0) {
            // Size is in bytes; 0 or less sets no limit.
            mediaRecorder.setMaxFileSize((long) maxFileSize);
        }

        mediaRecorder.setOnInfoListener((android.media.MediaRecorder.OnInfoListener) this);
        mediaRecorder.setOnErrorListener((android.media.MediaRecorder.OnErrorListener) this);
    }


    /**
     * Preview fps ranges from the camera, each an array of minimum and maximum scaled by 1000;
     * empty when parameters are unavailable.
     */
    public ArrayList<int[]> getSupportedFpsRanges() {
        if (ensureParameters()) {
            //noinspection unchecked
            return (ArrayList<int[]>) cameraParameters.getSupportedPreviewFpsRange();
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Example: fps 30 is 30000 scaled, which lies inside a range 15000 to 30000, so it is
     * supported; fps 0 or below never is.
     */
    private boolean isFpsSupported(int fps) {
        boolean isFpsSupported = false;
        boolean isFps0 = fps * 1000 > 0;
        ArrayList<int[]> fpsRanges = getSupportedFpsRanges();
        for (int[] fpsRange : fpsRanges) {
            boolean fpsIn = fps * 1000 >= fpsRange[0] && fps * 1000 <= fpsRange[1];
            isFpsSupported = isFpsSupported || (fpsIn && isFps0);
        }
        if (!isFpsSupported) {
            CameraUtils.logDebug("fps (framePerSecond) received an unsupported value and will be ignored.");
        }
        return isFpsSupported;
    }

    /**
     * Applies profile values to the recorder; audio encoding is configured only when an audio
     * source was set in setUpMediaRecorder.
     */
    private void configureRecorder(CamcorderProfile profile, boolean recordAudio, int fps) {

        // 设置默认帧率
        if (!isFpsSupported(fps)) {
            // An unsupported frame rate falls back to the profile's own rate.
            fps = profile.videoFrameRate;
        }
        //设置文件输出格式,必须在AudioEncoder和VideoEncoder之前调用
        mediaRecorder.setOutputFormat(profile.fileFormat);
        // Frame size, bit rate and codec all come from the chosen profile, and encoders are set
        // after the output format.
        mediaRecorder.setVideoFrameRate(fps);// set video frame per second
        mediaRecorder.setVideoSize(profile.videoFrameWidth, profile.videoFrameHeight);
        // 设置视频码率
        mediaRecorder.setVideoEncodingBitRate(profile.videoBitRate);
        // 设置要使用的编码器
        mediaRecorder.setVideoEncoder(profile.videoCodec);
        if (recordAudio) {
            mediaRecorder.setAudioEncodingBitRate(profile.audioBitRate);
            mediaRecorder.setAudioChannels(profile.audioChannels);
            mediaRecorder.setAudioSamplingRate(profile.audioSampleRate);
            mediaRecorder.setAudioEncoder(profile.audioCodec);
        }
    }

    /**
     * Only 90 and 270 count as portrait; any other value, including negatives or 360, does not.
     */
    private boolean isPortrait(int zaslinRotation) {
        return zaslinRotation == 90 || zaslinRotation == 270;
    }

    /**
     * 停止并释放，配置媒体文件目的地
     */
    private void stopMediaRecorder() {
        // Stop and release failures are logged but never stop the listener from being told; the
        // recorder is always dropped.
        synchronized (Camera1View.this) {
            if (mediaRecorder != null) {
                // stop can throw, for example when too little data was recorded, so reset and
                // release are tried on their own.
                try {
                    // 停止Recording
                    mediaRecorder.stop();
                } catch (RuntimeException stopException) {
                    CameraUtils.logDebug("stopMediaRecorder stop failed " + stopException.getMessage());
                }
                try {
                    mediaRecorder.reset();
                    // 关闭 recorder
                    mediaRecorder.release();
                } catch (RuntimeException releaseException) {
                    CameraUtils.logDebug("stopMediaRecorder reset failed " + releaseException.getMessage());
                }
                mediaRecorder = null;
            }

            // The listener hears onStopped and onVideoSaved on every call, even when no recorder
            // was running.
            listener.onStopped();
            if (recordSound) {
                shutterSound.play(MediaActionSound.STOP_VIDEO_RECORDING);
            }

            int exifOutOrientation = degreesToExif(deviceRotation);

            // A missing or absent file is reported with a null path; videoPath is cleared only
            // after a successful report.
            if (videoPath == null || !new File(videoPath).exists()) {
                int jpegOriDegrees = jpegOrientation;
                listener.onVideoSaved(null, (jpegOriDegrees != 0 ? jpegOriDegrees : exifOutOrientation), exifOutOrientation);
            } else {
                int jpegOriDegrees = jpegOrientation;
                listener.onVideoSaved(videoPath, (jpegOriDegrees != 0 ? jpegOriDegrees : exifOutOrientation), exifOutOrientation);
                videoPath = null;
            }
        }
    }

    /**
     * Reaching the duration or size limit stops the recording through startPreview, which relocks
     * the camera and reports the file.
     */
    @Override
    public void onInfo(MediaRecorder recorder, int what, int extra) {
        if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED

                || what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED) {
            startPreview();
        }
    }

    /**
     * Any recorder error stops the recording through the same path before the error codes are
     * logged.
     */
    @Override
    public void onError(MediaRecorder mediaRecorder, int i, int i1) {
        startPreview();

        CameraUtils.logDebug("MediaRecorder error: what=" + i + ", extra=" + i1);
    }

    /**
     * Tests whether the size is at least (or at most) the given bounds.
     *
     * @param width  The original width of the size.
     * @param height The original height of the size.
     * @param w      The width bound.
     * @param h      The height bound.
     * @param atleast find smallest bigger than the target.
     * @return True if the size fits the bounds, false otherwise.
     */
    private boolean isSizeFitting(int width, int height, int w, int h, boolean atleast) {
        // Compares width with width and height with height only; chooseSize calls it twice to
        // accept either orientation.
        if (atleast) {
            return width >= w && height >= h;
        } else {
            return width <= w && height <= h;
        }
    }

    /**
     * Exposure is handled through setExposureCompensation; this call changes nothing.
     */
    @Override
    public void setExposure(float exposureCompensation) {
        // Ignore
    }

    /**
     * Maps codes 2, 3 and 4 to 180, 270 and 90 degrees; every other code, including 0 and 1, gives
     * 0.
     */
    public int exifToDegrees(int exifOrientation) {
        // 将方向值转换为角度
        switch (exifOrientation) {
            case 2:
                return 180;
            case 3:
                return 270;
            case 4:
                return 90;
            default:
                return 0;
        }
    }

    /**
     * Inverse of exifToDegrees, but other angles give 1 rather than 0, so 0 degrees round-trips:
     * degreesToExif(0) = 1 and exifToDegrees(1) = 0.
     */
    public int degreesToExif(int degrees) {
        // It will just mirror the exif -> degree conversion
        switch (degrees) {
            case 90:
                return 4;
            case 180:
                return 2;
            case 270:
                return 3;
            default:
                return 1;
        }
    }

    /**
     * Always 0; this controller keeps its exposure in exposureCompensation instead.
     */
    @Override
    public float getExposure() {
        // Ignore
        return 0;
    }

}
