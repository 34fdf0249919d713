/*
 * Draws one bitmap sprite whose opacity, rotation, size and position follow the keyframe tracks of
 * an AnimConfig as a shared progress value p advances. draw asks computeAlpha, computeBounds and
 * computeRotation for p. Each of these goes through a sample method, which returns a fixed default
 * for a missing track or calls interpolate. interpolate scales p by stagger before searching the
 * keyframe times. setSize must run before the first draw, because it creates the RectF that
 * computeBounds fills on every call. Most methods first check PatchProxy and, when a redirect is
 * reported, return accessDispatch's result instead of running their own body.
 */
package com.meituan.android.cashier.base.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LogoPiece {

    public static ChangeQuickRedirect changeQuickRedirect;
    private Bitmap bitmap;
    /**
     * Created by setSize and overwritten in place by every computeBounds call, so callers get the
     * same instance back each time.
     */
    private RectF bounds;
    private AnimConfig config;
    /**
     * Multiplier applied to p in interpolate, converting progress into the unit of the keyframe
     * times.
     */
    private int stagger;

    private int viewWidth;
    private int viewHeight;
    /**
     * Applied only to the translation tracks, not to the scale tracks or the bitmap size.
     */
    private float scale;

    private float offsetY;
    private float offsetX;


    public LogoPiece(Bitmap bitmap, AnimConfig config, int stagger) {
        if (PatchProxy
                .isSupport(new Object[]{bitmap, config, stagger}, this, changeQuickRedirect, false,
                        "3b8c665941c4110a7bf408c0921c1a3b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bitmap, config, stagger}, this,
                    changeQuickRedirect, false,
                    "3b8c665941c4110a7bf408c0921c1a3b");
            return;
        }
        scale = 1.0f;
        offsetY = 0;
        offsetX = 0;
        this.bitmap = bitmap;
        this.config = config;
        this.stagger = stagger;
    }

    public void setSize(int width, int height) {
        if (PatchProxy
                .isSupport(new Object[]{width, height}, this, changeQuickRedirect, false,
                        "aeadad5326bdcdd14fe88ef14a5868f5", 4611686018427387904L)) {
            PatchProxy
                    .accessDispatch(new Object[]{width, height}, this, changeQuickRedirect, false,
                            "aeadad5326bdcdd14fe88ef14a5868f5");
            return;
        }
        // computeBounds writes into this RectF, so drawing before this call would dereference
        // null.
        bounds = new RectF();
        this.viewWidth = width;
        this.viewHeight = height;
    }

    /**
     * Both values are subtracted in computeBounds, so a positive x moves the piece left and a
     * positive y moves it up.
     */
    public void setOffset(float x, float y) {
        offsetX = x;
        offsetY = y;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void draw(Canvas canvas, Paint paint, float p) {

        if (PatchProxy
                .isSupport(new Object[]{canvas, paint, p}, this, changeQuickRedirect, false,
                        "63cdd6fc3315fddff80a9d23210439db", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{canvas, paint, p}, this,
                    changeQuickRedirect, false,
                    "63cdd6fc3315fddff80a9d23210439db");
            return;
        }
        // A missing or recycled bitmap, or a missing config, means nothing is drawn.
        if (!isReady()) {
            return;
        }

        int alpha = computeAlpha(p);

        // Fully transparent frames skip all canvas work.
        if (alpha == 0) {
            return;
        }

        // The returned RectF is the shared bounds field. Its centre is read here, and the second
        // computeBounds call below fills the same rectangle again.
        RectF bounds = computeBounds(p);

        final float centerX = (bounds.right + bounds.left) / 2.0f;
        final float centerY = (bounds.top + bounds.bottom) / 2.0f;

        paint.setAlpha(alpha);
        // save and restore keep the rotation local to this piece, so pieces drawn after it on the
        // same canvas are not turned as well.
        canvas.save();
        // Rotating about the rectangle's centre makes the sprite spin in place rather than around
        // the canvas origin.
        canvas.rotate(computeRotation(p), centerX, centerY);
        canvas.drawBitmap(bitmap, getClipRect(p), computeBounds(p), paint);
        canvas.restore();
    }

    // A null source rect makes drawBitmap use the whole bitmap.
    public Rect getClipRect(float p) {
        return null;

    }

    /**
     * Maps the alpha track, expected in 0 to 1, to the 0 to 255 range of Paint.setAlpha by
     * truncation. For example, 0.5 gives 127, and a null track gives 255.
     */
    public int computeAlpha(float p) {
        if (PatchProxy
                .isSupport(new Object[]{p}, this, changeQuickRedirect, false,
                        "1a09d87824a05975089b2ed396a85aac", 4611686018427387904L)) {
            return (int) PatchProxy
                    .accessDispatch(new Object[]{p}, this, changeQuickRedirect, false,
                            "1a09d87824a05975089b2ed396a85aac");
        }
        return (int) (sampleAlpha(p) * 255);
    }

    /**
     * Truncates the sampled rotation to whole degrees, so 12.9 becomes 12.
     */
    public int computeRotation(float p) {
        if (PatchProxy
                .isSupport(new Object[]{p}, this, changeQuickRedirect, false,
                        "a71637207d90198724ed327f89f1c329", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{p}, this,
                    changeQuickRedirect, false,
                    "a71637207d90198724ed327f89f1c329");
        }
        return (int) sampleRotation(p);
    }

    /**
     * Builds a rectangle the size of the bitmap times the sampled scale, centred on the sampled
     * translation, then moves it by minus the stored offset. Example: a 100 by 40 bitmap, scale
     * 0.5 on both axes, translation (10, 0) and zero offset gives l = 10 + 100*0.5/2 - 50 = -15, r
     * = -15 + 50 = 35, t = 0 + 40*0.5/2 - 20 = -10 and b = -10 + 20 = 10, which centres the
     * rectangle at (10, 0).
     */
    public RectF computeBounds(float p) {
        if (PatchProxy
                .isSupport(new Object[]{p}, this, changeQuickRedirect, false,
                        "8a3f52bb56f993557aee6d6a814084bc", 4611686018427387904L)) {
            return (RectF) PatchProxy.accessDispatch(new Object[]{p}, this,
                    changeQuickRedirect, false,
                    "8a3f52bb56f993557aee6d6a814084bc");
        }
        // getWidth2() / 2 divides integers, so a 101-pixel width subtracts 50, not 50.5.
        float l = sampleOffsetX(p) + getWidth2() * (1 - sampleScaleX(p)) / 2 - getWidth2() / 2;
        float t = sampleOffsetY(p) + getHeight2() * (1 - sampleScaleY(p)) / 2 - getHeight2() / 2;
        l -= offsetX;
        t -= offsetY;
        float r = l + getWidth2() * sampleScaleX(p);
        float b = t + getHeight2() * sampleScaleY(p);
        bounds.set(l, t, r, b);
        return bounds;
    }

    /**
     * Width of the live bitmap, or 0 when it is null or recycled. With 0, computeBounds yields a
     * zero-width rectangle at the translation.
     */
    public int getWidth2() {
        if (PatchProxy
                .isSupport(new Object[]{}, this, changeQuickRedirect, false,
                        "a9e0ccbcc4dfd01f19ebb5ba927bfaa6", 4611686018427387904L)) {
            return (int) PatchProxy
                    .accessDispatch(new Object[]{}, this, changeQuickRedirect, false,
                            "a9e0ccbcc4dfd01f19ebb5ba927bfaa6");
        }
        if (getBitmap() != null) {
            return getBitmap().getWidth();
        }
        return 0;
    }

    public int getHeight2() {
        if (PatchProxy
                .isSupport(new Object[]{}, this, changeQuickRedirect, false,
                        "1e2f38267cd007d9966d2783e3795901", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{}, this,
                    changeQuickRedirect, false,
                    "1e2f38267cd007d9966d2783e3795901");
        }
        if (getBitmap() != null) {
            return getBitmap().getHeight();
        }
        return 0;
    }

    /**
     * The sample methods read config without a null check. draw reaches them only after isReady
     * has confirmed that config is set.
     */
    private float sampleAlpha(float p) {
        if (PatchProxy
                .isSupport(new Object[]{p}, this, changeQuickRedirect, false,
                        "825dfccc3670b3678ad114edd7ea79df", 4611686018427387904L)) {
            return (float) PatchProxy.accessDispatch(new Object[]{p}, this,
                    changeQuickRedirect, false,
                    "825dfccc3670b3678ad114edd7ea79df");
        }
        if (config.getAlpha() == null) {
            return 1.0f;
        }
        return interpolate(config.getAlpha(), 0, p);
    }

    private float sampleRotation(float p) {
        if (PatchProxy
                .isSupport(new Object[]{p}, this, changeQuickRedirect, false,
                        "3b1e6febb37fb432b450f9a6e19023b7", 4611686018427387904L)) {
            return (float) PatchProxy.accessDispatch(new Object[]{p}, this,
                    changeQuickRedirect, false,
                    "3b1e6febb37fb432b450f9a6e19023b7");
        }
        if (config.getRotation() == null) {
            return 0.0f;
        }
        return interpolate(config.getRotation(), 0, p);
    }

    private float sampleScaleX(float p) {
        if (PatchProxy
                .isSupport(new Object[]{p}, this, changeQuickRedirect, false,
                        "b7bd784c4366b74049a52f6bde20362b", 4611686018427387904L)) {
            return (float) PatchProxy
                    .accessDispatch(new Object[]{p}, this, changeQuickRedirect, false,
                            "b7bd784c4366b74049a52f6bde20362b");
        }
        if (config.getScaleX() == null) {
            return 1.0f;
        }
        return interpolate(config.getScaleX(), 0, p);
    }

    private float sampleScaleY(float p) {
        if (PatchProxy
                .isSupport(new Object[]{p}, this, changeQuickRedirect, false,
                        "7fa5ecd666ff7013974330b211639d0f", 4611686018427387904L)) {
            return (float) PatchProxy.accessDispatch(new Object[]{p}, this,
                    changeQuickRedirect, false,
                    "7fa5ecd666ff7013974330b211639d0f");
        }
        if (config.getScaleY() == null) {
            return 1.0f;
        }
        return interpolate(config.getScaleY(), 0, p);
    }

    public float sampleOffsetX(float p) {
        if (PatchProxy
                .isSupport(new Object[]{p}, this, changeQuickRedirect, false,
                        "bfd3da21776613092eb0ce776f36433a", 4611686018427387904L)) {
            return (float) PatchProxy
                    .accessDispatch(new Object[]{p}, this, changeQuickRedirect, false,
                            "bfd3da21776613092eb0ce776f36433a");
        }
        if (config.getTranslateX() == null) {
            return 0.0f;
        }
        // Only translation is multiplied by scale: a keyframe value of 40 with scale 0.5 moves the
        // piece by 20.
        return interpolate(config.getTranslateX(), 0, p) * scale;
    }

    public float sampleOffsetY(float p) {
        if (PatchProxy
                .isSupport(new Object[]{p}, this, changeQuickRedirect, false,
                        "400c6bd082dbc9d7256cfb6bae2c81d3", 4611686018427387904L)) {
            return (float) PatchProxy
                    .accessDispatch(new Object[]{p}, this, changeQuickRedirect, false,
                            "400c6bd082dbc9d7256cfb6bae2c81d3");
        }
        if (config.getTranslateY() == null) {
            return 0.0f;
        }
        return interpolate(config.getTranslateY(), 0, p) * scale;
    }

    // Linear interpolation between keyframes; progress is scaled by stagger to the keyframe time base.
    public float interpolate(AnimConfig.Keyframes keyframes, int startFrame, float p) {
        if (PatchProxy
                .isSupport(new Object[]{keyframes, startFrame, p}, this,
                        changeQuickRedirect,
                        false, "2036e037c07d8d44d0938c1b880c75dc", 4611686018427387904L)) {
            return (float) PatchProxy
                    .accessDispatch(new Object[]{keyframes, startFrame, p}, this,
                            changeQuickRedirect,
                            false, "2036e037c07d8d44d0938c1b880c75dc");
        }
        float[] times = keyframes.getTimes();
        float[] values = keyframes.getValues();
        // Example: with stagger 2, times {0, 1, 2} and values {0, 10, 20}, p 0.25 becomes 0.5. The
        // loop stops at index 1 because times[1] is not below 0.5, and the result is 0 + 0.5 / 1 *
        // 10 = 5.
        p *= this.stagger;
        int startIndex = startFrame;

        // Finds the first time at or after p, starting at startFrame and never going past the last
        // index. When p lies beyond the last time, the loop stops there and the formula below
        // continues along the last segment's slope.
        while (startIndex < times.length - 1 && times[startIndex] < p) {
            startIndex++;
        }
        // A p at or before times[0] (for example p 0 with times[0] 0) returns the first value, so
        // values needs at least one element.
        if (startIndex == 0) {
            return values[0];
        }
        // If values is shorter than times, its last value is held.
        if (startIndex >= values.length) {
            return values[values.length - 1];
        }
        float segmentDuration = times[startIndex] - times[startIndex - 1];
        float segmentDelta = values[startIndex] - values[startIndex - 1];
        return values[startIndex - 1] + ((p - times[startIndex - 1]) / segmentDuration * segmentDelta);
    }

    public Bitmap getBitmap() {
        if (PatchProxy
                .isSupport(new Object[]{}, this, changeQuickRedirect, false,
                        "04f1c90d410793ffd53ad8f81a66a899", 4611686018427387904L)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{}, this,
                    changeQuickRedirect,
                    false, "04f1c90d410793ffd53ad8f81a66a899");
        }
        // Lets getWidth2 and getHeight2 treat a recycled bitmap like a missing one.
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        return bitmap;
    }

    private boolean isReady() {
        if (PatchProxy
                .isSupport(new Object[]{}, this, changeQuickRedirect, false,
                        "174ea81d925611824439685383363f38", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{}, this,
                    changeQuickRedirect,
                    false, "174ea81d925611824439685383363f38");
        }
        // Applies the same bitmap test as getBitmap, plus a config check, because every sample
        // method dereferences config.
        return !(bitmap == null || bitmap.isRecycled()) && (config != null);
    }


}
