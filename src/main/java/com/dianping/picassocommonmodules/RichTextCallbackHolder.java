/*
 * Keeps a single process-wide rich text callback in a static field that any code can set or read.
 */
package com.dianping.picassocommonmodules;

import com.dianping.richtext.BaseRichTextView;

public class RichTextCallbackHolder {
    public static BaseRichTextView.RichTextCallback callback;
}
