// Stand-in for the rich text renderer (com.dianping.richtext, not served here): plain text, no JSON markup.
package com.dianping.richtext;

import android.text.SpannableStringBuilder;

/**
 * What RichTextStrategy decided: values left null keep the view's own setting.
 */
public class StrategyException {
    public Float lineSpacing;
    public Integer padding;
    public Integer paddingTop;
    public Integer paddingRight;
    public Integer paddingBottom;
    public Integer paddingLeft;
    public Float textSize;
    public Integer fontStyle;
    public Integer textAlignment;
    public SpannableStringBuilder spannableText;
    public boolean isJsonText;
}
