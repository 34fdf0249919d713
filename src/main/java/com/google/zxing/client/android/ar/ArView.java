/*
 * Draws the AR scan overlay: a dimmed full-view mask with a transparent circular window, three
 * rotating arcs around the window, a ring on its edge and a scanner-line drawable sweeping down
 * inside it. The first onDraw with a non-zero size starts an endless ValueAnimator whose value is
 * the line's vertical position. Each update also derives the arcs' start angle and invalidates, so
 * the line and arcs move in step. stopAnimation cancels the animator and lets a later onDraw start
 * a new one.
 */
package com.google.zxing.client.android.ar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.google.zxing.client.android.R;

/**
 * 摄像头展示时的蒙层、旋转弧和扫描线 View
 */

public class ArView extends View {

    /**
     * Duration of one top-to-bottom sweep, which is also one full turn of the arcs.
     */
    private static final long ANIMATION_DELAY = 3000L;

    private Rect scannerLineRect;

    private Paint paint;

    // 扫描线和边框圆圈
    private int scannerLineWidth;
    private int scannerLinePosition;
    private int interiorCircleRadius;
    private int externalCircleWidth;
    private int interiorCircleWidth;
    private int shaderWidth;
    private int externalCircleRadius;
    private int startAngle;// 边框上三段弧开始画弧的角度
    private ValueAnimator valueAnimator;
    private ValueAnimator angleValueAnimator;
    private boolean isStartAnimation;
    private PorterDuffXfermode porterDuffXfermode;
    private RectF rectF;
    private Path path;

    private Drawable scannerLineDrawable;

    public ArView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ArView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // 硬件加速开启的情况下，setShadowLayer 无效
        setLayerType(LAYER_TYPE_SOFTWARE, paint);
        scannerLineDrawable = getResources().getDrawable(R.drawable.ar_scan_line_layer);
        scannerLineRect = new Rect();
        // Sizes are truncated to whole pixels; at density 2.75, 135 dp gives 371 px.
        scannerLineWidth = dp2px(120);
        externalCircleRadius = dp2px(135);
        interiorCircleRadius = dp2px(120);
        externalCircleWidth = dp2px(10);
        interiorCircleWidth = dp2px(4);
        shaderWidth = dp2px(5);
        porterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        rectF = new RectF();
        path = new Path();
        startAngle = 40;

    }

    /**
     * 开始扫描线动画
     */
    private void startAnimation() {
        // Height is 0 before layout. The flag stops every later onDraw from creating another
        // animator.
        if (getHeight() == 0 || isStartAnimation) {
            return;
        }
        // Example at density 2 with a height of 1000: radius 240 px and stroke 8 px give a start
        // of 500 − 240 + 8 = 268 and an end of 748.
        final int startPosition = getHeight() / 2 - interiorCircleRadius + interiorCircleWidth;
        final int endPosition = getHeight() / 2 + interiorCircleRadius + interiorCircleWidth;
        valueAnimator = ValueAnimator.ofInt(startPosition, endPosition);
        valueAnimator.setDuration(ANIMATION_DELAY);
        valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        valueAnimator.setRepeatMode(ValueAnimator.RESTART);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scannerLinePosition = (Integer) animation.getAnimatedValue();
                // The final value is mapped back to the start, so the line never rests on the
                // bottom edge.
                if (scannerLinePosition >= endPosition) {
                    scannerLinePosition = startPosition;
                }
                //外层圆圈弧的旋转角度随扫描线位置变化
                startAngle = (int) ((scannerLinePosition - startPosition) * 1.0f / (endPosition - startPosition) * 360);
                invalidate();
            }
        });
        valueAnimator.start();
        isStartAnimation = true;
    }

    public int dp2px(int dp) {
        return (int) (getResources().getDisplayMetrics().density * dp);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        if (width == 0 || height == 0) {
            return;
        }
        // Started from here because the view's size is only known by draw time; after the first
        // call this returns at once.
        startAnimation();
        int widthCenterX = width / 2;
        int heightCenterY = height / 2;
        // 全屏遮罩
        paint.setColor(getResources().getColor(R.color.viewfinder_mask));
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(0, 0, width, height, paint);
        // 二维码透传扫描框，形成镂空
        paint.setXfermode(porterDuffXfermode);
        canvas.drawCircle(widthCenterX, heightCenterY, interiorCircleRadius, paint);
        paint.setXfermode(null);
        // 外圈按角度旋转的三段弧

        paint.setColor(getResources().getColor(R.color.ar_external_circle_color));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(externalCircleWidth);
        paint.setShadowLayer(shaderWidth, 0, 0, getResources().getColor(R.color.ar_external_circle_shadow_color));
        rectF.left = widthCenterX - externalCircleRadius;
        rectF.top = heightCenterY - externalCircleRadius;
        // right = width − left gives centre + radius, which makes a square of side twice the outer
        // radius, centred on the view.
        rectF.right = width - rectF.left;
        rectF.bottom = height - rectF.top;
        // Three 100-degree arcs spaced 120 degrees apart leave 20-degree gaps between them.
        canvas.drawArc(rectF, startAngle, 100, false, paint);
        canvas.drawArc(rectF, startAngle + 120, 100, false, paint);
        canvas.drawArc(rectF, startAngle + 240, 100, false, paint);
        // The shadow is cleared here so the inner ring is drawn without it.
        paint.clearShadowLayer();

        //这部分绘制扫描框内的线以及剪裁区域
        paint.setColor(getResources().getColor(R.color.ar_interior_circle_color));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(interiorCircleWidth);
        canvas.drawCircle(widthCenterX, heightCenterY, interiorCircleRadius, paint);

        // 绘制扫描线
        scannerLineRect.set(widthCenterX - interiorCircleRadius, scannerLinePosition - scannerLineWidth, width - (widthCenterX - interiorCircleRadius), scannerLinePosition);
        scannerLineDrawable.setBounds(scannerLineRect);
        rectF.set(widthCenterX - interiorCircleRadius + interiorCircleWidth / 2, heightCenterY - interiorCircleRadius, width - (widthCenterX - interiorCircleRadius + interiorCircleWidth / 2), heightCenterY + interiorCircleRadius);
        path.reset();
        // A rounded rectangle whose corner radius is half its side is a circle, so the clip
        // matches the window, inset horizontally by half the ring's stroke.
        path.addRoundRect(rectF, interiorCircleRadius, interiorCircleRadius, Path.Direction.CW);
        // The clip is applied last because it stays in effect for the rest of this draw; only the
        // scanner line is clipped.
        canvas.clipPath(path);
        scannerLineDrawable.draw(canvas);
    }

    /**
     * The animator is nulled and the flag cleared, so startAnimation builds a fresh animator on
     * the next onDraw.
     */
    public void stopAnimation() {
        if (valueAnimator != null) {
            valueAnimator.cancel();
            valueAnimator.end();
            valueAnimator = null;
            isStartAnimation = false;
        }
    }
}
