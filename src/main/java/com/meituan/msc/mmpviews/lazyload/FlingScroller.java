/*
 * Models a one-dimensional fling that slows down along a precomputed spline, without moving any
 * view itself. fling stamps the start time and derives a signed distance and a duration from the
 * velocity through getSplineDeceleration. getCurrVelocity then compares the elapsed time with that
 * duration and turns the local slope of the position table into pixels per second. The two tables
 * are filled once, in the static block, and shared by every instance; abortAnimation clears the
 * per-fling state, and running stays true until it is called.
 */
package com.meituan.msc.mmpviews.lazyload;

import android.content.Context;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FlingScroller {

    /**
     * Patch hook consulted by the PatchProxy check at the top of each instrumented method in this
     * class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Coefficient of friction applied to flings/scrolls.
     */
    private float scrollFriction;

    /**
     * Screen density in pixels per inch.
     */
    private float ppi;

    private float initialDeceleration;
    /**
     * Pixels per second squared for the fixed 0.84 friction factor; it divides the scaled speed in
     * getSplineDeceleration and scales the result of getSplineFlingDistance.
     */
    private float decelerationRatio;

    /**
     * Exponent base shared by the duration and distance formulas; the two logs give about 2.358,
     * so those formulas divide by about 1.358.
     */
    private static float decelerationRate =(float) ( Math.log(0.78) / Math.log(0.9));
    /**
     * Indexed by hundredths of normalized time, 0 to 100 inclusive, which is why there are 101
     * slots; slot 100 is set directly to 1.
     */
    private static final float splinePositions[] = new float[101];
    private static final float splineVelocities[] = new float[101];
    static {
        // x_min and y_min are not reset per step: alpha only grows with i, so each search can
        // start from where the previous one ended.
        float x_min = 0.0f;
        float y_min = 0.0f;
        for (int i = 0; i < 100; i++) {
            float alpha = (float) i / 100;

            float x_max = 1.0f;
            float x, tx, coef;
            // Bisects x in [x_min, 1] until the cubic tx lies within 1e-5 of alpha, keeping
            // whichever half still holds the target.
            while (true) {
                x = x_min + (x_max - x_min) / 2.0f;
                coef = 3.0f * x * (1.0f - x);
                tx = coef * ((1.0f - x) * 0.175f + x * 0.35f) + x * x * x;
                if (Math.abs(tx - alpha) < 1E-5) break;
                if (tx > alpha) x_max = x;
                else x_min = x;
            }
            // Once x is found, the same coef feeds a second cubic, and its value becomes the
            // position sample for time i/100.
            splinePositions[i] = coef * ((1.0f - x) * 0.5f + x) + x * x * x;

            float y_max = 1.0f;
            float y, dy;
            // Mirror search: finds y where the position cubic equals alpha, then stores the other
            // cubic at that y.
            while (true) {
                y = y_min + (y_max - y_min) / 2.0f;
                coef = 3.0f * y * (1.0f - y);
                dy = coef * ((1.0f - y) * 0.5f + y) + y * y * y;
                if (Math.abs(dy - alpha) < 1E-5) break;
                if (dy > alpha) y_max = y;
                else y_min = y;
            }
            splineVelocities[i] = coef * ((1.0f - y) * 0.175f + y * 0.35f) + y * y * y;
        }
        // Both curves reach 1 at full time, so the last slot is assigned instead of searched.
        splineVelocities[100] = splinePositions[100] = 1.0f;
    }

    private boolean finished;
    private boolean running;
    private float velocity;
    private int duration;
    private int distance;
    private long startTime;

    /**
     * Creates a fling scroller using the system scroll friction and the screen density.
     *
     * @param context The context used to read the display metrics.
     */
    public FlingScroller(Context context) {
        // When PatchProxy reports a patch for this call, the call is dispatched there and the
        // constructor body is skipped; each method below opens with the same check.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "3f72389277d7b2f6e599a607d217aa83", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "3f72389277d7b2f6e599a607d217aa83");
            return;
        }

        scrollFriction = ViewConfiguration.getScrollFriction();

        // Scales Android's baseline of 160 dots per inch by the density, so a density of 2 gives
        // 320.
        ppi = context.getResources().getDisplayMetrics().density * 160.0f;
        initialDeceleration = computeDeceleration(ViewConfiguration.getScrollFriction());
        decelerationRatio = computeDeceleration(0.84f);
    }

    // Earth gravity in inches per second squared, scaled to pixels and by the friction
    private float computeDeceleration(float friction) {
        return ppi * 386.0878f * friction;
    }

    /**
     * Returns the time elapsed since the fling started, in milliseconds.
     *
     * @return The elapsed time in milliseconds.
     */
    public int timePassed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "804b4e25d16ab7d902586c32b8ce20dc", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "804b4e25d16ab7d902586c32b8ce20dc");
        }
        // Reads the same animation clock that fling stamped into startTime; the difference is
        // narrowed to int.
        return (int) (AnimationUtils.currentAnimationTimeMillis() - startTime);
    }

    /**
     * Returns whether a fling is running.
     *
     * @return True if a fling was started and not aborted, false otherwise.
     */
    public  boolean isRunning() {
        // Stays true after the duration has passed; only abortAnimation clears it.
        return running;
    }

    /**
     * Starts a fling with the given initial velocity.
     */
    public void fling(float velocity) {
        if (PatchProxy.isSupport(new Object[]{Float.valueOf(velocity)}, this, changeQuickRedirect, false, "920580625404a95bc71f260955578acd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Float.valueOf(velocity)}, this, changeQuickRedirect, false, "920580625404a95bc71f260955578acd");
            return;
        }
        // A new fling overwrites the state without checking whether one is already running.
        finished = false;
        running = true;
        this.velocity = velocity;
        duration = getSplineFlingDuration(velocity);
        // The distance formula works on the absolute speed, so the sign is restored here; -1000
        // and +1000 give distances of equal size and opposite sign, and the int cast truncates
        // toward zero.
        distance = (int) (Math.signum(velocity)
                * getSplineFlingDistance(velocity));

        // Stamped last, on the clock that timePassed reads.
        startTime = AnimationUtils.currentAnimationTimeMillis();
    }

    public void abortAnimation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "036fab3d7edd813fe9542c5e69b51285", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "036fab3d7edd813fe9542c5e69b51285");
            return;
        }
        // Setting finished makes getCurrVelocity return 0 from now on.
        finished = true;
        running = false;
        velocity = 0;
        duration = 0;
        distance = 0;
        startTime = 0;
    }

    public float getCurrVelocity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e8c3ae7cebedf616730de8124964999e", 4611686018427387904L)) {
            return (float) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e8c3ae7cebedf616730de8124964999e");
        }
        // Guards the division below; a velocity of 0 gives duration 0, because the log of 0 is
        // negative infinity and exp of that is 0.
        if (finished || duration == 0) {
            return 0.0f;
        }
        float interpolation = 0.0f;
        // Normalized time in hundredths: 250 ms into a 500 ms fling gives idx 50 and next 51. Past
        // the end, idx reaches 100 or more and the slope stays 0.
        int idx = (int) (100.0f * ((float) timePassed() / duration));
        int next = idx + 1;
        if (idx < 100 && idx >= 0) {
            // Slope of the position curve over one hundredth, e.g. (splinePositions[51] -
            // splinePositions[50]) / 0.01.
            interpolation = (splinePositions[next] - splinePositions[idx]) / (1f * next / 100 - 1f * idx / 100);
        }
        // Scales the unit slope by distance over the duration in ms, then by 1000 to give pixels
        // per second, keeping the sign of distance.
        return interpolation * distance / duration * 1000.0f;
    }

    public double getSplineDeceleration(float velocity) {
        if (PatchProxy.isSupport(new Object[]{Float.valueOf(velocity)}, this, changeQuickRedirect, false, "39ad0d4c1bb412a32326816c14dc6467", 4611686018427387904L)) {
            return (double) PatchProxy.accessDispatch(new Object[]{Float.valueOf(velocity)}, this, changeQuickRedirect, false, "39ad0d4c1bb412a32326816c14dc6467");
        }
        // Natural log of 0.35 times the speed over scrollFriction times decelerationRatio; the
        // sign of velocity is dropped here.
        return Math.log(INFLEXION * Math.abs(velocity)
                / (scrollFriction * decelerationRatio));
    }

    public int getSplineFlingDuration(float velocity) {
        if (PatchProxy.isSupport(new Object[]{Float.valueOf(velocity)}, this, changeQuickRedirect, false, "6da33d88102d1d600a469e40d4309fbd", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{Float.valueOf(velocity)}, this, changeQuickRedirect, false, "6da33d88102d1d600a469e40d4309fbd");
        }
        // Milliseconds: exp of that log divided by decelerationRate - 1 (about 1.358), truncated
        // to int.
        return (int) (1000.0 * Math.exp(getSplineDeceleration(velocity)
                / (decelerationRate- 1.0)));
    }

    public double getSplineFlingDistance(float velocity) {
        if (PatchProxy.isSupport(new Object[]{Float.valueOf(velocity)}, this, changeQuickRedirect, false, "91237bdcdab23697ed747d1f08848345", 4611686018427387904L)) {
            return (double) PatchProxy.accessDispatch(new Object[]{Float.valueOf(velocity)}, this, changeQuickRedirect, false, "91237bdcdab23697ed747d1f08848345");
        }
        double l = getSplineDeceleration(velocity);
        // Pixels: scrollFriction times decelerationRatio times exp of the log scaled by
        // decelerationRate / (decelerationRate - 1); the result is never negative.
        return scrollFriction * decelerationRatio
                * Math.exp((decelerationRate / (decelerationRate - 1.0)) * l);
    }

    static final float INFLEXION = 0.35f;
}
