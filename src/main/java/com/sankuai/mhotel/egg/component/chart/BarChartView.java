/*
 * Draws a bar chart that can scroll sideways and can show a dashed target line. setData and
 * setTarget scale each item's count against the larger of the largest count and the target, and
 * store the result as a 0..1 ratio. computeLayout runs through updateLayout, which is public, and
 * a pre-draw listener is registered on the view tree. It works out paddings, plot size, bar
 * spacing and scroll bounds from the view's current size. onDraw places bars at startOffset plus
 * scrollOffset, erases the padding strips over them, then draws the target line, axes, arrows and
 * captions on top. onTouch changes scrollOffset and keeps it inside the computed bounds.
 */
package com.sankuai.mhotel.egg.component.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Xfermode;
import android.support.annotation.Nullable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.utils.CommonUtils2;

import java.util.List;

public class BarChartView extends View implements View.OnTouchListener {
    // parameters
    private int targetValue;  // 目标值
    private String targetNumber;  // 目标值
    private String targetText;  // 描述
    private int startIndex;
    private int barWidth;
    private int visibleCount;
    private int bottomPadding;
    private boolean showTargetLine; // 是否显示目标虚线

    // data
    private List<BarChartItem> items;
    private String rightCaption;
    private String leftCaption;
    /**
     * Target as a share of maxValue, on the same 0..1 scale as each item's ratio; NaN when both
     * the target and every count are 0.
     */
    private float targetRatio;  // 目标值占一定比例
    /**
     * The scale's maximum: the largest count, raised to targetValue if the target is higher.
     */
    private int maxValue = -1;
    /**
     * Horizontal finger travel since ACTION_DOWN, in pixels.
     */
    public float dragDistance;

    // layout
    private Xfermode xfermode;
    public Path arrowPath = new Path();
    private Rect textBounds;
    private Paint linePaint;
    private Paint barPaint;
    private RectF barRect;
    private Paint labelPaint;
    private Paint captionPaint;
    private Rect leftCaptionBounds;
    private Rect rightCaptionBounds;
    private Paint clearPaint;
    private Paint targetLinePaint;
    private TextPaint targetTextPaint;
    private Rect targetTextBounds;
    private Rect targetNumberBounds;

    /**
     * Width in pixels that the bar spacing is spread over; set by computeLayout.
     */
    private float plotWidth;
    /**
     * Pixel height of a bar whose ratio is 1.0.
     */
    private float plotHeight;
    /**
     * Gap before each bar, so bar i starts at barStep*(i+1) + barWidth*i before scrolling.
     */
    private float barStep;
    private int valueLabelOffset;
    private int itemCount;
    /**
     * Shift that brings bar startIndex to the left edge of the plot; it is never positive.
     */
    private float startOffset;
    private int leftPadding;
    private int rightPadding;
    private boolean dragEnabled;
    /**
     * Drag offset added to startOffset; the sum of the two stays within [minScrollOffset,
     * maxScrollOffset].
     */
    private float scrollOffset = 0;
    private float minScrollOffset = Integer.MIN_VALUE;
    private float maxScrollOffset = Integer.MAX_VALUE;
    /**
     * scrollOffset at ACTION_DOWN; each move is measured from it, not from the previous event.
     */
    private float downScrollOffset = 0;
    private float downX = 0;
    private float downY = 0;
    private float swipeRatio = 0;
    private int smallMargin;
    /**
     * DST_OUT with an opaque paint removes the destination pixels under the drawn shape, leaving
     * them transparent.
     */
    private PorterDuff.Mode clearMode = PorterDuff.Mode.DST_OUT;

    public BarChartView(Context context) {
        super(context);
        initPaints();
    }

    public BarChartView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public BarChartView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    public void setData(List<BarChartItem> items, String rightCaption, String leftCaption) {
        this.items = normalizeValues(items);
        // itemCount is cached for drawing; onDraw reads it rather than items.size().
        this.itemCount = this.items.size();
        // Dragging is switched off for a list that fits and back on for a longer one. items must
        // not be null, since it is iterated.
        if (this.itemCount <= visibleCount) {
            setDrag(false);
        } else {
            setDrag(true);
        }
        this.rightCaption = rightCaption;
        this.leftCaption = leftCaption;
        invalidate();
    }

    private List<BarChartItem> normalizeValues(List<BarChartItem> input) {
        // maxValue is reset on each call, so the scale follows the current list and target.
        // Counts [0, 50, 200] with target 100 give maxValue 200, targetRatio 0.5 and ratios
        // 0, 0.25, 1.0.
        maxValue = -1;
        for (BarChartItem item : input) {
            maxValue = Math.max(maxValue, item.getCount());
        }

        // The target can raise the scale so the target line stays inside the plot. With a largest
        // count of 80 and a target of 100, maxValue is 100, targetRatio is 1.0 and the tallest bar
        // reaches 0.8.
        if (maxValue < targetValue) {
            maxValue = targetValue;
        }

        // A target of 0 with all counts 0 gives 0/0 = NaN here. onDraw's targetRatio > 0 test is
        // false for NaN, so no target line is drawn.
        targetRatio = targetValue * 1.0F / maxValue;
        for (BarChartItem item : input) {
            float numericValue = item.getCount() * 1.0F / maxValue;
            // make sure the result is not negative or NaN
            if (!(numericValue >= 0.0F)) {
                numericValue = 0.0F;
            }
            item.setRatio(numericValue);
        }
        return input;
    }

    public void setShowTargerLine(boolean flag) {
        this.showTargetLine = flag;
        // Setting scrollOffset back to 0 returns the view to the startOffset position, undoing any
        // drag.
        scrollOffset = 0;
        this.invalidate();
    }

    public void setTargetNumber(String number) {
        targetNumber = number;
        this.invalidate();
    }

    public void setTarget(int target) {
        targetValue = target;
        // Before setData only the value is stored; setData then scales against it. After setData
        // the existing items are scaled again, so their ratios and targetRatio follow the new
        // target.
        if (items != null) {
            normalizeValues(items);
        }
        this.invalidate();
    }

    public void setTargetText(String text) {
        targetText = text;
        this.invalidate();
    }

    public void setBarCount(int count) {
        // setData reads visibleCount to decide on dragging, so a count changed afterward does not
        // switch dragging on or off.
        visibleCount = count;
        this.invalidate();
    }

    public void setDrag(boolean drag) {
        dragEnabled = drag;
        if (dragEnabled) {
            this.setOnTouchListener(this);
        } else {
            this.setOnTouchListener(null);
        }
    }

    public void setStartIndex(int index) {
        startIndex = index;
        // The index is clamped later by getStartIndex in computeLayout, so values past the end are
        // allowed here.
        scrollOffset = 0;
        this.invalidate();
    }

    private void initPaints() {
        // Bar width is set in dp, and the value label sits half a bar width above the bar's top.
        barWidth = CommonUtils2.dpToPx(10);
        bottomPadding = CommonUtils2.dpToPx(30);
        showTargetLine = false;
        targetNumber = "1234";
        targetText = "浏览量目标";
        valueLabelOffset = barWidth / 2;
        xfermode = new PorterDuffXfermode(clearMode);
        textBounds = new Rect();
        barRect = new RectF();
        rightCaptionBounds = new Rect();
        leftCaptionBounds = new Rect();

        linePaint = new Paint();
        linePaint.setColor(getResources().getColor(R.color.mh_color_doctor_line_color));
        linePaint.setStrokeWidth(CommonUtils2.dpToPx(1));
        linePaint.setAntiAlias(true);

        barPaint = new Paint();
        barPaint.setAntiAlias(true);
        barPaint.setColor(getResources().getColor(R.color.mh_color_doctor_item_start_color));

        labelPaint = new Paint();
        labelPaint.setAntiAlias(true);
        labelPaint.setColor(getResources().getColor(R.color.mh_color_dark3_text));
        labelPaint.setTextSize(CommonUtils2.dpToPx(12));

        captionPaint = new Paint();
        captionPaint.setAntiAlias(true);
        captionPaint.setColor(getResources().getColor(R.color.mh_color_dark3_text));
        captionPaint.setTextSize(CommonUtils2.dpToPx(12));

        clearPaint = new Paint();
        clearPaint.setAntiAlias(true);

        targetLinePaint = new Paint();
        targetLinePaint.setColor(getResources().getColor(R.color.mh_color_doctor_line_color));
        targetLinePaint.setStrokeWidth(CommonUtils2.dpToPx(1));
        targetLinePaint.setStyle(Paint.Style.STROKE);
        targetLinePaint.setAntiAlias(true);

        targetTextPaint = new TextPaint();
        targetTextPaint.setColor(getResources().getColor(R.color.mh_color_doctor_item_text_color));
        targetTextPaint.setTextSize(CommonUtils2.dpToPx(12));
        targetTextPaint.setAntiAlias(true);

        targetTextBounds = new Rect();
        smallMargin = CommonUtils2.dpToPx(5);
        targetNumberBounds = new Rect();
        leftPadding = CommonUtils2.dpToPx(5);
        rightPadding = CommonUtils2.dpToPx(5);

        // Integer.MAX_VALUE is clamped at layout time to items.size() - visibleCount, so the chart
        // opens on its last page.
        setStartIndex(Integer.MAX_VALUE);
        visibleCount = 7;
        // Dragging starts on; setData turns it off when the list fits.
        setDrag(true);
        // An offscreen hardware layer makes the DST_OUT rectangles in onDraw erase only this
        // view's own pixels.
        setLayerType(View.LAYER_TYPE_HARDWARE, clearPaint);

        // register layout listener
        this.getViewTreeObserver().addOnPreDrawListener(new BarChartPreDrawListener(this));
    }


    public final boolean updateLayout() {
        computeLayout();
        return true;
    }

    private void computeLayout() {
        // The layout cannot be computed until setData has supplied items.
        if (items == null) return;
        startIndex = getStartIndex();
        labelPaint.getTextBounds(targetNumber, 0, targetNumber.length(), targetNumberBounds);
        if (showTargetLine) {
            // leftCaption must be non-null here, as its length is read. The left padding widens to
            // fit the measured caption plus 8dp.
            captionPaint.getTextBounds(leftCaption, 0, leftCaption.length(), leftCaptionBounds);
            leftPadding = CommonUtils2.dpToPx(8) + leftCaptionBounds.width();
            // 180 extra pixels on the right leave room for the wrapped target text drawn past the
            // plot.
            rightPadding = CommonUtils2.dpToPx(5) + 180;
        } else {
            captionPaint.getTextBounds(leftCaption, 0, leftCaption.length(), leftCaptionBounds);
            leftPadding = CommonUtils2.dpToPx(8) + leftCaptionBounds.width();
            rightPadding = CommonUtils2.dpToPx(5) + 180;
        }
        plotWidth = this.getWidth() - leftPadding - linePaint.getStrokeWidth() - rightPadding + 10;
        // Room is kept below for the category labels and above the tallest bar for its value
        // label. For example, height 600, bottomPadding 90, text size 36 and offset 15 give
        // 600-90-36-15-5 = 454.
        plotHeight = this.getHeight() - bottomPadding - (int) labelPaint.getTextSize() - valueLabelOffset - 5;
        // The width left after visibleCount bars is split into visibleCount+1 gaps, and 10 is
        // added to each. For example, plotWidth 700, barWidth 30 and 7 bars give (700-210)/8 + 10
        // = 71.25.
        barStep = (plotWidth - barWidth * visibleCount) * 1.0f / (visibleCount + 1) + 10;
        computeScrollBounds();
    }

    private int getStartIndex() {
        // For 20 items with 7 visible, any start index above 13 becomes 13. With fewer items than
        // visibleCount the result is negative, which gives a positive startOffset.
        if (startIndex > items.size() - visibleCount) {
            return items.size() - visibleCount;
        }
        return startIndex;
    }

    private void computeScrollBounds() {
        startOffset = -startIndex * (barStep + barWidth);
        // This is the total offset at which the last bar, plus one trailing gap, ends at
        // plotWidth. With 20 items, barStep 71.25, barWidth 30 and plotWidth 700 it is -2025 -
        // 71.25 + 700 = -1396.25.
        minScrollOffset = -items.size() * (barWidth + barStep) - barStep + plotWidth;
        maxScrollOffset = 0;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int saveState = canvas.save();
        drawBars(canvas);
        clearPaint.setXfermode(xfermode);
        // Bars scrolled under the left padding or the right edge are erased now, before the axes
        // and target line are drawn, so those stay visible.
        canvas.drawRect(0, 0, leftPadding, this.getBottom(), clearPaint);
        canvas.drawRect(this.getWidth() - CommonUtils2.dpToPx(5), 0, this.getWidth(), this.getBottom(), clearPaint);
        canvas.restoreToCount(saveState);
        // The xfermode is removed so the paint does not erase anything on later use.
        clearPaint.setXfermode(null);
        if (showTargetLine && itemCount != 0 && targetRatio > 0) {
            drawTargetLine(canvas);
            drawTargetText(canvas);
            drawTargetNumber(canvas);
        }
        drawAxes(canvas);
        drawArrows(canvas);
        drawCaptions(canvas);
    }

    private void drawTargetLine(Canvas canvas) {
        float targetY = getTargetY();

        int targetDashDistance = CommonUtils2.dpToPx(6);
        int startX = leftPadding + (int) linePaint.getStrokeWidth();
        // Each dash is 5dp long and dashes repeat every 6dp, leaving a 1dp gap. The line runs 20
        // pixels past the plot's right padding.
        while (startX < this.getWidth() - rightPadding + 20) {
            canvas.drawLine(startX, targetY, startX + CommonUtils2.dpToPx(5), targetY, targetLinePaint);
            startX += targetDashDistance;
        }
    }

    private void drawTargetText(Canvas canvas) {
        float targetY = getTargetY();
        int textStartX = this.getWidth() - rightPadding + 30;
        targetTextBounds.set(textStartX, (int) targetY, this.getWidth() - 50, this.getHeight());
        // The text wraps to the width between textStartX and 50 pixels short of the right edge.
        StaticLayout layout = new StaticLayout(targetText, targetTextPaint, targetTextBounds.width(), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);

        canvas.save();
        targetTextPaint.setTextAlign(Paint.Align.LEFT);
        // The layout is shifted up by its own height so the wrapped text's bottom sits on the
        // target line.
        canvas.translate(targetTextBounds.left, targetTextBounds.top - layout.getHeight());
        layout.draw(canvas);
        canvas.restore();
    }


    private void drawTargetNumber(Canvas canvas) {
        float targetY = getTargetY();
        // The number is measured with labelPaint but drawn with targetTextPaint. It is centred
        // across the left padding and vertically on the target line.
        labelPaint.getTextBounds(targetNumber, 0, targetNumber.length(), textBounds);
        canvas.drawText(targetNumber,
                (leftPadding - textBounds.width()) / 2.0f,
                targetY + textBounds.height() / 2.0f,
                targetTextPaint);
    }

    private float getTargetY() {
        // This is the same formula as a bar's top, so a bar whose count equals the target ends
        // exactly on the line.
        return this.getHeight() - targetRatio * plotHeight - bottomPadding;
    }

    private void drawBars(Canvas canvas) {
        // With 20 items and startIndex 13, startOffset is -13*101.25 = -1316.25. Dragging then
        // lets scrollOffset range from -80 to 1316.25.
        float offset = scrollOffset + startOffset;
        for (int i = 0; i < itemCount; i++) {
            float left = barStep * (i + 1) + barWidth * i + offset + leftPadding;
            float top = this.getHeight() - items.get(i).getRatio() * plotHeight - bottomPadding;
            float right = left + barWidth;
            float bottom = this.getHeight() - bottomPadding;
            int radius = barWidth / 2;

            // Bars lying wholly right of the plot or wholly left of the axis are skipped; partly
            // visible ones are drawn and then trimmed by the clear rectangles.
            if (!(left >= this.getWidth() - rightPadding) && !(right <= leftPadding)) {
                // A new gradient is built for each bar from its own top to bottom, so short bars
                // still show the full colour range.
                Shader shader = new LinearGradient(left,
                        top,
                        left,
                        bottom,
                        getResources().getColor(R.color.mh_color_doctor_item_start_color),
                        getResources().getColor(R.color.mh_color_doctor_item_end_color),
                        Shader.TileMode.MIRROR);
                barPaint.setShader(shader);
                barRect.set(left, top, right, bottom);
                canvas.drawRoundRect(barRect, radius, radius, barPaint);
                // The full-height rounded rect is overlaid with a plain rect starting one radius
                // down. That squares off the bottom corners and leaves only the top rounded.
                barRect.set(left, top + radius, right, bottom);
                canvas.drawRect(barRect, barPaint);

                String label = items.get(i).getLabel();
                labelPaint.getTextBounds(label, 0, label.length(), textBounds);
                // The x position works out to the bar's centre minus half the label width; integer
                // division rounds the halves down. The baseline is centred in the bottom padding.
                canvas.drawText(label,
                        barStep * (i + 1) + barWidth * (i + 1) - barWidth / 2 - textBounds.width() / 2 + offset + leftPadding,
                        this.getHeight() - bottomPadding / 2 + textBounds.height() / 2,
                        labelPaint);

                String value = String.valueOf(items.get(i).getCount());
                labelPaint.getTextBounds(value, 0, value.length(), textBounds);
                // The value is centred over the bar, with its baseline valueLabelOffset above the
                // bar's top.
                canvas.drawText(value,
                        barStep * (i + 1) + barWidth * i + barWidth / 2 - textBounds.width() / 2 + offset + leftPadding,
                        this.getHeight() - items.get(i).getRatio() * plotHeight - valueLabelOffset - bottomPadding,
                        labelPaint);
            }
        }
    }

    private void drawArrows(Canvas canvas) {
        int arrowWidth = CommonUtils2.dpToPx(5);
        int arrowHeight = CommonUtils2.dpToPx(5);

        arrowPath.reset();
        // The upward triangle caps the left axis at x = leftPadding. linePaint keeps the default
        // fill style, so it draws as a solid shape.
        arrowPath.moveTo(leftPadding - arrowWidth, arrowHeight);
        arrowPath.lineTo(leftPadding, 0);
        arrowPath.lineTo(leftPadding + arrowWidth, arrowHeight);
        arrowPath.close();
        canvas.drawPath(arrowPath, linePaint);

        arrowPath.reset();
        // The right-pointing triangle ends at the horizontal axis's end, 50 pixels in from the
        // right edge.
        arrowPath.moveTo(this.getWidth() - 50 - arrowWidth, this.getHeight() - bottomPadding + arrowWidth);
        arrowPath.lineTo(this.getWidth() - 50, this.getHeight() - bottomPadding);
        arrowPath.lineTo(this.getWidth() - 50 - arrowWidth, this.getHeight() - bottomPadding - arrowWidth);
        arrowPath.close();
        canvas.drawPath(arrowPath, linePaint);
    }

    private void drawCaptions(Canvas canvas) {
        // The captions are drawn as a pair: if either is empty, neither is drawn.
        if (TextUtils.isEmpty(rightCaption) || TextUtils.isEmpty(leftCaption)) {
            return;
        }
        captionPaint.getTextBounds(rightCaption, 0, rightCaption.length(), rightCaptionBounds);
        canvas.drawText(rightCaption,
                this.getWidth() - 50 - rightCaptionBounds.width(),
                this.getHeight() - bottomPadding / 2 + textBounds.height() / 2,
                captionPaint);

        captionPaint.getTextBounds(leftCaption, 0, leftCaption.length(), leftCaptionBounds);
        // Its baseline is at the caption's own height, so the text sits at the top-left corner
        // above the vertical axis.
        canvas.drawText(leftCaption,
                0,
                leftCaptionBounds.height(),
                captionPaint);
    }

    private void drawAxes(Canvas canvas) {
        int leftAxisX = this.leftPadding;
        int bottomAxisY = this.getHeight() - bottomPadding;
        int rightAxisX = this.getWidth() - 50;
        canvas.drawLine(leftAxisX, 0, leftAxisX, bottomAxisY, linePaint);
        canvas.drawLine(rightAxisX, bottomAxisY, leftAxisX, bottomAxisY, linePaint);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN: // 手指按下
                downScrollOffset = scrollOffset;
                downX = motionEvent.getX();
                downY = motionEvent.getY();
                // The parent is stopped from intercepting at once, so a horizontal drag is not
                // taken over by a scrolling container.
                this.getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE: // 手指移动
                dragDistance = motionEvent.getX() - downX;
                // The offset is clamped so that scrollOffset + startOffset stays within
                // [minScrollOffset, 0], keeping the first and last bars from moving past their
                // limits.
                if (downScrollOffset + dragDistance + startOffset > maxScrollOffset) {
                    scrollOffset = maxScrollOffset - startOffset;
                } else if (downScrollOffset + dragDistance + startOffset < minScrollOffset) {
                    scrollOffset = minScrollOffset - startOffset;
                } else {
                    scrollOffset = downScrollOffset + dragDistance;
                }
                invalidate();
                // The drag is handed back to the parent when vertical travel is at least three
                // times horizontal; for example dx 10 and dy 30 give 3. If dx is 0, any vertical
                // travel gives Infinity and hands off, while dx and dy both 0 give NaN, which does
                // not.
                swipeRatio = Math.abs(downY - motionEvent.getY()) / Math.abs(downX - motionEvent.getX());
                if (swipeRatio >= 3) {
                    this.getParent().requestDisallowInterceptTouchEvent(false);
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP: // 手指弹起
                dragDistance = motionEvent.getX() - downX;
                // The release applies the same clamp as a move. dragDistance is cleared only when
                // the release lands inside the bounds; a clamped release leaves the last distance
                // in the public field.
                if (downScrollOffset + dragDistance + startOffset > maxScrollOffset) {
                    scrollOffset = maxScrollOffset - startOffset;
                } else if (downScrollOffset + dragDistance + startOffset < minScrollOffset) {
                    scrollOffset = minScrollOffset - startOffset;
                } else {
                    scrollOffset = downScrollOffset + dragDistance;
                    dragDistance = 0;
                }
                invalidate();
                break;
        }
        return true;
    }
}
