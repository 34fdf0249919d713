package com.meituan.doraemon.api.media.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.meituan.android.privacy.interfaces.CameraDevice;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * 小程序相机组件的参数与拍照：缩放、曝光补偿、闪光灯写进相机参数；拍到的照片按旋转角度和取景框裁剪后存成 jpeg。
 */
public class MCCameraManager {

    /** 一次拍照的要求：画质（"high"、"normal"、"low"）和输出路径 */
    public static class TakePhotoAction {
        public String quality = "normal";
        public String outputOriginPhotoPath;

        int jpegQuality() {
            if ("high".equals(quality)) {
                return 100;
            }
            return "low".equals(quality) ? 60 : 85;
        }
    }

    public interface CapturePictureLister {
        void onResult(boolean success, String picturePath);

        void onCancel();

        void onStart();
    }

    private final Context mContext;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private CameraDevice mCamera;
    private int mCameraId;
    private int mScreenWidth;
    private int mScreenHeight;
    private int mRotationDegree;
    private float mPicSizeRate;
    /** 取景框在屏幕上的位置；宽高为 0 表示不裁剪 */
    private final Rect mCropRect = new Rect();
    private int mPicWidth;
    private int mPicHeight;
    private SavePhotoTask mSavePhotoTask;

    public MCCameraManager(Context context) {
        this.mContext = context;
    }

    public void setCamera(CameraDevice camera) {
        this.mCamera = camera;
    }

    public void setDevicesPixels(int screenWidth, int screenHeight) {
        this.mScreenWidth = screenWidth;
        this.mScreenHeight = screenHeight;
    }

    public void setCameraID(int cameraId) {
        this.mCameraId = cameraId;
    }

    public void setRotationDegree(int rotationDegree) {
        this.mRotationDegree = rotationDegree;
    }

    public void setPicSizeRate(float rate) {
        this.mPicSizeRate = rate;
    }

    public void setPictureSize(int x, int y, int width, int height, int picWidth, int picHeight) {
        mCropRect.set(x, y, x + width, y + height);
        mPicWidth = picWidth;
        mPicHeight = picHeight;
    }

    /** zoom 取 0~1，对应相机的 0~最大缩放 */
    public void setZoom(float zoom) {
        Camera.Parameters params = getParameters();
        if (params == null || !params.isZoomSupported()) {
            return;
        }
        params.setZoom(Math.round(Math.max(0, Math.min(1, zoom)) * params.getMaxZoom()));
        setParameters(params);
    }

    public float getZoom() {
        Camera.Parameters params = getParameters();
        if (params == null || !params.isZoomSupported() || params.getMaxZoom() == 0) {
            return 0f;
        }
        return (float) params.getZoom() / params.getMaxZoom();
    }

    /** value 取 0~1，对应相机的最小~最大曝光补偿 */
    public void setExposureCompensation(float value) {
        Camera.Parameters params = getParameters();
        if (params == null) {
            return;
        }
        int min = params.getMinExposureCompensation();
        int max = params.getMaxExposureCompensation();
        if (min == 0 && max == 0) {
            return;
        }
        params.setExposureCompensation(min + Math.round(value * (max - min)));
        setParameters(params);
    }

    public float getExposureCompensation() {
        Camera.Parameters params = getParameters();
        if (params == null) {
            return 0f;
        }
        int min = params.getMinExposureCompensation();
        int max = params.getMaxExposureCompensation();
        return max == min ? 0f : (float) (params.getExposureCompensation() - min) / (max - min);
    }

    public void setFlashMode(String flashMode) {
        Camera.Parameters params = getParameters();
        if (params == null || TextUtils.isEmpty(flashMode) || params.getSupportedFlashModes() == null
                || !params.getSupportedFlashModes().contains(flashMode)) {
            return;
        }
        params.setFlashMode(flashMode);
        setParameters(params);
    }

    public void takePicture(final TakePhotoAction action, final CapturePictureLister listener) {
        if (mCamera == null || action == null || TextUtils.isEmpty(action.outputOriginPhotoPath)) {
            listener.onResult(false, null);
            return;
        }
        listener.onStart();
        try {
            mCamera.takePicture(null, null, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] data, Camera camera) {
                    mSavePhotoTask = new SavePhotoTask(data, action, listener);
                    mSavePhotoTask.execute();
                    try {
                        camera.startPreview();
                    } catch (RuntimeException ignored) {
                    }
                }
            });
        } catch (RuntimeException e) {
            listener.onResult(false, null);
        }
    }

    /** 取消还没存完的照片，监听方收到 onCancel */
    public void cancelSavePhotoTask() {
        if (mSavePhotoTask != null) {
            mSavePhotoTask.cancel(true);
            mSavePhotoTask = null;
        }
    }

    private Camera.Parameters getParameters() {
        try {
            return mCamera == null ? null : mCamera.getParameters();
        } catch (RuntimeException e) {
            return null;
        }
    }

    private void setParameters(Camera.Parameters params) {
        try {
            mCamera.getCamera().setParameters(params);
        } catch (RuntimeException ignored) {
        }
    }

    private Bitmap transform(Bitmap source) {
        Bitmap bitmap = source;
        if (mRotationDegree != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(mRotationDegree);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        if (mCropRect.width() > 0 && mCropRect.height() > 0 && mScreenWidth > 0 && mScreenHeight > 0) {
            float scaleX = (float) bitmap.getWidth() / mScreenWidth;
            float scaleY = (float) bitmap.getHeight() / mScreenHeight;
            int left = Math.max(0, Math.round(mCropRect.left * scaleX));
            int top = Math.max(0, Math.round(mCropRect.top * scaleY));
            int width = Math.min(bitmap.getWidth() - left, Math.round(mCropRect.width() * scaleX));
            int height = Math.min(bitmap.getHeight() - top, Math.round(mCropRect.height() * scaleY));
            if (width > 0 && height > 0) {
                bitmap = Bitmap.createBitmap(bitmap, left, top, width, height);
            }
        }
        if (mPicWidth > 0 && mPicHeight > 0) {
            bitmap = Bitmap.createScaledBitmap(bitmap, mPicWidth, mPicHeight, true);
        } else if (mPicSizeRate > 0 && mPicSizeRate < 1) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * mPicSizeRate)),
                    Math.max(1, Math.round(bitmap.getHeight() * mPicSizeRate)), true);
        }
        return bitmap;
    }

    private class SavePhotoTask extends AsyncTask<Void, Void, Boolean> {
        private final byte[] data;
        private final TakePhotoAction action;
        private final CapturePictureLister listener;

        SavePhotoTask(byte[] data, TakePhotoAction action, CapturePictureLister listener) {
            this.data = data;
            this.action = action;
            this.listener = listener;
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            if (data == null) {
                return false;
            }
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            if (bitmap == null) {
                return false;
            }
            File file = new File(action.outputOriginPhotoPath);
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            try (OutputStream out = new FileOutputStream(file)) {
                return transform(bitmap).compress(Bitmap.CompressFormat.JPEG, action.jpegQuality(), out);
            } catch (Exception e) {
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean success) {
            listener.onResult(success, success ? action.outputOriginPhotoPath : null);
        }

        @Override
        protected void onCancelled() {
            listener.onCancel();
        }
    }
}
