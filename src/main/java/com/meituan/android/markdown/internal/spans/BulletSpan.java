/*
 * Draws a filled circle in the leading margin of a list item's first line and reserves margin
 * width for it. The constructor copies color and spacing values from a ThemeStyle. Both
 * getLeadingMargin and drawLeadingMargin pass those values through dimens.a, and drawLeadingMargin
 * reuses getLeadingMargin to centre the circle horizontally. The circle's vertical position
 * follows the text size of the first ThemeTextSpan on the line, so the bullet lines up with styled
 * text.
 */
package com.meituan.android.markdown.internal.spans;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.LeadingMarginSpan;

import com.meituan.android.markdown.theme.ThemeStyle;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import io.noties.markwon.utils.b_2;

public class BulletSpan implements LeadingMarginSpan {

    /**
     * When PatchProxy reports support for a method, that method hands its arguments to
     * PatchProxy.accessDispatch, returns that result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private int indent;
    private int gap;
    private int level;
    private int color;
    private boolean colorEnabled;
    private b_2 dimens;

    public BulletSpan(@NonNull ThemeStyle theme, b_2 dimens) {
        if (PatchProxy.isSupport(new Object[]{theme, dimens}, this, changeQuickRedirect, false, "59f93ca8ed43f24d0b1f6bde78cba06d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{theme, dimens}, this, changeQuickRedirect, false, "59f93ca8ed43f24d0b1f6bde78cba06d");
            return;
        }

        // A markerMarginEnd of zero or less falls back to 4 before conversion by dimens.a, while
        // level takes markerMarginStart with no fallback and may be 0.
        this.indent = theme.markerMarginEnd > 0 ? theme.markerMarginEnd : 4;
        this.color = theme.color;
        this.colorEnabled = true;
        this.gap = 2;
        this.level = theme.markerMarginStart;
        this.dimens = dimens;
    }

    @Override
    public int getLeadingMargin(boolean first) {
        if (PatchProxy.isSupport(new Object[]{new Byte(first ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "8ec4f887bc108877a041f0454c97d9c4", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{new Byte(first ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "8ec4f887bc108877a041f0454c97d9c4");
        }

        // The margin is start space, plus the circle's diameter (gap counted twice), plus trailing
        // space. If dimens.a gives 8, 2 and 4 for level, gap and indent, the margin is 8 + 4 + 4 =
        // 16. The first flag is ignored, so wrapped lines keep the same indent.
        return dimens.a(level) + dimens.a(gap) * 2 + dimens.a(indent);
    }

    @Override
    public void drawLeadingMargin(@NonNull Canvas canvas, @NonNull Paint paint, int x, int dir, int top, int baseline, int bottom,
                                  @NonNull CharSequence text, int start, int end, boolean first, @Nullable Layout layout) {

        if (PatchProxy.isSupport(new Object[]{canvas, paint, x, dir, top, baseline, bottom, text, start, end, new Byte(first ? (byte) 1 : (byte) 0), layout}, this, changeQuickRedirect, false, "a28369d55044d6ad40a63090f6fed567", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{canvas, paint, x, dir, top, baseline, bottom, text, start, end, new Byte(first ? (byte) 1 : (byte) 0), layout}, this, changeQuickRedirect, false, "a28369d55044d6ad40a63090f6fed567");
            return;
        }

        // The bullet is drawn once per item: only on a first line, and only where this span starts
        // at that line's start, so a later paragraph inside the same span gets no second bullet.
        if (first && text instanceof Spanned && ((Spanned) text).getSpanStart(this) == start) {
            Paint.Style oldStyle = paint.getStyle();
            int oldColor = paint.getColor();
            float oldTextSize = paint.getTextSize();
            if (colorEnabled)
                paint.setColor(color);
            paint.setStyle(Paint.Style.FILL);

            // Taking the first ThemeTextSpan's text size makes the font metrics below describe the
            // styled text, so the circle centres on that text instead of the default size.
            ThemeTextSpan[] themeSpans = ((Spanned) text).getSpans(start, end, ThemeTextSpan.class);
            if (themeSpans != null && themeSpans.length > 0) {
                paint.setTextSize(themeSpans[0].getTextSize());
            }

            Paint.FontMetricsInt fm = paint.getFontMetricsInt();
            int fx = dimens.a(level);
            int gapWidth = dimens.a(gap);
            float cx;
            float cy;
            // Without metrics, the centre sits start space plus gap away from x and halfway
            // between top and bottom.
            if (fm == null) {
                cx = x + dir * (fx + gapWidth);
                cy = (top + bottom) / 2f;
            } else {
                // With metrics, the centre is the middle of the whole margin, for example 16 / 2 =
                // 8 pixels from x, moving left when dir is -1. The vertical centre is halfway
                // between ascent and descent, measured from the baseline.
                cx = x + dir * getLeadingMargin(false) / 2f;
                cy = baseline + (fm.ascent + fm.descent) / 2f;
            }

            // The radius is the converted gap, which matches the diameter counted twice in
            // getLeadingMargin.
            canvas.drawCircle(cx, cy, gapWidth, paint);
            // The paint is shared with the text drawing, so style, color and text size go back to
            // their old values.
            paint.setStyle(oldStyle);
            paint.setTextSize(oldTextSize);
            if (colorEnabled)
                paint.setColor(oldColor);
        }
    }
}
