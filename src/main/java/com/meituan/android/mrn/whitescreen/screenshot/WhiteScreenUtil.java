/*
 * Captures a view into a reduced bitmap and tests whether a bitmap holds a single color, the
 * pieces a white-screen check needs. Both capture methods share one shape. An optional depth-first
 * search looks for a TextureView whose frame is taken as is, the whole view is rendered as a
 * fallback, and the result is downscaled by cropRatio. The two differ only in the fallback: the
 * view's drawing cache versus a fresh RGB_565 canvas. Each method first defers to PatchProxy when
 * a replacement is registered in changeQuickRedirect.
 */
package com.meituan.android.mrn.whitescreen.screenshot;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.LinkedList;

public class WhiteScreenUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Compares every pixel with the top-left one and returns false at the first mismatch, and a
     * null bitmap counts as pure. The bitmap is recycled only on the true path, so after true the
     * caller must not draw or read it.
     */
    public static boolean isPureColorBitmap(Bitmap bmp) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{bmp}, null, changeQuickRedirect2, true, "b2c13592b7b768e02359837160b93c5d", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{bmp}, null, changeQuickRedirect2, true, "b2c13592b7b768e02359837160b93c5d")).booleanValue();
        } else if (bmp == null) {
            return true;
        } else {
            // Reads all pixels at once: a 1080x1920 bitmap needs 2,073,600 ints, about 8 MB.
            int[] pixels = new int[(bmp.getWidth() * bmp.getHeight())];
            bmp.getPixels(pixels, 0, bmp.getWidth(), 0, 0, bmp.getWidth(), bmp.getHeight());
            int color = pixels[0];
            for (int i = 1; i < pixels.length; i++) {
                if (color != pixels[i]) {
                    return false;
                }
            }
            bmp.recycle();
            return true;
        }
    }

    // Uses a TextureView's bitmap when hardware views are enabled, otherwise the view's drawing cache,
    // and scales the result down by cropRatio.
    public static Bitmap captureFromViewUseDrawingCache(View v, boolean enableHardwareView, float cropRatio) {
        Object[] objArr = {v, new Byte(enableHardwareView ? (byte) 1 : 0), new Float(cropRatio)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "08f44720fd345dfb8657ee07f400fde6", 4611686018427387904L)) {
            return (Bitmap) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "08f44720fd345dfb8657ee07f400fde6");
        } else if (v == null) {
            return null;
        }
        // The cache must be on before getDrawingCache can return a bitmap. The finally block turns
        // it off and frees it on every exit, including OutOfMemoryError.
        v.setDrawingCacheEnabled(true);
        try {
            Bitmap middleBitmap = null;
            if (enableHardwareView && v instanceof ViewGroup) {
                LinkedList<View> viewDeque = new LinkedList<>();
                viewDeque.add(v);
                while (!viewDeque.isEmpty()) {
                    // removeLast makes the list a stack, so the search is depth-first and reaches
                    // a group's last child before its earlier ones. The first TextureView popped
                    // wins.
                    View head = viewDeque.removeLast();
                    if (head instanceof TextureView) {
                        middleBitmap = ((TextureView) head).getBitmap();
                        break;
                    }
                    if (head instanceof ViewGroup) {
                        for (int i = 0; i < ((ViewGroup) head).getChildCount(); i++) {
                            viewDeque.add(((ViewGroup) head).getChildAt(i));
                        }
                    }
                }
            }
            if (middleBitmap == null) {
                middleBitmap = v.getDrawingCache();
            }
            // Integer casts truncate, so a 1081-pixel width with cropRatio 2 becomes 540. The
            // scaled copy is made before the finally block destroys the cache it reads from.
            return middleBitmap != null ? Bitmap.createScaledBitmap(middleBitmap, (int) (middleBitmap.getWidth() / cropRatio), (int) (middleBitmap.getHeight() / cropRatio), false) : null;
        } catch (OutOfMemoryError oom) {
            return null;
        } finally {
            v.setDrawingCacheEnabled(false);
            v.destroyDrawingCache();
        }
    }

    // Uses a TextureView's bitmap when hardware views are enabled, otherwise draws the view in software,
    // and scales the result down by cropRatio.
    public static Bitmap captureFromViewNew(View v, boolean enableHardwareView, float cropRatio) {
        Object[] objArr = {v, new Byte(enableHardwareView ? (byte) 1 : 0), new Float(cropRatio)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "0f1c4eaa433d30025b7a782749bfe55c", 4611686018427387904L)) {
            return (Bitmap) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "0f1c4eaa433d30025b7a782749bfe55c");
        } else if (v == null) {
            return null;
        } else {
            // middleBitmap is declared outside the try so every catch branch can recycle it.
            Bitmap returnBitmap = null;
            Bitmap middleBitmap = null;
            try {
                if (enableHardwareView && v instanceof ViewGroup) {
                    LinkedList<View> viewDeque = new LinkedList<>();
                    viewDeque.add(v);
                    while (true) {
                        if (viewDeque.isEmpty()) {
                            break;
                        }
                        View head = viewDeque.removeLast();
                        if (head instanceof TextureView) {
                            middleBitmap = ((TextureView) head).getBitmap();
                            break;
                        } else if (head instanceof ViewGroup) {
                            for (int i = 0; i < ((ViewGroup) head).getChildCount(); i++) {
                                viewDeque.add(((ViewGroup) head).getChildAt(i));
                            }
                        } else {
                            continue;
                        }
                    }
                }
                if (middleBitmap == null) {
                    // RGB_565 uses 2 bytes per pixel and drops alpha. A view with zero width or
                    // height makes createBitmap throw IllegalArgumentException, which the
                    // Throwable branch rethrows.
                    middleBitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.RGB_565);
                    Canvas canvas = new Canvas(middleBitmap);
                    v.draw(canvas);
                }
                if (middleBitmap != null) {
                    returnBitmap = Bitmap.createScaledBitmap(middleBitmap, (int) (middleBitmap.getWidth() / cropRatio), (int) (middleBitmap.getHeight() / cropRatio), false);
                }
                // The intermediate is recycled once its scaled copy exists, so only returnBitmap
                // outlives the call.
                if (middleBitmap != null) {
                    middleBitmap.recycle();
                }
                return returnBitmap;
            } catch (OutOfMemoryError oom) {
                if (middleBitmap != null) {
                    middleBitmap.recycle();
                }
                return null;
            } catch (Throwable th) {
                if (middleBitmap != null) {
                    middleBitmap.recycle();
                }
                throw th;
            }
        }
    }
}
