/*
 * Helpers for the camera flow: storage checks, cache file paths, orientation math and a content
 * hash for bitmaps. getCacheFile calls isExternalStorageMounted before building a path under the
 * app's external files directory. getPreviewOrientation and getCaptureOrientation both read
 * Camera.CameraInfo for the given id and combine its sensor orientation with a rotation, treating
 * front and back cameras differently. toMd5Hex compresses a bitmap to JPEG and hashes the bytes
 * into a 32-character hex string.
 */
package com.sankuai.mhotel.egg.component.imagepicker.common;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Build;
import android.os.Environment;
import android.view.Surface;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.MHotelApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class ImageFileUtils2 {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Built with the one-argument constructor, so it follows the default locale; the pattern gives
     * 8 digits, an underscore, then 6 digits.
     */
    public static final DateFormats.DateFormatter fileNameFormat = new DateFormats.DateFormatter("yyyyMMdd_HHmmss");

    public static boolean isExternalStorageMounted() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ImageFileUtils2.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "a42f0a06647d2d30708a26b5924c8cf8", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "a42f0a06647d2d30708a26b5924c8cf8")).booleanValue();
        }
        final String status = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts; a read-only mount returns false.
        return status.equals(Environment.MEDIA_MOUNTED);
    }

    public static File getCacheFile(String fname) {
        Object[] objArr = {fname};
        ChangeQuickRedirect changeQuickRedirect = ImageFileUtils2.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "0fd9b3e91b64db47e338a9cab344187b", 4611686018427387904L)) {
            return (File) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "0fd9b3e91b64db47e338a9cab344187b");
        }
        if (!isExternalStorageMounted()) {
            // Returns null rather than throwing when storage is unavailable or the directory
            // cannot be made, so callers must check before use.
            return null;
        }

        // A fixed subdirectory under the path from CIPStorageCenter.requestExternalFilePath,
        // created on first use.
        File dir = new File(CIPStorageCenter.requestExternalFilePath(MHotelApplication.getInstance(), "mhotel_bitmap", null), "meituan");
        if (!dir.exists()) {
            // mkdirs also creates missing parents; false means the directory could not be made.
            if (!dir.mkdirs()) {
                return null;
            }
        }
        // fname is appended as given, so a name containing separators points into subfolders; the
        // file itself is not created.
        return new File(dir.getPath() + File.separator + fname);
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static int getPreviewOrientation(Activity activity, int cameraId) {
        Object[] objArr = {activity, new Integer(cameraId)};
        ChangeQuickRedirect changeQuickRedirect = ImageFileUtils2.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "976740b4fcb41be9e851ec89ddad2fa9", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "976740b4fcb41be9e851ec89ddad2fa9")).intValue();
        }
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, cameraInfo);
        // The display rotation constant is mapped to degrees below; any other value leaves degrees
        // at 0.
        final int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;

        }

        int result;
        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Front camera: display rotation is added to the sensor orientation, then the sum is
            // negated modulo 360 to account for the mirrored preview. Example: orientation 270,
            // display 0 gives 270, then 90.
            result = (cameraInfo.orientation + degrees) % 360;
            result = (360 - result) % 360;
        } else {
            // Back camera: rotation is subtracted, and 360 is added to keep the result
            // non-negative. Example: orientation 90 gives 0 at display 90 and 180 at display 270.
            result = (cameraInfo.orientation - degrees + 360) % 360;
        }
        return result;
    }

    /**
     * currentRotation is a device angle in degrees, not a Surface constant. Unlike
     * getPreviewOrientation, front cameras subtract here and back cameras add.
     */
    public static int getCaptureOrientation(int cameraId, int currentRotation) {
        Object[] objArr = {new Integer(cameraId), new Integer(currentRotation)};
        ChangeQuickRedirect changeQuickRedirect = ImageFileUtils2.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "41007dfe600f0231335b5ee05b0d6f1c", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "41007dfe600f0231335b5ee05b0d6f1c")).intValue();
        }
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, cameraInfo);

        // Rounds to the nearest multiple of 90, with halves going up: 44 becomes 0, 45 becomes 90,
        // 315 becomes 360 (reduced by % 360 below). -1 becomes 0 because integer division
        // truncates toward zero.
        currentRotation = ((currentRotation + 45) / 90) * 90;
        int result;

        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Example: orientation 270, rotation 90 gives (270 - 90 + 360) % 360 = 180.
            result = (cameraInfo.orientation - currentRotation + 360) % 360;
        } else {
            // Example: orientation 90, rotation 100 rounds to 90 and gives 180.
            result = (cameraInfo.orientation + currentRotation) % 360;
        }

        return result;
    }

    /**
     * 使用md5 算法 对bitmap 生成唯一的串
     */
    public static String toMd5Hex(Bitmap icon1) {
        Object[] objArr = {icon1};
        ChangeQuickRedirect changeQuickRedirect = ImageFileUtils2.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "354ff05f0961e84f855b73bff63ff907", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "354ff05f0961e84f855b73bff63ff907");
        }
        String re_md5 = null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        // Hashes the JPEG bytes at quality 35, not the raw pixels, so the result depends on the
        // encoder's output as well as the image.
        icon1.compress(Bitmap.CompressFormat.JPEG, 35, baos);
        byte[] bytes = baos.toByteArray();
        byte[] digest = null;
        try {
            MessageDigest md5 = MessageDigest.getInstance("md5");
            digest = md5.digest(bytes);
        } catch (NoSuchAlgorithmException e) {
        }
        // Signum 1 keeps the value non-negative, so toString(16) prints no minus sign but does
        // drop leading zero digits.
        BigInteger bigInteger = new BigInteger(1, digest);
        StringBuffer builder = new StringBuffer(32);
        builder.append(bigInteger.toString(16));
        re_md5 = builder.toString();
        // Puts back the dropped leading zeros to reach 32 hex characters. A digest starting with
        // byte 0x0a prints 31 digits, so one '0' is inserted.
        int padding = 32 - re_md5.length();
        for (int i = 0; i < padding; i++) {
            builder.insert(0, '0');
        }
        re_md5 = builder.toString();
        // Closing a ByteArrayOutputStream has no effect; the catch is there only because close
        // declares IOException.
        try {
            baos.close();
        } catch (IOException e1) {
        }
        return re_md5;
    }
}
