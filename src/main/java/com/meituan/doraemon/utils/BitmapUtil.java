/*
 * Static helpers that load, size, rotate and save Android bitmaps, plus small storage, display,
 * list and date-format utilities. The main load path goes through getImageFromUriAndContainer:
 * getPathFromUri turns a Uri into a file path, and createSuitableImage picks a power-of-two sample
 * size, decodes with retries, shrinks and rotates with a Matrix, then paints transparent images
 * onto white. saveBitmap and saveBitmapLimitSize write a JPEG to a timestamped file, and
 * compressImage chains getFileUri, a plain decode and saveBitmap. The only shared mutable state is
 * changeQuickRedirect, which every method checks first.
 */
package com.meituan.doraemon.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.media.ExifInterface;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Toast;

import com.dianping.imagemanager.imagedecode.b;
import com.dianping.imagemanager.imagedecode.c;
import com.dianping.imagemanager.utils.ImageTypeHelper;
import com.meituan.doraemon.api.log.MCLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;

public class BitmapUtil {
    /**
     * Cap on one side of the result in createSuitableImage; it bounds the side that is not
     * measured against the container.
     */
    public static final int IMAGE_SIDE_LENGTH_LIMIT = 4096;
    public static final String FILE_SCHEME = "file://";
    public static final String FILE_SCHEME_UPPERCASE = "FILE://";

    /**
     * Passed to PatchProxy.isSupport at the top of every method here; when that check returns
     * true, the method returns PatchProxy.accessDispatch's value and its own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "BitmapUtil";
    /**
     * Checked by hasExternalStoragePermission so that getCacheDirectory only picks the external
     * cache when this permission is granted.
     */
    private static final String EXTERNAL_STORAGE_PERMISSION = "android.permission.WRITE_EXTERNAL_STORAGE";

    /**
     * Reads only the image header behind the Uri and returns the Options holding its bounds. If
     * the stream can't be opened, the options come back without decoded bounds and no error
     * reaches the caller.
     */
    public static BitmapFactory.Options getBoundOptionByUri(Context context, Uri uri) {
        // The same guard opens every method: when PatchProxy reports support, the dispatched
        // result replaces the whole body.
        if (PatchProxy.isSupport(new Object[]{context, uri}, null, changeQuickRedirect, true, "df3dc2a6f7d122e947be7c254a85436f", 4611686018427387904L)) {
            return (BitmapFactory.Options) PatchProxy.accessDispatch(new Object[]{context, uri}, null, changeQuickRedirect, true, "df3dc2a6f7d122e947be7c254a85436f");
        }
        BitmapFactory.Options result = new BitmapFactory.Options();

        // Makes decodeStream fill only the size and type fields of result, with no pixel memory
        // allocated.
        result.inJustDecodeBounds = true;
        InputStream inputStream = null;

        try {
            // A missing or unreadable target throws FileNotFoundException, which is swallowed,
            // leaving result unfilled.
            inputStream = context.getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(inputStream, null, result);
        } catch (FileNotFoundException e) {
        } finally {
            // Closing happens in finally, so the stream is released even when decoding throws; a
            // failing close is ignored.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }

        }

        return result;
    }

    /**
     * Resolves a file or content Uri to a filesystem path string. Any other scheme, including
     * none, returns null, as does a content Uri whose query yields no cursor or no rows.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if (PatchProxy.isSupport(new Object[]{context, uri}, null, changeQuickRedirect, true, "978df6e1d54ede2536fcc53738e89862", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context, uri}, null, changeQuickRedirect, true, "978df6e1d54ede2536fcc53738e89862");
        }
        String imgPath = null;
        String scheme = uri.getScheme();
        if ("file".equals(scheme)) {
            // For file Uris, the part after the scheme is taken as the path without querying
            // anything.
            imgPath = uri.getSchemeSpecificPart();
        } else if ("content".equals(scheme)) {
            // Queries only the "_data" column and reads the first row's value, so a provider
            // without that column gives no path.
            String[] filePathColumn = new String[]{"_data"};
            Cursor cursor = context.getContentResolver().query(uri, filePathColumn, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    imgPath = cursor.getString(0);
                }

                // The cursor is closed whether or not a row was found.
                cursor.close();
            }
        }

        return imgPath;
    }

    /**
     * Decodes an image sized for a container and returns it, or null when the container sides
     * aren't positive or every decode fails. It uses the options from c() for raw bounds, the
     * value from f() as the rotation angle, the value from e() for alpha, and a(options) to
     * decode. The result is never enlarged, and on API 27 it is never left in RGBA_F16.
     */
    public static Bitmap createSuitableImage(@NotNull b decoder, int containerWidth, int containerHeight) {
        if (PatchProxy.isSupport(new Object[]{decoder, new Integer(containerWidth), new Integer(containerHeight)}, null, changeQuickRedirect, true, "c3a1ea4de209527357af770dda43759f", 4611686018427387904L)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{decoder, new Integer(containerWidth), new Integer(containerHeight)}, null, changeQuickRedirect, true, "c3a1ea4de209527357af770dda43759f");
        }
        ImageTypeHelper.ImageType imageType = decoder.e();
        // Besides rejecting bad input, this keeps the halving loop finite: a negative container
        // side would stay below a halved side that bottoms out at 0.
        if (containerWidth <= 0 || containerHeight <= 0) {
            return null;
        }

        BitmapFactory.Options options = decoder.c();
        int rotateAngle = decoder.f();
        // For 0 or 180 degrees, realHeight takes outWidth and realWidth takes outHeight. For 90 or
        // 270 they keep their own fields, so the side compared with containerWidth below is the
        // same physical side in both cases.
        boolean flagRotate = rotateAngle == 0 || rotateAngle == 180;
        int realHeight = flagRotate ? options.outWidth : options.outHeight;
        int realWidth = flagRotate ? options.outHeight : options.outWidth;

        // Picks which side drives sampling: when true, realHeight is checked against
        // containerWidth; otherwise realWidth is checked against containerHeight.
        boolean longImage = realHeight <= realWidth;

        int inSampleSize = 1;
        // Doubles inSampleSize until half the checked side fits the container. Example: checked
        // side 8000, container side 1920: 4000 > 1920, then 2000 > 1920, then 1000 fits, so
        // inSampleSize is 4 and the decoded side is about 2000.
        for (; ; inSampleSize <<= 1) {
            int finalHeight = realHeight / (inSampleSize << 1);
            int finalWidth = realWidth / (inSampleSize << 1);
            if (longImage ? (finalHeight > containerWidth) : (finalWidth > containerHeight)) {
                continue;
            }

            // Turns the bounds-only options into a real ARGB_8888 decode; this runs only once,
            // after sampling is settled.
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            options.inPurgeable = true;
            options.inInputShareable = true;
            options.inJustDecodeBounds = false;

            Bitmap compressImage = null;
            // Tries at most five decodes, doubling the sample size after each failure (for example
            // 4, 8, 16, 32, 64), so low memory trades resolution for success.
            for (int j = 1; j <= 5 && compressImage == null; j++, inSampleSize <<= 1) {
                try {
                    options.inSampleSize = inSampleSize;
                    compressImage = decoder.a(options);
                } catch (Throwable t) {
                    MCLog.codeLog("createSuitableImage", t);
                }
            }

            // Reached only when all five decode attempts threw or returned null.
            if (compressImage == null) {
                return null;
            }

            // Measures the decoded bitmap with the same width/height swap as realHeight and
            // realWidth, so the scales below compare like sides.
            float realImageHeight = (flagRotate
                    ? compressImage.getWidth()
                    : compressImage.getHeight());
            float realImageWidth = (flagRotate
                    ? compressImage.getHeight()
                    : compressImage.getWidth());

            float heightScale;
            float widthScale;
            // Example, angle 0, not long, decoded 2000x1500 with containerHeight 1080:
            // realImageHeight 2000 and realImageWidth 1500, so heightScale 4096/2000 = 2.048 and
            // widthScale 1080/1500 = 0.72. The minimum, 0.72, gives 1440x1080.
            if (longImage) {
                heightScale = containerWidth / realImageHeight;
                widthScale = IMAGE_SIDE_LENGTH_LIMIT / realImageWidth;
            } else {
                heightScale = IMAGE_SIDE_LENGTH_LIMIT / realImageHeight;
                widthScale = containerHeight / realImageWidth;
            }

            Bitmap fZoom = null;
            try {
                float scale = Math.min(widthScale, heightScale);
                Matrix matrix = new Matrix();
                // Scale is applied only below 1, so small images are never enlarged.
                if (scale < 1) {
                    matrix.postScale(scale, scale);
                }

                if (rotateAngle != 0) {
                    matrix.postRotate(rotateAngle);
                }

                Bitmap oldImage = null;
                // A new bitmap is built only when scaling or rotating is needed; otherwise the
                // decoded bitmap is returned as is.
                if (scale < 1 || rotateAngle != 0) {
                    oldImage = compressImage;
                    compressImage = Bitmap.createBitmap(compressImage, 0, 0,
                            compressImage.getWidth(), compressImage.getHeight(), matrix, true);

                    // createBitmap may return its own input, so the old bitmap is recycled only
                    // when it is a different object.
                    if (oldImage != compressImage) {
                        oldImage.recycle();
                    }
                }

                fZoom = compressImage;
            } catch (Throwable t) {
                MCLog.codeLog("createSuitableImage", t);

                // retry with a smaller fallback side limit
                final int imagePixelLimit = 1400;

                // If createBitmap threw, compressImage still holds the decoded bitmap, so this
                // second try starts from it. Both sides are capped at 1400 whatever the container
                // size.
                float defWidthScale = imagePixelLimit / realImageWidth;
                float defHeightScale = imagePixelLimit / realImageHeight;
                try {
                    float scale = Math.min(defWidthScale, defHeightScale);
                    Matrix matrix = new Matrix();
                    if (scale < 1) {
                        matrix.postScale(scale, scale);
                    }

                    if (rotateAngle != 0) {
                        matrix.postRotate(rotateAngle);
                    }

                    Bitmap oldImage = null;
                    if (scale < 1 || rotateAngle != 0) {
                        oldImage = compressImage;
                        compressImage = Bitmap.createBitmap(compressImage, 0, 0,
                                compressImage.getWidth(), compressImage.getHeight(), matrix, true);

                        if (oldImage != compressImage) {
                            oldImage.recycle();
                        }
                    }

                    fZoom = compressImage;
                } catch (Throwable e) {
                    MCLog.codeLog("createSuitableImage", e);
                    // Both scaling attempts failed, so the method gives no image.
                    return null;
                }
            }


            if (fZoom != null) {
                // Records whether a flattened copy must use ARGB_8888 instead of the F16 config of
                // the scaled image on API 27.
                boolean f16Config = (Build.VERSION.SDK_INT == 27
                        && fZoom.getConfig() == Bitmap.Config.RGBA_F16);

                // For image types that report alpha, the bitmap is drawn onto a white canvas of
                // the same size, so transparent pixels become white. The original is recycled
                // after drawing.
                if (imageType != null && imageType.hasAlpha()) {
                    try {
                        Bitmap oldImage = fZoom;
                        Bitmap newImage = Bitmap.createBitmap(oldImage.getWidth(), oldImage.getHeight(),
                                f16Config ? Bitmap.Config.ARGB_8888 : oldImage.getConfig());
                        Canvas canvas = new Canvas(newImage);
                        newImage.eraseColor(Color.WHITE);
                        canvas.drawBitmap(oldImage, 0f, 0f, null);
                        oldImage.recycle();
                        fZoom = newImage;
                    } catch (Throwable t) {
                        // If flattening fails, fZoom still points at the unflattened bitmap, which
                        // is then returned.
                        MCLog.codeLog("createSuitableImage", t);
                    }
                }


                // Converts any remaining RGBA_F16 bitmap on API 27 to ARGB_8888 and recycles the
                // F16 one when copy returns a new object.
                if (Build.VERSION.SDK_INT == 27
                        && fZoom.getConfig() == Bitmap.Config.RGBA_F16) {
                    Bitmap oldImage = fZoom;
                    fZoom = oldImage.copy(Bitmap.Config.ARGB_8888, false);
                    if (oldImage != fZoom) {
                        oldImage.recycle();
                    }
                }
            }

            return fZoom;
        }
    }

    /**
     * Null context, null Uri or a Uri that getPathFromUri can't resolve all return null before any
     * decoding; otherwise the path is wrapped in c and passed to createSuitableImage.
     */
    public static Bitmap getImageFromUriAndContainer(Context context, Uri uri, int containerWidth, int containerHeight) {
        if (PatchProxy.isSupport(new Object[]{context, uri, new Integer(containerWidth), new Integer(containerHeight)}, null, changeQuickRedirect, true, "2a7fd04882d2ba1d250d9b699c8adccc", 4611686018427387904L)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{context, uri, new Integer(containerWidth), new Integer(containerHeight)}, null, changeQuickRedirect, true, "2a7fd04882d2ba1d250d9b699c8adccc");
        }
        if (context == null || uri == null) {
            return null;
        }

        String path = getPathFromUri(context, uri);
        if (path == null) {
            return null;
        }

        return createSuitableImage(new c(path), containerWidth, containerHeight);
    }

    /**
     * Returns the larger of image/view width and image/view height ratios, treating an unmeasured
     * view side (0) as ratio 1. When the image is narrower than the view, the result is divided by
     * the width ratio. Example: view 1000x2000 with image 500x3000 gives ratios 0.5 and 1.5, so
     * 1.5/0.5 = 3. Null view or image gives 1.
     */
    public static float getScale(View view, Bitmap image) {
        if (PatchProxy.isSupport(new Object[]{view, image}, null, changeQuickRedirect, true, "03ac8031fcdff9cba98fc6bf8c52a025", 4611686018427387904L)) {
            return (Float) PatchProxy.accessDispatch(new Object[]{view, image}, null, changeQuickRedirect, true, "03ac8031fcdff9cba98fc6bf8c52a025");
        }
        float scale = 1.0F;
        if (view != null && image != null) {
            float viewWidth = (float) view.getMeasuredWidth();
            float viewHeight = (float) view.getMeasuredHeight();
            float imageWidth = (float) image.getWidth();
            float imageHeight = (float) image.getHeight();
            float widthScale = (viewWidth != 0.0F ? imageWidth / viewWidth : 1.0F);
            float heightScale = (viewHeight != 0 ? imageHeight / viewHeight : 1.0F);
            scale = Math.max(widthScale, heightScale);
            if (imageWidth < viewWidth) {
                scale /= widthScale;
            }
        }

        return scale;
    }

    /**
     * Writes the bitmap as a JPEG under the directory path and returns its file Uri, or null for a
     * null bitmap or any IOException. The size limit is best effort: quality stops falling before
     * it can reach 0, so the file may still exceed maxBytes.
     */
    public static Uri saveBitmapLimitSize(Bitmap bitmap, String path, int quality, long maxBytes) {
        if (PatchProxy.isSupport(new Object[]{bitmap, path, new Integer(quality), new Long(maxBytes)}, null, changeQuickRedirect, true, "b0eb173e33986bbdc3ad2d3e11821bf9", 4611686018427387904L)) {
            return (Uri) PatchProxy.accessDispatch(new Object[]{bitmap, path, new Integer(quality), new Long(maxBytes)}, null, changeQuickRedirect, true, "b0eb173e33986bbdc3ad2d3e11821bf9");
        }
        if (bitmap == null) {
            return null;
        }
        // path is treated as a directory and created if missing; if creation fails, opening the
        // output stream throws and the method returns null.
        File pictureFile = new File(path);
        if (!pictureFile.exists()) {
            pictureFile.mkdirs();
        }
        // The name is built from the current millisecond, so two saves to one directory in the
        // same millisecond target the same file.
        String filename = "/" + "photo_" + System.currentTimeMillis() + ".jpg";

        File portraitF = new File(pictureFile + filename);
        FileOutputStream fos = null;
        try {
            // lower the quality step by step until the output fits maxBytes
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            // Example: starting at quality 100 over the limit, it tries 90, 80 and so on down to
            // 10 and then stops. Starting at 85, it ends at 5 because 15 is still above 10.
            while (baos.toByteArray().length > maxBytes && quality > 10) {
                quality -= 10;
                baos.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            }
            // The whole JPEG is held in memory first, so the file is written in one call only
            // after the final quality is chosen.
            fos = new FileOutputStream(portraitF);
            fos.write(baos.toByteArray());
            fos.flush();
            fos.close();

            return Uri.fromFile(portraitF);
        } catch (IOException e) {
            // On failure the stream, if opened, is closed and null is returned; a close failure is
            // only printed.
            if (fos != null)
                try {
                    fos.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
        }
        return null;
    }

    /**
     * Passes Integer.MAX_VALUE as maxBytes; a byte array can't be longer than that, so quality is
     * never lowered.
     */
    public static Uri saveBitmap(Bitmap bitmap, String path, int quality) {
        if (PatchProxy.isSupport(new Object[]{bitmap, path, new Integer(quality)}, null, changeQuickRedirect, true, "f097d681bed465e3096177a3a763effc", 4611686018427387904L)) {
            return (Uri) PatchProxy.accessDispatch(new Object[]{bitmap, path, new Integer(quality)}, null, changeQuickRedirect, true, "f097d681bed465e3096177a3a763effc");
        }
        return saveBitmapLimitSize(bitmap, path, quality, Integer.MAX_VALUE);
    }

    /**
     * Returns the default display height in pixels from the activity's window manager, or 0 for a
     * null activity.
     */
    public static int getScreenHeight(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, true, "67b0d4641c65fdd8e2bd07972500ebe2", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, true, "67b0d4641c65fdd8e2bd07972500ebe2");
        }

        int height = 0;

        if (activity != null) {
            DisplayMetrics dm = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            height = dm.heightPixels;
        }

        return height;
    }

    /**
     * Returns the external cache directory when storage is mounted and write permission is
     * granted, else the internal cache directory. When both are null, it shows a Toast, logs the
     * failure and returns null.
     */
    public static File getCacheDirectory(Context context) {

        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "bb7b9a9d1a6b38d8f64dae3d525b1a63", 4611686018427387904L)) {
            return (File) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "bb7b9a9d1a6b38d8f64dae3d525b1a63");
        }

        File appCacheDir = null;
        // Mount state is checked before permission, and a failed external lookup falls through to
        // the internal cache.
        if (externalMemoryAvailable() && hasExternalStoragePermission(context)) {
            appCacheDir = getExternalCacheDir(context);
        }
        if (appCacheDir == null) {
            appCacheDir = context.getCacheDir();
        }
        if (appCacheDir == null) {
            Toast.makeText(context, "请重新安装APP", Toast.LENGTH_SHORT).show();

            MCLog.codeLog(TAG, "Can't define system cache directory! The app should be re-installed.");
        }
        return appCacheDir;
    }

    /**
     * Builds <external storage>/Android/data/<package>/cache by hand, creating it on first use.
     * Returns null only when the directory can't be created.
     */
    private static File getExternalCacheDir(Context context) {

        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "7a8cb2a95a84e7803c0567893b845f3f", 4611686018427387904L)) {
            return (File) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "7a8cb2a95a84e7803c0567893b845f3f");
        }

        File dataDir = new File(new File(Environment.getExternalStorageDirectory(), "Android"), "data");
        File appCacheDir = new File(new File(dataDir, context.getPackageName()), "cache");
        if (!appCacheDir.exists()) {
            if (!appCacheDir.mkdirs()) {
                MCLog.codeLog(TAG, "Unable to create external cache directory");
                return null;
            }
            try {
                // The marker file is added only when the directory is first created; failing to
                // add it is logged and the directory is still returned.
                new File(appCacheDir, ".nomedia").createNewFile();
            } catch (IOException e) {
                MCLog.codeLog(TAG, "Can't create \".nomedia\" file in application external cache directory");
            }
        }
        return appCacheDir;
    }

    /**
     * True only when the external storage state is MEDIA_MOUNTED; any exception while reading the
     * state yields false.
     */
    public static boolean externalMemoryAvailable() {

        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, true, "d785a449c0706a7ab9f6562979065cd7", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, true, "d785a449c0706a7ab9f6562979065cd7");
        }

        boolean result = false;
        try {
            result = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        } catch (Exception ignored) {
        }
        return result;
    }

    /**
     * Uses checkCallingOrSelfPermission, which also counts the permission when held by an IPC
     * caller.
     */
    private static boolean hasExternalStoragePermission(Context context) {

        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "9a444fc73a2c3a43de034e9df2a7ef1f", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "9a444fc73a2c3a43de034e9df2a7ef1f");
        }

        int perm = context.checkCallingOrSelfPermission(EXTERNAL_STORAGE_PERMISSION);
        return perm == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Treats null the same as an empty list.
     */
    public static <T> boolean isEmpty(List<T> list) {

        if (PatchProxy.isSupport(new Object[]{list}, null, changeQuickRedirect, true, "0258a379d4d3bf5409e4ad4e6c367bde", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{list}, null, changeQuickRedirect, true, "0258a379d4d3bf5409e4ad4e6c367bde");
        }

        return (list == null || list.isEmpty());
    }

    /**
     * Returns 0 for null instead of throwing, by going through isEmpty.
     */
    public static <T> int size(List<T> list) {

        if (PatchProxy.isSupport(new Object[]{list}, null, changeQuickRedirect, true, "ddd0678658b7ff62e79fe11293e42d65", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{list}, null, changeQuickRedirect, true, "ddd0678658b7ff62e79fe11293e42d65");
        }

        return isEmpty(list) ? 0 : list.size();
    }

    /**
     * Adding 0.5 before truncation rounds positive results to nearest. Example: density 2.75 and
     * 10dp gives 27.5 + 0.5 = 28.
     */
    public static int dip2px(Context context, float dpValue) {

        if (PatchProxy.isSupport(new Object[]{context, new Float(dpValue)}, null, changeQuickRedirect, true, "9213940e2351d362c2144265a9dacc0d", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{context, new Float(dpValue)}, null, changeQuickRedirect, true, "9213940e2351d362c2144265a9dacc0d");
        }

        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static String format(Date date, String format) {

        if (PatchProxy.isSupport(new Object[]{date, format}, null, changeQuickRedirect, true, "f3f8e92548f999525474a04276889cf2", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{date, format}, null, changeQuickRedirect, true, "f3f8e92548f999525474a04276889cf2");
        }

        // A new formatter per call means no SimpleDateFormat instance is shared between threads;
        // Locale.CHINA decides localized names in the pattern.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format, Locale.CHINA);
        return simpleDateFormat.format(date);
    }

    /**
     * Same as the Date overload, taking epoch milliseconds.
     */
    public static String format(long milli, String format) {

        if (PatchProxy.isSupport(new Object[]{new Long(milli), format}, null, changeQuickRedirect, true, "49d20b8da5659089c71d5aa6ea1540de", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Long(milli), format}, null, changeQuickRedirect, true, "49d20b8da5659089c71d5aa6ea1540de");
        }

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format, Locale.CHINA);
        return simpleDateFormat.format(new Date(milli));
    }

    /**
     * Returns a File for name inside the public Pictures directory, or null when storage isn't
     * mounted or the directory can't be made.
     */
    public static File getOutputMediaFile(String name) {

        if (PatchProxy.isSupport(new Object[]{name}, null, changeQuickRedirect, true, "b7f132cffad6c9135ff96e6553047ce6", 4611686018427387904L)) {
            return (File) PatchProxy.accessDispatch(new Object[]{name}, null, changeQuickRedirect, true, "b7f132cffad6c9135ff96e6553047ce6");
        }

        /*
         * 1. check that external memory is available 2. get the public
         * pictures directory 3. create the directory if it has not been
         * created 4. return the file with the given name in it
         */
        if (!externalMemoryAvailable()) {
            return null;
        }

        File mediaDirectory = Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

        if (!mediaDirectory.exists()) {
            if (!mediaDirectory.mkdirs()) {
                return null;
            }
        }

        // Only the File object is built; no file is created on disk here.
        return new File(mediaDirectory.getPath() + File.separator + name);
    }

    /**
     * Returns the source rotated by degree about its origin, using no filtering. Unless
     * createBitmap hands back the source itself, the source is recycled, so callers must not use
     * it afterwards.
     */
    public static Bitmap rotateBitmap(Bitmap source, float degree) {

        if (PatchProxy.isSupport(new Object[]{source, new Float(degree)}, null, changeQuickRedirect, true, "af9d413243540f86bbdc828bccd97f78", 4611686018427387904L)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{source, new Float(degree)}, null, changeQuickRedirect, true, "af9d413243540f86bbdc828bccd97f78");
        }

        if (source == null) {
            return null;
        }

        int width = source.getWidth();
        int height = source.getHeight();
        Matrix matrix = new Matrix();
        matrix.setRotate(degree);
        Bitmap result = Bitmap.createBitmap(source, 0, 0, width, height, matrix, false);
        // When the result equals the source, it is returned unrecycled, since recycling would
        // destroy the result too.
        if (result.equals(source)) {
            return result;
        }

        source.recycle();
        return result;
    }

    /**
     * For schemes starting with "content", looks up the MediaStore DATA path and returns a file
     * Uri for it. Otherwise, or when the lookup fails, is empty or throws, it returns the input
     * Uri unchanged.
     */
    public static Uri getFileUri(Context context, Uri uri) {

        if (PatchProxy.isSupport(new Object[]{context, uri}, null, changeQuickRedirect, true, "80490ecb3cf24e9e2f4ea32b4dc6e7e6", 4611686018427387904L)) {
            return (Uri) PatchProxy.accessDispatch(new Object[]{context, uri}, null, changeQuickRedirect, true, "80490ecb3cf24e9e2f4ea32b4dc6e7e6");
        }

        String filePath = "";
        // startsWith rather than equals, so any scheme beginning with "content" is queried.
        if (uri.getScheme() != null && uri.getScheme().startsWith("content")) {
            Cursor cursor = null;
            try {
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                cursor = context.getContentResolver().query(uri,
                        filePathColumn, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    filePath = cursor.getString(0);
                }
            } catch (Throwable e) {
                MCLog.codeLog(TAG, e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        // An empty or missing path (the initial value or a null column) falls back to the input
        // Uri.
        if (!TextUtils.isEmpty(filePath)) {
            return Uri.fromFile(new File(filePath));
        }
        return uri;
    }

    /**
     * Maps the EXIF orientation number from getImageOrientation to a direction word. Missing or
     * unknown values both give "up".
     */
    public static String getImageOrientationDesc(String filePath) {

        if (PatchProxy.isSupport(new Object[]{filePath}, null, changeQuickRedirect, true, "bf31bcf05e19c72e1e2eecd5530100bf", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{filePath}, null, changeQuickRedirect, true, "bf31bcf05e19c72e1e2eecd5530100bf");
        }

        String desc = "";
        switch (getImageOrientation(filePath)) {
            // 0 is what getImageOrientation returns for an unreadable file or absent tag, so it
            // shares the "up" result with 1.
            case 0:
            case 1:
                desc = "up";
                break;
            case 2:
                desc = "up-mirrored";
                break;
            case 3:
                desc = "down";
                break;
            case 4:
                desc = "down-mirrored";
                break;
            case 5:
                desc = "left-mirrored";
                break;
            case 6:
                desc = "right";
                break;
            case 7:
                desc = "right-mirrored";
                break;
            case 8:
                desc = "left";
                break;
            default:
                desc = "up";
                break;
        }

        return desc;
    }

    /**
     * Returns the raw EXIF orientation number, or 0 when the file can't be opened as EXIF or has
     * no orientation tag.
     */
    public static int getImageOrientation(String filePath) {

        if (PatchProxy.isSupport(new Object[]{filePath}, null, changeQuickRedirect, true, "96f69bd7eb90cc7c1f5f2b7b289b31a2", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{filePath}, null, changeQuickRedirect, true, "96f69bd7eb90cc7c1f5f2b7b289b31a2");
        }

        //1，Horizontal（normal）
        //2，Mirror horizontal
        //3，Rotate180
        //4，Mirror vertical
        //5，Mirror horizontal and rotate 270 CW
        //6，Rotate90
        //7，Mirror horizontal and rotate 90 CW
        //8，Rotate270
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(filePath);
        } catch (IOException e) {
        }
        // 0 lies outside the listed values, so callers can tell "unknown" apart from 1.
        int orientation = 0;
        if (exif != null) {
            String orientationStr = exif.getAttribute(ExifInterface.TAG_ORIENTATION);
            if (!TextUtils.isEmpty(orientationStr)) {
                orientation = Integer.parseInt(orientationStr);
            }
        }
        return orientation;
    }

    /**
     * Decodes the image at filePath at full size and re-saves it as a JPEG in savePath, returning
     * the new file Uri as a string, or null on empty input, decode failure or save failure.
     */
    public static String compressImage(Context context, String filePath, int longSize, @NotNull String savePath) {

        if (PatchProxy.isSupport(new Object[]{context, filePath, new Integer(longSize), savePath}, null, changeQuickRedirect, true, "d19a7ab8d414a28986ba22a08e4624a2", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context, filePath, new Integer(longSize), savePath}, null, changeQuickRedirect, true, "d19a7ab8d414a28986ba22a08e4624a2");
        }

        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        // A content path is first resolved to a file Uri, and the part after the scheme is then
        // used as the decode path; a bare path has no scheme and passes through as is.
        Uri uri = getFileUri(context, Uri.parse(filePath));
        Bitmap cutBitmap = BitmapFactory.decodeFile(uri.getSchemeSpecificPart(), new BitmapFactory.Options());
        if (cutBitmap == null) {
            return null;
        }
        // longSize is handed to saveBitmap as the JPEG quality, with no byte limit.
        Uri cropFileResult = saveBitmap(cutBitmap, savePath, longSize);
        if (cropFileResult != null) {
            return cropFileResult.toString();
        } else {
            return null;
        }
    }
}
