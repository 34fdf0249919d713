/*
 * React Native text view that rewrites its own text in every measure pass before the base
 * measurement runs. onMeasure starts from the current text or a cached original and lays it out
 * with StaticLayout at the content width. It then cuts the text to getMaxLines() lines in
 * wordWrapping mode and, when the title line-break rule is on, inserts a newline so the last line
 * is not left with one or two characters. The result goes back through super.setText, and
 * lastSetText lets the next pass tell text changed from outside apart from its own rewrite.
 */
package com.meituan.android.mrn.component.MRNTextView;

import android.content.Context;
import android.os.Build;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.facebook.react.views.text.ReactTextView;
import com.facebook.react.views.text.TextInlineViewPlaceholderSpan;

public class MRNTextView extends ReactTextView {
    public static final String WORDWRAPPING = "wordWrapping";
    /**
     * Holds either null or "wordWrapping", since setMEllipsize ignores every other value.
     */
    private String mEllipsize;

    /**
     * The text as it was before any cut or inserted newline; each measure pass rebuilds its output
     * from this.
     */
    private CharSequence originalText;
    /**
     * The text this view last passed to super.setText, compared with getText() to detect new text.
     */
    private CharSequence lastSetText;
    private boolean useTitleLinebreakRule;

    public MRNTextView(Context context) {
        super(context);
        useTitleLinebreakRule = false;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        CharSequence ceTemp = getText();
        Spannable eliText;
        if (ceTemp instanceof Spannable) {
            eliText = (Spannable) ceTemp;
        } else {
            eliText = new SpannableString(ceTemp);
        }
        // The first non-empty text is cached, and later measures start from this cache unless
        // getText() no longer matches the text set here. This keeps the newline or truncation set
        // below from being processed again.
        if (originalText == null || originalText.toString().isEmpty()
                || (lastSetText != null && !lastSetText.toString().equals(ceTemp.toString()))) {
            originalText = eliText;
        } else {
            eliText = (Spannable)originalText;
        }

        // Content width excludes horizontal padding, e.g. a 300px spec with 16px padding on each
        // side gives 268.
        int specWidth = MeasureSpec.getSize(widthMeasureSpec)  - getPaddingLeft() - getPaddingRight();

        // A new TextPaint is used, not the view's own paint, so the StaticLayout line breaks here
        // come from this paint's default settings.
        TextPaint textPaint = new TextPaint();

        // Ellipsizing runs first because it can switch useTitleLinebreakRule off, and the check
        // below sees that change in the same pass.
        eliText = doEllipsize(eliText, specWidth, textPaint);
        Spannable targetText =  eliText;
        if (useTitleLinebreakRule) {
            targetText = doLineBreak(eliText, specWidth, textPaint);
        }
        lastSetText = targetText;
        // The rewritten text is set before the base measurement, so the measured size includes any
        // cut or inserted newline.
        super.setText(targetText);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    // 在 spannable 的指定位置插入一个字符
    private Spannable insertChar(Spannable spannable, int position, char c) {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(spannable);
        stringBuilder.insert(position, String.valueOf(c));
        return stringBuilder;
    }

    /**
     * Returns false for an index outside the text; an index that is in range counts only when its
     * character falls in one of the listed ranges.
     */
    private boolean isAlphanumeric(Spannable spannable, int index) {
        if (index <0 || index >= spannable.length()) return false;
        char letter = spannable.charAt(index);

        // 带内嵌视图占位 span 的 '0' 不算字母数字
        if (letter == '0') {
            TextInlineViewPlaceholderSpan[] spans = spannable.getSpans(index,  index + 1, TextInlineViewPlaceholderSpan.class);
            if (spans != null && spans.length > 0) {
                return false;
            }
        }
        return ((letter >= '\uFF10' && letter <= '\uFF19') ||    // 全角数字
                (letter >= '\uFF21' && letter <= '\uFF3A') ||    // 全角大写字母
                (letter >= '\uFF41' && letter <= '\uFF5A') ||    // 全角小写字母
                (letter >= 'À' && letter <= 'ÿ') ||         // 拉丁字母
                (letter >= '0' && letter <= '9' ) ||        // 半角数字
                (letter >= 'A' && letter <= 'Z' ) ||        // 半角大写字母
                (letter >= 'a' && letter <= 'z' ));         // 半角小写字母
    }


    /**
     * Below API level N the script test is never evaluated, so this always returns false and CJK
     * text takes the non-Chinese branches of doLineBreak.
     */
    private boolean containsChinese(CharSequence text) {
        for (int i = 0; i < text.length(); i++) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && Character.UnicodeScript.of(text.charAt(i)) == Character.UnicodeScript.HAN) {
                return true;
            }
        }
        return false;
    }


    // 确保插入位置不在代理对中间
    private int findBreakPosition(Spannable spannable, int position) {
        // Steps back over a low surrogate, e.g. a position on the second half of an emoji moves
        // one back to its first half.
        while (position > 0 && Character.isLowSurrogate(spannable.charAt(position))) {
            position--;
        }
        return position;
    }

    /**
     * Returns early when the value is unchanged; otherwise it requests layout and redraw, steps
     * the width to width + 1 and back, then posts an exact-size measure and layout at the current
     * bounds so onMeasure applies the new rule.
     */
    public void setUseTitleLinebreakRule(boolean useTitleLinebreakRule) {
        if (this.useTitleLinebreakRule == useTitleLinebreakRule) {
            return;
        }
        this.useTitleLinebreakRule = useTitleLinebreakRule;

        requestLayout();
        invalidate();

        int width = getWidth();
        setWidth( width + 1 );
        setWidth( width);

        post(new Runnable() {
            @Override
            public void run() {
                measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(getHeight(),  MeasureSpec.EXACTLY));
                layout(getLeft(), getTop(), getRight(), getBottom());
            }
        });
    }

    /**
     * Returns the input unchanged for one line or fewer, or when the last line already follows a
     * '\n'. Otherwise it inserts '\n' at or just before the start of the last line. For example,
     * if the last line is one CJK character, the break moves back one character and the last line
     * gets two.
     */
    public  Spannable doLineBreak(Spannable spannable, int width, TextPaint paint) {
        // Built with the same width and paint that onMeasure passes in, so these line offsets
        // match the text it produced.
        StaticLayout staticLayout = new StaticLayout(spannable, paint, width,  Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);

        int currentLine = staticLayout.getLineCount();
        if (currentLine <= 1) return spannable;

        int lastLine = currentLine - 1;
        int index1 = staticLayout.getLineStart(lastLine);
        int index2 = staticLayout.getLineEnd(lastLine);

        // End of the second-to-last line, which is where the last line starts; the newline is
        // inserted here or a little before.
        int amendIndex = staticLayout.getLineEnd(currentLine - 2);
        // The last line already follows a newline of the text itself, so no second one is added.
        if (spannable.charAt(amendIndex - 1) == '\n') return spannable;
        // Counts UTF-16 chars, not pixels, e.g. a last line "ab" gives 2.
        int widthOfLastLine = index2 - index1;
        Spannable result = spannable;
        // (a) 当倒数第一行字数 >= 3 时，直接在倒数第二行直接截断
        if (widthOfLastLine >= 3) {
            amendIndex = findBreakPosition(spannable, amendIndex);
            result = insertChar(spannable, amendIndex, '\n');
        } else if (widthOfLastLine == 2) {
            // (b) 当倒数第一行字数 == 2 时，如果包含汉字，直接在倒数第二行直接截断
            if (containsChinese(spannable.subSequence(amendIndex, spannable.length()))) {
                amendIndex = findBreakPosition(spannable, amendIndex);
                result = insertChar(spannable, amendIndex, '\n');
            } else {
                // Example: if the two chars before the break are "xy", a newline goes right at the
                // break and the last line keeps its two chars.
                if (amendIndex - 1 >= 0 && isAlphanumeric(spannable, amendIndex - 1) &&
                        amendIndex - 2 >= 0 && isAlphanumeric(spannable, amendIndex -2)
                ) {
                    // 如果均是半角字符, 整体移到最后一行
                    amendIndex = findBreakPosition(spannable, amendIndex);
                    result = insertChar(spannable, amendIndex, '\n');
                } else {
                    // 如果其中一个大于半角字符, 移动一个字符处理
                    if (amendIndex - 1 >= 0) {
                        // Inserting one char earlier moves the previous line's last char down,
                        // giving the last line three chars.
                        amendIndex = findBreakPosition(spannable, amendIndex - 1);
                        result = insertChar(spannable, amendIndex, '\n');
                    }
                }

            }
        } else if (widthOfLastLine == 1) {
            // (c) 当倒数第一行字数 == 1 时, 如果是半角字符, 1 字字符, 则上移 2 个字符, 如果是非半角字符, 上移一个字符
            if (amendIndex - 1 >= 0 && isAlphanumeric(spannable, amendIndex - 1)
                    && amendIndex - 2 >= 0
                    && isAlphanumeric(spannable, amendIndex -2))
            {
                // 如果均是半角字符, 整体移到最后一行
                amendIndex = findBreakPosition(spannable, amendIndex);
                // Two alphanumerics before the break keep a single char on the last line, with the
                // break fixed in place.
                result = insertChar(spannable, amendIndex, '\n');
            } else if (amendIndex - 1  >= 0 && containsChinese(spannable.subSequence(amendIndex -1, spannable.length()))) {
                // 如果其中一个大于半角字符, 移动一个字符处理
                amendIndex = findBreakPosition(spannable, amendIndex - 1);
                // With a Han char among the last two chars, the break moves back one char so the
                // last line gets two.
                result = insertChar(spannable, amendIndex, '\n');
            } else {
                // When neither test above holds, the two chars before the previous one decide:
                // alphanumerics break one char back, anything else breaks two back, giving the
                // last line two or three chars.
                if (amendIndex - 2 >= 0 && isAlphanumeric(spannable, amendIndex -2)
                        && amendIndex - 3 >= 0 && isAlphanumeric(spannable, amendIndex - 3))
                {
                    // 如果均是半角字符, 整体移到最后一行
                    amendIndex = findBreakPosition(spannable, amendIndex - 1);
                    result = insertChar(spannable, amendIndex, '\n');
                } else {
                    // 如果其中一个大于半角字符, 移动一个字符处理
                    if (amendIndex - 2 >= 0) {
                        amendIndex = findBreakPosition(spannable, amendIndex - 2);
                        result = insertChar(spannable, amendIndex, '\n');
                    }
                }
            }
        }

        return result;
    }

    /**
     * Only in wordWrapping mode is the text cut to its first maxLines lines, e.g. maxLines 2 and
     * four layout lines keep the text up to getLineStart(2). Any overflow, in either mode, first
     * turns the title line-break rule off until setUseTitleLinebreakRule(true) is called again.
     */
    public Spannable doEllipsize(Spannable spannable, int width, TextPaint paint) {
        int maxLines = this.getMaxLines();

        StaticLayout staticLayout = new StaticLayout(spannable, paint, width,  Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
        int totalLines = staticLayout.getLineCount();
        if (totalLines <= maxLines) {
            return spannable;
        }

        useTitleLinebreakRule = false;
        if (!WORDWRAPPING.equals(mEllipsize)) {
            return spannable;
        }

        Spannable result = (Spannable)spannable.subSequence(0, staticLayout.getLineStart(maxLines));
        return result;
    }
    /**
     * Null or any other value leaves the field unchanged, so this setter cannot clear wordWrapping
     * once it is set.
     */
    public void setMEllipsize(String mEllipsize) {
        if (WORDWRAPPING.equals(mEllipsize)) {
            this.mEllipsize = mEllipsize;
        }
    }
}
