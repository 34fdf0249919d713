/*
 * Draws a repeated, rotated text watermark across its bounds, using values copied from a
 * WaterMarkConfig at construction. draw() sets up one reused Paint from those values, rotates the
 * canvas, tiles the text in staggered rows and then restores the canvas. The alpha and
 * colour-filter hooks do nothing, so only the config controls how the text looks.
 */
package com.meituan.msi.api.image.watermark;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class WaterMarkDrawable extends Drawable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Paint paint;
    private String text;
    private float rotation;
    private int textColor;
    private int textAlpha;
    private float textSize;

    public WaterMarkDrawable(WaterMarkConfig config) {
        Object[] objArr = {config};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8388eae7d06aa9a1b7bfe71e1e3cfe3f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8388eae7d06aa9a1b7bfe71e1e3cfe3f");
            return;
        }
        text = config.getText();
        textColor = config.getTextColor();
        textAlpha = config.getTextAlpha();
        textSize = config.getTextSize();
        rotation = config.getRotation();
        paint = new Paint();
    }

    @Override
    public void draw(Canvas canvas) {
        Object[] objArr = {canvas};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "525192d92273b7fd4ef9bc6a3ce4cdc6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "525192d92273b7fd4ef9bc6a3ce4cdc6");
            return;
        }
        // The right and bottom edges are used rather than width and height, so tiling covers
        // everything from the canvas origin to the far corner of the bounds.
        int width = getBounds().right;
        int height = getBounds().bottom;
        // The diagonal length lets rows still reach the far corner after rotation; for bounds of
        // 300×400, f is 500.
        int f = (int) Math.sqrt((width * width) + (height * height));
        paint.setColor(textColor);
        paint.setAlpha(textAlpha);
        paint.setTextSize(textSize);
        paint.setAntiAlias(true);
        float textWidth = paint.measureText(text);
        // Empty text measures 0, so the method returns before any rotation or drawing.
        if (textWidth <= 0) {
            return;
        }
        canvas.drawColor(Color.TRANSPARENT);
        canvas.save();
        // The canvas rotates about the origin (0,0), not the centre. The save() before it and the
        // restore() after keep the rotation out of later drawing.
        canvas.rotate(rotation);
        // Tile the text over the rotated canvas, shifting every other row by one text width
        int row = 0;
        // With f = 500, rows sit at y = 50, 112, 174 … 484, which is eight rows with a step of 62.
        // Math.max keeps the step at least 1, so a tiny f cannot loop forever.
        for (int y = f / 10; y <= f; y += Math.max(f / 8, 1)) {
            // Each row starts one full width to the left, so text rotated in from outside the
            // bounds still fills the edge. Odd rows shift right by one text width to stagger the
            // pattern.
            float x = -width + ((row % 2) * textWidth);
            while (x < width) {
                canvas.drawText(text, x, y, paint);
                // This step leaves a gap of 1.5 text widths between copies.
                x += textWidth * 2.5;
            }
            row++;
        }
        canvas.restore();
    }

    /**
     * Left empty, because the config's alpha is applied to the Paint on every draw instead.
     */
    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

}
