/*
 * Animates an integer from startValue to endValue over a fixed duration, rescheduling itself
 * through a ScrollCallback. Nothing in this class starts the animation, so the caller must post or
 * run it first. The first run only records the start time. Each later run turns elapsed time into
 * a fraction from 0 to 1, passes it through the interpolator and reports the resulting value with
 * onValueChanged. The animator reposts itself every frameDelay ms while running is true and the
 * value differs from endValue. cancel clears running and posts one more run that does not
 * reschedule.
 */
package com.meituan.msc.modules.page;

import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ScrollAnimator implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Delay in ms passed to postDelayed between frames.
     */
    private int frameDelay;
    private int duration;
    private int startValue;
    private int endValue;
    /**
     * Stays -1 until the first run, which is how run recognises its first frame.
     */
    private long startTime;
    private int currentValue;
    private Interpolator interpolator;
    private ScrollCallback callback;
    /**
     * Cleared by cancel. It stops further rescheduling but does not skip a frame that is already
     * queued.
     */
    private boolean running;

    public ScrollAnimator(ScrollCallback callback, int startValue, int endValue) {
        // Defaults are 300 ms duration, 10 ms frames and an OvershootInterpolator with tension
        // 2.0, so values pass endValue before settling back on it.
        this(callback, startValue, endValue, 300, 10, new OvershootInterpolator(2.0f));
        Object[] objArr = {callback, new Integer(startValue), new Integer(endValue)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "11be39d715e3ff0d88d4fe3395295603", 4611686018427387904L)) {
            // The delegated constructor has already assigned every field before this check runs.
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "11be39d715e3ff0d88d4fe3395295603");
        }
    }

    public ScrollAnimator(ScrollCallback callback, int startValue, int endValue, float tension) {
        // Same defaults as above, except that the caller sets the overshoot tension.
        this(callback, startValue, endValue, 300, 10, new OvershootInterpolator(tension));
        Object[] objArr = {callback, new Integer(startValue), new Integer(endValue), Float.valueOf(tension)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "475ae5ef29d7f90e4df872defb466f24", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "475ae5ef29d7f90e4df872defb466f24");
        }
    }

    public ScrollAnimator(ScrollCallback callback, int startValue, int endValue, int duration, int frameDelay, Interpolator interpolator) {
        Object[] objArr = {callback, new Integer(startValue), new Integer(endValue), new Integer(duration), new Integer(frameDelay), interpolator};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6d9e1f2bd6f721326c1bbef7504d318f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6d9e1f2bd6f721326c1bbef7504d318f");
            return;
        }
        this.running = true;
        this.startTime = -1;
        this.currentValue = -1;
        this.callback = callback;
        this.startValue = startValue;
        this.endValue = endValue;
        this.duration = duration;
        this.frameDelay = frameDelay;
        this.interpolator = interpolator;
    }

    @Override
    public void run() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "932f6f2906e35e183e9a33a75cd65c32", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "932f6f2906e35e183e9a33a75cd65c32");
            return;
        }
        // The first frame sets currentValue to startValue without calling onValueChanged.
        if (this.startTime == -1) {
            this.startTime = System.currentTimeMillis();
            this.currentValue = this.startValue;
        } else {
            // Elapsed ms are scaled to thousandths of duration in long arithmetic, clamped to
            // 0..1000, then divided by 1000. With duration 300, 150 ms elapsed gives 500, so 0.5.
            // 450 ms gives 1500, clamped to 1000, so 1.0.
            float delta = interpolator.getInterpolation((((float) Math.max(Math.min((((long) 1000) * (System.currentTimeMillis() - this.startTime)) / ((long) this.duration), (long) 1000), 0)) / 1000.0f));
            int target = this.startValue - this.endValue;
            // currentValue equals start minus round((start − end) × delta). For start 0 and end
            // 200, the target is −200, so delta 0.5 gives 100 and delta 1.0 gives 200. An
            // overshooting delta of 1.1 gives 220, past the end.
            this.currentValue = this.startValue - Math.round(((float) target) * delta);
            this.callback.onValueChanged(this.currentValue);
        }
        // Rescheduling stops once the rounded value equals endValue. Because the overshoot
        // interpolator maps 1 to 1, that holds once the full duration has elapsed.
        if (this.running && this.endValue != this.currentValue) {
            this.callback.postDelayed(this, (long) this.frameDelay);
        }
    }

    public void cancel() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "219d2ce8079e2f14e54cc0fd52e81b00", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "219d2ce8079e2f14e54cc0fd52e81b00");
            return;
        }
        // Clearing running lets any queued run execute once without posting itself again.
        this.running = false;
        ScrollCallback scrollCallback = this.callback;
        if (scrollCallback != null) {
            // One extra run is posted so the value is updated a final time, and that run does not
            // reschedule.
            scrollCallback.post(this);
        }
    }

    /**
     * The host supplies the value sink and the scheduling. post and postDelayed are the only ways
     * this animator queues itself.
     */
    public interface ScrollCallback {
        void onValueChanged(int value);

        void post(Runnable runnable);

        void postDelayed(Runnable runnable, long delayMillis);
    }
}
