/*
 * Draws a fixed string in the leading margin of a span's first line and reserves enough width for
 * it. The constructor measures the string with the theme's size and typeface in the span's own
 * Paint, and getLeadingMargin uses that width. drawLeadingMargin measures again after copying the
 * caller's paint and stores the new width, so later margin queries use it.
 */
package com.meituan.android.markdown.internal.spans;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.text.Layout;
import android.text.style.LeadingMarginSpan;

import com.meituan.android.markdown.theme.ThemeStyle;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import io.noties.markwon.core.MarkwonTheme;
import io.noties.markwon.utils.b_2;
import io.noties.markwon.utils.LeadingMarginUtils;

public class TextMarginSpan implements LeadingMarginSpan {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Private paint, so styling the marker never changes the paint shared with the line's text.
     */
    private Paint paint;
    private MarkwonTheme markwon;
    private String text;
    private ThemeStyle theme;

    private int gap;

    /**
     * Pixel width of text, rounded to the nearest pixel and rewritten each time the marker is
     * drawn.
     */
    private int textWidth;

    private b_2 dimens;

    public TextMarginSpan(@NonNull MarkwonTheme markwon, @NonNull String text, @NonNull ThemeStyle theme, b_2 dimens) {
        if (PatchProxy.isSupport(new Object[]{markwon, text, theme, dimens}, this, changeQuickRedirect, false, "bf4cc0258425a7a5efb5e9953e6f7e48", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{markwon, text, theme, dimens}, this, changeQuickRedirect, false, "bf4cc0258425a7a5efb5e9953e6f7e48");
            return;
        }

        paint = new Paint();
        textWidth = 0;

        this.markwon = markwon;
        this.text = text;
        this.theme = theme;

        // Theme values of zero or less fall back to these defaults before dimens.a converts them.
        int defaultTextSize = 14;
        int defaultGap = 2;

        this.gap = theme.markerMarginStart > 0 ? theme.markerMarginStart : defaultGap;

        if (theme.textSize > 0) {
            paint.setTextSize(dimens.a(theme.textSize));
        } else {
            paint.setTextSize(dimens.a(defaultTextSize));
        }
        paint.setTypeface(theme.typeface);

        // Adding 0.5 before the int cast rounds the measured width to the nearest pixel, so 37.6
        // becomes 38.
        textWidth = (int) (paint.measureText(text) + 0.5f);
        this.dimens = dimens;
    }

    @Override
    public int getLeadingMargin(boolean first) {
        if (PatchProxy.isSupport(new Object[]{new Byte(first ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "aef78a9148dac7fd3bf74bfbf64544bd", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{new Byte(first ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "aef78a9148dac7fd3bf74bfbf64544bd");
        }

        // Suppose dimens.a gives 4 for gap, 48 for the minimum width and nothing extra. A 30-pixel
        // string then yields 4 + 48 = 52, and a 60-pixel one yields 4 + 60 = 64, so long text
        // widens the margin instead of overflowing it.
        int minTextBoxWidth = theme.markerMinWidth > 0 ? theme.markerMinWidth : 24;
        int extra = 0;
        if (theme.markerMarginEnd > 0) {
            extra = dimens.a(theme.markerMarginEnd);
        }

        return dimens.a(gap) + Math.max(dimens.a(minTextBoxWidth), textWidth) + extra;
    }

    @Override
    public void drawLeadingMargin(Canvas c, Paint p, int x, int dir, int top, int baseline, int bottom, CharSequence text, int start, int end,
                                  boolean first, Layout layout) {

        if (PatchProxy.isSupport(new Object[]{c, p, new Integer(x), new Integer(dir), new Integer(top), new Integer(baseline), new Integer(bottom), text, new Integer(start), new Integer(end), new Byte(first ? (byte) 1 : (byte) 0), layout}, this, changeQuickRedirect, false, "a99916b2b2e3998e8f1d9deb63d9a3af", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{c, p, new Integer(x), new Integer(dir), new Integer(top), new Integer(baseline), new Integer(bottom), text, new Integer(start), new Integer(end), new Byte(first ? (byte) 1 : (byte) 0), layout}, this, changeQuickRedirect, false, "a99916b2b2e3998e8f1d9deb63d9a3af");
            return;
        }

        // Drawn only on the first line, and only where LeadingMarginUtils.selfStart(start, text, this) holds.
        if (first && LeadingMarginUtils.selfStart(start, text, this)) {

            // Copying the caller's paint first keeps its flags, such as antialiasing, before the
            // theme replaces color, size, typeface and style.
            paint.set(p);
            paint.setColor(theme.color);
            if (theme.textSize > 0) {
                paint.setTextSize(dimens.a(theme.textSize));
            } else {
                paint.setTextSize(dimens.a(14));
            }
            paint.setTypeface(theme.typeface);
            paint.setStyle(Paint.Style.FILL);

            // measure again
            textWidth = (int) (paint.measureText(this.text) + 0.5f);

            int textX = dimens.a(gap);
            // Left to right, the text starts gap after x. Right to left, x is the margin's outer
            // edge, so the text ends gap before it: x 500, gap 4 and width 30 give 466.
            if (dir > 0) {
                textX += x;
            } else {
                textX = x - textX - textWidth;
            }

            c.drawText(this.text, textX, baseline, paint);
        }
    }
}
