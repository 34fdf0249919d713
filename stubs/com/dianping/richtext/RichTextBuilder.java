// Stand-in for the rich text renderer (com.dianping.richtext, not served here): plain text, no JSON markup.
package com.dianping.richtext;

import android.content.Context;

public class RichTextBuilder {

    /**
     * The text as it is; markup is not interpreted by this stand-in.
     */
    public static RichTextResult build(Context context, RichTextData data) {
        return new RichTextResult(data == null || data.text == null ? "" : data.text);
    }
}
