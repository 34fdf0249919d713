/*
 * Draws a circular recording-progress ring: a translucent full circle with an opaque arc over it
 * that grows clockwise from the top. The progress field holds the arc's sweep in degrees.
 * startAnimation drives that sweep from 0 to 360 at a steady rate and repaints on each frame,
 * while reset stops the animation and clears the arc. The paints and arc rectangle are built once
 * in init, and onDraw refits the rectangle to the current size. Each method first offers its call
 * to PatchProxy and returns early when a redirect is reported.
 */
package com.sankuai.waimai.ugc.creator.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RecordCircleProgressView extends View {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Paint backgroundPaint;
    private Paint progressPaint;
    private RectF arcRect;
    /**
     * Sweep angle in degrees, from 0 to 360; at 0 only the background circle is drawn.
     */
    private float progress;
    private ValueAnimator animator;

    public RecordCircleProgressView(Context context) {
        super(context);
        // When a redirect is reported, the dispatch replaces the rest of the constructor,
        // including init.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "088c3948b2e19f221356cab61e493eb1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "088c3948b2e19f221356cab61e493eb1");
            return;
        }
        progress = 0f;
        init();
    }

    public RecordCircleProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "d196471dcf37bde3cff829050bd3cbcb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "d196471dcf37bde3cff829050bd3cbcb");
            return;
        }
        progress = 0f;
        init();
    }

    private void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "16017f7b868bc43534f2a00cc1e2ac31", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "16017f7b868bc43534f2a00cc1e2ac31");
            return;
        }
        float density = getContext().getResources().getDisplayMetrics().density;
        // The ring width is 4 dp in pixels, e.g. 12 px at density 3. Both paints share it, so the
        // arc lies exactly over the background ring.
        float strokeWidth = 4 * density;

        // 背景圆环
        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(strokeWidth);
        // Translucent white with alpha 0x66.
        backgroundPaint.setColor(0x66FFFFFF);

        // 进度弧线
        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setColor(0xFFFFDD00);
        // Round caps give the arc rounded ends that reach slightly past the swept angle.
        progressPaint.setStrokeCap(Paint.Cap.ROUND);

        arcRect = new RectF();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, "bc4913160ac8475f6869d56d879d116b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, "bc4913160ac8475f6869d56d879d116b");
            return;
        }
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        int size = Math.min(width, height);
        // Fits the shorter side, inset 10 px so the centered stroke stays inside the view; e.g.
        // 200x160 gives size 160 and radius 70.
        int radius = size / 2 - 10;

        // Square bounds for drawArc around the view's center, matching the background circle; for
        // 200x160 this is (30, 10, 170, 150).
        arcRect.set(width / 2 - radius, height / 2 - radius,
                width / 2 + radius, height / 2 + radius);

        // 画背景圆
        canvas.drawCircle(width / 2, height / 2, radius, backgroundPaint);

        // 画进度圆弧
        if (progress > 0) {
            // Starts at -90 degrees, which is 12 o'clock, and sweeps clockwise, so progress 90
            // reaches 3 o'clock.
            canvas.drawArc(arcRect, -90f, progress, false, progressPaint);
        }
    }

    public void startAnimation(long duration) {
        if (PatchProxy.isSupport(new Object[]{duration}, this, changeQuickRedirect, false, "aadcf7179eef5e8e452f4b09c10a721c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{duration}, this, changeQuickRedirect, false, "aadcf7179eef5e8e452f4b09c10a721c");
            return;
        }
        // Cancelling the earlier animator stops its listener writing progress, so only one
        // animation drives the view.
        if (animator != null) {
            animator.cancel();
        }
        // Goes from an empty arc to a full circle; the linear interpolator keeps growth
        // proportional to elapsed time, e.g. 180 degrees at half the duration.
        animator = ValueAnimator.ofFloat(0f, 360f);
        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, "ac6eb10d249506f33dc31603a5cb858c", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, "ac6eb10d249506f33dc31603a5cb858c");
                    return;
                }
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void reset() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "204e97b67fe65a6d607ac899520b52e2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "204e97b67fe65a6d607ac899520b52e2");
            return;
        }
        if (animator != null) {
            animator.cancel();
        }
        // With progress at zero, onDraw skips the arc and leaves only the background circle.
        progress = 0f;
        invalidate();
    }
}
