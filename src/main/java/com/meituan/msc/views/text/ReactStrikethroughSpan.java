/*
 * Strikes text through with StrikethroughSpan, typed as a ReactSpan so it can be told apart.
 */
package com.meituan.msc.views.text;

import android.text.style.StrikethroughSpan;

import com.meituan.robust.ChangeQuickRedirect;

public class ReactStrikethroughSpan extends StrikethroughSpan implements ReactSpan {
    public static ChangeQuickRedirect changeQuickRedirect;
}
