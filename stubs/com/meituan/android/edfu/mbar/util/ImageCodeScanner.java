// Stand-in for the mbar scanner's image decoder (no build of the scanner is served): decodes a QR or bar code
// in a picture with zxing on a worker thread and hands the result (null when none is found) to the callback
// on the main thread.
package com.meituan.android.edfu.mbar.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

public class ImageCodeScanner {

    public interface ImageScanCodeCallback {
        void imageScanCodeFinish(ScanResult result);
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    // 每次识别加一，取消或新的识别开始后，旧的结果不再回调
    private static volatile int generation;

    public static void a(final Bitmap image, final ImageScanCodeCallback callback, Context context) {
        final int current = ++generation;
        new Thread(new Runnable() {
            @Override
            public void run() {
                deliver(current, decode(image), callback);
            }
        }, "mbar-image-scan").start();
    }

    public static void a(final String path, final ImageScanCodeCallback callback) {
        final int current = ++generation;
        new Thread(new Runnable() {
            @Override
            public void run() {
                deliver(current, decode(BitmapFactory.decodeFile(path)), callback);
            }
        }, "mbar-image-scan").start();
    }

    // 取消正在进行的识别
    public static void a() {
        generation++;
    }

    private static void deliver(final int current, final ScanResult result, final ImageScanCodeCallback callback) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (current == generation && callback != null) {
                    callback.imageScanCodeFinish(result);
                }
            }
        });
    }

    static ScanResult decode(Bitmap image) {
        if (image == null) {
            return null;
        }
        int width = image.getWidth();
        int height = image.getHeight();
        int[] pixels = new int[width * height];
        image.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            Result result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))));
            return new ScanResult(result.getBarcodeFormat().name(), result.getText());
        } catch (Exception e) {
            return null;
        }
    }
}
