/*
 * Renders a looping loading animation through an offscreen square bitmap. A repeating
 * ValueAnimator only invalidates the view on each tick. onDraw then clears the bitmap, lets
 * AnimationPlayer paint the current frame into it, and copies it to the view's top-left corner.
 * The bitmap is sized to the smaller view side on each non-empty layout, released on detach and
 * rebuilt on reattach, so onDraw relies on a layout with a real size having happened first. The
 * four start methods each make sure the animator runs and then call a different AnimationPlayer
 * method, while stop only cancels the animator.
 */
package com.meituan.android.cashier.base.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.meituan.android.cashier.base.utils.AnimationPlayer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

public class LoadingAnimView extends View {
    /**
     * Robust hook, checked in the same way by the methods below: when PatchProxy reports a
     * redirect, accessDispatch handles the call and the rest of the body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Created with this view; it is asked to draw each frame into bitmapCanvas and is driven by
     * the public start methods.
     */
    private AnimationPlayer helper;
    /**
     * Created once in initPaints and rebound to each new bitmap in resizeBitmap, so drawing on it
     * writes into the offscreen bitmap.
     */
    private Canvas bitmapCanvas;
    /**
     * Null until the first non-empty layout, and null again after detach.
     */
    private Bitmap bitmap;
    private RectF srcRect;
    private RectF dstRect;

    /**
     * Side of the square bitmap: the smaller of the view's width and height.
     */
    private float size;

    /**
     * Runs from 0 to 1 forever; its value is not read, and each update only triggers a redraw.
     */
    private ValueAnimator animator;
    private Paint fillPaint;
    /**
     * Uses CLEAR mode, so any shape drawn with it sets the covered pixels to fully transparent.
     */
    private Paint clearPaint;

    private float loadingWidth;


    public LoadingAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Object[] objArr = {context, attrs};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7cbbb3829e8059ce41c36693bb1fb784", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7cbbb3829e8059ce41c36693bb1fb784");
            return;
        }
        loadingWidth = 4.0f;
        // Must be set before initPaints runs, because initPaints copies it into both paints.
        loadingWidth = (float) context.getResources().getDimension(R.dimen.cashier__flash_pay_loading_width);
        initAnimation();
        // Both init steps run in the constructor, so bitmapCanvas already exists when the first
        // onLayout calls resizeBitmap.
        initPaints();
    }

    private void initAnimation() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7c505cebf94dc8a3d5e85a2df5acbc1e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7c505cebf94dc8a3d5e85a2df5acbc1e");
            return;
        }
        // software layer so the CLEAR xfermode works
        setLayerType(1, null);
        setBackgroundColor(getResources().getColor(R.color.cashier__transparent));
        this.srcRect = new RectF();
        this.dstRect = new RectF();
        this.animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        // -1 is ValueAnimator.INFINITE, so the animator repeats until stop cancels it.
        this.animator.setRepeatCount(-1);
        this.animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                Object[] objArr = {valueAnimator};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d2676ff76cee469e065482538164cf7c", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d2676ff76cee469e065482538164cf7c");
                } else {
                    // Each tick only requests onDraw; the animated value itself is ignored.
                    LoadingAnimView.this.invalidate();
                }
            }
        });
        this.helper = new AnimationPlayer(this);
    }

    private void resizeBitmap() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b8ea76d360663f571e571d76a2bcc0aa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b8ea76d360663f571e571d76a2bcc0aa");
            return;
        }
        // Example: a 300 x 200 view gives size 200, so a 200 x 200 bitmap is drawn at the top-left
        // and the remaining 100 px of width stay empty.
        this.size = getWidth() < getHeight() ? (float) getWidth() : (float) getHeight();
        this.srcRect.set(0.0f, 0.0f, this.size, this.size);
        int i = (int) this.size;
        this.dstRect.set(0.0f, 0.0f, (float) i, (float) i);
        // A new bitmap is created on every non-empty layout and replaces the previous reference.
        this.bitmap = Bitmap.createBitmap(i, i, Bitmap.Config.ARGB_8888);
        // Rebinding makes every later bitmapCanvas draw, including the clear in onDraw, land in
        // this new bitmap.
        this.bitmapCanvas.setBitmap(this.bitmap);
    }

    private void initPaints() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "35d4ede26d2bc313c251e7ac410aa6cf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "35d4ede26d2bc313c251e7ac410aa6cf");
            return;
        }
        this.bitmapCanvas = new Canvas();
        // fillPaint is used when copying the bitmap onto the view canvas, while clearPaint wipes
        // the bitmap.
        this.fillPaint = new Paint();
        this.fillPaint.setColor(getResources().getColor(R.color.cashier__flash_pay_yellow));
        this.fillPaint.setStyle(Paint.Style.FILL);
        this.fillPaint.setStrokeWidth(loadingWidth);
        this.fillPaint.setAntiAlias(true);
        this.clearPaint = new Paint();
        this.clearPaint.setAntiAlias(true);
        this.clearPaint.setStyle(Paint.Style.FILL);
        this.clearPaint.setStrokeWidth(loadingWidth);
        this.clearPaint.setColor(getResources().getColor(R.color.cashier__transparent));
        this.clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    @Override
    public void onMeasure(int i, int i2) {
        Object[] objArr = {new Integer(i), new Integer(i2)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3ce9659774347088c139e2ba5d8efbf4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3ce9659774347088c139e2ba5d8efbf4");
            return;
        }
        // Default measuring only; the view takes whatever size its parent and layout params give
        // it.
        super.onMeasure(i, i2);
    }

    @Override
    public void onLayout(boolean z, int i, int i2, int i3, int i4) {
        Object[] objArr = {new Byte(z ? (byte) 1 : 0), new Integer(i), new Integer(i2), new Integer(i3), new Integer(i4)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "47c99527035aeaf1534c84938c3263bb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "47c99527035aeaf1534c84938c3263bb");
            return;
        }
        super.onLayout(z, i, i2, i3, i4);
        // Bitmap.createBitmap rejects a zero width or height, so layouts that happen before the
        // view has a real size are skipped.
        if (getWidth() != 0 && getHeight() != 0) {
            resizeBitmap();
        }
    }

    public void start() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5ed9e0841a90c70469a525991dc5b509", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5ed9e0841a90c70469a525991dc5b509");
            return;
        }
        // The isRunning check keeps repeated calls from restarting the animator; start, resume,
        // startSpin and startPulse all share this guard.
        if (this.animator != null && !this.animator.isRunning()) {
            this.animator.start();
        }
        if (this.helper != null) {
            // The four start methods differ only in this AnimationPlayer call:
            // buildInitialSequence here, and startAnimation, toggleSecond or toggleFirst in the
            // others.
            this.helper.buildInitialSequence();
        }
    }

    public void resume() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "02950783aa01031f0b9d1e2e70a4697c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "02950783aa01031f0b9d1e2e70a4697c");
            return;
        }
        if (this.animator != null && !this.animator.isRunning()) {
            this.animator.start();
        }
        if (this.helper != null) {
            this.helper.startAnimation();
        }
    }

    public void startSpin() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "76ca57e6c1d112feb6ad8b1033933d9f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "76ca57e6c1d112feb6ad8b1033933d9f");
            return;
        }
        if (this.animator != null && !this.animator.isRunning()) {
            this.animator.start();
        }
        if (this.helper != null) {
            this.helper.toggleSecond();
        }
    }

    public void startPulse() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "cad33c80bb12fd385ec62595c04d227b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "cad33c80bb12fd385ec62595c04d227b");
            return;
        }
        if (this.animator != null && !this.animator.isRunning()) {
            this.animator.start();
        }
        if (this.helper != null) {
            this.helper.toggleFirst();
        }
    }

    public void stop() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6acce1f2fc7abdbd7ac0f298c4a54d38", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6acce1f2fc7abdbd7ac0f298c4a54d38");
            return;
        }
        if (this.animator != null && this.animator.isRunning()) {
            // Only the redraw ticks stop; the helper is not told, so its state is left as it is.
            this.animator.cancel();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        Object[] objArr = {canvas};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ce394fbab99871f108e61afd097ab879", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ce394fbab99871f108e61afd097ab879");
            return;
        }
        super.onDraw(canvas);
        // Clearing must come first, because otherwise each frame would be drawn over the previous
        // one in the same bitmap; dstRect covers the whole bitmap.
        this.bitmapCanvas.drawRect(this.dstRect, this.clearPaint);
        if (this.helper != null) {
            this.helper.draw(this.bitmapCanvas);
        }
        // Copied at (0,0) with fillPaint, whose alpha applies to the copy.
        canvas.drawBitmap(this.bitmap, 0.0f, 0.0f, this.fillPaint);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // the bitmap is released on detach; rebuild it when the view comes back with a real size
        if (this.bitmap == null && getWidth() != 0 && getHeight() != 0) {
            resizeBitmap();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6e8b83056f12203d70ea77029db6d673", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6e8b83056f12203d70ea77029db6d673");
            return;
        }
        // Stopping first ends the invalidate ticks before the bitmap is recycled below.
        stop();
        // the bitmap only exists once the view was laid out with a non-zero size
        if (this.bitmap != null) {
            this.bitmap.recycle();
            // Nulling the field is what lets onAttachedToWindow detect that the bitmap must be
            // rebuilt.
            this.bitmap = null;
        }
        super.onDetachedFromWindow();
    }
}
