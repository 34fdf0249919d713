// Stand-in for the rich text renderer (com.dianping.richtext, not served here): plain text, no JSON markup.
package com.dianping.richtext;

import com.dianping.richtext.model.RichTextStyle;

/**
 * What to render: the text and, for a two-part combination, each part's style and the offset between them.
 */
public class RichTextData {
    public String text;
    public BaseRichTextView.RichTextCallback callback;
    public boolean combinationMode;
    public RichTextStyle leftStyle;
    public RichTextStyle rightStyle;
    public int offsetX;
    public int offsetY;

    public RichTextData(String text) {
        this.text = text;
    }
}
