/*
 * Draws an image view whose content is clipped to a rounded rectangle, with an optional stroked
 * border painted on top inside the same clip. Each constructor sets default border width, color,
 * radius and border flag, then init lets XML or style attributes override them and allocates the
 * path, rectangles and paint that onDraw reuses. onSizeChanged keeps drawRect matching the view's
 * bounds, and onDraw rebuilds the clip path from drawRect and radius on every frame. Until
 * onSizeChanged has run, drawRect is empty and the clip hides everything. The setters change the
 * drawing fields and call invalidate, so the next draw picks them up.
 */
package com.meituan.android.common.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.meituan.android.common.ui.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 描述：圆角imageview，可选择是否显示边框
 */
public class RoundImageView extends AppCompatImageView {
   
    /**
     * Passed to every PatchProxy check in this class; being static, one value applies to all
     * instances.
     */
    public  static ChangeQuickRedirect changeQuickRedirect;

    private Paint drawPaint;
    private Path path;
    /**
     * Set only in onSizeChanged to (0, 0, w, h).
     */
    private RectF drawRect;//绘制区域
    /**
     * Recomputed on each bordered draw as drawRect inset by half the border width.
     */
    private RectF borderRect;//边框区域

    /**
     * In pixels: XML values are read with getDimensionPixelSize, and setBorder stores raw pixels.
     */
    private int borderWidth;//边框宽度
    private int borderColor;//边框颜色
    /**
     * Used as both the x and y corner radius, for the clip and for the border.
     */
    private int radius;//圆角半径

    private boolean hasBorder;//是否显示边框

    public RoundImageView(Context context) {
        super(context);
        // When PatchProxy.isSupport reports a redirect for this constructor, the call goes to
        // accessDispatch and the defaults and init below are skipped.
        if(PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "420b10ae5ba5830a42ad4058efafd006", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "420b10ae5ba5830a42ad4058efafd006", new Class[]{Context.class}, Void.TYPE);
            return;
        }
        // Defaults are a 1 px fully opaque border, square corners and border on; init may
        // overwrite each one from attributes.
        borderWidth = 1;
        borderColor = 0xfff0f0f0;
        radius = 0;
        hasBorder = true;
        init(context, null, 0, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if(PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "6a3158d3f94fd2fb93b3889ca115df16", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "6a3158d3f94fd2fb93b3889ca115df16", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
            return;
        }
        borderWidth = 1;
        borderColor = 0xfff0f0f0;
        radius = 0;
        hasBorder = true;
        // attrs carries the XML riv_* values, so they override the defaults set just above.
        init(context, attrs, 0, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if(PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyle)}, this, changeQuickRedirect, false, "33d3817a3c1e6c3a4b1f5c8f58b4d1a2", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyle)}, this, changeQuickRedirect, false, "33d3817a3c1e6c3a4b1f5c8f58b4d1a2", new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        borderWidth = 1;
        borderColor = 0xfff0f0f0;
        radius = 0;
        hasBorder = true;
        // defStyle is passed as the default style attribute; no default style resource is used.
        init(context, attrs, defStyle, 0);
    }

    /**
     * Reads the riv_* attributes, using the current field values as fallbacks, so it must run
     * after the defaults are assigned. With null attrs, as from the one-argument constructor, each
     * getter keeps its fallback unless a style supplies a value. It then allocates the drawing
     * objects once, so onDraw allocates nothing per frame.
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        if(PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr), new Integer(defStyleRes)}, this, changeQuickRedirect, false, "8bd14ead15351552d9841000e61943ba", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr), new Integer(defStyleRes)}, this, changeQuickRedirect, false, "8bd14ead15351552d9841000e61943ba", new Class[]{Context.class, AttributeSet.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView, defStyleAttr, defStyleRes);
        borderWidth = typedArray.getDimensionPixelSize(R.styleable.RoundImageView_riv_borderWidth, borderWidth);
        borderColor = typedArray.getColor(R.styleable.RoundImageView_riv_borderColor, borderColor);
        radius = typedArray.getDimensionPixelSize(R.styleable.RoundImageView_riv_radius, radius);
        hasBorder = typedArray.getBoolean(R.styleable.RoundImageView_riv_border, hasBorder);
        // Returns the TypedArray for reuse; it must not be read after this.
        typedArray.recycle();

        path = new Path();
        drawRect = new RectF();
        borderRect = new RectF();
        drawPaint = new Paint();
    }

    /**
     * Converts dp to pixels with the current display metrics, truncating toward zero: 3 dp at
     * density 1.5 gives 4.5, cast to 4.
     */
    public int dp2px(final int dp){
        if(PatchProxy.isSupport(new Object[]{new Integer(dp)}, this, changeQuickRedirect, false, "fe79c622109d9faad00a52100aa5d231", 4611686018427387904L, new Class[]{Integer.TYPE}, Integer.TYPE)){
            return ((Integer)PatchProxy.accessDispatch(new Object[]{new Integer(dp)}, this, changeQuickRedirect, false, "fe79c622109d9faad00a52100aa5d231", new Class[]{Integer.TYPE}, Integer.TYPE)).intValue();
        }
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());

    }

    /**
     * Clips the canvas to the rounded drawRect before the image is drawn, so the image corners are
     * cut away, then strokes the border inside that same clip.
     */
    @Override
    public void onDraw(Canvas canvas) {
        if(PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, "e9a36f2fa523b413d12c5c2eec106f15", 4611686018427387904L, new Class[]{Canvas.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, "e9a36f2fa523b413d12c5c2eec106f15", new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        //保留画布原始状态，onDraw完成后会进行恢复
        int layerId = canvas.save();
        // path is reused across frames; without reset each draw would add another rounded rect to
        // it.
        path.reset();
        path.addRoundRect(drawRect, radius, radius, Path.Direction.CW);
        // The clip applies to both super.onDraw and the border, and lasts until restoreToCount
        // below.
        canvas.clipPath(path);
        super.onDraw(canvas);

        if(hasBorder) {
            // A stroke is centred on its outline, so insetting by half the width keeps it inside
            // drawRect: borderWidth 3 on a 100x100 view gives 1.5..98.5, and the stroke covers
            // 0..100.
            borderRect.left = drawRect.left + borderWidth / 2.0f;
            borderRect.top = drawRect.top + borderWidth / 2.0f;
            borderRect.right = drawRect.right - borderWidth / 2.0f;
            borderRect.bottom = drawRect.bottom - borderWidth / 2.0f;
            //画边框
            drawPaint.setColor(borderColor);
            drawPaint.setStyle(Paint.Style.STROKE);
            drawPaint.setStrokeWidth(borderWidth);
            // Uses the same radius as the clip, so the border follows the rounded corners.
            canvas.drawRoundRect(borderRect, radius, radius, drawPaint);
        }
        // Drops the clip so that anything drawn after this view is not limited by it.
        canvas.restoreToCount(layerId);
    }

    /**
     * Keeps drawRect equal to the view's full bounds. Padding is not subtracted, so the clip and
     * border cover the padding area too.
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        if(PatchProxy.isSupport(new Object[]{new Integer(w), new Integer(h), new Integer(oldw), new Integer(oldh)}, this, changeQuickRedirect, false, "5b5c7675c49534a7c0852226c8e33b24", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{new Integer(w), new Integer(h), new Integer(oldw), new Integer(oldh)}, this, changeQuickRedirect, false, "5b5c7675c49534a7c0852226c8e33b24", new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        super.onSizeChanged(w, h, oldw, oldh);
        // drawRect is rewritten only when the size actually changes.
        if (w != oldw || h != oldh) {
            drawRect.left = 0f;
            drawRect.top = 0f;
            drawRect.bottom = h;
            drawRect.right = w;
        }
    }

    /**
     * Width is in pixels, not dp. hasBorder is left as it is, so nothing appears while the border
     * is switched off.
     */
    public void setBorder(int borderWidth, int borderColor){
        if(PatchProxy.isSupport(new Object[]{new Integer(borderWidth), new Integer(borderColor)}, this, changeQuickRedirect, false, "c25dc50bd9c7babab718e35a6298bf63", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{new Integer(borderWidth), new Integer(borderColor)}, this, changeQuickRedirect, false, "c25dc50bd9c7babab718e35a6298bf63", new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        this.borderWidth = borderWidth;
        this.borderColor = borderColor;
        // Schedules a redraw; onDraw reads the new values then.
        invalidate();
    }

    /**
     * When false, only the stroke is skipped; the content is still clipped to the rounded corners.
     */
    public void setHasBorder(boolean hasBorder){
        if(PatchProxy.isSupport(new Object[]{new Byte(hasBorder ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "d5a0a55c908212320195067706dee4fe", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{new Byte(hasBorder ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "d5a0a55c908212320195067706dee4fe", new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        this.hasBorder = hasBorder;
        invalidate();
    }

    /**
     * In pixels; 0 gives square corners for both the clip and the border.
     */
    public void setRadius(int radius){
        if(PatchProxy.isSupport(new Object[]{new Integer(radius)}, this, changeQuickRedirect, false, "84f4a155b0670abc2835d4bf092c7476", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{new Integer(radius)}, this, changeQuickRedirect, false, "84f4a155b0670abc2835d4bf092c7476", new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        this.radius = radius;
        invalidate();
    }
}
