package com.meituan.msi.api.component.camera.cameralmode.view;

import android.media.CamcorderProfile;
import android.text.TextUtils;
import android.view.View;

import com.meituan.msi.api.component.camera.cameralmode.options.AspectRatio;
import com.meituan.msi.api.component.camera.cameralmode.options.Size;
import com.meituan.msi.api.component.camera.cameralmode.param.TakePhotoParam;

import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.SortedSet;

/**
 * Base class for camera controllers
 */
public abstract class CameraController {

    /**
     * Gets the {@link View} that displays the preview.
     */
    public View getView() {
        // Delegates to the preview, so this throws if the controller was built with a null
        // preview.
        return preview.getView();
    }

    /**
     * Prepare the camera.
     */
    public abstract void start();

    public abstract void stop();

    public abstract void release();

    public abstract boolean isStarted();

    /**
     * Sets the camera identifier. Empty identifiers are ignored.
     *
     * @param cameraId The camera identifier to set.
     */
    public void setCameraId(String cameraId) {
        // Null or empty ids are dropped, so the previous id stays in effect.
        if (!TextUtils.isEmpty(cameraId)) {
            this.cameraId = cameraId;
        }
    }

    /**
     * Subclasses may report an id other than the last value passed to setCameraId.
     */
    public abstract String getCameraId();

    /**
     * Sets the temp dir to save the photo or video.
     */
    public abstract void setTempDir(String mTempDir);

    /**
     * Sets where the camera is facing.
     */
    public abstract void setCameraFacing(int facing);

    /**
     * Gets where the camera is facing.
     */
    public abstract int getCameraFacing();

    /**
     * Whether to disable the shutter sound.
     *
     * @param mute {@code true} to disable.
     */
    public abstract void setMuted(boolean mute);

    /**
     * Checks whether the shutter sound is disabled.
     *
     * @return {@code true} if the shutter sound is disabled.
     */
    public abstract boolean isMuted();

    /**
     * Sets the zoom level.
     *
     * @param zoom zoom level.
     */
    public abstract void setZoom(float zoom);

    /**
     * Gets current zoom ratio.
     *
     * @return The zoom level.
     */
    public abstract float getZoom();

    /**
     * Gets current exposure correction.
     *
     * @return The exposure.
     */
    public abstract float getExposure();

    /**
     * Gets max zoom ratio.
     *
     * @return The max zoom level.
     */
    public abstract float getMaxZoom();

    /**
     * Sets the exposure correction.
     *
     * @param exposure Exposure correction level.
     */
    public abstract void setExposure(float exposure);

    public abstract void setFocusDistance(float distance);

    /**
     * Sets the display orientation.
     *
     * @param displayOrientation The display orientation to set.
     */
    public abstract void setDisplayOrientation(int displayOrientation);

    /**
     * Gets the current display orientation.
     *
     * @return The current display orientation.
     */
    public abstract int getDisplayOrientation();

    /**
     * Sets where the sensor rotation.
     *
     * @param sensorRotation The sensor rotation to set.
     */
    public abstract void setSensorRotation(int sensorRotation);

    /**
     * Gets the current sensor orientation.
     *
     * @return The current sensor orientation.
     */
    public abstract int getSensorOrientation();

    /**
     * Sets the camera flash mode.
     *
     * @param mode The flash mode to set.
     */
    public abstract void setFlashMode(int mode);

    /**
     * Sets the camera flash enabled.
     *
     * @param enabled The flash enabled to set.
     */
    public abstract void setFlashEnabled(boolean enabled);

    /**
     * Whether show the focusing sign.
     *
     * @param showFocus {@code true} to show focus.
     */
    public abstract void setShowFocus(boolean showFocus);

    /**
     * Whether it enable auto focus or auto exposure.
     *
     * @param autoFocus {@code true} to enable.
     */
    public abstract void setAutoFocus(boolean autoFocus);

    /**
     * Gets the current flash mode.
     *
     * @return The current flash mode.
     */
    public abstract int getFlashMode();

    /**
     * Each Properties entry describes one supported setting as the subclass defines it.
     */
    public abstract List<Properties> getSupportedProperties();

    /**
     * Gets all the picture sizes supported by the camera device.
     *
     * @return A set of supported picture sizes.
     */
    public abstract SortedSet<Size> getSupportedSizes(AspectRatio ratio);

    /**
     * Gets all the aspect ratios supported by the camera device.
     *
     * @return A set of supported aspect ratios.
     */
    public abstract Set<AspectRatio> getSupportedAspectRatios();

    /**
     * Gets the video bit rate.
     */
    public abstract int getVideoBitRate();

    /**
     * Sets video bit rate.
     */
    public abstract void setVideoBitRate(int videoBitRate);

    /**
     * Gets current aspect ratio.
     *
     * @return The current {@link AspectRatio}.
     */
    public abstract AspectRatio getAspectRatio();

    /**
     * Sets the aspect ratio of camera.
     *
     * @param ratio The {@link AspectRatio} to be set.
     * @return {@code true} if the requested {@link AspectRatio} was supported.
     */
    public abstract boolean setAspectRatio(AspectRatio ratio);

    /**
     * Sets the size of pictures that will be taken.
     *
     * @param size Size to be set
     */
    public abstract void setPictureSize(Size size);

    /**
     * Return the size of pictures that will be taken.
     *
     * @return the size of pictures that will be taken.
     */
    public abstract Size getPictureSize();

    /**
     * Take a picture.
     */
    public abstract void takePhoto(TakePhotoParam param) throws Exception;

    /**
     * Start to record video.
     */
    public abstract boolean startRecording(String uri, String tempPath,
                                           int timeout, int orientation, boolean enableAudio,
                                           CamcorderProfile profile, int bitRate, int sensorOrientation);

    /**
     * Stop to record video.
     */
    public abstract void stopRecording();

    /**
     * Sets the path of video to be saved to.
     *
     * @param path The path of the video file.
     */
    public abstract void setOutputPath(String path);

    public abstract boolean isRecording();

    public abstract boolean isPreviewActive();

    public abstract void startPreview();

    public abstract void stopPreview();

    public abstract boolean isFocusing();

    public abstract void setSelfieMirror(boolean isSelfieMirror);

    public abstract boolean isSelfieMirror();

    /**
     * Keeps the three references as given; getView needs preview to be non-null.
     */
    public CameraController(CameraListener listener, CameraPreview2 preview, BaseCameraView.CameraStateListener callback) {
        this.listener = listener;
        this.preview = preview;
        this.callback = callback;
    }

    /**
     * Results from the camera device, delivered in the order the subclass fires them.
     */
    public interface CameraListener {
        void onStarted();

        void onStopped();

        void onClosed();

        void onError(int errorCode);

        /**
         * Frame bytes are in the camera's preview format at the given size.
         */
        void onPreviewFrame(byte[] frame, int width, int height);

        /**
         * Orientation says how the raw data must be rotated for display.
         */
        void onPictureTaken(byte[] data, int width, int height, int orientation);

        void onPictureSaved(String path, int width, int height);

        void onVideoSaved(String uri, int width, int height);

        void onRecordingChanged(boolean started);
    }

    // 回调给cameraView统一管理。
    protected BaseCameraView.CameraStateListener callback;
    // 传递数据结果
    protected CameraListener listener;
    // 相机id
    protected String cameraId;
    // 预览
    protected CameraPreview2 preview;
}
