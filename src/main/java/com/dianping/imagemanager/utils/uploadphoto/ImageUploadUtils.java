/*
 * Turns a local image reference into a file ready for upload and runs one upload attempt on it.
 * UploadTask.upload checks cancellation, environment setup, read permission and the signature,
 * then probes the source to make sure it is not empty. It hands off to prepareUploadSource, which
 * either passes the original bytes through or decodes them with createUploadBitmap, re-encodes
 * them as JPEG in the shared cache directory, and records metadata with fillImageMetadata. The
 * prepared file goes to the subclass's onFileReady, and temporary cache files are deleted
 * afterwards. Every failure ends as a negative error code in the returned UploadResult.
 */
package com.dianping.imagemanager.utils.uploadphoto;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;

import com.dianping.imagemanager.base.IMUploadEnvironment;
import com.dianping.imagemanager.imagedecode.ContentImageDecoder;
import com.dianping.imagemanager.imagedecode.FileImageDecoder;
import com.dianping.imagemanager.imagedecode.ImageDecoder;
import com.dianping.imagemanager.utils.ImageLogger;
import com.dianping.imagemanager.utils.ImageSource2;
import com.dianping.imagemanager.utils.ImageTypes;
import com.dianping.imagemanager.utils.ImageUploadTracer;
import com.dianping.imagemanager.utils.PrivacyPermissions;
import com.dianping.imagemanager.utils.StatsReporter;
import com.dianping.util.exception.ExceptionUtil;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.cipstorage.t;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

public abstract class ImageUploadUtils {
    /**
     * When PatchProxy.isSupport accepts this field and a method's arguments, that method returns
     * whatever PatchProxy.accessDispatch produces and skips its own body; every method below
     * starts with this check.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static float[] latLong = new float[2];

    /**
     * Fills type, file length, GPS, user comment, oriented original size, upload size and
     * extension into result. EXIF is read from result.path, the source the user chose, while
     * fileLength comes from originPath, the file actually uploaded. An IOException is printed and
     * stops the fill, so fields after the failing step keep their previous values.
     */
    public static void fillImageMetadata(UploadResult result, ImageTypes.ImageType type, ImageDecoder decoder, String originPath, String privacyToken,
                                         boolean copyTemp, int width, int height) {
        Object[] objArr = {result, type, decoder, originPath, privacyToken, new Byte(copyTemp ? (byte) 1 : (byte) 0), new Integer(width), new Integer(height)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "aa319ab41117fe4ce8d4dfd6af353d05", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "aa319ab41117fe4ce8d4dfd6af353d05");
            return;
        }
        // readSize mirrors copyTemp; the callers pass true exactly when the uploaded file holds
        // the original, unre-encoded bytes.
        result.readSize = copyTemp;
        ExifInterface exifInterface = null;
        try {
            result.imageType = type;
            result.fileLength = new File(originPath).length();
            int originWidth = 0;
            int originHeight = 0;
            int rotation = 0;
            if (type.supportsExif()) {
                // ExifInterface only accepts an InputStream from API 24. Below that, content URIs
                // get no EXIF, so the size falls back to the decoder bounds and rotation stays 0.
                if (URLUtil.isContentUrl(result.path)) {
                    if (Build.VERSION.SDK_INT >= 24) {
                        Uri uri = Uri.parse(result.path);
                        InputStream exifStream = null;
                        try {
                            exifStream = Privacy.createContentResolver(IMUploadEnvironment.getInstance().context, privacyToken).openInputStream(uri);
                            exifInterface = new ExifInterface(exifStream);
                        } catch (Exception e) {
                        } finally {
                            // Runs even when opening or parsing fails; such a failure is swallowed
                            // and leaves exifInterface null.
                            closeQuietly(exifStream);
                        }
                    }
                } else {
                    // For plain file paths this constructor may throw IOException, which jumps to
                    // the catch at the end and skips the remaining fields.
                    exifInterface = new ExifInterface(result.path);
                }
                if (exifInterface != null) {
                    // A missing tag yields -1, and the check after the EXIF block then falls back
                    // to the decoder's bounds.
                    originWidth = exifInterface.getAttributeInt("ImageWidth", -1);
                    originHeight = exifInterface.getAttributeInt("ImageLength", -1);
                    float[] latLong = new float[2];
                    if (exifInterface.getLatLong(latLong)) {
                        result.latitude = String.valueOf(latLong[0]);
                        result.longitude = String.valueOf(latLong[1]);
                    }
                    result.userComment = exifInterface.getAttribute("UserComment");
                    // Only 0, 90, 180 or 270 can come back here, and it is 0 when there is no
                    // EXIF.
                    rotation = getExifRotation(exifInterface);
                }
            }
            // Gives the decoder's options, whose outWidth, outHeight and outMimeType describe the
            // source image.
            BitmapFactory.Options options = decoder.getOptions();
            if (originWidth <= 0 || originHeight <= 0) {
                originWidth = options.outWidth;
                originHeight = options.outHeight;
            }
            // Quarter turns swap the axes so the stored size matches how the image is displayed.
            // For example, a 4000x3000 image with orientation 6 gives rotation 90 and is reported
            // as 3000x4000.
            if (!(rotation == 0 || rotation == 180)) {
                int tempHeight = originWidth;
                originWidth = originHeight;
                originHeight = tempHeight;
            }
            result.imageWidth = originWidth;
            result.imageHeight = originHeight;
            // When the original bytes are uploaded, the upload size equals the oriented original
            // size. Otherwise the caller's width and height, taken from the re-encoded bitmap, are
            // used.
            if (copyTemp) {
                result.width = originWidth;
                result.height = originHeight;
            } else {
                result.width = width;
                result.height = height;
            }
            // Derived from the source's decoded MIME type, for example image/png gives png, even
            // when the uploaded file was re-encoded as JPEG. It is null for an unknown type.
            result.extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(options.outMimeType);
        } catch (IOException e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Maps the EXIF orientation tag to clockwise degrees: 3 gives 180, 6 gives 90 and 8 gives 270.
     * Everything else, including the default 1 and the mirrored values, gives 0, as does a null
     * interface.
     */
    public static int getExifRotation(ExifInterface exifInterface) {
        Object[] objArr = {exifInterface};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "7b4d67f2c89facedaacc72470344bbed", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "7b4d67f2c89facedaacc72470344bbed")).intValue();
        } else if (exifInterface == null) {
            return 0;
        } else {
            int orientation = exifInterface.getAttributeInt("Orientation", 1);
            if (orientation == 3) {
                return 180;
            }
            if (orientation == 6) {
                return 90;
            }
            if (orientation != 8) {
                return 0;
            }
            return 270;
        }
    }

    /**
     * Decodes the image downsampled so that its short side is near the reference size and its long
     * side is at most 4096, then scales and rotates it upright. It fills transparency with white
     * and converts RGBA_F16 on API 27. refWidth applies when the displayed width is the short side
     * and refHeight when the height is. It returns null for non-positive references or when
     * decoding or resizing fails.
     */
    public static Bitmap createUploadBitmap(ImageDecoder decoder, ImageTypes.ImageType type, int refWidth, int refHeight) {
        Object[] objArr = {decoder, type, new Integer(refWidth), new Integer(refHeight)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "406937e0f90a0ae4f7c34a8a62c57aa5", 4611686018427387904L)) {
            return (Bitmap) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "406937e0f90a0ae4f7c34a8a62c57aa5");
        }
        if (refWidth > 0) {
            if (refHeight > 0) {
                BitmapFactory.Options options = decoder.getOptions();
                int rotation = decoder.getRotation();
                // Dimensions as displayed after rotation, so the short-side test below uses the
                // upright image.
                int outWidth = (rotation == 0 || rotation == 180) ? options.outWidth : options.outHeight;
                int outHeight = (rotation == 0 || rotation == 180) ? options.outHeight : options.outWidth;
                // the reference size applies to the short side, the long side is limited to 4096
                boolean shorter = outWidth <= outHeight;
                // Keeps doubling the sample size while halving once more would still miss the
                // limits. Example: a 3000x4000 portrait with refWidth 1080 gives 1500 > 1080 at
                // sampleSize 1, then 750 ≤ 1080 at 2, so it stops at 2 and decodes 1500x2000.
                // Because the references are positive, the halves eventually reach them and the
                // loop ends.
                int sampleSize = 1;
                while (true) {
                    int halfWidth = outWidth / (sampleSize * 2);
                    int halfHeight = outHeight / (sampleSize * 2);
                    if (shorter ? halfWidth <= refWidth && halfHeight <= 4096 : halfHeight <= refHeight && halfWidth <= 4096) {
                        break;
                    }
                    sampleSize *= 2;
                }
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                options.inPurgeable = true;
                options.inInputShareable = true;
                // Turns the earlier bounds-only options into a full pixel decode.
                options.inJustDecodeBounds = false;
                Bitmap bitmap = null;
                // Up to five decode attempts. Each one, failed or not, doubles the sample size, so
                // a retry after an out-of-memory error asks for a quarter of the pixels. The loop
                // also stops as soon as a bitmap exists.
                int loopIndex = 0;
                while (true) {
                    int i = loopIndex + 1;
                    if (loopIndex >= 5) {
                        break;
                    } else if (bitmap != null) {
                        break;
                    } else {
                        try {
                            options.inSampleSize = sampleSize;
                            bitmap = decoder.decode(options);
                            sampleSize *= 2;
                        } catch (Throwable th) {
                            ImageLogger.error(ImageUploadUtils.class, "createUploadImage", "error occurs in sampling bitmap, times=" + i + ", error=" + ExceptionUtil.throwable2string(th));
                            sampleSize *= 2;
                        }
                        loopIndex = i;
                    }
                }
                // All five attempts threw.
                if (bitmap == null) {
                    ImageLogger.error(ImageUploadUtils.class, "createUploadImage", "error occurs in sampling bitmap");
                    return null;
                }
                // Sizes are taken from the decoded bitmap, not predicted from the sample size,
                // because the decoder may round.
                float rotateWidth = (float) ((rotation == 0 || rotation == 180) ? bitmap.getWidth() : bitmap.getHeight());
                float rotateHeight = (float) ((rotation == 0 || rotation == 180) ? bitmap.getHeight() : bitmap.getWidth());
                // The short side is aimed at the reference and the long side at 4096. Taking the
                // minimum honours both. Example: a 1500x2000 portrait with refWidth 1080 gives
                // min(0.72, 2.048) = 0.72, so the result is 1080x1440. A scale of 1 or more is
                // ignored, so the image is never enlarged.
                float scaleWidth = shorter ? ((float) refWidth) / rotateWidth : 4096.0f / rotateWidth;
                float scaleHeight = shorter ? 4096.0f / rotateHeight : ((float) refHeight) / rotateHeight;
                Bitmap resultBitmap = bitmap;
                try {
                    float scale = Math.min(scaleHeight, scaleWidth);
                    Matrix matrix = new Matrix();
                    if (scale < 1.0f) {
                        matrix.postScale(scale, scale);
                    }
                    if (rotation != 0) {
                        // Scaling is applied before rotating, so the scale factors computed on
                        // upright sizes still fit after the rotation.
                        matrix.postRotate((float) rotation);
                    }
                    // A new bitmap is built only when something changes. createBitmap can hand
                    // back the source itself, so the source is recycled only when a distinct
                    // bitmap was made.
                    if (scale < 1.0f || rotation != 0) {
                        resultBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                        if (bitmap != resultBitmap) {
                            bitmap.recycle();
                        }
                    }
                } catch (Throwable th2) {
                    ImageLogger.error(ImageUploadUtils.class, "createUploadImage", "error occurs in resize bitmap, error=" + ExceptionUtil.throwable2string(th2));
                    float scaleWidth2 = ((float) 1400) / rotateWidth;
                    float scaleHeight2 = ((float) 1400) / rotateHeight;
                    try {
                        float min = Math.min(scaleHeight2, scaleWidth2);
                        Matrix matrix2 = new Matrix();
                        if (min < 1.0f) {
                            matrix2.postScale(min, min);
                        }
                        if (rotation != 0) {
                            matrix2.postRotate((float) rotation);
                        }
                        if (min < 1.0f || rotation != 0) {
                            resultBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix2, true);
                            if (bitmap != resultBitmap) {
                                bitmap.recycle();
                            }
                        }
                    } catch (Throwable th3) {
                        // Both resizes failed, so no bitmap is returned.
                        ImageLogger.error(ImageUploadUtils.class, "createUploadImage", "error occurs in resize bitmap 2, error=" + ExceptionUtil.throwable2string(th3));
                        return null;
                    }
                }
                if (resultBitmap != null) {
                    boolean useRGB8888 = false;
                    // On API 27 an RGBA_F16 bitmap is not used as the config of the flattened
                    // copy; ARGB_8888 is used instead.
                    if (Build.VERSION.SDK_INT == 27 && resultBitmap.getConfig() == Bitmap.Config.RGBA_F16) {
                        useRGB8888 = true;
                    }
                    // Alpha images are drawn onto opaque white (-1 is 0xFFFFFFFF) because
                    // prepareUploadSource stores the result as JPEG, which has no alpha.
                    if (type != null && type.hasAlpha()) {
                        try {
                            Bitmap bitmap2 = Bitmap.createBitmap(resultBitmap.getWidth(), resultBitmap.getHeight(), useRGB8888 ? Bitmap.Config.ARGB_8888 : resultBitmap.getConfig());
                            bitmap2.eraseColor(-1);
                            Canvas canvas = new Canvas(bitmap2);
                            canvas.drawBitmap(resultBitmap, 0.0f, 0.0f, null);
                            resultBitmap.recycle();
                            resultBitmap = bitmap2;
                        } catch (Throwable th4) {
                            // If flattening fails, the unflattened bitmap is still returned.
                            ImageLogger.error(ImageUploadUtils.class, "createUploadImage", "error occurs in converting transparent pixel, error=" + ExceptionUtil.throwable2string(th4));
                        }
                    }
                    // Any F16 bitmap left on API 27 is copied to ARGB_8888. If that copy returns
                    // null, the method returns null after recycling the source.
                    if (Build.VERSION.SDK_INT == 27 && resultBitmap.getConfig() == Bitmap.Config.RGBA_F16) {
                        Bitmap outBitmap = resultBitmap.copy(Bitmap.Config.ARGB_8888, false);
                        resultBitmap.recycle();
                        if (outBitmap == null) {
                            ImageLogger.error(ImageUploadUtils.class, "createUploadImage", "resultBitmap is null after converting Bitmap.Config.RGBA_F16 to ARGB_8888 ");
                        }
                        resultBitmap = outBitmap;
                    }
                }
                return resultBitmap;
            }
        }
        // Reached only when refWidth or refHeight is zero or negative.
        ImageLogger.error(ImageUploadUtils.class, "createUploadImage", "refWidthIfShortSide=" + refWidth + ", refHeightIfShortSide=" + refHeight);
        return null;
    }

    /**
     * Streams every byte of inputStream into a new uniquely named cache file. It always closes the
     * stream, so callers must not reuse it. It returns null when the copy throws or yields a
     * missing or zero-length file, for example from an empty stream.
     */
    public static File copyToCacheFile(InputStream inputStream) {
        Object[] objArr = {inputStream};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "d508d7bec7b29335462dde9a59d8d49e", 4611686018427387904L)) {
            return (File) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "d508d7bec7b29335462dde9a59d8d49e");
        }
        // cacheDir may still be null or missing before this call.
        ensureCacheDir();
        // The name is the current millis plus a random UUID, so concurrent copies do not collide.
        // The .jpg suffix is used whatever the content is.
        File tempFile = new File(IMUploadEnvironment.getInstance().cacheDir, System.currentTimeMillis() + "_" + UUID.randomUUID() + ".jpg");
        OutputStream fileOutputStream = null;
        File returnFile = null;
        try {
            fileOutputStream = new FileOutputStream(tempFile);
            byte[] buffer = new byte[1024];
            while (true) {
                int length = inputStream.read(buffer);
                if (length == -1) {
                    break;
                }
                fileOutputStream.write(buffer, 0, length);
            }
            // Flushed before the file is considered complete; the length check on return then
            // reads the written size.
            fileOutputStream.flush();
            returnFile = tempFile;
        } catch (Exception e) {
            ImageLogger.error(ImageUploadUtils.class, "uploadPhotoError", "copy file failed: exception=" + e.getMessage());
        } finally {
            closeQuietly(inputStream);
            closeQuietly(fileOutputStream);
        }
        return (returnFile == null || !returnFile.exists() || returnFile.length() == 0) ? null : returnFile;
    }

    /**
     * Lazily asks CIPStorageCenter for the uploader directory on first use and creates it if
     * absent. The result lives in the shared IMUploadEnvironment, so later calls reuse it. Callers
     * run this before building files under cacheDir.
     */
    public static void ensureCacheDir() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "abeff72fe4fe63037ebb77a059adc95d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "abeff72fe4fe63037ebb77a059adc95d");
            return;
        }
        if (IMUploadEnvironment.getInstance().cacheDir == null) {
            IMUploadEnvironment.getInstance().cacheDir = CIPStorageCenter.requestFilePath(IMUploadEnvironment.getInstance().context, "uploader", null, t.d);
        }
        if (!IMUploadEnvironment.getInstance().cacheDir.exists()) {
            IMUploadEnvironment.getInstance().cacheDir.mkdirs();
        }
    }

    /**
     * Accepts null and prints rather than rethrows an IOException from close. The finally and
     * cleanup paths here therefore never replace their own outcome with a close failure.
     */
    public static void closeQuietly(Closeable closeable) {
        Object[] objArr = {closeable};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "7b38372909465cff7533888d2927372a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "7b38372909465cff7533888d2927372a");
        } else if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Pairs the path of the prepared image with its parsed source. temporary marks cache files
     * that upload deletes once onFileReady is done.
     */
    public static class UploadSource {
        public static ChangeQuickRedirect changeQuickRedirect;
        public File file;
        public ImageSource2 source;
        public boolean temporary;

        public UploadSource(String str) {
            Object[] objArr = {str};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "13d8bdf1a39e9eeda87290b81ac599e8", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "13d8bdf1a39e9eeda87290b81ac599e8");
                return;
            }
            this.source = new ImageSource2(str);
            if (this.source.getType() == ImageSource2.ImageSourceType.FILE) {
                // file is set only for FILE sources; for other kinds it stays null, which makes
                // deleteFile a no-op.
                this.file = new File(this.source.getPath());
            }
        }

        public File getFile() {
            return this.file;
        }

        /**
         * The boolean result of File.delete is not checked, so a file that cannot be removed stays
         * in the cache.
         */
        public void deleteFile() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8e7339d88f06e99259ae70480b20741c", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8e7339d88f06e99259ae70480b20741c");
            } else if (this.file != null) {
                this.file.delete();
            }
        }
    }

    /**
     * Subclasses supply ensureSignature and onFileReady, and callers run upload, which returns a
     * filled UploadResult.
     */
    public static abstract class UploadTask {
        public static ChangeQuickRedirect changeQuickRedirect;
        protected UploadListener callback;
        private volatile boolean cancelled;
        /**
         * Defaults come from the environment when the task is built. They reach createUploadBitmap
         * as refWidth and refHeight, so they bound the short side rather than the literal width
         * and height.
         */
        protected int maxHeight;
        protected int maxWidth;
        protected String path;
        protected String privacyToken;
        /**
         * Both timestamps use elapsedRealtime. startTime is set when upload begins, and
         * uploadStartTime just before onFileReady.
         */
        protected long startTime;
        protected long uploadStartTime;

        /**
         * Receives the prepared file and the result to complete; photoKey and errorCode are logged
         * after it returns. A temporary file is deleted as soon as this returns or throws, so any
         * work on it must finish inside the call.
         */
        public abstract void onFileReady(File file, UploadResult uploadResult);

        /**
         * Returning false makes upload fail with -6000 before the source is opened.
         */
        public abstract boolean ensureSignature();

        /**
         * strategy 2 always uploads the original bytes, 1 does so only for GIF, and any other
         * value re-encodes to JPEG. Original content URIs are copied to a temporary cache file,
         * while original file paths are used in place. Returns null on any handled failure; other
         * exceptions reach upload's catch and give -6003 or -6009.
         */
        public UploadSource prepareUploadSource(UploadResult result, String token, int strategy, int maxWidth2, int maxHeight2) {
            Object[] objArr = {result, token, new Integer(strategy), new Integer(maxWidth2), new Integer(maxHeight2)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6df353dc6c80d15413824e4fa1359b3f", 4611686018427387904L)) {
                return (UploadSource) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6df353dc6c80d15413824e4fa1359b3f");
            }
            long prepareStartTime = SystemClock.elapsedRealtime();
            String origin = result.path;
            ImageDecoder decoder;
            ImageTypes.ImageType type;
            if (result.source.getType() == ImageSource2.ImageSourceType.CONTENT) {
                decoder = new ContentImageDecoder(result.path, token);
                type = decoder.getType();
                // Pass-through is taken before any decode, so GIF animation and the original bytes
                // survive under strategy 1.
                if (strategy == 2 || (strategy == 1 && type == ImageTypes.ImageType.GIF)) {
                    try {
                        InputStream contentInputStream = Privacy.createContentResolver(IMUploadEnvironment.getInstance().context, token).openInputStream(Uri.parse(result.path));
                        if (contentInputStream != null) {
                            File cacheFile = ImageUploadUtils.copyToCacheFile(contentInputStream);
                            if (cacheFile == null || !cacheFile.exists()) {
                                ImageLogger.error(ImageUploadUtils.class, "uploadPhotoErrorPrepare", "prepareUploadSource failed by copy file, copiedFile is null or not exists");
                                return null;
                            }
                            UploadSource source = new UploadSource(cacheFile.getAbsolutePath());
                            source.temporary = true;
                            // copyTemp true records the oriented original size as the upload size
                            // and sets readSize.
                            ImageUploadUtils.fillImageMetadata(result, type, decoder, cacheFile.getAbsolutePath(), token, true, 0, 0);
                            return source;
                        }
                        ImageLogger.error(ImageUploadUtils.class, "uploadPhotoErrorPrepare", "prepareUploadSource failed by copy file, input stream is null");
                        return null;
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        ImageLogger.error(ImageUploadUtils.class, "uploadPhotoErrorPrepare", "prepareUploadSource failed by copy file, FileNotFoundException path=" + result.path);
                        return null;
                    }
                }
            } else {
                decoder = new FileImageDecoder(result.path, token);
                type = decoder.getType();
                if (strategy == 2 || (strategy == 1 && type == ImageTypes.ImageType.GIF)) {
                    // temporary is false, so upload will not delete the user's own file after
                    // sending it.
                    UploadSource source2 = new UploadSource(origin);
                    source2.temporary = false;
                    ImageUploadUtils.fillImageMetadata(result, type, decoder, origin, token, true, 0, 0);
                    return source2;
                }
            }
            ImageLogger.debug(ImageUploadUtils.class, "uploadPhotoDebug", "start to process a photo, path=" + origin);
            // Re-encode path: the bitmap bounded by the task's size limits.
            Bitmap newBitmap = ImageUploadUtils.createUploadBitmap(decoder, type, maxWidth2, maxHeight2);
            if (newBitmap == null) {
                ImageLogger.error(ImageUploadUtils.class, "uploadPhotoErrorPrepare", "fail to create bitmap from path " + origin);
                return null;
            }
            ImageUploadUtils.ensureCacheDir();
            File outputFile = new File(IMUploadEnvironment.getInstance().cacheDir, System.currentTimeMillis() + "_" + UUID.randomUUID() + ".jpg");
            OutputStream fos = null;
            try {
                fos = new FileOutputStream(outputFile);
                // The clamp is written back into the shared environment, so later tasks see 100 as
                // well.
                if (IMUploadEnvironment.getInstance().quality > 100) {
                    IMUploadEnvironment.getInstance().quality = 100;
                }
                // compress returns false instead of throwing when encoding fails; that case is
                // handled just below.
                boolean compressed = newBitmap.compress(Bitmap.CompressFormat.JPEG, IMUploadEnvironment.getInstance().quality, fos);
                fos.flush();
                if (!compressed) {
                    ImageLogger.error(ImageUploadUtils.class, "uploadPhotoErrorPrepare", "fail to compress bitmap to file");
                    ImageUploadUtils.closeQuietly(fos);
                    return null;
                }
            } catch (Exception e3) {
                e3.printStackTrace();
                ImageLogger.error(ImageUploadUtils.class, "uploadPhotoErrorPrepare", "fail to compress bitmap to file by exception=" + e3.getMessage());
                ImageUploadUtils.closeQuietly(fos);
                return null;
            } catch (Throwable th) {
                ImageUploadUtils.closeQuietly(fos);
                throw th;
            }
            ImageUploadUtils.closeQuietly(fos);
            // The original is reopened to measure its size and, if needed, to copy it.
            InputStream originalFileInputStream = null;
            long originalSize;
            try {
                if (result.source.getType() == ImageSource2.ImageSourceType.CONTENT) {
                    originalFileInputStream = Privacy.createContentResolver(IMUploadEnvironment.getInstance().context, token).openInputStream(Uri.parse(result.path));
                    // For content URIs available() is taken as the size. A provider reporting 0
                    // disables both the ratio stat and the keep-original fallback.
                    originalSize = (long) originalFileInputStream.available();
                } else {
                    File originalFile = new File(origin);
                    originalFileInputStream = new FileInputStream(originalFile);
                    originalSize = originalFile.length();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
                ImageLogger.error(ImageUploadUtils.class, "GetOriginalStreamError", "originalPath = " + origin + ",Exception=" + ExceptionUtil.throwable2string(e2));
                // A failure to reopen only disables the comparison; the compressed file is still
                // used.
                originalSize = 0;
            }
            long compressedSize = outputFile.length();
            if (originalSize > 0) {
                // The ratio is reported in tens of percent and capped at 210. Example: original
                // 2,000,000 bytes and compressed 450,000 gives ceil(4.5) = 5, so 50.
                StatsReporter.label("picsizeratioaftercompressed", Math.min(21, (int) Math.ceil((((double) compressedSize) * 10.0d) / ((double) originalSize))) * 10, (int) originalSize, (int) compressedSize, (int) (SystemClock.elapsedRealtime() - prepareStartTime));
            }
            boolean originalFileUsed;
            // keep the original JPEG when compressing made it larger
            if (originalFileInputStream != null && originalSize > 0 && compressedSize > originalSize && type == ImageTypes.ImageType.JPEG) {
                // copyToCacheFile consumes and closes originalFileInputStream. If the copy fails,
                // the larger compressed file is kept.
                File originalCopy = ImageUploadUtils.copyToCacheFile(originalFileInputStream);
                if (originalCopy != null && originalCopy.exists()) {
                    outputFile.delete();
                    outputFile = originalCopy;
                    originalFileUsed = true;
                } else {
                    originalFileUsed = false;
                }
            } else {
                // In this branch the stream is closed here; in the branch above copyToCacheFile
                // closes it.
                ImageUploadUtils.closeQuietly(originalFileInputStream);
                originalFileUsed = false;
            }
            if (outputFile != null && outputFile.exists() && outputFile.length() != 0) {
                // Passing originalFileUsed makes the upload size the original oriented size when
                // the original was kept, and the re-encoded bitmap size otherwise.
                ImageUploadUtils.fillImageMetadata(result, type, decoder, outputFile.getAbsolutePath(), token, originalFileUsed, newBitmap.getWidth(), newBitmap.getHeight());
                ImageLogger.debug(ImageUploadUtils.class, "uploadPhotoDebug", "finish processing a photo  path=" + outputFile.getPath() + " length=" + outputFile.length());
                UploadSource uploadSource = new UploadSource(outputFile.getAbsolutePath());
                // Both the re-encoded output and the original copy live in the cache, so either
                // one is deleted after upload.
                uploadSource.temporary = true;
                return uploadSource;
            }
            StringBuilder append = new StringBuilder().append("outputFile is not valid. ")
                    .append(outputFile == null ? "null file" : "length=" + outputFile.length());
            ImageLogger.error(ImageUploadUtils.class, "uploadPhotoErrorPrepare", append.toString());
            return null;
        }

        /**
         * The token is used both for the read-permission check and for every content-resolver
         * stream opened for this task.
         */
        public UploadTask(String path2, String token, final UploadListener callback2) {
            Object[] objArr = {path2, token, callback2};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2c67768928ef848195774283a564f865", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2c67768928ef848195774283a564f865");
                return;
            }
            this.cancelled = false;
            this.path = path2;
            this.callback = callback2;
            this.privacyToken = token;
            this.maxWidth = IMUploadEnvironment.getInstance().getMaxWidth();
            this.maxHeight = IMUploadEnvironment.getInstance().getMaxHeight();
        }

        /**
         * Takes effect only if called before upload, which reads these fields when preparing the
         * source.
         */
        public void setMaxSize(int maxWidth2, int maxHeight2) {
            this.maxWidth = maxWidth2;
            this.maxHeight = maxHeight2;
        }

        /**
         * Unlike fail, the listener is not notified; the cancellation shows only as -9999 in the
         * result and in the debug log.
         */
        public void cancel(UploadResult result) {
            Object[] objArr = {result};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "39834c77079596865dc88c4bb7a498c5", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "39834c77079596865dc88c4bb7a498c5");
                return;
            }
            if (result != null) {
                result.errorCode = -9999;
                result.errorMsg = "upload photo task has been canceled.";
            }
            ImageLogger.debug(getClass(), "uploadPhotoDebug", "upload photo task has been canceled.");
        }

        /**
         * The listener hears about the failure before the code and message are written into
         * result, and the error log is written last.
         */
        public void fail(UploadResult result, int errorCode, String errorMsg) {
            Object[] objArr = {result, new Integer(errorCode), errorMsg};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "487823f934378e5b29cae034f96b50f3", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "487823f934378e5b29cae034f96b50f3");
                return;
            }
            if (this.callback != null) {
                this.callback.onUploadFailed(errorCode, errorMsg);
            }
            if (result != null) {
                result.errorCode = errorCode;
                result.errorMsg = errorMsg;
            }
            logError(errorCode, errorMsg);
        }

        /**
         * A set flag or an interrupted current thread both count as cancelled, so interrupting the
         * worker thread stops the task at its next check.
         */
        public boolean isCancelled() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b679e2762f677f458b02522f92fee303", 4611686018427387904L)) {
                return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b679e2762f677f458b02522f92fee303")).booleanValue();
            }
            if (this.cancelled) {
                return true;
            }
            return Thread.currentThread().isInterrupted();
        }

        /**
         * Runs the checks in order: cancellation, environment (-6001), read permission (-6006),
         * signature (-6000), cancellation again, empty path (-6002), source kind (-6004) and
         * open/probe (-6005, -6006, -6007). Then it prepares the source (-6003) and calls
         * onFileReady. Exceptions from preparing or uploading give -6009. A result object is
         * returned on every handled path, carrying any error in errorCode.
         */
        public UploadResult upload(int strategy) {
            Object[] objArr = {new Integer(strategy)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a5b027e246f66bbb392f324c5b097d0d", 4611686018427387904L)) {
                return (UploadResult) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a5b027e246f66bbb392f324c5b097d0d");
            }
            this.startTime = SystemClock.elapsedRealtime();
            // Tracer state is reset for each upload, so it covers only this attempt.
            ImageUploadTracer.reset();
            UploadResult result = new UploadResult();
            result.mode = strategy;
            if (isCancelled()) {
                cancel(result);
                return result;
            } else if (!IMUploadEnvironment.getInstance().initialized) {
                fail(result, -6001, "upload environment is not inited yet. Please init environment with IMUploaderEnvironment.ensureInit(context) before uploading.");
                return result;
            } else {
                // Permission is checked before anything touches the file.
                if (!PrivacyPermissions.checkReadPermission(IMUploadEnvironment.getInstance().context, this.path, this.privacyToken)) {
                    fail(result, -6006, "Can't obtain read permission by token " + this.privacyToken + " for file:" + this.path);
                    return result;
                }
                ImageLogger.debug(ImageUploadUtils.class, "uploadPhotoDebug", "Upload photo task is called, privacyToken = " + this.privacyToken + ", path=" + this.path);
                if (!ensureSignature()) {
                    fail(result, -6000, "can't get a valid signature");
                    return result;
                } else if (isCancelled()) {
                    cancel(result);
                    return result;
                } else {
                    result.path = this.path;
                    if (TextUtils.isEmpty(result.path)) {
                        fail(result, -6002, "illegal path = " + this.path);
                        return result;
                    }
                    result.source = new ImageSource2(this.path);
                    // Only file paths and content URIs can be opened below; any other kind is
                    // rejected.
                    if (!(result.source.getType() == ImageSource2.ImageSourceType.FILE || result.source.getType() == ImageSource2.ImageSourceType.CONTENT)) {
                        fail(result, -6004, "not supported uri= " + result.source);
                        return result;
                    }
                    InputStream fis = null;
                    try {
                        long fileLength;
                        // For content URIs fileLength stays 0, so emptiness depends on available()
                        // alone. For files both measures are taken.
                        if (result.source.getType() == ImageSource2.ImageSourceType.CONTENT) {
                            fis = Privacy.createContentResolver(IMUploadEnvironment.getInstance().context, this.privacyToken).openInputStream(Uri.parse(result.path));
                            fileLength = 0;
                        } else {
                            File orginalFile = new File(this.path);
                            fis = new FileInputStream(orginalFile);
                            fileLength = orginalFile.length();
                        }
                        int available = fis.available();
                        // Proceeds when either measure shows data. If available() is 0 but the
                        // file has a length, the mismatch is logged and reported, and the upload
                        // continues.
                        if (available > 0 || fileLength > 0) {
                            if (available <= 0 && fileLength > 0) {
                                ImageLogger.error(getClass(), "uploadPhotoErrorFileSize", "file size doesn't equal! uri= " + result.source + ", fis.available()=" + available + ", fileLength=" + fileLength);
                                StatsReporter.label("uploadphotofilesizemonitor", 0, available, (int) fileLength, 0);
                            }
                            // The stream only probes the source; it is closed before preparation
                            // opens its own streams.
                            ImageUploadUtils.closeQuietly(fis);
                            try {
                                UploadSource sourceFile = prepareUploadSource(result, this.privacyToken, strategy, this.maxWidth, this.maxHeight);
                                // A cancel that arrives during preparation discards any temporary
                                // file before the result is marked.
                                if (isCancelled()) {
                                    if (sourceFile != null && sourceFile.temporary) {
                                        sourceFile.deleteFile();
                                    }
                                    cancel(result);
                                } else if (sourceFile == null || sourceFile.getFile() == null || !sourceFile.getFile().exists()) {
                                    fail(result, -6003, "prepareUploadSource failed");
                                } else {
                                    ImageLogger.debug(ImageUploadUtils.class, "uploadPhotoDebug", "start upload a photo " + this.path + " use channel " + getClass().getSimpleName() + " " + Thread.currentThread().getName());
                                    this.uploadStartTime = SystemClock.elapsedRealtime();
                                    try {
                                        onFileReady(sourceFile.getFile(), result);
                                    } finally {
                                        // The temporary file is deleted only after onFileReady has
                                        // returned or thrown.
                                        if (sourceFile.temporary) {
                                            sourceFile.deleteFile();
                                        }
                                    }
                                    ImageLogger.debug(ImageUploadUtils.class, "uploadPhotoDebug", "finish uploading a photo " + this.path + ",photokey=" + result.photoKey + ", errorCode= " + result.errorCode + ", @" + Thread.currentThread().getName());
                                }
                            } catch (Throwable th) {
                                fail(result, -6009, "exception occurs: " + ExceptionUtil.throwable2string(th));
                            }
                            return result;
                        }
                        // Reached when both available() and fileLength are zero or less.
                        fail(result, -6007, "file is empty! uri= " + result.source + ", fis.available()=" + available + ", fileLength=" + fileLength);
                        ImageUploadUtils.closeQuietly(fis);
                        return result;
                    } catch (Exception e) {
                        String errorMsg = e.toString();
                        // An exception whose text contains Permission denied is reported as a
                        // permission failure (-6006). Anything else, such as a missing file,
                        // becomes -6005.
                        if (TextUtils.isEmpty(errorMsg) || !errorMsg.contains("Permission denied")) {
                            fail(result, -6005, "file is not exist! uri= " + result.source + ",Exception=" + ExceptionUtil.throwable2string(e));
                        } else {
                            fail(result, -6006, e.toString());
                        }
                        ImageUploadUtils.closeQuietly(fis);
                        return result;
                    } catch (Throwable th2) {
                        // Errors are not handled here; the stream is closed and the throwable is
                        // rethrown.
                        ImageUploadUtils.closeQuietly(fis);
                        throw th2;
                    }
                }
            }
        }

        /**
         * Writes one error entry per failure; fail calls it after notifying the listener.
         */
        public void logError(int errorCode, String errorMsg) {
            Object[] objArr = {new Integer(errorCode), errorMsg};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a1076789ddb27ef71d7c7f8677b08b90", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a1076789ddb27ef71d7c7f8677b08b90");
                return;
            }
            ImageLogger.error(getClass(), "uploadPhotoError", "upload error, errorCode=" + errorCode + ", errorMsg=" + errorMsg);
        }
    }
}
