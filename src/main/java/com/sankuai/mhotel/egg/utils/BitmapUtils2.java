/*
 * Shrinks, crops and saves bitmaps, recycling each source bitmap it replaces so that callers hold
 * only the returned one. cropToRatio center-crops to the ratio in ImageCropConfig. halveBitmap
 * halves both sides, and scaleDownToSize repeats halveBitmap until the pixel buffer fits a byte
 * limit. saveBitmapToFile lowers JPEG quality until the encoded size fits a kilobyte limit, writes
 * the bytes into app external storage and recycles the bitmap. Every method first asks PatchProxy
 * whether a patch is registered in changeQuickRedirect, and if so returns the patch's result
 * instead of running its own body.
 */
package com.sankuai.mhotel.egg.utils;

import android.graphics.Bitmap;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.MHotelApplication;
import com.sankuai.mhotel.egg.global.ImageCropConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

public final class BitmapUtils2 {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Appended to each saved file name so that two saves within the same second, which share the
     * timestamp, still get distinct names; being atomic, concurrent callers do not draw the same
     * number.
     */
    private static final AtomicInteger sFileCounter = new AtomicInteger();

    // Center-crops the bitmap to the configured width:height ratio.
    public static Bitmap cropToRatio(Bitmap bitmap) {
        Object[] objArr = {bitmap};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "91b9f9c5912ca13a2e52b165fc40e2c4", 4611686018427387904L)) {
            return (Bitmap) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "91b9f9c5912ca13a2e52b165fc40e2c4");
        } else if (bitmap == null || bitmap.isRecycled()) {
            return null;
        } else {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int i5 = ImageCropConfig.widthRatio;
            int i6 = ImageCropConfig.heightRatio;
            // Comparing widthRatio*height with width*heightRatio compares the two aspect ratios
            // without division; for a 4:3 ratio and a 1000x600 bitmap this gives 2400 < 3000, so
            // the image is too wide.
            int scaledHeight = i5 * height;
            int scaledWidth = width * i6;
            if (scaledHeight < scaledWidth) {
                // Target width is height/heightRatio*widthRatio: with 4:3 and 1000x600 that is
                // 800, so 100 pixels are cut from each side. The kept width is the full width
                // minus twice the offset, so an odd difference leaves one extra pixel; for
                // example, 1001 wide keeps 801.
                int round = Math.round((height * 1.0f) / i6 * i5);
                int width2 = (bitmap.getWidth() - round) / 2;
                Bitmap createBitmap = Bitmap.createBitmap(bitmap, width2, 0, bitmap.getWidth() - (width2 * 2), bitmap.getHeight());
                // Bitmap.createBitmap may hand back the source itself, so the source is recycled
                // only when a distinct bitmap was made.
                if (!createBitmap.equals(bitmap)) {
                    bitmap.recycle();
                }
                return createBitmap;
            } else if (scaledHeight > scaledWidth) {
                // Too tall: target height is width/widthRatio*heightRatio; with 4:3 and 600x1000
                // that is 450, so 275 rows are cut from both the top and the bottom.
                int round2 = Math.round(i6 * ((width * 1.0f) / i5));
                int height2 = (bitmap.getHeight() - round2) / 2;
                Bitmap createBitmap2 = Bitmap.createBitmap(bitmap, 0, height2, bitmap.getWidth(), bitmap.getHeight() - (height2 * 2));
                if (!createBitmap2.equals(bitmap)) {
                    bitmap.recycle();
                }
                return createBitmap2;
            } else {
                // The ratios already match, so the same instance is returned uncropped and is not
                // recycled.
                return bitmap;
            }
        }
    }

    /**
     * Returns null for a null or recycled input; otherwise returns a half-size copy and recycles
     * the source.
     */
    public static Bitmap halveBitmap(Bitmap bitmap) {
        Object[] objArr = {bitmap};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "06ddccbc72f51f0d50cfe3e57cedefd0", 4611686018427387904L)) {
            return (Bitmap) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "06ddccbc72f51f0d50cfe3e57cedefd0");
        } else if (bitmap == null || bitmap.isRecycled()) {
            return null;
        } else {
            // Integer division halves each side rounding down, so 3x5 becomes 1x2. A side of 1
            // becomes 0, and then the input itself is returned, which scaleDownToSize reads as the
            // point where halving stops.
            int width = bitmap.getWidth() / 2;
            int height = bitmap.getHeight() / 2;
            if (width <= 0 || height <= 0) {
                return bitmap;
            }
            // Filtering is off, so pixels are sampled rather than blended.
            Bitmap createScaledBitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);
            if (createScaledBitmap.isRecycled()) {
                return null;
            }
            if (!bitmap.equals(createScaledBitmap)) {
                bitmap.recycle();
            }
            return createScaledBitmap;
        }
    }

    /**
     * i is a limit on getByteCount, the decoded pixel memory. Take a 4000x3000 bitmap at four
     * bytes per pixel (48,000,000 bytes) and a limit of 5,000,000: it halves to 2000x1500
     * (12,000,000), then to 1000x750 (3,000,000), and stops. halveBitmap recycles each discarded
     * intermediate, and a null from it ends the loop with null.
     */
    public static Bitmap scaleDownToSize(Bitmap bitmap, int i) {
        Object[] objArr = {bitmap, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "7ef7fcc94f7401206a7bf8c066f5011c", 4611686018427387904L)) {
            return (Bitmap) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "7ef7fcc94f7401206a7bf8c066f5011c");
        }
        while (bitmap != null && bitmap.getByteCount() > i) {
            Bitmap halved = halveBitmap(bitmap);
            // A bitmap that can no longer be halved is returned as it is.
            if (halved == bitmap) {
                break;
            }
            bitmap = halved;
        }
        return bitmap;
    }

    /**
     * i is a limit in kilobytes on the JPEG bytes. After compression the bitmap is recycled and
     * the File is returned on every path, including a failed write.
     */
    public static File saveBitmapToFile(Bitmap bitmap, int i) {
        File file;
        IOException e;
        FileNotFoundException e2;
        Object[] objArr = {bitmap, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "ee348d9ad79e688810b31828e95322bc", 4611686018427387904L)) {
            return (File) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "ee348d9ad79e688810b31828e95322bc");
        } else if (bitmap == null) {
            return null;
        } else {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
            int i2 = 100;
            // Lower the JPEG quality step by step until the size (in KB) fits, never below 0.
            while (byteArrayOutputStream.toByteArray().length / 1024 > i && i2 > 0) {
                byteArrayOutputStream.reset();
                i2 -= 10;
                bitmap.compress(Bitmap.CompressFormat.JPEG, i2, byteArrayOutputStream);
            }
            String format = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis()));
            String str = "mhotel_bitmap";
            // The name is a second-resolution timestamp plus the counter, placed inside the
            // directory that CIPStorageCenter returns for the "mhotel_bitmap" key.
            File file2 = new File(CIPStorageCenter.requestExternalFilePath(MHotelApplication.getInstance(), str, null), format + "_" + sFileCounter.getAndIncrement() + ".png");
            // mkdirs creates missing parent directories; its result is not checked, so a failure
            // here surfaces as the FileNotFoundException below.
            file2.getParentFile().mkdirs();
            try {
                FileOutputStream fileOutputStream = new FileOutputStream(file2);
                try {
                    fileOutputStream.write(byteArrayOutputStream.toByteArray());
                    fileOutputStream.flush();
                    fileOutputStream.close();
                    file = file2;
                } catch (IOException e3) {
                    file = file2;
                    e = e3;
                    e.printStackTrace();
                    try {
                        fileOutputStream.close();
                    } catch (IOException e5) {
                        e5.printStackTrace();
                    }
                    recycleBitmaps(bitmap);
                    return file;
                }
            } catch (FileNotFoundException e4) {
                file = file2;
                e2 = e4;
                e2.printStackTrace();
                recycleBitmaps(bitmap);
                return file;
            }
            recycleBitmaps(bitmap);
            return file;
        }
    }

    /**
     * Varargs recycler that skips null and already recycled entries, so passing the same bitmap
     * twice is harmless.
     */
    private static void recycleBitmaps(Bitmap... bitmapArr) {
        Object[] objArr = {bitmapArr};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "1fc85f76c98d43833e3eaaff4cbfc933", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "1fc85f76c98d43833e3eaaff4cbfc933");
        } else if (bitmapArr != null) {
            for (Bitmap bitmap : bitmapArr) {
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        }
    }
}
