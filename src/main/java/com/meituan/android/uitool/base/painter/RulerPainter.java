/*
 * Draws measurement overlays: ruler lines with end ticks, each labelled with its length on a white
 * background. drawDimension sorts the two end points, skips zero-length input, and handles only
 * vertical or horizontal spans. It draws the line through drawMarkedLine and the text through
 * drawLabel. The public paints and dp-derived sizes are shared state that callers such as
 * SelectedViewBehavior read and restyle.
 */
package com.meituan.android.uitool.base.painter;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.meituan.android.uitool.utils.DisplayUtils;
import com.meituan.android.uitool.utils.ResourceUtils;
import com.sankuai.mhotel.R;

public class RulerPainter {

    /**
     * 标尺线条宽度
     */
    public int strokeWidth;
    /**
     * 标尺线条与标尺之间间距
     */
    public int tickLength;
    /**
     * 标签空隙大小
     */
    public int padding;
    /**
     * 标尺文字边距
     */
    public int textMargin;
    /**
     * 标尺线扩展
     */
    public int lineExtension;
    /**
     * Read once in the constructor and not refreshed later, so drawLabel clamps labels against the
     * screen size at construction time.
     */
    public int screenHeight;
    public int screenWidth;

    /**
     * 阴影画笔,画阴影矩形
     */
    public Paint selectedPaint;
    /**
     * 普通文本画笔
     */
    public Paint textPaint;
    /**
     * 标签画笔
     */
    public Paint labelPaint;

    public Paint linePaint;


    /**
     * Spacing values are converted from dp through DisplayUtils, so they scale with screen
     * density.
     */
    public RulerPainter() {

        screenWidth = DisplayUtils.getScreenWidth();
        screenHeight = DisplayUtils.getScreenHeight();
        textMargin = DisplayUtils.dpToPx(5f);
        padding = DisplayUtils.dpToPx(2f);
        lineExtension = DisplayUtils.dpToPx(2.5f);
        tickLength = DisplayUtils.dpToPx(5f);
        strokeWidth = DisplayUtils.dpToPx(1f);

        // No color is set here; SelectedViewBehavior sets it when it is constructed.
        selectedPaint = new Paint() {
            {
                setAntiAlias(true);
            }
        };

        // Strokes the ruler lines and ticks in drawMarkedLine as well as the label text, so its
        // color and stroke width apply to both.
        textPaint = new Paint() {
            {
                setAntiAlias(true);
                setTextSize(ResourceUtils.getResources().getDimension(R.dimen.pxe_attr_text_size));
                setColor(ResourceUtils.getResources().getColor(R.color.pxe_theme_color));
                setStrokeWidth(ResourceUtils.getResources().getDimension(R.dimen.pxe_attr_stroke_width));
            }
        };

        labelPaint = new Paint() {
            {

                setAntiAlias(true);
                setColor(Color.WHITE);
                setStrokeJoin(Paint.Join.ROUND);
            }
        };

        linePaint = new Paint() {
            {
                setStyle(Paint.Style.STROKE);
                setAntiAlias(true);
            }
        };
    }

    /**
     * 绘制带捆绑标签的标尺
     *
     * @param sx     开始横坐标
     * @param sy     开始纵坐标
     * @param ex     结束横坐标
     * @param ey     结束纵坐标
     */
    public void drawDimension(Canvas canvas, int sx, int sy, int ex, int ey) {
        // Forwards with offset 0, so the line starts and ends exactly at the given points.
        drawDimension(canvas, sx, sy, ex, ey, 0);
    }

    /**
     * 绘制带捆绑标签的标尺
     *
     * @param sx     开始横坐标
     * @param sy     开始纵坐标
     * @param ex     结束横坐标
     * @param ey     结束纵坐标
     * @param offset 线条与坐标点的间隔距离
     */
    public void drawDimension(Canvas canvas, float sx, float sy, float ex, float ey, int offset) {

        // A zero-length span draws nothing.
        if (sx == ex && sy == ey) {
            return;
        }

        // Sorting the points so that sx <= ex and sy <= ey lets offset shrink the line inward from
        // both ends and keeps the measured length positive.
        if (sx > ex) {
            float t = sx;
            sx = ex;
            ex = t;
        }

        if (sy > ey) {
            float t = sy;
            sy = ey;
            ey = t;
        }

        // Vertical span: the label sits textMargin to the right of the line, centred on it. For
        // sy=100, ey=300 and a text height of 20, the baseline is at 100 + 100 + 10 = 210. A span
        // that is neither vertical nor horizontal falls through both branches and draws nothing.
        if (Double.compare(sx, ex) == 0) {
            drawMarkedLine(canvas, sx, sy + offset, ex, ey - offset);

            float height = ey - sy;

            String label = DisplayUtils.formatDpWithSuffix(height, true);
            float textHeight = DisplayUtils.getTextHeight(label, textPaint);
            drawLabel(canvas, label, sx + textMargin, sy + (height) / 2 + textHeight / 2);
        } else if (sy == ey) {

            // Horizontal span: the label is centred above the line, with its baseline textMargin
            // above. For sx=100, ex=300 and a text width of 40, x = 100 + 100 - 20 = 180.
            drawMarkedLine(canvas, sx + offset, sy, ex - offset, ey);

            float width = ex - sx;

            String label = DisplayUtils.formatDpWithSuffix(width, true);
            float textWidth = DisplayUtils.getTextWidth(label, textPaint);
            drawLabel(canvas, label, sx + (width) / 2 - textWidth / 2, sy - textMargin);
        }

    }

    /**
     * 绘制带背景的标签,背景矩形限制在屏幕范围内
     */
    public void drawLabel(Canvas canvas, String text, float x, float y) {
        // y is the text baseline, so the box reaches up by the text height and is padded on the
        // left, right and bottom, but not on the top.
        float left = x - padding;
        float top = y - DisplayUtils.getTextHeight(text, textPaint);
        float right = x + DisplayUtils.getTextWidth(text, textPaint) + padding;
        float bottom = y + padding;
        // Each edge correction shifts the box rather than shrinking it. For left=-6, right grows
        // by 6 and left becomes 0, so the width is unchanged.
        if (left < 0) {
            right -= left;
            left = 0;
        }

        if (top < 0) {
            bottom -= top;
            top = 0;
        }

        if (bottom > screenHeight) {
            top -= bottom - screenHeight;
            bottom = screenHeight;
        }

        if (right > screenWidth) {
            left -= right - screenWidth;
            right = screenWidth;
        }

        canvas.drawRect(left, top, right, bottom, labelPaint);

        // The text is placed from the clamped box, so it moves with the background when the box is
        // shifted on screen.
        canvas.drawText(text, left + padding, bottom - padding, textPaint);
    }

    /**
     * 绘制两端带刻度的标尺线
     */
    public void drawMarkedLine(Canvas canvas, float sx, float sy, float ex, float ey) {

        canvas.drawLine(sx, sy, ex, ey, textPaint);

        // For a vertical line, draws horizontal ticks 2 * lineExtension wide, centred on each end.
        if (Double.compare(sx, ex) == 0) {
            canvas.drawLine(sx - lineExtension, sy, ex + lineExtension, sy, textPaint);
            canvas.drawLine(sx - lineExtension, ey, ex + lineExtension, ey, textPaint);
        } else if (Double.compare(sy, sy) == 0) {
            canvas.drawLine(sx, sy - lineExtension, sx, ey + lineExtension, textPaint);
            canvas.drawLine(ex, sy - lineExtension, ex, ey + lineExtension, textPaint);
        }

    }
}
