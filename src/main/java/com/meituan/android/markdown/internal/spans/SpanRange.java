/*
 * Plain pair of start and end offsets with public, mutable fields and no check on their order.
 */
package com.meituan.android.markdown.internal.spans;

import com.meituan.robust.ChangeQuickRedirect;

public class SpanRange {
    public static ChangeQuickRedirect changeQuickRedirect;

    public int start;
    public int end;

    public SpanRange(int start, int end) {
        this.start = start;
        this.end = end;
    }
}
