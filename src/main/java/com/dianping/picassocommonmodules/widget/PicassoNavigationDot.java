/*
 * Draws a horizontal row of page indicator dots, using bitmaps when a normal bitmap is set and
 * filled circles otherwise, with the slot at currentIndex shown in the pressed style. The
 * constructor and setters fill in the bitmaps, colors and count. measureWidth stores
 * measuredWidth, and onDraw later uses it to center the row. FlipHandler re-posts message 1 every
 * flipInterval milliseconds, and each time it calls advance to move the highlight and redraw. A
 * single static Paint is shared by every instance, so onDraw sets its color before drawing each
 * circle.
 */
package com.dianping.picassocommonmodules.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;

import com.sankuai.mhotel.R;

import java.lang.ref.WeakReference;

public class PicassoNavigationDot extends View {
    /**
     * 绘制圆点或图片用的画笔
     */
    protected static final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected int measuredWidth; // 控件适应宽度
    private int measuredHeight; // 控件适应高度
    protected int totalDot; // 总共有多少个点
    protected int currentIndex;
    protected Bitmap pressedBitmap;
    protected Bitmap normalBitmap;
    // 默认颜色 白
    private int normalColor = Color.WHITE;
    // 按下颜色 灰
    private int pressedColor = Color.GRAY;
    // 点与点间隔
    protected int dotSpacing;
    // 点圆半径
    protected int dotRadius;

    // 是否轮播循环
    private boolean loop;

    // 宽
    protected int bitmapWidth;
    // 高
    protected int bitmapHeight;
    private int pressedResourceId;
    private int normalResourceId;

    public long flipInterval = 0;

    private FlipHandler handler = new FlipHandler(this);
    /**
     * Holds the view only through a WeakReference, so a queued message does not keep the view
     * alive. Once the view is collected, handleMessage stops re-posting and the timer chain ends.
     */
    public static class FlipHandler extends Handler {
        private WeakReference<PicassoNavigationDot> dotRef;

        public FlipHandler(PicassoNavigationDot dot) {
            dotRef = new WeakReference<>(dot);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                PicassoNavigationDot dot = dotRef.get();
                if (dot != null) {
                    dot.advance();
                    sendEmptyMessageDelayed(1, dot.flipInterval);
                }
            }
        }
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating. For example, 3dp at density 2.0
     * gives 6.5, which becomes 6, and at density 1.5 it gives 5.0, which becomes 5.
     */
    public static int dpToPx(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public PicassoNavigationDot(Context context) {
        this(context, null);
    }

    public PicassoNavigationDot(Context context, AttributeSet attrs) {
        super(context, attrs);
        Resources resources = getResources();
        // Indexes into the TypedArray follow this array's order: 0 is the count, 1 is the selected
        // image and 2 is the unselected image.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{R.attr.navigationDotCount, R.attr.navigationDotSelected, R.attr.navigationDotUnselected});

        pressedResourceId = a.getResourceId(1, 0);
        normalResourceId = a.getResourceId(2, 0);
        totalDot = a.getInt(0, 0);

        a.recycle();
        if (0 != pressedResourceId) {
            pressedBitmap = BitmapFactory.decodeResource(resources, pressedResourceId);
        }
        if (0 != normalResourceId) {
            normalBitmap = BitmapFactory.decodeResource(resources, normalResourceId);
        }

        // Every slot is sized by the normal bitmap's dimensions, and the pressed bitmap is drawn
        // in a slot of that size.
        if (normalBitmap != null) {
            bitmapWidth = normalBitmap.getWidth();
            bitmapHeight = normalBitmap.getHeight();
        }

        // Sets the circle defaults used when no normal bitmap exists.
        dotRadius = dpToPx(context, 3); // 半径3dp
        dotSpacing = dpToPx(context, 6); // 间隔6dp
    }

    /**
     * 设置未点击效果图
     */
    public void setDotNormalId(final int normalResourceId) {
        setDotNormalBitmap(BitmapFactory.decodeResource(getResources(), normalResourceId));
    }

    /**
     * 设置点击效果图
     */
    public void setDotPressedId(final int pressedResourceId) {
        pressedBitmap = BitmapFactory.decodeResource(getResources(), pressedResourceId);
    }

    /**
     * The argument is stored as a color int and passed straight to Paint.setColor; it is not
     * resolved as a resource.
     */
    public void setDotNormalColor(int normalResourceId) {
        normalColor = normalResourceId;
    }

    public void setDotPressedColor(int normalResourceId) {
        pressedColor = normalResourceId;
    }

    /**
     * 设置未点击效果图
     */
    public void setDotNormalBitmap(Bitmap normalBitmap) {
        if (null == normalBitmap) return;
        this.normalBitmap = normalBitmap;
        bitmapWidth = this.normalBitmap.getWidth();
        bitmapHeight = this.normalBitmap.getHeight();
    }

    /**
     * 设置点击效果图
     */
    public void setDotPressedBitmap(Bitmap pressedBitmap) {
        if (null == pressedBitmap) return;
        this.pressedBitmap = pressedBitmap;
    }

    /**
     * 设置未点击效果图
     */
    public void setDotNormalBitmap(Drawable normalResourceId) {
        // Throws ClassCastException for any Drawable that is not a BitmapDrawable.
        setDotNormalBitmap(((BitmapDrawable) normalResourceId).getBitmap());
    }

    /**
     * 设置点击效果图
     */
    public void setDotPressedBitmap(Drawable pressedResourceId) {
        setDotPressedBitmap(((BitmapDrawable) pressedResourceId).getBitmap());
    }

    /**
     * 设置点的数量
     */
    public void setTotalDot(int totalDot) {
        // Zero or negative counts are ignored. requestLayout is needed because the measured width
        // scales with the count.
        if (totalDot > 0) {
            this.totalDot = totalDot;
            requestLayout();
        }
    }

    /**
     * 设置现在的点的位置
     */
    public void setCurrentIndex(int currentHotIndex) {
        // Accepts values from 0 through totalDot inclusive. It invalidates only when the index
        // actually changes, so repeated calls with the same value cost nothing.
        if (currentHotIndex < 0 || currentHotIndex > totalDot) return;
        if (currentIndex != currentHotIndex) {
            currentIndex = currentHotIndex;
            invalidate();
        }
    }

    //========================================================================================================
    // onMeasure 设置组件大小
    //========================================================================================================
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }

    /**
     * 测量宽
     */
    private int measureWidth(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        // 当控件宽为精准值时让宽度为该值
        if (specMode != MeasureSpec.EXACTLY) {
            int result;
            // 设置个默认的宽度
            if (null != normalBitmap) {
                result = (bitmapWidth + dotSpacing) * totalDot + getPaddingLeft() + getPaddingRight();
            } else {
                result = (dotRadius * 2 + dotSpacing) * totalDot + getPaddingLeft() + getPaddingRight();
            }
            // 与布局文件指定值进行比较，如果这设置过大则让result为布局设置值
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }

            // Cached here because onDraw centers the row against this value.
            measuredWidth = result;
            return result;
        }

        measuredWidth = specSize;
        return specSize;
    }

    /**
     * 测量高
     */
    private int measureHeight(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        // 当控件高为精准值时让高度为该值
        if (specMode != MeasureSpec.EXACTLY) {
            int result;
            // 设置个默认的高度
            if (null != normalBitmap) {
                result = bitmapHeight + getPaddingTop() + getPaddingBottom();
            } else {
                result = dotRadius * 2 + getPaddingTop() + getPaddingBottom();
            }
            // 与布局文件指定值进行比较，如果这设置过大则让result为布局设置值
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }

            measuredHeight = result;
            return result;
        }

        measuredHeight = specSize;
        return specSize;
    }

    //========================================================================================================
    // onDraw 绘制组件
    //========================================================================================================
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Shifts the origin into the padded content area, so bitmaps are drawn at y 0 and circle
        // centers at y dotRadius, aligned to the top.
        canvas.translate(getPaddingLeft(), getPaddingTop());

        if (null != normalBitmap) {
            // 居中绘制时的起始位置
            int left = (measuredWidth - (bitmapWidth * totalDot + (dotSpacing * (totalDot - 1)))) / 2;

            for (int index = 0; index < totalDot; ++index) {
                // 设置块效果图
                Bitmap curBitmap = currentIndex == index ? pressedBitmap : normalBitmap;

                // If the current slot has no pressed bitmap, that slot is left blank rather than
                // falling back to the normal image.
                if (null == curBitmap) continue;
                canvas.drawBitmap(curBitmap, left + (bitmapWidth + dotSpacing) * index, 0, paint);
            }
        } else {
            // Using the 120px example, left = (120 - (12*5 + 12*4)) / 2 = 6, so index 0 is
            // centered at x 6+0+6 = 12, and each later dot is 24px further right.
            int left = (measuredWidth - (dotRadius * 2 * totalDot + (dotSpacing * (totalDot - 1)))) / 2;
            for (int index = 0; index < totalDot; ++index) {
                // 设置块效果图
                int curColor = currentIndex == index ? pressedColor : normalColor;
                paint.setColor(curColor);
                canvas.drawCircle(left + (dotRadius * 2 + dotSpacing) * index + dotRadius, dotRadius, dotRadius, paint);
            }
        }
    }

    public void advance() {
        if (currentIndex < totalDot || loop) {
            if (0 != totalDot) {
                // Wraps the index around, so with totalDot 4, index 3 goes to 0. The zero check
                // avoids a division by zero, but the view is still invalidated.
                currentIndex = (currentIndex + 1) % totalDot;
            }
            this.invalidate();
        }
    }

    /**
     * 设置轮转间隔
     */
    public void setFlipInterval(final int flipInterval) {
        // Values of zero or less become 500 milliseconds, which keeps the handler from re-posting
        // with no delay.
        this.flipInterval = flipInterval > 0 ? flipInterval : 500;
    }

}
