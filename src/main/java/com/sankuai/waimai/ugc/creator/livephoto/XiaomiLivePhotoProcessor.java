/*
 * Implements the live-photo operations by handing work to the b_2 routines and, for listing, by
 * reading image rows from the cursor that contentResolver.a returns for the external images URI.
 * The two check methods pass the same pair in swapped argument slots and accept a result only when
 * it is non-null and its b() equals 1. listLivePhotos filters rows whose xmp column, rendered as
 * hex, contains the hex form of "MicroVideo" or "MotionPhoto", and returns their file paths.
 */
package com.sankuai.waimai.ugc.creator.livephoto;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.support.annotation.NonNull;

import com.meituan.android.privacy.interfaces.r;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.xiaomi.livephoto.a_2;
import com.xiaomi.livephoto.b_2;

import java.util.ArrayList;
import java.util.List;

public class XiaomiLivePhotoProcessor implements LivePhotoProcessor {

    public static ChangeQuickRedirect changeQuickRedirect;
    @Override
    public boolean isAvailable(@NonNull Context context) {

        // Robust 热修复补丁分发
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "acdda80e56b65712307686c8c9cfe8f8", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "acdda80e56b65712307686c8c9cfe8f8");
        }
        // Availability comes only from b_2.a() and ignores context; LivePhotoManager uses it to
        // decide whether to keep this instance.
        return b_2.a();
    }

    @Override
    public boolean checkLivePhotoVideo(@NonNull Context context, @NonNull String mp4Path, @NonNull String jpgPath) {

        // Robust 热修复补丁分发
        if (PatchProxy.isSupport(new Object[]{context, mp4Path, jpgPath}, this, changeQuickRedirect, false, "c87fd5cac9643bf0ea6edffc832acf02", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{context, mp4Path, jpgPath}, this, changeQuickRedirect, false, "c87fd5cac9643bf0ea6edffc832acf02");
        }
        // The jpg path goes in the third slot with the second left null; checkLivePhotoImage swaps
        // these. A null result counts as a failed check.
        a_2 livePhotoInfo = b_2.a(mp4Path, null, jpgPath);
        return livePhotoInfo != null && livePhotoInfo.b() == 1;
    }

    @Override
    public boolean checkLivePhotoImage(@NonNull Context context, @NonNull String mp4Path, @NonNull String jpgPath) {
        // Robust 热修复补丁分发
        if (PatchProxy.isSupport(new Object[]{context, mp4Path, jpgPath}, this, changeQuickRedirect, false, "1b7478061dceffa88c754c32271807ce", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{context, mp4Path, jpgPath}, this, changeQuickRedirect, false, "1b7478061dceffa88c754c32271807ce");
        }
        // Same test as checkLivePhotoVideo, but with the jpg path in the second slot and null in
        // the third.
        a_2 livePhotoInfo = b_2.a(mp4Path, jpgPath, null);
        return livePhotoInfo != null && livePhotoInfo.b() == 1;
    }

    @Override
    public boolean saveLivePhoto(@NonNull Context context, @NonNull String mp4Path, @NonNull String jpgPath, long refFrameTime, @NonNull String targetFilePath) {

        // Robust 热修复补丁分发
        if (PatchProxy.isSupport(new Object[]{context, mp4Path, jpgPath, new Long(refFrameTime), targetFilePath}, this, changeQuickRedirect, false, "f99484fff214e3332181f803f15d30d4", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{context, mp4Path, jpgPath, new Long(refFrameTime), targetFilePath}, this, changeQuickRedirect, false, "f99484fff214e3332181f803f15d30d4");
        }
        // Forwards every argument unchanged plus a fixed false flag, and returns the boolean
        // result as is.
        return b_2.a(context, mp4Path, jpgPath, refFrameTime, targetFilePath, false);
    }

    @NonNull
    @Override
    public List<String> listLivePhotos(@NonNull r contentResolver) {

        // Robust 热修复补丁分发
        if (PatchProxy.isSupport(new Object[]{contentResolver}, this, changeQuickRedirect, false, "f4919b0083f5594000564ff37dfea32e", 4611686018427387904L)) {
            return (List<String>) PatchProxy.accessDispatch(new Object[]{contentResolver}, this, changeQuickRedirect, false, "f4919b0083f5594000564ff37dfea32e");
        }
        Cursor cursor = null;
        // Created before the try so rows read before an exception are still returned; a failure
        // gives a partial or empty list, never null.
        List<String> photoFileList = new ArrayList<>();
        try {
            // Only the DATA column is read below.
            String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, "xmp"};
            // HEX(xmp) turns the column into hex digits, so each marker is converted to the same
            // form with toHex and matched as a substring; either marker alone is enough because of
            // the or.
            String selection = "HEX(xmp) LIKE '%" + toHex("MicroVideo") + "%' or HEX(xmp) LIKE '%" + toHex("MotionPhoto") + "%'";
            cursor = contentResolver.a(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    projection, selection, null, null);
            // A null cursor or an empty result skips the loop and leaves the list empty;
            // moveToFirst must succeed before the do-while reads its first row.
            if (cursor != null && cursor.moveToFirst()) {
                // Looked up once outside the loop; if the column is absent it throws, and the
                // catch below turns that into an empty result.
                int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                do {
                    String jpgPath = cursor.getString(columnIndex);
                    // Rows with a null path are skipped, so the list holds only non-null strings.
                    if (null != jpgPath) {
                        photoFileList.add(jpgPath);
                    }

                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on every path, including after an exception, so the cursor is always released
            // once obtained.
            if (cursor != null) {
                cursor.close();
            }
        }
        return photoFileList;
    }

    /**
     * Appends Integer.toHexString of each char without zero padding, then upper-cases; e.g. "Mi"
     * gives "4d" + "69" = "4D69". Every char in the two markers used above is at least 0x41, so
     * each yields exactly two digits.
     */
    private static String toHex(String arg) {
        // Robust 热修复补丁分发
        if (PatchProxy.isSupport(new Object[]{arg}, null, changeQuickRedirect, true, "3fc8f076044b1716fa0e04988389e0b8", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{arg}, null, changeQuickRedirect, true, "3fc8f076044b1716fa0e04988389e0b8");
        }
        final StringBuilder sb = new StringBuilder();
        final int len = arg.length();
        for (int i = 0; i < len; ++i) {
            sb.append(Integer.toHexString((int) arg.charAt(i)));
        }
        return sb.toString().toUpperCase();
    }
}
