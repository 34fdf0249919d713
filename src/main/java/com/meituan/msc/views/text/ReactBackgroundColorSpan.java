/*
 * Paints a background color behind text through BackgroundColorSpan, typed as a ReactSpan so it
 * can be told apart.
 */
package com.meituan.msc.views.text;

import android.text.style.BackgroundColorSpan;

import com.meituan.robust.ChangeQuickRedirect;

public class ReactBackgroundColorSpan extends BackgroundColorSpan implements ReactSpan {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ReactBackgroundColorSpan(int color) {
        super(color);
    }
}
