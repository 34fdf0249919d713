/*
 * Custom view that plays a sprite animation. Each frame it clears an offscreen ARGB bitmap, lets
 * every LogoPiece from the loader draw itself into it at the current progress, and copies the
 * result to the screen. startAnimation drives progress from 0 to 1 over 3000 ms through an
 * ObjectAnimator, and each setProcess stores the value and schedules a redraw. onLayout must run
 * before onDraw, because it creates the offscreen bitmap and gives the loader the view size.
 */
package com.meituan.android.cashier.base.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TransLogoAnimView extends View {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Animation progress from 0 to 1, passed to every LogoPiece.draw as p.
     */
    private float process;
    private RectF bounds;
    private Paint paint, clearPaint;
    /**
     * Offscreen canvas drawing into bitmap. The onDraw parameter of the same name is the screen
     * canvas.
     */
    private Canvas canvas;
    private Bitmap bitmap;
    private TransGuideAnimation loader;

    public TransLogoAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false,
                "e97be39a2ca037b941c3fed8e25d9bbc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false,
                    "e97be39a2ca037b941c3fed8e25d9bbc");
            return;
        }
        initPaints();
        canvas = new Canvas();
    }

    private void initPaints() {
        if (PatchProxy
                .isSupport(new Object[]{}, this, changeQuickRedirect, false, "507c8e2563a3028c543a7c556ecee85b",
                        4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false,
                    "507c8e2563a3028c543a7c556ecee85b");
            return;
        }
        paint = new Paint();
        paint.setAlpha(100);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        clearPaint = new Paint();
        clearPaint.setAntiAlias(true);
        clearPaint.setStyle(Paint.Style.FILL);
        // CLEAR mode sets every covered pixel to fully transparent, which wipes the previous frame
        // from the offscreen bitmap.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        bounds = new RectF();
    }

    public void setLoader(TransGuideAnimation loader) {
        this.loader = loader;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (PatchProxy
                .isSupport(new Object[]{changed ? (byte) 1 : (byte) 0, left, top, right, bottom}, this,
                        changeQuickRedirect, false, "38fef1bf62c6f81396efedc93418c5e6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{changed ? (byte) 1 : (byte) 0, left, top, right, bottom}, this,
                    changeQuickRedirect, false, "38fef1bf62c6f81396efedc93418c5e6");
            return;
        }
        super.onLayout(changed, left, top, right, bottom);
        // bounds follows the current size, and the offscreen bitmap is created again whenever the
        // size changes.
        bounds.set(0, 0, getWidth(), getHeight());
        // A new bitmap is made only on the first layout or after a size change. A zero width or
        // height makes createBitmap throw.
        if (bitmap == null || bitmap.getWidth() != getWidth() || bitmap.getHeight() != getHeight()) {
            bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            // Rebinding keeps the offscreen canvas drawing into the current bitmap rather than the
            // replaced one.
            canvas.setBitmap(bitmap);
        }
        // The size reaches the loader only while it reports not ready, so later size changes are
        // not passed on.
        if (loader != null && !loader.isReady()) {
            loader.setSize(getWidth(), getHeight());
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy
                .isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, "f3edc0bd59561a80efe6141563cb47b2",
                        4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false,
                    "f3edc0bd59561a80efe6141563cb47b2");
            return;
        }
        super.onDraw(canvas);
        // this.canvas is the offscreen canvas. Clearing it first stops pieces from the previous
        // frame from showing through.
        this.canvas.drawRect(bounds, clearPaint);
        if (loader != null) {
            // Pieces draw in the loader's list order, so later pieces paint over earlier ones.
            for (LogoPiece sprite : loader.getSprites()) {
                sprite.draw(this.canvas, paint, process);
            }
        }
        canvas.drawBitmap(bitmap, 0, 0, paint);
    }

    public void startAnimation() {
        if (PatchProxy
                .isSupport(new Object[]{}, this, changeQuickRedirect, false, "158fdaf21fbd67c56783eadf59f7592c",
                        4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false,
                    "158fdaf21fbd67c56783eadf59f7592c");
            return;
        }
        // ObjectAnimator finds setProcess through the property name "process", so renaming that
        // setter or this string stops the animation.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "process", 0.0f, 1.0f).setDuration(3000L);
        animator.start();
    }

    public float getProcess() {
        return process;
    }

    public void setProcess(float process) {
        if (PatchProxy
                .isSupport(new Object[]{process}, this, changeQuickRedirect, false, "7717422e1163cd149603bdcbf47177a8",
                        4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{process}, this, changeQuickRedirect, false,
                    "7717422e1163cd149603bdcbf47177a8");
            return;
        }
        this.process = process;
        // postInvalidate may be called off the main thread; it requests onDraw on a later frame.
        postInvalidate();
    }
}
