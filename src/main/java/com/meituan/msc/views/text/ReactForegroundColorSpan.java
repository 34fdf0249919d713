/*
 * Colors text through ForegroundColorSpan, typed as a ReactSpan so it can be told apart from other
 * spans.
 */
package com.meituan.msc.views.text;

import android.text.style.ForegroundColorSpan;

import com.meituan.robust.ChangeQuickRedirect;

public class ReactForegroundColorSpan extends ForegroundColorSpan implements ReactSpan {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ReactForegroundColorSpan(int color) {
        super(color);
    }
}
