/*
 * Saves a Bitmap as a full-quality JPEG in an app-specific external folder, then asks the system
 * media scanner to index it. saveBitmap first checks that external storage is mounted. It then
 * builds a time-based file name, makes sure the folder exists, writes and flushes the image,
 * triggers the scan and shows a success or failure toast. An opened stream is closed in the
 * finally block. Each method first checks for an installed runtime patch, which replaces its body
 * when present.
 */
package com.sankuai.mhotel.egg.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.MHotelApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class BitmapSaver {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Computed once at class load from the application instance, so the application must exist
     * before this class is first used.
     */
    private static final String cacheDir = CIPStorageCenter.requestExternalFilePath(MHotelApplication.getInstance(), "mhotel_bitmap", null).getPath() + File.separator + "meituan";

    public static void saveBitmap(Context context, Bitmap bitmap) {
        if (PatchProxy.isSupport(new Object[]{context, bitmap}, null, changeQuickRedirect, true, "868058f2943499a6df765151ba4d597c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, bitmap}, null, changeQuickRedirect, true, "868058f2943499a6df765151ba4d597c");
            return;
        }
        if (!isStorageMounted()) {
            return;
        }

        // The name is the fixed prefix, an underscore, the current milliseconds in hex, then
        // ".jpg"; for example 255 ms gives "_ff.jpg" after the prefix.
        final String name = StringUtils2.format("%s_%s%s", "meituan", Long.toHexString(TimeUtils.getCurrentTimeMillis()), ".jpg");
        if (!new File(cacheDir).exists()) {
            // Builds the same path as cacheDir, creating any missing parent folders.
            new File(CIPStorageCenter.requestExternalFilePath(MHotelApplication.getInstance(), "mhotel_bitmap", null), "meituan").mkdirs();
        }
        File outputFile = new File(new File(cacheDir), name);
        // Two saves within the same millisecond produce the same name, so the older file is
        // removed and overwritten.
        if (outputFile.exists()) {
            outputFile.delete();
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(outputFile);
            // Quality 100 is the JPEG maximum; the flush that follows ensures the data is written
            // before the scanner reads the file.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            scanFile(outputFile.getAbsolutePath(), context);
            ToastUtils.showToast("图片保存成功");
        } catch (Exception e) {
            ToastUtils.showToast("图片保存失败");
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static boolean isStorageMounted() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "f30cc4eca02637f89ecae05597f48c71", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "f30cc4eca02637f89ecae05597f48c71");
        }
        // Only a fully writable mount counts; a read-only mount returns false.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    public static void scanFile(String path, Context context) {
        if (PatchProxy.isSupport(new Object[]{path, context}, null, changeQuickRedirect, true, "1413692faddcf549fcfdab70d3695752", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{path, context}, null, changeQuickRedirect, true, "1413692faddcf549fcfdab70d3695752");
            return;
        }
        // Builds a file URI from the absolute path; the broadcast asks the media scanner to add
        // that single file.
        Uri uri = Uri.parse("file://" + path);
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
    }
}
