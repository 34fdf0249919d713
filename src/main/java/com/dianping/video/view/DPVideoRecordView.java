/*
 * Hosts an Android camera preview inside a GL view and sets the camera up either for video or for
 * still pictures, based on shootingMode. onResume runs initCamera and openCamera, which choose
 * preview and picture sizes near 16:9, pick focus and flash modes, queue one reusable frame buffer
 * and start the preview into the base view's surfaceTexture. Each preview frame sets
 * previewFrameReceived, which lets onDrawFrame hand drawing to the base class, and goes to an
 * optional PreviewFrameCallback before its buffer is queued again. Zoom, exposure, flash and crop
 * calls go through a lazily built CapturePictureManager and are dropped while the camera is not
 * open. onPause cancels that manager and releases the recorder and the camera.
 */
package com.dianping.video.view;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;

import com.dianping.util.ViewUtils;
import com.dianping.util.exception.ExceptionUtil;
import com.dianping.video.log.VideoLogger;
import com.dianping.video.manager.CapturePictureManager;
import com.dianping.video.util.CameraUtils;
import com.dianping.video.util.DeviceModelChecker;
import com.dianping.video.videofilter.gpuimage.Rotation;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/**
 * Registered as the camera's buffered preview callback in openCamera, so onPreviewFrame runs for
 * each frame that the camera writes into previewBuffer.
 */
public class DPVideoRecordView extends DPVideoBaseView implements Camera.PreviewCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Passed to Camera.open and to the orientation helpers; updateDisplayRotation handles only ids
     * 0 and 1.
     */
    protected int cameraId;
    protected Camera camera;
    /**
     * Set by the first preview frame and cleared by releaseCamera, so after each reopen
     * onDrawFrame only drains the texture until real frames arrive again.
     */
    private boolean previewFrameReceived;
    private String recordVideoPath;
    private int audioSampleRate;
    private int audioChannelCount;
    private int expectWidth;
    private int expectHeight;
    /**
     * Read only when openCamera runs: 0 selects setVideoCameraParams and any other value selects
     * setPictureCameraParams, so a change takes effect on the next open.
     */
    private int shootingMode;
    /**
     * Static, so all instances share it; setVideoCameraParams overwrites the pair with the chosen
     * preview size and getVideoWidth/getVideoHeight report it, while picture mode leaves it
     * unchanged.
     */
    public static int previewWidth = 1280;
    public static int previewHeight = 720;
    protected int rotationDegree;
    protected float locationLatitude;
    protected float locationLongitude;
    /**
     * Holds the result of the last initCamera and is cleared by releaseCamera; zoom, exposure,
     * crop and flash setters do nothing unless this is true and camera is non-null.
     */
    private boolean cameraOpened;
    private MediaRecorder mediaRecorder;
    private PreviewFrameCallback previewCallback;
    /**
     * Single buffer shared by every open; onPreviewFrame gives the same array back to the camera
     * after each frame.
     */
    private byte[] previewBuffer;
    /**
     * Built on first use by getCameraManager and dropped in releaseCamera, so each newly opened
     * camera gets a fresh manager.
     */
    private CapturePictureManager cameraManager;
    /**
     * Remembered so that setPictureCameraParams can apply it on the next open, even when it was
     * set while no camera was open.
     */
    private String flashMode;
    private Camera.Size frontCameraMaxSize;

    /**
     * Receives the raw preview bytes of each frame; the array is queued back to the camera as soon
     * as onFrameData returns, so an implementation that keeps the bytes must copy them.
     */
    public interface PreviewFrameCallback {
        void onFrameData(byte[] data);
    }

    public DPVideoRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // When PatchProxy.isSupport accepts a call, accessDispatch runs in its place and the rest
        // of the body is skipped; the same guard starts many methods below, and here it also skips
        // every default set after it.
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "21df53801580b3b1d32e2d1a403bf519", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "21df53801580b3b1d32e2d1a403bf519");
            return;
        }
        // Defaults: 44.1 kHz mono audio, a 1280x720 expected size, video shooting mode and flash
        // off.
        this.audioSampleRate = 44100;
        this.audioChannelCount = 1;
        this.expectWidth = 1280;
        this.expectHeight = 720;
        this.shootingMode = 0;
        this.rotationDegree = 0;
        // out-of-range coordinates mean that no location has been set
        this.locationLatitude = 91.0f;
        this.locationLongitude = 181.0f;
        this.cameraOpened = false;
        // Created here and released in releaseMediaRecorder, which sets the field to null; no
        // shown code creates another one.
        this.mediaRecorder = new MediaRecorder();
        this.flashMode = "off";
    }

    /**
     * A null or empty path is ignored and the previous path is kept.
     */
    public void setVideoPath(String path) {
        if (PatchProxy.isSupport(new Object[]{path}, this, changeQuickRedirect, false, "894977c0aa7a21a7b5bef16f10e2966f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{path}, this, changeQuickRedirect, false, "894977c0aa7a21a7b5bef16f10e2966f");
        } else if (TextUtils.isEmpty(path)) {
        } else {
            this.recordVideoPath = path;
        }
    }

    public void setParams(int audioChannelCount, int audioSampleRate) {
        this.audioChannelCount = audioChannelCount;
        this.audioSampleRate = audioSampleRate;
    }

    /**
     * findBestPreviewSize returns a supported size that matches this pair exactly before it falls
     * back to its 16:9 search; the new value is used on the next open.
     */
    public void setExpectSize(int expectWidth, int expectHeight) {
        this.expectWidth = expectWidth;
        this.expectHeight = expectHeight;
    }

    public void setLocation(float locationLatitude, float locationLongitude) {
        this.locationLatitude = locationLatitude;
        this.locationLongitude = locationLongitude;
    }

    public Camera getCamera() {
        return this.camera;
    }

    public String getRecordVideoPath() {
        return this.recordVideoPath;
    }

    /**
     * Releases the recorder and then the camera, so onResume must open everything again; the
     * capture manager is cancelled first, which may build one through getCameraManager.
     */
    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ac969760c86d11904a85c8e1f0f5b65c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ac969760c86d11904a85c8e1f0f5b65c");
            return;
        }
        super.onPause();
        if (this.camera != null || !this.cameraOpened) {
            getCameraManager().cancel();
        }
        releaseMediaRecorder();
        VideoLogger.getInstance().logWithTag(DPVideoRecordView.class, "DPVideoRecordView", "releaseCamera start");
        releaseCamera();
        VideoLogger.getInstance().logWithTag(DPVideoRecordView.class, "DPVideoRecordView", "releaseCamera end");
    }

    @Override
    public int getVideoWidth() {
        return previewWidth;
    }

    @Override
    public int getVideoHeight() {
        return previewHeight;
    }

    /**
     * Only reopens the camera; the recorder released in onPause is not created again here.
     */
    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f8d248f6b01c68aec659a5cda9ac3a2f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f8d248f6b01c68aec659a5cda9ac3a2f");
            return;
        }
        initCamera();
    }

    public Camera.Size getFrontCameraMaxSize() {
        return this.frontCameraMaxSize;
    }

    /**
     * Sets the draw rotation before the camera opens, then stores the open result in cameraOpened,
     * which gates the manager-backed setters. Casting the context to Activity means the view must
     * sit in an Activity, or the ClassCastException escapes here rather than being caught in
     * openCamera.
     */
    private boolean initCamera() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f7bfb5648e339cd52611becf87391edd", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f7bfb5648e339cd52611becf87391edd")).booleanValue();
        }
        updateDisplayRotation();
        Log.d("DPVideoRecordView", " CameraDisplayOrientation = " + CameraUtils.getCameraDisplayOrientation((Activity) getContext(), this.cameraId));
        VideoLogger.getInstance().logWithTag(DPVideoRecordView.class, "DPVideoRecordView", "initCamera start");
        boolean result = openCamera();
        VideoLogger.getInstance().logWithTag(DPVideoRecordView.class, "DPVideoRecordView", "initCamera end ; result = " + result);
        Log.d("initcamera", "old camera api    " + result);
        this.cameraOpened = result;
        return result;
    }

    /**
     * Until previewFrameReceived is set, updateTexImage still runs on every draw so the texture
     * keeps taking new images from the camera, and a RuntimeException from it is only logged.
     */
    @Override
    public void onDrawFrame(GL10 gl) {
        if (PatchProxy.isSupport(new Object[]{gl}, this, changeQuickRedirect, false, "dfdab6182bbc5c83284e47cf2dcbcd3c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{gl}, this, changeQuickRedirect, false, "dfdab6182bbc5c83284e47cf2dcbcd3c");
        } else if (!this.previewFrameReceived) {
            // no camera frame yet: only consume the texture so the stream keeps flowing
            try {
                this.surfaceTexture.updateTexImage();
            } catch (RuntimeException e) {
                VideoLogger.getInstance().log(DPVideoRecordView.class, ExceptionUtil.throwable2string(e));
            }
        } else {
            super.onDrawFrame(gl);
        }
    }

    public int getCameraId() {
        return this.cameraId;
    }

    /**
     * Back camera (id 0) gets ROTATION_90, or ROTATION_270 on a Nexus 5X; front camera (id 1) gets
     * ROTATION_270; any other id leaves rotation as it was.
     */
    private void updateDisplayRotation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "71f538a44697e04454208bd824c97ebe", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "71f538a44697e04454208bd824c97ebe");
            return;
        }
        if (this.cameraId == 0) {
            this.rotation = Rotation.ROTATION_90;
            if (DeviceModelChecker.isNexus5X()) {
                this.rotation = Rotation.ROTATION_270;
            }
        } else if (this.cameraId == 1) {
            this.rotation = Rotation.ROTATION_270;
        }
    }

    /**
     * Returns true only when the camera opened, surfaceTexture existed and preview started; any
     * exception in opening or configuring is logged and gives false.
     */
    public boolean openCamera() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f49e965dbef41d26d9d32b6e554b5b48", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f49e965dbef41d26d9d32b6e554b5b48")).booleanValue();
        }
        VideoLogger.getInstance().logWithTag(DPVideoRecordView.class, "DPVideoRecordView", "init camera");
        try {
            // A surfaceTexture is required before anything is configured; without one, the method
            // logs and returns false.
            this.camera = Camera.open(this.cameraId);
            if (this.camera != null && this.surfaceTexture != null) {
                // Parameters are applied before setPreviewTexture and startPreview, so the preview
                // starts at the chosen size.
                if (this.shootingMode == 0) {
                    setVideoCameraParams();
                } else {
                    setPictureCameraParams();
                }
                // The orientation helper is given the Activity context and cameraId to work out
                // the display orientation.
                this.camera.setDisplayOrientation(CameraUtils.getCameraDisplayOrientation((Activity) getContext(), this.cameraId));
                this.camera.setPreviewTexture(this.surfaceTexture);
                // Parameters are read back after being applied, so the buffer matches the preview
                // size the camera actually accepted rather than the one requested.
                Camera.Parameters parameters = CameraUtils.getCameraParameters(this.camera);
                // The buffer is sized from the preview size read back after the parameters are
                // applied, using 1.5 bytes per pixel. For example, 1280x720 gives 1280 * 720 * 3 /
                // 2 = 1,382,400 bytes. It is allocated again whenever the preview size changes, so
                // later opens reuse it only while the size stays the same.
                if (parameters != null && (this.previewBuffer == null || this.previewBuffer.length != ((parameters.getPreviewSize().width * parameters.getPreviewSize().height) * 3) / 2)) {
                    // one YUV 4:2:0 frame needs 1.5 bytes per pixel
                    this.previewBuffer = new byte[((parameters.getPreviewSize().width * parameters.getPreviewSize().height) * 3) / 2];
                }
                // The buffer is queued before the callback is set and before preview starts, so
                // the first frame has somewhere to land; without a queued buffer no frames are
                // delivered.
                this.camera.addCallbackBuffer(this.previewBuffer);
                this.camera.setPreviewCallbackWithBuffer(this);
                this.camera.startPreview();
                return true;
            }
            // Reached when Camera.open returned null or surfaceTexture was null; the camera field
            // keeps whatever Camera.open returned.
            VideoLogger logger = VideoLogger.getInstance();
            Class<?> cls = DPVideoRecordView.class;
            StringBuilder sb = new StringBuilder();
            sb.append("status error ; camera is not null : ");
            sb.append(this.camera == null);
            sb.append(" ; mSurfaceTexture is not null : ");
            sb.append(this.surfaceTexture == null);
            logger.logWithTag(cls, "DPVideoRecordView", sb.toString());
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            VideoLogger logger = VideoLogger.getInstance();
            Class<?> cls = DPVideoRecordView.class;
            logger.logWithTag(cls, "DPVideoRecordView", "e = " + ExceptionUtil.throwable2string(e));
            return false;
        }
    }

    /**
     * Logs the supported preview sizes, picture sizes and frame rates, then chooses both the
     * preview and picture sizes with findBestPreviewSize for a 16:9 ratio (1.7777778) and a
     * minimum width of 1280. The chosen preview size is written to the static
     * previewWidth/previewHeight before it is applied.
     */
    private void setVideoCameraParams() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b74fa49c0d5b413131382862d68a35a7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b74fa49c0d5b413131382862d68a35a7");
        } else if (this.camera != null) {
            Camera.Parameters parameters = CameraUtils.getCameraParameters(this.camera);
            // The helper can return null; then nothing is changed and the camera keeps its current
            // parameters.
            if (parameters == null) {
                VideoLogger.getInstance().logError(DPVideoRecordView.class, "setVideoCameraParams fail ,params is null");
                return;
            }
            List<Camera.Size> previewSupportSize = parameters.getSupportedPreviewSizes();
            for (Camera.Size size : previewSupportSize) {
                Log.d("supportPreviewSize", "width :" + size.width + "    height : " + size.height + "    rate  :" + ((size.width * 1.0f) / size.height));
            }
            List<Camera.Size> supportPictureSize = parameters.getSupportedPictureSizes();
            for (Camera.Size size2 : supportPictureSize) {
                Log.d("supportPictureSize", "width :" + size2.width + "    height : " + size2.height + "    rate  :" + ((size2.width * 1.0f) / size2.height));
            }
            Iterator<Integer> it = parameters.getSupportedPreviewFrameRates().iterator();
            while (it.hasNext()) {
                Integer integer = it.next();
                Log.d("DPVideoRecordView", "preview frame rate:" + integer);
            }
            List<int[]> fpsRanges = parameters.getSupportedPreviewFpsRange();
            for (int i = 0; i < fpsRanges.size(); i++) {
                int[] fpsRange = fpsRanges.get(i);
                Log.d("DPVideoRecordView", "==============================");
                for (int j = 0; j < fpsRange.length; j++) {
                    Log.d("DPVideoRecordView", "preview fps:" + fpsRange[j]);
                }
            }
            // The same 16:9 search is used for preview and picture sizes; with the default
            // 1280x720 expected size, a camera listing 1280x720 gets exactly that for both.
            Camera.Size previewSize = findBestPreviewSize(previewSupportSize, 1.7777778f, 1280);
            Camera.Size mCurrentCameraSize = findBestPreviewSize(supportPictureSize, 1.7777778f, 1280);
            previewWidth = previewSize.width;
            previewHeight = previewSize.height;
            int pWidth = mCurrentCameraSize.width;
            int pHeight = mCurrentCameraSize.height;
            parameters.setPreviewSize(previewWidth, previewHeight);
            parameters.setPictureSize(pWidth, pHeight);
            Log.d("DPVideoRecordView", String.format("PreviewSize Width %dx Height %d", Integer.valueOf(pWidth), Integer.valueOf(pHeight)));
            // Continuous video focus is preferred, then auto; if neither is supported the focus
            // mode is left unchanged.
            if (parameters.getSupportedFocusModes().contains("continuous-video")) {
                parameters.setFocusMode("continuous-video");
            } else if (parameters.getSupportedFocusModes().contains("auto")) {
                parameters.setFocusMode("auto");
            }
            CameraUtils.setCameraParameters(this.camera, parameters);
        }
    }

    /**
     * Returns the size equal to the expected size if supported; otherwise the narrowest size that is at
     * least {@code minDiff} wide and close to the aspect ratio, falling back to the first size.
     */
    private Camera.Size findBestPreviewSize(List<Camera.Size> preSizeList, float aspectRatio, int minDiff) {
        // Sorting reorders the caller's list in place. Example: with expected size 1000x1000 and
        // sizes 1920x1080, 640x480, 1280x720, there is no exact match; sorted by width gives
        // 640x480 (too narrow), then 1280x720 (width 1280, ratio 1.78 matches), so 1280x720 is
        // returned. If nothing qualifies, the index ends at the list size and is reset to 0,
        // giving the narrowest size.
        int minWidthIndex;
        if (PatchProxy.isSupport(new Object[]{preSizeList, new Float(aspectRatio), new Integer(minDiff)}, this, changeQuickRedirect, false, "c6fb76799ee14b0e8b71c8fa2768a8af", 4611686018427387904L)) {
            return (Camera.Size) PatchProxy.accessDispatch(new Object[]{preSizeList, new Float(aspectRatio), new Integer(minDiff)}, this, changeQuickRedirect, false, "c6fb76799ee14b0e8b71c8fa2768a8af");
        }
        // The exact-size check runs over the list in its given order, before any sorting.
        int i = 0;
        while (true) {
            if (i >= preSizeList.size()) {
                break;
            } else if (preSizeList.get(i).width == this.expectWidth && preSizeList.get(i).height == this.expectHeight) {
                return preSizeList.get(i);
            } else {
                i++;
            }
        }
        Collections.sort(preSizeList, new SizeAscComparator());
        int minWidthIndex2 = 0;
        Iterator<Camera.Size> iterator = preSizeList.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                minWidthIndex = minWidthIndex2;
                break;
            }
            Camera.Size size = iterator.next();
            if (size.width >= minDiff && isAspectRatioMatch(size, aspectRatio)) {
                minWidthIndex = minWidthIndex2;
                break;
            }
            minWidthIndex2++;
        }
        // No size passed both tests, so the first entry of the ascending sort is used.
        if (minWidthIndex == preSizeList.size()) {
            minWidthIndex = 0;
        }
        return preSizeList.get(minWidthIndex);
    }

    /**
     * Ratios within 0.2 of the target count as a match: against 1.7778, 16:10 (1.6, off by 0.178)
     * matches but 4:3 (1.333, off by 0.444) does not.
     */
    private boolean isAspectRatioMatch(Camera.Size size, float aspectRatio) {
        if (PatchProxy.isSupport(new Object[]{size, new Float(aspectRatio)}, this, changeQuickRedirect, false, "432e911ba310ba242fda627832af274d", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{size, new Float(aspectRatio)}, this, changeQuickRedirect, false, "432e911ba310ba242fda627832af274d")).booleanValue();
        }
        return Math.abs((((float) size.width) / ((float) size.height)) - aspectRatio) < 0.2;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (PatchProxy.isSupport(new Object[]{data, camera}, this, changeQuickRedirect, false, "672c3beb079eaa819cabd6c45d3cf10d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{data, camera}, this, changeQuickRedirect, false, "672c3beb079eaa819cabd6c45d3cf10d");
            return;
        }
        // Marks that real frames are flowing, so onDrawFrame starts drawing through the base
        // class.
        this.previewFrameReceived = true;
        if (this.previewCallback != null) {
            this.previewCallback.onFrameData(data);
        }
        // Queues the same array again; with only one buffer, skipping this would stop frame
        // delivery after the first frame.
        if (this.camera != null) {
            this.camera.addCallbackBuffer(data);
        }
    }

    public void setPreviewCallback(PreviewFrameCallback callback) {
        this.previewCallback = callback;
    }

    public void setRotationDegree(int rotationDegree) {
        this.rotationDegree = rotationDegree;
    }

    /**
     * stopPreview and the release steps are wrapped separately, so a failure in stopPreview still
     * lets the camera be released. cameraOpened is cleared even when no camera was held.
     */
    public void releaseCamera() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ff0017a4dcf5eb707c9a01831c8ea24a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ff0017a4dcf5eb707c9a01831c8ea24a");
            return;
        }
        if (this.camera != null) {
            try {
                this.camera.stopPreview();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Cleared here so that after a reopen onDrawFrame waits for fresh frames before
            // drawing.
            this.previewFrameReceived = false;
            try {
                // Both callback kinds are cleared before release, so no callback reaches this view
                // after the camera is freed.
                this.camera.setPreviewCallback(null);
                this.camera.setPreviewCallbackWithBuffer(null);
                this.camera.release();
                this.camera = null;
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            // Dropped because it refers to the camera just released; the next getCameraManager
            // builds a new one.
            this.cameraManager = null;
            Log.d("DPVideoRecordView", "releaseCamera");
        }
        this.cameraOpened = false;
    }

    /**
     * The error listener is removed before release, so no error callback arrives during release.
     */
    private void releaseMediaRecorder() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "54f65381bba6ecccf6e4d3a3ede4a010", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "54f65381bba6ecccf6e4d3a3ede4a010");
        } else if (this.mediaRecorder != null) {
            this.mediaRecorder.setOnErrorListener((MediaRecorder.OnErrorListener) null);
            try {
                this.mediaRecorder.release();
                this.mediaRecorder = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Creates the manager once per camera session but refreshes its camera, screen-sized preview
     * size and camera orientation on every call, so it always uses the current camera field, which
     * may be null.
     */
    public CapturePictureManager getCameraManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ce387d4a99e72002a6925feadf2a03d5", 4611686018427387904L)) {
            return (CapturePictureManager) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ce387d4a99e72002a6925feadf2a03d5");
        }
        if (this.cameraManager == null) {
            this.cameraManager = new CapturePictureManager(getContext().getApplicationContext());
        }
        this.cameraManager.setCamera(this.camera);
        this.cameraManager.setPreviewSize(ViewUtils.getScreenWidthPixels(getContext()), ViewUtils.getScreenHeightPixels(getContext()));
        this.cameraManager.setCameraOrientation(this.cameraId);
        return this.cameraManager;
    }

    @Override
    public void setSurfaceSize(int width, int height) {
        if (PatchProxy.isSupport(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, "ca9d0ba5149c2bb4cbffa2e14c5228b4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, "ca9d0ba5149c2bb4cbffa2e14c5228b4");
        } else {
            super.setSurfaceSize(width, height);
        }
    }

    /**
     * Ignored while the camera is not open; otherwise forwarded to the capture manager.
     */
    public void setZoom(float zoom) {
        if (PatchProxy.isSupport(new Object[]{new Float(zoom)}, this, changeQuickRedirect, false, "87295cb8d2a80fa28e9855dc72665289", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Float(zoom)}, this, changeQuickRedirect, false, "87295cb8d2a80fa28e9855dc72665289");
        } else if (this.camera == null || !this.cameraOpened) {
        } else {
            getCameraManager().setZoom(zoom);
        }
    }

    /**
     * Returns 0 while the camera is not open, so callers cannot tell a closed camera from a zero
     * zoom.
     */
    public float getZoom() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9551d2e348d0126b6bda6819251c122d", 4611686018427387904L)) {
            return ((Float) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9551d2e348d0126b6bda6819251c122d")).floatValue();
        }
        if (this.camera == null || !this.cameraOpened) {
            return 0.0f;
        }
        return getCameraManager().getZoom();
    }

    /**
     * Out-of-range input is clamped rather than rejected, for example 1.5 becomes 1.0 and -0.3
     * becomes 0.0.
     */
    public void setExposureCompensation(float ev) {
        if (PatchProxy.isSupport(new Object[]{new Float(ev)}, this, changeQuickRedirect, false, "00ecc4c299a0a0e5f1df190e24ea6183", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Float(ev)}, this, changeQuickRedirect, false, "00ecc4c299a0a0e5f1df190e24ea6183");
        } else if (this.camera == null || !this.cameraOpened) {
        } else {
            // the manager expects a value in [0, 1]
            if (ev > 1.0f) {
                ev = 1.0f;
            } else if (ev < 0.0f) {
                ev = 0.0f;
            }
            getCameraManager().setExposure(ev);
        }
    }

    /**
     * Returns 0 while the camera is not open; otherwise returns the value reported by the capture
     * manager.
     */
    public float getExposureCommpensation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8912afba9733d14d11c678243329f7f6", 4611686018427387904L)) {
            return ((Float) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8912afba9733d14d11c678243329f7f6")).floatValue();
        }
        if (this.camera == null || !this.cameraOpened) {
            return 0.0f;
        }
        return getCameraManager().getExposure();
    }

    /**
     * Forwarded only while the camera is open; otherwise the ratio is dropped and not remembered.
     */
    public void setPicSizeRate(float rate) {
        if (PatchProxy.isSupport(new Object[]{new Float(rate)}, this, changeQuickRedirect, false, "ce0f8475ee8fb454b769c42bd654d896", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Float(rate)}, this, changeQuickRedirect, false, "ce0f8475ee8fb454b769c42bd654d896");
        } else if (this.camera == null || !this.cameraOpened) {
        } else {
            getCameraManager().setAspectRatio(rate);
        }
    }

    /**
     * Passes the crop rectangle and the surface size to the manager's setCrop; like the other
     * setters it is dropped while the camera is not open.
     */
    public void setPicSize(int x, int y, int w, int h, int sw, int sh) {
        if (PatchProxy.isSupport(new Object[]{new Integer(x), new Integer(y), new Integer(w), new Integer(h), new Integer(sw), new Integer(sh)}, this, changeQuickRedirect, false, "82afd2dae90c373f6f23264785af3a07", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(x), new Integer(y), new Integer(w), new Integer(h), new Integer(sw), new Integer(sh)}, this, changeQuickRedirect, false, "82afd2dae90c373f6f23264785af3a07");
        } else if (this.camera == null || !this.cameraOpened) {
        } else {
            getCameraManager().setCrop(x, y, w, h, sw, sh);
        }
    }

    /**
     * Unlike the other manager setters, this one does not check that the camera is open, so it may
     * build a manager with a null camera.
     */
    public void setPictureRotationDegree(int degree) {
        if (PatchProxy.isSupport(new Object[]{new Integer(degree)}, this, changeQuickRedirect, false, "22f63782372155d89d745fd76685ddff", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(degree)}, this, changeQuickRedirect, false, "22f63782372155d89d745fd76685ddff");
        } else {
            getCameraManager().setRotation(degree);
        }
    }

    /**
     * Returns the widest size close to the aspect ratio, falling back to the first size.
     */
    private Camera.Size findBestPictureSize(List<Camera.Size> preSizeList, float aspectRatio) {
        // Sorts the list in place by width, widest first, and returns the first size whose ratio
        // is within 0.2 of the target. Example: sizes 4032x3024, 3840x2160, 1920x1080 give
        // 3840x2160, because 4:3 fails the ratio test. If none match, index 0 gives the widest
        // size.
        int minWidthIndex;
        if (PatchProxy.isSupport(new Object[]{preSizeList, new Float(aspectRatio)}, this, changeQuickRedirect, false, "fd9af4d9336277bad7235fd3b3ec1cf0", 4611686018427387904L)) {
            return (Camera.Size) PatchProxy.accessDispatch(new Object[]{preSizeList, new Float(aspectRatio)}, this, changeQuickRedirect, false, "fd9af4d9336277bad7235fd3b3ec1cf0");
        }
        Collections.sort(preSizeList, new SizeDescComparator());
        int minWidthIndex2 = 0;
        Iterator<Camera.Size> iterator = preSizeList.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                minWidthIndex = minWidthIndex2;
                break;
            }
            Camera.Size size = iterator.next();
            if (isAspectRatioMatch(size, aspectRatio)) {
                minWidthIndex = minWidthIndex2;
                break;
            }
            minWidthIndex2++;
        }
        if (minWidthIndex == preSizeList.size()) {
            minWidthIndex = 0;
        }
        return preSizeList.get(minWidthIndex);
    }

    /**
     * Chooses the preview size the same way as video mode but the largest matching picture size,
     * and unlike setVideoCameraParams does not touch the static preview size fields.
     */
    public void setPictureCameraParams() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e2d85dce5eb577f957620d8e9a8428ea", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e2d85dce5eb577f957620d8e9a8428ea");
        } else if (this.camera != null) {
            Camera.Parameters parameters = CameraUtils.getCameraParameters(this.camera);
            if (parameters == null) {
                VideoLogger.getInstance().logError(DPVideoRecordView.class, "setPictureCameraParams fail ,params is null");
                return;
            }
            List<Camera.Size> previewSupportSize = parameters.getSupportedPreviewSizes();
            List<Camera.Size> supportPictureSize = parameters.getSupportedPictureSizes();
            Camera.Size previewSize = findBestPreviewSize(previewSupportSize, 1.7777778f, 1280);
            Camera.Size mCurrentCameraSize = findBestPictureSize(supportPictureSize, 1.7777778f);
            int pWidth = mCurrentCameraSize.width;
            int pHeight = mCurrentCameraSize.height;
            parameters.setPreviewSize(previewSize.width, previewSize.height);
            parameters.setPictureSize(pWidth, pHeight);
            Log.d("DPVideoRecordView", String.format("picture previewSize Width %d Height %d", new Object[]{Integer.valueOf(pWidth), Integer.valueOf(pHeight)}));
            // Prefers continuous picture focus, then auto; the null checks cover cameras that
            // report no focus modes.
            if (parameters.getSupportedFocusModes() != null && parameters.getSupportedFocusModes().contains("continuous-picture")) {
                parameters.setFocusMode("continuous-picture");
            } else if (parameters.getSupportedFocusModes() != null && parameters.getSupportedFocusModes().contains("auto")) {
                parameters.setFocusMode("auto");
            }
            // The stored flash mode is applied only when the camera lists it as supported;
            // otherwise the camera's flash mode is left unchanged.
            if (parameters.getSupportedFlashModes() != null && parameters.getSupportedFlashModes().contains(this.flashMode)) {
                parameters.setFlashMode(this.flashMode);
            }
            CameraUtils.setCameraParameters(this.camera, parameters);
        }
    }

    public void setShootingMode(int mode) {
        this.shootingMode = mode;
    }

    /**
     * Always stored for the next picture-mode open, and also passed to the live camera through the
     * manager when one is open.
     */
    public void setFlashMode(String mode) {
        if (PatchProxy.isSupport(new Object[]{mode}, this, changeQuickRedirect, false, "ed7b55abc2ff5182c58ed400f0538e90", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{mode}, this, changeQuickRedirect, false, "ed7b55abc2ff5182c58ed400f0538e90");
            return;
        }
        this.flashMode = mode;
        if (this.camera == null || !this.cameraOpened) {
            return;
        }
        getCameraManager().setFlashMode(mode);
    }

    /**
     * Orders sizes by width only, widest first, and treats equal widths as equal, so
     * Collections.sort, which is stable, keeps sizes of the same width in their original order.
     */
    public class SizeDescComparator implements Comparator {
        public ChangeQuickRedirect changeQuickRedirect;

        private SizeDescComparator() {
            if (PatchProxy.isSupport(new Object[]{DPVideoRecordView.this}, this, changeQuickRedirect, false, "4a50604d9c99065b15b8bd482f69046d", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{DPVideoRecordView.this}, this, changeQuickRedirect, false, "4a50604d9c99065b15b8bd482f69046d");
            }
        }

        @Override
        public int compare(Object o1, Object o2) {
            return compareWidthDescending((Camera.Size) o1, (Camera.Size) o2);
        }

        public int compareWidthDescending(Camera.Size size1, Camera.Size size2) {
            if (PatchProxy.isSupport(new Object[]{size1, size2}, this, changeQuickRedirect, false, "b1b978d431d1695a6e122f1ec1ebec72", 4611686018427387904L)) {
                return ((Integer) PatchProxy.accessDispatch(new Object[]{size1, size2}, this, changeQuickRedirect, false, "b1b978d431d1695a6e122f1ec1ebec72")).intValue();
            }
            if (size1.width == size2.width) {
                return 0;
            }
            // A negative result puts size1 first, so the wider size comes first.
            return size1.width > size2.width ? -1 : 1;
        }
    }

    /**
     * Orders sizes by width only, narrowest first, and treats equal widths as equal, so sizes of
     * the same width keep their original order.
     */
    public class SizeAscComparator implements Comparator {
        public ChangeQuickRedirect changeQuickRedirect;

        private SizeAscComparator() {
            if (PatchProxy.isSupport(new Object[]{DPVideoRecordView.this}, this, changeQuickRedirect, false, "f04d28096131133fe933fb31cc68f8cc", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{DPVideoRecordView.this}, this, changeQuickRedirect, false, "f04d28096131133fe933fb31cc68f8cc");
            }
        }

        @Override
        public int compare(Object o1, Object o2) {
            return compareWidthAscending((Camera.Size) o1, (Camera.Size) o2);
        }

        public int compareWidthAscending(Camera.Size size1, Camera.Size size2) {
            if (PatchProxy.isSupport(new Object[]{size1, size2}, this, changeQuickRedirect, false, "47ee61b13145849d1a3a0b452b4cd9de", 4611686018427387904L)) {
                return ((Integer) PatchProxy.accessDispatch(new Object[]{size1, size2}, this, changeQuickRedirect, false, "47ee61b13145849d1a3a0b452b4cd9de")).intValue();
            }
            if (size1.width == size2.width) {
                return 0;
            }
            // A positive result puts size1 after size2, so the narrower size comes first.
            return size1.width > size2.width ? 1 : -1;
        }
    }
}
