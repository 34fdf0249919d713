/*
 * Drives still-picture capture on an android.hardware.Camera and turns the result into JPEG files.
 * The setters store crop, aspect and rotation settings in fields. The zoom, flash and exposure
 * methods read Camera.Parameters, change one value and write them back through CameraUtils, so
 * setCamera must come first. When JPEG bytes reach pictureCallback, a PhotoSaveTask stops the
 * preview, decodes and orients the image, crops it by aspect ratio or by the setCrop rectangle,
 * optionally filters it on the GPU, and writes the files chosen by PictureParams.saveMode. The
 * shared capturing flag makes pictures that arrive while a save is running get dropped, and the
 * listener hears start, completion or cancellation.
 */
package com.dianping.video.manager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.dianping.util.FileUtils;
import com.dianping.util.exception.ExceptionUtil;
import com.dianping.util.image.BitmapUtils;
import com.dianping.video.log.VideoLogger;
import com.dianping.video.util.CameraUtils;
import com.dianping.video.util.DeviceModelChecker;
import com.dianping.video.util.FileCopyUtils;
import com.dianping.video.util.FilterManager;
import com.dianping.video.videofilter.gpuimage.FilterEffect;
import com.dianping.video.videofilter.gpuimage.GpuImageProcessor;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class CapturePictureManager {

    private static final String TAG = "CapturePictureManager";

    /**
     * Camera that every parameter method and the task's preview stop and start act on; set it
     * through setCamera before calling any of them.
     */
    private Camera mCamera;

    /**
     * Most recent save task; cancel acts on it only while capturing is true.
     */
    private PhotoSaveTask task;

    private CaptureListener mListener;

    /**
     * True from the task's onPreExecute until finishCapture or onCancelled; while it is set,
     * pictureCallback discards new picture data.
     */
    private boolean capturing;

    private int previewWidth;

    private int previewHeight;

    /**
     * Passed to Camera.getCameraInfo as the camera index, so the front/back choice in
     * doInBackground depends on it.
     */
    private int cameraOrientation;

    /**
     * Target width-to-height ratio for a centre crop; any value above zero takes precedence over
     * the setCrop rectangle.
     */
    private float aspectRatio;

    /**
     * Set by setCrop, and no method here resets it; it is consulted only when aspectRatio is not
     * positive.
     */
    private boolean cropping;

    /**
     * In the cropping path, 90 and 270 turn the crop by the opposite angle, 180 turns it by 180,
     * and any other value leaves it unrotated.
     */
    private int rotation;

    /**
     * Size that the setCrop coordinates are measured in; both must be non-zero when cropping,
     * since they divide the picture size.
     */
    private int outputWidth;

    private int outputHeight;

    /**
     * Holds setCrop's width argument; the crop maths uses it as the left edge and viewHeight as
     * the right edge, in output units.
     */
    private int viewWidth;

    private int viewHeight;

    /**
     * cropX and cropY hold setCrop's x and y; the crop maths uses cropX as the top edge and cropY
     * as the bottom edge, in output units.
     */
    private int cropY;

    private int cropX;

    private Context context;

    /**
     * Cached getMaxZoom result, fetched by setZoom while it is still zero or negative.
     */
    private int maxZoom;

    /**
     * Cached compensation range; both stay zero until an exposure call queries the camera, and a
     * device whose range is 0 to 0 is re-queried on every call.
     */
    private int minExposure;

    private int maxExposure;

    private int cameraId = -1;

    /**
     * Handed to each new PhotoSaveTask by pictureCallback; finishCapture also reads its flipped
     * flag.
     */
    private PictureParams params;

    private Camera.PictureCallback emptyCallback = new Camera.PictureCallback() {
        public void onPictureTaken(byte[] data, Camera camera) {

        }
    };

    private Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {

        public void onPictureTaken(byte[] data, Camera camera) {
            // A picture arriving while a save task is still running is dropped rather than queued.
            if (CapturePictureManager.this.capturing) {
                return;
            }
            // execute calls onPreExecute before returning, so capturing is already true once this
            // callback finishes.
            task = new PhotoSaveTask(data, params);
            task.execute();
        }
    };

    public CapturePictureManager(Context context) {
        this.context = context;
    }

    public void setCamera(Camera camera) {
        this.mCamera = camera;
    }

    public void setPreviewSize(int width, int height) {
        this.previewWidth = width;
        this.previewHeight = height;
    }

    public void setCameraOrientation(int cameraOrientation) {
        this.cameraOrientation = cameraOrientation;
    }

    /**
     * zoom is a 0 to 1 fraction of the maximum zoom index; maxZoom 30 and zoom 0.5 give index 15,
     * truncated toward zero.
     */
    public void setZoom(float zoom) {
        Camera.Parameters params = CameraUtils.getCameraParameters(mCamera);
        if (params != null) {
            if (maxZoom <= 0) {
                maxZoom = params.getMaxZoom();
            }
            int zoomValue = (int) ((maxZoom) * zoom);
            params.setZoom(zoomValue);
            CameraUtils.setCameraParameters(mCamera, params);
        }
    }

    public float getZoom() {
        Camera.Parameters params = CameraUtils.getCameraParameters(mCamera);
        if (params != null) {
            // Inverse of setZoom: index 15 of 30 reports 0.5.
            return (float) (params.getZoom() * 1.0f / params.getMaxZoom());
        }
        return 0.0f;
    }

    public void setFlashMode(String flashMode) {
        Camera.Parameters params = CameraUtils.getCameraParameters(mCamera);
        if (params != null) {
            // On the model this check matches, a request for FLASH_MODE_ON becomes torch mode when
            // torch is supported; otherwise the requested mode is applied only if the camera lists
            // it.
            if (DeviceModelChecker.isOD103Model()) {
                if (params.getSupportedFlashModes() != null && params.getSupportedFlashModes().contains(Camera.Parameters.FLASH_MODE_TORCH) && Camera.Parameters.FLASH_MODE_ON.equals(flashMode)) {
                    params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                } else if (params.getSupportedFlashModes() != null && params.getSupportedFlashModes().contains(flashMode)) {
                    params.setFlashMode(flashMode);
                }
            } else {
                // Unsupported modes are ignored, leaving the current flash mode unchanged.
                if (params.getSupportedFlashModes() != null && params.getSupportedFlashModes().contains(flashMode)) {
                    params.setFlashMode(flashMode);
                }
            }
        }
        CameraUtils.setCameraParameters(mCamera, params);
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    /**
     * exposureLevel is a 0 to 1 fraction mapped linearly onto the compensation range.
     */
    public void setExposure(float exposureLevel) {
        Camera.Parameters parameters = CameraUtils.getCameraParameters(mCamera);
        if (parameters == null) {
            return;
        }

        if (minExposure == 0 && maxExposure == 0) {
            minExposure = parameters.getMinExposureCompensation();
            maxExposure = parameters.getMaxExposureCompensation();
        }

        // Range -12 to 12 with level 0.5 gives -12 + (int)(24 * 0.5) = 0; level 0.25 gives -6.
        int value = minExposure + (int) ((maxExposure - minExposure) * exposureLevel);
        parameters.setExposureCompensation(value);
        CameraUtils.setCameraParameters(mCamera, parameters);
    }

    public float getExposure() {

        Camera.Parameters params = CameraUtils.getCameraParameters(mCamera);
        if (params != null) {
            if (minExposure == 0 && maxExposure == 0) {
                // Only query for the exposure values once exposure is used.
                minExposure = params.getMinExposureCompensation();
                maxExposure = params.getMaxExposureCompensation();
            }
            // A device with no compensation range reports the midpoint instead of dividing by
            // zero.
            if (maxExposure == minExposure) {
                return 0.5f;
            }
            int curValue = params.getExposureCompensation();
            // Inverse of setExposure: compensation -6 in -12..12 gives 6 / 24 = 0.25.
            return (float) (curValue - minExposure) / (maxExposure - minExposure);
        }

        return 0.5f;
    }

    // Decodes, rotates, crops, filters and saves the captured picture in the background.
    public class PhotoSaveTask extends AsyncTask<Void, Void, Boolean> {

        /**
         * JPEG bytes as delivered to pictureCallback.
         */
        private byte[] data;

        /**
         * Source of the paths, filter and save mode used by doInBackground; finishCapture reads
         * flipped from the manager's field instead.
         */
        private PictureParams params;

        public PhotoSaveTask(byte[] data, PictureParams params) {
            this.data = data;
            this.params = params;
        }

        /**
         * Stops the preview first; a failure to stop is only logged, so the save still proceeds.
         */
        @Override
        public void onPreExecute() {
            super.onPreExecute();

            try {
                mCamera.stopPreview();
            } catch (Exception e) {
                Log.d(TAG, "onPreExecute camera stop preview fail ,info is " + e.getMessage());
            }

            // Set here rather than in the background so pictureCallback sees it immediately.
            capturing = true;
            if (CapturePictureManager.this.mListener != null) {
                CapturePictureManager.this.mListener.onStart();
            }
        }

        /**
         * AsyncTask calls this instead of onPostExecute after cancellation, so finishCapture does
         * not run and the preview is not restarted.
         */
        @Override
        public void onCancelled() {
            super.onCancelled();
            capturing = false;
            if (CapturePictureManager.this.mListener != null) {
                CapturePictureManager.this.mListener.onCancel();
            }
        }

        /**
         * The returned value is the outcome of the last file write; every decode, transform, crop
         * or filter failure returns false before any write to targetPath.
         */
        @Override
        public Boolean doInBackground(Void... params) {
            long startTime = System.currentTimeMillis();
            Bitmap bitmap;
            if (this.data == null) {
                VideoLogger.getInstance().log(CapturePictureManager.class, "bitmap data is null");
                return false;
            }

            BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
            // The first attempt decodes at full size; an OutOfMemoryError doubles inSampleSize to
            // 2 so the retry decodes at half width and height, about a quarter of the memory.
            bitmapOptions.inSampleSize = 1;
            bitmap = null;

            try {
                bitmap = BitmapFactory.decodeByteArray(this.data, 0, this.data.length, bitmapOptions);
            } catch (OutOfMemoryError e) {
                VideoLogger.getInstance().log(CapturePictureManager.class, "happen oom error,change bitmap inSampleSize");
                bitmapOptions.inSampleSize *= 2;
            }

            // Runs only after the first decode hit OOM; a second OOM leaves bitmap null, and the
            // task returns false below.
            if (bitmapOptions.inSampleSize != 1) {
                try {
                    bitmap = BitmapFactory.decodeByteArray(this.data, 0, this.data.length, bitmapOptions);
                } catch (OutOfMemoryError e) {
                    VideoLogger.getInstance().log(CapturePictureManager.class, "happen OOM error!!!");
                }
            }

            if (bitmap == null) {
                VideoLogger.getInstance().log(CapturePictureManager.class, "decode bitmap fail!!!");
                return false;
            }

            Matrix matrix = new Matrix();
            // If getCameraInfo throws, info keeps its default facing of CAMERA_FACING_BACK, so the
            // picture is handled as a back-camera shot.
            Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
            try {
                Camera.getCameraInfo(cameraOrientation, info);
            } catch (RuntimeException e) {
                e.printStackTrace();
                VideoLogger.getInstance().logException(CapturePictureManager.class, TAG, ExceptionUtil.throwable2string(e));
            }
            // Front pictures turn 90 degrees on models in the known list and 270 otherwise, then
            // mirror; back pictures use the display orientation when the context is an Activity,
            // else 270 or 90 by device model.
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                if (DeviceModelChecker.isInKnownModelList()) {
                    matrix.setRotate(90, (float) bitmap.getWidth() / 2, (float) bitmap.getHeight() / 2);
                } else {
                    matrix.setRotate(270, (float) bitmap.getWidth() / 2, (float) bitmap.getHeight() / 2);
                }

                // The negative x scale mirrors the image; createBitmap shifts the transformed
                // bounds back to the origin, so the result stays on canvas.
                matrix.postScale(-1, 1);
            } else if (context != null && context instanceof Activity) {
                matrix.setRotate(CameraUtils.getCameraDisplayOrientation((Activity) context, info.facing), (float) bitmap.getWidth() / 2,
                        (float) bitmap.getHeight() / 2);
            } else if ("Nexus 5X".equals(Build.MODEL)) {

                matrix.setRotate(270, (float) bitmap.getWidth() / 2, (float) bitmap.getHeight() / 2);
            } else {
                matrix.setRotate(90, (float) bitmap.getWidth() / 2, (float) bitmap.getHeight() / 2);
            }
            Bitmap bitmap1 = null;
            try {
                bitmap1 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                if (bitmap1 == null) {
                    return false;
                }
                // createBitmap can return the source itself when nothing changes; the old bitmap
                // is recycled only when a new one was made.
                if (bitmap != bitmap1) {
                    bitmap.recycle();
                    bitmap = bitmap1;
                }

            } catch (OutOfMemoryError e) {
                VideoLogger.getInstance().log(CapturePictureManager.class, "happen OOM error!!!");
                return false;
            }

            // A 3000x4000 picture with ratio 1.0: 0.75 is not above 1.0, so height becomes 3000
            // for a 3000x3000 centre crop; with ratio 0.5, width becomes 4000 * 0.5 = 2000.
            if (aspectRatio > 0) {
                float originRadio = (bitmap.getWidth() * 1.0f) / bitmap.getHeight();
                int width = bitmap.getWidth(), height = bitmap.getHeight();

                if (originRadio > aspectRatio) {
                    width = (int) (height * aspectRatio);
                } else {
                    height = (int) (width / aspectRatio);
                }

                bitmap = BitmapUtils.cropCenterBitmap(bitmap, width, height);
                if (bitmap == null) {
                    return false;
                }
            } else if (cropping) {

                // First centres the output aspect ratio inside the picture, then maps the setCrop
                // rectangle from output units into picture pixels.
                int orifinalWidth = bitmap.getWidth(), originalHeight = bitmap.getHeight();
                float originalRadio = (bitmap.getWidth() * 1.0f) / bitmap.getHeight(), outputRadio = (outputWidth * 1.0f)
                        / outputHeight;

                float croppedWidth, croppedHeight, startX = 0, startY = 0;

                if (originalRadio > outputRadio) {
                    croppedHeight = originalHeight;
                    croppedWidth = (croppedHeight * outputRadio);
                    startX = (orifinalWidth - croppedWidth) * 1.0f / 2;

                } else if (originalRadio < outputRadio) {
                    croppedWidth = orifinalWidth;
                    croppedHeight = (croppedWidth * 1.0f / outputRadio);
                    startY = (originalHeight - croppedHeight) * 1.0f / 2;
                } else {
                    croppedWidth = orifinalWidth;
                    croppedHeight = originalHeight;
                }

                float targetWidth, targetHeight;

                // Picture 3000x4000, output 1080x1080: 0.75 is below 1, giving a 3000x3000 area at
                // startY 500; viewWidth 0, viewHeight 1080, cropX 0, cropY 1080 then yield a
                // 3000x3000 crop at (0, 500).
                targetWidth = (viewHeight - viewWidth) * croppedWidth * 1.0f / outputWidth;
                targetHeight = (cropY - cropX) * croppedHeight * 1.0f / outputHeight;
                startX += (croppedWidth * viewWidth * 1.0f / outputWidth);
                startY += (croppedHeight * cropX * 1.0f / outputHeight);

                try {
                    // Coordinates are rounded; a rectangle reaching outside the picture makes
                    // createBitmap throw IllegalArgumentException, which is logged and returns
                    // false.
                    if (rotation == 90) {
                        Matrix matrix1 = new Matrix();
                        matrix1.setRotate(270);
                        bitmap1 = Bitmap.createBitmap(bitmap, Math.round(startX), Math.round(startY), Math.round(targetWidth), Math.round(targetHeight),
                                matrix1, true);
                    } else if (rotation == 180) {
                        Matrix matrix1 = new Matrix();
                        matrix1.setRotate(180);
                        bitmap1 = Bitmap.createBitmap(bitmap, Math.round(startX), Math.round(startY), Math.round(targetWidth), Math.round(targetHeight),
                                matrix1, true);
                    } else if (rotation == 270) {
                        Matrix matrix1 = new Matrix();
                        matrix1.setRotate(90);
                        bitmap1 = Bitmap.createBitmap(bitmap, Math.round(startX), Math.round(startY), Math.round(targetWidth), Math.round(targetHeight),
                                matrix1, true);
                    } else {
                        bitmap1 = Bitmap.createBitmap(bitmap, Math.round(startX), Math.round(startY), Math.round(targetWidth), Math.round(targetHeight));
                    }

                    if (bitmap1 == null) {
                        return false;
                    }
                    if (bitmap1 != bitmap) {
                        bitmap.recycle();
                        bitmap = bitmap1;
                    }
                } catch (IllegalArgumentException e) {
                    VideoLogger.getInstance().log(CapturePictureManager.class, "IllegalArgumentException ex is " + e.getMessage());
                    return false;
                } catch (OutOfMemoryError e) {
                    VideoLogger.getInstance().log(CapturePictureManager.class, "happen OOM error!!!");
                    return false;
                }

            }

            boolean result = false;

            // Modes 0 and 2 write the cropped, unfiltered picture as a quality-100 JPEG to
            // sourcePath; mode 0 stops there.
            if (this.params.saveMode == 2 || this.params.saveMode == 0) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                byte[] rawByte = out.toByteArray();
                result = FileUtils.put(new File(this.params.sourcePath), rawByte);
            }
            // Any non-zero mode goes on to targetPath, but only with a filter name; with an empty
            // name nothing reaches targetPath, so mode 1 returns false.
            if (this.params.saveMode != 0) {
                Bitmap retBitmap = null;
                if (!TextUtils.isEmpty(this.params.filterName)) {
                    // Zero strength or the "OR" name means no filtering: mode 1 encodes the bitmap
                    // directly, while other modes copy the file already at sourcePath.
                    if (this.params.filterStrength == 0 || this.params.filterName.equals("OR")) {
                        if (this.params.saveMode == 1) {
                            ByteArrayOutputStream out = new ByteArrayOutputStream();
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                            byte[] rawByte = out.toByteArray();
                            result = FileUtils.put(new File(this.params.targetPath), rawByte);
                        } else {
                            result = FileCopyUtils.copyFile(this.params.sourcePath, this.params.targetPath);
                        }

                    } else {
                        // An unknown filterName gives a null model; filtering is skipped and the
                        // unfiltered bitmap is still written to targetPath below.
                        FilterManager.FilterModel model = FilterManager.getInstance().getModel(this.params.filterName);
                        if (model != null) {
                            FilterEffect filterEffect = new FilterEffect();
                            // A strength of -1, the PictureParams default, selects the model's own
                            // default strength.
                            if (this.params.filterStrength == -1) {
                                filterEffect.setStrength(model.defaultStrength);
                            } else {
                                filterEffect.setStrength(this.params.filterStrength);
                            }
                            filterEffect.setLookup(model.createLookup(CapturePictureManager.this.context));
                            GpuImageProcessor processor = new GpuImageProcessor(CapturePictureManager.this.context);
                            processor.setInputBitmap(bitmap);
                            processor.setFilter(filterEffect);
                            try {
                                retBitmap = processor.process();
                                // The processor may hand back its input; the old bitmap is
                                // recycled only when a new one replaced it.
                                if (retBitmap != bitmap) {
                                    bitmap.recycle();
                                    bitmap = retBitmap;
                                }
                            } catch (OutOfMemoryError e) {
                                VideoLogger.getInstance().log(CapturePictureManager.class, "happen OOM error!!!");
                                return false;
                            }
                        }
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                        byte[] rawByte = out.toByteArray();
                        result = FileUtils.put(new File(this.params.targetPath), rawByte);
                    }
                }
            }
            long endTime = System.currentTimeMillis();
            VideoLogger.getInstance().info(CapturePictureManager.class, "clip and save photo cost time is " + (endTime - startTime));
            return result;
        }

        @Override
        public void onPostExecute(Boolean result) {
            finishCapture(result);
        }

        /**
         * Clears capturing before notifying the listener, so a picture taken from inside
         * onComplete is not dropped.
         */
        public void finishCapture(Boolean ret) {
            capturing = false;
            if (CapturePictureManager.this.mListener != null) {
                CapturePictureManager.this.mListener.onComplete(ret);
            }
            // The preview restarts after a failure or when the manager's params has flipped set;
            // after a plain successful save it stays stopped.
            if (!ret || CapturePictureManager.this.params.flipped) {
                try {
                    mCamera.startPreview();
                } catch (Exception e) {
                    Log.d(TAG, "onPostExecute mCamera startPreview fail,info is " + e.getMessage());
                }
            }
        }
    }

    /**
     * All values are in output units, and cropping stays enabled for every later capture.
     */
    public void setCrop(int x, int y, int width, int height, int outputWidth, int outputHeight) {
        this.cropping = true;
        this.cropX = x;
        this.cropY = y;
        this.viewWidth = width;
        this.viewHeight = height;

        this.outputWidth = outputWidth;
        this.outputHeight = outputHeight;
    }

    /**
     * cancel(true) may interrupt the background work; onCancelled then clears capturing and
     * notifies the listener.
     */
    public void cancel() {
        if (task != null && capturing) {
            task.cancel(true);
        }
    }

    /**
     * Called from the task's lifecycle: onStart before processing, onComplete with the save
     * result, onCancel after cancellation.
     */
    public interface CaptureListener {

        void onStart();

        void onComplete(boolean result);

        void onCancel();
    }

    /**
     * Per-capture output settings read by PhotoSaveTask.
     */
    public static class PictureParams {
        public String sourcePath;
        public String targetPath;
        public String filterName;
        /**
         * -1 uses the filter model's default strength; 0 saves without filtering.
         */
        public float filterStrength = -1;
        /**
         * 0 writes only sourcePath, 1 only targetPath, 2 sourcePath and then targetPath; any write
         * to targetPath needs a filter name.
         */
        public int saveMode;
        /**
         * When true, finishCapture restarts the preview even after a successful save.
         */
        public boolean flipped = false;
    }
}
