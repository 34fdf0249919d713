/*
 * Draws an underline beneath a character range as a line background. The line's color, width, dash
 * style and offset come from the theme and, when a span lookup is set, from the paragraph or
 * heading styles of spans found in that range. The setters store the range, layout, lookup,
 * alignment and size override that drawBackground reads for each line the layout draws. Until
 * a(int,int) gives a non-empty range, nothing is drawn. The horizontal extent comes from the held
 * Layout when one is usable, otherwise from measuring the text with the paint. The shared Paint is
 * changed for the stroke and restored before returning.
 */
package com.meituan.android.markdown.internal.spans;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.support.annotation.NonNull;
import android.text.Layout;
import android.text.style.LineBackgroundSpan;

import com.meituan.android.markdown.theme.MarkdownTheme;
import com.meituan.android.markdown.theme.ThemeStyle;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import io.noties.markwon.core.spans.i;
import io.noties.markwon.SpannableBuilder;
import io.noties.markwon.utils.b_2;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;

public class UnderlineBackgroundSpan implements LineBackgroundSpan, i {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Underline range in the text's offsets. Both start at 0, which draws nothing, because
     * drawBackground requires start < end.
     */
    private int start;
    private int end;
    private ThemeStyle theme;
    private b_2 dimens;
    private SpannableBuilder spanLookup;
    /**
     * Null leaves the line at its measured start. Only 1 and 2 shift it.
     */
    private Integer alignment;
    /**
     * When set and a span lookup exists, replaces any text size found from spans, after conversion
     * through dimens.a.
     */
    private Integer dimension;
    private boolean useLayout;
    /**
     * Held weakly, so this span alone does not keep a Layout reachable.
     */
    private WeakReference<Layout> layoutRef;

    public UnderlineBackgroundSpan(@NonNull ThemeStyle theme, b_2 dimens) {
        Object[] objArr = {theme, dimens};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false,
                "2018af348b9cebbab275f32049a8861d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false,
                    "2018af348b9cebbab275f32049a8861d");
            return;
        }
        this.alignment = null;
        this.dimension = null;
        // A non-null wrapper from the start, so layoutRef.get() in drawBackground never
        // dereferences a null field. It just yields null until a(Layout) runs.
        this.layoutRef = new WeakReference<>(null);
        // Layout positions are tried first unless setUseLayout(false) is called.
        this.useLayout = true;
        this.theme = theme;
        this.dimens = dimens;
    }

    public void setUseLayout(boolean useLayout) {
        this.useLayout = useLayout;
    }

    @Override
    public void a(int start, int end) {
        this.start = start;
        this.end = end;
    }

    @Override
    public void a(Layout layout) {
        Object[] objArr = {layout};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false,
                "d5f4fb1ccfbdef624b58c334ac6df84e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false,
                    "d5f4fb1ccfbdef624b58c334ac6df84e");
        } else {
            this.layoutRef = new WeakReference<>(layout);
        }
    }

    @Override
    public void a(SpannableBuilder spanLookup) {
        this.spanLookup = spanLookup;
    }

    @Override
    public void a(Integer alignment) {
        this.alignment = alignment;
    }

    @Override
    public void b(Integer dimension) {
        this.dimension = dimension;
    }

    @Override
    public void drawBackground(@NonNull Canvas c, @NonNull Paint p, int left, int right, int top, int baseline, int bottom, @NonNull CharSequence text, int start, int end, int lnum) {
        List<SpannableBuilder.Span> spans;
        Object[] objArr = {c, p, Integer.valueOf(left), Integer.valueOf(right), Integer.valueOf(top), Integer.valueOf(baseline), Integer.valueOf(bottom), text, Integer.valueOf(start), Integer.valueOf(end), Integer.valueOf(lnum)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false,
                "700383fd273726a1edaf5f466b1f5027", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false,
                    "700383fd273726a1edaf5f466b1f5027");
        } else if (this.start <= end && this.end >= start && this.start < this.end) {
            // Reached only when this line overlaps the non-empty underline range, e.g. range 5..12
            // against a line covering 10..20. The paint's color, style, effect, stroke width and
            // size are saved so they can be restored after the stroke.
            int c2 = p.getColor();
            Paint.Style underlineStyle = p.getStyle();
            PathEffect effect = p.getPathEffect();
            float strokeWidth = p.getStrokeWidth();
            float orgin = p.getTextSize();
            // Defaults come from the theme itself, with 16 as the size when the theme gives none.
            float textSize = theme.textSize > 0 ? dimens.a(theme.textSize) : 16.0f;
            boolean showLine = theme.underlineEnabled;
            int lineColor = theme.underlineColor;
            float lineWidth = theme.underlineWidth;
            ThemeStyle.UnderlineStyle underLinestyle = theme.underlineStyle;
            float lineOffset = theme.underlineOffset;
            // Without a span lookup, the theme defaults are used unchanged and dimension is
            // ignored as well.
            if (this.spanLookup != null) {
                spans = this.spanLookup.getSpans(this.start, this.end);
                ThemeStyle style = theme.blockStyles.get(MarkdownTheme.BlockType.PARAGRAPH);
                // Spans are scanned in list order. The first ThemeTextSpan sets the size and stops
                // the scan, while each DrawableMarginSpan met before it overwrites the size, so
                // the last one counts.
                Iterator it = spans.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    SpannableBuilder.Span span = (SpannableBuilder.Span) it.next();
                    if (span.what instanceof ThemeTextSpan) {
                        // A themed text span takes the paragraph's underline settings.
                        textSize = ((ThemeTextSpan) span.what).a();
                        // With no paragraph style in the theme, only the size changes.
                        if (style != null) {
                            showLine = style.underlineEnabled;
                            lineColor = style.underlineColor;
                            lineWidth = style.underlineWidth;
                            underLinestyle = style.underlineStyle;
                            lineOffset = style.underlineOffset;
                        }
                        break;
                    } else if (span.what instanceof DrawableMarginSpan) {
                        textSize = ((DrawableMarginSpan) span.what).getTextSize();
                    }
                }
                // Heading styles run after the paragraph pass, so a DrawableMarginSpan of level 1
                // to 3 with a matching theme style overrides the line settings. The last such span
                // in the list wins. The text size is not changed here.
                ThemeStyle h1 = theme.blockStyles.get(MarkdownTheme.BlockType.H1);
                ThemeStyle h2 = theme.blockStyles.get(MarkdownTheme.BlockType.H2);
                ThemeStyle h3 = theme.blockStyles.get(MarkdownTheme.BlockType.H3);
                if (!(h1 == null && h2 == null && h3 == null)) {
                    for (SpannableBuilder.Span span2 : spans) {
                        if (span2.what instanceof DrawableMarginSpan) {
                            DrawableMarginSpan marginSpan = (DrawableMarginSpan) span2.what;
                            if (marginSpan.getLevel() != 1 || h1 == null) {
                                if (marginSpan.getLevel() != 2 || h2 == null) {
                                    if (marginSpan.getLevel() == 3 && h3 != null) {
                                        showLine = h3.underlineEnabled;
                                        lineColor = h3.underlineColor;
                                        lineWidth = h3.underlineWidth;
                                        underLinestyle = h3.underlineStyle;
                                        lineOffset = h3.underlineOffset;
                                    }
                                } else {
                                    showLine = h2.underlineEnabled;
                                    lineColor = h2.underlineColor;
                                    lineWidth = h2.underlineWidth;
                                    underLinestyle = h2.underlineStyle;
                                    lineOffset = h2.underlineOffset;
                                }
                            } else {
                                showLine = h1.underlineEnabled;
                                lineColor = h1.underlineColor;
                                lineWidth = h1.underlineWidth;
                                underLinestyle = h1.underlineStyle;
                                lineOffset = h1.underlineOffset;
                            }
                        }
                    }
                }
                // An explicit dimension takes priority over any size found above.
                if (this.dimension != null) {
                    textSize = dimens.a(this.dimension.intValue());
                }
            }
            if (showLine) {
                // Set before any measuring so that fallback widths and the vertical offset below
                // use the chosen size.
                p.setTextSize(textSize);
                // Clip the underline to this line; e.g. range 5..12 on a line covering 10..20
                // gives 10..12.
                int underStart = Math.max(this.start, start);
                int underEnd = Math.min(this.end, end);
                Layout layout = this.layoutRef.get();
                float textWidth = 0.0f;
                float startPos = 0.0f;
                if (this.useLayout) {
                    try {
                        // When the range reaches the line's end, the layout's maximum width for
                        // line lnum is used instead of the end offset's position. A null or
                        // cleared layout throws here and lands in the catch.
                        float endPos = underEnd == end ? layout.getLineMax(lnum) : layout.getPrimaryHorizontal(underEnd);
                        startPos = layout.getPrimaryHorizontal(underStart);
                        textWidth = endPos - startPos;
                    } catch (Throwable th) {
                        // No usable layout: measure the text instead.
                        textWidth = p.measureText(text, underStart, underEnd);
                        // startPos is still 0 here, so only the width of this line's text before
                        // underStart is added.
                        if (underStart > start) {
                            startPos += p.measureText(text, start, underStart);
                        }
                    }
                }
                // A negative width from layout positions, or a disabled layout path, falls back to
                // measuring from the line start.
                if (!this.useLayout || textWidth < 0.0f) {
                    startPos = 0.0f;
                    textWidth = p.measureText(text, underStart, underEnd);
                    if (underStart > start) {
                        startPos += p.measureText(text, start, underStart);
                    }
                }
                // 1 centers the line, 2 aligns it to the right.
                if (this.alignment != null) {
                    if (this.alignment.intValue() == 1) {
                        // Example: on a 300-wide line with 100 of underline, centering shifts the
                        // start by 100 and right alignment shifts it by 200.
                        startPos += ((right - left) - textWidth) / 2.0f;
                    } else if (this.alignment.intValue() == 2) {
                        startPos += (right - left) - textWidth;
                    }
                }
                float startX = left + startPos;
                // The line sits below the baseline by half the stroke width, so the stroke stays
                // clear of the baseline, plus a fifth of the text size and the theme offset.
                // Example: width 2, size 20, offset 0 gives baseline + 5.
                float startY = baseline + (lineWidth / 2.0f) + (p.getTextSize() / 5.0f) + lineOffset;
                float endX = startX + textWidth;
                // endY holds the text size and only sizes the dash pattern. Example: size 20 gives
                // dashes of 5, gaps of 5 and a phase of 2.5.
                float endY = p.getTextSize();
                p.setColor(lineColor);
                p.setStyle(Paint.Style.STROKE);
                p.setStrokeWidth(lineWidth);
                if (underLinestyle == ThemeStyle.UnderlineStyle.DASHED) {
                    p.setPathEffect(new DashPathEffect(new float[]{endY / 4.0f, endY / 4.0f}, endY / 8.0f));
                }
                // A horizontal stroke at startY from startX to startX + textWidth.
                c.drawLine(startX, startY, endX, startY, p);
                // Restoring each saved property, including the path effect that DASHED replaced,
                // leaves the paint as it was for the rest of the line's drawing.
                p.setTextSize(orgin);
                p.setStrokeWidth(strokeWidth);
                p.setPathEffect(effect);
                p.setStyle(underlineStyle);
                p.setColor(c2);
            }
        }
    }
}
