/*
 * Link span whose color follows the block it sits in and whose clicks pass the stored link string
 * to a LinkClickListener. Before drawing, the text arrives through a(SpannableBuilder) and the
 * link's bounds through a(int, int). updateDrawState then scans the builder's spans that overlap
 * those bounds. Until both are set, the span falls back to theme.color, with start and end left at
 * 0.
 */
package com.meituan.android.markdown.internal.spans;

import android.support.annotation.NonNull;
import android.text.Layout;
import android.text.TextPaint;
import android.view.View;

import com.meituan.android.markdown.api.LinkClickListener;
import com.meituan.android.markdown.theme.MarkdownTheme;
import com.meituan.android.markdown.theme.ThemeStyle;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import io.noties.markwon.LinkResolver;
import io.noties.markwon.SpannableBuilder;
import io.noties.markwon.core.MarkwonTheme;
import io.noties.markwon.core.spans.LinkSpan;
import io.noties.markwon.core.spans.i;

import java.util.List;

public class ClickSelfSpan extends LinkSpan implements i {
    /**
     * When PatchProxy reports support for a method, the call goes to PatchProxy.accessDispatch and
     * the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private String link;
    private ThemeStyle theme;
    /**
     * Set by a(SpannableBuilder); while it is still null, the block color lookup is skipped.
     */
    private SpannableBuilder text;
    private int start;
    private int end;
    /**
     * When false, updateDrawState leaves the paint's underline setting as it was.
     */
    private boolean underline;

    /**
     * May be null, in which case clicks do nothing.
     */
    private LinkClickListener clickListener;

    public ClickSelfSpan(@NonNull MarkwonTheme markwon, @NonNull ThemeStyle theme, @NonNull String link, @NonNull LinkResolver props,
                         LinkClickListener clickListener, boolean underline) {
        super(markwon, link, props);

        // This check runs after the superclass constructor, so LinkSpan is set up even when the
        // call is dispatched and the fields below stay unset.
        if (PatchProxy.isSupport(new Object[]{markwon, theme, link, props, clickListener, new Byte(underline ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "cdb086b91c421369a6318400cb1f3b3a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{markwon, theme, link, props, clickListener, new Byte(underline ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "cdb086b91c421369a6318400cb1f3b3a");
            return;
        }

        this.link = link;
        this.theme = theme;
        this.clickListener = clickListener;
        this.underline = underline;
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        if (PatchProxy.isSupport(new Object[]{ds}, this, changeQuickRedirect, false, "3b41a06803bfc7485a7bd900824b5c08", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{ds}, this, changeQuickRedirect, false, "3b41a06803bfc7485a7bd900824b5c08");
            return;
        }

        int linkColor = theme.color;
        // a link inside a styled paragraph or heading takes that block's color
        if (!theme.blockStyles.isEmpty() && text != null) {
            // All spans in the builder are fetched once and reused by both loops below.
            List<SpannableBuilder.Span> spans = text.getSpans(0, text.length());
            ThemeStyle style = theme.blockStyles.get(MarkdownTheme.BlockType.PARAGRAPH);
            if (style != null) {
                for (SpannableBuilder.Span range : spans) {
                    // The overlap test is inclusive at both ends, so a span ending exactly where
                    // the link starts still counts. The first overlapping ThemeTextSpan picks the
                    // paragraph color.
                    if (range.start <= end && range.end >= start
                            && range.what instanceof ThemeTextSpan) {
                        linkColor = style.color;
                        break;
                    }
                }
            }

            // Heading colors are checked after the paragraph color, so a matching heading wins
            // when both apply.
            style = theme.blockStyles.get(MarkdownTheme.BlockType.H1);
            ThemeStyle style2 = theme.blockStyles.get(MarkdownTheme.BlockType.H2);
            ThemeStyle style3 = theme.blockStyles.get(MarkdownTheme.BlockType.H3);
            if (style != null || style2 != null || style3 != null) {
                for (SpannableBuilder.Span range : spans) {
                    if (range.start <= end && range.end >= start
                            && range.what instanceof DrawableMarginSpan) {
                        DrawableMarginSpan drawableSpan = (DrawableMarginSpan) range.what;
                        // Only the first overlapping DrawableMarginSpan is examined. The loop
                        // breaks after it even when c() is not 1, 2 or 3, or when the matching
                        // style is missing, and the earlier color then stays.
                        if (style != null && drawableSpan.c() == 1) {
                            linkColor = style.color;
                        } else if (style2 != null && drawableSpan.c() == 2) {
                            linkColor = style2.color;
                        } else if (style3 != null && drawableSpan.c() == 3) {
                            linkColor = style3.color;
                        }
                        break;
                    }
                }
            }
        }

        ds.setColor(linkColor);
        if (underline) {
            ds.setUnderlineText(true);
        }
    }

    @Override
    public void onClick(View widget) {
        if (PatchProxy.isSupport(new Object[]{widget}, this, changeQuickRedirect, false, "169b68c34c0669129a2278596d1ef6d8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{widget}, this, changeQuickRedirect, false, "169b68c34c0669129a2278596d1ef6d8");
            return;
        }

        if (clickListener != null) {
            clickListener.onLinkClick(link);
        }
    }

    @Override
    public void a(SpannableBuilder spanLookup) {
        // Keeps the builder so updateDrawState can look up surrounding spans. Of the other
        // callbacks below, only a(int, int) stores anything.
        this.text = spanLookup;
    }

    @Override
    public void a(Integer alignment) {
    }

    @Override
    public void a(Layout layout) {
    }

    @Override
    public void b(Integer dimension) {
    }

    @Override
    public void a(int start, int end) {
        // These bounds are compared with other spans' bounds in updateDrawState.
        this.start = start;
        this.end = end;
    }
}
