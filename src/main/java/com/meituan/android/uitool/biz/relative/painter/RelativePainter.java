/*
 * Draws the overlays used to measure relative positions. The constructor sets up two paints
 * inherited from RulerPainter: a thin stroke for outlining bounds, and a dashed paint for guide
 * lines. drawEdgeLines extends every edge of a selected node across the screen. drawBounds
 * outlines a node, and drawInnerDistances measures from a nested rectangle to its container. The
 * color of selectedPaint is shared state, and drawEdgeLines and drawBounds each set it before
 * drawing.
 */
package com.meituan.android.uitool.biz.relative.painter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.NonNull;

import com.meituan.android.uitool.base.painter.RulerPainter;
import com.meituan.android.uitool.helper.mode.ViewNode;
import com.meituan.android.uitool.utils.DisplayUtils;
import com.meituan.android.uitool.utils.ResourceUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

/**
 * 相对位置画笔
 */
public class RelativePainter extends RulerPainter {

    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    /**
     * Pixel size handed to every drawDimension call; it is 2dp converted by DisplayUtils.
     */
    public int markerWidth;

    public RelativePainter(Context context) {
        if (com.meituan.robust.PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "abffc85d7db127695a2e3a4a45b99b92", 4611686018427387904L)) {
            com.meituan.robust.PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "abffc85d7db127695a2e3a4a45b99b92");
            return;
        }
        markerWidth = DisplayUtils.dpToPx(2.0F);
        this.context = context;
        selectedPaint.setColor(context.getResources().getColor(R.color.pxe_theme_color));
        selectedPaint.setStyle(Paint.Style.STROKE);
        selectedPaint.setStrokeWidth(1);

        // The pattern is a 4dp dash, then an 8dp gap, at phase 0, so a third of each 12dp stretch
        // of guide line is drawn.
        int dashLine = DisplayUtils.dpToPx(4.0F);
        int dashInterval = DisplayUtils.dpToPx(8.0F);
        linePaint.setColor(ResourceUtils.getResources2().getColor(R.color.pxe_7BBCFF));
        linePaint.setPathEffect(new DashPathEffect(new float[]{dashLine, dashInterval}, 0));
    }

    public void drawEdgeLines(Canvas canvas, @NonNull ViewNode selected) {
        if (com.meituan.robust.PatchProxy.isSupport(new Object[]{canvas, selected}, this, changeQuickRedirect, false, "8e4d024c456fb421f42da187f50d7900", 4611686018427387904L)) {
            com.meituan.robust.PatchProxy.accessDispatch(new Object[]{canvas, selected}, this, changeQuickRedirect, false, "8e4d024c456fb421f42da187f50d7900");
            return;
        }
        Rect rect = selected.getBounds();
        // Top and bottom run across the full screen width, and left and right across the full
        // height, so the node's edges can be compared with any other view.
        canvas.drawLine(0, rect.top, screenWidth, rect.top, linePaint);
        canvas.drawLine(0, rect.bottom, screenWidth, rect.bottom, linePaint);
        canvas.drawLine(rect.left, 0, rect.left, screenHeight, linePaint);
        canvas.drawLine(rect.right, 0, rect.right, screenHeight, linePaint);

        // Switches the shared selectedPaint to a second color; it keeps that color until
        // drawBounds runs again.
        selectedPaint.setColor(context.getResources().getColor(R.color.pxe_007EFF));
        canvas.drawRect(rect, selectedPaint);
    }

    public void drawBounds(Canvas canvas, @NonNull ViewNode selected) {
        if (com.meituan.robust.PatchProxy.isSupport(new Object[]{canvas, selected}, this, changeQuickRedirect, false, "ec4be037cc396e49603c8c078a0ae13d", 4611686018427387904L)) {
            com.meituan.robust.PatchProxy.accessDispatch(new Object[]{canvas, selected}, this, changeQuickRedirect, false, "ec4be037cc396e49603c8c078a0ae13d");
            return;
        }
        Rect rect = selected.getBounds();
        // This reset is needed because drawEdgeLines may have left the paint in its other color.
        selectedPaint.setColor(context.getResources().getColor(R.color.pxe_theme_color));
        canvas.drawRect(rect, selectedPaint);
    }

    public void drawInnerDistances(Canvas canvas, Rect child, Rect sub) {
        if (com.meituan.robust.PatchProxy.isSupport(new Object[]{canvas, child, sub}, this, changeQuickRedirect, false, "63b6b20821f374da79fcaeef14b3ea63", 4611686018427387904L)) {
            com.meituan.robust.PatchProxy.accessDispatch(new Object[]{canvas, child, sub}, this, changeQuickRedirect, false, "63b6b20821f374da79fcaeef14b3ea63");
            return;
        }
        // Draws only when sub lies fully inside child, with shared edges allowed; overlapping or
        // outside rectangles draw nothing.
        if (sub.left >= child.left && sub.right <= child.right && sub.top >= child.top && sub.bottom <= child.bottom) {
            // Despite its name, this is the vertical midpoint of sub, used as the y of both
            // horizontal dimensions; the integer division means top 100 and height 51 give 125.
            float x = sub.top + sub.height() / 2;
            drawDimension(canvas, sub.left, x, child.left, x, markerWidth);
            drawDimension(canvas, sub.right, x, child.right, x, markerWidth);

            // This is the horizontal midpoint, e.g. left 40 and width 20 give 50. Dimensions then
            // run from sub.top to child.top and from sub.bottom to child.bottom.
            float y = sub.left + sub.width() / 2;
            drawDimension(canvas, y, sub.top, y, child.top, markerWidth);
            drawDimension(canvas, y, sub.bottom, y, child.bottom, markerWidth);
        }
    }
}
