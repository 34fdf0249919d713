/*
 * Builds and prepares cache folders for recorded videos and images, names new video files, and
 * writes bitmaps to disk as JPEGs. The two folder getters choose external cache when external
 * storage reports mounted and internal cache otherwise, then call ensureDir so the returned path
 * exists before callers write into it. clearVideoCache goes through getPoiVideoDir, so it creates
 * the folder if needed before deleting its entries. The four-argument saveBitmap only builds a
 * '.jpg' path and hands off to the path-based overload, which does the write. Each public method
 * first asks PatchProxy whether a replacement is registered and, if so, returns that result
 * instead of running its body.
 */
package com.meituan.poi.video.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

public class AppFileUtils {
    /**
     * Passed to every PatchProxy.isSupport and accessDispatch call in this class; all the static
     * methods share this one field.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String getPoiVideoDir(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "ae0f7e13941513a6630c011bd7666a41", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "ae0f7e13941513a6630c011bd7666a41");
        }
        String dir;
        // Only the MEDIA_MOUNTED state selects external cache; any other state, such as removed or
        // read-only, falls back to internal cache, and both branches end in the same 'poiVideo'
        // subfolder name.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getExternalCacheDir() + File.separator + "poiVideo";
        } else {
            dir = context.getCacheDir().getAbsolutePath() + File.separator + "poiVideo";
        }
        // Runs on every lookup, not once, so the folder is recreated if it was deleted between
        // calls.
        ensureDir(dir);
        return dir;
    }

    public static String clearVideoCache(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "64aebe1067d93e8e1d4b2ff3d7186168", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "64aebe1067d93e8e1d4b2ff3d7186168");
        }
        String dir = getPoiVideoDir(context);
        File file = new File(dir);
        // Only direct entries are deleted, and File.delete fails on a non-empty subfolder, so
        // nested folders stay; the folder path is returned so the caller can reuse it.
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (int i = 0; i < files.length; i++) {
                files[i].delete();
            }
        }
        return dir;
    }

    public static String getPoiImgDir(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "05a79240bd1c34e23d8710a8730aef5f", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "05a79240bd1c34e23d8710a8730aef5f");
        }
        String dir;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getExternalCacheDir() + File.separator + "poiImg";
        } else {
            dir = context.getCacheDir().getAbsolutePath() + File.separator + "poiImg";
        }
        ensureDir(dir);
        return dir;
    }

    /**
     * Creates only the last path segment with mkdir, so the parent must already exist; an existing
     * path, file or folder, is left untouched.
     */
    public static void ensureDir(String dir) {
        if (PatchProxy.isSupport(new Object[]{dir}, null, changeQuickRedirect, true, "8c6ad79cc91e4b9ab2ffcc0cec498eda", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dir}, null, changeQuickRedirect, true, "8c6ad79cc91e4b9ab2ffcc0cec498eda");
            return;
        }
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdir();
        }
    }

    public static String generateVideoFileName() {

        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "9dbca6f80d16738f69573a88bb981c26", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "9dbca6f80d16738f69573a88bb981c26");
        }
        // The name is 'poiVideo_' + a yyyyMMddHHmmss timestamp + '_' + a random UUID + '.mp4'; the
        // timestamp repeats within one second, so the UUID is what keeps two names from the same
        // second distinct, and the fixed locale keeps the format independent of the device locale.
        Date curDate = new Date();
        return "poiVideo_"
                + new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(curDate)
                + "_"
                + UUID.randomUUID().toString()
                + ".mp4";
    }

    public static String saveBitmap(Context context, Bitmap bitmap, String folderPath, String fileName) {
        if (PatchProxy.isSupport(new Object[]{context, bitmap, folderPath, fileName}, null, changeQuickRedirect, true, "0313b6a77473038adf446f93e8e4c25b", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context, bitmap, folderPath, fileName}, null, changeQuickRedirect, true, "0313b6a77473038adf446f93e8e4c25b");
        }
        // For example folderPath '/cache/poiImg' and fileName 'cover' give
        // '/cache/poiImg/cover.jpg'; a fileName already ending in '.jpg' would get the suffix
        // twice.
        String imageFilePath = folderPath + File.separator + fileName + ".jpg";
        return saveBitmap(context, bitmap, imageFilePath);
    }

    public static String saveBitmap(Context context, Bitmap bitmap, String imageFilePath) {
        if (PatchProxy.isSupport(new Object[]{context, bitmap, imageFilePath}, null, changeQuickRedirect, true, "fc39feb19311ad0368e671d922f04ca8", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context, bitmap, imageFilePath}, null, changeQuickRedirect, true, "fc39feb19311ad0368e671d922f04ca8");
        }
        // A null bitmap is logged and reported as a null path, the same return used for I/O
        // failure, so callers have to check for null.
        if (bitmap == null) {
            LogUtils2.logError("AppFileUtils", "saveBitmap but bitmap is null.");
            return null;
        }
        File imageFile;
        FileOutputStream fos = null;
        try {
            imageFile = new File(imageFilePath);
            // Missing parent folders are created before the file; an existing file is kept and
            // overwritten by the stream below.
            if (!imageFile.exists()) {
                imageFile.getParentFile().mkdirs();
                imageFile.createNewFile();
            }
            fos = new FileOutputStream(imageFile);
            // 100 is the highest JPEG quality setting, so output favours fidelity over size.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs on success and on IOException alike, so the stream is also closed on the error
            // path.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
        }
        // The absolute form is returned even when imageFilePath was relative.
        return imageFile.getAbsolutePath();
    }

}
