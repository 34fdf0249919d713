// Stand-in for the rich text renderer (com.dianping.richtext, not served here): plain text, no JSON markup.
package com.dianping.richtext;

public class RichTextResult {
    public final CharSequence text;

    public RichTextResult(CharSequence text) {
        this.text = text;
    }
}
