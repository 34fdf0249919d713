// Stand-in for the rich text renderer (com.dianping.richtext, not served here): plain text, no JSON markup.
package com.dianping.richtext;

import android.graphics.Typeface;
import android.text.TextUtils;

/**
 * A text view's settings handed to RichTextStrategy.
 */
public class RichTextModel {
    public String text;
    public String fontName;
    public float textSize;
    public int fontStyle;
    public float width;
    public int numberOfLines;
    public Typeface typeface;
    public float lineSpacing;
    public TextUtils.TruncateAt truncateAt;
    public boolean disableBold;
}
