/*
 * Shortens long texts. process keeps about the first 200 characters and replaces the rest with a
 * localized notice of how many characters were hidden. That notice becomes an UnfoldSpan link
 * whose URL is the notice text itself. hasUnfoldSpan then checks whether a text holds an
 * UnfoldSpan with a given URL.
 */
package com.sankuai.xm.imui.common.processors;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.text.style.URLSpan;

import com.sankuai.mhotel.R;

public class FoldProcessor implements TextProcessor {

    private int color;
    private boolean underline;
    private Context context;

    public FoldProcessor(int color, boolean underline, Context context) {
        // These defaults are overwritten just below by the constructor arguments.
        this.color = -1;
        this.underline = false;
        this.color = color;
        this.underline = underline;
        this.context = context;
    }

    @Override
    public CharSequence process(CharSequence text) {
        if (text != null && text.length() > 200) {
            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            CharacterStyle[] spans = builder.getSpans(0, builder.length(), CharacterStyle.class);
            int threshHold = 200;
            // A cut must not split a span. Any span that starts before the threshold and ends
            // after it pushes the threshold one past its end, so a span from 190 to 215 moves the
            // cut to 216. Later spans are compared against the moved threshold.
            if (spans != null && spans.length > 0) {
                for (CharacterStyle span : spans) {
                    if (builder.getSpanStart(span) < threshHold && builder.getSpanEnd(span) > threshHold) {
                        threshHold = builder.getSpanEnd(span) + 1;
                    }
                }
            }
            // If the pushed threshold reaches the end of the text, nothing is folded and the
            // original text is returned.
            if (threshHold < builder.length()) {
                // The count passed to the string resource is length - threshold + 1; for 300
                // characters cut at 200, that is 101.
                String unfold = context.getString(R.string.xm_sdk_msg_fold_text, (builder.length() - threshHold + 1));
                UnfoldSpan span = new UnfoldSpan(unfold, color, underline);
                builder.replace(threshHold, builder.length(), unfold);
                // After the replace, builder.length() is the end of the notice, so the span covers
                // exactly the inserted text.
                builder.setSpan(span, threshHold, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                return builder;
            }
        }
        return text;
    }

    public static boolean hasUnfoldSpan(CharSequence url, CharSequence text) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        UnfoldSpan[] spans = builder.getSpans(0, builder.length(), UnfoldSpan.class);
        if (spans != null && spans.length > 0) {
            for (UnfoldSpan span : spans) {
                // TextUtils.equals treats two nulls as equal and otherwise compares contents.
                if (span != null && TextUtils.equals(span.getURL(), url)) {
                    return true;
                }
            }
        }
        return false;
    }

    public class UnfoldSpan extends URLSpan {

        private int color;
        private boolean underline = true;

        public UnfoldSpan(String url, int color, boolean underline) {
            super(url);
            this.color = color;
            this.underline = underline;
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            // -1 selects the paint's link color instead of a custom one.
            if (color == -1) {
                ds.setColor(ds.linkColor);
            } else {
                ds.setColor(color);
            }
            ds.setUnderlineText(underline);
        }
    }
}
