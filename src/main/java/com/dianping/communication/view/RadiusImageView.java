/*
 * Image view that clips its drawing to a rectangle with the two top corners rounded by 20 pixels
 * and the bottom corners square. Each constructor sets the radii and allocates the path and
 * rectangle that onDraw reuses on every frame.
 */
package com.dianping.communication.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class RadiusImageView extends AppCompatImageView {
    // corner radii (x, y pairs): only the two top corners are rounded
    private float[] radii;

    public Path clipPath;
    public RectF roundRect;

    public RadiusImageView(Context paramContext) {
        super(paramContext);
        this.radii = new float[]{20.0F, 20.0F, 20.0F, 20.0F, 0.0F, 0.0F, 0.0F, 0.0F};
        initShapes();
    }

    public RadiusImageView(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        this.radii = new float[]{20.0F, 20.0F, 20.0F, 20.0F, 0.0F, 0.0F, 0.0F, 0.0F};
        initShapes();
    }

    public RadiusImageView(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
        this.radii = new float[]{20.0F, 20.0F, 20.0F, 20.0F, 0.0F, 0.0F, 0.0F, 0.0F};
        initShapes();
    }

    public void initShapes() {
        this.clipPath = new Path();
        this.roundRect = new RectF();
    }

    @Override
    public void onDraw(Canvas paramCanvas) {
        // The rectangle is rebuilt from the current width and height on every draw, so a resize
        // applies on the next frame.
        this.roundRect.right = getWidth();
        this.roundRect.bottom = getHeight();
        this.roundRect.left = 0.0F;
        this.roundRect.top = 0.0F;
        this.clipPath.reset();
        this.clipPath.addRoundRect(this.roundRect, this.radii, Path.Direction.CW);
        // Clipping must come before super.onDraw so the image is painted inside the rounded path;
        // after it, the corners would stay square.
        paramCanvas.clipPath(this.clipPath);
        super.onDraw(paramCanvas);
    }
}
