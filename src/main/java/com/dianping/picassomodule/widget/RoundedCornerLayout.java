/*
 * Rounds the visible corners of its children by drawing them into an offscreen layer and then
 * painting over each corner whose radius is positive. Each painted shape is the square corner
 * region minus a quarter circle, so cornerPaint decides how those pixels combine with the
 * children's drawing. Height capping is inherited from MaxHeightLayout.
 */
package com.dianping.picassomodule.widget;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

@SuppressLint("ViewConstructor")
public class RoundedCornerLayout extends MaxHeightLayout {

    private Paint cornerPaint;
    private Paint layerPaint;

    private float topLeftRadius;
    private float topRightRadius;
    private float bottomLeftRadius;
    private float bottomRightRadius;

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Drawing into a separate layer keeps the corner shapes from touching whatever lies
        // beneath this view; the layer is composited with layerPaint at the matching restore
        // below.
        canvas.saveLayer(new RectF(0, 0, canvas.getWidth(), canvas.getHeight()), layerPaint, Canvas.ALL_SAVE_FLAG);
        super.dispatchDraw(canvas);
        drawTopLeftCorner(canvas);
        drawTopRightCorner(canvas);
        drawBottomLeftCorner(canvas);
        drawBottomRightCorner(canvas);
        canvas.restore();
    }


    private void drawTopLeftCorner(Canvas canvas) {
        if (topLeftRadius > 0) {
            Path path = new Path();
            // With radius 10: start at (0,10), go to the origin, then to (10,0); the arc on oval
            // (0,0,20,20) runs from its top point anticlockwise to its left point (0,10), and
            // closing yields the region outside the curve.
            path.moveTo(0, topLeftRadius);
            path.lineTo(0, 0);
            path.lineTo(topLeftRadius, 0);
            path.arcTo(new RectF(0, 0, topLeftRadius * 2, topLeftRadius * 2), -90, -90);
            path.close();
            canvas.drawPath(path, cornerPaint);
        }
    }

    private void drawTopRightCorner(Canvas canvas) {
        if (topRightRadius > 0) {
            int width = getWidth();
            Path path = new Path();
            path.moveTo(width - topRightRadius, 0);
            path.lineTo(width, 0);
            path.lineTo(width, topRightRadius);
            // The arc runs from the oval's right point (width, r) anticlockwise to its top point
            // (width - r, 0), bounding the top-right corner region.
            path.arcTo(new RectF(width - topRightRadius * 2, 0, width, topRightRadius * 2), 0, -90);
            path.close();
            canvas.drawPath(path, cornerPaint);
        }
    }

    private void drawBottomLeftCorner(Canvas canvas) {
        if (bottomLeftRadius > 0) {
            int height = getHeight();
            Path path = new Path();
            path.moveTo(0, height - bottomLeftRadius);
            path.lineTo(0, height);
            path.lineTo(bottomLeftRadius, height);
            // The arc runs clockwise from the oval's bottom point (r, height) to its left point
            // (0, height - r).
            path.arcTo(new RectF(0, height - bottomLeftRadius * 2, bottomLeftRadius * 2, height), 90, 90);
            path.close();
            canvas.drawPath(path, cornerPaint);
        }
    }

    private void drawBottomRightCorner(Canvas canvas) {
        if (bottomRightRadius > 0) {
            int height = getHeight();
            int width = getWidth();
            Path path = new Path();
            path.moveTo(width - bottomRightRadius, height);
            path.lineTo(width, height);
            path.lineTo(width, height - bottomRightRadius);
            // The arc runs clockwise from the oval's right point (width, height - r) to its bottom
            // point (width - r, height).
            path.arcTo(new RectF(width - bottomRightRadius * 2, height - bottomRightRadius * 2, width, height), 0, 90);
            path.close();
            canvas.drawPath(path, cornerPaint);
        }
    }
}
