// Stand-in for the rich text renderer (com.dianping.richtext, not served here): plain text, no JSON markup.
package com.dianping.richtext;

import android.content.Context;
import android.text.SpannableStringBuilder;

public class RichTextStrategy {

    /**
     * Plain text only: the text becomes the spannable as it is and no setting is overridden.
     */
    public static StrategyException applyStrategy(Context context, RichTextModel model) {
        StrategyException result = new StrategyException();
        result.spannableText = new SpannableStringBuilder(model == null || model.text == null ? "" : model.text);
        result.isJsonText = false;
        return result;
    }
}
