/*
 * Prepares photos from file paths for upload: it decodes with power-of-two sampling, scales within
 * 720 by 1280, rotates, and compresses to JPEG within a size limit. readRotationDegrees turns the
 * EXIF orientation into the angle that loadBitmap passes on to scaleBitmap. compressToLimit then
 * lowers the JPEG quality step by step until the output fits, returning the bytes as a stream.
 */
package com.dianping.parrot.parrotlib.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.support.annotation.Size;

import com.dianping.util.image.BitmapUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class ImageUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Example: a 3000x4000 photo decodes at sample size 2 as 1500x2000, then scales by
     * min(1280/2000, 720/1500) = 0.48 to 720x960.
     */
    public static Bitmap loadBitmap(String sourcePath, int rotation) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{sourcePath, new Integer(rotation)}, null, changeQuickRedirect2, true, "fe617aa5ab64602ce02308b92dde483e", 4611686018427387904L)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{sourcePath, new Integer(rotation)}, null, changeQuickRedirect2, true, "fe617aa5ab64602ce02308b92dde483e");
        }
        Bitmap bm = decodeSampledBitmap(sourcePath, 720, 1280);
        return scaleBitmap(bm, rotation, 720, 1280);
    }

    /**
     * The first decode only reads bounds. The second decodes pixels at the chosen sample size,
     * which BitmapFactory uses to skip source pixels.
     */
    public static Bitmap decodeSampledBitmap(String sourcePath, int reqWidth, int reqHeight) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{sourcePath, new Integer(reqWidth), new Integer(reqHeight)}, null, changeQuickRedirect2, true, "a7d2032abc6de6b7647476d3ee832281", 4611686018427387904L)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{sourcePath, new Integer(reqWidth), new Integer(reqHeight)}, null, changeQuickRedirect2, true, "a7d2032abc6de6b7647476d3ee832281");
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(sourcePath, options);
            int photoHeight = options.outHeight;
            int photoWidth = options.outWidth;
            // After the swap, photoHeight holds the short side and photoWidth the long side, so
            // reqWidth is checked against the short side and reqHeight against the long side.
            if (photoHeight > photoWidth) {
                photoHeight = options.outWidth;
                photoWidth = options.outHeight;
            }
            if (photoHeight > reqWidth || photoWidth > reqHeight) {
                final int halfHeight = photoWidth / 2;
                final int halfWidth = photoHeight / 2;
                options.inSampleSize = 1;
                // Doubles while both halved sides stay above the limits. Example: long 4000, short
                // 3000: 2000>1280 and 1500>720 give 2, then 1000>1280 fails, so the result is 2.
                while (halfHeight / options.inSampleSize > reqHeight && halfWidth / options.inSampleSize > reqWidth) {
                    options.inSampleSize *= 2;
                }
            } else {
                options.inSampleSize = 1;
            }
            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeFile(sourcePath, options);
        } catch (Exception e) {
            BitmapFactory.Options options2 = new BitmapFactory.Options();
            options2.inSampleSize = 1;
            options2.inJustDecodeBounds = false;
            return BitmapFactory.decodeFile(sourcePath, options2);
        }
    }

    /**
     * Only downscales: the ratio fits the long side to maxLong and the short side to maxShort.
     * With a ratio of 1 or more, src itself is returned unscaled unless rotated.
     */
    public static Bitmap scaleBitmap(Bitmap src, int rotation, int maxShort, int maxLong) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{src, new Integer(rotation), new Integer(maxShort), new Integer(maxLong)}, null, changeQuickRedirect2, true, "0627415e65539b3c9aa8d1bc12a283a6", 4611686018427387904L)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{src, new Integer(rotation), new Integer(maxShort), new Integer(maxLong)}, null, changeQuickRedirect2, true, "0627415e65539b3c9aa8d1bc12a283a6");
        }
        if (src == null) {
            return null;
        }
        Bitmap bitmap = src;
        try {
            float shortSize = Math.min(src.getWidth(), src.getHeight());
            float longSize = Math.max(src.getWidth(), src.getHeight());
            float needShort = maxShort;
            float needLong = maxLong;
            float ratio = Math.min(needLong / longSize, needShort / shortSize);
            if (ratio < 1.0f) {
                int targetWidth = (int) (src.getWidth() * ratio);
                int targetHeight = (int) (src.getHeight() * ratio);
                bitmap = Bitmap.createScaledBitmap(src, targetWidth, targetHeight, true);
            }
        } catch (Throwable th) {
            // Any error in scaling falls back to a fixed 700x700 bitmap, whatever the source
            // aspect ratio.
            bitmap = Bitmap.createScaledBitmap(src, 700, 700, true);
        }
        // Rotation runs after scaling, so the smaller bitmap is the one rotated.
        if (rotation != 0 && bitmap != null) {
            bitmap = BitmapUtils.rotateImg(bitmap, rotation);
        }
        return bitmap;
    }

    /**
     * EXIF orientation values 3, 6 and 8 map to 180, 90 and 270 degrees. Mirrored values, a
     * missing tag (-1) and an unreadable file all give 0.
     */
    public static int readRotationDegrees(String sourcePath) {
        int degrees = 0;
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{sourcePath}, null, changeQuickRedirect2, true, "d235aef48bac4f8d35cb0200c464f39a", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{sourcePath}, null, changeQuickRedirect2, true, "d235aef48bac4f8d35cb0200c464f39a")).intValue();
        }
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(sourcePath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (exif != null) {
            int orientation = exif.getAttributeInt("Orientation", -1);
            switch (orientation) {
                case 3:
                    degrees = 180;
                    break;
                case 6:
                    degrees = 90;
                    break;
                case 8:
                    degrees = 270;
                    break;
            }
        }
        return degrees;
    }

    /**
     * maxKB of 0 or less disables the limit and returns the quality 100 JPEG.
     */
    public static ByteArrayInputStream compressToLimit(Bitmap bitmap, @Size(min = 0) int maxKB) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{bitmap, new Integer(maxKB)}, null, changeQuickRedirect2, true, "e91d46c3cfee6c937ae2a04eb4c17b23", 4611686018427387904L)) {
            return (ByteArrayInputStream) PatchProxy.accessDispatch(new Object[]{bitmap, new Integer(maxKB)}, null, changeQuickRedirect2, true, "e91d46c3cfee6c937ae2a04eb4c17b23");
        }
        int minQuality = 0;
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        // The test uses the raw pixel size, not the JPEG size. Example: 720x960 ARGB_8888 is
        // 2880*960/1024 = 2700 KB, so with maxKB 200 it recompresses at quality 70.
        if (maxKB > 0 && ((bitmap.getRowBytes() * bitmap.getHeight()) / 1024) > maxKB) {
            out.reset();
            int quality = 70;
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, out);
            if (out.toByteArray().length / 1024 > maxKB) {
                // Scales quality by the overshoot. Example: 400 KB at quality 70 with maxKB 200
                // gives 200/400*70 = 35.
                int quality2 = (int) ((double) maxKB / (out.toByteArray().length / 1024) * 70);
                out.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality2, out);
                quality = quality2;
            }
            // Allows 10 KB over the limit and steps down by 10. A negative step is clamped to 0,
            // then one more pass at 0 runs before the loop stops.
            while (out.toByteArray().length / 1024 > maxKB + 10) {
                if (quality <= 0) {
                    break;
                }
                quality -= 10;
                if (quality < 0) {
                    quality = minQuality;
                }
                out.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            }
        }
        return new ByteArrayInputStream(out.toByteArray());
    }
}
