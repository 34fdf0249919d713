/*
 * Highlights the selected view's bounds with a shaded rectangle and draws its width and height
 * rulers through the shared RulerPainter. Each ruler goes outside the rectangle unless the screen
 * edge leaves no room. On touch up it calls the inherited reset listener.
 */
package com.meituan.android.uitool.biz.attr.behavior;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.meituan.android.uitool.base.behavior.EmptyBehavior;
import com.meituan.android.uitool.base.painter.RulerPainter;
import com.meituan.android.uitool.utils.ResourceUtils;
import com.sankuai.mhotel.R;

/**
 * 已选择View行为
 */
public class SelectedViewBehavior extends EmptyBehavior {

    public SelectedViewBehavior(RulerPainter rulerPainter) {
        super(rulerPainter);
        // Changes selectedPaint on the shared painter, so the color stays for any other code that
        // draws with the same RulerPainter instance.
        painter.selectedPaint.setColor(ResourceUtils.getResources().getColor(R.color.pxe_attr_selected_view_bg));
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onActionUp(MotionEvent event) {

        super.onActionUp(event);

        // The listener runs after the base handling, and the event is reported as not consumed.
        if (resetListener != null) {
            resetListener.onReset();
        }

        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void draw(Canvas canvas) {
        // Nothing is drawn until the inherited currentMode holds a selection.
        if (currentMode != null) {
            Rect rect = currentMode.getRect();

            canvas.drawRect(rect, painter.selectedPaint);

            // Width ruler: drawn inside the top edge if the rectangle nearly fills the screen
            // height, below it if only the top lacks room, and above it otherwise.
            if (rect.top - painter.tickLength <= 0 && rect.bottom + painter.tickLength >= painter.screenHeight) {
                painter.drawDimension(canvas, rect.left, rect.top + painter.tickLength, rect.right, rect.top + painter.tickLength);
            } else if (rect.top - painter.tickLength < 0 && rect.bottom + painter.tickLength < painter.screenHeight) {
                painter.drawDimension(canvas, rect.left, rect.bottom + painter.tickLength, rect.right, rect.bottom + painter.tickLength);
            } else {
                painter.drawDimension(canvas, rect.left, rect.top - painter.tickLength, rect.right, rect.top - painter.tickLength);
            }

            // Height ruler: drawn inside the right edge if both sides lack room, left of the
            // rectangle if only the right lacks room, and right of it otherwise. With tickLength
            // 15 and screenWidth 1080, a rectangle with right=1075 and left=200 gets its ruler at
            // x=185.
            if (rect.right + painter.tickLength >= painter.screenWidth && rect.left - painter.tickLength <= 0) {
                painter.drawDimension(canvas, rect.right - painter.tickLength, rect.top, rect.right - painter.tickLength, rect.bottom);
            } else if (rect.right + painter.tickLength >= painter.screenWidth && rect.left - painter.tickLength > 0) {
                painter.drawDimension(canvas, rect.left - painter.tickLength, rect.top, rect.left - painter.tickLength, rect.bottom);
            } else {
                painter.drawDimension(canvas, rect.right + painter.tickLength, rect.top, rect.right + painter.tickLength, rect.bottom);
            }
        }

    }
}
