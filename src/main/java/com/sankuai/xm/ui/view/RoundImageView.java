/*
 * Draws an image view clipped to a rounded rectangle. onLayout keeps viewBounds equal to the
 * view's size. draw paints an opaque rounded mask into one offscreen layer, then draws the normal
 * view content into a second layer that is merged onto the mask with SRC_IN, so only pixels inside
 * the rounded shape remain.
 */
package com.sankuai.xm.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RoundImageView extends ImageView {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final RectF viewBounds;
    /**
     * Holds pixels once initPaints has scaled it; the default of 90 becomes 270 px at density 3.
     */
    private float cornerRadius;
    private final Paint imagePaint;
    private final Paint maskPaint;

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewBounds = new RectF();
        cornerRadius = 90.0f;
        imagePaint = new Paint();
        maskPaint = new Paint();
        initPaints();
    }

    public RoundImageView(Context context) {
        super(context);
        viewBounds = new RectF();
        cornerRadius = 90.0f;
        imagePaint = new Paint();
        maskPaint = new Paint();
        initPaints();
    }

    private void initPaints() {
        // When an installed patch redirect claims this method, PatchProxy runs it instead of the
        // whole body; the other methods here follow the same pattern.
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8593)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 8593);
            return;
        }
        this.imagePaint.setAntiAlias(true);
        this.imagePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        this.maskPaint.setAntiAlias(true);
        // -1 is opaque white; the mask's alpha, not its color, decides which image pixels survive.
        this.maskPaint.setColor(-1);
        // This scaling has to follow the assignment of the default in the constructor and runs
        // only once, so a radius passed later to setRectAdius is used as pixels without scaling.
        this.cornerRadius *= getResources().getDisplayMetrics().density;
    }

    public void setRectAdius(float radius) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Float(radius)}, this, changeQuickRedirect, false, 8594)) {
            PatchProxy.accessDispatchVoid(new Object[]{new Float(radius)}, this, changeQuickRedirect, false, 8594);
            return;
        }
        this.cornerRadius = radius;
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{new Boolean(changed), new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this, changeQuickRedirect, false, 8595)) {
            super.onLayout(changed, left, top, right, bottom);
            int width = getWidth();
            int height = getHeight();
            // Bounds start at the origin because draw works in the view's own coordinates; before
            // the first layout they are empty.
            this.viewBounds.set(0.0f, 0.0f, (float) width, (float) height);
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[]{new Boolean(changed), new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this, changeQuickRedirect, false, 8595);
    }

    @Override
    public void draw(Canvas canvas) {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 8596)) {
            // The outer layer receives the mask. The inner layer uses imagePaint, so its restore
            // merges the view content with SRC_IN and keeps only pixels where the mask is opaque;
            // the second restore draws the result onto the canvas, and the two restores must match
            // the two saveLayer calls.
            canvas.saveLayer(this.viewBounds, this.maskPaint, 31);
            canvas.drawRoundRect(this.viewBounds, this.cornerRadius, this.cornerRadius, this.maskPaint);
            canvas.saveLayer(this.viewBounds, this.imagePaint, 31);
            super.draw(canvas);
            canvas.restore();
            canvas.restore();
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[]{canvas}, this, changeQuickRedirect, false, 8596);
    }
}
