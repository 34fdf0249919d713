/*
 * Shows a camera preview on a surface view, records video from that camera with a MediaRecorder,
 * and forwards photo, zoom, exposure and flash requests to an MCCameraManager. The camera is
 * opened through init and initCamera once the surface texture exists. initCamera chooses preview
 * and picture sizes near 16:9 and applies a parameter set that depends on whether the view is in
 * video or picture shooting mode. Preview frames arrive in onPreviewFrame through one reused
 * buffer, and that method also starts an orientation listener that passes a rotation degree to the
 * camera manager. Recording needs an open camera: startRecord unlocks it, configures the recorder
 * and starts it, while stopRecord, releaseRecord and releaseCamera undo those steps and run from
 * onPause and onDetachedFromWindow.
 */
package com.meituan.doraemon.api.media.camera;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.Surface;

import com.dianping.util.ViewUtils;
import com.dianping.util.exception.ExceptionUtil;
import com.meituan.android.privacy.interfaces.CameraDevice;
import com.meituan.android.privacy.interfaces.MediaRecorderWrapper;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.doraemon.api.basic.APIEnviroment;
import com.meituan.doraemon.api.log.MCLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class MCVideoRecordView extends MCBaseSurfaceView implements Camera.PreviewCallback {
    /**
     * Methods that test PatchProxy.isSupport against this field hand the call to
     * PatchProxy.accessDispatch when it reports true, and they then skip their own body; the
     * anonymous and inner classes below carry their own field of the same name for the same check.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "MCVideoRecordView";
    /**
     * Target width-to-height ratio for size selection, about 1.778. equalSizeRate accepts sizes
     * within 0.2 of it, so 1920x1080 passes while 4:3 sizes such as 1280x960 (1.333) do not.
     */
    private static final float PICSIZERATE = 16.0f / 9.0f;
    /**
     * Null whenever no camera is open, and releaseCamera sets it back to null. Most public
     * controls check it together with bIsInit before they act.
     */
    protected CameraDevice mCamera;
    /**
     * switchCamera toggles this between 0 and 1. The value 1 takes the front-camera branches when
     * rotation, flip and the recording hint are chosen, and any other value takes the back-camera
     * branches.
     */
    protected int cameraId;
    /**
     * Subtracted from the base sensor correction when the recorder's orientation hint is computed.
     * Only setRotationDegree changes it.
     */
    protected int mRotationDegree;
    /**
     * These are static, so every instance shares them. setVideoCameraParams overwrites them with
     * the chosen preview size, getVideoWidth and getVideoHeight report them, and picture mode
     * leaves them at their last value.
     */
    public static int PREVIEW_RESOLUTION_WIDTH = 1280;
    public static int PREVIEW_RESOLUTION_HEIGHT = 720;
    /**
     * Output path of the current or last recording. initMediaRecorderParams may append a .3gp or
     * .mp4 suffix, and a pause or a timeout clears it after notifying recordVideoListener, when
     * one is set.
     */
    private String mRecordVideoPath;
    /**
     * getCameraManager creates this lazily and releaseCamera drops it, so a new manager is built
     * after each release.
     */
    private MCCameraManager mCameraManager;
    /**
     * Used only when no CamcorderProfile is available. channels goes to setAudioChannels and
     * bitrate goes to setAudioSamplingRate, each only when its value is above zero; the defaults
     * are 1 and 44100.
     */
    private int channels, bitrate;
    /**
     * Non-null from the first initRecord until releaseRecord. While it is set, startRecord refuses
     * to start, even after stopRecord has stopped the recording.
     */
    private MediaRecorderWrapper mMediaRecorder;
    private OrientationEventListener orientationEventListener;
    /**
     * Becomes true on the first delivered preview frame and false in releaseCamera. onDrawFrame
     * uses the base class drawing only while it is true.
     */
    private boolean isPreviewing;
    /**
     * Tracks whether orientationEventListener is enabled, so that repeated preview frames do not
     * enable it again.
     */
    private boolean enableOrientationEvent;
    private IRecordVideoListener recordVideoListener;
    private ICameraEventListener cameraEventListener;
    private IPreviewCallback mPreviewCallback;
    /**
     * The constructor sets out-of-range values (91 and 181), which mean no location.
     * initMediaRecorderParams tags the file only when latitude lies within plus or minus 90 and
     * longitude within plus or minus 180.
     */
    protected float latitude;
    protected float longitude;
    /**
     * Preferred size. getPropPicSize returns an exact match for it before it falls back to the
     * ratio search.
     */
    private int mExpectWidth, mExpectHeight;
    // 0 代表录像 1代表拍照
    private int mCurrentShootingMode;
    /**
     * True only after initCamera has returned true. releaseCamera resets it, and takePicture and
     * startRecord try init again while it is false.
     */
    private boolean bIsInit;
    /**
     * The single buffer that the camera fills with preview data and that onPreviewFrame hands
     * back. It is kept across camera reopens.
     */
    private byte[] mCallbackBuffer;
    /**
     * Starts as FLASH_MODE_OFF and is kept across reopens. setPictureCameraParams applies it again
     * whenever the camera lists the mode as supported.
     */
    private String mCurrentFlashMode;
    /**
     * Passed to Privacy.createCamera and Privacy.createMediaRecorder when the camera and the
     * recorder are created.
     */
    public String mSceneToken;
    public static final int VIDEO_SHOOTING_MODE = 0;
    public static final int PICTURE_SHOOTING_MODE = 1;

    /**
     * Sets only the recording, size, rotation and location defaults. The camera is opened later,
     * by onSurfaceInit or by the lazy init in startRecord and takePicture.
     */
    public MCVideoRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "0d48df8639320acdcf6cda4005127ee3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "0d48df8639320acdcf6cda4005127ee3");
            return;
        }
        channels = 1;
        bitrate = 44100;
        mExpectWidth = 1280;
        mExpectHeight = 720;
        mCurrentShootingMode = VIDEO_SHOOTING_MODE;
        mRotationDegree = 0;
        latitude = 91;
        longitude = 181;
        bIsInit = false;
        mCurrentFlashMode = Camera.Parameters.FLASH_MODE_OFF;
    }


    public void setOnCameraEventListener(ICameraEventListener listener) {
        this.cameraEventListener = listener;
    }

    public void setVideoPath(String path) {
        if (PatchProxy.isSupport(new Object[]{path}, this, changeQuickRedirect, false, "cf29d6c65057d5a6b83cd9a7e3eb6d1a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{path}, this, changeQuickRedirect, false, "cf29d6c65057d5a6b83cd9a7e3eb6d1a");
            return;
        }
        // Null or empty paths are ignored and the previous value stays. startRecord overwrites the
        // path in any case.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        this.mRecordVideoPath = path;
    }

    /**
     * Returns true only after the recorder has started. If init fails, mCamera stays null and
     * initRecord returns false. A recorder left from an earlier call, even a stopped one, makes
     * this method return false until releaseRecord runs. A positive timeout becomes the recorder's
     * maximum duration.
     */
    public boolean startRecord(@NonNull String path, int timeout, IRecordVideoListener listener) {
        if (PatchProxy.isSupport(new Object[]{path, new Integer(timeout), listener}, this, changeQuickRedirect, false, "1cb63aeb28842353687bc3ce99c40f19", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{path, new Integer(timeout), listener}, this, changeQuickRedirect, false, "1cb63aeb28842353687bc3ce99c40f19");
        }
        if (!bIsInit) {
            init();
        }
        if (mMediaRecorder != null) {
            return false;
        }
        // The listener and path are stored before configuration, because initMediaRecorderParams
        // reads mRecordVideoPath and its info listener reads recordVideoListener.
        this.recordVideoListener = listener;
        this.mRecordVideoPath = path;
        try {
            // initRecord unlocks the camera and prepares the recorder. An exception from prepare
            // or start ends in the catch below.
            if (initRecord(timeout)) {
                long start = System.currentTimeMillis();
                mMediaRecorder.start();
                MCLog.i(TAG, " mMediaRecorder.start() cost=" + (System.currentTimeMillis() - start));
                return true;
            }
            return false;
        } catch (Exception e) {
            // A failure while configuring or starting drops the recorder and locks the camera
            // again, since initRecord unlocked it for the recorder. Locking hands the camera back
            // to this view's own preview and photo calls.
            MCLog.codeLog(TAG, e.fillInStackTrace());
            releaseRecord();
            if (mCamera != null) {
                try {
                    mCamera.lock();
                } catch (Exception ex) {
                    MCLog.codeLog(TAG, ex);
                }
            }
            return false;
        }
    }

    /**
     * Takes effect at the next startRecord, and only when no CamcorderProfile is found.
     */
    public void setParams(int channels, int bitrate) {
        this.channels = channels;
        this.bitrate = bitrate;
    }

    /**
     * Read only when sizes are chosen, so a change applies the next time the camera is opened.
     */
    public void setExpectSize(int width, int height) {
        this.mExpectWidth = width;
        this.mExpectHeight = height;
    }

    /**
     * Values outside plus or minus 90 latitude or plus or minus 180 longitude make the next
     * recording skip location tagging.
     */
    public void setLocation(float latitude, float longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public CameraDevice getCamera() {
        return mCamera;
    }

    public String stopRecord() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0763af4da7ce011a14a5451e43abffe0", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0763af4da7ce011a14a5451e43abffe0");
        }
        // Returns the output path when the recorder stops without an exception, and null when
        // there is no recorder or stop throws. The recorder object is kept, so releaseRecord must
        // follow before another startRecord can succeed.
        if (mMediaRecorder != null) {
            try {
                // The error listener, the info listener and the preview display are cleared before
                // stop, so neither listener fires during or after the stop.
                mMediaRecorder.setOnErrorListener((MediaRecorder.OnErrorListener) null);
                mMediaRecorder.setOnInfoListener((MediaRecorder.OnInfoListener) null);
                mMediaRecorder.setPreviewDisplay((Surface) null);
                mMediaRecorder.stop();
                return mRecordVideoPath;
            } catch (Exception e) {
                MCLog.codeLog(TAG, e);
            }
        }
        return null;
    }

    public void exitRecord() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "631cb493b1b08349bf5ad8d2c802cbd1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "631cb493b1b08349bf5ad8d2c802cbd1");
            return;
        }
        // Order matters here: the recording is stopped first, then the recorder that uses the
        // camera is released, and then the camera itself.
        stopRecord();
        releaseRecord();
        releaseCamera();
    }

    public String getRecordVideoPath() {
        return mRecordVideoPath;
    }


    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8e467e8e5662d6f55c806349d91998e0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8e467e8e5662d6f55c806349d91998e0");
            return;
        }
        super.onPause();
        // The pending save task is cancelled when a camera is open or when none was initialized.
        // getCameraManager may create a manager just for this call.
        if (mCamera != null || !bIsInit) {
            getCameraManager().cancelSavePhotoTask();
        }
        stopRecord();
        // The listener is told that the recording ended because of the pause. It is then cleared
        // along with the path, so it is not notified a second time.
        if (recordVideoListener != null) {
            recordVideoListener.onRecordVideoStopped("page paused", mRecordVideoPath);
            recordVideoListener = null;
            mRecordVideoPath = null;
        }
        // The recorder is released before the camera it holds.
        releaseRecord();
        MCLog.logan(TAG, "releaseCamera start");
        releaseCamera();
        MCLog.logan(TAG, "releaseCamera end");
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0a88441820e7ebdaa3e8a67bf94a6469", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0a88441820e7ebdaa3e8a67bf94a6469");
            return;
        }
        super.onDetachedFromWindow();
        // Detaching runs the same stop-and-release sequence as exitRecord.
        exitRecord();
    }

    @Override
    public int getVideoWidth() {
        // Reports the static preview size that video mode chose last; it is 1280x720 until video
        // mode has chosen one.
        return PREVIEW_RESOLUTION_WIDTH;
    }

    @Override
    public int getVideoHeight() {
        return PREVIEW_RESOLUTION_HEIGHT;
    }

    @Override
    public void onSurfaceInit() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6cb14f0cafe401639eb74f7ae48825bd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6cb14f0cafe401639eb74f7ae48825bd");
            return;
        }
        // Opens the camera once the surface exists. Before that, mSurfaceTexture is null and
        // initCamera returns false.
        init();
    }

    private boolean init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "50cac6b4680b1aa49188ec1c1cc458be", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "50cac6b4680b1aa49188ec1c1cc458be");
        }
        // Sets the surface rotation for the current camera and then opens the camera. The outcome,
        // true or false, goes to bIsInit and to the camera event listener.
        makeSureRotation();
        MCLog.logan(TAG, "initCamera start");
        boolean result = initCamera();
        MCLog.logan(TAG, "initCamera end ; result = " + result);
        bIsInit = result;
        if (cameraEventListener != null) {
            cameraEventListener.onCameraInited(result);
        }
        return result;
    }


    public void setCameraId(int id) {
        if (PatchProxy.isSupport(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, "2549eec702c4164904dc04b016cc33ce", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, "2549eec702c4164904dc04b016cc33ce");
            return;
        }
        // Only 0 and 1 are acted on, and only when they differ from the current id. Because
        // switchCamera toggles, asking for 1 while on 0 ends on 1. Other values are ignored.
        if (cameraId == id) {
            return;
        }
        if (id == 0 || id == 1) {
            switchCamera();
        }
    }

    public void switchCamera() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "dd4cf35fd341c75ddeeee549abf6499e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "dd4cf35fd341c75ddeeee549abf6499e");
            return;
        }
        // Toggles cameraId, closes the current camera, recomputes the surface rotation, queues a
        // flip of the drawn image and reopens the camera. Unlike init, this path does not report
        // the result to cameraEventListener.
        cameraId = cameraId == 0 ? 1 : 0;
        Log.d(TAG, "switchCamera cameraId = " + cameraId);
        releaseCamera();
        makeSureRotation();
        // The flip is queued through queueEvent rather than applied here. With id 1, flipVideo
        // gets (true, false) or (false, true) depending on hasFrontCameraReverse; otherwise it
        // gets (false, false).
        queueEvent(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "081d29eba9bf2bfbdfbf27549336e7cb", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "081d29eba9bf2bfbdfbf27549336e7cb");
                    return;
                }
                if (cameraId == 1) {
                    if (CameraCompatibilityUtils.hasFrontCameraReverse()) {
                        flipVideo(true, false);
                    } else {
                        flipVideo(false, true);
                    }
                } else {
                    flipVideo(false, false);
                }
            }
        });
        // bIsInit now reflects whether the reopened camera started its preview.
        bIsInit = initCamera();
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        if (PatchProxy.isSupport(new Object[]{gl}, this, changeQuickRedirect, false, "96902d42a116e205913cd4794f52ae9e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{gl}, this, changeQuickRedirect, false, "96902d42a116e205913cd4794f52ae9e");
            return;
        }
        // Until the first preview frame arrives, only updateTexImage runs, which latches the
        // newest frame into the texture without drawing. A RuntimeException from it is logged and
        // that frame is skipped.
        if (!isPreviewing) {
            try {
                mSurfaceTexture.updateTexImage();
            } catch (RuntimeException ex) {
                MCLog.codeLog(TAG, ExceptionUtil.throwable2string(ex));
            }
            return;
        }
        super.onDrawFrame(gl);
    }

    public int getCameraId() {
        return cameraId;
    }

    private void makeSureRotation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ad4c3de50b011ce6b3b9ec77f9f1338d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ad4c3de50b011ce6b3b9ec77f9f1338d");
            return;
        }
        // Picks the drawing rotation: 90 degrees for camera 0, or 270 where hasCameraReverse
        // reports true, and 270 for camera 1. It runs before every open so that mRotation matches
        // the camera about to be opened.
        if (cameraId == 0) {
            mRotation = Rotation.ROTATION_90;
            if (CameraCompatibilityUtils.hasCameraReverse()) {
                mRotation = Rotation.ROTATION_270;
            }
        } else if (cameraId == 1) {
            mRotation = Rotation.ROTATION_270;
        }
    }

    public boolean initCamera() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "36bd326a34fc53f8d40157eb1cea67b0", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "36bd326a34fc53f8d40157eb1cea67b0");
        }
        // Returns true once the preview has started. Without a camera from Privacy.createCamera,
        // or without the surface texture, it releases whatever was opened and returns false.
        // Shooting-mode parameters are applied first; then come display orientation, preview
        // texture, callback buffer and callbacks, and startPreview comes last. Any exception
        // reports onCameraError and releases the camera.
        int displayOrientation;
        MCLog.logan(TAG, "init camera");
        try {
            mCamera = Privacy.createCamera(mSceneToken, cameraId);
            if (mCamera == null || mSurfaceTexture == null) {
                MCLog.logan(TAG, "status error ; camera is not null : " + (mCamera == null) + " ; mSurfaceTexture is not null : " + (mSurfaceTexture == null));
                releaseCamera();
                return false;
            }
            if (mCurrentShootingMode == VIDEO_SHOOTING_MODE) {
                setVideoCameraParams();
            } else {
                setPictureCameraParams();
            }
            // Display rotation is read only when the context is an Activity; otherwise 0 is passed
            // to getCameraDisplayOrientation.
            int ori = 0;
            if (getContext() instanceof Activity) {
                ori = ((Activity) getContext()).getWindowManager().getDefaultDisplay().getRotation();
            }
            displayOrientation = CameraUtils.getCameraDisplayOrientation(ori, cameraId);
            mCamera.setDisplayOrientation(displayOrientation);
            mCamera.setPreviewTexture(mSurfaceTexture);
            Camera.Parameters params = CameraUtils.getCameraParameters(mCamera);

            // NV21 preview frames need width*height*3/2 bytes; for 1280x720 that is 1,382,400. The
            // buffer is reused on later reopens and reallocated when it is too small.
            if (params != null && (mCallbackBuffer == null || mCallbackBuffer.length < params.getPreviewSize().width * params.getPreviewSize().height * 3 / 2)) {
                mCallbackBuffer = new byte[params.getPreviewSize().width * params.getPreviewSize().height * 3 / 2];
            }
            // The buffer is queued before setPreviewCallbackWithBuffer, so the first frame has a
            // buffer to fill.
            mCamera.addCallbackBuffer(mCallbackBuffer);

            // Camera errors are only reported as onCameraStop and logged; the camera is not
            // released here.
            mCamera.setErrorCallback(new Camera.ErrorCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onError(int error, Camera camera) {
                    if (PatchProxy.isSupport(new Object[]{new Integer(error), camera}, this, changeQuickRedirect, false, "592bc89136ee3c9d3e17b386aafff559", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{new Integer(error), camera}, this, changeQuickRedirect, false, "592bc89136ee3c9d3e17b386aafff559");
                        return;
                    }
                    if (cameraEventListener != null) {
                        cameraEventListener.onCameraStop();
                    }
                    MCLog.codeLog(TAG, new Throwable("camera error value:" + error));
                }
            });
            mCamera.setPreviewCallbackWithBuffer(this);
            mCamera.startPreview();
            return true;
        } catch (Exception e) {
            if (cameraEventListener != null) {
                cameraEventListener.onCameraError();
            }
            MCLog.codeLog(TAG, "e = " + ExceptionUtil.throwable2string(e));
            releaseCamera();
        }
        return false;
    }

    private Camera.Size getPropPicSize(List<Camera.Size> sizes, float expectRatio, int minWidth) {
        if (PatchProxy.isSupport(new Object[]{sizes, new Float(expectRatio), new Integer(minWidth)}, this, changeQuickRedirect, false, "e10e0fb78c1fe0d767347bdd0b5a82db", 4611686018427387904L)) {
            return (Camera.Size) PatchProxy.accessDispatch(new Object[]{sizes, new Float(expectRatio), new Integer(minWidth)}, this, changeQuickRedirect, false, "e10e0fb78c1fe0d767347bdd0b5a82db");
        }
        // Returns the size equal to mExpectWidth x mExpectHeight if the list has one. Otherwise it
        // returns the narrowest size that is at least minWidth wide and within 0.2 of expectRatio,
        // or the narrowest size overall if none qualifies. For example, with sizes 960x720,
        // 1280x720 and 1920x1080 and an expected 1600x900, the exact match fails and 1280x720 is
        // returned.
        for (int i = 0; i < sizes.size(); i++) {
            if (sizes.get(i).width == mExpectWidth && sizes.get(i).height == mExpectHeight) {
                return sizes.get(i);
            }
        }

        int index = 0;
        // Sorting reorders the caller's list in place. Because the comparator looks only at width,
        // sizes of equal width keep their original relative order, since Collections.sort is
        // stable.
        Collections.sort(sizes, new CameraSizeComparator());
        for (Camera.Size size : sizes) {
            if (size.width >= minWidth && equalSizeRate(size, expectRatio)) {
                break;
            }
            index++;
        }
        // index equals the list size only when no entry met both conditions.
        if (index == sizes.size()) {
            index = 0;
        }
        return sizes.get(index);
    }

    private boolean equalSizeRate(Camera.Size size, float rate) {
        if (PatchProxy.isSupport(new Object[]{size, new Float(rate)}, this, changeQuickRedirect, false, "7946887cc078bfdc683ddda6dcfd7dab", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{size, new Float(rate)}, this, changeQuickRedirect, false, "7946887cc078bfdc683ddda6dcfd7dab");
        }
        // Example: 1920x1080 gives 1.778 and matches 16:9, while 2160x1080 gives 2.0, which is
        // 0.22 away, and does not match.
        float r = (float) (size.width) / (float) (size.height);
        if (Math.abs(r - rate) < 0.2) {
            return true;
        }
        return false;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (PatchProxy.isSupport(new Object[]{data, camera}, this, changeQuickRedirect, false, "3d4ac64bc23a23eb8d2f0a40d69b2f4f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{data, camera}, this, changeQuickRedirect, false, "3d4ac64bc23a23eb8d2f0a40d69b2f4f");
            return;
        }
        // The first frame marks the preview as live for onDrawFrame. After the first enable, the
        // enableOrientationEvent guard makes the startOrientationEventListen call below return
        // without enabling again.
        isPreviewing = true;
        // data is the single callback buffer. It goes back to the camera right after this callback
        // returns, so a consumer must copy anything it keeps.
        if (mPreviewCallback != null) {
            mPreviewCallback.onPreviewFrame(data);
        }
        if (mCamera != null) {
            // Returning the buffer lets the camera deliver the next frame, since this one array is
            // the only buffer ever queued.
            mCamera.addCallbackBuffer(data);
        }
        startOrientationEventListen();
    }

    public void setPreviewCallback(IPreviewCallback previewCallback) {
        this.mPreviewCallback = previewCallback;
    }

    public void setRotationDegree(int rotationDegree) {
        // Read when the recorder is configured, so it must be set before startRecord to affect the
        // orientation hint.
        this.mRotationDegree = rotationDegree;
    }

    private boolean initRecord(int timeout) throws IOException {
        if (PatchProxy.isSupport(new Object[]{new Integer(timeout)}, this, changeQuickRedirect, false, "ed3782c31ba64623922bca3e0baa11d6", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{new Integer(timeout)}, this, changeQuickRedirect, false, "ed3782c31ba64623922bca3e0baa11d6");
        }
        // Returns false only when no camera is open. The camera is unlocked so the recorder can
        // use it, and the recorder is created once, then reset for each later configuration. An
        // unlock or creation failure is reported through onCameraError and logged, and
        // configuration still goes ahead.
        if (mCamera == null) {
            return false;
        }
        try {
            mCamera.unlock();
            if (mMediaRecorder == null) {
                mMediaRecorder = Privacy.createMediaRecorder(mSceneToken);
            }
        } catch (RuntimeException e) {
            if (cameraEventListener != null) {
                cameraEventListener.onCameraError();
            }
            MCLog.codeLog(TAG, e);
        }
        initMediaRecorderParams(timeout);
        return true;
    }

    private void initMediaRecorderParams(int timeout) throws IOException {
        if (PatchProxy.isSupport(new Object[]{new Integer(timeout)}, this, changeQuickRedirect, false, "d2d3eb565dded582f898a4ff9256aa3d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(timeout)}, this, changeQuickRedirect, false, "d2d3eb565dded582f898a4ff9256aa3d");
            return;
        }
        // Calls follow the order MediaRecorder's state machine expects: camera and sources, then
        // the output format (through setProfile or directly), then encoders, limits, output file,
        // and prepare last.
        MediaRecorderWrapper mediaRecorder = mMediaRecorder;
        mediaRecorder.reset();
        mediaRecorder.setCamera(mCamera);
        // On a recorder error the recorder is reset and onCameraStop fires. recordVideoListener
        // receives no call from this path.
        mediaRecorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onError(MediaRecorder mr, int what, int extra) {
                if (PatchProxy.isSupport(new Object[]{mr, new Integer(what), new Integer(extra)}, this, changeQuickRedirect, false, "5ef5f5ccec8397ba8939c1938a96d6af", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{mr, new Integer(what), new Integer(extra)}, this, changeQuickRedirect, false, "5ef5f5ccec8397ba8939c1938a96d6af");
                    return;
                }
                mr.reset();
                if (cameraEventListener != null) {
                    cameraEventListener.onCameraStop();
                }
                MCLog.codeLog(TAG, "OnErrorListener what = " + what + "  extra = " + extra);
            }
        });
        mediaRecorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onInfo(MediaRecorder mr, int what, int extra) {
                if (PatchProxy.isSupport(new Object[]{mr, new Integer(what), new Integer(extra)}, this, changeQuickRedirect, false, "77617bd821674c67baaee35bcf873bb0", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{mr, new Integer(what), new Integer(extra)}, this, changeQuickRedirect, false, "77617bd821674c67baaee35bcf873bb0");
                    return;
                }
                // When the maximum duration set from timeout is reached, recording stops and the
                // listener gets "time out" with the path. Both are then cleared, so a later pause
                // does not report the same recording again.
                if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                    stopRecord();
                    if (recordVideoListener != null) {
                        recordVideoListener.onRecordVideoStopped("time out", mRecordVideoPath);
                        recordVideoListener = null;
                        mRecordVideoPath = null;
                    }
                }
                MCLog.logan(TAG, "OnInfoListener what = " + what + "  extra = " + extra);
            }
        });
        // Sources must be set before the format. Both video and audio use source value 1.
        mediaRecorder.setVideoSource(1);
        mediaRecorder.setAudioSource(1);
        CamcorderProfile profile = CameraUtils.getSuitableCamcorderProfile();
        if (profile != null) {
            // simple camcorder profile
            mediaRecorder.setProfile(profile);
            // With a profile, its video bit rate is capped at 4*8*1024*1024 = 33,554,432 and its
            // frame rate at 24. Values already below these caps stay as the profile gives them.
            if (profile.videoBitRate > 4 * 8 * 1024 * 1024) {
                mediaRecorder.setVideoEncodingBitRate(4 * 8 * 1024 * 1024);
            }
            if (profile.videoFrameRate > 24) {
                mediaRecorder.setVideoFrameRate(24);
            }

            // Suffix example: "/cache/clip" becomes "/cache/clip.3gp" for a 3GPP profile and
            // "/cache/clip.mp4" for any other format. A path that already ends in the matching
            // suffix is left alone, and stopRecord returns the updated path.
            if (profile.fileFormat == MediaRecorder.OutputFormat.THREE_GPP) {
                if (!mRecordVideoPath.endsWith(".3gp")) {
                    mRecordVideoPath += ".3gp";
                }
            } else {
                if (!mRecordVideoPath.endsWith(".mp4")) {
                    mRecordVideoPath += ".mp4";
                }
            }
        } else {
            // Without a profile, output format 2 is paired with the .mp4 suffix, the audio
            // settings come from setParams, and the video frame rate and bit rate are fixed.
            mediaRecorder.setOutputFormat(2);
            if (!mRecordVideoPath.endsWith(".mp4")) {
                mRecordVideoPath += ".mp4";
            }
            if (channels > 0) {
                mediaRecorder.setAudioChannels(channels);
            }
            if (bitrate > 0) {
                mediaRecorder.setAudioSamplingRate(bitrate);
            }
            // TODO: 这里好像写死了如下两个
            mediaRecorder.setVideoFrameRate(24);
            mediaRecorder.setVideoEncodingBitRate(4 * 8 * 1024 * 1024);
        }

        // Base correction for how the sensor is mounted: 270 for camera 1 (90 where
        // hasFrontCameraReverse is true), and 90 for the other camera (270 where hasCameraReverse
        // is true).
        int rotationAngleToCorrect = 0;
        if (cameraId == 1) {
            rotationAngleToCorrect = 270;
            if (CameraCompatibilityUtils.hasFrontCameraReverse()) {
                rotationAngleToCorrect = 90;
            }
        } else {
            rotationAngleToCorrect = 90;
            if (CameraCompatibilityUtils.hasCameraReverse()) {
                rotationAngleToCorrect = 270;
            }
        }
        // The hint subtracts mRotationDegree and wraps into 0 to 359. For example, the back camera
        // with mRotationDegree 90 gives (90 - 90 + 360) % 360 = 0, and camera 1 with 0 gives 270.
        mediaRecorder.setOrientationHint((rotationAngleToCorrect - mRotationDegree + 360) % 360);
        // Encoders are set only when there is no profile, because setProfile already chose them.
        if (profile == null) {
            mediaRecorder.setVideoEncoder(2);
            mediaRecorder.setAudioEncoder(3);
        }
        // timeout goes to setMaxDuration unchanged; zero or a negative value leaves the duration
        // unlimited.
        if (timeout > 0) {
            mediaRecorder.setMaxDuration(timeout);
        }
        if (latitude <= 90 && latitude >= -90 && longitude <= 180 && longitude >= -180) {
            mediaRecorder.setLocation(latitude, longitude);
        }

        mediaRecorder.setOutputFile(mRecordVideoPath);
        mediaRecorder.prepare();
    }

    public void releaseCamera() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3bec9f06a9613e1f1c887c6f518491c3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3bec9f06a9613e1f1c887c6f518491c3");
            return;
        }
        // Stops the preview and the orientation listener, detaches the preview callbacks, releases
        // the camera and drops the manager bound to it. The two stages have separate try blocks,
        // so a failing stopPreview still lets the release run.
        if (mCamera != null) {
            try {
                mCamera.stopPreview();
                stopOrientationEventListen();
            } catch (Exception e) {
                e.printStackTrace();
            }
            isPreviewing = false;
            try {
                mCamera.setPreviewCallback((Camera.PreviewCallback) null);
                mCamera.setPreviewCallbackWithBuffer(null);
                mCamera.release();
                mCamera = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
            mCameraManager = null;
            Log.d(TAG, "releaseCamera");
        }
        // Cleared even when no camera was open, so isInit reads false after any release.
        bIsInit = false;
    }

    private void releaseRecord() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5311b6c6b4e0c20fbc710b545df829b5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5311b6c6b4e0c20fbc710b545df829b5");
            return;
        }
        // Listeners are detached before release, so no callback reaches a released recorder.
        // Nulling the field is what lets the next startRecord proceed. Exceptions here are
        // swallowed.
        if (mMediaRecorder == null) {
            return;
        }
        try {
            mMediaRecorder.setOnErrorListener((MediaRecorder.OnErrorListener) null);
            mMediaRecorder.setOnInfoListener((MediaRecorder.OnInfoListener) null);
            mMediaRecorder.release();
            mMediaRecorder = null;
        } catch (Exception e) {

        }
    }

    public MCCameraManager getCameraManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "393d54fd17fc6be420994998acb71e35", 4611686018427387904L)) {
            return (MCCameraManager) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "393d54fd17fc6be420994998acb71e35");
        }
        // The manager is created on first use with the application context. Every call then
        // rebinds it to the current camera, the screen pixel size and cameraId, so it works with
        // the camera opened most recently.
        if (mCameraManager == null) {
            mCameraManager = new MCCameraManager(getContext().getApplicationContext());
        }
        mCameraManager.setCamera(mCamera);
        mCameraManager.setDevicesPixels(ViewUtils.getScreenWidthPixels(getContext()), ViewUtils.getScreenHeightPixels(getContext()));
        mCameraManager.setCameraID(cameraId);
        return mCameraManager;
    }

    public void takePicture(MCCameraManager.TakePhotoAction action, MCCameraManager.CapturePictureLister listener) {
        if (PatchProxy.isSupport(new Object[]{action, listener}, this, changeQuickRedirect, false, "1c402296754bcb34f9e3cd72f7001365", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{action, listener}, this, changeQuickRedirect, false, "1c402296754bcb34f9e3cd72f7001365");
            return;
        }
        MCLog.logan(TAG, "takePicture, bIsInit = " + bIsInit);
        // Tries to open the camera if needed. When it still is not ready, the listener gets
        // onResult(false, null) at once and the manager is not called.
        if (!bIsInit) {
            init();
        }
        MCLog.logan(TAG, "takePicture, mCamera = " + mCamera);
        if (mCamera != null && bIsInit) {
            getCameraManager().takePicture(action, listener);
        } else {
            listener.onResult(false, null);
        }
    }

    @Override
    public void setSurfaceSize(int width, int height) {
        if (PatchProxy.isSupport(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, "4637f67c0746773d299ec8cece63b63c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, "4637f67c0746773d299ec8cece63b63c");
            return;
        }
        super.setSurfaceSize(width, height);
    }


    public void setZoom(float zoom) {
        if (PatchProxy.isSupport(new Object[]{new Float(zoom)}, this, changeQuickRedirect, false, "dd958eacff445c84e87efecaeb0ac36a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Float(zoom)}, this, changeQuickRedirect, false, "dd958eacff445c84e87efecaeb0ac36a");
            return;
        }
        // Ignored until an initialized camera is open, and the value is not kept for later.
        if (mCamera != null && bIsInit) {
            getCameraManager().setZoom(zoom);
        }
    }

    public float getZoom() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0ef9c5f704b4ec8b4bff52f4cb7c5bfd", 4611686018427387904L)) {
            return (float) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0ef9c5f704b4ec8b4bff52f4cb7c5bfd");
        }
        // Returns 0 while no initialized camera is open.
        if (mCamera != null && bIsInit) {
            return getCameraManager().getZoom();
        } else {
            return 0f;
        }
    }

    public void setExposureCompensation(float exposureCompensation) {
        if (PatchProxy.isSupport(new Object[]{new Float(exposureCompensation)}, this, changeQuickRedirect, false, "67a7fe8813fce0304c1917618728c38b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Float(exposureCompensation)}, this, changeQuickRedirect, false, "67a7fe8813fce0304c1917618728c38b");
            return;
        }
        if (mCamera != null && bIsInit) {
            // Clamps to the range 0 to 1 before forwarding, so 1.5 becomes 1 and -0.2 becomes 0.
            // The call is ignored while the camera is not ready.
            if (exposureCompensation > 1) {
                exposureCompensation = 1;
            } else if (exposureCompensation < 0) {
                exposureCompensation = 0;
            }
            getCameraManager().setExposureCompensation(exposureCompensation);
        }
    }

    public float getExposureCommpensation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "99b4d6cd29f4135cdbeea9e565cc59bc", 4611686018427387904L)) {
            return (float) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "99b4d6cd29f4135cdbeea9e565cc59bc");
        } else {
            // Returns 0 while no initialized camera is open; otherwise it returns the manager's
            // value.
            if (mCamera != null && bIsInit) {
                return getCameraManager().getExposureCompensation();
            } else {
                return 0f;
            }
        }
    }


    public void setPicSizeRate(float rate) {
        if (PatchProxy.isSupport(new Object[]{new Float(rate)}, this, changeQuickRedirect, false, "78c3641707bb5e28726190ed5635f4d2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Float(rate)}, this, changeQuickRedirect, false, "78c3641707bb5e28726190ed5635f4d2");
            return;
        }
        // These setters forward to the manager only while an initialized camera is open; calls
        // made before then are dropped.
        if (mCamera != null && bIsInit) {
            getCameraManager().setPicSizeRate(rate);
        }
    }

    public void setPicSize(int x, int y, int width, int height, int picWidth, int picHeight) {
        if (PatchProxy.isSupport(new Object[]{new Integer(x), new Integer(y), new Integer(width), new Integer(height), new Integer(picWidth), new Integer(picHeight)}, this, changeQuickRedirect, false, "11ac110ef079d80db0e944bbe366615c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(x), new Integer(y), new Integer(width), new Integer(height), new Integer(picWidth), new Integer(picHeight)}, this, changeQuickRedirect, false, "11ac110ef079d80db0e944bbe366615c");
            return;
        }
        if (mCamera != null && bIsInit) {
            getCameraManager().setPictureSize(x, y, width, height, picWidth, picHeight);
        }
    }

    public void setPictureRotationDegree(int degree) {
        if (PatchProxy.isSupport(new Object[]{new Integer(degree)}, this, changeQuickRedirect, false, "57d5a68c2092eaaccdcc59970b4258c6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(degree)}, this, changeQuickRedirect, false, "57d5a68c2092eaaccdcc59970b4258c6");
            return;
        }
        if (mCamera != null && bIsInit) {
            getCameraManager().setRotationDegree(degree);
        }
    }

    private Camera.Size getPicMaxSize(List<Camera.Size> sizes, float expectRatio) {
        if (PatchProxy.isSupport(new Object[]{sizes, new Float(expectRatio)}, this, changeQuickRedirect, false, "b8253927a7f899c2171f0b3d4d70fb64", 4611686018427387904L)) {
            return (Camera.Size) PatchProxy.accessDispatch(new Object[]{sizes, new Float(expectRatio)}, this, changeQuickRedirect, false, "b8253927a7f899c2171f0b3d4d70fb64");
        }
        // Sorts by width in descending order, in place. It returns the widest size within 0.2 of
        // expectRatio, or the widest size overall if none qualifies. With 4000x3000, 3840x2160 and
        // 1920x1080 at 16:9, 4000x3000 (ratio 1.333) is skipped and 3840x2160 is picked.
        Collections.sort(sizes, new CameraSizeDescendComparator());
        int index = 0;
        for (Camera.Size size : sizes) {
            if (equalSizeRate(size, expectRatio)) {
                break;
            }
            index++;
        }
        if (index == sizes.size()) {
            index = 0;
        }
        return sizes.get(index);
    }

    public void setPictureCameraParams() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5f9b23773cfb6aca4a22bce3db409cec", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5f9b23773cfb6aca4a22bce3db409cec");
            return;
        }
        // Picture mode: the preview size comes from getPropPicSize with a 1280 minimum width, and
        // the picture size is the widest one near 16:9. Unlike video mode, this leaves the static
        // preview size fields untouched. Nothing happens without a camera or readable parameters.
        if (mCamera != null) {
            Camera.Parameters params = CameraUtils.getCameraParameters(mCamera);
            if (params == null) {
                MCLog.codeLog(TAG, "setPictureCameraParams fail ,params is null");
                return;
            }
            List<Camera.Size> previewSizes = params.getSupportedPreviewSizes();
            List<Camera.Size> photoSizes = params.getSupportedPictureSizes();
            Camera.Size size = getPropPicSize(previewSizes, PICSIZERATE, 1280);
            Camera.Size photoSize = getPicMaxSize(photoSizes, PICSIZERATE);

            final int picWidth = photoSize.width;
            final int picHeight = photoSize.height;
            params.setPreviewSize(size.width, size.height);
            params.setPictureSize(picWidth, picHeight);
            Log.d(TAG, String.format("picture previewSize Width %d Height %d", picWidth, picHeight));

            // Continuous-picture focus is preferred, then auto; if the camera offers neither, the
            // current focus mode stays.
            if (params.getSupportedFocusModes() != null && params.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            } else if (params.getSupportedFocusModes() != null && params.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }

            // The stored flash mode is applied only when the camera lists it, so an unsupported
            // mode is silently kept as the stored value.
            if (params.getSupportedFlashModes() != null && params.getSupportedFlashModes().contains(mCurrentFlashMode)) {
                params.setFlashMode(mCurrentFlashMode);
            }
            CameraUtils.setCameraParams(mCamera, params);
        }
    }


    private void setVideoCameraParams() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "734a654db919f971adecca84c534c0b8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "734a654db919f971adecca84c534c0b8");
            return;
        }
        // Video mode: logs the supported sizes, picks both the preview and picture sizes with
        // getPropPicSize at a 1280 minimum width, and records the preview size in the static
        // fields.
        if (mCamera != null) {
            Camera.Parameters params = CameraUtils.getCameraParameters(mCamera);
            if (params == null) {
                MCLog.codeLog(TAG, "setVideoCameraParams fail ,params is null");
                return;
            }
            List<Camera.Size> previewSizes = params.getSupportedPreviewSizes();
            for (Camera.Size psize : previewSizes) {
                MCLog.i("supportPreviewSize", "width :" + psize.width + "    height : " + psize.height + "    rate  :" + psize.width * 1.0f / psize.height);
            }
            List<Camera.Size> photoSizes = params.getSupportedPictureSizes();
            for (Camera.Size psize : photoSizes) {
                MCLog.i("supportPictureSize", "width :" + psize.width + "    height : " + psize.height + "    rate  :" + psize.width * 1.0f / psize.height);
            }
            // Frame-rate lists are logged only when APIEnviroment reports a debug build.
            if (APIEnviroment.getInstance().isDebug()) {
                for (Integer fps : params.getSupportedPreviewFrameRates()) {
                    MCLog.i(TAG, "preview frame rate:" + fps);
                }

                List<int[]> previewFps = params.getSupportedPreviewFpsRange();
                for (int i = 0; i < previewFps.size(); i++) {
                    int[] ints = previewFps.get(i);
                    MCLog.i(TAG, "==============================");
                    for (int j = 0; j < ints.length; j++) {
                        MCLog.i(TAG, "preview fps:" + ints[j]);
                    }
                }
            }

            Camera.Size size = getPropPicSize(previewSizes, PICSIZERATE, 1280);
            Camera.Size photoSize = getPropPicSize(photoSizes, PICSIZERATE, 1280);
            PREVIEW_RESOLUTION_WIDTH = size.width;
            PREVIEW_RESOLUTION_HEIGHT = size.height;
            final int picWidth = photoSize.width;
            final int picHeight = photoSize.height;
            params.setPreviewSize(PREVIEW_RESOLUTION_WIDTH, PREVIEW_RESOLUTION_HEIGHT);
            params.setPictureSize(picWidth, picHeight);
            Log.d(TAG, String.format("PreviewSize Width %dx Height %d", picWidth, picHeight));

            // Continuous-video focus is preferred, then auto.
            if (params.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            } else if (params.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }
            CameraUtils.setCameraParams(mCamera, params);
        }
    }

    public void startOrientationEventListen() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "092c763af08564f6b4b93f359868a460", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "092c763af08564f6b4b93f359868a460");
            return;
        }
        // The listener is created once and then reused.
        if (orientationEventListener == null) {
            orientationEventListener = new OrientationEventListener(getContext()) {
                public static ChangeQuickRedirect changeQuickRedirect;
                private final int MAX_COUNT = 5;
                private int index = 0;
                private int[] lastRotationValue = new int[5];
                public Camera.CameraInfo lastCameraInfo;

                @Override
                public void onOrientationChanged(int orientation) {
                    if (PatchProxy.isSupport(new Object[]{new Integer(orientation)}, this, changeQuickRedirect, false, "0c67f5a476b6c3a96031b8081a0181f1", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{new Integer(orientation)}, this, changeQuickRedirect, false, "0c67f5a476b6c3a96031b8081a0181f1");
                        return;
                    }
                    // -1 is the listener's unknown-orientation value, and such readings are
                    // skipped.
                    if (mCamera == null || orientation == -1) {
                        return;
                    }
                    // If getCameraInfo throws, the last good info is reused. When there is none
                    // yet, a back-facing camera mounted at 90 degrees is assumed.
                    Camera.CameraInfo info = new Camera.CameraInfo();
                    try {
                        Camera.getCameraInfo(cameraId, info);
                        lastCameraInfo = info;
                    } catch (RuntimeException ex) {
                        if (lastCameraInfo == null) {
                            info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
                            info.orientation = 90;
                        } else {
                            info.facing = lastCameraInfo.facing;
                            info.orientation = lastCameraInfo.orientation;
                        }
                    }
                    // 对角度做四舍五入到90的倍数
                    orientation = (orientation + 45) / 90 * 90;
                    // Rounding examples: 44 gives 0, 46 gives 90, 350 gives 360. Front cameras
                    // subtract the reading from the mounting angle and back cameras add it: a back
                    // camera at 90 with 360 gives 450 % 360 = 90, and a front one at 270 with 90
                    // gives 180.
                    int rotation = 0;
                    if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                        rotation = (info.orientation - orientation + 360) % 360;
                    } else {
                        rotation = (info.orientation + orientation) % 360;
                    }
                    MCLog.i(TAG, "rotation = " + rotation);
                    //减少系统收到的抖动角度
                    lastRotationValue[index++] = rotation;
                    if (index == MAX_COUNT) {
                        index = 0;
                    }
                    calculateDebounceRotation();

                }

                private void calculateDebounceRotation() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "db5714e85726407dfe7b772abba53701", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "db5714e85726407dfe7b772abba53701");
                        return;
                    }
                    // Acts only when all five stored rotations are equal. The ring starts as all
                    // zeros, so a first reading of 0 counts as stable at once.
                    int value = lastRotationValue[0];
                    int i = 1;
                    while (i < MAX_COUNT) {
                        if (value != lastRotationValue[i]) {
                            break;
                        }
                        i++;
                    }
                    //稳定状态
                    if (i == MAX_COUNT) {
                        // A stable 0 or 180 maps to 90 degrees, and any other value, such as 90 or
                        // 270, maps to 0. The result reaches the manager through
                        // setPictureRotationDegree, which is a no-op while the camera is not
                        // initialized.
                        int degree = 0;
                        if (value == 180) {
                            degree = 90;
                        } else if (value == 0) {
                            degree = 90;
                        }
                        MCLog.i(TAG, "degree = " + degree);
                        setPictureRotationDegree(degree);
                    }
                }
            };
        }
        // Enabling happens only when the listener is not already on and the device can detect
        // orientation. If detection is unavailable, the listener stays off and later preview
        // frames try again.
        if (!enableOrientationEvent && orientationEventListener.canDetectOrientation()) {
            orientationEventListener.enable();
            enableOrientationEvent = true;
        }
    }

    public void stopOrientationEventListen() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9ca742851968779ffe2fa6e5c9e966d0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9ca742851968779ffe2fa6e5c9e966d0");
            return;
        }
        // The listener object is kept and only disabled. Clearing the flag lets the next preview
        // frame enable it again.
        if (orientationEventListener != null) {
            orientationEventListener.disable();
            enableOrientationEvent = false;
        }
    }

    public void switchShootingMode(int mode) {
        if (PatchProxy.isSupport(new Object[]{new Integer(mode)}, this, changeQuickRedirect, false, "29f7f97a519cad2f090380b49589ea4d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(mode)}, this, changeQuickRedirect, false, "29f7f97a519cad2f090380b49589ea4d");
            return;
        }
        // Setting the same mode does nothing. Otherwise the camera is closed and reopened, so
        // initCamera applies the parameter set for the new mode.
        if (mCurrentShootingMode == mode) {
            return;
        }
        mCurrentShootingMode = mode;
        releaseCamera();
        init();
    }

    public void setShootingMode(int mode) {
        // Only stores the mode; it takes effect the next time initCamera runs.
        mCurrentShootingMode = mode;
    }

    /**
     * 设置闪光灯模式
     */
    public void setFlashMode(String flashMode) {
        if (PatchProxy.isSupport(new Object[]{flashMode}, this, changeQuickRedirect, false, "0b4417d129e669cf25d04d388f651d93", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{flashMode}, this, changeQuickRedirect, false, "0b4417d129e669cf25d04d388f651d93");
            return;
        }
        // The mode is stored first, so setPictureCameraParams can apply it when the camera is next
        // opened in picture mode, even if the camera is not ready now.
        mCurrentFlashMode = flashMode;
        if (mCamera != null && bIsInit) {
            getCameraManager().setFlashMode(flashMode);
        }
    }

    /**
     * 获取闪光灯模式
     */
    public String getFlashMode() {
        return mCurrentFlashMode;
    }


    public boolean isInit() {
        return bIsInit;
    }

    /**
     * Receives each preview frame. The array is the reused callback buffer and is valid only
     * during the call.
     */
    public interface IPreviewCallback {
        void onPreviewFrame(byte[] data);
    }

    public class CameraSizeComparator implements Comparator<Camera.Size> {
        public static ChangeQuickRedirect changeQuickRedirect;

        private CameraSizeComparator() {
            if (PatchProxy.isSupport(new Object[]{MCVideoRecordView.this}, this, changeQuickRedirect, false, "d24bae81dd959a2ceaae2617f5e5b69c", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{MCVideoRecordView.this}, this, changeQuickRedirect, false, "d24bae81dd959a2ceaae2617f5e5b69c");
                return;
            }
        }

        @Override
        public int compare(Camera.Size lhs, Camera.Size rhs) {
            if (PatchProxy.isSupport(new Object[]{lhs, rhs}, this, changeQuickRedirect, false, "2890d0eb63fac242e2f9ab4846dbd2fd", 4611686018427387904L)) {
                return (int) PatchProxy.accessDispatch(new Object[]{lhs, rhs}, this, changeQuickRedirect, false, "2890d0eb63fac242e2f9ab4846dbd2fd");
            }
            // Orders sizes by width in ascending order and ignores height, so 1280x720 and
            // 1280x960 compare as equal.
            if (lhs.width == rhs.width) {
                return 0;
            } else if (lhs.width > rhs.width) {
                return 1;
            } else {
                return -1;
            }
        }
    }

    public class CameraSizeDescendComparator implements Comparator<Camera.Size> {
        public static ChangeQuickRedirect changeQuickRedirect;

        private CameraSizeDescendComparator() {
            if (PatchProxy.isSupport(new Object[]{MCVideoRecordView.this}, this, changeQuickRedirect, false, "7e13e243fb9fd2141a63e35caa53ad1e", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{MCVideoRecordView.this}, this, changeQuickRedirect, false, "7e13e243fb9fd2141a63e35caa53ad1e");
                return;
            }
        }


        @Override
        public int compare(Camera.Size lhs, Camera.Size rhs) {
            if (PatchProxy.isSupport(new Object[]{lhs, rhs}, this, changeQuickRedirect, false, "c7674c3bbd2ba67bc1e4ca030c173928", 4611686018427387904L)) {
                return (int) PatchProxy.accessDispatch(new Object[]{lhs, rhs}, this, changeQuickRedirect, false, "c7674c3bbd2ba67bc1e4ca030c173928");
            }
            // Reverse of CameraSizeComparator: width in descending order, with height ignored in
            // the same way.
            if (lhs.width == rhs.width) {
                return 0;
            } else if (lhs.width > rhs.width) {
                return -1;
            } else {
                return 1;
            }
        }
    }
}
