/*
 * Prepares bitmaps for storage by cropping to the screen's aspect ratio, halving dimensions until
 * a byte budget is met, and JPEG-compressing to a kilobyte limit before writing to external
 * storage. Each transforming method takes ownership of its input: when a distinct bitmap is
 * produced, the old one is recycled, so callers must keep only the returned reference.
 * shrinkToByteLimit loops over downscaleByHalf, and saveBitmapToFile ends by recycling the bitmap
 * it was given. Every method first offers its arguments to PatchProxy and, when isSupport accepts
 * them, returns the accessDispatch result instead of running its body.
 */
package com.sankuai.mhotel.egg.utils;

import android.graphics.Bitmap;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.MHotelApplication;
import com.sankuai.mhotel.egg.global.AppInfo2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

public final class BitmapUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Starts at 0 and only grows for the life of the process; getAndIncrement is atomic, so
     * concurrent saves each draw a distinct value.
     */
    private static final AtomicInteger sFileCounter = new AtomicInteger();

    /**
     * Centre-crops the bitmap to the screen aspect ratio from AppInfo2. Returns null for a
     * null or recycled input, and the same instance when the ratios already match.
     */
    public static Bitmap cropToRatio(Bitmap bitmap) {
        Object[] objArr = {bitmap};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "91b9f9c5912ca13a2e52b165fc40e2c4", 4611686018427387904L)) {
            return (Bitmap) PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "91b9f9c5912ca13a2e52b165fc40e2c4");
        } else if (bitmap == null || bitmap.isRecycled()) {
            return null;
        } else {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int i = AppInfo2.screenWidth;
            int i2 = AppInfo2.screenHeight;
            // Compares height/width with screenHeight/screenWidth by cross-multiplying instead of
            // dividing. A smaller left side means the bitmap is wider than the screen, so columns
            // are trimmed. E.g. 2000x1000 on a 1080x1920 screen: 1000*1080 = 1,080,000 < 2000*1920
            // = 3,840,000.
            if (height * i < width * i2) {
                // Target width keeps the full height: height / screenHeight * screenWidth. In the
                // example, 1000 / 1920 * 1080 = 562.5, which Math.round makes 563.
                int round = Math.round(((((float) height) * 1.0f) / ((float) i2)) * ((float) i));
                int width2 = (bitmap.getWidth() - round) / 2;
                // Width is the full width minus twice the integer margin, so an odd leftover adds
                // one column. In the example, (2000 - 563) / 2 = 718, giving 2000 - 1436 = 564
                // columns starting at x = 718.
                Bitmap createBitmap = Bitmap.createBitmap(bitmap, width2, 0, bitmap.getWidth() - (width2 * 2), bitmap.getHeight());
                // createBitmap can hand back the source object itself when the region covers all
                // of it; recycling it then would destroy the result, so only a distinct source is
                // recycled.
                if (!createBitmap.equals(bitmap)) {
                    bitmap.recycle();
                }
                return createBitmap;
            } else if (height * i <= width * i2) {
                return bitmap;
            } else {
                // The bitmap is taller than the screen. The full width is kept, the target height
                // is width / screenWidth * screenHeight, and the same margin arithmetic trims top
                // and bottom evenly.
                int round2 = Math.round(((float) i2) * (((((float) width) * 1.0f) / ((float) i)) * 1.0f));
                int height2 = (bitmap.getHeight() - round2) / 2;
                Bitmap createBitmap2 = Bitmap.createBitmap(bitmap, 0, height2, bitmap.getWidth(), bitmap.getHeight() - (height2 * 2));
                if (!createBitmap2.equals(bitmap)) {
                    bitmap.recycle();
                }
                return createBitmap2;
            }
        }
    }

    /**
     * Halves both dimensions by integer division with filtering off. Returns null for a null or
     * recycled input or a recycled result. On success, the input is recycled unless the scaler
     * returned the same object.
     */
    public static Bitmap downscaleByHalf(Bitmap bitmap) {
        Object[] objArr = {bitmap};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "06ddccbc72f51f0d50cfe3e57cedefd0", 4611686018427387904L)) {
            return (Bitmap) PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "06ddccbc72f51f0d50cfe3e57cedefd0");
        } else if (bitmap == null || bitmap.isRecycled()) {
            return null;
        } else {
            int width = bitmap.getWidth() / 2;
            int height = bitmap.getHeight() / 2;
            // A bitmap 1 pixel wide or tall cannot be halved, e.g. 1x400 gives width 0. Returning
            // the same instance is how shrinkToByteLimit learns that no more progress is possible.
            if (width <= 0 || height <= 0) {
                return bitmap;
            }
            Bitmap createScaledBitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);
            // A recycled result is reported as null before the source is touched, so the source
            // survives this case.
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
     * Halves the bitmap until getByteCount() is at most i bytes, and each step recycles the
     * previous bitmap. E.g. a 2000x2000 ARGB_8888 bitmap is 16,000,000 bytes; with i = 1,000,000
     * it becomes 1000x1000 (4,000,000), then 500x500 (1,000,000), and stops. Returns null if the
     * input or any step is null.
     */
    public static Bitmap shrinkToByteLimit(Bitmap bitmap, int i) {
        Object[] objArr = {bitmap, Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "7ef7fcc94f7401206a7bf8c066f5011c", 4611686018427387904L)) {
            return (Bitmap) PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "7ef7fcc94f7401206a7bf8c066f5011c");
        }
        while (bitmap != null && bitmap.getByteCount() > i) {
            Bitmap next = downscaleByHalf(bitmap);
            // downscaleByHalf returns the same bitmap when it can shrink no further. Breaking here
            // ends what would otherwise be an endless loop, so the result may still exceed the
            // limit.
            if (next == bitmap) {
                break;
            }
            bitmap = next;
        }
        return bitmap;
    }

    /**
     * Compresses to JPEG and writes the bytes to a new file under the mhotel_bitmap external
     * directory from CIPStorageCenter. The input bitmap is recycled before returning, so the
     * caller must not draw it afterwards.
     */
    public static File saveBitmapToFile(Bitmap bitmap, int i) {
        Object[] objArr = {bitmap, Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "ee348d9ad79e688810b31828e95322bc", 4611686018427387904L)) {
            return (File) PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "ee348d9ad79e688810b31828e95322bc");
        } else if (bitmap == null) {
            return null;
        } else {
            int i2 = 100;
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
            // Size is length / 1024 rounded down, so with i = 200 an output of 205,823 bytes
            // counts as 200 KB and passes. Quality runs 100, 90, ..., 0, which is at most 11
            // compressions. If even quality 0 is over the limit, that output is kept.
            while (byteArrayOutputStream.toByteArray().length / 1024 > i && i2 > 0) {
                // Clears the previous attempt so the next compress writes into an empty buffer.
                byteArrayOutputStream.reset();
                i2 -= 10;
                bitmap.compress(Bitmap.CompressFormat.JPEG, i2, byteArrayOutputStream);
            }
            // The name is taken from the current second plus a counter, so two saves in the same
            // second target different files.
            String format = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis()));
            File file = new File(CIPStorageCenter.requestExternalFilePath(MHotelApplication.getInstance(), "mhotel_bitmap", null), format + "_" + sFileCounter.getAndIncrement() + ".png");
            // The return value is ignored; if the directory cannot be made, the FileOutputStream
            // constructor below throws FileNotFoundException instead.
            file.getParentFile().mkdirs();
            // Open and write failures are only printed. The File object is still returned and may
            // name a missing or partial file.
            try {
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                try {
                    fileOutputStream.write(byteArrayOutputStream.toByteArray());
                    fileOutputStream.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        fileOutputStream.close();
                    } catch (IOException e3) {
                        e3.printStackTrace();
                    }
                }
            } catch (FileNotFoundException e2) {
                e2.printStackTrace();
            }
            // Runs whether or not the write succeeded, so the input is recycled in every non-null
            // case.
            recycleBitmaps(bitmap);
            return file;
        }
    }

    /**
     * Recycles each non-null bitmap that is not yet recycled. A null array, null entries and
     * already recycled bitmaps are skipped, so repeated calls on the same bitmap throw nothing.
     */
    private static void recycleBitmaps(Bitmap... bitmapArr) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        Object[] objArr = {bitmapArr};
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "1fc85f76c98d43833e3eaaff4cbfc933", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "1fc85f76c98d43833e3eaaff4cbfc933");
        } else if (bitmapArr != null) {
            for (Bitmap bitmap : bitmapArr) {
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        }
    }
}
