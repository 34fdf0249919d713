/*
 * Draws one dashed line centred in the view, either vertical or horizontal, with color, dash
 * length, gap and orientation taken from XML attributes. The three-argument constructor reads the
 * attributes and prepares a stroke Paint and an empty Path; the shorter constructors only chain
 * into it. onDraw builds the path and dash pattern lazily from the current size. onSizeChanged
 * clears the pathInitialized flag, so the next draw rebuilds them.
 */
package com.sankuai.mhotel.egg.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

public class DottedLineView extends View {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int dashColor;
    private int dashGap;
    /**
     * 0 draws a vertical line down the middle and any other value draws a horizontal line across
     * it; it is 0 when the attribute is absent.
     */
    private int dashOrientation;
    private int dashWidth;
    /**
     * False until onDraw has built the path and dash effect for the current size; onSizeChanged
     * sets it back to false.
     */
    private boolean pathInitialized;
    private Paint paint;
    private Path path;

    public DottedLineView(Context context) {
        this(context, (AttributeSet) null, 0);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1393c3d9bbd291172a4d529b82cb8b67", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1393c3d9bbd291172a4d529b82cb8b67");
        }
    }

    public DottedLineView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
        Object[] objArr = {context, attributeSet};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d26b3dc9ecfacad1b77d7ac8d51eaee3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d26b3dc9ecfacad1b77d7ac8d51eaee3");
        }
    }

    public DottedLineView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        Object[] objArr = {context, attributeSet, Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "dbe06183d991fde961a30f9f33658842", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "dbe06183d991fde961a30f9f33658842");
            return;
        }
        // getColor, getDimensionPixelSize and getInt index into this array, not into attribute
        // ids: 0 is color, 1 gap, 2 orientation and 3 width.
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, new int[]{R.attr.dash_color, R.attr.dash_gap, R.attr.dash_orientation, R.attr.dash_width}, i, 0);
        this.dashColor = obtainStyledAttributes.getColor(0, ContextCompat.getColor(context, R.color.mh_color_line_bg));
        // A missing gap or width falls back to 2 each; the default is a raw pixel count and is not
        // scaled by density.
        this.dashGap = obtainStyledAttributes.getDimensionPixelSize(1, 2);
        this.dashWidth = obtainStyledAttributes.getDimensionPixelSize(3, 2);
        this.dashOrientation = obtainStyledAttributes.getInt(2, 0);
        // Recycled right after reading, so the array must not be used after this line.
        obtainStyledAttributes.recycle();
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setColor(this.dashColor);
        this.path = new Path();
    }

    @Override // android.view.View
    public void onDraw(Canvas canvas) {
        int width;
        DashPathEffect dashPathEffect;
        Object[] objArr = {canvas};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c68ad47a393dc330b36b251390b9f398", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c68ad47a393dc330b36b251390b9f398");
            return;
        }
        super.onDraw(canvas);
        // The path and dash pattern are built on the first draw, using the size at that
        // moment. A size change marks them to be rebuilt on the next draw.
        if (!this.pathInitialized) {
            this.pathInitialized = true;
            this.path.reset();
            if (this.dashOrientation == 0) {
                // The stroke is as wide as the view, so each dash fills the whole cross axis while
                // the path runs along the centre line.
                this.paint.setStrokeWidth((float) getWidth());
                this.path.moveTo((float) (getWidth() / 2), 0.0f);
                this.path.lineTo((float) (getWidth() / 2), (float) getHeight());
                // The number of dash-gap pairs is the length divided by their sum, rounded up.
                // Height 10 with gap 2 and width 2 gives 10 / 4 = 2 with remainder 2, so 3 pairs
                // covering 12 pixels.
                width = (getHeight() / (this.dashGap + this.dashWidth)) + (getHeight() % (this.dashGap + this.dashWidth) == 0 ? 0 : 1);
            } else {
                this.paint.setStrokeWidth((float) getHeight());
                this.path.moveTo(0.0f, (float) (getHeight() / 2));
                this.path.lineTo((float) getWidth(), (float) (getHeight() / 2));
                width = (getWidth() / (this.dashGap + this.dashWidth)) + (getWidth() % (this.dashGap + this.dashWidth) == 0 ? 0 : 1);
            }
            // Intervals alternate on and off lengths, so 3 pairs give {2, 2, 2, 2, 2, 2}, an
            // even-length array as DashPathEffect requires.
            float[] fArr = new float[(width * 2)];
            for (int i = 0; i < width; i++) {
                fArr[i * 2] = (float) this.dashWidth;
                fArr[(i * 2) + 1] = (float) this.dashGap;
            }
            dashPathEffect = new DashPathEffect(fArr, 0.0f);
            this.paint.setPathEffect(dashPathEffect);
        }
        // Drawn on every frame with the cached path, so a redraw without a size change reuses the
        // earlier pattern.
        canvas.drawPath(this.path, this.paint);
    }

    @Override // android.view.View
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Makes the next onDraw rebuild the line for the new width and height instead of keeping
        // the old geometry.
        this.pathInitialized = false;
    }
}
