/*
 * Captures a view's window as a bitmap and hands it to the active RecordStore as a "screenshot"
 * RecordViewAction. The activity's base window is copied straight from its drawing cache; any
 * other tracked window is drawn onto a copy of the decor view at an offset derived from its layout
 * gravity. Encoding and saving run on a serial executor, off the calling thread.
 */
package com.meituan.android.hplus.overwatch.track.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;

import com.meituan.android.hplus.overwatch.track.event.RecordViewAction;
import com.meituan.android.hplus.overwatch.track.store.RecordStoreHolder;
import com.meituan.android.hplus.overwatch.track.window.ViewLayoutHolder;
import com.meituan.android.hplus.overwatch.track.window.WindowTracker;
import com.meituan.android.hplus.overwatch.track.window.WindowUtils;
import com.sankuai.android.jarvis.Jarvis;

import java.io.ByteArrayOutputStream;

@SuppressWarnings("deprecation")
public final class ScreenshotUtil {

    public static RecordViewAction createScreenshotRecord(String activityName, Bitmap bitmap) {
        return buildScreenshotAction(activityName, bitmap);
    }

    /**
     * Returns without recording when the view is null or no activity is tracked; exceptions during
     * capture are printed and swallowed.
     */
    public static void captureView(View v) {
        if (v == null || WindowTracker.getInstance().getActivity() == null) {
            return;
        }
        try {
            Bitmap mergedBitmap = null;
            if (WindowTracker.getInstance().isBaseWindow(v)) {
                // Enabling the cache lets getDrawingCache build it; the bitmap is copied before
                // disabling, which may release the cache.
                v.setDrawingCacheEnabled(true);
                mergedBitmap = Bitmap.createBitmap(v.getDrawingCache());
                v.setDrawingCacheEnabled(false);
            } else {
                ViewLayoutHolder windowAttr = WindowTracker.getInstance().findRecord(v);
                View base = WindowTracker.getInstance().getActivity().getWindow().getDecorView();
                base.setDrawingCacheEnabled(true);
                Bitmap bm1 = Bitmap.createBitmap(base.getDrawingCache());
                base.setDrawingCacheEnabled(false);
                v.setDrawingCacheEnabled(true);
                Bitmap bm2 = Bitmap.createBitmap(v.getDrawingCache());
                v.setDrawingCacheEnabled(false);
                int[] p1 = new int[]{0, 0};
                int[] p2 = new int[]{0, 0};
                v.getLocationOnScreen(p1);
                if (bm1 == null || bm2 == null) {
                    return;
                }
                // Offset of the window over the activity, derived from the window's gravity
                if ((windowAttr.layoutParams.gravity & Gravity.BOTTOM) == Gravity.BOTTOM) {
                    // Bottom gravity pins the window to the bottom edge: a 2000-pixel activity and
                    // 600-pixel window give a y offset of 1400.
                    p2[1] = bm1.getHeight() - bm2.getHeight();
                } else if ((windowAttr.layoutParams.gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.CENTER_VERTICAL) {
                    // Vertical centering splits the leftover height, (2000 - 600) / 2 = 700; other
                    // vertical gravities keep y at 0.
                    p2[1] = (bm1.getHeight() - bm2.getHeight()) / 2;
                }

                // Only horizontal centering moves the window, e.g. (1080 - 900) / 2 = 90; other
                // gravities draw it at x 0.
                if ((windowAttr.layoutParams.gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL) {
                    p2[0] = (bm1.getWidth() - bm2.getWidth()) / 2;
                }
                mergedBitmap = mergeBitmaps(bm2, bm1, p2);
                if (mergedBitmap == null) {
                    return;
                }
            }
            // Name and bitmap are read now, so the background task records the page as it was at
            // capture time.
            final String activityName = WindowTracker.getInstance().getActivityName();
            final Bitmap screenshot = mergedBitmap;
            Jarvis.obtainSerialExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    RecordStoreHolder.getStore().save(createScreenshotRecord(activityName, screenshot));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Draws over onto a mutable copy of base at position, leaving base unchanged; the result keeps
     * base's size, clipping anything outside it.
     */
    private static Bitmap mergeBitmaps(Bitmap over, Bitmap base, int[] position) {
        Bitmap bmOverlay = base.copy(base.getConfig(), true);
        Canvas canvas = new Canvas(bmOverlay);
        Paint paint = new Paint();
        canvas.drawBitmap(over, position[0], position[1], paint);
        return bmOverlay;
    }

    /**
     * subType carries the screen size, time is uptime milliseconds since boot, and value holds the
     * bitmap as Base64 JPEG bytes.
     */
    private static RecordViewAction buildScreenshotAction(String activityName, Bitmap screenshot) {
        RecordViewAction action = new RecordViewAction();
        action.type = "screenshot";
        action.subType = "screenWidth = " +WindowUtils.getScreenWidth()+ ", screenHeight = " +WindowUtils.getScreenHeight();
        action.time = SystemClock.uptimeMillis();
        action.page = activityName;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        screenshot.compress(Bitmap.CompressFormat.JPEG, 0, byteArrayOutputStream);
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        // Base64.DEFAULT wraps lines every 76 characters, so value is multi-line text.
        byte[] encoded = Base64.encode(byteArray, Base64.DEFAULT);
        action.value = new String(encoded);
        return action;
    }
}
