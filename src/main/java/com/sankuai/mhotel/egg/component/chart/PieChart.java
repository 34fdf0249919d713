/*
 * Custom view that draws a ring chart from a ChartModel. Each item becomes an annular slice whose
 * sweep is its getPercent share of a full turn, starting at the top and going clockwise. Ring
 * radii, divider width and color, empty color and label options are read once from XML attributes
 * in the constructor. setPieData stores the model and invalidates the view. onDraw paints one of
 * three things: an emptyColor ring when there is no data or the total is not positive, a full ring
 * when one item reaches 100 percent, or otherwise the slices followed by radial dividers.
 * drawLabels then optionally stacks the item labels in the hole.
 */
package com.sankuai.mhotel.egg.component.chart;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.component.chart.model.ChartModel;

public class PieChart extends View {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Xfermode xfermode;
    private Paint maskPaint;
    private Paint slicePaint;
    private Paint dividerPaint;
    /**
     * slicePath and sliceRect are reset and refilled on every draw rather than allocated inside
     * onDraw.
     */
    private RectF sliceRect;
    private Path slicePath;
    private int dividerColor;
    private int emptyColor;
    private int dividerWidth;
    /**
     * Both radii are in pixels from the view center. The ring only has a hole when innerRadius is
     * smaller than outerRadius.
     */
    private int innerRadius;
    private int outerRadius;
    private boolean drawText;
    private int textSize;
    private ChartModel pieData;

    public PieChart(Context context) {
        // Chains to the three-argument constructor, which does all the setup; the PatchProxy check
        // here runs only after that setup has finished.
        this(context, null);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "45470baa396098af6a65ac9a1f4e3929", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "45470baa396098af6a65ac9a1f4e3929");
            return;
        }
    }

    public PieChart(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "e4d3b6afba881754df204904e79069f2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "e4d3b6afba881754df204904e79069f2");
            return;
        }
    }

    public PieChart(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "f0e3a9b6a96a3329d4e4648e825f1d27", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "f0e3a9b6a96a3329d4e4648e825f1d27");
            return;
        }
        // Must be created before initAttributes, because maskPaint takes this xfermode there.
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "9c116dd2c4e88f884f0a38d0f4aeb8c1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "9c116dd2c4e88f884f0a38d0f4aeb8c1");
            return;
        }
        // The indexes passed to the getters below are positions in this array, not attribute ids:
        // 0 divider color, 1 divider width, 2 drawText, 3 empty color, 4 inner radius, 5 outer
        // radius, 6 text size. Reordering the array silently swaps values.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, new int[]{
                R.attr.dividerColor, R.attr.dividerWidth, R.attr.drawText, R.attr.emptyColor, R.attr.innerRadius, R.attr.outerRadius, R.attr.textSize
        });
        dividerColor = typedArray.getColor(0, Color.WHITE);
        emptyColor = typedArray.getColor(3, Color.GRAY);
        // The fallbacks are raw pixels (divider 15, outer 500, inner 300, text 10) and are used
        // when the attribute is absent.
        dividerWidth = typedArray.getDimensionPixelSize(1, 15);
        outerRadius = typedArray.getDimensionPixelSize(5, 500);
        innerRadius = typedArray.getDimensionPixelSize(4, 300);
        drawText = typedArray.getBoolean(2, false);
        textSize = typedArray.getDimensionPixelSize(6, 10);
        typedArray.recycle();

        slicePath = new Path();


        slicePaint = new Paint();
        slicePaint.setAntiAlias(true);
        slicePaint.setStyle(Paint.Style.FILL);

        maskPaint = new Paint();
        maskPaint.setStyle(Paint.Style.FILL);
        maskPaint.setColor(Color.WHITE);
        maskPaint.setXfermode(xfermode);

        dividerPaint = new Paint();
        dividerPaint.setStyle(Paint.Style.STROKE);
        dividerPaint.setStrokeWidth(dividerWidth);
        dividerPaint.setColor(dividerColor);
        dividerPaint.setAntiAlias(true);

        sliceRect = new RectF();
    }

    public void setPieData(ChartModel pieData) {
        if (PatchProxy.isSupport(new Object[]{pieData}, this, changeQuickRedirect, false, "0cec2f5c8532728e62b1c174d2121ef5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{pieData}, this, changeQuickRedirect, false, "0cec2f5c8532728e62b1c174d2121ef5");
            return;
        }
        // A null model is accepted; it makes onDraw paint the empty ring, and drawLabels then
        // draws nothing.
        this.pieData = pieData;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, "f325ca568ef58d846ce270f8f925f480", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, "f325ca568ef58d846ce270f8f925f480");
            return;
        }
        super.onDraw(canvas);
        int cx = getWidth() / 2;
        int cy = getHeight() / 2;
        // This test also covers a model that has items whose total is zero or negative.
        if (pieData == null || pieData.getTotal() <= 0) {
            //绘制空白圆环
            slicePaint.setColor(emptyColor);
            slicePath.reset();
            // The inner circle is clockwise and the outer one counter-clockwise. Under the path's
            // default winding fill, that opposite direction leaves the inner disc unfilled, which
            // produces a ring.
            slicePath.addCircle(cx, cy, innerRadius, Path.Direction.CW);
            slicePath.addCircle(cx, cy, outerRadius, Path.Direction.CCW);
            canvas.drawPath(slicePath, slicePaint);
        } else {
            //绘制每一扇扇环
            double startAngle = -Math.PI / 2;
            double sweepAngle = 0;
            // startAngle begins at -π/2, which is 12 o'clock. Because screen y points down,
            // growing angles run clockwise.
            for (int i = 0; i < pieData.getItemCount(); i++) {
                // Adds the previous slice's sweep. For percents 0.25 and 0.5, slice 0 spans -90°
                // to 0° and slice 1 spans 0° to 180°.
                startAngle += sweepAngle;
                sweepAngle = 2 * Math.PI * pieData.getPercent(i);
                // An item at or above 100 percent draws the whole ring and labels, then returns.
                // Any remaining items and the dividers are skipped.
                if (pieData.getPercent(i) >= 1) {
                    //占满了
                    slicePaint.setColor(pieData.getColor(i));
                    slicePath.reset();
                    slicePath.addCircle(cx, cy, innerRadius, Path.Direction.CW);
                    slicePath.addCircle(cx, cy, outerRadius, Path.Direction.CCW);
                    canvas.drawPath(slicePath, slicePaint);
                    drawLabels(canvas);
                    return;
                }
                slicePath.reset();
                float startX = (float) Math.cos(startAngle);
                float startY = (float) Math.sin(startAngle);
                // The outline runs from the inner edge out to the outer edge, along the outer arc,
                // back in to the inner edge, and then backwards along the inner arc to the start.
                // This gives one closed annular sector.
                slicePath.moveTo(cx + innerRadius * startX, cy + innerRadius * startY);
                slicePath.lineTo(cx + outerRadius * startX, cy + outerRadius * startY);
                sliceRect.set(cx - outerRadius, cy - outerRadius, cx + outerRadius, cy + outerRadius);
                // arcTo is called without forceMoveTo, so a straight segment joins the current
                // point to the arc's start, which here is the same point.
                slicePath.arcTo(sliceRect, (float) Math.toDegrees(startAngle), (float) Math.toDegrees(sweepAngle));
                float endX = (float) Math.cos(startAngle + sweepAngle);
                float endY = (float) Math.sin(startAngle + sweepAngle);
                slicePath.lineTo(cx + innerRadius * endX, cy + innerRadius * endY);
                sliceRect.set(cx - innerRadius, cy - innerRadius, cx + innerRadius, cy + innerRadius);
                // The negative sweep walks the inner arc back from the slice's end angle to its
                // start angle.
                slicePath.arcTo(sliceRect, (float) Math.toDegrees(startAngle + sweepAngle), (float) Math.toDegrees(-sweepAngle));

                slicePaint.setColor(pieData.getColor(i));
                canvas.drawPath(slicePath, slicePaint);
            }
            //绘制分割线
            if (pieData.getItemCount() > 1) {
                // Dividers are drawn only when there is more than one item. The canvas is moved so
                // that the ring center is the origin.
                canvas.save();
                canvas.translate(cx, cy);
                for (int i = 0; i < pieData.getItemCount(); i++) {
                    // Rotations accumulate, and each line is drawn straight up from the inner to
                    // the outer radius. For percents 0.25 and 0.75, lines land at 90° (the end of
                    // slice 0) and at 360° (the shared top boundary).
                    canvas.rotate(pieData.getPercent(i) * 360);
                    canvas.drawLine(0, -innerRadius, 0, -outerRadius, dividerPaint);
                }
                canvas.restore();
            }
        }
        // Labels are drawn after the slices so that the text sits on top.
        drawLabels(canvas);
    }

    private void drawLabels(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, "bd4f8741332e15f850e9ae961da73e60", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, "bd4f8741332e15f850e9ae961da73e60");
            return;
        }
        // The labels use slicePaint, so its text size, alignment and per-item color are set here
        // on every call.
        if (drawText && pieData != null) {
            int cx = getWidth() / 2;
            int cy = getHeight() / 2;
            slicePaint.setTextSize(textSize);
            slicePaint.setTextAlign(Paint.Align.CENTER);
            float interval = 3;
            float textHeight = slicePaint.descent() - slicePaint.ascent();
            // With n lines, the block height is n text heights plus 3 pixels between lines. For n
            // = 2 and textHeight = 12, allHeight is 27, so the baselines fall at cy - 1.5 and cy +
            // 13.5.
            float allHeight = textHeight * pieData.getItemCount() + interval * (pieData.getItemCount() - 1);
            float y = cy - allHeight / 2 + textHeight;//首行基线
            for (int i = 0; i < pieData.getItemCount(); i++) {
                slicePaint.setColor(pieData.getColor(i));
                canvas.drawText(pieData.getLabel(i), cx, y, slicePaint);
                y += textHeight + interval;
            }
        }
    }
}
