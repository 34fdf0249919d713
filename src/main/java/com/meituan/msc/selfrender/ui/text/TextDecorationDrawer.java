/*
 * Draws text decorations onto a Canvas for an Android Layout, and can also draw a layout's lines
 * justified across a given width. drawDecoratedSpans reads TextStyleSpan ranges from the layout's
 * Spanned text and resolves a font size for each range. It hands each range to
 * drawDecorationSegment, which picks a single, double, dotted, dashed or wavy style from the
 * span's fontSize field; the bold flag draws a line below the baseline and the italic flag draws
 * one above it. drawJustifiedText splits each line with splitJustifiableText and spreads the
 * pieces across the width, while drawHighlightedText and applyDecorationPaint change span flags or
 * paint state around drawing. Every method first offers the call to PatchProxy through the shared
 * changeQuickRedirect field.
 */
package com.meituan.msc.selfrender.ui.text;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.Layout;
import android.text.Spanned;
import android.text.TextPaint;

import com.meituan.msc.modules.reporter.ErrorReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextDecorationDrawer {
    /**
     * Passed to PatchProxy at the start of each method; when PatchProxy.isSupport returns true,
     * the call goes to PatchProxy.accessDispatch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final DecimalFormat decimalFormat = new DecimalFormat("###################.###########");

    /**
     * Draws nothing for a null layout, for text that is not Spanned, or for text without any
     * TextStyleSpan. Span 0 is treated as the base ("face") range, and the other spans are layered
     * over it.
     */
    public static void drawDecoratedSpans(Canvas canvas, Layout layout) {
        Object[] objArr = {canvas, layout};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "78354b10f05705fd2f3ef315b4618b6d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "78354b10f05705fd2f3ef315b4618b6d");
            return;
        }
        if (layout == null || !(layout.getText() instanceof Spanned)) {
            return;
        }
        Spanned spanned = (Spanned) layout.getText();
        TextStyleSpan[] textStyleSpans = spanned.getSpans(0, spanned.length(), TextStyleSpan.class);

        if (textStyleSpans == null || textStyleSpans.length == 0) {
            return;
        }
        // 以第0个face为底，底跨度为第0个span
        int faceSpanStart = spanned.getSpanStart(textStyleSpans[0]);
        int faceSpanEnd = spanned.getSpanEnd(textStyleSpans[0]);
        // The paint's text size, truncated to int (15.7f becomes 15), is the fallback size for any
        // range that carries no AbsoluteSizeSpan.
        int layoutFontSize = (int) layout.getPaint().getTextSize();

        // Overlap handling runs only when the face starts at offset 0. Take a face over [0,10) and
        // one span over [3,6): the span is drawn on [3,6), then the face on [6,10), then face-only
        // flags on [3,6), and after the loop the face on [0,3).
        if (faceSpanStart == 0) {
            for (int k = 1; k < textStyleSpans.length; k++) {
                int bufferSpanStart = spanned.getSpanStart(textStyleSpans[k]);
                int bufferSpanEnd = spanned.getSpanEnd(textStyleSpans[k]);
                int bufferFontSize = layoutFontSize;
                // Only the first AbsoluteSizeSpan overlapping the range is used, so a range that
                // holds several sizes is decorated at that first size.
                AbsoluteSizeSpan[] absoluteSizeSpans = spanned.getSpans(bufferSpanStart, bufferSpanEnd, AbsoluteSizeSpan.class);
                if (absoluteSizeSpans.length != 0) {
                    bufferFontSize = absoluteSizeSpans[0].getSize();
                }
                drawDecorationSegment(canvas, layout, textStyleSpans[k].fontSize, textStyleSpans[k].color, textStyleSpans[k].bold, textStyleSpans[k].italic, bufferSpanStart, bufferSpanEnd, bufferFontSize);
                // The test uses the current faceSpanEnd, which shrinks after each contained span,
                // so later spans are checked only against the part of the face not yet drawn.
                if (bufferSpanStart >= faceSpanStart && bufferSpanEnd <= faceSpanEnd) {
                    // 仅绘制faceSpan中没有绘制过的部分，并且修改属性保证整个span只绘制一次
                    drawDecorationSegment(canvas, layout, textStyleSpans[0].fontSize, textStyleSpans[0].color, textStyleSpans[0].bold, textStyleSpans[0].italic, bufferSpanEnd, faceSpanEnd, layoutFontSize);

                    // Over span k's range, the face redraws only the flags it has and span k
                    // lacks, so a line set on both is not drawn twice; these lines keep the face's
                    // decoration type and color.
                    boolean underline = textStyleSpans[0].bold && !textStyleSpans[k].bold;
                    boolean strikeThrough = textStyleSpans[0].italic && !textStyleSpans[k].italic;
                    drawDecorationSegment(canvas, layout, textStyleSpans[0].fontSize, textStyleSpans[0].color, underline, strikeThrough, bufferSpanStart, bufferSpanEnd, bufferFontSize);

                    // Moving faceSpanEnd back to the span's start marks everything from there on
                    // as drawn, so the call after the loop covers only the remaining head.
                    faceSpanEnd = bufferSpanStart;
                }
            }
            // Draws the part of the face before the last contained span, or the whole face if no
            // span was contained; an empty remainder is dropped by the start >= end check in
            // drawDecorationSegment.
            drawDecorationSegment(canvas, layout, textStyleSpans[0].fontSize, textStyleSpans[0].color, textStyleSpans[0].bold, textStyleSpans[0].italic, faceSpanStart, faceSpanEnd, layoutFontSize);
        } else { // 被后缀/中缀截断
            // Span 0 gets no special role here: each span, index 0 included, is drawn once over
            // its own range, so overlapping spans each draw their own lines.
            for (int k = 0; k < textStyleSpans.length; k++) {
                int textStyleSpanStart = spanned.getSpanStart(textStyleSpans[k]);
                int textStyleSpanEnd = spanned.getSpanEnd(textStyleSpans[k]);
                int textStyleFontSize = layoutFontSize;
                AbsoluteSizeSpan[] absoluteSizeSpans = spanned.getSpans(textStyleSpanStart, textStyleSpanEnd, AbsoluteSizeSpan.class);
                if (absoluteSizeSpans.length != 0) {
                    textStyleFontSize = absoluteSizeSpans[0].getSize();
                }
                drawDecorationSegment(canvas, layout, textStyleSpans[k].fontSize, textStyleSpans[k].color, textStyleSpans[k].bold, textStyleSpans[k].italic, textStyleSpanStart, textStyleSpanEnd, textStyleFontSize);
            }
        }
    }

    /**
     * Returns without drawing for an empty or reversed range, or when both flags are false. The
     * decorationType values 4, 8, 16, 32 and 64 select the single, double, dotted, dashed and wavy
     * drawers; any other value draws nothing.
     */
    public static void drawDecorationSegment(Canvas canvas, Layout layout, int decorationType, int color, boolean bold, boolean italic, int start, int end, int fontSize) {
        Object[] objArr = {canvas, layout, Integer.valueOf(decorationType), Integer.valueOf(color), Byte.valueOf(bold ? (byte) 1 : (byte) 0), Byte.valueOf(italic ? (byte) 1 : (byte) 0), Integer.valueOf(start), Integer.valueOf(end), Integer.valueOf(fontSize)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "9829162431cd8783a050f352079717cf", 4611686018427387904L)) {

            if (start >= end || (!bold && !italic)) {
                return;
            }
            switch (decorationType) {
                case 4:
                    drawSingleLine(canvas, layout, color, bold, italic, start, end, (float) fontSize);
                    return;
                case 8:
                    drawDoubleLine(canvas, layout, color, bold, italic, start, end, (float) fontSize);
                    return;
                case 16:
                    drawDottedLine(canvas, layout, color, bold, italic, start, end, (float) fontSize);
                    return;
                case 32:
                    drawDashedLine(canvas, layout, color, bold, italic, start, end, fontSize);
                    return;
                case 64:
                    drawWavyLine(canvas, layout, color, bold, italic, start, end, (float) fontSize);
                    return;
                default:
                    return;
            }
        } else {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "9829162431cd8783a050f352079717cf");
        }
    }


    // 根据所在行渲染单横线，处理换行
    // bold控制向下横线，italic控制向上横线
    public static void drawSingleLine(Canvas canvas, Layout layout, int color, boolean bold, boolean italic, int start, int end, float fontSize) {
        Object[] objArr = {canvas, layout, Integer.valueOf(color), Byte.valueOf(bold ? (byte) 1 : (byte) 0), Byte.valueOf(italic ? (byte) 1 : (byte) 0), Integer.valueOf(start), Integer.valueOf(end), Float.valueOf(fontSize)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "1bb0e693d23ac7240480cc846933b206", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "1bb0e693d23ac7240480cc846933b206");
            return;
        }
        // A new Paint is made on each call; the stroke width is fontSize / 15.
        Paint linePaint = new Paint();
        linePaint.setColor(color);
        // For fontSize 30: shiftFromTextBottom is 10 and the stroke is 2 wide. The lower line sits
        // 10 / 3 ≈ 3.33 below the baseline, and the upper line sits 30 / 15 * 4 = 8 above it.
        float shiftFromTextBottom = fontSize / 3.0f;
        linePaint.setStrokeWidth(shiftFromTextBottom / 5.0f);
        int startLine = layout.getLineForOffset(start);
        int endLine = layout.getLineForOffset(end);
        // Each layout line the range touches gets its own straight segment, so a decoration on
        // wrapped text is split at each line break.
        for (int i = startLine; i <= endLine; i++) {
            float left = layout.getLineLeft(i);
            float lineBaseline = layout.getLineBaseline(i);
            float width = layout.getLineMax(i);
            // On the first line, the segment starts at the x of start and runs to getLineLeft +
            // getLineMax. When the whole range is on one line, the endLine branch then resets
            // width to x(end) - x(start).
            if (i == startLine) {
                width = (left + width) - layout.getPrimaryHorizontal(start);
                left = layout.getPrimaryHorizontal(start);
            }
            if (i == endLine) {
                width = layout.getPrimaryHorizontal(end) - left;
            }
            if (bold) {
                canvas.drawLine(left, lineBaseline + shiftFromTextBottom / 3.0f, left + width, lineBaseline + shiftFromTextBottom / 3.0f, linePaint);
            }
            if (italic) {
                canvas.drawLine(left, lineBaseline - ((fontSize / 15.0f) * 4.0f), left + width, lineBaseline - ((fontSize / 15.0f) * 4.0f), linePaint);
            }
        }
    }


    /**
     * Uses the same per-line x span as drawSingleLine but draws two strokes per flag. For fontSize
     * 30, the lower pair sits 3.33 and 6 below the baseline and the upper pair 8 and about 5.33
     * above it, each stroke 2 wide.
     */
    public static void drawDoubleLine(Canvas canvas, Layout layout, int color, boolean bold, boolean italic, int start, int end, float fontSize) {
        Object[] objArr = {canvas, layout, Integer.valueOf(color), Byte.valueOf(bold ? (byte) 1 : (byte) 0), Byte.valueOf(italic ? (byte) 1 : (byte) 0), Integer.valueOf(start), Integer.valueOf(end), Float.valueOf(fontSize)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "ae02905ec2feba51cc2ad9e5a2163606", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "ae02905ec2feba51cc2ad9e5a2163606");
            return;
        }
        Paint linePaint = new Paint();
        linePaint.setColor(color);
        float shiftFromTextBottom = fontSize / 3.0f;
        int startLine = layout.getLineForOffset(start);
        int endLine = layout.getLineForOffset(end);
        linePaint.setStrokeWidth(shiftFromTextBottom / 5.0f);
        for (int i = startLine; i <= endLine; i++) {
            float left = layout.getLineLeft(i);
            float lineBaseline = layout.getLineBaseline(i);
            float width = layout.getLineMax(i);
            if (i == startLine) {
                width = (left + width) - layout.getPrimaryHorizontal(start);
                left = layout.getPrimaryHorizontal(start);
            }
            if (i == endLine) {
                width = layout.getPrimaryHorizontal(end) - left;
            }
            if (bold) {
                // underline
                canvas.drawLine(left, lineBaseline + shiftFromTextBottom / 3.0f, left + width, lineBaseline + shiftFromTextBottom / 3.0f, linePaint);
                // (fontSize / 3) / 5 * 3 equals fontSize / 5, which places the second lower stroke
                // further below the first.
                canvas.drawLine(left, lineBaseline + (shiftFromTextBottom / 5.0f) * 3.0f, left + width, lineBaseline + (shiftFromTextBottom / 5.0f) * 3.0f, linePaint);
            }
            if (italic) {
                canvas.drawLine(left, lineBaseline - ((fontSize / 15.0f) * 4.0f), left + width, lineBaseline - ((fontSize / 15.0f) * 4.0f), linePaint);
                // The second upper stroke is moved down by 4 / 45 of fontSize, so it lies between
                // the first upper stroke and the baseline.
                canvas.drawLine(left, (lineBaseline - ((fontSize / 15.0f) * 4.0f)) + ((shiftFromTextBottom / 15.0f) * 4.0f), left + width, (lineBaseline - ((fontSize / 15.0f) * 4.0f)) + ((shiftFromTextBottom / 15.0f) * 4.0f), linePaint);
            }
        }

    }


    /**
     * Draws separate points in place of strokes; each point has the paint's stroke width of
     * fontSize / 15, and points are fontSize / 4 apart, starting from the segment's left edge.
     */
    public static void drawDottedLine(Canvas canvas, Layout layout, int color, boolean bold, boolean italic, int start, int end, float fontSize) {
        Object[] objArr = {canvas, layout, Integer.valueOf(color), Byte.valueOf(bold ? (byte) 1 : (byte) 0), Byte.valueOf(italic ? (byte) 1 : (byte) 0), Integer.valueOf(start), Integer.valueOf(end), Float.valueOf(fontSize)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "6a9dadb42828dd2807099c0926071d64", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "6a9dadb42828dd2807099c0926071d64");
            return;
        }
        Paint dotPaint = new Paint();
        dotPaint.setColor(color);
        float shiftFromTextBottom = fontSize / 3.0f;
        float dotSpace = fontSize / 4.0f;
        int startLine = layout.getLineForOffset(start);
        int endLine = layout.getLineForOffset(end);
        dotPaint.setStrokeWidth(shiftFromTextBottom / 5.0f);
        for (int j = startLine; j <= endLine; j++) {
            float left = layout.getLineLeft(j);
            float lineBaseline = layout.getLineBaseline(j);

            float lineWidth = layout.getLineMax(j);
            if (j == startLine) {// 起始行
                lineWidth = (left + lineWidth) - layout.getPrimaryHorizontal(start);
                left = layout.getPrimaryHorizontal(start);
            }
            if (j == endLine) {// 结束行
                lineWidth = layout.getPrimaryHorizontal(end) - left;
            }
            // 绘制一行
            int floor = (int) Math.floor(lineWidth / dotSpace);
            // floor counts whole gaps, and floor + 1 dots are drawn, so the last dot lands at left
            // + floor * dotSpace and never past the segment end. For fontSize 20 and width 23,
            // dotSpace is 5, floor is 4, and dots fall at 0, 5, 10, 15 and 20. A segment narrower
            // than one gap gets no dots.
            if (floor == 0) {
                continue;
            }
            if (bold) {
                float lineShift = 0.0f;
                for (int i = 0; i < floor + 1; i++) {
                    // underline
                    canvas.drawPoint(left + lineShift, lineBaseline + shiftFromTextBottom / 3.0f, dotPaint);
                    lineShift += dotSpace;
                }
            }
            if (italic) { // 中划线
                // The upper dots sit 4 * fontSize / 15 above the baseline, the same height as the
                // solid upper lines.
                float shiftFromTextBottom2 = fontSize / 15.0f;
                float lineShift2 = 0.0f;
                for (int i2 = 0; i2 < floor + 1; i2++) {
                    canvas.drawPoint(left + lineShift2, lineBaseline - (shiftFromTextBottom2 * 4.0f), dotPaint);
                    lineShift2 += dotSpace;
                }
            }
        }

    }


    /**
     * Uses the same per-line geometry as drawSingleLine; only the paint differs, since it carries
     * a dash effect.
     */
    public static void drawDashedLine(Canvas canvas, Layout layout, int color, boolean bold, boolean italic, int start, int end, float fontSize) {
        Object[] objArr = {canvas, layout, Integer.valueOf(color), Byte.valueOf(bold ? (byte) 1 : (byte) 0), Byte.valueOf(italic ? (byte) 1 : (byte) 0), Integer.valueOf(start), Integer.valueOf(end), Float.valueOf(fontSize)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "c4cd2bd64697d68fa90b48c8ffd3990f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "c4cd2bd64697d68fa90b48c8ffd3990f");
            return;
        }
        int startLine = layout.getLineForOffset(start);
        int endLine = layout.getLineForOffset(end);
        // Draw a line
        Paint linePaint = new Paint();
        linePaint.setColor(color);
        float shiftFromTextBottom = fontSize / 3.0f;
        linePaint.setStrokeWidth(shiftFromTextBottom / 5.0f);
        // Dashes are fontSize / 7 long with gaps of fontSize / 20, and phase 0 starts with a dash.
        // For fontSize 28 that is 4 on and 1.4 off.
        float[] intervals = {fontSize / 7.0f, fontSize / 20.0f};
        linePaint.setPathEffect(new DashPathEffect(intervals, 0.0f));

        for (int i = startLine; i <= endLine; i++) {
            float left = layout.getLineLeft(i);
            float lineBaseline = layout.getLineBaseline(i);
            float width = layout.getLineMax(i);
            if (i == startLine) {
                width = (left + width) - layout.getPrimaryHorizontal(start);
                left = layout.getPrimaryHorizontal(start);
            }
            if (i == endLine) {
                width = layout.getPrimaryHorizontal(end) - left;
            }
            if (bold) {
                // underline
                canvas.drawLine(left, lineBaseline + shiftFromTextBottom / 3.0f, left + width, lineBaseline + shiftFromTextBottom / 3.0f, linePaint);
            }
            if (italic) {
                canvas.drawLine(left, lineBaseline - ((fontSize / 15.0f) * 4.0f), left + width, lineBaseline - ((fontSize / 15.0f) * 4.0f), linePaint);
            }
        }
    }

    public static void drawWavyLine(Canvas canvas, Layout layout, int color, boolean bold, boolean italic, int start, int end, float fontSize) {
        Object[] objArr = {canvas, layout, Integer.valueOf(color), Byte.valueOf(bold ? (byte) 1 : (byte) 0), Byte.valueOf(italic ? (byte) 1 : (byte) 0), Integer.valueOf(start), Integer.valueOf(end), Float.valueOf(fontSize)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "34b4ee176235083beb4a855e112e46c6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "34b4ee176235083beb4a855e112e46c6");
            return;
        }
        // For fontSize 24, waveLength is 12, waveAmplitude is 8, and the stroke is 8 / 5 = 1.6
        // wide.
        float waveLength = fontSize / 2.0f;
        float waveAmplitude = fontSize / 3.0f;

        int startLine = layout.getLineForOffset(start);
        int endLine = layout.getLineForOffset(end);

        Paint linePaint = new Paint();
        // STROKE is required because drawPath with the default FILL style would fill the area
        // under the open curve instead of tracing it.
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(color);
        linePaint.setStrokeWidth(waveAmplitude / 5.0f);

        for (int i = startLine; i <= endLine; i++) {
            float left = layout.getLineLeft(i);
            float lineBaseline = layout.getLineBaseline(i);
            float width = layout.getLineMax(i);
            if (i == startLine) {
                width = (left + width) - layout.getPrimaryHorizontal(start);
                left = layout.getPrimaryHorizontal(start);
            }
            if (i == endLine) {
                width = layout.getPrimaryHorizontal(end) - left;
            }

            // The count is rounded, so the wave can stop up to half a wavelength short of the
            // segment end or run past it. A width of 40 with waveLength 12 gives round(3.33) = 3
            // waves, 36 long; a width under half a wavelength gives 0 waves, and only the moveTo
            // is recorded.
            int count = Math.round(width / waveLength);

            float shiftFromStart = 0.0f;
            if (bold) {
                Path path = new Path();
                // The lower wave is centred waveAmplitude / 2 below the baseline. Each period is
                // two quadratic curves with control points at the baseline and at baseline +
                // waveAmplitude, so the curve swings a quarter of the amplitude to each side of
                // the centre.
                path.moveTo(left, lineBaseline + (waveAmplitude / 2.0f));
                float underlineShift = 0.0f;
                for (int i2 = 0; i2 < count; i2++) {
                    // 前四分之一
                    path.quadTo(left + (waveLength / 4.0f) + underlineShift, lineBaseline, left + (waveLength / 2.0f) + underlineShift, lineBaseline + (waveAmplitude / 2.0f));
                    // 后四分之一
                    path.quadTo(left + ((waveLength / 4.0f) * 3.0f) + underlineShift, lineBaseline + waveAmplitude, left + waveLength + underlineShift, lineBaseline + (waveAmplitude / 2.0f));
                    underlineShift += waveLength;
                }
                canvas.drawPath(path, linePaint);
            }

            if (italic) {
                Path path = new Path();
                // The upper wave is centred 4 * fontSize / 15 above the baseline, like the other
                // upper lines. It bends up first and then down, with control points waveAmplitude
                // / 2 to either side.
                path.moveTo(left, lineBaseline - ((fontSize / 15.0f) * 4.0f));
                float moveFromTopWhenDrawingOverlined = (fontSize / 15.0f) * 4.0f;
                for (int i2 = 0; i2 < count; i2++) {
                    path.quadTo(left + (waveLength / 4.0f) + shiftFromStart, (lineBaseline - moveFromTopWhenDrawingOverlined) - (waveAmplitude / 2.0f), left + (waveLength / 2.0f) + shiftFromStart, lineBaseline - moveFromTopWhenDrawingOverlined);
                    path.quadTo(left + ((waveLength / 4.0f) * 3.0f) + shiftFromStart, (lineBaseline - moveFromTopWhenDrawingOverlined) + (waveAmplitude / 2.0f), left + waveLength + shiftFromStart, lineBaseline - moveFromTopWhenDrawingOverlined);
                    shiftFromStart += waveLength;
                }
                canvas.drawPath(path, linePaint);
            }
        }
    }

    /**
     * The layout text is cast to Spanned without a check, so it must be Spanned. Each
     * CustomTextSpan's underline flag is set for one full layout.draw and then cleared, so the
     * flag holds only for this draw. With no CustomTextSpan, nothing is drawn at all.
     */
    public static void drawHighlightedText(Layout layout, Canvas canvas) {
        Object[] objArr = {layout, canvas};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "28303fecefc4c1908b04866e1ed23a4c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "28303fecefc4c1908b04866e1ed23a4c");
            return;
        }

        Spanned spanned2 = (Spanned) layout.getText();
        CustomTextSpan[] spans2 = spanned2.getSpans(0, spanned2.length(), CustomTextSpan.class);
        if (spans2 != null && spans2.length > 0) {
            for (CustomTextSpan span : spans2) {
                span.setUnderline(true);
            }

            layout.draw(canvas);

            for (CustomTextSpan span : spans2) {
                span.setUnderline(false);
            }
        }

    }

    /**
     * Draws the lines itself instead of calling layout.draw. A first pass builds segments and x
     * offsets for every line, and drawing starts only after that pass finishes, so a failure falls
     * back to a plain layout.draw with nothing drawn by hand.
     */
    public static void drawJustifiedText(Canvas canvas, Layout layout, float layoutWidth) {
        Object[] objArr = {canvas, layout, Float.valueOf(layoutWidth)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "d80290ffcb6d1a89102c3c64e52932dd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "d80290ffcb6d1a89102c3c64e52932dd");
            return;
        }

        boolean error = false;

        int layoutLineCount = layout.getLineCount();
        // Both arrays have one entry per layout line, and their lists match by index: segment k is
        // drawn at x offset k.
        ArrayList<CharSequence>[] charSequenceMatrix = new ArrayList[layoutLineCount];
        ArrayList<Float>[] xOffsetsMatrix = new ArrayList[layoutLineCount];
        try {
            CharSequence text = layout.getText();

            for (int i = 0; i < layoutLineCount; i++) {
                CharSequence line = text.subSequence(layout.getLineStart(i), layout.getLineEnd(i));

                // 最后一行不需要两端对齐
                if (i != layoutLineCount - 1) {
                    // getParagraphDirection returns -1 (Layout.DIR_RIGHT_TO_LEFT) for
                    // right-to-left paragraphs; the splitter then drops a leading whitespace
                    // segment instead of a trailing one.
                    ArrayList<CharSequence> segments = splitJustifiableText(line, layout.getParagraphDirection(i) == -1);
                    charSequenceMatrix[i] = segments;

                    ArrayList<Float> xOffsets = new ArrayList<>();
                    int gapCount = segments.size() - 1;
                    float[] segWidthArray = new float[segments.size()];
                    float segWidthSum = 0;
                    for (int k = 0; k < segments.size(); k++) {
                        segWidthSum += segWidthArray[k] = Layout.getDesiredWidth(segments.get(k), layout.getPaint());
                    }
                    // The leftover width is shared equally among the gaps. For layoutWidth 100 and
                    // segment widths 20, 30 and 10: gapCount is 2, xDelta is (100 - 60) / 2 = 20,
                    // and the offsets are 0, 40 and 90, so the line ends exactly at 100. With one
                    // segment, xDelta is never used.
                    float xDelta = gapCount == 0 ? layoutWidth - segWidthSum : (layoutWidth - segWidthSum) / gapCount;
                    float xOffsetIncrement = 0;
                    // A single segment cannot be spread, so it is pinned to the right edge in a
                    // right-to-left paragraph and to 0 otherwise.
                    if (gapCount == 0 && layout.getParagraphDirection(i) == -1) {
                        //单页，右对齐
                        xOffsets.add(layoutWidth - segWidthSum);
                    } else {
                        //单页，左对齐
                        xOffsets.add(0f);
                    }
                    for (int k = 1; k < segments.size(); k++) {
                        xOffsetIncrement += segWidthArray[k - 1] + xDelta;
                        xOffsets.add(xOffsetIncrement);
                    }
                    xOffsetsMatrix[i] = xOffsets;
                } else {
                    // The last line stays whole and is placed like a single segment: at
                    // layoutWidth minus its width for right-to-left, otherwise at 0.
                    float segWidth = Layout.getDesiredWidth(line, layout.getPaint());
                    ArrayList<CharSequence> segments = new ArrayList<>();
                    segments.add(line);
                    charSequenceMatrix[i] = segments;
                    ArrayList<Float> xOffsets = new ArrayList<>();
                    xOffsets.add(layout.getParagraphDirection(i) == -1 ? layoutWidth - segWidth : 0f);
                    xOffsetsMatrix[i] = xOffsets;
                }
            }
        } catch (Exception e) {
            // Any exception in the first pass, such as splitJustifiableText failing on an empty
            // line, is logged, and the layout is drawn the normal way instead.
            ErrorReporter.logError("TextHelper", "draw justify text error:" + e.toString());
            layout.draw(canvas);
            error = true;
        }

        if (!error) {
            for (int i = 0; i < charSequenceMatrix.length; i++) {
                float baseline = layout.getLineBaseline(i);
                ArrayList<CharSequence> segments = charSequenceMatrix[i];
                ArrayList<Float> xOffsets = xOffsetsMatrix[i];
                for (int k = 0; k < segments.size(); k++) {
                    // Segments are drawn as plain strings with the layout's paint, so span styling
                    // inside a line is not applied on this path.
                    canvas.drawText(segments.get(k).toString(), xOffsets.get(k), baseline, layout.getPaint());
                }
            }
        }

    }

    /**
     * Cuts one line into segments that justification can move apart: a U+4E00–U+9FA5 ideograph
     * with any trailing punctuation, a word with trailing ASCII punctuation, a decimal number, a
     * run of spaces, or a surrogate pair. "ab cd" yields "ab", " " and "cd". A whitespace-only
     * segment at the end of the list, or at the start when rtl is true, is then removed.
     */
    public static ArrayList<CharSequence> splitJustifiableText(CharSequence text, boolean rtl) {
        Object[] objArr = {text, Byte.valueOf(rtl ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "95312f07e5d476ab770e4c835d98aa57", 4611686018427387904L)) {
            return (ArrayList) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "95312f07e5d476ab770e4c835d98aa57");
        }

        ArrayList<CharSequence> list = new ArrayList<>();

        int bufferStart = 0;
        Pattern pattern = null;
        // k advances inside the body, not in the loop header. bufferStart marks where the next
        // segment begins, so characters that match no class are not emitted alone and stay pending
        // from bufferStart.
        for (int k = 0; k < text.length(); ) {
            char currentChar = text.charAt(k);
            if (currentChar >= 0x4e00 && currentChar <= 0x9fa5) {
                pattern = Pattern.compile("[\u4e00-\u9fa5][\\u3002\\uff1f\\uff01\\uff0c\\u3001\\uff1b\\uff1a\\u2018\\u2019\\u201c\\u201d\\uff08\\uff09\\u3014\\u3015\\u3010\\u3011\\u2026\\u2014\\p{Punct}]*");
            } else if (Character.isLetter(currentChar)) {
                pattern = Pattern.compile("\\w+\\p{Punct}*");
            } else if (Character.isDigit(currentChar)) {
                // A digit starts a match only for a number with a decimal point, such as "3.14"; a
                // plain integer finds nothing at this spot.
                pattern = Pattern.compile("\\d+\\.\\d+");
            } else if (Character.isSpaceChar(currentChar)) {
                pattern = Pattern.compile("[\\s\\p{Z}]+");
            } else if (Character.isHighSurrogate(currentChar)) {
                // surrogate 不能断开，保守地加两个char
                list.add(text.subSequence(k, k + 2));
                k = k + 2;
                bufferStart = k;
                continue;
            } else {
                pattern = null;
            }

            if (pattern != null) {
                Matcher matcher = pattern.matcher(text.subSequence(k, text.length()));
                // find is not anchored at k and searches the whole remainder. k jumps to the end
                // of the first match wherever it lies, and everything from bufferStart up to there
                // becomes one segment; if nothing matches, only the current character is emitted.
                if (matcher.find()) {
                    k += matcher.end();
                    list.add(text.subSequence(bufferStart, k));
                } else {
                    k++;
                    list.add(text.subSequence(k - 1, k));
                }
                bufferStart = k;
            } else {
                k++;
            }
        }

        // Characters still pending after the last match form a final segment.
        if (bufferStart != text.length()) {
            list.add(text.subSequence(bufferStart, text.length()));
        }

        // For empty input the list is empty and this get throws, which drawJustifiedText catches.
        // Otherwise the end segment is the one next to the line's trailing edge in reading order.
        CharSequence endSegment = list.get(rtl ? 0 : list.size() - 1);
        boolean isSpaceSegment = true;
        for (int i = 0; i < endSegment.length(); i++) {
            char item = endSegment.charAt(i);
            if (!Character.isWhitespace(item)) {
                isSpaceSegment = false;
                break;
            }
        }
        // Dropping an all-whitespace end segment keeps trailing spaces from taking a share of the
        // justification gaps.
        if (isSpaceSegment) {
            list.remove(rtl ? 0 : list.size() - 1);
        }

        return list;
    }

    /**
     * Changes the given paint in place. Fill mode sets only FILL and textColor, so strokeWidth and
     * bgColor stay as an earlier stroke-mode call left them.
     */
    public static void applyDecorationPaint(TextPaint drawPaint, boolean drawStroke, int textColor, int strokeColor, float strokeWidth) {
        Object[] objArr = {drawPaint, Byte.valueOf(drawStroke ? (byte) 1 : (byte) 0), Integer.valueOf(textColor), Integer.valueOf(strokeColor), Float.valueOf(strokeWidth)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "1c3bd1793e32e12c18fe7944ea09a970", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "1c3bd1793e32e12c18fe7944ea09a970");
        } else if (drawStroke) {
            drawPaint.setStyle(Paint.Style.STROKE);
            drawPaint.setStrokeWidth(strokeWidth);
            drawPaint.setColor(strokeColor);
            // Stroke mode clears TextPaint's bgColor to 0, so no background color is carried into
            // the outline pass.
            drawPaint.bgColor = 0;
        } else {
            drawPaint.setStyle(Paint.Style.FILL);
            drawPaint.setColor(textColor);
        }
    }
}
