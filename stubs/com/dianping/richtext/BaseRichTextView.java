// Stand-in for the rich text renderer (com.dianping.richtext, not served here): plain text, no JSON markup.
package com.dianping.richtext;

public class BaseRichTextView {
    /**
     * Called back for custom spans (emoji and the like) while rendering.
     */
    public interface RichTextCallback {
    }
}
