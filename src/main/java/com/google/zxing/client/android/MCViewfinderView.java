/*
 * Custom View drawn over a camera preview: it darkens everything outside a framing rectangle,
 * outlines that rectangle with a thin white border and theme-coloured corner marks, shows a tip
 * text on a rounded background below it, and moves a scanner line down the rectangle. On each
 * onDraw the rectangle comes from getFramingRect, which prefers the CameraManager's rectangle and
 * otherwise computes and caches one from the view size. The first draw starts a looping
 * ValueAnimator whose listener stores the line position and calls invalidate, which triggers the
 * next onDraw. stopAnimation discards the animator and clears the started flag, so the next draw
 * starts a fresh one.
 */
package com.google.zxing.client.android;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.google.zxing.client.android.camera.CameraManager;
import com.sankuai.mhotel.R;

/**
 * This view is overlaid on top of the camera preview. It adds the viewfinder rectangle and partial
 * transparency outside it, as well as the scanner line animation and a tips text.
 *
 */
public final class MCViewfinderView extends View {

    /**
     * One Paint serves every shape and the text; its colour and text size are set right before
     * each group of drawing calls, so moving a group means moving its setColor call with it.
     */
    private final Paint paint;
    /**
     * Thickness in pixels of the scanner line band, which is centred on scannerLinePosition.
     */
    private int scannerLineWidth;
    private final int maskColor;
    /**
     * Not final because setThemeColor replaces it with a tint-wrapped drawable.
     */
    private Drawable scannerLineDrawable;
    private Rect scannerLineRect;
    /**
     * How far, in pixels, the scanner line extends past the frame's left and right edges.
     */
    private int scannerLinePadding;
    /**
     * Offset in pixels from the frame top; written by the animator listener and read by onDraw.
     */
    private int scannerLinePosition;
    //图形边框宽度
    private int cornerLineWidth;
    //图形边框长度
    private int cornerLineLength;
    //白色边框的宽度
    private int borderWidth;
    //y偏移
    private int offsetValue;
    //字体边距
    private int textPadding;
    //do not final because of possible setColor theme changes
    @ColorInt
    private int themeColor = ContextCompat.getColor(getContext(), R.color.corner);
    //提示框的背景色
    private final int textBackgroundColor;
    /**
     * These limits are raw pixels, not dp, and are only used by the fallback size calculation in
     * getFramingRect.
     */
    private static final int MIN_FRAME_WIDTH = 240;
    private static final int MIN_FRAME_HEIGHT = 240;

    private static final int MAX_FRAME_WIDTH = 1200;
    private static final int MAX_FRAME_HEIGHT = 675;

    /**
     * Fallback frame, computed on the first getFramingRect call that has no camera rectangle and
     * then reused on later calls.
     */
    private Rect framingRect;
    private CameraManager cameraManager;
    /**
     * Used as the duration of one top-to-bottom sweep, 4000 ms.
     */
    private static final long ANIMATION_DELAY = 4000L;
    /**
     * Stops onDraw, which calls startAnimation on every frame, from creating a new animator each
     * time.
     */
    private boolean isStartAnimation;

    //textView的边界，也可设置成全局的变量
    private Rect textBounds = new Rect();
    //圆角矩形背景对象，为了优化每次使用新的对象
    private RectF textBoundF = new RectF();
    //提示框文本内容
    private String content = "将二维码放入取景框中即可自动扫描";
    //提示框边距
    private int textMargin;
    //提示框竖直方向的内边距
    private int textVerticalPadding;
    //提示框圆角四个圆弧的半径
    private int textRadius;
    private ValueAnimator valuseAnim;

    // This constructor is used when the class is built from an XML resource.
    public MCViewfinderView(Context context, AttributeSet attrs) {
        // All dp sizes are converted to pixels once here; at density 2, for example,
        // scannerLineWidth is 10 px and textRadius is 60 px.
        super(context, attrs);

        // Initialize these once for performance rather than calling them every
        // time in onDraw().
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Resources resources = getResources();
        maskColor = resources.getColor(R.color.viewfinder_mask);
        textBackgroundColor = resources.getColor(R.color.color_66000000);

        scannerLineDrawable = resources.getDrawable(R.drawable.scanner_line);
        scannerLineRect = new Rect();

        scannerLineWidth = dp2px(5);
        scannerLinePadding = dp2px(6);

        cornerLineWidth = dp2px(4);
        cornerLineLength = dp2px(17);
        borderWidth = dp2px(1);
        offsetValue = 0;
        textPadding = dp2px(15);
        textMargin = dp2px(25);
        textVerticalPadding = dp2px(7);
        textRadius = dp2px(30);

    }

    //启动动画
    private void startAnimation(final Rect dirty) {
        // With no frame there is nothing to animate over.
        if (dirty == null) {
            return;
        }
        // Once started, later calls are ignored even if the frame size changed, so the sweep range
        // stays that of the first frame until stopAnimation resets the flag.
        if (isStartAnimation) {
            return;
        }
        // Animates from 0 to the frame height, for example 0..400 for a 400 px tall frame.
        valuseAnim = ValueAnimator.ofInt(0, dirty.bottom - dirty.top);
        valuseAnim.setDuration(ANIMATION_DELAY);
        valuseAnim.setRepeatCount(ValueAnimator.INFINITE);
        valuseAnim.setRepeatMode(ValueAnimator.RESTART);
        valuseAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        valuseAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The final value equals the full height; resetting it to 0 keeps the line from
                // resting on the bottom edge before the restart.
                scannerLinePosition = (int) animation.getAnimatedValue();
                if (scannerLinePosition >= dirty.bottom - dirty.top) {
                    scannerLinePosition = 0;
                }
                // Each update requests a redraw, which is what moves the line on screen.
                invalidate();
            }
        });
        valuseAnim.start();
        isStartAnimation = true;
    }

    @Override
    @SuppressLint("DrawAllocation")
    public void onDraw(Canvas canvas) {
        // If no frame is available, nothing is drawn and the animation is not started.
        Rect frame = getFramingRect();
        if (frame == null) {
            return;
        }

        // Subtracting offsetValue shifts the drawn frame upward; with the constructor value 0, top
        // and bottom are the frame's own edges.
        int top = frame.top - offsetValue;
        int bottom = frame.bottom - offsetValue;

        startAnimation(frame);

        int width = canvas.getWidth();
        int height = canvas.getHeight();

        // Draw the viewFinder mask
        paint.setColor(maskColor);
        // The four mask strips cover the areas above, left of, right of and below the frame; the
        // +1 terms leave the column at frame.right and the row at bottom unmasked, together with
        // the frame interior.
        canvas.drawRect(0, 0, width, top, paint);
        canvas.drawRect(0, top, frame.left, bottom + 1, paint);
        canvas.drawRect(frame.right + 1, top, width, bottom + 1, paint);
        canvas.drawRect(0, bottom + 1, width, height, paint);


        paint.setColor(Color.WHITE);
        // The border is borderWidth thick and drawn just outside the frame on the left and top,
        // while the right and bottom strips start at frame.right and bottom.
        canvas.drawRect(frame.left - borderWidth, top - borderWidth, frame.left, bottom + borderWidth, paint);
        canvas.drawRect(frame.left - borderWidth, top - borderWidth, frame.right + borderWidth, top, paint);
        canvas.drawRect(frame.right, top - borderWidth, frame.right + borderWidth, bottom + borderWidth, paint);
        canvas.drawRect(frame.left - borderWidth, bottom, frame.right + borderWidth, bottom + borderWidth, paint);

        //左上角
        paint.setColor(themeColor);
        // Each corner is two bars inside the frame, cornerLineLength long and cornerLineWidth
        // thick; at density 2 these are 34 by 8 px.
        canvas.drawRect(frame.left, top, frame.left + cornerLineLength, top + cornerLineWidth, paint);
        canvas.drawRect(frame.left, top, frame.left + cornerLineWidth, top + cornerLineLength, paint);
        //右上角
        canvas.drawRect(frame.right - cornerLineLength, top, frame.right, top + cornerLineWidth, paint);
        canvas.drawRect(frame.right - cornerLineWidth, top, frame.right, top + cornerLineLength, paint);
        //左下
        canvas.drawRect(frame.left, bottom - cornerLineLength, frame.left + cornerLineWidth, bottom, paint);
        canvas.drawRect(frame.left, bottom - cornerLineWidth, frame.left + cornerLineLength, bottom, paint);
        //右下
        canvas.drawRect(frame.right - cornerLineLength, bottom - cornerLineWidth, frame.right, bottom, paint);
        canvas.drawRect(frame.right - cornerLineWidth, bottom - cornerLineLength, frame.right, bottom, paint);

        // 设置文字大小
        paint.setTextSize(textPadding);

        // 获取文字的区域
        paint.getTextBounds(content, 0, content.length(), textBounds);
        // 文字区域的宽度
        int textWidth = textBounds.width();
        // 绘制文字居中
        int textX = frame.left + frame.width() / 2 - textWidth / 2;
        // The baseline sits the text height plus textMargin below the frame bottom.
        int textY = bottom + textBounds.height() + textMargin;

        // 画一个圆角矩形背景
        paint.setColor(textBackgroundColor);
        // The background grows the text bounds by textPadding to each side and textVerticalPadding
        // above and below, then offset moves it to the text position so it surrounds the drawn
        // text.
        textBoundF.set(textBounds.left - textPadding,
                textBounds.top - textVerticalPadding,
                textBounds.right + textPadding,
                textBounds.bottom + textVerticalPadding);
        textBoundF.offset(textX, textY);
        canvas.drawRoundRect(textBoundF, textRadius, textRadius, paint);

        // 画提示文字
        paint.setColor(Color.WHITE);
        // The text size set above is still in effect, so the text matches the measured bounds.
        canvas.drawText(content, textX, textY, paint);

        // The band is centred on top + scannerLinePosition, so at position 0 half of it lies above
        // the frame's top edge.
        scannerLineRect.set(frame.left - scannerLinePadding, top + scannerLinePosition - scannerLineWidth / 2,
                frame.right + scannerLinePadding, top + scannerLineWidth / 2 + scannerLinePosition);
        scannerLineDrawable.setBounds(scannerLineRect);
        // Drawn last, so the line appears above the corner marks and the border.
        scannerLineDrawable.draw(canvas);
    }

    /**
     * Corner marks pick up the new colour on the next draw; the scanner line drawable is wrapped
     * so that it can be tinted with the same colour.
     */
    public void setThemeColor(@ColorInt int color) {
        this.themeColor = color;
        scannerLineDrawable = DrawableCompat.wrap(scannerLineDrawable);
        DrawableCompat.setTint(scannerLineDrawable, themeColor);
    }

    /**
     * 设置提示框内容
     * @param content String
     */
    public void setTipsText(String content) {
        // The text is measured and drawn on the next onDraw, which calls content.length(), so the
        // value must not be null.
        this.content = content;
    }

    /**
     * Does nothing if no animator exists; otherwise it cancels and ends the animator, drops it and
     * clears the flag, so the next onDraw builds a new animator from the current frame height.
     */
    public void stopAnimation() {
        if (valuseAnim == null) {
            return;
        }
        valuseAnim.cancel();
        valuseAnim.end();
        valuseAnim = null;
        isStartAnimation = false;
    }

    public void setCameraManager(CameraManager cameraManager) {
        // When this manager returns a non-null framing rect, it takes precedence over the computed
        // fallback.
        this.cameraManager = cameraManager;
    }

    /**
     * Requests a redraw of the viewfinder.
     */
    public void drawViewfinder() {
        invalidate();
    }

    /**
     * 将dp转换为px
     */
    public int dp2px(int value) {
        // The result is truncated toward zero; for example 5 dp at density 1.5 is 7.5, which
        // becomes 7 px.
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    public Rect getFramingRect() {
        // 相机已打开时画在相机的识别区域上
        Rect cameraFrame = cameraManager != null ? cameraManager.getFramingRect() : null;
        if (cameraFrame != null) {
            return cameraFrame;
        }
        if (framingRect == null) {
            //竖屏Point的x的高，y是宽
            Point screenResolution = new Point();
            // The point holds the view height in x and the width in y, so screenWidth is the view
            // width and screenHeight the view height.
            screenResolution.x = getHeight();
            screenResolution.y = getWidth();
            int screenWidth = screenResolution.y;
            int screenHeight = screenResolution.x;

            int width = findDesiredDimensionInRange(screenResolution.y, MIN_FRAME_WIDTH, MAX_FRAME_WIDTH);
            int height = findDesiredDimensionInRange(screenResolution.x, MIN_FRAME_HEIGHT, MAX_FRAME_HEIGHT);
            // Both sides take the smaller value; for a 1080 by 1920 view, width = min(675, 1200) =
            // 675 and height = min(1200, 675) = 675, so width stays 675.
            width = Math.min(width, height);
            height = width - 35;//瑕疵：二维码高度应该与宽度一致，此行为了竖直显示不至于中间有空隙；
            if (height <= 0) {
                height = width;
            }
            // Centres the frame: with width 675 and height 640 in a 1080 by 1920 view, left = 202
            // and top = 640, giving Rect(202, 640, 877, 1280).
            int leftOffset = (screenWidth - width) / 2;
            int topOffset = (screenHeight - height) / 2;
            framingRect = new Rect(leftOffset, topOffset, leftOffset + width, topOffset + height);
        }

        return framingRect;
    }

    private static int findDesiredDimensionInRange(int resolution, int hardMin, int hardMax) {
        // Integer arithmetic: a resolution of 1080 gives 5 * 1080 / 8 = 675.
        int dim = 5 * resolution / 8; // Target 5/8 of each dimension
        if (dim < hardMin) {
            return hardMin;
        }
        // Results below hardMin are raised to it above, and anything above hardMax is clamped down
        // here.
        return Math.min(dim, hardMax);
    }

}
