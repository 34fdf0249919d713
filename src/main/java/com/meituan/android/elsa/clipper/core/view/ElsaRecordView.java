/*
 * Wraps a camera preview and a recorder in one view: the constructor creates the recorder,
 * inflates the camera layout and binds the two, then doInit stores the config, picks preview and
 * capture sizes from the aspect ratio and camera quality, and initializes the recorder. Preview,
 * recording, photo, live-photo and capture calls go to the recorder or its camera device, and
 * startPreview does nothing until an init has run. The view registers itself as the recorder's
 * listener and passes encoder, config and camera events on to the callbacks the host sets, sending
 * statistics along the way. Touch gestures, pinch zoom and an optional light sensor report through
 * the camera event callback.
 */
package com.meituan.android.elsa.clipper.core.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.edfu.camerainterface.camera.AspectRatio;
import com.meituan.android.edfu.camerainterface.camera.CameraSize;
import com.meituan.android.edfu.camerainterface.cameraDevice.CameraController;
import com.meituan.android.edfu.camerainterface.cameraDevice.CameraDevice;
import com.meituan.android.edfu.edfupreviewer.surface.PreviewSurfaceListener;
import com.meituan.android.edfu.mbar.util.LightSensor;
import com.meituan.android.edfu.utils.LogDispatcher;
import com.meituan.android.elsa.clipper.core.ClipperFactory;
import com.meituan.android.elsa.clipper.encoder.avs.EncoderParams;
import com.meituan.android.elsa.clipper.render.CustomCameraView;
import com.meituan.android.elsa.clipper.utils.BitmapUtil2;
import com.meituan.android.elsa.clipper.utils.ClipperStatisticsUtil;
import com.meituan.android.elsa.clipper.utils.ExifHelper;
import com.meituan.android.elsa.clipper.utils.FileUtils2;
import com.meituan.elsa.bean.clipper.CameraMode;
import com.meituan.elsa.bean.config.ElsaInitConfig;
import com.meituan.elsa.bean.config.ParamConfig;
import com.meituan.elsa.bean.effect.ElsaModel;
import com.meituan.elsa.bean.egl.EglConfigSize;
import com.meituan.elsa.bean.record.RecordConfig;
import com.meituan.elsa.constants.ElsaConstants;
import com.meituan.elsa.intf.cameracontrol.CameraConfigListener;
import com.meituan.elsa.intf.cameracontrol.CameraEventListener;
import com.meituan.elsa.intf.cameracontrol.CaptureCallback;
import com.meituan.elsa.intf.cameracontrol.ImageCallback;
import com.meituan.elsa.intf.cameracontrol.PhotoCallback;
import com.meituan.elsa.intf.recorder.Recorder2;
import com.meituan.elsa.intf.recorder.RecorderListener;
import com.sankuai.mhotel.R;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 录制控件
 */
public class ElsaRecordView extends FrameLayout implements CameraConfigListener, RecorderListener {

    public static final AspectRatio defaultRatio = AspectRatio.DEFAULT;

    public static final AspectRatio ratio4To3 = AspectRatio.of(4, 3);

    public static final AspectRatio ratio1To1 = AspectRatio.of(1, 1);

    /**
     * The only ratios setPreviewRatio accepts as given; any other ratio falls back to
     * defaultRatio.
     */
    private List<AspectRatio> supportedRatios = Arrays.asList(defaultRatio, ratio4To3, ratio1To1);

    private Context context;
    private Recorder2 recorder;
    private RecorderListener encoderCallback;
    private CameraConfigListener cameraCallback;
    private CameraEventListener cameraEventCallback;
    private CustomCameraView cameraView;
    /**
     * Set in onStart and read in onFinish to measure how long the encode took.
     */
    private long encodeStartTime = 0;
    private ElsaInitConfig initConfig;
    /**
     * Guards startPreview; set to true by doInit whatever result the recorder's initialize
     * returns.
     */
    private boolean initialized = false;

    // 手势
    private boolean autoOrientation = true;
    private boolean detectTouches = false;
    private boolean useCameraZoom = false;
    private GestureDetector gestureDetector;
    private ScaleGestureDetector scaleDetector;
    /**
     * Current capture mode; startRecord only works in VIDEO and takeLivePhoto only in LIVE_PHOTO,
     * and each prepare call passes it to the recorder.
     */
    private CameraMode cameraMode = CameraMode.VIDEO;

    // 环境光
    private boolean lightSensorEnabled = false;
    private LightSensor lightSensor;
    /**
     * Makes the first light reading after a sensor start always reach the callback, even when it
     * equals lastLightValue.
     */
    private boolean firstLightReading = true;
    private boolean lastLightValue = false;

    /**
     * Zoom and finger span captured when a pinch begins; each later scale step is computed against
     * these, not against the previous step.
     */
    private float baseZoom = 1.0f;
    private float lastPinchSpan = 0.0f;

    public ElsaRecordView(Context context) {
        super(context);
        this.context = context;
        initSelf(context);
        initViews(context);
    }

    /**
     * Registers this view as the recorder's listener and EGL config listener, so onStart,
     * onFinish, onError and onConfigReady below are driven by the recorder.
     */
    private void initSelf(Context context) {
        recorder = new ClipperFactory(context).createRecorder(EncoderParams.CAMERA_RECORDER);
        recorder.setListener(this);
        recorder.setEglListener((CameraConfigListener) this);
        initialized = false;
    }


    private void initViews(Context context) {
        // Inflates the camera layout into this view; the camera view must be bound to the recorder
        // before the camera controller, which comes from the recorder, is used.
        LayoutInflater.from(context).inflate(R.layout.elsa_layout_mrn_record, this);
        cameraView = findViewById(R.id.cameraView);
        recorder.setCameraView(cameraView);
        // The recorder starts paused, with preview enabled, so frames show but nothing is recorded
        // until startRecord.
        recorder.setPaused(true);
        cameraView.getCameraController().setPreviewEnabled(true);
        cameraView.getCameraController().setErrorCallback(new Camera.ErrorCallback() {
            @Override
            public void onError(int errorType, Camera camera) {
                if (cameraEventCallback != null) {
                    // Camera errors are forwarded with their type and the camera's hash code; they
                    // are dropped when no event callback is set.
                    cameraEventCallback.onError(errorType, "mErrorCallback error: " + errorType + ", callback camera: " + camera.hashCode());
                }
            }
        });
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!isInEditMode()) {
            // The display is skipped in the layout editor, where there is no real display to pass.
            recorder.setDisplay(getDisplay());
        }
        // Restarts the light sensor when the view is attached again; it does nothing unless the
        // sensor is enabled and not already running.
        startLightSensor();
    }

    @Override
    public void onDetachedFromWindow() {

        // The sensor is stopped before the recorder is released, and the recorder is released here
        // as well as in release().
        stopLightSensor();
        if (!isInEditMode()) {
            recorder.release();
        }
        super.onDetachedFromWindow();

    }

    public int initWithConfig(ElsaInitConfig config) {
        return doInit(config, defaultRatio, false);
    }

    public int initWithRatio(ElsaInitConfig config, AspectRatio ratio){
        return doInit(config, ratio, false);
    }

    /**
     * Returns -1 on a null config without touching any state; otherwise returns the recorder's
     * initialize result.
     */
    private int doInit(ElsaInitConfig initConfig, AspectRatio ratio, boolean isRefreshUI){
        if (initConfig == null) {
            return -1;
        }
        // The config must be stored first, because setPreviewRatio calls setCaptureRatio, which
        // reads the camera quality from it.
        this.initConfig = initConfig;


        setPreviewRatio(ratio, isRefreshUI);


        ClipperStatisticsUtil.getInstance(context).setBusinessId(this.initConfig.getBusinessId());
        ClipperStatisticsUtil.getInstance(context).sendValue("elsaclipper_openpage",1.0f);

        // When the config asks to fill the ratio, the view is not locked to it, and resetVideoSize
        // will later fit the video to the view's real shape.
        cameraView.setLockToRatio(!this.initConfig.getAspectRatioFill());

        int result = recorder.initialize(this.initConfig);
        initialized = true;
        return result;
    }


    /**
     * Applies the ratio to the camera and to the capture size; a null ratio is ignored.
     */
    public void setPreviewRatio(AspectRatio ratio, boolean isRefreshUI) {
        if(ratio == null){
            return;
        }
        AspectRatio realRatio;
        if (supportedRatios.contains(ratio)) {
            getCameraController().setAspectRatio(ratio);
            realRatio = ratio;
        } else {
            getCameraController().setAspectRatio(defaultRatio);
            realRatio = defaultRatio;
        }
        setCaptureRatio(realRatio);

        if (isRefreshUI) {
            // Posted so it runs after the current layout pass, when getWidth returns the laid-out
            // width; height becomes width times ratio.toFloat().
            post(new Runnable() {
                @Override
                public void run() {
                    ViewGroup.LayoutParams params = getLayoutParams();
                    if (params == null) {
                        LogDispatcher.warn(TAG, "ElsaRecordView", "relayout params is null.");
                        return;
                    }
                    params.width = getWidth();
                    params.height = (int)(getWidth() * ratio.toFloat());
                    setLayoutParams(params);
                }
            });
        }

    }

    /**
     * 拍照时使用的分辨率
     *
     * @param ratio 宽高比
     */
    private void setCaptureRatio(AspectRatio ratio) {
        // The quality table gives portrait sizes, so a landscape ratio such as 4:3 is turned into
        // 3:4 before it is compared with them.
        AspectRatio portraitRatio = ratio;
        if (ratio.getX() > ratio.getY()) {
            portraitRatio = ratio.inverse();
        }

        // For quality 5 this is 720 by 1280, for quality 4 it is 270 by 480, and for any other
        // value 1080 by 1920.
        CameraSize optionSize = new CameraSize(getWidthByQuality(initConfig
                .getCameraQuality()), getHeightByQuality(initConfig
                .getCameraQuality()));
        // On a mismatch the size is rebuilt from the option width alone: with quality 5 the
        // preview becomes 720 times toFloat() by 720, and the recorder size 720 by 720 times
        // toFloat(); the camera quality is only passed to the recorder when the ratio matches.
        if (!portraitRatio.matches(optionSize)) {
            setPreviewSize(new CameraSize((int) (optionSize.getWidth() * ratio.toFloat()), optionSize.getWidth()));
            recorder.setSize(optionSize.getWidth(), (int) (optionSize.getWidth() * ratio.toFloat()));
        } else {
            setPreviewSize(optionSize);
            recorder.setCameraQuality(initConfig.getCameraQuality());
            recorder.setSize(optionSize.getWidth(), optionSize.getHeight());
        }
    }

    /**
     * 设置预览尺寸
     *
     * @param size 预览尺寸
     */
    private void setPreviewSize(CameraSize size) {
        // The recorder gets the size first, then the camera device's preview size is set to the
        // same value.
        recorder.setCameraListener(size);
        recorder.getCameraDevice().setPreviewSize(size);

    }

    private static final String TAG = "ElsaClipper_";


    /**
     * Receives onStart, onFinish and onError as the recorder reports them.
     */
    public synchronized void setEncoderCallback(RecorderListener encoderCallback) {
        this.encoderCallback = encoderCallback;
    }

    public void setCameraCallback(CameraConfigListener cameraCallback) {
        this.cameraCallback = cameraCallback;
    }

    public void setCameraEventCallback(CameraEventListener cameraEventCallback) {
        this.cameraEventCallback = cameraEventCallback;
    }

    public void startPreview() {
        if (!initialized) {
            LogDispatcher.info(TAG, "ElsaRecordView", "startPreview before init return.");
            return;
        }
        // The preview is started before the recorder is prepared for the current mode.
        recorder.startPreview();
        recorder.prepare(cameraMode);
    }


    public void stopPreview() {
        // Rendering is stopped before the camera preview.
        recorder.stopRender();
        recorder.stopPreview();
    }

    public void stopCapture() {

        recorder.stopCapture();
    }

    public void setCameraType(int cameraType) {
        recorder.setFacing(cameraType);
    }

    /**
     * 录制前调用一下，重置拍摄尺寸
     */
    private void resetVideoSize() {
        // Only used when the config fills the view; otherwise the size chosen in setCaptureRatio
        // stays.
        if (!initConfig.getAspectRatioFill()) {
            return;
        }
        // The video is fitted to the camera view's shape inside the quality size, and a view that
        // has not been laid out yet (width or height 0) leaves the size unchanged.
        AspectRatio currentRatio = AspectRatio.of(cameraView.getWidth(), cameraView.getHeight());

        CameraSize optionSize = new CameraSize(getWidthByQuality(initConfig.getCameraQuality()), getHeightByQuality(initConfig.getCameraQuality()));

        // Example with quality 1080 by 1920 and toFloat() of 0.75: third = 1440, which is more
        // than 1080, so s2 = 1080 / 0.75 = 1440, and the video is 1080 by 1440.
        if (!currentRatio.matches(optionSize) && cameraView.getWidth() != 0 && cameraView.getHeight() != 0) {
            int s1 = optionSize.getWidth();
            int s2 = optionSize.getHeight();
            float ratio = currentRatio.toFloat();
            int third = (int) (s2 * ratio);
            int fourth = (int) (s1 / ratio);
            if (third <= s1) {
                s1 = third;
            } else {
                s2 = fourth;
            }
            // Each side is rounded down to an even number, so 1081 becomes 1080; sizes of 2 or
            // less are rejected and the previous size is kept.
            int videoWidth = s1 / 2 * 2;
            int videoHeight = s2 / 2 * 2;
            if (videoWidth <= 2 || videoHeight <= 2) {
                LogDispatcher.error(TAG, "ElsaRecordView", "resetVideoSize size is invalid.");
                return;
            }
            recorder.setSize(videoWidth, videoHeight);
        }
    }

    public void startRecord(RecordConfig recordConfig) {
        if (recorder == null) {
            LogDispatcher.warn(TAG, "ElsaRecordView", "startRecord elsaRenderMediaRecorder is null.");
            return;
        }
        // Only VIDEO mode records; other modes log a warning and return without touching the
        // recorder.
        if (cameraMode != CameraMode.VIDEO) {
            LogDispatcher.warn(TAG, "ElsaRecordView", "startRecord cameraMode is not video record.");
            return;
        }
        LogDispatcher.debug(TAG, "ElsaRecordView", "start record");

        recorder.setBitrate(recordConfig.getVideoBitRate());
        // The frame rate is always 30 whatever the config holds, and the audio token comes from
        // the init config, so doInit must have run.
        recorder.setFrameRate(30);
        recorder.setAudioBitrate(recordConfig.getAudioBitRate());
        recorder.setAudioToken(initConfig.getAudioToken());
        recorder.setOutputFile(recordConfig.getOutputFile());
        recorder.setMaxDuration(recordConfig.getMaxDuration());
        // The size is fixed before prepare so the prepared encoder uses it; start comes last.
        resetVideoSize();
        recorder.prepare(cameraMode);
        recorder.start();
    }

    public void stopRecord() {
        recorder.stop();
    }

    public void pauseRecord() {
        recorder.pauseRecording();
    }

    public void setModel(ElsaModel model) {
        recorder.setModel(model);
    }

    public void setPreviewTexture(EglConfigSize eglConfig) {
        recorder.setEglListener(eglConfig);
    }

    /**
     * The sensor is stopped and the recorder prepared for VIDEO before release, then every
     * listener is detached and the picture callback set by capture is cleared.
     */
    public void release() {
        LogDispatcher.debug(TAG, "ElsaRecordView", " release");
        stopLightSensor();
        recorder.prepare(CameraMode.VIDEO);
        recorder.release();
        recorder.setEglListener((CameraConfigListener) null);
        recorder.setListener(null);
        recorder.setPreviewListener(null);

        getCameraController().setPictureCallback(null);
    }

    public void setRecordSpeed(float recordSpeed) {
        recorder.setSpeed(recordSpeed);
    }

    //设置输出文件
    public void setOutputFile(File outputFile) {
        recorder.setOutputFile(outputFile);
    }

    /**
     * Creates the file and its folders; on failure it logs and keeps whatever output file was set
     * before.
     */
    public void setOutputFile(String outputPath) {
        File file = FileUtils2.createFile(outputPath);
        if(file == null) {
            LogDispatcher.error(TAG, "ElsaRecordView", "startRecord: fail to mkdir");
            return;
        }
        recorder.setOutputFile(file);
    }

    public void setVideoSize(int width, int height) {
        recorder.setSize(width, height);
    }

    //封装點擊事件
    public void setTouchListener(View.OnTouchListener touchListener) {
        recorder.setTouchListener(touchListener);
    }

    public void setFocusArea(float x, float y) {
        recorder.setFocus(x, y);
    }

    public void setFocusArea(float x, float y, boolean smoothFocus) {
        recorder.setFocusPoint(x, y, smoothFocus);
    }

    //设置闪关灯
    public void startFlash(int flashMode) {
        LogDispatcher.debug(TAG, "ElsaRecordView", "startFlash: " + flashMode + ", isCameraOpened " + recorder.getCameraDevice().isCameraOpened());
        recorder.getCameraDevice().setFlashMode(flashMode);
    }


    //设置缩放调节
    public void setZoomRatio(float zoomRatio) {
        recorder.setZoom(zoomRatio);
    }

    public void setAutoOrientation(boolean autoOrientation) {
        this.autoOrientation = autoOrientation;
    }

    public void setExposureValue(int value) {
        // The value is passed to the recorder's setOrientation.
        recorder.setOrientation(value);
    }

    /**
     * A detector is only built when taps go from off to on; turning taps off keeps the old
     * detector but stops feeding it, and turning them on again builds a new one.
     */
    public void setShouldDetectTouches(boolean shouldDetectTouches) {
        if (!detectTouches && shouldDetectTouches) {
            gestureDetector = new GestureDetector(getContext(), tapListener);
        }

        detectTouches = shouldDetectTouches;
    }

    /**
     * Same pattern as tap detection: the scale detector is built only on the off-to-on change.
     */
    public void setUseCameraZoom(boolean useCameraZoom) {
        if (!this.useCameraZoom && useCameraZoom) {
            scaleDetector = new ScaleGestureDetector(getContext(), scaleListener);
        }
        this.useCameraZoom = useCameraZoom;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Each event goes to the scale detector and then the tap detector, but only those switched
        // on.
        if (useCameraZoom && scaleDetector != null) {
            scaleDetector.onTouchEvent(event);
        }

        if (detectTouches && gestureDetector != null) {
            gestureDetector.onTouchEvent(event);
        }
        // Always consumes the event; a view that returns false on the first down event gets none
        // of the later ones, and the detectors need the whole gesture.
        return true;
    }

    /**
     * Does nothing when the state does not change, so repeated calls do not restart the sensor.
     */
    public void setLightSensor(boolean enabled) {
        if (enabled == lightSensorEnabled) {
            return;
        }
        lightSensorEnabled = enabled;
        if (lightSensorEnabled) {
            startLightSensor();
        } else {
            stopLightSensor();
        }
    }
    public void startLightSensor() {
        try {
            // The sensor is only created when enabled and none exists; firstLightReading is reset
            // so the first value after a start is always reported.
            if (lightSensor == null && lightSensorEnabled) {
                lightSensor = new LightSensor(getContext().getApplicationContext(), 15.0f);
                lightSensor.setListener(lightListener);
                firstLightReading = true;
                lightSensor.start();
            }
        } catch (Exception e) {
            LogDispatcher.debug(TAG, "ElsaRecordView", "startLightSensor failed " + e.getMessage());

            // A sensor that fails to start is dropped, so a later call can try again.
            lightSensor = null;
        }
    }

    public void stopLightSensor() {
        if (lightSensor != null) {
            lightSensor.stop();
            lightSensor = null;
        }
    }

    private void handlePinchZoom(float span) {
        if (getCameraController() == null) {
            return;
        }

        //首先判断是否超过十
        float diff = Math.abs(span - lastPinchSpan);
        // Spans within 10 pixels of the starting span are ignored, so small finger jitter does not
        // change the zoom.
        if (diff <= 10) {
            return;
        }

        // Example: a pinch that starts at a span of 200 with zoom 1.0 and reaches 300 asks for
        // zoom 1.5, capped at the camera's maximum; shrinking the span is floored at the minimum
        // instead.
        float currentZoom = baseZoom * span / lastPinchSpan;
        if (currentZoom > baseZoom) {
            currentZoom = Math.min(currentZoom, getCameraController().getMaxZoom());
        } else {
            currentZoom = Math.max(currentZoom, getCameraController().getMinZoom());
        }

        // The new zoom is applied first, then reported to the event callback.
        setZoomRatio(currentZoom);

        if (cameraEventCallback != null) {
            cameraEventCallback.onZoomChanged(currentZoom);
        }
    }

    private void handleTap(MotionEvent e, boolean doubleTap) {
        PointF p = new PointF();
        // Raw screen coordinates are sent as dp, not as view-relative pixels.
        p.x = pxToDp(e.getRawX());
        p.y = pxToDp(e.getRawY());
        if (cameraEventCallback != null) {
            cameraEventCallback.onFocusChanged(p, doubleTap);
        }
    }

    private int pxToDp(float screenPx) {
        // Example: 540 px at a density of 3.0 gives 180; the result is truncated to an integer.
        return (int) (screenPx / getResources().getDisplayMetrics().density);
    }


    public CameraController getCameraController() {
        return recorder.getCameraDevice();
    }

    @Override
    public void onStart() {
        if (encoderCallback != null) {
            encoderCallback.onStart();
        }
        // The start time is taken after the host callback returns, so the measured duration leaves
        // out the time spent in it.
        encodeStartTime = System.currentTimeMillis();
    }

    @Override
    public void onFinish(String path) {
        if (encoderCallback != null) {
            encoderCallback.onFinish(path);
        }
        long encodeEndTime = System.currentTimeMillis();
        long encodeDuration = encodeEndTime - encodeStartTime;
        LogDispatcher.debug(TAG, "ElsaRecordView", "onEncoderFinish encodeDuration: " + encodeDuration);
        // A result code of 0 marks a finished record; onError reports its error type with a
        // duration of 0.
        reportRecordComplete(0, encodeDuration);
    }

    @Override
    public void onError(int errorType, String path) {
        if (encoderCallback != null) {
            encoderCallback.onError(errorType, path); //带上具体错误码
        }
        reportRecordComplete(errorType, 0);
    }

    @Override
    public void onConfigReady(ParamConfig paramConfig) {
        if (cameraCallback != null) {
            cameraCallback.onConfigReady(paramConfig);
        }
    }

    public void setCameraQuality(int quality) {
        Recorder2 r = recorder;
        if (r != null) {
            r.setCameraQuality(quality);
            // The preview size follows the same quality table as setCaptureRatio, without any
            // aspect-ratio fitting.
            r.getCameraDevice().setPreviewSize(new CameraSize(getWidthByQuality(quality), getHeightByQuality(quality)));
        }
    }

    public void takePhoto(PhotoCallback photoCallback) {
        Recorder2 r = recorder;
        if (r == null) {
            return;
        }
        // Registers the photo callback on the recorder, then sends a statistic with the current
        // preview resolution written as height*width and TYPE 0.
        recorder.setCameraEventListener(photoCallback);
        if (getCameraController() != null && getCameraController().getPreviewSize() != null) {
            int height = getCameraController().getPreviewSize().getHeight();
            int width = getCameraController().getPreviewSize().getWidth();
            Map<String, String> ext = new HashMap<>();
            ext.put("RESOLUTION_RATIO", height + "*" + width);
            ext.put("TYPE", "0");
            ClipperStatisticsUtil.getInstance(context).sendValueWithExtra("elsaclipper_take_photo", 0.0f, ext);   // 拍照统计
        }
    }

    /**
     * A null callback is ignored; a missing camera controller is reported as -101, and any failure
     * while reading the photo as -102.
     */
    public void capture(CaptureCallback callback) {
        if (callback == null) {
            return;
        }
        if (getCameraController() == null) {
            callback.onCaptureError(-101, "camera controller is null");
            return;
        }
        // Replaces any picture callback set before, so only the latest capture call is answered.
        getCameraController().setPictureCallback(new CameraDevice.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera, Bitmap bitmap) {
                ByteArrayInputStream inputStream = null;
                try {
                    inputStream = new ByteArrayInputStream(data);
                    // EXIF data is read from the raw JPEG bytes, and the bitmap's own size is
                    // added to it.
                    ExifInterface exifInterface = new ExifInterface(inputStream);
                    Map<String, Object> exif = ExifHelper.getExif(exifInterface);
                    exif.put("width", bitmap.getWidth());
                    exif.put("height", bitmap.getHeight());
                    // When the view is laid out, the bitmap is center-cropped to the view's shape,
                    // so a 1080 by 1440 view crops to width over height 0.75; before layout the
                    // full bitmap is returned.
                    if (getWidth() > 0 && getHeight() > 0) {
                        Bitmap cropped = BitmapUtil2.centerCrop(bitmap, ElsaRecordView.this.getWidth() / (float) ElsaRecordView.this.getHeight());
                        callback.onCaptured(cropped, exif);
                    } else {
                        callback.onCaptured(bitmap, exif);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onCaptureError(-102, e.getMessage());
                } finally {
                    // The stream is closed whether or not the read succeeded.
                    try {
                        if (inputStream != null)
                            inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        getCameraController().takePicture();
    }

    private void reportRecordComplete(int resCode, float duration) {
        Map<String, String> extra = new HashMap<>(1);
        extra.put("RESULT", String.valueOf(resCode));
        ClipperStatisticsUtil.getInstance(context).sendValueWithExtra("elsaclipper_record_complete", duration, extra);    // Clipper录制统计
    }

    /**
     * The mode is always stored, even when there is no recorder to prepare.
     */
    public void setCameraMode(CameraMode cameraMode, RecordConfig photoRecordConfig) {
        this.cameraMode = cameraMode;
        Recorder2 r = recorder;
        if (r != null) {
            // With a config, the encoder is set up as in startRecord, and the video goes to a
            // fixed live_photo_video.mp4 file in the clipper's external storage folder.
            if (photoRecordConfig != null) {
                recorder.setBitrate(photoRecordConfig.getVideoBitRate());
                recorder.setFrameRate(30);
                recorder.setAudioBitrate(photoRecordConfig.getAudioBitRate());
                recorder.setAudioToken(initConfig.getAudioToken());
                File videoFile = CIPStorageCenter.requestExternalFilePath(getContext(), ElsaConstants.clipperName, "live_photo_video.mp4");
                setOutputFile(videoFile.getAbsolutePath());
                recorder.setMaxDuration(photoRecordConfig.getMaxDuration());
            }
            r.prepare(cameraMode);
            if (cameraMode == CameraMode.LIVE_PHOTO) {
                ClipperStatisticsUtil.getInstance(context).sendValue("elsaclipper_enable_live_photo", 1.0f);   // 拍照统计
            }
        }
    }

    public void takeLivePhoto(final String videoFilePath, final ImageCallback callback) {
        if (this.recorder == null) {
            callback.onFailed(-101, "录制器未初始化");
            return;
        }
        // Errors are reported as -101 for a missing recorder and -102 when not in LIVE_PHOTO mode,
        // so setCameraMode with LIVE_PHOTO must come first.
        if (this.cameraMode != CameraMode.LIVE_PHOTO) {
            callback.onFailed(-102, "请先切换到Live拍摄模式");
            return;
        }
        // Nothing is taken here; the listener runs when the recorder delivers a photo, first
        // passing the frame on, then saving the live photo to the given path, then sending a
        // statistic with TYPE 1.
        this.recorder.setCameraEventListener(new PhotoCallback() {
            @Override
            public void onPhotoTaken(Bitmap bitmap) {
                if (callback != null) {
                    callback.onFrame(bitmap);
                }
                recorder.saveLivePhoto(videoFilePath, callback);
                HashMap<String, String> ext = new HashMap<String, String>();
                ext.put("TYPE", "1");
                ClipperStatisticsUtil.getInstance(context).sendValueWithExtra("elsaclipper_take_photo", 0.0f, ext);   // 拍照统计
            }
        });
    }

    /* 通过配置获取摄像头分辨率 width */
    private int getWidthByQuality(int quality) {
        if (quality == 4) {
            return 270;
        } else if (quality == 5) {
            return 720;
        }
        return 1080;
    }

    /* 通过配置获取摄像头分辨率 height */
    private int getHeightByQuality(int quality) {
        if (quality == 4) {
            return 480;
        } else if (quality == 5) {
            return 1280;
        }
        return 1920;
    }

    private GestureDetector.SimpleOnGestureListener tapListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            handleTap(e, false);
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            handleTap(e, true);
            return true;
        }
    };

    private ScaleGestureDetector.OnScaleGestureListener scaleListener = new ScaleGestureDetector.OnScaleGestureListener() {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            ElsaRecordView.this.handlePinchZoom(detector.getCurrentSpan());
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // The starting span and zoom are captured here so that each onScale step scales from
            // the gesture's start.
            lastPinchSpan = detector.getCurrentSpan();
            if (getCameraController() != null) {
                baseZoom = getCameraController().getZoom();
            }
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {

        }
    };

    private LightSensor.LightSensorListener lightListener = new LightSensor.LightSensorListener() {
        @Override
        public void onLightChanged(boolean light) {
            // Only changes reach the callback, apart from the first reading after each sensor
            // start.
            if (firstLightReading || (light != lastLightValue)) {
                if (cameraEventCallback != null) {
                    cameraEventCallback.onStateChanged(light);
                }
                lastLightValue = light;
                firstLightReading = false;
            }
        }
    };
}
