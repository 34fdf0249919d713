package com.sankuai.xm.imui.common.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.sankuai.xm.imui.R;
import com.sankuai.xm.imui.common.util.ScreenUtils;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 针对回复可折叠样式
 */
public class QuoteLinkTextView extends LinkTextView {

    /**
     * Group 2 is greedy, so it runs to the last closing bracket that is directly followed by a
     * newline, ten em dashes and a newline. Group 1 cannot contain an opening bracket. The name
     * before the fullwidth colon is up to 20 ASCII letters, digits, underscores or dots, or up to
     * 7 digits or CJK characters, and may be empty.
     */
    public static final Pattern QUOTE_PATTERN = Pattern.compile(
            "([^\u300c]*?)\u300c" + // 前置文本(group1) + 起始引用符
                    "((?:[a-zA-Z0-9_\\.]{0,20}|[0-9\\u4E00-\\u9FBF]{0,7})\\uFF1A(?:.|\\n)*)\u300d" + // 引用的范围(group2)
                    "\\n(\u2014{10})\\n" + // 分隔线(group3)
                    "((?:\\S|\\s)*)"); // 回复内容(group4)
    /**
     * Both labels are four characters long including the leading newline; makeQuoteLink relies on
     * this when it sizes the span over the expand label with COLLAPSE_TEXT.length().
     */
    private static final String EXPAND_TEXT = new String("\n展开↓");
    private static final String COLLAPSE_TEXT = new String("\n收起↑");
    /**
     * Static, so every instance shares one map of states keyed by text; a text that was never
     * toggled reads as not collapsed.
     */
    private static final QuoteExpandState quoteCache = new QuoteExpandState();
    /**
     * Last text that makeQuoteLink actually restyled; handleLinkClick renders again from it, and
     * it keeps its old value when a later text does not match.
     */
    private CharSequence originalText;
    private boolean enableQuote;
    /**
     * Refreshed from the cache on each restyle. True shows the full quote with the collapse label;
     * false shows the cut quote with the expand label.
     */
    private boolean collapsed = false;

    public QuoteLinkTextView(Context context) {
        super(context);
    }

    public QuoteLinkTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QuoteLinkTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Removes each URLSpan and sets it again over the same start, end and flags, without changing
     * the text; the builder is changed in place and also returned.
     */
    private static SpannableStringBuilder reapplyUrlSpans(SpannableStringBuilder spanned) {
        URLSpan[] urlSpans = spanned.getSpans(0, spanned.length(), URLSpan.class);
        if (urlSpans != null) {
            for (URLSpan urlSpan : urlSpans) {
                int start = spanned.getSpanStart(urlSpan);
                int end = spanned.getSpanEnd(urlSpan);
                int flags = spanned.getSpanFlags(urlSpan);
                spanned.removeSpan(urlSpan);
                spanned.setSpan(urlSpan, start, end, flags);
            }
        }
        return spanned;
    }

    /**
     * Lays charSeq out in this view to count its lines, which overwrites the displayed text;
     * setText later replaces it with the final result. With a target of 2, text of up to three
     * lines comes back as is, and longer text is cut at the end of line index 2.
     */
    private CharSequence truncateToLines(CharSequence charSeq, int targetLineCount) {
        super.setText(charSeq, TextView.BufferType.NORMAL);
        measure(0, 0);

        // 当总行数不超过 targetLineCount + 1 时，直接返回原始文本
        if (targetLineCount >= getLineCount() - 1) {
            return charSeq;
        }

        // endPos is below the text length here because later lines exist, so the charAt(endPos)
        // call below stays in range.
        int endPos = getLayout().getLineEnd(targetLineCount);
        float lineWidth = getLayout().getLineWidth(targetLineCount);
        float remainingWidth = getLayout().getWidth() - lineWidth;
        // 展开文案为"\n 展开↓"，两个中文字带'\n'
        float threshold = getPaint().getTextSize() * 3;

        // More than three text sizes of free width on that line drops one character; otherwise
        // three characters are stepped back with getOffsetBefore. For example, text size 40 with
        // 100 px left is under 120, so three characters go.
        if (remainingWidth > threshold) {
            // 剩余宽度大于展开文案宽度，截掉该行最后一个字符
            if (charSeq.charAt(endPos) == '\n') {
                // 行末之后的字符为 \n，截取倒数第一个字符
                return charSeq.subSequence(0, endPos - 1);
            } else {
                // 行末之后的字符不为 \n，截取倒数第一个字符
                return charSeq.subSequence(0, endPos - 1);
            }
        } else {
            for (int i = 0; i < 3; i++) {
                endPos = TextUtils.getOffsetBefore(charSeq, endPos);
            }

            return charSeq.subSequence(0, endPos);
        }
    }

    /**
     * Flips the stored state for the current original text and renders again before passing href
     * on, so the superclass still sees the click and its result is returned.
     */
    @Override
    public final boolean handleLinkClick(String href) {
        if (href != null && href.startsWith("dxQuote://")) {
            quoteCache.setCollapsedState(originalText, !collapsed);
            setText(originalText, BufferType.NORMAL);
        }
        return super.handleLinkClick(href);
    }

    @SuppressWarnings("unused")
    public void setEnableQuote(boolean enable) {
        this.enableQuote = enable;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // With quoting off, the text passes straight through, so setEnableQuote must be called
        // before setText to take effect.
        if (!enableQuote) {
            super.setText(text, type);
            return;
        }
        CharSequence dst = makeQuoteLink(text);

        // The identity check records text as the original only when makeQuoteLink built a new
        // builder, that is, when the pattern matched.
        if (dst != text) {
            originalText = text;
        }

        super.setText(dst, type);
    }

    private CharSequence makeQuoteLink(CharSequence text) {
        Matcher m = matchQuote(text);
        if (m == null) {
            return text;
        }

        // 获取三段引用结构的位置
        SpannableStringBuilder dst = new SpannableStringBuilder(text);
        // Offsets come from the unmodified text. quote2Start - 1 is the opening bracket and
        // quote2End is the closing bracket, so the range measured below includes both brackets.
        int quote1End = m.end(1);
        int quote2Start = m.start(2);
        int quote2End = m.end(2);
        int quote3End = m.end(3);

        // 初始化展开状态
        collapsed = quoteCache.isCollapsed(text.toString());

        // 着色引用内容及分隔线
        ForegroundColorSpan fcs = new ForegroundColorSpan(getQuoteColor());
        // The colour runs from the end of the prefix to the end of the dash line; later inserts
        // strictly inside it are absorbed into the span by the builder.
        dst.setSpan(fcs, quote1End, quote3End, 33);

        // 判断参考内容是否超过2行，如果超过就截断，并加上展开收起按钮。
        CharSequence maybeTruncateRef =
                truncateToLines(text.subSequence(quote2Start - 1, quote2End + 1), 2);

        URLSpan urlSpan;
        if (collapsed) {
            if (!TextUtils.equals(text.subSequence(quote2Start - 1, quote2End + 1), maybeTruncateRef)) {
                // The full quote stays, and the collapse label goes just before the closing
                // bracket; the span skips the label's leading newline.
                dst.insert(quote2End, COLLAPSE_TEXT);
                urlSpan = new QuoteURLSpan("dxQuote://collapse", getCollapseColor());
                dst.setSpan(
                        urlSpan, quote2End + 1, quote2End + COLLAPSE_TEXT.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } else {
            if (!TextUtils.equals(text.subSequence(quote2Start - 1, quote2End + 1), maybeTruncateRef)) {
                // 使用 maybeTruncateRef 作为 Span 内容
                dst.replace(quote2Start - 1, quote2End + 1, maybeTruncateRef);

                int offset = (quote2Start - 1) + maybeTruncateRef.length();
                dst.insert(offset, "...");
                dst.insert(offset + 3, EXPAND_TEXT);
                int start = offset + 3 + 1;
                int end = offset + 3 + COLLAPSE_TEXT.length();
                urlSpan = new QuoteURLSpan("dxQuote://expand", getExpandColor());
                dst.setSpan(urlSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        // 在 quote1 后面添加换行
        if (quote1End > 0 && text.charAt(quote1End - 1) != '\n') {
            // Inserted last because it lies before every other edit, so doing it earlier would
            // shift the offsets already taken from the original text. It is skipped when there is
            // no prefix or the prefix already ends in a newline.
            dst.insert(quote1End, "\n");
        }

        reapplyUrlSpans(dst);

        return dst;
    }

    private Matcher matchQuote(CharSequence text) {
        if (text == null) {
            return null;
        }
        Matcher m = QUOTE_PATTERN.matcher(text);
        if (!m.find()) {
            return null;
        }
        if (m.groupCount() != 4) {
            return null;
        }
        return m;
    }

    private int getQuoteColor() {
        // A light current text colour gets the pale tint; otherwise the quote gets a mid grey.
        if (ScreenUtils.isLightColor(getCurrentTextColor())) {
            return Color.argb(255, 214, 236, 255);
        } else {
            return Color.argb(255, 102, 102, 102);
        }
    }

    private int getCollapseColor() {
        // Picks the out or in link colour resource, using the same light-colour test as the quote
        // tint.
        if (ScreenUtils.isLightColor(getCurrentTextColor())) {
            return getResources().getColor(R.color.xm_sdk_out_link_message_color);
        } else {
            return getResources().getColor(R.color.xm_sdk_in_link_message_color);
        }
    }

    private int getExpandColor() {
        return getCollapseColor();
    }

    /**
     * Keys on the string's hashCode, so equal texts in any view share one entry, as do different
     * texts with equal hash codes; no entry is ever removed.
     */
    public static final class QuoteExpandState {
        private HashMap<Integer, Boolean> collapsedStates;

        public QuoteExpandState() {
            collapsedStates = new HashMap<>();
        }

        public final void setCollapsedState(CharSequence originalText, boolean collapsed) {
            collapsedStates.put(originalText.toString().hashCode(), collapsed);
        }

        public final boolean isCollapsed(CharSequence originalText) {
            return Boolean.TRUE.equals(collapsedStates.get(originalText.toString().hashCode()));
        }
    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
    }

    static class QuoteURLSpan extends URLSpan {
        private int color;

        public QuoteURLSpan(String url, int color) {
            super(url);

            this.color = color;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(color);
            ds.setUnderlineText(false);
        }
    }
}
