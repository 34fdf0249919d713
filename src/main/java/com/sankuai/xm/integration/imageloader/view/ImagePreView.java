/*
 * Zoomable image view built on SubsamplingScaleImageView that sets its orientation and double-tap
 * zoom duration at construction and can forward gestures to a MultiTouchListener.
 * setMultiTouchListener hands long presses straight to the listener and feeds every touch through
 * a GestureDetector whose only override reports confirmed single taps. The touch listener and the
 * detector it captures are created together on each call, so they always match.
 */
package com.sankuai.xm.integration.imageloader.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.integration.imageloader.view.subsampling.SubsamplingScaleImageView;

public class ImagePreView extends SubsamplingScaleImageView {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ImagePreView(Context context) {
        // Delegates to the two-argument constructor so the orientation and zoom settings are
        // applied on a single path.
        this(context, null);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "232a441e7d42b38daafb767f413320d0", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "232a441e7d42b38daafb767f413320d0", new Class[]{Context.class}, Void.TYPE);
        }
    }

    public ImagePreView(Context context, AttributeSet attr) {
        super(context, attr);
        if (PatchProxy.isSupport(new Object[]{context, attr}, this, changeQuickRedirect, false, "f1002b0d65e48f1e0435f2313d5c96b3", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attr}, this, changeQuickRedirect, false, "f1002b0d65e48f1e0435f2313d5c96b3", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
            return;
        }
        // Both settings are applied after super has set up the view, and only when no patch
        // replaces this constructor.
        setOrientation(-1);
        setDoubleTapZoomDuration(300);
    }

    public void setMultiTouchListener(final MultiTouchListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, "4b537883b8d8d4cedd75673ce2156cf8", 4611686018427387904L, new Class[]{MultiTouchListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, "4b537883b8d8d4cedd75673ce2156cf8", new Class[]{MultiTouchListener.class}, Void.TYPE);
            return;
        }
        // Replaces any earlier long-click listener on this view; the listener's boolean result is
        // returned as-is, so it decides whether the long press counts as handled.
        setOnLongClickListener(new View.OnLongClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public final boolean onLongClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "d900d45c342ba477fd45283996aa3db3", 4611686018427387904L, new Class[]{View.class}, Boolean.TYPE)) {
                    return ((Boolean) PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "d900d45c342ba477fd45283996aa3db3", new Class[]{View.class}, Boolean.TYPE)).booleanValue();
                }
                return listener.onLongClick(v);
            }
        });
        // Created per call and captured as final so the touch listener below reuses the same
        // detector, which keeps the tap state it tracks across events.
        final GestureDetector detector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public final boolean onSingleTapConfirmed(MotionEvent event) {
                if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, "23ffeb4741a60f6cb733f02bbb2430d6", 4611686018427387904L, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
                    return ((Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, "23ffeb4741a60f6cb733f02bbb2430d6", new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
                }
                // onSingleTapConfirmed fires only once the detector is sure no second tap follows,
                // so a double tap does not also report a single tap.
                listener.onSingleTap();
                return true;
            }
        });
        setOnTouchListener(new View.OnTouchListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public final boolean onTouch(View v, MotionEvent event) {
                if (PatchProxy.isSupport(new Object[]{v, event}, this, changeQuickRedirect, false, "6dca8ff528939d98eb37bd0344c2dd6d", 4611686018427387904L, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)) {
                    return ((Boolean) PatchProxy.accessDispatch(new Object[]{v, event}, this, changeQuickRedirect, false, "6dca8ff528939d98eb37bd0344c2dd6d", new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)).booleanValue();
                }
                // Returning true from onTouch makes Android skip this view's own onTouchEvent for
                // that event, so the detector's result decides whether the superclass pan and zoom
                // handling still sees it.
                return detector.onTouchEvent(event);
            }
        });
    }
}
