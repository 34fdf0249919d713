/*
 * Draws a horizontal decoration line under part of the text on each line that the span covers,
 * acting as a LineBackgroundSpan, and in simple mode also acts as a LineHeightSpan so each line is
 * tall enough to hold that line. For every line, drawBackground clips the span's [start, end)
 * range to the line. It finds the font size from the last AbsoluteSizeSpan in that range, then
 * gets the horizontal extent either from the Layout passed to setLayout or by measuring with the
 * paint. It places the line at a fixed fraction of the font size below the baseline, or at a CSS
 * offset and thickness resolved against the font size. The paint's colour, style, stroke, cap,
 * path effect and text size are saved before drawing and restored afterwards.
 */
package com.meituan.msc.views.text;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.support.annotation.NonNull;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.LineBackgroundSpan;
import android.text.style.LineHeightSpan;

import com.meituan.msc.mmpviews.csstypes.CssLength;
import com.meituan.msc.uimanager.DensityUtil2;
import com.meituan.msc.uimanager.ViewStyles;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

public class TextDecorationSpan implements LineBackgroundSpan, LineHeightSpan, QuickRedirectable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Line colour; null means opaque black when drawing.
     */
    protected Integer color;
    protected ViewStyles.DecorationStyle decorationStyle;
    /**
     * Simple mode uses a fixed 1dp line at baseline + size / 3.5 and enlarges line height in
     * chooseHeight; otherwise offsetLength and thicknessLength control placement.
     */
    private boolean simpleMode;
    /**
     * Base thickness in pixels, set to 1dp; it is the stroke width in simple mode and the default
     * for thicknessLength otherwise.
     */
    private float thickness;
    private CssLength offsetLength;
    private CssLength thicknessLength;
    private int start;
    private int end;
    /**
     * When true, horizontal positions come from the stored Layout, falling back to paint
     * measurement if that fails or yields a negative width.
     */
    private boolean measureWithLayout;
    /**
     * Held weakly, so drawing may find the layout or context gone; a missing context skips drawing
     * and a missing layout leads to the fallback measurement.
     */
    private WeakReference<Layout> layoutRef;
    private WeakReference<Context> contextRef;

    public TextDecorationSpan(Context context, int start, int end, Integer color, ViewStyles.DecorationStyle decorationStyle,
                              boolean measureWithLayout, CssLength thicknessLength,
                              CssLength offsetLength, boolean simpleMode) {
        Object[] objArr = {context, new Integer(start), new Integer(end), color, decorationStyle, new Byte(measureWithLayout ? (byte) 1 : (byte) 0), thicknessLength, offsetLength, new Byte(simpleMode ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "271aa6a50bf56ab3593bbe14547d2e04", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "271aa6a50bf56ab3593bbe14547d2e04");
            return;
        }
        // These first values are replaced by the parameters below, so decorationStyle ends up null
        // if the caller passes null.
        this.layoutRef = new WeakReference<>(null);
        this.contextRef = new WeakReference<>(null);
        this.color = null;
        this.decorationStyle = ViewStyles.DecorationStyle.SOLID;
        this.contextRef = new WeakReference<>(context);
        this.start = start;
        this.end = end;
        this.color = color;
        this.decorationStyle = decorationStyle;
        this.measureWithLayout = measureWithLayout;
        this.thicknessLength = thicknessLength;
        this.offsetLength = offsetLength;
        this.thickness = DensityUtil2.dpToPx(1.0f);
        this.simpleMode = simpleMode;
    }

    /**
     * Turns a CSS length into pixels. A null or undefined length gives the default; with a font
     * size, percent multiplies the font size by getPercent and em multiplies it by the value, so
     * 0.1em at font size 20 gives 2. Anything else, including percent or em without a font size,
     * returns the raw value. defaultValue is unboxed, so callers must pass a non-null default.
     */
    private static float resolveLength(CssLength cssLength, Float defaultValue, Float fontSize) {
        Object[] objArr = {cssLength, defaultValue, fontSize};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "a8f31d1ad1ff75ecfe9fcc7becc01b92", 4611686018427387904L)) {
            return ((Float) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "a8f31d1ad1ff75ecfe9fcc7becc01b92")).floatValue();
        } else if (cssLength == null || cssLength.isUndefined()) {
            return defaultValue.floatValue();
        } else {
            if (fontSize != null) {
                if (cssLength.isPercent()) {
                    return fontSize.floatValue() * cssLength.getPercent();
                }
                if (cssLength.isEm()) {
                    return fontSize.floatValue() * cssLength.getValue();
                }
            }
            return cssLength.getValue();
        }
    }

    public void setLayout(Layout layout) {
        Object[] objArr = {layout};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "bc62f0d4b921fa07255fe7da1fabb63b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "bc62f0d4b921fa07255fe7da1fabb63b");
            return;
        }
        // Replaces any earlier layout; only measure-with-layout drawing reads it.
        this.layoutRef = new WeakReference<>(layout);
    }

    /**
     * Returns the raw getSize of the last AbsoluteSizeSpan that getSpans reports in [start, end),
     * or defaultSize when the text is not Spanned or has no such span.
     */
    private float measureAbsoluteSize(@NonNull CharSequence text, int start, int end, float defaultSize) {
        Object[] objArr = {text, new Integer(start), new Integer(end), new Float(defaultSize)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1db0119b91c1971eda821f0ebdcd74a8", 4611686018427387904L)) {
            return ((Float) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1db0119b91c1971eda821f0ebdcd74a8")).floatValue();
        }
        if (text instanceof Spanned) {
            AbsoluteSizeSpan[] absoluteSizeSpanArr = ((Spanned) text).getSpans(start, end, AbsoluteSizeSpan.class);
            if (absoluteSizeSpanArr.length > 0) {
                return (float) absoluteSizeSpanArr[absoluteSizeSpanArr.length - 1].getSize();
            }
        }
        return defaultSize;
    }

    private float measureTextWidth(@NonNull Paint paint, int textSize, CharSequence text, int start, int end) {
        Object[] objArr = {paint, new Integer(textSize), text, new Integer(start), new Integer(end)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "bb6506dbf81c499d6abaa12c43f0dba7", 4611686018427387904L)) {
            return ((Float) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "bb6506dbf81c499d6abaa12c43f0dba7")).floatValue();
        }
        // The paint's own text size is saved and put back, so the caller's paint is unchanged; the
        // requested size is an int, so fractional sizes are dropped by the callers' casts.
        float savedTextSize = paint.getTextSize();
        paint.setTextSize((float) textSize);
        float measureText = paint.measureText(text, start, end);
        paint.setTextSize(savedTextSize);
        return measureText;
    }

    @Override
    public void drawBackground(@NonNull Canvas canvas, @NonNull Paint paint, int left, int right, int top, int baseline, int bottom, @NonNull CharSequence text, int start, int end, int lineNumber) {
        Object[] objArr = {canvas, paint, new Integer(left), new Integer(right), new Integer(top), new Integer(baseline), new Integer(bottom), text, new Integer(start), new Integer(end), new Integer(lineNumber)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5d2785a0b18610d4a7b9725f6935447e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5d2785a0b18610d4a7b9725f6935447e");
            return;
        }
        if (this.start <= end && this.end >= start && this.start < this.end) {
            Context context = this.contextRef.get();
            if (context != null) {
                // Paint state saved here is restored after drawing, because the same paint goes on
                // to draw the text.
                int color2 = paint.getColor();
                Paint.Style style = paint.getStyle();
                PathEffect pathEffect = paint.getPathEffect();
                float strokeWidth = paint.getStrokeWidth();
                float textSize = paint.getTextSize();
                Paint.Cap strokeCap = paint.getStrokeCap();
                // Clip the span to this line; when the ranges only touch, max equals min and the
                // line has zero width.
                int max = Math.max(this.start, start);
                int min = Math.min(this.end, end);
                Layout layout = this.layoutRef.get();
                float fontSize = measureAbsoluteSize(text, max, min, paint.getTextSize());
                int lineColor;
                if (this.color == null) {
                    // opaque black
                    lineColor = -16777216;
                } else {
                    lineColor = this.color.intValue();
                }
                ViewStyles.DecorationStyle decorationStyle2 = this.decorationStyle;
                // Later paint.measureText calls and the simple-mode position both use this
                // decoration font size.
                paint.setTextSize(fontSize);
                Float prefixSize = null;
                float offsetX;
                float width;
                // Horizontal position and width: from the layout when possible, otherwise measured with the paint
                measure:
                {
                    if (this.measureWithLayout) {
                        try {
                            // When the clipped range reaches the end of the line, the line's
                            // maximum extent is used instead of the x of the character after the
                            // span. A null or stale layout throws here, and the catch below falls
                            // back.
                            float endX = min == end ? layout.getLineMax(lineNumber) : layout.getPrimaryHorizontal(min);
                            offsetX = layout.getPrimaryHorizontal(max);
                            width = endX - offsetX;
                        } catch (Throwable unused) {
                            // Fallback: width comes from the paint at the decoration font size,
                            // and the offset is the width of the text between the line start and
                            // the span start, measured at that prefix's own absolute size. The
                            // break skips the second measurement block.
                            width = paint.measureText(text, max, min);
                            if (max > start) {
                                prefixSize = Float.valueOf(measureAbsoluteSize(text, start, max, paint.getTextSize()));
                                offsetX = measureTextWidth(paint, (int) prefixSize.floatValue(), text, start, max) + 0.0f;
                                break measure;
                            }
                            offsetX = 0.0f;
                            break measure;
                        }
                    } else {
                        // Without layout measurement both values start at 0 and are filled in by
                        // the block below.
                        width = 0.0f;
                        offsetX = 0.0f;
                    }
                    // Also reached in layout mode when the layout gave a negative width; here the
                    // prefix width is added to offsetX rather than replacing it.
                    if (!this.measureWithLayout || width < 0.0f) {
                        width = paint.measureText(text, max, min);
                        if (max > start) {
                            prefixSize = Float.valueOf(measureAbsoluteSize(text, start, max, paint.getTextSize()));
                            offsetX += measureTextWidth(paint, (int) prefixSize.floatValue(), text, start, max);
                        }
                    }
                }
                float startX = left + offsetX;
                float lineThickness = this.thickness;
                float lineY;
                // Simple mode ignores offsetLength and thicknessLength. Example: baseline 40 and
                // font size 35 give y = 40 + 35 / 3.5 = 50.
                if (this.simpleMode) {
                    lineY = computeBaseline(baseline, paint.getTextSize());
                } else {
                    // Em and percent lengths use the prefix's font size when one was measured, and
                    // otherwise the decoration font size.
                    float referenceSize = prefixSize != null ? prefixSize.floatValue() : paint.getTextSize();
                    float offset = resolveLength(this.offsetLength, Float.valueOf(0.0f), Float.valueOf(referenceSize));
                    lineThickness = resolveLength(this.thicknessLength, Float.valueOf(this.thickness), Float.valueOf(referenceSize));
                    // The stroke is centred on lineY, so adding half the thickness puts its top
                    // edge exactly offset below the baseline. Example: baseline 40, offset 2,
                    // thickness 4 give y = 44.
                    lineY = ((float) baseline) + offset + lineThickness / 2.0f;
                }
                paint.setColor(lineColor);
                paint.setStyle(Paint.Style.STROKE);
                if (this.simpleMode) {
                    paint.setStrokeWidth(this.thickness);
                } else {
                    paint.setStrokeWidth(lineThickness);
                }
                // Dashed draws 12 on and 12 off. Dotted draws 1 on and 20 off with round caps so
                // each short dash shows as a dot. Other styles keep whatever path effect the paint
                // already has.
                if (decorationStyle2 == ViewStyles.DecorationStyle.DASHED) {
                    paint.setPathEffect(new DashPathEffect(new float[]{12.0f, 12.0f}, 0.0f));
                } else if (decorationStyle2 == ViewStyles.DecorationStyle.DOTTED) {
                    paint.setStrokeCap(Paint.Cap.ROUND);
                    paint.setPathEffect(new DashPathEffect(new float[]{1.0f, 20.0f}, 0.0f));
                }
                canvas.drawLine(startX, lineY, startX + width, lineY, paint);
                // Restore every paint property changed above so the text drawn after this span
                // looks unaffected.
                paint.setTextSize(textSize);
                paint.setStrokeCap(strokeCap);
                paint.setStrokeWidth(strokeWidth);
                paint.setPathEffect(pathEffect);
                paint.setStyle(style);
                paint.setColor(color2);
                return;
            }
        }
    }

    // Line position below the given baseline, scaled by the text size
    private float computeBaseline(int baseline, float textSize) {
        Object[] objArr = {new Integer(baseline), new Float(textSize)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ee8483bc8e33d7933d024eddbde76ebf", 4611686018427387904L)) {
            return ((Float) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ee8483bc8e33d7933d024eddbde76ebf")).floatValue();
        }
        // Example: baseline 0 and text size 14 give 14 / 3.5 = 4.
        return ((float) baseline) + (textSize / 3.5f);
    }

    @Override
    public void chooseHeight(CharSequence text, int start, int end, int spanStartV, int lineHeight, Paint.FontMetricsInt fontMetricsInt) {
        Object[] objArr = {text, new Integer(start), new Integer(end), new Integer(spanStartV), new Integer(lineHeight), fontMetricsInt};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7390eafb4ec7918d91186eb7533a0733", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7390eafb4ec7918d91186eb7533a0733");
        } else if (this.simpleMode) {
            float fontSize = measureAbsoluteSize(text, Math.max(this.start, start), Math.min(this.end, end), (float) (fontMetricsInt.bottom - fontMetricsInt.top));
            fontMetricsInt.bottom = (int) Math.max((float) fontMetricsInt.bottom, computeBaseline(0, fontSize) + resolveLength(this.thicknessLength, Float.valueOf(this.thickness), Float.valueOf(fontSize)));
        }
    }
}
