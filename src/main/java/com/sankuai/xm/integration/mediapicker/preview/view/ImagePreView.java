/*
 * An image preview view built on SubsamplingScaleImageView that sends long presses and confirmed
 * single taps to one MultiTouchListener and fits the image to the screen. The constructor sets the
 * orientation and the double-tap zoom duration. setMultiTouchListener installs a long-click
 * listener and a touch listener, and the touch listener feeds a shared GestureDetector. zoomToFit
 * works out the min, max and double-tap scales from the screen size and the image's source size,
 * then applies them.
 */
package com.sankuai.xm.integration.mediapicker.preview.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.integration.mediapicker.subsampling.SubsamplingScaleImageView;

public class ImagePreView extends SubsamplingScaleImageView {

    /**
     * Length passed to setDoubleTapZoomDuration for the double-tap zoom animation.
     */
    private static final int DOUBLE_TAP_ANIM_TIME = 300;

    public static ChangeQuickRedirect changeQuickRedirect;

    public ImagePreView(Context context) {
        this(context, null);
        // If PatchProxy reports a patch for this constructor, the call is also dispatched there,
        // after the delegated constructor has already run.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "83ef22fb978db8acd0c96641f971ad09", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "83ef22fb978db8acd0c96641f971ad09");
        }
    }

    public ImagePreView(Context context, AttributeSet attr) {
        super(context, attr);
        // If PatchProxy supports a replacement, the replacement runs and the setup below is
        // skipped; the same check opens every method here.
        if (PatchProxy.isSupport(new Object[]{context, attr}, this, changeQuickRedirect, false, "4145f1ac7bd1293663b5e0952462781e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attr}, this, changeQuickRedirect, false, "4145f1ac7bd1293663b5e0952462781e");
            return;
        }

        setOrientation(-1);
        setDoubleTapZoomDuration(DOUBLE_TAP_ANIM_TIME);
    }

    /**
     * Each call replaces the view's long-click and touch listeners, so only the most recent
     * listener gets events.
     */
    public void setMultiTouchListener(final MultiTouchListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, "9469a259f0514cf9cd8dce92cdb6400e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, "9469a259f0514cf9cd8dce92cdb6400e");
            return;
        }

        setOnLongClickListener(new OnLongClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onLongClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "f56096a21e6681e5a876fe65eaffcd37", 4611686018427387904L)) {
                    return (boolean) PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "f56096a21e6681e5a876fe65eaffcd37");
                }

                // The listener's return value decides whether the long press is consumed.
                return listener.onLongClick(v);
            }
        });

        // The touch listener below captures this detector, which is used only to recognise
        // confirmed single taps and forward them to onSingleTap.
        final GestureDetector detector = new GestureDetector(getContext(),
                new GestureDetector.SimpleOnGestureListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "135509a57e9b6808c97bce398d7d9e90", 4611686018427387904L)) {
                            return (boolean) PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "135509a57e9b6808c97bce398d7d9e90");
                        }

                        listener.onSingleTap();
                        return true;
                    }
                });

        // 通过 GestureDetector 识别单击确认事件，识别到时触发 performClick
        setOnTouchListener(new OnTouchListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                if (PatchProxy.isSupport(new Object[]{view, motionEvent}, this, changeQuickRedirect, false, "67071d1b38564f518fe30ae46ebf46d1", 4611686018427387904L)) {
                    return (boolean) PatchProxy.accessDispatch(new Object[]{view, motionEvent}, this, changeQuickRedirect, false, "67071d1b38564f518fe30ae46ebf46d1");
                }

                // Returning true consumes the event, so the view's own onTouchEvent never sees it;
                // returning false passes the event on to the view's normal handling.
                if (detector.onTouchEvent(motionEvent)) {
                    view.performClick();
                    return true;
                }
                return false;
            }
        });
    }

    public void zoomToFit() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bf6248ed60518cec5d572e4254cf3e5c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bf6248ed60518cec5d572e4254cf3e5c");
            return;
        }

        // Uses the whole display size from system resources, not the view's laid-out size.
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;

        int sWidth = getSWidth();
        int sHeight = getSHeight();

        float minScale;
        float maxScale;
        PointF center;

        // minScale makes the image exactly as wide as the screen; for example, a 1080 px screen
        // and a 2000 px wide image give 0.54.
        minScale = width / (float) sWidth;
        // An image counts as long when its height-to-width ratio is greater than the screen's; for
        // example, 1080x4000 on a 1080x1920 screen gives 3.70 > 1.78.
        if (sHeight / (float) sWidth > height / (float) width) {
            // 长图，充满竖屏， 缩放范围: minScale ~ minScale+0.6 当然最小不能小于 1.0
            maxScale = 1;
            // Max zoom stays at 1 unless minScale is above 0.6; in the 1080x4000 case, minScale
            // 1.0 gives maxScale 1.6, while minScale 0.5 would keep 1.
            if (minScale + 0.4f > 1) {
                maxScale = minScale + 0.6f;
            }
            // The centre point is horizontally centred on the image's top edge; sWidth / 2 uses
            // integer division, so an odd width of 1081 gives 540.
            center = new PointF(sWidth / 2, 0);
        } else {
            // 短图, 充满横屏， 缩放范围: minScale ~ minScale+0.6
            maxScale = height / (float) sHeight;
            // maxScale first fills the screen height; for example, a 2000x1000 image on a
            // 1080x1920 screen gives 1.92, and since 0.54 + 0.4 is not above that, 1.92 is kept.
            if (minScale + 0.4f > maxScale) {
                maxScale = minScale + 0.6f;
            }
            center = new PointF(sWidth / 2, sHeight / 2);
        }

        // Applies the limits, makes a double tap zoom straight to maxScale, and starts the view at
        // minScale around the chosen centre.
        setMinimumScaleType(3);
        setMinScale(minScale);
        setMaxScale(maxScale);
        setDoubleTapZoomScale(maxScale);
        setScaleAndCenter(minScale, center);
    }
}
