/*
 * Draws one video status overlay inside the view's padded area, chosen by an integer state: 4
 * shows the retry icon; other states show the waiting icon unless the state is 3 or waiting is
 * hidden, with 0 or 2 adding the play icon on top and 1 adding a white progress arc. setProgress
 * animates arcAngle toward a new sweep, and each animation frame rebuilds the arc shape and
 * invalidates. Placement comes from computeDrawRect, whose rect and scaling matrix drawDrawable
 * caches per drawable until a layout pass clears them.
 */
package com.dianping.imagemanager.video.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.ArcShape;
import android.util.AttributeSet;
import android.view.View;

import com.dianping.util.Log;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

public class VideoLoadingView extends View {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static, so every instance shares these Drawable objects, including the bounds each view's
     * computeDrawRect sets on them.
     */
    private static Drawable playCenterDrawable;
    private static Drawable retryDrawable;
    private static Drawable waitingDrawable;
    /**
     * White arc drawn in state 1; its shape is rebuilt with the current sweep on each animation
     * frame.
     */
    private ShapeDrawable arcDrawable;
    /**
     * Current sweep in degrees as last set by the progress animation; setState with 0 or -1 resets
     * it to 0.
     */
    private float arcAngle;
    private ValueAnimator progressAnimator;
    /**
     * Drawable from the previous drawDrawable call, compared by reference to decide whether
     * drawBounds and drawMatrix still belong to it.
     */
    private Drawable lastDrawable;
    /**
     * Cached placement relative to the padded origin as returned by computeDrawRect; null until
     * the first draw and after each layout.
     */
    private Rect drawBounds;
    /**
     * Scale from the drawable's bounds to its target size; null when no scaling is needed, in
     * which case drawDrawable skips concat.
     */
    private Matrix drawMatrix;
    private RectF sourceRect;
    private RectF targetRect;
    private int watermark;
    /**
     * Display state read by onDraw; it starts at -1, which shows only the waiting icon unless that
     * is hidden.
     */
    private int state;
    /**
     * When true, onDraw skips the waiting icon; it has no effect in states 3 and 4, which never
     * draw it.
     */
    private boolean waitingHidden;

    /**
     * These static accessors let the anonymous animation listener read and write the arc fields;
     * setArcAngle returns the value it stored.
     */
    public static float getArcAngle(VideoLoadingView videoLoadingView) {
        return videoLoadingView.arcAngle;
    }

    public static float setArcAngle(VideoLoadingView videoLoadingView, float f) {
        videoLoadingView.arcAngle = f;
        return f;
    }

    public static ShapeDrawable getArcDrawable(VideoLoadingView videoLoadingView) {
        return videoLoadingView.arcDrawable;
    }

    public VideoLoadingView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Object[] objArr = {context, attributeSet};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy.isSupport reports a patch, the patch handles the call and the method
        // returns early; the same check opens most methods below.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fd45ca7d855423c1c21781a5782d0319", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fd45ca7d855423c1c21781a5782d0319");
            return;
        }
        this.arcAngle = 0.0f;
        this.watermark = -1;
        this.state = -1;
        this.sourceRect = new RectF();
        this.targetRect = new RectF();
        init();
    }

    public VideoLoadingView(Context context) {
        this(context, (AttributeSet) null);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ad20bd9f6970055e99bfe6c84cbf9ed8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ad20bd9f6970055e99bfe6c84cbf9ed8");
        }
    }

    private void init() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "26ad30681313d17c2ac806cfc3708afb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "26ad30681313d17c2ac806cfc3708afb");
            return;
        }
        // Each icon is loaded only while its static slot is null, so later views reuse the objects
        // loaded through the first view's resources.
        if (playCenterDrawable == null) {
            playCenterDrawable = getContext().getResources().getDrawable(R.drawable.videoplayer_play_center);
        }
        if (retryDrawable == null) {
            retryDrawable = getContext().getResources().getDrawable(R.drawable.video_retry);
        }
        if (waitingDrawable == null) {
            waitingDrawable = getContext().getResources().getDrawable(R.drawable.video_waiting);
        }
        this.arcDrawable = new ShapeDrawable();
        // -1 is opaque white as an ARGB int.
        this.arcDrawable.getPaint().setColor(-1);
        // Start angle 270 is the top of the oval, since Android measures angles clockwise from the
        // 3 o'clock position; a sweep of 0 draws nothing until progress arrives.
        this.arcDrawable.setShape(new ArcShape(270.0f, 0.0f));
        // Both intrinsic sizes come from the play icon's width, so the arc's box is square and
        // computeDrawRect sizes it by the same 30 percent rule as the play icon.
        this.arcDrawable.setIntrinsicWidth(playCenterDrawable.getIntrinsicWidth());
        this.arcDrawable.setIntrinsicHeight(playCenterDrawable.getIntrinsicWidth());
    }

    @Override
    public void onDraw(Canvas canvas) {
        Object[] objArr = {canvas};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7fb9a266b834ea9f6ccfe79a42b1670c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7fb9a266b834ea9f6ccfe79a42b1670c");
            return;
        }
        super.onDraw(canvas);
        // Retry replaces everything else: in state 4 no waiting icon, play icon or arc is drawn.
        if (this.state == 4) {
            drawDrawable(canvas, retryDrawable, 50);
        } else {
            // The waiting icon sits at 50 percent behind the smaller 30 percent play icon or arc;
            // state 3 skips it and, matching neither branch below, draws nothing.
            if (this.state != 3 && !this.waitingHidden) {
                drawDrawable(canvas, waitingDrawable, 50);
            }
            if (this.state == 0 || this.state == 2) {
                drawDrawable(canvas, playCenterDrawable, 30);
            } else if (this.state == 1) {
                drawDrawable(canvas, this.arcDrawable, 30);
            }
        }
    }

    private void drawDrawable(Canvas canvas, Drawable drawable, int i) {
        Object[] objArr = {canvas, drawable, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "de5e0dae9a3b0c4eae4cc4b92e777f0b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "de5e0dae9a3b0c4eae4cc4b92e777f0b");
            return;
        }
        // Restoring to this count afterwards drops the clip, translate and matrix, so they do not
        // carry over to the next drawable drawn in the same onDraw.
        int saveCount = canvas.getSaveCount();
        canvas.save();
        // drawBounds and drawMatrix are recomputed when the drawable differs from the last one
        // drawn, or after a layout pass (a resize or padding change) has cleared drawBounds.
        boolean z = this.lastDrawable == null || drawable != this.lastDrawable;
        // When two drawables are drawn in one frame, such as waiting then play, lastDrawable
        // differs on each call and the rect is recomputed every time.
        if (this.drawBounds == null || z) {
            this.drawBounds = computeDrawRect(drawable, 0, i);
        }
        // Clip and translate are offset by padding because drawBounds is relative to the padded
        // content area; the clip also hides any part of the drawable outside its box.
        canvas.clipRect(getPaddingLeft() + this.drawBounds.left, getPaddingTop() + this.drawBounds.top, getPaddingLeft() + this.drawBounds.right, getPaddingTop() + this.drawBounds.bottom);
        canvas.translate((float) (getPaddingLeft() + this.drawBounds.left), (float) (getPaddingTop() + this.drawBounds.top));
        // The matrix scales the drawable's own bounds into the box, centered with its aspect ratio
        // kept.
        if (this.drawMatrix != null) {
            canvas.concat(this.drawMatrix);
        }
        drawable.draw(canvas);
        canvas.restoreToCount(saveCount);
        // Recorded after drawing so the next call can tell whether the cached placement belongs to
        // this drawable.
        this.lastDrawable = drawable;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Size or padding may have changed, so the next draw computes the rect again.
        this.drawBounds = null;
    }

    public void setProgress(int i) {
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b3c5d2360a4c09afa3603d4c894df076", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b3c5d2360a4c09afa3603d4c894df076");
            return;
        }
        // Progress is a percentage mapped to degrees, with values above 100 capped: 50 gives 180
        // degrees and 150 gives 360.
        float f = ((float) (i > 100 ? 100 : i)) * 360.0f;
        float f2 = f / 100.0f;
        // Cancelling first keeps two animators from writing arcAngle; cancel leaves arcAngle at
        // its last frame's value, which becomes the start of the new animation.
        if (this.progressAnimator != null && this.progressAnimator.isRunning()) {
            this.progressAnimator.cancel();
        }
        // The animation starts from the current sweep, not from 0, so each update grows or shrinks
        // the arc smoothly over 200 ms.
        this.progressAnimator = ValueAnimator.ofFloat(new float[]{this.arcAngle, f2});
        this.progressAnimator.setDuration(200);
        this.progressAnimator.setTarget(this);
        this.progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                Object[] objArr = {valueAnimator};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1114bea7c5704bab87d2ba5beaffac80", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1114bea7c5704bab87d2ba5beaffac80");
                    return;
                }
                // Each frame stores the angle, rebuilds the arc shape with that sweep and
                // invalidates; onDraw shows the arc only in state 1.
                VideoLoadingView.setArcAngle(VideoLoadingView.this, ((Float) valueAnimator.getAnimatedValue()).floatValue());
                VideoLoadingView.getArcDrawable(VideoLoadingView.this).setShape(new ArcShape(270.0f, VideoLoadingView.getArcAngle(VideoLoadingView.this)));
                VideoLoadingView.this.invalidate();
            }
        });
        this.progressAnimator.start();
    }

    /**
     * Computes where the drawable goes inside the padded area. i selects the position
     * (0 centered, 1-4 corners), i2 is the size in percent of the available space.
     */
    public Rect computeDrawRect(Drawable drawable, int i, int i2) {
        Object[] objArr = {drawable, new Integer(i), new Integer(i2)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3f206fe29de1cd67f76177991481ca9c", 4611686018427387904L)) {
            return (Rect) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3f206fe29de1cd67f76177991481ca9c");
        }
        int intrinsicWidth = drawable.getIntrinsicWidth();
        int intrinsicHeight = drawable.getIntrinsicHeight();
        int width = (getWidth() - getPaddingLeft()) - getPaddingRight();
        int height = (getHeight() - getPaddingTop()) - getPaddingBottom();
        boolean z = intrinsicWidth > 0 && intrinsicHeight > 0;
        // With a natural size, the target width is i2 percent of the smallest of the available
        // width, the natural width and the width that keeps the aspect ratio at full available
        // height; without one it is integer percent of the available width. Example: a 200x100
        // space, a 48x48 icon and i2 50 give min(200, 48, 100) = 48, so f = 24, and likewise f2 =
        // 24.
        float f = z ? (((float) i2) * Math.min(Math.min((float) width, (float) intrinsicWidth), (((float) intrinsicWidth) * ((float) height)) / ((float) intrinsicHeight))) / 100.0f : (width * i2) / 100.0f;
        float f2 = z ? (((float) i2) * Math.min(Math.min((float) height, (float) intrinsicHeight), (((float) intrinsicHeight) * ((float) width)) / ((float) intrinsicWidth))) / 100.0f : (i2 * height) / 100.0f;
        // A drawable with a natural size keeps bounds at that size and is scaled by drawMatrix;
        // otherwise its bounds are the target size itself.
        if (z) {
            drawable.setBounds(0, 0, intrinsicWidth, intrinsicHeight);
        } else {
            drawable.setBounds(0, 0, (int) f, (int) f2);
        }
        // A matrix is built only when a non-negative natural size differs from the target; in the
        // example, 48x48 maps onto 24x24 at scale 0.5, while sizes of -1 are left out of the
        // comparison.
        if ((intrinsicWidth >= 0 && f != ((float) intrinsicWidth)) || (intrinsicHeight >= 0 && f2 != ((float) intrinsicHeight))) {
            this.sourceRect.set(0.0f, 0.0f, (float) intrinsicWidth, (float) intrinsicHeight);
            this.targetRect.set(0.0f, 0.0f, f, f2);
            // The matrix is reused across calls and reset before each setRectToRect;
            // ScaleToFit.CENTER keeps the aspect ratio and centers inside the target.
            if (this.drawMatrix == null) {
                this.drawMatrix = new Matrix();
            }
            this.drawMatrix.reset();
            this.drawMatrix.setRectToRect(this.sourceRect, this.targetRect, Matrix.ScaleToFit.CENTER);
        } else {
            this.drawMatrix = null;
        }
        Rect rect = new Rect();
        // Position codes: 0 centers, 1 top-left, 2 bottom-left, 3 top-right, 4 bottom-right; any
        // other value leaves an empty rect at 0,0, so drawDrawable's clip hides the drawable.
        switch (i) {
            case 0:
                // Continuing the example, centering 24x24 in 200x100 gives left 88, top 38, right
                // 112, bottom 62.
                rect.left = (int) ((((float) width) - f) / 2.0f);
                rect.top = (int) ((((float) height) - f2) / 2.0f);
                rect.right = (int) ((((float) width) + f) / 2.0f);
                rect.bottom = (int) ((((float) height) + f2) / 2.0f);
                break;
            case 1:
                rect.left = 0;
                rect.top = 0;
                rect.right = (int) f;
                rect.bottom = (int) f2;
                break;
            case 2:
                rect.left = 0;
                rect.top = (int) (((float) height) - f2);
                rect.right = (int) f;
                rect.bottom = height;
                break;
            case 3:
                rect.left = (int) (((float) width) - f);
                rect.top = 0;
                rect.right = width;
                rect.bottom = (int) f2;
                break;
            case 4:
                rect.left = (int) (((float) width) - f);
                rect.top = (int) (((float) height) - f2);
                rect.right = width;
                rect.bottom = height;
                break;
            default:
                break;
        }
        return rect;
    }

    public void setWatermark(int i) {
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "799f3bda87b54d463b715ebda4469b07", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "799f3bda87b54d463b715ebda4469b07");
            return;
        }
        this.watermark = i;
        invalidate();
    }

    public void setWaitingHidden(boolean z) {
        Object[] objArr = {new Byte(z ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "32e85c9acebd5faa317323a896373120", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "32e85c9acebd5faa317323a896373120");
            return;
        }
        this.waitingHidden = z;
        invalidate();
    }

    public void setState(int i) {
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "42040f14b9fd83cd66864ca0d7b84529", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "42040f14b9fd83cd66864ca0d7b84529");
            return;
        }
        Log.d("VideoOverlayView", "VideoOverlayView" + hashCode() + " state change: " + this.state + " -> " + i);
        this.state = i;
        // States 0 and -1 stop any progress animation and zero the sweep, so the next setProgress
        // animates up from an empty arc.
        if (this.state == 0 || this.state == -1) {
            if (this.progressAnimator != null && this.progressAnimator.isRunning()) {
                this.progressAnimator.cancel();
            }
            this.arcAngle = 0.0f;
        }
        invalidate();
    }
}
