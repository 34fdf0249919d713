/*
 * Saves share images and moves them into the device gallery. Bitmaps are compressed to JPEG or PNG
 * files in an app cache directory. Gallery copies take one of two routes. Below Android R, the
 * image becomes a file under public Pictures/meituan, followed by a media-scanner broadcast. From
 * R on, it becomes a pending MediaStore row that turns visible once the PNG bytes are written.
 * Smaller helpers convert dp to pixels, render a view into a bitmap, decode Base64 images and keep
 * share parameters in a static map under generated keys.
 */
package com.sankuai.android.share.common.util;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.cipstorage.StorageConstants;
import com.meituan.android.privacy.interfaces.ContentResolverProxy;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.android.ui.widget.CustomToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class ShareImageUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final static String picturesMeituanDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath() + File.separator + "meituan";
    /**
     * Shared static map filled by cacheShareParam and keyed by the keys it returns; it is a plain
     * HashMap with no synchronization of its own.
     */
    public static Map<String, String> shareParams = new HashMap<>();

    public static String stripPathMarker(String path) {
        // When PatchProxy reports a patch for this call through changeQuickRedirect, the
        // dispatched result is returned and the body below is skipped; every method in this class
        // opens with the same guard.
        if (PatchProxy.isSupport(new Object[]{path}, null, changeQuickRedirect, true, "33927b374ee60e205fc9f94c2c20b198", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{path}, null, changeQuickRedirect, true, "33927b374ee60e205fc9f94c2c20b198");
        }
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        // Replaces every "/w.h/" with a single slash, so "a/w.h/b" becomes "a/b"; a null or empty
        // path gives "" rather than null.
        return path.replace("/w.h/", "/");
    }

    public static String saveBitmapAsJpeg(Context context, Bitmap bitmap) {
        if (PatchProxy.isSupport(new Object[]{context, bitmap}, null, changeQuickRedirect, true, "c520eb3aef63d884f66a1b71cfc4efde", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context, bitmap}, null, changeQuickRedirect, true, "c520eb3aef63d884f66a1b71cfc4efde");
        }
        return saveBitmapToCache(context, bitmap, Bitmap.CompressFormat.JPEG);
    }

    public static String saveBitmapAsPng(Context context, Bitmap bitmap) {
        if (PatchProxy.isSupport(new Object[]{context, bitmap}, null, changeQuickRedirect, true, "ed2fa9ff4ecfd5e9973f48499a4e871a", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context, bitmap}, null, changeQuickRedirect, true, "ed2fa9ff4ecfd5e9973f48499a4e871a");
        }
        return saveBitmapToCache(context, bitmap, Bitmap.CompressFormat.PNG);
    }

    private static String saveBitmapToCache(Context context, Bitmap bitmap, Bitmap.CompressFormat format) {
        if (PatchProxy.isSupport(new Object[]{context, bitmap, format}, null, changeQuickRedirect, true, "7cea908f505080e97096acde1b999708", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context, bitmap, format}, null, changeQuickRedirect, true, "7cea908f505080e97096acde1b999708");
        }
        // Returns null up front when either argument is null or external storage is not mounted,
        // because the cache directory is requested on external storage.
        if (context == null || bitmap == null || !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        File imgDir = com.meituan.android.cipstorage.CIPStorageCenter.requestExternalFilePath(context, "homepage_share", "", StorageConstants.CACHE_CONFIG);
        // mkdirs reports failure by returning false rather than throwing, so a directory that
        // cannot be made only shows up later, when createNewFile or the stream fails.
        if (!imgDir.exists()) {
            try {
                imgDir.mkdirs();
            } catch (Exception e) {
                return null;
            }
        }

        String imgSuffix = null;
        if (format == Bitmap.CompressFormat.JPEG) {
            imgSuffix = ".jpg";
        } else if (format == Bitmap.CompressFormat.PNG) {
            imgSuffix = ".png";
        }
        // Any format other than JPEG or PNG leaves the suffix null and yields null; the two public
        // wrappers pass only those two.
        if (TextUtils.isEmpty(imgSuffix)) {
            return null;
        }

        // The name is "meituan_" plus the current time in hex milliseconds, so a save at 255 ms
        // would be meituan_ff.jpg; two saves in the same millisecond with the same format reuse
        // one file.
        String srcFileName = String.format("%s_%s%s", "meituan", Long.toHexString((new Date().getTime())), imgSuffix);

        File file = new File(imgDir, srcFileName);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (Exception e) {
                return null;
            }
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Quality 70 matters for JPEG only; PNG is lossless and ignores the quality value.
            bitmap.compress(format, 70, out);
            out.flush();
        } catch (Exception e) {
            return null;
        } finally {
            // The stream is closed on every path, including after a failed compress, and errors
            // from close are swallowed.
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
            }
        }
        // Absolute path of the written file; every failure above returns null instead.
        return file.getAbsolutePath();
    }

    public static boolean saveFileToAlbum(Context context, String path) {
        if (PatchProxy.isSupport(new Object[]{context, path}, null, changeQuickRedirect, true, "59facd577e41e4f32495e740d7c46ded", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{context, path}, null, changeQuickRedirect, true, "59facd577e41e4f32495e740d7c46ded");
        }
        // The gallery name always ends in .png, whatever the format of the source file.
        String srcFileName = String.format("%s_%s%s", "meituan", Long.toHexString(System.currentTimeMillis()), ".png");
        // requireNonNull sits outside the try, so a null directory throws NullPointerException to
        // the caller instead of returning false.
        String dstDir = Objects.requireNonNull(getShareImageDir(context));
        File dstDirFile = new File(dstDir);
        if (!dstDirFile.exists()) {
            dstDirFile.mkdirs();
        }

        File dstFile = new File(dstDir, srcFileName);
        // A leftover file with the same name is removed first; if deleteFileWithRetry gives up,
        // the save ends with false.
        if (dstFile.exists()) {
            if (!deleteFileWithRetry(dstFile)) {
                return false;
            }
        }

        File srcFile = new File(path);
        if (!srcFile.exists()) {
            return false;
        }

        boolean renameResult = false;
        try {
            // Below R the source file itself is moved into the public directory and the scanner is
            // told about it; renameTo returns false rather than throwing when the move fails, and
            // that becomes the result.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                renameResult = srcFile.renameTo(dstFile);
                scanMediaFile(dstFile.getAbsolutePath(), context);
            } else {
                // From R on, the source is decoded and copied into MediaStore, dstFile only
                // supplies the display name, and the source file stays in place; a failed decode
                // gives a null bitmap whose compress throws inside insertPngToMediaStore, so the
                // result is false.
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                insertPngToMediaStore(bitmap, dstFile, context);
                renameResult = true;
            }
        } catch (Exception e) {
            renameResult = false;
        }
        return renameResult;
    }

    // Tries the deletion up to three times.
    private static boolean deleteFileWithRetry(File file) {
        if (PatchProxy.isSupport(new Object[]{file}, null, changeQuickRedirect, true, "090dde90a5c3336cdb1cede3685d2402", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{file}, null, changeQuickRedirect, true, "090dde90a5c3336cdb1cede3685d2402");
        }
        int trycount = 0;
        while (!file.delete()) {
            trycount++;
            if (trycount >= 3) {
                break;
            }
        }
        // One failed delete followed by a success leaves trycount at 1 and returns true; three
        // failures break at trycount 3 and return false.
        return trycount < 3;
    }

    private static String getShareImageDir(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "5fb4e3e42175ba2f1e39df097e3fdd8a", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "5fb4e3e42175ba2f1e39df097e3fdd8a");
        }
        // From R on, the directory comes from CIPStorageCenter with a persistent config; below R
        // it is the public Pictures/meituan folder, written directly by path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            File outdir = com.meituan.android.cipstorage.CIPStorageCenter.requestExternalFilePath(context, "share", "meituan", StorageConstants.PERSISTENT_CONFIG);
            return outdir.getPath();
        }
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath() + File.separator + "meituan";
    }

    public static void scanMediaFile(String filePath, Context context) {
        if (PatchProxy.isSupport(new Object[]{filePath, context}, null, changeQuickRedirect, true, "e867a4845d37495fe011ae7474f5a3c3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{filePath, context}, null, changeQuickRedirect, true, "e867a4845d37495fe011ae7474f5a3c3");
            return;
        }
        if (context != null) {
            Uri data = Uri.parse("file://" + filePath);
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, data));
        }
    }


    /**
     * Adds the bitmap as a PNG under Pictures/meituan. RELATIVE_PATH and IS_PENDING need API 29,
     * which the callers' R check covers. Throws when no resolver or no row is obtained, or when
     * writing fails.
     */
    public static void insertPngToMediaStore(Bitmap bitmap, File dstFile, Context context) {
        if (PatchProxy.isSupport(new Object[]{bitmap, dstFile, context}, null, changeQuickRedirect, true, "0088e344d794d9e923747e31de25673f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bitmap, dstFile, context}, null, changeQuickRedirect, true, "0088e344d794d9e923747e31de25673f");
            return;
        }
        // The resolver comes through the Privacy proxy with a fixed token rather than straight
        // from the context.
        ContentResolverProxy resolver = Privacy.createContentResolver(context, "pt-3feed91ee1f33732");
        if (resolver == null) {
            throw new RuntimeException("resolver is null");
        }
        ContentValues prepareToSave = new ContentValues();
        // Without dstFile, no relative path or display name is set and MediaStore uses its
        // defaults.
        if (dstFile != null) {
            prepareToSave.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + "meituan");
            prepareToSave.put(MediaStore.Images.Media.DISPLAY_NAME, dstFile.getName());
        }
        prepareToSave.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        // IS_PENDING 1 keeps the row hidden from other apps while its bytes are written.
        prepareToSave.put(MediaStore.Images.Media.IS_PENDING, 1);
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, prepareToSave);
        if (uri == null) {
            throw new RuntimeException("uri is null");
        }
        OutputStream stream = null;
        try {
            stream = resolver.openOutputStream(uri);
            bitmap.compress(Bitmap.CompressFormat.PNG, 70, stream);
            // IS_PENDING goes back to 0 only after compress finishes, which makes the image
            // visible; clearing the values first means the update touches just that column.
            prepareToSave.clear();
            prepareToSave.put(MediaStore.Images.Media.IS_PENDING, 0);
            resolver.update(uri, prepareToSave, null, null);
        } catch (Exception e) {
            // On any failure the half-written row is deleted so no empty image stays in the
            // gallery, and the error is rethrown wrapped in a RuntimeException.
            resolver.delete(uri, null, null);
            throw new RuntimeException(e);
        } finally {
            try {
                if (stream != null) {
                    stream.close();
                }
            } catch (Exception e) {
            }
        }
    }

    public static boolean saveBitmapToAlbum(Activity activity, Bitmap bitmap) {
        if (PatchProxy.isSupport(new Object[]{activity, bitmap}, null, changeQuickRedirect, true, "0ce39564edf2f5ce83508d7aeb46b66f", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{activity, bitmap}, null, changeQuickRedirect, true, "0ce39564edf2f5ce83508d7aeb46b66f");
        }
        // Null arguments return false without a toast; every later outcome shows either the
        // success toast or the failure toast.
        if (activity == null || bitmap == null) {
            return false;
        }
        FileOutputStream f = null;
        try {
            String srcFileName = String.format("%s_%s%s", "meituan", Long.toHexString(System.currentTimeMillis()), ".png");
            // Unlike saveFileToAlbum, a null directory here falls into the Throwable handler and
            // is reported as a failure.
            String saveImagePath = Objects.requireNonNull(getShareImageDir(activity));

            File dstDirFile = new File(saveImagePath);
            if (!dstDirFile.exists()) {
                dstDirFile.mkdirs();
            }

            File dstFile = new File(saveImagePath, srcFileName);
            if (dstFile.exists()) {
                // The result of delete is ignored; if the file remains, the stream opened next
                // overwrites it.
                dstFile.delete();
            }
            f = new FileOutputStream(dstFile);
            // Below R the PNG goes straight into the file stream and is flushed before the scanner
            // broadcast, so the scanner sees complete bytes; from R on the bytes go to MediaStore
            // instead.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 70, f);
                f.flush();
                scanMediaFile(dstFile.getAbsolutePath(), activity);
            } else {
                insertPngToMediaStore(bitmap, dstFile, activity);
            }

            CustomToast customToast = new CustomToast(activity, "保存成功", -1);
            customToast.show();
            return true;
        } catch (Throwable e) {
            CustomToast customToast = new CustomToast(activity, "保存失败", -1);
            customToast.show();
            return false;
        } finally {
            try {
                if (f != null) {
                    f.close();
                }
            } catch (Exception e) {

            }
        }
    }

    public static int dpToPx(Context context, float dp) {
        if (PatchProxy.isSupport(new Object[]{context, new Float(dp)}, null, changeQuickRedirect, true, "78db9f29735d6fb11f1a87d17c51965c", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{context, new Float(dp)}, null, changeQuickRedirect, true, "78db9f29735d6fb11f1a87d17c51965c");
        }
        // A null context or null resources yields 0 instead of throwing.
        if (context == null || context.getResources() == null) {
            return 0;
        }

        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 1 dp at density 1.5 gives 1.5
        // + 0.5 = 2.0, so 2 px, and 3 dp at density 2.75 gives 8.25 + 0.5 = 8.75, so 8 px.
        return (int) (dp * density + 0.5f);
    }

    public static Bitmap captureViewToBitmap(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, null, changeQuickRedirect, true, "23704262eb4c1ce47caf278abfae271c", 4611686018427387904L)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{view}, null, changeQuickRedirect, true, "23704262eb4c1ce47caf278abfae271c");
        }
        view.setDrawingCacheEnabled(true);
        // Width is forced to the screen width and height is left unspecified, so the view reports
        // its full content height before being laid out at the origin.
        view.measure(View.MeasureSpec.makeMeasureSpec(view.getContext().getResources().getDisplayMetrics().widthPixels, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        // The bitmap size comes from the layout just done, and a zero width or height makes
        // createBitmap throw; ARGB_4444 keeps alpha at half the memory of ARGB_8888, at lower
        // colour depth.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    // Stores the second comma-separated part (or the whole string) under a time-based key.
    public static String cacheShareParam(String imgJsonStr) {
        if (PatchProxy.isSupport(new Object[]{imgJsonStr}, null, changeQuickRedirect, true, "a5b707a258a957338f94fa5bdfa6c04e", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{imgJsonStr}, null, changeQuickRedirect, true, "a5b707a258a957338f94fa5bdfa6c04e");
        }
        // Null or empty input stores nothing and returns an empty key.
        if (TextUtils.isEmpty(imgJsonStr)) {
            return "";
        }
        String[] split = imgJsonStr.split(",");
        // Input "x,y,z" stores "y", while "xyz" with no comma stores "xyz".
        String shareParam = split.length >= 2 ? split[1] : imgJsonStr;
        // The key is the current millisecond count plus "_share_key"; two calls in the same
        // millisecond share a key, and the later value replaces the earlier one.
        String shareKey = System.currentTimeMillis() + "_share_key";
        shareParams.put(shareKey, shareParam);
        return shareKey;
    }

    public static Bitmap decodeBase64Bitmap(String base64Image) {
        if (PatchProxy.isSupport(new Object[]{base64Image}, null, changeQuickRedirect, true, "e7807cfa407a8c6ddad3655271354164", 4611686018427387904L)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{base64Image}, null, changeQuickRedirect, true, "e7807cfa407a8c6ddad3655271354164");
        }
        // Null or empty input returns null without decoding.
        if (TextUtils.isEmpty(base64Image)) {
            return null;
        }
        // Malformed Base64 throws IllegalArgumentException here and yields null. Bytes that are
        // not an image make decodeByteArray return null.
        try {
            byte[] decode = Base64.decode(base64Image, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(decode, 0, decode.length);
        } catch (Exception e) {
            return null;
        }
    }
}
