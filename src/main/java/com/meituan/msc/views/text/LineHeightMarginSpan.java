/*
 * Makes each text line take a fixed pixel height by rewriting the font metrics that Android layout
 * passes to chooseHeight for every line. The constructor rounds the requested height up and reads,
 * once, whether inline margins are on. When they are and setSpannable has supplied the text,
 * chooseHeight also extends the line upward to fit the tallest ChildSpan on it.
 */
package com.meituan.msc.views.text;

import android.content.Context;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.style.LineHeightSpan;

import com.meituan.msc.config.MSCRenderConfig;
import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LineHeightMarginSpan implements LineHeightSpan, ReactSpan {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int lineHeight;
    private int verticalOffset;
    private boolean inlineMarginEnabled;
    private int topSpacing, bottomSpacing;

    /**
     * Searched for ChildSpan ranges; while it is null, the inline margin step is skipped even when
     * enabled.
     */
    private Spannable spannable;

    public void setSpannable(Spannable spannable) {
        this.spannable = spannable;
    }

    public LineHeightMarginSpan(Context context, float lineHeight, int verticalOffset) {
        Object[] args = {context, new Float(lineHeight), new Integer(verticalOffset)};
        ChangeQuickRedirect redirect = LineHeightMarginSpan.changeQuickRedirect;
        // When PatchProxy reports support, the call goes to accessDispatch and the constructor
        // body is skipped, leaving every field at its default.
        if (PatchProxy.isSupport(args, this, redirect, false, "077f498533a5b7db5e6b49d879fce5fc",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "077f498533a5b7db5e6b49d879fce5fc");
            return;
        }
        // Rounded up so a fractional height never shrinks the line; 20.3 becomes 21.
        this.lineHeight = (int) Math.ceil(lineHeight);
        this.verticalOffset = verticalOffset;
        // Any context other than a ReactContext with a non-null runtime delegate turns inline
        // margins off.
        this.inlineMarginEnabled = context instanceof ReactContext
                && ((ReactContext) context).getRuntimeDelegate() != null
                && ((ReactContext) context).getRuntimeDelegate().enableTextInlineMargin();

        topSpacing = 0;
        bottomSpacing = 0;
    }

    @Override
    public void chooseHeight(CharSequence text, int start, int end, int span_startv,
                             int v, Paint.FontMetricsInt fm) {
        Object[] args = {text, new Integer(start), new Integer(end), new Integer(span_startv), new Integer(v), fm};
        ChangeQuickRedirect redirect = LineHeightMarginSpan.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "fe7161149be9b20e1ae3edba0246176b",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "fe7161149be9b20e1ae3edba0246176b");
            return;
        }
        int spanMargin = 0;
        if(inlineMarginEnabled && spannable != null) {
            // Keeps the largest content height plus spacing 3 and 1 among the child spans
            // overlapping this line.
            ChildSpan[] spans = spannable.getSpans(start, end, ChildSpan.class);
            if(spans != null && spans.length > 0) {
                for(ChildSpan span: spans) {
                    spanMargin = Math.max(spanMargin, span.getContentHeight() + span.getSpacing(3) + span.getSpacing(1));
                }
            }
        }
        // 如果是fit-content高度算法（实际的line-height小于指定的line-height，需要对高度进行缩减）
        if (MSCRenderConfig.isEnableLineHeightFitCenter() && -fm.leading - fm.ascent + fm.descent > lineHeight) {
            int padding = (-fm.leading - fm.ascent + fm.descent - lineHeight) / 2;
            fm.bottom -= padding;
            fm.top += padding;
        }
        else if (fm.descent > lineHeight) {
            fm.bottom = fm.descent = Math.min(lineHeight, fm.descent);
            fm.ascent = 0;
            fm.top = 0;
        } else if (-fm.ascent + fm.descent > lineHeight) {
            // Keeps descent and shrinks ascent to fit; ascent -30, descent 10 and lineHeight 32
            // give ascent -22.
            fm.ascent = -lineHeight + fm.descent;
            fm.top = fm.ascent;
            fm.bottom = fm.descent;
        } else if (-fm.ascent + fm.bottom > lineHeight) {
            fm.bottom = fm.ascent + lineHeight;
            fm.top = fm.ascent;
        } else if (-fm.top + fm.bottom > lineHeight) {
            fm.top = fm.bottom - lineHeight;
        } else {
            // Spare space is split with the upper half rounded up; top -30, bottom 10 and
            // lineHeight 45 give top -33 and bottom 12.
            int interlineSpacing = lineHeight - (-fm.top + fm.bottom);
            fm.top -= (int) Math.ceil(interlineSpacing / 2f);
            fm.bottom += (int) Math.floor(interlineSpacing / 2f);
            fm.ascent = fm.top;
            fm.descent = fm.bottom;
        }

        // extend the line upwards so inline child spans with margins fit
        if(inlineMarginEnabled && spanMargin > 0) {
            int minDiff = Math.abs(fm.descent - fm.top);
            int extra = 0;
            // Extra starts at 0, so top only ever moves up; top -20, descent 5 and spanMargin 40
            // give extra 10 and top -30.
            extra = Math.max(extra, spanMargin - minDiff - fm.descent);
            fm.top -= extra;
        }
    }
}
