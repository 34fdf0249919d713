/*
 * Fills the whole view with a vertical two-color gradient and, depending on lineType, draws a
 * one-pixel translucent line along the top or bottom edge. The two colors are kept in fields so
 * the shader can be rebuilt when the height changes. Both onSizeChanged and setGradientColors go
 * through updateGradient and then put the new shader on fillPaint. onDraw reads the current size
 * on every pass, so the rectangle and the line follow the view bounds. Every method first asks
 * PatchProxy whether a replacement is registered; if one is, it hands the call to accessDispatch
 * and does not run its own body.
 */
package com.meituan.msc.mmpviews.msiviews.pickerview.pickercolumn;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public class PickerCoverView extends View {
    public static ChangeQuickRedirect changeQuickRedirect;

    private Paint fillPaint;
    private Paint linePaint;
    /**
     * Reused by every onDraw pass, so drawing allocates no new Rect.
     */
    private Rect bounds;
    /**
     * Zero by default, so a new view draws the top line until setLineType changes it. Values other
     * than 0 and 1 draw no line at all.
     */
    @LineType
    private int lineType;
    /**
     * Both colors start at 0, which is fully transparent, so the fill shows nothing until
     * setGradientColors supplies real colors.
     */
    @ColorInt
    private int startColor;
    @ColorInt
    private int endColor;
    /**
     * Stays null until the first onSizeChanged or setGradientColors call, and is replaced on each
     * later size or color change.
     */
    private Shader gradientShader;

    public PickerCoverView(@NonNull Context context) {
        super(context);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4c795ded69516e0daca4c89b7e7674b2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4c795ded69516e0daca4c89b7e7674b2");
        } else {
            // initPaints has to run in every constructor because onSizeChanged, setGradientColors
            // and onDraw use the paints and bounds without checking them for null.
            initPaints();
        }
    }

    public PickerCoverView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        Object[] objArr = {context, attrs};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0bc356c9b59bba2eefc62e0ae0446ae6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0bc356c9b59bba2eefc62e0ae0446ae6");
        } else {
            initPaints();
        }
    }

    public PickerCoverView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Object[] objArr = {context, attrs, Integer.valueOf(defStyleAttr)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "abfaf6027ef94d5831db4c9792b76762", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "abfaf6027ef94d5831db4c9792b76762");
        } else {
            initPaints();
        }
    }

    private void initPaints() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "aae5b5d64756788209f3bedad617173e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "aae5b5d64756788209f3bedad617173e");
            return;
        }
        fillPaint = new Paint();
        linePaint = new Paint();
        // ARGB color: black with alpha 0x4D out of 0xFF, which gives a faint translucent divider.
        linePaint.setColor(0x4D000000);
        bounds = new Rect();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        Object[] objArr = {Integer.valueOf(w), Integer.valueOf(h), Integer.valueOf(oldw), Integer.valueOf(oldh)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4f72064a9b57141bf95ed5eb0b71ef3a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4f72064a9b57141bf95ed5eb0b71ef3a");
            return;
        }
        super.onSizeChanged(w, h, oldw, oldh);
        // A LinearGradient's end points are fixed when it is created, so a shader built for the
        // old height would stop short of, or run past, the new one. The stored colors are reused
        // here with the new h.
        updateGradient(startColor, endColor, h);
        fillPaint.setShader(gradientShader);
    }

    /**
     * Stores both colors and builds a vertical gradient from y=0 to y=height. CLAMP keeps the end
     * colors outside that range. Only gradientShader is replaced here; fillPaint gets it in
     * onSizeChanged and setGradientColors.
     */
    public void updateGradient(int startColor, int endColor, int height) {
        // Storing the colors before building the shader lets later size changes rebuild the
        // gradient without the caller passing the colors again.
        Object[] objArr = {Integer.valueOf(startColor), Integer.valueOf(endColor), Integer.valueOf(height)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "235e7e28012c63055909f48f753223d5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "235e7e28012c63055909f48f753223d5");
            return;
        }
        this.startColor = startColor;
        this.endColor = endColor;
        gradientShader = new LinearGradient(0, 0, 0, height, startColor, endColor, Shader.TileMode.CLAMP);
    }

    public void setGradientColors(@ColorInt int startColor, @ColorInt int endColor) {
        Object[] objArr = {Integer.valueOf(startColor), Integer.valueOf(endColor)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "997d527eb1775e40b26fe3b19c5cd00f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "997d527eb1775e40b26fe3b19c5cd00f");
            return;
        }
        // Before the first layout getHeight() is 0, so the gradient spans zero pixels. The stored
        // colors let onSizeChanged rebuild it at the real height once layout happens.
        updateGradient(startColor, endColor, getHeight());
        fillPaint.setShader(gradientShader);
        // Needed because the shader change alone does not schedule a redraw.
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        Object[] objArr = {canvas};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "dd49c0f920f3f19759fea77862ba9c52", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "dd49c0f920f3f19759fea77862ba9c52");
            return;
        }
        super.onDraw(canvas);
        // Bounds are refreshed on each draw from the current size, so no resize handling is needed
        // for the rectangle itself.
        bounds.set(0, 0, getWidth(), getHeight());
        canvas.drawRect(bounds, fillPaint);
        if (this.lineType == 0) {
            canvas.drawLine(0, 0, getWidth(), 0, linePaint);
        } else if (this.lineType == 1) {
            // height - 1 is the last pixel row inside the view; a line at y = height would be
            // clipped away.
            canvas.drawLine(0, getHeight() - 1, getWidth(), getHeight() - 1, linePaint);
        }
    }

    public void setLineType(@LineType int lineType) {
        Object[] objArr = {Integer.valueOf(lineType)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a2daf194da54dd559c87f117598f348f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a2daf194da54dd559c87f117598f348f");
            return;
        }
        this.lineType = lineType;
        invalidate();
    }

    /**
     * Kept only in source: it marks which ints stand for a line type, lists no allowed values, and
     * nothing checks it at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.FIELD, ElementType.PARAMETER})
    public @interface LineType {
    }
}
