/*
 * Marks the tail of a message as a clickable re-edit link. process copies the text into a
 * SpannableStringBuilder and lays a ReEditSpan over its last characters, with the edit tag as the
 * span's URL. setEditTag must be called before process, because the span range is computed from
 * the tag's length. setColor and setUnderline set how the span is drawn.
 */
package com.sankuai.xm.imui.common.processors;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.URLSpan;

public class CancelProcessor implements TextProcessor {

    private String editTag;
    private int color;
    private boolean underline;

    public CancelProcessor() {
        // -1 means no custom color, so the span draws with the paint's link color instead.
        color = -1;
        underline = false;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setUnderline(boolean underline) {
        this.underline = underline;
    }

    public void setEditTag(String tag) {
        editTag = tag;
    }

    @Override
    public CharSequence process(CharSequence text) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        if (hasReEditSpan(text)) {
            // The span covers the final editTag.length() + 1 characters: with text of length 10
            // and a four-character tag it spans 5 to 10.
            builder.setSpan(new ReEditSpan(editTag, color, underline), builder.length() - editTag.length() - 1, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    public static boolean hasReEditSpan(CharSequence text) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        ReEditSpan[] spans = builder.getSpans(0, builder.length(), ReEditSpan.class);
        return spans != null;
    }

    public class ReEditSpan extends URLSpan {

        private int color;
        private boolean underline = true;

        public ReEditSpan(String url, int color, boolean underline) {
            super(url);
            this.color = color;
            this.underline = underline;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            if (color == -1) {
                ds.setColor(ds.linkColor);
            } else {
                ds.setColor(color);
            }
            ds.setUnderlineText(underline);
        }
    }
}
