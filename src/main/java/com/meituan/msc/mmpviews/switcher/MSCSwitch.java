/*
 * Renders a toggle control drawn straight onto the canvas in one of two shapes, chosen by
 * checkboxType: a 50 by 30 rounded switch track with a round thumb, or a 23 by 23 square checkbox
 * with an icon-font tick. State lives in checked, disabled and switchColor. Each setter stores its
 * value and calls invalidate, so onDraw repaints from those fields with one shared Paint. Drawing
 * starts at the left and top that the shadow node's Yoga layout reports for this view id. A click
 * toggles checked, redraws, then dispatches a SwitchChangeEvent carrying the new value through the
 * context's event dispatcher.
 */
package com.meituan.msc.mmpviews.switcher;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.MotionEvent;

import com.meituan.android.msc.yoga.YogaEdge;
import com.meituan.msc.common.utils.ColorUtils;
import com.meituan.msc.config.MSCRenderRealtimeConfig;
import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.mmpviews.icon.MSCIcon;
import com.meituan.msc.mmpviews.shell.MPLayoutShadowNode;
import com.meituan.msc.mmpviews.radio.ClickDetector;
import com.meituan.msc.mmpviews.util.ColorParser;
import com.meituan.msc.mmpviews.view.MPViewGroup;
import com.meituan.msc.modules.reporter.ErrorReporter;
import com.meituan.msc.uimanager.DensityUtil2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MSCSwitch extends MPViewGroup {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Sizes and colors shared by every instance; the three disabled colors are used only by
     * drawCheckbox, while drawSwitch fades its active color instead.
     */
    public static final float cornerRadius = DensityUtil2.toPixel(3.0f);
    public static final int colorWhite = ColorUtils.parseColor("#FFFFFF");
    public static final int colorBorder = ColorUtils.parseColor("#DFDFDF");
    public static final int colorGreen = ColorUtils.parseColor("#04BE02");
    public static final int disabledFillColor = Color.rgb(225, 225, 225);
    public static final int disabledStrokeColor = Color.rgb(209, 209, 209);
    public static final int disabledIconColor = Color.rgb(173, 173, 173);
    /**
     * When true, touches are not consumed and both shapes draw in muted colors.
     */
    protected boolean disabled;
    private ClickDetector touchHelper;
    protected boolean checked;
    /**
     * -1 marks that no custom color is set, in which case both draw methods fall back to the
     * green.
     */
    protected int switchColor;
    private boolean checkboxType;
    /**
     * One Paint reused by every drawing step; each step sets style, color and stroke width itself
     * before drawing, because the previous step leaves its settings behind.
     */
    private Paint paint;

    public MSCSwitch(Context context, boolean checkboxType) {
        super(context);
        Object[] objArr = {context, Byte.valueOf(checkboxType ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When PatchProxy reports support for this call, the whole call is handed to
        // accessDispatch and the normal body is skipped; the same guard opens every method here.
        if (PatchProxy.isSupport(objArr, this, redirect, false, "805434f17c243048bb877548fac7420b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "805434f17c243048bb877548fac7420b");
            return;
        }
        this.touchHelper = new ClickDetector();
        this.checked = false;
        this.switchColor = -1;
        this.checkboxType = checkboxType;
        // Flag 1 turns on anti-aliasing; the font size and centered alignment only matter for the
        // checkbox tick glyph.
        this.paint = new Paint(1);
        this.paint.setTextAlign(Paint.Align.CENTER);
        this.paint.setTextSize(DensityUtil2.toPixel(16.0f));
        this.paint.setAntiAlias(true);
        // The tick glyph from MSCIcon is looked up in this icon font when drawText runs.
        this.paint.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/weui.ttf"));
        // A ViewGroup skips onDraw unless willNotDraw is cleared, so without this config flag
        // nothing of the control is painted.
        if (MSCRenderRealtimeConfig.isViewDrawEnabled()) {
            setWillNotDraw(false);
        }
    }

    public void setCheckboxType(boolean checkboxType) {
        Object[] objArr = {Byte.valueOf(checkboxType ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "1fde7f3ccb9162a61cd47c76e4daa196", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "1fde7f3ccb9162a61cd47c76e4daa196");
        } else if (this.checkboxType != checkboxType) {
            this.checkboxType = checkboxType;
            invalidate();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        float top;
        Object[] objArr = {canvas};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "59b9319f3d35d44c0a0dcec4e4e15c80", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "59b9319f3d35d44c0a0dcec4e4e15c80");
            return;
        }
        super.onDraw(canvas);
        // The shadow node for this view id supplies the layout offsets; if it resolves to null,
        // drawing starts at 0,0.
        MPLayoutShadowNode mPSwitchShadowNode = (MPSwitchShadowNode) ((ReactContext) getContext()).getUIImplementation().resolveShadowNode(getId());
        float left = 0.0f;
        if (mPSwitchShadowNode != null) {
            left = mPSwitchShadowNode.getYogaNode().b(YogaEdge.LEFT).d;
            top = mPSwitchShadowNode.getYogaNode().b(YogaEdge.TOP).d;
        } else {
            top = 0.0f;
        }
        int x = (int) left;
        int y = (int) top;
        // Width and height are fixed dp sizes, not the measured view size: 23 by 23 for a
        // checkbox, 50 by 30 for a switch, each added to the truncated offset.
        int right = x + DensityUtil2.toPixelInt(this.checkboxType ? 23.0d : 50.0d);
        int bottom = y + DensityUtil2.toPixelInt(!this.checkboxType ? 30.0d : 23.0d);
        RectF rectF = new RectF(x, y, right, bottom);
        if (this.checkboxType) {
            // The float offsets are passed on as well, so the tick is centered from them rather
            // than from the truncated rect.
            drawCheckbox(canvas, rectF, left, top);
            return;
        }
        drawSwitch(canvas, rectF);
    }

    private void drawSwitch(Canvas canvas, RectF rectF) {
        Object[] objArr = {canvas, rectF};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "d803be1a83fa88a69939f3fff36fe7fa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "d803be1a83fa88a69939f3fff36fe7fa");
            return;
        }
        int color = this.switchColor;
        if (color == -1) {
            color = ColorUtils.parseColor("#04BE02");
        }
        int borderColor = ColorUtils.parseColor("#DFDFDF");
        int strokeWidth = DensityUtil2.toPixelInt(1.0d);
        // For example, the default 0xFF04BE02 becomes 0x4004BE02: the RGB bits are kept and alpha
        // is replaced by round(63.75) = 64.
        if (this.disabled) {
            // 25% alpha when disabled
            color = (color & 16777215) | (Math.round(255.00003f * 0.25f) << 24);
        }
        this.paint.setStyle(Paint.Style.FILL);
        // When checked, the track is one filled round rect in the active color. When unchecked, a
        // white filled track is drawn first, then the paint is switched to a 1 dp border stroke so
        // the shared drawRoundRect below outlines it.
        if (this.checked) {
            this.paint.setColor(color);
        } else {
            this.paint.setStyle(Paint.Style.FILL);
            this.paint.setColor(-1);
            canvas.drawRoundRect(rectF, DensityUtil2.toPixel(15.0f), DensityUtil2.toPixel(15.0f), this.paint);
            this.paint.setColor(borderColor);
            this.paint.setStyle(Paint.Style.STROKE);
            this.paint.setStrokeWidth(strokeWidth);
        }
        // A corner radius of 15 dp is half the 30 dp height, so the track ends are semicircles.
        canvas.drawRoundRect(rectF, DensityUtil2.toPixel(15.0f), DensityUtil2.toPixel(15.0f), this.paint);
        // The thumb is 30 dp wide. When checked it sits against the right end, inset by the stroke
        // width on top, right and bottom; when unchecked it starts at the left edge and uses the
        // full track height.
        int thumbSize = DensityUtil2.toPixelInt(30.0d);
        int thumbLeft = (int) (this.checked ? (rectF.right - strokeWidth) - thumbSize : rectF.left);
        int thumbRight = (int) (this.checked ? rectF.right - strokeWidth : thumbSize + rectF.left);
        int thumbTop = (int) (this.checked ? rectF.top + strokeWidth : rectF.top);
        float thumbBottom = this.checked ? rectF.bottom - strokeWidth : rectF.bottom;
        int thumbBottomPx = (int) thumbBottom;
        RectF thumbRect = new RectF(thumbLeft, thumbTop, thumbRight, thumbBottomPx);
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setColor(-1);
        // The white thumb fill is drawn in both states; only the unchecked thumb also gets a
        // border outline, drawn after the early return below.
        canvas.drawOval(thumbRect, this.paint);
        if (this.checked) {
            return;
        }
        this.paint.setColor(borderColor);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeWidth(strokeWidth);
        canvas.drawOval(thumbRect, this.paint);
    }

    public void drawCheckbox(Canvas canvas, RectF rectF, float offsetX, float offsetY) {
        Object[] objArr = {canvas, rectF, new Float(offsetX), new Float(offsetY)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "f4c482ae5e2d37e4f92941631a0b3ecb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "f4c482ae5e2d37e4f92941631a0b3ecb");
            return;
        }
        // Colors start as white fill, custom-or-green tick and grey border; disabled replaces all
        // three with the fixed grey set, so a custom switchColor is not shown while disabled.
        int fillColor = colorWhite;
        int checkColor = this.switchColor;
        if (checkColor == -1) {
            checkColor = colorGreen;
        }
        int strokeColor = colorBorder;
        if (this.disabled) {
            fillColor = disabledFillColor;
            checkColor = disabledIconColor;
            strokeColor = disabledStrokeColor;
        }
        this.paint.setColor(strokeColor);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeWidth(DensityUtil2.toPixel(1.0f));
        // The border stroke is drawn first and the white or grey fill over the same rect second,
        // both with the 3 dp corner radius.
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, this.paint);
        this.paint.setColor(fillColor);
        this.paint.setStyle(Paint.Style.FILL);
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, this.paint);
        if (this.checked) {
            this.paint.setColor(checkColor);
            this.paint.setStyle(Paint.Style.FILL);
            // With CENTER alignment, x is the horizontal middle. For y, ascent is negative, so
            // subtracting (descent + ascent) / 2 from the vertical middle moves the baseline down
            // until the glyph box is centered.
            canvas.drawText(MSCIcon.IconType.success_no_circle.glyph, offsetX + (rectF.width() / 2.0f), (offsetY + (rectF.height() / 2.0f)) - ((this.paint.descent() + this.paint.ascent()) / 2.0f), this.paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        Object[] objArr = {motionEvent};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "9e403856c38525df7d6d49b911d82d68", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, redirect, false, "9e403856c38525df7d6d49b911d82d68")).booleanValue();
        } else if (this.disabled) {
            return false;
        } else {
            // The whole gesture is consumed, but the state flips only when touchHelper reports a
            // click. It is then redrawn via setChecked and reported with the same new value.
            if (this.touchHelper.isClick(motionEvent)) {
                boolean newChecked = !this.checked;
                setChecked(newChecked);
                notifyChange(newChecked);
            }
            return true;
        }
    }

    public void setSwitchColor(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "cfa03328fecab6fca242f7a6d9ae5766", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "cfa03328fecab6fca242f7a6d9ae5766");
            return;
        }
        // A string that ColorParser rejects resets the color to the default green and is logged
        // with the bad input; either way the view is redrawn.
        try {
            this.switchColor = ColorParser.parse(str);
        } catch (Exception e) {
            this.switchColor = -1;
            ErrorReporter.logError("MSCSwitch", e, new Object[]{"setColor color error:", str});
        }
        invalidate();
    }

    public void setChecked(boolean checked) {
        Object[] objArr = {Byte.valueOf(checked ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "ff2220671556e587296c5443adb6ab67", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "ff2220671556e587296c5443adb6ab67");
            return;
        }
        // Unlike setCheckboxType, this redraws even when the value is unchanged. It sends no
        // change event; only onTouchEvent does.
        this.checked = checked;
        invalidate();
    }

    public void setDisabled(boolean disabled) {
        Object[] objArr = {Byte.valueOf(disabled ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "e0274a2f2f3de2f0ecdb28aa058de27d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "e0274a2f2f3de2f0ecdb28aa058de27d");
            return;
        }
        // Affects drawing at once; touch handling reads this field on the next event.
        this.disabled = disabled;
        invalidate();
    }

    /**
     * Sent through the UI manager of the ReactContext that owns this view, so getContext must be a
     * ReactContext, as onDraw also assumes.
     */
    public void notifyChange(boolean checked) {
        Object[] objArr = {Byte.valueOf(checked ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "4a3c1077e963f83df56eb4e652808bcb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "4a3c1077e963f83df56eb4e652808bcb");
        } else {
            ((ReactContext) getContext()).getUIManagerModule().getEventDispatcher().dispatch(new SwitchChangeEvent(getId(), checked, this));
        }
    }
}
