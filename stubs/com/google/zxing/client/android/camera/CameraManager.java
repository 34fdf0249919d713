// Stand-in for the scanner module's camera driver (a device): keeps the open/torch state and the scan frame; no preview frames come.
package com.google.zxing.client.android.camera;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import java.io.IOException;

public class CameraManager {

    private final Context context;
    private SurfaceHolder holder;
    private boolean torch;
    private boolean previewing;
    private Rect framingRect;

    public CameraManager(Context context) {
        this.context = context;
    }

    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        if (holder == null) {
            throw new IOException("No SurfaceHolder");
        }
        this.holder = holder;
    }

    public synchronized boolean isOpen() {
        return holder != null;
    }

    public synchronized void closeDriver() {
        holder = null;
        previewing = false;
        torch = false;
        framingRect = null;
    }

    public synchronized void startPreview() {
        previewing = isOpen();
    }

    public synchronized void stopPreview() {
        previewing = false;
    }

    public synchronized boolean isPreviewing() {
        return previewing;
    }

    /**
     * Asks for the next preview frame, delivered to handler as message what (width, height, data).
     * This stand-in has no camera, so no frame is ever delivered.
     */
    public synchronized void requestPreviewFrame(Handler handler, int what) {
    }

    public synchronized void setTorch(boolean on) {
        torch = on && isOpen();
    }

    public synchronized boolean isTorchOn() {
        return torch;
    }

    /**
     * 手电筒开关切换，返回切换后的状态
     */
    public synchronized boolean flashHandler() {
        setTorch(!torch);
        return torch;
    }

    /**
     * Preview frames are NV21 (ImageFormat.NV21).
     */
    public int getPreviewFormat() {
        return ImageFormat.NV21;
    }

    /**
     * The square in the middle of the screen where codes are read: 5/8 of each side of the screen,
     * kept within 240..1200 px wide and 240..675 px high, the shorter of the two.
     */
    public synchronized Rect getFramingRect() {
        if (!isOpen()) {
            return null;
        }
        if (framingRect == null) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            int width = findDesiredDimensionInRange(metrics.widthPixels, 240, 1200);
            int height = findDesiredDimensionInRange(metrics.heightPixels, 240, 675);
            int size = Math.min(width, height);
            int left = (metrics.widthPixels - size) / 2;
            int top = (metrics.heightPixels - size) / 2;
            framingRect = new Rect(left, top, left + size, top + size);
        }
        return framingRect;
    }

    private static int findDesiredDimensionInRange(int resolution, int hardMin, int hardMax) {
        int dim = 5 * resolution / 8;
        if (dim < hardMin) {
            return hardMin;
        }
        return Math.min(dim, hardMax);
    }
}
