/*
 * Static helpers for resolving, decoding, transforming and saving images on Android, plus a few
 * small list, date, screen and unit conversions. Content URIs are turned into file paths through a
 * resolver from Privacy.createContentResolver, which takes the caller's whoCalledMe tag, and the
 * files are then decoded with BitmapFactory. compressImage chains getFileUri,
 * BitmapFactory.decodeFile and saveBitmap to re-encode a picture as a JPEG in a target directory.
 * EXIF orientation is read and written with ExifInterface as raw codes, names or degrees. Every
 * method first consults PatchProxy with the shared changeQuickRedirect field and returns the
 * dispatched result when support is reported.
 */
package com.meituan.doraemon.api.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.media.ExifInterface;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.android.privacy.interfaces.PrivacyContentResolver;
import com.meituan.doraemon.api.log.MCLog;
import com.meituan.doraemon.sdk.storage.file.MCFileCenter;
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

    public static final String FILE_SCHEME = "file://";
    public static final String FILE_SCHEME_UPPERCASE = "FILE://";

    private static final String TAG = "BitmapUtil";
    private static final String EXTERNAL_STORAGE_PERMISSION = "android.permission.WRITE_EXTERNAL_STORAGE";

    public static final int IMAGE_SIDE_LENGTH_LIMIT = 4096;

    /**
     * Shared by every method below: each first passes its arguments and this field to
     * PatchProxy.isSupport, and when that returns true it returns PatchProxy.accessDispatch's
     * result instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Reads only the image header behind uri and returns the options with the bounds fields filled
     * in, without allocating pixels. If the resolver is null or the uri cannot be opened, the
     * options come back without any decode having run, so callers should check outWidth and
     * outHeight before using them.
     */
    public static BitmapFactory.Options getBoundOptionByUri(Context context, Uri uri, String whoCalledMe) {
        if (PatchProxy.isSupport(new Object[]{context, uri, whoCalledMe}, null, changeQuickRedirect, true, "e61aec9614860b1d1fd63827fc5de46f", 4611686018427387904L)) {
            return (BitmapFactory.Options) PatchProxy.accessDispatch(new Object[]{context, uri, whoCalledMe}, null, changeQuickRedirect, true, "e61aec9614860b1d1fd63827fc5de46f");
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeStream fills outWidth, outHeight and outMimeType and
        // does not return a bitmap, so its return value is ignored.
        options.inJustDecodeBounds = true;
        InputStream firstStream = null;
        try {
            PrivacyContentResolver resolver = Privacy.createContentResolver(context, whoCalledMe);
            if (resolver != null) {
                firstStream = resolver.openInputStream(uri);
                BitmapFactory.decodeStream(firstStream, null, options);
            }

        } catch (FileNotFoundException e) {

        } finally {
            // The stream is closed in finally so that it is released whether decoding succeeded or
            // the open threw.
            if (firstStream != null) {
                try {
                    firstStream.close();
                } catch (IOException e) {

                }
            }
        }
        return options;
    }

    /**
     * 获取文件路径
     *
     * @param context
     * @param uri
     * @return
     */
    public static String getPathFromUri(Context context, Uri uri, String whoCalledMe) {
        // Returns the path part of a file URI directly, or for a content URI the first column of
        // the first row of a DATA query. Every other scheme, a null resolver, a null cursor or an
        // empty cursor leaves the result null.
        if (PatchProxy.isSupport(new Object[]{context, uri, whoCalledMe}, null, changeQuickRedirect, true, "f75488113c619ee118e91b5cdf164fdd", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context, uri, whoCalledMe}, null, changeQuickRedirect, true, "f75488113c619ee118e91b5cdf164fdd");
        }
        String result = null;
        String scheme = uri.getScheme();
        if ("file".equals(scheme)) {
            result = uri.getSchemeSpecificPart();
        } else if ("content".equals(scheme)) {
            String[] projection = {MediaStore.Images.ImageColumns.DATA};
            PrivacyContentResolver resolver = Privacy.createContentResolver(context, whoCalledMe);
            if (resolver != null) {
                Cursor cursor = resolver.query(uri, projection, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        result = cursor.getString(0);
                    }
                    // The cursor is closed only after a non-null query result, and it is closed
                    // whether or not a row was found.
                    cursor.close();
                }
            }
        }
        return result;
    }

    /**
     * Encodes bm as JPEG and lowers the quality in steps of 10 until the bytes fit within limit or
     * the quality is no longer above 10. It writes the result to a new photo_<millis>.jpg inside
     * the directory path and returns that file's URI, or null for a null bitmap or a write
     * failure.
     */
    public static Uri saveBitmapLimitSize(Bitmap bm, String path, int qualities, long limit) {
        if (PatchProxy.isSupport(new Object[]{bm, path, qualities, new Long(limit)}, null, changeQuickRedirect, true, "b499ebede79d01e5abc0620571f39557", 4611686018427387904L)) {
            return (Uri) PatchProxy.accessDispatch(new Object[]{bm, path, qualities, new Long(limit)}, null, changeQuickRedirect, true, "b499ebede79d01e5abc0620571f39557");
        }
        if (bm == null) {
            return null;
        }
        File tmp = new File(path);
        // path is treated as a directory and is created with any missing parents. If mkdirs fails,
        // the later FileOutputStream throws and the method returns null.
        if (!tmp.exists()) {
            tmp.mkdirs();
        }
        String name = "/photo_" + System.currentTimeMillis() + ".jpg";
        File file = new File(tmp + name);
        FileOutputStream fos = null;
        Uri uri = null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bm.compress(Bitmap.CompressFormat.JPEG, qualities, baos);
            int quality = qualities;
            // Example: starting at 85 with an oversized result tries 75, 65, 55, 45, 35, 25, 15
            // and then 5, where the check 5 > 10 stops the loop. Starting at 100 stops at 10
            // instead. The last encoding is written even if it still exceeds limit.
            while (baos.toByteArray().length > limit && quality > 10) {
                quality = quality - 10;
                baos.reset();
                bm.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            }
            // The stream is opened only after compression finishes, so an IOException while
            // writing returns null. A partly written file may remain on disk.
            fos = new FileOutputStream(file);
            fos.write(baos.toByteArray());
            fos.flush();
            uri = Uri.fromFile(file);
        } catch (IOException e) {
            return null;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }
        }
        return uri;
    }

    /**
     * Same flow as saveBitmapLimitSize but encodes as PNG into photo_<millis>.png. PNG is
     * lossless, so the quality value of 100 has no effect on size.
     */
    public static Uri saveBitmap(Bitmap bm, String path) {
        if (PatchProxy.isSupport(new Object[]{bm, path}, null, changeQuickRedirect, true, "a5e21c93f6be324f4ef29f4284038092", 4611686018427387904L)) {
            return (Uri) PatchProxy.accessDispatch(new Object[]{bm, path}, null, changeQuickRedirect, true, "a5e21c93f6be324f4ef29f4284038092");
        }
        if (bm == null) {
            return null;
        }
        File tmp = new File(path);
        if (!tmp.exists()) {
            tmp.mkdirs();
        }
        String name = "/photo_" + System.currentTimeMillis() + ".png";
        File file = new File(tmp + name);
        FileOutputStream fos = null;
        Uri uri = null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
            fos = new FileOutputStream(file);
            fos.write(baos.toByteArray());
            fos.flush();
            uri = Uri.fromFile(file);
        } catch (IOException e) {
            return null;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {

                }
            }
        }
        return uri;
    }

    public static Uri saveBitmap(Bitmap bm, String path, int qualities) {
        if (PatchProxy.isSupport(new Object[]{bm, path, qualities}, null, changeQuickRedirect, true, "a794984ab7ee904df7a96cc2bb408498", 4611686018427387904L)) {
            return (Uri) PatchProxy.accessDispatch(new Object[]{bm, path, qualities}, null, changeQuickRedirect, true, "a794984ab7ee904df7a96cc2bb408498");
        }
        // Integer.MAX_VALUE as the limit means any encoding under 2 GB skips the shrinking loop.
        // The result is therefore a single JPEG pass at the given quality.
        return saveBitmapLimitSize(bm, path, qualities, Integer.MAX_VALUE);
    }

    public static int getScreenHeight(Activity aty) {
        if (PatchProxy.isSupport(new Object[]{aty}, null, changeQuickRedirect, true, "84dc2c94fbfe635637d7e8bbb4c922b7", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{aty}, null, changeQuickRedirect, true, "84dc2c94fbfe635637d7e8bbb4c922b7");
        }
        // A null activity yields 0 rather than an exception. Otherwise this is the default
        // display's height in pixels as reported by DisplayMetrics.
        if (aty != null) {
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager windowManager = aty.getWindowManager();
            Display display = windowManager.getDefaultDisplay();
            display.getMetrics(dm);
            return dm.heightPixels;
        }
        return 0;
    }

    public static File getCacheDirectory(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "add0a57f965a51e8fcae4ae061852ce4", 4611686018427387904L)) {
            return (File) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "add0a57f965a51e8fcae4ae061852ce4");
        }
        // When the file center has no cache directory, a toast and a log entry are produced and
        // null is still returned. Callers must handle null, and the toast needs a thread with a
        // Looper.
        File appCacheDir = MCFileCenter.getInstance().getCacheDir(null);
        if (appCacheDir == null) {
            Toast.makeText(context, "请重新安装APP", Toast.LENGTH_SHORT).show();
            MCLog.codeLog(TAG, "Can't define system cache directory! The app should be re-installed.");
        }
        return appCacheDir;
    }

    public static <T> boolean isEmpty(List<T> results) {
        if (PatchProxy.isSupport(new Object[]{results}, null, changeQuickRedirect, true, "ea44f5d5836f37bac06086ac2ac2cb92", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{results}, null, changeQuickRedirect, true, "ea44f5d5836f37bac06086ac2ac2cb92");
        }
        // Null and empty lists are treated alike, which lets size below return 0 for a null list
        // instead of throwing.
        return results == null || results.isEmpty();
    }

    public static <T> int size(List<T> results) {
        if (PatchProxy.isSupport(new Object[]{results}, null, changeQuickRedirect, true, "9a78e513a93d250a933c10a5bb85c78b", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{results}, null, changeQuickRedirect, true, "9a78e513a93d250a933c10a5bb85c78b");
        }
        int size = 0;
        if (!isEmpty(results)) {
            size = results.size();
        }
        return size;
    }

    public static int dip2px(Context context, float dpi) {
        if (PatchProxy.isSupport(new Object[]{context, dpi}, null, changeQuickRedirect, true, "00f89c3278779c8ee5214ac87d6e191a", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{context, dpi}, null, changeQuickRedirect, true, "00f89c3278779c8ee5214ac87d6e191a");
        }
        // Converts density-independent pixels to physical pixels, rounding to the nearest integer
        // by adding 0.5 before truncation. Example: 10 dp at density 2.75 gives 27.5 + 0.5 = 28.0,
        // so 28.
        final float mScale = context.getResources().getDisplayMetrics().density;
        return (int) (dpi * mScale + 0.5f);
    }

    public static String format(Date date, String format) {
        if (PatchProxy.isSupport(new Object[]{date, format}, null, changeQuickRedirect, true, "63fea07d5f38ff35ce4cb2794e5f55e2", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{date, format}, null, changeQuickRedirect, true, "63fea07d5f38ff35ce4cb2794e5f55e2");
        }
        // A new SimpleDateFormat is built per call, so no formatter state is shared between
        // threads. Locale.CHINA decides locale-dependent text such as month and weekday names.
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
        return sdf.format(date);
    }

    public static String format(long time, String format) {
        if (PatchProxy.isSupport(new Object[]{new Long(time), format}, null, changeQuickRedirect, true, "2f99f0d653244829a234a3f9ebdbdc90", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Long(time), format}, null, changeQuickRedirect, true, "2f99f0d653244829a234a3f9ebdbdc90");
        }
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
        // time is interpreted as milliseconds since the epoch, as Date expects.
        Date date = new Date(time);
        return sdf.format(date);
    }

    /**
     * Returns a rotated copy of bitmap and recycles the source when a new bitmap was produced.
     * Callers must not use the input afterwards unless it is the same object that was returned.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, float degrees) {
        if (PatchProxy.isSupport(new Object[]{bitmap, degrees}, null, changeQuickRedirect, true, "8e614be52a93302443a1743b6422d53b", 4611686018427387904L)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{bitmap, degrees}, null, changeQuickRedirect, true, "8e614be52a93302443a1743b6422d53b");
        }
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Matrix m = new Matrix();
        m.setRotate(degrees);
        Bitmap bitmap2 = Bitmap.createBitmap(bitmap, 0, 0, w, h, m, false);
        // createBitmap can hand back the source instance itself, for example for a zero rotation.
        // Recycling it in that case would also destroy the returned bitmap, so the method returns
        // early.
        if (bitmap2.equals(bitmap)) {
            return bitmap2;
        }
        bitmap.recycle();
        return bitmap2;
    }

    @SuppressWarnings("deprecation")
    public static Uri getFileUri(Context context, Uri uri, String whoCalledMe) {
        if (PatchProxy.isSupport(new Object[]{context, uri, whoCalledMe}, null, changeQuickRedirect, true, "32dc8ae5fa31eeadcaf0810e48baff7c", 4611686018427387904L)) {
            return (Uri) PatchProxy.accessDispatch(new Object[]{context, uri, whoCalledMe}, null, changeQuickRedirect, true, "32dc8ae5fa31eeadcaf0810e48baff7c");
        }
        String path = "";
        if (uri.getScheme() != null && uri.getScheme().startsWith(ContentResolver.SCHEME_CONTENT)) {
            Cursor cursor = null;
            try {
                String[] projs = {MediaStore.Images.Media.DATA};
                // Any exception from creating the resolver or running the query is caught by the
                // Throwable handler below and logged. path then stays empty, so the original uri
                // is returned.
                cursor = Privacy.createContentResolver(context, whoCalledMe).query(uri, projs, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    path = cursor.getString(0);
                }
            } catch (Throwable e) {
                MCLog.codeLog(TAG, e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        if (!TextUtils.isEmpty(path)) {
            uri = Uri.fromFile(new File(path));
        }
        return uri;
    }

    /**
     * Maps the raw EXIF orientation codes 1 through 8 to direction names. 0, which
     * getImageOrientation returns for an unreadable file or a missing tag, and any other value
     * fall back to "up".
     */
    public static String getImageOrientationDesc(String filePath) {
        if (PatchProxy.isSupport(new Object[]{filePath}, null, changeQuickRedirect, true, "aafceba706215bbe639fca0ca932d0a2", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{filePath}, null, changeQuickRedirect, true, "aafceba706215bbe639fca0ca932d0a2");
        }
        switch (getImageOrientation(filePath)) {
            case 1:
                return "up";
            case 2:
                return "up-mirrored";
            case 3:
                return "down";
            case 4:
                return "down-mirrored";
            case 5:
                return "left-mirrored";
            case 6:
                return "right";
            case 7:
                return "right-mirrored";
            case 8:
                return "left";
            default:
                return "up";
        }
    }

    /**
     * Returns the EXIF orientation tag as its raw integer. 0 is returned when the file cannot be
     * opened as EXIF or the tag is absent or empty.
     */
    public static int getImageOrientation(String filePath) {
        if (PatchProxy.isSupport(new Object[]{filePath}, null, changeQuickRedirect, true, "bea0cfcf519f8695d88837c2a0bff4d6", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{filePath}, null, changeQuickRedirect, true, "bea0cfcf519f8695d88837c2a0bff4d6");
        }
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(filePath);
        } catch (IOException e) {

        }
        if (exif != null) {
            String orientation = exif.getAttribute(ExifInterface.TAG_ORIENTATION);
            if (!TextUtils.isEmpty(orientation)) {
                return Integer.parseInt(orientation);
            }
        }
        return 0;
    }

    // ExifInterface.ORIENTATION_UNDEFINED          Undefined orientation.
    // ExifInterface.ORIENTATION_NORMAL             Normal orientation.
    // ExifInterface.ORIENTATION_ROTATE_90          Rotate 90 degrees clockwise.
    // ExifInterface.ORIENTATION_ROTATE_180         Rotate 180 degrees clockwise.
    // ExifInterface.ORIENTATION_ROTATE_270         Rotate 270 degrees clockwise.

    public static int getExifRotation(File imageFile) {
        // Converts the EXIF orientation into clockwise degrees: 90, 180 or 270 for the matching
        // rotate codes, and 0 for a null file, a normal image, a mirrored image or an undefined
        // tag. -1 means the file could not be read, so callers should check for it before
        // rotating.
        if (PatchProxy.isSupport(new Object[]{imageFile}, null, changeQuickRedirect, true, "a058c811c683c9eacd785f90daab4194", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{imageFile}, null, changeQuickRedirect, true, "a058c811c683c9eacd785f90daab4194");
        }
        if (imageFile == null) {
            return 0;
        }
        // 等同于"rotation in degrees"
        int exifRotation;
        try {
            ExifInterface exif = new ExifInterface(imageFile.getAbsolutePath());
            // We only recognize a subset of orientation tag values.
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED)) {

                case ExifInterface.ORIENTATION_ROTATE_90:
                    exifRotation = 90;
                    break;

                case ExifInterface.ORIENTATION_ROTATE_180:
                    exifRotation = 180;
                    break;


                case ExifInterface.ORIENTATION_ROTATE_270:
                    exifRotation = 270;
                    break;

                default:
                    // Treat this as an unrotated image.
                    exifRotation = 0;
            }

        } catch (IOException e) {
            // 出错时，旋转角度传-1
            exifRotation = -1;
        }

        return exifRotation;

    }

    // ExifInterface.ORIENTATION_UNDEFINED          Undefined orientation.
    // ExifInterface.ORIENTATION_NORMAL             Normal orientation.
    // ExifInterface.ORIENTATION_ROTATE_90          Rotate 90 degrees clockwise.
    // ExifInterface.ORIENTATION_ROTATE_180         Rotate 180 degrees clockwise.
    // ExifInterface.ORIENTATION_ROTATE_270         Rotate 270 degrees clockwise.

    public static boolean setExifRotation(File imageFile, int rotation) {
        // Writes the EXIF orientation code matching rotation back into the file: 0 becomes 1, 90
        // becomes 6, 180 becomes 3 and 270 becomes 8, which inverts getExifRotation for those
        // angles. Any other angle stores 0. Returns false only on IOException, and imageFile must
        // be non-null.
        if (PatchProxy.isSupport(new Object[]{imageFile, rotation}, null, changeQuickRedirect, true, "a46738b8b00f901253cdf122913c644e", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{imageFile, rotation}, null, changeQuickRedirect, true, "a46738b8b00f901253cdf122913c644e");
        }
        // lookup table for ExifInterface
        String updatedOrientation;
        switch (rotation) {
            case 0:
                updatedOrientation = "1";
                break;

            case 90:
                updatedOrientation = "6";
                break;

            case 180:
                updatedOrientation = "3";
                break;

            case 270:
                updatedOrientation = "8";
                break;

            default:
                updatedOrientation = "0";
        }

        try {
            ExifInterface exif = new ExifInterface(imageFile.getAbsolutePath());
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, updatedOrientation);
            // saveAttributes rewrites the file on disk. The new tag is not persisted unless this
            // call completes.
            exif.saveAttributes();
            return true;

        } catch (IOException e) {
            return false;
        }

    }

    /**
     * Re-encodes the image at imagePath as a JPEG at the given quality inside the directory
     * targetPath, and returns the new file's URI string. It returns null for an empty path, an
     * undecodable image or a failed save.
     */
    public static String compressImage(Context context, String imagePath, int quality, @NotNull String targetPath, String whoCalledMe) {
        if (PatchProxy.isSupport(new Object[]{context, imagePath, new Integer(quality), targetPath, whoCalledMe}, null, changeQuickRedirect, true, "6c74a0c4f9b73ca51bfd178fb96892d3", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context, imagePath, new Integer(quality), targetPath, whoCalledMe}, null, changeQuickRedirect, true, "6c74a0c4f9b73ca51bfd178fb96892d3");
        }
        if (TextUtils.isEmpty(imagePath)) {
            return null;
        }

        // Content URIs are first resolved to a file URI, so the scheme-specific part can be handed
        // to decodeFile as a path. A URI that cannot be resolved is passed on as is, and
        // decodeFile then typically yields null.
        String filePath = getFileUri(context, Uri.parse(imagePath), whoCalledMe).getSchemeSpecificPart();
        // The image is decoded at full size with default options. No sampling is applied here,
        // unlike decodeBitmapByPath.
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, new BitmapFactory.Options());
        if (bitmap == null) {
            return null;
        }
        Uri uri = saveBitmap(bitmap, targetPath, quality);
        if (uri != null) {
            return uri.toString();
        } else {
            return null;
        }
    }

    public static Bitmap getScreenBitmap(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, true, "5aa89dd9f26937b7c32006cfa88f785c", 4611686018427387904L)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, true, "5aa89dd9f26937b7c32006cfa88f785c");
        }
        // A missing activity or window yields a 1x1 ALPHA_8 bitmap rather than null, so callers
        // always receive a bitmap.
        if (activity == null || activity.getWindow() == null) {
            return Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8);
        }
        View dView = activity.getWindow().getDecorView();
        // The capture is the decor view's current size in ARGB_8888. Bitmap.createBitmap rejects
        // zero dimensions, so the view must already be laid out when this runs.
        Bitmap bmp = Bitmap.createBitmap(dView.getWidth(), dView.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        dView.draw(canvas);
        return bmp;
    }

    /**
     * 根据路径解析成bitmap;
     *
     * @param filePath  图片路径；
     * @param reqWidth  显示宽度；
     * @param reqHeight 显示高度；
     * @return Bitmap;
     */
    public static Bitmap decodeBitmapByPath(String filePath, int reqWidth, int reqHeight) {
        if (PatchProxy.isSupport(new Object[]{filePath, new Integer(reqWidth), new Integer(reqHeight)}, null, changeQuickRedirect, true, "e8ae08d527855619bd5a53a5d7297edd", 4611686018427387904L)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{filePath, new Integer(reqWidth), new Integer(reqHeight)}, null, changeQuickRedirect, true, "e8ae08d527855619bd5a53a5d7297edd");
        }
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }

        if (!(new File(filePath)).exists()) {
            return null;
        }

        // Non-positive requested sizes return null rather than decoding at full size.
        if (reqWidth > 0 && reqHeight > 0) {
            // 从原图设置options中URI对应的原图的宽高;
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // The first pass reads only the dimensions. The second pass, with inJustDecodeBounds
            // cleared, decodes pixels downsampled by the computed inSampleSize.
            BitmapFactory.decodeFile(filePath, options);
            options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeFile(filePath, options);
        } else {
            return null;
        }
    }

    // 计算需要缩放的比例；
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        if (PatchProxy.isSupport(new Object[]{options, new Integer(reqWidth), new Integer(reqHeight)}, null, changeQuickRedirect, true, "bd6646220c3c3ae50c73bf13f145b83e", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{options, new Integer(reqWidth), new Integer(reqHeight)}, null, changeQuickRedirect, true, "bd6646220c3c3ae50c73bf13f145b83e");
        }
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        // 1 means no downsampling, and it is what is returned when the image is not larger than
        // requested. Doubling keeps the value a power of two.
        int inSampleSize = 1;
        if (height > reqHeight||width >reqHeight) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight /inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

}
