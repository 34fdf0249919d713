/*
 * Produces a scaled RGB_565 bitmap of an activity's decor view and delivers it through
 * BitmapCallback, passing null on any failure. On API 26 and above it uses PixelCopy on the
 * window, which completes asynchronously on the main looper. Below that it draws the view
 * hierarchy into a Canvas and calls back immediately. Both paths size the bitmap as the decor
 * view's measured size multiplied by the per-axis scale.
 */
package com.sankuai.titans.adapter.base.white.state;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.view.PixelCopy;
import android.view.View;
import android.view.Window;

public class ScreenshotTaker {

    public interface BitmapCallback {
        void onBitmap(Bitmap bitmap);
    }

    /**
     * scalePic is the horizontal factor and scaleHeight the vertical one. They are passed through
     * unchanged to whichever path the API level selects.
     */
    public static void capture(@NonNull Activity activity, float scalePic, float scaleHeight, BitmapCallback callback) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getFromPixelCopy(activity, scalePic, scaleHeight, callback);
        } else {
            Bitmap from = getFromCanvas(activity, scalePic, scaleHeight);
            callback.onBitmap(from);
        }
    }

    public static Bitmap getFromCanvas(@NonNull Activity activity, float scaleX, float scaleY) {
        try {
            View decorView = getDecorView(activity);
            if (decorView == null) {
                return null;
            }
            // For a 1080x2340 decor view at (0.5, 0.5) this gives a 540x1170 bitmap. The int cast
            // drops any fraction. RGB_565 stores 2 bytes per pixel and has no alpha.
            Bitmap bitmap = Bitmap.createBitmap(
                    (int) (decorView.getMeasuredWidth() * scaleX),
                    (int) (decorView.getMeasuredHeight() * scaleY),
                    Bitmap.Config.RGB_565);

            Canvas canvas = new Canvas(bitmap);
            // Scaling the canvas by the same factors as the bitmap makes the full-size view
            // drawing fit the smaller bitmap.
            canvas.scale(scaleX, scaleY);
            decorView.draw(canvas);
            return bitmap;
        } catch (Throwable t) {
            // Any throwable, such as Bitmap.createBitmap rejecting a zero width or height, becomes
            // a null result.
            return null;
        }
    }

    @RequiresApi(Build.VERSION_CODES.O)
    public static void getFromPixelCopy(@NonNull Activity activity, float scaleX, float scaleY, BitmapCallback callback) {
        try {
            View decorView = getDecorView(activity);
            if (decorView == null) {
                callback.onBitmap(null);
                return;
            }

            final Bitmap bitmap = Bitmap.createBitmap(
                    (int) (decorView.getMeasuredWidth() * scaleX),
                    (int) (decorView.getMeasuredHeight() * scaleY),
                    Bitmap.Config.RGB_565);

            // PixelCopy scales the window's contents to the bitmap's dimensions. The listener runs
            // on a Handler bound to the activity's main looper, so the callback arrives on the
            // main thread.
            PixelCopy.request(
                    activity.getWindow(),
                    bitmap,
                    new PixelCopy.OnPixelCopyFinishedListener() {
                        @Override
                        public void onPixelCopyFinished(int copyResult) {
                            if (copyResult == PixelCopy.SUCCESS) {
                                callback.onBitmap(bitmap);
                            } else {
                                callback.onBitmap(null);
                            }
                        }
                    }
                    , new Handler(activity.getMainLooper())
            );
        } catch (Throwable t) {
            // Failures before the copy request is accepted report null synchronously, from the
            // calling thread.
            callback.onBitmap(null);
        }
    }

    private static View getDecorView(Activity activity) {
        Window window = activity.getWindow();
        // A null window yields null, which both capture paths treat as a failed screenshot.
        return window != null ? window.getDecorView() : null;
    }
}
