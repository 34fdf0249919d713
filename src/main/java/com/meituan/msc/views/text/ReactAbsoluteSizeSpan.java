/*
 * Applies an absolute text size through AbsoluteSizeSpan, typed as a ReactSpan so it can be told
 * apart.
 */
package com.meituan.msc.views.text;

import android.text.style.AbsoluteSizeSpan;

import com.meituan.robust.ChangeQuickRedirect;

public class ReactAbsoluteSizeSpan extends AbsoluteSizeSpan implements ReactSpan {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ReactAbsoluteSizeSpan(int size) {
        super(size);
    }
}
