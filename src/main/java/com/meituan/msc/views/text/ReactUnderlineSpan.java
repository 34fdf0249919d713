/*
 * Underlines text with UnderlineSpan, typed as a ReactSpan so it can be told apart.
 */
package com.meituan.msc.views.text;

import android.text.style.UnderlineSpan;

import com.meituan.robust.ChangeQuickRedirect;

public class ReactUnderlineSpan extends UnderlineSpan implements ReactSpan {
    public static ChangeQuickRedirect changeQuickRedirect;
}
